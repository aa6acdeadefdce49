/*
 * Holds the fields of one pass entry as plain properties. Every value is a String except hpdishes,
 * which nests a list of further HpModel objects, so callers must parse the prices, counts and
 * dates themselves before doing arithmetic or comparisons. Each field has a getter and a setter,
 * except hpdishes, which has only a getter.
 */
package com.telnevik.app.halalpass;

import java.util.List;

/**
 * A dining or city pass of a pass list (HalalPassParser), and for purchases the booking.
 */
public class HpModel {

    /**
     * The pass id, kept separate from bookingid, which identifies a purchase.
     */
    private String id;
    private String name;
    private String title;
    private String city;
    private String image;
    private String currency;
    private String currencycode;
    /**
     * Prices are text, so a value such as "12.50" has to be parsed before it is multiplied by a
     * count from adults or children.
     */
    private String price_adult;
    private String price_child;
    /**
     * Shown as text. No numeric check happens here.
     */
    private String saving;
    private String expiry;
    private String status;
    /**
     * The adult and child counts of a booking are strings as well, so "2" must be parsed before it
     * is used in a price calculation.
     */
    private String adults;
    private String children;
    private String bookingid;
    /**
     * The total of a booking as text. Nothing in this class keeps it consistent with the prices
     * and counts above.
     */
    private String totalprice;
    /**
     * The start and end of a booking are plain strings, and no date format is enforced here.
     */
    private String totalstartdate;
    private String totalenddate;
    /**
     * This nests entries of the same type under one pass. With no setter, this class never assigns
     * the list, so getHpdishes returns null unless it is filled some other way, such as by
     * reflection.
     */
    private List<HpModel> hpdishes;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencycode() {
        return currencycode;
    }

    public void setCurrencycode(String currencycode) {
        this.currencycode = currencycode;
    }

    public String getPrice_adult() {
        return price_adult;
    }

    public void setPrice_adult(String price_adult) {
        this.price_adult = price_adult;
    }

    public String getPrice_child() {
        return price_child;
    }

    public void setPrice_child(String price_child) {
        this.price_child = price_child;
    }

    public String getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdults() {
        return adults;
    }

    public void setAdults(String adults) {
        this.adults = adults;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getTotalstartdate() {
        return totalstartdate;
    }

    public void setTotalstartdate(String totalstartdate) {
        this.totalstartdate = totalstartdate;
    }

    public String getTotalenddate() {
        return totalenddate;
    }

    public void setTotalenddate(String totalenddate) {
        this.totalenddate = totalenddate;
    }

    public List<HpModel> getHpdishes() {
        return hpdishes;
    }
}
