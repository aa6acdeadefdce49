/*
 * Builds a flight form from two sources and redraws it in showForm on every resume and every pick.
 * Airports come from the static indexes of SelectAirportFragment, resolved against a country list
 * loaded from DBHelper; dates and times are strings in shared preferences. The button runs
 * validate, then a network check, then CheckAsync, which gets the prayer calculation. Its success
 * calls saveFlight, which starts CreateAsync, and success there calls storeFlight to write the
 * rows, set the reminder and open FlightDetails. Each async step snapshots the form in
 * onPreExecute and drops its result once the fragment has no activity; the protected steps can be
 * overridden by a subclass.
 */
package com.telnevik.app.ui.fragments.prayercalculator;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.GetPrayerTimeAdd;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.NewFlightAddFragment;
import com.telnevik.app.ui.notification.AddNoti;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Add-a-flight form of the flight list (FlightFragment). The airports are picked in
 * SelectAirportFragment (type 0, source_*, is the departure; type 1, destination_*, the arrival),
 * and the dates and times are kept in the preferences ddate/dtime/adate/atime, so the form keeps
 * them while the picker replaces it. The flight goes to the prayer calculation, is saved on the
 * server and in SQLite with its departure reminder, and FlightDetails then shows it.
 */
public class AddFlight extends Fragment implements View.OnClickListener {

    /**
     * Id of the flight last saved through this form (the server's id).
     */
    public static String timestamp;

