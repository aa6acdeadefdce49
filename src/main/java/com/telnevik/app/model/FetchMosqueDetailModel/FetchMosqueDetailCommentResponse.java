/*
 * Gson maps each JSON key named in @SerializedName onto a private field. The class exposes only
 * getters, so a parsed instance is read-only to callers.
 */
package com.telnevik.app.model.FetchMosqueDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a comment on a mosque ("comment[]" of prayercalcapi/getmosquedetail).
 */
public class FetchMosqueDetailCommentResponse {

    @SerializedName("comment_id")
    @Expose
    private String commentId;

    @SerializedName("creator_id")
    @Expose
    private String creatorId;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Nested object, so the comment's author details come from a FetchMosqueDetailCreator that
     * Gson builds from the "creator" key.
     */
    @SerializedName("creator")
    @Expose
    private FetchMosqueDetailCreator creator;

    public String getCommentId() {
        return commentId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getMessage() {
        return message;
    }

    public FetchMosqueDetailCreator getCreator() {
        return creator;
    }
}
