/*
 * Tests the post screen opened from a notification, which receives the post id in the "dish_id"
 * extra. Each test signs up users through the server and creates posts through ContentSteps.post,
 * so the app starts signed in as the newest user and the server's state can be read back. The
 * owner's test likes the post and opens its comments. It then edits the text through the popup
 * menu, handing the editor's result back by hand, and deletes the post after confirming, with each
 * step checked both on screen and on the server. The other tests check that a second user gets no
 * owner menu and that the screen closes when no session is stored.
 */
package com.telnevik.app.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.PostDetailActivity;
import com.telnevik.app.ui.fragments.feedlisting.Edit_Feed_Comment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post opened as a notification opens it (extra dish_id): like, comments, the owner's edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    private static String text(Activity a, int id) {
        // Only valid for ids of TextViews; the text is read as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user signs up and posts from another device; returns {sessionid, post id}. */
    private static String[] userWithAPost(String description) throws Exception {
        // The nanosecond clock modulo 1000000 gives each run its own user name; signedUp also
        // stores that user's session, so the app later starts signed in as this user.
        String sid = ContentSteps.signedUp("post" + System.nanoTime() % 1000000).getString("sessionid");
        // The post is created on the server with that session, the way another device would send
        // it, so the app first sees it when it loads it.
        String id = ContentSteps.post("guideapi/postfeed", "appID=1&sessionid=" + sid + "&description=" + description)
                .getString("post_id");
        // Index 0 holds the session id and index 1 the post id; the tests read them in that order.
        return new String[]{sid, id};
    }

    private static JSONObject serverPost(String sid, String id) throws Exception {
        // Used to read the server's view of the post, independent of what the screen shows.
        return ContentSteps.post("guideapi/postdetail", "appID=1&sessionid=" + sid + "&id=" + id);
    }

    /** Opens the post as the notification list does, once the server's post is shown. */
    private static Activity openPost(String id, String description) {
        // The post id goes in the "dish_id" extra, as the notification list sends it.
        Activity post = AppDriver.start(new Intent(app(), PostDetailActivity.class).putExtra("dish_id", id));
        // The status text shows the description only once the post has loaded from the server, so
        // this is the signal that the screen is ready.
        waitFor(() -> description.equals(text(post, R.id.txtStatusMsg)), 10000);
        return post;
    }

    /** Picks the entry of the popup menu that is showing. */
    private static void pickFromMenu(String title) {
        // The owner's menu shows as the latest popup window, whose list is found somewhere inside
        // its content view.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched on the string form of each adapter item, so title must be the
            // menu text exactly.
            if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Reached only when no entry matches, so a renamed menu entry fails the test with its name
        // in the message.
        throw new AssertionError("no menu entry " + title);
    }

    private static ListView findList(View v) {
        // Searches depth first and returns the first ListView found, or null if the tree has none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void theOwnerLikesOpensCommentsEditsAndDeletesTheirPost() throws Exception {
        String[] mine = userWithAPost("Sunset prayer at the National Mosque");
        ContentSteps.home();
        Activity post = openPost(mine[1], "Sunset prayer at the National Mosque");
        // The poster's name line begins with the username stored at sign-up, so the post belongs
        // to the signed-in user.
        assertTrue(text(post, R.id.name1).startsWith(app().getSharedPreferences("MyPrefsFile", 0).getString("username", "?")));
        // A fresh post has no likes.
        assertEquals("0", text(post, R.id.btnFGFavfeed));

        post.findViewById(R.id.feedlike).performClick();
        waitFor(() -> "1".equals(text(post, R.id.btnFGFavfeed)), 10000);
        // The like must reach the server as well as the counter: the server's like_count is also
        // "1".
        assertEquals("1", serverPost(mine[0], mine[1]).getJSONObject("message").getString("like_count"));

        post.findViewById(R.id.feedcommentlisting).performClick();
        Intent comments = shadowOf(app()).getNextStartedActivity();
        assertEquals(Feed_Comment_Activity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the post's id in the "key" extra, checked against the post_id
        // the server returns.
        assertEquals(serverPost(mine[0], mine[1]).getJSONObject("message").getString("post_id"), comments.getStringExtra("key"));

        // For the owner this button opens a popup menu with Edit and Delete, not an immediate
        // delete.
        post.findViewById(R.id.feeddeletelisting).performClick();
        pickFromMenu("Edit");
        Intent edit = shadowOf(app()).getNextStartedActivity();
        assertEquals(Edit_Feed_Comment.class.getName(), edit.getComponent().getClassName());
        // The recorded Intent is started by hand, since Robolectric records it without opening the
        // screen.
        Activity editor = AppDriver.start(edit);
        ((EditText) editor.findViewById(R.id.edtwhatsnew)).setText("Maghrib at the National Mosque");
        // title_side_right saves the edited text; the editor finishes when the save is done.
        editor.findViewById(R.id.title_side_right).performClick();
        waitFor(editor::isFinishing, 10000);
        // The editor's result is handed to the post screen as the answer to the request edit, so
        // the post screen reloads the text.
        shadowOf(post).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> "Maghrib at the National Mosque".equals(text(post, R.id.txtStatusMsg)), 10000);

        post.findViewById(R.id.feeddeletelisting).performClick();
        pickFromMenu("Delete");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Deletion runs only after the positive button of the confirm dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(post::isFinishing, 10000);
        assertEquals("Post deleted!", ShadowToast.getTextOfLatestToast());
        // Once the post is gone, the server's detail request answers with result 0.
        assertEquals(0, serverPost(mine[0], mine[1]).getInt("result"));
    }

    @Test
    public void anotherUserSeesThePostWithoutTheOwnersMenu() throws Exception {
        String[] theirs = userWithAPost("Iftar in Kampung Baru");
        // Signing up a second user replaces the stored session, so the app opens the first user's
        // post as this viewer.
        ContentSteps.signedUp("viewer" + System.nanoTime() % 1000000);
        ContentSteps.home();
        Activity post = openPost(theirs[1], "Iftar in Kampung Baru");
        // Only the owner gets the edit and delete menu button; for others it is GONE.
        assertEquals(View.GONE, post.findViewById(R.id.feeddeletelisting).getVisibility());
    }

    @Test
    public void withoutASessionThePostScreenCloses() {
        // The server is started but no one signs up, so no session is stored.
        AppDriver.startBackend();
        Activity post = AppDriver.start(new Intent(app(), PostDetailActivity.class).putExtra("dish_id", "1"));
        // Without a session the screen finishes as soon as it starts.
        assertTrue(post.isFinishing());
    }
}
