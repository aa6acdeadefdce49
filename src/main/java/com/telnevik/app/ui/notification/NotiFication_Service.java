/*
 * Posts the prayer reminder that carries dismiss, snooze and prayered buttons, and handles the
 * first two of them. onHandleIntent runs intents one at a time on the IntentService worker thread
 * and picks a path by action. ACTION_NOTIFY and ACTION_SNOOZE build the notification, and
 * ACTION_DISMISS removes it. Building stores the builder in a field; startTimer then sleeps for
 * mMillis and posts that builder with id 1 on the alarm channel, so the two createNotification
 * methods must run in that order. The prayered button sends a broadcast to NotificationReceiver.
 */
package com.telnevik.app.ui.notification;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telnevik.app.R;

public class NotiFication_Service extends IntentService {
    // Delay before the notification is shown, in milliseconds
    private int mMillis;
    // Message extra read from the intent
    private String mMessage;
    // The notification manager is the one that triggers notifications or updated notifications
    private NotificationManager mNotificationManager;
    String channelId;
    NotificationChannel channel;
    NotificationCompat.Builder builder;
    String sessionid;

    public NotiFication_Service() {
        // The string only names the worker thread.
        super("mx.androidtitlan.simplenotification");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        channelId = getResources().getString(R.string.default_notification_channel_id_Alram);
        mMessage = intent.getStringExtra("mx.androidtitlan.simplenotification.EXTRA_MESSAGE");
        // The 600000 ms default applies whenever the intent lacks EXTRA_TIMER. Snooze intents
        // carry their delay as "snoozetime" instead, so a snooze always waits 10 minutes.
        mMillis = intent.getIntExtra("mx.androidtitlan.simplenotification.EXTRA_TIMER", 600000); //Milliseconds
        int prayername = intent.getIntExtra("prayername", 0);
        sessionid = intent.getStringExtra("sessionid");
        String name = intent.getStringExtra("name");
        String prayer_name = intent.getStringExtra("prayname_name");
        String intentAction = intent.getAction();

        // Snooze button click logic

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Because intents are handled one at a time, a dismiss or snooze tapped while startTimer
        // sleeps waits until that sleep ends and the notification has been posted.
        if (intentAction.equals("mx.androidtitlan.simplenotification.ACTION_NOTIFY")) {
            createNotification(intent, name, prayername, sessionid, prayer_name);
        } else if (intentAction.equals("ACTION_SNOOZE")) {

            // Update the notification

            notificationManager.cancel(1);
            // In snooze intents "name" holds the display name and "prayername" the prayer number.
            String prayer_name_snooze = intent.getStringExtra("name");
            String prayer_name_name = intent.getStringExtra("prayname_name");
            createNotification(intent, prayer_name_snooze, prayername, sessionid, prayer_name_name);
        } else if (intentAction.equals("ACTION_DISMISS")) {
            // This cancels id 1, the id that createNotification posts with.
            notificationManager.cancel(1);
        }

    }

    private void createNotification(Intent intent, String name, int prayername, String sessionid, String prayer_name) {
        //set the notification icon, text, category
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        channelId = getResources().getString(R.string.default_notification_channel_id);

        // Snooze action
        Intent snoozeIntent = new Intent(this, NotiFication_Service.class);
        snoozeIntent.setAction("ACTION_SNOOZE");
        snoozeIntent.putExtra("name", name);
        snoozeIntent.putExtra("prayername", prayername);
        snoozeIntent.putExtra("sessionid", sessionid);
        snoozeIntent.putExtra("prayname_name", prayer_name);
        // onHandleIntent does not read "snoozetime", so this value does not set the next delay.
        snoozeIntent.putExtra("snoozetime", mMillis);

        PendingIntent snoozePendingIntent =
                PendingIntent.getService(this, 12345, snoozeIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        // Dismiss button click intent
        Intent dismissIntent = new Intent(this, NotiFication_Service.class);
        dismissIntent.setAction("ACTION_DISMISS");
        PendingIntent dismissPendingIntent =
                PendingIntent.getService(
                        this,
                        12345, dismissIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        //prayered intent
        Intent prayeredIntent = new Intent(this, NotificationReceiver.class);
        prayeredIntent.setAction("ACTION_PRAYERED");
        prayeredIntent.putExtra("prayernamevalue", prayername);
        prayeredIntent.putExtra("prayername", name);
        prayeredIntent.putExtra("prayname_name", prayer_name);
        prayeredIntent.putExtra("sessionid", sessionid);


        PendingIntent prayeredPendingIntent =
                PendingIntent.getBroadcast(
                        this,
                        12345, prayeredIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        Bitmap icon1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        builder = new NotificationCompat.Builder(this)
                .setContentTitle("Prayer Reminder & Tracker!").setContentText(name)
                .setTicker("Prayer Reminder & Tracker!").setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(icon1)
                .setSmallIcon(R.drawable.notif)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .addAction(0, getString(R.string.dismiss), dismissPendingIntent)
                .addAction(0, getString(R.string.snooze), snoozePendingIntent)
                .addAction(0, getString(R.string.prayered), prayeredPendingIntent);

        // This blocks the worker thread for mMillis before the notification is posted.
        startTimer(mMillis);

    }


    private void createNotification(NotificationCompat.Builder builder) {

        // The builder was made without a channel, so on O and later the alarm channel is attached
        // here; the other createNotification had left channelId on the default channel.
        channelId = getResources().getString(R.string.default_notification_channel_id_Alram);


        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelId, "TelneVik", NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId(channelId);
        }

        // Triger the notification that was created in the method above
        mNotificationManager.notify(1, builder.build());
    }

    public void startTimer(int mMillis) {
        Log.d("SimpleNotification", getString(R.string.timer_start));
        try {
            // An interrupt ends the wait early, and the notification is posted straight away.
            Thread.sleep(mMillis);
        } catch (InterruptedException e) {
        }
        createNotification(builder);

    }

}
