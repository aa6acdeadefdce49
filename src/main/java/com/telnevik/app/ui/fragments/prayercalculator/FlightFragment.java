/*
 * Shows the user's stored flights in two tabs, upcoming and past, and rebuilds the local flight,
 * prayer and qibla tables from the server. A sync starts in onCreate after a login, from the
 * refresh icon, from the load-more button or after a delete. SAsync fetches one page of flights
 * into liFlightsSyncs. checkandCreate and CheckAsync then call each other, one flight at a time,
 * to post that flight's airport data to the prayer endpoint and store the parsed result. When the
 * last flight is done, selectButton(0) reloads the list from the database. The steps share state
 * through instance fields (pos, flightsSync, jo, progressDialog1) and through the static
 * SelectAirportFragment indices and staticData.
 */
package com.telnevik.app.ui.fragments.prayercalculator;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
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
import com.telnevik.app.ui.activities.SplashActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.AddNoti;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.SharePref;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.FlightModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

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
 * Besides the list item callbacks, the fragment owns four request tasks (SAsync, CheckAsync,
 * DeleteAsync, CountFlight) and one notice task (GetRestroQRCODE). All of them write into this
 * instance's fields.
 */
public class FlightFragment extends Fragment implements OnItemClickListeners {

    /**
     * Country and airport tree parsed from the JSON that DBHelper.getAirport returns. It is
     * rebuilt in onCreateView and again for each flight in checkandCreate. CheckAsync reads it
     * through the SelectAirportFragment indices. Because it is static, other screens see whichever
     * parse ran last.
     */
    public static CountriesModel staticData = new CountriesModel();

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int visibleItemCount;
    private FlightListAdapters adapter;
    private TextView txtAddFlight, btnUpcoming, btnPast;
    private LinearLayout llAddFlight;

    int countflight;
    Button loadMoreButton;
    PrayerParser parser = new PrayerParser();
    int type = 0;
    FlightsSync flightsSync = new FlightsSync();
    boolean login = false;
    private String res;
    /**
     * Page number that SAsync sends to the server. It is set to 1 on refresh and after a delete,
     * and the load-more button raises it by one. When SAsync gets page 1, it clears liFlightsSyncs
     * first so earlier pages do not pile up.
     */
    int page = 1;
    DisplayImageOptions defaultOptions;
    private CheckNetwork isNetwork = new CheckNetwork();
    private ProgressDialog progressDialog1;
    private MyToast myToast = new MyToast();
    /**
     * Last response parsed by SAsync, which has no jo field of its own and so writes this one. The
     * other tasks declare their own jo and never touch it. The scroll listener reads it to decide
     * whether the load-more button may show.
     */
    JSONObject jo;
    /**
     * Rows the current adapter was built from. onItemClick looks up the tapped row by adapter
     * position in this list, so it must always be the same list that was handed to the adapter.
     */
    private ArrayList<FlightModel> flightModels = new ArrayList<>();
    private PrayerModel prayerData = new PrayerModel();
    private String validateText = "";
    private DBHelper dbhelp;
    private Context context;
    private Bundle savedState = null;
    /**
     * True just before selectButton(0) runs from onCreateView and at the end of a sync. If the
     * upcoming query then comes back null, the fragment switches once to the past tab and clears
     * the flag.
     */
    private boolean isFirst = false;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    View header;
    ImageView imageView;
    ImageView imageView1;
    /**
     * Flights gathered from every SAsync page since the last page-1 request. checkandCreate walks
     * it by pos, so a later page reprocesses the flights of earlier pages too.
     */
    private List<FlightsSync> liFlightsSyncs = new ArrayList<>();
    List<FlightsSync> tempArray;
    private Button loadmore;
    /**
     * 0 until the list has been scrolled to its end, then 1. setLoadMoredata uses it to choose
     * between setting the adapter and appending to it, and SAsync hides the load-more button when
     * it is 1.
     */
    private int setAdapterFlag = 0;
    private boolean loading = true;
    /**
     * "0" makes setLoadMoredata sort with byDate (earliest first); any other value makes it sort
     * with byDatePast.
     */
    private String strbtnFrom = "0";
    /**
     * Index in liFlightsSyncs of the flight being sent. CheckAsync.onPostExecute increases it. It
     * goes back to 0 when the chain finishes or when checkandCreate catches an exception.
     */
    private int pos = 0;

