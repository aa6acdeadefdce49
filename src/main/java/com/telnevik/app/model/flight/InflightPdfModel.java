/*
 * Maps the PDF reply's code, result and pdf keys onto fields by name through Gson, which fills
 * them by reflection since there are no setters.
 */
package com.telnevik.app.model.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a flight's timetable PDF (inflightapi/inflightpdf).
 */
public class InflightPdfModel {

    /**
     * Boxed Integer, so a reply without this key leaves null, and unboxing getCode into an int
     * then throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("result")
    @Expose
    private Integer result;

    /**
     * Null when the reply has no pdf key.
     */
    @SerializedName("pdf")
    @Expose
    private String pdf;

    public Integer getCode() {
        return code;
    }

    public Integer getResult() {
        return result;
    }

    public String getPdf() {
        return pdf;
    }
}
