/*
 * Gson reads the reply into result plus a list of Message entries, one for each package card, and
 * both classes expose getters only. result is a primitive int, so a reply without it reads 0
 * rather than null. message is null when its key is missing, so check it before iterating.
 */
package com.telnevik.app.model.HomeScreenModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the tour package carousel of the home screen (guideapi/tourpackage,
 * for_home_screen=1).
 */
public class HomeScreenTourPakageModel {

    @SerializedName("result")
    @Expose
    private int result;

    @SerializedName("message")
    @Expose
    private ArrayList<Message> message;

    public int getResult() {
        return result;
    }

    public ArrayList<Message> getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * amount and currency arrive as separate strings, and nothing here parses or formats the
         * amount, so any arithmetic needs a parse by the caller.
         */
        @SerializedName("amount")
        @Expose
        private String amount;

        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("crescentrating")
        @Expose
        private String crescentrating;

        @SerializedName("photo")
        @Expose
        private String photo;

        @SerializedName("on_request")
        @Expose
        private String onRequest;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCrescentrating() {
            return crescentrating;
        }

        public String getPhoto() {
            return photo;
        }

        public String getOnRequest() {
            return onRequest;
        }
    }
}
