package com.telnevik.app.ui.fragments.foodspotter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

/**
 * Hosts NewRestroDeatilFrag for the restaurant whose id arrives as the "restroid" extra (from the
 * global search, the nearby list and the bookmark lists).
 */
public class Global_Search_Item_Restro extends AppCompatActivity {
    String restroid, lat, lon;
    int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity keeps the fragment the manager restored.
        if (savedInstanceState != null) {
            return;
        }
        restroid = getIntent().getStringExtra("restroid");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        flag = getIntent().getIntExtra("flag", 1);

        Fragment fragment = new NewRestroDeatilFrag();
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lon", lon);
        bundle.putInt("flag", flag);
        // NewRestroDeatilFrag takes the restaurant id under "dish_id".
        bundle.putString("dish_id", restroid);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.commit();
    }
}
