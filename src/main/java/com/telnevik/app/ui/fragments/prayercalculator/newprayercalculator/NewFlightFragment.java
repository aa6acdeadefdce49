/*
 * Shows the user's stored flights in one list and keeps the local flight, prayer and qibla tables
 * in step with the server. onResume reads upcoming and past flights from DBHelper and joins them
 * around a divider entry for the adapter. SAsync fetches the account's flights and, when some come
 * back, wipes the local tables and starts a chain: checkandCreate resolves the airports of the
 * flight at pos, CheckAsync posts it to the prayer endpoint and stores the answer, then advances
 * pos and calls checkandCreate again until the list ends and the activity restarts itself.
 * Deleting goes through showDialog, DeleteAsync and then SAsync again.
 */
package com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.adapter.FlightListAdapters;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.model.sync.FlightsSync;
import com.telnevik.app.parser.JsonFlightSyncParser;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerCalculatorActivity;
import com.telnevik.app.ui.fragments.prayercalculator.SelectAirportFragment;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.AddNoti;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.FontClass;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.FlightModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives row clicks from FlightListAdapters: a plain tap opens the flight's detail screen
 * and any other click asks to delete it.
 */
public class NewFlightFragment extends AppCompatActivity implements OnItemClickListeners {
    /**
     * Id of the flight last chosen for deletion, read by DeleteAsync.
     */
    public static String timestamp;
    /**
     * Country and airport catalogue parsed from the JSON that DBHelper stores, searched by
     * checkandCreate and indexed by CheckAsync through the static SelectAirportFragment indices.
     */
    public static CountriesModel staticData = new CountriesModel();
    ImageView img_bck;
    /**
     * res holds the last raw server body of any task; the city and coordinate strings are filled
     * by CheckAsync in the background and read back in its onPostExecute.
     */
    String res, from_airp_city, to_airp_city, to_lat, to_lon, from_lat, from_lon;
    /**
     * Shared by SAsync, DeleteAsync and the CheckAsync chain; each task that shows a dialog
     * replaces this reference, and the chain cancels it only when it stops or ends.
     */
    ProgressDialog progressDialog1;
    SharedPreferences.Editor editor;
    private DBHelper dbhelp;
    private RecyclerView mListView1;
    private RecyclerView mListView2;
    private FlightListAdapters adapter;

    /**
     * Upcoming flights, sorted oldest departure first by byDate.
     */
    private ArrayList<FlightModel> flightModels = new ArrayList<>();
    /**
     * Past flights, sorted newest departure first by byDatePast.
     */
    private ArrayList<FlightModel> flightModels2 = new ArrayList<>();
    /**
     * The list handed to the adapter; row positions from onItemClick index into this list, divider
     * included.
     */
    private ArrayList<FlightModel> flightModels3 = new ArrayList<>();
    TextView txt_addflight, txt_refresh_flight, txt_viewmoreupcomingflights, txt_upcomingflights;
    private PrayerModel prayerData = new PrayerModel();
    /**
     * Index into liFlightsSyncs of the flight the sync chain is working on; it goes back to 0 when
     * the chain ends or fails.
     */
    private int pos = 0;
    /**
     * The synced flight at pos, set by checkandCreate and read by CheckAsync in both its
     * background and UI steps.
     */
    FlightsSync flightsSync = new FlightsSync();
    PrayerParser parser = new PrayerParser();
    /**
     * Nothing in this class changes page, so every successful SAsync clears liFlightsSyncs before
     * adding the new flights.
     */
    int page = 1;
    /**
     * Response of the last SAsync, written on the background thread and read in onPostExecute.
     */
    JSONObject jo;
    /**
     * Flights returned by the last sync, walked in order by the checkandCreate and CheckAsync
     * chain.
     */
    private List<FlightsSync> liFlightsSyncs = new ArrayList<>();
    List<FlightsSync> tempArray;
    SharedPreferences sharedPref;
    /**
     * Read from the userdetails preferences in onCreate; only when it is true does the screen sync
     * on start.
     */
    boolean login = false;

