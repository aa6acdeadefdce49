package com.telnevik.app.flight;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.newhome.NewHomeFragment;
import com.telnevik.app.ui.fragments.prayercalculator.Search_Airpot;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.GetPrayerTimeAdd;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.NewFlightFragment;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.AddNoti;
import com.telnevik.app.ui.notification.MyReceiver;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.FlightModel;
import com.telnevik.app.utils.db.PrayerTimesM;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;
import static com.telnevik.app.flight.FlightSteps.addFlightToResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-flight prayer: add a flight, its prayer and qibla times, save, share, discard, saved flights, reminders. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {
    private static int users;

    private static String newUser() {
        return "fly" + System.nanoTime() % 1000000 + (users++);
    }

    @Before
    public void setUp() {
        AppDriver.startBackend();
        // A fresh install: the database helper outlives a test, so its flight tables are emptied.
        DBHelper db = DBHelper.getInstance(app());
        db.emptyFlights();
        db.emptyPrayers();
        db.emptyQibla();
    }

    /** The departure reminder that AddNoti set for MyReceiver. */
    private static ShadowAlarmManager.ScheduledAlarm flightReminder() {
        return alarms().getScheduledAlarms().stream()
                .filter(a -> MyReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElse(null);
    }

    /** The prayer rows shown: "Name:" label and value, in order. */
    private static List<String> rows(Activity screen) {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.llFDAddPrayerTiming);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.txtAddTimeAtLable)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.txtAddTimeAtValue)).getText());
        }
        return out;
    }

    private static float needle(Activity screen) throws Exception {
        RotateAnimation a = (RotateAnimation) ((ImageView) screen.findViewById(R.id.imgQiblaNeedle)).getAnimation();
        Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
        to.setAccessible(true);
        return to.getFloat(a);
    }

    private static long minutes(String hm) throws Exception {
        return TimeUnit.MILLISECONDS.toMinutes(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(hm.substring(0, 5)).getTime());
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void guestIsAskedToLogInFirst() {
        MainActivity main = StartTest.startToHome();
        FlightSteps.signApp();
        main.findViewById(R.id.lay_inflight_prayer).performClick();
        assertTrue(AppDriver.next(10000) instanceof LoginActivity);
    }

    @Test
    public void formRejectsMissingOrSameAirportsAndArrivalBeforeDeparture() throws Exception {
        MainActivity main = StartTest.startToHome();
        String user = newUser();
        FlightSteps.register(user);
        FlightSteps.signApp();
        main.findViewById(R.id.lay_inflight_prayer).performClick();
        FlightSteps.logIn(AppDriver.next(10000), user);
        ActivityController<? extends Activity> form = FlightSteps.openAddFlight(main);
        View get = form.get().findViewById(R.id.txtGetPrayerTime);

        get.performClick();
        assertEquals("Please select the departure airport", ShadowToast.getTextOfLatestToast());

        FlightSteps.pickAirports(form, "KUL", "KUL");
        get.performClick();
        assertEquals("Departure and arrival airports must be different", ShadowToast.getTextOfLatestToast());

        // 10:00 in Kuala Lumpur (02:00 UTC), 05:00 the same day in Dubai (01:00 UTC).
        FlightSteps.pickAirports(form, "KUL", "DXB");
        FlightSteps.pickDate(form.get(), R.id.txtDepartureDate, FlightSteps.inDays(3));
        FlightSteps.pickTime(form.get(), R.id.txtDepartureTime, 10, 0);
        FlightSteps.pickDate(form.get(), R.id.txtArrivalDate, FlightSteps.inDays(3));
        FlightSteps.pickTime(form.get(), R.id.txtArrivalTime, 5, 0);
        get.performClick();
        assertEquals("Arrival must be after departure", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) form.get().findViewById(R.id.txtArrivalAirport)).getText().toString().startsWith("DXB"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void addFlightShowsOriginAndDestinationTimesAndQiblaNeedle() throws Exception {
        MainActivity main = StartTest.startToHome();
        GetPrayerTimeAdd result = addFlightToResult(main, newUser());
        JSONObject reply = new JSONObject(result.getIntent().getStringExtra("response"));
        JSONArray prayers = reply.getJSONArray("prayer_times");
        JSONArray qibla = reply.getJSONArray("qibla_direction_data");
        assertTrue(prayers.length() > 0);

        assertTrue(texts(result).containsAll(java.util.Arrays.asList("Kuala Lumpur", "Dubai", "Save")));
        List<String> origin = rows(result);
        assertEquals(prayers.length(), origin.size());
        String first = prayers.getJSONObject(0).getString("name");
        assertTrue(origin.get(0).startsWith(first + ": " + prayers.getJSONObject(0).getString("time_origin")));

        result.findViewById(R.id.txtFDTabtwo).performClick();
        List<String> destination = rows(result);
        assertTrue(destination.get(0).startsWith(first + ": " + prayers.getJSONObject(0).getString("time_destination")));
        // The origin's time of day; Dubai is four hours behind Kuala Lumpur.
        assertEquals(4 * 60, minutes(origin.get(0).substring(first.length() + 2)) - minutes(destination.get(0).substring(first.length() + 13)));

        // The needle points at the first qibla angle; tapping another time turns it there.
        assertEquals(Float.parseFloat(qibla.getJSONObject(0).getString("rotation_angel")), needle(result), 0.01);
        RecyclerView times = (RecyclerView) result.findViewById(R.id.timinglistview);
        assertEquals(qibla.length(), times.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = times.getAdapter();
        RecyclerView.ViewHolder second = adapter.createViewHolder(times, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);
        second.itemView.performClick();
        assertEquals(Float.parseFloat(qibla.getJSONObject(1).getString("rotation_angel")), needle(result), 0.01);
    }

    @Test
    public void secondTabKeepsDestinationTimesWhenTheScreenResumes() throws Exception {
        ActivityController<Activity> result = FlightSteps.addFlight(StartTest.startToHome(), newUser());
        JSONObject first = new JSONObject(result.get().getIntent().getStringExtra("response"))
                .getJSONArray("prayer_times").getJSONObject(0);

        // Back from the share chooser, say: the second tab still shows the destination's times.
        result.get().findViewById(R.id.txtFDTabtwo).performClick();
        result.pause().resume();
        assertTrue(rows(result.get()).get(0).startsWith(first.getString("name") + ": " + first.getString("time_destination")));
    }

    @Test
    public void searchThatMatchesNoAirportListsNone() {
        MainActivity main = StartTest.startToHome();
        Activity search = AppDriver.start(new Intent(main, Search_Airpot.class));
        EditText box = (EditText) search.findViewById(R.id.autoCompleteTextView1);
        ListView list = (ListView) search.findViewById(R.id.list);
        box.setText("KUL");
        assertTrue(list.getAdapter().getCount() > 0);
        // No airport is named so: KUL's rows must not stay to be tapped.
        box.setText("Qxzq");
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    @Test
    public void listRefreshRefusedByTheServerClosesItsDialog() {
        MainActivity main = StartTest.startToHome();
        // A session the server no longer knows, e.g. one that has expired.
        MainActivity.sessionId = "expired0session";
        try {
            Activity list = AppDriver.start(new Intent(main, NewFlightFragment.class));
            list.findViewById(R.id.txt_refresh_flight).performClick();
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            waitFor(() -> !dialog.isShowing(), 10000);
        } finally {
            MainActivity.sessionId = "";
        }
    }

    @Test
    public void saveStoresFlightAndSchedulesItsReminders() throws Exception {
        MainActivity main = StartTest.startToHome();
        String user = newUser();
        GetPrayerTimeAdd result = addFlightToResult(main, user);
        result.findViewById(R.id.txt_flight_save).performClick();
        waitFor(result::isFinishing, 20000);
        String id = GetPrayerTimeAdd.timestamp;

        // The server holds the flight under the id it returned.
        JSONObject mine = FlightSteps.post("inflightapi/getflights", "appID", "1", "sessionid", MainActivity.sessionId);
        assertEquals(id, mine.getJSONArray("flights").getJSONObject(0).getString("id"));
        assertEquals("WMKK", mine.getJSONArray("flights").getJSONObject(0).getString("departure_airport"));

        // SQLite holds the flight, its prayer times and qibla angles under that id.
        DBHelper db = DBHelper.getInstance(app());
        FlightModel flight = db.getFlight(id);
        assertEquals("Kuala Lumpur", flight.getFrom_city());
        assertEquals("Dubai", flight.getTo_city());
        assertTrue(db.getPrayerTimes(id).size() > 0);
        assertTrue(db.getQibla(id).size() > 0);

        // The departure reminder: 2 hours (flight_time_reminder_value[1]) before 10:00.
        long departure = new AddNoti().convertDatetoMilies(flight.getDeparture_time());
        assertEquals(departure - TimeUnit.HOURS.toMillis(2), flightReminder().triggerAtTime);

        // The list opens, syncs and restarts, and then shows the saved flight.
        Activity list = AppDriver.next(20000);
        assertTrue(list instanceof NewFlightFragment);
        Activity shown = AppDriver.next(30000);
        waitFor(() -> texts(shown).contains("Dubai"), 10000);
    }

    /** On the add-flight form: fills the flight, gets its prayer times, saves; returns the flight list that opens. */
    private static Activity save(ActivityController<? extends Activity> form, String from, String to,
                                 int depDays, String dep, int arrDays, String arr) throws Exception {
        FlightSteps.fill(form, from, to, depDays, dep, arrDays, arr);
        form.get().findViewById(R.id.txtGetPrayerTime).performClick();
        Activity result = AppDriver.next(30000);
        result.findViewById(R.id.txt_flight_save).performClick();
        waitFor(result::isFinishing, 20000);
        Activity list = AppDriver.next(20000);
        assertTrue(list instanceof NewFlightFragment);
        return list;
    }

    /** The day that many days from today, as the form's date picker takes it, at the time in the zone. */
    private static ZonedDateTime at(int days, String time, String zone) {
        Calendar day = FlightSteps.inDays(days);
        return LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
                .atTime(LocalTime.parse(time)).atZone(ZoneId.of(zone));
    }

    /** The flight just saved: its id, and its departure and arrival on the device's clock (the arrival from the airports' zones). */
    private static long[] saved(String fromZone, int depDays, String dep, String toZone, int arrDays, String arr) {
        String id = GetPrayerTimeAdd.timestamp;
        long start = new AddNoti().convertDatetoMilies(DBHelper.getInstance(app()).getFlight(id).getDeparture_time());
        return new long[]{Long.parseLong(id), start,
                start + Duration.between(at(depDays, dep, fromZone), at(arrDays, arr, toZone)).toMillis()};
    }

    private static long alarmsWhoseText(String part) {
        return alarms().getScheduledAlarms().stream()
                .filter(a -> String.valueOf(shadowOf(a.operation).getSavedIntent().getStringExtra("one")).contains(part)).count();
    }

    /**
     * Each prayer of each flight has exactly one alarm, lead minutes before it (the device reads the
     * rows' times on its own clock), within its flight; and there is no other prayer alarm.
     */
    private static void assertReminders(long[][] flights, int lead) {
        int rows = 0;
        for (long[] flight : flights) {
            List<PrayerTimesM> prayers = DBHelper.getInstance(app()).getPrayerTimes(String.valueOf(flight[0]));
            assertFalse(prayers.isEmpty());
            rows += prayers.size();
            for (PrayerTimesM prayer : prayers) {
                String text = prayer.getName() + " will start in " + lead + " mins at  " + prayer.getTime_origin();
                assertEquals(text, 1, alarms().getScheduledAlarms().stream().filter(a -> {
                    long at = a.triggerAtTime + TimeUnit.MINUTES.toMillis(lead);
                    return String.valueOf(shadowOf(a.operation).getSavedIntent().getStringExtra("one")).startsWith(text)
                            && at > flight[1] && at < flight[2]
                            && new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(at).equals(prayer.getTime_origin());
                }).count());
            }
        }
        assertEquals(rows, alarmsWhoseText(" will start in "));
    }

    /** In Settings: "Remind me before prayer" (row 2), the lead at that index of its list, then Save. */
    private static void choosePrayerLead(FragmentActivity hub, int index) {
        waitFor(() -> hub.findViewById(R.id.llAddSetting) != null, 10000);
        ((ViewGroup) hub.findViewById(R.id.llAddSetting)).getChildAt(2).findViewById(R.id.llTitle).performClick();
        waitFor(() -> hub.findViewById(R.id.list) != null, 10000);
        ((ListView) hub.findViewById(R.id.list)).performItemClick(null, index, index);
        waitFor(() -> hub.findViewById(R.id.llAddSetting) != null, 10000);
        ShadowToast.reset();
        hub.findViewById(R.id.title_side).performClick();
        waitFor(() -> "Your settings have been saved.".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void savedFlightsEachRemindOfTheirPrayersWithinTheFlightWithTheLeadChosenInSettings() throws Exception {
        MainActivity main = StartTest.startToHome();
        // Prayer reminders 10 minutes ahead, as the settings' reminder list stores the choice.
        app().getSharedPreferences("MyPrefsFile", 0).edit().putInt("prayer_reminder", 2).commit();
        String user = newUser();
        FlightSteps.register(user);
        FlightSteps.signApp();
        main.findViewById(R.id.lay_inflight_prayer).performClick();
        FlightSteps.logIn(AppDriver.next(10000), user);

        long[][] flights = new long[3][];
        save(FlightSteps.openAddFlight(main), "LHR", "IST", 4, "09:15", 4, "15:15");
        // The first list after log in syncs from the server and restarts.
        Activity list = AppDriver.next(30000);
        flights[0] = saved("Europe/London", 4, "09:15", "Europe/Istanbul", 4, "15:15");
        list.findViewById(R.id.txt_addflight).performClick();
        list = save(AppDriver.nextController(10000), "CGK", "JED", 6, "17:30", 6, "23:00");
        flights[1] = saved("Asia/Jakarta", 6, "17:30", "Asia/Riyadh", 6, "23:00");
        // Overnight: the rows after midnight fall on the next day.
        list.findViewById(R.id.txt_addflight).performClick();
        save(AppDriver.nextController(10000), "LHR", "KUL", 8, "21:30", 9, "17:50");
        flights[2] = saved("Europe/London", 8, "21:30", "Asia/Kuala_Lumpur", 9, "17:50");
        // Each row of each flight kept its own alarm, none replaced by another's.
        assertReminders(flights, 10);

        // The home gear opens the settings hub; its row 3 is Settings.
        // The tabs are pages of the home pager, in its child manager.
        for (Fragment tabs : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof NewHomeFragment) {
                    f.getView().findViewById(R.id.imageView1).performClick();
                }
            }
        }
        FragmentActivity hub = (FragmentActivity) AppDriver.next(5000);
        waitFor(() -> hub.findViewById(R.id.listSettingHome) != null, 10000);
        ((ListView) hub.findViewById(R.id.listSettingHome)).performItemClick(null, 3, 3);
        // "15 minutes before": every alarm is set again with that lead and its words.
        choosePrayerLead(hub, 3);
        assertReminders(flights, 15);
        // "No reminder": no prayer alarm is left; the departure reminders stay.
        choosePrayerLead(hub, 0);
        assertEquals(0, alarmsWhoseText(" will start in "));
        assertEquals(3, alarmsWhoseText("You have a flight in 2 hours"));
    }

    @Test
    public void sharePdfSendsTheFlightsPdfLink() throws Exception {
        MainActivity main = StartTest.startToHome();
        GetPrayerTimeAdd result = addFlightToResult(main, newUser());
        result.findViewById(R.id.img_share_new).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, 20000);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        String link = ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        byte[] pdf = FlightSteps.read((HttpURLConnection) new URL(link).openConnection());
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
    }

    @Test
    public void discardOfUnsavedFlightClosesItAndMarksTheListForSync() throws Exception {
        MainActivity main = StartTest.startToHome();
        GetPrayerTimeAdd result = addFlightToResult(main, newUser());
        result.findViewById(R.id.txt_discard).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(result::isFinishing, 20000);
        assertTrue(app().getSharedPreferences("flightDelete", 0).getBoolean("flightDelete", false));
    }

    @Test
    public void savedFlightsAreRestoredAfterLogInListedAndOpened() throws Exception {
        // A flight the user saved earlier (on another device).
        String user = newUser();
        String session = FlightSteps.register(user);
        String dep = FlightSteps.inDaysText(5, "10:00");
        String arr = FlightSteps.inDaysText(5, "13:30");
        JSONObject saved = FlightSteps.post("inflightapi/createflight", "appID", "1", "sessionid", session,
                "Flight[response]", "{}", "Flight[title]", "Malaysia-United Arab Emirates",
                "Flight[departure_airport]", "WMKK", "Flight[arrival_airport]", "OMDB",
                "Flight[departure_date]", dep, "Flight[arrival_date]", arr);
        String id = saved.getString("id");

        MainActivity main = StartTest.startToHome();
        FlightSteps.signApp();
        main.findViewById(R.id.lay_inflight_prayer).performClick();
        FlightSteps.logIn(AppDriver.next(10000), user);
        // The login screen restored the flight into SQLite before it closed.
        DBHelper db = DBHelper.getInstance(app());
        assertTrue(db.getFlights().stream().anyMatch(f -> "United Arab Emirates".equals(f.getTo_country())));
        assertTrue(db.getPrayerTimes(id).size() > 0);
        // (Its reminder too; cleared here, the list's sync must set it again.)
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        am.cancel(flightReminder().operation);
        assertNull(flightReminder());

        // Home's tile, now with a flight: the list syncs from the server and shows it.
        Intent open = new Intent(main, NewFlightFragment.class);
        open.putExtra("countflight", 1);
        Activity first = AppDriver.start(open);
        Activity list = AppDriver.next(30000);
        assertTrue(first.isFinishing());
        waitFor(() -> texts(list).contains("Dubai"), 10000);
        assertTrue(db.getPrayerTimes(id).size() > 0);
        assertNotNull(flightReminder());

        // Opening it shows its prayer times from SQLite.
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.listView1);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llFlightTop).performClick();
        Activity detail = AppDriver.next(10000);
        assertTrue(detail instanceof GetPrayerTimeAdd);
        assertEquals(db.getPrayerTimes(id).size(), rows(detail).size());
        assertTrue(texts(detail).contains("Can be viewed offline"));
        assertFalse(texts(detail).contains("Save"));
    }

    @Test
    public void departureReminderFiresAndShowsItsNotification() throws Exception {
        MainActivity main = StartTest.startToHome();
        GetPrayerTimeAdd result = addFlightToResult(main, newUser());
        result.findViewById(R.id.txt_flight_save).performClick();
        waitFor(result::isFinishing, 20000);

        // The alarm goes off: Android hands the saved intent to the manifest's receiver (which
        // Robolectric delivers only to receivers with intent filters, so it is handed over here).
        new MyReceiver().onReceive(app(), shadowOf(flightReminder().operation).getSavedIntent());

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Flight Reminder!", n.extras.getString(Notification.EXTRA_TITLE));
        String text = n.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, text.startsWith("You have a flight in 2 hours") && text.contains("10:00"));
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
    }
}
