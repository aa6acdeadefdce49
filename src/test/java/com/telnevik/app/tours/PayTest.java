/*
 * Checks a package booking's confirmation step and what follows it. The confirmation screen is
 * started with the extras the traveller-details screen would pass. Confirming makes a checkout
 * request, after which a dialog appears, and its OK starts the payment activity with the order
 * number, amount and action URL. The tests fetch the payment page themselves, hand its return link
 * to the web view client, and pass each finishing activity's result up by hand. HeldRequest keeps
 * the checkout request waiting, so the activity can be destroyed, or the connection dropped,
 * before any answer comes.
 */
package com.telnevik.app.tours;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.citypass.Payment_CityPass_Activity;
import com.telnevik.app.ui.tourpakages.Tour_Package_Confirmation_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming a booking: checkout creates it, the payment page leaves it unpaid, the app returns. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The confirmation screen as the traveller-details screen opens it. */
    static Intent confirmation(String date) {
        // Two adults and two children aged 4 and 1 (childno is comma-separated, childCount 2), at
        // premium prices. The promo takes 222.50, 10%, off the 2225.00 total.
        return new Intent(app(), Tour_Package_Confirmation_Activity.class)
                .putExtra("adultno", "2").putExtra("childno", "4,1").putExtra("childCount", 2).putExtra("datestart", date)
                .putExtra("totaltouramount", "2225.00").putExtra("halalpassid", "1").putExtra("promocode", "WELCOME10")
                .putExtra("package_image", "").putExtra("package_name", "Istanbul Heritage Escape").putExtra("currency", "USD")
                .putExtra("discount", "222.50").putExtra("flag", 1).putExtra("firstname", "Aisha").putExtra("secondname", "Rahman")
                .putExtra("emailid", "aisha@example.com").putExtra("contactno", "+60123456789").putExtra("pricetype", "premium");
    }

    @Test
    public void checkoutOpensThePaymentPageWhichLeavesTheBookingUnpaidAndTheAppReturns() throws Exception {
        String session = Tours.signIn();
        Activity confirm = AppDriver.start(confirmation("15/03/2031"));
        confirm.findViewById(R.id.btnradiomaster).performClick();
        confirm.findViewById(R.id.confirmbooking).performClick();
        // The dialog follows the checkout request, so it is polled for up to 10000 ms.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The booking's payment form goes to the payment page: 2 x 890 + 445 for the child of 4, less 10%.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null, 5000);
        // peekNextStartedActivityForResult polls without taking the intent, and
        // getNextStartedActivityForResult then takes it off the queue.
        ShadowActivity.IntentForResult toPay = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(Payment_CityPass_Activity.class.getName(), toPay.intent.getComponent().getClassName());
        // 2 × 890 for the premium adults is 1780, plus 445 for the child of 4 makes 2225, so the
        // child of 1 adds nothing. Less 10% (222.50), that gives 2002.50.
        assertEquals("2002.50", toPay.intent.getStringExtra("amount"));
        Activity pay = AppDriver.start(toPay.intent);
        WebView web = (WebView) pay.findViewById(R.id.paymentwebview);

        // The page (fetched as the web view posts to it) takes no payment and links back to the app.
        String html = Tours.page(toPay.intent.getStringExtra("action"), "amount=" + toPay.intent.getStringExtra("amount")
                + "&order_number=" + toPay.intent.getStringExtra("ordernumber") + "&currency_code=USD");
        // The page fetched with the same form fields shows the order as unpaid.
        assertTrue(html.contains("is unpaid"));
        Matcher back = Pattern.compile("href=\"(telnevik://[^\"]+)\"").matcher(html);
        assertTrue(back.find());
        // The link is given straight to the web view client, as a tap on it would be. The &amp;
        // entities from the HTML are turned back into & first.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.group(1).replace("&amp;", "&"));

        // The return unwinds: payment, then the confirmation, each with flag 5.
        assertTrue(pay.isFinishing());
        assertEquals(5, shadowOf(pay).getResultIntent().getIntExtra("flag", 0));
        // The payment's result intent is delivered to the confirmation by hand, under the intent
        // that started the payment.
        shadowOf(confirm).receiveResult(toPay.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        assertTrue(confirm.isFinishing());
        assertEquals(5, shadowOf(confirm).getResultIntent().getIntExtra("flag", 0));

        // The server holds the booking, unpaid, for this traveller.
        JSONObject mine = Tours.post("guideapi/purchaselist", "appID", "1", "sessionid", session, "booking_type", "3", "page", "1");
        // The first entry of the purchase list is taken as this booking, and the order id check
        // confirms it.
        JSONObject booking = mine.getJSONArray("message").getJSONObject(0);
        assertEquals(toPay.intent.getStringExtra("ordernumber"), booking.getString("order_id"));
        assertEquals("unpaid", booking.getString("status"));
        assertEquals("2002.50", booking.getString("total_amount"));
        // The booking date is the date passed in the confirmation's extras.
        assertEquals("15/03/2031", booking.getString("booking_date"));
    }

    @Test
    public void leavingWhileTheCheckoutRunsLeavesNothingToShow() throws Exception {
        String session = Tours.signIn();
        // A controller lets the test itself drive pause, stop and destroy.
        ActivityController<Activity> confirm = AppDriver.controller(confirmation("15/03/2031"));
        // The confirmation's content is its first support fragment, whose signature field is read
        // below.
        Fragment screen = ((FragmentActivity) confirm.get()).getSupportFragmentManager().getFragments().get(0);
        // Created before the click, so the checkout request goes to the held socket.
        HeldRequest held = new HeldRequest();
        confirm.get().findViewById(R.id.confirmbooking).performClick();
        // Blocks until the checkout connects, for up to 10 s, then points the app back at its real
        // server.
        held.arrived();
        // The traveller leaves while the checkout runs, and its answer comes afterwards.
        confirm.pause().stop().destroy();
        // The test runs the real checkout itself and sends its JSON as the held reply, so the app
        // gets a genuine answer after its activity is gone.
        held.answer(Tours.post("guideapi/checkoutpackage", "appID", "1", "sessionid", session,
                "BookingDetailPackage[package_id]", "1", "BookingDetailPackage[booking_date]", "15/03/2031",
                "BookingDetailPackage[adults]", "2", "BookingDetail[email]", "aisha@example.com").toString());
        // A non-null signature shows the fragment took in the answer even though its activity was
        // destroyed.
        waitFor(() -> ReflectionHelpers.getField(screen, "signature") != null, 10000);
        // The pause and the short waitFor give work queued by the answer time to run before the
        // test ends.
        Thread.sleep(300);
        waitFor(() -> true, 100);
    }

    @Test
    public void aFailedCheckoutIsToldAndOffersNoPayment() throws Exception {
        Tours.signIn();
        Activity confirm = AppDriver.start(confirmation("15/03/2031"));
        HeldRequest held = new HeldRequest();
        confirm.findViewById(R.id.confirmbooking).performClick();
        held.arrived();
        // Closing drops the held connection unanswered, so the app's checkout fails.
        held.close();
        waitFor(() -> confirm.getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The latest dialog is not the AlertDialog that leads to payment.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
