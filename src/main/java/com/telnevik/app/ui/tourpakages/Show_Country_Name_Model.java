/*
 * Pairs a country id with its display name; both stay null until they are set, and neither is
 * checked.
 */
package com.telnevik.app.ui.tourpakages;

/**
 * A country of the country picker (guideapi/getcountrylist).
 */
public class Show_Country_Name_Model {

    private String id;
    private String name;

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
}
