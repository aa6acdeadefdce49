/*
 * Carries one purchased package through setters alone; no field has a getter here, so the values
 * can be filled but not read back from this class. Counts, amounts, dates and duration are stored
 * as text exactly as given, and only the crescent rating is a number. The list fields hold the
 * caller's lists by reference.
 */
package com.telnevik.app.ui.tourpakages;

import java.util.ArrayList;

/**
 * A purchased tour package as PackgaePurchasedParser reads it.
 */
public class PurchasedTourPackagedModel {

    /**
     * Cities and countries are plain strings, not the selectable City and Country filter objects.
     */
    private ArrayList<String> cities;
    private ArrayList<String> countries;
    private String id;
    private String name;
    /**
     * Adults and children are counts kept as strings; nothing here parses them or checks that they
     * are numeric.
     */
    private String adults;
    private String orederid;
    private String bookingdate;
    /**
     * The total and the amount are separate strings, and nothing in this class ties one to the
     * other.
     */
    private String totalamount;
    private String fromdate;
    private String children;
    private String description;
    private String imageSmall;
    private ArrayList<String> largeImages;
    private String currency;
    private String amount;
    private String duration;
    /**
     * The only int field, so the text value must be converted before it is set; if it is never set
     * it stays 0.
     */
    private int crescentRating;
    private String priceInclude;
    private String priceExclude;
    private String travelAgent;
    private String shareUrl;
    /**
     * Stays null until setItineraryModels is called, because, unlike ItineraryModel's inclusions,
     * it has no empty default.
     */
    private ArrayList<ItineraryModel> itineraryModels;

    /**
     * Stores the caller's list itself, so later edits to that list show up in this model.
     */
    public void setCities(ArrayList<String> cities) {
        this.cities = cities;
    }

    public void setCountries(ArrayList<String> countries) {
        this.countries = countries;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdults(String adults) {
        this.adults = adults;
    }

    public void setOrederid(String orederid) {
        this.orederid = orederid;
    }

    public void setBookingdate(String bookingdate) {
        this.bookingdate = bookingdate;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setLargeImages(ArrayList<String> largeImages) {
        this.largeImages = largeImages;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCrescentRating(int crescentRating) {
        this.crescentRating = crescentRating;
    }

    public void setPriceInclude(String priceInclude) {
        this.priceInclude = priceInclude;
    }

    public void setPriceExclude(String priceExclude) {
        this.priceExclude = priceExclude;
    }

    public void setTravelAgent(String travelAgent) {
        this.travelAgent = travelAgent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setItineraryModels(ArrayList<ItineraryModel> itineraryModels) {
        this.itineraryModels = itineraryModels;
    }
}
