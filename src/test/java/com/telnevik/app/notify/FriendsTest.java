/*
 * Drives the prayer-analytics friend screens under Robolectric against a live backend, mixing UI
 * clicks with direct server calls through FeedSteps.post so each test can set up state quickly and
 * check the outcome on the server. The account arrays from FeedSteps are used with the session id
 * at index 0 and the user id at index 1. analytics opens the analytics screen from home, befriend
 * builds friendships without the UI, and friendCount reads the server's count as the final check.
 * Two tests point AppUrl.baseUrl at a port with no server so calls fail, and restore it in a
 * finally block so later steps reach the real backend.
 */
package com.telnevik.app.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.feed.FeedSteps;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.prayer_analytics.InvitationFriendListingActivity;
import com.telnevik.app.ui.prayer_analytics.Multi_Select_Search;
import com.telnevik.app.ui.prayer_analytics.PrayerCalc_Invite;
import com.telnevik.app.ui.prayer_analytics.ViewAllFriendsActivity;
import com.telnevik.app.utils.AppUrl;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.feed.FeedSteps.post;
import static com.telnevik.app.feed.FeedSteps.row;
import static com.telnevik.app.feed.FeedSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Prayer analytics with friends: invite, answer requests, see and remove friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** The home's analytics card opens my analytics. */
    static Activity analytics(MainActivity main) {
        // AppDriver.next waits up to 5000 ms for the started screen, and the instanceof check
        // fails the test if the card opened some other activity.
        main.findViewById(R.id.prayeranalytics_card_view).performClick();
        Activity a = AppDriver.next(5000);
        assertTrue(a instanceof PrayerCalc_Invite);
        return a;
    }

    static int friendCount(String session) throws Exception {
        // The server sends friend_count as a string, so it is parsed here; a non-numeric value
        // throws NumberFormatException and fails the caller.
        return Integer.parseInt(post("prayercalcapi/getanalytics", "sessionid", session).getJSONObject("message").getString("friend_count"));
    }

    /** The friend becomes my friend: they invite me and I accept on the server. */
    static void befriend(String[] me, String[] friend) throws Exception {
        // The friend sends the request with their own session, addressed to my user id; accepting
        // it then needs that request's own id, found in my pending list.
        post("guideapi/sendfriendrequest", "sessionid", friend[0], "user_id", me[1]);
        JSONArray reqs = post("guideapi/friendrequest", "sessionid", me[0]).getJSONArray("message");
        // Accepts every pending request whose sender is the friend; if none matches, nothing is
        // accepted and no error is raised, so a caller sees the miss only through friendCount.
        for (int i = 0; i < reqs.length(); i++) {
            if (reqs.getJSONObject(i).getString("user_id").equals(friend[1])) {
                post("guideapi/acceptfriendrequest", "sessionid", me[0], "id", reqs.getJSONObject(i).getString("id"), "accept", "1");
            }
        }
    }

    @Test
    public void inviteSomeoneAndAcceptOneRequestDeclineAnother() throws Exception {
        // Four fresh accounts: me, logged in, the invitee, and two senders whose requests are
        // posted before the UI starts, so the requests screen opens with exactly two rows.
        String[] me = FeedSteps.logIn(FeedSteps.unique("inviter"));
        String invitee = FeedSteps.unique("invitee");
        String[] guest = FeedSteps.account(invitee);
        String asker = FeedSteps.unique("asker");
        String pest = FeedSteps.unique("pest");
        post("guideapi/sendfriendrequest", "sessionid", FeedSteps.account(asker, "Yusuf")[0], "user_id", me[1]);
        post("guideapi/sendfriendrequest", "sessionid", FeedSteps.account(pest, "Omar")[0], "user_id", me[1]);
        Activity mine = analytics(StartTest.startToHome());

        // Invite: search a user by name, tick them, send.
        mine.findViewById(R.id.title_side_right).performClick();
        Activity invite = AppDriver.next(5000);
        assertTrue(invite instanceof Multi_Select_Search);
        ((EditText) invite.findViewById(R.id.autoCompleteTextView1)).setText(invitee);
        ListView users = (ListView) invite.findViewById(R.id.list);
        // The search runs on the server, so this polls until the list holds one row; the unique
        // invitee name makes that row the only expected match.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1, 10000);
        View user = users.getAdapter().getView(0, null, users);
        assertTrue(texts(user).contains(invitee));
        // Ticking the row selects the user, and only then does the invite button have someone to
        // send to.
        user.performClick();
        invite.findViewById(R.id.btn_invite).performClick();
        // The invite screen finishes itself once the invite goes out; the server check then looks
        // for my user id in the invitee's pending requests.
        waitFor(invite::isFinishing, 10000);
        assertTrue(post("guideapi/friendrequest", "sessionid", guest[0]).getJSONArray("message").toString().contains(me[1]));

        // Requests to me: accept one, decline the other.
        mine.findViewById(R.id.title_side_right2).performClick();
        Activity requests = AppDriver.next(5000);
        assertTrue(requests instanceof InvitationFriendListingActivity);
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.bloglisting);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000);
        List<String> names = rowTexts(list);
        assertTrue(names.toString(), names.contains("Yusuf Rahman") && names.contains("Omar Rahman"));
        // Rows are found by displayed name rather than position, because accepting one removes it
        // and shifts the rest; the count dropping to 1 confirms the accept before the decline
        // runs.
        row(list, FeedSteps.find(list, "Yusuf Rahman")).findViewById(R.id.txt_accept).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        row(list, FeedSteps.find(list, "Omar Rahman")).findViewById(R.id.txt_decline).performClick();
        // A failed request counts as not yet done, so the poll keeps going until my pending list
        // is empty or ten seconds pass.
        waitFor(() -> {
            try {
                return post("guideapi/friendrequest", "sessionid", me[0]).getJSONArray("message").length() == 0;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        // One request accepted and one declined leaves exactly 1 friend.
        assertEquals(1, friendCount(me[0]));
    }

    @Test
    public void myAndFriendsAnalyticsAllFriendsAndRemoveOne() throws Exception {
        // Me plus three friends, each with one analytics record, so the screen has both my rows
        // and the friends' rows to show.
        String[] me = FeedSteps.logIn(FeedSteps.unique("counted"));
        post("prayercalcapi/prayeranalytics", "sessionid", me[0], "PrayerAnlytics[namaz]", "1",
                "PrayerAnlytics[performed]", "2", "PrayerAnlytics[performed_at]", "2");
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = FeedSteps.unique("friend" + i);
            String[] f = FeedSteps.account(names[i]);
            // befriend accepts on the server, so the three iterations leave friend_count at 3
            // before the UI opens.
            befriend(me, f);
            post("prayercalcapi/prayeranalytics", "sessionid", f[0], "PrayerAnlytics[namaz]", "1",
                    "PrayerAnlytics[performed]", "1", "PrayerAnlytics[performed_at]", "1");
        }
        Activity mine = analytics(StartTest.startToHome());

        // My Fajr: all in congregation.
        waitFor(() -> texts(mine.findViewById(R.id.attractionslayout_hpdeatail)).contains("Fajr"), 10000);
        waitFor(() -> mine.findViewById(R.id.txt_perform_viewallfriend).getVisibility() == View.VISIBLE, 10000);
        // The friends' rows come in a second reply, added to the same list.
        waitFor(() -> {
            try {
                // The row list is a private field of the analytics screen, read by reflection; a
                // missing or renamed field raises AssertionError instead of letting the wait time
                // out.
                java.lang.reflect.Field f = PrayerCalc_Invite.class.getDeclaredField("listAnalyticsModel");
                f.setAccessible(true);
                return ((List<?>) f.get(mine)).size() > 5;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10000);

        // All friends, and one removed.
        mine.findViewById(R.id.txt_perform_viewallfriend).performClick();
        Activity all = AppDriver.next(5000);
        assertTrue(all instanceof ViewAllFriendsActivity);
        RecyclerView friends = (RecyclerView) all.findViewById(R.id.list_friend);
        waitFor(() -> friends.getAdapter() != null && rowTexts(friends).toString().contains(names[2]), 10000);
        // Outside edit mode the remove cross on a friend's row is hidden.
        assertEquals(View.GONE, row(friends, FeedSteps.find(friends, names[0])).findViewById(R.id.img_cross).getVisibility());
        // The title's right button switches to edit mode, shown by its text turning to Done, which
        // reveals the crosses.
        all.findViewById(R.id.title_side_right).performClick();
        assertEquals("Done", ((android.widget.TextView) all.findViewById(R.id.title_side_right)).getText().toString());
        row(friends, FeedSteps.find(friends, names[0])).findViewById(R.id.img_cross).performClick();
        // The latest dialog Robolectric recorded is the remove confirmation, and its positive
        // button sends the removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !rowTexts(friends).toString().contains(names[0]), 10000);
        assertEquals("Friend removed.", ShadowToast.getTextOfLatestToast());
        // Three friends with one removed leaves 2.
        assertEquals(2, friendCount(me[0]));
    }

    @Test
    public void aDeclineAfterAFailedAcceptDeclines() throws Exception {
        // Two pending requests, answered on the requests screen opened directly by intent rather
        // than through home.
        String[] me = FeedSteps.logIn(FeedSteps.unique("answerer"));
        post("guideapi/sendfriendrequest", "sessionid", FeedSteps.account(FeedSteps.unique("first"), "Yusuf")[0], "user_id", me[1]);
        post("guideapi/sendfriendrequest", "sessionid", FeedSteps.account(FeedSteps.unique("second"), "Omar")[0], "user_id", me[1]);
        Activity requests = AppDriver.start(new Intent(AppDriver.app(), InvitationFriendListingActivity.class));
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.bloglisting);
        waitFor(() -> list.getAdapter().getItemCount() == 2, 10000);
        // The accept fails: no server answers at this address, as when the network drops.
        String address = AppUrl.baseUrl;
        AppUrl.baseUrl = "http://localhost:1/";
        try {
            // With baseUrl at port 1 the accept call fails, and the progress view going away shows
            // the screen came back from the failure.
            row(list, FeedSteps.find(list, "Yusuf Rahman")).findViewById(R.id.txt_accept).performClick();
            waitFor(() -> requests.findViewById(R.id.rlSRProgress).getVisibility() == View.GONE, 10000);
        } finally {
            // Restored in finally, so the decline below and later tests reach the real server even
            // if the wait above times out.
            AppUrl.baseUrl = address;
        }
        // After the failed accept the screen must still decline another row; the list shrinking to
        // 1 and friend_count 0 show the decline went through and the accept did not.
        row(list, FeedSteps.find(list, "Omar Rahman")).findViewById(R.id.txt_decline).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals(0, friendCount(me[0]));
    }

    @Test
    public void theRequestsScreenStopsWaitingWhenTheListFails() {
        FeedSteps.logIn(FeedSteps.unique("stalled"));
        String address = AppUrl.baseUrl;
        AppUrl.baseUrl = "http://localhost:1/";
        try {
            // The screen's first request for its list fails, and the test passes only if the
            // progress view is hidden within ten seconds.
            Activity requests = AppDriver.start(new Intent(AppDriver.app(), InvitationFriendListingActivity.class));
            waitFor(() -> requests.findViewById(R.id.rlSRProgress).getVisibility() == View.GONE, 10000);
        } finally {
            AppUrl.baseUrl = address;
        }
    }
}
