/*
 * Holds a restaurant's address, position, timestamps, image links and counters, plus the list of
 * its dishes, all set from outside. Several fields have setters only. The dish count and the
 * dishes list are separate fields, so nothing here keeps one in step with the other.
 */
package com.telnevik.app.model.dish;

import java.util.List;

/**
 * A restaurant as the dish lists read it, with its dishes.
 */
public class PlaceModel {

    private String address;
    private String city;
    private String country;
    /**
     * crescentrating is kept as a string and can be set but not read through this class.
     */
    private String crescentrating;
    private String country_id;
    private String created_datetime;
    private String created_user_id;
    /**
     * distance, latitude and longitude stay as text; a caller must parse them before any
     * arithmetic.
     */
    private String distance;
    private String id;
    private String latitude;
    private String longitude;
    private String restaurantname;
    private String updated_datetime;
    private String restaurantImageLarge;
    private String restaurantImageSmall;
    /**
     * Primitive ints default to 0, so a restaurant whose favourite state or counts were never set
     * reads as not favourite with zero counts.
     */
    private int isFavourite;
    private int favCount;
    /**
     * dishCOunt is its own stored number; it is not worked out from dishes, so a list of 3 dishes
     * can sit next to a count of 0 if only the list was set.
     */
    private int dishCOunt;
    /**
     * Null until setDishes runs, so callers must check for null before iterating.
     */
    private List<DishModel> dishes;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCrescentrating(String crescentrating) {
        this.crescentrating = crescentrating;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCreated_datetime(String created_datetime) {
        this.created_datetime = created_datetime;
    }

    public void setCreated_user_id(String created_user_id) {
        this.created_user_id = created_user_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRestaurantname() {
        return restaurantname;
    }

    public void setRestaurantname(String restaurantname) {
        this.restaurantname = restaurantname;
    }

    public void setUpdated_datetime(String updated_datetime) {
        this.updated_datetime = updated_datetime;
    }

    public String getRestaurantImageLarge() {
        return restaurantImageLarge;
    }

    public void setRestaurantImageLarge(String restaurantImageLarge) {
        this.restaurantImageLarge = restaurantImageLarge;
    }

    public void setRestaurantImageSmall(String restaurantImageSmall) {
        this.restaurantImageSmall = restaurantImageSmall;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getDishCOunt() {
        return dishCOunt;
    }

    public void setDishCOunt(int dishCOunt) {
        this.dishCOunt = dishCOunt;
    }

    public List<DishModel> getDishes() {
        return dishes;
    }

    /**
     * Stores the list reference without copying; getDishes returns that same list, so outside
     * edits change this restaurant.
     */
    public void setDishes(List<DishModel> dishes) {
        this.dishes = dishes;
    }
}
