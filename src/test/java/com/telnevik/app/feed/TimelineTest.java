package com.telnevik.app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.citypass.Vender_Timeline;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.User_TimeLine_Fragment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_User_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_User_TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.feed.FeedSteps.find;
import static com.telnevik.app.feed.FeedSteps.post;
import static com.telnevik.app.feed.FeedSteps.row;
import static com.telnevik.app.feed.FeedSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Timelines: my own from the feed's avatar (like, delete), another user's from their post. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    static RecyclerView timeline(Activity host, Class<? extends Fragment> type) {
        waitFor(() -> type.isInstance(((AppCompatActivity) host).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_product)), 10000);
        Fragment f = ((AppCompatActivity) host).getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
        waitFor(() -> f.getView() != null, 10000);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.feedlist);
        try {
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 10000);
        } catch (AssertionError e) {
            // Its page loads can overtake one another and leave it empty; pulling down loads it again.
            FeedSteps.pullToRefresh((android.support.v4.widget.SwipeRefreshLayout) f.getView().findViewById(R.id.swipeRefreshLayout));
            waitFor(() -> list.getAdapter().getItemCount() > 1, 20000);
        }
        return list;
    }

    @Test
    public void myTimelineWithLikeAndDeleteAndAnotherUsersTimeline() throws Exception {
        String[] me = FeedSteps.logIn(FeedSteps.unique("traveller"));
        String first = post("guideapi/postfeed", "sessionid", me[0], "description", "Day one in KL").getString("post_id");
        String second = post("guideapi/postfeed", "sessionid", me[0], "description", "Day two in KL").getString("post_id");
        String third = post("guideapi/postfeed", "sessionid", me[0], "description", "Day three in KL").getString("post_id");
        String otherName = FeedSteps.unique("guide");
        String[] other = FeedSteps.account(otherName);
        post("guideapi/postfeed", "sessionid", other[0], "description", "Hello from Istanbul");
        MainActivity main = FeedSteps.startToTab(1);
        RecyclerView feed = FeedTest.feedList(main);

        // My avatar on the feed opens my timeline: only my posts.
        FeedSteps.page(main, 1).getView().findViewById(R.id.imageView).performClick();
        Activity mine = AppDriver.next(5000);
        assertTrue(mine instanceof Vender_Timeline);
        RecyclerView list = timeline(mine, User_TimeLine_Fragment.class);
        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.contains("Day one in KL") && texts.contains("Day two in KL"));
        assertFalse(texts.contains("Hello from Istanbul"));

        // Like the first, delete the second.
        row(list, find(list, "Day one in KL")).findViewById(R.id.feedlike).performClick();
        waitFor(() -> {
            try {
                return PostActionsTest.detail(me[0], first).getJSONObject("message").getInt("is_liked") == 1;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        // The fragment loads page 1 in onCreateView and again in onResume; when the second answer
        // comes after a short list has asked for page 2, it is appended, so a row may stand twice.
        int shown = Collections.frequency(rowTexts(list), "Day two in KL");
        row(list, find(list, "Day two in KL")).findViewById(R.id.feeddeletelisting).performClick();
        FeedSteps.popupItem("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Collections.frequency(rowTexts(list), "Day two in KL") == shown - 1, 10000);
        assertEquals(0, PostActionsTest.detail(me[0], second).getInt("result"));

        // The other user's avatar on their post opens their timeline.
        row(feed, find(feed, "Hello from Istanbul")).findViewById(R.id.userimg).performClick();
        Activity theirs = AppDriver.next(5000);
        assertTrue(theirs instanceof Feed_User_Detail);
        List<String> their = rowTexts(timeline(theirs, Feed_User_TimeLine.class));
        assertTrue(their.toString(), their.contains("Hello from Istanbul"));
        assertFalse(their.contains("Day one in KL"));
        assertFalse(their.contains("Options"));

        // My avatar on my own post opens my timeline there: of my two posts left, deleting the upper one deletes just that one.
        row(feed, find(feed, "Day one in KL")).findViewById(R.id.userimg).performClick();
        RecyclerView own = timeline(AppDriver.next(5000), Feed_User_TimeLine.class);
        // Both rows are on screen, the upper one bound first.
        View upper = row(own, 1);
        boolean oneOnTop = AppDriver.texts(upper).contains("Day one in KL");
        assertTrue(AppDriver.texts(row(own, 2)).contains(oneOnTop ? "Day three in KL" : "Day one in KL"));
        upper.findViewById(R.id.feeddelete).performClick();
        FeedSteps.popupItem("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> own.getAdapter().getItemCount() == 2, 10000);
        assertEquals(0, PostActionsTest.detail(me[0], oneOnTop ? first : third).getInt("result"));
        assertEquals(1, PostActionsTest.detail(me[0], oneOnTop ? third : first).getInt("result"));
    }
}
