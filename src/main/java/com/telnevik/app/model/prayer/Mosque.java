/*
 * Maps a mosque's id, name, address, distance and position from their JSON keys through Gson,
 * which fills the fields by reflection since there are no setters.
 */
package com.telnevik.app.model.prayer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a mosque near a place; distance is in km.
 */
public class Mosque {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * distance is a String, so sorting by it needs parsing first, or "10" would sort before "9".
     */
    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
