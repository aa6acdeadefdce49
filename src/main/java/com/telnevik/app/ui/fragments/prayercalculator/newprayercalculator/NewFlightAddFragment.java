/*
 * Collects a flight's two airports and its departure and arrival date and time, checks them, and
 * asks the server for that flight's prayer times. The airport picks are stored as static country
 * and airport positions in Search_Airpot and resolved against staticData, the airport list parsed
 * from the DBHelper cache when the view is built. The four date and time strings live in this
 * fragment and survive recreation through the saved state. onResume redraws the airports and the
 * pickers redraw the dates. A tap on Get Prayer Time runs validate, then a network check, then
 * CheckAsync, which snapshots the form, calls requestPrayers off the main thread and passes the
 * parsed reply to the next screen.
 */
package com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.flight.AirportModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.fragments.prayercalculator.Search_Airpot;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The add-a-flight form of the in-flight prayer calculator. The airports are picked through
 * Search_Airpot, which leaves its choice in its static indices (source_* is the departure,
 * destination_* the arrival). With both airports and both dates and times set, the flight is sent
 * to the prayer calculation (AppUrl.checkPrayerUrl), and GetPrayerTimeAdd shows the result, still
 * unsaved.
 */
public class NewFlightAddFragment extends Fragment implements View.OnClickListener {

