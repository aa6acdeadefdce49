/*
 * Two static fields tie the instances together: cancelNotification records the application context
 * that startTimer later needs, and a single main-thread Handler runs every delayed repost. So
 * startTimer does nothing until some instance has cancelled a reminder. When the delay ends,
 * showReminder reads the prayer name from SharePref and the stored prayer name and session id from
 * two preference files, makes sure the channel exists and posts notification 1, replacing any
 * reminder already shown under that id. Each button is a broadcast to NotificationReceiver
 * carrying that name and session id.
 */
package com.telnevik.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.telnevik.app.R;
import com.telnevik.app.ui.notification.NotificationReceiver;

/**
 * The prayer reminder's snooze and dismiss: cancelNotification takes the reminder (id 1) away,
 * startTimer posts it again after the given delay, with the prayer name last received and the
 * dismiss, snooze and prayed buttons, which NotificationReceiver handles.
 */
public class NotificationService {

    private static final int NOTIFICATION_ID = 1;
    /** The application context of the last cancel, which the snoozed reminder is posted with. */
    private static Context appContext;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public void cancelNotification(Context context) {
        // Stored before the cancel, whether or not the notification manager is available.
        appContext = context.getApplicationContext();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * millis is a delay in milliseconds; each call schedules its own post, and nothing here
     * removes one already waiting.
     */
    public void startTimer(int millis) {
        // The context is read now, so a later cancel with another context does not change this
        // post.
        final Context context = appContext;
        if (context == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showReminder(context);
            }
        }, millis);
    }

    private void showReminder(Context context) {
        // Read when the reminder is posted, not when it was snoozed, so a name changed in between
        // shows the new one.
        String name = SharePref.getInstance(context).getPrayerTimeName();
        SharedPreferences prayerPref = context.getSharedPreferences("prayer_noti", Context.MODE_PRIVATE);
        String prayNameName = prayerPref.getString("prayname_name", "");
        // A missing prayer name or session id becomes an empty string in the button intents.
        String sessionId = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("sessionid", "");
        String channelId = context.getString(R.string.default_notification_channel_id);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // On Android 8.0 and later a notification needs a channel; creating one whose id already
        // exists does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "TelneVik",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle("Prayer Reminder & Tracker!")
                .setContentText(name)
                .setTicker("Prayer Reminder & Tracker!")
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.notif)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .addAction(0, context.getString(R.string.dismiss), action(context, "ACTION_DISMISS", 1, prayNameName, sessionId))
                .addAction(0, context.getString(R.string.snooze), action(context, "ACTION_SNOOZE", 2, prayNameName, sessionId))
                .addAction(0, context.getString(R.string.prayered), action(context, "ACTION_PRAYERED", 3, prayNameName, sessionId));
        // Uses the same id that cancelNotification removes, so a snooze can take this reminder
        // away again.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Request codes 1, 2 and 3 and the distinct actions keep the three PendingIntents apart;
     * FLAG_UPDATE_CURRENT puts the latest name and session id into one that already exists.
     */
    private PendingIntent action(Context context, String action, int requestCode, String prayNameName, String sessionId) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra("prayname_name", prayNameName);
        intent.putExtra("sessionid", sessionId);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
