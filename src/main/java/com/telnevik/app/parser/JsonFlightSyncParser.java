/*
 * Turns a sync response into a list of FlightsSync objects by walking its "flights" array and
 * copying each known string field onto a fresh object. A key missing from an element just leaves
 * that setter uncalled, so a partial element still becomes an entry. Any exception stops the walk,
 * and the list built up to that point is returned, never null.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.sync.FlightsSync;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFlightSyncParser {

	IsJsonObject isJson = new IsJsonObject();
	

	public List<FlightsSync>parseFlights(JSONObject obj) {
		List <FlightsSync> arraylist = new ArrayList<FlightsSync>();
		// A missing or non-array "flights" key throws here and lands in the empty catch, so the
		// caller gets an empty list rather than an error.
		try {
			
			
				JSONArray	flightsArray = obj.getJSONArray("flights");
				for (int i = 0; i < flightsArray.length(); i++) {
					FlightsSync flightSync = new FlightsSync();
					JSONObject flightObj = flightsArray.getJSONObject(i);
					if (flightObj.has("arrival_airport")) {
						flightSync.setArrival_airport(flightObj.getString("arrival_airport"));
					}
					if (flightObj.has("arrival_date")) {
						flightSync.setArrival_date(flightObj.getString("arrival_date"));
					}
					
					if (flightObj.has("created_at")) {
						flightSync.setCreated_at(flightObj.getString("created_at"));
					}
					if (flightObj.has("departure_airport")) {
						flightSync.setDeparture_airport(flightObj.getString("departure_airport"));
					}
				if (flightObj.has("departure_date")) {
						flightSync.setDeparture_date(flightObj.getString("departure_date"));
					}
				if (flightObj.has("id")) {
					flightSync.setId(flightObj.getString("id"));
					}
				if (flightObj.has("title")) {
					flightSync.setTitle(flightObj.getString("title"));
					}
				if (flightObj.has("trip_id")) {
					flightSync.setTrip_id(flightObj.getString("trip_id"));
					}
				if (flightObj.has("updated_at")) {
					flightSync.setUpdated_at(flightObj.getString("updated_at"));
					}
					
				
					
					
					
					
					arraylist.add(flightSync);
					
				}

		} catch (Exception e) {

		}
		return arraylist;
	}

	
}
