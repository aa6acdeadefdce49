/*
 * Opens a screen that hosts an EnquireNowFragment in R.id.fragment_container_product. It reads the
 * package_id extra from the launching intent and passes it to the fragment as the package_id
 * argument.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Enquery_Activity extends AppCompatActivity {

    String pakageid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Null when the intent carries no package_id; the null is then passed on unchanged in the
        // bundle.
        pakageid=getIntent().getStringExtra("package_id");

        Fragment fragment = new EnquireNowFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle=new Bundle();
        bundle.putString("package_id",pakageid);
        fragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
        fragmentTransaction.commit();

    }
}
