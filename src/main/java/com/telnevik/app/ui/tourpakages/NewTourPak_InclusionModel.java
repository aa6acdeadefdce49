/*
 * Holds one inclusion entry as three strings. Description and type can be read and written, but
 * the id has only a setter, so readers see just the text and its type.
 */
package com.telnevik.app.ui.tourpakages;

/**
 * What one itinerary day includes (itinerary[].inclusions[]): its id, text and type.
 */
public class NewTourPak_InclusionModel {

    private String inclusion_id;
    private String inclusion_des;
    private String type;

    public void setInclusion_id(String inclusion_id) {
        this.inclusion_id = inclusion_id;
    }

    public String getInclusion_des() {
        return inclusion_des;
    }

    public void setInclusion_des(String inclusion_des) {
        this.inclusion_des = inclusion_des;
    }

    /**
     * The type is any string; this class neither checks it nor maps it to fixed values.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
