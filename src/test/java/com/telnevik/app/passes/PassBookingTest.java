/*
 * Robolectric tests that drive the pass booking screens against a backend started before each
 * test. The steps are: pick a date, choose adults and children, apply a promo code, confirm, and
 * reach the payment screen. The dining-pass test goes further: it posts the order to the payment
 * page, follows the page's link back into the app, and expects the order among purchases only
 * after the test marks it paid. Other tests check a refused promo code, a missing date, and that a
 * checkout answer arriving after its screen is destroyed is still handled without an error.
 */
package com.telnevik.app.passes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.citypass.CityPassFragment;
import com.telnevik.app.citypass.CityPass_BookNow_Fragment;
import com.telnevik.app.citypass.CityPass_Confermation;
import com.telnevik.app.citypass.CityPass_Confirm_Activity;
import com.telnevik.app.citypass.Payment_CityPass_Activity;
import com.telnevik.app.citypass.Payment_For_Tour_Citypass_Activity;
import com.telnevik.app.halalpass.BookNow_Fragment;
import com.telnevik.app.halalpass.HalalPass_Book_Activity;
import com.telnevik.app.halalpass.HalalPass_Confermation;
import com.telnevik.app.halalpass.Halal_Pass_Confirm_Activity;
import com.telnevik.app.tours.HeldRequest;
import com.telnevik.app.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.passes.PassBrowseTest.tab;
import static com.telnevik.app.passes.PassBrowseTest.openFromMore;
import static com.telnevik.app.passes.PassDriver.post;
import static com.telnevik.app.passes.PassDriver.row;
import static com.telnevik.app.passes.PassDriver.shown;
import static com.telnevik.app.passes.PassDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a pass: date, adults, children, promo code, checkout and the payment page. */
@RunWith(RobolectricTestRunner.class)
public class PassBookingTest {

    @Before
    public void setUp() {
        // Every test needs the backend running before any screen sends a request.
        AppDriver.startBackend();
    }

    /** Picks the date in the screen's date picker. */
    static void pickDate(Calendar day) {
        // The picker is taken as the latest dialog, so this must follow the click that opens it;
        // any other dialog shown in between makes the cast fail.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Clicking the positive button, and not only updating the date, is what fires the screen's
        // date-set handling.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PassDriver.idle();
    }

    @Test
    public void bookingADiningPassCreatesAnUnpaidOrderAndOpensThePaymentPage() {
        MainActivity main = StartTest.startToHome();
        String name = PassDriver.newName("buy");
        // A logged-in user is needed because the end of the test reads the purchases tab for this
        // account's order.
        PassDriver.register(name, name + "@mail.example", "secret1");
        PassDriver.logIn(name + "@mail.example", "secret1");

        AppCompatActivity dining = openFromMore(main, R.id.city_pass_layout);
        shown(dining, CityPassFragment.class);
        GridView list = tab(dining, R.id.txtFHNearByTabHP, "Kuala Lumpur Dining Pass");
        // Row 0 is expected to be the dining pass that tab waited for.
        row(list, 0).findViewById(R.id.btnhpgrid_booknow_diningpass).performClick();

        // Cart: a date next week, 2 adults, 1 child, a promo code.
        AppCompatActivity cart = (AppCompatActivity) AppDriver.next(5000);
        View form = shown(cart, CityPass_BookNow_Fragment.class).getView();
        form.findViewById(R.id.btntourstartdate).performClick();
        Calendar day = Calendar.getInstance();
        // Seven days ahead keeps the date in the future whatever day the test runs.
        day.add(Calendar.DAY_OF_MONTH, 7);
        pickDate(day);
        // The expected text is day/month/year with a two-digit day and month; Calendar months
        // start at zero, hence the plus one.
        String date = String.format("%02d/%02d/%d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        // Only the day part of the button text is compared, as a number, so a format without the
        // leading zero still passes.
        assertEquals(Integer.parseInt(date.substring(0, 2)), Integer.parseInt(text(form, R.id.btntourstartdate).split("/")[0]));
        ((Spinner) form.findViewById(R.id.spinadultno)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinchildno)).setSelection(1);
        // Position 1 is picked in both spinners, and the summary later shows 2 adults, so position
        // 1 is expected to mean two adults and one child.
        PassDriver.idle();
        ((EditText) form.findViewById(R.id.edt_promo)).setText("WELCOME10");
        form.findViewById(R.id.txtapply).performClick();
        // The promo check goes through the backend, so the test waits up to ten seconds for the
        // message instead of reading it at once.
        waitFor(() -> text(form, R.id.txtvalidpromomsg).contains("10% off"), 10000);
        form.findViewById(R.id.btndownload).performClick();

        // Checkout creates the order and offers the payment page.
        AppCompatActivity confirm = (AppCompatActivity) AppDriver.next(5000);
        View summary = shown(confirm, CityPass_Confermation.class).getView();
        assertEquals("2", text(summary, R.id.numberofadults));
        // 2 adults at 39 and 1 child at 19, less 10%.
        assertTrue(text(summary, R.id.totalamount).startsWith("87.3"));
        // confirmbooking sends the checkout; when the answer comes, a dialog offers the payment
        // page, and its positive button opens it.
        summary.findViewById(R.id.confirmbooking).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 10000);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity payment = AppDriver.next(5000);
        assertTrue(payment instanceof Payment_CityPass_Activity);

