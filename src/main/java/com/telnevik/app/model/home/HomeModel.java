package com.telnevik.app.model.home;

/**
 * A tile of a home grid: title, description, and drawable ids of its background and logo.
 */
public class HomeModel {

    private String title;
    private String desc;
    private int image;
    private int logo;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImage() {
        return image;
    }

    public int getLogo() {
        return logo;
    }
}
