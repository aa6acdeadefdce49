// Stand-in for the Google Analytics v4 class com.google.android.gms.analytics.GoogleAnalytics: keeps the set of started activities, sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context applicationContext;
    private final List<Activity> startedActivities = new ArrayList<>();

    private GoogleAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike the library's single instance for the whole process, a different application
        // context here replaces the instance.
        if (instance == null || instance.applicationContext != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        startedActivities.add(activity);
    }

    public void reportActivityStop(Activity activity) {
        startedActivities.remove(activity);
    }
}
