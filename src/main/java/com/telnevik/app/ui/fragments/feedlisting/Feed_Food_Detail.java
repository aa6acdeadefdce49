/*
 * Opens a food detail screen by placing FoodDetailsFrag into fragment_container_product of
 * activity_main. The Intent's "referenceid" becomes the fragment's "dish_id" argument, which is
 * null when the extra is absent.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.foodspotter.FoodDetailsFrag;

public class Feed_Food_Detail extends AppCompatActivity {
    String dishid,lat, lon;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            dishid = getIntent().getStringExtra("referenceid");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            Fragment fragment = new FoodDetailsFrag();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            // Coordinates are passed only as a pair; if either extra is missing, neither key is
            // put in the bundle.
            if (lat != null && lon != null) {
                bundle.putString("lat", lat);
                bundle.putString("lon", lon);
            }
            bundle.putString("dish_id", dishid);
            fragment.setArguments(bundle);
            // Now we will replace the fragment according to the id
            if (savedInstanceState == null) {
                transaction.replace(R.id.fragment_container_product, fragment);
                transaction.commit();
            }
        }
        catch (Exception e)
        {
        }

    }
}
