package com.telnevik.app.utils;

import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds an application/x-www-form-urlencoded body ("key=value&key=value") from ContentValues.
 * Keys and values are URL-encoded as UTF-8, so bracketed keys such as User[fname] arrive as typed.
 * A null value is sent as an empty value. post sends such a body and returns the answer's text.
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

    /**
     * POSTs the values as a form to the address (10 s read and 15 s connect timeouts) and returns
     * the answer's lines joined without line breaks.
     */
    public static String post(String address, ContentValues values) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        try (Writer writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8")) {
            writer.write(getQuery(values));
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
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
