/*
 * Drives the dish-spotting flow: a fresh user opens dishes near Kuala Lumpur, taps add dish,
 * chooses the first item of the picker and gets a photo from the faked camera. The user then picks
 * or creates a restaurant and a dish, writes a review and sends it. photoFromCamera,
 * pickNasiLemak, send and post form the chain the tests reuse, and post also declines the share
 * prompt that shows once the post is stored. Outcomes are checked in the home grid and, for the
 * stored review, directly on the server.
 */
package com.telnevik.app.food;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.foodspotter.AddDishCustomFragment;
import com.telnevik.app.ui.fragments.foodspotter.CreateRestaurantFrag;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SelectDishAddFrag;
import com.telnevik.app.ui.fragments.foodspotter.SelectRestrauntFrag;
import com.telnevik.app.ui.fragments.foodspotter.YourReviewFrag;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.food.FoodSteps.KL_LAT;
import static com.telnevik.app.food.FoodSteps.KL_LON;
import static com.telnevik.app.food.FoodSteps.row;
import static com.telnevik.app.food.FoodSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spotting a dish with a photo: at a restaurant and dish already known, or at new ones. */
@RunWith(RobolectricTestRunner.class)
public class SpotDishTest {

    @Before
    public void setUp() {
        // Each test starts the backend and empties the static session id, so only the logIn inside
        // the test supplies a session.
        AppDriver.startBackend();
        MainActivity.sessionId = "";
    }

    /** Dishes near here, then the add-dish button and the camera. */
    static FoodSpotterActivity photoFromCamera() throws Exception {
        // Home must be started before logIn writes the session, and cameraReady must run before
        // the add-dish tap, so that the capture intent resolves and the permissions are already
        // granted.
        StartTest.startToHome();
        FoodSteps.logIn(FoodSteps.unique("spot"));
        FoodSteps.cameraReady();
        FoodSpotterActivity activity = FoodHomeTest.openDishesNear(KL_LAT, KL_LON);
        waitRows(FoodHomeTest.grid(activity));

        activity.findViewById(R.id.adddish).performClick();
        // The first picker item must be the one that starts image capture: takePhoto throws an
        // AssertionError when the next activity started for a result is not ACTION_IMAGE_CAPTURE.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // takePhoto writes a few bytes to the file named by the output Uri and delivers RESULT_OK,
        // which moves the activity on to choosing a restaurant.
        FoodSteps.takePhoto(activity);
        return activity;
    }

    /** The photo is of Nasi Lemak at Madam Kwan's: both are picked from their lists. */
    static void pickNasiLemak(FoodSpotterActivity activity) {
        // Each list is waited on for the wanted text, not for any row, and then that row's title
        // is tapped: first the restaurant, then the dish on the next fragment.
        SelectRestrauntFrag places = FoodSteps.waitShown(activity, SelectRestrauntFrag.class);
        ListView restaurants = (ListView) places.getView().findViewById(R.id.list);
        waitFor(() -> FoodSteps.rowTexts(restaurants).contains("Madam Kwan's"), 20000);
        row(restaurants, "Madam Kwan's").findViewById(R.id.txtSettingListTitle).performClick();

        SelectDishAddFrag dishes = FoodSteps.waitShown(activity, SelectDishAddFrag.class);
        ListView dishList = (ListView) dishes.getView().findViewById(R.id.list);
        waitFor(() -> FoodSteps.rowTexts(dishList).contains("Nasi Lemak"), 20000);
        row(dishList, "Nasi Lemak").findViewById(R.id.txtSettingListTitle).performClick();
    }

    /** Types the review and sends the post. */
    static void send(FoodSpotterActivity activity, String review) {
        YourReviewFrag reviewFrag = FoodSteps.waitShown(activity, YourReviewFrag.class);
        ((EditText) reviewFrag.getView().findViewById(R.id.editText1)).setText(review);
        // Nothing is awaited after the tap; each caller waits for its own outcome, either the
        // share prompt or an error toast.
        reviewFrag.getView().findViewById(R.id.title_side).performClick();
    }

    /** Sends the post and, once it is stored, declines to share it. */
    static void post(FoodSpotterActivity activity, String review) {
        send(activity, review);
        // Other alert dialogs, such as the picker, can also be the latest one, so the wait needs a
        // showing dialog whose positive button reads "Share" (case ignored) before its negative
        // button declines.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Share".equalsIgnoreCase(String.valueOf(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText())), 30000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void aPhotoOfAKnownDishIsStoredAndListedAsMine() throws Exception {
        FoodSpotterActivity activity = photoFromCamera();
        pickNasiLemak(activity);
        post(activity, "Best sambal in town");

        // Back on the dish lists, the user's own tab now holds the dish.
        FoodHomeFragment home = FoodSteps.waitShown(activity, FoodHomeFragment.class);
        // The user's own tab is opened and must list the dish; dish "3" on the server must hold
        // the review text and a path containing "uploads".
        home.getView().findViewById(R.id.txtFHUsers).performClick();
        GridViewWithHeaderAndFooter grid = FoodHomeTest.grid(activity);
        waitFor(() -> FoodSteps.rowTexts(grid).contains("Nasi Lemak"), 20000);
        JSONObject detail = FoodSteps.post("foodspotterapi/dishdetail", "dish_id", "3");
        assertTrue(detail.toString(), detail.toString().contains("\"review\":\"Best sambal in town\"") && detail.toString().contains("uploads"));
    }

