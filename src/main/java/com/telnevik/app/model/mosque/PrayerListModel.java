/*
 * Wraps one map from string keys to string values, starting as an empty HashMap; the setter
 * replaces it with the caller's map reference.
 */
package com.telnevik.app.model.mosque;

import java.util.HashMap;
import java.util.Map;

public class PrayerListModel {

    private Map<String,String>prayerMapnew = new HashMap<>();

    public Map<String, String> getPrayerMapnew() {
        return prayerMapnew;
    }

    public void setPrayerMapnew(Map<String, String> prayerMapnew) {
        this.prayerMapnew = prayerMapnew;
    }
}
