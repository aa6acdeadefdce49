/*
 * Hosts the package details screen: it reads the "pkgid" string extra from the launching intent
 * and hands it to a new TourPackagesDetailsFrag as its "package_id" argument in
 * fragment_container_product.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Global_TourPkg_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String id = getIntent().getStringExtra("pkgid");
        // Runs on every onCreate, including after recreation, so each run replaces the container's
        // fragment with a fresh one; a missing extra passes a null id.
        Fragment fragment= new TourPackagesDetailsFrag();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("package_id", id);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container_product,fragment);
        transaction.commit();

    }
}
