/*
 * Activity that hosts the pass screens in fragment_container_product and owns the filterModel that
 * Filter_HalalPass reads and replaces. onCreate logs the screen to Firebase Analytics, resets
 * static state in HalalPassFragment, and then picks the first fragment. A notification launch, or
 * a deep link with more than two path segments, opens HPNearDetail, and every other launch opens
 * HalalPassFragment with the intent extras. onStart and onStop repeat the same analytics logging.
 */
package com.telnevik.app.halalpass;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;

import java.util.Arrays;
import java.util.List;

public class HalalPass extends AppCompatActivity {
    /**
     * Null means no filter is applied. Filter_HalalPass sets it to null when Apply finds nothing
     * changed.
     */
    public HPFilterModel filterModel = null;
    private TextView txtTitle;
    private ImageView imageView, imageView1;
    private boolean isNoti=false;
    public static boolean isFiltersAddedToFilter = false;
    public static boolean isCitiesAddedToFilter = false;
    public static boolean isCategoriesAddedToFilter = false;
    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialize Firebase Analytics and log this screen
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "City Passes");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "City Passes", null);

        // After a recreation the fragment manager restores the existing fragments, so returning
        // here avoids adding a second copy on top of them.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();

        // Reset on every fresh launch, before any fragment is added.
        HalalPassFragment.firsttime=0;

        // loc_type is reset to 0 only when SearchLoationFrag.address is blank.
        if(SearchLoationFrag.address.trim().length()<=0){
            HalalPassFragment.loc_type=0;
        }

        if (bundle != null) {
            // Bundle.getBoolean returns false when "noti" is missing, which sends the launch down
            // the deep-link or list path.
            isNoti=bundle.getBoolean("noti");

        }
        LayoutInflater inflator = LayoutInflater.from(this);
        View customActionbar = inflator.inflate(R.layout.custom_actionbar_, null);
        txtTitle = (TextView) customActionbar.findViewById(R.id.title_text);
        imageView = (ImageView) customActionbar.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) customActionbar.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        if(!isNoti){
            Uri url=getIntent().getData();
            List<String>listurl=null;
            if(url!=null) {
                // Removes the fixed scheme-and-host prefix and splits the rest on "/". For
                // example, prefix + "a/b/c" gives three segments and opens the detail screen,
                // while "a/b" gives two and opens the list.
                String pathString = url.toString().replace("telnevik://telnevik.com/", "");
                String[] pathItem=pathString.split("/");
                listurl= Arrays.asList(pathItem);
            }
            if(url!=null &&listurl.size()>2){

                Fragment productdetail = new HPNearDetail();
                // Insert the pass detail fragment
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product,productdetail).commit();
            }else {
                HalalPassFragment fragment = new HalalPassFragment();
                // The list fragment gets the same extras the activity received, which may be null.
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, fragment).commit();
            }
        }else {
            Fragment hptrendingdetail = new HPNearDetail();
            hptrendingdetail.setArguments(getIntent().getExtras());
            // Insert the pass detail fragment
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, hptrendingdetail).commit();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the menu key
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true;

        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "City Passes");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "City Passes", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("key", "City Passes");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "City Passes", null);
    }
}
