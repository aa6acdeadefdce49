/*
 * One Gson read gives code and the nested Message. code is an Integer, so a missing key leaves
 * null rather than 0.
 */
package com.telnevik.app.model.PostingTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a new post (guideapi/postfeed): the place the post refers to.
 */
public class PostingTimeLineResponse {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("message")
    @Expose
    private Message message;

    public Integer getCode() {
        return code;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * A static nested type, separate from the restaurant Message of NewRestroDetailModel, holding
     * only id, name and coordinates as strings. Callers must parse latitude and longitude before
     * using them as numbers.
     */
    public static class Message {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("latitude")
        @Expose
        private String latitude;

        @SerializedName("longitude")
        @Expose
        private String longitude;

        public String getId() {
            return id;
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
    }
}
