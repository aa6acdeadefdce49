package com.telnevik.app.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast; callers do not call show() themselves.
 */
public class MyToast {

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void makeText(Context context, int duration, String message) {
        Toast.makeText(context, message, duration).show();
    }
}