    View view;
    protected DBHelper dbhelp;
    /**
     * Replaced in onCreateView by the parsed airport list. If parsing fails this default object
     * stays, and any lookup that throws on it returns null or "" through the catch blocks of
     * getAirport and getCountry.
     */
    protected CountriesModel staticData = new CountriesModel();
    protected SharedPreferences sharedPref;
    /**
     * Shared editor for the date and time keys; pickDate and pickTime commit through it.
     */
    protected SharedPreferences.Editor editor;
    PrayerParser parser = new PrayerParser();
    TextView titleText, txtDepAirport, txtArrAirport, txtDepDate, txtDepTime, txtArrDate, txtArrTime;
    Button btnGetPrayerTimes;
    ImageView imageView, imageView1;
    /**
     * Reason for the latest failed validate, shown as a toast by onClick.
     */
    private String validateText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_flight, container, false);
        dbhelp = DBHelper.getInstance(getActivity());
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        try {
            // DBHelper hands back the airport list as JSON text. A failure here only shows a
            // toast, and the form still opens.
            staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
        } catch (Exception e) {
            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
        }

        titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.add_flight));
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        txtDepAirport = (TextView) view.findViewById(R.id.txtAddFlightDepAirport);
        txtDepAirport.setOnClickListener(this);
        txtArrAirport = (TextView) view.findViewById(R.id.txtAddFlightArrAirport);
        txtArrAirport.setOnClickListener(this);
        txtDepDate = (TextView) view.findViewById(R.id.txtAddFlightDepDate);
        txtDepDate.setOnClickListener(this);
        txtDepTime = (TextView) view.findViewById(R.id.txtAddFlightDepTime);
        txtDepTime.setOnClickListener(this);
        txtArrDate = (TextView) view.findViewById(R.id.txtAddFlightArrDate);
        txtArrDate.setOnClickListener(this);
        txtArrTime = (TextView) view.findViewById(R.id.txtAddFlightArrTime);
        txtArrTime.setOnClickListener(this);
        btnGetPrayerTimes = (Button) view.findViewById(R.id.btnAddFlightGet);
        btnGetPrayerTimes.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the airport picker pops back, so the new choice appears; date and time picks
        // redraw directly instead.
        showForm();
    }

    /**
     * p indexes the country and c the airport within it. Any index out of range, such as -1, or a
     * missing list lands in the catch and gives null, which callers read as not picked.
     */
    protected AirportModel getAirport(int p, int c) {
        try {
            return staticData.getListCountry().get(p).getListAirports().get(c);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Country name for index p, or "" when it can't be looked up.
     */
    protected String getCountry(int p) {
        try {
            return staticData.getListCountry().get(p).getName();
        } catch (Exception e) {
            return "";
        }
    }

    private void showForm() {
        AirportModel dep = getAirport(SelectAirportFragment.source_p, SelectAirportFragment.source_c);
        // A picked airport shows as its name, a comma and its country; otherwise the placeholder
        // text shows.
        txtDepAirport.setText(dep != null ? dep.getName() + ", " + getCountry(SelectAirportFragment.source_p) : "Select Departure Airport");
        AirportModel arr = getAirport(SelectAirportFragment.destination_p, SelectAirportFragment.destination_c);
        txtArrAirport.setText(arr != null ? arr.getName() + ", " + getCountry(SelectAirportFragment.destination_p) : "Select Arrival Airport");
        // An empty stored string counts as not set and shows the placeholder.
        txtDepDate.setText(sharedPref.getString("ddate", "").length() > 0 ? sharedPref.getString("ddate", "") : "Departure Date");
        txtDepTime.setText(sharedPref.getString("dtime", "").length() > 0 ? sharedPref.getString("dtime", "") : "Departure Time");
        txtArrDate.setText(sharedPref.getString("adate", "").length() > 0 ? sharedPref.getString("adate", "") : "Arrival Date");
        txtArrTime.setText(sharedPref.getString("atime", "").length() > 0 ? sharedPref.getString("atime", "") : "Arrival Time");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtAddFlightDepAirport:
                pickAirport(0);
                break;
            case R.id.txtAddFlightArrAirport:
                pickAirport(1);
                break;
            case R.id.txtAddFlightDepDate:
                pickDate("ddate");
                break;
            case R.id.txtAddFlightArrDate:
                pickDate("adate");
                break;
            case R.id.txtAddFlightDepTime:
                pickTime("dtime");
                break;
            case R.id.txtAddFlightArrTime:
                pickTime("atime");
                break;
            case R.id.btnAddFlightGet:
                // Validation runs before the connectivity check, so an incomplete form gets its
                // own message even when offline.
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
     * The picker pops itself off the back stack after a pick, which brings this form back.
     */
    private void pickAirport(int type) {
        Fragment fragment = new SelectAirportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void pickDate(final String key) {
        // Dialogs open on the current date and time, not on the stored value.
        Calendar cal = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is 0-based, so month 0 and day 5 give "-01-05" after the
                // year. Locale.ENGLISH keeps the digits ASCII, matching the Locale.ENGLISH parsing
                // in validate.
                editor.putString(key, String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day));
                // commit writes synchronously, so showForm right after already reads the new
                // value.
                editor.commit();
                showForm();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime(final String key) {
        Calendar cal = Calendar.getInstance();
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // 24-hour clock with zero padding, e.g. 9:05 in the evening becomes "21:05".
                editor.putString(key, String.format(Locale.ENGLISH, "%02d:%02d", hour, minute));
                editor.commit();
                showForm();
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
    }

    /**
     * Both airports picked and different, all four date and time entries set, and the arrival
     * after the departure, each time read in its own airport's time zone.
     */
    private boolean validate() {
        AirportModel dep = getAirport(SelectAirportFragment.source_p, SelectAirportFragment.source_c);
        AirportModel arr = getAirport(SelectAirportFragment.destination_p, SelectAirportFragment.destination_c);
        if (dep == null) {
            validateText = "Please select the departure airport";
            return false;
        } else if (arr == null) {
            validateText = "Please select the arrival airport";
            return false;
        } else if (dep.getICAO().equalsIgnoreCase(arr.getICAO())) {
            validateText = "Departure and arrival airports must be different";
            return false;
        } else if (sharedPref.getString("ddate", "").length() <= 0 || sharedPref.getString("dtime", "").length() <= 0) {
            validateText = "Please select the departure date and time";
            return false;
        } else if (sharedPref.getString("adate", "").length() <= 0 || sharedPref.getString("atime", "").length() <= 0) {
            validateText = "Please select the arrival date and time";
            return false;
        }
        Date depDate = parseLocal(sharedPref.getString("ddate", "") + " " + sharedPref.getString("dtime", ""), dep.getTimezone());
        Date arrDate = parseLocal(sharedPref.getString("adate", "") + " " + sharedPref.getString("atime", ""), arr.getTimezone());
        // Times are compared as instants. A departure at 10:00 in a GMT+3 zone and an arrival at
        // 09:00 the same day in GMT pass, since 07:00 GMT is before 09:00 GMT. Equal instants
        // fail, as does any text parseLocal can't read.
        if (depDate == null || arrDate == null || !arrDate.after(depDate)) {
            validateText = "Arrival must be after departure";
            return false;
        }
        return true;
    }

    private Date parseLocal(String dateTime, String zone) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            // A null zone means GMT, and an id TimeZone doesn't recognise also resolves to GMT.
            format.setTimeZone(TimeZone.getTimeZone(zone == null ? "GMT" : zone));
            // Text not matching yyyy-MM-dd HH:mm gives null, which validate reports as arrival not
            // after departure.
            return format.parse(dateTime);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called with the calculated flight (dates as dd-MM-yyyy HH:mm) and the raw reply. Here the
     * flight is created on the server; EditFlightsFrag updates its flight instead.
     */
    protected void saveFlight(PrayerModel prayerData, String response, String departureDate, String arrivalDate) {
        // A null flightId makes CreateAsync post without flight_id, the create case.
        new CreateAsync(prayerData, response, departureDate, arrivalDate, AppUrl.baseUrl + AppUrl.createFlightUrl, null).execute();
    }

    /**
     * Called after the server accepted the flight under id, to store it locally.
     */
    protected void storeFlight(String id, PrayerModel prayerData) {
        timestamp = id;
        // DBHelper keys the new rows by GetPrayerTimeAdd.timestamp.
        GetPrayerTimeAdd.timestamp = id;
        // Flight row first, then its prayer times and Qibla directions.
        dbhelp.addFlight(prayerData);
        dbhelp.addPrayerTimes(prayerData.getListPrayerTimeModels());
        dbhelp.addQibla(prayerData.getListDirectionModels());
        setReminder(id, prayerData);
        // The form leaves the back stack and the saved flight is shown in its place.
        getFragmentManager().popBackStack();
        Fragment fragment = new FlightDetails();
        Bundle args = new Bundle();
        args.putString("timestamp", id);
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Any earlier reminder for this id is cancelled before the new one is added, so saving the
     * same flight again leaves one. The id must parse as an int, and the lead time comes from
     * flight_time_reminder_value at the stored flight_reminder index, default 1. Any exception,
     * e.g. from a non-numeric id, means no reminder and no message.
     */
    protected void setReminder(String id, PrayerModel prayerData) {
        try {
            AddNoti addNoti = new AddNoti();
            addNoti.cancelNoti(getActivity(), Integer.parseInt(id), addNoti.convertDatetoMilies(prayerData.getDeparture_time()), dbhelp);
            addNoti.addNoti(getActivity(), Integer.parseInt(id), addNoti.convertDatetoMilies(prayerData.getDeparture_time()),
                    Integer.parseInt(getResources().getStringArray(R.array.flight_time_reminder_value)[sharedPref.getInt("flight_reminder", 1)]),
                    prayerData.getFrom_country() + " " + prayerData.getTo_country(), dbhelp, sharedPref);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the flight to the prayer calculation, to_* being the arrival airport and from_* the
     * departure airport.
     */
    class CheckAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in onPreExecute on the main thread, then read by the background step and
         * onPostExecute.
         */
        private ProgressDialog progressDialog;
        JSONObject jo;
        String res;
        int result = 0;
        AirportModel dep, arr;
        String depCountry, arrCountry, departureDate, arrivalDate, depSend, arrSend;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.show();
            dep = getAirport(SelectAirportFragment.source_p, SelectAirportFragment.source_c);
            arr = getAirport(SelectAirportFragment.destination_p, SelectAirportFragment.destination_c);
            depCountry = getCountry(SelectAirportFragment.source_p);
            arrCountry = getCountry(SelectAirportFragment.destination_p);
            departureDate = sharedPref.getString("ddate", "") + " " + sharedPref.getString("dtime", "");
            arrivalDate = sharedPref.getString("adate", "") + " " + sharedPref.getString("atime", "");
            // Reformats the stored text for the request, moving the day first: yyyy-MM-dd HH:mm
            // becomes dd-MM-yyyy HH:mm with the time unchanged.
            depSend = FlightFragment.formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", departureDate);
            arrSend = FlightFragment.formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", arrivalDate);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                res = NewFlightAddFragment.requestPrayers(sharedPref, dep, depCountry, depSend, arr, arrCountry, arrSend);
                jo = new JSONObject(res);
                // On any failure, result stays 0 and jo may be null. showMessage then falls back
                // to its generic toast, since each of its branches uses jo.
                result = jo.getInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed first, whatever the outcome, so the dialog never outlives the task.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (result == 1) {
                PrayerModel prayerData = parser.parsePrayers(jo);
                prayerData.setArr_time(arrSend);
                prayerData.setDeparture_time(depSend);
                prayerData.setTo_latitude(arr.getLatitude());
                prayerData.setTo_longitude(arr.getLongitude());
                prayerData.setFrom_latitude(dep.getLatitude());
                prayerData.setFrom_longitude(dep.getLongitude());
                prayerData.setFrom_city(dep.getCity());
                prayerData.setTo_city(arr.getCity());
                // Joined arrival first: a flight from A to B gets "B_A" from their ICAO codes.
                prayerData.setIcow(arr.getICAO() + "_" + dep.getICAO());
                // The prayer data carries the dd-MM-yyyy strings, while CreateAsync gets the
                // yyyy-MM-dd forms read from the preferences.
                saveFlight(prayerData, res, departureDate, arrivalDate);
            } else {
                showMessage(jo);
            }
        }
    }

    /**
     * The server's message may be a JSON array, whose first entry is shown, or a plain string.
     * Anything unreadable gives the generic toast.
     */
    protected void showMessage(JSONObject jo) {
        try {
            if (new IsJsonObject().isObj(jo, "message") == 1) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getJSONArray("message").getString(0));
            } else {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
            }
        } catch (Exception e) {
            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something went Wrong.Try again!");
        }
    }

    /**
     * Posts the flight in the form GetPrayerTimeAdd saves with (Flight[...], dates as
     * yyyy-MM-dd HH:mm), plus flight_id when flightId is given. Code 200 with result 1 is success,
     * and the server's id is then stored with the flight.
     */
    class CreateAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        PrayerModel prayerData;
        String response, departureDate, arrivalDate, url, flightId;
        String depIcao, arrIcao, title;
        JSONObject jo;
        int result = 0;

        /**
         * A null flightId means create; a non-null one is sent as flight_id and kept as the stored
         * id on success.
         */
        CreateAsync(PrayerModel prayerData, String response, String departureDate, String arrivalDate, String url, String flightId) {
            this.prayerData = prayerData;
            this.response = response;
            this.departureDate = departureDate;
            this.arrivalDate = arrivalDate;
            this.url = url;
            this.flightId = flightId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Expects both airports still picked, as validate checked before CheckAsync ran.
            depIcao = getAirport(SelectAirportFragment.source_p, SelectAirportFragment.source_c).getICAO();
            arrIcao = getAirport(SelectAirportFragment.destination_p, SelectAirportFragment.destination_c).getICAO();
            title = getCountry(SelectAirportFragment.source_p) + "-" + getCountry(SelectAirportFragment.destination_p);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                // The session id is sent unconditionally here, even when blank.
                cv.put("sessionid", MainActivity.sessionId);
                if (flightId != null) {
                    cv.put("flight_id", flightId);
                }
                cv.put("Flight[response]", response);
                cv.put("Flight[title]", title);
                cv.put("Flight[departure_airport]", depIcao);
                cv.put("Flight[arrival_airport]", arrIcao);
                cv.put("Flight[arrival_date]", arrivalDate);
                cv.put("Flight[departure_date]", departureDate);
                // url is chosen by the caller; here saveFlight passes the create address.
                jo = new JSONObject(Query_Method.post(url, cv));
                // result stays 0 when the post or the parsing fails.
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            try {
                // Both the code and the result flag must match. A missing result, a missing id or
                // a null jo throws and falls through to showMessage.
                if (result == 200 && jo.getInt("result") == 1) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_LONG, jo.getString("message"));
                    // A given flightId wins over the server's id, so an update keeps the id it
                    // already had.
                    storeFlight(flightId != null ? flightId : jo.getString("id"), prayerData);
                } else {
                    showMessage(jo);
                }
            } catch (Exception e) {
                showMessage(jo);
            }
        }
    }
}
