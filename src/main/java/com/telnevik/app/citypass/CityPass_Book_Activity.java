/*
 * Host activity for the booking form: it reads the pass id, adult and child prices, currency and
 * expiry text from its launch intent and forwards them under the same keys as arguments to a new
 * CityPass_BookNow_Fragment placed in fragment_container_product.
 */
package com.telnevik.app.citypass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class CityPass_Book_Activity extends AppCompatActivity {

    String halalpasid;
    String priceadult;
    String pricechild;
    String currency;
    String expirydays;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Missing extras come through as null and are passed on to the fragment unchanged.
        halalpasid = getIntent().getStringExtra("Halalpasid");
        priceadult = getIntent().getStringExtra("priceadult");
        pricechild = getIntent().getStringExtra("pricechild");
        currency = getIntent().getStringExtra("currency");
        expirydays= getIntent().getStringExtra("expirydays");

        // A new fragment is created on every onCreate, including re-creation, and replaces
        // whatever the container holds.
        Fragment fragment = new CityPass_BookNow_Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString("Halalpasid",halalpasid);
        args.putString("priceadult",priceadult);
        args.putString("pricechild",pricechild);
        args.putString("expirydays",expirydays);
        args.putString("currency",currency);
        fragment.setArguments(args);
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.commit();
    }
}
