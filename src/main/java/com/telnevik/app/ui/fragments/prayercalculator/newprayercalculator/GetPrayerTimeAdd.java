/*
 * Shows the prayer times and qibla directions worked out for one flight, either one already saved
 * on the device or a freshly calculated one passed in the launching intent, and lets the user
 * save, share or discard it. The intent extra flag_list picks the source: 1 draws the flight,
 * prayer rows and qibla rows that DBHelper returns for the timestamp extra, and any other value
 * draws the serialized lists from the intent plus the airports picked through Search_Airpot's
 * static indexes. setData fills the route header and then calls fillData, which builds the timing
 * rows; the two tabs rebuild the same rows from origin or destination times. Saving and discarding
 * post form requests on AsyncTasks, and sharing fetches a PDF link through a Retrofit observable;
 * each shows rlFHProgressGuide or a dialog while it runs.
 */
package com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.adapter.AeroPlaneDirectionAdapterFromListing;
import com.telnevik.app.adapter.AeroplaneDirectionAdapter;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.flight.InflightPdfModel;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.model.prayer.QiblaDirectionModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.prayercalculator.Search_Airpot;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.AddNoti;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.FontClass;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.FlightModel;
import com.telnevik.app.utils.db.PrayerTimesM;
import com.telnevik.app.utils.db.QiblaM;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener: every button and tab registered in onCreate routes to onClick,
 * which switches on the view id, and both qibla list adapters get this activity through
 * setListener. The fields hold both data sets at once, the database rows and the intent lists, and
 * flag_list decides which one each drawing path reads.
 */
public class GetPrayerTimeAdd extends AppCompatActivity implements View.OnClickListener, OnItemClickListeners {
    /**
     * Opened on the "MyPrefsFile" preferences file in onCreate; setNoti reads the
     * "flight_reminder" index from it.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    TextView txtTabOne, txtTabTwo, txt_qibla_direction, txt_discard, txt_save, txt_can_be_viewd_offline, txt_arrival_date, txt_departure_date, txt_prayer_times;
    LinearLayout llAddPrayerTiming, lay_time_at_origin_and_destination, lay_save, lay_save1, txt_flight_save;
    RelativeLayout rlFHProgressGuide;
    TextView txt_departure_airportname, txt_arrival_airportname, txt_departure_airport_iata_name, txt_arrival_airport_iata_name, txt_departure_airport_country, txt_arrival_airport_country;
    View neraby_view, latest_view;
    RecyclerView timinglistview;
    /**
     * Airport catalogue parsed from the JSON string DBHelper.getAirport returns. It is indexed by
     * country position and then by airport position, the pairs that Search_Airpot's static source
     * and destination fields supply.
     */
    private CountriesModel staticData = new CountriesModel();
    private ImageView imgNeedle;
    ImageView img_bck, img_share_new, img_share_new1;
    /**
     * Replaced in onCreate by the flight stored under timestamp; setData reads its times, cities
     * and airport names only when flag_list is 1.
     */
    FlightModel flightModel = new FlightModel();
    /**
     * localdata and response come straight from the intent and are forwarded to the server.
     * date_before holds the arrival and date_before1 the departure, both as "yyyy-MM-dd HH:mm"
     * text. res receives the raw body of the last reply read by either request task, since both
     * write it.
     */
    String localdata, response, date_before, date_before1, res;
    /**
     * Becomes true only after a delete the server confirms, and is then persisted under the same
     * name.
     */
    boolean flightDelete;
    /**
     * Static, so one value is shared by every instance of this activity and is visible to other
     * classes. onCreate overwrites it from the intent. It keys the three database reads, is sent
     * as flight_id on delete and as the last argument of getPDF, and after a successful save holds
     * the server id that setNoti uses as the notification id.
     */
    public static String timestamp;
    /**
     * Prayer rows and qibla rows for an unsaved flight, passed as Serializable extras. They are
     * drawn whenever flag_list is not 1, and either is null when its extra is absent.
     */
    ArrayList<PrayerTimesM> notsavedata_list;
    ArrayList<QiblaDirectionModel> notsavedata_list1;
    List<PrayerTimesM> liPrayerTimesMs = new ArrayList<>();
    /**
     * flag_list selects the data source, 1 meaning saved. source_p, source_c and size are read
     * from the intent, while setData and Create_Async take their airport indexes from
     * Search_Airpot's static fields.
     */
    int flag_list, source_c, source_p, size;
    CardView cardview_qibla_detail;
    List<QiblaM> liQiblaMs = new ArrayList<>();
    /**
     * The calculated flight as passed in the intent; after a confirmed save it is what gets
     * written to DBHelper, and setNoti takes the departure time and the country names from it.
     */
    private PrayerModel prayerData = new PrayerModel();
    private DBHelper dbhelp;

