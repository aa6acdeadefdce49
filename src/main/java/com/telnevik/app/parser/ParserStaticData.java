/*
 * Reads the static reference data under a response's "message" object into one FoodStaticModel.
 * Three scalar settings are read first. Then each key of "message" is checked, and the sections
 * named cuisine, country, halal_type, food_type and version are each flattened into a
 * String-to-String map wrapped in its own model. Other keys are ignored. The model is always
 * returned, filled as far as parsing got before any exception.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.staticdata.CountryModel;
import com.telnevik.app.model.staticdata.CuisineModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.model.staticdata.FoodTypeModel;
import com.telnevik.app.model.staticdata.HalalTypeModel;
import com.telnevik.app.model.staticdata.VersionModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParserStaticData {

	IsJsonObject isJson = new IsJsonObject();

	public FoodStaticModel parseStaticData(JSONObject json_input) {

		FoodStaticModel foodStaticModel = new FoodStaticModel();

		try {

			JSONObject message_object = json_input.getJSONObject("message");

			// These reads need s3url, share_url.spot and privacy_policy to exist. If any is
			// missing, the exception skips the whole section loop, and the returned model holds
			// only what was set before it.
			foodStaticModel.setS3url(message_object.getString("s3url"));
			JSONObject shareurl=message_object.getJSONObject("share_url");
					foodStaticModel.setShareUrl(shareurl.getString("spot"));
			foodStaticModel.setPrivacy_policy(message_object.getString("privacy_policy"));


					// Iterates the keys of the same "message" object as message_object. Keys match
					// case-insensitively, but each section is then fetched by its lowercase name.
					Iterator iterators = json_input.getJSONObject("message")
							.keys();

					while (iterators.hasNext()) {

						String MAin_key = "" + iterators.next();

						if (MAin_key.equalsIgnoreCase("cuisine")) {
							JSONObject cuisine_object = message_object
									.getJSONObject("cuisine");

							CuisineModel cuisineModel = new CuisineModel();
							// Every entry of the section is copied as key to getString value; for
							// example {"1":"Thai","2":"Indian"} becomes a map of those two pairs.
							Map<String,String> cuisine_hash = new HashMap<String, String>();
							
							Iterator iteratos = cuisine_object.keys();
							
							while (iteratos.hasNext()) {
								String key = "" + iteratos.next();
								String value = cuisine_object .getString(key);
								
								cuisine_hash.put(key, value);
							}
							
							cuisineModel.setCuisineModel(cuisine_hash);
							foodStaticModel.setCuisineModel(cuisineModel);
						} else if (MAin_key.equalsIgnoreCase("country")) {

							JSONObject country_object = message_object
									.getJSONObject("country");

							CountryModel countryModel = new CountryModel();
							// Same key-to-string flattening as the cuisine section.
							Map<String,String> country_hash = new HashMap<String, String>();
							
							Iterator iteratos = country_object.keys();
							
							while (iteratos.hasNext()) {
								String key = "" + iteratos.next();
								String value = country_object .getString(key);
								
								country_hash.put(key, value);
							}
							
							countryModel.setCountryHash(country_hash);
							foodStaticModel.setCountryModel(countryModel);
							
						} else if (MAin_key.equalsIgnoreCase("halal_type")) {

							JSONObject halaltype_object = message_object
									.getJSONObject("halal_type");

							HalalTypeModel halaltypeModel = new HalalTypeModel();
							Map<String,String> halaltype_hash = new HashMap<String, String>();
							
							Iterator iteratos = halaltype_object.keys();
							
							while (iteratos.hasNext()) {
								String key = "" + iteratos.next();
								String value = halaltype_object .getString(key);
								
								halaltype_hash.put(key, value);
							}
							
							halaltypeModel.setHalal_typeHash(halaltype_hash);
							foodStaticModel.setHalalTypeModel(halaltypeModel);
						}

						else if (MAin_key.equalsIgnoreCase("food_type")) {
							JSONObject foodtype_object = message_object
									.getJSONObject("food_type");

							FoodTypeModel foodtypeModel = new FoodTypeModel();
							Map<String,String> foodtype_hash = new HashMap<String, String>();
							
							Iterator iteratos = foodtype_object.keys();
							
							while (iteratos.hasNext()) {
								String key = "" + iteratos.next();
								String value = foodtype_object .getString(key);
								
								foodtype_hash.put(key, value);
							}
							
							foodtypeModel.setFood_typeHash(foodtype_hash);
							foodStaticModel.setFoodTypeModel(foodtypeModel);
						} 
						
						else if (MAin_key.equalsIgnoreCase("version")) {
							JSONObject version_object = message_object
									.getJSONObject("version");

							VersionModel versionModel = new VersionModel();
							Map<String,String> version_hash = new HashMap<String, String>();
							
							Iterator iteratos = version_object.keys();
							
							while (iteratos.hasNext()) {
								String key = "" + iteratos.next();
								String value = version_object .getString(key);
								
								version_hash.put(key, value);
							}
							
							versionModel.setVersionHash(version_hash);
							foodStaticModel.setVersionModel(versionModel);
						}

					}


		} catch (Exception e) {
		}
		// An exception inside any section stops the loop. Sections visited earlier remain set, and
		// later ones stay unset on the returned model.
		return foodStaticModel;
	}
}
