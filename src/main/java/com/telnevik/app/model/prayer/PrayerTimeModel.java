/*
 * Carries one named time entry with a value for the origin, a value for the destination and a
 * free-text comment, all strings that start null, are set only through the setters and are never
 * parsed here.
 */
package com.telnevik.app.model.prayer;

public class PrayerTimeModel {
    private String name;


    private String time_origin;

    private String time_destination;

    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
