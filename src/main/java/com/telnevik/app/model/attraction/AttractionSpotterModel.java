/*
 * Plain holder with no logic that gathers an attraction's text details, counters and two nested
 * objects in one place. A screen fills it through the setters and reads it back through the
 * getters. The setters store references as given, so a nested object changed after being set is
 * changed here too. The place and the photo sets are separate objects, null until their setters
 * run.
 */
package com.telnevik.app.model.attraction;

/**
 * An attraction with where it is, its photos, and the user's like and bookmark.
 */
public class AttractionSpotterModel {

    /**
     * post_id and id are two separate strings, and nothing here derives one from the other, so
     * each must be set on its own.
     */
    private String post_id;
    private String id;
    private String name;
    private String city;
    private String country;
    /**
     * ticketPrice, openingHour and recommendedVisitDuration are free text, not numbers or times,
     * so sorting or arithmetic on them needs parsing first.
     */
    private String ticketPrice;
    private String openingHour;
    private String recommendedVisitDuration;
    private String suitableFor;
    private String description;
    private String mustSee;
    private String prayerFacilities;
    /**
     * title is kept apart from name, and both are stored without checks.
     */
    private String title;
    private String isPublished;
    private String userId;
    private String shareUrl;
    /**
     * rating is a string as well, and nothing here limits its range.
     */
    private String rating;
    private String status;
    private String restroimage;
    /**
     * These three ints read 0 when never set, so an item whose counters were not filled reads the
     * same as one with zero likes and both flags at 0.
     */
    private int fav_count;
    private int is_follow;
    private int isBookmark;
    /**
     * Null until setPlaceModel runs, so reading the address or coordinates through getPlaceModel()
     * needs a null check first.
     */
    private AttractionPlaceModel placeModel;
    /**
     * Also null until it is set. Once set, its small and large lists are held by that object, not
     * copied here.
     */
    private UserAttractionImage userAttractionImage;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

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

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getOpeningHour() {
        return openingHour;
    }

    public void setOpeningHour(String openingHour) {
        this.openingHour = openingHour;
    }

    public String getRecommendedVisitDuration() {
        return recommendedVisitDuration;
    }

    public void setRecommendedVisitDuration(String recommendedVisitDuration) {
        this.recommendedVisitDuration = recommendedVisitDuration;
    }

    public String getSuitableFor() {
        return suitableFor;
    }

    public void setSuitableFor(String suitableFor) {
        this.suitableFor = suitableFor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMustSee() {
        return mustSee;
    }

    public void setMustSee(String mustSee) {
        this.mustSee = mustSee;
    }

    public void setPrayerFacilities(String prayerFacilities) {
        this.prayerFacilities = prayerFacilities;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRestroimage(String restroimage) {
        this.restroimage = restroimage;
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

    public int getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(int isBookmark) {
        this.isBookmark = isBookmark;
    }

    public AttractionPlaceModel getPlaceModel() {
        return placeModel;
    }

    public void setPlaceModel(AttractionPlaceModel placeModel) {
        this.placeModel = placeModel;
    }

    public UserAttractionImage getUserAttractionImage() {
        return userAttractionImage;
    }

    public void setUserAttractionImage(UserAttractionImage userAttractionImage) {
        this.userAttractionImage = userAttractionImage;
    }
}
