package com.telnevik.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.SplashActivity;
import com.telnevik.app.ui.fragments.LanguageDialog;
import com.telnevik.app.utils.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash, first-run language, cached airports and static data, home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Kuala Lumpur, where the seed data has mosques, restaurants and attractions. */
    public static void placeDeviceInKualaLumpur() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.1390);
        here.setLongitude(101.6869);
        here.setTime(System.currentTimeMillis());
        // The user lets the app use the location when Android asks.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    /** Starts the app as a new user does and returns the home screen once its cards are filled. */
    public static MainActivity startToHome() {
        return (MainActivity) homeScreen().get();
    }

    /** As startToHome, keeping the home screen's lifecycle in hand (to leave it and come back). */
    public static ActivityController<Activity> homeScreen() {
        AppDriver.startBackend();
        placeDeviceInKualaLumpur();
        AppCompatActivity splash = (AppCompatActivity) AppDriver.launch();
        assertTrue(splash instanceof SplashActivity);

        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("fullimage") != null, 10000);
        LanguageDialog dialog = (LanguageDialog) splash.getSupportFragmentManager().findFragmentByTag("fullimage");
        dialog.getView().findViewById(R.id.ll1).performClick();
        dialog.getView().findViewById(R.id.button1).performClick();

        ActivityController<Activity> main = AppDriver.nextController(20000);
        assertTrue(main.get() instanceof MainActivity);
        return main;
    }

    @Before
    public void setUp() {
        AppDriver.startBackend();
    }

    @Test
    public void startsToHomeWithServerDataAndEachTabOpens() {
        MainActivity main = startToHome();

        // The splash stored the airports and the static data that the server sent.
        DBHelper db = DBHelper.getInstance(main);
        assertTrue(db.getAirport().contains("KUL"));
        assertEquals(1, app().getSharedPreferences("MyPrefsFile", 0).getInt("ftimeapp", 0));

        // Home: the prayer cards come from the server's computed times for here.
        waitFor(() -> texts(main).stream().anyMatch(t -> t.matches("Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha")), 20000);

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        String[] names = {"NewHomeFragment", "Feed_Fragment", "Near_Map", "MoreFrag"};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(names[i], shown.getClass().getSimpleName());
            waitFor(() -> shown.isResumed() && shown.getView() != null && shown.getView().isShown(), 10000);
        }
    }
}
