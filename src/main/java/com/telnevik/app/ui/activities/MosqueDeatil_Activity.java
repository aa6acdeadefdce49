/*
 * Reads the mosque's position, id, coordinates, flag, source address and distance from the intent
 * and passes them as arguments to MosqueDetails in the shared container. Any exception during
 * setup is caught and dropped.
 */
package com.telnevik.app.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.prayertimes.MosqueDetails;

public class MosqueDeatil_Activity extends AppCompatActivity
{
    String sourceaddress;
    String mosq_distance, id, lat, lon;
    int flag, pos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_main);

            // Missing int extras give 0 and missing string extras give null, and these values are
            // passed on unchanged.
            pos = getIntent().getIntExtra("pos", 0);
            id = getIntent().getStringExtra("mosqid");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            flag = getIntent().getIntExtra("flag", 0);
            sourceaddress = getIntent().getStringExtra("sourceaddress");
            mosq_distance = getIntent().getStringExtra("mosq_distance");

            MosqueDetails nearbydetail = new MosqueDetails();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Bundle b = new Bundle();
            b.putInt("pos", pos);
            b.putString("lat", lat);
            b.putString("lon", lon);
            // The intent key "mosqid" is passed on under the name "mosque_id".
            b.putString("mosque_id", id);
            b.putString("mosq_distance", mosq_distance);
            b.putInt("flag", flag);
            b.putString("sourceaddress", sourceaddress);
            nearbydetail.setArguments(b);
            // This uses replace only on first creation. On recreation the restored
            // MosqueDetails is kept.
            if (savedInstanceState == null)
            {
                transaction.replace(R.id.fragment_container_product, nearbydetail);
                transaction.commit();
            }
        }
        catch (Exception e)
        {
        }
    }
}
