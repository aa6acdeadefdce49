package com.telnevik.app.ui.fragments.download_guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the downloadable guides (guideapi/downloadableguide). Cached with Gson.toJson
 * and read back with fromJson.
 */
public class NewGuideListingModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private ArrayList<GuideListMessage> message;

    public Integer getCode() {
        return code;
    }

    public Integer getResult() {
        return result;
    }

    public ArrayList<GuideListMessage> getMessage() {
        return message;
    }
}
