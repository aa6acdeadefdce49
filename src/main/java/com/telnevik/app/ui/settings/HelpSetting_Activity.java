package com.telnevik.app.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

/**
 * Hosts the help list (HelpListFragment). Its entries open their pages in the same container and
 * Back returns to the list.
 */
public class HelpSetting_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the list and its back stack.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, new HelpListFragment());
        transaction.commit();
    }
}
