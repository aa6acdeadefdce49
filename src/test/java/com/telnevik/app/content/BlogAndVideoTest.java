/*
 * Tests two content screens reached from the More tab of the home screen, driving each with
 * Robolectric against the server started for the tests. The blog test waits for six posts, pauses
 * for a second, and picks a category on the filter screen. It then hands the filter screen's
 * result back to the blog list by hand, checks the two filtered posts, and opens an article whose
 * HTML is read back from its WebView. The video test checks the channel list's titles and
 * counters, then taps a row and reads the URL the player loaded. The three private helpers rely on
 * each other: waitForRows and row wait for views to be bound before text reads a row's field.
 */
package com.telnevik.app.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.HT_YouTube_Videos.HT_Videos_Youtube;
import com.telnevik.app.ui.HT_YouTube_Videos.PlayActivity;
import com.telnevik.app.ui.activities.BlogViedeo;
import com.telnevik.app.ui.activities.BlogsFilterCategory;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blogs with their category filter and articles, and the channel's videos with the player. */
@RunWith(RobolectricTestRunner.class)
public class BlogAndVideoTest {

    /** Scrolls the row into view and returns it. */
    private static View row(RecyclerView list, int position) {
        // Asking the list to scroll makes it bind the row at that position; until it does,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        // The holder is looked up again because the lambda above only tests it and returns
        // nothing.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The id names a TextView inside the row's layout, so the cast holds only for such ids.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void waitForRows(RecyclerView list, int count) {
        // Both parts are needed: the count says the data has arrived, and a bound holder at
        // position 0 says layout has run, so the row and text calls that follow have a laid-out
        // list to work with.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null, 15000);
    }

    @Test
    public void blogsAreListedFilteredByCategoryAndAnArticleOpens() {
        MainActivity main = ContentSteps.home();
        Activity blogs = ContentSteps.openFromMore(main, R.id.blog_layout);
        assertTrue(blogs instanceof BlogsHomeActivity);
        RecyclerView list = (RecyclerView) blogs.findViewById(R.id.bloglisting);
        // The server's unfiltered list holds six posts here, so positions 0 and 5 are its first
        // and last rows.
        waitForRows(list, 6);
        assertEquals("Packing for Umrah", text(list, 0, R.id.txtblog_title));
        assertEquals("Three days in Istanbul", text(list, 5, R.id.txtblog_title));
        // Reaching the bottom asked for a next page; the user reads on while it answers.
        long read = System.currentTimeMillis() + 1000;
        // This condition turns true only once a second has gone by, so the waitFor call serves as
        // a one-second pause.
        waitFor(() -> System.currentTimeMillis() > read, 5000);

        blogs.findViewById(R.id.blog_selectcat).performClick();
        // Robolectric records the Intent the click started instead of opening its screen; the same
        // Intent is reused below as the request when the result is delivered.
        Intent pick = shadowOf(app()).getNextStartedActivity();
        Activity filter = AppDriver.start(pick);
        assertTrue(filter instanceof BlogsFilterCategory);
        ListView categories = (ListView) filter.findViewById(R.id.recycler_view);
        // The filter screen lists three categories, and "Food" is at index 1.
        assertEquals(3, categories.getAdapter().getCount());
        // ListView rows are built straight from the adapter with no convertView, so the test does
        // not depend on the ListView having laid out its children.
        TextView food = (TextView) categories.getAdapter().getView(1, null, categories).findViewById(R.id.blogcatitem);
        assertEquals("Food", food.getText().toString());
        food.performClick();
        // Picking a category ends the filter screen with a result instead of starting another
        // screen.
        assertTrue(filter.isFinishing());
        // Robolectric does not pass results between screens on its own, so the filter's result
        // code and Intent are handed to the blog list as the answer to the request pick.
        shadowOf(blogs).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The Food filter leaves two posts, so waiting for a count of 2 also shows that the list
        // was replaced, not added to.
        waitForRows(list, 2);
        assertEquals("Emirati breakfast in Dubai", text(list, 0, R.id.txtblog_title));
        assertEquals("Halal street food in Kuala Lumpur", text(list, 1, R.id.txtblog_title));

        // The article opens from the post's image and not from the row as a whole.
        row(list, 1).findViewById(R.id.img_blogs).performClick();
        Activity article = AppDriver.next(5000);
        assertTrue(article instanceof BlogViedeo);
        assertEquals("Halal street food in Kuala Lumpur", ((TextView) article.findViewById(R.id.title_text)).getText().toString());
        // getLastLoadDataWithBaseURL().data is the HTML string last given to loadDataWithBaseURL,
        // so the article body is checked as text without rendering it.
        String html = shadowOf((WebView) article.findViewById(R.id.videoload)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Kampung Baru serves nasi lemak at dawn"));
    }

    @Test
    public void theChannelsVideosAreListedAndOnePlays() {
        MainActivity main = ContentSteps.home();
        Activity videos = ContentSteps.openFromMore(main, R.id.layout_videos);
        assertTrue(videos instanceof HT_Videos_Youtube);
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.youtube_recycler);
        waitForRows(list, 4);
        assertEquals("A walk through Old Dubai", text(list, 0, R.id.viedoTitle));
        // Counts are shown as the number followed by a word, such as "3310 Likes" and "120450
        // Views" for the second video.
        assertEquals("3310 Likes", text(list, 1, R.id.likes));
        assertEquals("120450 Views", text(list, 1, R.id.views));

        row(list, 1).performClick();
        Activity play = AppDriver.next(5000);
        assertTrue(play instanceof PlayActivity);
        String url = shadowOf((WebView) play.findViewById(R.id.videoload)).getLastLoadedUrl();
        // The player loads a URL ending in the video's id, so matching the suffix ties the tapped
        // row 1 to its video.
        assertTrue(url, url.endsWith("aqz-KE-bpKQ"));
    }
}
