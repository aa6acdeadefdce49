/*
 * Gson reads each review with its ids kept as strings and its author as a nested Creator. creator
 * stays null when the reply omits it, so check it before reading the author's name or photo.
 */
package com.telnevik.app.model.NewRestroDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a review of a restaurant ("comment[]" of foodspotterapi/restaurantdetail).
 */
public class Comment {

    @SerializedName("comment_id")
    @Expose
    private String commentId;

    @SerializedName("creator_id")
    @Expose
    private String creatorId;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("creator")
    @Expose
    private Creator creator;

    public String getCommentId() {
        return commentId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getMessage() {
        return message;
    }

    public Creator getCreator() {
        return creator;
    }
}
