/*
 * Drives the restaurant screens under Robolectric against a local backend that every test starts
 * first: the list near the default place, the list after another place is chosen, and the actions
 * on one restaurant's detail. The helpers build on one another. restaurantsFromHome opens the
 * spotter activity from home, list waits for its home fragment's list, and openMadamKwans waits
 * for rows, taps the named restaurant and waits for its detail. Tests that need a user call
 * FoodSteps.logIn before opening any screen. Server state is checked by posting to the backend
 * directly, not by reading the screens.
 */
package com.telnevik.app.food;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.fragments.foodspotter.NewRestroDeatilFrag;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Restaurants near here or near a chosen place, and a restaurant's detail. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {

    @Before
    public void setUp() {
        // The backend is started before each test, and the static session id is emptied so no test
        // begins with a session left in MainActivity by an earlier one; tests that need a user log
        // in themselves.
        AppDriver.startBackend();
        MainActivity.sessionId = "";
    }

    /** Home, then its "halal restaurants" shortcut. */
    static RestroSpotterActivity restaurantsFromHome() {
        // The food layout is waited for because it may not be inflated yet when home first shows;
        // AppDriver.next must then yield the spotter activity, or the cast throws.
        MainActivity main = StartTest.startToHome();
        waitFor(() -> main.findViewById(R.id.food_layout) != null, 10000);
        main.findViewById(R.id.food_layout).performClick();
        return (RestroSpotterActivity) AppDriver.next(10000);
    }

    static ListView list(RestroSpotterActivity activity) {
        // waitShown polls up to 20 s until the home fragment is resumed and has a view, so getView
        // here is not null.
        RestaurantHomeFragment home = FoodSteps.waitShown(activity, RestaurantHomeFragment.class);
        return (ListView) home.getView().findViewById(R.id.list);
    }

    static NewRestroDeatilFrag openMadamKwans(RestroSpotterActivity activity) {
        // Rows are waited for before the search, because row throws an AssertionError that lists
        // every row text when the name is absent.
        ListView list = list(activity);
        waitRows(list);
        row(list, "Madam Kwan's").findViewById(R.id.txtFGTitle).performClick();
        NewRestroDeatilFrag detail = FoodSteps.waitShown(activity, NewRestroDeatilFrag.class);
        // The detail fragment can be shown before its title is filled, so the wait is on the exact
        // title text, not just on the fragment.
        waitFor(() -> "Madam Kwan's".equals(((TextView) detail.getView().findViewById(R.id.title_text)).getText().toString()), 20000);
        return detail;
    }

    @Test
    public void restaurantsNearHereOpenFromTheHomeScreen() {
        RestroSpotterActivity activity = restaurantsFromHome();

        // The list near the default location must hold both local restaurants and not the one from
        // elsewhere; the place label is waited for, not asserted at once, since it may be set
        // after the rows appear.
        List<String> texts = waitRows(list(activity));
        assertTrue(texts.toString(), texts.contains("Madam Kwan's") && texts.contains("Nasi Kandar Pelita"));
        assertFalse(texts.contains("Tayyabs"));
        TextView place = (TextView) activity.findViewById(R.id.txtFHLocFormated);
        waitFor(() -> "Kuala Lumpur, Malaysia".equals(place.getText().toString()), 10000);
    }

    @Test
    public void aChosenPlaceListsTheRestaurantsThere() {
        RestroSpotterActivity activity = restaurantsFromHome();
        // The first load is awaited before the place is changed, so the later checks see the rows
        // for the new place, not the initial ones.
        waitRows(list(activity));

        activity.findViewById(R.id.txtFHLocFormated).performClick();
        SearchLocation_Restro search = FoodSteps.waitShown(activity, SearchLocation_Restro.class);
        ((EditText) search.getView().findViewById(R.id.autoCompleteTextView1)).setText("Dubai");
        ListView places = (ListView) search.getView().findViewById(R.id.list);
        List<String> found = waitRows(places);
        // The first search row whose text starts with "Dubai" is the one chosen; get throws if no
        // row starts that way. Its exact text is kept for the label check below.
        String dubai = found.stream().filter(t -> t.startsWith("Dubai")).findFirst().get();
        row(places, dubai).findViewById(R.id.txtSettingListTitle).performClick();

        // list(activity) is called again inside the wait, so it reads whichever home fragment is
        // showing once the search fragment is gone.
        waitFor(() -> FoodSteps.rowTexts(list(activity)).contains("Al Ustad Special Kabab"), 20000);
        assertFalse(FoodSteps.rowTexts(list(activity)).contains("Madam Kwan's"));
        assertEquals(dubai, ((TextView) activity.findViewById(R.id.txtFHLocFormated)).getText().toString());
    }

    @Test
    public void aRestaurantIsShownLikedReviewedReportedAndBookmarked() {
        // unique appends the base-36 form of nanoTime mod 10^8, so each run registers a new user;
        // for example, a remainder of 35 gives "restz".
        FoodSteps.logIn(FoodSteps.unique("rest"));
        RestroSpotterActivity activity = restaurantsFromHome();
        NewRestroDeatilFrag detail = openMadamKwans(activity);
        assertTrue(AppDriver.texts(detail.getView()).contains("Malaysian home cooking at KLCC."));

        Button likes = (Button) detail.getView().findViewById(R.id.btnFoodDFav);
        // The count is parsed after trimming, and the wait needs exactly one more than before, so
        // a like that is not counted, or counted twice, ends in a timeout.
        int before = Integer.parseInt(likes.getText().toString().trim());
        likes.performClick();
        waitFor(() -> likes.getText().toString().trim().equals(String.valueOf(before + 1)), 20000);

        detail.getView().findViewById(R.id.btnAddCommentFD).performClick();
        // The latest dialog is the review input; editIn searches its decor view depth-first for
        // the first EditText, and the positive button submits the text.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        FoodSteps.editIn(input).setText("Great rendang");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LinearLayout reviews = (LinearLayout) detail.getView().findViewById(R.id.llReview);
        waitFor(() -> AppDriver.texts(reviews).contains("Great rendang"), 20000);

        detail.getView().findViewById(R.id.imageViewaa).performClick();
        // The report uses the same dialog pattern, but success shows only as a toast, whose text
        // must match exactly.
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        FoodSteps.editIn(report).setText("Closed down");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Thanks for feedback, We wil look into this".equals(ShadowToast.getTextOfLatestToast()), 20000);

        detail.getView().findViewById(R.id.bookmark_layout).performClick();
        // Two dialogs can be open here, so dialogWith picks the newest showing one that holds the
        // view: first the add-list choice, then the list name form.
        FoodSteps.dialogWith(R.id.txtview_addlist).findViewById(R.id.txtview_addlist).performClick();
        android.app.Dialog name = FoodSteps.dialogWith(R.id.edt_listname);
        ((EditText) name.findViewById(R.id.edt_listname)).setText("KL dinners");
        name.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> {
            // The bookmark is confirmed on the server: restaurant "2", asked about with this
            // user's session, must report is_bookmark 1.
            JSONObject reply = FoodSteps.post("foodspotterapi/restaurantdetail", "id", "2", "sessionid", MainActivity.sessionId);
            return reply.optJSONObject("message").optInt("is_bookmark") == 1;
        }, 20000);

        detail.getView().findViewById(R.id.imageView).performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does; the
        // shared text must link to the local backend's port.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://localhost:" + AppDriver.PORT + "/"));
    }

    @Test
    public void theReviewTheUserEditsIsTheOneChanged() throws Exception {
        FoodSteps.logIn(FoodSteps.unique("edit"));
        NewRestroDeatilFrag detail = openMadamKwans(restaurantsFromHome());
        LinearLayout reviews = (LinearLayout) detail.getView().findViewById(R.id.llReview);
        // Each review is waited for before the next is added, so both are in the layout, in that
        // order, before one is edited.
        for (String text : new String[]{"Kuih first", "Kuih second"}) {
            detail.getView().findViewById(R.id.btnAddCommentFD).performClick();
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            FoodSteps.editIn(input).setText(text);
            input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> AppDriver.texts(reviews).contains(text), 20000);
        }

        // The earlier of the two reviews is edited.
        View first = null;
        // The scan has no upper bound; it relies on the wait above, which ensured a child with the
        // first review's text exists.
        for (int i = 0; first == null; i++) {
            if (AppDriver.texts(reviews.getChildAt(i)).contains("Kuih first")) {
                first = reviews.getChildAt(i);
            }
        }
        // The same button is tapped before and after the text is changed; the server check below
        // is what shows that the second tap saved the edit.
        View edit = first.findViewById(R.id.imageButton1);
        edit.performClick();
        ((EditText) first.findViewById(R.id.edtReview)).setText("Kuih edited");
        edit.performClick();

        // Both are checked on the server: the edited text is there and the second review is
        // unchanged, so only the tapped review was altered.
        waitFor(() -> comments().contains("Kuih edited"), 20000);
        assertTrue(comments(), comments().contains("Kuih second"));
    }

    static String comments() {
        // Asks for restaurant "2" without a session and URL-decodes the comment array's JSON text,
        // since the review texts come back URL-encoded.
        JSONObject reply = FoodSteps.post("foodspotterapi/restaurantdetail", "id", "2");
        try {
            return java.net.URLDecoder.decode(reply.getJSONArray("comment").toString(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
