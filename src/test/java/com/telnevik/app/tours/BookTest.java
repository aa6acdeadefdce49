/*
 * Walks the tour-package booking flow from a signed-in user's package detail through the booking
 * form, the child-age screen, traveller details and the confirmation, checking prices the backend
 * computes. openBookingForm returns an ActivityController so giveChildrenAges can pause and resume
 * the form while the age screen is in front and then hand its result back with receiveResult, as
 * the platform would. Screens started for a result are taken from the shadow's started intents and
 * launched by AppDriver, and totals are polled with waitFor because each change of date, children
 * or promo code triggers a server call.
 */
package com.telnevik.app.tours;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.tourpakages.Booking_Summary;
import com.telnevik.app.ui.tourpakages.Fill_Child_Age_Activity;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;
import com.telnevik.app.ui.tourpakages.Tour_Package_Confirmation_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a package: persons, child ages, date, the server's price, promo codes, traveller details. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    /**
     * Reads a TextView's text; the cast fails if the id is some other kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the detail of the Istanbul package, premium chosen, "Book now" opens the booking form. */
    private static ActivityController<Activity> openBookingForm() throws Exception {
        // Detail, price button, the premium radio and then book now, in that order; booking before
        // a package option is chosen is not what this form is set up for.
        Tours.signIn();
        New_TourPak_Details detail = Tours.openDetail(Tours.openListing(), "Istanbul Heritage Escape");
        detail.findViewById(R.id.btnPrice).performClick();
        detail.findViewById(R.id.radio2).performClick();
        detail.findViewById(R.id.btnbuynowpackage).performClick();
        // Book now uses startActivityForResult, so the form's intent is taken from the shadow and
        // launched separately.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        ActivityController<Activity> form = AppDriver.controller(started.intent);
        // The form is ready once its date button can be found.
        waitFor(() -> form.get().findViewById(R.id.btntourstartdate) != null, 5000);
        return form;
    }

    /** Two children: the age screen opens, the user picks (and re-picks) their ages. */
    static void giveChildrenAges(ActivityController<Activity> form, int... ages) {
        // The spinner index is the number of children, so two ages select index 2, which must
        // start the age screen for a result.
        Activity a = form.get();
        ((Spinner) a.findViewById(R.id.spinchildno)).setSelection(ages.length);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Fill_Child_Age_Activity.class.getName(), request.intent.getComponent().getClassName());
        // Paused as it would be while another activity covers it, and resumed only after the
        // result is delivered.
        form.pause();
        Activity ageScreen = AppDriver.start(request.intent);
        ViewGroup rows = (ViewGroup) ageScreen.findViewById(R.id.parent_lay);
        // One row per child.
        assertEquals(ages.length, rows.getChildCount());
        for (int i = 0; i < ages.length; i++) {
            Spinner age = (Spinner) rows.getChildAt(i).findViewById(R.id.spinchid_age);
            // Selecting ages[i]+1 and then ages[i] changes the selection twice, so a listener
            // fires for the final age even if it equals the spinner's starting value.
            age.setSelection(ages[i] + 1);
            waitFor(() -> true, 100);
            age.setSelection(ages[i]);
            waitFor(() -> true, 100);
        }
        // Android parcels the result as the screen finishes, and the screen empties its list just
        // after; here the result is not parcelled, so the test keeps a copy as Android would.
        ArrayList<?> picked = new ArrayList<>((List<?>) ReflectionHelpers.getField(ageScreen, "arrayOne"));
        // Submitting must finish the age screen.
        ageScreen.findViewById(R.id.btndownload).performClick();
        assertTrue(ageScreen.isFinishing());
        // The screen's own result intent is kept and the copied list added under "agearray".
        Intent result = new Intent(shadowOf(ageScreen).getResultIntent()).putExtra("agearray", picked);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result);
        form.resume();
    }

    @Test
    public void bookingFormGetsTheServersPriceAppliesAPromoCodeAndTakesTravellerDetails() throws Exception {
        // Each test starts from the same premium Istanbul form.
        ActivityController<Activity> form = openBookingForm();
        Activity a = form.get();

        // Two adults (the least), premium: 2 x 890.
        a.findViewById(R.id.btntourstartdate).performClick();
        // pickDate returns the date it chose, which the date button must then show.
        String date = Tours.pickDate(30);
        // Two adults at 890 each: 1780.00.
        waitFor(() -> text(a, R.id.txttotal).equals("1780.00 USD"), 10000);
        assertEquals(date, text(a, R.id.btntourstartdate));

        // A child of 4 pays half, one of 1 nothing.
        giveChildrenAges(form, 4, 1);
        // 1780 + 445 (half of 890 for the child of 4) + 0 (the child of 1) = 2225.00.
        waitFor(() -> text(a, R.id.txttotal).equals("2225.00 USD"), 10000);

        ((EditText) a.findViewById(R.id.edt_promo)).setText("WELCOME10");
        a.findViewById(R.id.txtapply).performClick();
        waitFor(() -> text(a, R.id.txtvalidpromomsg).equals("Promo code applied: 10% off."), 10000);
        // 10% of 2225.00 is 222.50, leaving 2002.50.
        assertEquals("222.50 USD", text(a, R.id.discount));
        assertEquals("2002.50 USD", text(a, R.id.txttotal));

        // Submit leads to the traveller details, which lead to the confirmation.
        a.findViewById(R.id.btndownload).performClick();
        // Submit starts Booking_Summary for a result.
        Intent toSummary = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Booking_Summary.class.getName(), toSummary.getComponent().getClassName());
        Activity summary = AppDriver.start(toSummary);
        ((EditText) summary.findViewById(R.id.edt_firstname)).setText("Aisha");
        ((EditText) summary.findViewById(R.id.edt_lastname)).setText("Rahman");
        ((EditText) summary.findViewById(R.id.edt_email_id)).setText("aisha@example.com");
        ((EditText) summary.findViewById(R.id.edt_contactno)).setText("+60123456789");
        summary.findViewById(R.id.btndownload).performClick();
        Intent toConfirm = shadowOf(summary).getNextStartedActivityForResult().intent;
        assertEquals(Tour_Package_Confirmation_Activity.class.getName(), toConfirm.getComponent().getClassName());
        Activity confirm = AppDriver.start(toConfirm);
        waitFor(() -> texts(confirm).contains("Istanbul Heritage Escape"), 5000);
        // The confirmation shows the pre-discount total 2225.00 beside the 222.50 discount.
        assertTrue(texts(confirm).containsAll(Arrays.asList("premium", "2 Adults, 2 Children", date, "2225.00 USD", "222.50 USD")));
        // Child ages are sent as "4,1", joined by commas in the order they were picked.
        assertEquals("4,1", toConfirm.getStringExtra("childno"));
        assertEquals("WELCOME10", toConfirm.getStringExtra("promocode"));
    }

    @Test
    public void wrongPromoCodeDateFirstAndTravellerDetailsAreChecked() throws Exception {
        ActivityController<Activity> form = openBookingForm();
        Activity a = form.get();

        // A promo code needs a date first.
        ((EditText) a.findViewById(R.id.edt_promo)).setText("WELCOME10");
        a.findViewById(R.id.txtapply).performClick();
        // A promo code before any date opens an alert titled with datecannotbeblank.
        assertEquals(a.getString(R.string.datecannotbeblank),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Dismissed so the later steps are not run with this alert still open.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        a.findViewById(R.id.btntourstartdate).performClick();
        Tours.pickDate(20);
        waitFor(() -> text(a, R.id.txttotal).equals("1780.00 USD"), 10000);
        ((EditText) a.findViewById(R.id.edt_promo)).setText("NOPE");
        a.findViewById(R.id.txtapply).performClick();
        waitFor(() -> text(a, R.id.txtvalidpromomsg).equals("This promo code is not valid."), 10000);
        // An invalid code leaves the total at the two-adult price.
        assertEquals("1780.00 USD", text(a, R.id.txttotal));

        // Traveller details: names first, then a valid email.
        a.findViewById(R.id.btndownload).performClick();
        Activity summary = AppDriver.start(shadowOf(a).getNextStartedActivityForResult().intent);
        summary.findViewById(R.id.btndownload).performClick();
        // An empty form fails on the first register validation message.
        assertEquals(summary.getResources().getStringArray(R.array.register_validation_text)[0], ShadowToast.getTextOfLatestToast());
        ((EditText) summary.findViewById(R.id.edt_firstname)).setText("Aisha");
        ((EditText) summary.findViewById(R.id.edt_lastname)).setText("Rahman");
        ((EditText) summary.findViewById(R.id.edt_email_id)).setText("aisha.example.com");
        // With names filled, an address without an @ is rejected next.
        summary.findViewById(R.id.btndownload).performClick();
        assertEquals("Enter valid email address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childrenTakenBackToNoneAreLeftOutOfThePrice() throws Exception {
        ActivityController<Activity> form = openBookingForm();
        Activity a = form.get();
        a.findViewById(R.id.btntourstartdate).performClick();
        Tours.pickDate(30);
        giveChildrenAges(form, 4, 1);
        waitFor(() -> text(a, R.id.txttotal).equals("2225.00 USD"), 10000);

        // No children after all: the price for another date is that of the two adults alone.
        ((Spinner) a.findViewById(R.id.spinchildno)).setSelection(0);
        waitFor(() -> true, 100);
        a.findViewById(R.id.btntourstartdate).performClick();
        Tours.pickDate(31);
        waitFor(() -> text(a, R.id.txttotal).equals("1780.00 USD"), 10000);
    }

    @Test
    public void dateOfBirthPickerOpenWhileTheScreenTurnsStillSetsTheDate() {
        // The traveller form is started on its own, without a booking behind it.
        ActivityController<Activity> summary = AppDriver.controller(new Intent(app(), Booking_Summary.class));
        summary.get().findViewById(R.id.txt_date_of_birth).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000);
        Dialog before = ShadowDialog.getLatestDialog();

        // The picker is shown again on the turned screen and fills the field there.
        summary.recreate();
        waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
        // About 24.6 years back; a leading zero is dropped because the field shows the first
        // number without one, e.g. "05…" becomes "5…".
        String date = Tours.pickDate(-9000).replaceFirst("^0", "");
        waitFor(() -> date.equals(text(summary.get(), R.id.txt_date_of_birth)), 5000);
    }
}
