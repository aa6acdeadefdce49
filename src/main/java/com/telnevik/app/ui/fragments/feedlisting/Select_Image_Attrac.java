/*
 * Hosts a SearchAddAttraction fragment and forwards the image and coordinates from the launching
 * intent as its arguments; the add_rest extra only decides whether that flag is passed on too.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.attractionspotter.SearchAddAttraction;

public class Select_Image_Attrac extends AppCompatActivity {

    String img1, lat, lon;
    boolean isAdd = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        img1 = getIntent().getStringExtra("img1");
        lat = getIntent().getStringExtra("lat");
        // Longitude arrives under the key "long" and is forwarded under the same key.
        lon = getIntent().getStringExtra("long");
        isAdd = getIntent().getBooleanExtra("add_rest",false);

        // When add_rest is false no flag key is put, so the fragment sees its own default.
        if(!isAdd) {
            Fragment frg = new SearchAddAttraction();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle extras = new Bundle();

            extras.putString("img1", img1);
            extras.putString("lat", lat);
            extras.putString("long", lon);

            frg.setArguments(extras);

            ft.replace(R.id.fragment_container_product, frg);
            ft.commit();
        }
        else{
            Fragment frg = new SearchAddAttraction();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle extras = new Bundle();
            extras.putBoolean("add_rest",true);
            extras.putString("img1", img1);
            extras.putString("lat", lat);
            extras.putString("long", lon);

            frg.setArguments(extras);

            ft.replace(R.id.fragment_container_product, frg);
            ft.commit();
        }

    }
}
