/*
 * Walks the app from its launcher start to the home tabs and prints each screen's visible text. It
 * starts the backend and places the device before launching. It then waits for the language dialog
 * under the tag "fullimage", clicks two of its views and takes the next activity as the home
 * screen. Once a prayer name shows, it selects four tabs in turn, pausing on each, and finally
 * pictures the home window.
 */
package com.telnevik.app;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.ui.fragments.LanguageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;

/**
 * The README's start: brings up the server replacement, launches the app from its launcher
 * intent, follows it to the home screen and its tabs, prints each screen's visible text and
 * writes a PNG of the last one to target/app-start.png. Run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        AppCompatActivity splash = (AppCompatActivity) AppDriver.launch();
        print("SplashActivity", texts(splash));

        // The dialog appears some time after launch, so the test polls for up to 10 s before
        // looking it up.
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("fullimage") != null, 10000);
        LanguageDialog dialog = (LanguageDialog) splash.getSupportFragmentManager().findFragmentByTag("fullimage");
        print("LanguageDialog", texts(dialog.getView()));
        dialog.getView().findViewById(R.id.ll1).performClick();
        dialog.getView().findViewById(R.id.button1).performClick();

        // The activity started after the dialog is closed is taken as the home screen, waiting up
        // to 20 s.
        Activity main = AppDriver.next(20000);
        // matches() needs the whole text to equal a prayer name, so a text such as "Fajr 05:50"
        // would not end the wait.
        waitFor(() -> texts(main).stream().anyMatch(t -> t.matches("Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha")), 20000);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        String[] names = {"Home", "Feed", "Nearby", "More"};
        for (int i = 0; i < names.length; i++) {
            tabs.getTabAt(i).select();
            // The condition turns true only after 3000 ms, inside the 5000 ms limit, so this is a
            // fixed pause that lets each tab load.
            long until = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > until, 5000);
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            print("MainActivity, tab " + names[i], texts(page.getView()));
        }

        File png = new File(System.getProperty("user.dir"), "target/app-start.png");
        AppDriver.shot(png, main.getWindow().getDecorView());
        System.out.println("Last screen written to " + png);
    }

    /**
     * Prints a "== screen" heading, then each text indented by three spaces.
     */
    private static void print(String screen, List<String> texts) {
        System.out.println("== " + screen);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }
}
