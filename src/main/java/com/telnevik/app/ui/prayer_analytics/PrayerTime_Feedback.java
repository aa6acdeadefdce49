/*
 * Records how and where the user performed one of the five daily prayers and posts it to the
 * server as analytics. onCreate turns the "name" extra into a prayer number, reads the saved
 * session id and wires two groups of option buttons: how (jamaath or alone) and where (workplace,
 * home, mosque or other). Each tap in onClick updates flags and button colours. Picking the mosque
 * opens a mosque search screen, seeded with the last known device location that is fetched each
 * time the location client connects after onStart. The chosen mosque comes back through
 * onActivityResult, which may start a reverse-geocode lookup for its address. Submit needs one
 * option from each group and a session id; without a session it opens login, and onResume sends
 * the record on return. AsycTask_Prayered_Feedback posts the form and, on a result of 1, returns
 * to MainActivity.
 */
package com.telnevik.app.ui.prayer_analytics;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Mosque;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for the six option buttons and the callback target of its own
 * location client, so onConnected and onConnectionSuspended are called on this same instance.
 */
public class PrayerTime_Feedback extends AppCompatActivity implements View.OnClickListener,GoogleApiClient.OnConnectionFailedListener,GoogleApiClient.ConnectionCallbacks {
    /**
     * third_layout_mosq is the panel that shows the picked mosque's name and address; it is hidden
     * again whenever workplace, home or other is tapped.
     */
    LinearLayout third_layout_mosq,submit_prayer_feedbck;
    TextView title_text, txt_mosqaddress,txt_mosqname;
    /**
     * The performed* fields decide what is sent. The plain fields (jamaath, alone, workplace,
     * home, mosq, other) decide the button colours. Each holds 0 until its option is tapped, then
     * a fixed non-zero value; a tap sets the performed* fields of the other options of its group
     * back to 0.
     */
    int performed_jamaath = 0, performedat_mosque = 0, performedat_home = 0, performedat_workplace = 0, performedat_other = 0;
    private SharedPreferences.Editor editor;
    /**
     * isSelectfirst becomes true once a "how" option is tapped and is never reset. isSelectsecond
     * becomes true once a "where" option is tapped, and onResume sets it back to false when the
     * mosque was chosen but no mosque id came back.
     */
    boolean isSelectfirst = false;
    boolean isSelectsecond = false;
    Button txt_jamaath, txt_alone, txt_workplace, txt_home, txt_mosq, txt_other;
    /**
     * The colour fields (jamaath, alone, workplace, home, mosq, other) are only ever set, never
     * cleared, so each one means "this option was tapped at least once". Example: tap alone, then
     * jamaath; alone is still 2, so the jamaath branch greys the alone button before highlighting
     * jamaath.
     */
    int performed_alone=0,jamaath=0,alone=0,workplace=0,home=0,mosq=0,other=0;

    SharedPreferences sharedPref;

    /**
     * validateText is written only by validate() and is not read anywhere in this class.
     */
    private String validateText = "";
    private RelativeLayout rlProgress;
    String sessionid;

    String pray_name;
    /**
     * prayernamevalue is 1 to 5 for Fajr, Dhuhr, Asr, Maghrib and Isha, and stays 0 when the extra
     * is missing or matches none of them. submit is 1 while a submit is waiting for the user to
     * log in.
     */
    int prayernamevalue,submit;
    ImageView imageView1,imageView;
    String res;

    /**
     * An empty search_id_mosq means no mosque is chosen; onResume and the submit task both rely on
     * this.
     */
    String search_id_mosq = "";
    String search_name_mosq,mosqaddress;

