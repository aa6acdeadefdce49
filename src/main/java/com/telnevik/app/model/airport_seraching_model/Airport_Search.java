/*
 * Plain holder with paired getters and setters and no logic. Both positions are strings, so a
 * caller must parse them to int before using them as list indices.
 */
package com.telnevik.app.model.airport_seraching_model;

/**
 * A row of the local airport search table: the airport, its city and country, and its
 * position in the cached country and airport lists.
 */
public class Airport_Search {

    private String airport_name;
    private String country_name;
    /**
     * country_pos and airports_pos index two different cached lists. A parse error, or a stale
     * index after those lists change, gives a wrong or failing lookup.
     */
    private String country_pos;
    private String airports_pos;
    /**
     * iata_name holds the code next to airport_name and city_name, and nothing here checks its
     * length or case.
     */
    private String iata_name;
    private String city_name;

    public String getAirport_name() {
        return airport_name;
    }

    public void setAirport_name(String airport_name) {
        this.airport_name = airport_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountry_pos() {
        return country_pos;
    }

    public void setCountry_pos(String country_pos) {
        this.country_pos = country_pos;
    }

    public String getAirports_pos() {
        return airports_pos;
    }

    public void setAirports_pos(String airports_pos) {
        this.airports_pos = airports_pos;
    }

    public String getIata_name() {
        return iata_name;
    }

    public void setIata_name(String iata_name) {
        this.iata_name = iata_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
