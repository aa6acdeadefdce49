/*
 * Checks the notification list screen against the server's record of my notifications, and the
 * push path through the messaging and token services. notes fetches my notifications, unread
 * counts those whose read_status is "0", and tap clicks a row then polls unread until the server
 * has marked it read, returning the activity the click started. Server state is built by another
 * account acting on my post and sending me a friend request before the list opens. The push test
 * calls the messaging services directly under Robolectric and inspects the shadow
 * NotificationManager and the MyPrefsFile preferences.
 */
package com.telnevik.app.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telnevik.app.AppDriver;
import com.telnevik.app.ui.activities.PostDetailActivity;
import com.telnevik.app.R;
import com.telnevik.app.feed.FeedSteps;
import com.telnevik.app.sns.FireMsgService;
import com.telnevik.app.sns.MyFirebaseInstanceIDService;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity;
import com.telnevik.app.ui.notification.NotificationActivity;
import com.telnevik.app.ui.prayer_analytics.InvitationFriendListingActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.feed.FeedSteps.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications: the list the server keeps for me, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    static JSONArray notes(String session) throws Exception {
        return post("api/notification", "sessionid", session).getJSONArray("message");
    }

    static int unread(String session) {
        try {
            JSONArray n = notes(session);
            int count = 0;
            for (int i = 0; i < n.length(); i++) {
                // Only the exact string "0" counts as unread; any other read_status value counts
                // as read.
                count += "0".equals(n.getJSONObject(i).getString("read_status")) ? 1 : 0;
            }
            return count;
        } catch (Exception e) {
            // Checked exceptions are rethrown as AssertionError so this can be called inside the
            // waitFor lambda in tap.
            throw new AssertionError(e);
        }
    }

    /** Taps the row with the text, waits until the server has it read, and returns the screen it opens. */
    static Intent tap(LinearLayout rows, String text, String session) {
        // The count is taken before the click so the wait can require a drop of exactly one.
        int before = unread(session);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (texts(row).contains(text)) {
                row.findViewById(R.id.llNotiTop).performClick();
                waitFor(() -> unread(session) == before - 1, 10000);
                // Returns the next activity started on the application, which is the one this
                // click opened as long as nothing else started one in between.
                return shadowOf(app()).getNextStartedActivity();
            }
        }
        // With no matching row the failure lists every row's text, to show what the list held.
        throw new AssertionError("no " + text + " in " + texts(rows));
    }

    @Test
    public void othersLikesCommentsAndRequestsAreListedAndOpenTheirScreens() throws Exception {
        String[] me = FeedSteps.logIn(FeedSteps.unique("noted"));
        String postId = post("guideapi/postfeed", "sessionid", me[0], "description", "Sunset at KLCC").getString("post_id");
        String name = FeedSteps.unique("pal");
        String[] other = FeedSteps.account(name);
        // Another account acts on my post, comments on it and invites me, which yields the three
        // notifications the list must show.
        post("foodspotterapi/following", "sessionid", other[0], "venue_id", postId, "type", "22");
        // The comment screen sends its text URL-encoded.
        post("foodspotterapi/postcomment", "sessionid", other[0], "Comment[post_id]", postId,
                "Comment[message]", URLEncoder.encode("Beautiful, 100% halal", "UTF-8"), "Comment[type]", "22");
        post("guideapi/sendfriendrequest", "sessionid", other[0], "user_id", me[1]);

        // The bell on the feed; opening the list clears the count of pushes not yet seen.
        app().getSharedPreferences("MyPrefsFile", 0).edit().putInt("push_count", 3).commit();
        MainActivity main = FeedSteps.startToTab(1);
        FeedSteps.page(main, 1).getView().findViewById(R.id.profile_imageview).performClick();
        Activity list = AppDriver.next(5000);
        assertTrue(list instanceof NotificationActivity);
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.llnotifi);
        waitFor(() -> rows.getChildCount() == 3, 10000);
        assertEquals(0, app().getSharedPreferences("MyPrefsFile", 0).getInt("push_count", -1));
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.contains(name + " likes your post.") && shown.contains(name + " commented: Beautiful, 100% halal")
                && shown.contains(name + " invites you to share prayer analytics."));

        // Each opens its screen and is marked read.
        assertEquals(3, unread(me[0]));
        Intent comments = tap(rows, name + " commented: Beautiful, 100% halal", me[0]);
        assertEquals(Feed_Comment_Activity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the post id under "key", while the post screen below
        // receives it under "dish_id".
        assertEquals(postId, comments.getStringExtra("key"));
        Intent invites = tap(rows, name + " invites you to share prayer analytics.", me[0]);
        assertEquals(InvitationFriendListingActivity.class.getName(), invites.getComponent().getClassName());
        Intent liked = tap(rows, name + " likes your post.", me[0]);
        assertEquals(PostDetailActivity.class.getName(), liked.getComponent().getClassName());
        assertEquals(postId, liked.getStringExtra("dish_id"));
        assertEquals(0, unread(me[0]));
    }

    @Test
    public void withNothingForMeEveryPassOfferIsListed() {
        FeedSteps.logIn(FeedSteps.unique("offers"));
        MainActivity main = FeedSteps.startToTab(1);
        FeedSteps.page(main, 1).getView().findViewById(R.id.profile_imageview).performClick();
        LinearLayout offers = (LinearLayout) AppDriver.next(5000).findViewById(R.id.llnotifi_promotional);
        // A fresh account has nothing else waiting, and the promotional area must hold exactly
        // four offers.
        waitFor(() -> offers.getChildCount() == 4, 10000);
        assertTrue(texts(offers).toString(), texts(offers).containsAll(java.util.Arrays.asList("Istanbul City Pass: save 35%",
                "Dubai City Pass: save 40%", "Kuala Lumpur Dining Pass: save 25%", "London Dining Pass: save 20%")));
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensItsScreenAndTheTokenIsKept() {
        AppDriver.startBackend();
        // The Firebase SDK sets itself up when the app's process starts.
        FirebaseApp.initializeApp(app());
        // A data message as the service receives it; the shown text, the opened screen and its key
        // asserted below all come from these three fields, with the message URL-encoded and
        // expected decoded.
        String json = "{\"data\":{\"message\":\"Amina+commented%3A+Lovely\",\"type\":\"25\",\"id\":\"4242\"}}";
        Robolectric.buildService(FireMsgService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("default", json)).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Amina commented: Lovely", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A channel must exist for the notification's channel id, which Android O and later need
        // before a notification shows.
        assertTrue(nm.getNotificationChannel(n.getChannelId()) != null);
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Feed_Comment_Activity.class.getName(), opens.getComponent().getClassName());
        assertEquals("4242", opens.getStringExtra("key"));
        // The one data push above raises the stored push count to 1.
        assertEquals(1, app().getSharedPreferences("MyPrefsFile", 0).getInt("push_count", 0));

        // A push with only a notification payload shows its body.
        Robolectric.buildService(FireMsgService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "TelneVik").putExtra("gcm.notification.body", "Maghrib in 10 minutes")).create().startCommand(0, 1);
        // The notification-only push is read back under id 0.
        assertEquals("Maghrib in 10 minutes", String.valueOf(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        // A new token is kept where the log in screen reads it.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // The stored token must match the one FirebaseInstanceId reports; the empty default makes
        // a missing write fail.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), app().getSharedPreferences("MyPrefsFile", 0).getString("token", ""));
    }
}
