/*
 * Turns a filter JSON object into a FilterModel with optional duration and price ranges, category
 * and country lists, and a fixed set of four crescent ratings. Each section is read only when its
 * key is present and not null. Inner fields that are missing fall back to defaults such as "0" or
 * an empty string. Each available range is cloned into the matching selected range, so the
 * selection starts equal to the full range but can later change on its own. Any exception other
 * than a failed number parse makes parseFilters return null instead of a partly filled model.
 */
package com.telnevik.app.ui.tourpakages;

import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFilter_Parser {
    IsJsonObject isJson = new IsJsonObject();

        /**
         * A model comes back even when the input has none of the expected keys; in that case only
         * the crescent ratings are set. Null comes back when any JSON access throws, for example
         * when "duration" holds a string instead of an object.
         */
        public FilterModel parseFilters(JSONObject jObject) {
            FilterModel model = null;
            try {
                model = new FilterModel();

                /**
                 * Duration Range
                 */
                if (jObject.has("duration") && !jObject.isNull("duration")) {
                    // getJSONObject throws when the value is not an object, and that ends the
                    // whole parse through the outer catch.
                    JSONObject json_days_range = jObject.getJSONObject("duration");

                    if (json_days_range != null) {

                        DaysRange availabeDaysRange = new DaysRange();
                        // A bound that is absent or null stays at "0", so a duration with only
                        // "max" starts at day 0.
                        String min = "0";
                        String max = "0";
                        if(json_days_range.has("min") && !json_days_range.isNull("min")) {
                            min = json_days_range.getString("min");
                        }

                        if(json_days_range.has("max") && !json_days_range.isNull("max")) {
                            max = json_days_range.getString("max");
                        }

                        // Each bound is parsed in its own try, so a bad value such as "7.5" or
                        // "abc" only skips that setter, and the other bound is still set.
                        try {
                            availabeDaysRange.setStartDay(Integer.parseInt(min));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        try {
                            availabeDaysRange.setEndDay((Integer.parseInt(max)));

                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        model.setAvailableDayRange(availabeDaysRange);
                        // The selected range is a separate clone, so moving the selection later
                        // leaves the available range unchanged. If clone throws, the outer catch
                        // discards the whole model.
                        model.setSelectedDayRange((DaysRange) availabeDaysRange.clone());
                    }
                }

                /**
                 * Price Range
                 */
                if (jObject.has("price_filter") && !jObject.isNull("price_filter")) {
                    JSONObject json_price_range = jObject.getJSONObject("price_filter");
                    if (json_price_range != null) {

                        PriceRange availablePriceRange = new PriceRange();
                        String min = "0";
                        String max = "0";
                        if(json_price_range.has("min_price") && !json_price_range.isNull("min_price")) {
                            min = json_price_range.getString("min_price");
                        }
                        if(json_price_range.has("max_price") && !json_price_range.isNull("max_price")) {
                            max = json_price_range.getString("max_price");
                        }

                        try {
                            // Prices must be whole numbers: "19.99" fails Integer.parseInt and
                            // leaves the start price unset, while the end price is still tried.
                            availablePriceRange.setStartPrice(Integer.parseInt(min));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        try {
                            availablePriceRange.setEndPrice(Integer.parseInt(max));

                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        String currency = "$";//default currency
                        if(json_price_range.has("currency") && !json_price_range.isNull("currency")) {
                            currency = json_price_range.getString("currency");
                        }
                        // The filter screen prefixes both bounds of its price label with this
                        // currency.
                        availablePriceRange.setPriceCurrencyType(currency);

                        model.setAvailablePriceRange(availablePriceRange);
                        model.setSelectedPriceRange((PriceRange)availablePriceRange.clone());
                    }
                }

                /**
                 * Parse Categories
                 */
                if(jObject.has("categories") && !jObject.isNull("categories")) {
                    JSONArray json_categories = jObject.getJSONArray("categories");
                    if (json_categories != null) {

                        // An empty array leaves the model's categories unset rather than setting
                        // them to an empty list.
                        if (json_categories.length() > 0) {
                            ArrayList<Category> categories = new ArrayList<>();

                            for (int index = 0; index < json_categories.length(); index++) {
                                Category category = null;
                                // A non-object entry makes getJSONObject throw, so one bad entry
                                // fails the whole parse, not just that category.
                                JSONObject categoryObj = json_categories.getJSONObject(index);
                                if (categoryObj != null) {
                                    category = new Category();
                                    // A missing or null id or name becomes an empty string, so
                                    // each object entry yields a Category, even one with no usable
                                    // fields.
                                    String categoryId = "";
                                    String categoryName = "";

                                    if(categoryObj.has("id") && !categoryObj.isNull("id")) {
                                        categoryId = categoryObj.getString("id");
                                    }
                                    if(categoryObj.has("name") && !categoryObj.isNull("name")) {
                                        categoryName = categoryObj.getString("name");
                                    }

                                    category.setCategoryId(categoryId);
                                    category.setCategoryName(categoryName);
                                    categories.add(category);
                                }
                            }
                            model.setCategories(categories);
                        }
                    }
                }

                /**
                 * Parse Countries
                 */
                if(jObject.has("countries") && !jObject.isNull("countries")) {
                    JSONArray json_countries = jObject.getJSONArray("countries");
                    if (json_countries != null) {

                        // Countries follow the same rules as categories: an empty array leaves
                        // them unset, and a non-object entry ends the parse.
                        if (json_countries.length() > 0) {
                            ArrayList<Country> countries = new ArrayList<>();

                            for (int index = 0; index < json_countries.length(); index++) {
                                Country country = null;
                                JSONObject countryObj = json_countries.getJSONObject(index);
                                if (countryObj != null) {
                                    country = new Country();
                                    String countryId = "";
                                    String countryName = "";
                                    if(countryObj.has("id") && !countryObj.isNull("id")) {
                                        countryId = countryObj.getString("id");
                                    }
                                    if(countryObj.has("name") && !countryObj.isNull("name")) {
                                        countryName = countryObj.getString("name");
                                    }
                                    country.setCountryId(countryId);
                                    country.setCountryName(countryName);
                                    countries.add(country);
                                }
                            }
                            model.setCountries(countries);
                        }
                    }
                }

                // Crescent ratings are not read from the JSON. They are always built as four
                // unselected entries with types 1 to 4 in list order, and the filter screen maps
                // its four buttons onto indexes 0 to 3 of this list.
                ArrayList<CrescentRating> crescentRatings = new ArrayList<>();
                for (int index = 0; index < 4; index++) {
                    CrescentRating crescentRating = new CrescentRating();

                    // The type is the index plus one, so index 0 gets type 1 and index 3 gets type
                    // 4. The default branch is never reached, because the loop stops at 4.
                    switch (index) {
                        case 0:
                            crescentRating.setRatingType(1);//1=Bronze,2=Silver,3=Gold,4=Platinum
                            break;
                        case 1:
                            crescentRating.setRatingType(2);//1=Bronze,2=Silver,3=Gold,4=Platinum
                            break;
                        case 2:
                            crescentRating.setRatingType(3);//1=Bronze,2=Silver,3=Gold,4=Platinum
                            break;
                        case 3:
                            crescentRating.setRatingType(4);//1=Bronze,2=Silver,3=Gold,4=Platinum
                            break;
                        default:
                            break;
                    }

                    crescentRating.setSelected(false);
                    crescentRatings.add(crescentRating);
                }

                model.setCrescentRatings(crescentRatings);

            }catch (Exception e) {
                e.printStackTrace();
                // Setting model to null discards any sections already parsed, so callers must
                // handle a null result.
                model = null;
            }

            return model;
        }

}
