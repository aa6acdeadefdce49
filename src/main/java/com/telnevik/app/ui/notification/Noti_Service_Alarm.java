/*
 * Runs a foreground service that posts an ongoing big-text notification with Play and Pause
 * buttons, and stops itself when either button is pressed. onStartCommand dispatches on the
 * intent's action. The notify action builds the notification and calls startForeground. The Play
 * and Pause actions, which the notification's own buttons send back to this same service, call
 * stopForegroundService. The notification is rebuilt on each start, and on Android O and later a
 * channel is registered from a string resource id first.
 */
package com.telnevik.app.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.telnevik.app.R;

public class Noti_Service_Alarm extends Service {

    /**
     * Action strings matched in onStartCommand; PLAY and PAUSE are also set on the intents behind
     * the notification buttons.
     */
    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    /**
     * Assigned each time startForegroundService runs and only used there to register the channel.
     */
    private NotificationManager mNotificationManager;

    private static final String TAG_FOREGROUND_SERVICE = "FOREGROUND_SERVICE";

    public Noti_Service_Alarm() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Throwing here means the service can only be started with intents, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG_FOREGROUND_SERVICE, "My foreground service onCreate().");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A null intent skips the dispatch and goes straight to the base class's return value.
        if (intent != null) {
            String action = intent.getAction();

            switch (action) {
                // Foreground service is started by the notify action.
                case "mx.androidtitlan.simplenotification.ACTION_NOTIFY":
                    startForegroundService();
                    Toast.makeText(getApplicationContext(), "Foreground service is started.", Toast.LENGTH_LONG)
                            .show();
                    break;
                // Play and Pause end the service the same way; only the toast text differs.
                case ACTION_PLAY:
                    stopForegroundService();
                    Toast.makeText(getApplicationContext(), "You click Play button.", Toast.LENGTH_LONG).show();
                    break;
                case ACTION_PAUSE:
                    stopForegroundService();
                    Toast.makeText(getApplicationContext(), "You click Pause button.", Toast.LENGTH_LONG).show();
                    break;
            }
        }
        // Every path, including an unrecognised action, returns the base Service's default restart
        // mode.
        return super.onStartCommand(intent, flags, startId);
    }



    /* Used to build and start foreground service. */
    private void startForegroundService() {
        Log.d(TAG_FOREGROUND_SERVICE, "Start foreground service.");

        // Read from resources so the builder and the channel created below use the same id.
        String NOTIFICATION_CHANNEL_ID = getApplicationContext().getResources().getString(R.string.default_notification_channel_id);
        // Create notification default intent.
        Intent intent = new Intent();
        // An empty Intent with no target, used below as the full-screen intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // Create notification builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // Make notification show big text.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Music player implemented by foreground service.");
        bigTextStyle.bigText("Android foreground service is a android service which can run in foreground always, it can be controlled by user via notification.");
        // Set big text style.
        builder.setStyle(bigTextStyle);

        builder.setWhen(System.currentTimeMillis());
        // Make the notification max priority.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        builder.setFullScreenIntent(pendingIntent, true);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        builder.setLargeIcon(b);
        // Add Play button intent in notification.
        Intent playIntent = new Intent(this, Noti_Service_Alarm.class);
        playIntent.setAction(ACTION_PLAY);
        // Both buttons use request code 0, but their intents differ by action, so the system keeps
        // two distinct PendingIntents rather than one replacing the other.
        PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0, playIntent, 0);
        NotificationCompat.Action playAction = new NotificationCompat.Action(android.R.drawable.ic_media_play, "Play", pendingPlayIntent);
        builder.addAction(playAction);

        // Add Pause button intent in notification.
        Intent pauseIntent = new Intent(this, Noti_Service_Alarm.class);
        pauseIntent.setAction(ACTION_PAUSE);
        PendingIntent pendingPauseIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
        NotificationCompat.Action pauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause, "Pause", pendingPauseIntent);
        builder.addAction(pauseAction);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from Android O; on older versions the priority set on the builder
        // governs how the notification is shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel channel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, "TelneVik",  NotificationManager.IMPORTANCE_DEFAULT);
            // The channel id is put on the builder only when the manager is available, so the
            // builder never names a channel that was not registered.
            if (mNotificationManager != null) {
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(channel);
            }

        }


        // Build the notification and start foreground service.
        startForeground(1, builder.build());
    }

    /* Used to stop foreground service. */
    private void stopForegroundService() {

        // Called for Play and Pause: removing the notification and calling stopSelf ends the
        // service, so a later notify action starts it again from onCreate.
        Log.d(TAG_FOREGROUND_SERVICE, "Stop foreground service.");

        // Stop foreground service and remove the notification.
        stopForeground(true);

        // Stop the foreground service.
        stopSelf();
    }
}
