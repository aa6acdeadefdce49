/*
 * Holds one dish's id, name, place and flags as strings; only id and name can be read back.
 */
package com.telnevik.app.model.foodspotter.add;

/**
 * A dish of a restaurant to spot (ParserDishAdd).
 */
public class DishModelAdd {

    private String place;
    /**
     * is_veg and is_halal are stored as text, not booleans, and have setters only.
     */
    private String is_veg;
    /**
     * id is a String, so comparing two dishes needs equals, not ==.
     */
    private String id;
    private String is_halal;
    private String name;
    private String place_id;

    public void setPlace(String place) {
        this.place = place;
    }

    public void setIs_veg(String is_veg) {
        this.is_veg = is_veg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_halal(String is_halal) {
        this.is_halal = is_halal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
