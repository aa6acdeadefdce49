/*
 * Builds attraction spotter models from server JSON. It makes a list from a response whose
 * "message" key holds an array of records, and a single model for a detail screen. Each record's
 * own fields go into the spotter model, while address, coordinates, ids, distance and timestamps
 * from the same flat record go into a nested place model attached with setPlaceModel. The detail
 * parse also reads an optional userAttractionImage object that holds arrays of small and large
 * image strings. Exceptions are caught inside both methods, so callers get partial or empty
 * results instead of errors.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.attraction.AttractionPlaceModel;
import com.telnevik.app.model.attraction.AttractionSpotterModel;
import com.telnevik.app.model.attraction.UserAttractionImage;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantSpotsParser {
	
	/**
	 * Only parseAttractionSpotter uses this helper, to check the "message" key before reading it.
	 */
	IsJsonObject isJson = new IsJsonObject();
	
	/**
	 * parse attraction spotter model 
	 * @param jsonObject
	 * @return
	 */
	public List<AttractionSpotterModel > parseAttractionSpotter(JSONObject jsonObject){
		List<AttractionSpotterModel > list = new ArrayList<AttractionSpotterModel >();
		// Each record has its own try, so a failing record is skipped and the records after it
		// are still returned. No exception reaches the caller.
		try
		{
			// "message" is read only when isObj returns 1. Any other result skips the loop, and
			// the empty list is returned.
			if(isJson.isObj(jsonObject, "message") == 1){
				
				// getJSONArray throws when "message" is not an array. The outer catch then returns
				// the empty list.
				JSONArray array = jsonObject.getJSONArray("message");
				
				for(int i =0; i<array.length() ; i++){
					try
					{
					AttractionSpotterModel  model = new AttractionSpotterModel();
					// A record that is not a JSON object throws here, and the inner catch skips
					// just that record.
					JSONObject jsonobj = array.getJSONObject(i);
					
					/**
					 * set all model values
					 */
					
					//intiate data
					if(jsonobj.has("post_id"))
					{
						model.setPost_id(jsonobj.getString("post_id"));
					}
					// fav_count and is_follow are read as ints. A value getInt cannot convert
					// throws and the record is skipped.
					if(jsonobj.has("fav_count"))
					{
						// Unlike the detail parse, a bad value here loses only this record,
						// because the inner catch drops the record and moves on.
						model.setFav_count(jsonobj.getInt("fav_count"));
					}
					if(jsonobj.has("id"))
					{
						model.setId(jsonobj.getString("id"));
					}
					if(jsonobj.has("is_follow"))
					{
						model.setIs_follow(jsonobj.getInt("is_follow"));
					}
					if(jsonobj.has("restaurantname"))
					{
						// The list parse takes the name from "restaurantname", while
						// parseOneAttractionSpotter reads "name". A record that has only "name"
						// gets no name in the list.
						model.setName(jsonobj.getString("restaurantname"));
					}
					if(jsonobj.has("photo_small"))
					{
						// Here photo_small is a single string stored as the image, whereas the
						// detail parse reads photo_small as an array inside userAttractionImage.
						model.setRestroimage(jsonobj.getString("photo_small"));
					}
					if(jsonobj.has("city"))
					{
						model.setCity(jsonobj.getString("city"));
					}
					if(jsonobj.has("country"))
					{
						model.setCountry(jsonobj.getString("country"));
					}
					
					if(jsonobj.has("ticket_price"))
					{
						model.setTicketPrice(jsonobj.getString("ticket_price"));
					}
					if(jsonobj.has("opening_hour"))
					{
						model.setOpeningHour(jsonobj.getString("opening_hour"));
					}
					if(jsonobj.has("recommended_visit_duration"))
					{
						model.setRecommendedVisitDuration(jsonobj.getString("recommended_visit_duration"));
					}
					if(jsonobj.has("suitable_for"))
					{
						model.setSuitableFor(jsonobj.getString("suitable_for"));
					}
					if(jsonobj.has("description"))
					{
						model.setDescription(jsonobj.getString("description"));
					}
					if(jsonobj.has("must_see"))
					{
						model.setMustSee(jsonobj.getString("must_see"));
					}
					if(jsonobj.has("prayer_facilities"))
					{
						model.setPrayerFacilities(jsonobj.getString("prayer_facilities"));
					}
					if(jsonobj.has("title"))
					{
						model.setTitle(jsonobj.getString("title"));
					}
					if(jsonobj.has("is_published"))
					{
						model.setIsPublished(jsonobj.getString("is_published"));
					}
					if(jsonobj.has("user_id"))
					{
						model.setUserId(jsonobj.getString("user_id"));
					}
					if(jsonobj.has("share_url"))
					{
						model.setShareUrl(jsonobj.getString("share_url"));
					}
					if(jsonobj.has("rating"))
					{
						model.setRating(jsonobj.getString("rating"));
					}
					if(jsonobj.has("status"))
					{
						model.setStatus(jsonobj.getString("status"));
					}
					
					
					// The place fields sit beside the spotter fields in the same record rather
					// than in a nested object, so both models read from jsonobj.
					AttractionPlaceModel attractionPlaceModel = new AttractionPlaceModel();
					
					if(jsonobj.has("address"))
					{
						attractionPlaceModel.setAddress(jsonobj.getString("address"));
					}
					if(jsonobj.has("country_id"))
					{
						attractionPlaceModel.setCountry_id(jsonobj.getString("country_id"));
					}
					if(jsonobj.has("created_datetime"))
					{
						attractionPlaceModel.setCreated_datetime(jsonobj.getString("created_datetime"));
					}
					if(jsonobj.has("created_user_id"))
					{
						attractionPlaceModel.setCreated_user_id(jsonobj.getString("created_user_id"));
					}
					
					if(jsonobj.has("distance"))
					{
						attractionPlaceModel.setDistance(jsonobj.getString("distance"));
					}
					if(jsonobj.has("city_id"))
					{
						attractionPlaceModel.setCityId(jsonobj.getString("city_id"));
					}
					if(jsonobj.has("latitude"))
					{
						attractionPlaceModel.setLatitude(jsonobj.getString("latitude"));
					}
					if(jsonobj.has("longitude"))
					{
						attractionPlaceModel.setLongitude(jsonobj.getString("longitude"));
					}
					
					if(jsonobj.has("updated_datetime"))
					{
						attractionPlaceModel.setUpdated_datetime(jsonobj.getString("updated_datetime"));
					}
					// The place model is attached before the add, so every listed model carries
					// one, though all of its fields may be unset.
					model.setPlaceModel(attractionPlaceModel);
					//add obj to list
					list.add(model);
					}
					catch(Exception e)
					{
						// skip this record and go on with the next one
					}
				}
			}
		}
		catch(Exception io){
			
		}
		// The result holds the records that parsed, in array order. It is empty when "message" is
		// absent, is not an array, or no record parsed.
		return list;
	}
	
	
	/**
	 * parse the model for detail screen 
	 * @param jsonobj
	 * @return
	 */
	public AttractionSpotterModel parseOneAttractionSpotter(JSONObject jsonobj){
	   // The model is created outside the try and returned even after a failure, so callers may
	   // receive a partly filled model. A null jsonobj throws on the first has() call, and an
	   // empty model comes back.
	   AttractionSpotterModel model = new AttractionSpotterModel();
	   
	   try
	   {
		   if(jsonobj.has("post_id"))
			{
				model.setPost_id(jsonobj.getString("post_id"));
			}
			if(jsonobj.has("fav_count"))
			{
				// A value that getInt cannot convert ends the whole parse here, so every later
				// field and the place model stay unset. For example, with fav_count "abc" the
				// model holds at most post_id.
				model.setFav_count(jsonobj.getInt("fav_count"));
			}
			if(jsonobj.has("id"))
			{
				model.setId(jsonobj.getString("id"));
			}
			if(jsonobj.has("is_follow"))
			{
				model.setIs_follow(jsonobj.getInt("is_follow"));
			}
			if(jsonobj.has("name"))
			{
				model.setName(jsonobj.getString("name"));
			}
			if(jsonobj.has("city"))
			{
				model.setCity(jsonobj.getString("city"));
			}
			if(jsonobj.has("country"))
			{
				model.setCountry(jsonobj.getString("country"));
			}
			
			if(jsonobj.has("ticket_price"))
			{
				model.setTicketPrice(jsonobj.getString("ticket_price"));
			}
			if(jsonobj.has("opening_hour"))
			{
				model.setOpeningHour(jsonobj.getString("opening_hour"));
			}
			if(jsonobj.has("recommended_visit_duration"))
			{
				model.setRecommendedVisitDuration(jsonobj.getString("recommended_visit_duration"));
			}
			if(jsonobj.has("suitable_for"))
			{
				model.setSuitableFor(jsonobj.getString("suitable_for"));
			}
			if(jsonobj.has("description"))
			{
				model.setDescription(jsonobj.getString("description"));
			}
			if(jsonobj.has("must_see"))
			{
				model.setMustSee(jsonobj.getString("must_see"));
			}
			if(jsonobj.has("prayer_facilities"))
			{
				model.setPrayerFacilities(jsonobj.getString("prayer_facilities"));
			}
			if(jsonobj.has("title"))
			{
				model.setTitle(jsonobj.getString("title"));
			}
			if(jsonobj.has("is_published"))
			{
				model.setIsPublished(jsonobj.getString("is_published"));
			}
			if(jsonobj.has("user_id"))
			{
				model.setUserId(jsonobj.getString("user_id"));
			}
			if(jsonobj.has("share_url"))
			{
				model.setShareUrl(jsonobj.getString("share_url"));
			}
			if(jsonobj.has("rating"))
			{
				model.setRating(jsonobj.getString("rating"));
			}
			if(jsonobj.has("status"))
			{
				model.setStatus(jsonobj.getString("status"));
			}
			
			// This builds the same place fields as the list parse, from the same flat object.
			AttractionPlaceModel attractionPlaceModel = new AttractionPlaceModel();
			
			if(jsonobj.has("address"))
			{
				attractionPlaceModel.setAddress(jsonobj.getString("address"));
			}
			if(jsonobj.has("country_id"))
			{
				attractionPlaceModel.setCountry_id(jsonobj.getString("country_id"));
			}
			if(jsonobj.has("created_datetime"))
			{
				attractionPlaceModel.setCreated_datetime(jsonobj.getString("created_datetime"));
			}
			if(jsonobj.has("created_user_id"))
			{
				attractionPlaceModel.setCreated_user_id(jsonobj.getString("created_user_id"));
			}
			
			if(jsonobj.has("distance"))
			{
				attractionPlaceModel.setDistance(jsonobj.getString("distance"));
			}
			if(jsonobj.has("city_id"))
			{
				attractionPlaceModel.setCityId(jsonobj.getString("city_id"));
			}
			if(jsonobj.has("latitude"))
			{
				attractionPlaceModel.setLatitude(jsonobj.getString("latitude"));
			}
			if(jsonobj.has("longitude"))
			{
				attractionPlaceModel.setLongitude(jsonobj.getString("longitude"));
			}
			
			if(jsonobj.has("updated_datetime"))
			{
				attractionPlaceModel.setUpdated_datetime(jsonobj.getString("updated_datetime"));
			}
			// The place model is attached before the image block, so a failure while reading
			// images still leaves the place model set.
			model.setPlaceModel(attractionPlaceModel);
			//user Attraction Image 
			if(jsonobj.has("userAttractionImage"))
			{
				UserAttractionImage attractionImage = new UserAttractionImage();
				// getJSONObject throws when userAttractionImage is not an object. In that case no
				// image object is attached.
				JSONObject curObj = jsonobj.getJSONObject("userAttractionImage");
				if(curObj.has("photo_small"))
				{
					JSONArray jsonArray = curObj.getJSONArray("photo_small");
					if(jsonArray !=null )
					{
						List<String> list = new ArrayList<String>();
						for(int i=0; i < jsonArray.length() ; i++)
						{
							// A failing entry stops the whole parse, so the remaining small
							// images, the large images and the image object are all lost.
							list.add(jsonArray.getString(i));
						}
						attractionImage.setSmallImages(list);
					}
				}
				// Large images are read only after the small ones have parsed successfully.
				if(curObj.has("photo_large"))
				{
					JSONArray jsonArray = curObj.getJSONArray("photo_large");
					if(jsonArray !=null )
					{
						List<String> list = new ArrayList<String>();
						for(int i=0; i < jsonArray.length() ; i++)
						{
							list.add(jsonArray.getString(i));
						}
						attractionImage.setLargeImages(list);
					}
				}
				// The image object is attached only after both arrays have been read. When a key
				// is absent, its list is left unset on the image object.
				model.setUserAttractionImage(attractionImage );
			}
	   }
	   catch(Exception io)
	   {
		   
	   }
	   // The same instance is returned whether parsing finished or stopped early, and nothing
	   // signals which of the two happened.
	   return model;
	}
	
}
