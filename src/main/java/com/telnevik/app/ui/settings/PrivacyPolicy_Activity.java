/*
 * Hosts the policy screen with position argument 0: it sets activity_main as content and puts a
 * new SettingsPolicyFragment into fragment_container_product. No back stack entry is added, so
 * Back leaves the activity, and unlike the disclaimer host this setup has no exception handling.
 */
package com.telnevik.app.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class PrivacyPolicy_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Fragment fragment = new SettingsPolicyFragment();
        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putInt("pos", 0);
        fragment.setArguments(bundle);
        ft.replace(R.id.fragment_container_product, fragment);
        ft.commit();
    }
}
