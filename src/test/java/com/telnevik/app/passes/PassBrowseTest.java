/*
 * Drives the app's pass screens under Robolectric against a backend started before each test. It
 * opens a pass list from the home screen's fourth tab, switches the list's tabs, then opens a pass
 * detail and follows it to restaurants, terms, the places map and a place's page. The static
 * helpers chain together: screenFromMore clicks the More row and returns the started screen's
 * controller, openFromMore unwraps its activity, and tab clicks a list tab and hands off to
 * listWith, which returns the grid once its first row names the expected pass. PassPurchaseTest
 * reuses openFromMore and tab. Waits poll with timeouts; only tab pauses for a fixed second first.
 */
package com.telnevik.app.passes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.citypass.CityPass;
import com.telnevik.app.citypass.CityPassDetail;
import com.telnevik.app.citypass.CityPassFragment;
import com.telnevik.app.halalpass.Global_Pass_Deatail;
import com.telnevik.app.halalpass.HPNearDetail;
import com.telnevik.app.halalpass.HalalPass;
import com.telnevik.app.halalpass.HalalPassFragment;
import com.telnevik.app.halalpass.HalalPass_SelectMap;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.passes.PassDriver.row;
import static com.telnevik.app.passes.PassDriver.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the dining and city passes from More, a pass's detail, its places and its map. */
@RunWith(RobolectricTestRunner.class)
public class PassBrowseTest {

    @Before
    public void setUp() {
        // Runs before every test, because each test opens the app and its screens load their lists
        // and details from this backend.
        AppDriver.startBackend();
    }

    /** Opens a More row and returns the pass list screen it starts. */
    static AppCompatActivity openFromMore(MainActivity main, int rowId) {
        // The cast throws ClassCastException if the started screen is not an AppCompatActivity;
        // the tests then check the concrete type, CityPass or HalalPass.
        return (AppCompatActivity) screenFromMore(main, rowId).get();
    }

