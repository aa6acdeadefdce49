package com.telnevik.app.model.NewRestroDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the author of a review. The JSON key "user_anoymous" is spelt so by the server.
 */
public class Creator {

    @SerializedName("user_anoymous")
    @Expose
    private Integer userAnoymous;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("userimage60")
    @Expose
    private String userimage60;

    public Integer getUserAnoymous() {
        return userAnoymous;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimage60() {
        return userimage60;
    }
}
