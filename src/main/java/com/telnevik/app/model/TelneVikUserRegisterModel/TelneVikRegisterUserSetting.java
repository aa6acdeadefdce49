/*
 * Gson model for a user's settings: calculation and Asr method codes, height and radius values,
 * alert switches, travel mode and a workplace prayer room flag. Every field is bound by
 * @SerializedName and kept by @Expose. Only user_anoymous is a String; all others are boxed
 * Integers that stay null when their key is absent. Some fields are declared below the getters,
 * which does not affect Gson's mapping.
 */
package com.telnevik.app.model.TelneVikUserRegisterModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelneVikRegisterUserSetting {
    /**
     * Boxed so that a missing key is distinguishable from an explicit 0.
     */
    @SerializedName("cal_method")
    @Expose
    private Integer calMethod;

    @SerializedName("asr_method")
    @Expose
    private Integer asrMethod;

    @SerializedName("higher_lat")
    @Expose
    private Integer higherLat;

    @SerializedName("cruising_height")
    @Expose
    private Integer cruisingHeight;

    @SerializedName("radius")
    @Expose
    private Integer radius;

    @SerializedName("radius_mosque")
    @Expose
    private Integer radiusMosque;

    @SerializedName("radius_attraction")
    @Expose
    private Integer radiusAttraction;

    /**
     * String here, so a JSON string such as "1" is kept as text; a JSON number is converted to
     * text by Gson.
     */
    @SerializedName("user_anoymous")
    @Expose
    private String userAnoymous;

    @SerializedName("combine_prayers_on_travelling")
    @Expose
    private Integer combinePrayersOnTravelling;

    /**
     * The alert fields hold whatever integer the server sends; the model itself imposes no range.
     */
    @SerializedName("prayer_time_alert")
    @Expose
    private Integer prayerTimeAlert;

    @SerializedName("flight_time_alert")
    @Expose
    private Integer flightTimeAlert;

    @SerializedName("like_dish_alert")
    @Expose
    private Integer likeDishAlert;

    @SerializedName("new_dish_alert")
    @Expose
    private Integer newDishAlert;

    @SerializedName("new_spot_alert")
    @Expose
    private Integer newSpotAlert;

    @SerializedName("comment_alert")
    @Expose
    private Integer commentAlert;

    /**
     * Returns null when "cal_method" was absent, so assigning it to an int throws
     * NullPointerException.
     */
    public Integer getCalMethod() {
        return calMethod;
    }

    public void setCalMethod(Integer calMethod) {
        this.calMethod = calMethod;
    }

    public Integer getAsrMethod() {
        return asrMethod;
    }

    public void setAsrMethod(Integer asrMethod) {
        this.asrMethod = asrMethod;
    }

    public Integer getHigherLat() {
        return higherLat;
    }

    public void setHigherLat(Integer higherLat) {
        this.higherLat = higherLat;
    }

    public Integer getCruisingHeight() {
        return cruisingHeight;
    }

    public void setCruisingHeight(Integer cruisingHeight) {
        this.cruisingHeight = cruisingHeight;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getRadiusMosque() {
        return radiusMosque;
    }

    public void setRadiusMosque(Integer radiusMosque) {
        this.radiusMosque = radiusMosque;
    }

    public Integer getRadiusAttraction() {
        return radiusAttraction;
    }

    public void setRadiusAttraction(Integer radiusAttraction) {
        this.radiusAttraction = radiusAttraction;
    }

    /**
     * The only String getter; callers comparing it need equals, not ==.
     */
    public String getUserAnoymous() {
        return userAnoymous;
    }

    public void setUserAnoymous(String userAnoymous) {
        this.userAnoymous = userAnoymous;
    }

    public Integer getCombinePrayersOnTravelling() {
        return combinePrayersOnTravelling;
    }

    public void setCombinePrayersOnTravelling(Integer combinePrayersOnTravelling) {
        this.combinePrayersOnTravelling = combinePrayersOnTravelling;
    }

    public Integer getPrayerTimeAlert() {
        return prayerTimeAlert;
    }

    public void setPrayerTimeAlert(Integer prayerTimeAlert) {
        this.prayerTimeAlert = prayerTimeAlert;
    }

    public Integer getFlightTimeAlert() {
        return flightTimeAlert;
    }

    public void setFlightTimeAlert(Integer flightTimeAlert) {
        this.flightTimeAlert = flightTimeAlert;
    }

    public Integer getLikeDishAlert() {
        return likeDishAlert;
    }

    public void setLikeDishAlert(Integer likeDishAlert) {
        this.likeDishAlert = likeDishAlert;
    }

    public Integer getNewDishAlert() {
        return newDishAlert;
    }

    public void setNewDishAlert(Integer newDishAlert) {
        this.newDishAlert = newDishAlert;
    }

    public Integer getNewSpotAlert() {
        return newSpotAlert;
    }

    public void setNewSpotAlert(Integer newSpotAlert) {
        this.newSpotAlert = newSpotAlert;
    }

    public Integer getCommentAlert() {
        return commentAlert;
    }

    public void setCommentAlert(Integer commentAlert) {
        this.commentAlert = commentAlert;
    }

    /**
     * Declared after the accessors above; Gson reads fields by reflection, so their position does
     * not matter.
     */
    @SerializedName("travel_mode")
    @Expose
    private Integer travelMode;

    public Integer getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(Integer travelMode) {
        this.travelMode = travelMode;
    }

    /**
     * Null when "workplace_prayer_room_flag" is absent, and any integer otherwise; nothing here
     * limits it to 0 or 1.
     */
    @SerializedName("workplace_prayer_room_flag")
    @Expose
    private Integer workplacePrayerRoomFlag;

    public Integer getWorkplacePrayerRoomFlag() {
        return workplacePrayerRoomFlag;
    }

    public void setWorkplacePrayerRoomFlag(Integer workplacePrayerRoomFlag) {
        this.workplacePrayerRoomFlag = workplacePrayerRoomFlag;
    }

    /**
     * Separate from prayerTimeAlert, with its own key "daily_prayer_time_alert"; the two are set
     * independently.
     */
    @SerializedName("daily_prayer_time_alert")
    @Expose
    private Integer dailyPrayerTimeAlert;

    /**
     * Boxed like the rest, so a missing key makes this return null.
     */
    public Integer getDailyPrayerTimeAlert() {
        return dailyPrayerTimeAlert;
    }

    public void setDailyPrayerTimeAlert(Integer dailyPrayerTimeAlert) {
        this.dailyPrayerTimeAlert = dailyPrayerTimeAlert;
    }
}
