/*
 * Handles the actions sent back from a prayer notification: snooze, dismiss and "prayed". Each
 * handled action first calls cancelNotification on a new NotificationService. Snooze then calls
 * startTimer. "Prayed" passes the prayer value, session id and prayer name from this intent on to
 * the PrayerTime_Feedback screen. Any other action only fetches the notification manager.
 */
package com.telnevik.app.ui.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnevik.app.ui.prayer_analytics.PrayerTime_Feedback;
import com.telnevik.app.utils.NotificationService;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it; each broadcast overwrites it with the manager
     * from that broadcast's context.
     */
    private static NotificationManager mNotificationManager;


    @Override
    public void onReceive(Context context, Intent intent) {

        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String action = intent.getAction();
        intent.getStringExtra("prayername");
        int prayerNameValue = intent.getIntExtra("prayernamevalue",0);
        String sessionId = intent.getStringExtra("sessionid");
        String prayNameName = intent.getStringExtra("prayname_name");

        // Each broadcast must carry an action, because equals is called on the value returned by
        // getAction.
        if (action.equals("ACTION_SNOOZE")) {
            new NotificationService().cancelNotification(context);
            new NotificationService().startTimer(1000);


        } else if (action.equals("ACTION_DISMISS")) {
            new NotificationService().cancelNotification(context);

        } else if (action.equals("ACTION_PRAYERED")) {
            new NotificationService().cancelNotification(context);

            Intent mIntent = new Intent(context, PrayerTime_Feedback.class);
            // The extra arrives as "prayname_name" but is passed to the feedback screen under the
            // key "name".
            mIntent.putExtra("prayernamevalue",prayerNameValue);
            mIntent.putExtra("sessionid",sessionId);
            mIntent.putExtra("name",prayNameName);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }
}
