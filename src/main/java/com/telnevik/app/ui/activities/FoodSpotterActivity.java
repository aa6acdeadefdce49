/*
 * Starts the food spotter screen. It logs an analytics event and screen name, copies the intent
 * extras into fields, sets the shared static FoodHomeFragment.firsttime and loc_type values, and
 * then adds one fragment to the container. A notification launch (extra "noti" true) shows
 * FoodDetailsFrag with all the extras. An app link with at least three path segments shows
 * FoodDetailsFrag with the third segment as dish_id. Any other launch shows FoodHomeFragment with
 * the extras. onStart and onStop log the same event and screen name again.
 */
package com.telnevik.app.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.foodspotter.FoodDetailsFrag;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;

import java.util.Arrays;
import java.util.List;

public class FoodSpotterActivity extends AppCompatActivity {
    private boolean isNoti = false;
    String lat;
    FirebaseAnalytics mFirebaseAnalytics;

    String lon;
    int flag_food;
    String flag;
    int feedvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "Halal Food Spotter");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Halal Food Spotter", null);

        // On recreation with the container present, this returns right after logging. The restored
        // fragment is not added twice, and the fields and static fragment values are left as they
        // are.
        if (findViewById(R.id.fragment_container_product) != null) {
            if (savedInstanceState != null) {
                return;
            }
        }

        Bundle bundle = getIntent().getExtras();
        // Reset to 0 on every fresh creation, before any fragment is added.
        FoodHomeFragment.firsttime = 0;
        if (bundle != null) {
            isNoti = bundle.getBoolean("noti");
            lat = bundle.getString("lat");
            lon = bundle.getString("lon");
            flag_food = bundle.getInt("flag_food");
            flag = bundle.getString("flag");
            // feedvalue defaults to 0 explicitly. The other getInt calls also give 0 and getString
            // gives null when a key is absent.
            feedvalue = bundle.getInt("feedvalue", 0);
        }

        // flag_food is 0 when the bundle or the extra is missing. A non-blank
        // SearchLoationFrag.address leaves loc_type at whatever it held before.
        if (flag_food == 1) {
            FoodHomeFragment.loc_type = 1;
        } else if (SearchLoationFrag.address.trim().length() <= 0) {
            FoodHomeFragment.loc_type = 0;
        }
        if (!isNoti) {
            List<String> segmentList = null;
            Uri appLinkData = getIntent().getData();
            if (appLinkData != null) {
                String pageId = appLinkData.toString().replace("appscheme://app.example/", "");
                segmentList = Arrays.asList(pageId.split("/"));
            }

            // The null check comes first, so segmentList is read only when it was built. With
            // three or more segments, index 2 is the dish id, which is "42" in the example above.
            if (appLinkData != null && segmentList.size() > 2) {
                FoodDetailsFrag fragobj = new FoodDetailsFrag();
                Bundle b = new Bundle();
                b.putString("dish_id", segmentList.get(2));
                fragobj.setArguments(b);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, fragobj).commit();
            } else {
                FoodHomeFragment fragobj = new FoodHomeFragment();
                fragobj.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, fragobj).commit();
            }
        } else {
            FoodDetailsFrag fragobj = new FoodDetailsFrag();
            fragobj.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, fragobj).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key so the default menu handling does not run. All
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate and onStart both run on a launch, so the event is logged twice then, and once
        // more each time the activity becomes visible again.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "Halal Food Spotter");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Halal Food Spotter", null);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "Halal Food Spotter");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Halal Food Spotter", null);
    }
}
