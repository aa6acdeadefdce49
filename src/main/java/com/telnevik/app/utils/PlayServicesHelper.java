package com.telnevik.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether Google Play services, which the Google sign-in needs, is installed and enabled on
 * the device.
 */
public class PlayServicesHelper {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static boolean isAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(PLAY_SERVICES_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
