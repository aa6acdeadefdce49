package com.telnevik.app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.Near_Map;
import com.telnevik.app.ui.fragments.TAB_Trip_Idea;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Mosque_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Testing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Nearby tab: the list of places near the device, places within the radius on the map, the marker card, trip ideas, another place. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    static Marker markerAt(GoogleMap map, double lat) {
        for (Marker m : map.getMarkers()) {
            if (Math.abs(m.getPosition().latitude - lat) < 0.0005) {
                return m;
            }
        }
        throw new AssertionError("no marker at " + lat);
    }

    /** Distance of the marker from the device's place in Kuala Lumpur. */
    static double kmFromHere(Marker m) {
        float[] d = new float[1];
        android.location.Location.distanceBetween(3.1390, 101.6869, m.getPosition().latitude, m.getPosition().longitude, d);
        return d[0] / 1000.0;
    }

    static List<String> listTexts(ListView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void theListOfPlacesNearTheDeviceLoads() {
        MainActivity main = FeedSteps.startToTab(2);
        Near_Map near = FeedSteps.page(main, 2);
        // The device's geocoding names the place, and with it the country that the list asks for.
        TextView place = (TextView) near.getView().findViewById(R.id.txtFHLocFormatednearby);
        waitFor(() -> "Kuala Lumpur, Malaysia".equals(place.getText().toString()), 20000);
        GoogleMap map = ((SupportMapFragment) near.getChildFragmentManager().findFragmentById(R.id.map_container)).getMap();
        waitFor(() -> !map.getMarkers().isEmpty(), 20000);

        near.getView().findViewById(R.id.title_side_right).performClick();
        Activity list = AppDriver.next(5000);
        assertTrue(list instanceof Testing);
        assertEquals("Kuala Lumpur, Malaysia", ((TextView) list.findViewById(R.id.txtFHLocFormated)).getText().toString());
        ListView rows = (ListView) list.findViewById(R.id.list);
        List<String> names = listTexts(rows);
        assertTrue(names.toString(), names.contains("Islamic Arts Museum Malaysia"));
        FeedSteps.tapRow(rows, "Islamic Arts Museum Malaysia", 0);
        Intent attraction = shadowOf(app()).getNextStartedActivity();
        assertEquals(Global_Attraction_Detail.class.getName(), attraction.getComponent().getClassName());
    }

    @Test
    public void placesWithinTheRadiusTheirCardTripIdeasAndAnotherPlace() throws Exception {
        MainActivity main = FeedSteps.startToTab(2);
        Near_Map near = FeedSteps.page(main, 2);
        GoogleMap map = ((SupportMapFragment) near.getChildFragmentManager().findFragmentById(R.id.map_container)).getMap();

        // Within 1 km: the museum, the National Mosque and the city's pass.
        // (Places that other tests added to the server may stand near too: what counts is that
        // the three are shown and nothing beyond the radius.)
        waitFor(() -> map.getMarkers().size() >= 3 && map.getMarkers().stream().allMatch(m -> kmFromHere(m) <= 1.05), 20000);
        // Within 5 km: the restaurants, their dishes, the towers and the other mosque too.
        ((Spinner) near.getView().findViewById(R.id.radius_spinner)).setSelection(2);
        waitFor(() -> map.getMarkers().size() > 6, 20000);
        int all = map.getMarkers().size();
        waitFor(() -> {
            near.getView().findViewById(R.id.txtmosqmarker).performClick();
            return map.getMarkers().size() < all && map.getMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 3.1418) < 0.0005);
        }, 10000);

        // A marker's card, and its detail screen.
        map.performMarkerClick(markerAt(map, 3.1418));
        assertEquals("National Mosque of Malaysia", ((TextView) near.getView().findViewById(R.id.hp_attraction_title)).getText().toString());
        assertTrue(((TextView) near.getView().findViewById(R.id.txtmapitemdistance)).getText().toString().endsWith(" m"));
        near.getView().findViewById(R.id.detaillayout).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Feed_Mosque_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("referenceid"));

        // Trip ideas for the country: its tour packages, blogs and passes.
        near.getView().findViewById(R.id.txttripidea).performClick();
        Activity ideas = AppDriver.next(5000);
        assertTrue(ideas instanceof TAB_Trip_Idea);
        List<String> trips = listTexts((ListView) ideas.findViewById(R.id.list));
        assertTrue(trips.toString(), trips.contains("Kuala Lumpur Family Fun") && trips.contains("Kuala Lumpur Dining Pass"));

        // Another place: Istanbul, picked by name; the map then shows what is near it.
        near.getView().findViewById(R.id.txtFHLocFormatednearby).performClick();
        Activity change = AppDriver.next(5000);
        ((EditText) change.findViewById(R.id.autoCompleteTextView1)).setText("Istanbul");
        change.findViewById(R.id.title_text).performClick();
        ListView places = (ListView) change.findViewById(R.id.list);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0, 20000);
        places.getAdapter().getView(0, null, places).findViewById(R.id.txtSettingListTitle).performClick();
        assertTrue(change.isFinishing());
        // Back on the map: the home screen comes to the front again, as Android brings it back.
        android.app.Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnRestart(main);
        in.callActivityOnStart(main);
        in.callActivityOnResume(main);
        java.lang.reflect.Method postResume = android.app.Activity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(main);
        waitFor(() -> map.getMarkers().stream().anyMatch(m -> m.getPosition().latitude > 40), 20000);
    }

    @Test
    public void withoutAKnownFixTheTabAsksToCheckTheGps() {
        MainActivity main = StartTest.startToHome();
        // The device has no fix yet, as just after location was switched on.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        waitFor(() -> app().getString(R.string.check_ur_google_gps_setting).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
