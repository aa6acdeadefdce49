package com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailAddComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a new or edited review (foodspotterapi/postcomment).
 */
public class NewRestroDetailAddCommentModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
