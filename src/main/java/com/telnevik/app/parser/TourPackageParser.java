/*
 * Converts JSON tour-package responses into TourPackageModel objects. parsePlaces walks the array
 * under "message" and hands each element to parseSinglePlace, which copies each present, non-null
 * key onto a new model. It falls back from "city" to "cities" and from "country" to "countries"
 * through the two list helpers, and builds nested ItineraryModel entries. Missing or null keys are
 * skipped, so the model keeps whatever its constructor set for them. Errors are caught at each
 * level rather than thrown, so callers get a partial list, a null item or an unset field instead
 * of an exception.
 */
package com.telnevik.app.parser;

import com.telnevik.app.ui.tourpakages.ItineraryModel;
import com.telnevik.app.ui.tourpakages.TourPackageModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourPackageParser {
    /**
     * Helper used by parsePlaces to check the response before its "message" array is read.
     */
    IsJsonObject isJson = new IsJsonObject();

    /**
     * Returns a new list, empty if the check on "message" fails or the array is empty. Elements go
     * through parseSinglePlace in order, and an element it cannot build is added as null. If
     * reading an element throws, the silent catch ends the loop and the items built so far are
     * returned; for example, if item 2 of a 5-item array is not an object, the list holds items 0
     * and 1 only.
     */
    public ArrayList<TourPackageModel> parsePlaces(JSONObject object) {

        ArrayList<TourPackageModel> models = new ArrayList<TourPackageModel>();
        try {
            // Proceeds only when the helper returns exactly 1 for the "message" key; any other
            // result leaves the list empty.
            if (isJson.isObj(object, "message") == 1) {

                // Throws when "message" is not an array, and the outer catch then returns the
                // empty list.
                JSONArray jArray = object.getJSONArray("message");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject msgObject = jArray.getJSONObject(i);
                    models.add(parseSinglePlace(msgObject));
                }

            }

        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Builds one model from a single package object, copying each top-level field only when its
     * key is present and not JSON null. Any exception outside the photo and itinerary blocks
     * reaches the outer catch, which prints it and returns null, discarding the fields already
     * set. For example, a "can_cancel" value that cannot be read as an int makes the whole item
     * null.
     */
    public TourPackageModel parseSinglePlace(JSONObject object) {

        try {

            TourPackageModel model = new TourPackageModel();
            ArrayList<String> cities = null;
            ArrayList<String> countries = null;

            // The helper returns null for a missing, null or empty "city" array, so "cities" is
            // tried next and the first non-empty one wins.
            cities = getCities(object, "city");
            if (cities == null || cities.size() < 1) {
                cities = getCities(object, "cities");
            }
            // When neither key gave entries the setter is skipped, leaving the model's own
            // default.
            if (cities != null && cities.size() > 0) {
                model.setCities(cities);
            }

            // Same fallback as for cities: "country" first, then "countries".
            countries = getCountries(object, "country");
            if (countries == null || countries.size() < 1) {
                countries = getCountries(object, "countries");
            }
            if (countries != null && countries.size() > 0) {
                model.setCountries(countries);
            }

            if (object.has("id") && !object.isNull("id")) {
                model.setId(object.getString("id"));
            }
            if (object.has("name") && !object.isNull("name")) {
                model.setName(object.getString("name"));
            }
            if (object.has("adults") && !object.isNull("adults")) {
                model.setAdults(object.getString("adults"));
            }

            if (object.has("booking_id") && !object.isNull("booking_id")) {
                model.setOrederid(object.getString("booking_id"));
            }
            if (object.has("order_id") && !object.isNull("order_id")) {
                model.setNew_order_id(object.getString("order_id"));
            }
            if (object.has("booking_date") && !object.isNull("booking_date")) {
                model.setBookingdate(object.getString("booking_date"));
            }
            if (object.has("order_date") && !object.isNull("order_date")) {
                model.setOrder_date(object.getString("order_date"));
            }

            if (object.has("total_amount") && !object.isNull("total_amount")) {
                model.setTotalamount(object.getString("total_amount"));
            }
            if (object.has("cancel_status") && !object.isNull("cancel_status")) {
                model.setCancel_status(object.getString("cancel_status"));
            }
            if (object.has("can_cancel") && !object.isNull("can_cancel")) {
                model.setCan_cancel(object.getInt("can_cancel"));
            }
            if (object.has("is_info_filled") && !object.isNull("is_info_filled")) {
                model.setIs_info_filled(object.getInt("is_info_filled"));
            }
            if (object.has("from_date") && !object.isNull("from_date")) {
                model.setFromdate(object.getString("from_date"));
            }
            if (object.has("children") && !object.isNull("children")) {
                model.setChildren(object.getString("children"));
            }
            if (object.has("description") && !object.isNull("description")) {
                model.setDescription(object.getString("description"));
            }
            if (object.has("photo") && !object.isNull("photo")) {
                JSONArray images = null;
                // The raw value is read as a string first and must be non-empty before the array
                // form is tried; an empty string sets neither image field.
                String image = object.getString("photo");
                if (image != null && !image.isEmpty()) {
                    // "photo" is either an array of image URLs or a single image string
                    try {
                        // Throws when "photo" is not an array, and the catch stores the string
                        // form as the small image instead. A non-empty array fills the large-image
                        // list in order, while an empty array sets nothing.
                        images = object.getJSONArray("photo");
                        if (images != null && images.length() > 0) {
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < images.length(); i++) {
                                list.add(images.getString(i));
                            }
                            model.setLargeImages(list);
                        }
                    } catch (Exception e) {
                        model.setImageSmall(image);
                    }
                }
            }
            if (object.has("currency") && !object.isNull("currency")) {
                model.setCurrency(object.getString("currency"));
            }
            if (object.has("amount") && !object.isNull("amount")) {
                model.setAmount(object.getString("amount"));
            }
            if (object.has("on_request") && !object.isNull("on_request")) {
                model.setOn_request(object.getString("on_request"));
            }
            if (object.has("duration") && !object.isNull("duration")) {
                model.setDuration(object.getString("duration"));
            }
            // The top-level key is spelled "cresentrating" and read as an int, while itinerary
            // entries use "crescentrating" read as a string.
            if (object.has("cresentrating") && !object.isNull("cresentrating")) {
                model.setCrescentRating(object.getInt("cresentrating"));
            }
            if (object.has("priceinclude") && !object.isNull("priceinclude")) {
                // A value that is not an array makes this throw, and the whole item becomes null.
                // Items are joined with a newline placed before each non-empty item, so the text
                // starts with a newline: ["Hotel", "", "Meals"] gives "\nHotel\nMeals". An empty
                // array sets an empty string.
                JSONArray priceInclude = object.getJSONArray("priceinclude");
                if (priceInclude != null) {
                    String priceIn = "";
                    for (int i = 0; i < priceInclude.length(); i++) {
                        String item = priceInclude.getString(i);
                        if (item != null && !item.isEmpty()) {
                            priceIn = priceIn + "\n";
                        }
                        priceIn = priceIn + item;
                    }
                    model.setPriceInclude(priceIn);
                }

            }
            if (object.has("priceexclude") && !object.isNull("priceexclude")) {
                // Built the same way as the included list; for example, ["Flights"] gives
                // "\nFlights".
                JSONArray priceExclude = object.getJSONArray("priceexclude");
                if (priceExclude != null) {
                    String priceEx = "";
                    for (int i = 0; i < priceExclude.length(); i++) {
                        String item = priceExclude.getString(i);
                        if (item != null && !item.isEmpty()) {
                            priceEx = priceEx + "\n";
                        }
                        priceEx = priceEx + item;
                    }
                    model.setPriceExclude(priceEx);
                }
            }
            if (object.has("travel_agent") && !object.isNull("travel_agent")) {
                model.setTravelAgent(object.getString("travel_agent"));
            }
            if (object.has("share_url") && !object.isNull("share_url")) {
                model.setShareUrl(object.getString("share_url"));
            }

            // Failures in this block are caught and printed locally, so a bad itinerary leaves the
            // rest of the model intact. The list is set only after the whole loop finishes, so an
            // exception on any entry discards the entries already built and leaves the itineraries
            // unset.
            if (object.has("itinerary") && !object.isNull("itinerary")) {
                try {
                    JSONArray itineraryArray = object.getJSONArray("itinerary");
                    // An empty array sets no itinerary list at all.
                    if (itineraryArray != null && itineraryArray.length() > 0) {
                        ArrayList<ItineraryModel> list = new ArrayList<>();
                        for (int i = 0; i < itineraryArray.length(); i++) {
                            JSONObject itineraryObj = itineraryArray.getJSONObject(i);
                            if (itineraryObj != null) {
                                ItineraryModel itineraryModel = new ItineraryModel();
                                if (itineraryObj.has("id") && !itineraryObj.isNull("id")) {
                                    itineraryModel.setId(itineraryObj.getString("id"));
                                }
                                if (itineraryObj.has("package_id") && !itineraryObj.isNull("package_id")) {
                                    itineraryModel.setPackage_id(itineraryObj.getString("package_id"));
                                }

                                if (itineraryObj.has("itinerary_name") && !itineraryObj.isNull("itinerary_name")) {
                                    itineraryModel.setItineraryName(itineraryObj.getString("itinerary_name"));
                                }

                                if (itineraryObj.has("day") && !itineraryObj.isNull("day")) {
                                    itineraryModel.setDay(itineraryObj.getString("day"));
                                }

                                if (itineraryObj.has("description") && !itineraryObj.isNull("description")) {
                                    itineraryModel.setDescription(itineraryObj.getString("description"));
                                }

                                // Both "city_id" here and "city" below feed setCity. Because
                                // "city" is read later, it overwrites this value when both are
                                // present; city_id "12" with city "Rome" leaves "Rome".
                                if (itineraryObj.has("city_id") && !itineraryObj.isNull("city_id")) {
                                    itineraryModel.setCity(itineraryObj.getString("city_id"));
                                }

                                if (itineraryObj.has("hotel_id") && !itineraryObj.isNull("hotel_id")) {
                                    itineraryModel.setHotelId(itineraryObj.getString("hotel_id"));
                                }

                                if (itineraryObj.has("hotel_name") && !itineraryObj.isNull("hotel_name")) {
                                    itineraryModel.setHotelName(itineraryObj.getString("hotel_name"));
                                }
                                if (itineraryObj.has("crescentrating") && !itineraryObj.isNull("crescentrating")) {
                                    itineraryModel.setCrescentrating(itineraryObj.getString("crescentrating"));
                                }

                                if (itineraryObj.has("breakfast") && !itineraryObj.isNull("breakfast")) {
                                    itineraryModel.setBreakfast(itineraryObj.getString("breakfast"));
                                }
                                if (itineraryObj.has("lunch") && !itineraryObj.isNull("lunch")) {
                                    itineraryModel.setLunch(itineraryObj.getString("lunch"));
                                }
                                if (itineraryObj.has("dinner") && !itineraryObj.isNull("dinner")) {
                                    itineraryModel.setDinner(itineraryObj.getString("dinner"));
                                }

                                if (itineraryObj.has("weight") && !itineraryObj.isNull("weight")) {
                                    itineraryModel.setWeight(itineraryObj.getString("weight"));
                                }

                                if (itineraryObj.has("status") && !itineraryObj.isNull("status")) {
                                    itineraryModel.setStatus(itineraryObj.getString("status"));
                                }

                                if (itineraryObj.has("city") && !itineraryObj.isNull("city")) {
                                    itineraryModel.setCity(itineraryObj.getString("city"));
                                }

                                if (itineraryObj.has("country") && !itineraryObj.isNull("country")) {
                                    itineraryModel.setCountry(itineraryObj.getString("country"));
                                }

                                list.add(itineraryModel);
                            }
                        }
                        model.setItineraryModels(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after the outer catch ran; parsePlaces adds this null to its list.
        return null;
    }

    /**
     * Reads the array under key into a list of strings. It returns null when the key is missing,
     * JSON null, not an array (getJSONArray throws and the catch prints it) or empty, so callers
     * test for null as well as size. The list is created before the loop, so if reading an element
     * throws, the elements read so far are returned.
     */
    private ArrayList<String> getCities(JSONObject object, String key) {
        ArrayList<String> list = null;
        try {
            if (object.has(key) && !object.isNull(key)) {
                JSONArray cityArray = object.getJSONArray(key);
                if (cityArray != null && cityArray.length() > 0) {
                    list = new ArrayList<>();

                    for (int i = 0; i < cityArray.length(); i++) {
                        list.add(cityArray.getString(i));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same logic as getCities, applied to the country keys.
     */
    private ArrayList<String> getCountries(JSONObject object, String key) {
        ArrayList<String> list = null;
        try {
            if (object.has(key) && !object.isNull(key)) {
                JSONArray countryArray = object.getJSONArray(key);
                if (countryArray != null && countryArray.length() > 0) {
                    list = new ArrayList<>();

                    for (int i = 0; i < countryArray.length(); i++) {
                        list.add(countryArray.getString(i));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
