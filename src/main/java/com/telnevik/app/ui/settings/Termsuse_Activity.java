/*
 * Opens a screen that shows SettingsPolicyFragment inside R.id.fragment_container_product of the
 * activity_main layout, handing it a Bundle whose "pos" is 2.
 */
package com.telnevik.app.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Termsuse_Activity extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fragment fragment = new SettingsPolicyFragment();
        FragmentManager manager = getSupportFragmentManager ();
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        // This activity always passes 2; SettingsPolicyFragment receives it through its arguments
        // Bundle.
        bundle.putInt ( "pos",  2);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container_product, fragment);
        // commit() schedules the replace rather than running it immediately, so the fragment is
        // attached after onCreate returns.
        transaction.commit();
    }
}
