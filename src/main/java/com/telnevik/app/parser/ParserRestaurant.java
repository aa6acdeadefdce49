/*
 * Maps each element of a response's "message" array to a RestaurantModel, copying the address,
 * location, photo and identifier strings that are present.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserRestaurant {

	IsJsonObject isJson = new IsJsonObject();

	public List<RestaurantModel> parseRestaurants(JSONObject json) {
		List<RestaurantModel> listRestModelsnew = new ArrayList<RestaurantModel>();

		try {

			// No isObj check guards this read: a missing or non-array "message" makes getJSONArray
			// throw, and the empty list is returned.
			JSONArray rest_array = json.getJSONArray("message");
			
			// An exception on any element ends the loop. Restaurants parsed earlier stay in the
			// returned list, and later ones are lost.
			for (int i = 0; i < rest_array.length(); i++) {
				JSONObject json_inner = rest_array.getJSONObject(i);
				RestaurantModel restaurantModelnew = new RestaurantModel();
				if (json_inner.has("address")) {
					restaurantModelnew.setAddress(json_inner.getString("address"));
				}
				if (json_inner.has("distance")) {
					restaurantModelnew.setDistance(json_inner.getString("distance"));
				}
				if (json_inner.has("halalcertified")) {
					restaurantModelnew.setHalalcertified(json_inner
							.getString("halalcertified"));
				}
				if (json_inner.has("hours")) {
					restaurantModelnew.setHours(json_inner.getString("hours"));
				}
				if (json_inner.has("id")) {
					restaurantModelnew.setId(json_inner.getString("id"));
				}
				// Latitude and longitude are kept as the strings read by getString, not converted
				// to numbers.
				if (json_inner.has("latitude")) {
					restaurantModelnew.setLatitude(json_inner.getString("latitude"));
				}
				if (json_inner.has("longitude")) {
					restaurantModelnew.setLongitude(json_inner
							.getString("longitude"));
				}
				if (json_inner.has("photo_large")) {
					restaurantModelnew.setPhoto_large(json_inner
							.getString("photo_large"));
				}
				if (json_inner.has("photo_small")) {
					restaurantModelnew.setPhoto_small(json_inner
							.getString("photo_small"));
				}
				if (json_inner.has("restaurantname")) {
					restaurantModelnew.setRestaurantname(json_inner
							.getString("restaurantname"));
				}
				if (json_inner.has("venue_id")) {
					restaurantModelnew.setVenue_id(json_inner.getString("venue_id"));
				}
				listRestModelsnew.add(restaurantModelnew);

			}

		} catch (Exception e) {
		}
		return listRestModelsnew;
	}
}
