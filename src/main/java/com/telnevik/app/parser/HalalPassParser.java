/*
 * Converts a response whose "message" is an array of records into HpModel objects, copying each
 * known key as a string when present.
 */
package com.telnevik.app.parser;

import com.telnevik.app.halalpass.HpModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HalalPassParser {
	IsJsonObject isJson = new IsJsonObject();

	public List<HpModel> parseHP(JSONObject jsonObject) {
		List<HpModel> lHP = new ArrayList<HpModel>();
		try {
			// Only the array form of "message" is read; for any other isObj result the list comes
			// back empty.
			if (isJson.isObj(jsonObject, "message") == 1) {
				JSONArray messageARR = jsonObject.getJSONArray("message");
				for (int i = 0; i < messageARR.length(); i++) {
					HpModel hm = new HpModel();
					// Several JSON keys map to differently named setters: booking_id to
					// setBookingid, total_amount to setTotalprice, from_date to setTotalstartdate,
					// to_date to setTotalenddate and currency_code to setCurrencycode.
					JSONObject messageOBJ = messageARR.getJSONObject(i);
					if (messageOBJ.has("status")) {
						hm.setStatus(messageOBJ.getString("status"));
					}
					if (messageOBJ.has("booking_id")) {
						hm.setBookingid(messageOBJ.getString("booking_id"));
					}
					if (messageOBJ.has("currency")) {
						hm.setCurrency(messageOBJ.getString("currency"));
					}
					if (messageOBJ.has("name")) {
						hm.setName(messageOBJ.getString("name"));
					}
					if (messageOBJ.has("adults")) {
						hm.setAdults(messageOBJ.getString("adults"));
					}
					if (messageOBJ.has("children")) {
						hm.setChildren(messageOBJ.getString("children"));
					}
					if (messageOBJ.has("total_amount")) {
						hm.setTotalprice(messageOBJ.getString("total_amount"));
					}
					if (messageOBJ.has("from_date")) {
						hm.setTotalstartdate(messageOBJ.getString("from_date"));
					}
					if (messageOBJ.has("to_date")) {
						hm.setTotalenddate(messageOBJ.getString("to_date"));
					}
					if (messageOBJ.has("expiry")) {
						hm.setExpiry(messageOBJ.getString("expiry"));
					}
					if (messageOBJ.has("currency_code")) {
						hm.setCurrencycode(messageOBJ.getString("currency_code"));
					}
					if (messageOBJ.has("city")) {
						hm.setCity(messageOBJ.getString("city"));
					}
					if (messageOBJ.has("price_adult")) {
						hm.setPrice_adult(messageOBJ.getString("price_adult"));
					}
					if (messageOBJ.has("price_child")) {
						hm.setPrice_child(messageOBJ.getString("price_child"));
					}
					if (messageOBJ.has("saving")) {
						hm.setSaving(messageOBJ.getString("saving"));
					}
					if (messageOBJ.has("image")) {
						hm.setImage(messageOBJ.getString("image"));
					}
					if (messageOBJ.has("title")) {
						hm.setTitle(messageOBJ.getString("title"));
					}
					
					if (messageOBJ.has("id")) {
						hm.setId(messageOBJ.getString("id"));
					}
					lHP.add(hm);
				}
			}
		} catch (Exception e) {

		}
		// There is no per-record try: the first record that throws, such as an element that is not
		// an object, ends the loop silently, and only the records before it are returned.
		return lHP;
	}
}
