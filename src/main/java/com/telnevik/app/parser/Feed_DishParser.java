/*
 * Turns the "data" array of a feed response into DishModel objects that carry only id, latitude,
 * longitude and name; other keys in each item are ignored.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feed_DishParser {
	IsJsonObject isJson = new IsJsonObject();

	public List<DishModel> parseDish(JSONObject jsonObject) {
		List<DishModel> lDish = new ArrayList<DishModel>();
		try {
			// Parsing runs only when isObj returns 0 for "data"; any exception after that ends the
			// loop silently and returns the dishes added so far.
			if (isJson.isObj(jsonObject, "data") == 0) {
				JSONArray messageARR = jsonObject.getJSONArray("data");
				for (int i = 0; i < messageARR.length(); i++) {
					DishModel dm = new DishModel();
					JSONObject messageOBJ = messageARR.getJSONObject(i);
					if (messageOBJ.has("id")) {
						dm.setId(messageOBJ.getString("id"));
					}
					if (messageOBJ.has("latitude")) {
						dm.setLatitude(messageOBJ.getString("latitude"));
					}
					if (messageOBJ.has("longitude")) {
						dm.setLongitude(messageOBJ.getString("longitude"));
					}
					if (messageOBJ.has("name")) {
						dm.setName(messageOBJ.getString("name"));
					}
					lDish.add(dm);
				}
			}
		} catch (Exception e) {

		}
		return lDish;
	}
}
