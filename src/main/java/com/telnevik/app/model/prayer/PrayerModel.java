/*
 * Holds one trip result as plain string fields for the departure and arrival side (airport,
 * country, city, time, facility, link, latitude and longitude), plus a status, a message and two
 * lists: one of PrayerTimesM rows and one of QiblaDirectionModel entries. Every field starts as
 * null and changes only through its setter. The class does no parsing or checking. Because it
 * implements Serializable, an instance can be serialized whole, as long as every object it refers
 * to can be serialized too.
 */
package com.telnevik.app.model.prayer;

import com.telnevik.app.utils.db.PrayerTimesM;

import java.io.Serializable;
import java.util.ArrayList;

public class PrayerModel implements Serializable {
    /**
     * Status and message are kept as raw text, so callers compare their contents themselves.
     */
    private String status;
    private String message;
    /**
     * from_country and from_city share one declaration but have separate getters and setters, so
     * setting one leaves the other null.
     */
    private String from_airport;
    private String from_country, from_city;
    private String to_city;
    /**
     * to_country and to_airport are declared together yet set separately; filling one does not
     * fill the other.
     */
    private String to_country, to_airport;
    /**
     * Times are stored as received text, with no format or time zone applied here.
     */
    private String departure_time;
    private String arr_time;
    private String dep_facility;
    private String arr_facility;
    /**
     * dep_lat sits next to dep_link but has its own accessors near the end of the class, and it is
     * independent of from_latitude.
     */
    private String dep_link, dep_lat;
    private String arr_link;
    private String some_cannot_calculate;
    private String icow;
    /**
     * Coordinates are strings, so numeric use needs a parse such as Double.parseDouble, which
     * throws NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private String to_latitude;
    private String to_longitude;
    private String from_latitude;
    private String from_longitude;
    /**
     * Both lists stay null until their setters run and are held by reference. For writeObject to
     * succeed on a filled instance, PrayerTimesM and QiblaDirectionModel must be Serializable, or
     * NotSerializableException is thrown.
     */
    private ArrayList<PrayerTimesM> listPrayerTimeModels;
    private ArrayList<QiblaDirectionModel> listDirectionModels;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getArr_time() {
        return arr_time;
    }

    public void setArr_time(String arr_time) {
        this.arr_time = arr_time;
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

    public String getSome_cannot_calculate() {
        return some_cannot_calculate;
    }

    public void setSome_cannot_calculate(String some_cannot_calculate) {
        this.some_cannot_calculate = some_cannot_calculate;
    }

    public String getIcow() {
        return icow;
    }

    public void setIcow(String icow) {
        this.icow = icow;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes what this model
     * holds.
     */
    public ArrayList<PrayerTimesM> getListPrayerTimeModels() {
        return listPrayerTimeModels;
    }

    public void setListPrayerTimeModels(ArrayList<PrayerTimesM> listPrayerTimeModels) {
        this.listPrayerTimeModels = listPrayerTimeModels;
    }

    public ArrayList<QiblaDirectionModel> getListDirectionModels() {
        return listDirectionModels;
    }

    public void setListDirectionModels(ArrayList<QiblaDirectionModel> listDirectionModels) {
        this.listDirectionModels = listDirectionModels;
    }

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

    public String getFrom_latitude() {
        return from_latitude;
    }

    public void setFrom_latitude(String from_latitude) {
        this.from_latitude = from_latitude;
    }

    public String getFrom_longitude() {
        return from_longitude;
    }

    public void setFrom_longitude(String from_longitude) {
        this.from_longitude = from_longitude;
    }

    public String getDep_lat() {
        return dep_lat;
    }

    public void setDep_lat(String dep_lat) {
        this.dep_lat = dep_lat;
    }
}
