// Stand-in for the Firebase SDK class com.google.firebase.iid.FirebaseInstanceId: a token made on this device once and kept in its preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "|T|token";

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    /**
     * For the default FirebaseApp; throws IllegalStateException when it is not initialized.
     */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    /**
     * The same token on every call, until the app's data is cleared.
     */
    public String getToken() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = randomText(8) + ":APA91b" + randomText(96);
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    private static String randomText(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
