/*
 * Tests the Join form opened from the log in screen: one full registration that leaves the app
 * logged in, and the form's checks in the order they fire. openRegister switches the log in
 * activity to the register fragment. fill retypes all six fields, so each attempt differs only in
 * the fields under test. The submit control is share_ettiquets, which is enabled only once the
 * terms box is ticked.
 */
package com.telnevik.app.account;

import android.widget.CheckBox;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.login.LoginFragment;
import com.telnevik.app.ui.login.RegisterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.account.Account.prefs;
import static com.telnevik.app.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register from the log in screen's Join link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        AppDriver.startBackend();
    }

    private static RegisterFragment openRegister(LoginActivity login) {
        // The Join link swaps fragments inside the same log in activity, so the register form is
        // looked up on it.
        Account.shown(login, LoginFragment.class).getView().findViewById(R.id.btnLoginJoin).performClick();
        return Account.shown(login, RegisterFragment.class);
    }

    /**
     * Each call overwrites every field, so an attempt never keeps values from the one before it.
     */
    private static void fill(RegisterFragment form, String username, String email, String password, String confirm) {
        type(form, R.id.edtRegFName, "Omar");
        type(form, R.id.edtRegLName, "Hassan");
        type(form, R.id.edtRegUserName, username);
        type(form, R.id.edtRegEmailId, email);
        type(form, R.id.edtRegPassword, password);
        type(form, R.id.edtRegPasswordConfirm, confirm);
    }

    @Test
    public void registersAndIsLoggedIn() {
        MainActivity main = StartTest.startToHome();
        LoginActivity login = Account.gearToLogin(main);
        RegisterFragment form = openRegister(login);
        // Opening the form sends nothing.
        assertNull(ShadowToast.getTextOfLatestToast());

        fill(form, "omar1", "omar1@mail.example", "secret77", "secret77");
        ((CheckBox) form.getView().findViewById(R.id.acceptTerms)).setChecked(true);
        // The terms box is ticked first, because the submit control stays disabled until then, as
        // the second test checks.
        form.getView().findViewById(R.id.share_ettiquets).performClick();

        // Registration waits on a server reply; the log in activity finishing marks its end,
        // within 15 seconds.
        waitFor(login::isFinishing, 15000);
        assertEquals("Thank you for your registration.", ShadowToast.getTextOfLatestToast());
        assertEquals("omar1", prefs().getString("username", ""));
        // The new account is logged in at once: the stored session equals MainActivity.sessionId
        // and has the 32-character length a log in gives.
        assertEquals(MainActivity.sessionId, prefs().getString("sessionid", ""));
        assertEquals(32, MainActivity.sessionId.length());
    }

    @Test
    public void checksTheFormAndRefusesATakenUsername() throws Exception {
        MainActivity main = StartTest.startToHome();
        Account.onServer("omar2", "secret77");
        LoginActivity login = Account.gearToLogin(main);
        RegisterFragment form = openRegister(login);
        CheckBox terms = (CheckBox) form.getView().findViewById(R.id.acceptTerms);

        // With the terms box unticked, the submit control starts disabled.
        assertFalse(form.getView().findViewById(R.id.share_ettiquets).isEnabled());
        terms.setChecked(true);
        assertTrue(form.getView().findViewById(R.id.share_ettiquets).isEnabled());

        // The checks fire in this order: an empty username, then a password under 6 characters
        // ("short" has 5), then a mismatched confirmation. Each is asserted at once, with no wait.
        fill(form, "", "omar3@mail.example", "secret77", "secret77");
        form.getView().findViewById(R.id.share_ettiquets).performClick();
        assertEquals("Please enter a username", ShadowToast.getTextOfLatestToast());

        fill(form, "omar3", "omar3@mail.example", "short", "short");
        form.getView().findViewById(R.id.share_ettiquets).performClick();
        assertEquals("The password must be at least 6 characters", ShadowToast.getTextOfLatestToast());

        fill(form, "omar3", "omar3@mail.example", "secret77", "secret78");
        form.getView().findViewById(R.id.share_ettiquets).performClick();
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());

        // Only the taken name, set up on the server before the form opened, needs a server reply,
        // so it is awaited.
        fill(form, "omar2", "omar3@mail.example", "secret77", "secret77");
        form.getView().findViewById(R.id.share_ettiquets).performClick();
        waitFor(() -> "This username already exists.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(login.isFinishing());
        // A refused registration stores no session id.
        assertEquals("", prefs().getString("sessionid", ""));
    }
}
