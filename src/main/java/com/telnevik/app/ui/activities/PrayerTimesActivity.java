/*
 * Shows prayer times or a mosque's details. If the extras carry "noti" as true, MosqueDetails gets
 * all the extras directly. Otherwise a deep link with three or more segments passes its third
 * segment as "mosque_id", and every other case opens NewPrayerTimesFragment with the extras. The
 * same analytics event and screen name are logged in onCreate, onStart and onStop.
 */
package com.telnevik.app.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.prayertimes.MosqueDetails;
import com.telnevik.app.ui.fragments.prayertimes.NewPrayerTimesFragment;

import java.util.Arrays;
import java.util.List;

public class PrayerTimesActivity extends AppCompatActivity {
    private boolean isNoti = false;
    String lat, lon;
    int flag,feedvalue;
    FirebaseAnalytics mFirebaseAnalytics;
    String currentprayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Prayer Times & Mosque");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Prayer Times & Mosque", null);
        // Saved state means the fragment manager has restored the fragment already, so nothing is
        // read or added.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // Bundle.getBoolean returns false when "noti" is absent, and isNoti keeps its default
            // of false when there are no extras at all. Either way the deep-link path below is
            // taken.
            isNoti = bd.getBoolean("noti");
            lat = bd.getString("lat");
            lon = bd.getString("lon");
            // Defaults to 0 when the key is missing, as does "feedvalue".
            flag = bd.getInt("flag",0);
            feedvalue=bd.getInt("feedvalue",0);
            currentprayer=bd.getString("currentprayer");
        }
        if (!isNoti) {
            Uri uri = getIntent().getData();
            List<String> items = null;
            if (uri != null) {
                items = Arrays.asList(uri.toString().replace("telnevik://telnevik.com/", "").split("/"));

            }

            if (uri != null && items.size() > 2) {
                MosqueDetails mosqueDetails = new MosqueDetails();
                Bundle mosqueArgs = new Bundle();
                mosqueArgs.putString("mosque_id", items.get(2));
                mosqueDetails.setArguments(mosqueArgs);

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container_product, mosqueDetails).commit();
            } else {
                NewPrayerTimesFragment newPrayerTimesFragment = new NewPrayerTimesFragment();
                newPrayerTimesFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container_product, newPrayerTimesFragment).commit();
            }
        }
        else {
            // The notification path ignores any URI and hands the whole extras bundle to the
            // fragment.
            MosqueDetails mosqueDetails = new MosqueDetails();
            mosqueDetails.setArguments(getIntent().getExtras());



            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_product, mosqueDetails).commit();

        }



    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a fresh launch this runs right after onCreate, so the event is logged twice.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Prayer Times & Mosque");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Prayer Times & Mosque", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Prayer Times & Mosque");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Prayer Times & Mosque", null);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the menu key and leaves all other keys to the superclass.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // pretend we consumed the keypress
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
