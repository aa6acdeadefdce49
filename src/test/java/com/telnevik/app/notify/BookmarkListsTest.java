/*
 * Checks the bookmark list screens for a fresh user who gets one list holding four bookmarks
 * through the API before any screen opens. The lists are reached from the feed tab's avatar
 * through the first row of the timeline header. A second list is then made in the UI and confirmed
 * on the server. Next the first list is opened, and each item's tap must start the matching detail
 * screen with the right id extra. Last, one kind's "more" link leads to a list holding just that
 * item.
 */
package com.telnevik.app.notify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.feed.FeedSteps;
import com.telnevik.app.ui.MyList.MyAddList;
import com.telnevik.app.ui.MyList.My_List_MoreData;
import com.telnevik.app.ui.MyList.Selected_List_Complete;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Food;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Item_Restro;
import com.telnevik.app.ui.fragments.prayertimes.Global_Mosque_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.feed.FeedSteps.post;
import static com.telnevik.app.feed.FeedSteps.row;
import static com.telnevik.app.feed.FeedSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bookmark lists: the lists, a new one, and what one holds, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkListsTest {

    @Test
    public void listsCreateOneOpenOneAndItsItems() throws Exception {
        // me[0] is used as the session id. Each saved pair gives a type and a reference id, and
        // the four of them should make the list row read "4 Bookmarks".
        String[] me = FeedSteps.logIn(FeedSteps.unique("collector"));
        String weekend = post("api/createlist", "sessionid", me[0], "list_name", "Weekend in KL").getString("created_id");
        String[][] saved = {{"7", "2"}, {"1", "3"}, {"4", "1"}, {"6", "1"}};
        for (String[] b : saved) {
            post("api/bookmark", "sessionid", me[0], "list_id", weekend, "type", b[0], "reference_id", b[1]);
        }

        // My lists: from my timeline, which the feed's avatar opens.
        MainActivity main = FeedSteps.startToTab(1);
        // The avatar opens the timeline; its header RecyclerView sits in the timeline's fragment
        // container, and its first row holds the link to the user's lists.
        FeedSteps.page(main, 1).getView().findViewById(R.id.imageView).performClick();
        Activity timeline = AppDriver.next(5000);
        RecyclerView header = (RecyclerView) ((android.support.v7.app.AppCompatActivity) timeline).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_product).getView().findViewById(R.id.feedlist);
        waitFor(() -> header.getAdapter() != null && header.getAdapter().getItemCount() > 0, 10000);
        row(header, 0).findViewById(R.id.mytravel_list_layout).performClick();
        Activity lists = AppDriver.next(5000);
        assertTrue(lists instanceof MyAddList);
        RecyclerView mine = (RecyclerView) lists.findViewById(R.id.my_recycler_view);
        waitFor(() -> mine.getAdapter() != null && rowTexts(mine).contains("Weekend in KL"), 10000);
        assertTrue(rowTexts(mine).toString(), rowTexts(mine).contains("4 Bookmarks"));

        // A new list.
        lists.findViewById(R.id.add_new_list_layout).performClick();
        // The newest dialog is the list name form; after submitting, the new list must show in the
        // UI and in the server's bookmarklist reply.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edt_listname)).setText("Istanbul ideas");
        create.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rowTexts(mine).contains("Istanbul ideas"), 10000);
        assertTrue(post("api/bookmarklist", "sessionid", me[0]).getJSONArray("message").toString().contains("Istanbul ideas"));

        // Open the weekend list: its items by kind, each opening its detail.
        row(mine, FeedSteps.find(mine, "Weekend in KL")).findViewById(R.id.parent_layout).performClick();
        Activity items = AppDriver.next(5000);
        assertTrue(items instanceof Selected_List_Complete);
        ListView rows = (ListView) items.findViewById(R.id.list);
        // Exactly four rows are awaited, one per bookmark. Each entry of opens gives a row text,
        // the detail class it must start, the extra's key and the expected id, which is the
        // reference id bookmarked for it.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4, 10000);
        Object[][] opens = {{"Madam Kwan's", Global_Search_Item_Restro.class, "restroid", "2"},
                {"Nasi Lemak", Global_Search_Food.class, "restroid", "3"},
                {"Petronas Twin Towers", Global_Attraction_Detail.class, "attracid", "1"},
                {"National Mosque of Malaysia", Global_Mosque_Activity.class, "mosqid", "1"}};
        for (Object[] o : opens) {
            FeedSteps.tapRow(rows, (String) o[0], 0);
            // getNextStartedActivity takes the started intent off the queue, so each tap is
            // checked against the activity it started, one at a time.
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals(((Class<?>) o[1]).getName(), opened.getComponent().getClassName());
            assertEquals(o[3], opened.getStringExtra((String) o[2]));
        }

        // "More" of one kind: the mosques of the list.
        View first = null;
        // The loop keeps the last row that matches; the row is built fresh from the adapter, and
        // its "more" link is tapped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View v = rows.getAdapter().getView(i, null, rows);
            if (texts(v).contains("National Mosque of Malaysia")) {
                first = v;
            }
        }
        first.findViewById(R.id.txtmore).performClick();
        Activity more = AppDriver.next(5000);
        assertTrue(more instanceof My_List_MoreData);
        ListView moreRows = (ListView) more.findViewById(R.id.list);
        // The "more" screen must hold exactly one row, the list's one mosque, and tapping it must
        // start a screen with mosqid "1".
        waitFor(() -> moreRows.getAdapter() != null && moreRows.getAdapter().getCount() == 1, 10000);
        List<String> t = texts(moreRows.getAdapter().getView(0, null, moreRows));
        assertTrue(t.toString(), t.contains("National Mosque of Malaysia"));
        moreRows.performItemClick(moreRows.getAdapter().getView(0, null, moreRows), 0, 0);
        assertEquals("1", shadowOf(app()).getNextStartedActivity().getStringExtra("mosqid"));
    }
}
