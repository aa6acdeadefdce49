/*
 * Opens Global_NearLocationChanged in the shared container. It passes on the "tab_near_list" extra
 * and first empties the static address, latitude and longitude held by SearchLoationFrag.
 */
package com.telnevik.app.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.SearchLoationFrag;
import com.telnevik.app.ui.fragments.feedlisting.Global_NearLocationChanged;

public class Global_NearbySearchLocationChanged extends AppCompatActivity {

    int tab_near_list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Defaults to 1 when the extra is absent.
        tab_near_list = getIntent().getIntExtra("tab_near_list",1);

        // On recreation the restored fragment and its state are kept as they are.
        if (savedInstanceState != null) {
            return;
        }

        Fragment fragobj = new Global_NearLocationChanged();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // These shared fields are emptied only on a first start, so any earlier chosen address and
        // coordinates are gone before the new fragment is committed.
        SearchLoationFrag.address = "";
        SearchLoationFrag.latitude = "";
        SearchLoationFrag.longitude = "";
        Bundle b = new Bundle();
        b.putInt("tab_near_list",tab_near_list);
        fragobj.setArguments(b);
        // This runs only on a first start, so no restored fragment is replaced.
        transaction.replace(R.id.fragment_container_product, fragobj);
        transaction.commit();
    }
}
