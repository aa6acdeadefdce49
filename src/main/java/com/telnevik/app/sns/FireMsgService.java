/*
 * Chooses among three ways of raising a notification for each incoming FCM message. A data payload
 * whose first key is "default" is parsed as JSON and routed by its type to a target screen through
 * postNotification. Any other data payload is shown after a delay through createNotification, and
 * an empty data map uses the notification body, also through createNotification.
 * createNotification always opens MainActivity and reuses one notification id. postNotification
 * builds a fresh PendingIntent and tag on each call and counts its posts in shared preferences.
 */
package com.telnevik.app.sns;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PostDetailActivity;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity;
import com.telnevik.app.ui.prayer_analytics.InvitationFriendListingActivity;
import com.telnevik.app.ui.prayer_analytics.PrayerCalc_Invite;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Turns incoming Firebase messages into system notifications. The message field holds the latest
 * text; the delayed path shows its own copy, and a notification-only message shows its body.
 */
public class FireMsgService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    /**
     * Static flag that this class only ever sets to true, on the delayed and notification-only
     * paths; nothing here resets it.
     */
    public static boolean isFromNotification = false;
    private Bitmap bitmap;
    private String message, imageUri;
    private NotificationManager notificationManager;
    /**
     * Static preferences slot. postNotification declares a local of the same name, so this field
     * is not assigned in this class.
     */
    public static SharedPreferences savedValues;
    private JSONObject jo;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d("Msg", "Message received [" + message + "]");

        Map<String, String> data = message.getData();

        String extras = null;
        if (data != null) {
            if (!data.isEmpty()) {
                // Only the first key from the map's iterator is examined, so "default" is
                // recognised only when the map yields it first. Any other first key sends the
                // message down the delayed path.
                extras = data.keySet().iterator().next();

                if (extras.equalsIgnoreCase("default")) {
                    // The value under "default" must be a JSON object with a "data" object
                    // carrying "message", "type" and, for most types, "id". A missing required key
                    // throws, and the catch drops the message without a notification.
                    extras = data.get("default");
                    try {

                        JSONObject job = new JSONObject(extras);

                        if (job != null && job.has("data") && !job.isNull("data")) {
                            JSONObject dataObj = job.optJSONObject("data");

                            // The text is URL-decoded as UTF-8, so "%20" and "+" both become
                            // spaces.
                            this.message = URLDecoder.decode(dataObj.getString("message"), "utf-8");
                            Intent resultIntent;


                            // Routes by the "type" string, compared case-insensitively. 7 or 8
                            // opens prayer times with mosque_id, 1 to 4 the food screen with
                            // dish_id, 22 the post detail with dish_id, 25 the comment screen with
                            // key, 5 or 6 the dua screen with id, 23 and 24 the invitation
                            // screens, and any other value MainActivity. Types 23, 24 and the
                            // fallback never read "id".
                            if (dataObj.getString("type").equalsIgnoreCase("7") || dataObj.getString("type").equalsIgnoreCase("8")) {
                                resultIntent = new Intent(this, PrayerTimesActivity.class);
                                resultIntent.putExtra("noti", true);

                                resultIntent.putExtra("mosque_id", dataObj.getString("id"));
                            } else if (dataObj.getString("type").equalsIgnoreCase("1") || dataObj.getString("type").equalsIgnoreCase("2") || dataObj.getString("type").equalsIgnoreCase("3") || dataObj.getString("type").equalsIgnoreCase("4")) {
                                resultIntent = new Intent(this, FoodSpotterActivity.class);
                                resultIntent.putExtra("noti", true);

                                resultIntent.putExtra("dish_id", dataObj.getString("id"));
                            } else if (dataObj.getString("type").equalsIgnoreCase("22")) {
                                resultIntent = new Intent(this, PostDetailActivity.class);
                                resultIntent.putExtra("dish_id", dataObj.getString("id"));
                            } else if (dataObj.getString("type").equalsIgnoreCase("25")) {
                                resultIntent = new Intent(this, Feed_Comment_Activity.class);
                                resultIntent.putExtra("isComment", true);
                                resultIntent.putExtra("key", dataObj.getString("id"));
                            } else if (dataObj.getString("type").equalsIgnoreCase("5") || dataObj.getString("type").equalsIgnoreCase("6")) {
                                resultIntent = new Intent(this, PrayerDuaActivity.class);
                                resultIntent.putExtra("noti", true);
                                resultIntent.putExtra("id", dataObj.getString("id"));
                            } else if (dataObj.getString("type").equalsIgnoreCase("23")) {
                                resultIntent = new Intent(this, InvitationFriendListingActivity.class);
                                resultIntent.putExtra("invitereq", 1);
                            } else if (dataObj.getString("type").equalsIgnoreCase("24")) {
                                resultIntent = new Intent(this, PrayerCalc_Invite.class);
                                resultIntent.putExtra("invitereq", 1);
                            } else {
                                resultIntent = new Intent(this, MainActivity.class);
                            }
                            // postNotification is static and receives the service as its Context.
                            postNotification(resultIntent, this.message, this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {


                    try {
                        // This path reads the "message" entry directly, with no JSON parsing or
                        // URL decoding, so a missing entry reaches createNotification as null.
                        this.message = message.getData().get("message");
                        final String anotherActivity = message.getData().get("AnotherActivity");

                        // Shows the notification 8000 ms later on a Timer thread. The text is taken
                        // when the message arrives, so a message that arrives within those 8
                        // seconds does not change what this one shows.
                        final String msgText = this.message;
                        // Each message creates its own Timer, which the task cancels after its
                        // single run.
                        final Timer timer = new Timer();
                        TimerTask task;
                        task = new TimerTask() {

                            @Override
                            public void run() {
                                isFromNotification = true;
                                createNotification(msgText, bitmap);
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 8000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {

                    // Reached when the data map is empty. getNotification returns null for a
                    // message without a notification part, which throws here and is caught, so
                    // nothing is shown.
                    String title = message.getNotification().getTitle();
                    String notiMessage = message.getNotification().getBody();

                    isFromNotification = true;
                    createNotification(notiMessage, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    int badgeCount = 1;

    /**
     * Shows msg under the fixed title with MainActivity as the tap target. It always posts with id
     * 0 and no tag, so each call replaces the previous notification from this method rather than
     * adding another. On Android O and later, the channel is created or updated with msg as its
     * description before posting.
     */
    public void createNotification(String msg, Bitmap bitmap) {
        try {

            String CHANNEL_ID = getApplicationContext().getResources().getString(R.string.default_notification_channel_id);
            // Request code is the clock truncated to int; FLAG_ONE_SHOT below lets the
            // PendingIntent be sent only once.
            int requestId = (int) System.currentTimeMillis();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.notif);
            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

            Intent resultIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses a running MainActivity and finishes the activities above it,
            // instead of stacking another copy.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(this, requestId,
                    resultIntent, PendingIntent.FLAG_ONE_SHOT);

            Notification newMessageNotification = mBuilder.setLargeIcon(icon)
                    .setSmallIcon(R.drawable.notif)
                    .setContentTitle("TelneVik").setContentText(msg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setAutoCancel(true).setSound(alarmSound)
                    .setContentIntent(contentIntent).build();

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "TelneVik", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(msg);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
            if (notificationManager != null) {
                notificationManager.notify(0, newMessageNotification);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts a notification for resultIntent; being static, it can be called with any
     * Context. Null or empty msg becomes a single space, the literal "null" becomes a fixed
     * message with a trailing space, and blank text is later replaced by the fixed message. For
     * example, null becomes " ", trims to length 0, and shows "Halal trip Notification!".
     */
    protected static void postNotification(Intent resultIntent, String msg,
                                           Context context) {
        String source_Tile = "TelneVik";
        msg = msg != null && msg.length() > 0 ? msg : " ";

        if (msg.equals("null")) {
            msg = "Halal trip Notification! ";
        }

        String CHANNEL_ID = context.getResources().getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder mBuilder;

        // Uses a request code taken from the clock with FLAG_UPDATE_CURRENT, so each notification
        // keeps its own PendingIntent and extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, (int) System.currentTimeMillis(), resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(context
                        .getResources(),
                R.drawable.ic_launcher);

        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notif)
                .setLargeIcon(icon)
                .setContentTitle(source_Tile).setTicker(source_Tile)
                .setContentText(msg)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(resultPendingIntent).setAutoCancel(true);


        if (msg.trim().length() <= 0) {
            mBuilder.setContentText("Halal trip Notification!");
        }
        Notification recipeNotification = mBuilder.build();
        recipeNotification.defaults |= Notification.DEFAULT_LIGHTS;
        recipeNotification.defaults |= Notification.DEFAULT_SOUND;
        recipeNotification.defaults |= Notification.DEFAULT_VIBRATE;
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setLights(Color.BLUE, 500, 500);
        long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};
        mBuilder.setVibrate(pattern);
        NotificationManager mNotifyMgr = null;
        Uri alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        try {
            // raw sound resource bundled with the app
            alarmSound = Uri.parse("android.resource://"
                    + context.getPackageName() + "/2131558411");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (alarmSound == null) {
            alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (alarmSound == null) {
                alarmSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }


        mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder.setSound(alarmSound);

        // The local shadows the static field; the count lives in the private "MyPrefsFile"
        // preferences.
        SharedPreferences savedValues = context.getSharedPreferences(
                "MyPrefsFile", MODE_PRIVATE);


        // Counts each post, so a stored 4 becomes 5. commit writes synchronously on the calling
        // thread, before the notification is posted.
        int push_count = savedValues.getInt("push_count", 0);

        savedValues.edit().putInt("push_count", (push_count + 1)).commit();
        // On O and later, the channel is named with the fixed title and created only when the
        // manager is available. Creating an existing channel again does not reset its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, source_Tile, NotificationManager.IMPORTANCE_DEFAULT);

            if (mNotifyMgr != null) {
                mBuilder.setChannelId(CHANNEL_ID);
                mNotifyMgr.createNotificationChannel(mChannel);
            }
        }
        if (mNotifyMgr != null) {
            // The tag is the current time in whole seconds as a string, so notifications posted in
            // different seconds get different tags and stay side by side instead of replacing each
            // other.
            mNotifyMgr.notify(
                    String.valueOf(System.currentTimeMillis() / 1000),
                    (int) System.currentTimeMillis() / 1000,
                    recipeNotification);
        }
    }


}
