package com.telnevik.app.prayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.prayertimes.AndroidGPSTrackingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The qibla from Kuala Lumpur: the bearing on the compass and the line to the Kaaba on the map. */
@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    @Rule
    public final Device device = new Device();

    /** The angle (0 to 360) that a needle's rotation holds it at. */
    private static float degrees(Animation rotation) throws Exception {
        Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
        to.setAccessible(true);
        return ((to.getFloat(rotation) % 360) + 360) % 360;
    }

    /** The phone has a compass: the sensor whose readings the test then sends. */
    private static Sensor compass(Activity main) {
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).addSensor(compass);
        return compass;
    }

    /** The compass reads the heading (degrees from north) that the phone faces. */
    private static void face(Sensor compass, float heading) {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[]{heading, 0f, 0f}).build());
    }

    @Test
    public void bearingToTheKaabaOnCompassAndMap() throws Exception {
        MainActivity main = PrayerSteps.home();
        Sensor compass = compass(main);
        main.findViewById(R.id.qibla_layout).performClick();
        Activity a = AppDriver.next(5000);
        assertTrue(a instanceof AndroidGPSTrackingActivity);

        // The great-circle bearing from Kuala Lumpur to the Kaaba is 292.5 degrees.
        assertEquals("QIBLA: 292\u00b0 N", ((TextView) a.findViewById(R.id.tvHeading)).getText().toString());

        // The phone faces east (90 degrees): the qibla needle turns to 292.5 - 90 on the dial.
        face(compass, 90f);
        assertEquals(202.5, degrees(a.findViewById(R.id.imageViewWhite).getAnimation()), 0.5);
        assertEquals(270, degrees(a.findViewById(R.id.imageViewCompassRed).getAnimation()), 0.01);

        // The map tab: the Kaaba, the user turned towards it, and the line between them.
        a.findViewById(R.id.txtFHFavHP).performClick();
        SupportMapFragment fragment = (SupportMapFragment) ((AppCompatActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.map_container);
        waitFor(() -> fragment.getMap() != null && fragment.getMap().getPolylines().size() > 0, 5000);
        GoogleMap map = fragment.getMap();
        List<Marker> markers = map.getMarkers();
        Marker kaaba = markers.get(0);
        Marker user = markers.get(1);
        assertEquals(21.423, kaaba.getPosition().latitude, 0.001);
        assertEquals(39.826, kaaba.getPosition().longitude, 0.001);
        assertEquals(3.139, user.getPosition().latitude, 0.001);
        assertEquals(101.687, user.getPosition().longitude, 0.001);
        assertEquals(292.5, user.getRotation(), 0.5);
        assertFalse(map.getPolylines().get(0).getPoints().isEmpty());
        assertEquals(3.139, map.getPolylines().get(0).getPoints().get(1).latitude, 0.001);
    }

    @Test
    public void compassTurnsAgainWhenNearIsPickedAfterLatestAndAPause() throws Exception {
        MainActivity main = PrayerSteps.home();
        Sensor compass = compass(main);
        main.findViewById(R.id.qibla_layout).performClick();
        ActivityController<Activity> qibla = AppDriver.nextController(5000);
        Activity a = qibla.get();

        // Latest, away from the app and back, then Near: the compass follows the phone again.
        a.findViewById(R.id.txtFHLatestTabHP).performClick();
        qibla.pause().resume();
        a.findViewById(R.id.txtFHNearByTabHP).performClick();
        face(compass, 90f);
        assertEquals(270, degrees(a.findViewById(R.id.imageViewCompassRed).getAnimation()), 0.01);
    }
}
