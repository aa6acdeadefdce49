/*
 * Drives the screen that records how and where a prayer was performed, then reads the server's
 * analytics to check the percentages it stores. record opens the screen with the extras the
 * tracker's button passes, submitAndWaitSaved submits and waits for the save, and asr reads one
 * entry of the analytics reply. Each test starts the backend and places the device in Kuala Lumpur
 * before opening the screen, so the nearby mosque list and the address lookup have a location.
 * Each test logs in a fresh user, so every percentage checked follows from that test's records
 * alone.
 */
package com.telnevik.app.notify;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.feed.FeedSteps;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Mosque;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.prayer_analytics.PrayerTime_Feedback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a prayer from the tracker's "Prayered": how and where, sent to the analytics. */
@RunWith(RobolectricTestRunner.class)
public class RecordPrayerTest {

    /** The screen as the "Prayered" button opens it. */
    static Activity record(String session, String prayer) {
        // prayernamevalue 0 and the session id are passed as on the tracker's Prayered path, and
        // name selects the prayer being recorded.
        return AppDriver.start(new Intent(app(), PrayerTime_Feedback.class).putExtra("prayernamevalue", 0)
                .putExtra("sessionid", session).putExtra("name", prayer).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static JSONObject asr(String session, String part) throws Exception {
        // Takes the entry at index 2 of the named array (performe for how, performe_at for where)
        // in my analytics; the tests read its percentage fields.
        return FeedSteps.post("prayercalcapi/getanalytics", "sessionid", session).getJSONObject("message")
                .getJSONArray(part).getJSONObject(2);
    }

    static void submitAndWaitSaved(Activity screen) {
        screen.findViewById(R.id.submit_prayer_feedbck).performClick();
        // A save must finish the screen, show Data saved and start the main screen; checking all
        // three means a save that only toasts still fails.
        waitFor(screen::isFinishing, 10000);
        assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordInCongregationAtAMosqueThenAloneAtHome() throws Exception {
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        String[] me = FeedSteps.logIn(FeedSteps.unique("prayer"));

        // Both questions must be answered.
        Activity screen = record(me[0], "Asr");
        // Submitting with nothing chosen names the missing how question; after choosing
        // congregation, the missing where question.
        screen.findViewById(R.id.submit_prayer_feedbck).performClick();
        assertEquals("Select How have you performed your prayer?", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txt_jamaath).performClick();
        screen.findViewById(R.id.submit_prayer_feedbck).performClick();
        assertEquals("Select Where have you performed your prayer other?", ShadowToast.getTextOfLatestToast());

        // In congregation, at the mosque picked from those nearby.
        screen.findViewById(R.id.txt_mosq).performClick();
        // The request intent is kept so the mosque screen's result can be handed back by hand,
        // since Robolectric does not pass results between activities by itself.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity mosques = AppDriver.next(5000);
        assertTrue(mosques instanceof Feed_Search_Mosque);
        FeedSteps.tapRow((ListView) mosques.findViewById(R.id.list), "National Mosque of Malaysia", 0);
        // Tapping a mosque finishes the picker with a result that carries the chosen mosque.
        assertTrue(mosques.isFinishing());
        shadowOf(screen).receiveResult(asked, shadowOf(mosques).getResultCode(), shadowOf(mosques).getResultIntent());
        assertEquals("National Mosque of Malaysia", ((TextView) screen.findViewById(R.id.txt_mosqname)).getText().toString());
        submitAndWaitSaved(screen);
        // One record so far, so congregation and mosque each hold 100 percent.
        assertEquals(100, asr(me[0], "performe").getInt("jamat"));
        assertEquals(100, asr(me[0], "performe_at").getInt("mosque"));

        // Then alone at home.
        Activity again = record(me[0], "Asr");
        again.findViewById(R.id.txt_alone).performClick();
        again.findViewById(R.id.txt_home).performClick();
        submitAndWaitSaved(again);
        // Two Asr records, one in congregation at the mosque and one alone at home, split each
        // question 50 and 50.
        assertEquals(50, asr(me[0], "performe").getInt("alone"));
        assertEquals(50, asr(me[0], "performe_at").getInt("home"));
    }

    @Test
    public void aCorrectedChoiceIsRecordedAsCorrected() throws Exception {
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        // A mosque that another user added without an address.
        String surau = FeedSteps.unique("Surau ");
        // The mosque is added by another account with only a name and coordinates, so the address
        // on my screen has to come from geocoding.
        FeedSteps.post("prayercalcapi/addmosque", "sessionid", FeedSteps.account(FeedSteps.unique("imam"))[0],
                "Mosque[name]", surau, "Mosque[latitude]", "3.1392", "Mosque[longitude]", "101.6871");
        String[] me = FeedSteps.logIn(FeedSteps.unique("prayer"));

        // In congregation, corrected to alone; at home, corrected to that mosque.
        Activity screen = record(me[0], "Asr");
        // Each question keeps only its last choice: congregation then alone records alone, and
        // home then mosque records mosque.
        screen.findViewById(R.id.txt_jamaath).performClick();
        screen.findViewById(R.id.txt_alone).performClick();
        screen.findViewById(R.id.txt_home).performClick();
        screen.findViewById(R.id.txt_mosq).performClick();
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity mosques = AppDriver.next(5000);
        FeedSteps.tapRow((ListView) mosques.findViewById(R.id.list), surau, 0);
        shadowOf(screen).receiveResult(asked, shadowOf(mosques).getResultCode(), shadowOf(mosques).getResultIntent());
        // Its place is named by the server replacement's reverse geocoding.
        TextView address = (TextView) screen.findViewById(R.id.txt_mosqaddress);
        waitFor(() -> address.getText().toString().trim().equals("Kuala Lumpur, Malaysia"), 10000);
        submitAndWaitSaved(screen);
        assertEquals(100, asr(me[0], "performe").getInt("alone"));
        assertEquals(100, asr(me[0], "performe_at").getInt("mosque"));
    }

    @Test
    public void aPrayerRecordedBeforeLoggingInIsSentOnceLoggedIn() throws Exception {
        AppDriver.startBackend();
        StartTest.placeDeviceInKualaLumpur();
        // There is no session id extra and no logged-in user, so submitting sends the user to log
        // in instead of saving.
        ActivityController<PrayerTime_Feedback> controller = Robolectric.buildActivity(PrayerTime_Feedback.class,
                new Intent(app(), PrayerTime_Feedback.class).putExtra("name", "Asr")).setup();
        Activity screen = controller.get();
        screen.findViewById(R.id.txt_jamaath).performClick();
        screen.findViewById(R.id.txt_home).performClick();
        screen.findViewById(R.id.submit_prayer_feedbck).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Logged in there, then back here: the pending record goes out.
        String[] me = FeedSteps.logIn(FeedSteps.unique("prayer"));
        // Cycling the lifecycle back to resume is what lets the screen pick up the new session and
        // send the record it kept.
        controller.pause().stop().restart().start().resume();
        waitFor(screen::isFinishing, 10000);
        assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
        // The single record sent after login was in congregation, so congregation holds 100.
        assertEquals(100, asr(me[0], "performe").getInt("jamat"));
    }
}
