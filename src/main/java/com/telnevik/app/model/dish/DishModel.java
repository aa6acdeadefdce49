/*
 * Gathers a dish's own details, its position and counters, plus links to its restaurant and its
 * spots, all filled through setters. Several fields have setters only, so this class can hold them
 * but not give them back. The links are stored as given, so the dish, its PlaceModel and its list
 * of spots are shared objects.
 */
package com.telnevik.app.model.dish;

import java.util.List;

/**
 * A dish with its restaurant (placeModel) and its spots (photos with reviews), as the dish
 * lists and the dish detail read it.
 */
public class DishModel {

    /**
     * String fields stay null until set; nothing here turns them into numbers or flags.
     */
    private String id;
    private String name;
    private String post_id;
    private String created_by;
    private String created_on;
    private String cuisine_id;
    private String is_halal;
    private String is_veg;
    private String place_id;
    private String city;
    private String country;
    private String profile_image;
    private String status;
    private String address;
    /**
     * distance, latitude and longitude are kept as text; a caller doing arithmetic must parse them
     * first, and Double.parseDouble throws on null or non-numeric text.
     */
    private String distance;
    private String halalcertified;
    private String latitude;
    private String longitude;
    /**
     * Primitive ints default to 0, so an unset favourite count or follow flag reads the same as a
     * real 0.
     */
    private int fav_count;
    private int is_follow;
    /**
     * A dish can point to a PlaceModel whose dishes list may hold this same dish, so code that
     * walks both links can loop unless it stops itself.
     */
    private PlaceModel placeModel;
    /**
     * Null until setlFsSpotsModels runs, so a caller iterating the spots must handle null as well
     * as an empty list.
     */
    private List<FsSpotsModel> lFsSpotsModels;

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

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setCuisine_id(String cuisine_id) {
        this.cuisine_id = cuisine_id;
    }

    public void setIs_halal(String is_halal) {
        this.is_halal = is_halal;
    }

    public void setIs_veg(String is_veg) {
        this.is_veg = is_veg;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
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

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public PlaceModel getPlaceModel() {
        return placeModel;
    }

    /**
     * Stores the reference as given, so later changes made to that PlaceModel show through
     * getPlaceModel.
     */
    public void setPlaceModel(PlaceModel placeModel) {
        this.placeModel = placeModel;
    }

    public List<FsSpotsModel> getlFsSpotsModels() {
        return lFsSpotsModels;
    }

    /**
     * Keeps the caller's list without copying it; the getter returns the same list, so adding to
     * or clearing it elsewhere changes this dish too.
     */
    public void setlFsSpotsModels(List<FsSpotsModel> lFsSpotsModels) {
        this.lFsSpotsModels = lFsSpotsModels;
    }
}
