// Stand-in for the Facebook login SDK: log in through an Intent that the host answers; no session is kept between log ins.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * A tap on LoginButton starts an Intent with action {@link #ACTION_LOG_IN} for result ({@link #REQUEST_CODE}) from
 * its fragment, with the read permissions in {@link #EXTRA_PERMISSIONS}. Whoever answers it (a test, through the
 * result of that activity) names the account in the result Intent's String extras "id" (required), "name", "email",
 * "first_name" and "last_name", or answers RESULT_CANCELED. CallbackManager.onActivityResult hands the answer to
 * the callback registered here; GraphRequest.newMeRequest answers with those extras.
 */
public final class LoginManager {

    public static final String ACTION_LOG_IN = "com.facebook.login.LOG_IN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final int REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    // No session is kept between log ins, so there is nothing to log out of.
    public void logOut() {
    }
}
