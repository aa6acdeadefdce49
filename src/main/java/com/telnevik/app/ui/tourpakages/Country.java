package com.telnevik.app.ui.tourpakages;

import java.util.ArrayList;

/**
 * A country filter option with a selection flag and its cities (null when the filter data gave
 * none). clone copies each city through its own clone, so selection changes on the copy do not
 * reach the original.
 */
public class Country implements Cloneable {

    String countryId;
    String countryName;
    boolean isSelected = false;
    ArrayList<City> cities;

    @Override
    public Object clone() throws CloneNotSupportedException {

        Country country = new Country();
        country.setCountryId(countryId);
        country.setCountryName(countryName);
        country.setSelected(isSelected);
        if (cities != null) {
            ArrayList<City> klonedCities = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                klonedCities.add((City) cities.get(i).clone());
            }
            country.cities = klonedCities;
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

    /**
     * Ids of the selected cities joined with ","; "" when none is selected.
     */
    public String getSelectedCitiesIdsCSV() {
        StringBuilder csv = new StringBuilder();
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).isSelected()) {
                    if (csv.length() > 0) {
                        csv.append(",");
                    }
                    csv.append(cities.get(i).getCityId());
                }
            }
        }
        return csv.toString();
    }

    public String getCountryId() {
        return countryId;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
