/*
 * Holds the data for one tour package, together with booking and order details, as plain fields
 * that matching setters and getters write and read. Setters store what they are given without
 * checks or copies, so lists passed in stay shared with the caller and the getters hand back those
 * same lists. Only getCitiesCSV and getCountriesCSV compute anything: each joins the non-empty
 * entries of cities or countries into one comma-separated string.
 */
package com.telnevik.app.ui.tourpakages;

import java.util.ArrayList;

public class TourPackageModel {
    private String id;
    private String name;
    private String country_id;
    /**
     * Each list field may be null until its setter runs; its getter then returns null.
     */
    private ArrayList<NewTourPak_InclusionModel> newTourPak_inclusionModels;
    private ArrayList<ItineraryModel> itineraryModels;
    private ArrayList<Halal_Facility_Model> halal_facility_models;

    private String created_user_id;
    private String created_datetime;
    private String updated_datetime;
    /**
     * duration has package access, as do booking_condition, the price and agent strings and
     * several ints, so classes in this package can change them without going through the setters.
     */
    String duration;
    private String cancel_status;
    /**
     * can_cancel and is_info_filled are ints and read 0 until their setters run.
     */
    int can_cancel;
    int is_info_filled;
    private String order_date;
    private String new_order_id;
    private String bookingdate;
    /**
     * orederid and new_order_id are separate strings with separate setters; nothing here ties one
     * to the other.
     */
    private String orederid;
    private String totalamount;
    private String fromdate;
    /**
     * adults and children are stored as strings, so a reader needing a number has to parse them.
     */
    private String adults;
    private String children;

    /**
     * largeImages holds plain strings and new_largeImages holds new_tour_pak_model items; each has
     * its own getter and setter, and neither is built from the other.
     */
    private ArrayList<String> largeImages;
    private ArrayList<new_tour_pak_model> new_largeImages;
    String booking_condition;


    String priceInclude;
    String priceExclude;
    String travelAgent;
    /**
     * prices and new_cities hold new_tour_pak_model items, unlike cities, which holds strings;
     * getCitiesCSV reads only cities and ignores new_cities.
     */
    private ArrayList<new_tour_pak_model> prices;
    private ArrayList<new_tour_pak_model> new_cities;
    private String imageSmall;
    private String imageLarge;
    /**
     * Source lists for getCountriesCSV and getCitiesCSV; a null or empty list gives an empty
     * string there.
     */
    private ArrayList<String> countries;
    private ArrayList<String> cities;
    private String description;
    private String on_request;
    private String shareUrl;
    /**
     * amount and currency are separate strings; nothing here combines or formats them.
     */
    private String amount;
    private String currency;
    /**
     * The explicit 0 matches the default for int fields; isFavourite, favCount and crescentRating
     * read 0 until set.
     */
    int isFavourite = 0;
    int favCount = 0;
    private int dishCOunt;
    int crescentRating = 0;
    /**
     * A string kept apart from the int crescentRating; setting one leaves the other unchanged.
     */
    String newcrescentRating;


    /**
     * Named values for crescentRating; setCrescentRating stores any int, so nothing here limits it
     * to 1 through 4.
     */
    public static final int CRESCENT_RATING_ONE = 1;
    public static final int CRESCENT_RATING_TWO = 2;
    public static final int CRESCENT_RATING_THREE = 3;
    public static final int CRESCENT_RATING_FOUR = 4;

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

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCreated_user_id() {
        return created_user_id;
    }

    public void setCreated_user_id(String created_user_id) {
        this.created_user_id = created_user_id;
    }

    public String getCreated_datetime() {
        return created_datetime;
    }

    public void setCreated_datetime(String created_datetime) {
        this.created_datetime = created_datetime;
    }

    public String getUpdated_datetime() {
        return updated_datetime;
    }

    public void setUpdated_datetime(String updated_datetime) {
        this.updated_datetime = updated_datetime;
    }

    public String getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(String cancel_status) {
        this.cancel_status =
                cancel_status;
    }

    public int getCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(int can_cancel) {
        this.can_cancel =
                can_cancel;
    }

    public int getIs_info_filled() {
        return is_info_filled;
    }

    public void setIs_info_filled(int is_info_filled) {
        this.is_info_filled =
                is_info_filled;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date =
                order_date;
    }

    public String getNew_order_id() {
        return new_order_id;
    }

    public void setNew_order_id(String new_order_id) {
        this.new_order_id =
                new_order_id;
    }

    public String getBookingdate() {
        return bookingdate;
    }

    public void setBookingdate(String bookingdate) {
        this.bookingdate = bookingdate;
    }

    public String getOrederid() {
        return orederid;
    }

