/*
 * Exercises the nearby mosque list and the mosque detail screen against a running backend under
 * Robolectric. Detail tests start the detail activity directly, with the extras the list would
 * pass, after placing the device in Kuala Lumpur. Each then waits until the server's mosque name
 * shows in the title. Server-side effects are checked by posting to the API through PrayerSteps,
 * often polling with waitFor until an asynchronous save appears. Helpers fake a camera and
 * external storage for the photo tests, find dialogs by a view they hold, and bind list rows
 * straight from the adapter. Tests that change static state, the base URL or the search point,
 * restore it in finally blocks.
 */
package com.telnevik.app.prayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.MosqueDeatil_Activity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.prayertimes.FindNearMosq;
import com.telnevik.app.utils.AppUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby mosques, and a mosque's detail: comments, report, photo, bookmark, directions, Uber. */
@RunWith(RobolectricTestRunner.class)
public class MosqueTest {

    /**
     * Keeps the clock on the Kuala Lumpur zone and clears the session after each test.
     */
    @Rule
    public final Device device = new Device();

    /** The detail screen as the nearby list opens it for the National Mosque (0.63 km away). */
    private static MosqueDeatil_Activity nationalMosque() {
        // The 627.42 m distance extra matches the roughly 0.63 km the list test expects for this
        // mosque.
        return mosque("1", "3.1418", "101.6918", "627.42 m", "National Mosque of Malaysia");
    }

    /** The detail screen as the nearby list opens it: the mosque's id, point and distance. */
    private static MosqueDeatil_Activity mosque(String id, String lat, String lon, String distance, String name) {
        // The backend and the device point are set up here because the screen is started directly
        // rather than through home.
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        Intent i = new Intent(app(), MosqueDeatil_Activity.class);
        i.putExtra("mosqid", id);
        i.putExtra("lat", lat);
        i.putExtra("lon", lon);
        i.putExtra("mosq_distance", distance);
        // After launch, the title is polled for up to 10000 ms, since it shows the name only once
        // the detail has loaded.
        MosqueDeatil_Activity a = (MosqueDeatil_Activity) AppDriver.start(i);
        waitFor(() -> PrayerSteps.hasText(a.findViewById(R.id.title_text), name), 10000);
        return a;
    }

    private static JSONObject detail(String session) throws Exception {
        // Id 1 is the National Mosque that the other tests open.
        return detail("1", session);
    }

    private static JSONObject detail(String id, String session) throws Exception {
        // The request uses the device's point, 3.139,101.6869. An empty session asks as a guest,
        // as the share test does.
        return new JSONObject(PrayerSteps.post("prayercalcapi/getmosquedetail",
                "appID=1&id=" + id + "&lat=3.139&long=101.6869&sessionid=" + session));
    }

    /** The list's row at the position, as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // The cast to a raw holder type lets the generic create and bind methods accept any
        // holder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A fresh holder is built and bound for the position, so rows the RecyclerView has not
        // laid out can still be read. Each call yields a new view, not the one on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The shown dialog that has the view. */
    private static Dialog dialogWith(int id) {
        // Returns the first showing dialog, in ShadowDialog's order, whose tree holds the id.
        // Dismissed dialogs are skipped, and if none matches the test fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with the view");
    }

    @Test
    public void nearbyMosquesNearestFirstAndATapOpensOne() {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        a.findViewById(R.id.lay_findmosque).performClick();
        FindNearMosq f = PrayerSteps.shown(a, FindNearMosq.class);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.list_recycler);
        // At least two mosques are needed for the ordering check to compare anything.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, 10000);

