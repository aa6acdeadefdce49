/*
 * Exercises the prayer reminder notifications by calling the receivers and services directly and
 * reading the shadow NotificationManager. The azan, tracker and job reminders are read at
 * notification id 1 and the alarm's plain reminder at id 0; the tracker carries three actions in
 * the order Dismiss, Snooze, Prayered. Dismiss and Snooze intents go back to the notification
 * service, and Prayered goes to NotificationReceiver, which starts the screen that records the
 * prayer. The tests pull the action intents out of the posted notification and deliver them by
 * hand.
 */
package com.telnevik.app.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.feed.FeedSteps;
import com.telnevik.app.sns.TestJobService;
import com.telnevik.app.ui.notification.AlarmReceiver;
import com.telnevik.app.ui.notification.NotiFication_Service;
import com.telnevik.app.ui.notification.NotificationReceiver;
import com.telnevik.app.ui.notification.Prayer_Reciever;
import com.telnevik.app.ui.prayer_analytics.PrayerTime_Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.telnevik.app.AppDriver.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prayer reminders: the daily azan, and the tracker with its Dismiss, Snooze and Prayered buttons. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    static NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String text(Notification n) {
        // String.valueOf turns missing text into "null" instead of throwing, so a notification
        // without text fails the comparison.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void theAzanReminderPlaysTheAdhanOnItsChannel() {
        AppDriver.startBackend();
        Intent alarm = new Intent(app(), Prayer_Reciever.class).putExtra("name", "Asr start(s) at - 03:30 PM")
                .putExtra("prayname_name", "Asr");
        // The receiver gets the extras an azan alarm carries: name becomes the shown text and
        // prayname_name is stored.
        new Prayer_Reciever().onReceive(app(), alarm);

        Notification n = shadowOf(nm()).getNotification(1);
        assertEquals("Asr start(s) at - 03:30 PM", text(n));
        // From Android O the sound is the channel's.
        assertTrue(String.valueOf(nm().getNotificationChannel(n.getChannelId()).getSound()).endsWith("/" + R.raw.adhan_prayer));
        // The prayer name is kept in the prayer_noti preferences.
        assertEquals("Asr", app().getSharedPreferences("prayer_noti", 0).getString("prayname_name", ""));
    }

    @Test
    public void theTrackerReminderFromTheFeedsAlarmAndItsButtons() throws Exception {
        FeedSteps.logIn(FeedSteps.unique("tracker"));
        FeedSteps.startToTab(1);
        // The feed set an alarm for each prayer to come; one goes off.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        Intent fired = null;
        // Scans every alarm the feed scheduled and keeps the last one aimed at AlarmReceiver.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (AlarmReceiver.class.getName().equals(i.getComponent().getClassName())) {
                fired = i;
            }
        }
        // The alarm is delivered by hand, so nothing here waits for its time to come.
        new AlarmReceiver().onReceive(app(), fired);
        Notification reminder = shadowOf(nm()).getNotification(0);
        assertEquals(fired.getStringExtra("name"), text(reminder));
        assertNotNull(nm().getNotificationChannel(reminder.getChannelId()));
        // Tapping the reminder opens the record screen for the alarm's prayer, passed under name.
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(PrayerTime_Feedback.class.getName(), opens.getComponent().getClassName());
        assertEquals(fired.getStringExtra("prayname_name"), opens.getStringExtra("name"));

        // The tracker with its buttons, as the alarm hands it to the service.
        Intent notify = new Intent(app(), NotiFication_Service.class).setAction("mx.androidtitlan.simplenotification.ACTION_NOTIFY")
                .putExtra("name", "Asr start(s) at - 03:30 PM").putExtra("prayname_name", "Asr")
                .putExtra("sessionid", "s").putExtra("prayername", 0)
                .putExtra("mx.androidtitlan.simplenotification.EXTRA_TIMER", 10);
        // handleIntent runs the service's work synchronously, so the notification exists by the
        // time it returns.
        Robolectric.buildIntentService(NotiFication_Service.class, notify).create().handleIntent();
        Notification tracker = shadowOf(nm()).getNotification(1);
        assertEquals("Asr start(s) at - 03:30 PM", text(tracker));
        assertNotNull(nm().getNotificationChannel(tracker.getChannelId()));
        // Three actions, with the one at index 1 identified as Snooze by its action name.
        assertEquals(3, tracker.actions.length);
        assertEquals("ACTION_SNOOZE", shadowOf(tracker.actions[1].actionIntent).getSavedIntent().getAction());

        // Dismiss takes it away.
        Intent dismiss = shadowOf(tracker.actions[0].actionIntent).getSavedIntent();
        // The dismiss intent goes back to the same service, which cancels id 1.
        Robolectric.buildIntentService(NotiFication_Service.class, dismiss).create().handleIntent();
        assertNull(shadowOf(nm()).getNotification(1));

        // "Prayered" opens the screen to record the prayer.
        Intent prayered = shadowOf(tracker.actions[2].actionIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), prayered.getComponent().getClassName());
        new NotificationReceiver().onReceive(app(), prayered);
        Intent record = shadowOf(app()).getNextStartedActivity();
        assertEquals(PrayerTime_Feedback.class.getName(), record.getComponent().getClassName());
        assertEquals("Asr", record.getStringExtra("name"));
    }

    @Test
    public void prayeredAfterASnoozeRecordsThatPrayerForTheUser() {
        AppDriver.startBackend();
        // prayername 3 must survive the snooze and reach the record screen as prayernamevalue 3.
        Intent notify = new Intent(app(), NotiFication_Service.class).setAction("mx.androidtitlan.simplenotification.ACTION_NOTIFY")
                .putExtra("name", "Asr start(s) at - 03:30 PM").putExtra("prayname_name", "Asr")
                .putExtra("sessionid", "s").putExtra("prayername", 3)
                .putExtra("mx.androidtitlan.simplenotification.EXTRA_TIMER", 10);
        Robolectric.buildIntentService(NotiFication_Service.class, notify).create().handleIntent();

        // Snooze shows the reminder again; its ten minute wait is cut short here.
        Intent snooze = new Intent(shadowOf(shadowOf(nm()).getNotification(1).actions[1].actionIntent).getSavedIntent())
                .putExtra("mx.androidtitlan.simplenotification.EXTRA_TIMER", 10);
        Robolectric.buildIntentService(NotiFication_Service.class, snooze).create().handleIntent();
        Notification again = shadowOf(nm()).getNotification(1);
        assertEquals("Asr start(s) at - 03:30 PM", text(again));

        // Prayered is taken from the reminder shown after the snooze, so the check covers the
        // extras that reminder carried.
        new NotificationReceiver().onReceive(app(), shadowOf(again.actions[2].actionIntent).getSavedIntent());
        Intent record = shadowOf(app()).getNextStartedActivity();
        assertEquals(PrayerTime_Feedback.class.getName(), record.getComponent().getClassName());
        assertEquals(3, record.getIntExtra("prayernamevalue", -1));
        assertEquals("s", record.getStringExtra("sessionid"));
    }

    @Test
    public void theJobsReminderIsDismissedByItsButton() {
        // onStartJob is called directly with no job parameters and posts its reminder under id 1.
        Robolectric.buildService(TestJobService.class).create().get().onStartJob(null);
        Intent dismiss = shadowOf(shadowOf(nm()).getNotification(1).actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), dismiss.getComponent().getClassName());
        // Here Dismiss goes to NotificationReceiver rather than the service, and must still cancel
        // id 1.
        new NotificationReceiver().onReceive(app(), dismiss);
        assertNull(shadowOf(nm()).getNotification(1));
    }
}
