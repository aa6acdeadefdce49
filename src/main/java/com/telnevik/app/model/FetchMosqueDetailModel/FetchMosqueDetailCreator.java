/*
 * Gson model for one user entry: two image strings, a username and an anonymity flag, each bound
 * to its JSON key by @SerializedName. @Expose keeps the fields when Gson excludes unannotated
 * ones. The boxed Integer stays null when the key is absent.
 */
package com.telnevik.app.model.FetchMosqueDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchMosqueDetailCreator {

    @SerializedName("userimage")
    @Expose
    private String userimage;
    @SerializedName("userimage60")
    @Expose
    private String userimage60;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * The JSON key is spelt "user_anoymous" and must stay so to match. Integer here, String in
     * TelneVikRegisterUserSetting.
     */
    @SerializedName("user_anoymous")
    @Expose
    private Integer userAnoymous;

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUserimage60() {
        return userimage60;
    }

    public void setUserimage60(String userimage60) {
        this.userimage60 = userimage60;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Null when the JSON has no "user_anoymous"; unboxing it to int would then throw.
     */
    public Integer getUserAnoymous() {
        return userAnoymous;
    }

    public void setUserAnoymous(Integer userAnoymous) {
        this.userAnoymous = userAnoymous;
    }

}
