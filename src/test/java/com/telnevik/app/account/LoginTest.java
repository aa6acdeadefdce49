/*
 * Checks each way into an account from the home screen's gear: password, Google and Facebook. The
 * sign-in screens are answered by hand through Robolectric's shadow of the log in activity. A
 * success is judged from the preferences the app writes, the app's flight database and direct
 * server calls through Account.server. A failure is judged by its toast, a log in activity that is
 * not finishing and an empty session id. Server replies are awaited with waitFor and a timeout,
 * never assumed to have arrived.
 */
package com.telnevik.app.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.sns.MyFirebaseInstanceIDService;
import com.telnevik.app.ui.login.LoginFragment;
import com.telnevik.app.utils.db.DBHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.account.Account.prefs;
import static com.telnevik.app.account.Account.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the home gear: with a password, with Google or Facebook, and the push token sent after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppDriver.startBackend();
    }

    @Test
    public void logsInWithPasswordAndStoresTheSessionAndSendsThePushToken() throws Exception {
        MainActivity main = StartTest.startToHome();
        // Firebase tells the app its new push token soon after the first start.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // The direct api/login below reads a sessionid from its reply, so the account is set up
        // before it.
        Account.onServer("amina1", "secret77");
        // A flight saved from another device, restored by the log in.
        String sid = new JSONObject(server("api/login", "username=amina1&password=secret77")).getString("sessionid");
        // The flight is created under that direct session, not the app's. The database check after
        // the app's own log in expects exactly this one flight.
        server("inflightapi/createflight", "sessionid=" + sid + "&Flight[title]=Umrah&Flight[departure_airport]=WMKK"
                + "&Flight[arrival_airport]=OEJN&Flight[departure_date]=2027-03-10+10:00&Flight[arrival_date]=2027-03-10+19:30");

        // The asserts below read preferences with no wait, so they rely on the log in having
        // completed by the time logIn returns.
        Account.logIn(Account.gearToLogin(main), "amina1", "secret77");

        assertEquals("amina1", prefs().getString("username", ""));
        assertEquals("amina1@mail.example", prefs().getString("useremailid", ""));
        // Only the session id's length, 32, is fixed. Its value comes from the server, and
        // MainActivity.sessionId must hold the same string.
        assertEquals(32, prefs().getString("sessionid", "").length());
        assertEquals(MainActivity.sessionId, prefs().getString("sessionid", ""));
        assertEquals(11800, prefs().getLong("cruising_height", 0));
        // The -1 default makes a missing "annony" key fail, so this checks that 0 was actually
        // written.
        assertEquals(0, prefs().getInt("annony", -1));
        // Mode 0 opens the "userdetails" file privately, and the false default makes a missing
        // flag fail the check.
        assertTrue(app().getSharedPreferences("userdetails", 0).getBoolean("login", false));
        assertEquals(1, DBHelper.getInstance(main).getFlights().size());
        // The server took the device's push token: it would answer 1 for a missing one.
        waitFor(() -> app().getSharedPreferences("invalidtoken", 0).contains("isInvalidToken"), 10000);
        // waitFor only proves the key was written. This check then tells an accepted token, 0,
        // from a refused one.
        assertEquals(0, app().getSharedPreferences("invalidtoken", 0).getInt("isInvalidToken", -1));
    }

    @Test
    public void refusesAWrongPasswordAndEmptyFields() throws Exception {
        MainActivity main = StartTest.startToHome();
        Account.onServer("amina2", "secret77");
        LoginActivity login = Account.gearToLogin(main);
        LoginFragment form = Account.shown(login, LoginFragment.class);

        // With both fields empty, the username is checked first and its toast is asserted at once.
        form.getView().findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Enter Username!", ShadowToast.getTextOfLatestToast());
        Account.type(form, R.id.edtLoginUsername, "amina2");
        // Each click waits until the button is enabled again after typing, for up to ten seconds.
        waitFor(() -> form.getView().findViewById(R.id.btnLogin).isEnabled(), 10000);
        form.getView().findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Enter Password!", ShadowToast.getTextOfLatestToast());

        Account.type(form, R.id.edtLoginPassword, "wrong");
        waitFor(() -> form.getView().findViewById(R.id.btnLogin).isEnabled(), 10000);
        form.getView().findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "Incorrect username or password.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A refused password keeps the log in screen open and stores no session id.
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("sessionid", ""));
    }

    @Test
    public void logsInWithTheAccountThatGoogleNames() {
        MainActivity main = StartTest.startToHome();
        LoginActivity login = Account.gearToLogin(main);
        LoginFragment form = Account.shown(login, LoginFragment.class);

        form.getView().findViewById(R.id.google_login_layout).performClick();
        // Tapping the Google row starts an activity for a result instead of signing in. The
        // captured intent is the one the result must be sent back against.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, asked.intent.getAction());
        // The extras stand in for the Google account. The asserts expect the two-word display name
        // to become a lower-case username with no space, and the photo Uri to be kept as
        // profile_image.
        Intent account = new Intent()
                .putExtra("id", "g-5521")
                .putExtra("email", "yusuf.ali@mail.example")
                .putExtra("displayName", "Yusuf Ali")
                .putExtra("photoUrl", "http://localhost/y.jpg");
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, account);

        // Sign-in ends with a server round trip, given up to 15 seconds before the activity must
        // be finishing.
        waitFor(login::isFinishing, 15000);
        assertEquals("yusufali", prefs().getString("username", ""));
        assertEquals("yusuf.ali@mail.example", prefs().getString("useremailid", ""));
        assertEquals("http://localhost/y.jpg", prefs().getString("profile_image", ""));
    }

    @Test
    public void logsInWithTheAccountThatFacebookNamesAfterACancelledTry() {
        MainActivity main = StartTest.startToHome();
        LoginActivity login = Account.gearToLogin(main);
        LoginFragment form = Account.shown(login, LoginFragment.class);
        View facebook = form.getView().findViewById(R.id.authButton);

        facebook.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOG_IN, asked.intent.getAction());
        // A cancelled Facebook result shows its toast at once and leaves the same button usable
        // for the second try.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login Cancelled", ShadowToast.getTextOfLatestToast());

        facebook.performClick();
        asked = shadowOf(login).getNextStartedActivityForResult();
        // No photo extra is passed here. The expected profile_image is the Graph picture URL built
        // from the id extra, and the username is the two name parts joined in lower case.
        Intent account = new Intent()
                .putExtra("id", "fb-7730")
                .putExtra("name", "Khadija Noor")
                .putExtra("email", "khadija.noor@mail.example")
                .putExtra("first_name", "Khadija")
                .putExtra("last_name", "Noor");
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, account);

        waitFor(login::isFinishing, 15000);
        assertEquals("khadijanoor", prefs().getString("username", ""));
        assertEquals("khadija.noor@mail.example", prefs().getString("useremailid", ""));
        assertEquals(32, prefs().getString("sessionid", "").length());
        assertEquals("https://graph.facebook.com/fb-7730/picture?type=large", prefs().getString("profile_image", ""));
    }

    /** From the start, taps the sign-in button and answers the sign-in screen with the account. */
    private static LoginActivity signInWith(int button, Intent account) {
        // Each call starts from a fresh home screen, so callers need nothing set up before it.
        LoginActivity login = Account.gearToLogin(StartTest.startToHome());
        Account.shown(login, LoginFragment.class).getView().findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Only RESULT_OK is sent, so callers test what the app does with the account extras alone.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, account);
        return login;
    }

    @Test
    public void aGoogleAccountWithOneNameSendsItAsTheFirstName() throws Exception {
        // With a single word in the display name, the check reads fname back from
        // api/getuserdetail under the session the app stored.
        LoginActivity login = signInWith(R.id.google_login_layout, new Intent()
                .putExtra("id", "g-5522")
                .putExtra("email", "zainab@mail.example")
                .putExtra("displayName", "Zainab"));

        waitFor(login::isFinishing, 15000);
        assertEquals("Zainab", new JSONObject(server("api/getuserdetail", "sessionid=" + prefs().getString("sessionid", "")))
                .getJSONObject("message").getString("fname"));
    }

    @Test
    public void asksForTheEmailWhenFacebookGivesNone() {
        // No email extra is passed, so the app must ask for it instead of logging in.
        LoginActivity login = signInWith(R.id.authButton, new Intent()
                .putExtra("id", "fb-7731")
                .putExtra("name", "Bilal Karim")
                .putExtra("first_name", "Bilal")
                .putExtra("last_name", "Karim"));

        // The expected prompt comes from the app's string resource, so the check follows its
        // wording.
        String ask = login.getString(R.string.please_alow_acces_to_email);
        waitFor(() -> ask.equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Without an email the screen stays open and no session is stored.
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("sessionid", ""));
    }
}
