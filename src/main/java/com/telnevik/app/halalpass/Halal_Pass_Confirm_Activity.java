/*
 * Hosts the confirmation step. It copies seven string extras (adultno, childno, datestart,
 * halalpassid, totaltouramount, promocode, discount) from the launching Intent into the arguments
 * of a new HalalPass_Confermation and shows it in fragment_container_product. The keys pass
 * through unchanged, and an absent extra arrives as null.
 */
package com.telnevik.app.halalpass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Halal_Pass_Confirm_Activity extends AppCompatActivity {
    String adultno;
    String childno;
    String startdate;
    String halapassid;
    String edtpromovalue;
    String discountvalue;
    String  totaltour_amount;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        adultno=getIntent().getStringExtra("adultno");
        childno=getIntent().getStringExtra("childno");
         startdate=getIntent().getStringExtra("datestart");
         halapassid=getIntent().getStringExtra("halalpassid");
        edtpromovalue=getIntent().getStringExtra("promocode");
        discountvalue=getIntent().getStringExtra("discount");
        totaltour_amount=getIntent().getStringExtra("totaltouramount");


        // The transaction is not added to the back stack, so Back leaves the activity rather than
        // emptying the container.
        Fragment fragment=new HalalPass_Confermation();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();

        bundle.putString("adultno", adultno);
        bundle.putString("childno", childno);
        bundle.putString("datestart", startdate);
        bundle.putString("halalpassid", halapassid);
        bundle.putString("totaltouramount", totaltour_amount);
        bundle.putString("promocode", edtpromovalue);
        bundle.putString("discount", discountvalue);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.commit();
    }

    }
