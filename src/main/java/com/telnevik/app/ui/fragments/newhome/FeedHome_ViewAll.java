/*
 * Hosts a Feed_Fragment in the activity_main layout and passes it the int that the launching
 * intent carried under "showText_feed". onCreate reads the extra, copies it into a new argument
 * bundle and commits a replace into fragment_container_product.
 */
package com.telnevik.app.ui.fragments.newhome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Fragment;

public class FeedHome_ViewAll extends AppCompatActivity {
    int showText_feed;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // A launching intent without this extra gives 0, and that 0 is passed on to the fragment.
        showText_feed = getIntent().getIntExtra("showText_feed",0);

        Fragment fr = new Feed_Fragment();
        Bundle args = new Bundle();
        args.putInt("showText_feed", showText_feed);
        fr.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Runs on every onCreate, including after the activity is recreated, so any fragment
        // already in the container is swapped for a fresh one with the same argument.
        fragmentTransaction.replace(R.id.fragment_container_product, fr);
        fragmentTransaction.commit();
    }

}
