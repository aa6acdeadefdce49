/*
 * Tests the profile screen that opens from the first row of the signed-in settings hub. It covers
 * loading the account's details, the gender check on save, and a new photo from a camera the test
 * plays itself. cameraTakesPhoto answers the pending capture intent by writing a small JPEG where
 * the app's output Uri points. It then returns RESULT_OK with no data, so the app must find the
 * photo through that Uri. A save is judged by its toast and the stored profile_image, and the
 * first test also checks the server's user detail.
 */
package com.telnevik.app.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.settings.SettingHomeFragment;
import com.telnevik.app.ui.settings.UserProfile;
import com.telnevik.app.ui.settings.User_Profile_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.account.Account.prefs;
import static com.telnevik.app.account.Account.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and photos, the hub's first row. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        AppDriver.startBackend();
        AppDriver.freshFileProvider();
    }

    /** The camera app writes a small JPEG where its output Uri points (the app's Pictures folder). */
    private static void cameraTakesPhoto(Activity host) throws Exception {
        // The capture must be the next pending request for a result, and this is checked by its
        // action.
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the Uri's last path segment is used, joined to the app's external Pictures
        // directory, to place the file.
        File photo = new File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 ARGB bitmap compressed to JPEG at quality 90 gives a small but valid
            // image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries only its status, as with a camera that writes straight to
        // EXTRA_OUTPUT.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void editsTheProfileWithANewPhotoAfterItsChecks() throws Exception {
        FragmentActivity hub = Account.startToSettings("layla1", "secret77");
        // Row 0 of the hub opens the profile activity, which is fetched within 5 seconds.
        Account.tapRow((ListView) shown(hub, SettingHomeFragment.class).getView().findViewById(R.id.listSettingHome), 0);
        User_Profile_Activity host = (User_Profile_Activity) AppDriver.next(5000);
        UserProfile profile = shown(host, UserProfile.class);
        EditText first = (EditText) profile.getView().findViewById(R.id.edtfname);
        // The first name arrives after a server reply, so the test waits for it before reading the
        // other fields.
        waitFor(() -> "Amina".equals(first.getText().toString()), 10000);
        assertEquals("layla1@mail.example", ((EditText) profile.getView().findViewById(R.id.edtemail)).getText().toString());

        // The save control is tapped twice, and with no gender picked the latest toast must be the
        // gender prompt.
        profile.getView().findViewById(R.id.title_side).performClick();
        profile.getView().findViewById(R.id.title_side).performClick();
        assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());
        Spinner gender = (Spinner) profile.getView().findViewById(R.id.spinner_gender);
        // The listener is called by hand after setSelection, so the fragment sees position 2 at
        // once. The server later reports that pick as "Female".
        gender.setSelection(2);
        gender.getOnItemSelectedListener().onItemSelected(gender, null, 2, 2);

        // A new photo from the camera.
        profile.getView().findViewById(R.id.imgbtnEditProfile).performClick();
        // Item 0 of the photo dialog starts the camera, which cameraTakesPhoto then answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        cameraTakesPhoto(host);

        // A plus sign and a percent sign have special meanings in form encoding, so this text
        // shows whether the bio survives the round trip unchanged.
        String bio = "Umrah+Hajj 2027, 100% halal trips only";
        ((EditText) profile.getView().findViewById(R.id.edtDescription)).setText(bio);
        profile.getView().findViewById(R.id.title_side).performClick();
        waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The stored path must contain "/uploads/" rather than point at the local camera file.
        assertTrue(prefs().getString("profile_image", ""), prefs().getString("profile_image", "").contains("/uploads/"));
        String detail = Account.server("api/getuserdetail", "sessionid=" + prefs().getString("sessionid", ""));
        // Position 2, picked above, is checked on the server side as "Female".
        assertTrue(detail, detail.contains("\"gender\":\"Female\""));

        // Opened again, the profile shows the bio as typed.
        Account.tapRow((ListView) shown(hub, SettingHomeFragment.class).getView().findViewById(R.id.listSettingHome), 0);
        UserProfile again = shown((User_Profile_Activity) AppDriver.next(5000), UserProfile.class);
        EditText shownBio = (EditText) again.getView().findViewById(R.id.edtDescription);
        waitFor(() -> bio.equals(shownBio.getText().toString()), 10000);
    }

    @Test
    public void aPhotoTakenByTappingTheEmptyPictureBecomesTheProfilePicture() throws Exception {
        FragmentActivity hub = Account.startToSettings("layla2", "secret77");
        Account.tapRow((ListView) shown(hub, SettingHomeFragment.class).getView().findViewById(R.id.listSettingHome), 0);
        User_Profile_Activity host = (User_Profile_Activity) AppDriver.next(5000);
        UserProfile profile = shown(host, UserProfile.class);
        EditText first = (EditText) profile.getView().findViewById(R.id.edtfname);
        waitFor(() -> "Amina".equals(first.getText().toString()), 10000);

        // No picture yet: tapping it opens the camera.
        profile.getView().findViewById(R.id.imgProfilePic).performClick();
        cameraTakesPhoto(host);

        // Here the save is tapped once before a gender is picked and once after it.
        profile.getView().findViewById(R.id.title_side).performClick();
        Spinner gender = (Spinner) profile.getView().findViewById(R.id.spinner_gender);
        gender.setSelection(1);
        gender.getOnItemSelectedListener().onItemSelected(gender, null, 1, 1);
        profile.getView().findViewById(R.id.title_side).performClick();
        waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(prefs().getString("profile_image", ""), prefs().getString("profile_image", "").contains("/uploads/"));
        // A photo taken from the empty picture sets only profile_image, so cover_image stays
        // empty.
        assertEquals("", prefs().getString("cover_image", ""));
    }
}
