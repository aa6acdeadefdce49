/*
 * Maps a distance-matrix style JSON response to one DistanceMatrixModel per element, keeping the
 * text and value of each element's distance and duration as strings.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.distance.DistanceMatrixModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistanceMatrixParser {
	IsJsonObject isJson = new IsJsonObject();

	public List<DistanceMatrixModel> parseDistanceMatrix(JSONObject jsonObject) {
		List<DistanceMatrixModel> lDm = new ArrayList<DistanceMatrixModel>();
		try {
			if (isJson.isObj(jsonObject, "rows") == 1) {
				// Only the first row is read, so only that row's elements are returned; each
				// element must hold both "distance" and "duration" objects, and one missing throws
				// to the outer catch, which ends the loop and returns the elements before it.
				JSONArray rowsOARR = jsonObject.getJSONArray("rows")
						.getJSONObject(0).getJSONArray("elements");
				for (int i = 0; i < rowsOARR.length(); i++) {
					DistanceMatrixModel dm = new DistanceMatrixModel();
					JSONObject distanceOBJ = rowsOARR.getJSONObject(i)
							.getJSONObject("distance");
					if (distanceOBJ.has("text")) {
						dm.setDistance(distanceOBJ.getString("text"));
					}
					if (distanceOBJ.has("value")) {
						dm.setDistance_value(distanceOBJ.getString("value"));
					}
					JSONObject durationOBJ = rowsOARR.getJSONObject(i)
							.getJSONObject("duration");
					if (durationOBJ.has("text")) {
						dm.setTime(durationOBJ.getString("text"));
					}
					if (durationOBJ.has("value")) {
						dm.setTime_value(durationOBJ.getString("value"));
					}
					lDm.add(dm);
				}
			}
		} catch (Exception e) {

		}
		return lDm;
	}
}
