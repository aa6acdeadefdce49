package com.telnevik.app.parser;

import com.telnevik.app.model.sync.FlightsSync;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a flight sync response into FlightsSync items, one per element of the "flights" array.
 */
public class JsonFlightSyncParser {

	IsJsonObject isJson = new IsJsonObject();
	

	/**
	 * Keys missing from an element leave that field unset. Any failure, such as a missing
	 * "flights" array or a non-object element, stops parsing and returns only the flights added
	 * before it. An empty list can mean either no flights or a failed first element.
	 */
	public List<FlightsSync>parseCommunity(JSONObject obj) {
		List <FlightsSync> arraylist = new ArrayList<FlightsSync>();
		try {
			
			
				JSONArray	jsontimezoneArray = obj.getJSONArray("flights");
				for (int i = 0; i < jsontimezoneArray.length(); i++) {
					FlightsSync hotelservices = new FlightsSync();
					JSONObject jsonObjectNumber = jsontimezoneArray.getJSONObject(i);
					if (jsonObjectNumber.has("arrival_airport")) {
						hotelservices.setArrival_airport(jsonObjectNumber.getString("arrival_airport"));
					}
					if (jsonObjectNumber.has("arrival_date")) {
						hotelservices.setArrival_date(jsonObjectNumber.getString("arrival_date"));
					}
					
					if (jsonObjectNumber.has("created_at")) {
						hotelservices.setCreated_at(jsonObjectNumber.getString("created_at"));
					}
					if (jsonObjectNumber.has("departure_airport")) {
						hotelservices.setDeparture_airport(jsonObjectNumber.getString("departure_airport"));
					}
				if (jsonObjectNumber.has("departure_date")) {
						hotelservices.setDeparture_date(jsonObjectNumber.getString("departure_date"));
					}
				if (jsonObjectNumber.has("id")) {
					hotelservices.setId(jsonObjectNumber.getString("id"));
					}
				if (jsonObjectNumber.has("title")) {
					hotelservices.setTitle(jsonObjectNumber.getString("title"));
					}
				if (jsonObjectNumber.has("trip_id")) {
					hotelservices.setTrip_id(jsonObjectNumber.getString("trip_id"));
					}
				if (jsonObjectNumber.has("updated_at")) {
					hotelservices.setUpdated_at(jsonObjectNumber.getString("updated_at"));
					}
					
				
					
					
					
					
					arraylist.add(hotelservices);
					
				}

		} catch (Exception e) {

		}
		return arraylist;
	}

	
}
