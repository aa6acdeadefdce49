/*
 * Hosts a RegisterFragment in fragment_container_product and logs the register screen with
 * Firebase Analytics on create, start and stop.
 */
package com.telnevik.app.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;

public class Register_Activity extends AppCompatActivity {

    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // onCreate and onStart log the same event and screen name, so a first launch records it
        // twice before the user does anything.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("key","TelneVik Register");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Register" , null);

        if (savedInstanceState == null) {
            RegisterFragment fragment = new RegisterFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Only added on first creation, so on recreation the restored RegisterFragment
            // keeps its typed fields.
            transaction.replace(R.id.fragment_container_product, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("key","TelneVik Register");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Register" , null);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Logged again when the activity leaves the screen, so each stop adds one more identical
        // event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("key","TelneVik Register");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Register" , null);
    }
}