        // Nearest first, within the search radius; the National Mosque is 0.63 km away.
        View national = null;
        // Starting from 0 also rejects a negative distance.
        double last = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            String[] d = ((TextView) row.findViewById(R.id.txt_mosque_distance)).getText().toString().split(" ");
            // Each label is a number and a unit, and metres are turned into km. Example: "627.42
            // m" splits into 627.42 and "m", giving 0.62742 km, which is within 0.01 of 0.63.
            double km = Double.parseDouble(d[0]) / (d[1].equals("m") ? 1000 : 1);
            // Each row must be no nearer than the row before it and within the 25 km radius.
            assertTrue(km >= last && km <= 25);
            last = km;
            if (((TextView) row.findViewById(R.id.txt_mosque_name)).getText().toString().equals("National Mosque of Malaysia")) {
                national = row;
                assertEquals(0.63, km, 0.01);
            }
        }

        national.findViewById(R.id.parent_lay).performClick();
        // Takes the next activity started, waiting up to 5000 ms.
        Activity detail = AppDriver.next(5000);
        assertTrue(detail instanceof MosqueDeatil_Activity);
        waitFor(() -> PrayerSteps.hasText(detail.findViewById(R.id.title_text), "National Mosque of Malaysia"), 10000);
        // For this mosque, under a kilometre away, the detail shows its distance in metres.
        assertTrue(((TextView) detail.findViewById(R.id.txtLocFormatedMD)).getText().toString().endsWith(" m"));
    }

    /** A progress dialog of the screen is up. */
    private static boolean progressShown() {
        // Only a ProgressDialog that is still showing counts. Dismissed ones stay in the shadow
        // list but are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof ProgressDialog) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noMosqueNearAChosenPlaceIsSaid() {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        a.findViewById(R.id.lay_findmosque).performClick();
        // The place strip of the nearby screen opens the place search.
        PrayerSteps.shown(a, FindNearMosq.class).getView().findViewById(R.id.parent_lay1).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product)
                instanceof SearchLoationFrag, 5000);
        // A place away from Kuala Lumpur, where the test expects no mosques in the result.
        PrayerSteps.pickPlace(a, "Singapore");

        FindNearMosq f = PrayerSteps.shown(a, FindNearMosq.class);
        // The no-mosque layout becoming visible is the signal, and it is awaited before the list
        // is checked.
        waitFor(() -> f.getView().findViewById(R.id.lay_nomosq).getVisibility() == View.VISIBLE, 10000);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.list_recycler);
        // The list may never get an adapter, so a null adapter and an empty one both pass.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aCommentIsAddedThenEdited() throws Exception {
        String session = PrayerSteps.signIn();
        MosqueDeatil_Activity a = nationalMosque();
        LinearLayout comments = (LinearLayout) a.findViewById(R.id.llCommentMD);

        a.findViewById(R.id.btnAddCommentMD).performClick();
        // The comment prompt is the latest alert dialog, and its custom view is the text field.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) shadowOf(input).getView();
        text.setText("Beautiful prayer hall");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new comment must appear in the screen's comment layout once the server has answered.
        waitFor(() -> PrayerSteps.hasText(comments, "Beautiful prayer hall"), 10000);

        // The writer's own comment has an edit button: edit, then save.
        View own = comments.getChildAt(comments.getChildCount() - 1);
        // The first click opens the comment for editing. The second click, after the new text,
        // saves it.
        own.findViewById(R.id.imageButton1).performClick();
        ((EditText) own.findViewById(R.id.edtReview)).setText("Beautiful prayer hall, open all day");
        own.findViewById(R.id.imageButton1).performClick();
        // The edit is checked on the server: the last comment's message must match. Any request or
        // parse error counts as not yet, and the check is retried until 10000 ms pass.
        waitFor(() -> {
            try {
                JSONArray c = detail(session).getJSONArray("comment");
                return c.getJSONObject(c.length() - 1).getString("message").equals("Beautiful prayer hall, open all day");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }

    @Test
    public void aGuestIsSentToLogInToComment() {
        MosqueDeatil_Activity a = nationalMosque();
        // The session is cleared after the screen has opened, so the guest check happens on the
        // click itself.
        MainActivity.sessionId = "";
        a.findViewById(R.id.btnAddCommentMD).performClick();
        assertEquals("com.telnevik.app.ui.login.LoginActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMosqueIsReported() throws Exception {
        PrayerSteps.signIn();
        MosqueDeatil_Activity a = nationalMosque();
        // The report icon opens a text prompt, and its OK button sends the reason.
        a.findViewById(R.id.imageViewaa).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Wrong opening hours");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The thank-you toast, with the app's own wording, is awaited for up to 10000 ms.
        waitFor(() -> "Thanks for feedback, We wil look into this".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** A mosque that another user added without a photo; its id. */
    private static String mosqueWithoutPhoto() throws Exception {
        AppDriver.startBackend();
        // signIn also switches the app to this account. Callers sign in again afterwards, so the
        // viewer is a different user from the one who added the mosque.
        String other = PrayerSteps.signIn();
        // The reply's id is the new mosque's id, which is passed on to the detail screen.
        return new JSONObject(PrayerSteps.post("prayercalcapi/addmosque", "appID=1&sessionid=" + other
                + "&Mosque[name]=Surau Bukit Bintang&Mosque[address]=Jalan Bukit Bintang&Mosque[latitude]=3.1466&Mosque[longitude]=101.7108"))
                .getString("id");
    }

    /** With a camera on the phone, the screen's add-photo button takes a photo; the camera's intent. */
    private static Intent takePhoto(MosqueDeatil_Activity a) throws Exception {
        // Camera and storage permissions are granted first, so the flow does not stop at a
        // permission request.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A made-up activity that answers ACTION_IMAGE_CAPTURE in the default category makes the
        // package manager report a camera.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Public storage is pointed at the test's external storage dir, where the pictures
        // directory used below lives.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        AppDriver.freshFileProvider();
        // The add-photo button is visible only while the mosque has no photo.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llAddImageMD).getVisibility());

        a.findViewById(R.id.llAddImageMD).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the choice dialog leads to the camera, as the intent check below
        // confirms.
        shadowOf(choose).clickOnItem(0);
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());

        // The camera writes the photo into the file it was given, then returns.
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // The file for the shot is found by its JPEG_ prefix, and the last one listed is taken.
        File[] files = dir.listFiles((d, n) -> n.startsWith("JPEG_"));
        File photo = files[files.length - 1];
        // A short byte sequence is written into that file, as a camera would write its image, so
        // the file is not empty when the result arrives.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return shot;
    }

    @Test
    public void aCameraPhotoIsAddedToAMosqueWithoutOne() throws Exception {
        String id = mosqueWithoutPhoto();
        String session = PrayerSteps.signIn();
        MosqueDeatil_Activity a = mosque(id, "3.1466", "101.7108", "2.78 km", "Surau Bukit Bintang");
        // The camera result comes back as RESULT_OK with an empty data intent.
        shadowOf(a).receiveResult(takePhoto(a), Activity.RESULT_OK, new Intent());

        waitFor(() -> {
            try {
                // Success is judged on the server: the large photo URL must point into its uploads
                // path.
                return detail(id, session).getJSONObject("message").getString("photo_large").contains("/uploads/");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        // After the upload, the add-photo button becomes INVISIBLE.
        waitFor(() -> a.findViewById(R.id.llAddImageMD).getVisibility() == View.INVISIBLE, 5000);
    }

    @Test
    public void aPhotoThatCannotBeSentSaysSo() throws Exception {
        String id = mosqueWithoutPhoto();
        PrayerSteps.signIn();
        MosqueDeatil_Activity a = mosque(id, "3.1466", "101.7108", "2.78 km", "Surau Bukit Bintang");
        Intent shot = takePhoto(a);
        // The real base URL is kept so the finally block can restore it for later tests.
        String server = AppUrl.baseUrl;
        AppUrl.baseUrl = "http://localhost:1/"; // the network is down
        try {
            // The result is delivered only after the URL switch, so only the upload goes to the
            // unreachable address.
            shadowOf(a).receiveResult(shot, Activity.RESULT_OK, new Intent());
            // The progress dialog going away marks the end of the failed attempt.
            waitFor(() -> !progressShown(), 10000);
        } finally {
            AppUrl.baseUrl = server;
        }
        // After the failure, the button stays visible and the app's failure toast is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llAddImageMD).getVisibility());
        assertEquals("Somthing went wrong catch post!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMosqueIsBookmarkedIntoANewList() throws Exception {
        String session = PrayerSteps.signIn();
        MosqueDeatil_Activity a = nationalMosque();
        a.findViewById(R.id.bookmark_layout).performClick();
        // The list dialog is used only once no progress dialog is showing.
        waitFor(() -> !progressShown(), 5000);
        // The list dialog's add-list entry opens a second dialog with a name field.
        dialogWith(R.id.txtview_addlist).findViewById(R.id.txtview_addlist).performClick();
        Dialog create = dialogWith(R.id.edt_listname);
        ((EditText) create.findViewById(R.id.edt_listname)).setText("Kuala Lumpur trip");
        create.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> {
            try {
                // The mosque counts as bookmarked on the server once isBookmark is 1.
                return detail(session).getJSONObject("message").getInt("isBookmark") == 1;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        JSONArray mine = new JSONObject(PrayerSteps.post("api/bookmarklist", "appID=1&sessionid=" + session)).getJSONArray("message");
        // The new list is expected as the account's first, because the account was registered in
        // this test.
        assertEquals("Kuala Lumpur trip", mine.getJSONObject(0).getString("name"));
    }

    @Test
    public void directionsAndAnUberEstimateFromHere() {
        MosqueDeatil_Activity a = nationalMosque();
        TextView uber = (TextView) a.findViewById(R.id.uberbuttonmosq);
        // The ride button's text is awaited until the estimate has replaced it.
        waitFor(() -> uber.getText().toString().startsWith("Get an UberX in"), 10000);
        // The expected form is minutes and a price range, for example "Get an UberX in 4min
        // /$5-7". The actual text is used as the failure message.
        assertTrue(uber.getText().toString(), uber.getText().toString().matches("Get an UberX in \\d+min /\\$\\d+-\\d+"));

        a.findViewById(R.id.llMosqueDirection).performClick();
        Intent maps = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Directions run from the device point to the mosque's extras, 3.1418,101.6918.
        assertEquals("http://maps.google.com/maps?saddr=3.139,101.6869&daddr=3.1418,101.6918", maps.getDataString());

        // Without the Uber app, its sign-up page opens.
        a.findViewById(R.id.uberbuttonmosq).performClick();
        // With no app installed to handle it, the button opens the web sign-up page.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://m.uber.com/sign-up"));
    }

    /** The share icon shares the mosque's link, and a tap on its cover opens the photo full size. */
    @Test
    public void theShareIconSharesTheMosqueAndTheCoverOpensItsPhoto() throws Exception {
        MosqueDeatil_Activity a = nationalMosque();
        a.findViewById(R.id.imageView).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing was shared", chooser != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must equal the share_url the server returns for a guest request.
        assertEquals(detail("").getJSONObject("message").getString("share_url"), share.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.imgCoverMD).performClick();
        // The cover opens a fragment tagged fullimage, awaited for up to 5000 ms.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("fullimage") != null, 5000);
    }

    /** Nearby attractions are searched around the mosque, not where an earlier food search was. */
    @Test
    public void nearbyAttractionsAreAroundTheMosque() {
        // The static search fields are set to a Singapore point, as an earlier food search would
        // leave them.
        SearchLoationFrag.latitude = "1.3521"; // left by an earlier food search in Singapore
        SearchLoationFrag.longitude = "103.8198";
        try {
            MosqueDeatil_Activity a = nationalMosque();
            a.findViewById(R.id.btnDetailmosattarction).performClick();
            Intent near = shadowOf(a).getNextStartedActivity();
            assertEquals("com.telnevik.app.ui.activities.AttractionSpotterActivity", near.getComponent().getClassName());
            // The attraction screen gets the mosque's own point from the extras, not the stale
            // statics.
            assertEquals("3.1418", near.getStringExtra("lat"));
            assertEquals("101.6918", near.getStringExtra("lon"));
        } finally {
            // Reset in finally so the Singapore point does not leak into other tests.
            SearchLoationFrag.latitude = "";
            SearchLoationFrag.longitude = "";
        }
    }
}
