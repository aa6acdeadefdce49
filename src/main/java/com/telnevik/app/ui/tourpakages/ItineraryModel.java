/*
 * Holds one itinerary day as plain strings plus a list of inclusions. Only the name, day,
 * description and inclusions have getters; the package, place, hotel, rating, meal, weight and
 * status fields are write-only here. The model does no parsing or checking, so every value keeps
 * whatever text the caller set, and any left unset stays null.
 */
package com.telnevik.app.ui.tourpakages;

import java.util.ArrayList;

/**
 * One day of a tour package's itinerary (itinerary[]): the day, its name and text, the hotel,
 * the meals, and what the day includes. The inclusions start as an empty list, as the detail
 * screen walks them without a null check.
 */
public class ItineraryModel {

    private String id;
    private String package_id;
    private String itineraryName;
    /**
     * The day is kept as text, so ordering days by it compares strings, not numbers.
     */
    private String day;
    private String description;
    private String city;
    private String country;
    private String hotelId;
    private String hotelName;
    private String crescentrating;
    /**
     * The meal fields are free strings; nothing here limits them to a fixed set of values.
     */
    private String breakfast;
    private String lunch;
    private String dinner;
    private String weight;
    private String status;
    private ArrayList<NewTourPak_InclusionModel> newTourPak_inclusionModel = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getItineraryName() {
        return itineraryName;
    }

    public void setItineraryName(String itineraryName) {
        this.itineraryName = itineraryName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setCrescentrating(String crescentrating) {
        this.crescentrating = crescentrating;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model.
     */
    public ArrayList<NewTourPak_InclusionModel> getNewTourPak_inclusionModel() {
        return newTourPak_inclusionModel;
    }

    /**
     * Stores the given list by reference and replaces the empty default, so passing null here
     * brings back the null case that the default avoids.
     */
    public void setNewTourPak_inclusionModel(ArrayList<NewTourPak_InclusionModel> newTourPak_inclusionModel) {
        this.newTourPak_inclusionModel = newTourPak_inclusionModel;
    }
}
