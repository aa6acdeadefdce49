package com.telnevik.app;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.telnevik.app.account.Account;
import com.telnevik.app.citypass.CityPassDetail;
import com.telnevik.app.ui.activities.MosqueDeatil_Activity;
import com.telnevik.app.ui.fragments.LanguageDialog;
import com.telnevik.app.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.telnevik.app.AppDriver.shot;
import static com.telnevik.app.AppDriver.tap;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ways in from the start, by touch only, on a phone of 360 by 740 dp: each tap fails on a
 * control that is 0 px, off the window or covered. Each screen's picture goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void walkFromTheStart() {
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        Account.signed();
        AppCompatActivity splash = (AppCompatActivity) AppDriver.launch();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("fullimage") != null, 10000);
        View language = ((LanguageDialog) splash.getSupportFragmentManager().findFragmentByTag("fullimage")).getView();
        shot("language", language);
        tap(language.findViewById(R.id.ll1));
        tap(language.findViewById(R.id.button1));

        Activity main = AppDriver.next(20000);
        waitFor(() -> texts(main).stream().anyMatch(t -> t.matches("Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha")), 20000);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 3; i >= 0; i--) {
            tab(main, i);
            shot("tab" + i, pager);
        }

        // Home: prayer times, the mosques near, a mosque.
        tap(page(main, 0).findViewById(R.id.prayertimeandmosque_layout));
        FragmentActivity times = (FragmentActivity) AppDriver.next(10000);
        View timesView = shown(times).getView();
        // The screen is covered while it loads the times.
        waitFor(() -> timesView.findViewById(R.id.rlFHProgressGuide).getVisibility() != View.VISIBLE, 10000);
        shot("prayer-times", timesView);
        tap(timesView.findViewById(R.id.lay_findmosque));
        tap(firstRow(shown(times).getView().findViewById(R.id.list_recycler), "mosques").findViewById(R.id.parent_lay));
        Activity mosque = AppDriver.next(10000);
        assertTrue(mosque instanceof MosqueDeatil_Activity);
        shot("mosque", shown((FragmentActivity) mosque).getView());

        // Home: the halal restaurants, a dish.
        tap(page(main, 0).findViewById(R.id.food_layout));
        Activity food = AppDriver.next(10000);
        tap(firstRow(food.findViewById(R.id.list), "food").findViewById(R.id.txtFGTitle));

        // Feed: the global search.
        tab(main, 1);
        tap(page(main, 1).findViewById(R.id.search_imageView));

        // More: sign-in for a guest, then the dining passes, a pass and its cart.
        tab(main, 3);
        tap(page(main, 3).findViewById(R.id.payer_analytics_layout));
        Activity login = AppDriver.next(10000);
        assertTrue(login instanceof LoginActivity);
        shot("sign-in", shown((FragmentActivity) login).getView());
        tap(page(main, 3).findViewById(R.id.city_pass_layout));
        FragmentActivity dining = (FragmentActivity) AppDriver.next(10000);
        tap(firstRow(dining.findViewById(R.id.list), "passes").findViewById(R.id.thumbnail));
        waitFor(() -> shown(dining) instanceof CityPassDetail, 10000);
        View pass = shown(dining).getView();
        shot("pass", pass);
        tap(pass.findViewById(R.id.enquireNowBtnHP));
    }

    /** Touches the tab and lets the pager come to its page. */
    private static void tab(Activity main, int i) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(i, pager.getCurrentItem());
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        waitFor(() -> page.isResumed() && page.getView() != null && pager.getScrollX() == i * pager.getWidth(), 10000);
    }

    private static View page(Activity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The list's first row once the list shows rows; the list's screen is pictured under the name. */
    private static View firstRow(View list, String name) {
        waitFor(() -> ((ViewGroup) list).getChildCount() > 0, 20000);
        shot(name, list);
        return ((ViewGroup) list).getChildAt(0);
    }

    /** The screen's fragment, once it is up. */
    private static Fragment shown(FragmentActivity a) {
        waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
            return f != null && f.isResumed() && f.getView() != null;
        }, 10000);
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
    }
}
