/*
 * Shows the reminders that AddNoti schedules with AlarmManager. The text comes from the "one"
 * extra, a tap opens PrayerDuaActivity, and the sound is the app's raw lockin resource.
 */
package com.telnevik.app.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.utils.db.DBHelper;

public class MyReceiver extends BroadcastReceiver {
    private static final int MY_NOTIFICATION_ID = 1;
    private DBHelper dbHelper;
    NotificationManager notificationManager;
    Notification myNotification;

    @Override
    public void onReceive(Context context, Intent intent) {
        dbHelper = DBHelper.getInstance(context);
        String channelId = context.getResources().getString(R.string.default_notification_channel_id);
        Intent notificationIntent = new Intent(context, PrayerDuaActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this activity, so the tap
        // target of an older notification stops working once a new one is posted.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The default notification sound is kept only if building the resource URI throws.
        try {
            alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.lockin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        myNotification = new NotificationCompat
                .Builder(context, channelId)
                .setContentTitle("Flight Reminder!")
                .setContentText(intent.getExtras().getString("one"))
                .setTicker("Flight Reminder!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setLargeIcon(icon1)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notif)
                .build();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On O and later the channel named by channelId must exist before notify, or the
        // notification is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, "TelneVik", importance);
            if (notificationManager != null) {

                notificationManager.createNotificationChannel(mChannel);
            }

        }
        // Because the id is fixed, a new reminder replaces the one still on screen.
        notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
    }
}
