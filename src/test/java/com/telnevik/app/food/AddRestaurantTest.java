/*
 * Robolectric tests drive the add-restaurant screen against the backend started in setUp: a photo
 * from the camera, a name and review, and a place chosen on the map screen, then a check that the
 * server's nearby search lists the new restaurant. The pickOnMap helper runs the map screen on its
 * own while the add screen is paused and stopped, and the caller restarts the add screen
 * afterwards so it reads the chosen place. The second test leaves mid-send and fails if RxJava
 * reports any error.
 */
package com.telnevik.app.food;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.AddRestro_Activity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.ui.fragments.prayertimes.SelectMapFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a restaurant: photo, name, review, and its place picked on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddRestaurantTest {

    @Before
    public void setUp() {
        AppDriver.startBackend();
        // sessionId is a static field, so it survives between tests in the same run; clearing it
        // keeps one test's login out of the next.
        MainActivity.sessionId = "";
    }

    /** The user drags the map's marker to the point and taps Done. */
    static void pickOnMap(Intent mapIntent, double lat, double lon) {
        Select_Map_Activity map = (Select_Map_Activity) AppDriver.start(mapIntent);
        SelectMapFragment picker = FoodSteps.waitShown(map, SelectMapFragment.class);
        // A one-element array lets the callback lambda hand the map back, because a lambda may
        // only capture effectively final locals.
        GoogleMap[] google = new GoogleMap[1];
        ((SupportMapFragment) picker.getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> google[0] = m);
        // Waits both for the map callback and for the picker's marker; dragging earlier would
        // index an empty marker list.
        waitFor(() -> google[0] != null && !google[0].getMarkers().isEmpty(), 10000);
        google[0].performMarkerDrag(google[0].getMarkers().get(0), new LatLng(lat, lon));
        // The picker names the point through the server replacement's reverse geocoding.
        TextView place = (TextView) picker.getView().findViewById(R.id.txtLocFormatedPT);
        // The dragged point, 3.1480 and 101.7100, lies in Kuala Lumpur, so the picker's label must
        // name that city before Done is tapped.
        waitFor(() -> place.getText().toString().contains("Location: Kuala Lumpur, Malaysia"), 10000);
        picker.getView().findViewById(R.id.title_side).performClick();
        // Tapping Done must finish the map screen so that its result goes back to whichever screen
        // opened it.
        assertTrue(map.isFinishing());
    }

    @Test
    public void aRestaurantWithPhotoAndPlaceIsAddedNearThatPlace() throws Exception {
        FoodSteps.logIn(FoodSteps.unique("addr"));
        RestroSpotterActivity list = RestaurantTest.restaurantsFromHome();
        FoodSteps.waitRows(RestaurantTest.list(list));
        FoodSteps.cameraReady();

        list.findViewById(R.id.addrestro).performClick();
        // Under Robolectric the click only records the intent; the test then builds the add screen
        // itself from that intent.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(AddRestro_Activity.class.getName(), open.getComponent().getClassName());
        ActivityController<AddRestro_Activity> controller = Robolectric.buildActivity(AddRestro_Activity.class, open).setup();
        AddRestro_Activity add = controller.get();

        // Done before anything is given names what is missing first.
        add.findViewById(R.id.title_side).performClick();
        // With nothing entered, Done reports the missing image first, before any name or address
        // check.
        assertEquals("Select restaurant image!", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.imgbtnEditCover).performClick();
        // Item 0 of the chooser opens the camera, and takePhoto then supplies the picture prepared
        // by cameraReady.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FoodSteps.takePhoto(add);
        String name = FoodSteps.unique("Kopitiam ");
        ((EditText) add.findViewById(R.id.edtname)).setText(name);
        ((EditText) add.findViewById(R.id.edtReview)).setText("Good teh tarik");

        add.findViewById(R.id.txtAddress).performClick();
        Intent mapIntent = shadowOf(app()).getNextStartedActivity();
        // The add screen is paused and stopped while the map screen is in front, and restarted and
        // resumed after the pick, as in a real switch between the two screens.
        controller.pause().stop();
        pickOnMap(mapIntent, 3.1480, 101.7100);
        controller.restart().resume();
        TextView address = (TextView) add.findViewById(R.id.txtAddress);
        waitFor(() -> "Kuala Lumpur, Malaysia".equals(address.getText().toString()), 10000);

        add.findViewById(R.id.title_side).performClick();
        waitFor(add::isFinishing, 20000);
        assertEquals(app().getString(R.string.restaurant_add_message), ShadowToast.getTextOfLatestToast());

        // The restaurant, with its photo, is now among those near the picked point.
        String near = FoodSteps.post("foodspotterapi/nearbyrestaurant", "lat", "3.1480", "long", "101.7100").toString();
        // A reply containing both the name and "uploads" shows that the restaurant and its
        // uploaded photo were both stored.
        assertTrue(near, near.contains(name) && near.contains("uploads"));
    }

    @Test
    public void leavingWhileTheRestaurantIsSentDoesNotCrash() throws Exception {
        FoodSteps.logIn(FoodSteps.unique("addl"));
        FoodSteps.cameraReady();
        // Passing lat and lon in the intent skips the map step; the screen fills txtAddress
        // itself, which the next line waits for.
        Intent open = new Intent(app(), AddRestro_Activity.class).putExtra("lat", FoodSteps.KL_LAT).putExtra("lon", FoodSteps.KL_LON);
        ActivityController<AddRestro_Activity> controller = Robolectric.buildActivity(AddRestro_Activity.class, open).setup();
        AddRestro_Activity add = controller.get();
        waitFor(() -> ((TextView) add.findViewById(R.id.txtAddress)).getText().length() > 0, 10000);
        add.findViewById(R.id.imgbtnEditCover).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FoodSteps.takePhoto(add);
        String name = FoodSteps.unique("Warung ");
        ((EditText) add.findViewById(R.id.edtname)).setText(name);
        ((EditText) add.findViewById(R.id.edtReview)).setText("Good soup");
        List<Throwable> crashes = new ArrayList<>();
        // Collecting errors that RxJava cannot deliver turns a late failure into an assertion
        // instead of an uncaught crash; the finally block restores the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            add.findViewById(R.id.title_side).performClick();
            // The server has the restaurant and answers; the user has left before the answer is shown.
            long end = System.currentTimeMillis() + 10000;
            // Polls the nearby search every 50 ms, for up to 10 s, until the server lists the
            // restaurant.
            while (!FoodSteps.post("foodspotterapi/nearbyrestaurant", "lat", FoodSteps.KL_LAT, "long", FoodSteps.KL_LON).toString().contains(name)) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
            Thread.sleep(500);
            controller.pause().stop().destroy();
            // Idling the main looper runs any work still queued after destroy, where a late reply
            // would be handled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