    /**
     * The client is only built here. onStart connects it and onStop disconnects it, so
     * onConnected, and with it the location lookup, runs again after every start.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayertime_feedback);
        buildGoogleApiClient();

        // Logs a screen event and sets the current screen name once at creation; onStart sets the
        // screen name again on each start.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Record Salath");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Record Salath", null);

        getIntent().hasExtra("fromNotification");
        // setStatusBarColor exists from API 21. The status bar takes the colour only when the
        // window draws the system bar backgrounds and the translucent status flag is cleared, so
        // both flags are set first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));

        }

        // A missing session id reads as "", and an empty or blank id is treated as "not logged in"
        // by the submit click and by onResume.
        sharedPref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = sharedPref.edit();
        if (sharedPref != null) {
            sessionid = sharedPref.getString("sessionid", "");
        }


        // The match ignores case, so "fajr" and "FAJR" both give 1. Any other name leaves
        // prayernamevalue at 0, and that 0 is sent as the namaz.
        pray_name = getIntent().getStringExtra("name");
        if(pray_name!=null){
            if(pray_name.equalsIgnoreCase("Fajr")){
                prayernamevalue=1;
            }
            else if(pray_name.equalsIgnoreCase("Dhuhr")){
                prayernamevalue=2;
            }
            else if(pray_name.equalsIgnoreCase("Asr")){
                prayernamevalue=3;
            }
            else if(pray_name.equalsIgnoreCase("Maghrib")){
                prayernamevalue=4;
            }
            else if(pray_name.equalsIgnoreCase("Isha")){
                prayernamevalue=5;
            }
        }
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("Record Salath");

        txt_mosqaddress = (TextView)findViewById(R.id.txt_mosqaddress);
        txt_mosqname = (TextView)findViewById(R.id.txt_mosqname);

        rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);
        third_layout_mosq = (LinearLayout) findViewById(R.id.third_layout_mosq);
        submit_prayer_feedbck = (LinearLayout) findViewById(R.id.submit_prayer_feedbck);
        // The checks run in order: a "how" option first, then a "where" option, then a session.
        // Each missing choice shows its own toast and stops. With no session, submit is set to 1
        // before login opens, so onResume can send the record once the user comes back logged in.
        submit_prayer_feedbck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isSelectfirst) {
                    if (isSelectsecond) {
                        if (sessionid != null && sessionid.trim().length() > 0) {
                            asycTask_prayered_feedback = new AsycTask_Prayered_Feedback();
                            asycTask_prayered_feedback.execute();
                        }else {
                            submit = 1;
                            Intent main = new Intent(PrayerTime_Feedback.this, LoginActivity.class);
                            Bundle b_log = new Bundle();
                            main.putExtras(b_log);
                            startActivity(main);
                        }
                    }
                    else{
                        MyToast.makeText(PrayerTime_Feedback.this, Toast.LENGTH_SHORT,"Select Where have you performed your prayer other?");
                    }
                }
                else {
                    MyToast.makeText(PrayerTime_Feedback.this, Toast.LENGTH_SHORT,"Select How have you performed your prayer?");
                }
            }
        });
        // All six option buttons share this activity's onClick, which tells them apart by view id.
        txt_jamaath = (Button) findViewById(R.id.txt_jamaath);
        txt_jamaath.setOnClickListener(this);
        txt_alone = (Button) findViewById(R.id.txt_alone);
        txt_alone.setOnClickListener(this);


        txt_workplace = (Button) findViewById(R.id.txt_workplace);
        txt_workplace.setOnClickListener(this);
        txt_home = (Button) findViewById(R.id.txt_home);
        txt_home.setOnClickListener(this);
        txt_mosq = (Button) findViewById(R.id.txt_mosq);
        txt_mosq.setOnClickListener(this);
        txt_other = (Button)findViewById(R.id.txt_other);
        txt_other.setOnClickListener(this);
    }

    /**
     * Used by buildGoogleApiClient, the lifecycle methods and callInitialAsync. A location can
     * only be read while this client is connected.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_jamaath:
                isSelectfirst = true;

                // Jamaath is stored locally as 1, but the submit task sends it to the server as 2.
                performed_jamaath = 1;
                performed_alone = 0;
                jamaath = 1;

                // Alone is greyed only when it was tapped before; otherwise it was never
                // highlighted, so only jamaath needs colouring.
                if(alone==2) {
                    txt_alone.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_alone.setTextColor(ContextCompat.getColor(this, R.color.black));
                    txt_jamaath.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_jamaath.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                }else if(jamaath==1) {
                    txt_jamaath.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_jamaath.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
                break;
            case R.id.txt_alone:
                isSelectfirst = true;

                performed_alone = 2;
                performed_jamaath = 0;
                // Only the colours set below keep the choice visible; setPressed is not kept after
                // the touch ends.
                txt_alone.setPressed(true);
                alone = 2;

                // Mirrors the jamaath case: jamaath is greyed only if it was tapped before.
                if( jamaath==1){
                    txt_jamaath.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_jamaath.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_alone.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_alone.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }else if(alone==2) {
                    txt_alone.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_alone.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
                break;


            case R.id.txt_workplace:
                isSelectsecond = true;

                // Leaving the mosque option clears the mosque id and coordinates, so a mosque
                // picked earlier is not sent with a workplace record.
                third_layout_mosq.setVisibility(View.GONE);search_id_mosq ="";mosqlat="";mosqlon="";
                performedat_workplace = 1;
                performedat_home = 0; performedat_mosque = 0; performedat_other = 0;
                workplace = 1;

                // Both branches give the same result: workplace is highlighted and home, mosque
                // and other are greyed.
                if(home==2) {
                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.black));
                }
                else if(workplace==1) {
                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.black));
                }
                break;
            case R.id.txt_home:
                isSelectsecond = true;

                // As with workplace, clearing the mosque id here keeps the picked mosque out of a
                // home record.
                third_layout_mosq.setVisibility(View.GONE);search_id_mosq ="";mosqlat="";mosqlon="";
                performedat_home = 2;
                performedat_workplace = 0; performedat_mosque = 0; performedat_other = 0;
                home = 2;

                // Both branches highlight home and grey the other three place buttons.
                if(workplace==1) {
                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.black));
                }
               else if(home==2) {
                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.black));
                }

                break;
            case R.id.txt_mosq: {
                isSelectsecond = true;

                performedat_mosque = 3;
                performedat_workplace = 0; performedat_home = 0; performedat_other = 0;
                mosq = 3;

                // Both branches highlight the mosque and grey the other three. The mosque panel is
                // not touched here; it becomes visible only when onActivityResult gets a name.
                if(workplace==1 && home==2) {
                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.black));

                }
               else if(mosq==3) {
                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.black));

                }
                // lat and lon are the device's last known location, or null when none has been
                // read yet. Request code 1 is the code onActivityResult checks for.
                Intent mosqIntent = new Intent(this, Feed_Search_Mosque.class);
                mosqIntent.putExtra("lat", lat);
                mosqIntent.putExtra("lon", lon);
                mosqIntent.putExtra("prayer_feedback", 1);
                startActivityForResult(mosqIntent, 1);


                break;
            }
            case R.id.txt_other:
                isSelectsecond = true;

                // Clears the mosque choice, as workplace and home do.
                third_layout_mosq.setVisibility(View.GONE);search_id_mosq ="";mosqlat="";mosqlon="";
                performedat_other = 4;
                performedat_workplace = 0; performedat_home = 0; performedat_mosque = 0;
                other = 4;

                // Both branches highlight other and grey workplace, home and mosque.
                if(workplace==1 && home==2 && mosq==3) {
                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.black));

                }
                else if(other==4) {
                    txt_other.setBackground(getResources().getDrawable(R.drawable.txt_rounded_primaeycolor));
                    txt_other.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_home.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_home.setTextColor(ContextCompat.getColor(this, R.color.black));

                    txt_workplace.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
                    txt_workplace.setTextColor(ContextCompat.getColor(this, R.color.black));
                }
                break;

            default:
                break;
        }
    }

    /**
     * lat and lon are decimal strings written by callInitialAsync and passed to the mosque search.
     * They stay null until a location has been read.
     */
    String lat, lon;
    private Location mLastLocation;
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        callInitialAsync(this);

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Asks the client to connect again; onConnected then reads the location again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    AsycTask_Prayered_Feedback asycTask_prayered_feedback;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        // Runs on return from LoginActivity. If the user still has no session, submit stays 1 and
        // the next resume checks again. If a session now exists, it clears submit so the record is
        // sent only once.
        if (submit == 1) {
            sessionid = sharedPref.getString("sessionid", "");
            if (sessionid.trim().length() > 0) {
                asycTask_prayered_feedback = new AsycTask_Prayered_Feedback();
                asycTask_prayered_feedback.execute();
                submit = 0;
            }
        }

