/*
 * Builds a CountriesModel from an airport directory response. The "airport" array holds countries,
 * each with a "name" and an "airports" array whose entries become AirportModel objects. Every
 * airport field is read with getString and no presence check, so one missing key throws and aborts
 * the whole parse. The exception is swallowed and a CountriesModel is still returned. Because the
 * country list and user id are set only after the loops finish, a failure anywhere leaves both
 * unset.
 */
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
	

	public CountriesModel parseCountries(JSONObject obj) {
		CountriesModel model=new CountriesModel();
		try {
			
			
				JSONArray	countryArray = obj.getJSONArray("airport");
				List<CountryModel>listcountryName=new ArrayList<CountryModel>();
					
					for (int i = 0; i < countryArray.length(); i++) {
						JSONObject countryObj= countryArray.getJSONObject(i);
						CountryModel country= new CountryModel();
						country.setName(countryObj.getString("name"));
						JSONArray	airportArray = countryObj.getJSONArray("airports");
						List<AirportModel>listcountryAirportName=new ArrayList<AirportModel>();
							
							for (int i2 = 0; i2 < airportArray.length(); i2++) {
								JSONObject airportObj= airportArray.getJSONObject(i2);
								AirportModel airport= new AirportModel();
								airport.setCity(airportObj.getString("city"));
								airport.setIATA(airportObj.getString("IATA"));
								airport.setICAO(airportObj.getString("ICAO"));
								airport.setLatitude(airportObj.getString("latitude"));
								airport.setLongitude(airportObj.getString("longitude"));
								airport.setLink(airportObj.getString("link"));
								airport.setName(airportObj.getString("name"));
								airport.setPrayerfacilities(airportObj.getString("prayerfacilities"));
								airport.setTimezone(airportObj.getString("timezone"));
								// The source key contains a space, unlike the setter name.
								airport.setTimezone_value(airportObj.getString("timezone value"));
								
								listcountryAirportName.add(airport);
							}
					country.setListAirports(listcountryAirportName);
					listcountryName.add(country);
					
					}
						model.setListCountry(listcountryName);
						
				
				
					
					// Read last, so it is set only when every country and airport parsed without
					// error.
					model.setUserid(	obj.getString("userid"));
				
			
		} catch (Exception e) {

		}
		return model;
	}

	
}
