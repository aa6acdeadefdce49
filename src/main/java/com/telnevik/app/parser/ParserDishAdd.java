/*
 * Converts each element of a response's "message" array into a DishModelAdd, copying each listed
 * key only when it is present.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.foodspotter.add.DishModelAdd;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserDishAdd {

	IsJsonObject isJson = new IsJsonObject();

	/**
	 * Parses only when isObj reports 1 for "message". If any element fails to read, the exception
	 * is discarded and the dishes added before that point are returned. Keys are checked with has
	 * alone, so a key holding JSON null still reaches getString.
	 */
	public List<DishModelAdd> parseDish(JSONObject json) {
		List<DishModelAdd> listDishModels = new ArrayList<DishModelAdd>();

		try {

			int is = isJson.isObj(json, "message");

			if (is == 1) {
				JSONArray rest_array = json.getJSONArray("message");

				for (int i = 0; i < rest_array.length(); i++) {
					DishModelAdd dishModel = new DishModelAdd();

					JSONObject json_inner = rest_array.getJSONObject(i);

					if (json_inner.has("place")) {
						dishModel.setPlace(json_inner.getString("place"));
					}
					if (json_inner.has("is_veg")) {
						dishModel.setIs_veg(json_inner.getString("is_veg"));
					}
					if (json_inner.has("id")) {
						dishModel.setId(json_inner.getString("id"));
					}
					if (json_inner.has("is_halal")) {
						dishModel.setIs_halal(json_inner
								.getString("is_halal"));
					}
					if (json_inner.has("name")) {
						dishModel.setName(json_inner.getString("name"));
					}
					if (json_inner.has("place_id")) {
						dishModel.setPlace_id(json_inner
								.getString("place_id"));
					}

					listDishModels.add(dishModel);

				}

			}
		} catch (Exception e) {
		}
		return listDishModels;
	}
}