    public void setOrederid(String orederid) {
        this.orederid = orederid;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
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

    public ArrayList<new_tour_pak_model> getNew_largeImages() {
        return new_largeImages;
    }

    public void setNew_largeImages(ArrayList<new_tour_pak_model> new_largeImages) {
        this.new_largeImages = new_largeImages;
    }

    public ArrayList<String> getLargeImages() {
        return largeImages;
    }

    public void setLargeImages(ArrayList<String> largeImages) {
        this.largeImages = largeImages;
    }

    public String getPriceInclude() {
        return priceInclude;
    }

    public void setPriceInclude(String priceInclude) {
        this.priceInclude =
                priceInclude;
    }

    public String getPriceExclude() {
        return priceExclude;
    }

    public void setPriceExclude(String priceExclude) {
        this.priceExclude =
                priceExclude;
    }

    public String getTravelAgent() {
        return travelAgent;
    }

    public void setTravelAgent(String travelAgent) {
        this.travelAgent =
                travelAgent;
    }

    public String getBooking_condition() {
        return booking_condition;
    }

    public void setBooking_condition(String booking_condition) {
        this.booking_condition =
                booking_condition;
    }

    public ArrayList<Halal_Facility_Model> getHalal_facility_models() {
        return halal_facility_models;
    }

    public void setHalal_facility_models(ArrayList<Halal_Facility_Model> halal_facility_models) {
        this.halal_facility_models = halal_facility_models;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public ArrayList<String> getCities() {
        return cities;
    }

    public void setCities(ArrayList<String> cities) {
        this.cities = cities;
    }

    public ArrayList<String> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<String> countries) {
        this.countries = countries;
    }

    public ArrayList<new_tour_pak_model> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<new_tour_pak_model> prices) {
        this.prices = prices;
    }

    public ArrayList<new_tour_pak_model> getNew_cities() {
        return new_cities;
    }

    public void setNew_cities(ArrayList<new_tour_pak_model> new_cities) {
        this.new_cities = new_cities;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description =
                description;
    }

    public String getOn_request() {
        return on_request;
    }

    public void setOn_request(String on_request) {
        this.on_request =
                on_request;
    }

    public String getNewcrescentRating() {
        return newcrescentRating;
    }

    public void setNewcrescentRating(String newcrescentRating) {
        this.newcrescentRating = newcrescentRating;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl =
                shareUrl;
    }

    public ArrayList<NewTourPak_InclusionModel> getNewTourPak_inclusionModels() {
        return newTourPak_inclusionModels;
    }

    public void setNewTourPak_inclusionModels(ArrayList<NewTourPak_InclusionModel> newTourPak_inclusionModels) {
        this.newTourPak_inclusionModels = newTourPak_inclusionModels;
    }

    public ArrayList<ItineraryModel> getItineraryModels() {
        return itineraryModels;
    }

    public void setItineraryModels(ArrayList<ItineraryModel> itineraryModels) {
        this.itineraryModels = itineraryModels;
    }

    public int getCrescentRating() {
        return crescentRating;
    }

    public void setCrescentRating(int crescentRating) {
        this.crescentRating = crescentRating;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    /**
     * dishCOunt is private with no initializer, so it reads 0 until setDishCOunt runs.
     */
    public int getDishCOunt() {
        return dishCOunt;
    }

    public void setDishCOunt(int dishCOunt) {
        this.dishCOunt = dishCOunt;
    }

    /**
     * Joins the non-empty entries of cities with ", " and returns "" for a null or empty list. For
     * ["Rome", "", "Milan"] the empty entry is skipped, giving "Rome, Milan". Each entry must be
     * non-null, since isEmpty is called on it.
     */
    public String getCitiesCSV() {
        String csv = "";
        if (cities != null && cities.size() > 0) {
            for (int index = 0; index < cities.size(); index++) {
                String _city = cities.get(index);
                if (!_city.isEmpty()) {
                    // The separator goes in only once csv holds visible text; because of trim, ["
                    // ", "Rome"] keeps the blank entry but adds no comma, giving "  Rome".
                    if (! csv.trim().isEmpty())
                        csv += ", ";

                    // Concatenation makes a new string for each entry, which only matters for long
                    // lists.
                    csv += _city;
                }
            }
        }

        return  csv;
    }

    /**
     * Same rules as getCitiesCSV applied to countries: ["India", "Malaysia"] gives "India,
     * Malaysia", and a null list gives "".
     */
    public String getCountriesCSV() {
        String csv = "";
        if (countries != null && countries.size() > 0) {
            for (int index = 0; index < countries.size(); index++) {
                String _country = countries.get(index);
                if (!_country.isEmpty()) {
                    // As in getCitiesCSV, trim means an entry made only of spaces adds text but no
                    // comma, so the next entry is joined to it without one.
                    if (! csv.trim().isEmpty())
                        csv += ", ";

                    csv += _country;
                }
            }
        }

        // Never null; with no usable entries the starting "" is returned.
        return  csv;
    }
}
