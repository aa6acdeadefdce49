/*
 * Checks what a buyer sees after paying. A new account is registered, logged in through the login
 * screen and given a paid order by PassDriver.buy; then the purchased tab of a pass list opens
 * that pass. The city pass test follows it to the PDF e-ticket and the QR screen. The dining pass
 * test follows it to the redeem list and one venue's code pages. userWithPaidPass reads
 * MainActivity.sessionId after logging in, so each test first opens the app with
 * StartTest.startToHome.
 */
package com.telnevik.app.passes;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.citypass.CItyPas_FullImageFrag;
import com.telnevik.app.citypass.CityPassDetail_Purchased;
import com.telnevik.app.citypass.QRCode_Images;
import com.telnevik.app.citypass.Redeem_Data;
import com.telnevik.app.halalpass.HPNearDetail_Purchase;
import com.telnevik.app.halalpass.QR_Image_Pnr_No_fragment;
import com.telnevik.app.halalpass.Show_Pdf_Activity;
import com.telnevik.app.ui.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.passes.PassBrowseTest.openFromMore;
import static com.telnevik.app.passes.PassBrowseTest.tab;
import static com.telnevik.app.passes.PassDriver.row;
import static com.telnevik.app.passes.PassDriver.shown;
import static com.telnevik.app.passes.PassDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A purchased pass: its QR code, PNR and e-ticket, and the redeem codes of each venue. */
@RunWith(RobolectricTestRunner.class)
public class PassPurchaseTest {

    @Before
    public void setUp() {
        // Starts the backend before each test; registration, login, checkout and every screen
        // below talk to it.
        AppDriver.startBackend();
    }

    /** A logged-in user who has paid for the pass (2 adults, 1 child); returns the order. */
    static JSONObject userWithPaidPass(String passId) {
        // newName makes a fresh username on each call, so register creates a new account whose
        // only purchase is the one made here.
        String name = PassDriver.newName("own");
        PassDriver.register(name, name + "@mail.example", "secret1");
        PassDriver.logIn(name, "secret1");
        // The order is for today, for 2 adults and 1 child. The screen checks below compare the
        // displayed counts and the start date against these values.
        return PassDriver.buy(MainActivity.sessionId, passId, 2, 1, PassDriver.today());
    }

    @Test
    public void purchasedCityPassShowsQrCodePnrAndETicket() throws Exception {
        MainActivity main = StartTest.startToHome();
        // The order number is the PNR that the purchased screens and the PDF display.
        String pnr = userWithPaidPass("1").getString("order_number");

        AppCompatActivity city = openFromMore(main, R.id.htpass_layout);
        // The purchased tab is ready once its first row shows "Confirmed", the status this
        // account's single paid order must have.
        GridView list = tab(city, R.id.txtFHFavHP, "Confirmed");
        assertTrue(texts(row(list, 0)).contains("Istanbul City Pass"));
        row(list, 0).findViewById(R.id.hppurchasedthumbnail).performClick();

        View pass = shown(city, HPNearDetail_Purchase.class).getView();
        // The PNR is filled after the detail's request answers, so the text is polled until it
        // equals the order number.
        waitFor(() -> text(pass, R.id.pnrno).equals(pnr), 20000);
        assertEquals("Confirmed", text(pass, R.id.txtpassconfirmed));
        assertEquals("2", text(pass, R.id.no_of_adult_purchased_detail));
        assertEquals("1", text(pass, R.id.no_of_children_purchased_detail));
        assertEquals(View.VISIBLE, pass.findViewById(R.id.qrcodelayout).getVisibility());

        // The e-ticket is the server's PDF of this order.
        pass.findViewById(R.id.layout_pdf).performClick();
        Activity ticket = AppDriver.next(5000);
        assertTrue(ticket instanceof Show_Pdf_Activity);
        // The WebView's last loaded URL is fetched straight from the backend. PassDriver.get
        // decodes it as ISO-8859-1, which maps each byte to one char, so the %PDF header and the
        // PNR line can be matched in binary content.
        String pdf = shadowOf((WebView) ticket.findViewById(R.id.webview_pdf)).getLastLoadedUrl();
        String content = PassDriver.get(pdf);
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains("PNR: " + pnr));

