/*
 * Shows one redeemable item's full image screen. It takes the Redeem passed as extra mylist and
 * hands it, under the same key, to a CItyPas_FullImageFrag placed in fragment_container_product.
 * Unlike the payment activity, the transaction is committed on every onCreate, including after
 * recreation.
 */
package com.telnevik.app.citypass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.telnevik.app.R;
import com.telnevik.app.model.Redeem.Redeem;
import com.telnevik.app.model.Redeem.codeattraction;

import java.util.ArrayList;
import java.util.List;

public class QRCode_Images extends FragmentActivity {

    Fragment homeFragment;
    List<String> listImages = new ArrayList<>();
    Redeem redeem;
    List<String> usedstatus = new ArrayList<>();
    private List<codeattraction> liLocSearchModels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast throws ClassCastException if mylist holds something other than a Redeem. If the
        // extra is absent, the value is null and is passed on as null.
        redeem = (Redeem) getIntent().getSerializableExtra("mylist");


        Fragment fragment = new CItyPas_FullImageFrag();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mylist", redeem);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
        // The fragment receives the Redeem only through its arguments, which are set before this
        // commit.
        fragmentTransaction.commit();

    }
}
