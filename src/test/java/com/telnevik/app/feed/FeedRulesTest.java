/*
 * Two Robolectric checks on the feed's guards, each driving real screens against the test backend.
 * A guest who taps like or comment on a feed row is sent to the login screen. The compose screen,
 * opened with a normalshare extra, refuses to send a post with no text and no photo and stays open
 * behind a dialog.
 */
package com.telnevik.app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Posting_Timeline;
import com.telnevik.app.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.feed.FeedSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the feed's jobs rest on: a guest is sent to log in, an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Test
    public void aGuestIsSentToLogInToLikeOrComment() {
        AppDriver.startBackend();
        // Set before the home screen starts, since FeedSteps.logIn fills this same static field
        // with a real session.
        MainActivity.sessionId = "";
        MainActivity main = FeedSteps.startToTab(1);
        RecyclerView list = FeedTest.feedList(main);
        // Position 0 of the feed list is the prayer card, so 1 is the first post.
        row(list, 1).findViewById(R.id.feedlike).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).findViewById(R.id.feedcommentlisting).performClick();
        // getNextStartedActivity removes the intent it returns, so this check sees only the
        // comment tap's intent, not the like tap's again.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostWithNeitherTextNorPhotoIsRefused() {
        FeedSteps.logIn(FeedSteps.unique("quiet"));
        AppDriver.startBackend();

        // Neither text nor photo: asked to add something, nothing is sent.
        Activity compose = AppDriver.start(new Intent(app(), Posting_Timeline.class).putExtra("normalshare", 1));
        compose.findViewById(R.id.title_side).performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please add something", shadowOf(asked).getTitle().toString());
        assertFalse(compose.isFinishing());
    }
}
