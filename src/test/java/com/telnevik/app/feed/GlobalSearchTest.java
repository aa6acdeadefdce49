/*
 * Drives the global search, opened from the home screen's search icon, against the test backend.
 * One query's result rows must include a restaurant, a dish, an attraction, a mosque, a pass, a
 * tour package and a blog. Tapping each row must start its own detail activity, carrying the
 * item's id in an extra whose key depends on the kind. The blog's intent is then actually started
 * to check its title, and a query with no matches must show the not-found view on the same search
 * screen.
 */
package com.telnevik.app.feed;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.halalpass.Global_Pass_Deatail;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.Blog_Detail_Global_Search;
import com.telnevik.app.ui.fragments.TwoFragment;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Food;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Item_Restro;
import com.telnevik.app.ui.fragments.prayertimes.Global_Mosque_Activity;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home search icon: a query answered with every kind of place and content, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    @Test
    public void searchAnswersEveryKindAndEachOpensItsDetail() {
        MainActivity main = StartTest.startToHome();
        main.findViewById(R.id.search_imageView).performClick();
        // The search screen must be the activity started by the icon's tap.
        Activity search = AppDriver.next(5000);
        assertTrue(search instanceof TwoFragment);

        // "Kuala Lumpur" names places, dishes, attractions, mosques, a pass, a package and a blog.
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText("Kuala Lumpur");
        ListView list = (ListView) search.findViewById(R.id.list);
        // No submit control is tapped: setting the field's text is what brings the rows. listTexts
        // waits up to 20 s for a non-empty adapter before reading every row's texts.
        List<String> texts = NearbyTest.listTexts(list);
        for (String t : new String[]{"Madam Kwan's", "Nasi Lemak", "Petronas Twin Towers", "National Mosque of Malaysia",
                "Kuala Lumpur Dining Pass", "Kuala Lumpur Family Fun", "Halal street food in Kuala Lumpur"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }

        // Each entry holds the row title, the expected activity class, the extra's key and its
        // expected string value. The blog stays last so the loop leaves its intent in blog.
        Object[][] opens = {{"Madam Kwan's", Global_Search_Item_Restro.class, "restroid", "2"},
                {"Nasi Lemak", Global_Search_Food.class, "restroid", "3"},
                {"Petronas Twin Towers", Global_Attraction_Detail.class, "attracid", "1"},
                {"National Mosque of Malaysia", Global_Mosque_Activity.class, "mosqid", "1"},
                {"Kuala Lumpur Dining Pass", Global_Pass_Deatail.class, "passid", "3"},
                {"Kuala Lumpur Family Fun", New_TourPak_Details.class, "package_id", "3"},
                {"Halal street food in Kuala Lumpur", Blog_Detail_Global_Search.class, "videourl", "2"}};
        Intent blog = null;
        for (Object[] o : opens) {
            FeedSteps.tapRow(list, (String) o[0], 0);
            // Taps only record intents, so the search screen stays in front, and reading the next
            // intent removes it, so each check sees only its own tap.
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals(((Class<?>) o[1]).getName(), opened.getComponent().getClassName());
            assertEquals(o[3], opened.getStringExtra((String) o[2]));
            blog = opened;
        }

        // The blog opens with its article.
        Activity article = AppDriver.start(blog);
        waitFor(() -> "Halal street food in Kuala Lumpur".equals(((TextView) article.findViewById(R.id.title_text)).getText().toString()), 10000);

        // A query that matches nothing says so.
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText("Zanzibar");
        waitFor(() -> search.findViewById(R.id.txtFHNotFound).isShown(), 10000);
    }
}
