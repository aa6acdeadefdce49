/*
 * Opens a user's profile screen by placing one fragment in fragment_container_product and
 * recording a "Feed User Timeline" screen view in Firebase Analytics. The viewprofile extra
 * chooses the fragment: 1 shows SettingHomeFragment for the user id saved in shared preferences,
 * while any other value shows Feed_User_TimeLine for the user described by the intent's extras.
 * onStart and onStop also report activity start and stop to Google Analytics.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.settings.SettingHomeFragment;

public class Feed_User_Detail extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    FirebaseAnalytics mFirebaseAnalytics;
    String userid,userimage,coverimage,username,usertype;
    int viewprofile,setting;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle event1 = new Bundle();
        event1.putString("key", "Feed User Timeline");
        // Log key to Firebase Analytics
        mFirebaseAnalytics.logEvent("someKey", event1);
        //  to force screen event for FireBase
        mFirebaseAnalytics.setCurrentScreen(this, "Feed User Timeline", null);


        // The profile branch reads the id stored under "userid" in this private preferences file,
        // falling back to an empty string.
        sharedPref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        userid=getIntent().getStringExtra("userid");
        userimage=getIntent().getStringExtra("userimage");
        coverimage=getIntent().getStringExtra("coverimage");
        username=getIntent().getStringExtra("username");
        usertype=getIntent().getStringExtra("usertype");
        // Missing integer extras default to 0, which selects the timeline branch below.
        viewprofile=getIntent().getIntExtra("viewprofile",0);
        setting=getIntent().getIntExtra("setting",0);

        if (savedInstanceState != null) {
            // On recreation the restored fragment is kept.
        } else if(viewprofile == 1) {
            Fragment fragment;
            fragment = new SettingHomeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // This branch ignores the userid extra and shows the profile for the id saved in
            // preferences.
            bundle.putString("user_id",sharedPref.getString("userid",""));
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragment_container_product, fragment);
            transaction.commit();
        }
        else
        {
            Fragment fragment;
            fragment = new Feed_User_TimeLine();
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
            // The viewed user's details and the setting flag are handed to the timeline fragment
            // as its arguments.
            Bundle bundle = new Bundle();
            bundle.putString("user_id",userid);
            bundle.putInt("setting",setting);
            bundle.putString("userimage",userimage);
            bundle.putString("coverimage",coverimage);
            bundle.putString("usertype",usertype);
            bundle.putString("username",username);
            fragment.setArguments(bundle);
            transaction1.replace(R.id.fragment_container_product, fragment);
            transaction1.commit();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so Google Analytics sees when this screen
        // becomes visible and hidden.
        GoogleAnalytics.getInstance(Feed_User_Detail.this).reportActivityStart(this);

        // The Firebase event and screen name are sent again on every start, so coming back to this
        // screen is logged as another view.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle event1 = new Bundle();
        event1.putString("key", "Feed User Timeline");
        // Log key to Firebase Analytics
        mFirebaseAnalytics.logEvent("someKey", event1);
        //  to force screen event for FireBase
        mFirebaseAnalytics.setCurrentScreen(this, "Feed User Timeline", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(Feed_User_Detail.this).reportActivityStop(Feed_User_Detail.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle event1 = new Bundle();
        event1.putString("key", "Feed User Timeline");
        // Log key to Firebase Analytics
        mFirebaseAnalytics.logEvent("someKey", event1);
        //  to force screen event for FireBase
        mFirebaseAnalytics.setCurrentScreen(this, "Feed User Timeline", null);


    }

}
