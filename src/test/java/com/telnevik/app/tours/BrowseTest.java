package com.telnevik.app.tours;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.TourPackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the tour packages from home: the first page, more at the bottom, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void listingShowsAPageLoadsMoreAtTheBottomAndRefreshes() {
        TourPackageActivity listing = Tours.openListingFromHome();
        RecyclerView list = Tours.list(listing);

        // The server sends 3 packages a page; the first row is bound with its price and length.
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor(() -> texts(list).contains("Istanbul Heritage Escape"), 5000);
        assertTrue(texts(list).contains("USD 690"));
        assertTrue(texts(list).contains("4 Days 3 Nights"));

        // Scrolling to the bottom asks for page 2, which is added below.
        list.scrollToPosition(2);
        waitFor(() -> list.getAdapter().getItemCount() == 4, 10000);
        list.scrollToPosition(3);
        waitFor(() -> texts(list).contains("Dubai Tailor-made"), 5000);
        assertTrue(texts(list).contains("On Request"));

        // Back at the top, pulling down reloads page 1 in place of the list.
        list.scrollToPosition(0);
        waitFor(() -> texts(list).contains("Istanbul Heritage Escape"), 5000);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) listing.findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        pull.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 3 && texts(list).contains("Istanbul Heritage Escape"), 10000);
    }

    @Test
    public void aFailedPageIsAskedAgainAndTheBottomAsksOnceAtATime() throws Exception {
        TourPackageActivity listing = Tours.openListing();
        RecyclerView list = Tours.list(listing);
        RecyclerView.OnScrollListener scrolls = ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(list, "mScrollListeners").get(0);
        HeldRequest held = new HeldRequest();
        list.scrollToPosition(2);
        waitFor(() -> !list.canScrollVertically(1), 5000);
        held.arrived();
        // A fling goes on reporting the bottom while page 2 loads; then the network drops it.
        scrolls.onScrolled(list, 0, 10);
        held.close();
        View cover = listing.findViewById(R.id.rlFHProgress);
        waitFor(() -> cover.getVisibility() == View.GONE, 20000);

        // The next scroll at the bottom asks for page 2 again.
        scrolls.onScrolled(list, 0, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 4, 20000);
        assertEquals("Dubai Tailor-made", Tours.names(list).get(3));
    }

    @Test
    public void aLengthWithATrailingSpaceStillShowsDaysAndNights() throws Exception {
        AppDriver.startBackend();
        String page = Tours.post("guideapi/tourpackage", "appID", "1", "page", "1").toString();
        String detail = Tours.post("guideapi/tourpackagedetail", "appID", "1", "id", "1").toString();
        assertTrue(page.contains("\"duration\":\"4\"") && detail.contains("\"duration\":\"4\""));
        HeldRequest held = new HeldRequest();
        TourPackageActivity listing = (TourPackageActivity) AppDriver.start(
                new Intent(AppDriver.app(), TourPackageActivity.class).putExtras(new Bundle()));
        held.arrived();
        held.answer(page.replace("\"duration\":\"4\"", "\"duration\":\"4 \""));
        waitFor(() -> texts(Tours.list(listing)).contains("4  Days 3 Nights"), 10000);

        // The package's own screen reads the same length.
        held = new HeldRequest();
        Tours.row(Tours.list(listing), "Istanbul Heritage Escape").findViewById(R.id.parent_layout).performClick();
        Activity shown = AppDriver.next(10000);
        held.arrived();
        held.answer(detail.replace("\"duration\":\"4\"", "\"duration\":\"4 \""));
        waitFor(() -> texts(shown).contains("4  Days 3 Nights"), 10000);
    }
}
