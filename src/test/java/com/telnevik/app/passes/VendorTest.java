/*
 * Exercises the vendor side of dining passes. A buyer account is created and given a paid order
 * only through backend calls, and its per-venue code texts are read from the passdetail reply. A
 * vendor account then logs in through the app and reaches the scanner from the home screen's
 * fourth tab. Codes are typed into the scanner's text field rather than read by a camera, and the
 * result line is polled. The second test walks the runtime camera permission path by handing a
 * granted result back to MainActivity.
 */
package com.telnevik.app.passes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.citypass.Vender_Profile;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.barcode_scanner.FullScannerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vendor scans pass codes at its property and sees the codes redeemed there. */
@RunWith(RobolectricTestRunner.class)
public class VendorTest {

    @Before
    public void setUp() {
        // Started before each test; both the buyer's order and the vendor's scans are stored by
        // this backend.
        AppDriver.startBackend();
    }

    /** The texts that a buyer's pass shows as QR codes at a restaurant, read from the server. */
    static JSONArray codesAt(String session, String bookingId, int restaurant) throws Exception {
        // The id is sent empty and the booking is chosen by booking_id. The reply's codedetail is
        // a list of groups; the one at index 2 is read as the restaurant venues, each with a
        // qr_code array of code entries.
        JSONObject detail = PassDriver.postJson("guideapi/passdetail", "appID", "1", "sessionid", session, "id", "",
                "booking_id", bookingId).getJSONObject("message");
        JSONArray groups = detail.getJSONArray("codedetail");
        JSONArray venues = groups.getJSONObject(2).getJSONArray("data");
        return venues.getJSONObject(restaurant).getJSONArray("qr_code");
    }

    /**
     * Typing the code and pressing redeem submits it just as a scanned code would, with no camera
     * needed.
     */
    static void scan(Activity scanner, String code) {
        ((EditText) scanner.findViewById(R.id.edt_qrcode)).setText(code);
        scanner.findViewById(R.id.btn_redeem).performClick();
    }

    @Test
    public void vendorRedeemsACodeAtItsRestaurantAndSeesItListed() throws Exception {
        MainActivity main = StartTest.startToHome();
        // A buyer (on another device) holds a paid Kuala Lumpur dining pass for one adult.
        String buyer = PassDriver.newName("eat");
        PassDriver.register(buyer, buyer + "@mail.example", "secret1");
        String buyerSession = PassDriver.sessionOf(buyer, "secret1");
        // With one adult and no children, each venue's qr_code array has the single code read
        // below.
        String order = PassDriver.buy(buyerSession, "3", 1, 0, PassDriver.today()).getString("order_number");
        // The booking id is the order number without its first two characters, e.g. "AB17" gives
        // "17".
        String bookingId = order.substring(2);
        // Venue 0 is Nasi Kandar Pelita, the vendor's own restaurant. Venue 1 is another venue, so
        // atOther draws the wrong-venue reply.
        String atPelita = codesAt(buyerSession, bookingId, 0).getJSONObject(0).getString("code");
        String atOther = codesAt(buyerSession, bookingId, 1).getJSONObject(0).getString("code");

        // A guest has no scanner on More.
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor(() -> main.findViewById(R.id.barcodereader_layout) != null, 10000);
        // A guest's More tab has the scanner row, but hidden.
        assertEquals(View.GONE, main.findViewById(R.id.barcodereader_layout).getVisibility());

        // The restaurant's account logs in and opens the home screen again: More has the scanner.
        PassDriver.register("pelita", "vendor@pelita.example", "vendor1");
        PassDriver.logIn("vendor@pelita.example", "vendor1");
        // A nonzero user_type in MyPrefsFile shows the login stored the account's type. A new
        // MainActivity is started so that More is built again after the login.
        assertTrue(app().getSharedPreferences("MyPrefsFile", 0).getInt("user_type", 0) != 0);
        MainActivity home = (MainActivity) AppDriver.start(new Intent(app(), MainActivity.class));
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor(() -> home.findViewById(R.id.barcodereader_layout) != null
                && home.findViewById(R.id.barcodereader_layout).getVisibility() == View.VISIBLE, 10000);
        // Camera access is granted before the click, so the scanner opens at once; the second test
        // covers the case where Android has to ask.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.barcodereader_layout).performClick();
        Activity scanner = AppDriver.next(5000);
        assertTrue(scanner instanceof FullScannerActivity);

        scan(scanner, atPelita);
        // The reply arrives from the backend after the click, so the result text is polled until
        // it shows the success message.
        waitFor(() -> text(scanner, R.id.txt_scan_result).equals("Valid code: welcome!"), 10000);
        // A code is good once, and only at its own venue.
        scan(scanner, atPelita);
        waitFor(() -> text(scanner, R.id.txt_scan_result).equals("This code has already been used."), 10000);
        scan(scanner, atOther);
        waitFor(() -> text(scanner, R.id.txt_scan_result).equals("This code is not for Nasi Kandar Pelita."), 10000);

        // The property's page lists the code redeemed there, by whom.
        Activity profile = AppDriver.start(new Intent(app(), Vender_Profile.class));
        RecyclerView redeemed = (RecyclerView) profile.findViewById(R.id.quiz_list);
        waitFor(() -> redeemed.getAdapter() != null, 10000);
        assertEquals("Nasi Kandar Pelita", text(profile, R.id.txtTitle));
        // The count line must end with the number of rows in the redeemed list, e.g. one
        // redemption gives a line ending in "1".
        assertTrue(texts(profile).stream().anyMatch(t -> t.contains("No. of redemed qr code") && t.endsWith(String.valueOf(redeemed.getAdapter().getItemCount()))));
        // The redeemer is shown by name: register sets fname to "Pat" and lname to the username.
        assertTrue(texts(profile).contains("Pat " + buyer));

        // The buyer's pass now shows that code as used.
        assertEquals("1", codesAt(buyerSession, bookingId, 0).getJSONObject(0).getString("used_status"));
    }

    @Test
    public void aVendorWhoAllowsTheCameraWhenAskedGetsTheScanner() throws Exception {
        StartTest.startToHome();
        PassDriver.register("pelita", "vendor@pelita.example", "vendor1");
        PassDriver.logIn("vendor@pelita.example", "vendor1");
        MainActivity home = (MainActivity) AppDriver.start(new Intent(app(), MainActivity.class));
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor(() -> home.findViewById(R.id.barcodereader_layout) != null
                && home.findViewById(R.id.barcodereader_layout).getVisibility() == View.VISIBLE, 10000);
        // No camera permission is granted yet, so the click records a permission request instead
        // of starting the scanner.
        home.findViewById(R.id.barcodereader_layout).performClick();

        // Android asks for the camera, and the vendor allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no permission dialog, so the granted result is delivered by hand with
        // the recorded request code. Only then must the scanner start.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppDriver.next(5000) instanceof FullScannerActivity);
    }

    /** The text of a view of the screen. */
    static String text(Activity a, int id) {
        // The lookup starts at the window's decor view, so any view of the screen is found by its
        // id.
        return PassDriver.text(a.getWindow().getDecorView(), id);
    }
}
