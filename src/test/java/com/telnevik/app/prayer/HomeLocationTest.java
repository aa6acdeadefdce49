package com.telnevik.app.prayer;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.prayertimes.NewPrayerTimesFragment;
import com.telnevik.app.ui.fragments.prayertimes.SelectMappFrag;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

/** The resident's home location, chosen on the map, stored on the server and in the prefs. */
@RunWith(RobolectricTestRunner.class)
public class HomeLocationTest {

    @Rule
    public final Device device = new Device();

    @Test
    public void homeLocationIsStoredOnTheServerAndInThePrefs() throws Exception {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        String session = PrayerSteps.signIn();

        // As the prayer screen's home/hotel row opens it for a resident with no home yet.
        SelectMappFrag map = new SelectMappFrag();
        FoodHomeFragment.firsttime = 1;
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("lat", "3.1579");
        args.putString("lon", "101.7116");
        map.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_product, map)
                .addToBackStack(null).commit();
        PrayerSteps.shown(a, SelectMappFrag.class);

        // The marker starts at the given point; the user drags it to the home's street.
        SupportMapFragment mf = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map_container);
        waitFor(() -> mf.getMap() != null && !mf.getMap().getMarkers().isEmpty(), 5000);
        GoogleMap gm = mf.getMap();
        assertEquals(3.1579, gm.getMarkers().get(0).getPosition().latitude, 1e-6);
        gm.performMarkerDrag(gm.getMarkers().get(0), new LatLng(3.1466, 101.7108));
        TextView place = (TextView) a.findViewById(R.id.txtLocFormatedPT);
        waitFor(() -> place.getText().toString().contains("Kuala Lumpur, Malaysia"), 5000);

        a.findViewById(R.id.title_side).performClick();
        PrayerSteps.shown(a, NewPrayerTimesFragment.class);
        assertEquals("3.1466", app().getSharedPreferences("MyPrefsFile", 0).getString("lat_0", ""));
        assertEquals("101.7108", app().getSharedPreferences("MyPrefsFile", 0).getString("lon_0", ""));
        assertEquals("Kuala Lumpur, Malaysia", app().getSharedPreferences("MyPrefsFile", 0).getString("add_userP", ""));
        JSONObject home = new JSONObject(PrayerSteps.post("api/getuserdetail", "appID=1&sessionid=" + session))
                .getJSONObject("homeLocation");
        assertEquals("3.1466", home.getString("latitude"));
        assertEquals("101.7108", home.getString("longitude"));
    }
}
