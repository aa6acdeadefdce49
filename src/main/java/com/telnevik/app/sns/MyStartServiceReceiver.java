/*
 * Handles a broadcast carrying prayer-alarm extras, copying them into instance fields and logging
 * the ACTION_KEY extra. Its lasting effect is saving the "name" extra through SharePref, from
 * which TestJobService later reads the prayer time name for its notification text.
 */
package com.telnevik.app.sns;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telnevik.app.utils.SharePref;
import com.telnevik.app.utils.db.DBHelper;

public class MyStartServiceReceiver extends BroadcastReceiver {

    private static final int MY_NOTIFICATION_ID = 1;
    int prayername, snoozetime;
    long time, lessdatetime;
    String name;
    String sessionid;
    String prayname_name;
    NotificationManager notificationManager;
    Notification myNotification;
    String channelId;
    NotificationCompat.Builder builder;
    NotificationChannel channel;
    int prayer_noti = 1;
    private NotificationManager mNotificationManager;
    private String mMessage;
    private int mMillis;
    private DBHelper dbHelper;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onReceive(Context context, Intent intent) {
         // The int under the key "isha" goes into prayername; absent int and long extras default
         // to 0 and absent strings to null.
         prayername = intent.getIntExtra("isha", 0);
         time = intent.getLongExtra("time", 0);
         intent.getStringExtra("sessionid");
         name = intent.getStringExtra("name");
         prayname_name = intent.getStringExtra("prayname_name");
         snoozetime = intent.getIntExtra("snoozetime", 0);
        // Records when the broadcast arrived, in milliseconds since the epoch.
        lessdatetime = System.currentTimeMillis();


        Log.e("action", "" + intent.getStringExtra("ACTION_KEY"));
            // Stores whatever the "name" extra held, including null when it is absent.
            SharePref.getInstance(context).savePrayerTimeName(name);
    }
}