        // The payment page answers unpaid; its link back to the app closes the payment screens.
        Intent order = payment.getIntent();
        // The test posts the payment form itself, using the extras the confirm step put on the
        // intent, to get the page the web view would load.
        String page = post(order.getStringExtra("action"), "amount", order.getStringExtra("amount"),
                "order_number", order.getStringExtra("ordernumber"), "currency_code", order.getStringExtra("currencycode"));
        assertTrue(page.contains("unpaid"));
        // The amount is sent with two decimals: 2 × 39 + 19 = 97, less 10% gives 87.30.
        assertEquals("87.30", order.getStringExtra("amount"));
        // The first href in the page is taken as the link back into the app.
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(back.find());
        Payment_For_Tour_Citypass_Activity web = shown((AppCompatActivity) payment, Payment_For_Tour_Citypass_Activity.class);
        WebView webView = (WebView) web.getView().findViewById(R.id.paymentwebview);
        // HTML writes & as &amp; inside attributes, so that is undone before the URL is handed to
        // the web view client, as a real navigation would hand it over.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back.group(1).replace("&amp;", "&"));
        assertTrue(payment.isFinishing());
        assertEquals(5, shadowOf(payment).getResultIntent().getIntExtra("flag", 0));

        // Unpaid, so not among the purchases; once paid (set by the test), it is, from the date
        // picked.
        dining.findViewById(R.id.txtFHFavHP).performClick();
        // rlFHNotFound turning visible shows that the unpaid order is left out of the purchases.
        waitFor(() -> dining.findViewById(R.id.rlFHNotFound).getVisibility() == View.VISIBLE, 10000);
        // The order number from the intent is marked paid, and the tab is clicked again to reload
        // the list.
        PassDriver.paid(order.getStringExtra("ordernumber"));
        dining.findViewById(R.id.txtFHFavHP).performClick();
        // The wait covers both the adapter being set and the row text, since the list reloads
        // asynchronously.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && texts(row(list, 0)).contains("Kuala Lumpur Dining Pass"), 10000);
        // The row is expected to show the date picked at the start, in the day/month/year form
        // built above.
        assertTrue(texts(row(list, 0)).contains(date));
        assertTrue(texts(row(list, 0)).contains("Confirmed"));
    }

    @Test
    public void bookingACityPassChecksOutItsDateAndTravellers() {
        StartTest.startToHome();
        String name = PassDriver.newName("city");
        PassDriver.register(name, name + "@mail.example", "secret1");
        PassDriver.logIn(name + "@mail.example", "secret1");
        // As the city pass detail's book button opens it.
        AppCompatActivity cart = (AppCompatActivity) AppDriver.start(new Intent(app(), HalalPass_Book_Activity.class)
                .putExtra("Halalpasid", "1").putExtra("priceadult", "89").putExtra("pricechild", "49").putExtra("currency", "USD"));
        // Starting the booking screen directly with these extras skips the list; priceadult and
        // pricechild set the unit prices behind the total.
        View form = shown(cart, BookNow_Fragment.class).getView();
        form.findViewById(R.id.btntourstartdate).performClick();
        Calendar day = Calendar.getInstance();
        // Three days ahead keeps the date in the future.
        day.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(day);
        // A promo applied before the child is added is cleared with it, and not charged.
        ((EditText) form.findViewById(R.id.edt_promo)).setText("WELCOME10");
        form.findViewById(R.id.txtapply).performClick();
        waitFor(() -> text(form, R.id.txtvalidpromomsg).contains("10% off"), 10000);
        ((Spinner) form.findViewById(R.id.spinchildno)).setSelection(1);
        PassDriver.idle();
        // With the promo cleared, one adult at 89 and one child at 49 give 138 with no discount; a
        // kept 10% would show 124.2 instead.
        assertTrue(text(form, R.id.txttotal).startsWith("138.0"));
        form.findViewById(R.id.btndownload).performClick();

        AppCompatActivity confirm = (AppCompatActivity) AppDriver.next(5000);
        View summary = shown(confirm, HalalPass_Confermation.class).getView();
        assertEquals("1", text(summary, R.id.numberofadults));
        assertEquals("1", text(summary, R.id.numberofchildren));
        // The summary shows the start date exactly as the cart's date button showed it.
        assertEquals(text(form, R.id.btntourstartdate), text(summary, R.id.sartdate));
        summary.findViewById(R.id.confirmbooking).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 10000);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity payment = AppDriver.next(5000);
        assertTrue(payment instanceof Payment_CityPass_Activity);
        // The checkout amount confirms that the cleared promo was not charged: 138.00, with two
        // decimals.
        assertEquals("138.00", payment.getIntent().getStringExtra("amount"));
    }

    @Test
    public void aWrongPromoCodeIsRefusedAndACityPassNeedsADate() {
        StartTest.startToHome();
        // As the city pass list's book button opens it.
        AppCompatActivity cart = (AppCompatActivity) AppDriver.start(new Intent(app(), HalalPass_Book_Activity.class)
                .putExtra("Halalpasid", "1").putExtra("priceadult", "89").putExtra("pricechild", "49").putExtra("currency", "USD"));
        View form = shown(cart, BookNow_Fragment.class).getView();
        ((EditText) form.findViewById(R.id.edt_promo)).setText("NOSUCHCODE");
        form.findViewById(R.id.txtapply).performClick();
        // An unknown code must produce exactly this message, and the total keeps the undiscounted
        // price for one adult, 89.
        waitFor(() -> text(form, R.id.txtvalidpromomsg).equals("This promo code is not valid."), 10000);
        assertTrue(text(form, R.id.txttotal).startsWith("89"));

        // With no date picked, checkout must stop at an alert titled with the blank-date string
        // instead of starting the confirmation screen.
        form.findViewById(R.id.btndownload).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.datecannotbeblank), shadowOf(alert).getTitle().toString());
        // A null next activity shows that checkout never moved on past the alert.
        assertTrue(shadowOf(cart).getNextStartedActivity() == null);
    }

    @Test
    public void leavingWhileAPassChecksOutLeavesNothingToShow() throws Exception {
        // Both confirm activities go through the same steps.
        for (Class<?> screen : new Class<?>[] {Halal_Pass_Confirm_Activity.class, CityPass_Confirm_Activity.class}) {
            // A controller, instead of a started activity, lets the test drive the lifecycle by
            // hand below.
            ActivityController<Activity> confirm = AppDriver.controller(new Intent(app(), screen)
                    .putExtra("adultno", "1").putExtra("childno", "0").putExtra("halalpassid", "1"));
            // The summary fragment is kept before destroy so that its fields can still be read
            // afterwards.
            Fragment summary = ((FragmentActivity) confirm.get()).getSupportFragmentManager().getFragments().get(0);
            // HeldRequest lets the test wait for the checkout request and answer it later, after
            // the screen is gone.
            HeldRequest held = new HeldRequest();
            confirm.get().findViewById(R.id.confirmbooking).performClick();
            // The request is waited for before leaving, so it is in flight when the screen is
            // destroyed.
            held.arrived();
            // The user leaves while the checkout runs, and its answer comes afterwards.
            confirm.pause().stop().destroy();
            held.answer("{\"message\":{\"action\":\"a\",\"amount\":\"39\",\"email\":\"e\",\"order_number\":\"1\","
                    + "\"merchant_id\":\"1\",\"currency_code\":\"USD\",\"transaction_type\":\"1\",\"return_url\":\"r\","
                    + "\"key\":\"k\",\"signature\":\"s\"}}");
            // signature is one of the answer's fields; once it is set on the fragment, the answer
            // has been processed after destroy.
            waitFor(() -> ReflectionHelpers.getField(summary, "signature") != null, 10000);
            // The sleep and the empty wait give any UI work posted by that answer time to run, so
            // an error in it surfaces in this test.
            Thread.sleep(300);
            waitFor(() -> true, 100);
        }
    }
}