    @Test
    public void aPostTheServerRefusesClosesTheSpinnerAndSaysWhy() throws Exception {
        FoodSpotterActivity activity = photoFromCamera();
        pickNasiLemak(activity);

        // The server no longer knows the session that the app holds.
        MainActivity.sessionId = FoodSteps.unique("gone");
        send(activity, "Crispy");
        waitFor(() -> "Please log in again.".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoAtANewRestaurantCreatesTheRestaurantAndTheDish() throws Exception {
        FoodSpotterActivity activity = photoFromCamera();

        SelectRestrauntFrag places = FoodSteps.waitShown(activity, SelectRestrauntFrag.class);
        places.getView().findViewById(R.id.txtAddRestaurant).performClick();
        CreateRestaurantFrag create = FoodSteps.waitShown(activity, CreateRestaurantFrag.class);
        // Next without a name is refused.
        create.getView().findViewById(R.id.title_side).performClick();
        // The toast is asserted with no wait, so the empty-name check happens at once on the tap;
        // the same holds for the dish name below.
        assertEquals("Restaurant Name is Empty", ShadowToast.getTextOfLatestToast());
        // A unique name makes the restaurant new on every run, so the row found later belongs to
        // this test.
        String name = FoodSteps.unique("Warung ");
        ((EditText) create.getView().findViewById(R.id.edtAddRestRestaurant)).setText(name);
        create.getView().findViewById(R.id.title_side).performClick();

        AddDishCustomFragment dish = FoodSteps.waitShown(activity, AddDishCustomFragment.class);
        dish.getView().findViewById(R.id.title_side).performClick();
        assertEquals("Dish Name is Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) dish.getView().findViewById(R.id.edtAddRestDishName)).setText("Mee Goreng Mamak");
        ((Spinner) dish.getView().findViewById(R.id.spnCusine)).setSelection(0);
        dish.getView().findViewById(R.id.title_side).performClick();

        post(activity, "Smoky and spicy");

        // The new restaurant and its dish are near here now.
        FoodSteps.waitShown(activity, FoodHomeFragment.class);
        GridViewWithHeaderAndFooter grid = FoodHomeTest.grid(activity);
        waitFor(() -> FoodSteps.rowTexts(grid).contains("Mee Goreng Mamak"), 20000);
        // The new dish's row must also show the new restaurant's name, which ties the dish to the
        // restaurant created here.
        List<String> texts = AppDriver.texts(row(grid, "Mee Goreng Mamak"));
        assertTrue(texts.toString(), texts.contains(name));
    }

    @Test
    public void theFirstDishOfARestaurantWithoutDishesIsSpottedFromItsRow() throws Exception {
        // The restaurant is added through the API by one user, and the spot is made by a second.
        // logIn replaces MainActivity.sessionId, so the addrestaurant post has to come before the
        // second logIn.
        StartTest.startToHome();
        // Another user added a restaurant near here, with no dish yet.
        FoodSteps.logIn(FoodSteps.unique("own"));
        String name = FoodSteps.unique("Restoran ");
        FoodSteps.post("foodspotterapi/addrestaurant", "sessionid", MainActivity.sessionId, "FsRestaurant[restaurantname]", name,
                "FsRestaurant[address]", "Jalan Tun Razak", "FsRestaurant[latitude]", "3.1450", "FsRestaurant[longitude]", "101.6950",
                "FsRestaurant[halal_type_id]", "1");
        FoodSteps.logIn(FoodSteps.unique("first"));
        FoodSteps.cameraReady();
        FoodSpotterActivity activity = FoodHomeTest.openDishesNear(KL_LAT, KL_LON);
        GridViewWithHeaderAndFooter grid = FoodHomeTest.grid(activity);
        // A restaurant with no dish still gets a row in the grid, carrying the prompt text and its
        // own add-dish button.
        waitFor(() -> FoodSteps.rowTexts(grid).contains(name), 20000);
        assertTrue(AppDriver.texts(row(grid, name)).contains("Be the first one to add a dish"));

        // This button goes straight to naming the dish after the photo, skipping the restaurant
        // and dish pickers.
        row(grid, name).findViewById(R.id.addDishBtn).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FoodSteps.takePhoto(activity);
        AddDishCustomFragment dish = FoodSteps.waitShown(activity, AddDishCustomFragment.class);
        ((EditText) dish.getView().findViewById(R.id.edtAddRestDishName)).setText("Teh Tarik");
        dish.getView().findViewById(R.id.title_side).performClick();
        post(activity, "Frothy");

        FoodSteps.waitShown(activity, FoodHomeFragment.class);
        // The grid is fetched again on each poll, so the wait sees the grid shown after the return
        // to home.
        waitFor(() -> FoodSteps.rowTexts(FoodHomeTest.grid(activity)).contains("Teh Tarik"), 20000);
        assertTrue(AppDriver.texts(row(FoodHomeTest.grid(activity), "Teh Tarik")).contains(name));
    }
}
