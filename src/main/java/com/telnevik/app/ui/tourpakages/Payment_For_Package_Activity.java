/*
 * Reads the payment gateway fields from the starting intent and hosts a Payment_For_Package
 * fragment in fragment_container_product, passing the values as arguments under the same keys. The
 * fragment is created only on a first start.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

@SuppressWarnings("deprecation")
public class Payment_For_Package_Activity extends AppCompatActivity {

    /**
     * Each value comes from the intent extra of the matching name, for example Action from
     * "action" and order_number from "ordernumber".
     */
    String Action, amount, email, order_number, currency_code, transaction_type,return_url;
    String merchant_id, signature, key;

    int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same activity_main layout with fragment_container_product as
        // PackageBookNow_Activity.
        setContentView(R.layout.activity_main);

        Action = getIntent().getStringExtra("action");
        amount = getIntent().getStringExtra("amount");

        email = getIntent().getStringExtra("email");
        order_number = getIntent().getStringExtra("ordernumber");
        merchant_id = getIntent().getStringExtra("merchantid");

        currency_code = getIntent().getStringExtra("currencycode");
        transaction_type = getIntent().getStringExtra("transactiontype");
        return_url = getIntent().getStringExtra("returnurl");

        signature = getIntent().getStringExtra("signature");
        key = getIntent().getStringExtra("key");
        flag = getIntent().getIntExtra("flag", 0);

        // The fields are already filled before this return, so they hold the intent values on
        // recreation too.
        if (savedInstanceState != null) return;
        Fragment payment_for_package = new Payment_For_Package();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("action", Action);
        bundle.putString("amount", amount);
        bundle.putString("email", email);
        bundle.putString("ordernumber", order_number);
        bundle.putString("merchantid", merchant_id);
        bundle.putString("currencycode", currency_code);
        bundle.putString("transactiontype", transaction_type);
        bundle.putString("returnurl", return_url);
        bundle.putString("key", key);
        // Defaults to 0 when the intent had no "flag" extra.
        bundle.putInt("flag", flag);
        bundle.putString("signature", signature);

        payment_for_package.setArguments(bundle);
        // Runs only on a first start: on recreation the restored fragment is kept and no second
        // one is added, so the form is posted once, by the restored fragment.
        fragmentTransaction.replace(R.id.fragment_container_product, payment_for_package);
        fragmentTransaction.commit();


    }
}
