/*
 * Opens the travel dua screen either from a deep link or as a plain launch. After the analytics
 * call, onCreate strips the link prefix, splits the rest on "/", and checks the third segment. If
 * that segment is an integer, it opens DuaDetails at that position; otherwise, and whenever there
 * is no link, it opens DuaListFragment with the intent's extras. It then inflates a toolbar
 * layout, sets its title and hides both icons. onStart and onStop repeat the analytics call.
 */
package com.telnevik.app.ui.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.dua.DuaDetails;
import com.telnevik.app.ui.fragments.dua.DuaListFragment;

import java.util.Arrays;
import java.util.List;

public class PrayerDuaActivity extends AppCompatActivity {
    private TextView txtTitle;
    private ImageView imageView, imageView1;
    FirebaseAnalytics mFirebaseAnalytics;


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Travel Dua");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Travel Dua", null);

        // A restored instance already has its fragment back in the container, so the deep link is
        // not parsed again and nothing is added.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }

        Uri uri = getIntent().getData();
        List<String> items=null;
        if(uri!=null)
        {
            items = Arrays.asList(uri.toString().replace("telnevik://telnevik.com/", "").split("/"));

        }

        // items is only set when uri is non-null, so the uri check must come first or size() would
        // hit null. Three or more segments with an integer third one open the detail screen;
        // anything else falls back to the list.
        if(uri!=null && items.size()>2 && isInteger(items.get(2)))
        {

            final DuaDetails duaDetails = new DuaDetails();
            Bundle duaArgs =new Bundle();
            // The third segment has already been checked to parse as an integer.
            duaArgs.putInt("pos",Integer.parseInt(items.get(2)));
            duaDetails.setArguments(duaArgs);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_product, duaDetails).commit();
        }
        else{
            // Reached for a null URI, fewer than three segments, or a non-integer third segment
            // such as "abc".
            DuaListFragment listFragment = new DuaListFragment();
            listFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_product, listFragment).commit();
        }

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no parent, so layout parameters from the layout's root element are not
        // applied here.
        View mCustomView = mInflater.inflate(R.layout.toolbar, null);
        txtTitle = (TextView) mCustomView.findViewById(R.id.title_text);
        imageView = (ImageView) mCustomView.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Both toolbar icons are kept in the layout but made invisible, so they still take up
        // their space.
        imageView.setVisibility(View.INVISIBLE);


        imageView1 = (ImageView) mCustomView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        txtTitle.setText(getResources().getString(R.string.travel_dua));



    }

    /**
     * True only when Integer.parseInt succeeds. "7" and "-1" pass, while "", "7a" and "3000000000"
     * (outside int range) fail with NumberFormatException and return false.
     */
    private static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onCreate and onStart both run on a fresh launch, so "Travel Dua" is logged twice at
        // startup.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Travel Dua");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Travel Dua", null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so nothing further handles it; other keys fall through to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // pretend we consumed the keypress
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The stop event is identical to the start event, so the logged data cannot tell entering
        // from leaving.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Travel Dua");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Travel Dua", null);

    }


}
