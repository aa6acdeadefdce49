package com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailLikePost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a like (foodspotterapi/following); status is 1 when the item is
 * now liked.
 */
public class NewRestroDetailLikePostModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getCode() {
        return code;
    }

    public Integer getStatus() {
        return status;
    }
}
