package com.telnevik.app.utils.db;

/**
 * One qibla reading of a saved flight: origin and destination times and the rotation angle
 * of the needle; a row of the SQLite table "qibla".
 */
public class QiblaM {

    private String id;
    private String origin_time;
    private String destination_time;
    private String rotation_angel;

    public void setId(String id) {
        this.id = id;
    }

    public String getOrigin_time() {
        return origin_time;
    }

    public void setOrigin_time(String origin_time) {
        this.origin_time = origin_time;
    }

    public String getDestination_time() {
        return destination_time;
    }

    public void setDestination_time(String destination_time) {
        this.destination_time = destination_time;
    }

    public String getRotation_angel() {
        return rotation_angel;
    }

    public void setRotation_angel(String rotation_angel) {
        this.rotation_angel = rotation_angel;
    }
}
