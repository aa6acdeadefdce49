/*
 * Unit tests that feed hand-built JSON replies to the pass, pass-filter, tour-package and
 * tour-filter parsers and check the models they return. Each test builds one JSONObject literal,
 * makes one parse call and asserts on a few getters. The two filter tests also clone the parsed
 * model, change selection flags on the clone, and check that the original keeps its unselected
 * state. No state is shared between tests.
 */
package com.telnevik.app.parser;

import com.telnevik.app.halalpass.HPFilterModel;
import com.telnevik.app.halalpass.HpModel;
import com.telnevik.app.ui.tourpakages.FilterModel;
import com.telnevik.app.ui.tourpakages.ItineraryModel;
import com.telnevik.app.ui.tourpakages.NewFilter_Parser;
import com.telnevik.app.ui.tourpakages.TourPackageModel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Dining and city passes, their filters, and tour packages with their filters. */
public class PassAndTourParsersTest {

    @Test
    public void purchasedPassesCarryTheBooking() throws Exception {
        // The passes sit under message as an array of one booking, and every value, numbers
        // included, is a JSON string, so the getters below are compared as strings.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":[{\"id\":\"3\",\"name\":\"Istanbul Pass\",\"city\":\"Istanbul\","
                + "\"booking_id\":\"900\",\"adults\":\"2\",\"children\":\"1\",\"total_amount\":\"150\",\"currency_code\":\"USD\","
                + "\"from_date\":\"2030-01-02\",\"to_date\":\"2030-01-05\",\"status\":\"1\"}]}");

        List<HpModel> passes = new HalalPassParser().parseHP(reply);

        assertEquals(1, passes.size());
        assertEquals("Istanbul Pass", passes.get(0).getName());
        assertEquals("900", passes.get(0).getBookingid());
        // total_amount is expected back through getTotalprice and to_date through getTotalenddate,
        // so renaming either key or getter breaks these pairings.
        assertEquals("150", passes.get(0).getTotalprice());
        assertEquals("2030-01-05", passes.get(0).getTotalenddate());
    }

    /** The filter screens edit a clone; the applied filter must not change until Apply. */
    @Test
    public void passFiltersKeepCitiesPerCountryAndCloneThem() throws Exception {
        // The country carries a nested cities array of two, which the parser must keep per country
        // for getSelectedCitiesCSV to work on.
        JSONObject filters = new JSONObject("{\"duration\":{\"min\":\"1\",\"max\":\"7\"},\"price\":{\"min\":\"10\",\"max\":\"500\",\"currency\":\"USD\"},"
                + "\"categoryarray\":[{\"id\":\"1\",\"name\":\"Food\"}],"
                + "\"countryarray\":[{\"id\":\"90\",\"name\":\"Turkey\",\"cities\":[{\"id\":\"5\",\"name\":\"Istanbul\"},{\"id\":\"6\",\"name\":\"Konya\"}]}]}");

        HPFilterModel applied = new FiltersParser().parseFilters(filters);
        // The clone must copy the city objects too; if it shared them, the selections below would
        // also show on the applied filter and the last assertion would fail.
        HPFilterModel edited = (HPFilterModel) applied.clone();
        // Konya is selected before Istanbul, yet the CSV below lists Istanbul first, so the
        // expected order follows the cities array and not the order of selection.
        edited.getCountries().get(0).getCities().get(1).setSelected(true);
        edited.getCountries().get(0).getCities().get(0).setSelected(true);

        // The price max string 500 comes back as an int, and the selected ranges are expected to
        // be filled from the reply's limits without any edit: USD as currency and endDay 7 from
        // duration max.
        assertEquals(500, applied.getAvailablePriceRange().getEndPrice());
        assertEquals("USD", edited.getSelectedPriceRange().getPriceCurrencyType());
        assertEquals(7, edited.getSelectedDayRange().endDay);
        assertEquals("Istanbul, Konya", edited.getCountries().get(0).getSelectedCitiesCSV());
        // With no city selected, an empty string is expected, not null.
        assertEquals("", applied.getCountries().get(0).getSelectedCitiesCSV());
    }

    @Test
    public void tourPackageDetailCarriesItineraryAndFacilities() throws Exception {
        // prices is a single object here, yet getPrices is read as a list, so the parser is
        // expected to wrap it as one entry.
        JSONObject message = new JSONObject("{\"id\":\"8\",\"name\":\"Andalusia\",\"currency\":\"EUR\",\"duration\":\"5\",\"on_request\":\"0\","
                + "\"prices\":{\"id\":\"1\",\"package_id\":\"8\",\"price_standard\":\"900\",\"price_premium\":\"1200\",\"price_luxury\":\"1500\"},"
                + "\"priceinclude\":[\"Hotel\"],\"itinerary\":[{\"id\":\"81\",\"day\":\"1\",\"itinerary_name\":\"Granada\",\"description\":\"Alhambra\","
                + "\"inclusions\":[{\"id\":\"1\",\"type\":\"2\",\"description\":\"Breakfast\"}]}],"
                + "\"halal_facility\":[{\"id\":\"4\",\"name\":\"Prayer room\",\"icon\":\"\",\"status\":\"1\"}]}");

        TourPackageModel tour = new New_TourPackageParser().parseSinglePlace(message);

        assertEquals("Andalusia", tour.getName());
        assertEquals("1200", tour.getPrices().get(0).getPrice_premium());
        ItineraryModel day = tour.getItineraryModels().get(0);
        assertEquals("1", day.getDay());
        assertEquals("Granada", day.getItineraryName());
        // Each itinerary day keeps its own inclusions list; the description key maps to
        // getInclusion_des, and type stays the string 2.
        assertEquals("Breakfast", day.getNewTourPak_inclusionModel().get(0).getInclusion_des());
        assertEquals("2", day.getNewTourPak_inclusionModel().get(0).getType());
        assertEquals("4", tour.getHalal_facility_models().get(0).getId());
        assertEquals("Prayer room", tour.getHalal_facility_models().get(0).getName());
    }

    /** The tour filter screens edit a clone too; picking a country there leaves the applied one. */
    @Test
    public void tourFiltersCloneCountries() throws Exception {
        // The tour filter uses other keys than the pass filter: price_filter with min_price and
        // max_price, and a flat countries array with no cities.
        JSONObject filters = new JSONObject("{\"code\":200,\"duration\":{\"min\":\"2\",\"max\":\"14\"},"
                + "\"price_filter\":{\"min_price\":\"100\",\"max_price\":\"3000\",\"currency\":\"EUR\"},"
                + "\"categories\":[{\"id\":\"1\",\"name\":\"Heritage\"}],\"countries\":[{\"id\":\"34\",\"name\":\"Spain\"}]}");

        FilterModel applied = new NewFilter_Parser().parseFilters(filters);
        FilterModel edited = (FilterModel) applied.clone();
        edited.getCountries().get(0).setSelected(true);

        // endPrice is read as a field here, where the pass test used a getter; both hold a number
        // parsed from a string, here 3000.
        assertEquals(3000, edited.getSelectedPriceRange().endPrice);
        assertEquals("EUR", applied.getAvailablePriceRange().getPriceCurrencyType());
        assertEquals("Spain", edited.getCountries().get(0).getCountryName());
        // Selecting Spain on the clone must leave the applied country unselected, which requires
        // the clone to copy each country object.
        assertFalse(applied.getCountries().get(0).isSelected());
    }
}
