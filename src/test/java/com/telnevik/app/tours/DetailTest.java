/*
 * Drives one tour package's detail screen under Robolectric and checks what each of its tabs
 * shows. The test opens the listing, picks a package by name, then clicks the tab buttons in turn
 * and reads the visible strings of each layout through the shared texts helper. On the price tab,
 * the radio buttons change the single price label. It ends by clicking the share image and reading
 * the chooser intent the app started, whose wrapped send intent carries the package's link.
 */
package com.telnevik.app.tours;

import android.content.Intent;
import android.view.View;

import com.telnevik.app.R;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A package's detail: tabs, price types, itinerary, halal facilities, share. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Test
    public void detailShowsTabsPricesItineraryFacilitiesAndShares() {
        New_TourPak_Details detail = Tours.openDetail(Tours.openListing(), "Istanbul Heritage Escape");

        // Description tab first; the standard price is chosen.
        assertTrue(texts(detail).contains("Four days among the Ottoman mosques, palaces and bazaars of Istanbul."));
        assertTrue(texts(detail).contains("4 Days 3 Nights"));
        // The price label is read as the first string texts returns for it. USD 690 is the
        // standard price here; the premium and luxury choices below raise it to 890 and 1290.
        assertEquals("USD 690", texts(detail.findViewById(R.id.tour_pak_price)).get(0));

        detail.findViewById(R.id.btnItinerary).performClick();
        List<String> itinerary = texts(detail.findViewById(R.id.new_itineraryLayout));
        assertTrue(itinerary.contains("Day 1: Arrival and Sultanahmet"));
        assertTrue(itinerary.contains("Bosphorus cruise"));
        // Opening the itinerary hides the description layout, so the tabs take turns in one area
        // rather than stacking.
        assertEquals(View.GONE, detail.findViewById(R.id.descriptionLayout).getVisibility());

        detail.findViewById(R.id.btnHalalFacility).performClick();
        List<String> facilities = texts(detail.findViewById(R.id.halal_facility_Layout));
        assertTrue(facilities.contains("Halal food"));
        assertTrue(facilities.contains("Prayer room"));

        // Price tab: premium and luxury change the price shown.
        detail.findViewById(R.id.btnPrice).performClick();
        // Joining the layout's strings turns the check into a substring search, so the phrase may
        // sit inside a longer inclusion line.
        assertTrue(String.join("\n", texts(detail.findViewById(R.id.priceLayout))).contains("Airport transfers"));
        detail.findViewById(R.id.radio2).performClick();
        assertEquals("USD 890", texts(detail.findViewById(R.id.tour_pak_price)).get(0));
        detail.findViewById(R.id.radio3).performClick();
        assertEquals("USD 1290", texts(detail.findViewById(R.id.tour_pak_price)).get(0));

        detail.findViewById(R.id.btn_booking_condition).performClick();
        assertTrue(String.join("\n", texts(detail.findViewById(R.id.bookingCondition_Layout))).contains("Free cancellation"));

        // Share sends the package's link through the chooser.
        detail.findViewById(R.id.imageView).performClick();
        // getNextStartedActivity takes the intent the share click started off the queue. The
        // chooser carries the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the link is checked, so the host in front of it may differ.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("page/spot?package=1"));
    }
}
