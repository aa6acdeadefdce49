package com.telnevik.app.feed;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The device's geocoding service in tests: names any point with the addresses set here. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    public static List<Address> answer = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return answer;
    }
}
