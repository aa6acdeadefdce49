// Stand-in for Google Play services: Google sign-in through an Intent that the host answers; no account is signed in by the stand-in itself.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

/**
 * getSignInIntent returns an Intent with action {@link #ACTION_SIGN_IN}. Whoever answers it (a test,
 * through the result of that activity) names the account in the result Intent's String extras:
 * {@link #EXTRA_ID} "id" (required: without it the sign-in failed), {@link #EXTRA_EMAIL} "email",
 * {@link #EXTRA_DISPLAY_NAME} "displayName" and {@link #EXTRA_PHOTO_URL} "photoUrl".
 * getSignInResultFromIntent builds the GoogleSignInResult from them.
 */
public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (TextUtils.isEmpty(id)) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                TextUtils.isEmpty(photoUrl) ? null : Uri.parse(photoUrl));
        return new GoogleSignInResult(account, new Status(0));
    }

    // No account is remembered between sign-ins, so a silent sign-in always needs the interactive one.
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED)));
    }
}
