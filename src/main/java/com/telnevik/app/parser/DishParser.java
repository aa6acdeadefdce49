/*
 * Turns server JSON responses into lists of dish and place models. parseDish reads the "message"
 * member in one of two shapes: a list of dishes, or an object whose "dishes" member holds dishes
 * under keys. The shape is chosen from what isJson.isObj reports. Each entry becomes a DishModel
 * with a PlaceModel and a list of FsSpotsModel. parsePlaces reads a list of places, each of which
 * may carry nested dishes in the same dish format. Most fields are copied only when their key is
 * present, failures are logged per entry and for the whole call, and both methods return a list
 * that may be empty but is never null.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.dish.FsSpotsModel;
import com.telnevik.app.model.dish.PlaceModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DishParser {
	/**
	 * The only field, so a parser instance keeps nothing between calls beyond this helper. isObj
	 * returning 1 is treated as "message" being an array, and 0 as it being an object.
	 */
	IsJsonObject isJson = new IsJsonObject();


	/**
	 * Accepts "message" either as an array of dishes or as an object whose "dishes" member maps
	 * keys to dishes. A dish that fails is only logged and skipped; the dishes after it are still
	 * returned.
	 */
	public List<DishModel> parseDish(JSONObject jobj) {
		// Created before the outer try so that an early failure, such as "message" being absent,
		// still returns this list, empty or partly filled, rather than null.
		List<DishModel> ldish = new ArrayList<DishModel>();
		// Declared outside both loops and overwritten for every entry, so it only ever holds the
		// current dish object and carries nothing from one entry to the next.
		JSONObject jitemobj = null;
		try{
		// Any result other than 1 or 0 matches neither branch and yields an empty list.
		if (isJson.isObj(jobj, "message")==1){
			JSONArray jarItemArray = jobj.getJSONArray("message");
			
			// Each element must be an object, or getJSONObject throws and that element is skipped.
			for (int i = 0; i < jarItemArray.length(); i++) 
			{
				try {
				// A fresh model per element; it reaches ldish only at the end of the loop body, so
				// a dish that throws partway is dropped whole rather than added half filled.
				DishModel dish = new DishModel();
				jitemobj = jarItemArray.getJSONObject(i);
				if (jitemobj.has("created_by")) {
					dish.setCreated_by(jitemobj.getString("created_by"));
				}
				
				if (jitemobj.has("post_id")) {
					dish.setPost_id(jitemobj.getString("post_id"));
				}
				
				if (jitemobj.has("created_on")) {
					dish.setCreated_on(jitemobj.getString("created_on"));
				}
				
				if (jitemobj.has("cuisine_id")) {
					dish.setCuisine_id(jitemobj.getString("cuisine_id"));
				}
				
				if (jitemobj.has("fav_count")) {
					// getInt throws on a non-numeric value, which skips this dish.
					dish.setFav_count(jitemobj.getInt("fav_count"));
				}
				
				if (jitemobj.has("id")) {
					dish.setId(jitemobj.getString("id"));
				}
				
				if (jitemobj.has("is_halal")) {
					dish.setIs_halal(jitemobj.getString("is_halal"));
				}
				
				if (jitemobj.has("is_veg")) {
					dish.setIs_veg(jitemobj.getString("is_veg"));
				}
				
				
				if (jitemobj.has("is_follow")) {
					dish.setIs_follow(jitemobj.getInt("is_follow"));
				}
				
				if (jitemobj.has("name")) {
					dish.setName(jitemobj.getString("name"));
				}
				
				if (jitemobj.has("place_id")) {
					dish.setPlace_id(jitemobj.getString("place_id"));
				}
				if (jitemobj.has("city")) {
					dish.setCity(jitemobj.getString("city"));
				}	
				if (jitemobj.has("country")) {
					dish.setCountry(jitemobj.getString("country"));
				}	
				if (jitemobj.has("profile_image")) {
					dish.setProfile_image(jitemobj.getString("profile_image"));
				}
				
				if (jitemobj.has("status")) {
					dish.setStatus(jitemobj.getString("status"));
				}
				// Fetches the same element as jitemobj again. isNull is true both when "place" is
				// missing and when it is JSON null, so in those cases the dish gets no PlaceModel.
				// A "place" that is present but not an object throws and skips the dish.
				if (!jarItemArray.getJSONObject(i).isNull("place")) {
				JSONObject jarObjPlace = jarItemArray.getJSONObject(i).getJSONObject("place");
				PlaceModel place = new PlaceModel();
				if (jarObjPlace.has("address")) {
					place.setAddress(jarObjPlace.getString("address"));
				}
				if (jarObjPlace.has("crescentrating")) {
					place.setCrescentrating(jarObjPlace.getString("crescentrating"));
				}
				if (jarObjPlace.has("country_id")) {
					place.setCountry_id(jarObjPlace.getString("country_id"));
				}
				if (jarObjPlace.has("created_datetime")) {
					place.setCreated_datetime(jarObjPlace.getString("created_datetime"));
				}
				if (jarObjPlace.has("created_user_id")) {
					place.setCreated_user_id(jarObjPlace.getString("created_user_id"));
				}
				
				if (jarObjPlace.has("distance")) {
					place.setDistance(jarObjPlace.getString("distance"));
				}
				if (jarObjPlace.has("id")) {
					place.setId(jarObjPlace.getString("id"));
				}
				if (jarObjPlace.has("latitude")) {
					place.setLatitude(jarObjPlace.getString("latitude"));
				}
				if (jarObjPlace.has("longitude")) {
					place.setLongitude(jarObjPlace.getString("longitude"));
				}
				if (jarObjPlace.has("restaurantname")) {
					place.setRestaurantname(jarObjPlace.getString("restaurantname"));
				}
				if (jarObjPlace.has("updated_datetime")) {
					place.setUpdated_datetime(jarObjPlace.getString("updated_datetime"));
				}
				// Only the array branch reads "dishcount" for a dish's place; the keyed branch
				// below never sets it.
				if (jarObjPlace.has("dishcount")) {
					// The count is parsed from its string form. A non-numeric value throws
					// NumberFormatException, which skips this dish.
					place.setDishCOunt(Integer.parseInt(jarObjPlace.getString("dishcount")));
				}
				// Attached only after every place field has been read, so a failing place field
				// never leaves a half-built PlaceModel on a dish that is kept.
				dish.setPlaceModel(place);
				}
				
				// Like "place", a missing or null "fsSpots" leaves the dish without a spot list. A
				// value that is present but not an array throws, and then the whole dish is
				// skipped.
				if(!jitemobj.isNull("fsSpots")){
					JSONArray jarfsSpot = jitemobj.getJSONArray("fsSpots");
					List<FsSpotsModel> lFsSpot = new ArrayList<FsSpotsModel>();
					// Each spot element must be an object, or getJSONObject throws and the whole
					// dish, not just the spot, is dropped. An empty array still sets an empty
					// list.
					for (int j = 0; j < jarfsSpot.length(); j++) {
						FsSpotsModel fsSpot = new FsSpotsModel();
						JSONObject jobjFsspot = jarfsSpot.getJSONObject(j);
						if (jobjFsspot.has("date_created")) {
							fsSpot.setDate_created(jobjFsspot.getString("date_created"));
						}
						if (jobjFsspot.has("dish_id")) {
							fsSpot.setDish_id(jobjFsspot.getString("dish_id"));
						}
						if (jobjFsspot.has("id")) {
							fsSpot.setId(jobjFsspot.getString("id"));
						}
						if (jobjFsspot.has("image")) {
							fsSpot.setImage(jobjFsspot.getString("image"));
						}
						if (jobjFsspot.has("image500")) {
							fsSpot.setImage500(jobjFsspot.getString("image500"));
						}
						if (jobjFsspot.has("image1000")) {
							fsSpot.setImage1000(jobjFsspot.getString("image1000"));
						}
						if (jobjFsspot.has("review")) {
							fsSpot.setReview(jobjFsspot.getString("review"));
						}
						if (jobjFsspot.has("status")) {
							fsSpot.setStatus(jobjFsspot.getString("status"));
						}
						if (jobjFsspot.has("user_id")) {
							fsSpot.setUser_id(jobjFsspot.getString("user_id"));
						}
						if (jobjFsspot.has("userimage")) {
							fsSpot.setUserimage(jobjFsspot.getString("userimage"));
						}	
						if (jobjFsspot.has("userimage60")) {
							// The value under "userimage60" is stored through setUserimage50; the
							// key and setter are kept as they stand here and in the two copies
							// below.
							fsSpot.setUserimage50(jobjFsspot.getString("userimage60"));
						}
						if (jobjFsspot.has("username")) {
							fsSpot.setUsername(jobjFsspot.getString("username"));
						}
						lFsSpot.add(fsSpot);
					}
					dish.setlFsSpotsModels(lFsSpot);
				}
				
				// Reached only when every step above succeeded for this element, which gives the
				// all-or-nothing rule per dish.
				ldish.add(dish);
				} catch (Exception e) {
					// The exception is only printed. The loop goes on with i + 1, so with five
					// elements where the third fails, four dishes are returned.
					e.printStackTrace();
				}
			}
			
		}else{
			
			// "message" is an object whose "dishes" are keyed by id; each of these is marked as followed
			if (isJson.isObj(jobj, "message")==0){
				// Receives each key in turn but is used only to look up the dish; nothing reads it
				// after the loop.
				String dishKey="";
				// Without a "dishes" member the object branch adds nothing and the method returns
				// an empty list.
				if (jobj.getJSONObject("message").has("dishes")) {
					
					JSONObject jobjDishes=jobj.getJSONObject("message").getJSONObject("dishes");
					// Dishes are returned in the key order JSONObject's iterator gives, which need
					// not match their order in the response text.
					Iterator<String> iter = jobjDishes.keys();

					while(iter.hasNext()){
						  dishKey = iter.next();
						
						  // This per-key try means one bad entry, such as one lacking "place",
						  // drops only that dish and the loop moves to the next key.
						  try {
						  DishModel dish = new DishModel();
							// Same object as jobjDishes.getJSONObject(dishKey). Every value under
							// "dishes" must be an object.
							jitemobj = jobj.getJSONObject("message").getJSONObject("dishes").getJSONObject(dishKey);
							if (jitemobj.has("created_by")) {
								dish.setCreated_by(jitemobj.getString("created_by"));
							}
							
							
							
							if (jitemobj.has("created_on")) {
								dish.setCreated_on(jitemobj.getString("created_on"));
							}
							
							if (jitemobj.has("cuisine_id")) {
								dish.setCuisine_id(jitemobj.getString("cuisine_id"));
							}
							
								// Set for every dish in this branch regardless of the JSON, and
								// this branch never reads "post_id" or "is_follow" from the entry.
								dish.setIs_follow(1);
							
							if (jitemobj.has("fav_count")) {
								dish.setFav_count(jitemobj.getInt("fav_count"));
							}
							
							if (jitemobj.has("id")) {
								dish.setId(jitemobj.getString("id"));
							}
							
							if (jitemobj.has("is_halal")) {
								dish.setIs_halal(jitemobj.getString("is_halal"));
							}
							
							if (jitemobj.has("is_veg")) {
								dish.setIs_veg(jitemobj.getString("is_veg"));
							}
							
							
							
							if (jitemobj.has("name")) {
								dish.setName(jitemobj.getString("name"));
							}
							
							if (jitemobj.has("place_id")) {
								dish.setPlace_id(jitemobj.getString("place_id"));
							}
							if (jitemobj.has("city")) {
								dish.setCity(jitemobj.getString("city"));
							}	
							if (jitemobj.has("country")) {
								dish.setCountry(jitemobj.getString("country"));
							}	
							if (jitemobj.has("profile_image")) {
								dish.setProfile_image(jitemobj.getString("profile_image"));
							}
							
							if (jitemobj.has("status")) {
								dish.setStatus(jitemobj.getString("status"));
							}
							// Unlike the array branch, "place" is required. A missing or null
							// place throws and skips this dish.
							JSONObject jarObjPlace = jitemobj.getJSONObject("place");
							PlaceModel place = new PlaceModel();
							if (jarObjPlace.has("address")) {
								place.setAddress(jarObjPlace.getString("address"));
							}
							if (jarObjPlace.has("crescentrating")) {
								place.setCrescentrating(jarObjPlace.getString("crescentrating"));
							}
							if (jarObjPlace.has("country_id")) {
								place.setCountry_id(jarObjPlace.getString("country_id"));
							}
							if (jarObjPlace.has("created_datetime")) {
								place.setCreated_datetime(jarObjPlace.getString("created_datetime"));
							}
							if (jarObjPlace.has("created_user_id")) {
								place.setCreated_user_id(jarObjPlace.getString("created_user_id"));
							}
							
							if (jarObjPlace.has("distance")) {
								place.setDistance(jarObjPlace.getString("distance"));
							}
							if (jarObjPlace.has("id")) {
								place.setId(jarObjPlace.getString("id"));
							}
							if (jarObjPlace.has("latitude")) {
								place.setLatitude(jarObjPlace.getString("latitude"));
							}
							if (jarObjPlace.has("longitude")) {
								place.setLongitude(jarObjPlace.getString("longitude"));
							}
							if (jarObjPlace.has("restaurantname")) {
								place.setRestaurantname(jarObjPlace.getString("restaurantname"));
							}
							if (jarObjPlace.has("updated_datetime")) {
								place.setUpdated_datetime(jarObjPlace.getString("updated_datetime"));
							}
							// Attached before "fsSpots" is read, but the dish is only added to the
							// list after the spots succeed, so a dish with a place and no spots is
							// never returned from here.
							dish.setPlaceModel(place);
							
							
								// "fsSpots" is also required here. Its absence skips this dish, and
								// the other dishes are still returned.
								JSONArray jarfsSpot = jitemobj.getJSONArray("fsSpots");
								List<FsSpotsModel> lFsSpot = new ArrayList<FsSpotsModel>();
								for (int j = 0; j < jarfsSpot.length(); j++) {
									FsSpotsModel fsSpot = new FsSpotsModel();
									JSONObject jobjFsspot = jarfsSpot.getJSONObject(j);
									if (jobjFsspot.has("date_created")) {
										fsSpot.setDate_created(jobjFsspot.getString("date_created"));
									}
									if (jobjFsspot.has("dish_id")) {
										fsSpot.setDish_id(jobjFsspot.getString("dish_id"));
									}
									if (jobjFsspot.has("id")) {
										fsSpot.setId(jobjFsspot.getString("id"));
									}
									if (jobjFsspot.has("image")) {
										fsSpot.setImage(jobjFsspot.getString("image"));
									}
									if (jobjFsspot.has("image500")) {
										fsSpot.setImage500(jobjFsspot.getString("image500"));
									}
									if (jobjFsspot.has("image1000")) {
										fsSpot.setImage1000(jobjFsspot.getString("image1000"));
									}
									if (jobjFsspot.has("review")) {
										fsSpot.setReview(jobjFsspot.getString("review"));
									}
									if (jobjFsspot.has("status")) {
										fsSpot.setStatus(jobjFsspot.getString("status"));
									}
									if (jobjFsspot.has("user_id")) {
										fsSpot.setUser_id(jobjFsspot.getString("user_id"));
									}
									if (jobjFsspot.has("userimage")) {
										fsSpot.setUserimage(jobjFsspot.getString("userimage"));
									}	
									if (jobjFsspot.has("userimage60")) {
										fsSpot.setUserimage50(jobjFsspot.getString("userimage60"));
									}
									if (jobjFsspot.has("username")) {
										fsSpot.setUsername(jobjFsspot.getString("username"));
									}
									lFsSpot.add(fsSpot);
								}
								dish.setlFsSpotsModels(lFsSpot);
								
								// Added last, after place and spots, so the all-or-nothing rule
								// per dish matches the array branch.
								ldish.add(dish);
						  } catch (Exception e) {
							  e.printStackTrace();
						  }
						}
					}
				
			
			
			
			
		}
	
		}
		}catch(Exception ex){
			// Catches anything thrown outside the per-dish tries, for example a non-object
			// "message" value. Dishes already added are still returned.
			ex.printStackTrace();
		}
		return ldish;
	}
	
	/**
	 * Parses "message" as an array of places, each with optional nested dishes. A place that
	 * fails is only logged and skipped; the places after it are still returned.
	 */
	public List<PlaceModel> parsePlaces(JSONObject jobj) {
		// As in parseDish, built before the try so the caller always gets a list, even when
		// "message" is missing or is not an array.
		List<PlaceModel> lPlaces = new ArrayList<PlaceModel>();
		try {
			// Places are read only when "message" is an array. An object or any other result
			// returns an empty list, unlike parseDish, which also accepts an object.
			if (isJson.isObj(jobj, "message")==1){
				JSONArray jarItemArray = jobj.getJSONArray("message");
				
				for (int i = 0; i < jarItemArray.length(); i++)
				{
					try {
					// Each element must be an object, or this throws and that place is skipped by
					// the catch at the end of the loop body.
					JSONObject jitemobj = jarItemArray.getJSONObject(i);
					PlaceModel place = new PlaceModel();
					if (jitemobj.has("address")) {
						place.setAddress(jitemobj.getString("address"));
					}
					if (jitemobj.has("city")) {
						place.setCity(jitemobj.getString("city"));
					}
					if (jitemobj.has("country")) {
						place.setCountry(jitemobj.getString("country"));
					}
					if (jitemobj.has("crescentrating")) {
						place.setCrescentrating(jitemobj.getString("crescentrating"));
					}
					if (jitemobj.has("country_id")) {
						place.setCountry_id(jitemobj.getString("country_id"));
					}
					if (jitemobj.has("created_datetime")) {
						place.setCreated_datetime(jitemobj.getString("created_datetime"));
					}
					if (jitemobj.has("created_user_id")) {
						place.setCreated_user_id(jitemobj.getString("created_user_id"));
					}
					
					if (jitemobj.has("distance")) {
						place.setDistance(jitemobj.getString("distance"));
					}
					if (jitemobj.has("id")) {
						place.setId(jitemobj.getString("id"));
					}
					if (jitemobj.has("latitude")) {
						place.setLatitude(jitemobj.getString("latitude"));
					}
					if (jitemobj.has("longitude")) {
						place.setLongitude(jitemobj.getString("longitude"));
					}
					if (jitemobj.has("restaurantname")) {
						place.setRestaurantname(jitemobj.getString("restaurantname"));
					}
					
					// The response's "photo_large" and "photo_small" are stored as the
					// restaurant's large and small images.
					if (jitemobj.has("photo_large")) {
						place.setRestaurantImageLarge(jitemobj.getString("photo_large"));
					}
					
					if (jitemobj.has("photo_small")) {
						place.setRestaurantImageSmall(jitemobj.getString("photo_small"));
					}
					
					if (jitemobj.has("updated_datetime")) {
						place.setUpdated_datetime(jitemobj.getString("updated_datetime"));
					}
					// The response's "is_follow" flag is stored as the place's favourite marker.
					if (jitemobj.has("is_follow")) {
						place.setIsFavourite(jitemobj.getInt("is_follow"));
					}
					

					if (jitemobj.has("fav_count")) {
						place.setFavCount(jitemobj.getInt("fav_count"));
					}
					
					// Added before any dish is parsed, so a failure while reading dishes still
					// keeps this place in the list, with its count possibly set but without a dish
					// list.
					lPlaces.add(place);
					// Only NumberFormatException is caught here. Any other exception is caught for
					// this place below, so the loop still moves on to the next place.
					try {
						if (jitemobj.has("dishcount")) {
							
							// getInt throws on a value that is not numeric, which goes to one of
							// the catches below; the place has already been added.
							int dishcount = jitemobj.getInt("dishcount");
							
							place.setDishCOunt(dishcount);
							// A count of zero or less skips the "dishes" member entirely, so
							// setDishes is never called and the place keeps whatever default its
							// model has.
							if(dishcount>0){
								List<DishModel> dishes = new ArrayList<DishModel>();
								// With a positive count but no "dishes" member, the empty list
								// created above is still attached at the end of this block.
								if (jitemobj.has("dishes")){
									JSONArray jarPostArray = jitemobj.getJSONArray("dishes");
									// An empty array gives an empty dish list, even though the
									// count said there were dishes.
									if (jarPostArray!=null && jarPostArray.length()>0)
									{
										for(int j=0;j<jarPostArray.length();j++){
											// The nested dish reads the same keys as parseDish's
											// array branch, except for "profile_image" and
											// "place"; the enclosing place is not copied onto it.
											DishModel dish = new DishModel(); 
											JSONObject jitemDish = jarPostArray.getJSONObject(j);
											if (jitemDish.has("created_by")) {
												dish.setCreated_by(jitemDish.getString("created_by"));
											}
											
											if (jitemDish.has("post_id")) {
												dish.setPost_id(jitemDish.getString("post_id"));
											}
											
											if (jitemDish.has("created_on")) {
												dish.setCreated_on(jitemDish.getString("created_on"));
											}
											
											if (jitemDish.has("cuisine_id")) {
												dish.setCuisine_id(jitemDish.getString("cuisine_id"));
											}
											
											if (jitemDish.has("fav_count")) {
												dish.setFav_count(jitemDish.getInt("fav_count"));
											}
											
											if (jitemDish.has("id")) {
												dish.setId(jitemDish.getString("id"));
											}
											
											if (jitemDish.has("is_halal")) {
												dish.setIs_halal(jitemDish.getString("is_halal"));
											}
											
											if (jitemDish.has("is_veg")) {
												dish.setIs_veg(jitemDish.getString("is_veg"));
											}
											
											
											if (jitemDish.has("is_follow")) {
												dish.setIs_follow(jitemDish.getInt("is_follow"));
											}
											
											if (jitemDish.has("name")) {
												dish.setName(jitemDish.getString("name"));
											}
											
											if (jitemDish.has("place_id")) {
												dish.setPlace_id(jitemDish.getString("place_id"));
											}
											if (jitemDish.has("city")) {
												dish.setCity(jitemDish.getString("city"));
											}	
											if (jitemDish.has("country")) {
												dish.setCountry(jitemDish.getString("country"));
											}	
											
											if (jitemDish.has("status")) {
												dish.setStatus(jitemDish.getString("status"));
											}
											
											
											
											
											// Missing or null "fsSpots" leaves this dish without
											// spots. A spot that is not an object throws and
											// abandons the rest of this place's dishes.
											if (!jitemDish.isNull("fsSpots")) {
												JSONArray jarfsSpot = jitemDish.getJSONArray("fsSpots");
												List<FsSpotsModel> lFsSpot = new ArrayList<FsSpotsModel>();
												for (int l = 0; l < jarfsSpot.length(); l++) {
													FsSpotsModel fsSpot = new FsSpotsModel();
													JSONObject jobjFsspot = jarfsSpot.getJSONObject(l);
													if (jobjFsspot.has("date_created")) {
														fsSpot.setDate_created(jobjFsspot.getString("date_created"));
													}
													if (jobjFsspot.has("dish_id")) {
														fsSpot.setDish_id(jobjFsspot.getString("dish_id"));
													}
													if (jobjFsspot.has("id")) {
														fsSpot.setId(jobjFsspot.getString("id"));
													}
													if (jobjFsspot.has("image")) {
														fsSpot.setImage(jobjFsspot.getString("image"));
													}
													if (jobjFsspot.has("image500")) {
														fsSpot.setImage500(jobjFsspot.getString("image500"));
													}
													if (jobjFsspot.has("image1000")) {
														fsSpot.setImage1000(jobjFsspot.getString("image1000"));
													}
													if (jobjFsspot.has("review")) {
														fsSpot.setReview(jobjFsspot.getString("review"));
													}
													if (jobjFsspot.has("status")) {
														fsSpot.setStatus(jobjFsspot.getString("status"));
													}
													if (jobjFsspot.has("user_id")) {
														fsSpot.setUser_id(jobjFsspot.getString("user_id"));
													}
													if (jobjFsspot.has("userimage")) {
														fsSpot.setUserimage(jobjFsspot.getString("userimage"));
													}	
													if (jobjFsspot.has("userimage60")) {
														fsSpot.setUserimage50(jobjFsspot.getString("userimage60"));
													}
													if (jobjFsspot.has("username")) {
														fsSpot.setUsername(jobjFsspot.getString("username"));
													}
													lFsSpot.add(fsSpot);
												}
												dish.setlFsSpotsModels(lFsSpot);
											}
											
											
											// Added only when the dish and its spots parse fully.
											// A throw here ends all remaining dishes for this
											// place, because the try wraps the whole dish loop.
											dishes.add(dish);
											
										}
									}
									
								}
								
								// Attached after the loop, so if any nested dish throws, the place
								// keeps no dish list at all rather than a partial one.
								place.setDishes(dishes);
								
								
							}
							
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					} catch (Exception e) {
						// Only logged; this place is skipped (or kept without dishes if it was
						// already added) and the next one is still read.
						e.printStackTrace();
					}
				}}
			} catch (Exception e) {
				// Reached only from failures outside the per-place try, such as reading "message"
				// itself. Places already added are returned.
				e.printStackTrace();
			}
		
		// Returns the places in the order they appear in the array, minus any that failed before
		// being added.
		return lPlaces;
	}
	
}