    private View neraby_view;
    private View latest_view;
    /**
     * Id of the flight the user asked to delete. onItemClick sets it before showDialog() opens,
     * and DeleteAsync sends it as flight_id.
     */
    public static String timestamp;
    /**
     * arrTime and depTime are filled on the background thread in CheckAsync.doInBackground and
     * read in its onPostExecute. They hold the reformatted dd-MM-yyyy HH:mm strings that are sent
     * to the server.
     */
    private String arrTime;
    private String depTime;
    /**
     * These coordinates and city names are copied from the matched airports during
     * CheckAsync.doInBackground. onPostExecute then puts them onto the parsed PrayerModel, because
     * the server response is not used for these values.
     */
    String from_lat;
    String from_lon;
    String to_lat;
    String to_lon;
    String from_airp_city;
    String to_airp_city;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Parses inputDate with inputFormat and prints it with outputFormat, both in Locale.ENGLISH so
     * month and digit text do not depend on the device language. Going from "yyyy-MM-dd HH:mm" to
     * "dd-MM-yyyy HH:mm" swaps the positions of day and year and keeps the time. Text that does
     * not match inputFormat gives an empty string, not an exception.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat sdf11 = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        SimpleDateFormat sdfo11 = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
        String date = "";
        try {
            date = sdfo11.format(sdf11.parse(inputDate));
        } catch (ParseException e) {
        }
        return date;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21. Older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // The window must draw the system bar backgrounds, and the translucent flag must be
            // cleared, or the colour set on the next line does not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        // The "login" flag in the userdetails preferences means a sign-in happened and the server
        // copy of the flights should be pulled once.
        SharedPreferences settings = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        final SharedPreferences.Editor settingsEditor = settings.edit();
        login = settings.getBoolean("login", false);
        if (login) {
            CheckNetwork checkNetwork = new CheckNetwork();
            if (checkNetwork.checkInternetConnection(getActivity())) {
                // The whole userdetails file is wiped, login flag included, before the sync
                // starts. This is what makes the sync run only once per login. When offline, the
                // flag is left in place, so the next onCreate tries again.
                settingsEditor.clear();
                settingsEditor.commit();
                new SAsync().execute();
            } else {
                if (getActivity() != null)
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the airport data before any view logic. If the stored airport JSON cannot be
        // parsed, the screen shows a toast and finishes the host activity, because flights cannot
        // be matched to airports without it.
        View rootView = inflater.inflate(R.layout.flights_home, container, false);
        dbhelp = DBHelper.getInstance(getActivity());
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.default_).build();

        try {
            staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
        } catch (Exception e) {
            if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                getActivity().finish();
            }
        }
        // MyPrefsFile holds the add-flight draft fields that clickAddFlight clears. It also holds
        // the prayer settings that CheckAsync reads.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        neraby_view = rootView.findViewById(R.id.neraby_view);
        latest_view = rootView.findViewById(R.id.latest_view);
        btnPast = (TextView) rootView.findViewById(R.id.btnPastFlight);

        // Logs one analytics event per view creation and tags the screen as "Flights" for screen
        // tracking.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("key", "Flights");
        mFirebaseAnalytics.logEvent("someKey", params);

        // Set current screen name for analytics
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Flights", null);

