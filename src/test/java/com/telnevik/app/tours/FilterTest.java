/*
 * Drives the filter screen of the tour package listing and checks which packages the list keeps.
 * The filter screen, its categories picker and its countries picker appear as fragments stacked in
 * the activity's support fragment manager. The helpers wait until the wanted fragment is the last
 * one there and laid out, then click its rows and its title_side apply button. The price bar is
 * moved with synthetic touch events. Each result is awaited by polling the list's adapter count,
 * because the listing reloads after an apply.
 */
package com.telnevik.app.tours;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.tourpakages.CategoriesFragment;
import com.telnevik.app.ui.tourpakages.CitiesFragment;
import com.telnevik.app.ui.tourpakages.New_FilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

/** Filtering the tour packages by price, crescent rating, category and country. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Polls for up to 10000 ms until the last fragment is of the given type and its view has a
     * width above zero, which means it has been laid out. The width check keeps clicks off a view
     * that has not been measured yet.
     */
    private static Fragment shown(TourPackageActivity a, Class<?> type) {
        waitFor(() -> top(a) != null && type.isInstance(top(a)) && top(a).getView() != null && top(a).getView().getWidth() > 0, 10000);
        return top(a);
    }

    /**
     * Treats the last fragment in the manager's list as the one on top, and returns null when
     * there are none.
     */
    private static Fragment top(TourPackageActivity a) {
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Ticks the rows of a categories or countries list whose names are given, then applies. */
    private static void tick(TourPackageActivity a, Class<?> type, String... names) {
        // Each row of completeCategoriesLayout is matched by the text of its categoryName. Both
        // pickers use these ids, so one helper serves both. A name that matches no row is simply
        // not ticked.
        View screen = shown(a, type).getView();
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.completeCategoriesLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Arrays.asList(names).contains(((TextView) rows.getChildAt(i).findViewById(R.id.categoryName)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.completeCategoryLayout).performClick();
            }
        }
        // title_side on the picker applies the ticks, and callers then wait for the filter
        // fragment to be on top again.
        screen.findViewById(R.id.title_side).performClick();
    }

    /** Drags the price bar's right thumb to a share of the bar's width. */
    private static void dragMaxPrice(View bar, float share) {
        // All three events share the down time t. The move and the up are stamped 50 and 100 ms
        // later, so the bar reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The down lands 2 px inside the right padding edge, where the right thumb sits at its
        // maximum, so the bar grabs that thumb and not the left one.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - bar.getPaddingRight() - 2, y, 0));
        // x is the share of the full width, padding included. With share 0.55 on a 1000 px bar,
        // the thumb is dropped at 550 px.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * share, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * share, y, 0));
    }

    private static TourPackageActivity openFilter() {
        TourPackageActivity listing = Tours.openListing();
        // The test waits for filterModel before opening the filter, so the filter screen has data
        // to show.
        waitFor(() -> listing.filterModel != null, 10000);
        listing.findViewById(R.id.title_side).performClick();
        shown(listing, New_FilterFragment.class);
        return listing;
    }

    @Test
    public void listingKeepsOnlyPackagesThatMatchEveryFilter() {
        TourPackageActivity listing = openFilter();
        RecyclerView list = Tours.list(listing);
        // Scrolled to the end, the list holds all four packages (two pages).
        list.scrollToPosition(2);
        // Waiting for exactly 4 confirms the second page has been appended, not just requested.
        waitFor(() -> list.getAdapter().getItemCount() == 4, 10000);
        assertEquals(Arrays.asList("Istanbul Heritage Escape", "Umrah Essentials", "Kuala Lumpur Family Fun",
                "Dubai Tailor-made"), Tours.names(list));

        // Price up to about 1000 (of USD 520 - 1450), gold and silver, two categories, two countries.
        View filter = shown(listing, New_FilterFragment.class).getView();
        // At 0.55 of the width, the limit lands near 520 + 0.55 × 930 ≈ 1031, allowing for
        // padding. That is low enough to leave out Umrah at 1450.
        dragMaxPrice(filter.findViewById(R.id.priceSeekbar), 0.55f);
        // Gold and silver are both chosen, and both survivors pass. Kuala Lumpur is the silver one
        // and Istanbul passes through gold, so either rating is enough.
        filter.findViewById(R.id.goldBtn).performClick();
        filter.findViewById(R.id.silverBtn).performClick();
        filter.findViewById(R.id.txtCategory).performClick();
        tick(listing, CategoriesFragment.class, "City break", "Family");
        // The filter's view is fetched again after each picker closes instead of reusing the
        // earlier reference.
        filter = shown(listing, New_FilterFragment.class).getView();
        // The ticked names appear in the category field joined by a comma and a space.
        assertEquals("City break, Family", texts(filter.findViewById(R.id.txtCategory)).get(0));
        filter.findViewById(R.id.txtCity).performClick();
        tick(listing, CitiesFragment.class, "Turkey", "Malaysia");
        filter = shown(listing, New_FilterFragment.class).getView();
        // This title_side is the filter's own apply, which closes it and reloads the listing.
        filter.findViewById(R.id.title_side).performClick();

        // Umrah (USD 1450, platinum) and Dubai (UAE) are left out.
        // The listing's view was made anew when the filter screens closed.
        waitFor(() -> Tours.list(listing).getAdapter().getItemCount() == 2, 10000);
        // Tours.list is called again rather than reusing list, because the listing's RecyclerView
        // was replaced.
        assertEquals(Arrays.asList("Istanbul Heritage Escape", "Kuala Lumpur Family Fun"), Tours.names(Tours.list(listing)));
    }

    @Test
    public void filterThatMatchesNothingEmptiesTheList() {
        TourPackageActivity listing = openFilter();
        View filter = shown(listing, New_FilterFragment.class).getView();
        // No package is both bronze-rated and in the Umrah category.
        filter.findViewById(R.id.bronzeBtn).performClick();
        filter.findViewById(R.id.txtCategory).performClick();
        tick(listing, CategoriesFragment.class, "Umrah");
        shown(listing, New_FilterFragment.class).getView().findViewById(R.id.title_side).performClick();

        // Waiting for a count of 0 tells an emptied list apart from one still showing the old
        // rows.
        waitFor(() -> Tours.list(listing).getAdapter().getItemCount() == 0, 10000);
        assertEquals(Collections.emptyList(), Tours.names(Tours.list(listing)));
    }

    @Test
    public void ratingChosenRightAfterAnUnchangedApplyStillFilters() {
        TourPackageActivity listing = openFilter();
        // Apply with nothing changed, then at once, before the listing has reloaded, the filter
        // again with silver.
        shown(listing, New_FilterFragment.class).getView().findViewById(R.id.title_side).performClick();
        // This click on the listing's title_side reopens the filter straight after the apply,
        // without waiting for the reload.
        listing.findViewById(R.id.title_side).performClick();
        // Executing the pending transactions puts the reopened filter in the manager at once, so
        // top finds it with no layout wait.
        listing.getSupportFragmentManager().executePendingTransactions();
        // top is used instead of shown, so the filter's view is taken before it is laid out.
        View filter = top(listing).getView();
        filter.findViewById(R.id.silverBtn).performClick();
        filter.findViewById(R.id.title_side).performClick();

        // Only Kuala Lumpur Family Fun is silver, so a count of 1 shows the silver choice outlived
        // the reload that was still running.
        waitFor(() -> Tours.list(listing).getAdapter().getItemCount() == 1, 10000);
        assertEquals(Collections.singletonList("Kuala Lumpur Family Fun"), Tours.names(Tours.list(listing)));
    }

    @Test
    public void filterReopenedAndAppliedUnchangedKeepsItsPriceLimit() {
        TourPackageActivity listing = openFilter();
        // The price limit is the only change; ratings, categories and countries stay unset.
        dragMaxPrice(shown(listing, New_FilterFragment.class).getView().findViewById(R.id.priceSeekbar), 0.55f);
        shown(listing, New_FilterFragment.class).getView().findViewById(R.id.title_side).performClick();
        // rlFHProgress going to GONE marks the end of the listing's reload before the filter is
        // reopened.
        waitFor(() -> listing.findViewById(R.id.rlFHProgress).getVisibility() == View.GONE, 10000);

        // Opened again and applied as it stands, the filter still leaves out Umrah (USD 1450).
        listing.findViewById(R.id.title_side).performClick();
        shown(listing, New_FilterFragment.class).getView().findViewById(R.id.title_side).performClick();
        waitFor(() -> listing.findViewById(R.id.rlFHProgress).getVisibility() == View.GONE, 10000);
        RecyclerView list = Tours.list(listing);
        // Position 2 lies on the second page; a count above 2 means that page has arrived.
        list.scrollToPosition(2);
        waitFor(() -> list.getAdapter().getItemCount() > 2, 10000);
        // Three of the four packages remain; only Umrah at USD 1450 is above the limit the bar
        // kept.
        assertEquals(Arrays.asList("Istanbul Heritage Escape", "Kuala Lumpur Family Fun", "Dubai Tailor-made"),
                Tours.names(list));
    }
}
