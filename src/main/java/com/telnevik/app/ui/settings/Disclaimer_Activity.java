/*
 * Hosts the policy screen with position argument 6: it sets activity_main as content and places a
 * new SettingsPolicyFragment into fragment_container_product. The transaction is not added to the
 * back stack, so Back leaves this activity, and any exception during setup is caught silently.
 */
package com.telnevik.app.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Disclaimer_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            setContentView(R.layout.activity_main);

            Fragment fragment = new SettingsPolicyFragment();
            // Insert the fragment by replacing any existing fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putInt("pos", 6);
            fragment.setArguments(bundle);
            ft.replace(R.id.fragment_container_product, fragment);
            ft.commit();
        } catch (Exception e) {
        }
    }
}
