/*
 * Tests the downloadable guide screen: the grid of three guides, a download by a signed-in user,
 * the block on signed-out users, and the offline view. The download test plays the part of
 * Android's download service itself. It finds the one queued request, fetches the file from the
 * request's URL and writes it to the request's destination, then marks the request successful and
 * sends the completion broadcast with its id. The app should then fire a VIEW Intent at a
 * FileProvider URI, which a faked PDF viewer can resolve, and report the download to the server.
 * The offline test writes a guide file into the downloads folder, removes the active network and
 * reopens the screen, which should list only that guide.
 */
package com.telnevik.app.content;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.DownloadGuideActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.backend.ContentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloadable visitor guides: the list, a download reported, fetched and opened, the downloaded tab. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** The device has an app that shows PDFs. */
    private static void pdfViewerInstalled() {
        // A made-up activity that is never launched; it is only there to give the package manager
        // something that answers a PDF VIEW Intent.
        ComponentName viewer = new ComponentName("com.example.pdfviewer", "com.example.pdfviewer.ViewActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception for a malformed MIME type; with this fixed
            // type it is not expected to happen, so it is rethrown as a test failure.
            pdf.addDataType("application/pdf");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // The activity has to be registered before an intent filter can be attached to it.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
    }

    private static RecyclerView grid(Activity guides) {
        return (RecyclerView) guides.findViewById(R.id.recycler_view);
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.guidename)).getText().toString();
    }

    private static Activity openGuides() {
        MainActivity main = ContentSteps.home();
        Activity guides = ContentSteps.openFromMore(main, R.id.download_guide_layout);
        assertTrue(guides instanceof DownloadGuideActivity);
        // The adapter may not exist until the list has loaded, so the null check comes first;
        // three guides and a bound first row mean the grid is ready.
        waitFor(() -> grid(guides).getAdapter() != null && grid(guides).getAdapter().getItemCount() == 3
                && grid(guides).findViewHolderForAdapterPosition(0) != null, 15000);
        return guides;
    }

    /** Plays Android's download service: fetches the file of the one request and reports it done. */
    private static void downloadServiceFinishes() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request is expected, so the first id that maps to a request is that
        // request.
        assertEquals(1, downloads.getRequestCount());
        long id = 0;
        // Request ids are not known ahead of time, so ids from 0 up are tried until one maps to a
        // request, stopping at 100.
        while (downloads.getRequest(id) == null && id < 100) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The file is fetched from the URL given to the download request, and ContentSteps.read
        // closes the stream once it has read the bytes.
        byte[] pdf = ContentSteps.read(new URL(request.getUri().toString()).openStream());
        File file = new File(request.getDestination().getPath());
        // The destination folder may not exist yet, so it is created before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pdf);
        // The request is marked successful before the broadcast, so the app finds the status
        // already set when it reacts to the broadcast.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the same id that was found above, so it refers to the one request
        // that was queued.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    @Test
    public void aSignedInTapReportsDownloadsAndOpensTheGuideThenTheDownloadedTabListsIt() throws Exception {
        // The name is made different on each run by taking the nanosecond clock modulo 100000, so
        // the sign-up does not clash with a user left by an earlier run.
        ContentSteps.signedUp("guide" + System.nanoTime() % 100000);
        AppDriver.freshFileProvider();
        pdfViewerInstalled();
        // The server's download count for guide "1" before the tap, so the check below looks for
        // exactly one more.
        int reported = ContentApi.downloadsOf("1");
        Activity guides = openGuides();
        RecyclerView grid = grid(guides);
        assertEquals("Kuala Lumpur visitor guide", name(grid, 0));
        // The guide list is also stored in the app's database, which the offline test relies on.
        assertTrue(DBHelper.getInstance(guides).getDownloadGuide().contains("Istanbul visitor guide"));

        // Row 0, the Kuala Lumpur guide, is saved as guide-1.pdf.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtdownloadguide).performClick();
        downloadServiceFinishes();
        final Intent[] open = new Intent[1];
        // A lambda can only capture effectively final variables, so a one-element array carries
        // the started Intent out of it.
        waitFor(() -> (open[0] = shadowOf(app()).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        // The PDF is opened through a content URI from the app's file provider rather than as a
        // plain file path.
        assertEquals("com.telnevik.app.provider", open[0].getData().getAuthority());
        assertTrue(open[0].getData().getPath().endsWith("/guide-1.pdf"));
        File pdf = new File(app().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "guide-1.pdf");
        // ISO-8859-1 turns each byte into one char, so the first four chars are the file's first
        // four bytes, the PDF signature "%PDF".
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
        // The server counts the download apart from the file transfer, so its count is waited for
        // separately.
        waitFor(() -> ContentApi.downloadsOf("1") == reported + 1, 10000);

        guides.findViewById(R.id.txtFHLatestGuide).performClick();
        // The downloaded tab lists only guides already on the device: one after this download.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null, 5000);
        assertEquals("Kuala Lumpur visitor guide", name(grid, 0));
    }

    @Test
    public void aSignedOutTapAsksToLogInAndDownloadsNothing() {
        pdfViewerInstalled();
        Activity guides = openGuides();
        // Row 1 is tapped while no session is stored, since this test never signs up.
        grid(guides).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtdownloadguide).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // No download is queued for a signed-out tap.
        assertEquals(0, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void offlineTheCachedListOpensOnTheDownloadedTabWithOnlyTheGuidesOnTheDevice() throws Exception {
        // Opening the screen once online fills the stored guide list; finishing it lets it be
        // opened fresh below.
        Activity guides = openGuides();
        guides.finish();
        // The Istanbul guide was downloaded before; then the device goes offline and the screen opens again.
        File downloaded = new File(app().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "guide-2.pdf");
        // A file named guide-2.pdf in the downloads folder makes the Istanbul guide count as
        // already on the device.
        Files.write(downloaded.toPath(), "%PDF-1.4".getBytes("ISO-8859-1"));
        // With no active network the device reads as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity again = com.telnevik.app.AppDriver.start(new Intent(app(), DownloadGuideActivity.class));
        RecyclerView grid = grid(again);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 5000);
        // Of the three stored guides, only the one whose file exists is listed.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Istanbul visitor guide", name(grid, 0));
    }
}
