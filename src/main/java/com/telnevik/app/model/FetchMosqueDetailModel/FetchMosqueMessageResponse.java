/*
 * Holds the mosque detail fields that Gson fills from the JSON keys named in @SerializedName.
 * There are only getters, so values come solely from parsing. @Expose matters only when the Gson
 * instance is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.telnevik.app.model.FetchMosqueDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a mosque's details ("message" of prayercalcapi/getmosquedetail).
 */
public class FetchMosqueMessageResponse {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("post_id")
    @Expose
    private String postId;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Coordinates and distance arrive as strings and must be parsed before they are used in map or
     * distance code.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("distance")
    @Expose
    private String distance;

    /**
     * A primitive int, so a missing "large_image_status" key leaves 0 rather than null.
     */
    @SerializedName("large_image_status")
    @Expose
    private int largeImageStatus;

    @SerializedName("photo_large")
    @Expose
    private String photoLarge;

    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    /**
     * Description, quick facts and language of service are kept as the raw strings the server
     * sent.
     */
    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("quick_facts")
    @Expose
    private String quickFacts;

    @SerializedName("language_of_service")
    @Expose
    private String languageOfService;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("website")
    @Expose
    private String website;

    /**
     * All prayer information is one string. No per-prayer structure is parsed here.
     */
    @SerializedName("prayers")
    @Expose
    private String prayers;

    /**
     * An Integer, unlike largeImageStatus, so a missing key gives null. Unboxing getIsBookmark()
     * into an int then throws NullPointerException.
     */
    @SerializedName("isBookmark")
    @Expose
    private Integer isBookmark;

    public String getId() {
        return id;
    }

    public String getPostId() {
        return postId;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public int getLargeImageStatus() {
        return largeImageStatus;
    }

    public String getPhotoLarge() {
        return photoLarge;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getQuickFacts() {
        return quickFacts;
    }

    public String getLanguageOfService() {
        return languageOfService;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getPrayers() {
        return prayers;
    }

    public Integer getIsBookmark() {
        return isBookmark;
    }
}
