/*
 * Activity that reads a pass id, coordinates and a flag from its launch intent and shows them in
 * an HPNearDetail fragment. It passes these values as fragment arguments, with the extra "passid"
 * renamed to "Halalpasid".
 */
package com.telnevik.app.halalpass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Global_Pass_Deatail extends AppCompatActivity {
    String id;
    String lat;
    String lon;
    int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        id=getIntent().getStringExtra("passid");
        lat=getIntent().getStringExtra("lat");
        lon=getIntent().getStringExtra("lon");
        // The flag is 1 when the intent carries no "flag" extra.
        flag=getIntent().getIntExtra("flag",1);
        Fragment haalaldetailfragment = new HPNearDetail();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("Halalpasid", id);
        bundle.putString("lat", lat);
        bundle.putString("lon", lon);
        bundle.putInt("flag", flag);
        // Arguments are attached before the transaction commits, so they are already present when
        // the fragment is created.
        haalaldetailfragment.setArguments(bundle);
        // Insert the pass detail fragment by replacing any existing fragment
        ft.replace(R.id.fragment_container_product, haalaldetailfragment);
        ft.commit();

    }
}
