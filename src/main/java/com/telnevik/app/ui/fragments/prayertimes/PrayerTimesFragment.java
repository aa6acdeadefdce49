/*
 * Shows prayer times for the device's location, or for coordinates passed in with flag 1, and
 * lists nearby mosques with travel times and whether each can be reached before the next prayer.
 * The Play services location client connects in onStart; onConnected and onResume either read the
 * last known location or start LocGogAsync, which reverse-geocodes the coordinates and then starts
 * FetchMosqueNearByAsync. That task stores the server reply, builds the prayer grid and countdown,
 * and starts DrivingMatrixAsync, which sorts mosques by travel time and rebuilds the list.
 * Coordinates, the resident or traveller choice and saved home and hotel points pass through
 * fields and the MyPrefsFile preferences.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.model.createprayer.CreatePrayerModel;
import com.telnevik.app.model.distance.DistanceMatrixModel;
import com.telnevik.app.model.mosque.MosqueModel;
import com.telnevik.app.parser.DistanceMatrixParser;
import com.telnevik.app.parser.PrayerTimesParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.MosqueDeatil_Activity;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CountDownTimer;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the connection and failure listener of the location client built in
 * buildGoogleApiClient, and as the click handler for the add-mosque button, the location row, the
 * home or hotel row and its direction icon, all dispatched by view id in onClick.
 */
public class PrayerTimesFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, View.OnClickListener {

    /**
     * Countdown pattern used by showClock: hours, minutes and seconds, each zero-padded to at
     * least two digits. For 3725000 ms a tick shows 01:02:05, since 1 hour leaves 62 - 60 = 2
     * minutes and 3725 - 3720 = 5 seconds.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
    View latest_view;
    View neraby_view;
    private TextView btnTraveller, btnResident;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Coordinates passed in the arguments under lat and lon. LocGogAsync and
     * FetchMosqueNearByAsync use them in place of lat and lon only when flag is 1 and both are
     * non-empty; DrivingMatrixAsync and the mosque detail intent use them whenever flag is 1.
     */
    public String latnear;
    public String lonnear;
    /**
     * Static, so its value is shared by every instance. When true the countdown label and value
     * are hidden, every mosque row gets a gray marker with no reach label, and
     * FetchMosqueNearByAsync leaves the time zone fields out of its request.
     */
    public static boolean isLoctionChange;
    private TextView txtHomeHotel;
    private TextView txtHomeHotelLoc;
    private ImageView imgViewHomeDirec;
    private ImageView imageView;
    View circle_home;
    /**
     * Assigned with the dd-MM-yyyy HH:mm pattern each time createMosqueList builds a row;
     * displayTimer parses the first prayer time with it.
     */
    SimpleDateFormat dateFormat;
    private TextView btnAddMosquePT;
    private LinearLayout llFormatted;
    private LinearLayout llMosque;
    private TextView txtFormattedLoc;
    private TextView txtCountText;
    private TextView txtCountValue;
    private TextView txtQuibla;
    View view;
    private DBHelper dbhelp;
    private LinearLayout llHorizontal;
    CountDownTimer countDownTimer;
    /**
     * Set by onRequestPermissionsResult: somePermissionsForeverDenied triggers the settings alert,
     * somepermissionDenied makes onResume dismiss the loading dialog, and allPermissionsGranted
     * records the last result.
     */
    boolean somePermissionsForeverDenied = false;
    boolean somepermissionDenied = false;
    boolean allPermissionsGranted = false;
    private RelativeLayout rlHomeHotel;
    TextView iftaartime;
    TextView suhoortime;
    /**
     * Current coordinates as strings, filled from the last known location in callInitialAsync or
     * from the static search-fragment fields in onResume. They are the origin of the geocoding,
     * mosque and distance requests and of every directions link.
     */
    public  String lat, lon;
    /**
     * Copies of lat and lon taken at the same two places; DrivingMatrixAsync1 uses them as the
     * origin of the home or hotel distance request.
     */
    public  String lat1, lon1;
    /**
     * Formatted address of the first geocoding result, forwarded to the mosque detail and
     * add-mosque screens.
     */
    public String sourceaddress;
    AlertDialog permissionDialog;
    /**
     * From the flag argument, 0 when absent. A value of 1 selects latnear and lonnear as the
     * search point; onResume resets it to 0 when it takes a location picked in the search
     * fragment.
     */
    int flag;
    /**
     * Replaced by the parser in FetchMosqueNearByAsync, then given distances and sorted in place
     * by DrivingMatrixAsync. Row listeners in createMosqueList capture an index into this list, so
     * it must not be reordered after the rows are built.
     */
    List<MosqueModel> mosqueModels = new ArrayList<>();
    /**
     * Fragment-level loading dialog created in onCreateView. Every dismissal also sets it to null
     * so later checks skip it; the inner task classes declare their own field of the same name,
     * which hides this one inside them.
     */
    ProgressDialog progressDialog;
    Context context;
    public String serverTime;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult compares against the
     * literal 1, so the two must stay equal.
     */
    private int LOCATION_PERMISSION_CODE = 1;
    /**
     * Prayer entries from the reply's new array, replaced in initialise. Entry 0 is the
     * highlighted cell and picks the countdown rule; entries 1 and 2 are the targets of the reach
     * checks.
     */
    private List<CreatePrayerModel> createPrayerModels = new ArrayList<>();
    private List<CreatePrayerModel> listCreatePrayer = new ArrayList<>();
    public String url;
    /**
     * Distance and duration text, as distance/time, for the saved home and hotel, shown in the
     * home or hotel row.
     */
    private String homeT = "";
    private String hotelT = "";

    /**
     * Written by FetchMosqueNearByAsync, which has no field of this name and so fills this one;
     * the other tasks each keep their own jo.
     */
    JSONObject jo;
    /**
     * Raw response text, overwritten by each HttpURLConnection task just before it parses it.
     */
    public String res;
    /**
     * Handles to the running tasks so onStart can cancel them and the 60 second timeout runnables
     * can check whether they are still running.
     */
    LocGogAsync locGogAsync;
    FetchMosqueNearByAsync fetchMosqueNearByAsync;


    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private CheckNetwork isNetwork = new CheckNetwork();
    DrivingMatrixAsync drivingMatrixAsync;
    /**
     * Default time zone id recorded in onCreate.
     */
    private String permanentId = "";
    private String currentId = "";
    /**
     * Rows parsed from a distance-matrix reply. DrivingMatrixAsync pairs row i with mosque i, so
     * the parser must keep the order of the destinations in the request.
     */
    private List<DistanceMatrixModel> listDistanceMatrixModels = new ArrayList<>();
    DisplayImageOptions defaultOptions; // Used for image loading...

