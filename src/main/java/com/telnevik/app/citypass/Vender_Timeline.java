/*
 * Opens a user's timeline: reads the user id, image, name and two integer flags from the launching
 * intent and logs a Firebase Analytics screen event. It then places User_TimeLine_Fragment into
 * fragment_container_product, passing those values as fragment arguments.
 */
package com.telnevik.app.citypass;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.User_TimeLine_Fragment;

public class Vender_Timeline extends AppCompatActivity {
    String userid, userimage, coverimage, username;
    int flag, feedprofile;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; Vender_Profile does not send it, but does send
        // "venderprofile" as 1.
        feedprofile=intent.getIntExtra("feedprofile",0);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        bundle1.putString("key", "User Timeline");
        mFirebaseAnalytics.logEvent("someKey", bundle1);
        mFirebaseAnalytics.setCurrentScreen(this, "User Timeline", null /* class override */);

        userid = intent.getStringExtra("userid");
        flag = intent.getIntExtra("venderprofile",0);
        userimage = intent.getStringExtra("userimage");
        coverimage = intent.getStringExtra("coverimage");
        username = intent.getStringExtra("username");



        // The "userid" extra is forwarded under the key "user_id"; the other keys keep their
        // names.
        Fragment fragmentObj = new User_TimeLine_Fragment();
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // create a bundle object in order to pass parameters to fragment
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userid);
        bundle.putInt("venderprofile", flag);
        bundle.putInt("feedprofile", feedprofile);
        bundle.putString("userimage", userimage);
        bundle.putString("username", username);

        // pass values to fragment
        fragmentObj.setArguments(bundle);

        // add the fragment object
        fragmentTransaction.replace(R.id.fragment_container_product, fragmentObj);
        // replace swaps out any fragment already in the container, including one restored after
        // the activity is recreated.
        fragmentTransaction.commit();


    }
}
