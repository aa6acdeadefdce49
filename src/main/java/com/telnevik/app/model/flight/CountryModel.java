/*
 * Pairs a country name with its list of airports.
 */
package com.telnevik.app.model.flight;

import java.util.List;

/**
 * A country of the cached airport list with its airports.
 */
public class CountryModel {

    private String name;
    /**
     * Null until set; the setter keeps the caller's list without copying, so outside edits change
     * this country's airports.
     */
    private List<AirportModel> listAirports;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AirportModel> getListAirports() {
        return listAirports;
    }

    public void setListAirports(List<AirportModel> listAirports) {
        this.listAirports = listAirports;
    }
}
