package com.telnevik.app.prayer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.prayertimes.PrayerTimesFragment;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertTrue;

/** Steps shared by the prayer tests: the device's zone, a signed-in user, the prayer times screen. */
final class PrayerSteps {

    private static int users;

    private PrayerSteps() {
    }

    /** Home in Kuala Lumpur. */
    static MainActivity home() {
        return StartTest.startToHome();
    }

    /** Home's prayer times card opens the prayer times screen, which shows today's times. */
    static PrayerTimesActivity prayerTimes(MainActivity main) {
        waitFor(() -> main.findViewById(R.id.prayertimeandmosque_layout) != null, 10000);
        main.findViewById(R.id.prayertimeandmosque_layout).performClick();
        Activity a = AppDriver.next(5000);
        assertTrue(a instanceof PrayerTimesActivity);
        TextView fajr = (TextView) a.findViewById(R.id.txt_prayer_time_fajar);
        waitFor(() -> fajr.getText().toString().matches("\\d\\d:\\d\\d"), 20000);
        return (PrayerTimesActivity) a;
    }

    /** The prayer times screen's row opens the mosques in reach, home and hotel, once its place is named. */
    static PrayerTimesFragment inReach(PrayerTimesActivity times) {
        times.findViewById(R.id.lay_mosques_in_reach).performClick();
        PrayerTimesFragment f = shown(times, PrayerTimesFragment.class);
        TextView place = (TextView) f.getView().findViewById(R.id.txtLocFormatedPT);
        waitFor(() -> place.getText().length() > 0, 20000);
        return f;
    }

    /** Registers a new account on the server and leaves the app signed in as the log in screen does. */
    static String signIn() throws Exception {
        // The server takes usernames of at most 15 characters.
        String name = "prayer" + System.nanoTime() % 10000000 + (users++);
        String body = "appID=1&User[fname]=Yusuf&User[lname]=Ali&User[email]=" + name + "%40mail.example"
                + "&User[username]=" + name + "&User[password]=secret12&User[passwordConfirm]=secret12";
        JSONObject jo = new JSONObject(post("api/register", body));
        app().getSharedPreferences("MyPrefsFile", 0).edit().putString("sessionid", jo.getString("sessionid"))
                .putString("userid", jo.getString("userid")).putString("username", name).commit();
        MainActivity.sessionId = jo.getString("sessionid");
        return jo.getString("sessionid");
    }

    /** A form POST to the server, as another client would send it; returns the reply. */
    static String post(String path, String body) throws Exception {
        return AppDriver.postForm(path, body);
    }

    static String get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        return new Scanner(con.getInputStream(), "ISO-8859-1").useDelimiter("\\A").next();
    }

    /** The fragment of the type shown in the activity's container, once resumed. */
    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
            return type.isInstance(f) && f.isResumed() && f.getView() != null;
        }, 10000);
        return type.cast(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product));
    }

    /** Types into the place search and picks the first row. */
    static void pickPlace(FragmentActivity a, String query) {
        Fragment search = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
        ((TextView) search.getView().findViewById(R.id.autoCompleteTextView1)).setText(query);
        ListView list = (ListView) search.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.txtSettingListTitle).performClick();
    }

    /**
     * The support FileProvider keeps its roots in a static cache, made from the first test's
     * storage dirs; each Robolectric test has new ones, so a test that shares files drops it.
     */
    static boolean hasText(View v, String text) {
        List<String> all = AppDriver.texts(v);
        for (String t : all) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
