package com.telnevik.app.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tells what a key of a JSON reply holds, so a caller can read it the right way.
 */
public class IsJsonObject {

    /**
     * @return 0 when the value under key is a JSON object, 1 when it is an array, and -1 when it
     * is anything else (a string, number, boolean, null) or the key is absent.
     */
    public int isObj(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof JSONObject) {
            return 0;
        }
        if (value instanceof JSONArray) {
            return 1;
        }
        return -1;
    }
}
