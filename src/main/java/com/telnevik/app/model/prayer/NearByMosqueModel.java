/*
 * Maps the nearby-mosques reply's code, result and mosques keys through Gson, with read-only
 * access.
 */
package com.telnevik.app.model.prayer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the mosques near a place (prayercalcapi/mosquenear).
 */
public class NearByMosqueModel {

    /**
     * Boxed Integer, so a missing key yields null and unboxing it throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("result")
    @Expose
    private Integer result;

    /**
     * Null when the reply lacks mosques, so callers must check before iterating.
     */
    @SerializedName("mosques")
    @Expose
    private ArrayList<Mosque> mosques;

    public Integer getCode() {
        return code;
    }

    public Integer getResult() {
        return result;
    }

    public ArrayList<Mosque> getMosques() {
        return mosques;
    }
}
