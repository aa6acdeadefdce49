/*
 * Plain holder with paired accessors and no logic. Latitude and longitude are strings, so placing
 * a result on a map needs a parse that can fail on null or non-numeric text.
 */
package com.telnevik.app.model.attraction;

/**
 * An attraction found by the attraction search.
 */
public class SearchAttractionModel {

    private String id;
    private String name;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
