/*
 * Hosts AttractionDetailsFrag as a full-screen activity: onCreate reads the attraction id and
 * coordinates from the launching intent and hands them to the fragment as arguments.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Global_Attraction_Detail extends AppCompatActivity {
    String id;
    int flag;
    String lat,lon;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            id = getIntent().getStringExtra("attracid");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            flag = getIntent().getIntExtra("flag", 1);
            Fragment fragment = new AttractionDetailsFrag();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The id is passed under the key dish_id and the coordinates under lat and lon; any
            // exception in this setup is swallowed, leaving the layout without the fragment.
            Bundle bundle = new Bundle();
            bundle.putString("lat", lat);
            bundle.putString("lon", lon);
            bundle.putInt("flag", 1);
            bundle.putString("dish_id",id);
            fragment.setArguments(bundle);
            // replace keeps a single fragment in the container even if onCreate runs again after
            // the activity is recreated.
            fragmentTransaction.replace(R.id.fragment_container_product, fragment);
            fragmentTransaction.commit();
        }catch (Exception e){

        }
    }
}
