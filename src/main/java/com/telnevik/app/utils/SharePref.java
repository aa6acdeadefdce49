package com.telnevik.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small store of values kept between screens and runs: the last prayer times
 * fetched for the 7-day paging, the places of the flight being planned, and the name and flag of
 * the prayer reminder last received.
 */
public class SharePref {

    private static final String PREF_NAME = "SharePref";
    private static final String NEW_PRAYER_TIMES = "new_prayer_times";
    private static final String PLACE_OBJ = "place_obj";
    private static final String PLACE_OBJ1 = "place_obj1";
    private static final String PRAYER_TIME_NOTI = "prayertimenoti";
    private static final String PRAYER_TIME_NAME = "prayertimename";

    private static SharePref instance;
    private final SharedPreferences preferences;

    private SharePref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePref getInstance(Context context) {
        if (instance == null) {
            instance = new SharePref(context);
        }
        return instance;
    }

    /** The prayer times response (JSON) of the last fetch, paged through by day. */
    public void saveNewParyerTimesFragment(String json) {
        preferences.edit().putString(NEW_PRAYER_TIMES, json).apply();
    }

    public String getNewPrayerTimeFragment() {
        return preferences.getString(NEW_PRAYER_TIMES, "");
    }

    /** The first place (airport code) of the flight being planned. */
    public void savePlaceObj(String place) {
        preferences.edit().putString(PLACE_OBJ, place).apply();
    }

    public String getPlaceObj() {
        return preferences.getString(PLACE_OBJ, "");
    }

    /** The second place (airport code) of the flight being planned. */
    public void savePlaceObj1(String place) {
        preferences.edit().putString(PLACE_OBJ1, place).apply();
    }

    public String getPlaceObj1() {
        return preferences.getString(PLACE_OBJ1, "");
    }

    public void savePrayerTimeNoti(int prayerTimeNoti) {
        preferences.edit().putInt(PRAYER_TIME_NOTI, prayerTimeNoti).apply();
    }

    /** The text of the prayer reminder last received, shown again by the reminder job. */
    public void savePrayerTimeName(String name) {
        preferences.edit().putString(PRAYER_TIME_NAME, name).apply();
    }

    public String getPrayerTimeName() {
        return preferences.getString(PRAYER_TIME_NAME, "");
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }
}
