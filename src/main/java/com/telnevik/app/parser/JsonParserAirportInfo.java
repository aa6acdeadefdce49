package com.telnevik.app.parser;

import com.telnevik.app.model.flight.AirportModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.flight.CountryModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserAirportInfo {

	IsJsonObject isJson = new IsJsonObject();
	

	/**
	 * Every airport key read below is required. If one is missing in any airport, the country list
	 * is never set, and "userid" is never set either. "userid" is read last, so if only it is
	 * missing, the country list is still kept.
	 */
	public CountriesModel parseCountries(JSONObject obj) {
		CountriesModel model=new CountriesModel();
		try {
			
			
				JSONArray	limitsObj = obj.getJSONArray("airport");
				List<CountryModel>listcountryName=new ArrayList<CountryModel>();
					
					for (int i = 0; i < limitsObj.length(); i++) {
						JSONObject jsonObjectNumber= limitsObj.getJSONObject(i);
						CountryModel country= new CountryModel();
						country.setName(jsonObjectNumber.getString("name"));
						JSONArray	limitsObjconn_arry = jsonObjectNumber.getJSONArray("airports");
						List<AirportModel>listcountryAirportName=new ArrayList<AirportModel>();
							
							for (int i2 = 0; i2 < limitsObjconn_arry.length(); i2++) {
								JSONObject jsonObjectNumber2= limitsObjconn_arry.getJSONObject(i2);
								AirportModel airport= new AirportModel();
								airport.setCity(jsonObjectNumber2.getString("city"));
								airport.setIATA(jsonObjectNumber2.getString("IATA"));
								airport.setICAO(jsonObjectNumber2.getString("ICAO"));
								airport.setLatitude(jsonObjectNumber2.getString("latitude"));
								airport.setLongitude(jsonObjectNumber2.getString("longitude"));
								airport.setLink(jsonObjectNumber2.getString("link"));
								airport.setName(jsonObjectNumber2.getString("name"));
								airport.setPrayerfacilities(jsonObjectNumber2.getString("prayerfacilities"));
								airport.setTimezone(jsonObjectNumber2.getString("timezone"));
								// The source key is "timezone value", with a space, not an
								// underscore.
								airport.setTimezone_value(jsonObjectNumber2.getString("timezone value"));
								
								listcountryAirportName.add(airport);
							}
					country.setListAirports(listcountryAirportName);
					listcountryName.add(country);
					
					}
						model.setListCountry(listcountryName);
						
				
				
					
					model.setUserid(	obj.getString("userid"));
				
			
		} catch (Exception e) {

		}
		return model;
	}

	
}
