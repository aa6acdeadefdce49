/*
 * Hosts TourPackageHomeFragment in the fragment_container_product view of the activity_main
 * layout, adding it once when the activity is first created.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class TourPackageHome_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            TourPackageHomeFragment fragment1 = new TourPackageHomeFragment();
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // add, not replace: only on a fresh start; a recreated activity keeps its restored
            // fragment in the container.
            fragmentTransaction.add(R.id.fragment_container_product, fragment1);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