    View view;
    ImageView img_bck;
    TextView title_text;
    TextView txtDepartureAirport, txtDepartureCity, txtArrivalAirport, txtArrivalCity;
    TextView txtDepartureDate, txtDepartureTime, txtArrivalDate, txtArrivalTime, txtGetPrayerTime;
    private DBHelper dbhelp;
    /**
     * Replaced in onCreateView by the parsed cache; if parsing fails it stays this fresh model,
     * and getAirport and getCountry catch any failure on it, so every side reads as not picked.
     */
    private CountriesModel staticData = new CountriesModel();
    /**
     * Holds the calculation settings that requestPrayers reads; it is set in onCreateView, so
     * CheckAsync can only run once the view exists.
     */
    SharedPreferences sharedPref;
    PrayerParser parser = new PrayerParser();
    /**
     * The picked dates as yyyy-MM-dd and times as HH:mm; "" until picked.
     */
    String depDate = "", depTime = "", arrDate = "", arrTime = "";
    /**
     * Holds the message of the first check that validate failed; it is only read right after
     * validate returns false.
     */
    private String validateText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        // The Search_Airpot indices outlive every screen, so a new form starts with no airport
        // picked. After a recreation the picks are kept.
        if (savedInstanceState == null) {
            Search_Airpot.source_p = -1;
            Search_Airpot.source_c = -1;
            Search_Airpot.destination_p = -1;
            Search_Airpot.destination_c = -1;
        } else {
            // Reads back what onSaveInstanceState wrote; a missing key gives "", so that value
            // counts as not picked.
            depDate = savedInstanceState.getString("depDate", "");
            depTime = savedInstanceState.getString("depTime", "");
            arrDate = savedInstanceState.getString("arrDate", "");
            arrTime = savedInstanceState.getString("arrTime", "");
        }
    }

    /**
     * Saves only the four date and time strings; the airports need no saving because they live in
     * Search_Airpot's static fields.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("depDate", depDate);
        outState.putString("depTime", depTime);
        outState.putString("arrDate", arrDate);
        outState.putString("arrTime", arrTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_flight_add, container, false);
        dbhelp = DBHelper.getInstance(getActivity());
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        try {
            // The Search_Airpot indices point into this list: p is a country's position in
            // getListCountry and c an airport's position within that country.
            staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
        } catch (Exception e) {
            // Without the airports cached at start nothing can be picked.
            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
        }

        img_bck = (ImageView) view.findViewById(R.id.img_bck);
        img_bck.setOnClickListener(this);
        title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.add_flight));

        txtDepartureAirport = (TextView) view.findViewById(R.id.txtDepartureAirport);
        txtDepartureAirport.setOnClickListener(this);
        txtDepartureCity = (TextView) view.findViewById(R.id.txtDepartureCity);
        txtArrivalAirport = (TextView) view.findViewById(R.id.txtArrivalAirport);
        txtArrivalAirport.setOnClickListener(this);
        txtArrivalCity = (TextView) view.findViewById(R.id.txtArrivalCity);

        txtDepartureDate = (TextView) view.findViewById(R.id.txtDepartureDate);
        txtDepartureDate.setOnClickListener(this);
        txtDepartureTime = (TextView) view.findViewById(R.id.txtDepartureTime);
        txtDepartureTime.setOnClickListener(this);
        txtArrivalDate = (TextView) view.findViewById(R.id.txtArrivalDate);
        txtArrivalDate.setOnClickListener(this);
        txtArrivalTime = (TextView) view.findViewById(R.id.txtArrivalTime);
        txtArrivalTime.setOnClickListener(this);

        txtGetPrayerTime = (TextView) view.findViewById(R.id.txtGetPrayerTime);
        txtGetPrayerTime.setOnClickListener(this);
        // Restored picks, or the prompts, are shown right away; the airport labels are left to
        // onResume, which always runs after this.
        showDates();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Search_Airpot has just closed when this runs again, so its picks are shown here.
        showAirports();
    }

    /**
     * Returns the airport at country p, position c, or null when the lookup throws for any reason:
     * an index of -1 (nothing picked), an index out of range, or a missing list.
     */
    private AirportModel getAirport(int p, int c) {
        try {
            return staticData.getListCountry().get(p).getListAirports().get(c);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the country name at p, or "" on the same failures; the city line then ends in ", "
     * with no country after it.
     */
    private String getCountry(int p) {
        try {
            return staticData.getListCountry().get(p).getName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rebuilds both labels from the static picks on every call, so a pick made in the search
     * screen appears on the next resume; a side whose pick does not resolve goes back to its
     * prompt.
     */
    private void showAirports() {
        AirportModel departure = getAirport(Search_Airpot.source_p, Search_Airpot.source_c);
        if (departure != null) {
            txtDepartureAirport.setText(departure.getIATA() + " - " + departure.getName());
            txtDepartureCity.setText(departure.getCity() + ", " + getCountry(Search_Airpot.source_p));
        } else {
            txtDepartureAirport.setText("Select Departure Airport");
            txtDepartureCity.setText("");
        }
        AirportModel arrival = getAirport(Search_Airpot.destination_p, Search_Airpot.destination_c);
        if (arrival != null) {
            txtArrivalAirport.setText(arrival.getIATA() + " - " + arrival.getName());
            txtArrivalCity.setText(arrival.getCity() + ", " + getCountry(Search_Airpot.destination_p));
        } else {
            txtArrivalAirport.setText("Select Arrival Airport");
            txtArrivalCity.setText("");
        }
    }

    private void showDates() {
        // An empty string means not picked, so the prompt text is shown in place of a value.
        txtDepartureDate.setText(depDate.length() > 0 ? depDate : "Departure Date");
        txtDepartureTime.setText(depTime.length() > 0 ? depTime : "Departure Time");
        txtArrivalDate.setText(arrDate.length() > 0 ? arrDate : "Arrival Date");
        txtArrivalTime.setText(arrTime.length() > 0 ? arrTime : "Arrival Time");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bck:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.txtDepartureAirport: {
                // The departure search goes on to the arrival search by itself.
                Intent intent = new Intent(getActivity(), Search_Airpot.class);
                // The type extra is 0 for the departure tap and 1 for the arrival tap; the pick
                // comes back only through the static indices, which onResume reads.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            }
            case R.id.txtArrivalAirport: {
                Intent intent = new Intent(getActivity(), Search_Airpot.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.txtDepartureDate:
                pickDate(true);
                break;
            case R.id.txtArrivalDate:
                pickDate(false);
                break;
            case R.id.txtDepartureTime:
                pickTime(true);
                break;
            case R.id.txtArrivalTime:
                pickTime(false);
                break;
            case R.id.txtGetPrayerTime:
                // Validation runs before the network check, so a form error is reported even when
                // the device is offline.
                if (validate()) {
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        new CheckAsync().execute();
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                } else {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, validateText);
                }
                break;
        }
    }

    /**
     * Opens a date picker on the chosen date, or today, and stores the pick as yyyy-MM-dd.
     */
    private void pickDate(final boolean departure) {
        Calendar cal = Calendar.getInstance();
        String current = departure ? depDate : arrDate;
        if (current.length() > 0) {
            try {
                // A parse failure is ignored and the dialog opens on today.
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(current));
            } catch (Exception e) {
            }
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at 0, so month + 1 is stored; month index 0 with day 5
                // gives "-01-05" at the end of the string.
                String date = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day);
                if (departure) {
                    depDate = date;
                } else {
                    arrDate = date;
                }
                // Redraws all four labels, not only the one that was just picked.
                showDates();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens a 24-hour time picker and stores the pick as HH:mm, in the local time of the airport.
     */
    private void pickTime(final boolean departure) {
        // Unlike pickDate, this dialog always opens on the current device time, never on an
        // earlier pick.
        Calendar cal = Calendar.getInstance();
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // %02d pads both parts, so hour 7 and minute 5 give "07:05", the HH:mm form that
                // validate and CheckAsync join to the date.
                String time = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
                if (departure) {
                    depTime = time;
                } else {
                    arrTime = time;
                }
                showDates();
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
    }

    /**
     * Checks, in this order: both airports picked, the airports differ, both dates and times
     * picked, and the arrival comes after the departure. The first failure goes to validateText.
     */
    private boolean validate() {
        AirportModel departure = getAirport(Search_Airpot.source_p, Search_Airpot.source_c);
        AirportModel arrival = getAirport(Search_Airpot.destination_p, Search_Airpot.destination_c);
        if (departure == null) {
            validateText = "Please select the departure airport";
            return false;
        } else if (arrival == null) {
            validateText = "Please select the arrival airport";
            return false;
        } else if (departure.getICAO().equalsIgnoreCase(arrival.getICAO())) {
            validateText = "Departure and arrival airports must be different";
            return false;
        } else if (depDate.length() <= 0 || depTime.length() <= 0) {
            validateText = "Please select the departure date and time";
            return false;
        } else if (arrDate.length() <= 0 || arrTime.length() <= 0) {
            validateText = "Please select the arrival date and time";
            return false;
        }
        // Each time is the local time of its airport, so both are read in their airport's time
        // zone before they are compared. A zone Java does not know counts as GMT for both.
        Date dep = parseLocal(depDate + " " + depTime, departure.getTimezone());
        Date arr = parseLocal(arrDate + " " + arrTime, arrival.getTimezone());
        // A null value means a string failed to parse. after is strict, so equal instants also
        // fail: 10:00 in a zone four hours ahead of GMT and 07:00 in a zone one hour ahead are
        // both 06:00 GMT, so they are rejected.
        if (dep == null || arr == null || !arr.after(dep)) {
            validateText = "Arrival must be after departure";
            return false;
        }
        return true;
    }

    /**
     * Parses yyyy-MM-dd HH:mm in the given zone; a null zone is read as GMT, and any parse failure
     * returns null, which validate treats as a failed check.
     */
    private Date parseLocal(String dateTime, String zone) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone(zone == null ? "GMT" : zone));
            return format.parse(dateTime);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the server (AppUrl.checkPrayerUrl) for the prayer times and qibla angles of a flight,
     * with the user's calculation settings; returns the reply's text.
     */
    public static String requestPrayers(SharedPreferences prefs, AirportModel dep, String depCountry, String depSend,
                                        AirportModel arr, String arrCountry, String arrSend) throws Exception {
        // Static, so it needs no fragment; CheckAsync calls it from doInBackground. depSend and
        // arrSend must already be in dd-MM-yyyy HH:mm form, and the codes, countries and times for
        // both ends go before the full airport records.
        ContentValues cv = new ContentValues();
        cv.put("arr", arrSend);
        cv.put("dep", depSend);
        cv.put("arrivalAP", arr.getICAO());
        cv.put("departureAP", dep.getICAO());
        cv.put("arrivalCO", arrCountry);
        cv.put("departureCO", depCountry);
        // Defaults used when the user never set the preference: 2, 1, 11800 and 4, each sent as
        // decimal text.
        cv.put("asarMethod", String.valueOf(prefs.getInt("asr_method", 2)));
        cv.put("calculatingMethod", String.valueOf(prefs.getInt("cal_method", 1)));
        cv.put("cruiseH", String.valueOf(prefs.getLong("cruising_height", 11800)));
        cv.put("higherLatMethod", String.valueOf(prefs.getInt("higher_lat", 4)));
        cv.put("debugger", "0");

        cv.put("to_airp_name", arr.getName());
        cv.put("to_airp_country", arrCountry);
        cv.put("to_airp_latitude", arr.getLatitude());
        cv.put("to_airp_longitude", arr.getLongitude());
        cv.put("to_airp_timezone", arr.getTimezone());
        cv.put("to_airp_city", arr.getCity());
        cv.put("to_airp_prayerfacilities", arr.getPrayerfacilities());
        cv.put("to_air_link", arr.getLink());

        cv.put("from_airp_name", dep.getName());
        cv.put("from_airp_country", depCountry);
        cv.put("from_airp_latitude", dep.getLatitude());
        cv.put("from_airp_longitude", dep.getLongitude());
        cv.put("from_airp_timezone", dep.getTimezone());
        cv.put("from_airp_city", dep.getCity());
        cv.put("from_airp_prayerfacilities", dep.getPrayerfacilities());
        cv.put("from_air_link", dep.getLink());
        // Returns the raw reply text; CheckAsync parses it and keeps the text to forward
        // unchanged.
        return Query_Method.post(AppUrl.checkPrayerUrl, cv);
    }

    /**
     * Sends the flight to the prayer calculation in the same form as the synced flights of
     * NewFlightFragment: to_* is the arrival airport and from_* the departure airport, dates as
     * dd-MM-yyyy HH:mm, and the calculation settings from the preferences. On status 1 the reply
     * opens GetPrayerTimeAdd.
     */
    class CheckAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        JSONObject jo;
        String res;
        /**
         * Stays 0 when the request, the JSON parse or the status read fails, which sends
         * onPostExecute to its error branch.
         */
        int result = 0;
        /**
         * These fields are filled on the main thread in onPreExecute, so the background step reads
         * neither views nor the fragment's pick fields.
         */
        String departureDate, arrivalDate, depSend, arrSend;
        AirportModel departure, arrival;
        String departureCountry, arrivalCountry;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // validate has already confirmed that both airports resolve; they are read again here
            // and later used without null checks.
            departure = getAirport(Search_Airpot.source_p, Search_Airpot.source_c);
            arrival = getAirport(Search_Airpot.destination_p, Search_Airpot.destination_c);
            departureCountry = getCountry(Search_Airpot.source_p);
            arrivalCountry = getCountry(Search_Airpot.destination_p);
            departureDate = depDate + " " + depTime;
            arrivalDate = arrDate + " " + arrTime;
            // Converts the form's yyyy-MM-dd HH:mm to dd-MM-yyyy HH:mm for the request, and keeps
            // departureDate and arrivalDate in the first form for the next screen.
            depSend = NewFlightFragment.formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", departureDate);
            arrSend = NewFlightFragment.formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", arrivalDate);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                res = requestPrayers(sharedPref, departure, departureCountry, depSend, arrival, arrivalCountry, arrSend);
                // If the request throws or returns null, the exception is caught here and jo stays
                // null.
                jo = new JSONObject(res);
                // This endpoint reports success as status 1.
                result = jo.getInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the activity check, so it never outlives the task.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            // The user may have left while the request ran; without an activity, neither a toast
            // nor the next screen can be shown.
            if (getActivity() == null) {
                return;
            }
            if (result == 1) {
                // Parsed from the same jo whose status was read in the background step.
                PrayerModel prayerData = parser.parsePrayers(jo);
                // Stored and scheduled in the dd-MM-yyyy HH:mm form, as the synced flights are.
                prayerData.setArr_time(arrSend);
                prayerData.setDeparture_time(depSend);
                prayerData.setTo_latitude(arrival.getLatitude());
                prayerData.setTo_longitude(arrival.getLongitude());
                prayerData.setFrom_latitude(departure.getLatitude());
                prayerData.setFrom_longitude(departure.getLongitude());
                prayerData.setFrom_city(departure.getCity());
                prayerData.setTo_city(arrival.getCity());
                // The ICAO pair is stored as the arrival code, an underscore, then the departure
                // code.
                prayerData.setIcow(arrival.getICAO() + "_" + departure.getICAO());

                // The flight and its airports, as the user entered them; sent with the reply when
                // the flight's PDF is requested.
                JSONObject local = new JSONObject();
                try {
                    local.put("from_airport", departure.getName());
                    local.put("from_iata", departure.getIATA());
                    local.put("from_icao", departure.getICAO());
                    local.put("from_city", departure.getCity());
                    local.put("from_country", departureCountry);
                    local.put("departure_date", departureDate);
                    local.put("to_airport", arrival.getName());
                    local.put("to_iata", arrival.getIATA());
                    local.put("to_icao", arrival.getICAO());
                    local.put("to_city", arrival.getCity());
                    local.put("to_country", arrivalCountry);
                    local.put("arrival_date", arrivalDate);
                } catch (Exception e) {
                }

                Intent intent = new Intent(getActivity(), GetPrayerTimeAdd.class);
                intent.putExtra("flag_list", 0);
                // date_before is the arrival and date_before1 the departure, both yyyy-MM-dd HH:mm.
                intent.putExtra("date_before", arrivalDate);
                intent.putExtra("date_before1", departureDate);
                intent.putExtra("localdata", local.toString());
                intent.putExtra("response", res);
                // An unsaved flight has no server id yet; the time of the request stands in until
                // the save returns one.
                intent.putExtra("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The departure indices go along as extras, since the next screen gets no airport
                // object for the departure side.
                intent.putExtra("source_p", Search_Airpot.source_p);
                intent.putExtra("source_c", Search_Airpot.source_c);
                intent.putExtra("prayerData", prayerData);
                intent.putExtra("liPrayerTimesMs", prayerData.getListPrayerTimeModels());
                intent.putExtra("liQiblaMs", prayerData.getListDirectionModels());
                startActivity(intent);
            } else {
                try {
                    // When isObj returns 1, the message is read as an array and its first entry is
                    // shown; otherwise it is read as a plain string.
                    if (new IsJsonObject().isObj(jo, "message") == 1) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getJSONArray("message").getString(0));
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
                    }
                } catch (Exception e) {
                    // Also reached when jo is null after a failed request, because the calls on it
                    // then throw.
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something went Wrong.Try again!");
                }
            }
        }
    }
}
