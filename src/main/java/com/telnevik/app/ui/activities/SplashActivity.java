/*
 * Runs the startup sequence. On start it asks Google Play services whether the device location
 * settings meet a high-accuracy request, and startup goes on through setSplashProcess only once
 * they do or cannot be changed. That step loads the saved session id, then either shows the
 * language dialog on first run or starts the mUpdate ticker; onDismiss starts the same ticker.
 * Online, the ticker runs StaticAsync to refresh the cached airport data, which chains
 * StaticAsync1 to refresh food static data and open MainActivity. Offline, it opens MainActivity
 * from the cached airport JSON, and declining the location dialog leads to a popup that restarts
 * this activity.
 */
package com.telnevik.app.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.FirebaseApp;
import com.telnevik.app.R;
import com.telnevik.app.model.flight.AirportModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.fragments.LanguageDialog;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * Passed to startResolutionForResult and matched again in onActivityResult, so both uses must
     * stay on this one constant.
     */
    final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Filled from message.isInValidSessionId in the StaticAsync1 response and forwarded to
     * MainActivity as an extra; stays 0 unless a response carries it.
     */
    int isInValidSessionId;
    /**
     * Loaded from the "sessionid" preference in setSplashProcess; sent with the static-data
     * request only when non-empty.
     */
    public String sessionId = "";
    AlertDialog permissionDialog;
    String currentVersion, playstore_latestVersion;
    Dialog dialog;
    JsonParserAirportInfo jsonParserAirportInfo = new JsonParserAirportInfo();
    /**
     * airportJson holds the airport JSON read from the database before the ticker starts, and is
     * the only data source when offline; response holds the last raw HTTP body from either
     * background task.
     */
    String airportJson = "", response;
    /**
     * Static so it outlives this activity; the ticker opens it and, on SDK above 9, reopens it in
     * multi-process mode.
     */
    public static SharedPreferences savedValues;
    private DBHelper dbhelp;
    private CountriesModel countriesModel = new CountriesModel();
    private CountriesModel staticData = new CountriesModel();
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    /**
     * Connection used by StaticAsync1; StaticAsync declares its own local connection instead of
     * this field.
     */
    HttpURLConnection httpURLConnection;
    /**
     * Reset to 0 each time startup moves past the language step.
     */
    public static int firstTime = 0;
    private Handler mHandler;
    /**
     * Counts runs of mUpdate; the real work happens on the second run, about 200 ms after the
     * first.
     */
    private int tickCount;
    Context context;
    ActivityManager am;
    public static final int REQUEST_READ_PHONE_STATE_PERMISSION = 225;
    /**
     * Opened in setSplashProcess; editor must be assigned there before StaticAsync1 writes the
     * privacy policy through it.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private GoogleApiClient googleApiClient;

    /**
     * Adds the language dialog as an untitled fragment; commitAllowingStateLoss lets the commit
     * proceed even if it is reached after the activity state has been saved.
     */
    private void showLanguageDialog() {
        FragmentManager fm = getSupportFragmentManager();
        LanguageDialog languageDialog = LanguageDialog.newInstance();
        languageDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(languageDialog, "fullimage");
        ft.commitAllowingStateLoss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        FirebaseApp.initializeApp(SplashActivity.this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again when the activity returns from the resolution dialog, but the null
        // check in getLoc means the settings check runs only once per activity instance.
        getLoc();
    }
    @Override
    protected void onDestroy() {
        // Releases the Play services client built in getLoc; it is still null if the activity is
        // destroyed before onStart.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }
    /**
     * Builds the Play services client once, kept in a field both as the guard against repeat
     * checks and so onDestroy can disconnect it, then checks location settings asynchronously and
     * continues from the callback.
     */
    public void getLoc(){
        if(googleApiClient == null){
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();

            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // A 30 s interval with a 5 s fastest interval; the request only describes the
            // requirement for the settings check, and no location updates are requested here.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // setAlwaysShow keeps the resolution dialog from offering a "never" choice; setNeedBle
            // adds Bluetooth low energy to the settings that must be on.
            builder.setAlwaysShow(true);
            builder.setNeedBle(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final com.google.android.gms.common.api.Status status = result.getStatus();
                    LocationSettingsStates state = result.getLocationSettingsStates();
                    // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE both continue startup,
                    // RESOLUTION_REQUIRED hands off to the system dialog, and any other status
                    // code leaves startup stopped here.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            setSplashProcess();
                            break;
                        // If startResolutionForResult throws, the exception is dropped and
                        // setSplashProcess is never reached, so the splash stays on screen.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(SplashActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings cannot be fixed from here, so continue without a dialog.
                            setSplashProcess();
                            break;
                    }
                }
            });

        }
    }

    /**
     * Reads the airplane-mode flag from Settings.Global on API 17 and later and from
     * Settings.System before that; any nonzero value counts as on, and a missing value defaults to
     * 0, meaning off.
     */
    @TargetApi(17)
    private static boolean isAirplaneModeOn(Context context) {

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

        } else {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        }
    }

    /**
     * A self-reposting runnable on mHandler that does its work on the second tick and then stops.
     */
    private Runnable mUpdate = new Runnable() {
        public void run() {
            tickCount++;
            // The runnable reposts itself before checking the count; on tick 2, removeCallbacks
            // cancels that fresh post, so the body below runs exactly once.
            mHandler.postDelayed(this, 200);

            if (tickCount == 2) {

                String pref = SplashActivity.this.getString(R.string.preferences);
                savedValues = SplashActivity.this.getSharedPreferences(pref, Context.MODE_PRIVATE);
                // On SDK above 9 the private preferences handle is replaced by one opened in
                // multi-process mode under the same name.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    savedValues = SplashActivity.this.getSharedPreferences(pref, Context.MODE_MULTI_PROCESS);
                }

                mHandler.removeCallbacks(mUpdate);
                if (isAirplaneModeOn(SplashActivity.this)) {
                    Toast.makeText(SplashActivity.this, "AIRPLANE MODE OFF",
                            Toast.LENGTH_SHORT).show();
                }
                // With a connection, startup continues through StaticAsync, which refreshes
                // airport data before anything else.
                if (new CheckNetwork().checkInternetConnection(SplashActivity.this)) {

                    new StaticAsync().execute();

                } else {
                    // Offline with cached JSON, the cache is parsed into countriesModel and
                    // MainActivity opens with an empty extras bundle; a parse exception is
                    // swallowed, leaving the splash up. With no cache, only the no-network toast
                    // is shown.
                    if (airportJson != null && airportJson.trim().length() > 0) {
                        try {
                            JsonParserAirportInfo jsonParserAirportInfo = new JsonParserAirportInfo();
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            countriesModel = jsonParserAirportInfo.parseCountries(new JSONObject(airportJson));
                            Bundle intentBundle = new Bundle();
                            intent.putExtras(intentBundle);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                        }
                    } else {
                        MyToast.makeText(SplashActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }

                }
            }
        }
    };

    /**
     * Called when a dialog dismisses with this activity as its listener; repeats the non-first-run
     * branch of setSplashProcess, loading the cached airports and starting the ticker.
     */
    public void onDismiss(DialogInterface dialogInterface) {

        firstTime = 0;
        dbhelp = DBHelper.getInstance(this);
        airportJson = dbhelp.getAirport();
        mHandler = new Handler();
        mHandler.post(mUpdate);
    }

    /**
     * Second network step: posts app id, version and any session id to the static food endpoint,
     * stores the result, and always opens MainActivity afterwards.
     */
    class StaticAsync1 extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        int result = 0;

        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {

            try {


                String url = AppUrl.baseUrl + AppUrl.staticFoodSUrl;
                URL url1 = new URL(url);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                // appID and version are always sent; sessionid is added only when a non-empty one
                // was loaded. The body is written as UTF-8 before connecting.
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("version", AppUrl.versioncode);
                if (sessionId != null && sessionId.length() > 0)
                    cv.put("sessionid", sessionId);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                outputStream.close();
                httpURLConnection.connect();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                response = stringBuilder.toString();
                jo = new JSONObject(response);
                // Success is judged by the "code" field in the JSON body, not the HTTP status; any
                // exception leaves result at 0 and jo possibly null.
                result = jo.getInt("code");
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            } finally {
                // The shared connection is disconnected whether or not the request succeeded.
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result_botm) {
            super.onPostExecute(result_botm);

            // On a 200 code, the privacy policy text is saved to preferences and the stored food
            // static data is replaced with the whole response JSON.
            if (result == 200 && jo != null) {
                ParserStaticData parserStaticData = new ParserStaticData();
                foodStaticModel = parserStaticData.parseStaticData(jo);
                editor.putString("privacy", foodStaticModel.getPrivacy_policy());
                editor.commit();
                dbhelp.emptyFoodStaticData();
                dbhelp.addFoodStaticData(jo.toString());

            }
            try{
                // If "message" is absent, getJSONObject throws and is caught here, so
                // isInValidSessionId keeps its previous value.
                if(jo!=null && jo.getJSONObject("message").has("isInValidSessionId")){
                    isInValidSessionId = jo.getJSONObject("message").getInt("isInValidSessionId");
                }
            }catch (JSONException je){
                je.printStackTrace();
            }
            // MainActivity is opened whatever the outcome, so a failed request still ends the
            // splash.
            MainActivity.first = 0;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("isInValidSessionId",isInValidSessionId);

            startActivity(intent);
            finish();

        }
    }

    /**
     * First network step: fetches the airport list, replaces the cached airport JSON and rebuilds
     * the airport search table, then starts StaticAsync1.
     */
    class StaticAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            HttpURLConnection httpURLConnection = null;
            try {
                // Only appID is posted to the airport endpoint.
                String url = AppUrl.baseUrl + "prayercalcapi/getairports";
                URL url1 = new URL(url);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                outputStream.close();
                httpURLConnection.connect();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                response = stringBuilder.toString();
                jo = new JSONObject(response);
                result = jo.getInt("code");
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            } finally {
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result_botm) {
            super.onPostExecute(result_botm);
            // jo is non-null here because result can only become 200 after jo was parsed. The
            // cached airport JSON is emptied before the new copy is added, so exactly one copy
            // remains.
            if (result == 200) {
                dbhelp.emptyAirport();
                dbhelp.addAirport(jo.toString());
                JsonParserAirportInfo jsonParserAirportInfo = new JsonParserAirportInfo();
                countriesModel = jsonParserAirportInfo.parseCountries(jo);
                try {
                    // Walks each country's "airports" array, reading latitude and longitude into a
                    // list built fresh for each country. A JSONException here, for example a
                    // missing "airport" key, lands in the outer catch and skips the search-table
                    // rebuild.
                    JSONArray jsonArray = jo.getJSONArray("airport");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("airports");
                        List<AirportModel> airports = new ArrayList<>();
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject ojAirport = jsonArray2.getJSONObject(j);
                            AirportModel airportModel = new AirportModel();
                            airportModel.setLatitude(ojAirport.optString("latitude"));
                            airportModel.setLongitude(ojAirport.optString("longitude"));
                            airports.add(airportModel);
                        }

                    }
                    try {
                        // The search table is cleared, then refilled from the JSON just stored,
                        // with each row tagged by its country index i and airport index j. For
                        // example, the third airport of the second country is added with i = 1, j
                        // = 2.
                        JSONObject jo = new JSONObject(dbhelp.getAirport());
                        staticData = new JsonParserAirportInfo().parseCountries(jo);
                        dbhelp.emptyAirportSearch();
                        for (int i = 0; i < staticData.getListCountry().size(); i++) {
                            String country = staticData.getListCountry().get(i).getName();
                            for (int j = 0; j < staticData.getListCountry().get(i).getListAirports().size(); j++) {
                                String city = staticData.getListCountry().get(i).getListAirports().get(j).getCity();
                                String code = staticData.getListCountry().get(i).getListAirports().get(j).getIATA();
                                String airport = staticData.getListCountry().get(i).getListAirports().get(j).getName();

                                dbhelp.addAirportSearch(country, airport, code, city, i, j);

                            }

                        }
                    } catch (Exception e) {
                        // Any failure while parsing or refilling the search table only shows a
                        // toast; startup still continues below.
                        MyToast.makeText(SplashActivity.this, Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    }


                } catch (Exception e) {

                }
            }

            // The network is checked again before the second request, whether or not the airport
            // step succeeded; if it is gone, startup stops at a toast.
            if (new CheckNetwork().checkInternetConnection(SplashActivity.this)) {
                new StaticAsync1().execute();
            } else {
                MyToast.makeText(SplashActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        }
    }

    /**
     * Shows a full-screen, non-cancelable popup. Tapping its text restarts this activity without
     * animation, and the new instance has a fresh client, so the location-settings check runs
     * again.
     */
    public void showGpsPopup(Activity context) {
        this.context = context;
        dialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.gps_popup);
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final TextView txt_enablegps = (TextView) dialog.findViewById(R.id.txt_enablegps);

        txt_enablegps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        });
        dialog.show();
    }

    /**
     * Builds and shows the permission alert only if none is currently showing. Both buttons
     * restart the activity without animation, which reruns the location-settings check.
     */
    public void alert2() {
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions Required")
                    .setMessage("To continue,turn on device location, which uses Google's location service.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog = null;
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                    }).setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }
    /**
     * Opens the "MyPrefsFile" preferences and its editor, which StaticAsync1 needs later, and
     * loads the session id. A missing or zero "ftimeapp" value means first run, which shows the
     * language dialog; otherwise it loads the cached airport JSON and starts the ticker.
     */
    private void setSplashProcess() {
        sharedPref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        if(sharedPref!=null)
            sessionId = sharedPref.getString("sessionid","");
        if(sharedPref!=null && sharedPref.getInt("ftimeapp",0)==0)
            showLanguageDialog();
        else {
            firstTime = 0;
            dbhelp = DBHelper.getInstance(this);
            airportJson = dbhelp.getAirport();
            mHandler = new Handler();
            mHandler.post(mUpdate);
        }
    }
    /**
     * Handles the outcome of the location-settings resolution dialog: acceptance continues
     * startup, and cancellation shows the GPS popup; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setSplashProcess();
                        break;
                    case Activity.RESULT_CANCELED:
                        showGpsPopup(SplashActivity.this);
                        break;
                }
                break;
        }
    }
}
