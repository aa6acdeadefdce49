// Stand-in for the Google Analytics v4 class com.google.android.gms.analytics.Tracker: hits are kept in memory, nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker() {
    }

    public void send(Map<String, String> params) {
        hits.add(params);
    }
}
