/*
 * Fills one PrayerModel from a prayer-times response. It reads the top-level departure and arrival
 * strings, then a list of PrayerTimesM entries from "prayer_times", then a list of
 * QiblaDirectionModel entries from "qibla_direction_data". These steps run in that order inside
 * one try, so a failure at any step leaves the later parts unset, and the model is returned
 * anyway.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.model.prayer.QiblaDirectionModel;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.db.PrayerTimesM;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrayerParser {

	IsJsonObject isJson = new IsJsonObject();

	public PrayerModel parsePrayers(JSONObject json_input) {

		PrayerModel prayerData = new PrayerModel();

		try {

			// Optional fields are copied only when has finds the key. No isNull check is made, so
			// a JSON null value still reaches getString.
			if (json_input.has("arr_facility")) {
				prayerData
						.setArr_facility(json_input.getString("arr_facility"));
			}
			if (json_input.has("arr_link")) {
				prayerData.setArr_link(json_input.getString("arr_link"));
			}

			if (json_input.has("dep_facility")) {
				prayerData
						.setDep_facility(json_input.getString("dep_facility"));
			}
			if (json_input.has("dep_link")) {
				prayerData.setDep_link(json_input.getString("dep_link"));
			}

			if (json_input.has("departure_time")) {
				prayerData.setDeparture_time(json_input
						.getString("departure_time"));
			}
			if (json_input.has("from_airport")) {
				prayerData
						.setFrom_airport(json_input.getString("from_airport"));
			}

			// The "latitude" key is stored through setDep_lat.
			if (json_input.has("latitude")) {
				prayerData.setDep_lat(json_input.getString("latitude"));
			}

			if (json_input.has("from_country")) {
				prayerData
						.setFrom_country(json_input.getString("from_country"));
			}
			if (json_input.has("message")) {
				prayerData.setMessage(json_input.getString("message"));
			}
			if (json_input.has("some_cannot_calculate")) {
				prayerData.setSome_cannot_calculate(json_input
						.getString("some_cannot_calculate"));
			}
			if (json_input.has("status")) {
				prayerData.setStatus(json_input.getString("status"));
			}
			if (json_input.has("to_airport")) {
				prayerData.setTo_airport(json_input.getString("to_airport"));
			}
			if (json_input.has("to_country")) {
				prayerData.setTo_country(json_input.getString("to_country"));
			}

			ArrayList<PrayerTimesM> list_prayer = new ArrayList<PrayerTimesM>();
			// Unlike the fields above, "prayer_times" is required: if it is missing, getJSONArray
			// throws and neither the prayer list nor the qibla list is set.
			JSONArray prayer_array = json_input.getJSONArray("prayer_times");

			for (int i = 0; i < prayer_array.length(); i++) {
				PrayerTimesM prayerModel = new PrayerTimesM();
				JSONObject json_inner = prayer_array.getJSONObject(i);

				if (json_inner.has("comment")) {

					prayerModel.setComment(json_inner.getString("comment"));

				}
				if (json_inner.has("name")) {
					prayerModel.setName(json_inner.getString("name"));
				}
				if (json_inner.has("time_destination")) {
					prayerModel.setTime_destination(json_inner
							.getString("time_destination"));
				}
				if (json_inner.has("time_origin")) {
					prayerModel.setTime_origin(json_inner
							.getString("time_origin"));
				}

				list_prayer.add(prayerModel);
			}

			// The list is attached only after every element is read, so one bad entry leaves the
			// model with no prayer times at all.
			prayerData.setListPrayerTimeModels(list_prayer);
			
			
			ArrayList<QiblaDirectionModel> list_qibla = new ArrayList<QiblaDirectionModel>();
			
			// Read only after the prayer times are attached, so a missing "qibla_direction_data"
			// array leaves the prayer list in place but sets no qibla list.
			JSONArray qibla_array = json_input.getJSONArray("qibla_direction_data");
			
			for (int i = 0; i < qibla_array.length(); i++) {
				
				JSONObject json_inner=qibla_array.getJSONObject(i);
				QiblaDirectionModel qiblaDirectionModel=new QiblaDirectionModel();
				
				if(json_inner.has("destination_time")){
					qiblaDirectionModel.setDestination_time(json_inner.getString("destination_time"));
				}
				
				if(json_inner.has("origin_time")){
					qiblaDirectionModel.setOrigin_time(json_inner.getString("origin_time"));
				}
				
				// The key is read as "rotation_angel", matching the setter name, and kept as a
				// string.
				if(json_inner.has("rotation_angel")){
					qiblaDirectionModel.setRotation_angel(json_inner.getString("rotation_angel"));
				}
				
				list_qibla.add(qiblaDirectionModel);
				
			}		
			
			prayerData.setListDirectionModels(list_qibla);

		} catch (Exception e) {
		}
		return prayerData;
	}
}
