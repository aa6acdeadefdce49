/*
 * Opens the restaurant feature. On a first creation it resets static state on
 * RestaurantHomeFragment. It then chooses a fragment: a "noti" extra of true opens
 * NewRestroDeatilFrag with all extras, and a deep link with three or more segments opens it with
 * "dish_id". Anything else opens RestaurantHomeFragment. Unlike the other screens, it logs no
 * analytics.
 */
package com.telnevik.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.foodspotter.NewRestroDeatilFrag;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro;

import java.util.Arrays;
import java.util.List;

public class RestroSpotterActivity extends AppCompatActivity {
    private boolean isNoti = false;
    String lat, lon;
    int flag,feedvalue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Returning early on recreation also skips the static resets below, so they keep whatever
        // values they had.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }

        Bundle bd = getIntent().getExtras();
        // SearchLocation_Restro.address must be non-null here, or trim() throws. A blank or
        // whitespace-only address sets loc_type back to 0, while a non-empty one leaves it
        // unchanged.
        RestaurantHomeFragment.firsttime=0;
        if(SearchLocation_Restro.address.trim().length()<=0) {
            RestaurantHomeFragment.loc_type = 0;
        }
        if (bd != null) {
            isNoti = bd.getBoolean("noti");
            lat = bd.getString("lat");
            lon = bd.getString("lon");
            // With no default argument, Bundle.getInt still yields 0 when "flag" is missing.
            flag = bd.getInt("flag");
            feedvalue=bd.getInt("feedvalue",0);



        }

        if (!isNoti) {
            Uri uri = getIntent().getData();
            List<String> items = null;
            if (uri != null) {
                items = Arrays.asList(uri.toString().replace("telnevik://telnevik.com/", "").split("/"));

            }
            if (uri != null && items.size() > 2) {
                NewRestroDeatilFrag nFrags = new NewRestroDeatilFrag();
                Bundle bd1 = new Bundle();
                bd1.putString("dish_id", items.get(2));
                nFrags.setArguments(bd1);

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container_product, nFrags).commit();

            } else {
                RestaurantHomeFragment listFragment = new RestaurantHomeFragment();
                listFragment.setArguments(getIntent().getExtras());

                // This branch uses replace rather than add. The container starts empty on a first
                // creation, so both give one fragment; replace would drop any fragment already
                // there.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_product, listFragment)
                        .commit();
            }
        } else {
            // The notification path passes every extra through, so lat, lon and flag reach the
            // detail fragment as well.
            NewRestroDeatilFrag nFrag = new NewRestroDeatilFrag();
            nFrag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_product, nFrag).commit();
        }


    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is marked as handled; other keys use the default behaviour.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // pretend we consumed the keypress
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the superclass runs, so results go through AppCompatActivity's own handling, which
        // may pass them on to fragments.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
