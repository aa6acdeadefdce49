/*
 * Drives the add-mosque form, opened from the mosques-in-reach screen, under Robolectric. The
 * first test saves a named mosque at the place the form shows, then expects it at the top of the
 * nearby list. The second expects an empty name to be refused, and the third expects a typed name
 * to survive recreation. Each test starts at home and signs in a fresh account. The form helper
 * returns the activity controller so a test can drive the screen's lifecycle.
 */
package com.telnevik.app.prayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.prayertimes.AddMosqueFragment;
import com.telnevik.app.ui.fragments.prayertimes.AddMosque_Activity;
import com.telnevik.app.ui.fragments.prayertimes.FindNearMosq;
import com.telnevik.app.ui.fragments.prayertimes.PrayerTimesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Adding a mosque at the user's place; the nearby list then finds it first. */
@RunWith(RobolectricTestRunner.class)
public class AddMosqueTest {

    /**
     * Keeps the clock on the Kuala Lumpur zone during the test. Afterwards it restores the host
     * zone and clears the static session id, so the account signed in here does not carry into the
     * next test.
     */
    @Rule
    public final Device device = new Device();

    /** The add form as the prayer times screen's mosques in reach open it: the place shown and its name. */
    private static ActivityController<Activity> form(MainActivity main) {
        PrayerTimesFragment reach = PrayerSteps.inReach(PrayerSteps.prayerTimes(main));
        reach.getView().findViewById(R.id.btnAddMosquePT).performClick();
        // Takes the controller of the activity the button started, not just the activity, so the
        // recreate test can rebuild it. The form must open within 5000 ms.
        ActivityController<Activity> form = AppDriver.nextController(5000);
        // Waits until the container holds a resumed AddMosqueFragment with a view, so the fields
        // read below exist.
        PrayerSteps.shown((AddMosque_Activity) form.get(), AddMosqueFragment.class);
        return form;
    }

    @Test
    public void anAddedMosqueIsFoundNearby() throws Exception {
        MainActivity main = PrayerSteps.home();
        PrayerSteps.signIn();
        AddMosque_Activity a = (AddMosque_Activity) form(main).get();
        // The place's name comes from the server replacement's reverse geocoding.
        assertEquals("Kuala Lumpur, Malaysia",
                ((TextView) a.findViewById(R.id.txtMosqueAddress)).getText().toString());
        ((EditText) a.findViewById(R.id.edtMosqueName)).setText("Masjid Jamek Test Corner");
        // The title bar's side button submits the form. With a name set, the form finishes after
        // saving, and the next line waits up to 10000 ms for that.
        a.findViewById(R.id.title_side).performClick();
        waitFor(a::isFinishing, 10000);

        // A new prayer times screen is opened from home, so the nearby list loads again after the
        // save.
        PrayerTimesActivity times = PrayerSteps.prayerTimes(main);
        times.findViewById(R.id.lay_findmosque).performClick();
        FindNearMosq f = PrayerSteps.shown(times, FindNearMosq.class);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.list_recycler);
        // Child count covers only laid-out rows, so this waits until the list has an adapter and
        // at least one drawn row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000);
        assertEquals("Masjid Jamek Test Corner",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_mosque_name)).getText().toString());
        assertEquals("Kuala Lumpur, Malaysia",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_mosque_address)).getText().toString());
    }

    @Test
    public void aMosqueNeedsAName() throws Exception {
        MainActivity main = PrayerSteps.home();
        PrayerSteps.signIn();
        AddMosque_Activity a = (AddMosque_Activity) form(main).get();
        a.findViewById(R.id.title_side).performClick();
        assertEquals("Mosque Name is Empty!", ShadowToast.getTextOfLatestToast());
        // The refused form stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void theFormKeepsItsNameWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = PrayerSteps.home();
        PrayerSteps.signIn();
        ActivityController<Activity> form = form(main);
        ((EditText) form.get().findViewById(R.id.edtMosqueName)).setText("Masjid Jamek Test Corner");

        // The phone is turned: the screen is built again from its saved state.
        form.recreate();
        // Recreation builds a new fragment, so the helper waits for it again before the field is
        // read.
        PrayerSteps.shown((AddMosque_Activity) form.get(), AddMosqueFragment.class);
        assertEquals("Masjid Jamek Test Corner",
                ((EditText) form.get().findViewById(R.id.edtMosqueName)).getText().toString());
    }
}
