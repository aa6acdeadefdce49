/*
 * Hosts the in-flight prayer calculator. Each of onCreate, onStart and onStop logs a "someKey"
 * event and sets the analytics screen name, so a fresh launch records the event twice (onCreate,
 * then onStart). On a first creation only, it resets the four static airport-selection indices on
 * SelectAirportFragment to -1 and adds a NewFlightAddFragment to the shared container. The menu
 * key is swallowed.
 */
package com.telnevik.app.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.prayercalculator.SelectAirportFragment;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.NewFlightAddFragment;

public class PrayerCalculatorActivity extends AppCompatActivity {
    private ActionBar actionBar;
    private TextView txtTitle;
    private ImageView imageView, imageView1;
    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "In-flight PrayerTime Calculator");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "In-flight PrayerTime Calculator", null);

        // When the activity is recreated with saved state, the fragment manager restores the
        // fragment already in the container, so returning here keeps a second copy from being
        // stacked on top.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }
        // These are static, so their values outlive this activity. Setting all four back to -1
        // keeps selections from an earlier visit in the same process out of the new fragment.
        SelectAirportFragment.destination_c= -1;
        SelectAirportFragment.destination_p= -1;
        SelectAirportFragment.source_c= -1;
        SelectAirportFragment.source_p= -1;
        NewFlightAddFragment firstFragment = new NewFlightAddFragment();
        // Extras from the launching intent are passed through unchanged and may be null.
        firstFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_product, firstFragment).commit();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the menu key as handled, so it never reaches the default handling;
        // every other key goes to the superclass.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // pretend we consumed the keypress
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not just at launch, so the event count follows
        // visibility changes.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "In-flight PrayerTime Calculator");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "In-flight PrayerTime Calculator", null);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping logs the same event and screen name as starting, so the logged data does not
        // tell start and stop apart.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "In-flight PrayerTime Calculator");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "In-flight PrayerTime Calculator", null);
    }
}
