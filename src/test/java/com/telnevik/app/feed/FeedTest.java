package com.telnevik.app.feed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Food_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Fragment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Mosque_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Video;
import com.telnevik.app.ui.notification.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.feed.FeedSteps.find;
import static com.telnevik.app.feed.FeedSteps.row;
import static com.telnevik.app.feed.FeedSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab: pages of posts, pull to refresh, the detail host of each type, the next-prayer card. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    static RecyclerView feedList(MainActivity main) {
        Feed_Fragment feed = FeedSteps.page(main, 1);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.feedlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 20000);
        return list;
    }

    /** Scrolls down page by page, as a user waits for each, until a row shows the text. */
    static void scrollUntil(RecyclerView list, String text) {
        long end = System.currentTimeMillis() + 60000;
        while (!rowTexts(list).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("never shown: " + text);
            }
            int n = list.getAdapter().getItemCount();
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollBy(0, 100000);
            try {
                waitFor(() -> list.getAdapter().getItemCount() != n, 3000);
            } catch (AssertionError e) {
                // the page asked for was one already shown
            }
        }
        pageLoaded(list);
    }

    /** Scrolls down to the bottom of the list and waits for the page it asks for. */
    static void scrollToBottom(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100000);
        pageLoaded(list);
    }

    /** The user waits until the page loader at the bottom is gone. */
    static void pageLoaded(RecyclerView list) {
        View screen = (View) list.getParent();
        while (screen.findViewById(R.id.rlFHProgress1) == null) {
            screen = (View) screen.getParent();
        }
        View loader = screen.findViewById(R.id.rlFHProgress1);
        waitFor(() -> loader.getVisibility() != View.VISIBLE, 10000);
    }

    @Test
    public void feedPagesRefreshOpensEachTypeAndSchedulesPrayerReminders() throws Exception {
        FeedSteps.logIn(FeedSteps.unique("feeder"));
        MainActivity main = FeedSteps.startToTab(1);
        RecyclerView list = feedList(main);

        // The first page: the card, then the ten newest posts; the card shows the next prayer.
        assertEquals(11, list.getAdapter().getItemCount());
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.txtpraye_time)).getText().toString()
                .matches("(Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha) \\d\\d:\\d\\d [AP]M"), 20000);
        // Its reminders are set with the alarm manager, one per prayer still to come.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a ->
                AlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())));

        // Scrolling to the end brings the next pages, down to the oldest: the dishes.
        scrollUntil(list, "Editor spotted Nasi Kandar");
        List<String> all = rowTexts(list);
        assertTrue(all.contains("Editor visited Petronas Twin Towers") && all.contains("Editor shared a video"));

        // Someone eats at a restaurant; pulling to refresh shows it at the top.
        String[] other = FeedSteps.account(FeedSteps.unique("eater"));
        FeedSteps.post("guideapi/postfeed", "sessionid", other[0], "type", "7", "reference_id", "1",
                "reference_name", "Nasi Kandar Pelita", "description", "Best curry in town");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) FeedSteps.page(main, 1).getView().findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() > 1
                && texts(row(list, 1)).contains("Best curry in town"), 20000);

        // Each type opens its detail host with the place's id.
        Object[][] types = {{" ate at ", Feed_Restro_Detail.class}, {" prayed at ", Feed_Mosque_Detail.class},
                {" shared a video", Feed_Video.class}, {" visited ", Feed_Attrac_Detail.class}, {" spotted ", Feed_Food_Detail.class}};
        scrollUntil(list, "Editor spotted Nasi Kandar");
        for (Object[] t : types) {
            row(list, find(list, (String) t[0])).findViewById(R.id.feedimg).performClick();
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals(((Class<?>) t[1]).getName(), opened.getComponent().getClassName());
            if (t[1] == Feed_Video.class) {
                assertTrue(opened.getStringExtra("videourl").contains("youtube.com/embed/"));
            } else {
                assertTrue(opened.getStringExtra("referenceid").length() > 0);
            }
        }
    }

    /** The user leaves the feed and comes back: scrolling on adds the next page to those already shown. */
    @Test
    public void theFeedKeepsItsScrolledPagesWhenTheUserComesBack() {
        ActivityController<Activity> home = StartTest.homeScreen();
        RecyclerView list = feedList(FeedSteps.toTab((MainActivity) home.get(), 1));
        scrollUntil(list, "Editor spotted Nasi Kandar");
        int shown = list.getAdapter().getItemCount();

        // Another screen covers the home screen, then the user comes back and scrolls to the end.
        home.pause().stop();
        home.restart().start().resume();
        scrollToBottom(list);
        assertEquals(shown, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list).contains("Editor spotted Nasi Kandar"));
    }

    /** Back on the feed after a post, the user sees it on top of a fresh first page. */
    @Test
    public void aNewPostIsOnTopOfAFreshFeedWhenTheUserComesBack() {
        String[] me = FeedSteps.logIn(FeedSteps.unique("poster"));
        ActivityController<Activity> home = StartTest.homeScreen();
        RecyclerView list = feedList(FeedSteps.toTab((MainActivity) home.get(), 1));
        scrollUntil(list, "Editor spotted Nasi Kandar");

        // The user posts from the posting screen, which marks the feed for a reload, and comes back.
        home.pause().stop();
        FeedSteps.post("guideapi/postfeed", "sessionid", me[0], "type", "7", "reference_id", "1",
                "reference_name", "Nasi Kandar Pelita", "description", "Fresh roti canai");
        app().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit().putBoolean("postupdate", true).commit();
        home.restart().start().resume();
        waitFor(() -> list.getAdapter().getItemCount() > 1 && texts(row(list, 1)).contains("Fresh roti canai"), 20000);
        // The card and the first page of ten, each post once.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
