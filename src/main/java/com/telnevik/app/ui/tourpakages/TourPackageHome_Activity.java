package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

/**
 * Hosts TourPackageHomeFragment in fragment_container_product.
 */
public class TourPackageHome_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_main);
        TourPackageHomeFragment fragment1 = new TourPackageHomeFragment();
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add, not replace: every time this runs, another fragment instance is placed in the
        // container.
        fragmentTransaction.add(R.id.fragment_container_product, fragment1);
        fragmentTransaction.commit();
    }
}
