/*
 * Holds a search hit's formatted address and its position as three strings.
 */
package com.telnevik.app.model.dish;

/**
 * A place found by the location search: its formatted address and position.
 */
public class LocSearchModel {

    private String formattedtext;
    /**
     * lat and lon are strings, so a caller needs Double.parseDouble, which throws
     * NullPointerException on null and NumberFormatException on non-numeric text.
     */
    private String lat;
    private String lon;

    public String getFormattedtext() {
        return formattedtext;
    }

    public void setFormattedtext(String formattedtext) {
        this.formattedtext = formattedtext;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
