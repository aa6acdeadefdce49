/*
 * Describes a map point of a pass with its coordinates as strings, an int marker type, an image, a
 * title and an id. Implementing Serializable lets an instance travel in an Intent extra or a
 * Bundle, which also requires its fields to be serializable.
 */
package com.telnevik.app.halalpass;

import java.io.Serializable;

/**
 * A place of a pass shown on the map: position, marker type (mapType), image, title and id,
 * and whether its marker is the selected one.
 */
public class Location implements Serializable {

    /**
     * Coordinates are strings, so they must be parsed to double before a LatLng or a distance can
     * be built.
     */
    private String latitude;
    private String longitude;
    private int mapType;
    private String imagUrl;
    private String vieTitle;
    private String id;
    /**
     * Package-private, with a setter but no getter, so code outside the package can set the flag
     * but cannot read it.
     */
    boolean isChecked;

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

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }

    public String getVieTitle() {
        return vieTitle;
    }

    public void setVieTitle(String vieTitle) {
        this.vieTitle = vieTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
