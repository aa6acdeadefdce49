/*
 * Covers the traveller's list of purchased packages and what each row leads to: its detail, a
 * cancel, and the passenger-details form. Each booking is made directly on the server with a
 * checkout request, so each test starts from a known order. The list screen is then reached either
 * through the home screen's settings hub or by starting it with a plain intent. Screens whose
 * lifecycle matters are driven through Robolectric controllers. Order numbers and statuses are
 * compared with the server's own purchase list. HeldRequest delays the package load in one test,
 * and another turns the network off to see the saved copy.
 */
package com.telnevik.app.tours;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.newhome.NewHomeFragment;
import com.telnevik.app.ui.tourpakages.Tour_Package_Details_Purchased_Activity;
import com.telnevik.app.ui.tourpakages.Tour_Package_Purchase;
import com.telnevik.app.ui.tourpakages.Update_Passenger_Detail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The traveller's purchased packages, cancelling one, giving the passengers' details. The settings
 * hub opens Tour_Package_Purchase with a plain intent; the later tests start it so.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /** A booking of the Kuala Lumpur package for 2 adults and a child of 6, made at checkout. */
    private static String book(String session) throws Exception {
        // Package 3 is the Kuala Lumpur package, the row openRow looks for by default.
        return book(session, "3");
    }

    /** A booking of the package for 2 adults and a child of 6, made at checkout. */
    private static String book(String session, String packageId) throws Exception {
        // Standard prices for 2 adults and a child of 6 on 20/04/2031, a total the list later
        // shows as 1300.00.
        JSONObject pay = Tours.post("guideapi/checkoutpackage", "appID", "1", "sessionid", session,
                "BookingDetailPackage[package_id]", packageId, "BookingDetailPackage[price_type]", "standard",
                "BookingDetailPackage[booking_date]", "20/04/2031", "BookingDetailPackage[adults]", "2",
                "BookingDetailPackage[contact_no]", "+60123456789", "BookingDetailPackage[child_age][1]", "6",
                "PassengerInfo[fname]", "Aisha", "PassengerInfo[lname]", "Rahman",
                "BookingDetail[email]", "aisha@example.com", "BookingDetail[card_type]", "1");
        // The order number is message.order_number in the checkout reply; the list row shows it
        // too.
        return pay.getJSONObject("message").getString("order_number");
    }

    private static View openRow(Activity purchases) {
        return openRow(purchases, "Kuala Lumpur Family Fun");
    }

    private static View openRow(Activity purchases, String name) {
        return Tours.scrollTo((RecyclerView) purchases.findViewById(R.id.tour_pak_listing_recyclerview), name);
    }

    /** Taps the purchase's row and brings up the detail that it opens. */
    private static ActivityController<Activity> detail(Activity purchases, String name) {
        // The intent the row started is taken off the queue and replayed through a controller, so
        // the detail can be paused and resumed.
        openRow(purchases, name).performClick();
        return AppDriver.controller(shadowOf(purchases).getNextStartedActivity());
    }

    private static CharSequence description(ActivityController<Activity> detail) {
        // descriptionTV is filled once the package arrives, so its length tells whether it has
        // loaded.
        return ((TextView) detail.get().findViewById(R.id.descriptionTV)).getText();
    }

    private static ActivityController<Activity> purchases() {
        // Started with no extras, the same way the settings hub opens it.
        return AppDriver.controller(new Intent(app(), Tour_Package_Purchase.class));
    }

    /** From the start, signed in: the home gear opens the settings hub, whose last row lists purchases. */
    private static Activity purchasesFromTheApp() {
        MainActivity main = StartTest.startToHome();
        // The tabs are pages of the home pager, in its child manager.
        for (Fragment tabs : main.getSupportFragmentManager().getFragments()) {
            // The home tabs live in each top fragment's child manager; the gear image of every
            // NewHomeFragment found is clicked.
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof NewHomeFragment) {
                    f.getView().findViewById(R.id.imageView1).performClick();
                }
            }
        }
        FragmentActivity hub = (FragmentActivity) AppDriver.next(5000);
        // The hub's list view is polled for up to 10000 ms before use.
        waitFor(() -> hub.findViewById(R.id.listSettingHome) != null, 10000);
        ListView rows = (ListView) hub.findViewById(R.id.listSettingHome);
        // Position 10 is the hub's last row, the purchases entry. performItemClick with a null
        // view calls the list's item listener directly.
        rows.performItemClick(null, 10, 10);
        Activity purchases = AppDriver.next(5000);
        assertTrue(purchases instanceof Tour_Package_Purchase);
        return purchases;
    }

    @Test
    public void purchasesListShowsTheBooking() throws Exception {
        String order = book(Tours.signIn());
        // The row's strings hold the order number, the date, the total and the duration.
        List<String> row = texts(openRow(purchasesFromTheApp()));
        assertTrue(row.contains(order));
        assertTrue(row.contains("20/04/2031"));
        // 1300.00 is the standard total for 2 adults and a child of 6 on this package.
        assertTrue(row.contains("1300.00"));
        assertTrue(row.contains("5 Days 4 Nights"));
    }

    @Test
    public void aPurchaseRowOpensItsDetail() throws Exception {
        String session = Tours.signIn();
        book(session);
        openRow(purchasesFromTheApp()).performClick();
        Activity detail = AppDriver.next(5000);
        assertTrue(detail instanceof Tour_Package_Details_Purchased_Activity);
        // The server's booking_id, not the order number, is what the detail shows as its order id.
        String booking = Tours.post("guideapi/purchaselist", "appID", "1", "sessionid", session, "booking_type", "3", "page", "1")
                .getJSONArray("message").getJSONObject(0).getString("booking_id");

        // What the purchased tab sends: 2 adults and a child, the tour's date, the booking's total.
        assertEquals("Kuala Lumpur Family Fun", ((TextView) detail.findViewById(R.id.txtFGTitle)).getText().toString());
        // The adults field reads 3 for this booking of 2 adults and one child.
        assertEquals("3", ((TextView) detail.findViewById(R.id.no_of_adult_purchased_detail)).getText().toString());
        assertEquals("20/04/2031", ((TextView) detail.findViewById(R.id.tour_start_date_purchased_detail)).getText().toString());
        // The start date and the booking date both show the date sent at checkout.
        assertEquals("20/04/2031", ((TextView) detail.findViewById(R.id.bookingdatedetail)).getText().toString());
        assertEquals("USD 1300.00", ((TextView) detail.findViewById(R.id.total_price_purchased_detail)).getText().toString());
        assertEquals(booking, ((TextView) detail.findViewById(R.id.orderiddetail)).getText().toString());
        // The package itself is loaded by its id.
        waitFor(() -> ((TextView) detail.findViewById(R.id.descriptionTV)).getText().length() > 0, 10000);
    }

    @Test
    public void leavingAPurchaseWhileItLoadsShowsItOnReturn() throws Exception {
        book(Tours.signIn());
        // The list is opened before the HeldRequest exists, so its own load goes to the real
        // server and only the detail's package load is held.
        Activity purchases = purchases().get();
        HeldRequest held = new HeldRequest();
        ActivityController<Activity> detail = detail(purchases, "Kuala Lumpur Family Fun");
        held.arrived();
        // The traveller switches away while the package loads, and its answer comes meanwhile.
        detail.pause();
        // The reply is the real packagedetail answer for id 3, fetched by the test and sent while
        // the detail is paused.
        held.answer(Tours.post("guideapi/packagedetail", "appID", "1", "id", "3").toString());
        detail.resume();
        // The description fills in after resume, so the answer that came while paused was not
        // lost.
        waitFor(() -> description(detail).length() > 0, 10000);
        // No dialog is left showing once the description is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineAPurchaseShowsOnlyItsOwnSavedPackage() throws Exception {
        String session = Tours.signIn();
        // Two bookings, so the list holds two different packages: 1 is Istanbul and 3 is Kuala
        // Lumpur.
        book(session, "1");
        book(session, "3");
        Activity purchases = purchases().get();
        ActivityController<Activity> istanbul = detail(purchases, "Istanbul Heritage Escape");
        // Opened while online, the Istanbul detail loads, and its description is kept as the saved
        // text.
        waitFor(() -> description(istanbul).length() > 0, 10000);
        String saved = description(istanbul).toString();

        // With a null active network, the app sees no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<Activity> other = detail(purchases, "Kuala Lumpur Family Fun");
        // Offline, a package never opened online shows an empty description rather than another
        // package's saved one.
        assertEquals("", description(other).toString());
        // Reopened offline, Istanbul shows exactly the description saved earlier.
        assertEquals(saved, description(detail(purchases, "Istanbul Heritage Escape")).toString());
    }

    @Test
    public void cancellingShowsTheRefundThenCancelsTheBooking() throws Exception {
        String session = Tours.signIn();
        String order = book(session);
        ActivityController<Activity> purchases = purchases();
        // The cancel link sits on the booking's own row in the list.
        openRow(purchases.get()).findViewById(R.id.txt_cancel_order).performClick();

        // Nothing was paid (the payment page takes no payment), so the refund is 0.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You will get refund of 0 USD"), 10000);
        Dialog refund = ShadowDialog.getLatestDialog();
        // dialogButtonOK in the refund dialog goes ahead with the cancel.
        refund.findViewById(R.id.dialogButtonOK).performClick();
        // The toast names the order number returned at checkout.
        waitFor(() -> ("Your booking " + order + " has been cancelled.").equals(ShadowToast.getTextOfLatestToast()), 10000);

        JSONObject mine = Tours.post("guideapi/purchaselist", "appID", "1", "sessionid", session, "booking_type", "3", "page", "1");
        // The booking is the first entry of the server's purchase list, now marked cancelled.
        assertEquals("cancelled", mine.getJSONArray("message").getJSONObject(0).getString("status"));
    }

    @Test
    public void passengerDetailsAreSavedAndTheListReloads() throws Exception {
        String session = Tours.signIn();
        String order = book(session);
        ActivityController<Activity> purchases = purchases();
        View row = openRow(purchases.get());
        // The update link is visible while the booking still lacks passenger details.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_update_info).getVisibility());
        row.findViewById(R.id.txt_update_info).performClick();
        // The intent the update click started is taken off the queue and started on its own.
        Intent next = shadowOf(purchases.get()).getNextStartedActivity();
        assertEquals(Update_Passenger_Detail.class.getName(), next.getComponent().getClassName());
        // The list is paused and stopped as it would be behind the form, so it can be restarted
        // afterwards.
        purchases.pause().stop();
        Activity update = AppDriver.start(next);

        // One form per traveller: 2 adults and 1 child.
        LinearLayout forms = (LinearLayout) update.findViewById(R.id.parent_lay);
        // One child form per traveller: 2 adults and 1 child make 3.
        assertEquals(3, forms.getChildCount());
        ((EditText) update.findViewById(R.id.edt_email_id)).setText("aisha@example.com");
        ((EditText) update.findViewById(R.id.edt_contactno)).setText("+60123456789");
        update.findViewById(R.id.btndownload).performClick();
        // Email and contact alone are not enough; the first gap reported is the arrival flight
        // number.
        assertEquals("Arrival flight number should not be blank!", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.edt_arrivale_flight_no)).setText("MH 2");
        ((EditText) update.findViewById(R.id.edt_departure_flight_no)).setText("MH 3");
        String[] names = {"Aisha", "Omar", "Sara"};
        // Each traveller's form gets its own first name and a passport number ending in its index,
        // A12345670 to A12345672.
        for (int i = 0; i < 3; i++) {
            ((EditText) forms.getChildAt(i).findViewById(R.id.edt_first_name)).setText(names[i]);
            ((EditText) forms.getChildAt(i).findViewById(R.id.edt_last_name)).setText("Rahman");
            ((EditText) forms.getChildAt(i).findViewById(R.id.edt_passport_number)).setText("A1234567" + i);
        }
        update.findViewById(R.id.btndownload).performClick();
        // Saving finishes the form some time after the click, so isFinishing is polled for up to
        // 10000 ms.
        waitFor(update::isFinishing, 10000);
        assertEquals("The traveller details have been saved.", ShadowToast.getTextOfLatestToast());

        // Back on the list, the flag makes it reload: the booking no longer asks for details.
        purchases.restart().resume();
        // openRow is called again on each poll, because the reloaded list rebuilds its rows.
        waitFor(() -> openRow(purchases.get()).findViewById(R.id.txt_update_info).getVisibility() == View.GONE, 10000);
        // After the reload, the update_paseengerdetail preferences that carried the flag hold
        // nothing.
        assertTrue(app().getSharedPreferences("update_paseengerdetail", 0).getAll().isEmpty());
    }
}
