package com.telnevik.app;

import android.location.Address;
import android.location.Geocoder;

import com.telnevik.app.utils.AppUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoding service, which the host lacks (Robolectric's own answers
 * nothing). It names a point as the server replacement's reverse geocoding does (the AppUrl
 * geocoding address with latlng=): one Address from the first result, none when there is none.
 * Registered for every run in robolectric.properties.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> out = new ArrayList<>();
        try {
            URL url = new URL(AppUrl.googleSearchLoc + "latlng=" + latitude + "," + longitude);
            StringBuilder sb = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    sb.append(line);
                }
            }
            JSONArray results = new JSONObject(sb.toString()).getJSONArray("results");
            if (results.length() > 0 && maxResults > 0) {
                JSONObject r = results.getJSONObject(0);
                Address a = new Address(Locale.ENGLISH);
                a.setAddressLine(0, r.getString("formatted_address"));
                JSONArray parts = r.getJSONArray("address_components");
                for (int p = 0; p < parts.length(); p++) {
                    String types = parts.getJSONObject(p).getJSONArray("types").toString();
                    if (types.contains("\"locality\"")) {
                        a.setLocality(parts.getJSONObject(p).getString("long_name"));
                    } else if (types.contains("\"country\"")) {
                        a.setCountryName(parts.getJSONObject(p).getString("long_name"));
                        a.setCountryCode(parts.getJSONObject(p).getString("short_name"));
                    }
                }
                a.setLatitude(latitude);
                a.setLongitude(longitude);
                out.add(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
