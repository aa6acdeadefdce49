/*
 * Hosts AddRestaurantFragment in its container and passes the lat and lon strings from the
 * launching Intent on to it as fragment arguments. The fragment asks this activity for a photo
 * through the interaction interface. The activity then starts FileBaseActivity's camera or gallery
 * picker and hands the result back to the fragment. When the activity is recreated, it looks up
 * the fragment that the FragmentManager restored instead of adding another. This keeps the field
 * used by the picker callbacks pointing at the fragment on screen.
 */
package com.telnevik.app.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.telnevik.app.R;
import com.telnevik.app.ui.base.FileBaseActivity;
import com.telnevik.app.ui.fragments.foodspotter.AddRestaurantFragment;
import com.telnevik.app.ui.fragments.prayertimes.AddMosqueFragment;

import java.io.File;

public class AddRestro_Activity extends FileBaseActivity
        implements AddRestaurantFragment.AddResTaurantFragmentInteraction {

    String lat, lon;
    AddRestaurantFragment addRestaurantFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        // After a configuration change the FragmentManager has already re-added the fragment, so
        // adding a new one would stack a second copy; only the reference is refreshed.
        if (savedInstanceState != null) {
            addRestaurantFragment = (AddRestaurantFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_add_restro);
            return;
        }
        addRestaurantFragment = AddRestaurantFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // img1 and fetchAddress are static, so they are reset before the fragment is first
        // attached; otherwise values from an earlier visit to this screen would carry over.
        AddRestaurantFragment.img1 = "";
        Bundle args = new Bundle();
        args.putString("lat", lat);
        args.putString("lon", lon);
        // Sets a static field of AddMosqueFragment before the transaction runs, so it is in place
        // when the fragment starts.
        AddMosqueFragment.fetchAddress = 1;
        addRestaurantFragment.setArguments(args);
        transaction.replace(R.id.fragment_container_add_restro, addRestaurantFragment);
        transaction.commit();
    }

    @Override
    public void getImageFromCamera() {
        // The camera result arrives as a File and is handed to the fragment as an absolute path;
        // the gallery branch is empty because this request started the camera.
        getImagesFromCamera(new IFileRequest() {
            @Override
            public void onCameraResponse(File file) {
                // findFragmentById can return null after a restore, so the result is dropped in
                // that case instead of throwing.
                if (addRestaurantFragment != null)
                    addRestaurantFragment.setFile(file.getAbsolutePath());

            }

            @Override
            public void onGalleryResponse(Uri file) {
            }
        });
    }

    @Override
    public void getImageFromGallery() {
        getImagesFromGallery(new IFileRequest() {
            @Override
            public void onGalleryResponse(Uri file) {
                // Gallery picks are passed on as a content Uri, not a path, and the fragment
                // resolves it through its own method.
                if (addRestaurantFragment != null)
                    addRestaurantFragment.setFileFromGallery(file);

            }

            @Override
            public void onCameraResponse(File file) {
            }
        });
    }
}
