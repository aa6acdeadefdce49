/*
 * Covers asking for a quote on a package sold on request. On that package the detail's buy button
 * reads "Request now" and leads to the booking form, where a start date is picked; that form's
 * submit opens the on-request details form. The booking form's controller goes back through a
 * one-element array, so a test can later hand it the request form's result. One test picks a
 * country from the server's list and follows the result flag back through both screens. The other
 * submits without a country and expects the validation toast.
 */
package com.telnevik.app.tours;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;
import com.telnevik.app.ui.tourpakages.On_Request_Detail;
import com.telnevik.app.ui.tourpakages.Select_Country_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for a quote on a package sold on request. */
@RunWith(RobolectricTestRunner.class)
public class OnRequestTest {

    /**
     * Casts the view with that id to EditText and sets its text; a wrong widget id throws
     * ClassCastException.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Detail of the on-request package, "Request now", a date, then the form's submit. */
    private static ActivityController<Activity> openRequestForm(ActivityController<Activity>[] bookForm) throws Exception {
        Tours.signIn();
        New_TourPak_Details detail = Tours.openDetail(Tours.openListing(), "Dubai Tailor-made");
        assertEquals(detail.getString(R.string.requestnow), ((TextView) detail.findViewById(R.id.btnbuynowpackage)).getText().toString());
        detail.findViewById(R.id.btnbuynowpackage).performClick();
        // The buy button starts the booking form for a result. Its intent is replayed through a
        // controller, so the test owns that activity's lifecycle.
        ActivityController<Activity> form = AppDriver.controller(shadowOf(detail).getNextStartedActivityForResult().intent);
        // Stored in the caller's array, because this method returns a different controller: the
        // request form's.
        bookForm[0] = form;
        // The booking form's date button is polled for up to 5000 ms before it is clicked.
        waitFor(() -> form.get().findViewById(R.id.btntourstartdate) != null, 5000);
        form.get().findViewById(R.id.btntourstartdate).performClick();
        Tours.pickDate(45);
        // Submit is pressed only once the total ends in USD, which shows the price for the picked
        // date is in.
        waitFor(() -> ((TextView) form.get().findViewById(R.id.txttotal)).getText().toString().endsWith("USD"), 10000);
        // btndownload is the submit button on both the booking form and the request form.
        form.get().findViewById(R.id.btndownload).performClick();
        Intent toRequest = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        assertEquals(On_Request_Detail.class.getName(), toRequest.getComponent().getClassName());
        // The request form is created through a new controller from the checked intent, so the
        // test controls its lifecycle as well.
        return AppDriver.controller(toRequest);
    }

    @Test
    public void quoteRequestWithACountryIsSentAndTheBookingScreensClose() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Activity>[] book = new ActivityController[1];
        ActivityController<Activity> request = openRequestForm(book);
        Activity a = request.get();
        fill(a, R.id.edt_firstname, "Aisha");
        fill(a, R.id.edt_lastname, "Rahman");
        fill(a, R.id.edt_email_id, "aisha@example.com");
        fill(a, R.id.edt_contactno, "+60123456789");

        // The country comes from the server's list.
        a.findViewById(R.id.edt_selectcountry).performClick();
        // Tapping the country field starts the picker for a result. The pending intent is taken
        // off the queue so it can be started here and answered later.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Activity countries = AppDriver.start(pick.intent);
        assertTrue(countries instanceof Select_Country_Activity);
        RecyclerView list = (RecyclerView) countries.findViewById(R.id.select_country);
        // The rows come from the server, so the Malaysia row is polled for up to 10000 ms.
        waitFor(() -> Tours.row(list, "Malaysia") != null, 10000);
        Tours.row(list, "Malaysia").performClick();
        // Choosing a row finishes the picker at once.
        assertTrue(countries.isFinishing());
        // The picker's result intent is passed to the form by hand, matched to the intent that
        // started the picker.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("Malaysia", ((TextView) a.findViewById(R.id.edt_selectcountry)).getText().toString());

        a.findViewById(R.id.btndownload).performClick();
        // The thank-you text names the traveller from the first-name and last-name fields.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("Thank you Aisha Rahman, we will send you a quote within 48 hours."), 10000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Ok answers flag 5, which closes the booking form as well.
        waitFor(a::isFinishing, 5000);
        // The flag is read with 0 as its default, so a missing extra fails the check.
        assertEquals(5, shadowOf(a).getResultIntent().getIntExtra("flag", 0));
        Activity form = book[0].get();
        // The request form's result goes by hand to the booking form in turn, and that form
        // finishes on flag 5.
        shadowOf(form).receiveResult(new Intent(form, On_Request_Detail.class), Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertTrue(form.isFinishing());
    }

    @Test
    public void quoteRequestNeedsACountry() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Activity>[] book = new ActivityController[1];
        Activity a = openRequestForm(book).get();
        fill(a, R.id.edt_firstname, "Aisha");
        fill(a, R.id.edt_lastname, "Rahman");
        fill(a, R.id.edt_email_id, "aisha@example.com");
        fill(a, R.id.edt_contactno, "+60123456789");
        a.findViewById(R.id.btndownload).performClick();
        // Every other field is filled, so the missing country is the one validation reports.
        assertEquals("Country name should not be blank!", ShadowToast.getTextOfLatestToast());
    }
}
