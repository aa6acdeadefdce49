/*
 * Hosts either a food details fragment or the tour package listing in one container, chosen from
 * the launching intent: a notification flag, a deep-link path, or neither. The same analytics
 * event and screen name are logged in onCreate, onStart and onStop. handleTransaction lets callers
 * make the listing fragment refresh itself.
 */
package com.telnevik.app.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.foodspotter.FoodDetailsFrag;
import com.telnevik.app.ui.tourpakages.FilterModel;
import com.telnevik.app.ui.tourpakages.TourPackage_Listing;

import java.util.Arrays;
import java.util.List;

public class TourPackageActivity extends AppCompatActivity {
    public FilterModel filterModel = null ;
    private boolean isNoti=false;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so their values are shared by every instance of this activity and persist between
     * launches within the process.
     */
    public static boolean isCitiesAddedToFilter=false, isCategoriesAddedToFilter = false, isFiltersAddedToFilter =false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole setup runs inside one try with an empty catch, so any exception silently stops
        // setup wherever it had reached.
        try {
            setContentView(R.layout.activity_main);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            //Bundle
            Bundle bundle=new Bundle();
            bundle.putString("key", "Tour Packages");
            mFirebaseAnalytics.logEvent("someKey",bundle);
            //Screen
            mFirebaseAnalytics.setCurrentScreen(this, "Tour Packages", null);
            // After a restore, the fragment manager re-adds the earlier fragment itself; adding
            // another here would stack a duplicate in the container.
            if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
                return;
            }


            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // A true "noti" extra skips deep-link handling and opens food details with all
                // intent extras.
                isNoti = extras.getBoolean("noti");
            }

            if (!isNoti) {
                Uri path = getIntent().getData();
                List<String> path_strings = null;
                if (path != null) {
                    // Strips the app's deep-link prefix from the data URI and splits the rest on
                    // slashes. For a remainder of a/b/42, the third segment "42" becomes the
                    // dish_id.
                    path_strings = Arrays.asList(path.toString().replace("telnevik://telnevik.com/", "").split("/"));
                }

                // With no data URI, or fewer than three segments, the tour package listing is
                // shown with the intent extras as its arguments.
                if (path != null && path_strings.size() > 2) {
                    FoodDetailsFrag detailsFragment = new FoodDetailsFrag();
                    Bundle extras_ = new Bundle();
                    extras_.putString("dish_id", path_strings.get(2));

                    detailsFragment.setArguments(extras_);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container_product, detailsFragment).commit();
                }
                else {

                    TourPackage_Listing tourPackage_listing = new TourPackage_Listing();
                    Bundle extras_ = getIntent().getExtras();
                    tourPackage_listing.setArguments(extras_);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container_product, tourPackage_listing).commit();
                }
            } else {
                FoodDetailsFrag foodDetailsFrag = new FoodDetailsFrag();
                Bundle extras_ = getIntent().getExtras();
                foodDetailsFrag.setArguments(extras_);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container_product, foodDetailsFrag).commit();
            }

        }
        catch (Exception  e){}
    }

    public void handleTransaction()
    {
        // Assumes the first fragment is the listing; when the activity opened food details
        // instead, this cast throws a ClassCastException.
        TourPackage_Listing tourPackage_listing = (TourPackage_Listing) getSupportFragmentManager().getFragments().get(0);
        tourPackage_listing.update();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the menu key stops its default handling; every other key goes to the
        // superclass.
        if (keyCode==KeyEvent.KEYCODE_MENU) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Same event as in onCreate, logged again each time the activity starts; failures are
        // ignored.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            //Bundle
            Bundle bundle=new Bundle();
            bundle.putString("key", "Tour Packages");
            mFirebaseAnalytics.logEvent("someKey",bundle);
            //Screen
            mFirebaseAnalytics.setCurrentScreen(this, "Tour Packages", null);
        }
        catch (Exception e){

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Logs the same event and screen name again on stop; failures are ignored.
        try {

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            //Bundle
            Bundle bundle=new Bundle();
            bundle.putString("key", "Tour Packages");
            mFirebaseAnalytics.logEvent("someKey",bundle);
            //Screen
            mFirebaseAnalytics.setCurrentScreen(this, "Tour Packages", null);
        }
        catch (Exception     e){

        }
    }


}
