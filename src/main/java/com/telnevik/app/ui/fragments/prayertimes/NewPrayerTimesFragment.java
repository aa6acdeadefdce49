/*
 * Shows one week of prayer times for a location, lets the user page through the days, and can
 * fetch a PDF of the times for 7, 30 or 365 days. It also opens the qibla screen and the mosque
 * search and nearby-mosque screens. onCreate reads the arguments and onCreateView binds the views,
 * reads a GPS fix and requests the location permissions. onResume then picks a location,
 * reverse-geocodes it into the address, city and country fields, and only after that calls
 * getPrayerTimes, because those fields are sent with the request. A successful result is shown as
 * day 0 and cached as JSON in SharePref, and the day arrows re-read that cache instead of calling
 * the server again. The PDF path runs from the dialog to the PDF request, then to DownloadManager,
 * and ends by opening the file in a PDF viewer.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.telnevik.app.R;
import com.telnevik.app.model.PrayerTimesModel.AllPrayersTimeModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.FontClass;
import com.telnevik.app.utils.LocationTrack;
import com.telnevik.app.utils.SharePref;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One onClick handles every clickable view by switching on its id. The GoogleApiClient connection
 * callbacks below have empty bodies, and the location this screen uses comes from GPSTracker or
 * from the arguments.
 */
