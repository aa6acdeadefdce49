/*
 * Holds one flight record as mutable String fields, each with a getter and setter, and does no
 * parsing, validation or conversion. Every field stays null until its setter runs. Coordinates and
 * times are stored as text, so any numeric or date use needs parsing by the caller, and bad values
 * only fail at that point.
 */
package com.telnevik.app.utils.db;

public class FlightModel {
    /**
     * Kept as text, and nothing here checks that it is present or unique.
     */
    private String id;

    private String from_airport;

    private String from_country;

    /**
     * Latitude and longitude are strings, so a value such as "59.9" must be parsed before use, and
     * a null or non-numeric value fails in the caller.
     */
    private String from_latitude;

    private String from_longitude;

    /**
     * Stored in whatever format the source gives it, with no parsing or time zone handling in this
     * class.
     */
    private String departure_time;

    /**
     * Held independently of from_latitude, and no setter keeps the two in step.
     */
    private String dep_lat;

    /**
     * Held independently of arr_latitude and arr_longitude, so setting one pair leaves the other
     * unchanged.
     */
    private String to_latitude;

    private String to_longitude;

    private String to_airport;

    private String to_country;

    private String dep_facility;

    private String arr_facility;

    private String dep_link;

    private String arr_latitude;

    private String arr_longitude;

    private String arr_link;

    /**
     * The class only stores and returns these three text slots through their accessors.
     */
    private String extra1;

    private String extra2;

    private String extra3;

    private String from_city;

    private String to_city;

    /**
     * Like departure_time, kept as raw text, so nothing compares the two times or checks their
     * order.
     */
    private String arr_time;

    /**
     * Returns the stored value unchanged, which is null if setTo_city was never called.
     */
    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getFrom_latitude() {
        return from_latitude;
    }

    public void setFrom_latitude(String from_latitude) {
        this.from_latitude = from_latitude;
    }

    public String getTo_latitude() {
        return to_latitude;
    }

    public void setTo_latitude(String to_latitude) {
        this.to_latitude = to_latitude;
    }

    public String getTo_longitude() {
        return to_longitude;
    }

    public void setTo_longitude(String to_longitude) {
        this.to_longitude = to_longitude;
    }

    public String getDep_lat() {
        return dep_lat;
    }

    public void setDep_lat(String dep_lat) {
        this.dep_lat = dep_lat;
    }

    /**
     * The getter and setter for arr_time are not next to each other, but they read and write the
     * same field.
     */
    public String getArr_time() {
        return arr_time;
    }

    public String getFrom_longitude() {
        return from_longitude;
    }

    public void setFrom_longitude(String from_longitude) {
        this.from_longitude = from_longitude;
    }

    public String getArr_latitude() {
        return arr_latitude;
    }

    public void setArr_latitude(String arr_latitude) {
        this.arr_latitude = arr_latitude;
    }

    public String getArr_longitude() {
        return arr_longitude;
    }

    public void setArr_longitude(String arr_longitude) {
        this.arr_longitude = arr_longitude;
    }

    /**
     * Stores null or empty strings as given, with no check against departure_time.
     */
    public void setArr_time(String arr_time) {

        this.arr_time = arr_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_airport() {
        return from_airport;
    }

    public void setFrom_airport(String from_airport) {
        this.from_airport = from_airport;
    }

    public String getFrom_country() {
        return from_country;
    }

    public void setFrom_country(String from_country) {
        this.from_country = from_country;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getTo_airport() {
        return to_airport;
    }

    public void setTo_airport(String to_airport) {
        this.to_airport = to_airport;
    }

    public String getTo_country() {
        return to_country;
    }

    public void setTo_country(String to_country) {
        this.to_country = to_country;
    }

    public String getDep_facility() {
        return dep_facility;
    }

    public void setDep_facility(String dep_facility) {
        this.dep_facility = dep_facility;
    }

    public String getArr_facility() {
        return arr_facility;
    }

    public void setArr_facility(String arr_facility) {
        this.arr_facility = arr_facility;
    }

    public String getDep_link() {
        return dep_link;
    }

    public void setDep_link(String dep_link) {
        this.dep_link = dep_link;
    }

    public String getArr_link() {
        return arr_link;
    }

    public void setArr_link(String arr_link) {
        this.arr_link = arr_link;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }
}
