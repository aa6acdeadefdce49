/*
 * Turns a fired alarm into a prayer reminder. onReceive copies the incoming extras into an intent
 * for NotiFication_Service and stores the latest name and prayname_name in the "ALARMRECEIVER"
 * preferences. On Android O and later it posts a notification itself through createNotification.
 * On older versions it starts the service with ACTION_NOTIFY, and that notification adds dismiss,
 * snooze and prayered buttons.
 */
package com.telnevik.app.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.telnevik.app.R;
import com.telnevik.app.ui.prayer_analytics.PrayerTime_Feedback;

public class AlarmReceiver extends BroadcastReceiver {
    int prayername;
    String name;
    long time;
    long lessdatetime;
    private Intent mServiceIntent;
    int snoozetime;
    private NotificationManager mNotificationManager;
    String channelId;
    String prayname_name;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // Each extra falls back to 0 or null when the sender left it out.
            prayername = intent.getIntExtra("isha", 0);
            time = intent.getLongExtra("time", 0);
            String sessionid = intent.getStringExtra("sessionid");
            name = intent.getStringExtra("name");
            prayname_name = intent.getStringExtra("prayname_name");
            // snoozetime becomes the service's EXTRA_TIMER, the ms it waits before posting. An
            // alarm without it gives 0, so the service posts at once instead of using its 600000
            // ms default.
            snoozetime = intent.getIntExtra("snoozetime", 0);
            lessdatetime = System.currentTimeMillis();

            mServiceIntent = new Intent(context, NotiFication_Service.class);
            mServiceIntent.putExtra("name", name);
            mServiceIntent.putExtra("prayname_name", prayname_name);
            mServiceIntent.putExtra("sessionid", sessionid);
            mServiceIntent.putExtra("prayername", prayername);
            mServiceIntent.putExtra("mx.androidtitlan.simplenotification.EXTRA_TIMER", snoozetime);
            // The service matches this action string exactly, so it must stay identical to the one
            // checked in onHandleIntent.
            mServiceIntent.setAction("mx.androidtitlan.simplenotification.ACTION_NOTIFY");

            //Save the data
            SharedPreferences preferencess = context.getSharedPreferences("ALARMRECEIVER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencess.edit();
            editor.putString("name", name);
            editor.putString("prayname_name", prayname_name);
            editor.apply();

            // Oreo and above notify directly, older versions go through the service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotification(context, name, prayname_name);
            } else {
                context.startService(mServiceIntent);
            }
        } catch (Exception e) {
        }
    }

    private void createNotification(Context context, String name, String prayname_name) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        channelId = context.getResources().getString(R.string.default_notification_channel_id);
        Notification.Builder builder;
        PendingIntent pi;
        NotificationManager notificationManager;

        Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        Intent intent = new Intent(context, PrayerTime_Feedback.class);
        intent.putExtra("name", prayname_name);
        // The current time, cut to int, serves as request code so each notification gets its own
        // PendingIntent. With flags 0, a reused code would hand back an earlier PendingIntent
        // still holding its old name extra.
        pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
        builder = new Notification.Builder(context)
                .setContentTitle("Prayer Reminder & Tracker!").setContentText(name)
                .setSmallIcon(R.drawable.notif).setLargeIcon(icon1).setContentIntent(pi).setAutoCancel(true);

        // The channel is registered before notify because O and later show nothing on a channel
        // that does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, "TelneVik", importance);
            if (mNotificationManager != null) {
                builder.setChannelId(channelId);
                mNotificationManager.createNotificationChannel(mChannel);
            }

        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, each reminder replaces the one shown before it.
        notificationManager.notify(0, builder.build());
    }
}
