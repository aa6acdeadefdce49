package com.telnevik.app.model.PrayerTimesModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of prayer times for a place (prayercalcapi/prayercalculator): one entry a day
 * with its date (dd-MM-yyyy) and its six times (Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha), or
 * the address of a timetable PDF. The screen caches it with Gson.toJson and reads it back with
 * fromJson, so every field maps to the same key both ways.
 */
public class AllPrayersTimeModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("pdf")
    @Expose
    private String pdf;

    @SerializedName("prayer")
    @Expose
    private List<Prayer> prayer;

    public Integer getCode() {
        return code;
    }

    public Integer getResult() {
        return result;
    }

    public String getPdf() {
        return pdf;
    }

    public List<Prayer> getPrayer() {
        return prayer;
    }

    public static class Prayer {

        @SerializedName("date")
        @Expose
        private String date;

        @SerializedName("times")
        @Expose
        private List<String> times;

        public String getDate() {
            return date;
        }

        public List<String> getTimes() {
            return times;
        }
    }
}