    String arrTime, depTime;
    Button loadmore;
    private int visibleItemCount;
    private int countflight;
    private int setAdapterFlag = 0;
    int pastCount;
    NestedScrollView nestedScrollView;
    int save_flight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newflightfragmentlisting);

            // The database helper must exist before the airport catalogue and the flight lists are
            // read from it.
            dbhelp = DBHelper.getInstance(this);

            mListView1 = (RecyclerView) findViewById(R.id.listView1);
            // Number of flights passed in by the caller, defaulting to 0; CountFlight overwrites
            // it with the server count.
            countflight = getIntent().getIntExtra("countflight", 0);
            mListView1.setHasFixedSize(true);
            mListView1.setNestedScrollingEnabled(true);
            txt_viewmoreupcomingflights = (TextView) findViewById(R.id.txt_viewmoreupcomingflights);
            save_flight=getIntent().getIntExtra("save_flight",0);
            try {
                JsonParserAirportInfo parser = new JsonParserAirportInfo();
                // If the stored airport JSON is missing or does not parse, staticData keeps its
                // previous value and only a toast is shown.
                JSONObject obj = new JSONObject(dbhelp.getAirport());
                staticData = parser.parseCountries(obj);

            } catch (Exception e) {
                MyToast.makeText(this, Toast.LENGTH_SHORT, "Something Wrong Try Again");
            }

            // The editor made here shadows the field of the same name, so the field stays null.
            SharedPreferences pref = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            login = pref.getBoolean("login", false);
            loadmore = (Button) findViewById(R.id.loadmore);

            if (login) {
                if (new CheckNetwork().checkInternetConnection(this)) {

                    // The whole userdetails file is cleared, the login flag just read included,
                    // and the clear is committed before the sync starts.
                    editor.clear();
                    editor.commit();
                    SAsync s = new SAsync();
                    s.execute();

                } else {

                    MyToast.makeText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
            // sharedPref must be set here because CheckAsync reads the flight_reminder setting
            // from it; the sync started above reaches its UI steps only after onCreate has
            // returned.
            SharedPreferences prefs = sharedPref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor edits = prefs.edit();
            LinearLayoutManager mediaLayoutManager = new LinearLayoutManager(this);
            mListView1.setLayoutManager(mediaLayoutManager);
            mediaLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
            // Jumping to the bottom and then smoothly back to the top leaves the screen opened at
            // its first row.
            nestedScrollView.fullScroll(View.FOCUS_DOWN);
            nestedScrollView.smoothScrollTo(0, 0);
            // With nested scrolling off, the RecyclerView lays out inside the NestedScrollView and
            // the outer view does the scrolling.
            mListView1.setNestedScrollingEnabled(false);
            txt_addflight = (TextView) findViewById(R.id.txt_addflight);
            txt_upcomingflights = (TextView) findViewById(R.id.txt_upcomingflights);
            txt_upcomingflights.setTypeface(FontClass.getRobootBold(this));
            img_bck = (ImageView) findViewById(R.id.img_bck);

            img_bck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();

                }
            });

            txt_refresh_flight = (TextView) findViewById(R.id.txt_refresh_flight);
            // Adding a flight leaves this screen on the stack, so onResume rebuilds the list when
            // the user comes back.
            txt_addflight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(NewFlightFragment.this, PrayerCalculatorActivity.class);
                    startActivity(i);

                }
            });

            // A manual refresh runs the same full sync as the one started on login, wiping and
            // rebuilding the local tables.
            txt_refresh_flight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (new CheckNetwork().checkInternetConnection(NewFlightFragment.this)) {
                        SAsync s = new SAsync();
                        s.execute();
                    } else {

                        MyToast.makeText(NewFlightFragment.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }

                }
            });
        } catch (
                Exception e1)

        {

        }
    }


    /**
     * Rebuilds the list from the database on every return to the screen, so flights stored by the
     * sync chain or elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();


        SharedPreferences preferences1 = getSharedPreferences("flightDelete", Context.MODE_PRIVATE);

        final SharedPreferences.Editor edit1 = preferences1.edit();
        // The flightDelete flag is removed only once a sync has started, so when offline it stays
        // set and the next resume tries again.
        boolean isDeleted = preferences1.getBoolean("flightDelete", false);
        if (isDeleted) {
            if (new CheckNetwork().checkInternetConnection(this)) {
                SAsync s = new SAsync();
                s.execute();
                edit1.remove("flightDelete");
                edit1.commit();


            } else {

                MyToast.makeText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        }


        // The cutoff is one day before now in year-first form; flights departing after it count as
        // upcoming, so a flight stays in the upcoming part for a day after it leaves.
        Calendar c1 = GregorianCalendar.getInstance();
        c1.add(Calendar.DATE, -1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String stDate = format.format(c1.getTime());
        flightModels.clear();

        flightModels.addAll(dbhelp.getUpcomingFlights(stDate));
        // Sorting happens before the divider is added, because the divider has no departure time
        // for byDate to parse.
        Collections.sort(flightModels, (Comparator<? super FlightModel>) byDate);
        // The header is only ever hidden here, never shown again, so it stays hidden until the
        // activity is recreated.
        if (flightModels.size() == 0) {
            txt_upcomingflights.setVisibility(View.GONE);
        }

        Calendar c2 = GregorianCalendar.getInstance();
        c2.add(Calendar.DATE, -1);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String stDate2 = format2.format(c2.getTime());
        flightModels2.clear();

        flightModels2.addAll(dbhelp.getPastFlights(stDate2));
        Collections.sort(flightModels2, (Comparator<? super FlightModel>) byDatePast);
        // The adapter gets this count to know how many rows after the divider belong to the past
        // section.
        pastCount = flightModels2.size();
        // The adapter list is upcoming flights oldest-first, then one empty FlightModel as a
        // divider, then past flights newest-first, and pastCount carries the past count. With 3
        // upcoming and 2 past flights the list has 6 entries, the divider sits at index 3 and
        // pastCount is 2.
        flightModels3.clear();
        flightModels3.addAll(flightModels);
        FlightModel divider = new FlightModel();
        flightModels3.add(divider);
        flightModels3.addAll(flightModels2);

        if (flightModels3 != null) {
            // A new adapter is built on each resume rather than reusing the old one.
            adapter = new FlightListAdapters(this, flightModels3,"",pastCount);
            mListView1.setAdapter(adapter);

            adapter.setListener(this);   //adapter has the registered listener
            adapter.adddata(flightModels3);
            }
    }

    /**
     * Orders flights by departure time parsed as day-first dd-MM-yyyy HH:mm, earliest first; one
     * formatter instance is shared by every comparison.
     */
    static final Comparator<FlightModel> byDate = new Comparator<FlightModel>() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        @Override
        public int compare(FlightModel ord1, FlightModel ord2) {

            Date c1 = null, c2 = null;
            try {
                c1 = sdf.parse(ord1.getDeparture_time());
                c2 = sdf.parse(ord2.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return c1.compareTo(c2);
        }

    };


    /**
     * pos is a row of flightModels3, so rows after the divider map to past flights; the param
     * string decides between opening and deleting.
     */
    @Override
    public void onItemClick(String param, int pos) {
        if (param != null && param.equalsIgnoreCase("itemclick")) {

                // The detail screen gets the flight id, the total row count including the divider,
                // and flag_list 1.
                Intent intent = new Intent(NewFlightFragment.this, GetPrayerTimeAdd.class);
                intent.putExtra("timestamp", flightModels3.get(pos).getId());
                intent.putExtra("size", flightModels3.size());
                intent.putExtra("flag_list", 1);
                startActivity(intent);


        } else {
            // Any param other than itemclick, null included, is treated as a delete request for
            // that row.
            timestamp = flightModels3.get(pos).getId();
            showDialog();
        }
    }

    /**
     * Reformats a date string between two SimpleDateFormat patterns, for example from yyyy-MM-dd
     * HH:mm to dd-MM-yyyy HH:mm, swapping year-first for day-first order.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.ENGLISH);

        // When the input does not match the input pattern the result is the empty string rather
        // than an exception.
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }
        return outputDate;

    }

    /**
     * One step of the sync chain: it picks liFlightsSyncs at pos, finds both airports in the
     * catalogue and starts CheckAsync, whose onPostExecute advances pos and calls this method
     * again.
     */
    public void checkandCreate() {
        try {
            // With nothing synced there is no step to run, so only the progress dialog is closed.
            if (liFlightsSyncs.size() > 0) {
                // pos must stay below the list size; CheckAsync checks this before calling back
                // here.
                flightsSync = liFlightsSyncs.get(pos);

                try {
                    // The catalogue is parsed again from the database on each step rather than
                    // reusing the copy loaded in onCreate.
                    JsonParserAirportInfo parser = new JsonParserAirportInfo();
                    JSONObject obj = new JSONObject(dbhelp.getAirport());
                    staticData = parser.parseCountries(obj);
                    // Resetting all four indices keeps a flight whose airports are unknown from
                    // reusing the previous flight's indices.
                    SelectAirportFragment.source_c = -1;
                    SelectAirportFragment.source_p = -1;
                    SelectAirportFragment.destination_c = -1;
                    SelectAirportFragment.destination_p = -1;


                    // resolve the country/airport indices of both ends of the synced flight
                    for (int p = 0; p < staticData.getListCountry().size(); p++) {

                        // Every airport of every country is checked, so if an ICAO code appears
                        // twice the last match wins.
                        for (int c = 0; c < staticData.getListCountry()
                                .get(p).getListAirports().size(); c++) {

                            // The arrival airport fills the source indices and the departure
                            // airport fills the destination indices, and CheckAsync reads them in
                            // that sense. When no airport matches, these static indices stay
                            // -1, so CheckAsync fails for that flight and the chain moves on.
                            if (flightsSync.getArrival_airport().equalsIgnoreCase(
                                    staticData.getListCountry().get(p)
                                            .getListAirports().get(c).getICAO())) {

                                SelectAirportFragment.source_c = c;
                                SelectAirportFragment.source_p = p;

                            }

                            if (flightsSync.getDeparture_airport().equalsIgnoreCase(
                                    staticData.getListCountry().get(p)
                                            .getListAirports().get(c).getICAO())) {

                                SelectAirportFragment.destination_c = c;
                                SelectAirportFragment.destination_p = p;

                            }
                        }

                    }

                    // The chain goes on in CheckAsync; this method returns at once.
                    CheckAsync cAsync = new CheckAsync();
                    cAsync.execute();
                } catch (Exception e) {
                    progressDialog1.cancel();
                    pos = 0;
                }
            } else {
                progressDialog1.cancel();

            }

        } catch (Exception e) {

        }
    }

    /**
     * Asks to confirm deleting the flight whose id onItemClick stored in timestamp.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_flight));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (new CheckNetwork().checkInternetConnection(NewFlightFragment.this)) {
                            // An empty session id sends the user to the login screen instead of
                            // calling the server.
                            if (MainActivity.sessionId.trim().length() > 0) {
                                DeleteAsync dAsync = new DeleteAsync();
                                dAsync.execute();
                            } else {
                                Intent intent = new Intent(NewFlightFragment.this, LoginActivity.class);
                                intent.putExtras(new Bundle());
                                NewFlightFragment.this.startActivity(intent);
                            }
                        } else {

                            MyToast.makeText(NewFlightFragment.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                        }

                    }
                });

        // Declining only closes the dialog; timestamp keeps the chosen id.
        builder.setNegativeButton(
                getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows only one part of the data: 0 for upcoming, 1 for past, and any other value does
     * nothing.
     */
    protected void selectButton(int pos) {
        switch (pos) {
            case 0:
                Calendar c1 = GregorianCalendar.getInstance();
                c1.add(Calendar.DATE, -1);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String stDate = format.format(c1.getTime());
                // Here flightModels is replaced by the list DBHelper returns rather than refilled,
                // unlike onResume and getdatabase.
                flightModels = dbhelp.getUpcomingFlights(stDate);
                Collections.sort(flightModels, (Comparator<? super FlightModel>) byDate);
                if (flightModels != null) {
                    // With a single section there is no divider, so the adapter gets a past count
                    // of 0.
                    adapter = new FlightListAdapters(this, flightModels,"",0);
                    adapter.setListener(this);
                    mListView1.setAdapter(adapter);
                }
                break;
            case 1:
                Calendar c2 = GregorianCalendar.getInstance();
                c2.add(Calendar.DATE, -1);
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String stDate1 = format1.format(c2.getTime());
                flightModels = dbhelp.getPastFlights(stDate1);
                Collections.sort(flightModels, (Comparator<? super FlightModel>) byDatePast);
                if (flightModels != null) {
                    adapter = new FlightListAdapters(this, flightModels,"",0);
                    adapter.setListener(this);
                    mListView1.setAdapter(adapter);
                }
                break;
        }
    }


    /**
     * Builds the same upcoming, divider and past list as onResume, without the flightDelete check.
     */
    public void getdatabase() {

        Calendar c1 = GregorianCalendar.getInstance();
        c1.add(Calendar.DATE, -1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String stDate = format.format(c1.getTime());
        flightModels.clear();

        flightModels.addAll(dbhelp.getUpcomingFlights(stDate));
        Collections.sort(flightModels, (Comparator<? super FlightModel>) byDate);
        if (flightModels.size() == 0) {
            txt_upcomingflights.setVisibility(View.GONE);
        }
        Calendar c2 = GregorianCalendar.getInstance();
        c2.add(Calendar.DATE, -1);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String stDate2 = format2.format(c2.getTime());
        flightModels2.clear();

        flightModels2.addAll(dbhelp.getPastFlights(stDate2));
        Collections.sort(flightModels2, (Comparator<? super FlightModel>) byDatePast);
        pastCount = flightModels2.size();
        // Filled in the same order as in onResume, so row positions mean the same in both paths.
        flightModels3.clear();
        flightModels3.addAll(flightModels);
        FlightModel divider = new FlightModel();
        flightModels3.add(divider);
        flightModels3.addAll(flightModels2);

        if (flightModels3 != null) {
            adapter = new FlightListAdapters(this, flightModels3,"",pastCount);
            mListView1.setAdapter(adapter);
            adapter.setListener(this);   //adapter has the registered listener
            adapter.adddata(flightModels3);
        }
    }


    /**
     * Not used by this screen; the listener interface requires it.
     */
    @Override
    public void onItemClick1(String param, String prayername) {
    }

    @Override
    public void onItemClick2(String param, int child, int parent) {
    }


    /**
     * Fetches the account's flights: it posts appID and sessionid, keeps the body in jo and its
     * code in result, then onPostExecute picks how to update the local tables.
     */
    public class SAsync extends AsyncTask<Void, Void, Void> {

        private String response;

        /**
         * Stays 0 when the request, the read or the JSON parse fails, which sends onPostExecute to
         * the branch that only closes the dialog.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user; only onPostExecute or the chain it
            // starts closes it.
            progressDialog1 = new ProgressDialog(NewFlightFragment.this);
            progressDialog1.setMessage(getResources().getString(
                    R.string.sync));
            progressDialog1.show();
            progressDialog1.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {

                // The 10 second read and 15 second connect limits below bound how long the dialog
                // can block the screen.
                String url = AppUrl.baseUrl + AppUrl.userFlightsUrl;

                URL fileUrl = new URL(url);
                conn = (HttpURLConnection) fileUrl
                        .openConnection();

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues mContentValues = new ContentValues();
                mContentValues.put("appID", AppUrl.appId);
                mContentValues.put("sessionid", MainActivity.sessionId);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The parameters go out as an encoded form body, UTF-8, written before connect is
                // called.
                writer.write(Query_Method.getQuery(mContentValues));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                // Get connection response
                BufferedReader rd;
                // The body is read line by line and joined without line breaks before it is parsed
                // as JSON.
                if (conn.getInputStream() != null) {
                    rd = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();
                    res = sb.toString();

                    System.out.println("My Response :: " + res.toString());

                    jo = new JSONObject(res);
                    // A body without an integer code field throws here and is handled like a
                    // failed request.
                    result = jo.getInt("code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            try {
                // With code 200 there are three cases: count and a non-empty flights array start
                // the rebuild chain; count with no flights wipes the tables and closes the screen;
                // no count wipes the tables and may leave for the checking screen.
                if (result == 200) {

                    if (jo.has("count")) {

                        if (jo.has("flights") && jo.getJSONArray("flights").length() != 0) {
                            if (jo.getJSONArray("flights").length() > 0) {
                                // page is always 1 here, so each sync starts from an empty
                                // liFlightsSyncs.
                                if (page == 1) {
                                    liFlightsSyncs.clear();
                                }
                                tempArray = new ArrayList<>();
                                tempArray.addAll(new JsonFlightSyncParser().parseFlights(jo));
                                liFlightsSyncs.addAll(tempArray);
                                if (tempArray.size() > 0) {
                                    // The local flight, prayer and qibla tables are emptied before
                                    // the chain, so CheckAsync rebuilds them from nothing and no
                                    // flight is stored twice.
                                    dbhelp.emptyFlights();
                                    dbhelp.emptyPrayers();
                                    dbhelp.emptyQibla();
                                    Log.e("temparray", "big");
                                    // The dialog stays open; the chain closes it after the last
                                    // flight or on a failure.
                                    checkandCreate();


                                }
                            }
                        } else {
                            // An account with no flights leaves the device with no stored flights,
                            // prayers or qibla data before the screen closes.
                            dbhelp.emptyFlights();
                            dbhelp.emptyPrayers();
                            dbhelp.emptyQibla();
                            progressDialog1.cancel();
                            finish();
                        }
                    } else {
                        // Without a count field the tables are emptied as well.
                        dbhelp.emptyFlights();
                        dbhelp.emptyPrayers();
                        dbhelp.emptyQibla();

                        // Exactly two rows means one flight plus the divider; that list is cleared
                        // and the adapter refreshed so the screen shows nothing.
                        if (flightModels3.size() == 2) {
                            flightModels3.clear();
                            if (adapter != null) {
                                txt_upcomingflights.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                progressDialog1.cancel();
                            }
                        }

                        // An empty list, reached only through the clear just above, opens the
                        // checking screen and closes this one.
                        if (flightModels3.size() == 0) {
                            Intent intent = new Intent(NewFlightFragment.this, CheckingFlight.class);
                            intent.putExtras(new Bundle());
                            NewFlightFragment.this.startActivity(intent);
                            finish();

                        }
                        progressDialog1.cancel();


                    }


                } else {
                    // A non-200 code, or a failed request that left result at 0, changes nothing
                    // locally.
                    progressDialog1.cancel();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Deletes the flight whose id is in the static timestamp on the server, then runs SAsync so
     * the local tables match the server again.
     */
    class DeleteAsync extends AsyncTask<Void, Void, Void> {

        private String response;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog set here is the one onPostExecute cancels before any follow-up sync shows
            // its own.
            progressDialog1 = new ProgressDialog(NewFlightFragment.this);

            progressDialog1.setMessage("Please wait!");
            progressDialog1.show();
            progressDialog1.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {

                String url = AppUrl.baseUrl + AppUrl.deleteUrl;

                URL fileUrl = new URL(url);
                Log.d("doin", "" + fileUrl);
                conn = (HttpURLConnection) fileUrl
                        .openConnection();

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues mContentValues = new ContentValues();
                mContentValues.put("appID", AppUrl.appId);
                // timestamp is read on the background thread, so a new row chosen meanwhile would
                // change which id is sent.
                mContentValues.put("flight_id", timestamp);
                mContentValues.put("sessionid", MainActivity.sessionId);
                Log.v("My Request :: ", url);
                for (String key : mContentValues.keySet())
                    Log.i("Request", "Parameters " + key + "=" + mContentValues.get(key));

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(mContentValues));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                // Get connection response
                BufferedReader rd;
                if (conn.getInputStream() != null) {
                    rd = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();
                    res = sb.toString();

                    System.out.println("My Response :: " + res.toString());

                    // jo here is this task's own field and does not replace the activity's jo.
                    jo = new JSONObject(res);
                    result = jo.getInt("code");

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            progressDialog1.cancel();
            // Any code other than 200, or a failed request, leaves the list as it was without a
            // message.
            if (result == 200) {
                if (new CheckNetwork().checkInternetConnection(NewFlightFragment.this)) {

                    // The re-sync wipes and refills the local tables, so the deleted flight
                    // disappears from the list after the chain restarts the screen.
                    SAsync sAsync = new SAsync();
                    sAsync.execute();

                } else {

                    MyToast.makeText(NewFlightFragment.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        }
    }


    /**
     * Sends one synced flight with its resolved airports and the user's calculation settings to
     * the prayer endpoint, stores the answer and schedules a reminder, then moves the chain on
     * whether or not this flight succeeded.
     */
    class CheckAsync extends AsyncTask<Void, Void, Void> {

        private String response, toast;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set here but not shown anywhere in the task.
            toast = "Something went Wrong.Try again!";
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {

                // Unlike the other tasks, this URL is used whole, without the base URL in front.
                String url = AppUrl.checkPrayerUrl;

                URL fileUrl = new URL(url);
                conn = (HttpURLConnection) fileUrl.openConnection();

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues mContentValues = new ContentValues();

                // Settings not saved yet fall back to the defaults passed to getInt and getLong
                // below.
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
                        Context.MODE_PRIVATE);

                // The server sends year-first times and this request uses day-first; an
                // unparseable time becomes an empty string.
                arrTime = formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", flightsSync.getArrival_date());
                depTime = formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", flightsSync.getDeparture_date());

                // Arrival data goes under to_ keys with the source indices and departure data
                // under from_ keys with the destination indices.
                mContentValues.put("arr", arrTime);
                mContentValues.put("arrivalAP", flightsSync.getArrival_airport());
                // An index left at -1 makes the list lookup throw, which is caught below and
                // leaves result at 0.
                mContentValues.put("departureCO", staticData.getListCountry().get(SelectAirportFragment.destination_p).getName());
                mContentValues.put("asarMethod", String.valueOf(prefs.getInt("asr_method", 2)));
                mContentValues.put("calculatingMethod", String.valueOf(prefs.getInt("cal_method", 1)));
                mContentValues.put("cruiseH",
                        String.valueOf(prefs.getLong("cruising_height", 11800)));
                mContentValues.put("debugger", "0");
                mContentValues.put("dep", depTime);
                mContentValues.put("departureAP", flightsSync.getDeparture_airport());
                mContentValues.put("arrivalCO", staticData.getListCountry().get(SelectAirportFragment.source_p).getName());
                mContentValues.put("higherLatMethod", String.valueOf(prefs.getInt("higher_lat", 4)));

                mContentValues.put("to_airp_name", staticData
                        .getListCountry().get(SelectAirportFragment.source_p)
                        .getListAirports().get(SelectAirportFragment.source_c).getName());

                mContentValues.put("to_airp_country", staticData
                        .getListCountry().get(SelectAirportFragment.source_p)
                        .getName());
                // The coordinates and city names are kept in fields so onPostExecute can copy them
                // onto the parsed PrayerModel.
                to_lat = staticData
                        .getListCountry().get(SelectAirportFragment.source_p)
                        .getListAirports().get(SelectAirportFragment.source_c).getLatitude();
                mContentValues.put("to_airp_latitude", to_lat);
                to_lon = staticData
                        .getListCountry().get(SelectAirportFragment.source_p)
                        .getListAirports().get(SelectAirportFragment.source_c).getLongitude();
                mContentValues.put("to_airp_longitude", to_lon);
                from_lat = staticData
                        .getListCountry().get(SelectAirportFragment.destination_p)
                        .getListAirports().get(SelectAirportFragment.destination_c).getLatitude();
                mContentValues.put("from_airp_latitude", from_lat);
                from_lon = staticData
                        .getListCountry().get(SelectAirportFragment.destination_p)
                        .getListAirports().get(SelectAirportFragment.destination_c).getLongitude();
                mContentValues.put("from_airp_longitude", from_lon);
                mContentValues.put("to_airp_timezone", staticData.getListCountry().get(SelectAirportFragment.source_p)
                        .getListAirports().get(SelectAirportFragment.source_c).getTimezone());
                mContentValues.put("from_airp_prayerfacilities", staticData.getListCountry().get(SelectAirportFragment.destination_p)
                        .getListAirports().get(SelectAirportFragment.destination_c).getPrayerfacilities());
                mContentValues.put("from_air_link", staticData.getListCountry().get(SelectAirportFragment.destination_p)
                        .getListAirports().get(SelectAirportFragment.destination_c).getLink());
                mContentValues.put("from_airp_country", staticData.getListCountry().get(SelectAirportFragment.destination_p).getName());
                mContentValues.put("from_airp_name", staticData.getListCountry().get(SelectAirportFragment.destination_p)
                        .getListAirports().get(SelectAirportFragment.destination_c).getName());

                from_airp_city = staticData.getListCountry().get(SelectAirportFragment.destination_p)
                        .getListAirports().get(SelectAirportFragment.destination_c).getCity();
                mContentValues.put("from_airp_city", from_airp_city);
                to_airp_city = staticData.getListCountry().get(SelectAirportFragment.source_p)
                        .getListAirports().get(SelectAirportFragment.source_c).getCity();
                mContentValues.put("to_airp_city", to_airp_city);
                mContentValues.put("from_airp_timezone", staticData.getListCountry().get(SelectAirportFragment.destination_p)
                        .getListAirports().get(SelectAirportFragment.destination_c).getTimezone());
                mContentValues.put("to_airp_prayerfacilities", staticData.getListCountry().get(SelectAirportFragment.source_p)
                        .getListAirports().get(SelectAirportFragment.source_c).getPrayerfacilities());
                mContentValues.put("to_air_link", staticData.getListCountry().get(SelectAirportFragment.source_p)
                        .getListAirports().get(SelectAirportFragment.source_c).getLink());


                // The form body is written before connect, as in the other tasks.
                OutputStream os1 = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os1, "UTF-8"));
                writer.write(Query_Method.getQuery(mContentValues));
                writer.flush();
                writer.close();
                os1.close();
                conn.connect();

                // Get connection response
                BufferedReader rd;
                if (conn.getInputStream() != null) {
                    rd = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();
                    res = sb.toString();

                    jo = new JSONObject(res);
                    // This endpoint reports success as status 1 rather than code 200.
                    result = jo.getInt("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);

            // Only status 1 stores anything; any other outcome skips straight to advancing pos.
            if (result == 1) {
                boolean saved = false;
                try {

                    Log.e("temparray", "big3");
                    // parsePrayers builds the model from the response, and the fields below add
                    // the times, coordinates and cities the request used.
                    prayerData = parser.parsePrayers(jo);
                    prayerData.setArr_time(arrTime);
                    prayerData.setDeparture_time(depTime);
                    prayerData.setTo_latitude(to_lat);
                    prayerData.setTo_longitude(to_lon);
                    prayerData.setFrom_latitude(from_lat);
                    prayerData.setFrom_longitude(from_lon);
                    prayerData.setFrom_city(from_airp_city);
                    prayerData.setTo_city(to_airp_city);
                    Log.e("lat1", "" + prayerData.getTo_latitude());
                    Log.e("lon1", "" + prayerData.getTo_longitude());


                    // The key joins the arrival ICAO, an underscore and the departure ICAO, in
                    // that order.
                    prayerData.setIcow(flightsSync.getArrival_airport()+"_"+flightsSync.getDeparture_airport());
                    // The static id on GetPrayerTimeAdd is set to the flight just stored, so after
                    // the chain it holds the last flight processed.
                    GetPrayerTimeAdd.timestamp = (flightsSync.getId());

                    // Flight, prayer times and qibla rows are added in that order; a failure part
                    // way leaves saved false and skips the reminder.
                    dbhelp.addFlight(prayerData);
                    dbhelp.addPrayerTimes(prayerData.getListPrayerTimeModels());
                    dbhelp.addQibla(prayerData.getListDirectionModels());
                    saved = true;

                } catch (Exception e) {

                    e.printStackTrace();
                }
                // the reminder is only rescheduled once the flight has been stored
                if (saved) {
                    try {

                        // The flight id must parse as an integer because it is used as the
                        // notification id; an existing reminder for it is cancelled before a new
                        // one is added.
                        new AddNoti().cancelNoti(NewFlightFragment.this, Integer.parseInt(flightsSync.getId()), new AddNoti().convertDatetoMilies(prayerData.getDeparture_time()), dbhelp);
                        // The reminder offset is the entry of the flight_time_reminder_value array
                        // at the stored flight_reminder index, which defaults to 1.
                        new AddNoti().addNoti(NewFlightFragment.this, Integer.parseInt(flightsSync.getId()), new AddNoti().convertDatetoMilies(prayerData.getDeparture_time()), Integer.parseInt(getResources().getStringArray(R.array.flight_time_reminder_value)[sharedPref.getInt("flight_reminder", 1)]), prayerData.getFrom_country() + " " + prayerData.getTo_country(), dbhelp, sharedPref);

                    } catch (Exception e) {

                    }
                }

            }

            // pos moves on after every flight, failed or not, so one bad flight does not stop the
            // rest.
            pos += 1;

            // While flights remain the chain runs on; checkandCreate starts the next CheckAsync.
            if (pos < liFlightsSyncs.size()) {

                checkandCreate();
                Log.e("liFlightsSyncs", "==" + liFlightsSyncs.size());
            } else {


                // After the last flight the dialog closes and pos returns to 0 for the next sync.
                progressDialog1.cancel();
                pos = 0;
                Log.e("flightmodel3", "=" + flightModels3.size());
                // Finishing and starting the same intent with no transition recreates the screen,
                // so its list is read again from the rebuilt tables.
                finish();
               overridePendingTransition( 0, 0);
                startActivity(getIntent());
                overridePendingTransition( 0, 0);
            }

        }
    }

    /**
     * Asks the server for the account's flight count and, when it is zero, leaves for the checking
     * screen if a session exists or the login screen if not.
     */
    public class CountFlight extends AsyncTask<Void, Void, Void> {
        private String response;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {

                // The path is joined to the base URL here rather than taken from AppUrl.
                String url = AppUrl.baseUrl + "inflightapi/allflights";

                URL fileUrl = new URL(url);
                conn = (HttpURLConnection) fileUrl
                        .openConnection();

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues mContentValues = new ContentValues();
                mContentValues.put("appID", AppUrl.appId);
                mContentValues.put("sessionid", MainActivity.sessionId);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(mContentValues));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                // Get connection response
                BufferedReader rd;
                if (conn.getInputStream() != null) {
                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();
                    res = sb.toString();

                    System.out.println("My Response :: " + res.toString());

                    jo = new JSONObject(res);
                    result = jo.getInt("code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            // Nothing happens unless the code is 200 and the body carries a count.
            if (result == 200) {
                if (jo.has("count")) {
                    try {
                        String count = jo.getString("count");
                        Log.e("count", "" + count);
                        // A count that is not a number throws NumberFormatException, which the
                        // JSONException catch does not handle.
                        countflight = Integer.parseInt(count);
                        // Any count above zero only updates countflight and leaves the screen as
                        // it is.
                        if (countflight == 0) {
                            if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {

                                Intent intent = new Intent(NewFlightFragment.this, CheckingFlight.class);
                                intent.putExtras(new Bundle());
                                NewFlightFragment.this.startActivity(intent);
                            } else {
                                // Without a session id the user is sent to log in, and this screen
                                // is not finished.
                                Intent intent = new Intent(NewFlightFragment.this, LoginActivity.class);
                                intent.putExtras(new Bundle());
                                NewFlightFragment.this.startActivity(intent);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Same parse as byDate with the operands swapped, so the newest departure comes first.
     */
    static final Comparator<FlightModel> byDatePast = new Comparator<FlightModel>() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        @Override
        public int compare(FlightModel ord1, FlightModel ord2) {

            Date c1 = null, c2 = null;
            try {
                c1 = sdf.parse(ord1.getDeparture_time());
                c2 = sdf.parse(ord2.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Swapping c2 and c1 reverses the order; a later departure gives a negative value and
            // sorts earlier.
            return c2.compareTo(c1);
        }

    };


}
