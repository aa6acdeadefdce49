package com.telnevik.app.utils;

import android.content.ContentValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds an application/x-www-form-urlencoded body ("key=value&key=value") from ContentValues.
 * Keys and values are URL-encoded as UTF-8, so bracketed keys such as User[fname] arrive as typed.
 * A null value is sent as an empty value.
 */
public class Query_Method {

    public static String getQuery(ContentValues values) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            Object value = entry.getValue();
            result.append(encode(entry.getKey()));
            result.append("=");
            result.append(encode(value == null ? "" : String.valueOf(value)));
        }
        return result.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
