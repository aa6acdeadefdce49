/*
 * Tests the signed-in settings hub, a list of 11 rows, and each screen those rows open. hubRows
 * finds the hub's list, and open taps a row and casts the next activity to the expected class.
 * choose picks a value on the settings screen by tapping a setting row, then a choice in the list
 * that opens. A save is judged by its toast, the local preferences and Account.serverSettings, and
 * several tests check that a save leaves untouched values as they were. Each test signs in its own
 * username, so server state such as a changed password or name is not shared between tests.
 */
package com.telnevik.app.account;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.Language_Select_Activity;
import com.telnevik.app.ui.settings.ChangePassword;
import com.telnevik.app.ui.settings.Disclaimer_Activity;
import com.telnevik.app.ui.settings.HelpListFragment;
import com.telnevik.app.ui.settings.HelpSetting_Activity;
import com.telnevik.app.ui.settings.PrivacyPolicy_Activity;
import com.telnevik.app.ui.settings.PrivacySettingFragment;
import com.telnevik.app.ui.settings.SettingHomeFragment;
import com.telnevik.app.ui.settings.SettingsFragment;
import com.telnevik.app.ui.settings.SettingsList;
import com.telnevik.app.ui.settings.SettingsPolicyFragment;
import com.telnevik.app.ui.settings.Termsuse_Activity;
import com.telnevik.app.ui.settings.UpdateUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.account.Account.prefs;
import static com.telnevik.app.account.Account.server;
import static com.telnevik.app.account.Account.shown;
import static com.telnevik.app.account.Account.tapRow;
import static com.telnevik.app.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub (home gear, signed in) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppDriver.startBackend();
    }

    private static ListView hubRows(FragmentActivity hub) {
        return (ListView) shown(hub, SettingHomeFragment.class).getView().findViewById(R.id.listSettingHome);
    }

    /**
     * Fails with the actual class name if the row opened something else, and returns the activity
     * already cast, so callers can pass it straight to page().
     */
    private static <T extends Activity> T open(FragmentActivity hub, int row, Class<T> type) {
        tapRow(hubRows(hub), row);
        Activity next = AppDriver.next(5000);
        assertTrue(next.getClass().getName(), type.isInstance(next));
        return type.cast(next);
    }

    /** On the settings screen, taps the setting's row, then the choice in its list. */
    private static void choose(FragmentActivity hub, int setting, int choice) {
        // setting is a child index in this layout, so it shifts if the screen adds or reorders
        // rows.
        LinearLayout rows = (LinearLayout) shown(hub, SettingsFragment.class).getView().findViewById(R.id.llAddSetting);
        rows.getChildAt(setting).findViewById(R.id.llTitle).performClick();
        // After a choice, callers look the settings screen up again rather than keep an older
        // reference.
        tapRow((ListView) shown(hub, SettingsList.class).getView().findViewById(R.id.list), choice);
    }

    private static WebView page(FragmentActivity host) {
        // The policy, terms and disclaimer pages share SettingsPolicyFragment, so one lookup
        // serves all of them.
        return (WebView) shown(host, SettingsPolicyFragment.class).getView().findViewById(R.id.webView1);
    }

    @Test
    public void hubListsItsScreensAndOpensThePolicyTermsDisclaimerAndHelpPages() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara1", "secret77");
        ListView rows = hubRows(hub);
        // Row 2 is Change password, and rows 6 to 9 open help, privacy policy, terms and
        // disclaimer, as checked below.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals("Change password", rows.getAdapter().getItem(2));

        assertEquals("file:///android_asset/privacy-policy.html",
                shadowOf(page(open(hub, 7, PrivacyPolicy_Activity.class))).getLastLoadedUrl());
        assertEquals("file:///android_asset/terms-of-use.html",
                shadowOf(page(open(hub, 8, Termsuse_Activity.class))).getLastLoadedUrl());
        // The disclaimer is loaded as data with a base URL instead of from an asset file, so its
        // text is checked rather than a URL.
        assertTrue(shadowOf(page(open(hub, 9, Disclaimer_Activity.class))).getLastLoadDataWithBaseURL().data
                .contains("All information provided is in good faith"));

        HelpSetting_Activity help = open(hub, 6, HelpSetting_Activity.class);
        // A help topic shows its text in a TextView on SettingsPolicyFragment, not in the web
        // view.
        shown(help, HelpListFragment.class).getView().findViewById(R.id.txtInFLightHelp).performClick();
        TextView text = (TextView) shown(help, SettingsPolicyFragment.class).getView().findViewById(R.id.weburl);
        assertTrue(text.getText().toString().contains("Tap Add flight and pick the departure and arrival airports."));
        // The prayer analytics row's page is about prayer analytics.
        help.onBackPressed();
        // Back returns to the help list, so a second topic can be opened in the same activity.
        shown(help, HelpListFragment.class).getView().findViewById(R.id.txtPrayeranalytics).performClick();
        text = (TextView) shown(help, SettingsPolicyFragment.class).getView().findViewById(R.id.weburl);
        assertTrue(text.getText().toString().startsWith("Prayer Analytics"));
    }

    @Test
    public void changesThePasswordAfterItsChecks() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara2", "secret77");
        tapRow(hubRows(hub), 2);
        ChangePassword form = shown(hub, ChangePassword.class);

        // The new password has 3 characters, under the minimum of 6, so it is refused at once,
        // before the old password matters.
        type(form, R.id.editText1, "secret77");
        type(form, R.id.editText2, "new");
        type(form, R.id.editText3, "new");
        form.getView().findViewById(R.id.button1).performClick();
        assertEquals("The new password must be at least 6 characters", ShadowToast.getTextOfLatestToast());

        type(form, R.id.editText1, "wrong77");
        type(form, R.id.editText2, "fresh99");
        type(form, R.id.editText3, "fresh99");
        // Before each click that needs a server reply, the test waits until the button is enabled.
        waitFor(() -> form.getView().findViewById(R.id.button1).isEnabled(), 10000);
        form.getView().findViewById(R.id.button1).performClick();
        // The expected texts come from the app's string resources, so the checks follow their
        // wording.
        String oldWrong = hub.getString(R.string.old_pass_no_match);
        waitFor(() -> oldWrong.equals(ShadowToast.getTextOfLatestToast()), 10000);

        type(form, R.id.editText1, "secret77");
        waitFor(() -> form.getView().findViewById(R.id.button1).isEnabled(), 10000);
        form.getView().findViewById(R.id.button1).performClick();
        // A successful change finishes the hub, and a direct api/login reply with result 1 then
        // proves the new password.
        waitFor(hub::isFinishing, 10000);
        assertEquals(hub.getString(R.string.password_changed_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server("api/login", "username=sara2&password=fresh99").contains("\"result\":1"));
    }

    @Test
    public void changesTheUsernameAndRefusesATakenOne() throws Exception {
        // The taken name is set up before the hub opens, so the first update is refused.
        Account.onServer("sara3taken", "secret77");
        FragmentActivity hub = Account.startToSettings("sara3", "secret77");
        tapRow(hubRows(hub), 1);
        UpdateUser form = shown(hub, UpdateUser.class);
        EditText name = (EditText) form.getView().findViewById(R.id.edtUpdateUserName);
        // The field starts with the current username.
        assertEquals("sara3", name.getText().toString());

        name.setText("sara3taken");
        form.getView().findViewById(R.id.btnUpdateUser).performClick();
        waitFor(() -> "Username not available.".equals(ShadowToast.getTextOfLatestToast()), 10000);

        name.setText("sara3new");
        form.getView().findViewById(R.id.btnUpdateUser).performClick();
        // The wait is on the stored username, and the toast is checked only after it changes.
        waitFor(() -> "sara3new".equals(prefs().getString("username", "")), 10000);
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());
        shown(hub, SettingHomeFragment.class);
        assertTrue(server("api/login", "username=sara3new&password=secret77").contains("\"result\":1"));
    }

    @Test
    public void savesPrayerAndAppSettingsToTheServer() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara4", "secret77");
        tapRow(hubRows(hub), 3);
        SettingsFragment settings = shown(hub, SettingsFragment.class);
        LinearLayout rowsView = (LinearLayout) settings.getView().findViewById(R.id.llAddSetting);
        // 22 child rows, and the picks below are indexes into them.
        assertEquals(22, rowsView.getChildCount());

        // Calculation method: Muslim World League; flight reminder: 6 hours; dish radius: 50 km.
        int[][] picks = {{6, 1}, {3, 3}, {14, 3}};
        // Each pair is a setting row index and a choice index, and the choice index is what the
        // server stores. For example, choice 3 on row 14 shows "Within 50 km" and saves radius 3.
        for (int[] pick : picks) {
            choose(hub, pick[0], pick[1]);
        }
        // The fragment and its rows are looked up again after the picks instead of reusing the
        // earlier references.
        settings = shown(hub, SettingsFragment.class);
        rowsView = (LinearLayout) settings.getView().findViewById(R.id.llAddSetting);
        assertEquals("Muslim World League", ((TextView) rowsView.getChildAt(6).findViewById(R.id.txtSettingDesc)).getText());
        assertEquals("Within 50 km", ((TextView) rowsView.getChildAt(14).findViewById(R.id.txtSettingDesc)).getText());

        settings.getView().findViewById(R.id.title_side).performClick();
        waitFor(() -> "Your settings have been saved.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, prefs().getInt("cal_method", -1));
        // cruising_height was not picked, so it must still read 11800, both locally and on the
        // server.
        assertEquals(11800, prefs().getLong("cruising_height", -1));
        assertEquals(1, Account.serverSettings().getInt("cal_method"));
        // Choice 3 on row 3 reaches the server as flight_time_alert 3.
        assertEquals(3, Account.serverSettings().getInt("flight_time_alert"));
        assertEquals(3, Account.serverSettings().getInt("radius"));
        assertEquals(11800, Account.serverSettings().getInt("cruising_height"));
    }

    @Test
    public void aLaterSaveKeepsTheSavedPrayerTimeAlert() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara7", "secret77");
        tapRow(hubRows(hub), 3);
        // Daily prayer time alert: Off, saved; then only the calculation method, saved again.
        int[][] picks = {{1, 0}, {6, 1}};
        for (int[] pick : picks) {
            choose(hub, pick[0], pick[1]);
            // Without the reset, the second wait could pass on the first save's toast, because
            // both saves show the same text.
            ShadowToast.reset();
            shown(hub, SettingsFragment.class).getView().findViewById(R.id.title_side).performClick();
            waitFor(() -> "Your settings have been saved.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        }
        // The Off choice, index 0, saved first, must survive the second save, which only changed
        // the calculation method.
        assertEquals(0, prefs().getInt("daily_prayer_time_alert", -1));
        assertEquals(0, Account.serverSettings().getInt("daily_prayer_time_alert"));
    }

    @Test
    public void savingPrivacyWithoutAPickKeepsTheAnonymitySetting() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara8", "secret77");
        // A calculation method picked and left unsaved.
        tapRow(hubRows(hub), 3);
        choose(hub, 6, 1);
        shown(hub, SettingsFragment.class);
        // Leaving with back drops the unsaved pick before the privacy screen is opened.
        hub.onBackPressed();

        tapRow(hubRows(hub), 4);
        // The privacy screen is saved with nothing picked on it.
        shown(hub, PrivacySettingFragment.class).getView().findViewById(R.id.title_side).performClick();
        waitFor(() -> "Your settings have been saved.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The key "annony" and the server's user_anoymous must both stay at 0.
        assertEquals(0, prefs().getInt("annony", -1));
        assertEquals(0, Account.serverSettings().getInt("user_anoymous"));
    }

    @Test
    public void turnsOnAnonymousMode() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara5", "secret77");
        tapRow(hubRows(hub), 4);
        PrivacySettingFragment privacy = shown(hub, PrivacySettingFragment.class);
        // The default description is the one that shows the name.
        assertEquals("Show my name", ((TextView) privacy.getView().findViewById(R.id.txtPrivacyDesc)).getText());

        privacy.getView().findViewById(R.id.rltvPrivacy).performClick();
        // Choice 1 of the privacy list switches the description to posting anonymously.
        tapRow((ListView) shown(hub, SettingsList.class).getView().findViewById(R.id.list), 1);
        privacy = shown(hub, PrivacySettingFragment.class);
        assertEquals("Post anonymously", ((TextView) privacy.getView().findViewById(R.id.txtPrivacyDesc)).getText());

        privacy.getView().findViewById(R.id.title_side).performClick();
        waitFor(() -> "Your settings have been saved.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, prefs().getInt("annony", -1));
        assertEquals(1, Account.serverSettings().getInt("user_anoymous"));
        // radius still reads 2, so saving privacy left the other settings as they were.
        assertEquals(2, Account.serverSettings().getInt("radius"));
    }

    @Test
    public void picksTheLanguage() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara6", "secret77");
        tapRow(hubRows(hub), 5);
        ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
        // The language row starts its screen for a result, and the test launches that screen
        // itself from the captured intent with AppDriver.start.
        Language_Select_Activity languages = (Language_Select_Activity) AppDriver.start(asked.intent);
        tapRow((ListView) shown(languages, SettingsList.class).getView().findViewById(R.id.list), 2);
        // Choice 2 closes the picker after the tap.
        assertTrue(languages.isFinishing());

        // Even a RESULT_CANCELED answer leaves language 2 stored, with both the default locale and
        // the hub's configuration on "ms".
        shadowOf(hub).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, prefs().getInt("language", -1));
        assertEquals("ms", Locale.getDefault().getLanguage());
        assertEquals("ms", hub.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void keepsTheUsernameSentWhenTheFieldChangesBeforeTheReply() throws Exception {
        FragmentActivity hub = Account.startToSettings("sara9", "secret77");
        tapRow(hubRows(hub), 1);
        UpdateUser form = shown(hub, UpdateUser.class);
        EditText name = (EditText) form.getView().findViewById(R.id.edtUpdateUserName);
        name.setText("sara7new");
        form.getView().findViewById(R.id.btnUpdateUser).performClick();
        // The field changes after the click but before the server replies. The stored username
        // must be the one that was sent, not the field's later text.
        name.setText("sara7other");
        waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("sara7new", prefs().getString("username", ""));
    }
}
