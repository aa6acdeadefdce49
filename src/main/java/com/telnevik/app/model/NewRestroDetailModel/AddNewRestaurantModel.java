package com.telnevik.app.model.NewRestroDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a new restaurant (foodspotterapi/addrestaurant).
 */
public class AddNewRestaurantModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("result")
    @Expose
    private Integer result;

    public Integer getCode() {
        return code;
    }

    public Integer getResult() {
        return result;
    }
}
