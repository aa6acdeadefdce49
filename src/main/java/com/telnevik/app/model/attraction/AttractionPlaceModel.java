/*
 * Plain holder with no logic: each setter stores its value as given, and each getter returns it,
 * or null until it is set.
 */
package com.telnevik.app.model.attraction;

/**
 * Where an attraction is.
 */
public class AttractionPlaceModel {

    private String address;
    /**
     * cityId and country_id are kept as strings next to the text address, and nothing here checks
     * that they match it.
     */
    private String cityId;
    private String country_id;
    private String created_datetime;
    private String created_user_id;
    /**
     * distance, latitude and longitude are strings, so a map pin or a distance label must parse
     * them and handle a null or non-numeric value there.
     */
    private String distance;
    private String latitude;
    private String longitude;
    private String updated_datetime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCreated_datetime(String created_datetime) {
        this.created_datetime = created_datetime;
    }

    public void setCreated_user_id(String created_user_id) {
        this.created_user_id = created_user_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUpdated_datetime(String updated_datetime) {
        this.updated_datetime = updated_datetime;
    }
}
