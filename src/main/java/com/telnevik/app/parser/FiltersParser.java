/*
 * Builds an HPFilterModel of filter options from a JSON object: a day range from "duration", a
 * price range with currency from "price", a category list, a country list with nested cities, and
 * a fixed set of crescent ratings. Each section is optional, and a member that is absent or JSON
 * null leaves that part of the model unset. The day and price ranges are stored as both available
 * and selected, the second passed through clone(). Number parse failures are caught locally, while
 * any other exception makes the call return null.
 */
package com.telnevik.app.parser;

import com.telnevik.app.halalpass.HPFilterModel;
import com.telnevik.app.halalpass.New_Country;
import com.telnevik.app.ui.tourpakages.Category;
import com.telnevik.app.ui.tourpakages.City;
import com.telnevik.app.ui.tourpakages.CrescentRating;
import com.telnevik.app.ui.tourpakages.DaysRange;
import com.telnevik.app.ui.tourpakages.PriceRange;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FiltersParser {
	IsJsonObject isJson = new IsJsonObject();

	public HPFilterModel parseFilters(JSONObject jsonObj) {
		HPFilterModel pModel = null;
		try {
			pModel = new HPFilterModel();
			
			if(jsonObj.has("duration")&&!jsonObj.isNull("duration")){
				
				JSONObject durationObj=jsonObj.getJSONObject("duration");
				if(durationObj!=null){
					
					DaysRange dRange=new DaysRange();
					
					// min and max default to "0" when absent or null, so {"max":"7"} gives a range
					// of 0 to 7.
					String min="0";
					if(durationObj.has("min")&&!durationObj.isNull("min")){
						min=durationObj.getString("min");
					}
					
					String max="0";
					if(durationObj.has("max")&&!durationObj.isNull("max")){
						max=durationObj.getString("max");
					}
					
					// A bad value is only logged and its setter skipped, so {"min":"3","max":"x"}
					// sets start 3 and leaves the end at whatever DaysRange holds by default.
					try{
						dRange.setStartDay(Integer.parseInt(min));
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					
					try {
						dRange.setEndDay(Integer.parseInt(max));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
					pModel.setAvailableDayRange(dRange);
					pModel.setSelectedDayRange((DaysRange)dRange.clone());
				}
			}
			
			
			if(jsonObj.has("price")&&!jsonObj.isNull("price")){
				JSONObject priceObj=jsonObj.getJSONObject("price");
				if(priceObj!=null){
					PriceRange pRange=new PriceRange();
					
					String min="0";
					if(priceObj.has("min")&&!priceObj.isNull("min")){
						min=priceObj.getString("min");
					}
					String max="0";
					if(priceObj.has("max")&&!priceObj.isNull("max")){
						max=priceObj.getString("max");
					}
					
					// Currency falls back to "$" when absent or null; the price bounds follow the
					// same "0" default and logged-parse rule as the day range.
					String currency="$";
					if(priceObj.has("currency")&&!priceObj.isNull("currency")){
						currency=priceObj.getString("currency");
					}
					
					try{
						pRange.setStartPrice(Integer.parseInt(min));
					}catch(NumberFormatException e){
						e.printStackTrace();
					}		
					
					try{
						pRange.setEndPrice(Integer.parseInt(max));
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					pRange.setPriceCurrencyType(currency);
					pModel.setAvailablePriceRange(pRange);
					pModel.setSelectedPriceRange((PriceRange)pRange.clone());
				}
			}
			
			if(jsonObj.has("categoryarray")&&!jsonObj.isNull("categoryarray")){
				JSONArray catArray=jsonObj.getJSONArray("categoryarray");
				// An empty array is treated like a missing one: setCategories is not called and
				// the model keeps what it holds by default.
				if(catArray!=null&&catArray.length()>0){
					ArrayList<Category> categories=new ArrayList<Category>();
					
					for(int i=0;i<catArray.length();i++){
						JSONObject catObj=catArray.getJSONObject(i);
						if(catObj!=null){
							Category cat=new Category();
							String id="";
							String name="";
							// A category missing id or name is still added, with "" in place of
							// the missing value.
							if(catObj.has("id")&&!catObj.isNull("id")){
								id=catObj.getString("id");
							}
							
							if(catObj.has("name")&&!catObj.isNull("name")){
								name=catObj.getString("name");
							}
							
							cat.setCategoryId(id);
							cat.setCategoryName(name);
						
							categories.add(cat);
						}
					}
					pModel.setCategories(categories);
				}
			}
			
			
			if(jsonObj.has("countryarray")&&!jsonObj.isNull("countryarray")){
				JSONArray countryArray=jsonObj.getJSONArray("countryarray");
				if(countryArray!=null&&countryArray.length()>0){
					ArrayList<New_Country> countries=new ArrayList<New_Country>();
					
					for(int i=0;i<countryArray.length();i++){
						JSONObject country_obj=countryArray.getJSONObject(i);
						// Each country is added even without usable cities; its id and name
						// default to "" as for categories.
						if(country_obj!=null){
							New_Country pCountry=new New_Country();
							
							String id="";
							if(country_obj.has("id")&&!country_obj.isNull("id")){
								id=country_obj.getString("id");
							}
							
							String name="";
							if(country_obj.has("name")&&!country_obj.isNull("name")){
								name=country_obj.getString("name");
							}
							
								pCountry.setCountryId(id);;
								pCountry.setCountryName(name);
							
								if(country_obj.has("cities")&&!country_obj.isNull("cities")){
									JSONArray cityArray=country_obj.getJSONArray("cities");
									
									// setCities is called only for a non-empty array, so a country
									// with [] or no cities keeps the New_Country default.
									if(cityArray!=null&&cityArray.length()>0){
										ArrayList<City> cities=new ArrayList<City>();
										
										for(int j=0;j<cityArray.length();j++){
											JSONObject city_obj=cityArray.getJSONObject(j);
											
											if(city_obj!=null){
												City city=new City();
												
												String cityId="";
												if(city_obj.has("id")&&!city_obj.isNull("id")){
													cityId=city_obj.getString("id");
												}
												
												String cityName="";
												if(city_obj.has("name")&&!city_obj.isNull("name")){
													cityName=city_obj.getString("name");
												}
												
												city.setCityId(cityId);
												city.setCityName(cityName);
												cities.add(city);
											}
										}
										
									pCountry.setCities(cities);
									}
								}
						
						countries.add(pCountry);
						}
					}
					
					pModel.setCountries(countries);
				}
			}
			
			// Crescent ratings do not come from the JSON: there are always four, with types 1 to 4
			// in order (i 0 gives type 1, i 3 gives type 4), all unselected.
			ArrayList<CrescentRating> cRatings=new ArrayList<CrescentRating>();
			for(int i=0;i<4;i++){
				CrescentRating cRating=new CrescentRating();
				switch (i) {
				case 0:
					cRating.setRatingType(1);
					break;
				case 1:
					cRating.setRatingType(2);
					break;
				case 2:
					cRating.setRatingType(3);
					break;
				case 3:
					cRating.setRatingType(4);
					break;

				default:
					break;
				}
				cRating.setSelected(false);
				cRatings.add(cRating);
			}
			pModel.setCrescentRatings(cRatings);
		} catch (Exception e) {
			e.printStackTrace();
			// Any escaping exception discards the partly built model, so callers get null; for
			// example a "price" member that is a plain string throws at getJSONObject and ends
			// here.
			pModel = null;
		}

		return pModel;
	}
}
