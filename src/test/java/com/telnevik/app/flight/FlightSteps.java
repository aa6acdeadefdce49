package com.telnevik.app.flight;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.prayercalculator.Search_Airpot;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.GetPrayerTimeAdd;
import com.telnevik.app.ui.login.LoginActivity;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Calendar;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps a user takes on the way to a flight's prayer times, shared by the flight tests. */
final class FlightSteps {
    static final String PASSWORD = "secret12";

    private FlightSteps() {
    }

    /** Posts a form to the server replacement and returns its JSON reply. */
    static JSONObject post(String path, String... kv) throws Exception {
        return new JSONObject(AppDriver.post(path, kv));
    }

    static byte[] read(HttpURLConnection con) throws Exception {
        try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
            return in.readAllBytes();
        }
    }

    /** Registers a user with the fields that RegisterFragment sends; returns the session id. */
    static String register(String username) throws Exception {
        JSONObject jo = post("api/register", "appID", "1", "login_type", "android", "device_id", "", "firebase_token", "",
                "User[fname]", "Test", "User[lname]", "Flyer", "version", "1", "User[email]", username + "@example.com",
                "User[password]", PASSWORD, "User[username]", username, "User[passwordConfirm]", PASSWORD);
        return jo.getString("sessionid");
    }

    /** An installed app is signed; the login screen logs its signature's hash on create. */
    static void signApp() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
    }

    /** Fills the login screen, taps Log in and waits until the screen closes after its sync. */
    static void logIn(Activity login, String username) {
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.edtLoginUsername)).setText(username);
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> MainActivity.sessionId.length() > 0 && login.isFinishing(), 30000);
    }

    /** Home's in-flight tile, CheckingFlight's button: returns the add-flight form's activity. */
    static ActivityController<? extends Activity> openAddFlight(MainActivity main) throws Exception {
        main.findViewById(R.id.lay_inflight_prayer).performClick();
        Activity checking = AppDriver.next(10000);
        checking.findViewById(R.id.txt_getprayertime).performClick();
        return AppDriver.nextController(10000);
    }

    /** In Search_Airpot: types the code and taps the airport with that IATA code. */
    private static void choose(Activity search, String iata) {
        assertTrue(search instanceof Search_Airpot);
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText(iata);
        ListView list = (ListView) search.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.text2)).getText().toString().startsWith(iata)) {
                row.findViewById(R.id.searchlayout_airports).performClick();
                return;
            }
        }
        throw new AssertionError("no airport " + iata);
    }

    /** Taps the departure airport, picks both airports in the searches, and comes back. */
    static void pickAirports(ActivityController<? extends Activity> form, String from, String to) throws Exception {
        form.get().findViewById(R.id.txtDepartureAirport).performClick();
        form.pause();
        Activity departure = AppDriver.next(10000);
        choose(departure, from);
        Activity arrival = AppDriver.next(10000);
        choose(arrival, to);
        assertTrue(arrival.isFinishing());
        form.resume();
    }

    /** Taps a date field and sets the day in the date picker dialog. */
    static void pickDate(Activity form, int field, Calendar day) {
        form.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a time field and sets the time in the 24-hour time picker dialog. */
    static void pickTime(Activity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A day that many days from today. */
    static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    /** That many days from today at the time, as yyyy-MM-dd HH:mm. */
    static String inDaysText(int days, String time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(inDays(days).getTime()) + " " + time;
    }

    /** Fills the form with a flight KUL 10:00 → DXB 13:30 in three days, local times. */
    static void fillKulToDubai(ActivityController<? extends Activity> form) throws Exception {
        fill(form, "KUL", "DXB", 3, "10:00", 3, "13:30");
    }

    /** Fills the form with a flight: airports, then departure and arrival days from today at local times. */
    static void fill(ActivityController<? extends Activity> form, String from, String to,
                     int depDays, String dep, int arrDays, String arr) throws Exception {
        pickAirports(form, from, to);
        Activity a = form.get();
        pickDate(a, R.id.txtDepartureDate, inDays(depDays));
        pickTime(a, R.id.txtDepartureTime, Integer.parseInt(dep.substring(0, 2)), Integer.parseInt(dep.substring(3)));
        pickDate(a, R.id.txtArrivalDate, inDays(arrDays));
        pickTime(a, R.id.txtArrivalTime, Integer.parseInt(arr.substring(0, 2)), Integer.parseInt(arr.substring(3)));
    }

    /**
     * From the start to an unsaved flight's prayer times: logs a new user in through Home's
     * in-flight tile, adds KUL → DXB and taps Get prayer times.
     */
    static GetPrayerTimeAdd addFlightToResult(MainActivity main, String username) throws Exception {
        Activity result = addFlight(main, username).get();
        assertTrue(result instanceof GetPrayerTimeAdd);
        return (GetPrayerTimeAdd) result;
    }

    /** As addFlightToResult, keeping the controller so that the screen can be paused and resumed. */
    static ActivityController<Activity> addFlight(MainActivity main, String username) throws Exception {
        register(username);
        signApp();
        main.findViewById(R.id.lay_inflight_prayer).performClick();
        logIn(AppDriver.next(10000), username);
        ActivityController<? extends Activity> form = openAddFlight(main);
        fillKulToDubai(form);
        form.get().findViewById(R.id.txtGetPrayerTime).performClick();
        return AppDriver.nextController(30000);
    }
}
