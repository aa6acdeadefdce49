/*
 * Unit tests for the two startup replies: the static food data with its base URLs and id-to-name
 * lookup maps, and the airport list grouped by country. Each test parses one literal reply and
 * checks a few fields.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.flight.AirportModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** What the splash screen caches: the static food data and the airport list. */
public class StartupParsersTest {

    @Test
    public void staticDataKeepsUrlsAndLookupMaps() throws Exception {
        // The lookups are JSON objects keyed by id or code, so the parser is expected to keep them
        // as maps rather than lists.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":{"
                + "\"s3url\":\"http://localhost:8089/img/\",\"share_url\":{\"spot\":\"http://localhost:8089/spot/\"},"
                + "\"privacy_policy\":\"policy\",\"cuisine\":{\"3\":\"Malay\"},\"country\":{\"MY\":\"Malaysia\"},"
                + "\"halal_type\":{\"1\":\"Certified\"},\"food_type\":{\"2\":\"Seafood\"},\"version\":{\"android\":\"1\"}}}");

        FoodStaticModel model = new ParserStaticData().parseStaticData(reply);

        assertEquals("http://localhost:8089/img/", model.getS3url());
        // share_url is an object, yet getShareUrl is expected to return its spot entry as a single
        // string.
        assertEquals("http://localhost:8089/spot/", model.getShareUrl());
        assertEquals("Malay", model.getCuisineModel().getCuisineModel().get("3"));
        // Keys stay strings, so cuisine id 3 and halal type 1 are looked up as text.
        assertEquals("Certified", model.getHalalTypeModel().getHalal_typeHash().get("1"));
    }

    @Test
    public void airportsAreGroupedByCountry() throws Exception {
        // Airports nest one level down under each country entry; the key "timezone value" contains
        // a space and is not asserted.
        JSONObject reply = new JSONObject("{\"code\":200,\"userid\":\"7\",\"airport\":[{\"name\":\"Malaysia\",\"airports\":[{"
                + "\"city\":\"Kuala Lumpur\",\"IATA\":\"KUL\",\"ICAO\":\"WMKK\",\"latitude\":\"2.7456\",\"longitude\":\"101.7072\","
                + "\"link\":\"\",\"name\":\"Kuala Lumpur International\",\"prayerfacilities\":\"1\","
                + "\"timezone\":\"Asia/Kuala_Lumpur\",\"timezone value\":\"8\"}]}]}");

        CountriesModel model = new JsonParserAirportInfo().parseCountries(reply);

        assertEquals(1, model.getListCountry().size());
        assertEquals("Malaysia", model.getListCountry().get(0).getName());
        AirportModel airport = model.getListCountry().get(0).getListAirports().get(0);
        assertEquals("WMKK", airport.getICAO());
        assertEquals("Asia/Kuala_Lumpur", airport.getTimezone());
        // userid sits at the top of the reply beside airport and is expected on CountriesModel.
        assertEquals("7", model.getUserid());
    }
}