        btnPast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(1);
            }
        });
        btnUpcoming = (TextView) rootView.findViewById(R.id.btnUpcomFlight);
        btnUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(0);
            }
        });

        llAddFlight = (LinearLayout) rootView.findViewById(R.id.llAddFlight);
        llAddFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAddFlight();
            }
        });
        // The application context, not the activity, is what the list adapters receive.
        context = getActivity().getApplicationContext();
        loadmore = (Button) rootView.findViewById(R.id.loadmore);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Pagination is driven from scroll events, not from a threshold on the visible item count.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("scrollll", "state changed");

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list cannot move further down, which
                // includes a list shorter than the screen.
                if (!recyclerView.canScrollVertically(1)/* 1 for down*/) {
                    setAdapterFlag = 1;

                    // Before any sync, jo is null and the button's visibility is left as it was.
                    // After a sync, the presence of "count" in the last response decides whether
                    // the button shows.
                    if (jo != null && jo.length() > 0) {
                        if (jo.has("count")) {
                            try {
                                loadmore.setVisibility(View.VISIBLE);

                            } catch (Exception e1) {
                            }

                        } else {
                            loadmore.setVisibility(View.GONE);
                        }
                    }
                    // The click listener is set again on every scroll event at the bottom. Each
                    // call replaces the previous listener, so only one exists at a time. Each
                    // click asks for the next page.
                    loadmore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CheckNetwork checkNetwork = new CheckNetwork();
                            if (checkNetwork.checkInternetConnection(getActivity())) {
                                page++;
                                new SAsync().execute();
                            } else {
                                if (getActivity() != null)
                                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                            }
                        }
                    });
                }

            }
        });
        txtAddFlight = (TextView) rootView.findViewById(R.id.txtAddFlight);
        txtAddFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAddFlight();
            }
        });

        // The refresh icon below uses the same R.id.imageView view. It is hidden here and then
        // made visible again with the refresh drawable.
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        ((TextView) rootView.findViewById(R.id.title_text)).setText(getResources().getString(R.string.flights));

        ImageView refreshi = (ImageView) rootView.findViewById(R.id.imageView);

        refreshi.setVisibility(View.VISIBLE);
        refreshi.setImageResource(R.drawable.refresh);
        // MULTIPLY with black tints the refresh drawable dark, whatever its original colour.
        refreshi.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
        refreshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckNetwork checkNetwork = new CheckNetwork();
                if (checkNetwork.checkInternetConnection(getActivity())) {
                    // Refresh starts again from page 1.
                    page = 1;
                    new SAsync().execute();
                } else {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        });
        // Setting isFirst before the first load lets an empty upcoming result fall through to the
        // past tab.
        isFirst = true;
        selectButton(0);
        return rootView;
    }

    /**
     * Rebuilds the upcoming list from the database. The cutoff is the current time moved back one
     * day, written as yyyy-MM-dd HH:mm. Calendar.add carries into the month and year, so on the
     * first day of a year the cutoff falls in the previous year.
     */
    private void setLoadMoredata() {
        java.util.Calendar cal = GregorianCalendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        SimpleDateFormat inputFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String cutoff = inputFormat11.format(cal.getTime());
        flightModels = dbhelp.getUpcomingFlights(cutoff);
        if (strbtnFrom.equalsIgnoreCase("0")) {
            Collections.sort(flightModels, byDate);
        } else {
            Collections.sort(flightModels, byDatePast);
        }

        // A fresh adapter is built on every call. With setAdapterFlag at 0 it replaces the
        // RecyclerView's adapter. Once the list has been scrolled to the bottom, the rows are
        // passed through adddata.
        adapter = new FlightListAdapters(context, flightModels, "", 0);
        adapter.setListener(FlightFragment.this);
        if (setAdapterFlag == 0)
            recyclerView.setAdapter(adapter);
        else {
            if (isFirst) {
                isFirst = false;
                selectButton(1);
                loadmore.setVisibility(View.GONE);
            }
        }
        if (setAdapterFlag == 1) {
            adapter.adddata(flightModels);
        }
    }

    /**
     * Tab currently shown: 0 for upcoming, 1 for past.
     */
    int selectbtn;


    /**
     * Switches tab. It moves the underline view, recolours the two labels (green for the active
     * tab) and reloads that tab's flights from the database with a fresh adapter. Both tabs use
     * the same cutoff, one day before now, so the two queries split the stored flights at the same
     * instant.
     */
    protected void selectButton(int buttonNum) {
        switch (buttonNum) {
            case 0:
                selectbtn = 0;
                // isShown is true only when the button and all its ancestors are visible, so the
                // button is hidden only if the user can currently see it.
                if (loadmore.isShown()) {
                    loadmore.setVisibility(View.GONE);
                }
                neraby_view.setVisibility(View.VISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                btnUpcoming.setTextColor(Color.parseColor("#67bf34"));
                btnPast.setTextColor(Color.parseColor("#6E6767"));

                java.util.Calendar cal1 = GregorianCalendar.getInstance();
                cal1.add(Calendar.DAY_OF_YEAR, -1);
                SimpleDateFormat inputFormat111 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String cutoff1 = inputFormat111.format(cal1.getTime());
                // Upcoming flights are sorted earliest first.
                flightModels = dbhelp.getUpcomingFlights(cutoff1);
                Collections.sort(flightModels, byDate);
                if (flightModels != null) {
                    isFirst = false;
                    adapter = new FlightListAdapters(context, flightModels, "", 0);
                    adapter.setListener(FlightFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Fallback for the first load only: an empty upcoming query on entry shows the
                    // past tab instead. Later switches to tab 0 do not redirect.
                    if (isFirst) {
                        isFirst = false;
                        selectButton(1);
                        loadmore.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                selectbtn = 1;
                // The past tab never offers load more.
                loadmore.setVisibility(View.GONE);
                neraby_view.setVisibility(View.INVISIBLE);
                latest_view.setVisibility(View.VISIBLE);

                btnUpcoming.setTextColor(Color.parseColor("#6E6767"));
                btnPast.setTextColor(Color.parseColor("#67bf34"));

                java.util.Calendar cal = GregorianCalendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -1);
                SimpleDateFormat inputFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String cutoff = inputFormat11.format(cal.getTime());
                // Past flights are sorted latest first, so the most recent one is at the top.
                flightModels = dbhelp.getPastFlights(cutoff);
                Collections.sort(flightModels, byDatePast);
                if (flightModels != null) {
                    adapter = new FlightListAdapters(context, flightModels, "", 0);
                    adapter.setListener(FlightFragment.this);
                    recyclerView.setAdapter(adapter);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Prepares a blank add-flight form before opening it. Setting the four static airport indices
     * to -1 means no airport is selected. The four date and time drafts in MyPrefsFile are emptied
     * and committed before the transaction, so AddFlight reads them empty.
     */
    protected void clickAddFlight() {

        SelectAirportFragment.destination_p = -1;
        SelectAirportFragment.destination_c = -1;
        SelectAirportFragment.source_p = -1;
        SelectAirportFragment.source_c = -1;

        editor.putString("ddate", "");
        editor.putString("adate", "");
        editor.putString("dtime", "");
        editor.putString("atime", "");
        editor.commit();

        Fragment addfragment = new AddFlight();
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        Bundle bi = new Bundle();

        addfragment.setArguments(bi);
        transaction.replace(R.id.fragment_container_product, addfragment);
        // The "B" back stack entry lets Back return to this list.
        transaction.addToBackStack("B");
        transaction.commit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves the static firstTime marker from 0 to 1 the first time this screen resumes.
        if (SplashActivity.firstTime == 0) {
            SplashActivity.firstTime = 1;
        }

        // Each stored place value that equals "KUL", case ignored, starts its own GetRestroQRCODE
        // request when online. If both values match, two requests run.
        final SharePref pref = SharePref.getInstance(getActivity());
        String flightid = pref.getPlaceObj();
        String flightid1 = pref.getPlaceObj1();
        if (flightid != null && flightid.length() > 0 && flightid.equalsIgnoreCase("KUL")) {
            CheckNetwork checkNetwork = new CheckNetwork();
            if (checkNetwork.checkInternetConnection(getActivity())) {
                new GetRestroQRCODE().execute();
            } else {
                if (getActivity() != null)
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        }
        if (flightid1 != null && flightid1.length() > 0 && flightid1.equalsIgnoreCase("KUL")) {
            CheckNetwork checkNetwork = new CheckNetwork();
            if (checkNetwork.checkInternetConnection(getActivity())) {
                new GetRestroQRCODE().execute();
            } else {
                if (getActivity() != null)
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        }
    }

    /**
     * Asks before deleting the flight whose id is in the static timestamp. Yes deletes on the
     * server when online and a session id exists. Without a session it opens the login screen
     * instead. No just closes the dialog.
     */
    public void showDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete_flight));

        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CheckNetwork checkNetwork = new CheckNetwork();
                        if (checkNetwork.checkInternetConnection(getActivity())) {

                            // trim() means a session id made only of spaces counts as absent.
                            if (MainActivity.sessionId.trim().length() > 0) {

                                new DeleteAsync().execute();
                            } else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                Bundle b = new Bundle();

                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        } else {
                            if (getActivity() != null)
                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                        }
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Handles the synced flight at index pos: it maps the flight's airports to list positions and
     * then starts CheckAsync. CheckAsync's onPostExecute advances pos and calls back here, so
     * flights are sent one request at a time, never in parallel. Any exception thrown here ends
     * the chain: the dialog closes and pos returns to 0.
     */
    public void checkandCreate() {

        try {
            // An empty list ends the chain at once. The dialog SAsync opened is closed here
            // because no CheckAsync will run to close it.
            if (liFlightsSyncs.size() > 0) {
                flightsSync = liFlightsSyncs.get(pos);
                // The airport tree is parsed again for every flight, so every lookup uses the
                // database copy.
                staticData = new JsonParserAirportInfo()
                        .parseCountries(new JSONObject(dbhelp.getAirport()));
                // All four indices go back to -1 first, so a flight whose codes are not found
                // cannot reuse the previous flight's airports.
                SelectAirportFragment.destination_p = -1;
                SelectAirportFragment.destination_c = -1;
                SelectAirportFragment.source_p = -1;
                SelectAirportFragment.source_c = -1;
                // Look up the list positions of the arrival and departure airports by ICAO code
                for (int indexcon = 0; indexcon < staticData
                        .getListCountry().size(); indexcon++) {
                    // The loops never stop at the first match, so an ICAO code listed twice
                    // resolves to its last occurrence. A code with no match leaves the indices at
                    // -1, so the lookup in CheckAsync throws inside its catch and that flight is
                    // skipped.
                    for (int indexair = 0; indexair < staticData
                            .getListCountry().get(indexcon)
                            .getListAirports().size(); indexair++) {
                        // The arrival airport fills source_c and source_p. CheckAsync sends those
                        // as the to_ fields and arrivalCO.
                        if (flightsSync.getArrival_airport().equalsIgnoreCase(
                                staticData.getListCountry().get(indexcon)
                                        .getListAirports().get(indexair).getICAO())) {
                            SelectAirportFragment.source_c = indexair;
                            SelectAirportFragment.source_p = indexcon;
                        }
                        // The departure airport fills destination_c and destination_p. CheckAsync
                        // sends those as the from_ fields and departureCO.
                        if (flightsSync.getDeparture_airport().equalsIgnoreCase(
                                staticData.getListCountry().get(indexcon)
                                        .getListAirports().get(indexair).getICAO())) {
                            SelectAirportFragment.destination_c = indexair;
                            SelectAirportFragment.destination_p = indexcon;
                        }

                    }
                }
                // The background task reads flightsSync and the static indices set above, so
                // neither may change until its onPostExecute runs.
                new CheckAsync().execute();
            } else {
                progressDialog1.cancel();
            }

        } catch (Exception e) {
            progressDialog1.cancel();
            pos = 0;
        }

    }
    @Override
    public void onItemClick(String itemLink, int position) {
        // Only the link "itemclick" opens details. Any other value, null included, is taken as a
        // delete request for that row.
        if (itemLink != null && itemLink.equalsIgnoreCase("itemclick")) {
            Fragment fragment = new FlightDetails();
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();

            Bundle args = new Bundle();
            // FlightDetails gets the row's id under the key "timestamp".
            args.putString("timestamp", flightModels.get(position).getId());
            fragment.setArguments(args);

            transaction.replace(R.id.fragment_container_product, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // The id goes into the static field because the dialog's Yes button and DeleteAsync
            // read it from there.
            timestamp = flightModels.get(position).getId();
            showDialog();
        }
    }

    /**
     * Required by OnItemClickListeners; this screen takes no action on it.
     */
    @Override
    public void onItemClick1(String clickName, String value) {

    }

    /**
     * Required by OnItemClickListeners; this screen takes no action on it.
     */
    @Override
    public void onItemClick2(String clickName, int i, int code) {

    }

    /**
     * Shows the notice from GetRestroQRCODE. s1 is the heading, s2 to s4 fill the three text
     * lines, and s5 is the image address loaded into the QR image view. The cross icon dismisses
     * the dialog.
     */
    public void showDialog(String s1, String s2, String s3, String s4, String s5) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.restro_qr_code_dialog);
        dialog.setTitle("Enter Attraction Name");
        dialog.getWindow().setBackgroundDrawableResource(R.color.White);

        ImageView img_cross = (ImageView) dialog.findViewById(R.id.img_cross);
        TextView textone = (TextView) dialog.findViewById(R.id.textone);
        TextView txttwo = (TextView) dialog.findViewById(R.id.txttwo);
        TextView txtthree = (TextView) dialog.findViewById(R.id.txtthree);
        TextView txtfour = (TextView) dialog.findViewById(R.id.txtfour);
        ImageView qrcode_img = (ImageView) dialog.findViewById(R.id.img_qrcode);

        textone.setText(s1);
        txttwo.setText(s2);
        txtthree.setText(s3);
        txtfour.setText(s4);

        img_cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // defaultOptions caches the image in memory and on disk and shows the default drawable
        // while it loads. The field is set in onCreateView, which runs before onResume can start
        // this request.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(s5, qrcode_img, defaultOptions);

        dialog.show();
    }

    /**
     * Posts only the app id to the eventapi/getsushicode path. It shows the returned notice when
     * "result" is 1. It runs silently, with no progress dialog.
     */
    class GetRestroQRCODE extends
            AsyncTask<Void, Void, Void> {
        JSONObject jo;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            HttpURLConnection conn1 = null;
            try {
                String urlR = AppUrl.baseUrl + "eventapi/getsushicode";
                URL url1 = new URL(urlR);
                conn1 = (HttpURLConnection) url1
                        .openConnection();
                // Reading waits at most 10 s and connecting at most 15 s. A timeout ends up in the
                // catch, so jo stays null.
                conn1.setReadTimeout(10000 /* milliseconds */);
                conn1.setConnectTimeout(15000 /* milliseconds */);
                conn1.setRequestMethod("POST");
                conn1.setDoInput(true);
                conn1.setDoOutput(true);

                ContentValues ca = new ContentValues();
                ca.put("appID", AppUrl.appId);

                OutputStream os = conn1
                        .getOutputStream();
                BufferedWriter writerr = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery turns the ContentValues into the form body written to the
                // POST stream.
                writerr.write(Query_Method.getQuery(ca));
                writerr.flush();
                writerr.close();
                os.close();

                conn1.connect();

                BufferedReader br = null;

                br = new BufferedReader(new InputStreamReader(conn1.getInputStream()));

                StringBuilder sbh11 = new StringBuilder();
                String lineh;
                while ((lineh = br.readLine()) != null) {
                    sbh11.append(lineh);
                }

                br.close();
                res = sbh11.toString();

                jo = new JSONObject(res);
                result = jo.getInt("result");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn1 != null) {
                    conn1.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            try {

                // If the request failed, jo is null. The exception that follows is caught below,
                // so nothing is shown.
                if (jo.has("result")) {
                    if (result == 1) {
                        JSONObject jmessage11 = jo.getJSONObject("message");
                        String qrcode = jmessage11.getString("qrcode");

                        String heading = jmessage11.getString("heading");

                        String text1 = jmessage11.getString("text1");

                        String text2 = jmessage11.getString("text2");

                        String text3 = jmessage11.getString("text3");

                        showDialog(heading, text1, text2, text3, qrcode);

                        // clearAll runs on the same SharePref that supplied the place values
                        // checked in onResume, and only after the dialog is shown.
                        SharePref pref = SharePref.getInstance(getActivity());
                        pref.clearAll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sorts flights by departure time, earliest first
    static final Comparator<FlightModel> byDate = new Comparator<FlightModel>() {
        // The pattern matches depTime, the dd-MM-yyyy HH:mm string that CheckAsync stores as the
        // flight's departure time.
        SimpleDateFormat se = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        @Override
        public int compare(FlightModel o1, FlightModel o2) {
            Date one = null, two = null;
            try {
                one = se.parse(o1.getDeparture_time());
                two = se.parse(o2.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The sign of the long difference is returned instead of casting it to int.
            // Integer.MAX_VALUE milliseconds is only about 24.8 days, so a cast would flip the
            // order of flights further apart than that.
            long r = one.getTime() - two.getTime();
            return r > 0 ? 1 : (r < 0 ? -1 : 0);
        }
    };

    // Sorts flights by departure time, latest first
    static final Comparator<FlightModel> byDatePast = new Comparator<FlightModel>() {
        // Same pattern as byDate, for the same stored departure strings.
        SimpleDateFormat se = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        @Override
        public int compare(FlightModel o1, FlightModel o2) {
            Date one = null, two = null;
            try {
                one = se.parse(o1.getDeparture_time());
                two = se.parse(o2.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long r = one.getTime() - two.getTime();
            // The signs are swapped compared with byDate: a later departure compares as smaller,
            // so the list runs newest first.
            return r > 0 ? -1 : (r < 0 ? 1 : 0);
        }
    };

    /**
     * Fetches one page of the user's flights and, when the page has flights, starts the
     * checkandCreate chain. The dialog it opens stays up until that chain finishes.
     */
    public class SAsync extends AsyncTask<Void, Void, Void> {

        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is stored in the shared field because checkandCreate and CheckAsync close
            // it later. It cannot be cancelled, so the user cannot act while the tables are being
            // rebuilt.
            progressDialog1 = new ProgressDialog(getActivity());
            progressDialog1.setMessage(getResources().getString(R.string.sync));
            progressDialog1.show();
            progressDialog1.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn1 = null;
            try {
                String url = AppUrl.baseUrl
                        + AppUrl.userFlightsUrl;

                URL urla = new URL(url);

                Log.d("doin", "" + urla);
                conn1 = (HttpURLConnection) urla.openConnection();
                conn1.setReadTimeout(10000 /* milliseconds */);
                conn1.setConnectTimeout(15000 /* milliseconds */);
                conn1.setRequestMethod("POST");
                conn1.setDoInput(true);
                conn1.setDoOutput(true);

                ContentValues ca = new ContentValues();
                ca.put("appID", AppUrl.appId);
                // The body carries the app id, the current page and the session id.
                ca.put("page", page);
                Log.e("under", "" + page);
                ca.put("sessionid", MainActivity.sessionId);

                Log.v("My Request :: ", url);
                for (String key : ca.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + ca.get(key));
                }

                OutputStream os = conn1.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(ca));
                writer.flush();
                writer.close();
                os.close();

                conn1.connect();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn1.getInputStream()));
                StringBuilder sbh = new StringBuilder();
                String lineh;
                while ((lineh = br.readLine()) != null) {
                    sbh.append(lineh);
                }

                br.close();
                res = sbh.toString();
                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
                // The server's "code" decides the outcome. A failed request leaves result at 0.
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn1 != null) {
                    conn1.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            // Anything other than 200, including a failed request, only closes the dialog and
            // changes no data.
            if (result == 200) {
                if (setAdapterFlag == 1) {
                    loadmore.setVisibility(View.GONE);

                }
                if (jo.has("count")) {
                    try {
                        Log.e("count=", "" + jo.getString("count"));
                    } catch (Exception e) {
                    }

                    if (jo.has("flights")) {
                        // Page 1 starts a new list. A later page adds to the flights already held.
                        if (page == 1) {
                            liFlightsSyncs.clear();

                        }
                        tempArray = new ArrayList<FlightsSync>();
                        tempArray.addAll(new JsonFlightSyncParser().parseFlights(jo));
                        liFlightsSyncs.addAll(tempArray);
                        // The three tables are emptied only when the page brought flights, and
                        // then refilled for every flight in liFlightsSyncs, starting at pos 0. A
                        // later page therefore empties the tables and writes page 1's flights
                        // again along with the new ones.
                        if (tempArray.size() > 0) {

                            dbhelp.emptyFlights();
                            dbhelp.emptyPrayers();
                            dbhelp.emptyQibla();

                            checkandCreate();
                        } else {
                            progressDialog1.cancel();
                        }

                    } else {

                        // With "count" present but no "flights", the local tables are emptied and
                        // the list on screen is not reloaded.
                        dbhelp.emptyFlights();
                        dbhelp.emptyPrayers();
                        dbhelp.emptyQibla();
                        progressDialog1.cancel();

                    }
                } else {
                    // With no "count", there are no more pages. The button is hidden and the
                    // current adapter is refreshed.
                    loadmore.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    progressDialog1.cancel();
                }
            } else {
                progressDialog1.cancel();
            }
        }
    }

    /**
     * Sends one flight, flightsSync, with both airports' data and the user's prayer settings to
     * checkPrayerUrl. On "status" 1 it stores the returned prayer times and directions, then moves
     * the chain to the next flight.
     */
    class CheckAsync extends AsyncTask<Void, Void, Void> {

        JSONObject jo;
        private String response;
        private String toast;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fallback message string is prepared here.
            toast = "Something went Wrong.Try again!";
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                String urlR = AppUrl.checkPrayerUrl;
                URL url = new URL(urlR);
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000 /* milliseconds */);
                connection.setConnectTimeout(15000 /* milliseconds */);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                ContentValues cv = new ContentValues();
                SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

                // The synced dates come as yyyy-MM-dd HH:mm and are sent as dd-MM-yyyy HH:mm. A
                // date that does not parse is sent as an empty string.
                String arrstr = formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", flightsSync.getArrival_date());

                arrTime = arrstr;

                String depStr = formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", flightsSync.getDeparture_date());
                depTime = depStr;

                cv.put("arr", arrstr);
                cv.put("arrivalAP", flightsSync.getArrival_airport());
                // departureCO uses the departure airport's country (destination_p), matching the
                // from_ fields below.
                cv.put("departureCO", staticData.getListCountry().get(SelectAirportFragment.destination_p).getName());
                // Each setting falls back to the default given here when the user has not saved
                // one. cruising_height is read as a long.
                cv.put("asarMethod", String.valueOf(sharedPref.getInt("asr_method", 2)));
                cv.put("calculatingMethod", String.valueOf(sharedPref.getInt("cal_method", 1)));
                cv.put("cruiseH", String.valueOf(sharedPref.getLong("cruising_height", 11800)));
                cv.put("debugger", String.valueOf("0"));
                cv.put("dep", depStr);
                cv.put("departureAP", flightsSync.getDeparture_airport());
                cv.put("arrivalCO", staticData.getListCountry().get(SelectAirportFragment.source_p).getName());
                cv.put("higherLatMethod", String.valueOf(sharedPref.getInt("higher_lat", 4)));

                // If an airport code was not found, its index is still -1 and this get throws. The
                // catch leaves result at 0, so onPostExecute stores nothing for this flight.
                cv.put("to_airp_name", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                        get(SelectAirportFragment.source_c).getName());
                cv.put("to_airp_country", staticData.getListCountry().get(SelectAirportFragment.source_p).getName());
                to_lat = staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                        get(SelectAirportFragment.source_c).getLatitude();
                cv.put("to_airp_latitude", to_lat);
                to_lon = staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                        get(SelectAirportFragment.source_c).getLongitude();
                cv.put("to_airp_longitude", to_lon);
                from_lat = staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getLatitude();
                cv.put("from_airp_latitude", from_lat);
                Log.e("lat", "" + staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getLatitude());
                from_lon = staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getLongitude();
                cv.put("from_airp_longitude", from_lon);

                cv.put("to_airp_timezone", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                        get(SelectAirportFragment.source_c).getTimezone());
                cv.put("from_airp_prayerfacilities", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getPrayerfacilities());
                cv.put("from_air_link", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getLink());
                cv.put("from_airp_country", staticData.getListCountry().get(SelectAirportFragment.destination_p).getName());

                cv.put("from_airp_name", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getName());

                from_airp_city = staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getCity();
                cv.put("from_airp_city", from_airp_city);

                to_airp_city = staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                        get(SelectAirportFragment.source_c).getCity();
                cv.put("to_airp_city", to_airp_city);
                Log.e("name", "" + staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getName());
                Log.e("lon", "" + staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getLongitude());


                cv.put("from_airp_timezone", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().
                        get(SelectAirportFragment.destination_c).getTimezone());
                cv.put("to_airp_prayerfacilities", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                        get(SelectAirportFragment.source_c).getPrayerfacilities());
                cv.put("to_air_link", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                        get(SelectAirportFragment.source_c).getLink());

                Log.v("My Request :: ", urlR);
                for (String key : cv.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + cv.get(key));
                }

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();

                connection.connect();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
                // The prayer endpoint reports success in "status", not "code"; only 1 counts.
                result = jo.getInt("status");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            if (result == 1) {
                try {
                    // The parsed model is completed with values kept from doInBackground. The
                    // coordinates and cities come from the local airport data, not from the
                    // response.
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

                    // The icow value joins the two ICAO codes, arrival first and departure second,
                    // with an underscore.
                    prayerData.setIcow(
                            flightsSync.getArrival_airport() + "_" + flightsSync.getDeparture_airport());
                    // The synced flight id is placed in the static AddFlight.timestamp before the
                    // three table writes.
                    AddFlight.timestamp = flightsSync.getId();
                    dbhelp.addFlight(prayerData);
                    dbhelp.addPrayerTimes(prayerData.getListPrayerTimeModels());
                    dbhelp.addQibla(prayerData.getListDirectionModels());
                    Log.e("namesam", "" + staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().
                            get(SelectAirportFragment.source_c).getName());

                    // Reminders are only rescheduled once the flight has been stored
                    try {

                        // Any failure in either reminder call is ignored, including a flight id
                        // that does not parse as an int. The flight rows written above stay
                        // stored.
                        new AddNoti().cancelNoti(getActivity(), Integer.parseInt(flightsSync.getId()), new AddNoti().convertDatetoMilies(prayerData.getDeparture_time()),
                                dbhelp);

                        // The reminder offset is the entry of flight_time_reminder_value at the
                        // saved flight_reminder index, default 1, which is the array's second
                        // entry. That entry must parse as an int.
                        new AddNoti().addNoti(getActivity(), Integer.parseInt(flightsSync.getId()), new AddNoti().convertDatetoMilies(prayerData.getDeparture_time()),
                                Integer.parseInt(getResources().getStringArray(R.array.flight_time_reminder_value)[sharedPref.getInt("flight_reminder", 1)]), prayerData.getFrom_country() + " " + prayerData.getTo_country(), dbhelp
                                , sharedPref);
                    } catch (Exception ex) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The chain moves on whether or not this flight was stored, so one failed flight does
            // not stop the rest.
            pos++;

            if (pos < liFlightsSyncs.size())
                checkandCreate();
            else {
                // After the last flight, the dialog closes, isFirst allows the past-tab fallback,
                // the upcoming list is reloaded from the rebuilt tables, and pos goes back to 0
                // for the next sync.
                progressDialog1.cancel();
                isFirst = true;

                selectButton(0);
                pos = 0;
            }

        }
    }

    /**
     * Deletes one flight on the server. Locally, the flight disappears only through the full
     * resync that follows.
     */
    class DeleteAsync extends AsyncTask<Void, Void, Void> {

        JSONObject jo;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is cancelled in onPostExecute before SAsync replaces it with its own.
            progressDialog1 = new ProgressDialog(getActivity());
            progressDialog1.setMessage("Please wait!");
            progressDialog1.show();
            progressDialog1.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn1 = null;
            try {
                String url = AppUrl.baseUrl + AppUrl.deleteUrl;

                URL urla = new URL(url);

                Log.d("doin", "" + urla);
                conn1 = (HttpURLConnection) urla.openConnection();
                conn1.setReadTimeout(10000 /* milliseconds */);
                conn1.setConnectTimeout(15000 /* milliseconds */);
                conn1.setRequestMethod("POST");
                conn1.setDoInput(true);
                conn1.setDoOutput(true);

                ContentValues ca = new ContentValues();
                ca.put("appID", AppUrl.appId);
                // The flight_id sent is the static timestamp chosen in onItemClick.
                ca.put("flight_id", timestamp);
                ca.put("sessionid", MainActivity.sessionId);

                Log.v("My Request :: ", url);
                for (String key : ca.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + ca.get(key));
                }

                OutputStream os = conn1.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(ca));
                writer.flush();
                writer.close();
                os.close();

                conn1.connect();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn1.getInputStream()));
                StringBuilder sbh = new StringBuilder();
                String lineh;
                while ((lineh = br.readLine()) != null) {
                    sbh.append(lineh);
                }

                br.close();
                res = sbh.toString();
                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn1 != null) {
                    conn1.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            progressDialog1.cancel();

            // On 200, and when online, a page-1 SAsync empties and rebuilds the local tables from
            // the server, which drops the deleted flight. Any other code closes the dialog with no
            // message.
            if (result == 200) {

                CheckNetwork checkNetwork = new CheckNetwork();
                if (checkNetwork.checkInternetConnection(getActivity())) {

                    page = 1;
                    new SAsync().execute();
                } else {
                    if (getActivity() != null)
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        }
    }

    /**
     * Posts type 1 and the session id to inflightapi/getflights. On code 200 it stores the
     * returned "count" in countflight.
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
            HttpURLConnection conn1 = null;
            try {
                String url = AppUrl.baseUrl + "inflightapi/getflights";

                URL urla = new URL(url);

                Log.d("doin", "" + urla);
                conn1 = (HttpURLConnection) urla.openConnection();
                conn1.setReadTimeout(10000 /* milliseconds */);
                conn1.setConnectTimeout(15000 /* milliseconds */);
                conn1.setRequestMethod("POST");
                conn1.setDoInput(true);
                conn1.setDoOutput(true);

                ContentValues ca = new ContentValues();
                ca.put("appID", AppUrl.appId);
                // type is put as an Integer. The body text comes from whatever
                // Query_Method.getQuery makes of it.
                ca.put("type", 1);
                ca.put("sessionid", MainActivity.sessionId);

                OutputStream os = conn1.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(ca));
                writer.flush();
                writer.close();
                os.close();

                conn1.connect();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn1.getInputStream()));
                StringBuilder sbh = new StringBuilder();
                String lineh;
                while ((lineh = br.readLine()) != null) {
                    sbh.append(lineh);
                }

                br.close();
                res = sbh.toString();
                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn1 != null) {
                    conn1.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            if (result == 200) {
                if (jo.has("count")) {
                    try {
                        String data = jo.getString("count");
                        Log.e("count", "" + data);
                        // A "count" that is not an integer throws NumberFormatException from
                        // parseInt. Only JSONException is caught here.
                        countflight = Integer.parseInt(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
