/*
 * Robolectric tests that drive the feed's posting screens the way a user would: text posts, photo
 * posts tied to a dish, an attraction, a mosque or a map point, permission handling, gallery
 * photos carrying EXIF GPS tags, and a post that fails to send. The helpers postOn and send fill
 * the edtwhatsnew field and tap title_side, afterCamera opens a screen with camera-photo extras,
 * and map digs the GoogleMap out of the picker's nested fragments. The Gallery provider together
 * with pickIstanbulPhoto stands in for the gallery app. Outcomes are checked through rows in the
 * feed list or through the server's guideapi/feedlisting reply. One test changes the static
 * AppUrl.baseUrl and puts it back before it ends.
 */
package com.telnevik.app.feed;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.food.FoodSteps;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Post_Activity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Attrac;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Mosque;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Restro;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Select_DishAdd;
import com.telnevik.app.ui.fragments.feedlisting.Posting_Timeline;
import com.telnevik.app.utils.AppUrl;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.feed.FeedSteps.row;
import static com.telnevik.app.feed.FeedSteps.rowTexts;
import static com.telnevik.app.feed.FeedSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting from the feed: text, and photos tagged to a dish, an attraction, a mosque or a point on the map. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    /** Writes the text on the posting screen and posts it; the screen closes when the server took it. */
    static void postOn(Activity compose, String text) {
        // Fails right away when the previous step opened some other screen, before any views are
        // looked up by ids that screen may not have.
        assertTrue(compose instanceof Posting_Timeline);
        ((EditText) compose.findViewById(R.id.edtwhatsnew)).setText(text);
        compose.findViewById(R.id.title_side).performClick();
        // The only sign that the server accepted the post is the screen finishing, so the wait is
        // on isFinishing rather than on a reply.
        waitFor(compose::isFinishing, 15000);
    }

    /** The screen that the feed opens for a camera photo: its place, the photo and iscam. */
    static Activity afterCamera(Class<?> screen, String photo) {
        // The place arrives as two strings, while normalshare and iscam are ints; this is the
        // extras set the feed supplies after a camera shot.
        return AppDriver.start(new Intent(app(), screen).putExtra("lat", "3.139").putExtra("lon", "101.6869")
                .putExtra("normalshare", 1).putExtra("image", photo).putExtra("iscam", 1));
    }

    /**
     * The map sits two fragments deep: map_container inside the fragment in
     * fragment_container_product. Null is returned at either level while those are not yet
     * attached, so callers can wait on it.
     */
    static GoogleMap map(AppCompatActivity picker) {
        Fragment f = picker.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
        SupportMapFragment m = f == null ? null : (SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map_container);
        return m == null ? null : m.getMap();
    }

    @Test
    public void postsOfEachKindShowInTheFeed() {
        // A unique user name keeps the "<name> spotted ..." lines in the final check apart from
        // posts left by other runs.
        String me = FeedSteps.unique("spotter");
        FeedSteps.logIn(me);
        MainActivity main = FeedSteps.startToTab(1);
        RecyclerView list = FeedTest.feedList(main);
        String photo = FeedSteps.photo();

        // Text: the header's share button, "write a review".
        row(list, 0).findViewById(R.id.normal_post).performClick();
        // Item 0 of the share choice is the text review; the screen it opens is checked by postOn.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        postOn(AppDriver.next(5000), "Hello from KL");

        // A dish: its restaurant, then the dish.
        Activity restros = AppDriver.start(new Intent(app(), Feed_Search_Restro.class).putExtra("lat", "3.139")
                .putExtra("lon", "101.6869").putExtra("image", photo).putExtra("iscam", 1));
        // The tap goes to the row's llTitle child; the mosque list further down is tapped with 0
        // in place of a view id.
        tapRow((ListView) restros.findViewById(R.id.list), "Nasi Kandar Pelita", R.id.llTitle);
        Activity dishes = AppDriver.next(5000);
        assertTrue(dishes instanceof Feed_Select_DishAdd);
        tapRow((ListView) dishes.findViewById(R.id.list), "Roti Canai", R.id.llTitle);
        postOn(AppDriver.next(5000), "Flaky and warm");

        // An attraction and a mosque near here.
        tapRow((ListView) afterCamera(Feed_Search_Attrac.class, photo).findViewById(R.id.list), "Petronas Twin Towers", R.id.llTitle);
        postOn(AppDriver.next(5000), "Tall towers");
        tapRow((ListView) afterCamera(Feed_Search_Mosque.class, photo).findViewById(R.id.list), "National Mosque of Malaysia", 0);
        postOn(AppDriver.next(5000), "Peaceful");

        // A photo without a place: a point picked on the map.
        AppCompatActivity picker = (AppCompatActivity) AppDriver.start(new Intent(app(), Select_Map_Activity.class)
                .putExtra("image", photo).putExtra("post", 1));
        // The fragment appears before its marker is placed, so the wait covers both; the drag then
        // moves that first marker before the pick is confirmed with title_side.
        waitFor(() -> map(picker) != null && !map(picker).getMarkers().isEmpty(), 10000);
        GoogleMap map = map(picker);
        map.performMarkerDrag(map.getMarkers().get(0), new LatLng(3.1579, 101.7116));
        picker.findViewById(R.id.title_side).performClick();
        postOn(AppDriver.next(5000), "Skyline");

        // Pulling the feed down shows them all, newest first.
        FeedSteps.pullToRefresh((SwipeRefreshLayout) FeedSteps.page(main, 1).getView().findViewById(R.id.swipeRefreshLayout));
        // The count includes the header row, so more than 5 items means at least five posts are
        // loaded after the refresh.
        waitFor(() -> list.getAdapter().getItemCount() > 5, 10000);
        List<String> texts = rowTexts(list);
        // Only membership is checked, not order; the dish post is expected to show both an
        // automatic "spotted" line and the user's own text.
        for (String t : new String[]{"Hello from KL", me + " spotted Roti Canai", "Flaky and warm",
                me + " visited Petronas Twin Towers", me + " prayed at National Mosque of Malaysia", "Skyline"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
    }

    @Test
    public void thePhotoChoiceOpensOnceTheUserAllowsCameraAndStorage() {
        Posting_Timeline compose = (Posting_Timeline) AppDriver.start(new Intent(app(), Posting_Timeline.class).putExtra("normalshare", 1));
        compose.findViewById(R.id.imgfeedpost).performClick();

        // Tapping the photo button asks for permissions instead of opening the chooser. The test
        // grants them in the shadow app and hands the result back itself, because Robolectric does
        // not deliver it.
        ShadowActivity.PermissionsRequest asked = shadowOf(compose).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // All granted: every result is PERMISSION_GRANTED (0).
        compose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // Item 0 reading "Take Photo" shows the chooser opened once the grant came back.
        assertEquals("Take Photo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    /** Writes the text on the post screen and taps post. */
    static void send(Activity compose, String text) {
        ((EditText) compose.findViewById(R.id.edtwhatsnew)).setText(text);
        // Unlike postOn, nothing waits here, so each caller picks its own end condition:
        // finishing, or a failure toast.
        compose.findViewById(R.id.title_side).performClick();
    }

    @Test
    public void aTextPostAfterAPhotoPostCarriesNoPhoto() throws Exception {
        // The returned array holds the session id first and the user id second, as the feedlisting
        // query below uses them.
        String[] me = FeedSteps.logIn(FeedSteps.unique("poster"));
        FoodSteps.cameraReady();
        Activity first = AppDriver.start(new Intent(app(), Feed_Post_Activity.class));
        first.findViewById(R.id.imgfeedpost).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FoodSteps.takePhoto(first);
        send(first, "With a photo");
        waitFor(first::isFinishing, 15000);

        Activity second = AppDriver.start(new Intent(app(), Feed_Post_Activity.class));
        send(second, "Just words");
        waitFor(second::isFinishing, 15000);

        JSONArray mine = FeedSteps.post("guideapi/feedlisting", "sessionid", me[0], "user_id", me[1]).getJSONArray("message");
        assertEquals(2, mine.length());
        for (int i = 0; i < 2; i++) {
            // For each of the two posts, the image is non-empty exactly when it is the photo post,
            // so a photo carried over into the text post fails the check.
            boolean photo = mine.getJSONObject(i).getString("description").equals("With a photo");
            assertEquals(photo, !mine.getJSONObject(i).getString("image").isEmpty());
        }
    }

    /** The gallery: a picked image's content address names its file in the "_data" column. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{uri.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user picks from the gallery a photo taken in Istanbul (41N 29E in its EXIF). */
    static void pickIstanbulPhoto(Activity compose) throws Exception {
        File file = new File(app().getCacheDir(), "istanbul.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ExifInterface needs an existing file to read and to save tags into, so a tiny file
            // is written first.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // GPS values are rational degrees, minutes, seconds: "41/1,0/1,0/1" is 41° 0′ 0″, which is
        // 41.0, the value the tests below must not see.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "41/1,0/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "29/1,0/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        // The provider is registered under the authority that the picked URI at the end of this
        // method uses.
        Robolectric.buildContentProvider(Gallery.class).create("telnevik.gallery");

        compose.findViewById(R.id.imgfeedpost).performClick();
        // Item 1 of the chooser is the gallery, next to item 0, "Take Photo".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The gallery intent that was started for a result is answered by hand with RESULT_OK and
        // the content URI of the tagged file.
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://telnevik.gallery" + file.getAbsolutePath())));
    }

    /** A gallery photo's place is dropped when a camera photo replaces it. */
    @Test
    public void aCameraPhotoAfterAGalleryPhotoIsNotPlacedWhereTheGalleryPhotoWasTaken() throws Exception {
        String[] me = FeedSteps.logIn(FeedSteps.unique("poster"));
        FoodSteps.cameraReady();
        Activity compose = AppDriver.start(new Intent(app(), Feed_Post_Activity.class));
        pickIstanbulPhoto(compose);
        // The "update location?" question is left unanswered; the user takes a photo instead.
        compose.findViewById(R.id.imgfeedpost).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FoodSteps.takePhoto(compose);
        send(compose, "From the camera");
        waitFor(compose::isFinishing, 15000);

        JSONArray mine = FeedSteps.post("guideapi/feedlisting", "sessionid", me[0], "user_id", me[1]).getJSONArray("message");
        assertEquals(1, mine.length());
        // The server returns latitude as a string, so "41.0" is what a leaked gallery place would
        // look like.
        assertNotEquals("41.0", mine.getJSONObject(0).getString("latitude"));
    }

    /** On the posting screen too: the map for a camera photo does not open where a gallery photo was taken. */
    @Test
    public void theMapForACameraPhotoDoesNotOpenWhereAnEarlierGalleryPhotoWasTaken() throws Exception {
        FeedSteps.logIn(FeedSteps.unique("poster"));
        FoodSteps.cameraReady();
        Activity compose = afterCamera(Posting_Timeline.class, FeedSteps.photo());
        pickIstanbulPhoto(compose);
        compose.findViewById(R.id.imgfeedpost).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FoodSteps.takePhoto(compose);
        // No device position is stored yet, so the camera photo has no place of its own.
        compose.findViewById(R.id.getlocation).performClick();
        // Tapping getlocation only records a start for a result; the picker is built from that
        // recorded intent so its map can be inspected.
        AppCompatActivity picker = (AppCompatActivity) AppDriver.controller(
                shadowOf(compose).getNextStartedActivityForResult().intent).get();
        waitFor(() -> map(picker) != null, 10000);
        // The map's ready callback places the marker, if there is a point to place it at.
        shadowOf(Looper.getMainLooper()).idle();
        for (Marker m : map(picker).getMarkers()) {
            // A tolerance of 0.01 degrees catches any marker placed at the gallery photo's 41°
            // latitude.
            assertNotEquals(41.0, m.getPosition().latitude, 0.01);
        }
    }

    @Test
    public void aPostThatCannotBeSentStaysOnTheScreen() {
        FeedSteps.logIn(FeedSteps.unique("poster"));
        Activity compose = AppDriver.start(new Intent(app(), Feed_Post_Activity.class));
        // baseUrl is static and shared by every test, so it is saved here and restored in the
        // finally block even if the wait fails.
        String server = AppUrl.baseUrl;
        // The network is down: nothing answers.
        AppUrl.baseUrl = "http://localhost:1/";
        try {
            send(compose, "Not sent yet");
            // Waiting for either outcome lets a wrongly finished screen fail on the clear
            // assertion below rather than on a timeout.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null || compose.isFinishing(), 15000);
        } finally {
            AppUrl.baseUrl = server;
        }
        assertFalse(compose.isFinishing());
        assertEquals(app().getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        // The typed text must survive the failure so that the user can send it again.
        assertEquals("Not sent yet", ((EditText) compose.findViewById(R.id.edtwhatsnew)).getText().toString());
    }
}
