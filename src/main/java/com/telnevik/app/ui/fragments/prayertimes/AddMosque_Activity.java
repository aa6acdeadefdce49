/*
 * Hosts an AddMosqueFragment in R.id.fragment_container_product and logs an analytics screen
 * event. The "lat", "lon" and "sourceaddress" extras from the launching intent are copied into the
 * fragment's arguments. The fragment is created only when there is no saved state. Errors during
 * setup are swallowed by the catch.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;

public class AddMosque_Activity extends AppCompatActivity {

    FirebaseAnalytics mFirebaseAnalytics;

    String lat,lon,sourceaddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("key", "Add Mosque");
            mFirebaseAnalytics.logEvent("someKey", bundle);
            mFirebaseAnalytics.setCurrentScreen(this, "Add Mosque",null /* class override */);

            // getStringExtra gives null for a missing extra, and those nulls are passed on
            // unchanged in bundle1.
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            sourceaddress = getIntent().getStringExtra("sourceaddress");
            // Returning here also skips the img1 reset below, so a restored fragment keeps
            // whatever static image value it had.
            if (savedInstanceState != null) return;
            Fragment f = new AddMosqueFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // img1 is static, so it outlives this activity. It is reset to an empty string when
            // this screen is first built.
            AddMosqueFragment.img1 = "";
            Bundle bundle1 = new Bundle();
            bundle1.putString("lat", lat);
            bundle1.putString("lon", lon);
            bundle1.putString("sourceaddress", sourceaddress);
            f.setArguments(bundle1);
            // This runs only on first creation; a restored fragment is kept on recreation.
            transaction.replace(R.id.fragment_container_product, f);
            transaction.commit();

        } catch (Exception e) {
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
