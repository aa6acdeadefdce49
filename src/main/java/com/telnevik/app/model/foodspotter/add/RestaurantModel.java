/*
 * Holds a nearby restaurant's details as strings set from outside; latitude and longitude are
 * public fields while the rest are private. Both the setters and direct writes change those two
 * public fields, so whichever ran last wins.
 */
package com.telnevik.app.model.foodspotter.add;

/**
 * A restaurant near the user to spot a dish at (ParserRestaurant). The position is read
 * straight from the public fields.
 */
public class RestaurantModel {

    private String address;
    private String distance;
    /**
     * halalcertified is kept as text; a caller testing it must compare strings.
     */
    private String halalcertified;
    private String hours;
    private String id;
    /**
     * Public, and no getter exists for latitude or longitude, so readers go straight to the field.
     */
    public String latitude;
    public String longitude;
    private String photo_large;
    private String photo_small;
    private String restaurantname;
    /**
     * venue_id is separate from id; setting one never changes the other.
     */
    private String venue_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHalalcertified() {
        return halalcertified;
    }

    public void setHalalcertified(String halalcertified) {
        this.halalcertified = halalcertified;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPhoto_large() {
        return photo_large;
    }

    public void setPhoto_large(String photo_large) {
        this.photo_large = photo_large;
    }

    public void setPhoto_small(String photo_small) {
        this.photo_small = photo_small;
    }

    public String getRestaurantname() {
        return restaurantname;
    }

    public void setRestaurantname(String restaurantname) {
        this.restaurantname = restaurantname;
    }

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }
}
