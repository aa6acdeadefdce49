package com.telnevik.app.ui.fragments.foodspotter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

/**
 * Hosts FoodDetailsFrag for the dish whose id arrives as the "restroid" extra (from the global
 * search, the nearby list and the bookmark lists).
 */
public class Global_Search_Food extends AppCompatActivity {
    String dishid, lat, lon;
    int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity keeps the fragment the manager restored.
        if (savedInstanceState != null) {
            return;
        }
        dishid = getIntent().getStringExtra("restroid");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        flag = getIntent().getIntExtra("flag", 1);

        Fragment fragment = new FoodDetailsFrag();
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lon", lon);
        bundle.putInt("flag", flag);
        // FoodDetailsFrag takes the dish id under "dish_id".
        bundle.putString("dish_id", dishid);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.commit();
    }
}
