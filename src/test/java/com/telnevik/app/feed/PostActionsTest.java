/*
 * Walks one new user through the life of their own post, with the server as judge. The post is
 * made straight through the API, then liked, commented on, edited and deleted from the feed tab's
 * rows, and each step is checked by querying the backend directly. find is called again before
 * every tap because the list is refreshed between steps. Robolectric starts no screen on its own,
 * so screens opened for a result hand their reply back to the home screen through receiveResult.
 */
package com.telnevik.app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Edit_Feed_Comment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.feed.FeedSteps.find;
import static com.telnevik.app.feed.FeedSteps.post;
import static com.telnevik.app.feed.FeedSteps.row;
import static com.telnevik.app.feed.FeedSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does with a post in the feed: like it, comment, edit and delete their own. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    /**
     * The post's JSON as the server returns it for this session. The test reads is_liked and
     * description from its message object, and expects a result of 0 once the post is deleted.
     */
    static JSONObject detail(String session, String postId) throws Exception {
        return post("guideapi/postdetail", "sessionid", session, "id", postId);
    }

    /**
     * Joins every comment's URL-decoded message with a trailing '|'. One comment reading Lovely
     * view gives "Lovely view|", so an exact match also proves there is only one comment.
     */
    static String comments(String postId) throws Exception {
        JSONArray a = post("guideapi/getcomment", "post_id", postId).getJSONArray("message");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            sb.append(URLDecoder.decode(a.getJSONObject(i).getString("message"), "UTF-8")).append('|');
        }
        return sb.toString();
    }

    @Test
    public void likeCommentEditAndDeleteMyPost() throws Exception {
        String name = FeedSteps.unique("poster");
        String[] me = FeedSteps.logIn(name);
        String postId = post("guideapi/postfeed", "sessionid", me[0], "description", "My first trip").getString("post_id");
        MainActivity main = FeedSteps.startToTab(1);
        RecyclerView list = FeedTest.feedList(main);
        int at = find(list, "My first trip");
        // Only my own post has the edit and delete controls.
        assertEquals(View.VISIBLE, row(list, at).findViewById(R.id.feeddeletelisting).getVisibility());
        // The account is new and owns only this post, so the next row is someone else's.
        assertEquals(View.GONE, row(list, at + 1).findViewById(R.id.feeddeletelisting).getVisibility());
        // feeddeletelisting is also the control whose popup offers Edit and Delete further down.
        assertFalse(texts(row(list, at + 1)).contains("Options"));
        assertEquals(View.GONE, row(list, at + 1).findViewById(R.id.feededitlisting).getVisibility());
        // On the home screen's feed, the post after mine has no edit control either.
        RecyclerView home = (RecyclerView) FeedSteps.page(main, 0).getView().findViewById(R.id.recycler_feed);
        waitFor(() -> home.getAdapter().getItemCount() > 1, 20000);
        // The home tab's list has its own feeded control, checked on the row after the one
        // announcing this user's post.
        assertEquals(View.GONE, row(home, find(home, name + " posted") + 1).findViewById(R.id.feeded).getVisibility());

        // Like: the server keeps it.
        row(list, find(list, "My first trip")).findViewById(R.id.feedlike).performClick();
        // The like is checked only on the server, polled for up to 10 s; a failed request counts
        // as not yet.
        waitFor(() -> {
            try {
                return detail(me[0], postId).getJSONObject("message").getInt("is_liked") == 1;
            } catch (Exception e) {
                return false;
            }
        }, 10000);

        // Comments: write one, then edit it.
        row(list, find(list, "My first trip")).findViewById(R.id.feedcommentlisting).performClick();
        Activity comments = AppDriver.next(5000);
        assertTrue(comments instanceof Feed_Comment_Activity);
        ((EditText) comments.findViewById(R.id.etMessageBox)).setText("Lovely view");
        comments.findViewById(R.id.commentTV).performClick();
        LinearLayout reviews = (LinearLayout) comments.findViewById(R.id.llReview);
        waitFor(() -> texts(reviews).contains("Lovely view"), 10000);
        // The post is new, so the comment written here is llReview's first child.
        View mine = reviews.getChildAt(0);
        // imageButton1 is tapped before and after the text is changed. The server then holding
        // only the new text shows the comment was edited, not added.
        mine.findViewById(R.id.imageButton1).performClick();
        ((EditText) mine.findViewById(R.id.edtReview)).setText("Lovely view at dawn");
        mine.findViewById(R.id.imageButton1).performClick();
        waitFor(() -> {
            try {
                return comments(postId).equals("Lovely view at dawn|");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        comments.finish();

        // Edit opened from the menu and left with back: when the feed comes to the front again, the post keeps its text.
        row(list, find(list, "My first trip")).findViewById(R.id.feeddeletelisting).performClick();
        FeedSteps.popupItem("Edit");
        // Peeking leaves the recorded request in place and keeps its intent, which receiveResult
        // needs to match the reply to the request.
        Intent leaving = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity left = AppDriver.next(5000);
        left.onBackPressed();
        // The result code and data left by the back press go to the home screen's
        // onActivityResult.
        shadowOf(main).receiveResult(leaving, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnResume(main);
        // onPostResume is protected, so it is reached by reflection to finish the return to the
        // front as Android would.
        Method postResume = Activity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(main);
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains("My first trip"));

        // Edit my post from its menu.
        row(list, find(list, "My first trip")).findViewById(R.id.feeddeletelisting).performClick();
        FeedSteps.popupItem("Edit");
        Intent editing = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity edit = AppDriver.next(5000);
        assertTrue(edit instanceof Edit_Feed_Comment);
        assertEquals("My first trip", ((EditText) edit.findViewById(R.id.edtwhatsnew)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtwhatsnew)).setText("My first trip to KL");
        edit.findViewById(R.id.title_side_right).performClick();
        // Saving finishes the edit screen, and its result is then passed back just as after the
        // back press.
        waitFor(edit::isFinishing, 10000);
        shadowOf(main).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("My first trip to KL", detail(me[0], postId).getJSONObject("message").getString("description"));
        FeedSteps.pullToRefresh((SwipeRefreshLayout) FeedSteps.page(main, 1).getView().findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> rowTexts(list).contains("My first trip to KL"), 10000);

        // Delete it: asked first, then gone from the feed and the server.
        row(list, find(list, "My first trip to KL")).findViewById(R.id.feeddeletelisting).performClick();
        FeedSteps.popupItem("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !rowTexts(list).contains("My first trip to KL"), 10000);
        // Read through detail, a deleted post answers with result 0.
        assertEquals(0, detail(me[0], postId).getInt("result"));
        // Other users' posts remain, so the list did not simply empty.
        assertFalse(rowTexts(list).isEmpty());
    }
}
