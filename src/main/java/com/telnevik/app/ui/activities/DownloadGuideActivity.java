/*
 * Hosts a DownloadGuideFragment inside activity_main's fragment_container_product, passing the
 * launching intent's extras to it as arguments. The same "Download Guide" event and screen name
 * are logged in onCreate, onStart and onStop, so a first launch logs twice before the screen is
 * shown and again each time it stops.
 */
package com.telnevik.app.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.download_guide.DownloadGuideFragment;

public class DownloadGuideActivity extends AppCompatActivity {

    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Download Guide");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(DownloadGuideActivity.this,
                "Download Guide", null);
        // When state is being restored, the fragment manager brings back the fragment added
        // earlier, so returning here keeps a second copy from being stacked in the container.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }

        DownloadGuideFragment ff = new DownloadGuideFragment();
        // The fragment sees the activity's extras unchanged; with no extras its arguments are
        // null.
        ff.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_product, ff).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Download Guide");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(DownloadGuideActivity.this,
                "Download Guide", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Download Guide");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(DownloadGuideActivity.this,
                "Download Guide", null);
    }
}