    /** As openFromMore, keeping the screen's lifecycle in hand. */
    static ActivityController<Activity> screenFromMore(MainActivity main, int rowId) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // Selecting tab index 3 builds that tab's content later, so the row can be absent at
        // first; waiting up to 10 s keeps the next line from clicking a null view.
        waitFor(() -> main.findViewById(rowId) != null, 10000);
        main.findViewById(rowId).performClick();
        // nextController returns the activity the click started. Callers that must recreate the
        // screen keep this controller rather than only its activity.
        return AppDriver.nextController(10000);
    }

    /** Taps the tab (All, Latest) and returns the grid once its first row is the pass named. */
    static GridView tab(AppCompatActivity screen, int tabId, String title) {
        // A second of pending work runs before the click, so the tab is tapped after the screen's
        // first load rather than during it.
        PassDriver.settle(1000);
        screen.findViewById(tabId).performClick();
        return listWith(screen, title);
    }

    static GridView listWith(AppCompatActivity screen, String title) {
        GridView list = (GridView) screen.findViewById(R.id.list);
        // The adapter check comes first because the grid has none until a reply arrives. Each poll
        // builds row 0 afresh from the adapter, so it reads the current data, e.g. "Kuala Lumpur
        // Dining Pass" under All and "London Dining Pass" under Latest.
        waitFor(() -> list.getAdapter() != null && texts(row(list, 0)).contains(title), 20000);
        return list;
    }

    @Test
    public void browsesDiningAndCityPassesByTab() {
        MainActivity main = StartTest.startToHome();

        // The dining passes come from the More row city_pass_layout and are shown by CityPass. The
        // city passes come from htpass_layout and are shown by HalalPass.
        AppCompatActivity dining = openFromMore(main, R.id.city_pass_layout);
        assertTrue(dining instanceof CityPass);
        shown(dining, CityPassFragment.class);
        // "All" lists the dining passes in the server's order, "Latest" newest first.
        GridView list = tab(dining, R.id.txtFHNearByTabHP, "Kuala Lumpur Dining Pass");
        // There are two dining passes, Kuala Lumpur first and London second. Latest then puts
        // London first, which checks the order without reading any dates.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 1)).contains("London Dining Pass"));
        tab(dining, R.id.txtFHLatestTabHP, "London Dining Pass");

        // The purchased tab asks a logged-out user to log in.
        PassDriver.signed();
        dining.findViewById(R.id.txtFHFavHP).performClick();
        assertTrue(AppDriver.next(5000) instanceof LoginActivity);

        AppCompatActivity city = openFromMore(main, R.id.htpass_layout);
        assertTrue(city instanceof HalalPass);
        shown(city, HalalPassFragment.class);
        GridView cityList = tab(city, R.id.txtFHNearByTabHP, "Istanbul City Pass");
        assertEquals(2, cityList.getAdapter().getCount());
        // This is only a substring check: any text of the first city pass row that contains 89
        // passes.
        assertTrue(texts(row(cityList, 0)).contains("89"));
    }

    @Test
    public void passDetailShowsPlacesDishesTermsAndItsMap() {
        MainActivity main = StartTest.startToHome();
        AppCompatActivity dining = openFromMore(main, R.id.city_pass_layout);
        shown(dining, CityPassFragment.class);
        GridView list = tab(dining, R.id.txtFHNearByTabHP, "Kuala Lumpur Dining Pass");
        // The row view comes from the adapter, not from the grid, yet the click works because the
        // adapter attaches the thumbnail's listener when it makes the view.
        row(list, 0).findViewById(R.id.thumbnail).performClick();

        CityPassDetail detail = shown(dining, CityPassDetail.class);
        LinearLayout restaurants = (LinearLayout) detail.getView().findViewById(R.id.restrorentlayout_hpdeatail);
        // The restaurant rows are added after the detail's request answers, so an immediate check
        // would see zero. Exactly two must appear.
        waitFor(() -> restaurants.getChildCount() == 2, 20000);
        assertTrue(texts(restaurants).contains("Nasi Kandar Pelita"));
        LinearLayout dishes = (LinearLayout) detail.getView().findViewById(R.id.dishes_hpdeatail);
        assertTrue(dishes.getChildCount() > 0);
        assertTrue(texts(detail.getView()).contains("Save up to 25"));

        detail.getView().findViewById(R.id.layouttermsandcondition).performClick();
        // The terms dialog is the latest one Robolectric recorded. Its message keeps the spaces
        // around the text exactly as served.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(" One set meal per venue. ", shadowOf(terms).getMessage().toString());
        // Closing the dialog with its positive button leaves the detail screen to take the
        // following clicks.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A restaurant row opens that restaurant's detail.
        restaurants.getChildAt(0).performClick();
        // The shadow's queue gives the intent without running it. It must name Feed_Restro_Detail
        // and carry referenceid "1", and it is then started by hand through AppDriver.start.
        Intent opened = shadowOf(dining).getNextStartedActivity();
        assertEquals(Feed_Restro_Detail.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("referenceid"));
        Activity restaurant = AppDriver.start(opened);
        waitFor(() -> texts(restaurant).contains("Nasi Kandar Pelita"), 20000);

        // The map has a marker per place; a marker's strip opens its place.
        detail.getView().findViewById(R.id.hpdetailpassmap).performClick();
        HalalPass_SelectMap map = shown(dining, HalalPass_SelectMap.class);
        GoogleMap google = map(map);
        // Markers appear after the places load, so the count is polled until it reaches four.
        waitFor(() -> google.getMarkers().size() == 4, 10000);
        Marker first = google.getMarkers().get(0);
        google.performMarkerClick(first);
        View strip = map.getView().findViewById(R.id.detaillayout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("Petronas Twin Towers", PassDriver.text(strip.getRootView(), R.id.hp_attraction_title));
        // Another place, then back: the marker now drawn at the first place's spot opens it again.
        google.performMarkerClick(google.getMarkers().get(1));
        assertNotEquals("Petronas Twin Towers", PassDriver.text(strip.getRootView(), R.id.hp_attraction_title));
        // After another marker is clicked, the Marker object held in first may no longer be on the
        // map. This takes the last marker, in getMarkers order, whose position equals first's. For
        // example, if markers 0 and 4 share that spot, marker 4 is clicked.
        google.performMarkerClick(google.getMarkers().stream().filter(m -> m.getPosition().equals(first.getPosition())).reduce((a, b) -> b).get());
        assertEquals("Petronas Twin Towers", PassDriver.text(strip.getRootView(), R.id.hp_attraction_title));
        // Tapping the strip replaces the map with AttractionDetailsFrag in the same container. The
        // place's name arrives after its request answers.
        strip.performClick();
        AttractionDetailsFrag place = shown(dining, AttractionDetailsFrag.class);
        waitFor(() -> texts(place.getView()).contains("Petronas Twin Towers"), 20000);
    }

    @Test
    public void cityPassDetailOpensFromSearchWithItsAttractions() {
        StartTest.startToHome();
        // As global search and trip ideas open it.
        Activity screen = AppDriver.start(new Intent(app(), Global_Pass_Deatail.class).putExtra("passid", "1"));
        HPNearDetail detail = shown((AppCompatActivity) screen, HPNearDetail.class);
        LinearLayout attractions = (LinearLayout) detail.getView().findViewById(R.id.attractionlayout_hpdeatail);
        // The attraction rows are filled after the detail's request answers, two for this pass.
        waitFor(() -> attractions.getChildCount() == 2, 20000);
        assertTrue(texts(detail.getView()).contains("Istanbul City Pass"));
    }

    /** The phone is turned on a pass's map: the map built again keeps its marker per place. */
    @Test
    public void passMapKeepsItsMarkersWhenTheScreenIsRecreated() {
        MainActivity main = StartTest.startToHome();
        // The controller is kept, not just its activity, so that recreate() can rebuild the screen
        // later in the test.
        ActivityController<Activity> screen = screenFromMore(main, R.id.city_pass_layout);
        AppCompatActivity dining = (AppCompatActivity) screen.get();
        shown(dining, CityPassFragment.class);
        row(tab(dining, R.id.txtFHNearByTabHP, "Kuala Lumpur Dining Pass"), 0).findViewById(R.id.thumbnail).performClick();
        CityPassDetail detail = shown(dining, CityPassDetail.class);
        LinearLayout restaurants = (LinearLayout) detail.getView().findViewById(R.id.restrorentlayout_hpdeatail);
        waitFor(() -> restaurants.getChildCount() == 2, 20000);
        detail.getView().findViewById(R.id.hpdetailpassmap).performClick();
        waitFor(() -> map(shown(dining, HalalPass_SelectMap.class)).getMarkers().size() == 4, 10000);

        // recreate() destroys and rebuilds the activity. The map fragment is then looked up on the
        // new activity, because detail and the earlier map belong to the destroyed one.
        screen.recreate();
        HalalPass_SelectMap restored = shown((AppCompatActivity) screen.get(), HalalPass_SelectMap.class);
        // map() returns null until the rebuilt map view exists, so that check comes before the
        // marker count. The count must come back to four.
        waitFor(() -> map(restored) != null && map(restored).getMarkers().size() == 4, 10000);
    }

    /** The map of the map screen, null until its view is made. */
    static GoogleMap map(HalalPass_SelectMap screen) {
        // The map fragment is nested in the screen, so it is found through the child fragment
        // manager rather than the activity's.
        return ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map_container)).getMap();
    }
}
