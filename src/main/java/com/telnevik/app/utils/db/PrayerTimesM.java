package com.telnevik.app.utils.db;

import java.io.Serializable;

/**
 * One prayer of a flight: its name and its time at origin and at destination, with an
 * optional comment; a row of the SQLite table "prayer". Serializable, as lists of it travel
 * in intent extras.
 */
public class PrayerTimesM implements Serializable {

    private String id;
    private String name;
    private String comment;
    private String time_origin;
    private String time_destination;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime_origin() {
        return time_origin;
    }

    public void setTime_origin(String time_origin) {
        this.time_origin = time_origin;
    }

    public String getTime_destination() {
        return time_destination;
    }

    public void setTime_destination(String time_destination) {
        this.time_destination = time_destination;
    }
}
