/*
 * Tests a restaurant's dish list and a dish's detail screen in FoodSpotterActivity under
 * Robolectric, against the backend started in setUp. Tests reach the dishes near Kuala Lumpur
 * through dishesNearHere, and most then open Nasi Lemak through openNasiLemak, which returns only
 * once the detail shows that name. Effects are checked on screen, through recorded intents and
 * toasts, and by posting to foodspotterapi/dishdetail through FoodSteps. The static session id is
 * emptied before each test, so only tests that call FoodSteps.logIn act as a user.
 */
package com.telnevik.app.food;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.foodspotter.FoodDetailsFrag;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantDishFrag;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.food.FoodSteps.KL_LAT;
import static com.telnevik.app.food.FoodSteps.KL_LON;
import static com.telnevik.app.food.FoodSteps.row;
import static com.telnevik.app.food.FoodSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A restaurant's dishes and a dish's detail: reviews, report, bookmark, share, directions, Uber. */
@RunWith(RobolectricTestRunner.class)
public class FoodDetailTest {

    /**
     * Starts the backend and resets the static session to a guest before every test.
     */
    @Before
    public void setUp() {
        AppDriver.startBackend();
        MainActivity.sessionId = "";
    }

    /** From the dishes near here, the user taps the photo of a dish that is alone at its restaurant. */
    static FoodDetailsFrag openNasiLemak(FoodSpotterActivity activity) {
        GridViewWithHeaderAndFooter grid = FoodHomeTest.grid(activity);
        waitRows(grid);
        // The photo is tapped, not the title, and the wait on txtFoodDName confirms the detail
        // loaded for this dish.
        row(grid, "Nasi Lemak").findViewById(R.id.imgFGMain).performClick();
        FoodDetailsFrag detail = FoodSteps.waitShown(activity, FoodDetailsFrag.class);
        waitFor(() -> "Nasi Lemak".equals(text(detail, R.id.txtFoodDName)), 20000);
        return detail;
    }

    /**
     * Returns the trimmed text of the view with this id inside the detail, so stray spaces do not
     * break equality checks.
     */
    static String text(FoodDetailsFrag detail, int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString().trim();
    }

    /**
     * Goes through the home screen first, then opens the dishes near the Kuala Lumpur coordinates
     * from FoodSteps.
     */
    static FoodSpotterActivity dishesNearHere() {
        StartTest.startToHome();
        return FoodHomeTest.openDishesNear(KL_LAT, KL_LON);
    }

    /**
     * The "more dish" link on the Nasi Kandar row must open that restaurant's dishes, which
     * include Roti Canai but not Nasi Lemak.
     */
    @Test
    public void aRestaurantsDishesOpenFromTheNearbyList() {
        FoodSpotterActivity activity = dishesNearHere();
        GridViewWithHeaderAndFooter grid = FoodHomeTest.grid(activity);
        waitRows(grid);
        row(grid, "Nasi Kandar").findViewById(R.id.txtMoreDishInRestaurant).performClick();

        RestaurantDishFrag dishes = FoodSteps.waitShown(activity, RestaurantDishFrag.class);
        GridViewWithHeaderAndFooter list = (GridViewWithHeaderAndFooter) dishes.getView().findViewById(R.id.list);
        List<String> texts = waitRows(list);
        assertTrue(texts.toString(), texts.contains("Nasi Kandar") && texts.contains("Roti Canai"));
        assertTrue(!texts.contains("Nasi Lemak"));
    }

    @Test
    public void aDishShowsItsPlaceDirectionsShareAndUberEstimate() {
        FoodSpotterActivity activity = dishesNearHere();
        FoodDetailsFrag detail = openNasiLemak(activity);

        assertEquals("Madam Kwan's", text(detail, R.id.txtFoodDRName));
        // The photos spotted of the dish fill the slider.
        ViewPager photos = (ViewPager) detail.getView().findViewById(R.id.view_pager);
        // The adapter must exist and hold at least one page.
        assertTrue(photos.getAdapter() != null && photos.getAdapter().getCount() >= 1);
        Button uber = (Button) detail.getView().findViewById(R.id.uberbuttonfood);
        // The Uber estimate fills after the rest of the detail, so its text is polled before it is
        // read.
        waitFor(() -> uber.getText().toString().startsWith("Get an UberX in "), 20000);
        assertTrue(uber.getText().toString(), uber.getText().toString().contains("/"));

        detail.getView().findViewById(R.id.btnFoodDDist).performClick();
        Intent directions = shadowOf(app()).getNextStartedActivity();
        // Directions are a VIEW intent whose data ends with the restaurant's coordinates as daddr.
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString(), directions.getDataString().endsWith("&daddr=3.1579,101.7116"));

