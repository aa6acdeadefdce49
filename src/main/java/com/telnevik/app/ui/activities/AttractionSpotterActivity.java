/*
 * Opens the attraction spotter screen, logs a Firebase Analytics event and screen name, then
 * chooses which fragment fills fragment_container_product. A launch from a notification (extra
 * "noti" true) shows AttractionDetailsFrag with all Intent extras. A deep link with at least three
 * path segments shows the details for the third segment. Any other launch shows
 * AttractionHomeFragment with the extras. onStart and onStop report the same screen name again.
 */
package com.telnevik.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;

import java.util.Arrays;
import java.util.List;

public class AttractionSpotterActivity extends AppCompatActivity {

    int flag, feedvalue;
    String lat, lon;
    private boolean isNoti = false;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key", "Attraction");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(AttractionSpotterActivity.this,"Attraction",null);


        // On recreation the FragmentManager restores the fragment it already holds, so adding one
        // here would duplicate it.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            isNoti = extra.getBoolean("noti");
            lat = extra.getString("lat");
            lon = extra.getString("lon");
            // Missing int extras default to 0.
            flag = extra.getInt("flag", 0);
            feedvalue = extra.getInt("feedvalue", 0);
        }

        if (!isNoti) {
            List<String> linkSegments=null;
            Uri data = getIntent().getData();
            if (data != null)
                 linkSegments=Arrays.asList(data.toString().replace("telnevik://telnevik.com/","").split("/"));
            // linkSegments is only built when data is non-null, so the size check is reached only
            // when the list exists; three or more segments means an item id is present.
            if (data != null && linkSegments.size() > 2) {
                // Resets static state in AttractionHomeFragment before it is bypassed for the
                // details screen.
                AttractionHomeFragment.firsttime = 0;
                AttractionHomeFragment.loc_type = 0;
                AttractionDetailsFrag attractionDetailsFrag = new AttractionDetailsFrag();
                Bundle bundle = new Bundle();
                // The third segment, "42" in the example above, becomes the dish_id argument.
                bundle.putString("dish_id",linkSegments.get(2));
                attractionDetailsFrag.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product,
                        attractionDetailsFrag).commit();
            } else {
                AttractionHomeFragment attractionHomeFragment = new AttractionHomeFragment();
                attractionHomeFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_product,
                        attractionHomeFragment).commit();
            }
        } else {
            AttractionDetailsFrag attractionDetailsFrag = new AttractionDetailsFrag();
            attractionDetailsFrag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product,
                    attractionDetailsFrag).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware menu key so no options menu opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the current screen only; the visit event is logged once, in onCreate.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key", "Attraction");
        mFirebaseAnalytics.setCurrentScreen(AttractionSpotterActivity.this,"Attraction",null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the screen name once more as the activity stops, without logging an event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key", "Attraction");
        mFirebaseAnalytics.setCurrentScreen(AttractionSpotterActivity.this,"Attraction",null);

    }
}
