package com.telnevik.app.halalpass;

import com.telnevik.app.ui.tourpakages.City;

import java.util.ArrayList;

/**
 * A country of the pass filters with its cities (null when the filter data gave none). clone
 * copies each city through its own clone, so selection changes on the copy do not reach the
 * original.
 */
public class New_Country implements Cloneable {

    String countryId;
    String countryName;
    ArrayList<City> cities;

    @Override
    public Object clone() throws CloneNotSupportedException {

        New_Country country = new New_Country();
        country.setCountryId(countryId);
        country.setCountryName(countryName);
        if (cities != null) {
            ArrayList<City> klonedCities = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                klonedCities.add((City) cities.get(i).clone());
            }
            country.setCities(klonedCities);
        }

        return country;
    }

    /**
     * Names of the selected cities joined with ", "; "" when none is selected.
     */
    public String getSelectedCitiesCSV() {
        StringBuilder csv = new StringBuilder();
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).isSelected()) {
                    if (csv.length() > 0) {
                        csv.append(", ");
                    }
                    csv.append(cities.get(i).getCityName());
                }
            }
        }
        return csv.toString();
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
