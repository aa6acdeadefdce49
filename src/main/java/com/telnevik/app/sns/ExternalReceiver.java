/*
 * Forwards the extras of each non-null broadcast intent, with the receiving context, to
 * MessageReceivingService.saveToLog.
 */
package com.telnevik.app.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class ExternalReceiver extends BroadcastReceiver {
    int count = 0;

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // getExtras returns null for an intent without extras, and that null is passed on.
            Bundle bData = intent.getExtras();
            MessageReceivingService.saveToLog(bData, context);
        }
    }

}
