/*
 * Tests the food spotter's dish lists under Robolectric against the backend started in setUp.
 * Dishes near a place are listed by restaurant and bounded by the radius preference, and other
 * checks cover the latest and favourite tabs, choosing another place, and searching dishes by
 * name. openDishesNear resets static fields of FoodHomeFragment and SearchLoationFrag and then
 * starts the screen directly with a place and flag 1, and the other helpers and tests build on it.
 * Lists are read through grid and the FoodSteps row helpers, and the stored reply is read through
 * DBHelper.
 */
package com.telnevik.app.food;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchDishFrag;
import com.telnevik.app.ui.fragments.foodspotter.SearchDishList;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;
import com.telnevik.app.utils.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

/** The dish lists of the food spotter: near here, latest, favourites, and the place they are near. */
@RunWith(RobolectricTestRunner.class)
public class FoodHomeTest {

    /**
     * Each test starts with the backend up and no session.
     */
    @Before
    public void setUp() {
        AppDriver.startBackend();
        MainActivity.sessionId = "";
    }

    /** Opens the dishes as the nearby list's "more" link does: a place and flag 1. */
    static FoodSpotterActivity openDishesNear(String lat, String lon) {
        // These static fields are set to 0 and empty before launch, so the new screen does not
        // start from a place or tab left in them by an earlier screen.
        FoodHomeFragment.firsttime = 0;
        FoodHomeFragment.loc_type = 0;
        FoodHomeFragment.type = 0;
        SearchLoationFrag.address = "";
        SearchLoationFrag.latitude = "";
        SearchLoationFrag.longitude = "";
        Intent intent = new Intent(app(), FoodSpotterActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("flag", 1);
        return (FoodSpotterActivity) AppDriver.start(intent);
    }

    /**
     * Waits for FoodHomeFragment and returns its grid. Other test classes reuse it for any
     * FoodSpotterActivity.
     */
    static GridViewWithHeaderAndFooter grid(FoodSpotterActivity activity) {
        FoodHomeFragment home = FoodSteps.waitShown(activity, FoodHomeFragment.class);
        return (GridViewWithHeaderAndFooter) home.getView().findViewById(R.id.list);
    }

    /**
     * Besides the row texts, the place line and the copy of the reply in DBHelper are checked.
     * Both Nasi Kandar and its "(1 more dish)" restaurant line must appear.
     */
    @Test
    public void dishesNearHereAreListedByRestaurant() {
        StartTest.startToHome();
        FoodSpotterActivity activity = openDishesNear(KL_LAT, KL_LON);

        List<String> texts = waitRows(grid(activity));
        assertTrue(texts.toString(), texts.contains("Nasi Kandar"));
        assertTrue(texts.contains("Nasi Kandar Pelita (1 more dish)"));
        assertTrue(texts.contains("Nasi Lemak"));
        assertFalse(texts.contains("Iskender Kebab"));
        TextView place = (TextView) activity.findViewById(R.id.txtFHLocFormated);
        assertEquals("Kuala Lumpur, Malaysia", place.getText().toString());
        // The reply is kept for the screens that follow.
        assertTrue(DBHelper.getInstance(app()).getRestData().contains("Madam Kwan"));
    }

    /**
     * Opens the same far point twice: radius setting 0 must give no dishes and setting 1 must
     * bring Nasi Lemak back.
     */
    @Test
    public void theRadiusSettingBoundsTheNearbyDishes() {
        StartTest.startToHome();
        // About 9.5 km from the restaurants of the city centre.
        app().getSharedPreferences("MyPrefsFile", 0).edit().putInt("radius", 0).commit();
        FoodSpotterActivity within5 = openDishesNear("3.09", "101.66");
        GridViewWithHeaderAndFooter list = grid(within5);
        // An empty result may leave the grid without an adapter, so the stored reply's empty
        // message array marks the end of loading.
        waitFor(() -> String.valueOf(DBHelper.getInstance(app()).getRestData()).contains("\"message\":[]"), 20000);
        // The empty case is accepted either as no adapter or as an adapter with zero rows.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);

        app().getSharedPreferences("MyPrefsFile", 0).edit().putInt("radius", 1).commit();
        List<String> texts = waitRows(grid(openDishesNear("3.09", "101.66")));
        assertTrue(texts.contains("Nasi Lemak"));
    }

    /**
     * The Lamb Chops row on the latest tab must name Tayyabs, and one of its lines must start
     * "London , ".
     */
    @Test
    public void latestDishesShowTheirCityAndCountry() {
        StartTest.startToHome();
        FoodSpotterActivity activity = openDishesNear(KL_LAT, KL_LON);
        waitRows(grid(activity));

        activity.findViewById(R.id.txtFHLatestTab).performClick();
        waitFor(() -> FoodSteps.rowTexts(grid(activity)).contains("Lamb Chops"), 20000);
        List<String> lamb = AppDriver.texts(row(grid(activity), "Lamb Chops"));
        assertTrue(lamb.toString(), lamb.contains("Tayyabs"));
        assertTrue(lamb.toString(), lamb.stream().anyMatch(t -> t.startsWith("London , ")));
    }

    /**
     * A signed-in like must raise the row's count by exactly one. The favourites tab must then
     * hold Nasi Lemak without Nasi Kandar.
     */
    @Test
    public void aLikedDishCountsUpAndIsInMyFavourites() {
        StartTest.startToHome();
        FoodSteps.logIn(FoodSteps.unique("fav"));
        FoodSpotterActivity activity = openDishesNear(KL_LAT, KL_LON);
        waitRows(grid(activity));

        Button likes = (Button) row(grid(activity), "Nasi Lemak").findViewById(R.id.btnFGFav);
        int before = Integer.parseInt(likes.getText().toString().trim());
        likes.performClick();
        // The row and button are looked up again on every poll instead of reusing likes, so a
        // reloaded grid is still read.
        waitFor(() -> Integer.parseInt(((Button) row(grid(activity), "Nasi Lemak").findViewById(R.id.btnFGFav))
                .getText().toString().trim()) == before + 1, 20000);

        activity.findViewById(R.id.txtFHFav).performClick();
        waitFor(() -> FoodSteps.rowTexts(grid(activity)).contains("Nasi Lemak")
                && !FoodSteps.rowTexts(grid(activity)).contains("Nasi Kandar"), 20000);
    }

    @Test
    public void aGuestAskingForFavouritesOrOwnDishesIsSentToLogIn() {
        StartTest.startToHome();
        FoodSpotterActivity activity = openDishesNear(KL_LAT, KL_LON);
        waitRows(grid(activity));

        activity.findViewById(R.id.txtFHFav).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.txtFHUsers).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** From dishes near Kuala Lumpur, chooses Istanbul as the place and waits for its dishes. */
    static FoodSpotterActivity dishesInIstanbul() {
        // Used by tests that need a place other than Kuala Lumpur. It returns only once Iskender
        // Kebab is listed.
        StartTest.startToHome();
        FoodSpotterActivity activity = openDishesNear(KL_LAT, KL_LON);
        waitRows(grid(activity));

        activity.findViewById(R.id.txtFHLocFormated).performClick();
        SearchLoationFrag search = FoodSteps.waitShown(activity, SearchLoationFrag.class);
        ((EditText) search.getView().findViewById(R.id.autoCompleteTextView1)).setText("Istanbul");
        ListView places = (ListView) search.getView().findViewById(R.id.list);
        List<String> found = waitRows(places);
        // Takes the first suggestion that starts with "Istanbul" whatever follows it. get() throws
        // when none matches, which fails the caller at once.
        String istanbul = found.stream().filter(t -> t.startsWith("Istanbul")).findFirst().get();
        // The food place search rows are clicked through txtSettingListTitle, not the llTitle used
        // on attraction rows.
        row(places, istanbul).findViewById(R.id.txtSettingListTitle).performClick();

        waitFor(() -> FoodSteps.rowTexts(grid(activity)).contains("Iskender Kebab"), 20000);
        return activity;
    }

    @Test
    public void aChosenPlaceReplacesHereInTheDishList() {
        FoodSpotterActivity activity = dishesInIstanbul();
        assertFalse(FoodSteps.rowTexts(grid(activity)).contains("Nasi Lemak"));
        assertTrue(((TextView) activity.findViewById(R.id.txtFHLocFormated)).getText().toString().startsWith("Istanbul"));
    }

    @Test
    public void dishesAreStillListedAfterBackFromTheSearch() {
        StartTest.startToHome();
        FoodSpotterActivity activity = openDishesNear(KL_LAT, KL_LON);
        waitRows(grid(activity));
        String place = ((TextView) activity.findViewById(R.id.txtFHLocFormated)).getText().toString();
        assertTrue(place.startsWith("Kuala Lumpur"));

        activity.findViewById(R.id.imageView).performClick();
        FoodSteps.waitShown(activity, SearchDishFrag.class);
        activity.onBackPressed();
        List<String> texts = waitRows(grid(activity));
        assertTrue(texts.toString(), texts.contains("Nasi Lemak"));
        assertEquals(place, ((TextView) activity.findViewById(R.id.txtFHLocFormated)).getText().toString());
    }

    /**
     * Typing fills the suggestion list. The keyboard's search action opens SearchDishList, which
     * must exclude Roti Canai.
     */
    @Test
    public void dishesAreSearchedByName() {
        StartTest.startToHome();
        FoodSpotterActivity activity = openDishesNear(KL_LAT, KL_LON);
        waitRows(grid(activity));

        activity.findViewById(R.id.imageView).performClick();
        SearchDishFrag search = FoodSteps.waitShown(activity, SearchDishFrag.class);
        EditText box = (EditText) search.getView().findViewById(R.id.autoCompleteTextView1);
        box.setText("Nasi");
        List<String> suggested = waitRows((ListView) search.getView().findViewById(R.id.list));
        assertTrue(suggested.toString(), suggested.contains("Nasi Kandar") && suggested.contains("Nasi Lemak"));

        // onEditorAction with IME_ACTION_SEARCH stands in for pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchDishList results = FoodSteps.waitShown(activity, SearchDishList.class);
        List<String> found = waitRows((GridViewWithHeaderAndFooter) results.getView().findViewById(R.id.list));
        assertTrue(found.toString(), found.contains("Nasi Kandar") && found.contains("Nasi Lemak"));
        assertFalse(found.contains("Roti Canai"));
    }

    /**
     * With Istanbul chosen, "Kebab" must suggest Iskender Kebab and not Chelo Kebab. Tapping the
     * suggestion must open SearchDishList with that dish.
     */
    @Test
    public void aSuggestionWithinTheRadiusOpensItsDishes() {
        FoodSpotterActivity activity = dishesInIstanbul();
        activity.findViewById(R.id.imageView).performClick();
        SearchDishFrag search = FoodSteps.waitShown(activity, SearchDishFrag.class);
        ((EditText) search.getView().findViewById(R.id.autoCompleteTextView1)).setText("Kebab");
        ListView suggestions = (ListView) search.getView().findViewById(R.id.list);
        // Istanbul's kebab, within the radius setting; Dubai's is not suggested.
        List<String> suggested = waitRows(suggestions);
        assertTrue(suggested.toString(), suggested.contains("Iskender Kebab") && !suggested.contains("Chelo Kebab"));

        row(suggestions, "Iskender Kebab").findViewById(R.id.llTitle).performClick();
        SearchDishList results = FoodSteps.waitShown(activity, SearchDishList.class);
        assertTrue(waitRows((GridViewWithHeaderAndFooter) results.getView().findViewById(R.id.list)).contains("Iskender Kebab"));
    }
}