        // onActivityResult runs before onResume, so a mosque picked in the search screen is
        // already in search_id_mosq here. Workplace, home and other also empty search_id_mosq, so
        // the check applies only while mosque is the chosen place.
        if(performedat_mosque == 3 && search_id_mosq.equals("")) {
            // The mosque was tapped but the search returned no id, for example when it was
            // cancelled. The mosque choice is undone and its button greyed, so submit asks for a
            // place again.
            isSelectsecond = false;
            txt_mosq = (Button) findViewById(R.id.txt_mosq);
            performedat_mosque = 0;
            txt_mosq.setBackground(getResources().getDrawable(R.drawable.txt_rounded_gray_color));
            txt_mosq.setTextColor(ContextCompat.getColor(this, R.color.black));
        }

    }

    /**
     * Shows or hides the full-screen progress overlay; any value other than 0 hides it.
     */
    private void setVIew(int val) {
       /* 0: show progress
        *  1: hide progress
        */
        switch (val) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                break;

            default:
                rlProgress.setVisibility(View.GONE);
                break;
        }
    }
    String mosqlat, mosqlon;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                search_name_mosq = data.getStringExtra("search_name_mosq");
                search_id_mosq = data.getStringExtra("search_id_mosq");
                mosqlat = data.getStringExtra("mosqlat");
                mosqlon = data.getStringExtra("mosqlon");

                mosqaddress = data.getStringExtra("mosqaddress");
                // When the search returns an address, it is shown directly. When it returns only
                // coordinates, the name is shown and the address is looked up from mosqlat and
                // mosqlon, but only with a network connection; otherwise a toast says there is
                // none.
                if (search_name_mosq != null && search_name_mosq.length() > 0 && mosqaddress != null && mosqaddress.length() > 0) {
                    third_layout_mosq.setVisibility(View.VISIBLE);
                    txt_mosqname.setText(search_name_mosq);
                    txt_mosqaddress.setText(mosqaddress);
                }
                else  if (search_name_mosq != null && search_name_mosq.length() > 0 && mosqlat != null && mosqlon != null) {
                    third_layout_mosq.setVisibility(View.VISIBLE);
                    txt_mosqname.setText(search_name_mosq);
                    if (new CheckNetwork().checkInternetConnection(PrayerTime_Feedback.this))
                        new LocGogAsync().execute();
                    else
                        MyToast.makeText(PrayerTime_Feedback.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        }
    }

    /**
     * Reverse-geocodes the picked mosque's coordinates. doInBackground fetches and parses the JSON
     * reply, and onPostExecute writes the first result's formatted address into the mosque panel.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        private String response;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {

                String url = null;
                // The URL gets the coordinates as "latlng=lat,lon", and only when both are
                // non-empty.
                if (mosqlat != null && mosqlat.length() > 0 && mosqlon != null && mosqlon.length() > 0
                 ) {
                    url = AppUrl.googleSearchLoc + "latlng=" + mosqlat + "," + mosqlon + "&sensor=false&key=YOUR_API_KEY";


                }
                URL urlz = new URL(url);
                Log.d("doin", urlz + "");

                urlConnection = (HttpURLConnection) urlz.openConnection();
                // Waits up to 15 seconds to connect and 10 seconds for each read.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                urlConnection.connect();

                // Reads the whole body line by line. Line breaks are dropped, which leaves JSON
                // unchanged.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())); //Input
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilder.append(line);
                bufferedReader.close();
                // res is a field of the activity, so this task and the submit task both write it.
                res = stringBuilder.toString();
                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Any exception here, such as no parsed reply or an empty results array, is caught
                // and ignored, so the address text stays as it was.
                if (jo.has("results")) {
                    JSONArray res_array = jo.getJSONArray("results");
                    String fmt_address = res_array.getJSONObject(0).getString("formatted_address");
                    // The address is padded with two spaces on each side.
                    txt_mosqaddress.setText("  "+fmt_address+"  ");
                }
            } catch (Exception exv) {
            }
        }
    }

    /**
     * Either location permission is enough. When neither is granted, or no location is known,
     * mLastLocation and lat/lon keep their previous values. Example: a latitude of 12.5 is stored
     * as "12.5".
     */
    public void callInitialAsync(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
             mLastLocation =
                    LocationServices.FusedLocationApi.getLastLocation(
                            mGoogleApiClient);
        }

        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());

        }
    }

    public boolean validate()
    {
        if (txt_jamaath.isSelected()) {
            validateText = "Select How have you performed your prayer?";
            return false;
        } else {
            if(workplace<0 && home<0 && mosq<0) {
                return true;
            }
            else {
                validateText = "Select Where have you performed your prayer?";
                return false;
            }
        }
    }

    /**
     * Posts the prayer record as form data. onPreExecute shows the progress overlay,
     * doInBackground sends the request and reads "result" from the JSON reply, and onPostExecute
     * decides between leaving the screen and staying on it.
     */
    class AsycTask_Prayered_Feedback extends AsyncTask<Void, Void, Void> {
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);
        }
        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {

                String url = AppUrl.baseUrl + "prayercalcapi/prayeranalytics";
                URL urlz = new URL(url);
                urlConnection = (HttpURLConnection) urlz.openConnection();
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // The form fields are collected in a ContentValues map, and Query_Method.getQuery
                // turns them into the UTF-8 request body.
                ContentValues mapValues = new ContentValues();
                mapValues.put("appID", AppUrl.appId);
                // The session id is added only when it is non-blank. The submit click and onResume
                // start this task only in that case.
                if (sessionid != null && sessionid.trim().length() > 0)
                    mapValues.put("sessionid", sessionid);

                // At most one of the two is set (the last one tapped). The codes sent to the server
                // differ from the local flags: jamaath sends 2 and alone sends 1. Like the place
                // flags below, they are not reset after sending, so a later submit sends them again.
                if(performed_jamaath==1){
                    mapValues.put("PrayerAnlytics[performed]",2 );
                }
                else if(performed_alone==2){
                    mapValues.put("PrayerAnlytics[performed]",1);
                }


                // The one place flag set (the last place tapped) decides performed_at. The server
                // codes differ from the local flags: workplace is 3, home 1, mosque 2 and other 4.
                // These flags are not reset after sending.
                if(performedat_workplace==1){
                    mapValues.put("PrayerAnlytics[performed_at]",3);
                }
                else if(performedat_home==2){
                    mapValues.put("PrayerAnlytics[performed_at]",1);
                }
                else if(performedat_mosque==3){
                    mapValues.put("PrayerAnlytics[performed_at]",2);
                }
                else if(performedat_other==4){
                    mapValues.put("PrayerAnlytics[performed_at]",4);
                }
                // prayer_time is the device's current date and time in the default locale's
                // date-time format, taken when the request is built and not when the prayer was
                // performed.
                String currentDateTimeIfNeeded = DateFormat.getDateTimeInstance().format(new Date());
                mapValues.put("PrayerAnlytics[prayer_time]",currentDateTimeIfNeeded);


                // namaz is 0 when the prayer name was missing or unknown.
                mapValues.put("PrayerAnlytics[namaz]",prayernamevalue);
                // Always sent. It holds an empty string when no mosque was picked, or when
                // workplace, home or other cleared it.
                mapValues.put("PrayerAnlytics[mosque_id]",search_id_mosq);

                // Coordinates are added only when both are non-empty, which happens only after a
                // mosque search that returned them. Workplace, home and other clear them.
                if (mosqlat != null && mosqlat.length() > 0 && mosqlon != null && mosqlon.length() > 0) {
                    mapValues.put("PrayerAnlytics[latitude]",mosqlat);
                    mapValues.put("PrayerAnlytics[longitude]",mosqlon);
                }


                // The body is written before the response is read. getOutputStream already opens
                // the connection, so the connect call after it has no further effect.
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                String collectedData = Query_Method.getQuery(mapValues);
                writer.write(collectedData);
                writer.flush();
                writer.close();
                os.close();
                urlConnection.connect();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())); //Input
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilder.append(line);
                bufferedReader.close();
                res = stringBuilder.toString();

                // A reply that is not JSON, or that has no integer "result", leaves result at 0,
                // and jo stays null when the parse itself fails.
                try {
                    jo = new JSONObject(res);
                    result = jo.getInt("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Only a result of 1 ends the screen. It returns to MainActivity with CLEAR_TOP.
                // Any other value just hides the progress overlay; a missing reply or result also
                // shows "Data not saved".
                if (jo != null && jo.has("result")) {
                    if (result == 1) {
                        setVIew(1);

                        Toast.makeText(PrayerTime_Feedback.this, "Data saved", Toast.LENGTH_LONG).show();

                        Intent i = new Intent(PrayerTime_Feedback.this,MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity to the front and closes the
                        // activities above it. finish then removes this screen as well.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                    else{
                      setVIew(1);
                    }
                }
                else {
                    setVIew(1);
                    MyToast.makeText(PrayerTime_Feedback.this, Toast.LENGTH_SHORT, "Data not saved");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(PrayerTime_Feedback.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here triggers onConnected, which refreshes lat and lon before the user can
        // open the mosque search.
        mGoogleApiClient.connect();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Record Salath", null);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting here pairs with the connect call in onStart, so the client is connected
        // only while the activity is started.
        mGoogleApiClient.disconnect();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Record Salath", null);
    }
}