        detail.getView().findViewById(R.id.imageView).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://localhost:" + AppDriver.PORT + "/"));

        // The attractions near the dish's place are a tap away.
        detail.getView().findViewById(R.id.btnNearAttraction).performClick();
        // The activity started by btnNearAttraction is read through AppDriver.next, and
        // AttractionTest.list waits for its home list.
        AttractionSpotterActivity near = (AttractionSpotterActivity) AppDriver.next(10000);
        assertTrue(waitRows(AttractionTest.list(near)).contains("Petronas Twin Towers"));
    }

    @Test
    public void aReviewIsPostedShownAndEdited() throws Exception {
        FoodSteps.logIn(FoodSteps.unique("rev"));
        FoodSpotterActivity activity = dishesNearHere();
        FoodDetailsFrag detail = openNasiLemak(activity);

        detail.getView().findViewById(R.id.btnAddCommentFD).performClick();
        // The dialog's custom view is itself the EditText, taken from the dialog's shadow.
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Rich sambal, crisp anchovies");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LinearLayout reviews = (LinearLayout) detail.getView().findViewById(R.id.llReview);
        waitFor(() -> AppDriver.texts(reviews).contains("Rich sambal, crisp anchovies"), 20000);

        // The new comment is taken as the last row. Only then is its edit button expected to be
        // visible, and clicking it twice opens the field and saves it.
        View mine = reviews.getChildAt(reviews.getChildCount() - 1);
        View edit = mine.findViewById(R.id.imageButton1);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        ((EditText) mine.findViewById(R.id.edtReview)).setText("Rich sambal, very crisp anchovies");
        edit.performClick();
        assertTrue(AppDriver.texts(mine).contains("Rich sambal, very crisp anchovies"));

        // The edit is stored: the dish's detail now carries the new text.
        waitFor(() -> comments("3").contains("very crisp"), 20000);
    }

    /**
     * Posts dishdetail with the dish id and Kuala Lumpur coordinates, then URL-decodes the JSON
     * text of the "comment" array. A missing array or a decoding failure is rethrown as an
     * AssertionError carrying the cause.
     */
    static String comments(String dishId) {
        JSONObject reply = FoodSteps.post("foodspotterapi/dishdetail", "dish_id", dishId, "lat", KL_LAT, "long", KL_LON);
        try {
            JSONArray c = reply.getJSONArray("comment");
            return java.net.URLDecoder.decode(c.toString(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDishIsReportedAndBookmarkedIntoANewList() throws Exception {
        // Reporting needs no further check than the thank-you toast. Bookmarking goes through the
        // same two dialogs as attractions: "add list", then the list name.
        FoodSteps.logIn(FoodSteps.unique("bm"));
        FoodSpotterActivity activity = dishesNearHere();
        FoodDetailsFrag detail = openNasiLemak(activity);

        detail.getView().findViewById(R.id.imageViewaa).performClick();
        AlertDialog report = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(report).getView()).setText("Not halal");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Thanks for feedback, We wil look into this".equals(ShadowToast.getTextOfLatestToast()), 20000);

        detail.getView().findViewById(R.id.bookmark_layout).performClick();
        FoodSteps.dialogWith(R.id.txtview_addlist).findViewById(R.id.txtview_addlist).performClick();
        Dialog name = FoodSteps.dialogWith(R.id.edt_listname);
        ((EditText) name.findViewById(R.id.edt_listname)).setText("Kuala Lumpur eats");
        name.findViewById(R.id.btn_submit).performClick();
        // The wait for the name dialog to close separates a finished submit from the backend check
        // that follows.
        waitFor(() -> !name.isShowing(), 20000);

        waitFor(() -> {
            JSONObject reply = FoodSteps.post("foodspotterapi/dishdetail", "dish_id", "3", "sessionid", MainActivity.sessionId);
            // In dishdetail the message is an array, so is_bookmark is read from its first object.
            // A missing array or object keeps the wait going.
            return reply.optJSONArray("message").optJSONObject(0).optInt("is_bookmark") == 1;
        }, 20000);
    }

    @Test
    public void aGuestWhoLikesOrReviewsADishIsSentToLogIn() {
        FoodSpotterActivity activity = dishesNearHere();
        FoodDetailsFrag detail = openNasiLemak(activity);

        detail.getView().findViewById(R.id.btnFoodDFav).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        detail.getView().findViewById(R.id.btnAddCommentFD).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
