/*
 * Hosts AttractionDetailsFrag inside the activity_main layout. It passes the "referenceid" extra
 * as "dish_id", and the "lat" and "lon" extras only when both are present. The fragment is added
 * only on a fresh start. Google Analytics and Firebase are notified on creation, start and stop
 * with the same "Attraction Detail" event.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;

public class Feed_Attrac_Detail extends AppCompatActivity {

    FirebaseAnalytics mFirebaseAnalytics;
    String dishid, lat, lon;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is in one try, so any exception leaves the screen with no fragment and no
        // message.
        try{
            setContentView(R.layout.activity_main);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Feed_Attrac_Detail.this);
            Bundle params = new Bundle();
            params.putString("key", "Attraction Detail");
            mFirebaseAnalytics.logEvent("someKey", params);
            mFirebaseAnalytics.setCurrentScreen(this, "Attraction Detail", null /* class override */);
            dishid = getIntent().getStringExtra("referenceid");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            Fragment startfrag = new AttractionDetailsFrag();
            FragmentTransaction Frag = getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            // Coordinates are passed only as a pair: if either extra is missing, neither key is
            // set.
            if (lat != null && lon != null) {
                args.putString("lat", lat);
                args.putString("lon", lon);
            }
            // "dish_id" is set even when the extra is absent, in which case it holds null.
            args.putString("dish_id", dishid);

            startfrag.setArguments(args);

            // Not added to the back stack, so Back leaves the activity instead of emptying the
            // container. On recreation the restored fragment is kept.
            if (savedInstanceState == null) {
                Frag.replace(R.id.fragment_container_product, startfrag);
                Frag.commit();
            }

        } catch (Exception e) {
        }
    }
    /**
     * Reports the start to Google Analytics and logs the Firebase event again. One visit therefore
     * logs the event on create, on start and on stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Feed_Attrac_Detail.this);
            Bundle params = new Bundle();
            params.putString("key", "Attraction Detail");
            mFirebaseAnalytics.logEvent("someKey", params);
            mFirebaseAnalytics.setCurrentScreen(this, "Attraction Detail", null /* class override */);
        } catch (Exception e) {
        }
    }

    /**
     * Pairs with onStart through reportActivityStop and logs the same Firebase event.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Feed_Attrac_Detail.this);
            Bundle params = new Bundle();
            params.putString("key","Attraction Detail");
            mFirebaseAnalytics.logEvent("someKey", params);
            mFirebaseAnalytics.setCurrentScreen(this, "Attraction Detail", null /* class override */);
        } catch (Exception e) {
        }
    }

}
