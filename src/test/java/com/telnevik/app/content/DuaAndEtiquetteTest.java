/*
 * Tests the travel duas and the prayer etiquette pages, opening each either from the More tab or
 * from a shared link. The dua test fakes every media clip as one minute long and records every
 * ShadowMediaPlayer as it is created. A tap on a list row places a page fragment in
 * fragment_container_product, and the newest recorded player is the sound for the dua on show. The
 * checks walk that page with next and previous, where sound resource a0, a1 and a2 follow the
 * dua's index, and then read the share chooser's text. The etiquette test goes through each row,
 * pops the fragment back stack after each page, and checks that share links are numbered from 1,
 * while dua links start at 0.
 */
package com.telnevik.app.content;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.ui.activities.PrayerEtiquettesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

/** Travel duas with their sound, and the prayer etiquette pages, opened from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class DuaAndEtiquetteTest {

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions a click has
        // posted, so the views they create exist before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(ListView list, int position) {
        // The row view is built from the adapter and passed with position as both the position and
        // the id, so the list's item-click listener gets the same arguments a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static String sharedText(Intent chooser) {
        // The chooser Intent carries the real SEND Intent under EXTRA_INTENT; the shared text is
        // read from that inner Intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void aDuaShowsItsTextPlaysItsSoundStepsNextAndBackAndIsShared() {
        // The device decodes each clip as one minute of sound; the players made are kept.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source the app sets is given a 60000 ms length and a preparation delay of 0,
        // so each player reaches PREPARED as soon as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Players are kept in creation order, so the last entry is always the player made for the
        // dua shown most recently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // dua_title and dua_details are parallel arrays: index i gives both the title and the HTML
        // text of the same dua.
        String[] titles = app().getResources().getStringArray(R.array.dua_title);
        String[] texts = app().getResources().getStringArray(R.array.dua_details);

        MainActivity main = ContentSteps.home();
        AppCompatActivity duas = (AppCompatActivity) ContentSteps.openFromMore(main, R.id.travel_dua_layout);
        assertTrue(duas instanceof PrayerDuaActivity);
        ListView list = (ListView) duas.findViewById(R.id.list);
        // One row per title, so the list and the string array have the same length.
        assertEquals(titles.length, list.getAdapter().getCount());
        assertTrue(texts(duas).contains(titles[0]));

        tapRow(list, 1);
        Fragment dua = duas.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
        View page = dua.getView();
        assertEquals(titles[1], ((TextView) page.findViewById(R.id.txtDDTitle)).getText().toString());
        // The text is stored as HTML and shown after Html.fromHtml, so the expected value goes
        // through the same conversion before being compared.
        assertEquals(Html.fromHtml(texts[1]).toString(), ((TextView) page.findViewById(R.id.txtDDDesc)).getText().toString());
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        // Row 1 plays resource a1: the sound's number matches the dua's zero-based index.
        assertEquals(R.raw.a1, sound.getSourceResId());
        // The page prepares the sound but does not start it until play is tapped.
        assertEquals(PREPARED, sound.getState());

        page.findViewById(R.id.imgbtnDDPlayStop).performClick();
        // The play/stop button starts the prepared player.
        assertEquals(STARTED, sound.getState());

        // Next creates a new player, for dua 2 with resource a2, and since the last one was
        // playing, the new one is already STARTED.
        page.findViewById(R.id.imgbtnDDNext).performClick();
        sound = players.get(players.size() - 1);
        assertEquals(R.raw.a2, sound.getSourceResId());
        assertEquals(STARTED, sound.getState());
        assertEquals(titles[2], ((TextView) page.findViewById(R.id.txtDDTitle)).getText().toString());

        // Two steps back from index 2 reach index 0, so the newest player should hold a0.
        page.findViewById(R.id.imgbtnDDPrevious).performClick();
        page.findViewById(R.id.imgbtnDDPrevious).performClick();
        sound = players.get(players.size() - 1);
        assertEquals(R.raw.a0, sound.getSourceResId());
        assertEquals(STARTED, sound.getState());
        assertEquals(titles[0], ((TextView) page.findViewById(R.id.txtDDTitle)).getText().toString());

        // imageView is the dua page's share button, and the share goes out through a chooser.
        page.findViewById(R.id.imageView).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The dua on show is index 0, and the link ends in /traveldua/0, so dua links use the
        // zero-based index.
        assertTrue(sharedText(share).endsWith("/prayertimes/traveldua/0"));
    }

    @Test
    public void theFirstAndLastDuaWrapAround() {
        // The page opened below prepares a sound too, so clip lengths are faked again for this
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String[] titles = app().getResources().getStringArray(R.array.dua_title);
        // A shared link to the last dua opens it directly.
        AppCompatActivity duas = (AppCompatActivity) AppDriver.start(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("telnevik://telnevik.com/prayertimes/traveldua/10"), app(), PrayerDuaActivity.class));
        View page = duas.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product).getView();
        // The link's number 10 selects titles[10], the last dua, straight away, without the list.
        assertEquals(titles[10], ((TextView) page.findViewById(R.id.txtDDTitle)).getText().toString());
        page.findViewById(R.id.imgbtnDDNext).performClick();
        // Next from the last index wraps to 0.
        assertEquals(titles[0], ((TextView) page.findViewById(R.id.txtDDTitle)).getText().toString());
        page.findViewById(R.id.imgbtnDDPrevious).performClick();
        // Previous from index 0 wraps back to 10.
        assertEquals(titles[10], ((TextView) page.findViewById(R.id.txtDDTitle)).getText().toString());
    }

    @Test
    public void aSharedEtiquetteLinkOpensThatPage() {
        // The first page is shared as .../prayertimes/etiquettes/1.
        AppCompatActivity etiquettes = (AppCompatActivity) AppDriver.start(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("telnevik://telnevik.com/prayertimes/etiquettes/1"), app(), PrayerEtiquettesActivity.class));
        View page = etiquettes.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product).getView();
        // Link number 1 opens the first page, whose text begins "Istikharah", so etiquette link
        // numbers are the row plus one.
        assertTrue(((TextView) page.findViewById(R.id.weburl)).getText().toString().trim().startsWith("Istikharah"));
    }

    @Test
    public void eachEtiquetteOpensItsPageFromTheAssetsAndIsShared() {
        String[] titles = app().getResources().getStringArray(R.array.etiquettes_title);
        // The expected first word of each page, in the same order as the etiquettes_title rows.
        String[] headings = {"Istikharah", "Niyyat", "Ahadith"};

        MainActivity main = ContentSteps.home();
        AppCompatActivity etiquettes = (AppCompatActivity) ContentSteps.openFromMore(main, R.id.travel_attiqute_layout);
        assertTrue(etiquettes instanceof PrayerEtiquettesActivity);
        for (int row = 0; row < titles.length; row++) {
            // The list is fetched again on each pass, after the page shown on the previous pass
            // has been popped off the back stack.
            ListView list = (ListView) etiquettes.findViewById(R.id.list);
            assertEquals(titles.length, list.getAdapter().getCount());
            assertTrue(texts(etiquettes).contains(titles[row]));
            tapRow(list, row);

            View page = etiquettes.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product).getView();
            String text = ((TextView) page.findViewById(R.id.weburl)).getText().toString().trim();
            // Trimming drops leading whitespace from the loaded asset text before its first word
            // is compared.
            assertTrue(text, text.startsWith(headings[row]));
            page.findViewById(R.id.share_ettiquets).performClick();
            // Row 0 shares /etiquettes/1 and row 2 shares /etiquettes/3, since the number is row +
            // 1.
            assertTrue(sharedText(shadowOf(app()).getNextStartedActivity()).endsWith("/prayertimes/etiquettes/" + (row + 1)));

            // Popping the page fragment brings the list back for the next row; idle then runs
            // whatever the pop queued.
            etiquettes.getSupportFragmentManager().popBackStackImmediate();
            idle();
        }
    }
}
