/*
 * Drives the attraction spotter screens under Robolectric against a backend started before each
 * test, reaching them from the home screen's More tab the way a user does. The static helpers
 * build on each other: attractionsFromMore yields a controller, list and openTowers wait for the
 * expected fragment, and addForm and placeOnMap walk the add form. Results are checked on screen,
 * in toasts and dialogs, in recorded intents, and by posting directly to foodspotterapi endpoints
 * through FoodSteps. MainActivity.sessionId is static and shared, so setUp empties it, and only
 * the tests that call FoodSteps.logIn act as a signed-in user.
 */
package com.telnevik.app.food;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AddAttractionFragment;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.attractionspotter.SearchAddAttraction;
import com.telnevik.app.ui.fragments.attractionspotter.SearchAttractionFrag;
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.food.FoodSteps.row;
import static com.telnevik.app.food.FoodSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attractions near here or a chosen place, their search and detail, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class AttractionTest {

    /**
     * Runs before every test, so each one starts with the backend up and as a guest.
     */
    @Before
    public void setUp() {
        AppDriver.startBackend();
        MainActivity.sessionId = "";
    }

    /** Home, the More tab, then its attractions row; the screen is kept with its controller. */
    static ActivityController<AttractionSpotterActivity> attractionsFromMore() {
        MainActivity main = StartTest.startToHome();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // The row is clicked only after waitFor sees it exist; clicking too early would hit a null
        // view.
        waitFor(() -> main.findViewById(R.id.attraction_layout) != null, 10000);
        main.findViewById(R.id.attraction_layout).performClick();
        // Under Robolectric the click only records the intent, so it is read from the application
        // shadow and checked to target AttractionSpotterActivity before anything is built from it.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(AttractionSpotterActivity.class.getName(), open.getComponent().getClassName());
        // The recorded intent builds the activity and setup() runs it through create, start and
        // resume. The controller is returned rather than the activity so that placeOnMap can
        // pause, stop and restart the screen later.
        return Robolectric.buildActivity(AttractionSpotterActivity.class, open).setup();
    }

    /**
     * Waits for AttractionHomeFragment and returns its list. FoodDetailTest reuses it for an
     * AttractionSpotterActivity that was opened from a dish.
     */
    static ListView list(AttractionSpotterActivity activity) {
        AttractionHomeFragment home = FoodSteps.waitShown(activity, AttractionHomeFragment.class);
        return (ListView) home.getView().findViewById(R.id.list);
    }

    /**
     * Opens the Petronas Twin Towers detail from the home list and returns it only once the detail
     * title shows that name, so callers see loaded data.
     */
    static AttractionDetailsFrag openTowers(AttractionSpotterActivity activity) {
        ListView list = list(activity);
        // The rows must be filled before row() can find the Towers by text.
        waitRows(list);
        row(list, "Petronas Twin Towers").findViewById(R.id.txtFGTitle).performClick();
        AttractionDetailsFrag detail = FoodSteps.waitShown(activity, AttractionDetailsFrag.class);
        waitFor(() -> "Petronas Twin Towers".equals(((TextView) detail.getView().findViewById(R.id.title_text)).getText().toString()), 20000);
        return detail;
    }

    /**
     * A guest's near-here list must hold Kuala Lumpur attractions and not Hagia Sophia, and the
     * place line must name Kuala Lumpur.
     */
    @Test
    public void attractionsNearHereOpenFromTheMoreTab() {
        AttractionSpotterActivity activity = attractionsFromMore().get();

        List<String> texts = waitRows(list(activity));
        assertTrue(texts.toString(), texts.contains("Petronas Twin Towers") && texts.contains("Islamic Arts Museum Malaysia"));
        assertFalse(texts.contains("Hagia Sophia"));
        TextView place = (TextView) activity.findViewById(R.id.txtFHLocFormated);
        // The place text is polled rather than read once, so a line that fills after the rows
        // still passes.
        waitFor(() -> "Kuala Lumpur, Malaysia".equals(place.getText().toString()), 10000);
    }

    /**
     * Picking Istanbul as the place must swap the list and the place line. After that, the name
     * search must span places, so it finds both the London and the Kuala Lumpur museum.
     */
    @Test
    public void aChosenPlaceAndASearchFindOtherAttractions() {
        AttractionSpotterActivity activity = attractionsFromMore().get();
        waitRows(list(activity));

        activity.findViewById(R.id.txtFHLocFormated).performClick();
        SearchLoationFrag pick = FoodSteps.waitShown(activity, SearchLoationFrag.class);
        ((EditText) pick.getView().findViewById(R.id.autoCompleteTextView1)).setText("Istanbul");
        ListView places = (ListView) pick.getView().findViewById(R.id.list);
        waitRows(places);
        row(places, "Istanbul, Turkey").findViewById(R.id.llTitle).performClick();
        // The negative check on the next line runs only after Hagia Sophia has shown up. If it ran
        // earlier, an unreloaded list could make it pass or fail by timing.
        waitFor(() -> FoodSteps.rowTexts(list(activity)).contains("Hagia Sophia"), 20000);
        assertFalse(FoodSteps.rowTexts(list(activity)).contains("Petronas Twin Towers"));
        assertEquals("Istanbul, Turkey", ((TextView) activity.findViewById(R.id.txtFHLocFormated)).getText().toString());

        // The search icon looks attractions up by name, wherever they are.
        activity.findViewById(R.id.imageView).performClick();
        SearchAttractionFrag search = FoodSteps.waitShown(activity, SearchAttractionFrag.class);
        ((EditText) search.getView().findViewById(R.id.autoCompleteTextView1)).setText("Museum");
        ListView found = (ListView) search.getView().findViewById(R.id.list);
        List<String> names = waitRows(found);
        assertTrue(names.toString(), names.contains("British Museum") && names.contains("Islamic Arts Museum Malaysia"));
        // The British Museum opens in the same detail fragment as a list row, and the title wait
        // confirms its data arrived.
        row(found, "British Museum").findViewById(R.id.llTitle).performClick();
        AttractionDetailsFrag detail = FoodSteps.waitShown(activity, AttractionDetailsFrag.class);
        waitFor(() -> "British Museum".equals(((TextView) detail.getView().findViewById(R.id.title_text)).getText().toString()), 20000);
    }

    /**
     * Signed in under a unique name, one attraction is checked in turn for its facts, two slider
     * pages and the Uber text. It is then liked, commented on, has that comment edited, is
     * reported and bookmarked into a new list, and is finally reopened from that list.
     */
    @Test
    public void anAttractionShowsItsFactsAndIsLikedCommentedReportedAndBookmarked() {
        FoodSteps.logIn(FoodSteps.unique("attr"));
        AttractionSpotterActivity activity = attractionsFromMore().get();
        AttractionDetailsFrag detail = openTowers(activity);
        View root = detail.getView();
        List<String> facts = AppDriver.texts(root);
        assertTrue(facts.toString(), facts.contains("Kuala Lumpur City Centre") && facts.contains("MYR 98"));
        assertEquals(2, ((ViewPager) root.findViewById(R.id.view_pager)).getAdapter().getCount());
        Button uber = (Button) root.findViewById(R.id.uberbuttonattrdetail);
        waitFor(() -> uber.getText().toString().startsWith("Get an UberX in "), 20000);

        Button likes = (Button) root.findViewById(R.id.btnFoodDFav);
        // The count is read before the tap. For example, "4" makes the wait below look for exactly
        // "5".
        int before = Integer.parseInt(likes.getText().toString().trim());
        root.findViewById(R.id.llFav).performClick();
        waitFor(() -> likes.getText().toString().trim().equals(String.valueOf(before + 1)), 20000);

        root.findViewById(R.id.btnAddCommentFD).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        FoodSteps.editIn(input).setText("Go at sunset");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LinearLayout reviews = (LinearLayout) root.findViewById(R.id.llReview);
        waitFor(() -> AppDriver.texts(reviews).contains("Go at sunset"), 20000);
        // The new comment is taken as the last child of llReview. imageButton1 is clicked once to
        // make it editable and again after the text change to save it.
        View mine = reviews.getChildAt(reviews.getChildCount() - 1);
        mine.findViewById(R.id.imageButton1).performClick();
        ((EditText) mine.findViewById(R.id.edtReview)).setText("Go at sunset, the lights are on");
        mine.findViewById(R.id.imageButton1).performClick();
        // The saved edit is confirmed on the backend by posting for attraction id 1 and decoding
        // the reply until it holds the new wording.
        waitFor(() -> FoodSteps.decoded(FoodSteps.post("foodspotterapi/getattractiondetail", "id", "1")).contains("the lights are on"), 20000);

        root.findViewById(R.id.imageViewaa).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        FoodSteps.editIn(report).setText("Wrong hours");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Thanks for feedback, We wil look into this".equals(ShadowToast.getTextOfLatestToast()), 20000);

        root.findViewById(R.id.bookmark_layout).performClick();
        // Bookmarking shows a dialog whose "add list" view opens a second dialog asking for the
        // list name, and that dialog is found by its edit field.
        FoodSteps.dialogWith(R.id.txtview_addlist).findViewById(R.id.txtview_addlist).performClick();
        android.app.Dialog name = FoodSteps.dialogWith(R.id.edt_listname);
        ((EditText) name.findViewById(R.id.edt_listname)).setText("KL sights");
        name.findViewById(R.id.btn_submit).performClick();
        // The bookmark is confirmed with the session id in the request: message.is_bookmark must
        // become 1, and any other value or a missing field keeps the wait going.
        waitFor(() -> {
            JSONObject reply = FoodSteps.post("foodspotterapi/getattractiondetail", "id", "1", "sessionid", MainActivity.sessionId);
            return reply.optJSONObject("message").optInt("is_bookmark") == 1;
        }, 20000);

        // From the user's list the attraction opens in its own screen, as the list opens it.
        Intent fromList = new Intent(app(), Global_Attraction_Detail.class);
        // These extras carry the attraction id, the Kuala Lumpur coordinates and flag 1 into
        // Global_Attraction_Detail.
        fromList.putExtra("attracid", "1");
        fromList.putExtra("lat", FoodSteps.KL_LAT);
        fromList.putExtra("lon", FoodSteps.KL_LON);
        fromList.putExtra("flag", 1);
        // The detail opened this way must show the edited comment text too.
        Global_Attraction_Detail again = (Global_Attraction_Detail) AppDriver.start(fromList);
        AttractionDetailsFrag shown = FoodSteps.waitShown(again, AttractionDetailsFrag.class);
        waitFor(() -> AppDriver.texts(shown.getView()).contains("Go at sunset, the lights are on"), 20000);
    }

    /**
     * A guest on the Towers detail: the directions intent, the shared link, the login prompt for
     * mosques, and the food near the attraction.
     */
    @Test
    public void anAttractionLeadsToDirectionsShareAndTheFoodNearIt() {
        AttractionSpotterActivity activity = attractionsFromMore().get();
        AttractionDetailsFrag detail = openTowers(activity);
        View root = detail.getView();

        root.findViewById(R.id.btnASDistance).performClick();
        Intent directions = shadowOf(app()).getNextStartedActivity();
        // The directions link must end with the Towers' coordinates as daddr.
        assertTrue(directions.getDataString(), directions.getDataString().endsWith("&daddr=3.1579,101.7116"));

        root.findViewById(R.id.imageView).performClick();
        // Sharing starts a chooser, so the actual share intent is taken from its EXTRA_INTENT. Its
        // text must start with the local backend's address and AppDriver.PORT.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://localhost:" + AppDriver.PORT + "/"));

        // The mosques near it need an account; a guest is asked to log in.
        root.findViewById(R.id.btnattrDetailNearByMosque).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.btnNearhalalfood).performClick();
        // The activity started by the tap is obtained through AppDriver.next. Its grid is read
        // with FoodHomeTest's helper and must include Nasi Lemak.
        FoodSpotterActivity food = (FoodSpotterActivity) AppDriver.next(10000);
        GridViewWithHeaderAndFooter grid = FoodHomeTest.grid(food);
        List<String> dishes = waitRows(grid);
        assertTrue(dishes.toString(), dishes.contains("Nasi Lemak"));
    }

    /**
     * Adds two attractions near Kuala Lumpur, the first with a camera photo and the second
     * without. Each must then appear in the backend's nearby search at the point picked on the
     * map.
     */
    @Test
    public void anAttractionIsAddedWithAPhotoAndThenFoundNearItsPlace() throws Exception {
        FoodSteps.logIn(FoodSteps.unique("adda"));
        // cameraReady is called before the screen opens, and takePhoto below supplies the picture
        // after the cover dialog's first item is chosen.
        FoodSteps.cameraReady();
        ActivityController<AttractionSpotterActivity> controller = attractionsFromMore();
        AttractionSpotterActivity activity = controller.get();
        waitRows(list(activity));

        View form = addForm(activity);

        // title_side submits the form. With the name still empty, the only effect checked is the
        // "Attraction Name is Empty!" toast.
        form.findViewById(R.id.title_side).performClick();
        assertEquals("Attraction Name is Empty!", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.imgbtnEditCover).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FoodSteps.takePhoto(activity);
        // A unique name lets the nearby search below match this attraction and no other.
        String name = FoodSteps.unique("Bukit Nanas Canopy ");
        ((EditText) form.findViewById(R.id.edtname)).setText(name);
        ((EditText) form.findViewById(R.id.edtReview)).setText("A walk above the trees");

        placeOnMap(controller, form, 3.1520, 101.7020);

        form.findViewById(R.id.title_side).performClick();
        // The success message comes from the string resource, so the check follows the app's own
        // wording.
        waitFor(() -> app().getString(R.string.attraction_add_message).equals(ShadowToast.getTextOfLatestToast()), 20000);

        String nearIt = FoodSteps.post("foodspotterapi/nearbyattraction", "lat", "3.1520", "long", "101.7020").toString();
        // The reply must contain the new name and "uploads", which ties the stored attraction to
        // the uploaded photo.
        assertTrue(nearIt, nearIt.contains(name) && nearIt.contains("uploads"));

        // A second one, without a photo, is added too.
        View plain = addForm(activity);
        String bare = FoodSteps.unique("Merdeka Square ");
        ((EditText) plain.findViewById(R.id.edtname)).setText(bare);
        placeOnMap(controller, plain, 3.1478, 101.6953);
        // Clearing the toasts first means the wait below can only be satisfied by a toast from
        // this second submit, not the earlier success toast.
        ShadowToast.reset();
        plain.findViewById(R.id.title_side).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 20000);
        assertEquals(app().getString(R.string.attraction_add_message), ShadowToast.getTextOfLatestToast());
        String nearBare = FoodSteps.post("foodspotterapi/nearbyattraction", "lat", "3.1478", "long", "101.6953").toString();
        assertTrue(nearBare, nearBare.contains(bare));
    }

    /** The add button, the place Kuala Lumpur, then "add attraction": the empty form. */
    static View addForm(AttractionSpotterActivity activity) {
        activity.findViewById(R.id.addattraction).performClick();
        SearchLoationFrag where = FoodSteps.waitShown(activity, SearchLoationFrag.class);
        ((EditText) where.getView().findViewById(R.id.autoCompleteTextView1)).setText("Kuala Lumpur");
        ListView places = (ListView) where.getView().findViewById(R.id.list);
        waitRows(places);
        // Choosing a place leads to SearchAddAttraction, whose txtAddRestaurant link opens the
        // form.
        row(places, "Kuala Lumpur, Malaysia").findViewById(R.id.llTitle).performClick();

        SearchAddAttraction near = FoodSteps.waitShown(activity, SearchAddAttraction.class);
        near.getView().findViewById(R.id.txtAddRestaurant).performClick();
        AddAttractionFragment add = FoodSteps.waitShown(activity, AddAttractionFragment.class);
        return add.getView();
    }

    /** The form's address, picked on the map, as the map screen returns to the form. */
    static void placeOnMap(ActivityController<AttractionSpotterActivity> controller, View form, double lat, double lon) {
        form.findViewById(R.id.txtAddress).performClick();
        // Tapping the address records the map intent, which pickOnMap then plays with lat and lon.
        Intent mapIntent = shadowOf(app()).getNextStartedActivity();
        controller.pause().stop();
        AddRestaurantTest.pickOnMap(mapIntent, lat, lon);
        // Restarting and resuming brings the form back the way a return from the map does. The
        // address text is then polled, and both points used here lie in Kuala Lumpur.
        controller.restart().resume();
        TextView address = (TextView) form.findViewById(R.id.txtAddress);
        waitFor(() -> address.getText().toString().contains("Kuala Lumpur, Malaysia"), 10000);
    }
}
