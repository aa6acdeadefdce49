/*
 * Checks that home and hotel points picked on the mosques-in-reach map are saved to the shared
 * prefs and to the server, and that leaving the place search without a pick puts the marker at the
 * device. The pick helper opens the map, drags its marker to a point and confirms. assertCircle
 * reads the fragment's private prayer list by reflection and works out which circle colour should
 * show from the drive minutes. The first test must pick home before switching to traveller,
 * because the same row then sets the hotel; both points are read back from the server's user
 * record at the end.
 */
package com.telnevik.app.prayer;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.prayertimes.PrayerTimesFragment;
import com.telnevik.app.ui.fragments.prayertimes.SelectMappFrag;
import com.telnevik.app.model.createprayer.CreatePrayerModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The resident's home and the traveller's hotel, chosen on the map, stored on the server and in the prefs. */
@RunWith(RobolectricTestRunner.class)
public class HomeLocationTest {

    @Rule
    public final Device device = new Device();

    /** The mosques in reach' home/hotel row opens the map; the user drags its marker to the point and taps Done. */
    private static void pick(PrayerTimesActivity a, PrayerTimesFragment reach, double lat, double lon) {
        reach.getView().findViewById(R.id.rlHomeHotelLoc).performClick();
        SelectMappFrag map = PrayerSteps.shown(a, SelectMappFrag.class);
        SupportMapFragment mf = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map_container);
        // Waits up to 5000 ms for the map and its first marker, which the checks below read.
        waitFor(() -> mf.getMap() != null && !mf.getMap().getMarkers().isEmpty(), 5000);
        GoogleMap gm = mf.getMap();
        // The marker starts at the place shown, as none is saved yet.
        assertEquals(3.1390, gm.getMarkers().get(0).getPosition().latitude, 1e-6);
        // After the drag, the screen names the new point. Both test points are in Kuala Lumpur, so
        // the label is awaited to contain that place.
        gm.performMarkerDrag(gm.getMarkers().get(0), new LatLng(lat, lon));
        TextView place = (TextView) a.findViewById(R.id.txtLocFormatedPT);
        waitFor(() -> place.getText().toString().contains("Kuala Lumpur, Malaysia"), 5000);
        // Done returns to the reach fragment, and the helper waits for it to resume.
        a.findViewById(R.id.title_side).performClick();
        PrayerSteps.shown(a, PrayerTimesFragment.class);
    }

    /**
     * Once the row shows the drive to home or hotel, its circle tells whether the prayer it
     * targets (the next one; for the hotel, the one after when Dhuhr or Maghrib is current) is
     * farther off than the drive's minutes: green, or green while the label says "starts in";
     * red otherwise. The rule is judged between the moments before and after the answer came.
     */
    private static void assertCircle(PrayerTimesFragment reach, boolean hotel) throws Exception {
        View v = reach.getView();
        TextView drive = (TextView) v.findViewById(R.id.txtHomeHotelLoc);
        View circle = v.findViewById(R.id.circle_home);
        // The clock is read before and after the wait because the drive answer arrives at some
        // moment in between, and the colour was decided at that moment.
        long before = System.currentTimeMillis();
        waitFor(() -> drive.getText().length() > 0 && circle.getBackground() != null, 10000);
        long after = System.currentTimeMillis();
        Field f = PrayerTimesFragment.class.getDeclaredField("createPrayerModels");
        f.setAccessible(true);
        // Entry 0 is treated as the current prayer and entry 1 as the next one.
        List<CreatePrayerModel> prayers = (List<CreatePrayerModel>) f.get(reach);
        // Example: for the hotel with Dhuhr as entry 0, entry 2 is compared. For home, or for the
        // hotel when entry 0 is another prayer, entry 1 is compared.
        int row = hotel && prayers.get(0).getName().matches("Dhuhr|Maghrib") ? 2 : 1;
        long prayer = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).parse(prayers.get(row).getTime()).getTime();
        // The drive minutes are the digits after the first slash of the drive label. Example: a
        // second part reading " 12 min" gives 12 minutes, which is 720000 ms.
        long minutes = TimeUnit.MINUTES.toMillis(Long.parseLong(drive.getText().toString().split("/")[1].replaceAll("\\D+", "")));
        boolean startsIn = ((TextView) v.findViewById(R.id.txtCountText)).getText().toString().contains("starts in");
        int shown = shadowOf(circle.getBackground()).getCreatedFromResId();
        for (long now : new long[]{before, after}) {
            // || binds tighter than ?:, so green is expected when the prayer is farther off than
            // the drive or the label says "starts in"; otherwise red is expected. Example: prayer
            // 30 minutes ahead and a 12-minute drive gives green.
            if (shown == (prayer - now > minutes || startsIn ? R.drawable.circle_green : R.drawable.circle_red)) {
                return;
            }
        }
        // Reached only if neither moment yields the drawable that is shown. The message gives the
        // drawable id, the prayer time and the drive text.
        throw new AssertionError("circle " + shown + " for " + prayers.get(row).getTime() + " and " + drive.getText());
    }

    @Test
    public void homeAndHotelAreStoredOnTheServerAndInThePrefs() throws Exception {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        String session = PrayerSteps.signIn();
        PrayerTimesFragment reach = PrayerSteps.inReach(a);

        pick(a, reach, 3.1466, 101.7108);
        // Home is stored under the _0 keys, with its place name under add_userP.
        assertEquals("3.1466", app().getSharedPreferences("MyPrefsFile", 0).getString("lat_0", ""));
        assertEquals("101.7108", app().getSharedPreferences("MyPrefsFile", 0).getString("lon_0", ""));
        assertEquals("Kuala Lumpur, Malaysia", app().getSharedPreferences("MyPrefsFile", 0).getString("add_userP", ""));
        assertCircle(reach, false);

        // As a traveller, the same row sets the hotel.
        reach.getView().findViewById(R.id.btnTraveller).performClick();
        // After the traveller button, the same pick stores the hotel under the _1 keys.
        pick(a, reach, 3.1579, 101.7116);
        assertEquals("3.1579", app().getSharedPreferences("MyPrefsFile", 0).getString("lat_1", ""));
        assertCircle(reach, true);

        // The server's user record is read back as another client would read it, using the session
        // of the account registered above.
        JSONObject user = new JSONObject(PrayerSteps.post("api/getuserdetail", "appID=1&sessionid=" + session));
        assertEquals("3.1466", user.getJSONObject("homeLocation").getString("latitude"));
        assertEquals("101.7108", user.getJSONObject("homeLocation").getString("longitude"));
        assertEquals("3.1579", user.getJSONObject("hotelLocation").getString("latitude"));
        assertEquals("101.7116", user.getJSONObject("hotelLocation").getString("longitude"));
    }

    @Test
    public void leavingThePlaceSearchWithoutAPickPutsTheMarkerAtTheDevice() throws Exception {
        PrayerTimesActivity a = PrayerSteps.prayerTimes(PrayerSteps.home());
        PrayerSteps.signIn();
        PrayerTimesFragment reach = PrayerSteps.inReach(a);
        reach.getView().findViewById(R.id.rlHomeHotelLoc).performClick();
        // The formatted-place strip on the map opens the place search in the same container.
        PrayerSteps.shown(a, SelectMappFrag.class).getView().findViewById(R.id.llFormatedLocPT).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product)
                instanceof SearchLoationFrag, 5000);
        // Back leaves the search without picking a place.
        a.onBackPressed();

        SelectMappFrag map = PrayerSteps.shown(a, SelectMappFrag.class);
        SupportMapFragment mf = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map_container);
        waitFor(() -> mf.getMap() != null && !mf.getMap().getMarkers().isEmpty(), 5000);
        // With no place picked and none saved, the marker falls back to the device's latitude,
        // 3.1390.
        assertEquals(3.1390, mf.getMap().getMarkers().get(0).getPosition().latitude, 1e-6);
    }
}
