package com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a report (foodspotterapi/report).
 */
public class NewRestroDetailReportModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
