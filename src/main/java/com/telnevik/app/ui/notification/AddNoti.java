/*
 * Schedules and cancels the alarms behind flight reminders. addNoti sets one alarm a given number
 * of hours before departure. It then reads the flight's rows from DBHelper and sets a prayer
 * reminder for each through setInFlightNoti, which records every request code it uses. cancelNoti
 * cancels the departure alarm by the flight id and each recorded code, then clears those records,
 * so it reaches only alarms that were set through this class. Every alarm targets MyReceiver,
 * which shows the text in the "one" extra, and the last two methods are standalone date
 * conversions.
 */
package com.telnevik.app.ui.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.telnevik.app.R;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.PrayerTimesM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddNoti {
    private List<PrayerTimesM> prayerData = new ArrayList<>();
    private List<NotiModel> listNotiModels = new ArrayList<>();

    SharedPreferences sharedPref;

    public void addNoti(FragmentActivity fragmentActivity, int id, long time, int hours, String
            title, DBHelper dbHelper, SharedPreferences sharedPreferences) {
        Log.e("addnoti=", "");
        // The reminder time is the departure in epoch ms less the hours in ms, so hours 3 and a
        // 10:00 departure give an alarm for 07:00.
        long mtime = time - (hours * 1000 * 60 * 60);
        long nowtime = System.currentTimeMillis();
        // Once the departure reminder time has passed, nothing is scheduled, and that includes the
        // prayer reminders below.
        if ((mtime - nowtime) > 0) {
            Intent intent = new Intent(fragmentActivity.getApplicationContext(), MyReceiver
                    .class);
            String timee = new SimpleDateFormat(" HH:mm", Locale.ENGLISH).format(new Date(time));

            intent.putExtra("one", "You have a flight in " + hours + " hours " + timee + " " + title);

            // With hours 0 the departure alarm is skipped, but the prayer reminders below are
            // still set.
            if (hours != 0) {
                // The flight id is the request code, the same one cancelNoti uses for this alarm.
                // With flags 0, a second call with the same id gets back the existing
                // PendingIntent, and its extras stay as first set.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(fragmentActivity
                        .getBaseContext(), id, intent, 0);
                AlarmManager alarmManager = (AlarmManager) fragmentActivity.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, mtime, pendingIntent);
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                    ("dd-MM-yyyy " +
                            "HH:mm", Locale.ENGLISH);
            prayerData = dbHelper.getPrayerTimes(String.valueOf(id));
            // Only the departure's date is kept, with a trailing space that the row's time of day
            // completes to fit simpleDateFormat.
            String day = new SimpleDateFormat("dd-MM-yyyy ", Locale.ENGLISH).format(new Date(time));

            // Rows hold time of day only. They are read on the departure's date, so the
            // comparison is by time of day against the departure.
            // Each row of each flight has its own request code: -(id * 10 + a + 1), negative so
            // that it never meets a flight's id, the departure reminder's code.
            for (int a = 0; a < prayerData.size(); a++) {
                try {
                    // A row time that does not parse throws here and is logged by the catch, so
                    // only that row is skipped and the loop goes on.
                    Date d = simpleDateFormat.parse(day + prayerData.get(a).getTime_origin());
                    long mili = d.getTime();

                    // Rows earlier in the day than the departure fall on the next day.
                    if (mili < time) {
                        mili += 24 * 60 * 60 * 1000;
                    }
                    setInFlightNoti(fragmentActivity, id, -(id * 10 + a + 1), mili, title,
                            prayerData.get(a), sharedPreferences, dbHelper);
                } catch (Exception e) {
                    Log.e("AddNoti", "prayer reminder not scheduled for row " + a, e);
                }
            }

        }
    }

    /**
     * Sets one reminder before a prayer. The preference "prayer_reminder" is an index into the
     * value array, defaulting to index 1, as Settings shows it. A value of 0 disables the reminder.
     * The alarm is recorded in DBHelper only when it is actually set.
     */
    private void setInFlightNoti(FragmentActivity fragmentActivity, int id, int requestCode, long milisecond, String title, PrayerTimesM
            prayerTimesM, SharedPreferences sharedPref, DBHelper dbHelper) {
        String[] interval = fragmentActivity.getResources().getStringArray(R.array.prayer_time_reminder_value_list);
        // The preference holds a position in the array, not minutes. Integer.parseInt turns the
        // string at that position into minutes, and an index outside the array throws.
        int interval_value = Integer.parseInt(interval[sharedPref.getInt("prayer_reminder", 1)]);

        if (interval_value != 0) {
            // The value is in minutes, so 15 moves the alarm 900,000 ms earlier.
            long mtime = milisecond - (interval_value * 60 * 1000);
            long nowtime = System.currentTimeMillis();
            if ((mtime - nowtime) > 0) {
                Intent intent = new Intent(fragmentActivity.getApplicationContext(), MyReceiver
                        .class);
                String timee = new SimpleDateFormat(" HH:mm", Locale.ENGLISH).format(new Date(milisecond));

                intent.putExtra("one", "" + prayerTimesM.getName() + " will start in " + interval_value + " mins at " + timee + " " + title);


                // requestCode is recorded with id below so cancelNoti can cancel it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(fragmentActivity.getBaseContext(), requestCode, intent, 0);
                AlarmManager alarmManager = (AlarmManager) fragmentActivity.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, mtime, pendingIntent);
                NotiModel notiModel = new NotiModel();
                notiModel.setId(String.valueOf(id));
                notiModel.setNoti_id(String.valueOf(requestCode));
                dbHelper.addNotiData(notiModel);
            }
        }

    }


    public void cancelNoti(FragmentActivity fragmentActivity, int id, long time, DBHelper dbHelper) {

        // Extras play no part when PendingIntents are matched, so this bare intent with the same
        // component and request code finds the alarm addNoti set with its message extra.
        Intent i = new Intent(fragmentActivity, MyReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(fragmentActivity, id, i, 0);
        AlarmManager alarmManager = (AlarmManager) fragmentActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
        // Cancelling the PendingIntent as well as the alarm means a later getBroadcast with the
        // same code builds a fresh one.
        pIntent.cancel();


        // Every request code stored by setInFlightNoti for this flight is read back and cancelled
        // in the same way.
        listNotiModels = dbHelper.getNotiByIdData(String.valueOf(id));
        for (int q = 0; q < listNotiModels.size(); q++) {

            int notiid = Integer.parseInt(listNotiModels.get(q).getNoti_id());
            Intent i1 = new Intent(fragmentActivity, MyReceiver.class);
            PendingIntent pIntent1 = PendingIntent.getBroadcast(fragmentActivity, notiid, i1, 0);
            AlarmManager alarmManager1 = (AlarmManager) fragmentActivity.getSystemService(Context.ALARM_SERVICE);
            alarmManager1.cancel(pIntent1);
            pIntent1.cancel();

        }
        // The rows are cleared after cancelling, so a later cancelNoti for this id does not go
        // over codes already cancelled.
        dbHelper.emptyNotiByIdData(String.valueOf(id));
    }

    /**
     * Parses a day and time in "dd-MM-yyyy HH:mm" form, in the default time zone, into epoch
     * milliseconds. A string that fails to parse yields 0 rather than an exception.
     */
    public long convertDatetoMilies(String startdate) {
        long time = 0;
        Date regDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        try {
            regDate = sdf.parse(startdate);
            time = regDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Parses a bare "HH:mm" time and reformats it with a day. The parsed Date has no day of its
     * own, so the day part is the first day of the epoch rather than today. It returns null when
     * parsing fails.
     */
    public String parsetimeToddMMyyyy(String dateInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
        Date date = null;
        String text = null;
        try {
            date = formatter.parse(dateInString);
            text = formatter1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return text;

    }
}
