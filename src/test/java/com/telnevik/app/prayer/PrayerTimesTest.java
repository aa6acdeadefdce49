/*
 * Drives the prayer-times screen end to end under Robolectric, opening it from home through
 * PrayerSteps (or by an intent carrying coordinates) and waiting with AppDriver.waitFor while
 * times load asynchronously. Shown times are turned into minutes since midnight by minutes() and
 * checked against loose bounds, and date labels are compared with day(n), so both helpers must
 * match the screen's own formats. Paging, the round trip through the nearby-mosque list, going
 * offline, picking a place, the timetable PDF download and the home slider are each covered by
 * separate tests that share only the Device rule.
 */
package com.telnevik.app.prayer;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.adapter.NewHomePageADpters.HomePrayerSlider;
import com.telnevik.app.model.HomeScreenModel.HomeScreenMessage;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.prayertimes.FindNearMosq;
import com.telnevik.app.ui.fragments.prayertimes.NewPrayerTimesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prayer times for here and for a chosen place, the week's paging, and the timetable PDF. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final Device device = new Device();

    /**
     * Builds the date label expected for today plus the given number of days, in the default
     * locale and zone; day(0) is today and day(6) is the seventh day of the week the screen pages
     * through.
     */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so a week that crosses a new month still
        // gives consecutive labels.
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat("dd MMM yyyy, EEEE").format(c.getTime());
    }

    /**
     * Parses "HH:mm" into minutes since midnight, e.g. "19:15" gives 19*60+15 = 1155; text without
     * a colon or with non-digits throws rather than returning a value.
     */
    private static int minutes(TextView t) {
        String[] hm = t.getText().toString().split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    @Test
    public void timesForHereMarkTheCurrentPrayerAndPageThroughTheWeek() {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        NewPrayerTimesFragment f = PrayerSteps.shown(a, NewPrayerTimesFragment.class);

        // Kuala Lumpur's day, in the device's zone: Fajr near 6, Maghrib near 19:15.
        assertEquals(day(0), ((TextView) a.findViewById(R.id.txt_formatted_date)).getText().toString());
        int fajr = minutes((TextView) a.findViewById(R.id.txt_prayer_time_fajar));
        int maghrib = minutes((TextView) a.findViewById(R.id.txt_prayer_time_maghrib));
        // Fajr must fall strictly between 330 and 390 minutes, Maghrib strictly between 1125 and
        // 1185.
        assertTrue(fajr > 5 * 60 + 30 && fajr < 6 * 60 + 30);
        assertTrue(maghrib > 18 * 60 + 45 && maghrib < 19 * 60 + 45);

        // The prayer that home showed as current is marked.
        String[] names = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
        // Indexed in step with names, so names[i] and rows[i] refer to the same prayer.
        int[] rows = {R.id.txt_prayer_time_fajar, R.id.txt_prayer_time_sunrise, R.id.txt_prayer_time_dhur,
                R.id.txt_prayer_time_asr, R.id.txt_prayer_time_maghrib, R.id.txt_prayer_time_isha};
        // Resolved to a colour int so it can be compared directly with each row's current text
        // colour.
        int marked = ContextCompat.getColor(a, R.color.current_prayercolor);
        // The assertion message is the fragment's current prayer, so a failure shows the
        // unexpected value.
        assertTrue(f.currentprayer, java.util.Arrays.asList(names).contains(f.currentprayer));
        for (int i = 0; i < names.length; i++) {
            int color = ((TextView) a.findViewById(rows[i])).getCurrentTextColor();
            // A row must carry the marked colour exactly when its name equals the current prayer
            // ignoring case, so one row is marked and the other five are not.
            assertEquals(names[i], names[i].equalsIgnoreCase(f.currentprayer), color == marked);
        }

        // Seven days: next up to the last day, which hides the next arrow, then back one.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.img_prev).getVisibility());
        // Six clicks from today walk day(1) through day(6), checking each label on the way.
        for (int i = 1; i <= 6; i++) {
            a.findViewById(R.id.img_next).performClick();
            assertEquals(day(i), ((TextView) a.findViewById(R.id.txt_formatted_date)).getText().toString());
        }
        // On the seventh day the next arrow is gone, and one click back shows day(5).
        assertEquals(android.view.View.GONE, a.findViewById(R.id.img_next).getVisibility());
        a.findViewById(R.id.img_prev).performClick();
        assertEquals(day(5), ((TextView) a.findViewById(R.id.txt_formatted_date)).getText().toString());
    }

    @Test
    public void backFromTheNearbyListTheArrowsPageFromTheDayShown() {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        a.findViewById(R.id.img_next).performClick();
        a.findViewById(R.id.img_next).performClick();
        assertEquals(day(2), ((TextView) a.findViewById(R.id.txt_formatted_date)).getText().toString());

        // The screen was two days ahead; after the nearby list and back it must show today again,
        // and the next arrow must then step from today to day(1), not to day(3).
        a.findViewById(R.id.lay_findmosque).performClick();
        PrayerSteps.shown(a, FindNearMosq.class).getView().findViewById(R.id.img_bck).performClick();
        PrayerSteps.shown(a, NewPrayerTimesFragment.class);
        TextView date = (TextView) a.findViewById(R.id.txt_formatted_date);
        // The reset follows a reload, so the label is polled for up to 20 seconds rather than read
        // once.
        waitFor(() -> day(0).equals(date.getText().toString()), 20000);
        a.findViewById(R.id.img_next).performClick();
        assertEquals(day(1), date.getText().toString());
    }

    @Test
    public void offlineTheTimesComeBackWithoutTheLoadingCover() {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        // No active network from here on, so the return from the nearby list loads without
        // connectivity.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        a.findViewById(R.id.lay_findmosque).performClick();
        PrayerSteps.shown(a, FindNearMosq.class).getView().findViewById(R.id.img_bck).performClick();
        PrayerSteps.shown(a, NewPrayerTimesFragment.class);
        // Offline, the loading cover must not be left showing over the times.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rlFHProgressGuide).getVisibility());
    }

    @Test
    public void aChosenPlaceShowsItsOwnTimes() {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        // Kept so the wait below can tell the chosen place's value apart from the local one still
        // on screen.
        String here = ((TextView) a.findViewById(R.id.txt_prayer_time_maghrib)).getText().toString();

        a.findViewById(R.id.parent_lay1).performClick();
        // The search fragment is placed in fragment_container_product; the place can only be
        // picked once it is there.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product)
                instanceof SearchLoationFrag, 5000);
        PrayerSteps.pickPlace(a, "Istanbul");

        // Back on the times, now Istanbul's: sunset in its own zone (UTC+3), near 17:37 in December.
        PrayerSteps.shown(a, NewPrayerTimesFragment.class);
        TextView maghrib = (TextView) a.findViewById(R.id.txt_prayer_time_maghrib);
        // Waits until the field holds a full "HH:mm" value that differs from the local Maghrib, so
        // the old or a placeholder text is never parsed.
        waitFor(() -> maghrib.getText().toString().matches("\\d\\d:\\d\\d") && !maghrib.getText().toString().equals(here), 20000);
        int m = minutes(maghrib);
        // Accepts 1020 < m < 1080, i.e. any time in the 17:00 hour.
        assertTrue(maghrib.getText().toString(), m > 17 * 60 && m < 18 * 60);
    }

    @Test
    public void aPlaceSentByTheNearbyListShowsItsTimes() {
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        // As the nearby list's prayer row opens the screen for the place it shows: Dubai.
        SearchLoationFrag.latitude = "";
        SearchLoationFrag.longitude = "";
        Intent i = new Intent(app(), PrayerTimesActivity.class);
        // Coordinates travel as strings, with flag 1 marking the call as coming from the nearby
        // list.
        i.putExtra("lat", "25.2048");
        i.putExtra("lon", "55.2708");
        i.putExtra("flag", 1);
        PrayerTimesActivity a = (PrayerTimesActivity) AppDriver.start(i);
        TextView maghrib = (TextView) a.findViewById(R.id.txt_prayer_time_maghrib);
        waitFor(() -> maghrib.getText().toString().matches("\\d\\d:\\d\\d"), 20000);
        // Sunset in Dubai's own zone (UTC+4), near 17:35 in December.
        int m = minutes(maghrib);
        assertTrue(maghrib.getText().toString(), m > 17 * 60 && m < 18 * 60);
    }

    @Test
    public void timetablePdfIsDownloadedAndOpened() throws Exception {
        AppDriver.freshFileProvider();
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        // A PDF viewer is installed.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.View");
        // Registers an activity for ACTION_VIEW on application/pdf in the default category, so the
        // app's view intent resolves to a handler.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        a.findViewById(R.id.txt_downloadprayertime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_2)).performClick();
        dialog.findViewById(R.id.txt_pdf_downlod_for_prayertime).performClick();

        // The server's 30-day timetable is handed to the download manager.
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // Polls until exactly one download request has been queued.
        waitFor(() -> sdm.getRequestCount() == 1, 20000);
        // The query returns every queued download; with one queued, its first row's id is the
        // timetable's.
        android.database.Cursor all = dm.query(new DownloadManager.Query());
        all.moveToFirst();
        long id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
        all.close();
        DownloadManager.Request request = sdm.getRequest(id);
        // The shadow exposes the request's URI and destination and lets the test set its status.
        ShadowDownloadManager.ShadowRequest sr = Shadow.extract(request);
        String url = sr.getUri().toString();
        assertTrue(url, url.endsWith(".pdf"));
        // Fetches the same URL the app queued, so the body checked is what the download manager
        // would receive.
        String body = PrayerSteps.get(url);
        assertTrue(body.startsWith("%PDF"));
        // The timetable must contain today's date as dd-MM-yyyy in US digits.
        assertTrue(body.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime())));
        // Splitting on each "dd-MM-yyyy " date gives one more piece than there are dates, so two
        // dates give three pieces and subtracting one counts rows.
        int rows = body.split("\\d\\d-\\d\\d-\\d{4} ").length - 1;
        assertEquals(30, rows);

        // The download lands where it was asked to, then completes: the app opens it.
        File file = new File(sr.getDestination().getPath());
        // The destination folder may not exist in the test filesystem, and Files.write would fail
        // without it.
        file.getParentFile().mkdirs();
        // ISO-8859-1 turns each char from 0 to 255 into one byte, so binary PDF content held in
        // the string is not expanded as UTF-8 would expand it.
        Files.write(file.toPath(), body.getBytes(StandardCharsets.ISO_8859_1));
        // Marked successful before the broadcast, so when the app looks up this id the download
        // reports as done.
        sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // A one-element array lets the lambda store the intent it found.
        final Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = shadowOf(app()).getNextStartedActivity()) != null, 5000);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        // The file must be handed over as a content URI from the app's provider with read
        // permission granted, not as a file path.
        assertEquals("content", open[0].getData().getScheme());
        assertEquals("com.telnevik.app.provider", open[0].getData().getAuthority());
        assertTrue(open[0].getData().getPath().endsWith(file.getName()));
        assertTrue((open[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aPageOfThePrayerSliderShowsItsTimeAndOpensTheTimes() {
        MainActivity main = PrayerSteps.home();
        // Gson builds the slider's item directly, with the time given as weekday plus clock.
        HomeScreenMessage fajr = new Gson().fromJson(
                "{\"name\":\"Fajr\",\"time\":\"Fri 05:42\",\"placeholder\":\"Next\"}", HomeScreenMessage.class);
        // One message, an empty second list and zero for both ints, so only page 0 exists.
        HomePrayerSlider slider = new HomePrayerSlider(main, Collections.singletonList(fajr), new ArrayList<>(), 0, 0);
        // Page 0 is inflated into a throwaway parent, as a ViewPager would do.
        View page = slider.instantiateItem(new FrameLayout(main), 0);
        // The page shows only the clock part of "Fri 05:42".
        assertEquals("05:42", ((TextView) page.findViewById(R.id.metal_text)).getText().toString());

        page.findViewById(R.id.root_layout).performClick();
        assertTrue(AppDriver.next(5000) instanceof PrayerTimesActivity);
    }
}
