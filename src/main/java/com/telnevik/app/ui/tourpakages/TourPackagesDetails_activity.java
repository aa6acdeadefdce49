/*
 * Hosts the tour package detail screen. It reads the package_id extra from the launching intent
 * and hands it to a new TourPackagesDetailsFrag as its package_id argument. It also records screen
 * views with Firebase Analytics and Google Analytics.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;

public class TourPackagesDetails_activity extends AppCompatActivity {

    String package_id;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key", "TourPackage Detail");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "TourPackage Detail", null /* class override */);

        // A missing extra gives null, which is passed to the fragment unchanged.
        package_id = getIntent().getStringExtra("package_id");

        Fragment fragment=new TourPackagesDetailsFrag();

        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("package_id",package_id);
        fragment.setArguments(bundle);

        // replace swaps out whatever fragment is in the container, and it runs again whenever
        // onCreate runs, so each creation puts a new detail fragment in place.
        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
        fragmentTransaction.commit();


    }

    @Override
    protected void onStart() {
        super.onStart();

        // reportActivityStart here pairs with reportActivityStop in onStop, so Google Analytics
        // sees the span while the activity is visible. The Firebase event and screen name are
        // logged again each time the activity becomes visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key", "TourPackage Detail");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "TourPackage Detail", null /* class override */);


    }

    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key", "TourPackage Detail");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "TourPackage Detail", null /* class override */);

    }




    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
            // The menu key is consumed by returning true, so the default handling never sees it;
            // every other key goes to the superclass.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keycode, e);
    }
}
