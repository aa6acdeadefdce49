/*
 * Hosts SearchLoationFrag in the fragment_container_product container of activity_main and passes
 * it an empty argument bundle, while keeping the lat and lon extras in its own fields.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag;

public class Feed_Search_Location extends AppCompatActivity {
    String lat;
    String lon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        Fragment fragment = new SearchLoationFrag();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment class keeps address, latitude and longitude in static fields, so they are
        // cleared before the commit so that no earlier search's values carry over.
        SearchLoationFrag.address = "";
        SearchLoationFrag.latitude = "";
        SearchLoationFrag.longitude = "";
        fragment.setArguments(new Bundle());
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.commit();
    }
}
