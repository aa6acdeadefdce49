/*
 * Holds one saved flight's id, trip, airports and date strings, filled through setters. Title,
 * trip_id, created_at and updated_at have setters only, so they cannot be read through this class.
 */
package com.telnevik.app.model.sync;

/**
 * A saved flight as the server lists it (flights[] of the user's flights).
 */
public class FlightsSync {

    /**
     * id is a String and null until set.
     */
    private String id;
    private String title;
    private String trip_id;
    /**
     * Airports are kept as whatever text the setter received; no code or name lookup happens here.
     */
    private String arrival_airport;
    private String departure_airport;
    /**
     * Dates are strings with no parsing, so ordering flights by them relies on their text format.
     */
    private String arrival_date;
    private String departure_date;
    private String created_at;
    private String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getArrival_airport() {
        return arrival_airport;
    }

    public void setArrival_airport(String arrival_airport) {
        this.arrival_airport = arrival_airport;
    }

    public String getDeparture_airport() {
        return departure_airport;
    }

    public void setDeparture_airport(String departure_airport) {
        this.departure_airport = departure_airport;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public void setArrival_date(String arrival_date) {
        this.arrival_date = arrival_date;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public void setDeparture_date(String departure_date) {
        this.departure_date = departure_date;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
