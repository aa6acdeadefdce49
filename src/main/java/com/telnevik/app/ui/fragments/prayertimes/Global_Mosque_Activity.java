/*
 * Hosts a MosqueDetails fragment. It copies the mosque id, coordinates and flag from the launching
 * intent into the fragment's arguments.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Global_Mosque_Activity extends AppCompatActivity {
    String id,lat,lon;
    int flag;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        id=getIntent().getStringExtra("mosqid");
        lat=getIntent().getStringExtra("lat");
        lon=getIntent().getStringExtra("lon");
        // If the intent has no "flag" extra, the flag is 1. A missing string extra passes on as
        // null.
        flag=getIntent().getIntExtra("flag",1);
        Fragment fragment = new MosqueDetails();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("lat",  lat);
        bundle.putString("lon",  lon);
        // The intent key "mosqid" becomes the argument key "mosque_id". The lat, lon and flag keys
        // keep their names.
        bundle.putString("mosque_id",id);
        bundle.putInt("flag",flag);
        fragment.setArguments(bundle);

        // The transaction is not added to the back stack, so pressing back leaves the activity and
        // does not just remove the fragment.
        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
        fragmentTransaction.commit();



    }
}
