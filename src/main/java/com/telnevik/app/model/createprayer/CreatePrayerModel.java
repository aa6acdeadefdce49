/*
 * Holds one prayer entry's time, name, text, title and numeric id as set by its caller, with no
 * parsing or checks.
 */
package com.telnevik.app.model.createprayer;

/**
 * One prayer of the next-prayer card (new[] of the nearby mosque reply).
 */
public class CreatePrayerModel {

    private String time;
    private String name;
    private String text;
    /**
     * endtime can be set but has no getter here, so it cannot be read back through this class.
     */
    private String endtime;
    /**
     * A primitive int, so an id that was never set reads as 0 and cannot be told apart from a real
     * id of 0.
     */
    private int id;
    private String title;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
