/*
 * Takes ten payment string extras from the launching intent and hands them, under the same keys,
 * to a Payment_For_Tour_Citypass_Activity fragment placed in fragment_container_product. The
 * fragment itself does the payment, and the values pass through this activity unchanged.
 */
package com.telnevik.app.citypass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Payment_CityPass_Activity extends AppCompatActivity {

    /**
     * Each field holds one intent extra. A missing extra is null here and stays null in the
     * bundle, so the fragment receives it as null too.
     */
    String Action,amount,email,order_number,merchant_id,currency_code,transaction_type, return_url, signature, key;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Action=getIntent().getStringExtra("action");
        amount=getIntent().getStringExtra("amount");
        email=getIntent().getStringExtra("email");
        order_number=getIntent().getStringExtra("ordernumber");
        merchant_id=getIntent().getStringExtra("merchantid");
        currency_code=getIntent().getStringExtra("currencycode");
        transaction_type=getIntent().getStringExtra("transactiontype");
        return_url=getIntent().getStringExtra("returnurl");

        signature=getIntent().getStringExtra("signature");
        key=getIntent().getStringExtra("key");



        // The fragment reads every value from its arguments in its own onCreate, so setArguments
        // below must happen before the transaction is committed.
        Fragment paymentFragment = new Payment_For_Tour_Citypass_Activity();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("action",Action);
        bundle.putString("amount",amount);
        bundle.putString("email",email);
        bundle.putString("ordernumber",order_number);
        bundle.putString("merchantid",merchant_id);
        bundle.putString("currencycode",currency_code);
        bundle.putString("transactiontype",transaction_type);
        bundle.putString("returnurl",return_url);
        bundle.putString("key", key);
        bundle.putString("signature", signature);


        // The bundle keys must match the keys the fragment reads; any key that differs reaches the
        // fragment as null.
        paymentFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragment_container_product, paymentFragment);

        // The transaction is committed only on first creation. After recreation the fragment
        // manager restores the earlier fragment with its saved arguments, and skipping the commit
        // keeps that instance instead of replacing it with a new one.
        if (savedInstanceState == null) fragmentTransaction.commit();


    }
}
