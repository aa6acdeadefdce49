package com.telnevik.app.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.prayertimes.SelectMapFragment;

/**
 * Hosts the map point picker SelectMapFragment. The extras lat, lon (the starting point), image
 * (a photo being posted) and post (what Done leads to) become its arguments. The fragment sets
 * this activity's result itself, and results of the screens it starts reach it through this
 * activity.
 */
public class Select_Map_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the picker already in the container.
        if (savedInstanceState != null) {
            return;
        }
        SelectMapFragment fragment = new SelectMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lat", getIntent().getStringExtra("lat"));
        bundle.putString("lon", getIntent().getStringExtra("lon"));
        bundle.putString("image", getIntent().getStringExtra("image"));
        bundle.putInt("post", getIntent().getIntExtra("post", 0));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.commit();
    }
}
