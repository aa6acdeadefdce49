/*
 * Runs as a scheduled job that reads the saved prayer time name from SharePref and posts a
 * reminder notification whose dismiss, snooze and prayered buttons broadcast to
 * NotificationReceiver. The job reports itself finished as soon as the notification is posted.
 * createNotification and showNotification both post under id 1, so a new reminder replaces the
 * previous one, and cancelNotification removes id 1. showNotification builds a fixed-text variant
 * on a separate alarm channel with the bundled azan sound and opens MainActivity when tapped.
 */
package com.telnevik.app.sns;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.notification.NotificationReceiver;
import com.telnevik.app.utils.SharePref;

/**
 * JobService and JobScheduler exist only from API 21.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TestJobService extends JobService {
    private static final String TAG = "SyncService";
    String name;
    NotificationManager notificationManager;
    Notification myNotification;
    String channelId;
    NotificationCompat.Builder builder;
    NotificationChannel channel;

    private NotificationManager mNotificationManager;

    @Override
    public boolean onStartJob(JobParameters params) {



        // Read before createNotification because it becomes the notification's content text.
        name =  SharePref.getInstance(this).getPrayerTimeName();

        createNotification(this);
        // False tells the system the work is already done, so jobFinished need not be called.
        return false; // Answers the question: "Is there still work going on?"
    }

    /**
     * Id 1 matches the id both notification methods post under.
     */
    public void cancelNotification(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) context.getSystemService(ns);
        mNotificationManager.cancel(1);
    }
    @Override
    public boolean onStopJob(JobParameters params) {

        stopSelf();
        // False means the job is not rescheduled after being stopped.
        return false; // Answers the question: "Should this job be retried?"
    }


    private void showNotification(Context context) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        myNotification = new NotificationCompat.Builder(context)
                .setContentTitle("Prayer Reminder!")
                .setContentText("nASR")
                .setTicker("Prayer Reminder!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setSound(alarmSound)
                .setLargeIcon(iconLarge)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notif)
                .build();

        // Uses a different channel id resource from the one createNotification uses.
        channelId = context.getResources().getString(R.string.default_notification_channel_id_Alram);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {

                channel = new NotificationChannel(channelId, "TelneVik", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);

            }
        }

        // Posting under id 1 replaces any reminder already shown under that id.
        notificationManager.notify(1, myNotification);
    }

    private void createNotification(Context context) {

        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // This channel id is also the one registered and attached to the builder below on API 26
        // and up.
        channelId = getResources().getString(R.string.default_notification_channel_id);


        // Intents for the notification's action buttons, which NotificationReceiver handles
        Intent snoozeIntent = new Intent(context, NotificationReceiver.class);
        snoozeIntent.setAction("ACTION_SNOOZE");
        // Each action has its own request code and action string, so the three PendingIntents stay
        // distinct and FLAG_UPDATE_CURRENT only refreshes one of the same kind.
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, 12345, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent dismissIntent = new Intent(context, NotificationReceiver.class);
        dismissIntent.setAction("ACTION_DISMISS");
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, 12346, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent prayered_Intent = new Intent(context, NotificationReceiver.class);
        prayered_Intent.setAction("ACTION_PRAYERED");
        PendingIntent prayered_PendingIntent = PendingIntent.getBroadcast(context, 12347, prayered_Intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        // Built without a channel; on API 26 and up the channel is attached below. PRIORITY_MAX
        // affects only releases before API 26, where channel importance takes over.
        builder = new NotificationCompat.Builder(context)
                .setContentTitle("Prayer Reminder & Tracker!")
                .setContentText(name)
                .setTicker("Prayer Reminder & Tracker!")
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(iconLarge)
                .setSmallIcon(R.drawable.notif)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND)
                .addAction(0, getString(R.string.dismiss), dismissPendingIntent)
                .addAction(0, getString(R.string.snooze), snoozePendingIntent)
                .addAction(0, getString(R.string.prayered), prayered_PendingIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, "TelneVik",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                // Without a channel id, API 26 and later would not show the notification.
                builder.setChannelId(channelId);
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // Id 1 is shared with showNotification and cancelNotification.
        mNotificationManager.notify(1, builder.build());
    }
}
