/*
 * Holds one halal facility record as four strings. Only id and name can be read back; icon and
 * status have setters alone, so readers of this model see just id and name.
 */
package com.telnevik.app.ui.tourpakages;

/**
 * A halal facility of a package (halal_facility[]); the id selects the icon.
 */
public class Halal_Facility_Model {

    private String id;
    private String name;
    private String icon;
    private String status;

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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