    /**
     * Binds the views and loads both data sources before any drawing, because setData and fillData
     * read the lists, flightModel and staticData set here. The whole body sits in one try, so an
     * exception at any step skips the rest of the setup, including the final setData call, and
     * views bound after that point stay null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.getprayertime_add);
            dbhelp = DBHelper.getInstance(this);
            Utilities.changeStatusbarColor(this);
            sharedPref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            // A missing int extra defaults to 0, so a launch without flag_list takes the unsaved
            // path.
            flag_list = getIntent().getIntExtra("flag_list", 0);
            source_p = getIntent().getIntExtra("source_p", 0);
            source_c = getIntent().getIntExtra("source_c", 0);
            date_before = getIntent().getStringExtra("date_before");
            date_before1 = getIntent().getStringExtra("date_before1");
            localdata = getIntent().getStringExtra("localdata");
            size = getIntent().getIntExtra("size", 0);
            response = getIntent().getStringExtra("response");
            timestamp = getIntent().getStringExtra("timestamp");
            prayerData = (PrayerModel) getIntent().getSerializableExtra("prayerData");
            txt_departure_date = (TextView) findViewById(R.id.txt_departure_date);
            txt_can_be_viewd_offline = (TextView) findViewById(R.id.txt_can_be_viewd_offline);
            lay_save = (LinearLayout) findViewById(R.id.lay_save);
            lay_save1 = (LinearLayout) findViewById(R.id.lay_save1);
            txt_save = (TextView) findViewById(R.id.txt_save);
            txt_arrival_date = (TextView) findViewById(R.id.txt_arrival_date);
            txt_qibla_direction = (TextView) findViewById(R.id.txt_qibla_direction);
            cardview_qibla_detail = (CardView) findViewById(R.id.cardview_qibla_detail);
            lay_time_at_origin_and_destination = (LinearLayout) findViewById(R.id.lay_time_at_origin_and_destination);
            txt_prayer_times = (TextView) findViewById(R.id.txt_prayer_times);
            // The cast checks only that each extra is an ArrayList; the element types are not
            // verified until items are read while drawing.
            notsavedata_list = (ArrayList<PrayerTimesM>) getIntent().getSerializableExtra("liPrayerTimesMs");
            notsavedata_list1 = (ArrayList<QiblaDirectionModel>) getIntent().getSerializableExtra("liQiblaMs");
            try {
                // setData needs this catalogue for city and airport names, and Create_Async needs
                // it for country names and ICAO codes. A missing or malformed JSON string lands in
                // the catch below.
                staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
            } catch (Exception e) {
                MyToast.makeText(this, Toast.LENGTH_SHORT, "Something Wrong Try Again");
                // finish() does not return from onCreate, so the setup below still runs in this
                // call before the activity closes.
                finish();
            }
            // All three reads run whatever flag_list is and are keyed by the timestamp extra,
            // though only the saved path draws their results.
            liPrayerTimesMs = dbhelp.getPrayerTimes(timestamp);
            liQiblaMs = dbhelp.getQibla(timestamp);
            flightModel = dbhelp.getFlight(timestamp);
            llAddPrayerTiming = (LinearLayout) findViewById(R.id.llFDAddPrayerTiming);
            img_bck = (ImageView) findViewById(R.id.img_bck);
            img_bck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            llAddPrayerTiming.setOnClickListener(this);
            txt_discard = (TextView) findViewById(R.id.txt_discard);
            txt_discard.setOnClickListener(this);
            neraby_view = findViewById(R.id.neraby_view);
            rlFHProgressGuide = (RelativeLayout) findViewById(R.id.rlFHProgressGuide);
            latest_view = findViewById(R.id.latest_view);
            // The starting state matches tab one: its underline view is shown and its label takes
            // the highlight colour, because fillData draws origin times.
            neraby_view.setVisibility(View.VISIBLE);
            txtTabOne = (TextView) findViewById(R.id.txtFDTabone);
            txtTabOne.setOnClickListener(this);
            txtTabOne.setTextColor(Color.parseColor("#ed3760"));
            txtTabTwo = (TextView) findViewById(R.id.txtFDTabtwo);
            txtTabTwo.setOnClickListener(this);
            img_share_new = (ImageView) findViewById(R.id.img_share_new);
            img_share_new.setOnClickListener(this);
            img_share_new1 = (ImageView) findViewById(R.id.img_share_new1);
            img_share_new1.setOnClickListener(this);
            imgNeedle = (ImageView) findViewById(R.id.imgQiblaNeedle);
            timinglistview = (RecyclerView) findViewById(R.id.timinglistview);
            // The RecyclerView's own size is not recomputed when its items change; the tab clicks
            // swap in a new adapter each time.
            timinglistview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            timinglistview.setLayoutManager(layoutManager);
            // Horizontal, so the qibla direction entries scroll sideways.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            txt_departure_airport_iata_name = (TextView) findViewById(R.id.txt_departure_airport_iata_name);
            txt_arrival_airport_iata_name = (TextView) findViewById(R.id.txt_arrival_airport_iata_name);
            txt_arrival_airport_country = (TextView) findViewById(R.id.txt_arrival_airport_country);
            txt_departure_airport_country = (TextView) findViewById(R.id.txt_departure_airport_country);
            txt_departure_airportname = (TextView) findViewById(R.id.txt_departure_airportname);
            txt_arrival_airportname = (TextView) findViewById(R.id.txt_arrival_airportname);
            txt_flight_save = (LinearLayout) findViewById(R.id.txt_flight_save);
            txt_flight_save.setOnClickListener(this);
            // A saved flight shows lay_save1 and an unsaved one shows lay_save, so only one of the
            // two action bars is visible.
            if (flag_list == 1) {
                lay_save1.setVisibility(View.VISIBLE);
                lay_save.setVisibility(View.GONE);
            } else {
                lay_save.setVisibility(View.VISIBLE);
                lay_save1.setVisibility(View.GONE);
            }
            // First drawing; onResume follows onCreate and calls setData again, which rebuilds the
            // same rows.
            setData();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the route header, with departure and arrival split into a date label and a clock-time
     * label plus the cities and airport names, and then draws the timing rows through fillData.
     * Saved flights take everything from flightModel; unsaved ones take the places from staticData
     * at Search_Airpot's indexes and the times from the intent strings.
     */
    private void setData() {
        try {
            // The inner try keeps fillData running even when a date fails to parse or an index is
            // out of range, so the prayer rows still appear under a partly filled header.
            try {
                if (flag_list == 1) {
                    // Saved times use the "dd-MM-yyyy HH:mm" pattern. Each parsed Timestamp is
                    // formatted twice: as "E, dd MMM" (weekday, day and short month) for the date
                    // label and as "HH:mm" for the ..._iata_name label. Both use the device's
                    // default locale and time zone.
                    Timestamp timestamp_departure = new Timestamp(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(flightModel.getDeparture_time()).getTime());
                    String departure_date = new SimpleDateFormat("E, dd MMM").format(timestamp_departure);
                    String departure_time = new SimpleDateFormat("HH:mm").format(timestamp_departure);
                    txt_departure_airport_iata_name.setText(departure_time);
                    txt_departure_date.setText(departure_date);
                    Timestamp arr_timestamp = new Timestamp(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(flightModel.getArr_time()).getTime());
                    String arr_date = new SimpleDateFormat("E, dd MMM").format(arr_timestamp);
                    String arr_time = new SimpleDateFormat("HH:mm").format(arr_timestamp);
                    txt_arrival_airport_iata_name.setText(arr_time);
                    txt_arrival_date.setText(arr_date);
                    txt_departure_airport_country.setText(flightModel.getFrom_city());
                    txt_arrival_airport_country.setText(flightModel.getTo_city());
                    txt_departure_airportname.setText(flightModel.getFrom_airport());
                    txt_arrival_airportname.setText(flightModel.getTo_airport());
                } else {
                    // Unsaved flights look up the city and the airport name by country index and
                    // then airport index. An out-of-range pair throws here and also skips the date
                    // labels below.
                    txt_departure_airport_country.setText(staticData.getListCountry().get(Search_Airpot.source_p).getListAirports().get(Search_Airpot.source_c).getCity());
                    txt_arrival_airport_country.setText(staticData.getListCountry().get(Search_Airpot.destination_p).getListAirports().get(Search_Airpot.destination_c).getCity());
                    txt_departure_airportname.setText(staticData.getListCountry().get(Search_Airpot.source_p).getListAirports().get(Search_Airpot.source_c).getName());
                    txt_arrival_airportname.setText(staticData.getListCountry().get(Search_Airpot.destination_p).getListAirports().get(Search_Airpot.destination_c).getName());
                    // Departure parses date_before1 and arrival parses date_before. The pattern is
                    // year-first, unlike the day-first pattern of the saved path.
                    Timestamp timestamp_departure = new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date_before1).getTime());
                    String departure_date = new SimpleDateFormat("E, dd MMM").format(timestamp_departure);
                    String departure_time = new SimpleDateFormat("HH:mm").format(timestamp_departure);
                    txt_departure_airport_iata_name.setText(departure_time);
                    txt_departure_date.setText(departure_date);
                    Timestamp arr_timestamp = new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date_before).getTime());
                    String arr_date = new SimpleDateFormat("E, dd MMM").format(arr_timestamp);
                    String arr_time = new SimpleDateFormat("HH:mm").format(arr_timestamp);
                    txt_arrival_airport_iata_name.setText(arr_time);
                    txt_arrival_date.setText(arr_date);
                }
            } catch (Exception e) {

            }
            fillData();
        } catch (Exception e) {

        }
    }

    /**
     * Redraws from the fields loaded in onCreate; nothing is read from the database again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // fillData, reached through setData, always lists origin times, so the check below is what
        // puts the destination times back.
        setData();
        // onCreate shows only neraby_view (the layout leaves latest_view visible too), so the
        // second tab is the one chosen when neraby_view is hidden.
        if (neraby_view != null && neraby_view.getVisibility() != View.VISIBLE) {
            onClick(txtTabTwo);
        }
    }

    /**
     * Rebuilds the prayer rows in llAddPrayerTiming from origin times and, when there are prayer
     * rows, the qibla list and needle. flag_list 1 draws liPrayerTimesMs and liQiblaMs through
     * AeroPlaneDirectionAdapterFromListing; otherwise the intent lists go through
     * AeroplaneDirectionAdapter. With no prayer rows the section label and its container are
     * hidden and the qibla views are left as they were.
     */
    private void fillData() {
        try {
            if (flag_list == 1) {
                // Clearing first keeps repeated calls (onCreate, then onResume, then tab clicks)
                // from stacking duplicate rows.
                llAddPrayerTiming.removeAllViews();
                if (liPrayerTimesMs != null && liPrayerTimesMs.size() > 0) {
                    txt_prayer_times.setVisibility(View.VISIBLE);
                    lay_time_at_origin_and_destination.setVisibility(View.VISIBLE);
                    for (int i = 0; i < liPrayerTimesMs.size(); i++) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The row is inflated unattached, with llAddPrayerTiming as parent only
                        // for its layout params, and is added explicitly at the end of the
                        // iteration.
                        View childLayout = inflater.inflate(R.layout.new_add_time_at, llAddPrayerTiming, false);
                        LinearLayout lay = (LinearLayout) childLayout.findViewById(R.id.parent_lay);
                        // Rows are striped by index: rows 0, 2 and 4 get light_back_ground, and
                        // rows 1 and 3 get white.
                        if (i % 2 == 0) {
                            lay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_back_ground));
                        } else {
                            lay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        }
                        TextView txtAddTimeAtLable = (TextView) childLayout
                                .findViewById(R.id.txtAddTimeAtLable);
                        // Only this saved path sets FontClass typefaces on the rows, light for the
                        // label and bold for the value; the unsaved path and the tab handlers keep
                        // the layout's typefaces.
                        txtAddTimeAtLable.setTypeface(FontClass.getRobootLight(this));
                        TextView txtAddTimeAtValue = (TextView) childLayout
                                .findViewById(R.id.txtAddTimeAtValue);
                        txtAddTimeAtValue.setTypeface(FontClass.getRobootBold(this));
                        txtAddTimeAtLable.setText(liPrayerTimesMs.get(i)
                                .getName() + ":");
                        // A non-null comment is appended in parentheses with no space, so the time
                        // "05:12" with the comment "x" reads "05:12(x)". A null comment adds
                        // nothing.
                        String comment = "";
                        if (liPrayerTimesMs.get(i).getComment() != null) {
                            comment = "(" + liPrayerTimesMs.get(i).getComment() + ")";
                        }
                        txtAddTimeAtValue.setText(liPrayerTimesMs.get(i)
                                .getTime_origin() + comment);
                        llAddPrayerTiming.addView(childLayout);
                    }

                    // The qibla views are handled only inside the non-empty prayer branch, and an
                    // empty qibla list hides them.
                    if (liQiblaMs != null && liQiblaMs.size() > 0) {
                        txt_qibla_direction.setVisibility(View.VISIBLE);
                        cardview_qibla_detail.setVisibility(View.VISIBLE);
                        AeroPlaneDirectionAdapterFromListing adapter = new AeroPlaneDirectionAdapterFromListing(this, liQiblaMs);
                        timinglistview.setAdapter(adapter);
                        adapter.setListener(this);
                        // The needle starts at the first qibla entry's angle and rotates from 0 to
                        // that many degrees around its centre (0.5f of its own width and height).
                        // A non-numeric angle throws NumberFormatException, which the catch below
                        // absorbs after the rows are already added.
                        RotateAnimation rotate = new RotateAnimation(0, Float.parseFloat(liQiblaMs.get(0).getRotation_angel()), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        // Without fillAfter the needle would snap back to 0 degrees when the
                        // animation ends.
                        rotate.setFillAfter(true);
                        imgNeedle.startAnimation(rotate);
                    } else {
                        txt_qibla_direction.setVisibility(View.GONE);
                        cardview_qibla_detail.setVisibility(View.GONE);
                    }
                } else {
                    txt_prayer_times.setVisibility(View.GONE);
                    lay_time_at_origin_and_destination.setVisibility(View.GONE);
                }
            } else {
                llAddPrayerTiming.removeAllViews();
                if (notsavedata_list != null && notsavedata_list.size() > 0) {
                    txt_prayer_times.setVisibility(View.VISIBLE);
                    lay_time_at_origin_and_destination.setVisibility(View.VISIBLE);
                    for (int i = 0; i < notsavedata_list.size(); i++) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View childLayout = inflater.inflate(R.layout.new_add_time_at, llAddPrayerTiming, false);
                        LinearLayout lay = (LinearLayout) childLayout.findViewById(R.id.parent_lay);
                        if (i % 2 == 0) {
                            lay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_back_ground));
                        } else {
                            lay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        }
                        TextView txtAddTimeAtLable = (TextView) childLayout
                                .findViewById(R.id.txtAddTimeAtLable);
                        TextView txtAddTimeAtValue = (TextView) childLayout
                                .findViewById(R.id.txtAddTimeAtValue);
                        txtAddTimeAtLable.setText(notsavedata_list.get(i)
                                .getName() + ":");
                        String comment = "";
                        if (notsavedata_list.get(i).getComment() != null) {
                            comment = "(" + notsavedata_list.get(i).getComment() + ")";
                        }
                        txtAddTimeAtValue.setText(notsavedata_list.get(i)
                                .getTime_origin() + comment);
                        llAddPrayerTiming.addView(childLayout);
                    }
                    if (notsavedata_list1 != null && notsavedata_list1.size() > 0) {
                        txt_qibla_direction.setVisibility(View.VISIBLE);
                        cardview_qibla_detail.setVisibility(View.VISIBLE);
                        // The unsaved path uses AeroplaneDirectionAdapter on QiblaDirectionModel
                        // items, while the saved path uses AeroPlaneDirectionAdapterFromListing on
                        // QiblaM rows. Both get this activity as their listener.
                        AeroplaneDirectionAdapter adapter = new AeroplaneDirectionAdapter(this, notsavedata_list1);
                        timinglistview.setAdapter(adapter);
                        adapter.setListener(this);
                        RotateAnimation rotate = new RotateAnimation(0, Float.parseFloat(notsavedata_list1.get(0).getRotation_angel()), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setFillAfter(true);
                        imgNeedle.startAnimation(rotate);
                    } else {
                        txt_qibla_direction.setVisibility(View.GONE);
                        cardview_qibla_detail.setVisibility(View.GONE);
                    }
                } else {
                    txt_prayer_times.setVisibility(View.GONE);
                    lay_time_at_origin_and_destination.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches every registered click by view id. The tab cases rebuild the prayer rows the way
     * fillData does, but tab one shows getTime_origin and tab two shows getTime_destination, and
     * they set the qibla adapters without fillData's emptiness checks. Any exception is printed
     * and ends the current case.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.img_share_new:
                    // The overlay stays up until the PDF request's observer reports a value, an
                    // error or completion.
                    rlFHProgressGuide.setVisibility(View.VISIBLE);
                    getPrayerTimesForPdf();
                    break;
                case R.id.img_share_new1:
                    rlFHProgressGuide.setVisibility(View.VISIBLE);
                    getPrayerTimesForPdf();
                    break;
                // Tab one marks its own underline and label active, greys out tab two, then lists
                // origin times.
                case R.id.txtFDTabone:
                    neraby_view.setVisibility(View.VISIBLE);
                    latest_view.setVisibility(View.INVISIBLE);
                    txtTabOne.setTextColor(Color.parseColor("#ed3760"));
                    txtTabTwo.setTextColor(Color.parseColor("#9b9b9b"));
                    llAddPrayerTiming.removeAllViews();
                    if (flag_list == 1) {
                        if (liPrayerTimesMs != null && liPrayerTimesMs.size() > 0) {
                            txt_prayer_times.setVisibility(View.VISIBLE);
                            lay_time_at_origin_and_destination.setVisibility(View.VISIBLE);
                            for (int i = 0; i < liPrayerTimesMs.size(); i++) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View childLayout = inflater.inflate(R.layout.new_add_time_at, llAddPrayerTiming, false);
                                LinearLayout lay = (LinearLayout) childLayout.findViewById(R.id.parent_lay);
                                if (i % 2 == 0) {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_back_ground));
                                } else {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                                }
                                TextView txtAddTimeAtLable = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtLable);
                                TextView txtAddTimeAtValue = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtValue);
                                txtAddTimeAtLable.setText(liPrayerTimesMs.get(i)
                                        .getName() + ":");
                                String comment = "";
                                if (liPrayerTimesMs.get(i).getComment() != null) {
                                    comment = "(" + liPrayerTimesMs.get(i).getComment() + ")";
                                }
                                txtAddTimeAtValue.setText(liPrayerTimesMs.get(i)
                                        .getTime_origin() + comment);
                                llAddPrayerTiming.addView(childLayout);
                            }
                            // liQiblaMs is read at index 0 without a size check. When the list is
                            // empty, the exception ends this case after the rows are drawn and the
                            // adapter is set, and the needle keeps its previous angle.
                            AeroPlaneDirectionAdapterFromListing adapter = new AeroPlaneDirectionAdapterFromListing(this, liQiblaMs);
                            timinglistview.setAdapter(adapter);
                            adapter.setListener(this);
                            RotateAnimation rotate = new RotateAnimation(0, Float.parseFloat(liQiblaMs.get(0).getRotation_angel()), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setFillAfter(true);
                            imgNeedle.startAnimation(rotate);
                        } else {
                            txt_prayer_times.setVisibility(View.GONE);
                            lay_time_at_origin_and_destination.setVisibility(View.GONE);
                        }
                    } else {
                        llAddPrayerTiming.removeAllViews();
                        if (notsavedata_list != null && notsavedata_list.size() > 0) {
                            txt_prayer_times.setVisibility(View.VISIBLE);
                            lay_time_at_origin_and_destination.setVisibility(View.VISIBLE);
                            for (int i = 0; i < notsavedata_list.size(); i++) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View childLayout = inflater.inflate(R.layout.new_add_time_at, llAddPrayerTiming, false);
                                LinearLayout lay = (LinearLayout) childLayout.findViewById(R.id.parent_lay);
                                if (i % 2 == 0) {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_back_ground));
                                } else {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                                }
                                TextView txtAddTimeAtLable = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtLable);
                                TextView txtAddTimeAtValue = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtValue);
                                txtAddTimeAtLable.setText(notsavedata_list.get(i)
                                        .getName() + ":");
                                String comment = "";
                                if (notsavedata_list.get(i).getComment() != null) {
                                    comment = "(" + notsavedata_list.get(i).getComment() + ")";
                                }
                                txtAddTimeAtValue.setText(notsavedata_list.get(i)
                                        .getTime_origin() + comment);
                                llAddPrayerTiming.addView(childLayout);
                            }
                            // This unsaved tab path swaps the adapter but starts no needle
                            // animation, so the needle keeps its last rotation.
                            AeroplaneDirectionAdapter adapter = new AeroplaneDirectionAdapter(this, notsavedata_list1);
                            timinglistview.setAdapter(adapter);
                            adapter.setListener(this);
                        } else {
                            txt_prayer_times.setVisibility(View.GONE);
                            lay_time_at_origin_and_destination.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Tab two mirrors tab one with the colours swapped and with destination times in
                // the value column.
                case R.id.txtFDTabtwo:
                    neraby_view.setVisibility(View.INVISIBLE);
                    latest_view.setVisibility(View.VISIBLE);
                    txtTabOne.setTextColor(Color.parseColor("#9b9b9b"));
                    txtTabTwo.setTextColor(Color.parseColor("#ed3760"));
                    llAddPrayerTiming.removeAllViews();
                    if (flag_list == 1) {
                        if (liPrayerTimesMs != null && liPrayerTimesMs.size() > 0) {
                            txt_prayer_times.setVisibility(View.VISIBLE);
                            lay_time_at_origin_and_destination.setVisibility(View.VISIBLE);
                            for (int i = 0; i < liPrayerTimesMs.size(); i++) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View childLayout = inflater.inflate(R.layout.new_add_time_at, llAddPrayerTiming, false);
                                LinearLayout lay = (LinearLayout) childLayout.findViewById(R.id.parent_lay);
                                if (i % 2 == 0) {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_back_ground));
                                } else {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                                }
                                TextView txtAddTimeAtLable = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtLable);
                                TextView txtAddTimeAtValue = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtValue);
                                txtAddTimeAtLable.setText(liPrayerTimesMs.get(i)
                                        .getName() + ":");
                                String comment = "";
                                if (liPrayerTimesMs.get(i).getComment() != null) {
                                    comment = "(" + liPrayerTimesMs.get(i).getComment() + ")";
                                }
                                txtAddTimeAtValue.setText(liPrayerTimesMs.get(i)
                                        .getTime_destination() + comment);
                                llAddPrayerTiming.addView(childLayout);
                            }
                            AeroPlaneDirectionAdapterFromListing adapter = new AeroPlaneDirectionAdapterFromListing(this, liQiblaMs);
                            timinglistview.setAdapter(adapter);
                            adapter.setListener(this);
                            RotateAnimation rotate = new RotateAnimation(0, Float.parseFloat(liQiblaMs.get(0).getRotation_angel()), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setFillAfter(true);
                            imgNeedle.startAnimation(rotate);
                        } else {
                            txt_prayer_times.setVisibility(View.GONE);
                            lay_time_at_origin_and_destination.setVisibility(View.GONE);
                        }
                    } else {
                        llAddPrayerTiming.removeAllViews();
                        if (notsavedata_list != null && notsavedata_list.size() > 0) {
                            txt_prayer_times.setVisibility(View.VISIBLE);
                            lay_time_at_origin_and_destination.setVisibility(View.VISIBLE);
                            for (int i = 0; i < notsavedata_list.size(); i++) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View childLayout = inflater.inflate(R.layout.new_add_time_at, llAddPrayerTiming, false);
                                LinearLayout lay = (LinearLayout) childLayout.findViewById(R.id.parent_lay);
                                if (i % 2 == 0) {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_back_ground));
                                } else {
                                    lay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                                }
                                TextView txtAddTimeAtLable = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtLable);
                                TextView txtAddTimeAtValue = (TextView) childLayout
                                        .findViewById(R.id.txtAddTimeAtValue);
                                txtAddTimeAtLable.setText(notsavedata_list.get(i)
                                        .getName() + ":");
                                String comment = "";
                                if (notsavedata_list.get(i).getComment() != null) {
                                    comment = "(" + notsavedata_list.get(i).getComment() + ")";
                                }
                                txtAddTimeAtValue.setText(notsavedata_list.get(i)
                                        .getTime_destination() + comment);
                                llAddPrayerTiming.addView(childLayout);
                            }
                            AeroplaneDirectionAdapter adapter = new AeroplaneDirectionAdapter(this, notsavedata_list1);
                            timinglistview.setAdapter(adapter);
                            adapter.setListener(this);
                        } else {
                            txt_prayer_times.setVisibility(View.GONE);
                            lay_time_at_origin_and_destination.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Discarding always goes through a confirmation dialog before any request is made.
                case R.id.txt_discard:
                    showDialog();
                    break;
                case R.id.txt_flight_save:
                    // Each tap starts a new Create_Async, whose ProgressDialog is shown from
                    // onPreExecute while the request runs.
                    new Create_Async().execute();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a qibla entry's angle as a string, parses it as degrees and animates the needle
     * from 0 to that angle about its centre, keeping the final position. Every tap restarts the
     * sweep from 0. A non-numeric direction throws NumberFormatException to the caller.
     */
    @Override
    public void onItemClick1(String direction, String transite) {
        RotateAnimation rotate = new RotateAnimation(0, Float.parseFloat(direction), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        imgNeedle.startAnimation(rotate);
    }

    @Override
    public void onItemClick(String destination, int pos) {

    }

    @Override
    public void onItemClick2(String arival_date, int int_position, int show) {

    }

    /**
     * Saves the unsaved flight on the server and then on the device. doInBackground posts the
     * route and dates as form fields, keeping the parsed reply in jo and its "code" in result.
     * onPostExecute runs on the main thread; when code is 200 and "result" is 1 it stores the
     * flight in DBHelper, schedules the reminder and opens NewFlightFragment, and otherwise it
     * shows the server's message.
     */
    class Create_Async extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        JSONObject jo;
        int result = 0;
        private String toast;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toast = "Something went Wrong.Try again!";
            // Built on the activity context and cancelled in onPostExecute whatever the outcome.
            progressDialog = new ProgressDialog(GetPrayerTimeAdd.this);
            progressDialog.setMessage("Please wait!");
            // Show progressdialog
            progressDialog.show();
        }

        /**
         * Runs on a worker thread. Any failure, such as no network, an HTTP error status making
         * getInputStream throw, or a body that is not JSON, is printed and leaves result at 0.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            HttpURLConnection con = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(AppUrl.baseUrl + AppUrl.createFlightUrl);
                con = (HttpURLConnection) url
                        .openConnection();
                // Read timeout 10 s, connect timeout 15 s; exceeding either throws into the catch
                // below.
                con.setReadTimeout(10000 /* milliseconds */);
                con.setConnectTimeout(15000 /* milliseconds */);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                // The flight fields are sent under bracketed Flight[...] names alongside appID and
                // sessionid, and Query_Method.getQuery turns cv into the request body.
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("sessionid", MainActivity.sessionId);
                cv.put("Flight[response]", response);
                // The title joins the two country names with a hyphen, source first, so countries
                // A and B give "A-B".
                cv.put("Flight[title]", staticData.getListCountry()
                        .get(Search_Airpot.source_p).getName() + "-"
                        + staticData.getListCountry()
                        .get(Search_Airpot.destination_p).getName());
                // Airports are sent by ICAO code, looked up through the same country and airport
                // index pairs that setData uses.
                cv.put("Flight[departure_airport]", staticData
                        .getListCountry().get(Search_Airpot.source_p)
                        .getListAirports()
                        .get(Search_Airpot.source_c).getICAO());
                cv.put("Flight[arrival_airport]", staticData
                        .getListCountry().get(Search_Airpot.destination_p)
                        .getListAirports()
                        .get(Search_Airpot.destination_c).getICAO());
                // the arrival latitude is read but not sent
                staticData.getListCountry()
                        .get(Search_Airpot.destination_p)
                        .getListAirports()
                        .get(Search_Airpot.destination_c)
                        .getLatitude();
                // Both dates go out as the raw intent strings.
                cv.put("Flight[arrival_date]", date_before);
                cv.put("Flight[departure_date]", date_before1);

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is written, flushed and closed before the reply is read, so the request
                // is complete when getInputStream is called.
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();

                con.connect();

                reader = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));

                StringBuilder builder = new StringBuilder();

                String line;

                // readLine strips line breaks, so a multi-line reply is joined into one string;
                // this does not affect JSON parsing.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                res = builder.toString();

                jo = new JSONObject(res);
                // getInt throws if "code" is missing, which leaves result at 0 even though jo is
                // already set.
                result = jo.getInt("code");
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        /**
         * Branches on the code stored by doInBackground. Any value other than 200 covers both
         * server errors and local failures in which jo was never set.
         */
        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            progressDialog.cancel();
            if (result == 200) {
                try {
                    if (jo.getInt("result") == 1) {
                        // The server id replaces the static timestamp before the rows are stored
                        // and setNoti runs, because setNoti parses it with Integer.parseInt as the
                        // notification id and reads the stored rows under it. A non-numeric id
                        // throws in setNoti, and the catch below then skips the toast and the
                        // navigation.
                        timestamp = jo.getString("id");
                        // The flight and its prayer and qibla rows are written from prayerData,
                        // not from the server reply, after timestamp has been replaced.
                        dbhelp.addFlight(prayerData);
                        dbhelp.addPrayerTimes(prayerData.getListPrayerTimeModels());
                        dbhelp.addQibla(prayerData.getListDirectionModels());
                        setNoti();
                        Toast.makeText(GetPrayerTimeAdd.this, jo.getString("message"), Toast.LENGTH_LONG).show();
                        Intent intent1 = new Intent(GetPrayerTimeAdd.this, NewFlightFragment.class);
                        intent1.putExtra("save_flight", 1);
                        // CLEAR_TOP removes the activities above an existing NewFlightFragment
                        // instance in the task; finish() then closes this screen either way.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        finish();
                    } else {
                        // IsJsonObject.isObj classifies "message": for 1 the message is read as an
                        // array and its first element shown, and for 0 or -1 it is read as a
                        // string. Any other return value shows nothing.
                        if (new IsJsonObject().isObj(jo, "message") == 0) {
                            MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, jo.getString("message"));
                        } else if (new IsJsonObject().isObj(jo, "message") == 1) {
                            MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, jo.getJSONArray("message").getString(0));
                        } else if (new IsJsonObject().isObj(jo, "message") == -1) {
                            MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, jo.getString("message"));
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                // Non-200 codes get the same message handling, plus a fixed fallback text. If jo
                // was never set, the outcome depends on how isObj treats null, and any exception
                // is only printed.
                try {
                    if (new IsJsonObject().isObj(jo, "message") == 0) {
                        MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, jo.getString("message"));
                    } else if (new IsJsonObject().isObj(jo, "message") == 1) {
                        MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, jo.getJSONArray("message").getString(0));
                    } else if (new IsJsonObject().isObj(jo, "message") == -1) {
                        MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, jo.getString("message"));
                    } else {
                        MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, "Somthing went wrong!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Schedules the departure reminder through AddNoti. It passes timestamp parsed as an int id,
     * the departure time converted to milliseconds, a reminder value from preferences and the
     * "from-to" country pair, together with the database helper and preferences.
     */
    public void setNoti() {
        AddNoti addNoti = new AddNoti();
        // The stored "flight_reminder" int is an index into R.array.flight_time_reminder_value and
        // defaults to 1, so with nothing stored the array's second entry is parsed as the int
        // argument. An index past the end of the array throws ArrayIndexOutOfBoundsException.
        addNoti.addNoti(GetPrayerTimeAdd.this, Integer.parseInt(timestamp), new AddNoti().convertDatetoMilies(prayerData.getDeparture_time()), Integer.parseInt(getResources().getStringArray(R.array.flight_time_reminder_value)[sharedPref.getInt("flight_reminder", 1)]),
                prayerData.getFrom_country() + "-" + prayerData.getTo_country(), dbhelp, sharedPref);
    }

    /**
     * Requests a shareable PDF link for this flight through Retrofit, sending the app id, session
     * id, localdata, response and timestamp; the reply goes to getInflightPdf.
     */
    private void getPrayerTimesForPdf() {
        TelneVikApi flightHistoryApi = RetrofitClient.getClient().create(TelneVikApi.class);
        Observable<InflightPdfModel> inflightPdfModelObservable = flightHistoryApi
                .getPDF(AppUrl.appId, MainActivity.sessionId, localdata, response, timestamp);

        // subscribeOn runs the network call on the io scheduler and observeOn delivers the
        // callbacks on the main thread, which they need because they touch views.
        inflightPdfModelObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<InflightPdfModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logMessage("onSubscribe");
                    }

                    @Override
                    public void onNext(InflightPdfModel value) {
                        logMessage("onNext");
                        // The overlay is hidden in onNext, onError and onComplete, so every way
                        // the request can end clears it.
                        rlFHProgressGuide.setVisibility(View.GONE);
                        getInflightPdf(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rlFHProgressGuide.setVisibility(View.GONE);
                        logMessage("onError");
                        logMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        rlFHProgressGuide.setVisibility(View.GONE);
                        logMessage("onComplete");
                    }
                });
    }

    /**
     * Turns the server reply into a share action. A code other than 200 shows an error toast,
     * result 1 with a non-empty pdf link opens the system chooser with the link as plain text, and
     * any other result does nothing.
     */
    private void getInflightPdf(InflightPdfModel inflightPdfModel) {
        if (inflightPdfModel.getCode() != 200) {
            showToastMessage("Something went wrong, please try again");
            return;
        }

        if (inflightPdfModel.getResult() == 1) {
            String share_url = inflightPdfModel.getPdf();
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                // A null or empty link gets a toast instead of an empty share.
                if (share_url != null && !share_url.isEmpty()) {
                    share.putExtra(Intent.EXTRA_TEXT, share_url);
                    share.putExtra(Intent.EXTRA_SUBJECT, "I spotted this #HalalDish ");
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share_with)));
                } else {
                    MyToast.makeText(GetPrayerTimeAdd.this, Toast.LENGTH_SHORT, "Sorry! Nothing to share.");
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void showToastMessage(String message) {
        logMessage(message);
        Toast.makeText(GetPrayerTimeAdd.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Every debug message is logged under the tag "TAG".
     */
    private void logMessage(String message) {
        Log.d("TAG", message);
    }

    /**
     * Asks the user to confirm deletion. Yes checks connectivity, then starts DeleteAsync when a
     * session id is present or opens LoginActivity when it is blank. No, or a back press allowed
     * by setCancelable, closes the dialog without any action.
     */
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                GetPrayerTimeAdd.this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.delete_flight));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (new CheckNetwork()
                                .checkInternetConnection(GetPrayerTimeAdd.this)) {
                            // trim() makes a session id made only of spaces count as no session.
                            if (MainActivity.sessionId.trim().length() > 0) {
                                new DeleteAsync().execute();
                            } else {
                                Intent intent = new Intent(GetPrayerTimeAdd.this,
                                        LoginActivity.class);
                                // The login intent carries an empty extras bundle, and this screen
                                // stays in the back stack beneath it.
                                Bundle data1 = new Bundle();
                                intent.putExtras(data1);
                                startActivity(intent);
                            }
                        } else {
                            MyToast.makeText(
                                    GetPrayerTimeAdd.this,
                                    Toast.LENGTH_SHORT,
                                    getResources().getString(R.string.no_network));
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(
                getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Deletes the flight identified by timestamp on the server. doInBackground posts appID,
     * flight_id and sessionid and records the reply's "code". onPostExecute stores the
     * flightDelete flag and closes the screen when code is 200 and "result" is 1, and otherwise
     * shows a generic error.
     */
    class DeleteAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        int result = 0;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay is hidden in onPostExecute.
            rlFHProgressGuide.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection con = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(AppUrl.baseUrl + AppUrl.deleteUrl);
                con = (HttpURLConnection) url
                        .openConnection();
                con.setReadTimeout(10000 /* milliseconds */);
                con.setConnectTimeout(15000 /* milliseconds */);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                // Uses the static timestamp, the id this screen was opened with.
                cv.put("flight_id", timestamp);
                cv.put("sessionid", MainActivity.sessionId);
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();
                con.connect();
                reader = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder builder = new StringBuilder();

                String line;

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                res = builder.toString();
                // The raw reply is also printed to standard output.
                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            // A parse failure leaves result at 0, which lands in the generic error branch; inside
            // the 200 branch, a missing "result" key is caught silently and the screen stays open.
            if (result == 200) {
                rlFHProgressGuide.setVisibility(View.GONE);
                try {
                    if (jo.getInt("result") == 1) {
                        flightDelete = true;

                        // The flag goes to a separate "flightDelete" preferences file, not to
                        // MyPrefsFile. commit() writes synchronously, so the flag is stored before
                        // finish().
                        SharedPreferences pref = getApplicationContext()
                                .getSharedPreferences("flightDelete", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("flightDelete", flightDelete);
                        editor.commit();
                        finish();
                    } else {
                        Toast.makeText(GetPrayerTimeAdd.this,
                                "Something went wrong", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e1) {
                }
            } else {
                rlFHProgressGuide.setVisibility(View.GONE);
                Toast.makeText(GetPrayerTimeAdd.this,
                        "Something went wrong", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
