/*
 * Covers the enquiry form for a tour package. One test reaches the form from the detail screen's
 * enquire button, fills every field and submits it. The other starts the form directly with a
 * package id and submits it again and again to see which field validation reports next. Submitting
 * is a click on title_side, and each outcome is read from the latest toast.
 */
package com.telnevik.app.tours;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.tourpakages.Enquery_Activity;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Enquiring about a package from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class EnquireTest {

    /**
     * Casts the view with that id to EditText and sets its text; the cast throws if the id names
     * another kind of widget.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void enquiryIsSentAndTheFormCloses() {
        New_TourPak_Details detail = Tours.openDetail(Tours.openListing(), "Umrah Essentials");
        detail.findViewById(R.id.enquireNowBtn).performClick();
        Activity form = AppDriver.next(5000);
        assertTrue(form instanceof Enquery_Activity);
        fill(form, R.id.edtFirstName, "Aisha");
        fill(form, R.id.edtLastName, "Rahman");
        fill(form, R.id.edtEmail, "aisha@example.com");
        fill(form, R.id.edtCity, "Kuala Lumpur");
        fill(form, R.id.edtEnquiryDetail, "Is there a departure in Ramadan?");
        form.findViewById(R.id.title_side).performClick();

        // Sending finishes the form some time after the click, so isFinishing is polled for up to
        // 10000 ms before the toast is checked.
        waitFor(form::isFinishing, 10000);
        assertEquals(form.getString(R.string.your_message_hes_been_sent_to_admin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enquiryFormAsksForEachFieldAndAValidEmail() {
        // The form is opened without going through the listing, so the backend is started here and
        // the package id is passed as an extra.
        AppDriver.startBackend();
        Activity form = AppDriver.start(new Intent(app(), Enquery_Activity.class).putExtra("package_id", "2"));
        // Validation reports one field at a time, in order: first name, a well-formed email, then
        // city. For example, "aisha@" fails the email check even though both names are already
        // filled.
        form.findViewById(R.id.title_side).performClick();
        assertEquals(form.getString(R.string.please_enter_first_name), ShadowToast.getTextOfLatestToast());
        fill(form, R.id.edtFirstName, "Aisha");
        fill(form, R.id.edtLastName, "Rahman");
        fill(form, R.id.edtEmail, "aisha@");
        form.findViewById(R.id.title_side).performClick();
        assertEquals(form.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
        fill(form, R.id.edtEmail, "aisha@example.com");
        form.findViewById(R.id.title_side).performClick();
        assertEquals(form.getString(R.string.please_enter_city_of_residence), ShadowToast.getTextOfLatestToast());
        // No validation failure closes the form.
        assertFalse(form.isFinishing());
    }
}
