/*
 * Hosts a single fragment container and picks what goes in it from the launching intent: a
 * notification flag in the extras opens the detail fragment, a deep-link URI with more than two
 * path segments also opens it, and anything else opens the list fragment. Before choosing, it
 * resets static state on CityPassFragment. The same Firebase Analytics event and screen name are
 * reported on create, start and stop.
 */
package com.telnevik.app.citypass;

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
import com.telnevik.app.halalpass.HPFilterModel;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;

import java.util.Arrays;
import java.util.List;

public class CityPass extends AppCompatActivity {

    private TextView txtTitle;
    public HPFilterModel filterModel = null;
    private ImageView imageView, imageView1;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set from the "noti" extra; when true the detail fragment is shown without looking at any
     * deep link.
     */
    private boolean isNoti = false;

    public static boolean isFiltersAddedToFilter = false;
    public static boolean isCategoriesAddedToFilter = false;
    public static boolean isCitiesAddedToFilter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(CityPass.this);
        final Bundle params = new Bundle();
        params.putString("key", "Halal Dining Passes");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Halal Dining Passes", null);

        // When the container exists and the activity is being recreated, returning here avoids
        // adding a second fragment on top of the one the fragment manager restores.
        if (findViewById(R.id.fragment_container_product) != null) {
            if (savedInstanceState != null) {
                return;
            }
        }

        Bundle b = getIntent().getExtras();
        // Static state on CityPassFragment is reset on every fresh creation; loc_type drops to 0
        // only when the searched address is blank, e.g. "  " trims to length 0.
        CityPassFragment.firsttime = 0;
        if (SearchLoationFrag.address.trim().length() <= 0) {
            CityPassFragment.loc_type = 0;
        }

        if (b != null) {
            isNoti = b.getBoolean("noti");
        }

        LayoutInflater mInflater = LayoutInflater.from(CityPass.this);

        // Inflated with no parent; both icons start hidden and the fields keep references to the
        // title and icons.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_, null);
        txtTitle = (TextView) mCustomView.findViewById(R.id.title_text);
        imageView = (ImageView) mCustomView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) mCustomView
                .findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        if (!isNoti) {
            Uri deepLinkURL = this.getIntent().getData();
            List<String> pathParams = null;
            String url = "";
            if (deepLinkURL != null) {
                url = deepLinkURL.toString();
                // Removing the scheme-and-host prefix leaves only the path, so "x/y/z" splits into
                // 3 segments and opens the detail screen, while "x/y" gives 2 and falls through to
                // the list.
                url = url.replace("exampleapp://app.example/", "");
                pathParams = Arrays.asList(url.split("/"));
            }
            // A deep link with more than two path segments opens the detail screen
            if (deepLinkURL != null && pathParams.size() > 2) {
                CityPassDetail fragment = new CityPassDetail();
                // This detail fragment gets no arguments, unlike the list and notification
                // branches.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, fragment).commit();

            } else {
                CityPassFragment mainFrag = new CityPassFragment();
                // The list fragment receives the intent extras unchanged, so it reads the same
                // inputs the activity was started with.
                mainFrag.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, mainFrag).commit();
            }
        } else {
            CityPassDetail mainFrag = new CityPassDetail();
            mainFrag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, mainFrag).commit();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true marks the menu key as handled, so default key handling never sees it.
            return true; // Abort sending event to others
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen logs the event again in addition to the
        // log from onCreate.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(CityPass.this);
        final Bundle params = new Bundle();
        params.putString("key", "Halal Dining Passes");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Halal Dining Passes", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs the same event and screen name once more when the activity stops.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(CityPass.this);
        final Bundle params = new Bundle();
        params.putString("key", "Halal Dining Passes");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Halal Dining Passes", null);
    }
}
