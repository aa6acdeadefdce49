/*
 * Hosts the settings list in the shared container, passing "type" 88 as its argument.
 */
package com.telnevik.app.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.settings.SettingsList;

public class Language_Select_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A new SettingsList and its arguments are built on every creation, but on recreation they
        // are discarded without being committed.
        Fragment fragobj = new SettingsList();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 88);
        fragobj.setArguments(bundle);
        // This uses replace only on first creation. On recreation the restored SettingsList
        // is kept.
        if (savedInstanceState == null) {
            transaction.replace(R.id.fragment_container_product, fragobj);
            transaction.commit();
        }
    }
}
