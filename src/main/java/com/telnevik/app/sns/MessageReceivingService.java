/*
 * Turns an incoming push message into stored preferences and a system notification. saveToLog
 * copies every bundle entry into the static savedValues preferences, bumps a pending-message
 * counter, then parses the JSON stored under "default" and picks a target activity from its
 * data.type field. It hands that intent to postNotification, which rereads the same JSON for the
 * message text, builds a notification with lights, vibration and the bundled azan sound,
 * increments push_count in MyPrefsFile and posts it. savedValues is assigned in onCreate; while it
 * is null, saveToLog does nothing. sendToApp separately opens MainActivity with the bundle as
 * extras.
 */
package com.telnevik.app.sns;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.prayer_analytics.InvitationFriendListingActivity;
import com.telnevik.app.ui.prayer_analytics.PrayerCalc_Invite;

import java.net.URLDecoder;

import org.json.JSONObject;

public class MessageReceivingService extends Service {
    private SharedPreferences sharedPref;
    /**
     * Static so the static saveToLog and postNotification can reach it; after a message it holds
     * that message's keys plus the line and missed-message counters.
     */
    public static SharedPreferences savedValues;
    private static String usersessionId;
    private SharedPreferences.Editor editor1;


    /**
     * FLAG_ACTIVITY_NEW_TASK is required because ctx may be a service or other non-activity
     * context, where starting an activity without it fails.
     */
    public static void sendToApp(Bundle data, Context ctx) {
        Intent popup = new Intent();
        popup.setClass(ctx, MainActivity.class);
        popup.putExtras(data);
        popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(popup);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // MyPrefsFile is the same file postNotification opens to keep push_count.
        sharedPref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor1 = sharedPref.edit();


        String PREFS_NAME = getString(R.string.preferences);
        savedValues = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // On API levels above 9 this replaces the handle opened just above with a
        // MODE_MULTI_PROCESS one for the same file.
        if (Build.VERSION.SDK_INT > 9)
            savedValues = getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        // Copies the reference held at creation time; a later reassignment of
        // MainActivity.sessionId is not seen here.
        usersessionId = MainActivity.sessionId;
        // only first time
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of true makes a missing key mean first run; the flag is then committed as
        // false, so this block runs once per preferences file.
        boolean isFirstRun = settings.getBoolean(getString(R.string.first_launch), true);
        if (isFirstRun) {
            // code to run the first time the application starts
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(getString(R.string.first_launch), false);
            editor.commit();

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it can only be started.
        return null;

    }

    protected static void saveToLog(Bundle data, Context ctx) {
        int linecount = 0;
        SharedPreferences.Editor editor;
        if (savedValues != null) {
            editor = savedValues.edit();
            String key = ctx.getString(R.string.num_of_missed_messages);

            // Each key is stored as a string and counted, so a bundle with "default" and "title"
            // gives linecount 2. Keys from earlier messages that this bundle lacks are not
            // removed.
            for (String var : data.keySet()) {
                editor.putString(var, data.getString(var));
                linecount++;
            }
            editor.putBoolean("endpoint", false);
            editor.putInt(ctx.getString(R.string.lines_of_message_count), linecount);
            editor.putInt(ctx.getString(R.string.lines_of_message_count), linecount);
            // Reads the value committed before this edit, so a stored 3 becomes 4.
            editor.putInt(key,
                    savedValues.getInt(key, 0) + 1);
            //update count of pending messages

            editor.commit();
            // The commit above has to come first so the "default" value read next is the one this
            // message just wrote.
            Intent notificationIntent = null;
            // A missing key, a non-JSON value, or JSON without data.type makes parsing throw, and
            // the empty catch then posts no notification.
            String msgdata = savedValues.getString("default", "");

            try {
                JSONObject msg = new JSONObject(msgdata);
                JSONObject jdata = msg.getJSONObject("data");

                // Types "7" and "8" open PrayerTimesActivity with data.id passed as mosque_id.
                if (jdata.getString("type").equalsIgnoreCase("7") || jdata.getString("type").equalsIgnoreCase("8")) {
                    notificationIntent = new Intent(ctx, PrayerTimesActivity.class);
                    notificationIntent.putExtra("noti", true);
                    notificationIntent.putExtra("mosque_id", jdata.getString("id"));
                } else if (jdata.getString("type").equalsIgnoreCase("1") || jdata.getString("type").equalsIgnoreCase("2") || jdata.getString("type").equalsIgnoreCase("3") || jdata.getString("type").equalsIgnoreCase("4")) {
                    notificationIntent = new Intent(ctx, FoodSpotterActivity.class);
                    notificationIntent.putExtra("noti", true);
                    notificationIntent.putExtra("dish_id", jdata.getString("id"));
                } else if (jdata.getString("type").equalsIgnoreCase("5") || jdata.getString("type").equalsIgnoreCase("6")) {
                    notificationIntent = new Intent(ctx, PrayerDuaActivity.class);
                    notificationIntent.putExtra("noti", true);
                    notificationIntent.putExtra("id", jdata.getString("id"));
                } else if (jdata.getString("type").equalsIgnoreCase("23")) {
                    notificationIntent = new Intent(ctx, InvitationFriendListingActivity.class);
                    notificationIntent.putExtra("invitereq", 1);
                } else if (jdata.getString("type").equalsIgnoreCase("24")) {
                    notificationIntent = new Intent(ctx, PrayerCalc_Invite.class);
                    notificationIntent.putExtra("invitereq", 1);
                } else {
                    notificationIntent = new Intent(ctx, MainActivity.class);
                }

                postNotification(notificationIntent, ctx);
            } catch (Exception ex) {
            }

        }
    }

    protected static void postNotification(Intent notificationIntent, Context ctx) {

        // Kept if savedValues is null or the JSON or decoding fails below.
        String message = "Halal trip Notification! ";

        try {

            String msgdata = savedValues.getString("default", "");
            JSONObject msg = new JSONObject(msgdata);
            JSONObject jdata = msg.getJSONObject("data");
            // URL-decoded as UTF-8, so "Hello+World%21" becomes "Hello World!".
            message = URLDecoder.decode(jdata.getString("message"), "utf-8");
        } catch (Exception ex) {

        }

        String channelId = ctx.getResources().getString(R.string.default_notification_channel_id);

        // The request code comes from the clock, so successive notifications usually get separate
        // PendingIntents instead of one overwriting another's extras.
        PendingIntent pintent = PendingIntent.getActivity(ctx, (int) System.currentTimeMillis(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | 7);


        Bitmap iconLarge = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(R.drawable.notif).setLargeIcon(iconLarge)
                .setContentTitle("TelneVik").setTicker("TelneVik").setContentText(message).setWhen(System.currentTimeMillis())
                .setContentIntent(pintent)
                .setAutoCancel(true);

        // A message of only spaces, such as "   ", is replaced by the fixed text.
        if (message.trim().length() <= 0) {
            builder.setContentText("Halal trip Notification!");

        }
        builder.setContentIntent(pintent);

        builder.setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 500);
        // The first value is the delay before vibrating; the rest alternate on and off, giving
        // four 500 ms buzzes.
        long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};
        builder.setVibrate(pattern);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            // The resource URI points at the bundled azan sound and replaces the default
            // notification sound picked above.
            alarmSound = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.azan);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (alarmSound == null) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            if (alarmSound == null) {
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        NotificationManager mNotifyMgr = (NotificationManager) ctx
                .getSystemService(NOTIFICATION_SERVICE);
        builder.setSound(alarmSound);
        SharedPreferences pref = ctx.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Counts every notification posted through here; commit writes synchronously.
        int pushcount = pref.getInt("push_count", 0);
        pushcount++;
        editor.putInt("push_count", pushcount);
        editor.commit();

        // From API 26 on, a notification is shown only if its channel exists; creating a channel
        // whose id already exists leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, "TelneVik",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(channel);
            }
        }


        // notification tag and id are derived from the current time
        mNotifyMgr.notify(String.valueOf(System.currentTimeMillis() / 1000), (int) System.currentTimeMillis() / 1000, builder.build());
    }
}