        // The QR code screen: its image, the PNR, who and from when.
        pass.findViewById(R.id.imgqrcode).performClick();
        View qr = shown(city, QR_Image_Pnr_No_fragment.class).getView();
        assertEquals(pnr, text(qr, R.id.pnrnumber));
        // The line is built from the 2 adults and 1 child given to buy.
        assertEquals("2 Adult / 1 Child", text(qr, R.id.adultandchild_no));
        assertEquals(PassDriver.today(), text(qr, R.id.tourstartdate_tour));
    }

    @Test
    public void purchasedDiningPassRedeemsWithACodePerVenueAndPerson() throws Exception {
        MainActivity main = StartTest.startToHome();
        // Pass "3" is the Kuala Lumpur Dining Pass, which the purchased list below must show
        // first.
        String pnr = userWithPaidPass("3").getString("order_number");

        AppCompatActivity dining = openFromMore(main, R.id.city_pass_layout);
        GridView list = tab(dining, R.id.txtFHFavHP, "Confirmed");
        assertTrue(texts(row(list, 0)).contains("Kuala Lumpur Dining Pass"));
        row(list, 0).findViewById(R.id.hppurchasedthumbnail).performClick();
        View pass = shown(dining, CityPassDetail_Purchased.class).getView();
        // The venues are added after the detail's request answers; two must appear before the
        // checks.
        waitFor(() -> ((android.view.ViewGroup) pass.findViewById(R.id.restrorentlayout_hpdeatail)).getChildCount() == 2, 20000);
        // The paid pass shows its QR code and PNR; the how-to-use tab hides the venues' dishes.
        assertEquals(View.VISIBLE, pass.findViewById(R.id.imgqrcode).getVisibility());
        assertEquals(View.VISIBLE, pass.findViewById(R.id.pnrno).getVisibility());
        assertEquals(pnr, text(pass, R.id.pnrno));
        // The how-to-use tab hides the dishes layout, so GONE is checked after the click, not
        // before.
        pass.findViewById(R.id.btnHPhowtouse).performClick();
        assertEquals(View.GONE, pass.findViewById(R.id.dishes_hpdeatail).getVisibility());

        // Redeem: the venues by group, then the codes of one venue.
        pass.findViewById(R.id.redeem_citypasspurchsed).performClick();
        Activity venues = AppDriver.next(5000);
        assertTrue(venues instanceof Redeem_Data);
        ListView places = (ListView) venues.findViewById(R.id.list);
        assertEquals(4, places.getAdapter().getCount());
        // Row 2 holds the Restaurants group with Nasi Kandar Pelita. Its codes are the ones opened
        // next.
        assertTrue(texts(row(places, 2)).contains("Restaurants"));
        assertTrue(texts(row(places, 2)).contains("Nasi Kandar Pelita"));
        // The item click goes through the list's item click listener, which uses position 2 to
        // choose the venue.
        places.performItemClick(row(places, 2), 2, 0);

        Activity codes = AppDriver.next(5000);
        assertTrue(codes instanceof QRCode_Images);
        View full = shown((FragmentActivity) codes, CItyPas_FullImageFrag.class).getView();
        ViewPager pager = (ViewPager) full.findViewById(R.id.view_pager);
        // There are three pages, one code for each person: 2 adults plus 1 child makes 3. The
        // pager opens on the first page.
        assertEquals(3, PassDriver.pages(pager));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, full.findViewById(R.id.horizontalListViewTop).getVisibility());
        // Fresh codes: neither the strip nor the pages mark one used or expired.
        assertFalse(texts(full).contains("Used"));
        // Neither word may appear anywhere in the screen's texts, so the strip and every page
        // count as fresh.
        assertFalse(texts(full).contains("Expired"));
    }
}
