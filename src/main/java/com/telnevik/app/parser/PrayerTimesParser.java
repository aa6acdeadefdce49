/*
 * Turns JSON arrays from a server response into lists of mosque and prayer models, with at most
 * one model per array element, kept in array order. Each key is copied into its model only when
 * present, so absent keys leave that model field untouched. An element that throws while being
 * read is dropped whole, and the elements after it are still parsed.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.createprayer.CreatePrayerModel;
import com.telnevik.app.model.mosque.MosqueModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrayerTimesParser {
	
	IsJsonObject isJson = new IsJsonObject();
	
	/**
	 * parse the response
	 * @param JArray
	 * @return
	 */
	public ArrayList<MosqueModel> parseMosqueModels(JSONArray JArray){
		// A try inside the loop skips an element that fails, and later elements are still
		// parsed. No exception reaches the caller,
		// and a null array gives an empty list.
		ArrayList<MosqueModel> mosqueModels = new ArrayList<MosqueModel>();
		try{
			for(int j=0;j<JArray.length();j++){
				try{
				MosqueModel mosqueModel = new MosqueModel();
				// getJSONObject throws when the element is not an object, and the inner catch
				// skips it. For example, [mosqueA, "x", mosqueB] yields a list of two models, A
				// then B.
				JSONObject curObj = JArray.getJSONObject(j);
				// has() only checks that the key exists. If a present key's value cannot be read
				// by getString, the whole mosque is dropped, not just this field.
				if (curObj.has("address")) {
					mosqueModel.setAddress(curObj.getString("address"));
				}
				if (curObj.has("city_id")) {
					// Ids are stored as strings here, unlike the prayer id in parsePrayerModels,
					// which is read as an int.
					mosqueModel.setCity_id(curObj.getString("city_id"));
				}
				if (curObj.has("country_id")) {
					mosqueModel.setCountry_id(curObj.getString("country_id"));
				}
				if (curObj.has("countrycode")) {
					mosqueModel.setCountrycode(curObj.getString("countrycode"));
				}
				if (curObj.has("created_datetime")) {
					mosqueModel.setCreated_datetime(curObj.getString("created_datetime"));
				}
				if (curObj.has("created_user_id")) {
					mosqueModel.setCreated_user_id(curObj.getString("created_user_id"));
				}
				if (curObj.has("demographics")) {
					mosqueModel.setDemographics(curObj.getString("demographics"));
				}
				if (curObj.has("denomination")) {
					mosqueModel.setDenomination(curObj.getString("denomination"));
				}
				if (curObj.has("description")) {
					mosqueModel.setDescription(curObj.getString("description"));
				}
				if (curObj.has("director_President")) {
					mosqueModel.setDirector_President(curObj.getString("director_President"));
				}
				if (curObj.has("distance")) {
					mosqueModel.setDistance(curObj.getString("distance"));
				}
				if (curObj.has("email")) {
					mosqueModel.setEmail(curObj.getString("email"));
				}
				if (curObj.has("id")) {
					mosqueModel.setId(curObj.getString("id"));
				}
				if (curObj.has("imam")) {
					mosqueModel.setImam(curObj.getString("imam"));
				}
				if (curObj.has("is_published")) {
					mosqueModel.setIs_published(curObj.getString("is_published"));
				}
				if (curObj.has("language_of_service")) {
					mosqueModel.setLanguage_of_service(curObj.getString("language_of_service"));
				}
				if (curObj.has("large_image_status")) {
					mosqueModel.setLarge_image_status(curObj.getString("large_image_status"));
				}
				if (curObj.has("latitude")) {
					// Coordinates are kept as text, and no numeric conversion or range check
					// happens in this parser.
					mosqueModel.setLatitude(curObj.getString("latitude"));
				}
				if (curObj.has("longitude")) {
					mosqueModel.setLongitude(curObj.getString("longitude"));
				}
				if (curObj.has("meta_desp")) {
					mosqueModel.setMeta_desp(curObj.getString("meta_desp"));
				}
				if (curObj.has("name")) {
					mosqueModel.setName(curObj.getString("name"));
				}
				if (curObj.has("phone")) {
					mosqueModel.setPhone(curObj.getString("phone"));
				}
				if (curObj.has("photo_large")) {
					mosqueModel.setPhoto_large(curObj.getString("photo_large"));
				}
				if (curObj.has("photo_small")) {
					mosqueModel.setPhoto_small(curObj.getString("photo_small"));
				}
				if (curObj.has("post_id")) {
					mosqueModel.setPost_id(curObj.getString("post_id"));
				}
				if (curObj.has("prayers")) {
					mosqueModel.setPrayers(curObj.getString("prayers"));
				}
				if (curObj.has("quick_facts")) {
					mosqueModel.setQuick_facts(curObj.getString("quick_facts"));
				}
				if (curObj.has("region")) {
					mosqueModel.setRegion(curObj.getString("region"));
				}
				if (curObj.has("services_offered")) {
					mosqueModel.setServices_offered(curObj.getString("services_offered"));
				}
				if (curObj.has("small_image_status")) {
					mosqueModel.setSmall_image_status(curObj.getString("small_image_status"));
				}
				if (curObj.has("status")) {
					mosqueModel.setStatus(curObj.getString("status"));
				}
				if (curObj.has("title")) {
					mosqueModel.setTitle(curObj.getString("title"));
				}
				if (curObj.has("updated_datetime")) {
					mosqueModel.setUpdated_datetime(curObj.getString("updated_datetime"));
				}
				if (curObj.has("updated_user_id")) {
					mosqueModel.setUpdated_user_id(curObj.getString("updated_user_id"));
				}
				if (curObj.has("website")) {
					mosqueModel.setWebsite(curObj.getString("website"));
				}
				if (curObj.has("zipcode")) {
					mosqueModel.setZipcode(curObj.getString("zipcode"));
				}
				if (curObj.has("share_url")) {
					mosqueModel.setShare_url(curObj.getString("share_url"));
				}
				// The model is added only after every present key has been read, so a partly
				// filled mosque never reaches the list.
				mosqueModels.add(mosqueModel);
				}
				catch(Exception ex){
				}
			}
		}
		catch(Exception ex){
			
		}
		// The list may be empty: for an empty array, for a null array, or when every element
		// failed.
		return mosqueModels;
	}
	
	/**
	 * parse prayer model
	 * @param JArray
	 * @return
	 */
	public ArrayList<CreatePrayerModel> parsePrayerModels(JSONArray JArray){
		// As in the mosque parser, the try sits inside the loop, so a failing element is skipped
		// and later ones are still parsed. A null array is not caught, because length() is called
		// outside the try.
		ArrayList<CreatePrayerModel> list = new ArrayList<CreatePrayerModel>();
		
		for(int i=0;i< JArray.length();i++){
			// The model is created before the try, but it is added only at the end of the try
			// body. A failure partway through therefore discards it instead of adding a partial
			// prayer.
			CreatePrayerModel model = new CreatePrayerModel();
			try{
				
				// An element that is not a JSON object throws here and is skipped by the catch
				// below.
				JSONObject curObj = JArray.getJSONObject(i);
				
				//set all model from json obj
				
				if (curObj.has("time")) {
					model.setTime(curObj.getString("time"));
				}
				
				if (curObj.has("name")) {
					model.setName(curObj.getString("name"));
				}
				if (curObj.has("placeholder")) {
					// The model's text is taken from the "placeholder" key, so a "text" key in the
					// response is never read.
					model.setText(curObj.getString("placeholder"));
				}
				if (curObj.has("endtime")) {
					model.setEndtime(curObj.getString("endtime"));
				}
				if (curObj.has("id")) {
					// The id is read with getInt. A value that getInt cannot convert throws and
					// drops this prayer from the list.
					model.setId(curObj.getInt("id"));
				}
				if (curObj.has("title")) {
					model.setTitle(curObj.getString("title"));
				}
				
				list.add(model);
				
			}
			catch(Exception ex){
				
			}
		}
		
		// The list holds the prayers that parsed, in array order, and it is empty when the array
		// is empty.
		return list;
	}

}
