/*
 * Converts a dish-list JSON response into DishModel objects, each holding one PlaceModel and a
 * list of FsSpotsModel entries. parseDish accepts two shapes of "message": an array of dish
 * objects, or an object whose "dishes" member holds one dish object per member, and the
 * IsJsonObject result picks the path. Both paths fill the same fields key by key, each read
 * guarded by has(), and both require "place" and "fsSpots" in every dish. They differ in that only
 * the array path reads post_id and is_follow, while the keyed path sets is_follow to 1 for every
 * dish.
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

public class DishParserRest {
	/**
	 * isObj is called with the response and the key "message"; here a result of 1 sends parsing
	 * down the array path, 0 down the keyed-object path, and any other result adds nothing.
	 */
	IsJsonObject isJson = new IsJsonObject();

	/**
	 * Never returns null. A dish that fails is only logged and skipped; the dishes after it are
	 * still returned. An empty list comes back when "message" matches neither branch.
	 */
	public List<DishModel> parseDish(JSONObject jsonObject) {
		// Created before the outer try, so whatever was added before an exception reaches the
		// outer catch is still what gets returned.
		List<DishModel> lDish = new ArrayList<DishModel>();
		try {
			if (isJson.isObj(jsonObject, "message") == 1) {
				JSONArray messageARR = jsonObject.getJSONArray("message");
				for (int i = 0; i < messageARR.length(); i++) {
					// Each element gets its own try, and lDish.add is the last step, so a failure
					// anywhere in the fields, the place or the spots drops the whole dish rather
					// than adding a partial one.
					try {
					DishModel dm = new DishModel();
					JSONObject messageOBJ = messageARR.getJSONObject(i);
					// Every optional field follows the same pattern: has() guards the read, so an
					// absent key leaves the setter uncalled and the model keeps its own default.
					if (messageOBJ.has("created_by")) {
						dm.setCreated_by(messageOBJ.getString("created_by"));
					}
					if (messageOBJ.has("post_id")) {
						dm.setPost_id(messageOBJ.getString("post_id"));
					}
					if (messageOBJ.has("created_on")) {
						dm.setCreated_on(messageOBJ.getString("created_on"));
					}
					if (messageOBJ.has("cuisine_id")) {
						dm.setCuisine_id(messageOBJ.getString("cuisine_id"));
					}
					if (messageOBJ.has("fav_count")) {
						// getInt accepts a number or a numeric string. Anything else throws and
						// skips this dish.
						dm.setFav_count(messageOBJ.getInt("fav_count"));
					}
					if (messageOBJ.has("id")) {
						dm.setId(messageOBJ.getString("id"));
					}
					if (messageOBJ.has("is_halal")) {
						dm.setIs_halal(messageOBJ.getString("is_halal"));
					}
					if (messageOBJ.has("is_veg")) {
						dm.setIs_veg(messageOBJ.getString("is_veg"));
					}
					// is_follow is read from the data only in this array path; the keyed path
					// below fixes it at 1.
					if (messageOBJ.has("is_follow")) {
						dm.setIs_follow(messageOBJ.getInt("is_follow"));
					}
					if (messageOBJ.has("name")) {
						dm.setName(messageOBJ.getString("name"));
					}
					if (messageOBJ.has("place_id")) {
						dm.setPlace_id(messageOBJ.getString("place_id"));
					}
					if (messageOBJ.has("city")) {
						dm.setCity(messageOBJ.getString("city"));
					}
					if (messageOBJ.has("country")) {
						dm.setCountry(messageOBJ.getString("country"));
					}
					if (messageOBJ.has("profile_image")) {
						dm.setProfile_image(messageOBJ
								.getString("profile_image"));
					}
					if (messageOBJ.has("status")) {
						dm.setStatus(messageOBJ.getString("status"));
					}
					// "place" is required. An element without it throws here, before the dish is
					// added, so this dish is skipped.
					JSONObject message_placeOBJ = jsonObject
							.getJSONArray("message").getJSONObject(i)
							.getJSONObject("place");
					PlaceModel pm = new PlaceModel();
					// An absent place key leaves that PlaceModel field unset; a dish with an empty
					// "place" object still gets a PlaceModel.
					if (message_placeOBJ.has("address")) {
						pm.setAddress(message_placeOBJ.getString("address"));
					}
					if (message_placeOBJ.has("crescentrating")) {
						pm.setCrescentrating(message_placeOBJ
								.getString("crescentrating"));
					}
					if (message_placeOBJ.has("country_id")) {
						pm.setCountry_id(message_placeOBJ.getString("country_id"));
					}
					if (message_placeOBJ.has("created_datetime")) {
						pm.setCreated_datetime(message_placeOBJ
								.getString("created_datetime"));
					}
					if (message_placeOBJ.has("created_user_id")) {
						pm.setCreated_user_id(message_placeOBJ
								.getString("created_user_id"));
					}
					if (message_placeOBJ.has("distance")) {
						pm.setDistance(message_placeOBJ.getString("distance"));
					}
					if (message_placeOBJ.has("id")) {
						pm.setId(message_placeOBJ.getString("id"));
					}
					if (message_placeOBJ.has("latitude")) {
						pm.setLatitude(message_placeOBJ.getString("latitude"));
					}
					if (message_placeOBJ.has("longitude")) {
						pm.setLongitude(message_placeOBJ.getString("longitude"));
					}
					if (message_placeOBJ.has("restaurantname")) {
						pm.setRestaurantname(message_placeOBJ
								.getString("restaurantname"));
					}
					if (message_placeOBJ.has("updated_datetime")) {
						pm.setUpdated_datetime(message_placeOBJ
								.getString("updated_datetime"));
					}
					if (message_placeOBJ.has("dishcount")) {
						// Only the array form reads dishcount. It is read as text and then parsed,
						// so "12" gives 12. A non-numeric value throws NumberFormatException and
						// skips the dish like any other failure.
						pm.setDishCOunt(Integer.parseInt(message_placeOBJ.getString("dishcount")));
					}
					dm.setPlaceModel(pm);
					// fsSpots is read with getJSONArray, so in this path too a dish lacking it, or
					// holding a non-array there, throws and is skipped even though its place was
					// already parsed; an empty array yields an empty, non-null spot list.
					JSONArray message_fsSpotsOARR = jsonObject
							.getJSONArray("message").getJSONObject(i)
							.getJSONArray("fsSpots");
					List<FsSpotsModel> lFsSpotsModels = new ArrayList<FsSpotsModel>();
					// Spots have no try of their own: one element that is not an object throws
					// from getJSONObject and the whole dish is dropped, not just that spot.
					for (int j = 0; j < message_fsSpotsOARR.length(); j++) {
						FsSpotsModel fsm = new FsSpotsModel();
						JSONObject fsSpotsOBJ = message_fsSpotsOARR
								.getJSONObject(j);
						if (fsSpotsOBJ.has("date_created")) {
							fsm.setDate_created(fsSpotsOBJ
									.getString("date_created"));
						}
						if (fsSpotsOBJ.has("dish_id")) {
							fsm.setDish_id(fsSpotsOBJ.getString("dish_id"));
						}
						if (fsSpotsOBJ.has("id")) {
							fsm.setId(fsSpotsOBJ.getString("id"));
						}
						if (fsSpotsOBJ.has("image")) {
							fsm.setImage(fsSpotsOBJ.getString("image"));
						}
						if (fsSpotsOBJ.has("image500")) {
							fsm.setImage500(fsSpotsOBJ.getString("image500"));
						}
						if (fsSpotsOBJ.has("image1000")) {
							fsm.setImage1000(fsSpotsOBJ.getString("image1000"));
						}
						if (fsSpotsOBJ.has("review")) {
							fsm.setReview(fsSpotsOBJ.getString("review"));
						}
						if (fsSpotsOBJ.has("status")) {
							fsm.setStatus(fsSpotsOBJ.getString("status"));
						}
						if (fsSpotsOBJ.has("user_id")) {
							fsm.setUser_id(fsSpotsOBJ.getString("user_id"));
						}
						if (fsSpotsOBJ.has("userimage")) {
							fsm.setUserimage(fsSpotsOBJ.getString("userimage"));
						}
						// The JSON key userimage60 is stored through setUserimage50.
						if (fsSpotsOBJ.has("userimage60")) {
							fsm.setUserimage50(fsSpotsOBJ
									.getString("userimage60"));
						}
						if (fsSpotsOBJ.has("username")) {
							fsm.setUsername(fsSpotsOBJ.getString("username"));
						}
						lFsSpotsModels.add(fsm);
					}
					dm.setlFsSpotsModels(lFsSpotsModels);
					lDish.add(dm);
					} catch (Exception e) {
						// Logs the failure and lets the loop move on to the next index, so with
						// three dishes where the second lacks "place", the first and third are
						// returned.
						e.printStackTrace();
					}
				}

			} else {
				// Keyed path: "message" is an object and the dishes sit under its "dishes" object,
				// one dish per member; when "dishes" is absent nothing is added and the empty list
				// is returned.
				if (isJson.isObj(jsonObject, "message") == 0) {
					JSONObject messageOBJ = jsonObject.getJSONObject("message");
					if (messageOBJ.has("dishes")) {
						// Member names are used only to look each dish up and are not stored, so a
						// dish's id comes solely from its own "id" field; the result follows the
						// order keys() yields.
						Iterator<?> messageKeys = messageOBJ
								.getJSONObject("dishes").keys();
						String dishKey = "";
						while (messageKeys.hasNext()) {
							dishKey = (String) messageKeys.next();
							// As in the array path, each dish has its own try, so one bad member
							// does not stop the iteration over the remaining keys.
							try {
							DishModel dm = new DishModel();
							JSONObject dishesOBJ = jsonObject.getJSONObject(
									"message").getJSONObject("dishes")
									.getJSONObject(dishKey);
							if (dishesOBJ.has("created_by")) {
								dm.setCreated_by(dishesOBJ
										.getString("created_by"));
							}
							if (dishesOBJ.has("created_on")) {
								dm.setCreated_on(dishesOBJ
										.getString("created_on"));
							}
							if (dishesOBJ.has("cuisine_id")) {
								dm.setCuisine_id(dishesOBJ
										.getString("cuisine_id"));
							}
							// Every dish in this shape is marked followed: is_follow is fixed at 1
							// and no is_follow key is read, and post_id is not read at all here.
							dm.setIs_follow(1);
							if (dishesOBJ.has("fav_count")) {
								dm.setFav_count(dishesOBJ.getInt("fav_count"));
							}
							if (dishesOBJ.has("id")) {
								dm.setId(dishesOBJ.getString("id"));
							}
							if (dishesOBJ.has("is_halal")) {
								dm.setIs_halal(dishesOBJ.getString("is_halal"));
							}
							if (dishesOBJ.has("is_veg")) {
								dm.setIs_veg(dishesOBJ.getString("is_veg"));
							}
							
							if (dishesOBJ.has("name")) {
								dm.setName(dishesOBJ.getString("name"));
							}
							if (dishesOBJ.has("place_id")) {
								dm.setPlace_id(dishesOBJ.getString("place_id"));
							}
							if (dishesOBJ.has("city")) {
								dm.setCity(dishesOBJ.getString("city"));
							}
							if (dishesOBJ.has("country")) {
								dm.setCountry(dishesOBJ.getString("country"));
							}
							if (dishesOBJ.has("profile_image")) {
								dm.setProfile_image(dishesOBJ
										.getString("profile_image"));
							}
							if (dishesOBJ.has("status")) {
								dm.setStatus(dishesOBJ.getString("status"));
							}
							// "place" is required here too: a member without it throws before any
							// place field is set and is skipped by the catch below.
							JSONObject message_placeOBJ = dishesOBJ
									.getJSONObject("place");
							PlaceModel pm = new PlaceModel();
							if (message_placeOBJ.has("address")) {
								pm.setAddress(message_placeOBJ
										.getString("address"));
							}
							if (message_placeOBJ.has("crescentrating")) {
								pm.setCrescentrating(message_placeOBJ
										.getString("crescentrating"));
							}
							if (message_placeOBJ.has("country_id")) {
								pm.setCountry_id(message_placeOBJ
										.getString("country_id"));
							}
							if (message_placeOBJ.has("created_datetime")) {
								pm.setCreated_datetime(message_placeOBJ
										.getString("created_datetime"));
							}
							if (message_placeOBJ.has("created_user_id")) {
								pm.setCreated_user_id(message_placeOBJ
										.getString("created_user_id"));
							}
							if (message_placeOBJ.has("distance")) {
								pm.setDistance(message_placeOBJ
										.getString("distance"));
							}
							if (message_placeOBJ.has("id")) {
								pm.setId(message_placeOBJ.getString("id"));
							}
							if (message_placeOBJ.has("latitude")) {
								pm.setLatitude(message_placeOBJ
										.getString("latitude"));
							}
							if (message_placeOBJ.has("longitude")) {
								pm.setLongitude(message_placeOBJ
										.getString("longitude"));
							}
							if (message_placeOBJ.has("restaurantname")) {
								pm.setRestaurantname(message_placeOBJ
										.getString("restaurantname"));
							}
							if (message_placeOBJ.has("updated_datetime")) {
								pm.setUpdated_datetime(message_placeOBJ
										.getString("updated_datetime"));
							}
							dm.setPlaceModel(pm);
							// A dish without "fsSpots" throws and is skipped. Dishes from the
							// other keys stay in the list.
							JSONArray message_fsSpotsOARR = dishesOBJ
									.getJSONArray("fsSpots");
							List<FsSpotsModel> lFsSpotsModels = new ArrayList<FsSpotsModel>();
							// Same per-spot rules as the array path: no inner try, and userimage60
							// goes to setUserimage50.
							for (int j = 0; j < message_fsSpotsOARR.length(); j++) {
								FsSpotsModel fsm = new FsSpotsModel();
								JSONObject fsSpotsOBJ = message_fsSpotsOARR
										.getJSONObject(j);
								if (fsSpotsOBJ.has("date_created")) {
									fsm.setDate_created(fsSpotsOBJ
											.getString("date_created"));
								}
								if (fsSpotsOBJ.has("dish_id")) {
									fsm.setDish_id(fsSpotsOBJ
											.getString("dish_id"));
								}
								if (fsSpotsOBJ.has("id")) {
									fsm.setId(fsSpotsOBJ.getString("id"));
								}
								if (fsSpotsOBJ.has("image")) {
									fsm.setImage(fsSpotsOBJ.getString("image"));
								}
								if (fsSpotsOBJ.has("image500")) {
									fsm.setImage500(fsSpotsOBJ
											.getString("image500"));
								}
								if (fsSpotsOBJ.has("image1000")) {
									fsm.setImage1000(fsSpotsOBJ
											.getString("image1000"));
								}
								if (fsSpotsOBJ.has("review")) {
									fsm.setReview(fsSpotsOBJ.getString("review"));
								}
								if (fsSpotsOBJ.has("status")) {
									fsm.setStatus(fsSpotsOBJ.getString("status"));
								}
								if (fsSpotsOBJ.has("user_id")) {
									fsm.setUser_id(fsSpotsOBJ
											.getString("user_id"));
								}
								if (fsSpotsOBJ.has("userimage")) {
									fsm.setUserimage(fsSpotsOBJ
											.getString("userimage"));
								}
								if (fsSpotsOBJ.has("userimage60")) {
									fsm.setUserimage50(fsSpotsOBJ
											.getString("userimage60"));
								}
								if (fsSpotsOBJ.has("username")) {
									fsm.setUsername(fsSpotsOBJ
											.getString("username"));
								}
								lFsSpotsModels.add(fsm);
							}
							dm.setlFsSpotsModels(lFsSpotsModels);
							lDish.add(dm);
							} catch (Exception e) {
								// Logged per key; iteration continues with the next key.
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
		// The outer catch swallows, without logging, failures outside the per-dish tries, such as
		// "message" or "dishes" not having the expected type; the list then holds whatever was
		// added before.
		return lDish;
	}
}
