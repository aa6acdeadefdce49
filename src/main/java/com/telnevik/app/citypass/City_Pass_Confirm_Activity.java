/*
 * Hosts CityPass_Confermation in the product container, copying the intent's booking extras into
 * its arguments. It passes no expiry_days, so the fragment's start-date text is set from null and
 * shows empty.
 */
package com.telnevik.app.citypass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telnevik.app.R;

public class City_Pass_Confirm_Activity extends AppCompatActivity {

    String adultno, childno,startdate,totaltour_amount,halapassid,edtpromovalue,discountvalue;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each extra is forwarded under its own key, and an extra that is absent is passed on as
        // null.
        adultno = this.getIntent().getStringExtra("adultno");
        childno = this.getIntent().getStringExtra("childno");
        startdate = this.getIntent().getStringExtra("datestart");
        halapassid = this.getIntent().getStringExtra("halalpassid");
        edtpromovalue = this.getIntent().getStringExtra("promocode");
        discountvalue = this.getIntent().getStringExtra("discount");
        totaltour_amount = this.getIntent().getStringExtra("totaltouramount");
        Fragment fragment = new CityPass_Confermation();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("adultno", adultno);
        bundle.putString("childno", childno);
        bundle.putString("datestart", startdate);
        bundle.putString("totaltouramount", totaltour_amount);
        bundle.putString("halalpassid",halapassid);
        bundle.putString("promocode", edtpromovalue);
        bundle.putString("discount", discountvalue);
        Log.e("totaltouramount", totaltour_amount + "");
        fragment.setArguments(bundle);
        // replace on each onCreate swaps out any fragment restored in the container for a new one
        // built from the intent.
        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
        fragmentTransaction.commit();
        }
}
