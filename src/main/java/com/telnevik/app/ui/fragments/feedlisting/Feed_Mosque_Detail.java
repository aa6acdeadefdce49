/*
 * Opens a mosque detail screen by placing MosqueDetails into fragment_container_product of
 * activity_main. The Intent's "referenceid" becomes the fragment's "mosque_id" argument, which is
 * null when the extra is absent.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.prayertimes.MosqueDetails;

public class Feed_Mosque_Detail extends AppCompatActivity {
    String mosqueid,lat, lon;
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // super.onCreate is inside the try, so an exception anywhere in this method is
            // swallowed and the screen may stay empty.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            mosqueid = getIntent().getStringExtra("referenceid");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            Fragment fragment = new MosqueDetails();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            // Coordinates are passed only as a pair; if either extra is missing, neither key is
            // put in the bundle.
            if (lat != null && lon != null) {
                bundle.putString("lat", lat);
                bundle.putString("lon", lon);
            }
            bundle.putString("mosque_id", mosqueid);
            fragment.setArguments(bundle);
            // Now we will replace the fragment according to the id
            if (savedInstanceState == null) {
                transaction.replace(R.id.fragment_container_product, fragment);
                transaction.commit();
            }
        }
        catch (Exception e)
        {
        }
    }
}
