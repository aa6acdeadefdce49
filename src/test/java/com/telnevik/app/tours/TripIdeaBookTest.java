/*
 * Each test here drives the package detail screen started with package_id "1" against the server
 * replacement, waiting until it shows the package's name before acting. The booking tests sign a
 * traveller in first, tap "Book now" on the detail screen and build the booking form from the
 * Intent that tap recorded. They then pick a start date 25 days ahead and compare totals worked
 * out by the server. The last test pauses and resumes the detail screen while its first request is
 * held, and checks that the screen still fills.
 */
package com.telnevik.app.tours;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.tourpakages.Booking_Summary;
import com.telnevik.app.ui.tourpakages.TourPackagesDetails_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking from the older package screen that trip ideas open: it passes on_request along. */
@RunWith(RobolectricTestRunner.class)
public class TripIdeaBookTest {

    /** As a trip idea's package row opens it, "Book now" opens the booking form. */
    private static ActivityController<Activity> openBookingForm() throws Exception {
        // The booking form needs a signed-in traveller, so this stores a fresh session in the
        // preferences and in MainActivity.sessionId before the detail screen starts; it also
        // starts the backend.
        Tours.signIn();
        Activity detail = AppDriver.start(new Intent(app(), TourPackagesDetails_activity.class).putExtra("package_id", "1"));
        waitFor(() -> texts(detail).contains("Istanbul Heritage Escape"), 10000);
        assertTrue(texts(detail).contains("Istanbul"));
        detail.findViewById(R.id.btnbuynowpackage).performClick();
        // Robolectric only records the Intent that was started for result and launches nothing, so
        // the form is built from that Intent through a controller.
        return AppDriver.controller(shadowOf(detail).getNextStartedActivityForResult().intent);
    }

    /**
     * The text is read as shown, currency suffix included, so comparisons must use the full "0.00
     * USD" form.
     */
    private static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.txttotal)).getText().toString();
    }

    @Test
    public void packageOfATripIdeaIsBookedUpToTheTravellerDetails() throws Exception {
        ActivityController<Activity> form = openBookingForm();
        Activity a = form.get();
        waitFor(() -> a.findViewById(R.id.btntourstartdate) != null, 5000);
        a.findViewById(R.id.btntourstartdate).performClick();
        // The date picker is taken as the latest dialog, which is the one the tap above just
        // opened.
        Tours.pickDate(25);
        // Waiting for this total shows the server has priced the picked date; only then does the
        // next step have a price to carry.
        waitFor(() -> ((TextView) a.findViewById(R.id.txttotal)).getText().toString().equals("1380.00 USD"), 10000);

        a.findViewById(R.id.btndownload).performClick();
        // The assertion only checks which screen the tap would open for result; Booking_Summary
        // itself is never started.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Booking_Summary.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPromoCodeShowsTheServersTotalWithTheChildrenInIt() throws Exception {
        ActivityController<Activity> form = openBookingForm();
        Activity a = form.get();
        a.findViewById(R.id.btntourstartdate).performClick();
        Tours.pickDate(25);
        // A child of 4 pays half: 2 x 690 + 345, then 10% off.
        BookTest.giveChildrenAges(form, 4);
        waitFor(() -> total(a).equals("1725.00 USD"), 10000);
        ((EditText) a.findViewById(R.id.edt_promo)).setText("WELCOME10");
        a.findViewById(R.id.txtapply).performClick();
        // The discount is 10% of 1725.00, which is 172.50.
        waitFor(() -> "172.50 USD".equals(((TextView) a.findViewById(R.id.discount)).getText().toString()), 10000);
        // The total then drops to 1725.00 - 172.50 = 1552.50.
        assertEquals("1552.50 USD", total(a));
    }

    @Test
    public void aPauseWhileThePackageLoadsLoadsItAgainOnResume() throws Exception {
        AppDriver.startBackend();
        HeldRequest held = new HeldRequest();
        ActivityController<Activity> detail =
                AppDriver.controller(new Intent(app(), TourPackagesDetails_activity.class).putExtra("package_id", "1"));
        // The order matters: the request has reached the server before the pause, and it is closed
        // while the screen is paused, so only a new load on resume can fill the screen.
        held.arrived();
        // The traveller switches away while the package loads; the request is dropped meanwhile.
        detail.pause();
        held.close();
        detail.resume();
        waitFor(() -> texts(detail.get()).contains("Istanbul Heritage Escape"), 20000);
        // The latest dialog the screen opened must no longer show once the package has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
