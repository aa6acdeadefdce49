/*
 * Hosts a restaurant detail screen. It logs a Firebase Analytics event and screen name, then hands
 * the intent's referenceid, lat and lon to a NewRestroDeatilFrag placed in
 * fragment_container_product. onStart and onStop report the activity to Google Analytics and
 * repeat the same Firebase event and screen name, so every visible period logs the event again.
 * Each lifecycle method catches and ignores its exceptions.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.ui.fragments.foodspotter.NewRestroDeatilFrag;

public class Feed_Restro_Detail extends AppCompatActivity {

    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    String restroid, lat, lon;
    /**
     * Fetched again in each lifecycle method before use, so no method depends on another having
     * set it.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Feed_Restro_Detail.this);
            Bundle bundle = new Bundle();

            // The same event name and bundle content are logged in onCreate, onStart and onStop,
            // so one open-and-close cycle logs the event three times.
            bundle.putString("key", "Restaurant Detail");
            mFirebaseAnalytics.logEvent("someKey", bundle);
            mFirebaseAnalytics.setCurrentScreen(Feed_Restro_Detail.this, "Restaurant Detail", null);

            restroid = getIntent().getStringExtra("referenceid");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            Fragment fragment = new NewRestroDeatilFrag();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bd = new Bundle();

            // lat and lon are passed only when both are non-null. Otherwise the fragment's
            // arguments hold no location keys at all.
            if (lat != null && lon != null) {
                bd.putString("lat", lat);
                bd.putString("lon", lon);
            }

            // referenceid from the intent goes to the fragment under the key dish_id. It is null
            // if the extra was not supplied.
            bd.putString("dish_id", restroid);
            fragment.setArguments(bd);
            // replace keeps a single detail fragment in the container; on recreation the
            // restored fragment is kept as it is.
            if (savedInstanceState == null) {
                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                fragmentTransaction.commit();
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Pairs with reportActivityStop in onStop so Google Analytics can measure the span in
            // which the screen is visible.
            GoogleAnalytics.getInstance(Feed_Restro_Detail.this).reportActivityStart(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Feed_Restro_Detail.this);
            Bundle bundle = new Bundle();

            bundle.putString("key", "Restaurant Detail");
            mFirebaseAnalytics.logEvent("someKey", bundle);
            mFirebaseAnalytics.setCurrentScreen(Feed_Restro_Detail.this, "Restaurant Detail", null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Must stay balanced with the start call above; the Firebase event is logged again
            // here on every stop.
            GoogleAnalytics.getInstance(Feed_Restro_Detail.this).reportActivityStop(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Feed_Restro_Detail.this);
            Bundle bundle = new Bundle();

            bundle.putString("key", "Restaurant Detail");
            mFirebaseAnalytics.logEvent("someKey", bundle);
            mFirebaseAnalytics.setCurrentScreen(Feed_Restro_Detail.this, "Restaurant Detail", null);
        } catch (Exception e) {
        }
    }

}