    /**
     * On KitKat and later reads the system location mode; if the setting is missing the mode stays
     * 0, which equals LOCATION_MODE_OFF, so location is reported off. Older versions count
     * location as on when the allowed-providers string is non-empty. showGPS calls it on each
     * resume.
     */
    @TargetApi(19)
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Builds the location client first because onStart connects it, keeps the activity in context
     * for later toasts and inflation, asks for fine location, colours the status bar on Lollipop
     * and later, and reads the arguments. Any exception is swallowed, so a failure part way leaves
     * the later fields at their defaults, such as flag at 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            buildGoogleApiClient();
            context = getActivity();
            checkPermission();
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.statusbarcolor));
            }
            TimeZone mtimeZone = TimeZone.getDefault();
            permanentId = mtimeZone.getID();

            // Without arguments flag stays 0 and latnear and lonnear stay null, so the tasks fall
            // back to lat and lon.
            Bundle mBundle = getArguments();
            if (mBundle != null) {
                latnear = mBundle.getString("lat");
                lonnear = mBundle.getString("lon");
                flag = mBundle.getInt("flag", 0);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Registers this fragment for both connection callbacks and limits the client to the
     * LocationServices API; onStart connects it and onStop disconnects it, so onConnected can run
     * again on each start.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Connecting here leads to onConnected, which starts a fresh load. Tasks still running from an
     * earlier start are cancelled first; a cancelled AsyncTask skips onPostExecute, so a stale
     * reply does not redraw the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
        if (fetchMosqueNearByAsync != null) {
            if (fetchMosqueNearByAsync.getStatus() == AsyncTask.Status.RUNNING) {
                fetchMosqueNearByAsync.cancel(true);
            }
        }
        if (drivingMatrixAsync != null) {
            if (drivingMatrixAsync.getStatus() == AsyncTask.Status.RUNNING) {
                drivingMatrixAsync.cancel(true);
            }
        }
        if (locGogAsync != null) {
            if (locGogAsync.getStatus() == AsyncTask.Status.RUNNING) {
                locGogAsync.cancel(true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation may still sit in its old parent; it is detached
        // before a new layout replaces the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.prayertimes_frag, container, false);
            dbhelp = DBHelper.getInstance(getActivity());
            // Private preferences holding resi_trav, the saved home and hotel points lat_0, lon_0,
            // lat_1, lon_1, the picked-location flag mosque_address_ and travel_mode.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();

            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageOnLoading(R.drawable.default_)
                    .build();


            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());

            // Container for the mosque rows, filled by FetchMosqueNearByAsync and rebuilt by
            // createMosqueList.
            llMosque = (LinearLayout) view.findViewById(R.id.llReview);
            llHorizontal = (LinearLayout) view.findViewById(R.id.llhorizontal_add_view);
            llFormatted = (LinearLayout) view.findViewById(R.id.llFormatedLocPT);
            llFormatted.setOnClickListener(this);

            rlHomeHotel = (RelativeLayout) view.findViewById(R.id.rlHomeHotelLoc);
            rlHomeHotel.setOnClickListener(this);
            suhoortime = (TextView) view.findViewById(R.id.suhoortime);
            iftaartime = (TextView) view.findViewById(R.id.iftaartime);

            neraby_view = view.findViewById(R.id.neraby_view);

            latest_view = view.findViewById(R.id.latest_view);
            txtHomeHotel = (TextView) view.findViewById(R.id.txtHomeHotel);
            txtHomeHotelLoc = (TextView) view.findViewById(R.id.txtHomeHotelLoc);
            circle_home = view.findViewById(R.id.circle_home);
            imgViewHomeDirec = (ImageView) view.findViewById(R.id.imageView11);
            imgViewHomeDirec.setOnClickListener(this);
            txtFormattedLoc = (TextView) view.findViewById(R.id.txtLocFormatedPT);
            txtCountText = (TextView) view.findViewById(R.id.txtCountText);

            txtQuibla = (TextView) view.findViewById(R.id.txtQuibla);
            txtQuibla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mintent = new Intent(getActivity(), AndroidGPSTrackingActivity.class);
                    startActivity(mintent);
                }
            });
            txtCountValue = (TextView) view.findViewById(R.id.txtCountValue);
            btnAddMosquePT = (TextView) view.findViewById(R.id.btnAddMosquePT);
            btnAddMosquePT.setOnClickListener(this);
            btnTraveller = (TextView) view.findViewById(R.id.btnTraveller);
            // Traveller selects mode 1 and resident mode 0; selectButton stores the choice under
            // resi_trav.
            btnTraveller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectButton(1);
                }
            });
            btnResident = (TextView) view.findViewById(R.id.btnResident);
            btnResident.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectButton(0);
                }
            });

            TextView txtHeader = (TextView) view.findViewById(R.id.title_text);
            txtHeader.setVisibility(View.INVISIBLE);
            // img and imageView are found by the same id, so both refer to one view, which stays
            // hidden.
            ImageView img = (ImageView) view.findViewById(R.id.imageView);
            img.setVisibility(View.INVISIBLE);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            img.setImageResource(R.drawable.refresh);

            // Shown before any data arrives and not cancelable, so the back key cannot close it;
            // it stays until DrivingMatrixAsync finishes or a timeout, offline, denied-permission
            // or failed-fetch path dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait, we are calculating prayer time for your location");
            progressDialog.show();
            progressDialog.setCancelable(false);

        } catch (Exception ex) {
        }
        return view;
    }

    /**
     * Called from initialise once the prayer entries are parsed. When entry 0 is Sunrise or Sunset
     * the label names entry 1 with ends in, otherwise entry 0 with starts in: Asr first gives Asr
     * starts in, while Sunrise then Dhuhr gives Dhuhr ends in. With Sunrise as the only entry the
     * name part is empty. The value shows entry 0's time string until a countdown tick overwrites
     * it.
     */
    private void displayTimer() {
        if (isLoctionChange) {
            txtCountValue.setVisibility(View.INVISIBLE);
            txtCountText.setVisibility(View.INVISIBLE);
        } else {
            if (createPrayerModels != null && createPrayerModels.size() > 0) {
                String next = "";
                String time = "";
                String name = createPrayerModels.get(0).getName();
                if (name.equalsIgnoreCase("Sunrise") ||
                        name.equalsIgnoreCase("Sunset")) {
                    time = "ends in";
                    if (createPrayerModels.size() > 1) {
                        next = createPrayerModels.get(1).getName();
                    }

                } else {
                    time = "starts in";
                    next = name;
                }
                txtCountText.setVisibility(View.VISIBLE);
                // DrivingMatrixAsync1 looks for the phrase starts in in this label when choosing
                // the home or hotel colour, so changing the wording changes that choice;
                // setTimerText may have replaced the label with a title by then.
                txtCountText.setText(next + " " + time);

                String dateStart = createPrayerModels.get(0).getTime();
                txtCountValue.setVisibility(View.VISIBLE);
                txtCountValue.setText(dateStart);
                Date d1 = null;
                try {
                    d1 = dateFormat.parse(dateStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Long cur_time = Long.parseLong(serverTime);
                Long pray_time = d1.getTime();


            }
        }
    }

    /**
     * If no picked location is pending, loads from the device location; otherwise geocodes under a
     * 60 second timeout. It then checks GPS, takes a picked location from the search fragment when
     * one is pending, and starts more geocoding runs while online, each of which in turn starts a
     * mosque fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            MyApplication.activityResumed();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                if (!sharedPref.getBoolean("mosque_address_", false)) {
                    callInitialAsync(getActivity());
                } else {
                    if (isNetwork.checkInternetConnection(getActivity())) {
                        locGogAsync = new LocGogAsync();
                        locGogAsync.execute();
                        // Timeout guard: the runnable reads the locGogAsync field when it fires
                        // after 60000 ms, so it checks the task most recently stored there,
                        // cancels it, warns and closes the loading dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (locGogAsync.getStatus() == AsyncTask.Status.RUNNING) {
                                    locGogAsync.cancel(true);

                                    // context is the activity saved in onCreate; the toast is
                                    // skipped while that activity is finishing.
                                    if (context != null && !((Activity) context).isFinishing()) {
                                        Toast.makeText(context, "Timeout! Something went wrong. Try again later", Toast.LENGTH_LONG).show();
                                    }

                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                    }


                                }
                            }
                        }, 60000);

                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }
            }
            catch(Exception ex){}
           // After a denial the loading dialog has nothing to wait for, so it is closed here.
           if(somepermissionDenied){
               if (progressDialog != null && progressDialog.isShowing()) {
                   progressDialog.dismiss();
                   progressDialog = null;
               }
           }
            
            showGPS();
            // mosque_address_ is still true here even if a geocoding run was just started, because
            // LocGogAsync clears it only in onPostExecute, which runs on this thread after
            // onResume returns.
            if (sharedPref.getBoolean("mosque_address_", false)) {
                // Static fields shared with the search fragment; only null is rejected here.
                if ((SearchLoationFrag.latitude != null) && (SearchLoationFrag.longitude != null)) {
                    lat = SearchLoationFrag.latitude;
                    lon = SearchLoationFrag.longitude;
                    // Flag 0 makes the tasks use the picked coordinates instead of the passed-in
                    // ones; lat1 and lon1 are kept equal for the home or hotel distance request.
                    flag = 0;
                    lat1 = lat;
                    lon1 = lon;
                } else {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    if (context != null && !((Activity) context).isFinishing()) {

                        Toast.makeText(context, "Location is not Found", Toast.LENGTH_LONG).show();
                    }
                }
                if (isNetwork.checkInternetConnection(getActivity())) {
                    new LocGogAsync().execute();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
            }

            // Runs on every resume while online, whether or not one of the blocks above already
            // started a geocoding run.
            if (isNetwork.checkInternetConnection(getActivity())) {
                new LocGogAsync().execute();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
    }

    /**
     * Pairs with connect in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Called by DrivingMatrixAsync after the mosques have distances and are sorted. Each row opens
     * the detail screen or a directions link, shows the distance/time text and marks whether the
     * mosque can be reached before prayer entry 1. It then refreshes the home or hotel distance
     * when a point is saved and reapplies the stored resident or traveller mode.
     */
    public void createMosqueList() {
        int mosqueCount = mosqueModels.size();
        llMosque.removeAllViews();
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < mosqueCount; i++) {
                final View hiddenInfo = inflater.inflate(R.layout.mosque_list_row, llMosque, false);
                // Index captured for the listeners; they read mosqueModels at click time, so the
                // list has to keep the order it had while the rows were built.
                final int pos = i;
                hiddenInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MosqueDeatil_Activity.class);
                        intent.putExtra("pos", pos);
                        intent.putExtra("mosqid", mosqueModels.get(pos).getId());
                        // With flag 1 the detail screen gets the passed-in coordinates and flag 1,
                        // otherwise the mosque's own coordinates.
                        if (flag == 1) {
                            intent.putExtra("lat", latnear);
                            intent.putExtra("lon", lonnear);
                            intent.putExtra("flag", 1);
                        } else {
                            intent.putExtra("lat", mosqueModels.get(pos).getLatitude());
                            intent.putExtra("lon", mosqueModels.get(pos).getLongitude());
                        }
                        intent.putExtra("sourceaddress", sourceaddress);
                        startActivity(intent);

                    }
                });
                TextView txtMosqueName = (TextView) hiddenInfo.findViewById(R.id.txtMosqueName);
                TextView txtCanReach = (TextView) hiddenInfo.findViewById(R.id.txtCanReach);
                TextView txtDistance = (TextView) hiddenInfo.findViewById(R.id.txtDistance);
                ImageView imgMosque = (ImageView) hiddenInfo.findViewById(R.id.imgReview);
                View circle_ = hiddenInfo.findViewById(R.id.circle_);
                ImageButton imgDir = (ImageButton) hiddenInfo.findViewById(R.id.imgbtnDirection);
                imgDir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Route from the current lat, lon to the mosque's coordinates, as a maps
                        // URL opened by whatever app handles ACTION_VIEW.
                        String get_url = "http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + mosqueModels.get(pos).getLatitude() + "," + mosqueModels.get(pos).getLongitude();
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(get_url));
                        startActivity(shareIntent);
                    }
                });

                txtMosqueName.setText(mosqueModels.get(i).getName());

                String url = mosqueModels.get(i).getPhoto_large();
                ImageLoader.getInstance().displayImage(url, imgMosque, defaultOptions);
                dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

                try {
                    // The distance text is set only when the matrix gave a non-empty distance, as
                    // distance/time.
                    if (mosqueModels.get(i).getDistanceMatrixModel().getDistance() != null && mosqueModels.get(i).getDistanceMatrixModel().getDistance().length() > 0) {
                        txtDistance.setText(mosqueModels.get(i).getDistanceMatrixModel().getDistance() + "/" + mosqueModels.get(i).getDistanceMatrixModel().getTime());
                    }
                    // Runs once per row, so the countdown is cancelled and restarted for each
                    // mosque.
                    setTimerText();
                    // When entry 0 is Sunrise the row gets a gray marker and no reach label.
                    if (createPrayerModels.get(0).getName().equalsIgnoreCase("Sunrise")) {
                        txtCanReach.setVisibility(View.INVISIBLE);
                        circle_.setVisibility(View.VISIBLE);
                        txtDistance.setVisibility(View.VISIBLE);
                        circle_.setBackgroundResource(R.drawable.circle_gray);
                    } else {
                        try {
                            Date d1 = dateFormat.parse(createPrayerModels.get(1).getTime());
                            long cur = System.currentTimeMillis();
                            long pray = d1.getTime();
                            long difference = pray - cur;
                            // travel time in minutes, digits only
                            String travelMinutes = mosqueModels.get(i).getDistanceMatrixModel().getTime().replaceAll("\\D+", "");

                            // Green when the time left before entry 1 exceeds the travel time: 12
                            // travel minutes is 720000 ms, so 15 minutes left (900000 ms) gives
                            // can reach, while 10 minutes left gives cannot reach in red. An empty
                            // or missing time string makes parseInt throw, and the row keeps its
                            // inflated look.
                            if (difference > TimeUnit.MINUTES.toMillis(Integer.parseInt(travelMinutes))) {
                                txtCanReach.setText(getResources().getString(R.string.can_reach));
                                circle_.setBackgroundResource(R.drawable.circle_green);
                                txtCanReach.setVisibility(View.VISIBLE);
                                circle_.setVisibility(View.VISIBLE);
                                txtDistance.setVisibility(View.VISIBLE);
                            } else {
                                txtCanReach.setText(getResources().getString(R.string.cannot_reach));
                                txtCanReach.setTextColor(Color.RED);
                                circle_.setBackgroundResource(R.drawable.circle_red);
                                txtCanReach.setVisibility(View.VISIBLE);
                                circle_.setVisibility(View.VISIBLE);
                                txtDistance.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A changed location overrides the reach result with a gray marker and no label.
                if (isLoctionChange) {
                    txtCanReach.setVisibility(View.INVISIBLE);
                    txtDistance.setVisibility(View.VISIBLE);
                    circle_.setBackgroundResource(R.drawable.circle_gray);

                }


                llMosque.addView(hiddenInfo);
            }
            // A saved home or hotel point, either one, starts DrivingMatrixAsync1; selectButton
            // below may start it again.
            if (sharedPref.getString("lat_0", "").trim().length() > 0 ||
                    sharedPref.getString("lat_1", "").trim().length() > 0) {
                new DrivingMatrixAsync1().execute();
            }

            // resi_trav defaults to 0, the resident mode.
            if (sharedPref.getInt("resi_trav", 0) == 0) {
                selectButton(0);
            } else {
                selectButton(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("error", ex.getMessage() + "");
        }

    }


    /**
     * Shown only while system location is off and cannot be dismissed with back; Yes opens the
     * location settings and No finishes the host activity. onResume shows it again after returning
     * from settings if location is still off.
     */
    public void showGPS() {
        if (!isLocationEnabled(getActivity())) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Location Manager");
            alertDialogBuilder.setMessage("Would you like to enable GPS?");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();

                }
            });
            AlertDialog gpsDialog = alertDialogBuilder.create();
            gpsDialog.show();
        }
    }


    /**
     * Any exception in a branch is swallowed, so a failed click does nothing visible.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnAddMosquePT:
                    // An empty MainActivity.sessionId sends the user to the login screen instead.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent intent = new Intent(getActivity(), AddMosque_Activity.class);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);
                        intent.putExtra("sourceaddress", sourceaddress);
                        startActivity(intent);
                    } else {
                        Intent in = new Intent(getActivity(), LoginActivity.class);
                        Bundle bundle = new Bundle();
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                    break;

                // Clears the static search-fragment fields so onResume does not reuse an earlier
                // pick, then replaces this fragment in fragment_container_product with the search
                // screen, added to the back stack so back returns here.
                case R.id.llFormatedLocPT:
                    SearchLoationFrag searchLoationFrag = new SearchLoationFrag();
                    FragmentManager fragmentManager2 = getFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    SearchLoationFrag.address = "";
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("add_mosque", true);
                    searchLoationFrag.setArguments(bundle);
                    transaction2.replace(R.id.fragment_container_product, searchLoationFrag);
                    transaction2.addToBackStack(null);
                    transaction2.commit();
                    break;

                // Opens SelectMappFrag with type set to the current resi_trav and starting
                // coordinates taken from the saved home (mode 0) or hotel (mode 1) point.
                case R.id.rlHomeHotelLoc:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        SearchLoationFrag.address = "";
                        Fragment fragments = new SelectMappFrag();
                        FoodHomeFragment.firsttime = 1;
                        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Bundle bundles = new Bundle();

                        if (sharedPref.getInt("resi_trav", 0) == 0) {
                            bundles.putInt("type", 0);
                            // A saved value that is empty or exactly 0.000000 counts as unset, and
                            // the current location is used instead.
                            if (sharedPref.getString("lat_0", "").equalsIgnoreCase("0.000000")
                                    || sharedPref.getString("lat_0", "").trim().length() <= 0) {
                                bundles.putString("lat", lat);
                                bundles.putString("lon", lon);
                            } else {
                                bundles.putString("lat", sharedPref.getString("lat_0", ""));
                                bundles.putString("lon", sharedPref.getString("lon_0", ""));
                            }

                        } else if (sharedPref.getInt("resi_trav", 0) == 1) {
                            bundles.putInt("type", 1);
                            if (sharedPref.getString("lat_1", "").equalsIgnoreCase("0.000000")
                                    || sharedPref.getString("lat_1", "").trim().length() <= 0) {
                                bundles.putString("lat", lat);
                                bundles.putString("lon", lon);
                            } else {
                                bundles.putString("lat", sharedPref.getString("lat_1", ""));
                                bundles.putString("lon", sharedPref.getString("lon_1", ""));
                            }
                        }

                        fragments.setArguments(bundles);
                        transaction.replace(R.id.fragment_container_product, fragments);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else {
                        Intent in = new Intent(getActivity(), LoginActivity.class);
                        Bundle bundle1 = new Bundle();
                        in.putExtras(bundle1);
                        startActivity(in);
                    }
                    break;


                // Directions from the current location to the saved home or hotel point for the
                // current mode; with none saved the destination part is just a comma.
                case R.id.imageView11:
                    if (sharedPref.getInt("resi_trav", 0) == 0) {
                        String get_url = "http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + sharedPref.getString("lat_0", "") + "," + sharedPref.getString("lon_0", "");
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(get_url));
                        startActivity(shareIntent);
                    } else if (sharedPref.getInt("resi_trav", 0) == 1) {
                        String get_url = "http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + sharedPref.getString("lat_1", "") + "," + sharedPref.getString("lon_1", "");
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(get_url));
                        startActivity(shareIntent);
                    }
                    break;

            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the fused provider's last known location when either location permission is granted
     * and uses it only if no picked location is pending. Then lat, lon and their copies are set,
     * the profile upload starts and a geocoding run begins under the same 60 second timeout as in
     * onResume. With no last location nothing starts here and the loading dialog waits for another
     * path.
     */
    public void callInitialAsync(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                        mGoogleApiClient);
            }

            if (mLastLocation != null && !sharedPref.getBoolean("mosque_address_", false)) {
                lat = Double.toString((mLastLocation.getLatitude()));
                lon = Double.toString((mLastLocation.getLongitude()));
                lat1 = lat;
                lon1 = lon;
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    // UploadAsync posts the values stored under lat_userP and lon_userP, not the
                    // coordinates set just above.
                    new UploadAsync().execute();
                } else {
                    if (getActivity() != null)
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    locGogAsync = new LocGogAsync();
                    locGogAsync.execute();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (locGogAsync.getStatus() == AsyncTask.Status.RUNNING) {
                                locGogAsync.cancel(true);
                                if (context != null && !((Activity) context).isFinishing()) {
                                }
                                Toast.makeText(context, "Timeout! Something went wrong. Try again later", Toast.LENGTH_LONG).show();
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                            }
                        }
                    }, 60000);

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (context != null && !((Activity) context).isFinishing()) {
                        MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }

                }
            }
        } catch (Exception ex) {
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Reconnects at once; onConnected then runs the load again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * Mirrors the first block of onResume: device location when no pick is pending, otherwise a
     * geocoding run under a 60 second timeout. The client connects in onStart, so this may run
     * before or after onResume.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            if (!sharedPref.getBoolean("mosque_address_", false)) {
                callInitialAsync(getActivity());
            } else {
                if (isNetwork.checkInternetConnection(getActivity())) {
                    locGogAsync = new LocGogAsync();
                    locGogAsync.execute();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (locGogAsync.getStatus() == AsyncTask.Status.RUNNING) {
                                locGogAsync.cancel(true);
                                if (context != null && !((Activity) context).isFinishing()) {
                                    Toast.makeText(context, "Timeout! Something went wrong. Try again later", Toast.LENGTH_LONG).show();
                                }
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                            }
                        }
                    }, 60000);

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Also called when a countdown finishes; it redraws the grid from the entries already held and
     * fetches nothing new.
     */
    private void createPrayer() {
        addHorizontalPrayerGrid();
    }

    /**
     * Closes the fragment-level dialog; called from inside the task classes it still acts on the
     * fragment's field, while their own progressDialog fields stay untouched.
     */
    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns early with the row emptied when the activity is gone, because inflation needs its
     * context. Each entry becomes one cell with its text, name and the part of its time after the
     * first space; the first cell is bold and uses the selected background.
     */
    private void addHorizontalPrayerGrid() {
        llHorizontal.removeAllViews();
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < createPrayerModels.size(); i++) {
            final View hiddenInfo = inflater.inflate(R.layout.prayert_grid, llHorizontal, false);
            TextView txtGridOne = (TextView) hiddenInfo.findViewById(R.id.txtGridOne);
            TextView txtGridTwo = (TextView) hiddenInfo.findViewById(R.id.txtGridTwo);
            TextView txtGridThree = (TextView) hiddenInfo.findViewById(R.id.txtGridThree);
            LinearLayout prayertime = (LinearLayout) hiddenInfo.findViewById(R.id.prayertimelayout);
            if (i == 0) {
                txtGridOne.setTypeface(Typeface.DEFAULT_BOLD);
                prayertime.setBackgroundResource(R.drawable.bg_prayertime_selected);
            }
            txtGridOne.setText(createPrayerModels.get(i).getText());
            txtGridTwo.setText(createPrayerModels.get(i).getName());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            // Times are dd-MM-yyyy HH:mm, so index 1 after splitting on the space is the HH:mm
            // part.
            String[] dateStart = createPrayerModels.get(i).getTime().split(" ");
            String date = dateStart[0];
            String time = dateStart[1];
            txtGridThree.setText(time);

            llHorizontal.addView(hiddenInfo);
        }

    }

    /**
     * Counts down to entry pos. Only one countdown runs at a time: the previous timer is cancelled
     * before a new one starts with the milliseconds left and 1000 ms ticks. Each tick writes
     * FORMAT into the value view and the finish redraws the grid. A parse failure or a missing
     * entry is printed and leaves the current countdown running.
     */
    private void showClock(String text, int pos) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
            Date d1 = dateFormat.parse(createPrayerModels.get(pos).getTime());
            long cur = System.currentTimeMillis();
            long pray = d1.getTime();
            if (isLoctionChange) {
                txtCountValue.setVisibility(View.INVISIBLE);
                txtCountText.setVisibility(View.INVISIBLE);
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                long timer = pray - cur;
                countDownTimer = new CountDownTimer(timer, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        txtCountValue.setText("" + String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    @Override
                    public void onFinish() {
                        createPrayer();
                    }
                }.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Chooses the countdown target from the name of entry 0. For Dhuhr it counts to entry 0 while
     * that time is still ahead in whole seconds, else to entry 1; for Asr, Maghrib, Isha and Fajr
     * it always counts to entry 1. Any other name, such as Sunrise, starts no new countdown and
     * leaves the label empty.
     */
    private void setTimerText() {
        String text = "";
        if (createPrayerModels.size() > 0) {
            Date d1 = null;
            long cur = 0;
            long pray = 0;
            long curSec = 0;
            long praySec = 0;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
                d1 = dateFormat.parse(createPrayerModels.get(0).getTime());
                cur = System.currentTimeMillis();
                curSec = TimeUnit.MILLISECONDS.toSeconds(cur);
                pray = d1.getTime();
                praySec = TimeUnit.MILLISECONDS.toSeconds(pray);
            } catch (Exception ex) {

            }
            // If parsing failed both seconds values are still 0, so 0 < 0 is false and the Dhuhr
            // case counts to entry 1.
            if (createPrayerModels.get(0).getName().equalsIgnoreCase("Dhuhr")) {
                if (curSec < praySec) {
                    showClock("", 0);
                } else {
                    showClock("", 1);
                }
                text = createPrayerModels.get(0).getTitle();
            } else if (createPrayerModels.get(0).getName().equalsIgnoreCase("Asr")) {
                text = createPrayerModels.get(0).getTitle();
                showClock("", 1);
            } else if (createPrayerModels.get(0).getName().equalsIgnoreCase("Maghrib")) {
                text = createPrayerModels.get(0).getTitle();
                showClock("", 1);
            } else if (createPrayerModels.get(0).getName().equalsIgnoreCase("Isha")) {
                text = createPrayerModels.get(0).getTitle();
                showClock("", 1);
            } else if (createPrayerModels.get(0).getName().equalsIgnoreCase("Fajr")) {
                text = createPrayerModels.get(0).getTitle();
                showClock("", 1);
            }

        }
        // The label becomes entry 0's title, or empty when there are no entries or the name
        // matched none of the cases.
        txtCountText.setText(text);
    }

    private void initialise(JSONObject jsonObject) {
        // Empties the current entries first, so a reply without the new array leaves the grid and
        // timer with nothing to show.
        createPrayerModels.clear();
        try {
            JSONArray prayertimes = jsonObject.getJSONArray("new");
            if (prayertimes != null) {
                createPrayerModels = new PrayerTimesParser().parsePrayerModels(prayertimes);
                displayTimer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Stores the mode with commit, which writes synchronously, so the DrivingMatrixAsync1 started
     * below already reads the new resi_trav on its background thread. It then refreshes the
     * countdown, sets the Home or Add home (Hotel or Add hotel) label from the saved point and
     * session, colours the active tab #67bf34 and the other #6E6767, swaps the indicator views and
     * clears the home or hotel text until the distance arrives.
     */
    protected void selectButton(int id) {
        switch (id) {
            case 0:
                editor.putInt("resi_trav", 0).commit();
                setTimerText();
                if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                    if (sharedPref.getString("lat_0", "").trim().length() > 0) {
                        txtHomeHotel.setText(getResources().getString(R.string.home));
                    } else {
                        txtHomeHotel.setText(getResources().getString(R.string.add_home));
                    }
                } else {
                    txtHomeHotel.setText(getResources().getString(R.string.add_home));
                }
                btnResident.setTextColor(Color.parseColor("#67bf34"));
                btnTraveller.setTextColor(Color.parseColor("#6E6767"));
                neraby_view.setVisibility(View.VISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                if (MainActivity.sessionId.trim().length() > 0) {
                    circle_home.setVisibility(View.INVISIBLE);
                    txtHomeHotelLoc.setText("");

                    if (sharedPref.getString("lat_0", "").trim().length() > 0) {


                        circle_home.setVisibility(View.INVISIBLE);
                        txtHomeHotelLoc.setText("");
                        new DrivingMatrixAsync1().execute();
                    }
                }
                break;

            case 1:
                editor.putInt("resi_trav", 1).commit();
                setTimerText();
                if (MainActivity.sessionId.trim().length() > 0) {
                    if (sharedPref.getString("lat_1", "").trim().length() > 0) {
                        txtHomeHotel.setText(getResources().getString(R.string.hotel));
                    } else {
                        txtHomeHotel.setText(getResources().getString(R.string.add_hotel));
                    }
                } else {
                    txtHomeHotel.setText(getResources().getString(R.string.add_hotel));
                }
                btnResident.setTextColor(Color.parseColor("#6E6767"));
                btnTraveller.setTextColor(Color.parseColor("#67bf34"));
                neraby_view.setVisibility(View.INVISIBLE);
                latest_view.setVisibility(View.VISIBLE);
                if (MainActivity.sessionId.trim().length() > 0) {
                    circle_home.setVisibility(View.INVISIBLE);
                    txtHomeHotelLoc.setText("");
                    if (sharedPref.getString("lat_1", "").trim().length() > 0) {

                        circle_home.setVisibility(View.INVISIBLE);
                        txtHomeHotelLoc.setText("");
                        new DrivingMatrixAsync1().execute();
                    }
                }
                break;
        }

    }


    /**
     * Requests only fine location, under code 1; the answer comes back through
     * onRequestPermissionsResult because the request is made on the fragment.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, which happens when the request is interrupted, is ignored.
        if(permissions.length==0){
            return;
        }
        //Checking the request code of our request
        if (requestCode == 1 ) {
            if ( permissions.length==0) {
                return;
            }

            // Starts as granted and turns false at the first denied result; an empty grantResults
            // leaves it true.
            allPermissionsGranted = true;
            if (grantResults.length > 0  ) {
                for (final int permisson : grantResults) {
                    if (permisson != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }

            // For each denied permission: if a rationale may still be shown, the user denied it
            // this time, so the dialog closes and a toast explains; otherwise a permission that is
            // still not granted is treated as denied for good and leads to the settings alert.
            if (!allPermissionsGranted) {
                somePermissionsForeverDenied = false;
                for (final String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        //denied
                        somepermissionDenied = true;

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        Toast.makeText(getActivity(), "You denied location access - no data will be showing...",Toast.LENGTH_LONG).show();
                    } else {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            //set to never ask again
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    alert();
                }

            }


        }

    }

    /**
     * Builds a new dialog only when none is showing, so repeated denials do not stack alerts.
     * Settings clears the stored dialog and opens this app's details page; Cancel finishes the
     * host activity. Back cannot close it.
     */
    public void alert() {
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getActivity());
            alertDialogBuilder1.setTitle("Permissions Required")
                    .setMessage("App cannot access location data.Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    permissionDialog = null;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getActivity().getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                    ).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }).setCancelable(false);
            permissionDialog = alertDialogBuilder1.create();
            permissionDialog.show();
        }


    }

    /**
     * Sends the stored profile location to the server's api/userprofiles endpoint on a background
     * thread. onPostExecute only calls super, so the reply does not change the fragment's state.
     */
    class UploadAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        int code = 0;
        private String response;
        String user = "";
        String cover = "";
        String image = "";
        private ProgressDialog progressDialog;
        private String toast;
        JSONObject jo;
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toast = "Something went Wrong.Try again!";

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                String url = AppUrl.baseUrl + "api/userprofiles";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
                // Multipart body in browser-compatible mode; sessionid is added only when a
                // session exists.
                multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartEntity.addTextBody("appID", AppUrl.appId);
                if (MainActivity.sessionId.trim().length() > 0) {
                    multipartEntity.addTextBody("sessionid", MainActivity.sessionId);
                }

                // Values come from the preferences lat_userP and lon_userP, empty when unset.
                multipartEntity.addTextBody("UserLocation[latitude]".toString(), sharedPref.getString("lat_userP", ""));
                multipartEntity.addTextBody("UserLocation[longitude]".toString(), sharedPref.getString("lon_userP", ""));

                httpPost.setEntity(multipartEntity.build());

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseBody = EntityUtils.toString(httpEntity);


                // The reply's code value goes into result and its result value into code; a reply
                // that is not JSON or lacks them is printed and dropped.
                jo = new JSONObject(responseBody);
                result = jo.getInt("code");
                code = jo.getInt("result");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches one distance from lat1, lon1 to the saved home (mode 0) or hotel (mode 1) and, when
     * MainActivity.sessionId is non-empty, shows it with a coloured marker in the home or hotel
     * row.
     */
    class DrivingMatrixAsync1 extends AsyncTask<Void, Void, Void> {
        private String response;
        JSONObject jo;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection conn = null;
            try {
                String url = "";

                // resi_trav is read here on the background thread, so it must be committed before
                // the task starts, as selectButton does.
                if (sharedPref.getInt("resi_trav", 0) == 0) {
                    url = AppUrl.googleDrivingMatrix + lat1 + "," + lon1
                            + "&destinations=" + sharedPref.getString("lat_0", "")
                            + "," + sharedPref.getString("lon_0", "") + "&mode=Driving";
                } else if (sharedPref.getInt("resi_trav", 0) == 1) {
                    url = AppUrl.googleDrivingMatrix + lat1 + "," + lon1
                            + "&destinations=" + sharedPref.getString("lat_1", "")
                            + "," + sharedPref.getString("lon_1", "") + "&mode=Driving";
                }


                URL object = new URL(url);
                conn = (HttpURLConnection) object.openConnection();

                // 10 second read and 15 second connect timeouts; a failure is printed and leaves
                // jo null for onPostExecute.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();

                jo = new JSONObject(res);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                // Replaced by a freshly parsed list; only row 0 is used, since the request has a
                // single destination.
                listDistanceMatrixModels.clear();
                listDistanceMatrixModels = new DistanceMatrixParser().parseDistanceMatrix(jo);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

                if (MainActivity.sessionId.trim().length() > 0) {
                    circle_home.setVisibility(View.INVISIBLE);
                    txtHomeHotelLoc.setText("");
                    // Green when the time to entry 1 exceeds the travel minutes; otherwise green
                    // still if the countdown label contains starts in, and red if not. For 20
                    // travel minutes (1200000 ms) and 10 minutes to entry 1 (600000 ms) the first
                    // test fails, so a label such as Asr starts in gives green.
                    if (sharedPref.getInt("resi_trav", 0) == 0) {
                        homeT = listDistanceMatrixModels.get(0).getDistance() + "/" + listDistanceMatrixModels.get(0).getTime();
                        Date d1 = null;
                        try {
                            d1 = dateFormat.parse(createPrayerModels.get(1).getTime());
                            long cur = System.currentTimeMillis();
                            long pray = d1.getTime();


                            long difference = pray - cur;
                            String travelMinutes = listDistanceMatrixModels.get(0).getTime().replaceAll("\\D+", "");
                            if (difference > TimeUnit.MINUTES.toMillis(Integer.parseInt(travelMinutes))) {
                                circle_home.setBackgroundResource(R.drawable.circle_green);
                            } else {
                                if (txtCountText.getText().toString().contains("starts in")) {
                                    circle_home.setBackgroundResource(R.drawable.circle_green);
                                } else {
                                    circle_home.setBackgroundResource(R.drawable.circle_red);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        circle_home.setVisibility(View.VISIBLE);
                        txtHomeHotelLoc.setText(homeT);
                    } else if (sharedPref.getInt("resi_trav", 0) == 1) {
                        hotelT = listDistanceMatrixModels.get(0).getDistance() + "/" + listDistanceMatrixModels.get(0).getTime();
                        Date d1 = null;
                        try {
                            // In traveller mode, when entry 0 is Dhuhr or Maghrib the target is
                            // entry 2 instead of entry 1; the same comparison follows.
                            if (createPrayerModels.get(0).getName().equalsIgnoreCase("Dhuhr") || createPrayerModels.get(0).getName().equalsIgnoreCase("Maghrib")) {
                                d1 = dateFormat.parse(createPrayerModels.get(2).getTime());
                            } else {
                                d1 = dateFormat.parse(createPrayerModels.get(1).getTime());
                            }
                            long cur = System.currentTimeMillis();


                            long pray = d1.getTime();


                            long difference = pray - cur;
                            String travelMinutes = listDistanceMatrixModels.get(0).getTime().replaceAll("\\D+", "");

                            if (difference > TimeUnit.MINUTES.toMillis(Integer.parseInt(travelMinutes))) {
                                circle_home.setBackgroundResource(R.drawable.circle_green);
                            } else {
                                if (txtCountText.getText().toString().contains("starts in")) {
                                    circle_home.setBackgroundResource(R.drawable.circle_green);
                                } else {
                                    circle_home.setBackgroundResource(R.drawable.circle_red);
                                }

                            }
                        } catch (Exception ex) {
                        }
                        circle_home.setVisibility(View.VISIBLE);
                        txtHomeHotelLoc.setText(hotelT);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Orders mosques by ascending travel time, the value DrivingMatrixAsync set from time_value,
     * so 300 sorts before 540. Equal times compare as 0, and Collections.sort is stable, so ties
     * keep the server's order.
     */
    public class DistanceComparator implements Comparator<MosqueModel> {

        @Override
        public int compare(MosqueModel o1, MosqueModel o2) {
            int time1 = o1.getTime();
            int time2 = o2.getTime();
            return time1 < time2 ? -1 : time1 > time2 ? 1 :
                    time1 == time2 ? o1.getTime() == o2.getTime() ? 0 : 0
                            : 0;
        }
    }

    /**
     * Requests travel times from the origin to every mosque in one distance-matrix call, then
     * copies each row onto its mosque, sorts by time, rebuilds the list and closes the loading
     * dialog.
     */
    class DrivingMatrixAsync extends AsyncTask<Void, Void, Void> {
        private String response;
        JSONObject jo;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection conn = null;
            try {

                String destinations = "";
                String mode = "driving";
                // Builds lat,lon pairs joined by a pipe, with none after the last, so two mosques
                // give a,b|c,d; URLEncoder then turns each comma and pipe into %2C and %7C.
                for (int i = 0; i < mosqueModels.size(); i++) {
                    destinations += mosqueModels.get(i).getLatitude() + "," + mosqueModels.get(i).getLongitude();
                    if (i != mosqueModels.size() - 1) {
                        destinations += "|";
                    }
                }
                // travel_mode 1 switches the mode to transit; only then is a key parameter
                // appended to the URL.
                if (sharedPref.getInt("travel_mode", 0) == 1) {
                    mode = "transit";
                }


                // With flag 1 the origin is latnear, lonnear without the non-empty check the other
                // tasks make; otherwise it is lat, lon. The URL is stored in the fragment's url
                // field.
                if (flag == 1) {

                    url = AppUrl.googleDrivingMatrix + latnear + ',' + lonnear + "&destinations="
                            + URLEncoder.encode(destinations, "UTF-8") + "&mode=" + mode;

                    if (sharedPref.getInt("travel_mode", 0) == 1) {

                        url = AppUrl.googleDrivingMatrix + latnear + ',' + lonnear + "&destinations="
                                + URLEncoder.encode(destinations, "UTF-8")  +"&mode="+mode+"&key=YOUR_DISTANCE_MATRIX_API_KEY";

                    }


                } else {
                    url = AppUrl.googleDrivingMatrix + lat + ',' + lon + "&destinations="
                            + URLEncoder.encode(destinations, "UTF-8") + "&mode=" + mode;
                    if (sharedPref.getInt("travel_mode", 0) == 1) {

                        url = AppUrl.googleDrivingMatrix + lat + ',' + lon + "&destinations="
                                + URLEncoder.encode(destinations, "UTF-8")+  "&mode=" + mode + "&key=YOUR_DISTANCE_MATRIX_API_KEY";

                    }
                }

                URL object = new URL(url);
                conn = (HttpURLConnection) object.openConnection();

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();

                jo = new JSONObject(res);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                listDistanceMatrixModels.clear();
                listDistanceMatrixModels = new DistanceMatrixParser().parseDistanceMatrix(jo);
                for (int i = 0; i < mosqueModels.size(); i++) {
                    // Row i belongs to mosque i. If the reply has fewer rows than mosques, or a
                    // time_value is not a number, the loop stops in the silent catch, later
                    // mosques keep no distance and the sort is skipped; the list is still rebuilt
                    // below.
                    mosqueModels.get(i).setDistanceMatrixModel(listDistanceMatrixModels.get(i));
                    mosqueModels.get(i).setTime(Integer.parseInt(listDistanceMatrixModels.get(i).getTime_value()));
                }
                Collections.sort(mosqueModels, new DistanceComparator());
            } catch (Exception e) {
            }

            // This is the normal end of a load. The progress dialog shown in onCreateView is
            // dismissed here, or on one of the timeout, no-network, permission-denied or failed
            // fetch paths.
            createMosqueList();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
    }


    /**
     * Reverse-geocodes the chosen coordinates and then always starts the mosque fetch, whether or
     * not the address lookup worked.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Own url field, which hides the fragment's url inside this task.
         */
        String url;
        private String response;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Passed-in coordinates win only with flag 1 and both non-empty; with neither pair
                // usable url stays null, the URL constructor throws and jo remains null.
                if ((flag == 1) && (latnear != null && latnear.length() > 0) && (lonnear != null && lonnear.length() > 0)) {
                    url = AppUrl.googleSearchLoc + "latlng="
                            + latnear + "," + lonnear + "&sensor=false&key=YOUR_GEOCODING_API_KEY";
                } else if ((lat != null && lat.length() > 0) && (lon != null && lon.length() > 0)) {
                    url = AppUrl.googleSearchLoc + "latlng="
                            + lat + "," + lon + "&sensor=false&key=YOUR_GEOCODING_API_KEY";
                }

                HttpURLConnection conn = null;
                URL object = new URL(url);
                conn = (HttpURLConnection) object.openConnection();
                BufferedReader br = null;
                StringBuilder sb = new StringBuilder();
                try {
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.connect();

                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    if (br != null) {
                        br.close();
                    }
                    conn.disconnect();
                }
                res = sb.toString();

                jo = new JSONObject(res);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Clearing mosque_address_ with commit makes the next onResume or onConnected take the
            // device-location path through callInitialAsync.
            editor.putBoolean("mosque_address_", false).commit();
            // The fetch starts before the address is read, so it runs even when jo is null or has
            // no results.
            fetchMosqueNearByAsync = new FetchMosqueNearByAsync();
            fetchMosqueNearByAsync.execute();
            // dismissLoading closes the fragment's dialog, not this task's own progressDialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the 60000 ms delay ends, so it checks the fetch most
                    // recently stored there.
                    if (fetchMosqueNearByAsync.getStatus() == AsyncTask.Status.RUNNING) {
                        fetchMosqueNearByAsync.cancel(true);

                        if (context != null && !((Activity) context).isFinishing()) {

                            Toast.makeText(context, "Timeout! Something went wrong. Try again later", Toast.LENGTH_LONG).show();
                        }
                        dismissLoading();
                    }
                }
            }, 60000);
            try {
                // Only the first result is used; an empty results array makes getJSONObject(0)
                // throw and the address shown stays as it was.
                if (jo.has("results")) {
                    JSONArray results = jo.getJSONArray("results");
                    // Also written to the static search-fragment field, so that screen sees the
                    // current address.
                    SearchLoationFrag.address = results.getJSONObject(0).getString("formatted_address");
                    txtFormattedLoc.setText(results.getJSONObject(0).getString("formatted_address"));
                    txtFormattedLoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                    sourceaddress = results.getJSONObject(0).getString("formatted_address");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts the search point and time zone to the server's nearby-mosque endpoint and, on a 200
     * reply, drives the rest of the load: stored reply, prayer grid, fasting times, saved home and
     * hotel points, mosque rows and the distance request.
     */
    class FetchMosqueNearByAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        private String response;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String url = AppUrl.baseUrl + AppUrl.getNearByMosqueUrl;
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                if (MainActivity.sessionId != null
                        && MainActivity.sessionId.length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                // Same coordinate choice as LocGogAsync: passed-in values only with flag 1 and
                // both non-empty.
                if ((flag == 1) && (latnear != null && latnear.length() > 0) && (lonnear != null && lonnear.length() > 0)) {
                    values.put("lat", latnear);
                    values.put("long", lonnear);
                } else {
                    values.put("lat", lat);
                    values.put("long", lon);
                }
                values.put("previous", "1");
                if (!isLoctionChange) {
                    TimeZone mtimeZone = TimeZone.getDefault();
                    // Raw offset in hours: 0 is sent as the integer 0, anything else as a double,
                    // so 19800000 ms gives 5.5 and 3600000 ms gives 1.0.
                    if ((mtimeZone.getRawOffset() / (60 * 60 * 1000)) == 0) {
                        values.put("timeZone", String.valueOf((mtimeZone.getRawOffset() / (60 * 60 * 1000))));
                    } else {
                        values.put("timeZone", String.valueOf((mtimeZone.getRawOffset() / (60 * 60 * 1000.0))));
                    }
                    // DST savings in whole hours by integer division, so 3600000 ms gives 1 and
                    // 1800000 ms gives 0.
                    values.put("dstOffset", String.valueOf(mtimeZone.getDSTSavings() / (60 * 60 * 1000)));
                    values.put("timeZoneId", String.valueOf((mtimeZone.getID())));
                }

                HttpURLConnection conn = null;
                URL object = new URL(url);
                conn = (HttpURLConnection) object.openConnection();
                BufferedReader br = null;
                StringBuilder sb = new StringBuilder();
                try {
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The form values are written as the request body through
                    // Query_Method.getQuery, in UTF-8.
                    String query = Query_Method.getQuery(values);
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    // getOutputStream already opened the connection, so this connect call is
                    // ignored.
                    conn.connect();

                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    if (br != null) {
                        br.close();
                    }
                    conn.disconnect();
                }
                res = sb.toString();
                jo = new JSONObject(res);
                // result stays 0 on any failure above, which sends onPostExecute to its dismiss
                // branch.
                result = jo.getInt("code");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            if (result == 200) {
                try {
                    // The reply goes to DBHelper as its full JSON string, after the helper's
                    // emptPrayerTimesData call, and is then parsed.
                    dbhelp.emptPrayerTimesData();
                    dbhelp.addPrayerTimesData(jo.toString());
                    initialise(jo);
                    createPrayer();

                    // Element 1 of prayertimes is itself an array; its first and sixth strings
                    // fill the suhoor and iftaar fields.
                    JSONArray jsonarray = jo.getJSONArray("prayertimes");
                    JSONArray jsonArray = jsonarray.getJSONArray(1);
                    if (jsonArray != null) {
                        suhoortime.setText(jsonArray.getString(0));
                        iftaartime.setText(jsonArray.getString(5));
                    }
                    // A reply without current_time throws here, skipping the mosque rows and
                    // falling to the catch that dismisses the dialog.
                    String mcurrent_time = jo.getString("current_time");

                    try {
                        IsJsonObject mIsJsonObject = new IsJsonObject();
                        // These puts stay pending on the shared editor; the commit in selectButton
                        // a few steps later writes them together with resi_trav.
                        if (mIsJsonObject.isObj(jo, "homeLocation") == 0) {
                            editor.putString("lat_0", jo.getJSONObject("homeLocation").getString("latitude"));
                            editor.putString("lon_0", jo.getJSONObject("homeLocation").getString("longitude"));
                        }
                        if (mIsJsonObject.isObj(jo, "hotelLocation") == 0) {
                            editor.putString("lat_1", jo.getJSONObject("hotelLocation").getString("latitude"));
                            editor.putString("lon_1", jo.getJSONObject("hotelLocation").getString("longitude"));
                        }
                    } catch (Exception e) {
                    }


                    JSONArray mosqueArray = jo.getJSONArray("message");
                    if (mosqueArray != null) {
                        mosqueModels = new PrayerTimesParser().parseMosqueModels(mosqueArray);
                    }

                    // Started before the provisional rows below are drawn; its onPostExecute
                    // replaces them through createMosqueList.
                    drivingMatrixAsync = new DrivingMatrixAsync();
                    drivingMatrixAsync.execute();

                    if (sharedPref.getInt("resi_trav", 0) == 0) {
                        selectButton(0);
                    } else {
                        selectButton(1);
                    }

                    // Provisional rows with name and photo only and no listeners, shown until the
                    // distances arrive.
                    int mosqueCount = mosqueModels.size();
                    llMosque.removeAllViews();
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    for (int i = 0; i < mosqueCount; i++) {
                        final View hiddenInfo = inflater.inflate(R.layout.mosque_list_row, llMosque, false);
                        TextView txtMosqueName = (TextView) hiddenInfo.findViewById(R.id.txtMosqueName);
                        TextView txtCanReach = (TextView) hiddenInfo.findViewById(R.id.txtCanReach);
                        TextView txtDistance = (TextView) hiddenInfo.findViewById(R.id.txtCanReach);
                        View circle_ = hiddenInfo.findViewById(R.id.circle_);
                        ImageView imgMosque = (ImageView) hiddenInfo.findViewById(R.id.imgReview);
                        ImageButton imgDir = (ImageButton) hiddenInfo.findViewById(R.id.imgbtnDirection);
                        // Names are decoded as form URL encoding in UTF-8, so a plus sign becomes
                        // a space.
                        txtMosqueName.setText(URLDecoder.decode(mosqueModels.get(i).getName(), "utf-8"));

                        String url = mosqueModels.get(i).getPhoto_large();
                        ImageLoader.getInstance().displayImage(url, imgMosque, defaultOptions);
                        llMosque.addView(hiddenInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            } else {
                // Any code other than 200, including 0 after a failed request, closes the loading
                // dialog with nothing loaded.
                dismissLoading();
            }
        }
    }


}
