/*
 * Hosts the UserProfile fragment and serves its requests for a photo. On creation it places a new
 * fragment in the container with a "user_id" argument taken from the "userid" preference. It also
 * records a "User Profile" analytics screen view, which onStart and onStop record again. The
 * listener methods pass the work to the FileBaseActivity pickers, then send the camera file path
 * or the gallery Uri back to the fragment held in userProfileFragment.
 */
package com.telnevik.app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.base.FileBaseActivity;

import java.io.File;

public class User_Profile_Activity extends FileBaseActivity implements UserProfile.UserProfileFragmentInteractoionListener {
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * Kept so the picker callbacks can reach the fragment after the transaction commits.
     */
    UserProfile userProfileFragment;

    FirebaseAnalytics mFirebaseAnalytics;
    String  userid,username,userimage;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main3);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("key", "User Profile");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "User Profile", null /* class override */);

        userid=getIntent().getStringExtra("userid");

        sharedPref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        userProfileFragment = UserProfile.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Bundle bundle2=new Bundle();
        // The fragment's user ID comes from stored preferences, with an empty-string default, not
        // from the userid intent extra read above.
        bundle2.putString("user_id",sharedPref.getString("userid",""));
        userProfileFragment.setArguments(bundle2);
        fragmentTransaction.replace(R.id.fragment_container_product_mosq,
                userProfileFragment);

        // commit is asynchronous, so the fragment is attached on a later pass of the main loop,
        // not within this call.
        fragmentTransaction.commit();

    }
    protected void onStart() {
        super.onStart();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "User Profile");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "User Profile", null /* class override */);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "User Profile");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "User Profile", null /* class override */);
    }
    @Override
    public void getImageFromCamera() {
        // Only onCameraResponse acts for this request; the gallery callback is left empty.
        getImagesFromCamera(new IFileRequest() {
            @Override
            public void onGalleryResponse(Uri file) {

            }

            @Override
            public void onCameraResponse(File file) {
                // The null check skips delivery when no fragment was created.
                if (userProfileFragment != null) {
                    userProfileFragment.setFile(file.getAbsolutePath());
                }
            }
        });

    }

    @Override
    public void getImagesFromGallery() {
        // Mirrors the camera path: only onGalleryResponse forwards, and it passes the content Uri
        // on unchanged.
        getImagesFromGallery(new IFileRequest() {
            @Override
            public void onGalleryResponse(Uri file) {
                if (userProfileFragment != null) {
                    userProfileFragment.setFileFromGallery(file);
                }
            }

            @Override
            public void onCameraResponse(File file) {

            }
        });

    }

}
