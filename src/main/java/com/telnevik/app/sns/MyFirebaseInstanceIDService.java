package com.telnevik.app.sns;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Runs when the FCM token is created or rotated. The token is logged and kept as "token" in
     * MyPrefsFile, where the log in and register screens read it.
     */
    @Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().putString("token", refreshedToken).apply();
    }

    private void sendRegistrationToServer(String token) {

    }
}
