/*
 * Starts the booking flow for one item. It takes the four strings its launching intent carries and
 * passes them under the same keys as arguments to a new BookNow_Fragment, which it shows in the
 * product container of activity_main.
 */
package com.telnevik.app.halalpass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class HalalPass_Book_Activity extends AppCompatActivity {
    String halalpasid,priceadult,pricechild,currency;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        halalpasid=getIntent().getStringExtra("Halalpasid");

        priceadult=getIntent().getStringExtra("priceadult");
        pricechild=getIntent().getStringExtra("pricechild");
        currency=getIntent().getStringExtra("currency");

        // replace removes any fragment already in the container, and the commit runs each time
        // onCreate runs, so a recreated activity gets a fresh fragment built from the same intent.
        Fragment fragment=new BookNow_Fragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        Bundle bundle=new Bundle();
        bundle.putString("Halalpasid",halalpasid);
        bundle.putString("priceadult",priceadult);
        bundle.putString("pricechild",pricechild);
        bundle.putString("currency",currency);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container_product,fragment);
        transaction.commit();
    }
}
