// Stand-in for the Facebook SDK: its start. The stand-in has nothing to start, as the log in is answered by the host (see LoginManager).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
