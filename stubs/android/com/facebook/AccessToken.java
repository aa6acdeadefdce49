// Stand-in for the Facebook SDK: the access token of a log in, holding the account that the host's answer named.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {

    final Bundle account;

    AccessToken(Bundle account) {
        this.account = account;
    }
}
