/*
 * Gson fills the outer object from the reply and builds each static nested class from its own
 * sub-object. Every class here has getters only, so callers read values and never change them. A
 * list or nested object is null when its key is missing, so callers must check before iterating or
 * reading through it.
 */
package com.telnevik.app.model.HomeScreenModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the home screen's prayer part (prayercalcapi/homescreen): the prayer cards,
 * a quote, and where the user performed prayers, in percent.
 */
public class HomeScreenPrayerCalculateModel {

    /**
     * Declared as ArrayList, so Gson builds an ArrayList here: an empty JSON array gives an empty
     * list, and a missing key gives null.
     */
    @SerializedName("homeScreenMessages")
    @Expose
    private ArrayList<HomeScreenMessage> homeScreenMessages;

    @SerializedName("quotes")
    @Expose
    private Quotes quotes;

    @SerializedName("analytics")
    @Expose
    private Analytics analytics;

    public ArrayList<HomeScreenMessage> getHomeScreenMessages() {
        return homeScreenMessages;
    }

    public Quotes getQuotes() {
        return quotes;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public static class Quotes {

        @SerializedName("text")
        @Expose
        private String text;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("reference")
        @Expose
        private String reference;

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getReference() {
            return reference;
        }
    }

    /**
     * The shares arrive as a JSON array under the key performeAt, spelt as here, so a rename of
     * the field must keep that SerializedName.
     */
    public static class Analytics {

        @SerializedName("performeAt")
        @Expose
        private List<PerformeAt> performeAt;

        public List<PerformeAt> getPerformeAt() {
            return performeAt;
        }
    }

    /**
     * Each share is a primitive int, so a missing or null key leaves it at 0, and a fractional
     * JSON number will not parse into it.
     */
    public static class PerformeAt {

        @SerializedName("mosque")
        @Expose
        private int mosque;

        @SerializedName("home")
        @Expose
        private int home;

        @SerializedName("workplace")
        @Expose
        private int workplace;

        @SerializedName("other")
        @Expose
        private int other;

        public int getMosque() {
            return mosque;
        }

        public int getHome() {
            return home;
        }

        public int getWorkplace() {
            return workplace;
        }

        public int getOther() {
            return other;
        }
    }
}
