/*
 * Drives the forgot-password flow from the log in screen's link to the recovery form, then sends
 * it three times: empty, with an unknown name and with a known one. The empty send is checked at
 * once. The two sends that need a server reply are awaited for up to ten seconds each. Every
 * outcome is judged by the latest toast and by whether the form's activity is finishing.
 */
package com.telnevik.app.account;

import android.app.Activity;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.login.ForgotPassword;
import com.telnevik.app.ui.login.Forgot_Pass_Activity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.login.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgot password, from the log in screen's link. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() {
        AppDriver.startBackend();
    }

    @Test
    public void sendsTheRecoveryForAKnownNameAndRefusesOthers() throws Exception {
        LoginActivity login = Account.gearToLogin(StartTest.startToHome());
        // The known-name send at the end expects a reply naming this account's address, so the
        // account is set up before the form opens.
        Account.onServer("fatima1", "secret77");
        Account.shown(login, LoginFragment.class).getView().findViewById(R.id.btnLoginForgotPass).performClick();
        Activity next = AppDriver.next(5000);
        assertTrue(next instanceof Forgot_Pass_Activity);
        ForgotPassword form = Account.shown((Forgot_Pass_Activity) next, ForgotPassword.class);

        // With the field still empty, the send is refused and its toast is asserted at once, with
        // no wait.
        form.getView().findViewById(R.id.btnForgotSend).performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());

        Account.type(form, R.id.edtForgotEmail, "nobody9");
        form.getView().findViewById(R.id.btnForgotSend).performClick();
        waitFor(() -> "Email or username was not found.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // An unknown name leaves the recovery screen open, so the user can correct the field and
        // send again.
        assertFalse(next.isFinishing());

        Account.type(form, R.id.edtForgotEmail, "fatima1");
        form.getView().findViewById(R.id.btnForgotSend).performClick();
        // Only the accepted name closes the form, so the finishing activity marks the server's
        // success before its toast is read.
        waitFor(next::isFinishing, 10000);
        assertEquals("Instructions to reset your password have been sent to fatima1@mail.example.",
                ShadowToast.getTextOfLatestToast());
    }
}
