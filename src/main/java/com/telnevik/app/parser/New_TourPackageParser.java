/*
 * Maps tour package JSON into TourPackageModel objects. parsePlaces walks the "message" array and
 * hands each element to parseSinglePlace. That method copies scalar fields when they are present
 * and not JSON null, and builds nested lists for cities, prices, photos, itinerary days with their
 * inclusions, and halal facilities. Text arrays for price inclusions, exclusions and booking
 * conditions are flattened into one string joined with HTML line breaks. The itinerary and halal
 * facility sections have their own catch blocks, so a failure there keeps what was already parsed;
 * any other exception makes parseSinglePlace return null.
 */
package com.telnevik.app.parser;

import com.telnevik.app.ui.tourpakages.Halal_Facility_Model;
import com.telnevik.app.ui.tourpakages.ItineraryModel;
import com.telnevik.app.ui.tourpakages.NewTourPak_InclusionModel;
import com.telnevik.app.ui.tourpakages.TourPackageModel;
import com.telnevik.app.ui.tourpakages.new_tour_pak_model;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_TourPackageParser {

    /**
     * Only parsePlaces uses this, to decide whether the "message" key can be read.
     */
    IsJsonObject isJson = new IsJsonObject();

    /**
     * Returns an empty list, never null, when "message" fails the isObj check or reading it
     * throws. Elements parsed before an exception stay in the list.
     */
    public List<TourPackageModel>parsePlaces(JSONObject object) {

        List<TourPackageModel> tourPackageModels=new ArrayList<TourPackageModel>();
        try {

            // Only the value 1 from isObj lets parsing proceed; any other result yields an empty
            // list.
            if (isJson.isObj(object, "message")==1){

                JSONArray tourPackageModelsJsonArray=object.getJSONArray("message");

                for (int iLoop=0;iLoop<tourPackageModelsJsonArray.length();iLoop++){
                    JSONObject jsonObjectTourPackageModels=tourPackageModelsJsonArray.getJSONObject(iLoop);
                    // parseSinglePlace returns null when its own parse fails, and that null is
                    // added as is, so the list can hold null entries mixed with models.
                    tourPackageModels.add(parseSinglePlace(jsonObjectTourPackageModels));
                }
            }

        } catch (Exception e) {

        }
        return tourPackageModels;
    }


    /**
     * Fills a new TourPackageModel field by field. Each optional key is copied only when present
     * and not JSON null, so unset fields keep whatever defaults TourPackageModel has. Returns null
     * if any step outside the itinerary and halal facility blocks throws, for example a "city"
     * value that is not an array.
     */
    public TourPackageModel parseSinglePlace(JSONObject object) {

        TourPackageModel tourPackageModel = null;

        try {

            tourPackageModel = new TourPackageModel();
            // The country list comes from "country" first. When that key is absent, JSON null, not
            // an array or empty, getCountries returns null or an empty list and "countries" is
            // tried instead. For example, {"country": [], "countries": ["MY"]} ends with ["MY"].
            ArrayList<String> country = getCountries(object,"country");
            if (country==null || country.size()<1){
                country = getCountries(object,"countries");
            }
            // setCountries is skipped when both keys yield nothing, leaving the model's countries
            // untouched.
            if (country!=null && country.size()>0 ){
                tourPackageModel.setCountries(country);
            }
            if (object.has("id") && !object.isNull("id")){
                tourPackageModel.setId(object.getString("id"));
            }
            if (object.has("name") && !object.isNull("name")){
                tourPackageModel.setName(object.getString("name"));
            }
            if (object.has("adults") && !object.isNull("adults")){
                tourPackageModel.setAdults(object.getString("adults"));
            }
            if (object.has("booking_id") && !object.isNull("booking_id")){
                // The booking id is stored through setOrederid.
                tourPackageModel.setOrederid(object.getString("booking_id"));
            }
            if (object.has("booking_date") && !object.isNull("booking_date")){
                tourPackageModel.setBookingdate(object.getString("booking_date"));
            }
            if (object.has("total_amount") && !object.isNull("total_amount")){
                tourPackageModel.setTotalamount(object.getString("total_amount"));
            }
            if (object.has("from_date") && !object.isNull("from_date")){
                tourPackageModel.setFromdate(object.getString("from_date"));
            }
            if (object.has("children") && !object.isNull("children")){
                tourPackageModel.setChildren(object.getString("children"));
            }
            if (object.has("description") && !object.isNull("description")){
                tourPackageModel.setDescription(object.getString("description"));
            }

            // getJSONArray throws when "city" is not an array; that exits through the outer catch
            // and makes the whole package null.
            if (object.has("city") && !object.isNull("city")){
                JSONArray cities = object.getJSONArray("city");
                if (cities!=null){
                    List<new_tour_pak_model> cityArrayList = new ArrayList<>();
                    for (int index=0;index<cities.length();index++){
                        JSONObject cityObj = cities.getJSONObject(index);
                        new_tour_pak_model city = new new_tour_pak_model();
                        // City entries check presence only, not JSON null.
                        if (cityObj.has("id")){
                            city.setId(cityObj.getString("id"));
                        }
                        if (cityObj.has("name")){
                            city.setName(cityObj.getString("name"));
                        }
                        cityArrayList.add(city);
                    }
                    tourPackageModel.setNew_cities((ArrayList<new_tour_pak_model>) cityArrayList);
                }
            }

            // "prices" is a single object, not an array; it is wrapped in a one-element list for
            // setPrices.
            if (object.has("prices") && !object.isNull("prices")){
                JSONObject priceObj = object.getJSONObject("prices");
                if (priceObj!=null){
                    ArrayList<new_tour_pak_model> pricesList = new ArrayList<>();
                    // Price keys that are missing leave the matching fields unset on this one
                    // entry.
                    new_tour_pak_model price = new new_tour_pak_model();
                    if (priceObj.has("id")){
                        price.setId(priceObj.getString("id"));
                    }
                    if (priceObj.has("package_id")){
                        price.setPackage_id(priceObj.getString("package_id"));
                    }
                    if (priceObj.has("price_standard")){
                        price.setPrice_standard(priceObj.getString("price_standard"));
                    }
                    if (priceObj.has("price_premium")){
                        price.setPrice_premium(priceObj.getString("price_premium"));
                    }
                    if (priceObj.has("price_luxury")){
                        price.setPrice_luxury(priceObj.getString("price_luxury"));
                    }
                    pricesList.add(price);
                    tourPackageModel.setPrices(pricesList);
                }
            }
            if (object.has("photo") && !object.isNull("photo")){
                String photo = object.getString("photo");
                // An empty photo string is skipped, so neither image setter is called.
                if (photo!=null && !photo.isEmpty()){
                    // "photo" is either an array of image objects or a single image string
                    try {
                        // If "photo" is not an array, getJSONArray throws and the catch stores the
                        // raw string through setImageSmall instead. The same fallback fires when
                        // an array element is not an object, and in that case no large images are
                        // set.
                        JSONArray pictures = object.getJSONArray("photo");
                        // An empty array sets neither large nor small images.
                        if (pictures!=null && pictures.length() > 0){
                            List<new_tour_pak_model> pictureList = new ArrayList<>();
                            for (int index=0;index<pictures.length();index++){
                                // Each picture object contributes its url and description; missing
                                // keys are left unset.
                                JSONObject imgObj = pictures.getJSONObject(index);
                                new_tour_pak_model picture = new new_tour_pak_model();
                                if (imgObj.has("url")){
                                    picture.setUrl(imgObj.getString("url"));
                                }
                                if (imgObj.has("description")){
                                    picture.setDescrptn(imgObj.getString("description"));
                                }
                                pictureList.add(picture);
                            }
                            tourPackageModel.setNew_largeImages((ArrayList<new_tour_pak_model>) pictureList);
                        }
                    }catch (Exception e){
                        tourPackageModel.setImageSmall(photo);
                    }
                }
            }
            if (object.has("currency") && !object.isNull("currency")){
                tourPackageModel.setCurrency(object.getString("currency"));
            }
            if(object.has("amount") && !object.isNull("amount")){
                tourPackageModel.setAmount(object.getString("amount"));
            }
            if (object.has("duration") && !object.isNull("duration")){
                tourPackageModel.setDuration(object.getString("duration"));
            }
            if (object.has("on_request") && !object.isNull("on_request")){
                tourPackageModel.setOn_request(object.getString("on_request"));
            }


            if(object.has("crescentrating") && !object.isNull("crescentrating")){
                tourPackageModel.setNewcrescentRating(object.getString("crescentrating"));
            }
            if (object.has("priceinclude") && !object.isNull("priceinclude")){
                JSONArray priceIncludes = object.getJSONArray("priceinclude");
                if (priceIncludes!=null){
                    // Each non-empty entry gets two <br> tags in front of it, so ["A","B"] becomes
                    // "<br><br>A<br><br>B", starting with a break. Empty entries add nothing and
                    // get no separator.
                    String priceInc = "";
                    for (int index=0;index<priceIncludes.length();index++){
                        String line = priceIncludes.getString(index);
                        if (line!=null && !line.isEmpty()){
                            priceInc += "<br><br>";
                        }
                        priceInc += line;
                    }
                    tourPackageModel.setPriceInclude(priceInc);
                }
            }
            // Joined by the same rule as price inclusions.
            if (object.has("priceexclude") && !object.isNull("priceexclude")){
                JSONArray priceExc = object.getJSONArray("priceexclude");
                if (priceExc!=null){
                    String priceExclude = "";
                    for (int index=0;index<priceExc.length();index++){
                        String line = priceExc.getString(index);
                        if (line!=null && !line.isEmpty()){
                            priceExclude += "<br><br>";
                        }
                        priceExclude+=line;
                    }
                    tourPackageModel.setPriceExclude(priceExclude);
                }
            }
            // Booking conditions use the same joining rule as well.
            if (object.has("booking_condition") && !object.isNull("booking_condition")){
                JSONArray bookingConditions = object.getJSONArray("booking_condition");
                if (bookingConditions!=null){
                    String bookingCondition = "";
                    for (int index=0;index<bookingConditions.length();index++){
                        String line = bookingConditions.getString(index);
                        if (line!=null && !line.isEmpty()){
                            bookingCondition += "<br><br>";
                        }
                        bookingCondition+=line;
                    }
                    tourPackageModel.setBooking_condition(bookingCondition);
                }
            }
            if (object.has("travel_agent") && !object.isNull("travel_agent")){
                tourPackageModel.setTravelAgent(object.getString("travel_agent"));
            }
            if (object.has("share_url") && !object.isNull("share_url")){
                tourPackageModel.setShareUrl(object.getString("share_url"));
            }
            // Parsed in its own try, so an error here only stops the itinerary. Days completed
            // before the error remain, and the rest of the package still parses.
            if (object.has("itinerary") && !object.isNull("itinerary")){

                try{
                    JSONArray iterJsonArr = object.getJSONArray("itinerary");

                    // An empty itinerary array sets nothing on the model.
                    if (iterJsonArr!=null && iterJsonArr.length()>0){
                        List<ItineraryModel> itinerary = new ArrayList<>();
                        for (int iterIndex=0;iterIndex<iterJsonArr.length();iterIndex++){
                            JSONObject iterObj = iterJsonArr.getJSONObject(iterIndex);
                            if (iterObj!=null){
                                ItineraryModel iti = new ItineraryModel();
                                if (iterObj.has("id") && !iterObj.isNull("id")){
                                    iti.setId(iterObj.getString("id"));
                                }
                                if (iterObj.has("package_id") && !iterObj.isNull("package_id")){
                                    iti.setPackage_id(iterObj.getString("package_id"));
                                }
                                if (iterObj.has("itinerary_name") && !iterObj.isNull("itinerary_name")){
                                    iti.setItineraryName(iterObj.getString("itinerary_name"));
                                }
                                if (iterObj.has("day") && !iterObj.isNull("day")){
                                    iti.setDay(iterObj.getString("day"));
                                }
                                if (iterObj.has("description") && !iterObj.isNull("description")){
                                    iti.setDescription(iterObj.getString("description"));
                                }
                                if (iterObj.has("city_id") && !iterObj.isNull("city_id")){
                                    iti.setCity(iterObj.getString("city_id"));
                                }
                                if (iterObj.has("hotel_id") && !iterObj.isNull("hotel_id")){
                                    iti.setHotelId(iterObj.getString("hotel_id"));
                                }
                                if (iterObj.has("hotel_name") && !iterObj.isNull("hotel_name")){
                                    iti.setHotelName(iterObj.getString("hotel_name"));
                                }

                                if (iterObj.has("crescentrating") && !iterObj.isNull("crescentrating")){
                                    iti.setCrescentrating(iterObj.getString("crescentrating"));
                                }

                                if (iterObj.has("breakfast") && !iterObj.isNull("breakfast")){
                                    iti.setBreakfast(iterObj.getString("breakfast"));
                                }
                                if (iterObj.has("lunch") && !iterObj.isNull("lunch")){
                                    iti.setLunch(iterObj.getString("lunch"));
                                }
                                if (iterObj.has("dinner") && !iterObj.isNull("dinner")){
                                    iti.setDinner(iterObj.getString("dinner"));
                                }
                                if (iterObj.has("weight") && !iterObj.isNull("weight")){
                                    iti.setWeight(iterObj.getString("weight"));
                                }
                                if (iterObj.has("status") && !iterObj.isNull("status")){
                                    iti.setStatus(iterObj.getString("status"));
                                }
                                // Both "city_id" and "city" go to setCity; because "city" is read
                                // later, it wins when both are present.
                                if (iterObj.has("city") && !iterObj.isNull("city")){
                                    iti.setCity(iterObj.getString("city"));
                                }
                                if (iterObj.has("country") && !iterObj.isNull("country")){
                                    iti.setCountry(iterObj.getString("country"));
                                }
                                // Read without a presence check. A day lacking an "inclusions"
                                // array throws here, and the itinerary catch then skips that day
                                // and every later one.
                                JSONArray inclusionJsonArr  = iterObj.getJSONArray("inclusions");
                                ArrayList<NewTourPak_InclusionModel> inclusionModels = null;
                                // A day with an empty inclusions array never has
                                // setNewTourPak_inclusionModel called.
                                if (inclusionJsonArr!=null && inclusionJsonArr.length()>0){
                                    inclusionModels = new ArrayList<>();
                                    NewTourPak_InclusionModel inclusion = null;
                                    for (int index=0;index<inclusionJsonArr.length();index++){
                                        JSONObject jsonObject = inclusionJsonArr.getJSONObject(index);
                                        if (jsonObject!=null){
                                            inclusion = new NewTourPak_InclusionModel();
                                            if (jsonObject.has("id") && !jsonObject.isNull("id")){
                                                inclusion.setInclusion_id(jsonObject.getString("id"));
                                            }
                                            if (jsonObject.has("description") && !jsonObject.isNull("description")){
                                                inclusion.setInclusion_des(jsonObject.getString("description"));
                                            }
                                            if (jsonObject.has("type") && !jsonObject.isNull("type")){
                                                inclusion.setType(jsonObject.getString("type"));
                                            }
                                        }
                                        inclusionModels.add(inclusion);
                                        // Called after every add rather than once after the loop,
                                        // passing the same list instance each time.
                                        iti.setNewTourPak_inclusionModel(inclusionModels);
                                    }
                                }

                                itinerary.add(iti);
                                // Also called once per day with the same list, so days added
                                // before a later exception have already been handed to the model.
                                tourPackageModel.setItineraryModels((ArrayList<ItineraryModel>) itinerary);
                            }
                        }

                    }
                }catch (Exception e){
                    // The exception is only printed; parsing goes on to the halal facilities.
                    e.printStackTrace();
                }
            }
            // Has its own try, like the itinerary: a failure keeps the facilities set so far and
            // does not null the package.
            if (object.has("halal_facility") && !object.isNull("halal_facility")){
                try {
                    JSONArray halalJsonArray = object.getJSONArray("halal_facility");
                    if (halalJsonArray!=null && halalJsonArray.length()>0){
                        List<Halal_Facility_Model> halalFacilityList = new ArrayList<>();
                        for (int index=0;index<halalJsonArray.length();index++){
                            JSONObject jsonObject = halalJsonArray.getJSONObject(index);
                            if (jsonObject!=null){
                                Halal_Facility_Model halalFacility = new Halal_Facility_Model();
                                if (jsonObject.has("id")
                                        && !jsonObject.isNull("id")){
                                    halalFacility.setId(jsonObject.getString("id"));
                                }
                                if (jsonObject.has("name")
                                        && !jsonObject.isNull("name")){
                                    halalFacility.setName(jsonObject.getString("name"));
                                }
                                if (jsonObject.has("status")
                                        && !jsonObject.isNull("status")){
                                    halalFacility.setStatus(jsonObject.getString("status"));
                                }
                                if (jsonObject.has("icon")
                                        && !jsonObject.isNull("icon")){
                                    halalFacility.setIcon(jsonObject.getString("icon"));
                                }
                                halalFacilityList.add(halalFacility);
                                // Set after each facility with the same list, so entries added
                                // before a failure have already been passed to the model.
                                tourPackageModel.setHalal_facility_models((ArrayList<Halal_Facility_Model>) halalFacilityList);
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }



            // Reached only when nothing escaped to the outer catch.
            return tourPackageModel;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers such as parsePlaces receive this null directly and must handle it.
            return null;
        }
    }

    /**
     * Collects a JSON string array stored under key into a list. Returns null when the key is
     * absent, JSON null, not an array or empty. If reading an element fails partway, the loop
     * stops and the elements read so far are returned, because the list is created before the
     * loop.
     */
    private ArrayList<String> getCities(JSONObject object,String key){
        ArrayList<String> cityList = null;
        if (object.has(key) && !object.isNull(key)){
            try {
               JSONArray cities = object.getJSONArray(key);
               if (cities!=null && cities.length()>0){
                   cityList = new ArrayList<>();
                   for (int index=0;index<cities.length();index++){
                       String city = cities.getString(index);
                       cityList.add(city);
                   }
               }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return cityList;
    }

    /**
     * Works the same way as getCities: null for absent, JSON null, non-array or empty values, and
     * a partial list if reading an element fails partway. parseSinglePlace relies on the null or
     * empty result to try its fallback key.
     */
    private ArrayList<String> getCountries(JSONObject object,String key){
        ArrayList<String> countryList = null;
        if (object.has(key) && !object.isNull(key)){
            try {
                JSONArray countries = object.getJSONArray(key);
                if (countries!=null && countries.length()>0){
                    countryList = new ArrayList<>();
                    for (int index=0;index<countries.length();index++){
                        String country = countries.getString(index);
                        countryList.add(country);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return countryList;
    }
}