public class NewPrayerTimesFragment extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Static, so the file name and file computed by the last getAvailableFile call are shared by
     * every instance of this fragment.
     */
    static String filename;
    static File tempFile;
    private static final String PDF_MIME_TYPE = "application/pdf";
    private static final String TAG = "NewPrayerTimesFragment";
    public static boolean isLoctionChange;
    private Location mLastLocation;
    String dstOffset;
    String timeZone;
    TextView txt_isha, txt_prayer_time_asr, txt_prayer_time_maghrib, txt_prayer_time_sunrise, txt_prayer_time_dhur, txt_prayer_time_isha, txt_showing_prayer_times_for,
            txt_prayer_time_fajar, txt_view_nearby_mosq, txt_get_qibla_direction, txt_fajar, txt_sunrise, txt_dhur, txt_asr, txt_maghrib, txt_formatted_date, txt_downloadprayertime;
    View view;
    ImageButton img_next, img_prev;
    LinearLayout mgetLocation, lay_qibla, lay_findmosque;
    ImageView img_bck;
    TextView txt_location;
    RelativeLayout rlFHProgressGuide;
    AlertDialog permissionDialog;
    /**
     * Prayer name from the arguments. showTiming compares it, ignoring case, with Fajr, Sunrise,
     * Dhuhr, Asr, Maghrib and Isha to pick which row to colour.
     */
    public String currentprayer;
    /**
     * Copies of the place picked on SearchLoationFrag, set in onResume together with lat and lon.
     */
    public String lat1, lon1;
    /**
     * Device default time-zone ID. It is sent as the zone only when the GPS fix is used (flag not
     * 1).
     */
    String timeZoneId;
    SharedPreferences sharedPref;
    private GoogleApiClient mGoogleApiClient;
    LocationTrack locationTrack;
    /**
     * Latest GPSTracker reading, refreshed in onCreateView and onResume. Both stay 0.0 until a
     * reading succeeds, and that 0.0 is still sent as a coordinate.
     */
    double mylat, myLongi;
    GPSTracker gps;
    SharedPreferences.Editor editor;
    /**
     * Permissions from the wanted list that were not yet granted when the view was built.
     * onRequestPermissionsResult checks these again.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Refilled on each permission result with whatever is still not granted. Its first entry
     * decides whether the rationale dialog is shown.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Position of the shown day inside the cached week, valid range 0 to 6. It is reset to 0 on
     * each fresh server result.
     */
    int dayIndex = 0;
    String res;
    /**
     * Day count for the PDF request, set by the radio buttons in showAlertDialog.
     */
    int pdfDays;
    /**
     * Device default time-zone ID captured in onCreate.
     */
    private String permanentId = "";
    public String url;
    public String latnear, lonnear;
    /**
     * Coordinates as strings, from the arguments or from a place picked on SearchLoationFrag. They
     * are used only when flag is 1 and both are non-empty.
     */
    public String lat, lon;
    /**
     * Reverse-geocoding output from getMyLocation. formatted_address, city and country are sent
     * with both the week request and the PDF request. city and country start empty, while
     * formatted_address stays null until geocoding finds an address line.
     */
    List<Address> addresses;
    String formatted_address;
    String city = "", country = "", name = "";
    SharedPreferences.Editor prefsEditor;
    /**
     * When 1, the lat and lon strings are the location. Any other value means the GPS fix is used.
     */
    int flag;
    SharedPreferences mPrefs;
    /**
     * Set just before the qibla activity starts, so that coming back from it skips one reload when
     * the mosque_address_ preference is false.
     */
    boolean clickButtonQibla = false;
    /**
     * Kept so onDestroy can cancel requests still in flight, and no callback then touches this
     * fragment's views.
     */
    private Disposable disposableGetPrayerTime, disposablePrayerTimePdf;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built here, before the arguments are read. It is only built when an
        // activity is attached.
        buildGoogleApiClient();
        permanentId = TimeZone.getDefault().getID();
        // Arguments are optional. Without them lat and lon stay null and flag stays 0, so the GPS
        // fix is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            lat = bundle.getString("lat");
            lon = bundle.getString("lon");
            flag = bundle.getInt("flag", 0);
            currentprayer = bundle.getString("currentprayer");

        }
    }

    /**
     * Registers this fragment for connection success, suspension and failure on a client that
     * carries the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        if (getActivity() != null) {

            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier call is taken off its old parent before a new one is
        // inflated and replaces it in the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Any exception while binding is swallowed. The method then returns whatever view the
        // field holds, which may be only partly set up.
        try {
            view = inflater.inflate(R.layout.new_prayertimesfrag, container, false);
            if (getActivity() != null) {
                // onResume reads the mosque_address_ flag from this same file. If no activity was
                // attached here, sharedPref stays null, onResume throws inside its own try block,
                // and nothing is loaded.
                sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                if (sharedPref != null) {
                    editor = sharedPref.edit();
                }
            }
            mgetLocation = view.findViewById(R.id.parent_lay1);

            lay_qibla = view.findViewById(R.id.lay_qibla);
            txt_downloadprayertime = view.findViewById(R.id.txt_downloadprayertime);
            rlFHProgressGuide = view.findViewById(R.id.rlFHProgressGuide);
            img_bck = view.findViewById(R.id.img_bck);
            img_bck.setOnClickListener(this);
            txt_downloadprayertime.setOnClickListener(this);
            lay_qibla.setOnClickListener(this);
            mgetLocation.setOnClickListener(this);
            lay_findmosque = view.findViewById(R.id.lay_findmosque);
            txt_formatted_date = view.findViewById(R.id.txt_formatted_date);
            txt_formatted_date.setTypeface(FontClass.getRobootBold(getContext()));
            txt_fajar = view.findViewById(R.id.txt_fajar);
            txt_fajar.setTypeface(FontClass.getRobootLight(getContext()));
            txt_sunrise = view.findViewById(R.id.txt_sunrise);
            txt_sunrise.setTypeface(FontClass.getRobootLight(getContext()));
            txt_dhur = view.findViewById(R.id.txt_dhur);
            txt_dhur.setTypeface(FontClass.getRobootLight(getContext()));
            txt_asr = view.findViewById(R.id.txt_asr);
            txt_asr.setTypeface(FontClass.getRobootLight(getContext()));
            txt_maghrib = view.findViewById(R.id.txt_maghrib);
            txt_maghrib.setTypeface(FontClass.getRobootLight(getContext()));
            txt_isha = view.findViewById(R.id.txt_isha);
            txt_isha.setTypeface(FontClass.getRobootLight(getContext()));
            lay_findmosque.setOnClickListener(this);
            view.findViewById(R.id.lay_mosques_in_reach).setOnClickListener(this);
            txt_view_nearby_mosq = view.findViewById(R.id.txt_view_nearby_mosq);
            txt_view_nearby_mosq.setTypeface(FontClass.getRobootRegular(getContext()));
            txt_get_qibla_direction = view.findViewById(R.id.txt_get_qibla_direction);
            txt_get_qibla_direction.setTypeface(FontClass.getRobootRegular(getContext()));
            txt_showing_prayer_times_for = view.findViewById(R.id.txt_showing_prayer_times);
            txt_showing_prayer_times_for.setTypeface(FontClass.getRobootLight(getContext()));
            // Both fine and coarse location are wanted. findUnAskedPermissions keeps only those
            // not yet granted.
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            txt_location = view.findViewById(R.id.txt_location);
            permissionsToRequest = findUnAskedPermissions(permissions);
            txt_prayer_time_fajar = view.findViewById(R.id.txt_prayer_time_fajar);
            txt_prayer_time_sunrise = view.findViewById(R.id.txt_prayer_time_sunrise);
            txt_prayer_time_dhur = view.findViewById(R.id.txt_prayer_time_dhur);
            txt_prayer_time_asr = view.findViewById(R.id.txt_prayer_time_asr);
            txt_prayer_time_maghrib = view.findViewById(R.id.txt_prayer_time_maghrib);
            txt_prayer_time_isha = view.findViewById(R.id.txt_prayer_time_isha);

            img_prev = view.findViewById(R.id.img_prev);
            img_prev.setOnClickListener(this);
            img_next = view.findViewById(R.id.img_next);
            img_next.setOnClickListener(this);

            // When no fix is available the settings alert is shown and mylat and myLongi keep
            // their previous values, which are 0.0 on the first run.
            gps = new GPSTracker(getContext());
            if (gps.canGetLocation()) {
                mylat = gps.getLatitude();
                myLongi = gps.getLongitude();
            } else {
                gps.showSettingsAlert();
            }
            // Runtime permission requests exist only from API 23 on. The answer comes back in
            // onRequestPermissionsResult under ALL_PERMISSIONS_RESULT.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (permissionsToRequest.size() > 0) {
                    requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                            ALL_PERMISSIONS_RESULT);
                }
            }

        } catch (Exception ex) {
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fix is read again on every resume, so returning to this screen after moving updates
        // the coordinates used when flag is not 1.
        gps = new GPSTracker(getContext());

        if (gps.canGetLocation()) {
            mylat = gps.getLatitude();
            myLongi = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        try {
            // Both branches use the same location choice. This one also takes a place chosen on
            // SearchLoationFrag, whose latitude and longitude are used when both are non-empty.
            if (sharedPref.getBoolean("mosque_address_", false)) {
                // Both strings must be non-empty. Opening SearchLoationFrag from this screen
                // blanks them first, so an old pick is not reused after the user backs out without
                // choosing.
                if (SearchLoationFrag.latitude != null && SearchLoationFrag.latitude.length() > 0 &&
                        SearchLoationFrag.longitude != null && SearchLoationFrag.longitude.length() > 0) {
                    lat = SearchLoationFrag.latitude;
                    lon = SearchLoationFrag.longitude;
                    flag = 1;
                    lat1 = lat;
                    lon1 = lon;
                    // The old place text is cleared before the new place is geocoded.
                    // getMyLocation sets city only when the address has no sub-locality, so
                    // without this a previous city could be sent with the new coordinates.
                    city = "";
                    country = "";
                    name = "";
                }

                // The progress overlay is hidden by the request's onNext, onError or onComplete,
                // or right away when there is no network.
                rlFHProgressGuide.setVisibility(View.VISIBLE);
                if (flag == 1 && lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                    // Geocoding runs before the request because getPrayerTimes sends
                    // formatted_address, city and country straight from the fields.
                    getMyLocation(lat, lon);
                } else if (Double.toString(mylat) != null && Double.toString(mylat).length() > 0
                        && Double.toString(myLongi) != null && Double.toString(myLongi).length() > 0) {
                    // Double.toString never returns null or an empty string, so this fallback runs
                    // whenever the flag-1 check fails, and it geocodes 0.0, 0.0 when no fix was
                    // ever read.
                    getMyLocation(Double.toString(mylat), Double.toString(myLongi));
                }
                // Without a connection only a toast is shown, and the cached week and the current
                // labels stay as they are.
                boolean isConnected = new CheckNetwork().checkInternetConnection(getContext());
                if (isConnected == true) {
                    if (flag == 1) {
                        // Picked or passed coordinates are sent with an empty zone.
                        // Double.parseDouble throws on an empty or non-numeric string, and that
                        // exception ends up in the catch block below.
                        getPrayerTimes(Double.parseDouble(lat), Double.parseDouble(lon), "");
                    } else {
                        // For the GPS fix the device zone is sent, for example an ID of the form
                        // Region/City as returned by TimeZone.getID.
                        timeZoneId = String.valueOf(TimeZone.getDefault().getID());
                        getPrayerTimes(mylat, myLongi, timeZoneId);
                    }

                } else {
                    rlFHProgressGuide.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_LONG).show();
                }
            } else {
                // Coming back from the qibla screen consumes the flag and skips exactly one
                // reload. The other branch never reads or clears it.
                if (clickButtonQibla) {
                    clickButtonQibla = false;
                } else {
                    rlFHProgressGuide.setVisibility(View.VISIBLE);
                    if (flag == 1 && lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                        getMyLocation(lat, lon);
                    } else if (Double.toString(mylat) != null && Double.toString(mylat).length() > 0
                            && Double.toString(myLongi) != null && Double.toString(myLongi).length() > 0) {
                        getMyLocation(Double.toString(mylat), Double.toString(myLongi));
                    }
                    boolean isConnected = new CheckNetwork().checkInternetConnection(getContext());
                    if (isConnected == true) {
                        if (flag == 1) {
                            getPrayerTimes(Double.parseDouble(lat), Double.parseDouble(lon), "");
                        } else {
                            timeZoneId = String.valueOf(TimeZone.getDefault().getID());
                            getPrayerTimes(mylat, myLongi, timeZoneId);
                        }

                    } else {
                        rlFHProgressGuide.setVisibility(View.GONE);
                        Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_LONG).show();
                    }
                }


            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception from a handler is swallowed, so a failed navigation or a bad cached
            // JSON string leaves the screen as it was.
            switch (v.getId()) {
                case R.id.img_bck:
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    break;

                case R.id.img_prev:
                    // dayIndex changes even when nothing is cached. Example: at 0, pressing
                    // previous gives -1, both arrows are reset and no day is drawn. The next press
                    // of next brings dayIndex back to 0 and draws day 0.
                    dayIndex--;
                    Gson gson = new Gson();
                    // Paging reads the JSON cached by updategetGuideList rather than calling the
                    // server. Before any successful fetch, the arrows change only dayIndex.
                    if (SharePref.getInstance(getContext()).getNewPrayerTimeFragment() != null && SharePref.getInstance(getContext()).getNewPrayerTimeFragment().length() > 0) {
                        String cachedJson = SharePref.getInstance(getContext()).getNewPrayerTimeFragment();
                        AllPrayersTimeModel ayerTimes = gson.fromJson(cachedJson, AllPrayersTimeModel.class);
                        // Below 0, showTiming would return without drawing, so the buttons are set
                        // here and the last drawn day stays on screen.
                        if (dayIndex < 0) {
                            img_next.setEnabled(true);
                            img_prev.setEnabled(false);
                            img_prev.setVisibility(View.GONE);
                        } else {
                            img_next.setEnabled(true);
                            if (dayIndex == 0) {
                                img_prev.setVisibility(View.GONE);
                            } else {
                                img_prev.setVisibility(View.VISIBLE);
                            }
                            // showTiming hides the previous arrow itself when dayIndex is 0 and the
                            // next arrow when dayIndex is 6.
                            showTiming(ayerTimes, dayIndex);
                        }
                    }

                    break;
                case R.id.img_next:
                    // Example: from 5, next gives 6, and showTiming(…, 6) draws the last day and
                    // hides the next arrow itself.
                    dayIndex++;
                    Gson gson1 = new Gson();
                    if (SharePref.getInstance(getContext()).getNewPrayerTimeFragment() != null && SharePref.getInstance(getContext()).getNewPrayerTimeFragment().length() > 0) {
                        String cachedJson = SharePref.getInstance(getContext()).getNewPrayerTimeFragment();
                        AllPrayersTimeModel ayerTimes = gson1.fromJson(cachedJson, AllPrayersTimeModel.class);
                        // At 7 nothing is drawn, because showTiming accepts only 0 to 6, and the
                        // next arrow is hidden.
                        if (dayIndex == 7) {
                            img_next.setEnabled(false);
                            img_next.setVisibility(View.GONE);
                            img_prev.setEnabled(true);
                        } else {
                            img_prev.setEnabled(true);
                            if (dayIndex == 7) {
                                img_next.setVisibility(View.GONE);
                            } else {
                                img_next.setVisibility(View.VISIBLE);
                            }
                            showTiming(ayerTimes, dayIndex);
                        }
                    }
                    break;
                // Opens the place picker on top of this screen. onResume reads the chosen place
                // back from SearchLoationFrag's static fields when the user returns.
                case R.id.parent_lay1:
                    Fragment startFragment = new SearchLoationFrag();
                    if (getFragmentManager() != null) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        // The static pick is blanked before navigating, so onResume sees a place
                        // only if one is chosen this time.
                        SearchLoationFrag.address = "";
                        SearchLoationFrag.latitude = "";
                        SearchLoationFrag.longitude = "";
                        Bundle args = new Bundle();
                        args.putBoolean("add_mosque", true);
                        startFragment.setArguments(args);
                        fragmentTransaction.replace(R.id.fragment_container_product, startFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                    break;
                case R.id.txt_downloadprayertime:
                    showAlertDialog();
                    break;

                // The qibla activity is started only with a network connection, otherwise a toast
                // is shown.
                case R.id.lay_qibla:
                    boolean isConnected = new CheckNetwork().checkInternetConnection(getContext());
                    if (isConnected == true) {
                        // Set before starting the activity, so the onResume that follows the
                        // return sees it.
                        clickButtonQibla = true;
                        startActivity(new Intent(getContext(), AndroidGPSTrackingActivity.class));
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                    }

                    break;
                // Replaces this screen in the container and adds it to the back stack, so Back
                // returns here.
                case R.id.lay_findmosque:
                    FindNearMosq mosq = new FindNearMosq();
                    if (getFragmentManager() != null) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container_product, mosq);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                    break;
                // The place shown here (a picked place or the GPS fix) is handed over as the
                // nearby point (flag 1) that PrayerTimesFragment reads from its arguments.
                case R.id.lay_mosques_in_reach:
                    // The receiving fragment gets flag 1 together with the coordinates. When this
                    // screen is on the GPS fix, the fix is passed as strings, for example 0.0 when
                    // no fix was read.
                    PrayerTimesFragment inReach = new PrayerTimesFragment();
                    if (getFragmentManager() != null) {
                        Bundle args = new Bundle();
                        args.putString("lat", flag == 1 ? lat : Double.toString(mylat));
                        args.putString("lon", flag == 1 ? lon : Double.toString(myLongi));
                        args.putInt("flag", 1);
                        inReach.setArguments(args);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container_product, inReach);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                    break;
            }
        } catch (Exception ex) {


        }
    }

    /**
     * Lets the user choose 7, 30 or 365 days. If no radio button is checked, pdfDays keeps
     * its last value, which is 0 before any choice, and that value is sent as the day count.
     */
    private void showAlertDialog() {
        if (getActivity() != null) {
            // Uses the support-library dialog, while alert2 uses the platform AlertDialog class.
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.prayertime_download_popup, null);
            RadioGroup radioGroup = view.findViewById(R.id.radiogroup);

            // number of days the PDF should cover
            radioGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            switch (checkedId) {
                                case R.id.radio_1: {
                                    pdfDays = 7;
                                    break;
                                }
                                case R.id.radio_2: {
                                    pdfDays = 30;
                                    break;
                                }
                                case R.id.radio_3: {
                                    pdfDays = 365;
                                    break;
                                }
                            }

                        }
                    });
            // The dialog has no buttons of its own. This text view inside the layout starts the
            // download.
            TextView pdfButton = view.findViewById(R.id.txt_pdf_downlod_for_prayertime);
            alertDialog.setView(view);
            // The dialog is created before the click listener is attached so the listener can
            // dismiss it.
            final android.support.v7.app.AlertDialog dialog = alertDialog.create();
            pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay shows until the PDF request ends. The second branch's checks
                    // always pass because Double.toString is never null or empty, so the dialog is
                    // dismissed on every press.
                    rlFHProgressGuide.setVisibility(View.VISIBLE);
                    if (flag == 1 && lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                        getPrayerTimesForPdf(pdfDays, lat, lon);
                        dialog.dismiss();
                    } else if (Double.toString(mylat) != null && Double.toString(mylat).length() > 0 &&
                            Double.toString(myLongi) != null && Double.toString(myLongi).length() > 0) {
                        getPrayerTimesForPdf(pdfDays, Double.toString(mylat), Double.toString(myLongi));
                        dialog.dismiss();
                    }


                }
            });
            // A transparent window background lets the popup layout's own background and shape
            // show.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.show();
        }
    }


    /**
     * Keeps, in order, the entries of wanted that are not yet granted. Without an activity or
     * below API 23 every entry counts as granted, so the result is empty.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * Returns true when no activity is attached or the API level is below 23. Otherwise it returns
     * the live grant state from ContextCompat.
     */
    private boolean hasPermission(String permission) {
        if (getActivity() != null) {
            if (needsRuntimePermissions()) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    return getActivity() == null || (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
        return true;
    }

    /**
     * True from API 23 on, because LOLLIPOP_MR1 is API 22.
     */
    private boolean needsRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * The grantResults argument is not read. The rejected list is rebuilt from the live permission
     * state of the entries asked for in onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:

                // Cleared first so entries from an earlier result are not counted twice.
                permissionsRejected.clear();
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {
                    // The live state of both location permissions is read, so results of any
                    // length are handled.
                    Boolean fineLocation = hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
                    Boolean coarseLocation = hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);

                    // The settings dialog opens if either location permission is missing. The
                    // rationale check below may add a second dialog on top of it.
                    if (!fineLocation || !coarseLocation) {
                        alert2();
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The rationale check looks only at the first rejected permission.
                        // Accepting the OK dialog asks again for every rejected one, and the
                        // answer comes back here.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows a non-cancelable dialog that can send the user to this app's system settings page.
     */
    public void alert2() {
        // The field holds the dialog currently built, so a second call while it is showing does
        // nothing.
        if ((permissionDialog == null) || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Permissions Required")
                    .setMessage("App cannot access location data.Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is cleared before leaving for settings, so the next call
                            // always builds a fresh dialog.
                            NewPrayerTimesFragment.this.permissionDialog = null;
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only dismisses. The field keeps the dismissed dialog, and
                            // since it is not showing, the next call builds a new one.
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false);

            this.permissionDialog = alertDialogBuilder.create();
            this.permissionDialog.show();
        }
    }

    /**
     * Shows a non-cancelable message with a single OK button that runs okListener. Nothing happens
     * without an attached activity.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        if (getActivity() != null) {
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton("OK", okListener)
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * These connection callbacks do nothing, and no location is read from the client in this
     * fragment.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Sends the app id, the coordinates as strings, for example 12.5 as "12.5", and the geocoded
     * fields, which may be null or empty, plus the zone. The network call runs on the io scheduler
     * and the callbacks on the main thread.
     */
    private void getPrayerTimes( double lat, double lng,String zone) {
        TelneVikApi prayerTimesInterface = RetrofitClient.getClient().create(TelneVikApi.class);

        prayerTimesInterface.getAllPrayerTimes(AppUrl.appId, Double.toString(lat), Double.toString(lng), formatted_address, city, country, zone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AllPrayersTimeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can dispose it. A later call overwrites it, so only
                        // the newest request is cancelled there.
                        disposableGetPrayerTime = d;
                        logMessage("onSubscribe");
                    }

                    @Override
                    public void onNext(AllPrayersTimeModel prayerTimesModel) {
                        rlFHProgressGuide.setVisibility(View.GONE);
                        logMessage("onNext");
                        // Only the result reaches the screen. Errors are logged but never shown to
                        // the user, and the previous labels and cache stay.
                        updategetGuideList(prayerTimesModel);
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


    private void getPrayerTimesForPdf(int days, String lat, String lng) {
        TelneVikApi prayerTimesInterface = RetrofitClient.getClient().create(TelneVikApi.class);

        // The day count goes as a string, for example 30 as "30". If no radio button was ever
        // checked, pdfDays is 0 and "0" is sent.
        prayerTimesInterface.getAllPrayerTimesPDF(AppUrl.appId, lat, lng, formatted_address, city, country, Integer.toString(days))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AllPrayersTimeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposablePrayerTimePdf = d;
                        logMessage("onSubscribe");
                    }

                    @Override
                    public void onNext(AllPrayersTimeModel prayerTimesModel) {
                        rlFHProgressGuide.setVisibility(View.GONE);
                        logMessage("onNext");
                        // The result is passed to getPdf, which checks the code and result before
                        // using the URL.
                        getPdf(prayerTimesModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged. The overlay is hidden and the user gets no
                        // toast.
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
     * Code 200 with result 1 opens the PDF. Code 200 with any other result does nothing, and any
     * other code shows a toast.
     */
    public void getPdf(AllPrayersTimeModel response) {
        if (response.getCode() == 200) {
            if (response.getResult() == 1) {
                String urlPdf = response.getPdf();
                try {
                    // Any exception while opening the PDF is swallowed, so a missing context or
                    // bad URL just leaves the screen as it is.
                    showPDFUrl(getContext(), urlPdf);
                } catch (Exception e) {
                }
            }

        } else {
            showToastMessage("Something went wrong, please try again");
        }

    }

    /**
     * When no installed app can view PDFs, the method returns without downloading or telling the
     * user.
     */
    public void showPDFUrl(Context context, String url) {
        try {
            if (isPDFSupported(context)) {
                downloadAndOpenPDF(context, url);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Disposing both subscriptions stops their callbacks from touching views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposableGetPrayerTime != null && !disposableGetPrayerTime.isDisposed()) {
            disposableGetPrayerTime.dispose();
        }
        if (disposablePrayerTimePdf != null && !disposablePrayerTimePdf.isDisposed()) {
            disposablePrayerTimePdf.dispose();
        }
    }

    /**
     * Asks whether any activity handles a view intent for a PDF in this app's external Downloads
     * folder. The test file does not need to exist, because only the intent and its MIME type are
     * matched.
     */
    public static boolean isPDFSupported(Context context) {
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf");
        Uri uri = UriUtil.getUriForFile(file);

        testIntent.setDataAndType(uri, PDF_MIME_TYPE);

        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the check to activities that accept the default category,
        // which is what a startActivity call with this intent would use.
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * The message is logged under TAG as well as shown.
     */
    private void showToastMessage(String message) {
        logMessage(message);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void logMessage(String message) {
        Log.d(TAG, message);
    }

    /**
     * Code 200 with result 1 draws day 0 and replaces the cached JSON. Any other code shows a
     * toast, and code 200 with another result does nothing, so paging keeps using the older cache.
     */
    private void updategetGuideList(AllPrayersTimeModel response) {
        if (response.getCode() == 200) {
            if (response.getResult() == 1) {
                try {

                    // Reset before drawing so the arrows in onClick count from the first day of
                    // the new week.
                    dayIndex = 0;
                    showTiming(response, 0);
                    // The whole model is stored as JSON, which onClick parses back with Gson on
                    // each arrow press.
                    String responseJson = new Gson().toJson(response);
                    if (responseJson != null && responseJson.length() > 0) {
                        SharePref.getInstance(getContext()).saveNewParyerTimesFragment(responseJson);
                    }

                } catch (Exception e) {
                }
            }

        } else {
            showToastMessage("Something went wrong, please try again");
        }

    }


    /**
     * Draws one day of the week: the formatted date, the six times, and a highlight for the
     * current prayer. It also sets the arrow visibility for that position.
     */
    public void showTiming(AllPrayersTimeModel response, int postion) {

        // only the seven days of the week are shown
        if (postion < 0 || postion >= 7) {
            return;
        }

        try {
            // If the prayer list is empty nothing is drawn. If it is shorter than postion + 1, the
            // get call throws and the stack trace is printed.
            for (int i = 0; i < response.getPrayer().size(); i++) {
                // Day 0 hides the previous arrow and day 6 hides the next arrow, which is how
                // paging stops at the ends of the week.
                if (postion == 0) {
                    img_prev.setVisibility(View.GONE);

                } else {
                    img_prev.setVisibility(View.VISIBLE);

                }

                if (postion == 6) {
                    img_next.setVisibility(View.GONE);
                } else {
                    img_next.setVisibility(View.VISIBLE);

                }
                // The date comes in as day-month-year joined by dashes. It is reformatted as day,
                // short month name, year, then the full weekday name, in the default locale.
                String date = response.getPrayer().get(postion).getDate();
                // Fades the labels in from transparent to opaque. Duration 1200 ms and fill-after
                // are set inside the loop below, and fill-after keeps the labels opaque when the
                // fade ends.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                AlphaAnimation animnext = new AlphaAnimation(1.0f, 0.0f);
                SimpleDateFormat frm = new SimpleDateFormat("dd-MM-yyyy");
                // A date that does not match the pattern throws ParseException, and the catch at
                // the end prints it and leaves the old date and times on screen.
                final Timestamp t = new Timestamp(frm.parse(date).getTime());
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy, EEEE");
                String formatedDate = formatter.format(t);
                txt_formatted_date.startAnimation(anim);
                txt_formatted_date.setText(formatedDate);

                // The six times are written by fixed index in this order: Fajr, sunrise, Dhuhr,
                // Asr, Maghrib, Isha. A day with fewer than six entries throws on the missing
                // index.
                for (int j = 0; j < response.getPrayer().get(postion).getTimes().size(); j++) {

                    txt_prayer_time_fajar.startAnimation(anim);
                    txt_prayer_time_sunrise.startAnimation(anim);
                    txt_prayer_time_dhur.startAnimation(anim);
                    txt_prayer_time_asr.startAnimation(anim);
                    txt_prayer_time_maghrib.startAnimation(anim);
                    txt_prayer_time_isha.startAnimation(anim);

                    anim.setDuration(1200);
                    anim.setFillAfter(true);
                    animnext.setDuration(1200);
                    animnext.setFillAfter(true);
                    animnext.setStartOffset(anim.getStartOffset() + 4200);

                    // Colours both the name and the time of the matching prayer. Names other than
                    // the six listed colour nothing, and nothing is coloured when no activity is
                    // attached.
                    if (currentprayer != null && currentprayer.length() > 0) {
                        if (getActivity() != null) {
                            if (currentprayer.equalsIgnoreCase("Fajr")) {
                                txt_fajar.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));
                                txt_prayer_time_fajar.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));

                            } else if (currentprayer.equalsIgnoreCase("Sunrise")) {
                                txt_sunrise.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));
                                txt_prayer_time_sunrise.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));

                            } else if (currentprayer.equalsIgnoreCase("Dhuhr")) {
                                txt_dhur.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));
                                txt_prayer_time_dhur.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));

                            } else if (currentprayer.equalsIgnoreCase("Asr")) {
                                txt_asr.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));
                                txt_prayer_time_asr.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));

                            } else if (currentprayer.equalsIgnoreCase("Maghrib")) {
                                txt_maghrib.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));
                                txt_prayer_time_maghrib.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));

                            } else if (currentprayer.equalsIgnoreCase("Isha")) {
                                txt_isha.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));
                                txt_prayer_time_isha.setTextColor(ContextCompat.getColor(getActivity(), R.color.current_prayercolor));

                            }
                        }
                    }

                    txt_prayer_time_fajar.setText(response.getPrayer().get(postion).getTimes().get(0));
                    txt_prayer_time_sunrise.setText(response.getPrayer().get(postion).getTimes().get(1));
                    txt_prayer_time_dhur.setText(response.getPrayer().get(postion).getTimes().get(2));
                    txt_prayer_time_asr.setText(response.getPrayer().get(postion).getTimes().get(3));
                    txt_prayer_time_maghrib.setText(response.getPrayer().get(postion).getTimes().get(4));
                    txt_prayer_time_isha.setText(response.getPrayer().get(postion).getTimes().get(5));

                }
            }
        } catch (Exception e) {
            // Every failure while drawing ends here, so a partly drawn day stays on screen.
            e.printStackTrace();
        }

    }

    /**
     * If a file with the URL's last path segment already exists in the app's Downloads folder, it
     * is opened without downloading again. Otherwise DownloadManager saves it under that same name
     * and it is opened on success.
     */
    public void downloadAndOpenPDF(final Context context, final String url) {
        // Everything after the last slash becomes the file name. For example, a URL ending in
        // /times.pdf gives times.pdf.
        String filename = url.substring(url.lastIndexOf("/") + 1);
        // Resolves to the same folder and name that the download request uses below, so the exists
        // check and the later open see the same file.
        final File pdfFile = getAvailableFile(url, context);
        if (pdfFile.exists()) {
            openPDF(context, pdfFile);
        } else {
            // The progress dialog is dismissed by the receiver when this download's completion
            // broadcast arrives.
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Downloading, Please Wait!");
            progress.show();
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename);
            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm != null) {
                // A one-element array lets the anonymous receiver read the id that is assigned
                // only after enqueue returns.
                final long[] enqueuedId = new long[1];
                // The receiver is registered before enqueueing, so the completion broadcast cannot
                // arrive before anyone listens for it.
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctxt, Intent intent) {
                        // only the broadcast for this download is handled
                        long downloadId = intent.getLongExtra(
                                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // Completion broadcasts for other downloads are ignored and the receiver
                        // stays registered for its own.
                        if (downloadId != enqueuedId[0]) {
                            return;
                        }
                        // The receiver unregisters itself once it has handled its own download.
                        ctxt.unregisterReceiver(this);

                        progress.dismiss();
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        // The status is read back from DownloadManager. Only STATUS_SUCCESSFUL
                        // opens the file, and a failed download just closes the dialog.
                        Cursor c = dm.query(query);
                        if (c.moveToFirst()) {
                            int status = c.getInt(c
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                NewPrayerTimesFragment.openPDF(ctxt, pdfFile);
                            }
                        }
                        c.close();
                    }
                }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                // The returned id is what the receiver compares each broadcast against.
                enqueuedId[0] = dm.enqueue(request);

            }
        }
    }

    /**
     * Builds a file in the app's external Downloads folder named after the URL's last segment. It
     * also updates the shared static fields.
     */
    public static File getAvailableFile(String url, Context context) {
        try {
            // If this throws, for example on a null url, the exception is swallowed and the file
            // from the previous call, or null on the first call, is returned.
            filename = url.substring(url.lastIndexOf("/") + 1);
            tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
        } catch (Exception e) {

        }
        return tempFile;
    }

    /**
     * Static so the download receiver can call it without this fragment instance.
     */
    public static void openPDF(Context context, File mFilePath) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the file is shared through the FileProvider authority with a read grant. No
        // MIME type is set on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pdfIntent.setData(FileProvider.getUriForFile(context, "com.telnevik.app.provider", mFilePath));
            pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before API 24 the file Uri is given with the PDF MIME type.
            pdfIntent.setDataAndType(UriUtil.getUriForFile(mFilePath), PDF_MIME_TYPE);
        }
        context.startActivity(pdfIntent);
    }

    /**
     * Reverse-geocodes the coordinates and fills formatted_address, country and possibly city, and
     * sets the place label. Non-numeric strings throw from parseDouble, and that exception reaches
     * the caller's catch.
     */
    private void getMyLocation(String latt, String lngg) {
        Geocoder geocoder;
        Double latReal = Double.parseDouble(latt);
        Double lngReal = Double.parseDouble(lngg);
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            // Only the first match is asked for. On IOException the addresses field keeps what an
            // earlier call stored, so the previous place's fields are used again.
            addresses = geocoder.getFromLocation(latReal, lngReal, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {

            // Fields are updated only with non-empty values. A field with no value here keeps its
            // old content.
            if (addresses.get(0).getAddressLine(0) != null && addresses.get(0).getAddressLine(0).length() > 0) {
                formatted_address = addresses.get(0).getAddressLine(0);
            }
            if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().length() > 0) {
                country = addresses.get(0).getCountryName();
            }
            // The label prefers the sub-locality and then the locality. city is updated only on
            // the locality branch, so when a sub-locality exists the city sent is whatever the
            // field already held.
            if (addresses.get(0).getSubLocality() != null && addresses.get(0).getSubLocality().length() > 0) {
                txt_location.setText(addresses.get(0).getSubLocality());
            } else if (addresses.get(0).getLocality() != null && addresses.get(0).getLocality().length() > 0) {
                city = addresses.get(0).getLocality();
                txt_location.setText(addresses.get(0).getLocality());
            } else if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().length() > 0) {
                // Country as the last fallback for the label. A non-empty country name was already
                // stored above.
                country = addresses.get(0).getCountryName();
                txt_location.setText(country);
            }
        }
    }
}
