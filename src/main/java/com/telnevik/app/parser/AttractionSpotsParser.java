/*
 * Turns attraction JSON from the server into AttractionSpotterModel objects.
 * parseAttractionSpotter maps each element of a response's "message" array, and
 * parseOneAttractionSpotter maps one object directly, with the same keys plus is_bookmark. Each
 * key is copied only when present, so an absent key leaves the model's default in place. Location
 * keys at the same level (address, coordinates, ids, timestamps, distance) go into a separate
 * AttractionPlaceModel attached to the spotter, and a nested userAttractionImage object yields
 * lists of small and large image URLs. Both methods catch exceptions themselves, so a caller gets
 * a result that may be partial instead of an error.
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

public class AttractionSpotsParser 
{
	/**
	 * One helper instance per parser. parseAttractionSpotter reads "message" as an array only when
	 * the helper's isObj check returns 1.
	 */
	IsJsonObject isJson= new IsJsonObject();
	/**
	 * Returns a new list on every call. The list is empty when the isObj check is not 1, when
	 * "message" cannot be read as an array, or when the array has no elements.
	 */
	public List<AttractionSpotterModel> parseAttractionSpotter(JSONObject response)
	{
		List<AttractionSpotterModel>  AttractionSpotterModels = new ArrayList<AttractionSpotterModel>();
		
		try 
		{
			if (isJson.isObj(response, "message")==1) 
			{
				// If "message" is not a JSON array, getJSONArray throws, and the outer catch
				// returns the list while it is still empty.
				JSONArray attractionArray = response.getJSONArray("message");
				for (int i = 0; i < attractionArray.length(); i++) 
				{
					try
					{
					AttractionSpotterModel spotterModel= new AttractionSpotterModel();
					// getJSONObject throws if element i is not an object, for example a bare
					// string or number, and the inner catch then skips that element.
					JSONObject _jsonObject = attractionArray.getJSONObject(i);
					
					if (_jsonObject.has("post_id"))
					{
						spotterModel.setPost_id(_jsonObject.getString("post_id"));
					}
					if (_jsonObject.has("fav_count"))
					{
						// getInt accepts a numeric string such as "5", but a null or non-numeric
						// value throws and this entry is skipped.
						spotterModel.setFav_count(_jsonObject.getInt("fav_count"));
					}
					if (_jsonObject.has("id"))
					{
						spotterModel.setId(_jsonObject.getString("id"));
					}
					if (_jsonObject.has("is_follow"))
					{
						// The same numeric rule as fav_count applies here. A missing key is passed
						// over by has(), but a value that is present and is JSON null or text
						// aborts the entry.
						spotterModel.setIs_follow(_jsonObject.getInt("is_follow"));
					}
					
					// This key and the following ones are read with getString and stored as
					// strings, rating and ticket_price included.
					if (_jsonObject.has("name"))
					{
						spotterModel.setName(_jsonObject.getString("name"));
					}
					
					if (_jsonObject.has("city"))
					{
						spotterModel.setCity(_jsonObject.getString("city"));
					}
					
					if (_jsonObject.has("country"))
					{
						spotterModel.setCountry(_jsonObject.getString("country"));
					}
					
					if (_jsonObject.has("ticket_price"))
					{
						spotterModel.setTicketPrice(_jsonObject.getString("ticket_price"));
					}
					
					if (_jsonObject.has("opening_hour"))
					{
						spotterModel.setOpeningHour(_jsonObject.getString("opening_hour"));
					}
					
					if (_jsonObject.has("recommended_visit_duration"))
					{
						spotterModel.setRecommendedVisitDuration(_jsonObject.getString("recommended_visit_duration"));
					}
					
					if (_jsonObject.has("suitable_for"))
					{
						spotterModel.setSuitableFor(_jsonObject.getString("suitable_for"));
					}
					
					if (_jsonObject.has("description"))
					{
						spotterModel.setDescription(_jsonObject.getString("description"));
					}
					
					if (_jsonObject.has("must_see"))
					{
						spotterModel.setMustSee(_jsonObject.getString("must_see"));
					}
					
					if (_jsonObject.has("prayer_facilities"))
					{
						spotterModel.setPrayerFacilities(_jsonObject.getString("prayer_facilities"));
					}
					
					if (_jsonObject.has("title"))
					{
						spotterModel.setTitle(_jsonObject.getString("title"));
					}
					
					if (_jsonObject.has("is_published"))
					{
						spotterModel.setIsPublished(_jsonObject.getString("is_published"));
					}
					
					if (_jsonObject.has("user_id"))
					{
						spotterModel.setUserId(_jsonObject.getString("user_id"));
					}
					if (_jsonObject.has("share_url"))
					{
						spotterModel.setShareUrl(_jsonObject.getString("share_url"));
					}
					
					if (_jsonObject.has("rating"))
					{
						spotterModel.setRating(_jsonObject.getString("rating"));
					}
					if (_jsonObject.has("status"))
					{
						spotterModel.setStatus(_jsonObject.getString("status"));
					}
					
					// A place model is created and attached for every entry that reaches this
					// point, even when no location key is present, in which case all its fields
					// stay at their defaults.
					AttractionPlaceModel model = new  AttractionPlaceModel();
					if (_jsonObject.has("address"))
					{
						model.setAddress(_jsonObject.getString("address"));
					}
					
					if (_jsonObject.has("country_id"))
					{
						model.setCountry_id(_jsonObject.getString("country_id"));
					}
					
					if (_jsonObject.has("created_datetime"))
					{
						model.setCreated_datetime(_jsonObject.getString("created_datetime"));
					}
					
					if (_jsonObject.has("created_user_id"))
					{
						model.setCreated_user_id(_jsonObject.getString("created_user_id"));
					}
					
					if (_jsonObject.has("distance"))
					{
						model.setDistance(_jsonObject.getString("distance"));
					}
					
					// No braces are used here, so only the setCityId call depends on the check.
					if (_jsonObject.has("city_id"))
						model.setCityId(_jsonObject.getString("city_id"));
					
					
					if (_jsonObject.has("latitude"))
					{
						model.setLatitude(_jsonObject.getString("latitude"));
					}
					
					if (_jsonObject.has("longitude"))
					{
						model.setLongitude(_jsonObject.getString("longitude"));
					}
					
					if (_jsonObject.has("updated_datetime"))
					{
						model.setUpdated_datetime(_jsonObject.getString("updated_datetime"));
					}
					spotterModel.setPlaceModel(model);
					
					
					// When this key is absent, no image object is set, and the spotter keeps
					// whatever that field held after construction.
					if (_jsonObject.has("userAttractionImage"))
					{
						UserAttractionImage attractionImage= new UserAttractionImage();
						// getJSONObject throws if userAttractionImage is present but is not an
						// object, for example JSON null, and the whole entry is then skipped.
						JSONObject jsonObject=_jsonObject.getJSONObject("userAttractionImage");
						if (jsonObject.has("photo_small"))
						{
							JSONArray smalImgArray=jsonObject.getJSONArray("photo_small");
							if (smalImgArray!=null)
							{
								List<String> smallImags=new ArrayList<String>();
								// URLs keep the server's order. The small and large lists are
								// filled separately, so their lengths need not match, for example
								// three small and two large.
								for (int j = 0; j < smalImgArray.length(); j++) 
								{
									smallImags.add(smalImgArray.getString(j));
								}
								attractionImage.setSmallImages(smallImags);
							}
						}
						if (jsonObject.has("photo_large"))
						{
							JSONArray jsonArray= jsonObject.getJSONArray("photo_large");
							if (jsonArray!=null)
							{
								List<String> imgList=new ArrayList<String>();
								for (int j = 0; j < jsonArray.length(); j++) 
								{
									String imgUrl=jsonArray.getString(j);
									imgList.add(imgUrl);
								}
								attractionImage.setLargeImages(imgList);
							}
						}
						spotterModel.setUserAttractionImage(attractionImage);
						
					}
					// Added only after every field has parsed. An exception part way through drops
					// this entry only; later ones are still parsed.
					AttractionSpotterModels.add(spotterModel);
					}
					catch(Exception e)
					{
						// skip this entry and go on with the next one
					}
				}
			}
		
		} catch(Exception e) {
		}
		return AttractionSpotterModels;
	}
	/**
	 * Maps a single attraction object that is the response itself, not an element of a "message"
	 * array, and also reads is_bookmark. The model is returned even when parsing fails part way.
	 */
	public AttractionSpotterModel parseOneAttractionSpotter(JSONObject response)
	{
		AttractionSpotterModel spotterModel= new AttractionSpotterModel();
		
		try 
		{
				if (response.has("post_id"))
				{
					spotterModel.setPost_id(response.getString("post_id"));
				}
				if (response.has("fav_count"))
				{
					// A fav_count that is present but not numeric, for example "n/a", throws here.
					// With only the outer catch, every key after this one is then left unread,
					// while the keys before it stay set.
					spotterModel.setFav_count(response.getInt("fav_count"));
				}
				if (response.has("id"))
				{
					spotterModel.setId(response.getString("id"));
				}
				if (response.has("is_follow"))
				{
					spotterModel.setIs_follow(response.getInt("is_follow"));
				}

				if (response.has("is_bookmark"))
				{
					// Only this method reads is_bookmark. Models built by parseAttractionSpotter
					// keep this field's default.
					spotterModel.setIsBookmark(response.getInt("is_bookmark"));
				}

				if (response.has("name"))
				{
					spotterModel.setName(response.getString("name"));
				}
				
				if (response.has("city"))
				{
					spotterModel.setCity(response.getString("city"));
				}
				
				if (response.has("country"))
				{
					spotterModel.setCountry(response.getString("country"));
				}
				
				if (response.has("ticket_price"))
				{
					spotterModel.setTicketPrice(response.getString("ticket_price"));
				}
				
				if (response.has("opening_hour"))
				{
					spotterModel.setOpeningHour(response.getString("opening_hour"));
				}
				
				if (response.has("recommended_visit_duration"))
				{
					spotterModel.setRecommendedVisitDuration(response.getString("recommended_visit_duration"));
				}
				
				if (response.has("suitable_for"))
				{
					spotterModel.setSuitableFor(response.getString("suitable_for"));
				}
				
				if (response.has("description"))
				{
					spotterModel.setDescription(response.getString("description"));
				}
				
				if (response.has("must_see"))
				{
					spotterModel.setMustSee(response.getString("must_see"));
				}
				
				if (response.has("prayer_facilities"))
				{
					spotterModel.setPrayerFacilities(response.getString("prayer_facilities"));
				}
				
				if (response.has("title"))
				{
					spotterModel.setTitle(response.getString("title"));
				}
				
				if (response.has("is_published"))
				{
					spotterModel.setIsPublished(response.getString("is_published"));
				}
				
				if (response.has("user_id"))
				{
					spotterModel.setUserId(response.getString("user_id"));
				}
				if (response.has("share_url"))
				{
					spotterModel.setShareUrl(response.getString("share_url"));
				}
				
				if (response.has("rating"))
				{
					spotterModel.setRating(response.getString("rating"));
				}
				if (response.has("status"))
				{
					spotterModel.setStatus(response.getString("status"));
				}
				
				// Location keys go into a separate object that is attached below, and it is
				// created whether or not any of these keys are present.
				AttractionPlaceModel model = new  AttractionPlaceModel();
				if (response.has("address"))
				{
					model.setAddress(response.getString("address"));
				}
				
				if (response.has("country_id"))
				{
					model.setCountry_id(response.getString("country_id"));
				}
				
				if (response.has("created_datetime"))
				{
					model.setCreated_datetime(response.getString("created_datetime"));
				}
				
				if (response.has("created_user_id"))
				{
					model.setCreated_user_id(response.getString("created_user_id"));
				}
				
				if (response.has("distance"))
				{
					model.setDistance(response.getString("distance"));
				}
				
				if (response.has("city_id"))
					model.setCityId(response.getString("city_id"));
				
				
				if (response.has("latitude"))
				{
					model.setLatitude(response.getString("latitude"));
				}
				
				if (response.has("longitude"))
				{
					model.setLongitude(response.getString("longitude"));
				}
				
				if (response.has("updated_datetime"))
				{
					model.setUpdated_datetime(response.getString("updated_datetime"));
				}
				spotterModel.setPlaceModel(model);
				
				
				// If photo_small or photo_large is present but is not an array, it throws before
				// setUserAttractionImage runs, so the model gets no image object at all.
				if (response.has("userAttractionImage"))
				{
					UserAttractionImage attractionImage= new UserAttractionImage();
					JSONObject jsonObject=response.getJSONObject("userAttractionImage");
					if (jsonObject.has("photo_small"))
					{
						JSONArray smalImgArray=jsonObject.getJSONArray("photo_small");
						if (smalImgArray!=null)
						{
							List<String> smallImags=new ArrayList<String>();
							for (int j = 0; j < smalImgArray.length(); j++) 
							{
								smallImags.add(smalImgArray.getString(j));
							}
							attractionImage.setSmallImages(smallImags);
						}
					}
					if (jsonObject.has("photo_large"))
					{
						JSONArray jsonArray= jsonObject.getJSONArray("photo_large");
						if (jsonArray!=null)
						{
							List<String> imgList=new ArrayList<String>();
							for (int j = 0; j < jsonArray.length(); j++) 
							{
								String imgUrl=jsonArray.getString(j);
								imgList.add(imgUrl);
							}
							attractionImage.setLargeImages(imgList);
						}
					}
					spotterModel.setUserAttractionImage(attractionImage);
					
				}
			
		
		} catch(Exception e) {
		}
		// The returned model may be only partly filled, and nothing tells the caller that parsing
		// stopped early.
		return spotterModel;
	}

}
