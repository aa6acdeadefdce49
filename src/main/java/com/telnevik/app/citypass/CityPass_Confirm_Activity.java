/*
 * Hosts CityPass_Confermation. It copies the booking values from the launching intent, expiry_days
 * included, into the fragment's arguments and puts the fragment in the product container.
 */
package com.telnevik.app.citypass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telnevik.app.R;

public class CityPass_Confirm_Activity extends AppCompatActivity {

    String adultno, childno,startdate,totaltour_amount,halapassid,edtpromovalue,discountvalue;
    String res,priceadult,pricechild,currency,expiry_days;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The "datestart" extra is forwarded under the same key. A missing extra becomes a null
        // argument.
        adultno = this.getIntent().getStringExtra("adultno");
        childno = this.getIntent().getStringExtra("childno");
        startdate = this.getIntent().getStringExtra("datestart");
        halapassid = this.getIntent().getStringExtra("halalpassid");
        edtpromovalue = this.getIntent().getStringExtra("promocode");
        discountvalue = this.getIntent().getStringExtra("discount");
        expiry_days = this.getIntent().getStringExtra("expiry_days");
        totaltour_amount = this.getIntent().getStringExtra("totaltouramount");

        // The bundle keys must match the ones CityPass_Confermation.onCreate reads. A key spelled
        // differently there arrives as null.
        Fragment fragment = new CityPass_Confermation();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("adultno", adultno);
        bundle.putString("childno", childno);
        bundle.putString("datestart", startdate);
        bundle.putString("expiry_days", expiry_days);
        bundle.putString("totaltouramount", totaltour_amount);
        bundle.putString("halalpassid",halapassid);
        bundle.putString("promocode", edtpromovalue);
        bundle.putString("discount", discountvalue);
        Log.e("totaltouramount", totaltour_amount + "");
        fragment.setArguments(bundle);
        // replace runs on every onCreate. After the activity is recreated, a new fragment built
        // from the same intent values takes the place of the restored one.
        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
        fragmentTransaction.commit();

        }
}
