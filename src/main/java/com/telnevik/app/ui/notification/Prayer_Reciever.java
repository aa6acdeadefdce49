/*
 * Posts a "Prayer Reminder!" notification when a prayer alarm broadcast arrives. onReceive copies
 * the intent extras into fields and stores prayer_noti through SharePref. It saves the prayer name
 * and the "name" extra in the "prayer_noti" preferences file, then calls showNotification with
 * that "name" extra as the text. The notification plays the bundled adhan sound and opens
 * MainActivity when tapped. On Android O and later the method first creates the channel that
 * carries the sound. Every post uses the same id, so a new reminder replaces the one already
 * shown.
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
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.SharePref;
import com.telnevik.app.utils.db.DBHelper;

public class Prayer_Reciever extends BroadcastReceiver {

    int prayername;
    String name,prayname_name;
    int snoozetime;
    long time;
    private NotificationManager mNotificationManager;
    /**
     * The id is fixed, so each notify call replaces the earlier reminder rather than adding a
     * second one.
     */
    private static final int MY_NOTIFICATION_ID = 1;
    Notification myNotification;
    private String mMessage;
    private int mMillis;
    NotificationManager notificationManager;
    NotificationChannel channel;
    String channelId;
    String sessionid;
    long lessdatetime;
    private DBHelper dbHelper;
    NotificationCompat.Builder builder;
    /**
     * Written through SharePref on every broadcast; nothing in this class changes it from 1.
     */
    int prayer_noti=1;
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Each getIntExtra and getLongExtra call falls back to 0 when its key is missing, so a
        // bare intent still reaches showNotification.
        prayername = intent.getIntExtra("isha",0);
        time = intent.getLongExtra("time",0);
        intent.getStringExtra("sessionid");
        name = intent.getStringExtra("name");
        prayname_name = intent.getStringExtra("prayname_name");
        snoozetime = intent.getIntExtra("snoozetime",0);
        // Captures the moment the broadcast was handled, in epoch milliseconds.
        lessdatetime = System.currentTimeMillis();
        SharePref.getInstance(context).savePrayerTimeNoti(prayer_noti);

        // The prayer name goes under "prayname_name" and the notification text under
        // "prayname_name_time". commit writes to disk synchronously before the notification is
        // built.
        SharedPreferences.Editor editor3 = context.getSharedPreferences("prayer_noti", Context.MODE_PRIVATE).edit();
        editor3.putString("prayname_name",prayname_name);
        editor3.putString("prayname_name_time",name);
        editor3.commit();

        showNotification(context, name);

    }

    private void showNotification(Context context, String msg) {

        // FLAG_ONE_SHOT lets this PendingIntent fire only once, so a second tap on a stale
        // notification does not open MainActivity again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);

        // The system default sound stays in use only if building the resource URI below throws.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        try {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/"+R.raw.adhan_prayer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        // Both branches build the same notification. Below Android O, NotificationCompat ignores
        // the channel id and uses the sound set on the notification itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            myNotification = new NotificationCompat.Builder(context, context.getResources().getString(R.string.default_notification_channel_id_Alram))
                    .setContentTitle("Prayer Reminder!")
                    .setContentText(msg)
                    .setTicker("Prayer Reminder!")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent)
                    .setSound(soundUri)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.notif)
                    .build();

        } else {
            myNotification = new NotificationCompat.Builder(context, context.getResources().getString(R.string.default_notification_channel_id_Alram))
                    .setContentTitle("Prayer Reminder!")
                    .setContentText(msg)
                    .setTicker("Prayer Reminder!")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent)
                    .setSound(soundUri)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.notif)
                    .build();
        }

        // add a channel id
        channelId = context.getResources().getString(R.string.default_notification_channel_id_Alram);
        // Get an instance of the NotificationManager service
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O the notification is shown only if its channel exists. Creating a channel
        // that already exists does not change its sound, so the first sound registered for this id
        // stays in use.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                channel = new NotificationChannel(
                        channelId,
                        "TelneVik",
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                // From Android O the channel, not the notification, carries the adhan sound.
                channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                // Repeating this call on every broadcast is harmless; for an existing id it only
                // updates the name and importance.
                notificationManager.createNotificationChannel(channel);
            }
        }

        // issue the notification
        notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
    }

}
