package com.telnevik.app;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.telnevik.app.ui.fragments.LanguageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.telnevik.app.AppDriver.shot;
import static com.telnevik.app.AppDriver.tap;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;

/** The ways in from the start, by touch, on a phone of 360 by 740 dp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void walkFromTheStart() {
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        AppCompatActivity splash = (AppCompatActivity) AppDriver.launch();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("fullimage") != null, 10000);
        LanguageDialog dialog = (LanguageDialog) splash.getSupportFragmentManager().findFragmentByTag("fullimage");
        shot("language", dialog.getView());
        tap(dialog.getView().findViewById(R.id.ll1));
        tap(dialog.getView().findViewById(R.id.button1));

        Activity main = AppDriver.next(20000);
        waitFor(() -> texts(main).stream().anyMatch(t -> t.matches("Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha")), 20000);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 0; i < 4; i++) {
            tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            waitFor(() -> page.isResumed() && page.getView() != null, 10000);
            shot("tab" + i, main.getWindow().getDecorView());
        }
    }
}
