/*
 * Gson fills every field straight from the reply, and the class offers getters only. Text, links
 * and the photo come as strings, while the counts and flags come as Integer.
 */
package com.telnevik.app.model.NewRestroDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a restaurant ("message" of foodspotterapi/restaurantdetail).
 */
public class Message {

    /**
     * id and post_id are separate keys, and nothing here ties one to the other.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("post_id")
    @Expose
    private String postId;

    @SerializedName("restaurantname")
    @Expose
    private String restaurantname;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("website")
    @Expose
    private String website;

    /**
     * Distance, latitude and longitude are kept as the strings the server sends, so a map or a
     * distance label must parse them and cope with a value that does not parse.
     */
    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("photo_large")
    @Expose
    private String photoLarge;

    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    /**
     * These are Integer rather than int, so a missing key leaves null: unboxing favCount, isFollow
     * or isBookmark without a check throws NullPointerException.
     */
    @SerializedName("fav_count")
    @Expose
    private Integer favCount;

    @SerializedName("is_follow")
    @Expose
    private Integer isFollow;

    @SerializedName("is_bookmark")
    @Expose
    private Integer isBookmark;

    public String getId() {
        return id;
    }

    public String getPostId() {
        return postId;
    }

    public String getRestaurantname() {
        return restaurantname;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhotoLarge() {
        return photoLarge;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Integer getFavCount() {
        return favCount;
    }

    public Integer getIsFollow() {
        return isFollow;
    }

    public Integer getIsBookmark() {
        return isBookmark;
    }
}
