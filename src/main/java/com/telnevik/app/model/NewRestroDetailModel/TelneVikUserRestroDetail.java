/*
 * One Gson read gives the code, the restaurant as a Message and its reviews as a list. Both of the
 * last two stay null when their keys are missing.
 */
package com.telnevik.app.model.NewRestroDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a restaurant's details with its reviews (foodspotterapi/restaurantdetail).
 */
public class TelneVikUserRestroDetail {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("message")
    @Expose
    private Message message;

    @SerializedName("comment")
    @Expose
    private List<Comment> comment;

    public Integer getCode() {
        return code;
    }

    public Message getMessage() {
        return message;
    }

    public List<Comment> getComment() {
        return comment;
    }
}
