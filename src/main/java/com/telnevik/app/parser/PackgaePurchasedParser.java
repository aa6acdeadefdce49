/*
 * Turns a server response holding purchased tour packages into PurchasedTourPackagedModel objects.
 * parsePlaces walks the "message" array and hands each element to parseSinglePlace.
 * parseSinglePlace copies each present, non-null field onto one model and builds nested lists for
 * cities, countries, photos, price notes and itinerary days. getCities and getCountries read a
 * string array under a given key, and parseSinglePlace tries a singular key before a plural one.
 * Failures are absorbed: a broken package yields null, and a broken response yields whatever was
 * parsed before the error.
 */
package com.telnevik.app.parser;

import com.telnevik.app.ui.tourpakages.ItineraryModel;
import com.telnevik.app.ui.tourpakages.PurchasedTourPackagedModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackgaePurchasedParser {

	/**
	 * Helper whose isObj result decides whether parsePlaces reads the "message" array at all.
	 */
	IsJsonObject isJson = new IsJsonObject();

	/**
	 * Returns an empty list when isObj does not report 1 for "message". When an exception stops
	 * the loop, the packages added so far are still returned. Because parseSinglePlace returns
	 * null on its own failures, the list can hold null entries.
	 */
	public List<PurchasedTourPackagedModel> parsePlaces(JSONObject json) {
		List<PurchasedTourPackagedModel> cat_list = new ArrayList<PurchasedTourPackagedModel>();

		try {
			int is = isJson.isObj(json, "message");

			if (is == 1) {
				JSONArray city_array = json.getJSONArray("message");
				for (int i = 0; i < city_array.length(); i++) {
					cat_list.add(parseSinglePlace(city_array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return cat_list;
	}

	/**
	 * Builds one package model field by field. Each optional key is checked with has and isNull,
	 * so an absent or JSON null value leaves that setter uncalled. Any exception not caught by an
	 * inner block discards the whole model and returns null.
	 */
	public PurchasedTourPackagedModel parseSinglePlace(JSONObject json) {
		PurchasedTourPackagedModel purchasedTourPackagedModel = null;
		try {
			purchasedTourPackagedModel = new PurchasedTourPackagedModel();

			ArrayList<String> cities_list = null;
			// Falls back to the "cities" key only when "city" is missing, null, not an array or
			// empty; for example {"cities":["Rome"]} gives [Rome]. An empty result from both keys
			// leaves setCities uncalled.
			cities_list = getCities(json, "city");
			if (cities_list == null || cities_list.size() < 1)
				cities_list = getCities(json, "cities");
			if (cities_list != null && cities_list.size() > 0)
				purchasedTourPackagedModel.setCities(cities_list);

			ArrayList<String> countries_list = null;
			// Same singular-then-plural fallback as for cities, using "country" and then
			// "countries".
			countries_list = getCountries(json, "country");
			if (countries_list == null || countries_list.size() < 1)
				countries_list = getCountries(json, "countries");
			if (countries_list != null && countries_list.size() > 0)
				purchasedTourPackagedModel.setCountries(countries_list);

			if (json.has("id") && !json.isNull("id"))
				purchasedTourPackagedModel.setId(json.getString("id"));

			if (json.has("name") && !json.isNull("name"))
				purchasedTourPackagedModel.setName(json.getString("name"));

			if (json.has("adults") && !json.isNull("adults"))
				purchasedTourPackagedModel.setAdults(json.getString("adults"));

			if (json.has("booking_id") && !json.isNull("booking_id"))
				purchasedTourPackagedModel.setOrederid(json
						.getString("booking_id"));

			if (json.has("booking_date") && !json.isNull("booking_date"))
				purchasedTourPackagedModel.setBookingdate(json
						.getString("booking_date"));

			if (json.has("total_amount") && !json.isNull("total_amount"))
				purchasedTourPackagedModel.setTotalamount(json
						.getString("total_amount"));

			if (json.has("from_date") && !json.isNull("from_date"))
				purchasedTourPackagedModel.setFromdate(json
						.getString("from_date"));
			if (json.has("children") && !json.isNull("children"))
				purchasedTourPackagedModel
						.setChildren(json.getString("children"));

			if (json.has("description") && !json.isNull("description"))
				purchasedTourPackagedModel.setDescription(json
						.getString("description"));

			// The photo value may be an array or a single string. An array becomes the large image
			// list. A non-array makes getJSONArray throw, and the inner catch stores the raw
			// string as the small image. An empty array sets neither.
			if (json.has("photo") && !json.isNull("photo")) {
				String images = json.getString("photo");
				if (images != null && !images.isEmpty()) {
					try {
						JSONArray jsonarray = json.getJSONArray("photo");
						if (jsonarray != null && jsonarray.length() > 0) {
							ArrayList<String> large_images = new ArrayList<String>();
							for (int i = 0; i < jsonarray.length(); i++) {
								large_images.add(jsonarray.getString(i));
							}
							purchasedTourPackagedModel
									.setLargeImages(large_images);
						}
					} catch (Exception e) {
						purchasedTourPackagedModel.setImageSmall(images);
					}
				}
			}

			if (json.has("currency") && !json.isNull("currency"))
				purchasedTourPackagedModel.setCurrency(json
						.getString("currency"));

			if (json.has("amount") && !json.isNull("amount"))
				purchasedTourPackagedModel.setAmount(json.getString("amount"));

			if (json.has("duration") && !json.isNull("duration"))
				purchasedTourPackagedModel.setDuration(json
						.getString("duration"));

			// Read with getInt, so a value that is not a number throws and, through the outer
			// catch, makes this method return null for the whole package.
			if (json.has("cresentrating") && !json.isNull("cresentrating"))
				purchasedTourPackagedModel.setCrescentRating(json
						.getInt("cresentrating"));

			// Joins the array into one string, putting a newline before each non-empty element, so
			// the result starts with a newline; for example ["Hotel","","Meals"] gives
			// "\nHotel\nMeals". An empty array still sets an empty string.
			if (json.has("priceinclude") && !json.isNull("priceinclude")) {
				JSONArray jsonarray = json.getJSONArray("priceinclude");
				if (jsonarray != null) {
					String include = "";
					for (int i = 0; i < jsonarray.length(); i++) {
						String str = jsonarray.getString(i);
						if (str != null && !str.isEmpty())
							include += "\n";
						include += str;
					}
					purchasedTourPackagedModel.setPriceInclude(include);
				}
			}
			// Built the same way as the included-price text above, newline before each non-empty
			// element.
			if (json.has("priceexclude") && !json.isNull("priceexclude")) {
				JSONArray jsonarray = json.getJSONArray("priceexclude");
				if (jsonarray != null) {
					String include = "";
					for (int i = 0; i < jsonarray.length(); i++) {
						String str = jsonarray.getString(i);
						if (str != null && !str.isEmpty())
							include += "\n";
						include += str;
					}
					purchasedTourPackagedModel.setPriceExclude(include);
				}
			}
			if (json.has("travel_agent") && !json.isNull("travel_agent"))
				purchasedTourPackagedModel.setTravelAgent(json
						.getString("travel_agent"));

			if (json.has("share_url") && !json.isNull("share_url"))
				purchasedTourPackagedModel.setShareUrl(json
						.getString("share_url"));

			// Has its own try, so a malformed itinerary is printed and skipped without losing the
			// rest of the package. The list is attached only after the loop finishes, so days
			// parsed before a failure are dropped.
			if (json.has("itinerary") && !json.isNull("itinerary")) {
				try {
					JSONArray itenary_array = json.getJSONArray("itinerary");
					if (itenary_array != null && itenary_array.length() > 0) {
						ArrayList<ItineraryModel> itineraryModels = new ArrayList<ItineraryModel>();
						for (int j = 0; j < itenary_array.length(); j++) {
							JSONObject object = itenary_array.getJSONObject(j);
							if (object != null) {
								ItineraryModel itineraryModel = new ItineraryModel();

								if (object.has("id") && !object.isNull("id"))
									itineraryModel.setId(object.getString("id"));

								if (object.has("package_id")
										&& !object.isNull("package_id"))
									itineraryModel.setPackage_id(object
											.getString("package_id"));

								if (object.has("itinerary_name")
										&& !object.isNull("itinerary_name"))
									itineraryModel.setItineraryName(object
											.getString("itinerary_name"));

								if (object.has("day") && !object.isNull("day"))
									itineraryModel.setDay(object
											.getString("day"));

								if (object.has("description")
										&& !object.isNull("description"))
									itineraryModel.setDescription(object
											.getString("description"));

								// setCity receives city_id here and receives city again below when
								// that key is present, so the city value is the last one passed.
								if (object.has("city_id")
										&& !object.isNull("city_id"))
									itineraryModel.setCity(object
											.getString("city_id"));
								
								if (object.has("hotel_id")
										&& !object.isNull("hotel_id"))
									itineraryModel.setHotelId(object
											.getString("hotel_id"));
								
								if (object.has("hotel_name")
										&& !object.isNull("hotel_name"))
									itineraryModel.setHotelName(object
											.getString("hotel_name"));
								
								// This key is read as a string, unlike the package-level
								// "cresentrating" read with getInt above.
								if (object.has("crescentrating")
										&& !object.isNull("crescentrating"))
									itineraryModel.setCrescentrating(object
											.getString("crescentrating"));

								if (object.has("breakfast")
										&& !object.isNull("breakfast"))
									itineraryModel.setBreakfast(object
											.getString("breakfast"));

								if (object.has("lunch")
										&& !object.isNull("lunch"))
									itineraryModel.setLunch(object
											.getString("lunch"));

								if (object.has("dinner")
										&& !object.isNull("dinner"))
									itineraryModel.setDinner(object
											.getString("dinner"));

								if (object.has("weight")
										&& !object.isNull("weight"))
									itineraryModel.setWeight(object
											.getString("weight"));

								if (object.has("status")
										&& !object.isNull("status"))
									itineraryModel.setStatus(object
											.getString("status"));

								if (object.has("city")
										&& !object.isNull("city"))
									itineraryModel.setCity(object
											.getString("city"));

								if (object.has("country")
										&& !object.isNull("country"))
									itineraryModel.setCountry(object
											.getString("country"));

								itineraryModels.add(itineraryModel);
							}
						}
						purchasedTourPackagedModel
								.setItineraryModels(itineraryModels);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return purchasedTourPackagedModel;
	}

	/**
	 * Returns null when the key is missing, null, not an array or empty, so callers test for both
	 * null and size. If reading an element throws, the error is printed and the partly filled list
	 * is still returned.
	 */
	private ArrayList<String> getCities(JSONObject json, String key) {
		ArrayList<String> cities_list = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				JSONArray jsonArray = json.getJSONArray(key);
				if (jsonArray != null && jsonArray.length() > 0) {
					cities_list = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						cities_list.add(jsonArray.getString(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cities_list;
	}

	/**
	 * Follows the same rules as getCities, applied to the country keys.
	 */
	private ArrayList<String> getCountries(JSONObject json, String key) {
		ArrayList<String> countries_list = null;
		if (json.has(key) && !json.isNull(key)) {
			try {
				JSONArray jsonArray = json.getJSONArray(key);
				if (jsonArray != null && jsonArray.length() > 0) {
					countries_list = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						countries_list.add(jsonArray.getString(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return countries_list;
	}

}
