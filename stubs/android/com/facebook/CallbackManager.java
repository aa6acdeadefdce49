// Stand-in for the Facebook SDK: hands the answer to the log-in Intent to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public final class CallbackManager {

    public static final class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** RESULT_CANCELED is a cancelled log in; otherwise the answer's "id" extra names the account, or the log in failed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (data == null || TextUtils.isEmpty(data.getStringExtra("id"))) {
            loginCallback.onError(new FacebookException("The log in answer names no account"));
        } else {
            loginCallback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
        }
    }
}
