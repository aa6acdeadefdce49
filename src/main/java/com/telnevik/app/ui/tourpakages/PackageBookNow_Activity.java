/*
 * Takes the package extras from the starting intent and hosts a Pakage_Book_Now fragment in
 * fragment_container_product, passing the same values to it as fragment arguments. Apart from
 * logging the package id, this activity only forwards data.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telnevik.app.R;

@SuppressWarnings("deprecation")
public class PackageBookNow_Activity extends AppCompatActivity {

    /**
     * Each value is copied from an intent extra and passed on as a fragment argument under the
     * same key.
     */
    String priceadult, pricechild, currency, halalpasid, package_image, package_name, crescentrating, on_request;
    /**
     * Both default to 0 when the extra is absent.
     */
    int flag, tour_pak_listing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The key is "Halalpasid" with a capital H, both here and in the bundle passed to the
        // fragment.
        halalpasid = getIntent().getStringExtra("Halalpasid");
        priceadult = getIntent().getStringExtra("priceadult");
        pricechild = getIntent().getStringExtra("pricechild");
        currency = getIntent().getStringExtra("currency");
        flag = getIntent().getIntExtra("flag", 0);
        tour_pak_listing = getIntent().getIntExtra("tour_pak_listing", 0);

        crescentrating = getIntent().getStringExtra("crescentrating");
        package_image = getIntent().getStringExtra("package_image");
        package_name = getIntent().getStringExtra("package_name");
        on_request = getIntent().getStringExtra("on_request");

        // This runs on every onCreate, including recreation, so a new fragment built from the same
        // intent replaces any restored one.
        Fragment pakageBookNow_Fragment = new Pakage_Book_Now();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("tour_pak_listing", tour_pak_listing);
        bundle.putString("Halalpasid", halalpasid);
        bundle.putString("priceadult", priceadult);
        bundle.putString("pricechild", pricechild);
        bundle.putString("package_image", package_image);
        bundle.putString("package_name", package_name);
        bundle.putString("currency", currency);
        bundle.putString("on_request", on_request);
        bundle.putString("crescentrating", crescentrating);
        bundle.putInt("flag", flag);

        // Logged at error level; a missing id prints as "null".
        Log.e("halalpasid=", halalpasid + "");
        pakageBookNow_Fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container_product, pakageBookNow_Fragment);
        fragmentTransaction.commit();
    }
}
