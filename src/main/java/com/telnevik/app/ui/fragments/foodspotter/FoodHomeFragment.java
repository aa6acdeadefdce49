/*
 * Shows a grid of nearby restaurants or of dishes around a chosen point, and starts the flow for
 * posting a dish photo. onCreate builds the Google API client and reads the caller's arguments,
 * onStart connects it, and onConnected either takes the last known fix (callInitialAsync) or
 * reloads straight away. onResume either starts a load or reattaches the adapter already built.
 * Every load goes through DishAsync1, which posts to one of four endpoints chosen by the static
 * tab index `type`, caches the JSON in DBHelper, and binds the result to FoodHomeAdapter (places)
 * or FoodHomeAdapterDish (dishes). Adding a dish runs addDish, then the permission check, then the
 * camera or gallery picker, then onActivityResult, and goToNextFrag picks the next screen. The
 * static fields `type`, `firsttime`, `loc_type` and `skipRestaurant`, and SearchLoationFrag's
 * static address and coordinates, carry state across these steps and across fragment instances.
 */
package com.telnevik.app.ui.fragments.foodspotter;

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
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.dish.PlaceModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.DishParser;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.AddRestro_Activity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AbsolutePathToContentUri;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.ImageProcess;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own Google API connection callback and its own click listener for the tab labels,
 * the location bar and the not-found panel. onClick tells these apart by view id.
 */
public class FoodHomeFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    /**
     * These are static, so every instance shares them and they survive the fragment being
     * recreated. skipRestaurant -1 means no restaurant is preset for a new dish; a row position
     * means the dish goes to that row's restaurant. firsttime 0 means the next load builds a new
     * adapter. loc_type 1 takes coordinates from SearchLoationFrag.latitude/longitude.
     */
    public static int skipRestaurant = -1, firsttime, loc_type = 0;
    /**
     * Selected tab: 0 nearby restaurants, 1 latest dishes, 2 favourites, 3 the user's own uploads.
     * It is static, so it outlives the fragment. DishAsync1 reads it to pick the endpoint and the
     * parser, and both adapters read it to decide whether to show city and country.
     */
    public static int type = 0;
    /**
     * Preferences file "MyPrefsFile", opened in onCreateView. DishAsync1 reads the "radius" index
     * from it, and UploadAsync reads the stored user coordinates "lat_userP" and "lon_userP".
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    LinearLayout locationlayout, addrestro, adddish;
    View latest_view, myupload_view;
    View neraby_view;
    View fav_view;
    ImageView imageView, imageView1;
    /**
     * Response body of the latest request. LocGogAsync, FavAsync, UploadAsync and DishAsync1 all
     * overwrite this one shared field.
     */
    String res;
    JSONObject jo;
    /**
     * Read from the arguments. A value of 1 forces the Latest tab: onCreateView sets `type` to 1,
     * and onResume and the Latest click highlight tab 1.
     */
    int feedvalue;
    byte[] art;
    private RelativeLayout rlProgress, rlNotFound;
    /**
     * Grid holding either adapter. Its column count is worked out from the screen width in
     * onCreateView.
     */
    private GridViewWithHeaderAndFooter list;
    private TextView txtLocFormatted, txtLatest, txtNear, txtFav, txtUsers, txtNotFound, add_restaurant_tv;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Adapter over listPlaceModel, used on tab 0. DishAsync1 creates it on a first load and calls
     * setData on later loads.
     */
    private FoodHomeAdapter adapter;
    /**
     * Adapter over listDishModel, used on tabs 1 to 3. onResume reattaches it when `type` is not
     * 0.
     */
    private FoodHomeAdapterDish adapter1;
    /**
     * File the camera writes to. takePicture first fills it from ImageProcess; on API 24 and above
     * createImageFile then replaces it.
     */
    File photoFile = null;
    /**
     * Footer inflated from nearby_retaurant. DishAsync1 makes it visible only when tab 0 is
     * showing.
     */
    private View footerView;
    PrayerParser parser = new PrayerParser();
    private Context context;
    // permission code to asking for permission
    private int CAMERA_PERMISSION_CODE = 1, LOCATION_PERMISSION_CODE = 2;
    /**
     * Default models stay empty until onCreateView parses the cached JSON from DBHelper. If
     * parsing fails they stay at these defaults.
     */
    private MyToast myToast = new MyToast();
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    /**
     * After each successful load DishAsync1 clears one of these two lists and fills the other. It
     * clears the dish list for tab 0 and the place list for the other tabs, so the adapter check
     * in onPostExecute knows which list to bind.
     */
    private List<PlaceModel> listPlaceModel = new ArrayList<PlaceModel>();
    private List<DishModel> listDishModel = new ArrayList<DishModel>();

    /**
     * Countries parsed in onCreateView from the cached airport JSON.
     */
    private CountriesModel staticData = new CountriesModel();

    /**
     * Set by callFavAsync before the network check. FavAsync reads it in the background and sends
     * it as venue_id.
     */
    private String dishId;
    /**
     * Request codes that onActivityResult compares against to tell a gallery pick from a camera
     * shot.
     */
    private int SELECT_FILE = 999;
    private int REQUEST_CAMERA = 99;
    /**
     * flag 1 means the caller passed latnear/lonnear as the place to search around; the requests
     * and FoodDetailsFrag then prefer those coordinates. flag_food 1 makes onResume
     * reverse-geocode latnear/lonnear for the location bar instead of showing
     * SearchLoationFrag.address as it is.
     */
    int flag, flag_food;
    /**
     * Absolute path of the file made by createImageFile. On a camera result onActivityResult
     * copies it into img1, so it must be set before the camera is launched.
     */
    String mCurrentPhotoPath;
    /**
     * Shared database helper. It supplies the cached airport and food static data, and DishAsync1
     * writes each response into it.
     */
    private DBHelper dbhelp;

    /**
     * Last fix from the fused provider, read in callInitialAsync. goToNextFrag uses it as the
     * camera photo's location. It is null when no fix was available.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;

    // Alert dialog
    AlertDialog permissionDialog;
    /**
     * Field that the local variable `con` inside DishAsync1 shadows; that task opens and closes
     * its own connection.
     */
    HttpURLConnection con;

    /**
     * Online check done before geocoding, before a favourite toggle and in the onResume load path.
     */
    private CheckNetwork isNetwork = new CheckNetwork();
    /**
     * Current search point as strings. It comes from the last fix, from SearchLoationFrag's chosen
     * place when loc_type is 1, or from a gallery image's coordinates in goToNextFrag. Every
     * detail screen and the maps link receive it.
     */
    public String lat, lon;
    /**
     * Path of the chosen dish image. goToNextFrag does nothing while it is empty, so a cancelled
     * pick never opens the next screen.
     */
    private String img1 = "";

    /**
     * latnear/lonnear come from the arguments "lat"/"lon". city is filled from the geocoder's
     * locality or from the address components in LocGogAsync.
     */
    String latnear, lonnear, city;
    /**
     * Built once in onCreateView and shared by both adapters for every image they load.
     */
    DisplayImageOptions defaultOptions;

    /**
     * Result of the latest Geocoder lookup. getMyLocation only reads its first entry.
     */
    List<Address> addresses;

    /**
     * The load in flight. callAsyncTask keeps it here so that it can cancel it before starting the
     * next load.
     */
    private DishAsync1 dishAsync1 = null;
    /**
     * Restaurant the photo is being taken for. addDish sets it; it is null when the add-dish bar
     * is used rather than a row's button.
     */
    PlaceModel selectedPlaceModel;
    /**
     * True when img1 came from the camera. goToNextFrag uses it to choose between the last fix and
     * the gallery image's own coordinates.
     */
    private boolean isCam = true;
    /**
     * Coordinates read from a gallery image's media record, where 0 means none. They are reset
     * before each query and set only when that query succeeds.
     */
    private double lat_ = 0, lon_ = 0;

    /**
     * Reports whether device location is on. From API 19 it reads LOCATION_MODE, and a missing
     * setting counts as off. Below that it reads the allowed-providers string, where null or empty
     * means off, because TextUtils.isEmpty treats null as empty.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a new method provided in API 19
            int mode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                mode = Settings.Secure.LOCATION_MODE_OFF;
            }
            return (mode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            // This is Deprecated in API 19
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    /**
     * Order matters here. The client must be built before onStart calls connect on it, and the
     * Activity is cached in `context` for the toast in callInitialAsync. checkPermission2 asks for
     * fine location now, and its answer arrives later in onRequestPermissionsResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildGoogleApiClient();
        context = getActivity();
        // checking for location permission and asking for permission
        checkPermission2();
        Utilities.changeStatusbarColor(getContext());
        Bundle bundle = getArguments();
        // Without arguments, flag, flag_food and feedvalue keep their default of 0, and
        // latnear/lonnear stay null. The load paths then skip geocoding and send null coordinates.
        if (bundle != null) {
            latnear = bundle.getString("lat");
            lonnear = bundle.getString("lon");
            flag = bundle.getInt("flag", 0);
            // getInt without a default also returns 0 when the key is absent, so only an explicit
            // 1 turns on geocoding in onResume.
            flag_food = bundle.getInt("flag_food");
            feedvalue = bundle.getInt("feedvalue", 0);
        }
    }


    /**
     * Connecting here means onConnected fires after every start, which triggers either a
     * locate-and-load or a reload.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only when a connection exists. After a failed connect there is nothing to
        // close.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Tells MyApplication the screen is paused. DishAsync1 later checks
     * MyApplication.isActivityVisible before attaching a new adapter.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    /**
     * Runs the load logic every time the fragment is shown. When `firsttime` is 0 a new request is
     * started; otherwise the adapter from an earlier load is put back on the grid made by
     * onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Hides the keyboard left open by a search screen. A failed cast or lookup is ignored.
        try {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
        } catch (Exception e) {

        }
        // Asks the user to turn location on. Because this runs on every resume, coming back from
        // settings with location still off shows the dialog again.
        showGPS();

        // With feedvalue 1 the Latest tab is highlighted whatever `type` holds.
        if (feedvalue == 1) {
            setTab(1);
        } else {
            setTab(type);
        }

        // Stops before touching resources or views once the fragment is detached; getResources
        // would throw at that point.
        if (isAdded() == false) {
            return;
        }


        // checking for firsttime load data
        if (firsttime == 0) {

            // A non-blank SearchLoationFrag.address means a place is already known. With flag_food
            // 1, a connection and loc_type 1, it is reverse-geocoded from latnear/lonnear; both
            // flag branches do the same thing.
            if (SearchLoationFrag.address != null) {
                if (SearchLoationFrag.address.trim().length() > 0) {

                    if (flag_food == 1) {
                        if (isNetwork.checkInternetConnection(getActivity())) {
                            if (loc_type == 1) {
                                if (flag == 1) {
                                    // getMyLocation calls callAsyncTask itself when it finds an
                                    // address. The callAsyncTask below then cancels that request
                                    // and starts the one that is actually kept.
                                    if (latnear != null && latnear.length() > 0 && lonnear != null && lonnear.length() > 0)
                                        getMyLocation(latnear, lonnear);
                                } else {
                                    if (latnear != null && latnear.length() > 0 && lonnear != null && lonnear.length() > 0)
                                        getMyLocation(latnear, lonnear);
                                }
                            }
                        }
                    } else {
                        // Without flag_food the stored address text is shown as it is.
                        txtLocFormatted.setText(SearchLoationFrag.address);

                    }

                }
            }

            // loc_type 1 searches around SearchLoationFrag's place. loc_type 2 reloads with the
            // current lat/lon. loc_type 0 starts nothing here and relies on onConnected and
            // callInitialAsync to load.
            if (loc_type == 1) {
                lat = SearchLoationFrag.latitude;
                lon = SearchLoationFrag.longitude;

                callAsyncTask();
            } else if (loc_type == 2) {
                callAsyncTask();
            }

        } else {
            // Data is already loaded, so the grid is shown as it is without refetching. The grid
            // made by onCreateView gets the tab's adapter back (type 0 lists restaurants), and
            // the location bar the place it named.
            list.setAdapter(type == 0 ? adapter : adapter1);
            // Restores the place name kept in SearchLoationFrag and shows the grid without a
            // spinner.
            txtLocFormatted.setText(SearchLoationFrag.address);
            setVisibilty(1);
        }


    }

    /**
     * Starts a fresh load of the current tab. Cancelling the previous task makes AsyncTask call
     * onCancelled instead of its onPostExecute, so an older response cannot overwrite the grid
     * after a newer one has started.
     */
    public void callAsyncTask() {
        if (dishAsync1 != null) {
            dishAsync1.cancel(true);
        }
        dishAsync1 = null;
        dishAsync1 = new DishAsync1();
        dishAsync1.execute();
    }

    /**
     * With `firsttime` 0 the fragment has no data yet, so it first finds the device location.
     * Otherwise it refreshes the current tab with the coordinates it already holds.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (firsttime == 0) {
            callInitialAsync();
        } else {
            callAsyncTask();
        }

    }

    /**
     * Builds the Google API client used for location services
     */
    protected synchronized void buildGoogleApiClient() {
        // Adds only LocationServices, with this fragment receiving both connection callbacks.
        // getActivity must be non-null, which holds when this is called from onCreate.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Inflates the layout and wires every view. It also reloads the cached static data, which
     * means each time the view is recreated the models are parsed again from DBHelper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.food_home_frag, container, false);

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        // Makes the Latest tab the persisting choice. setTab at the end of this method and
        // DishAsync1 both read `type`.
        if (feedvalue == 1) {
            type = 1;
        }
        locationlayout = (LinearLayout) view.findViewById(R.id.locationlayout);
        locationlayout.setVisibility(View.VISIBLE);
        // Images are cached in memory and on disk, rotated by their EXIF data, and show default_
        // while loading.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.default_).build();
        dbhelp = DBHelper.getInstance(getActivity());
        // Both caches are JSON strings in the database. Missing or malformed data throws, and the
        // empty defaults created with the fields are then kept.
        try {
            staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
            foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Get stored preferences
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // init swipeRefreshLayout
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // The four colours cycle in the refresh spinner.
        swipeLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue, R.color.black);
        // implement setOnRefreshListener event on it
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh uses mode 4, which keeps the current grid visible instead of
            // swapping in the progress panel that the tab clicks use.
            @Override
            public void onRefresh() {
                setVisibilty(4);
                callAsyncTask();
            }
        });

        neraby_view = view.findViewById(R.id.neraby_view);
        latest_view = view.findViewById(R.id.latest_view);
        fav_view = view.findViewById(R.id.fav_view);
        myupload_view = view.findViewById(R.id.myupload_view);

        // Add dish & restaurant linear layout
        adddish = (LinearLayout) view.findViewById(R.id.adddish);
        addrestro = (LinearLayout) view.findViewById(R.id.addrestro);
        txtUsers = (TextView) view.findViewById(R.id.txtFHUsers);
        txtUsers.setOnClickListener(this);
        ///// INTIALIZING WIDGETS
        rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
        // Tapping the not-found panel retries the load; see the rlFHNotFound case in onClick.
        rlNotFound = (RelativeLayout) view.findViewById(R.id.rlFHNotFound);
        rlNotFound.setOnClickListener(this);
        txtLocFormatted = (TextView) view.findViewById(R.id.txtFHLocFormated);
        txtLocFormatted.setOnClickListener(this);
        txtFav = (TextView) view.findViewById(R.id.txtFHFav);
        txtFav.setOnClickListener(this);
        txtNotFound = (TextView) view.findViewById(R.id.txtFHNotFound);
        txtLatest = (TextView) view.findViewById(R.id.txtFHLatestTab);
        txtLatest.setOnClickListener(this);
        txtNear = (TextView) view.findViewById(R.id.txtFHNearByTab);
        txtNear.setOnClickListener(this);
        // Header/footer grid from the utils package; footerView is configured for it below.
        list = (GridViewWithHeaderAndFooter) view.findViewById(R.id.list);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params come only from the grid that hosts it. It
        // starts invisible until a tab 0 load finishes.
        footerView = inflater1.inflate(R.layout.nearby_retaurant, null);
        footerView.setVisibility(View.INVISIBLE);

        add_restaurant_tv = (TextView) footerView.findViewById(R.id.add_restaurant_tv);
        add_restaurant_tv.setVisibility(View.INVISIBLE);

        // Looked up a second time; the same view receives the add-restaurant click handler.
        addrestro = (LinearLayout) view.findViewById(R.id.addrestro);
        addrestro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank session id means the user is not logged in, so the login screen opens
                // instead of the add-restaurant screen. The current lat/lon go along as the
                // starting point.
                if (MainActivity.sessionId.trim().length() > 0) {
                    Intent intent = new Intent(getActivity(), AddRestro_Activity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);
                }

            }

        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top of the first visible child in pixels. A negative value means the first row
                // is partly scrolled off, so for example firstVisibleItem 0 with top -20 still
                // disables pull-to-refresh.
                int topRowVerticalPosition =
                        (list == null || list.getChildCount() == 0) ?
                                0 : list.getChildAt(0).getTop();
                // allow pull to refresh only when the list is scrolled to the top
                swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        // Each column gets at least 300dp. At density 2 that is 600 px, so a 1080 px wide screen
        // gets 1 column and a 1440 px screen gets 2, because the cast truncates.
        float distance = 300 * getResources().getDisplayMetrics().density;
        int noOfColmn = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / distance);

        list.setNumColumns(noOfColmn);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        locationlayout = (LinearLayout) view.findViewById(R.id.locationlayout);
        locationlayout.setVisibility(View.VISIBLE);
        TextView hd = (TextView) view.findViewById(R.id.title_text);
        hd.setVisibility(View.INVISIBLE);
        adddish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 tells goToNextFrag that no restaurant is preset, so after the photo the user
                // picks or finds a restaurant.
                skipRestaurant = -1;
                addDish(null);
            }
        });
        // Same view as imageView; here it becomes the visible search icon.
        ImageView search = (ImageView) view.findViewById(R.id.imageView);
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.find_);
        //setting on click listner to search button
        search.setOnClickListener(new View.OnClickListener() {
            // Opens dish search around the current point, passing the longitude under "long"
            // rather than "lon".
            @Override
            public void onClick(View v) {


                Fragment fragment = new SearchDishFrag();
                // create a FragmentManager
                FragmentManager fm = getFragmentManager();
                // create a FragmentTransaction to begin the transaction and replace the Fragment
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // replace the FrameLayout with new Fragment

                Bundle b = new Bundle();
                b.putString("lat", lat);
                b.putString("long", lon);
                fragment.setArguments(b);
                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                // Added to the back stack, so Back returns here and onResume runs again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit(); // save the changes

            }
        });

        // Reapplies the tab highlight for the static `type`, which may have been set in an earlier
        // instance.
        setTab(type);
        return view;
    }

    /**
     * Keeps the restaurant for onActivityResult. A logged-in user goes on to the permission check
     * and then the camera/gallery picker; otherwise the login screen opens and nothing is
     * remembered beyond selectedPlaceModel.
     */
    protected void addDish(PlaceModel placeModel) {
        selectedPlaceModel = placeModel;
        if (MainActivity.sessionId.trim().length() > 0) {
            checkPermission();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            Bundle b = new Bundle();
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reconnects straight away. A successful reconnect calls onConnected again, which loads again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        // Connect the client.
        mGoogleApiClient.connect();
    }

    /**
     * 0 shows only the progress panel, 1 and 4 show only the grid, and 2 shows only the not-found
     * panel. Any other value, including 3, leaves all three views as they are.
     */
    public void setVisibilty(int n) {
        switch (n) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                rlNotFound.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                rlNotFound.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                rlNotFound.setVisibility(View.VISIBLE);

                break;
            case 4:
                rlProgress.setVisibility(View.GONE);
                rlNotFound.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Called from onConnected(), gets the user's current location
     * using the Google API client.
     */
    public void callInitialAsync() {

        // Either location permission is enough. Without both, the method returns quietly and
        // nothing is loaded from here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // May be null when the fused provider has no cached fix yet, for example right after
        // location was turned on.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());

            // Posts the user location stored in preferences, not this fix, to the profile
            // endpoint.
            UploadAsync uploadAsync = new UploadAsync();
            uploadAsync.execute();

            // loc_type 1 means a place chosen in SearchLoationFrag takes over from the device fix.
            if (loc_type == 1) {
                lat = SearchLoationFrag.latitude;
                lon = SearchLoationFrag.longitude;
            }
            // Offline, nothing is geocoded and no load starts here. loc_type 2 also starts nothing
            // here.
            if (isNetwork.checkInternetConnection(getActivity())) {
                if (loc_type == 0) {
                    // With loc_type 0 both branches geocode the caller's latnear/lonnear, and
                    // return without loading when either is missing.
                    if (flag == 1) {
                        if (latnear == null || latnear.length() <= 0 || lonnear == null || lonnear.length() <= 0)
                            return;
                        getMyLocation(latnear, lonnear);
                    } else {
                        if (latnear == null || latnear.length() <= 0 || lonnear == null || lonnear.length() <= 0)
                            return;
                        getMyLocation(latnear, lonnear);
                    }

                } else if (loc_type == 1) {
                    // loc_type 1 with flag 1 still uses the caller's coordinates. Without flag it
                    // geocodes lat/lon, which were just copied from SearchLoationFrag.
                    if (flag == 1) {
                        if (latnear == null || latnear.length() <= 0 || lonnear == null || lonnear.length() <= 0)
                            return;
                        getMyLocation(latnear, lonnear);
                    } else {
                        if (loc_type == 1) {
                            if (lat == null || lat.length() <= 0 || lon == null || lon.length() <= 0)
                                return;
                            getMyLocation(lat, lon);
                        } else {
                            if (latnear == null || latnear.length() <= 0 || lonnear == null || lonnear.length() <= 0)
                                return;
                            getMyLocation(latnear, lonnear);
                        }
                    }
                }
            }
        } else {

            // With no fix a toast asks the user to check the location settings, but only while the
            // host activity is not finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.check_ur_google_gps_setting));
            }


        }
    }

    /**
     * Each tab sets `firsttime` to 0 so that DishAsync1 builds a new adapter instead of calling
     * setData on the one from the previous tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtFHNearByTab:
                firsttime = 0;
                type = 0;
                setTab(type);
                // Keeps loc_type at 1 if it was 1; any other value, such as 2, becomes 0.
                if (loc_type == 1) {
                    loc_type = 1;
                } else {
                    loc_type = 0;
                }
                // The progress panel stays up until DishAsync1's onPostExecute switches to the
                // grid or to the not-found panel.
                setVisibilty(0);
                callAsyncTask();
                break;
            case R.id.txtFHLocFormated:
                // Opens the location picker; its choice comes back through SearchLoationFrag's
                // static fields.
                Fragment fragment = new SearchLoationFrag();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Cleared before opening the picker, so onResume's check on
                // SearchLoationFrag.address fails unless a new value is set there.
                SearchLoationFrag.address = "";
                SearchLoationFrag.latitude = "";
                SearchLoationFrag.longitude = "";
                // The place picked there replaces the one given by the caller.
                flag = 0;
                Bundle b = new Bundle();

                fragment.setArguments(b);
                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            // The Latest tab always loads type 1; feedvalue only affects which tab is highlighted.
            case R.id.txtFHLatestTab:
                firsttime = 0;
                type = 1;
                if (feedvalue == 1) {
                    setTab(1);
                } else {
                    setTab(type);
                }
                setVisibilty(0);
                callAsyncTask();
                break;

            // Retries the current tab with loc_type 0, so the request falls back to
            // latnear/lonnear unless flag is 1.
            case R.id.rlFHNotFound:
                firsttime = 0;
                setTab(type);
                setVisibilty(0);
                loc_type = 0;
                callAsyncTask();
                break;

            // `type` becomes 2 and the tab is highlighted even when logged out. In that case the
            // login screen opens and no request is sent.
            case R.id.txtFHFav:
                firsttime = 0;
                type = 2;
                setTab(type);
                {
                    if (MainActivity.sessionId.trim().length() > 0) {
                        setVisibilty(0);
                        callAsyncTask();
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        Bundle b1 = new Bundle();
                        intent.putExtras(b1);
                        startActivity(intent);
                    }

                }
                break;

            // Unlike favourites, `type` changes to 3 only for a logged-in user, so a logged-out
            // tap highlights tab 3 while `type` keeps the previous tab.
            case R.id.txtFHUsers:
                firsttime = 0;
                setTab(3);
                if (MainActivity.sessionId.trim().length() > 0) {
                    type = 3;
                    setVisibilty(0);
                    callAsyncTask();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b1 = new Bundle();
                    intent.putExtras(b1);
                    startActivity(intent);
                }
                break;


        }
    }

    /**
     * Toggles a favourite on the server. Offline, the tap does nothing and gives no message;
     * logged out, the login screen opens. A successful toggle reloads the current tab through
     * FavAsync.
     */
    public void callFavAsync(String dishId1) {
        dishId = dishId1;
        if (!isNetwork.checkInternetConnection(getActivity())) {
        } else {
            if (MainActivity.sessionId.trim().length() > 0) {
                new FavAsync().execute();
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                Bundle b1 = new Bundle();
                intent.putExtras(b1);
                startActivity(intent);
            }
        }
    }

    /**
     * Underlines the chosen tab and gives its label the highlight colour #67bf34, while the other
     * labels get #6E6767. Values outside 0 to 3 change nothing. Case 3 colours the txtUsers label.
     */
    public void setTab(int n) {
        switch (n) {
            case 0:
                txtNotFound.setText(getResources().getString(R.string.not_found_));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(getResources().getColor(R.color.White));
                neraby_view.setVisibility(View.VISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                fav_view.setVisibility(View.INVISIBLE);
                myupload_view.setVisibility(View.INVISIBLE);
                txtNear.setTextColor(Color.parseColor("#67bf34"));
                txtLatest.setTextColor(Color.parseColor("#6E6767"));
                txtFav.setTextColor(Color.parseColor("#6E6767"));
                txtUsers.setTextColor(Color.parseColor("#6E6767"));
                break;
            case 1:
                txtNotFound.setText(getResources().getString(R.string.not_found_));
                latest_view.setVisibility(View.VISIBLE);
                fav_view.setVisibility(View.INVISIBLE);
                myupload_view.setVisibility(View.INVISIBLE);
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(getResources().getColor(R.color.White));
                neraby_view.setVisibility(View.INVISIBLE);
                txtNear.setTextColor(Color.parseColor("#6E6767"));
                txtLatest.setTextColor(Color.parseColor("#67bf34"));
                txtFav.setTextColor(Color.parseColor("#6E6767"));
                txtUsers.setTextColor(Color.parseColor("#6E6767"));
                break;
            case 2:
                txtNotFound.setText(getResources().getString(R.string.not_found_));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(Color.parseColor("#9a988a"));
                neraby_view.setVisibility(View.INVISIBLE);
                latest_view.setVisibility(View.INVISIBLE);

                myupload_view.setVisibility(View.INVISIBLE);
                fav_view.setVisibility(View.VISIBLE);
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(getResources().getColor(R.color.White));
                txtNear.setTextColor(Color.parseColor("#6E6767"));
                txtLatest.setTextColor(Color.parseColor("#6E6767"));
                txtFav.setTextColor(Color.parseColor("#67bf34"));
                txtUsers.setTextColor(Color.parseColor("#6E6767"));

                break;
            case 3:
                txtNotFound.setText(getResources().getString(R.string.not_found_));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(Color.parseColor("#9a988a"));
                neraby_view.setVisibility(View.INVISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                myupload_view.setVisibility(View.INVISIBLE);
                myupload_view.setVisibility(View.VISIBLE);
                fav_view.setVisibility(View.INVISIBLE);
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(getResources().getColor(R.color.White));
                txtNear.setTextColor(Color.parseColor("#6E6767"));
                txtLatest.setTextColor(Color.parseColor("#6E6767"));
                txtFav.setTextColor(Color.parseColor("#6E6767"));
                txtUsers.setTextColor(Color.parseColor("#67bf34"));

                break;
        }
    }

    /**
     * Binds restaurants to the grid. A restaurant with dishes is shown through its first dish,
     * with links to the rest; one without dishes shows an invitation to add the first dish.
     */
    public class FoodHomeAdapter extends BaseAdapter {
        public class ViewHolder {
            public TextView txtName, txtMoreDish, txtRest, txtCityCountry;
            public ImageView imgView, imgFav, imgMap;
            public Button btnFvrt, btnLoc, addDishBtn;
            public LinearLayout llFav;
            public LinearLayout llMap;
            public LinearLayout llAddDishLayout;

        }

        /**
         * Kept only to call callFavAsync back on the fragment when a favourite is tapped.
         */
        Context mContext;
        List<PlaceModel> data;
        String s3Url;
        FoodHomeFragment fh;
        FoodStaticModel foodStaticModel;

        public FoodHomeAdapter(Context c, List<PlaceModel> data, String s3Url, FoodHomeFragment fh, FoodStaticModel foodStaticModel) {
            this.mContext = c;
            this.data = data;
            this.s3Url = s3Url;
            this.fh = fh;
            this.foodStaticModel = foodStaticModel;
        }

        /**
         * getItem returns null and getItemId returns 0, so row clicks are handled by the listeners
         * set in getView, not by position lookups on the adapter.
         */
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Replaces the backing list and redraws. DishAsync1 uses this on refreshes of the same
         * tab.
         */
        public void setData(List<PlaceModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }


        /**
         * Reuses row views through the ViewHolder tag. Because rows are recycled, each branch sets
         * the visibility, text and listeners of the views it uses, so state from another row does
         * not show through.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.food_grid, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtFGTitle);
                holder.llAddDishLayout = (LinearLayout) convertView.findViewById(R.id.llAddDishLayout);
                holder.txtRest = (TextView) convertView.findViewById(R.id.txtFGRest);
                holder.addDishBtn = (Button) convertView.findViewById(R.id.addDishBtn);
                holder.txtMoreDish = (TextView) convertView.findViewById(R.id.txtMoreDishInRestaurant);
                holder.txtCityCountry = (TextView) convertView.findViewById(R.id.txtCityCountry);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgFGMain);
                holder.imgFav = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.imgMap = (ImageView) convertView.findViewById(R.id.imageView2);
                holder.btnFvrt = (Button) convertView.findViewById(R.id.btnFGFav);
                holder.btnLoc = (Button) convertView.findViewById(R.id.btnFGLoc);
                holder.llFav = (LinearLayout) convertView.findViewById(R.id.llFGFav);
                holder.llMap = (LinearLayout) convertView.findViewById(R.id.llFGMap);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PlaceModel placeModel = data.get(position);
            if (placeModel != null) {
                //set distance from home location
                try {
                    // Distances under 1 are shown in metres to two decimals: 0.4567 becomes
                    // 0.4567*1000*100 = 45670, rounds to 45670, /100.0 gives 456.7 m. 12.345
                    // becomes 1234.5, rounds to 1235, giving 12.35 km. A null or non-numeric
                    // distance throws inside the try, and the raw value is shown instead.
                    if (Double.parseDouble(placeModel.getDistance()) < 1) {
                        double roundOff = Math.round(Double.parseDouble(placeModel.getDistance()) * 1000 * 100) / 100.0;
                        holder.btnLoc.setText(roundOff + " m");

                    } else {
                        double roundOff = Math.round(Double.parseDouble(placeModel.getDistance()) * 100) / 100.0;
                        Log.e("TAG", "roundOff=" + roundOff);
                        holder.btnLoc.setText(roundOff + " km");
                    }
                } catch (Exception e) {
                    holder.btnLoc.setText(placeModel.getDistance());

                }
                // Both the map area and the distance button open directions to this restaurant.
                holder.llMap.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callMap(placeModel);
                    }
                });
                holder.btnLoc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callMap(placeModel);
                    }
                });

                // The parsed dish list wins over the reported count when it is non-empty. For
                // example a count of 5 with a list of 2 gives dishcount 2.
                int dishcount = placeModel.getDishCOunt();
                List<DishModel> lstDishModel = placeModel.getDishes();
                if (lstDishModel != null && lstDishModel.size() > 0) {
                    dishcount = lstDishModel.size();
                }
                if (dishcount > 0) {
                    try {
                        System.out.println("position " + position);
                        if (placeModel.getRestaurantname() != null) {
                            // The title is the URL-decoded name of the first dish. It is set only
                            // when the restaurant name is not null.
                            holder.txtName.setText(URLDecoder.decode(placeModel.getDishes().get(0).getName(), "utf-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    holder.llFav.setVisibility(View.VISIBLE);
                    holder.llAddDishLayout.setVisibility(View.GONE);
                    // With more than one dish the subtitle and the "more dish" link use
                    // getDishCOunt()-1. A count of 4 shows "(3 more dish)" and "3 more dish at
                    // same restaurant".
                    if (dishcount > 1) { //set first dish name in food foto title
                        try {
                            System.out.println("position " + position);
                            if (placeModel.getRestaurantname() != null) {
                                holder.txtName.setText(URLDecoder.decode(placeModel.getDishes().get(0).getName(), "utf-8"));
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //More dish layout visible

                        try {
                            holder.txtRest.setText((URLDecoder.decode(placeModel.getRestaurantname().trim(), "utf-8")) + " (" + (placeModel.getDishCOunt() - 1) + " more dish)");
                            holder.txtRest.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Fragment fragment = new NewRestroDeatilFrag();
                                    FragmentManager fm = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fm.beginTransaction();

                                    Bundle b = new Bundle();
                                    b.putString("lat", lat);
                                    b.putString("lon", lon);
                                    // The row's position is captured, so the click reads the list
                                    // as it is when tapped; after setData that may be a different
                                    // restaurant at the same index.
                                    b.putString("dish_id", data.get(position).getId());
                                    fragment.setArguments(b);
                                    fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        holder.txtMoreDish.setVisibility(View.VISIBLE);
                        holder.txtMoreDish.setText((placeModel.getDishCOunt() - 1) + " more dish at same restaurant");
                        holder.txtMoreDish.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Fragment fragment = new RestaurantDishFrag();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                                Bundle b = new Bundle();
                                b.putString("id", data.get(position).getId());
                                b.putString("query", data.get(position).getRestaurantname());
                                b.putString("lat", lat);
                                b.putString("long", lon);
                                fragment.setArguments(b);
                                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                        // Tapping the photo of a multi-dish restaurant opens its dish list, not a
                        // single dish.
                        holder.imgView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Fragment fragment = new RestaurantDishFrag();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                                Bundle b = new Bundle();
                                b.putString("id", data.get(position).getId());
                                b.putString("query", data.get(position).getRestaurantname());
                                b.putString("lat", lat);
                                b.putString("long", lon);
                                fragment.setArguments(b);
                                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                    } else {
                        // A single dish: the subtitle is just the decoded restaurant name and
                        // opens the restaurant detail screen.
                        try {
                            holder.txtRest.setText((URLDecoder.decode(placeModel.getRestaurantname(), "utf-8")));
                            holder.txtRest.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Fragment fragment = new NewRestroDeatilFrag();
                                    FragmentManager fm = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fm.beginTransaction();

                                    Bundle b = new Bundle();
                                    b.putString("lat", lat);
                                    b.putString("lon", lon);
                                    b.putString("dish_id", data.get(position).getId());
                                    fragment.setArguments(b);
                                    fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        holder.txtMoreDish.setVisibility(View.GONE);
                        holder.imgView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Fragment fragment = new FoodDetailsFrag();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                                Bundle b = new Bundle();
                                // When the caller set flag, the detail screen receives the
                                // caller's coordinates and flag 1 instead of the current lat/lon.
                                if (flag == 1) {
                                    b.putString("lat", latnear);
                                    b.putString("lon", lonnear);
                                    b.putInt("flag", 1);

                                } else {
                                    b.putString("lat", lat);
                                    b.putString("lon", lon);
                                }

                                // Opens the first dish, which is the one whose photo and title
                                // this row shows.
                                b.putString("dish_id", data.get(position).getDishes().get(0).getId());
                                fragment.setArguments(b);
                                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                    }
                    // Both the count button and its container toggle the favourite of the first
                    // dish; see callFav.
                    holder.btnFvrt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callFav(position);
                        }
                    });
                    holder.llFav.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callFav(position);
                        }
                    });
                    // Favourite count, liked state and photo all come from the first dish,
                    // matching the title set above.
                    DishModel dishModel = lstDishModel.get(0);
                    if (dishModel != null) {

                        holder.btnFvrt.setText(dishModel.getFav_count() + "  ");

                        // 1 marks the dish as already followed by this user.
                        if (dishModel.getIs_follow() == 1) {
                            holder.imgFav.setImageResource(R.drawable.feed_liked);
                        } else {
                            holder.imgFav.setImageResource(R.drawable.feed_like);
                        }
                        // Shows the first spot's 500 image. Without one, any pending load for this
                        // recycled view is cancelled first, so an older image cannot land on top
                        // of the placeholder.
                        if (dishModel.getlFsSpotsModels() != null && dishModel.getlFsSpotsModels().size() > 0) {
                            ImageLoader.getInstance().displayImage(dishModel.getlFsSpotsModels().get(0).getImage500(), holder.imgView, defaultOptions);
                        } else {
                            ImageLoader.getInstance().cancelDisplayTask(holder.imgView);
                            holder.imgView.setImageResource(R.drawable.default_);
                        }
                        // City and country appear only on tabs 1 to 3. The literal text "null"
                        // counts as missing. City "A" with country "B" shows "A , B"; with only a
                        // country the country alone is shown.
                        if (type == 1 || type == 2 || type == 3) {
                            holder.txtCityCountry.setText("");

                            if (dishModel.getCity() != null && !dishModel.getCity().equalsIgnoreCase("null") && dishModel.getCity().trim().length() > 0) {
                                holder.txtCityCountry.setVisibility(View.VISIBLE);
                                holder.txtCityCountry.setText(dishModel.getCity());
                            } else {
                                holder.txtCityCountry.setVisibility(View.GONE);
                            }
                            if (dishModel.getCountry() != null && !dishModel.getCountry().equalsIgnoreCase("null") && dishModel.getCountry().trim().length() > 0) {
                                if (holder.txtCityCountry.getText().toString().trim().length() > 0) {
                                    holder.txtCityCountry.setVisibility(View.VISIBLE);
                                    holder.txtCityCountry.setText(holder.txtCityCountry.getText().toString().trim() + " , " + dishModel.getCountry());
                                } else {
                                    holder.txtCityCountry.setVisibility(View.VISIBLE);
                                    holder.txtCityCountry.setText(dishModel.getCountry());
                                }

                            } else {
                                holder.txtCityCountry.setVisibility(View.GONE);
                            }

                        } else {
                            holder.txtCityCountry.setVisibility(View.GONE);
                        }
                    }


                } else {
                    //No any dishes
                    //Visible blank dish layout
                    try {
                        // A restaurant without dishes shows its name as the title and its decoded
                        // address as the subtitle.
                        holder.txtName.setText((URLDecoder.decode(placeModel.getRestaurantname(), "utf-8")));
                        holder.txtRest.setText((URLDecoder.decode(placeModel.getAddress(), "utf-8")));
                        holder.txtRest.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Fragment fragment = new NewRestroDeatilFrag();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                                Bundle b = new Bundle();
                                b.putString("lat", lat);
                                b.putString("lon", lon);
                                b.putString("dish_id", data.get(position).getId());
                                fragment.setArguments(b);
                                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    holder.txtMoreDish.setVisibility(View.VISIBLE);
                    holder.txtMoreDish.setText("Be the first one to add a dish");
                    // No favourite control is shown here; the add-dish button and the photo both
                    // start the photo flow for this restaurant.
                    holder.llFav.setVisibility(View.GONE);
                    holder.llAddDishLayout.setVisibility(View.VISIBLE);
                    holder.imgView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing a row position instead of -1 makes goToNextFrag open
                            // AddDishCustomFragment with it as rest_pos.
                            skipRestaurant = position;
                            addDish(data.get(position));
                        }
                    });
                    holder.addDishBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cam, 0, 0, 0);
                    holder.addDishBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            skipRestaurant = position;
                            addDish(data.get(position));
                        }
                    });
                    // Count and liked icon come from the place itself, and they use the like/liked
                    // drawables rather than the feed_ ones used for dishes.
                    holder.btnFvrt.setText(placeModel.getFavCount() + "  ");
                    if (placeModel.getIsFavourite() == 1) {
                        holder.imgFav.setImageResource(R.drawable.liked);
                    } else {
                        holder.imgFav.setImageResource(R.drawable.like);
                    }
                    // The restaurant's large image takes the place of a dish photo.
                    ImageLoader.getInstance()
                            .displayImage(placeModel.getRestaurantImageLarge(),
                                    holder.imgView, defaultOptions);
                    if (type == 1 || type == 2 || type == 3) {
                        holder.txtCityCountry.setText("");

                        if (placeModel.getCity() != null && !placeModel.getCity().equalsIgnoreCase("null") && placeModel.getCity().trim().length() > 0) {
                            holder.txtCityCountry.setVisibility(View.VISIBLE);
                            holder.txtCityCountry.setText(placeModel.getCity());
                        } else {
                            holder.txtCityCountry.setVisibility(View.GONE);
                        }
                        if (placeModel.getCountry() != null && !placeModel.getCountry().equalsIgnoreCase("null") && placeModel.getCountry().trim().length() > 0) {
                            if (holder.txtCityCountry.getText().toString().trim().length() > 0) {
                                holder.txtCityCountry.setVisibility(View.VISIBLE);
                                holder.txtCityCountry.setText(holder.txtCityCountry.getText().toString().trim() + " , " + placeModel.getCountry());
                            } else {
                                holder.txtCityCountry.setVisibility(View.VISIBLE);
                                holder.txtCityCountry.setText(placeModel.getCountry());
                            }

                        } else {
                            holder.txtCityCountry.setVisibility(View.GONE);
                        }
                    } else {
                        holder.txtCityCountry.setVisibility(View.GONE);
                    }
                }


            }
            return convertView;
        }

        /**
         * It will open google map for direction purpose
         *
         * @param model <PlaceModel> restaurant data model
         */
        public void callMap(PlaceModel model) {
            // Opens directions from the current lat/lon to the restaurant's coordinates as a maps
            // URL with ACTION_VIEW, so any app that handles that link can open it.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + model.getLatitude() + "," + model.getLongitude()));
            mContext.startActivity(intent);

        }

        /**
         * It will toggle the favourite state of the first dish of the restaurant
         *
         * @param position <Int> position for perticular data item
         */
        public void callFav(int position) {

            // Always targets the first dish, the one shown in the row.
            fh.callFavAsync(data.get(position).getDishes().get(0).getId());

        }
    }

    /**
     * Binds dishes from tabs 1 to 3. Each row is one dish together with its restaurant's
     * PlaceModel, which supplies the name, the distance and the map target.
     */
    public class FoodHomeAdapterDish extends BaseAdapter {
        public class ViewHolder {
            public TextView txtName, txtMoreDish, txtRest, txtCityCountry;
            public ImageView imgView, imgFav, imgMap;
            public Button btnFvrt, btnLoc;
            public LinearLayout llFav;
            public LinearLayout llMap;


        }

        Context mContext;
        List<DishModel> data;
        String s3Url;
        FoodHomeFragment fh;
        FoodStaticModel foodStaticModel;

        public FoodHomeAdapterDish(Context c, List<DishModel> data, String s3Url, FoodHomeFragment fh, FoodStaticModel foodStaticModel) {
            this.mContext = c;
            this.data = data;
            this.s3Url = s3Url;
            this.fh = fh;
            this.foodStaticModel = foodStaticModel;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Called by DishAsync1 when the same dish tab is refreshed.
         */
        public void setData(List<DishModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }


        /**
         * Unlike FoodHomeAdapter, every row has the same layout: dish title, restaurant subtitle,
         * favourite and distance.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.food_grid, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtFGTitle);
                holder.txtRest = (TextView) convertView.findViewById(R.id.txtFGRest);
                holder.txtMoreDish = (TextView) convertView.findViewById(R.id.txtMoreDishInRestaurant);
                holder.txtCityCountry = (TextView) convertView.findViewById(R.id.txtCityCountry);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgFGMain);
                holder.imgFav = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.imgMap = (ImageView) convertView.findViewById(R.id.imageView2);
                holder.btnFvrt = (Button) convertView.findViewById(R.id.btnFGFav);
                holder.btnLoc = (Button) convertView.findViewById(R.id.btnFGLoc);
                holder.llFav = (LinearLayout) convertView.findViewById(R.id.llFGFav);
                holder.llMap = (LinearLayout) convertView.findViewById(R.id.llFGMap);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //Visible dish layout
            try {
                // When the dish name is null, the title and restaurant text are not set in this
                // step.
                if (data.get(position).getName() != null) {
                    holder.txtName.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
                    holder.txtRest.setText((URLDecoder.decode(data.get(position).getPlaceModel().getRestaurantname(), "utf-8")));
                    holder.txtRest.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment fragment = new NewRestroDeatilFrag();
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fm.beginTransaction();

                            Bundle b = new Bundle();
                            b.putString("lat", lat);
                            b.putString("lon", lon);
                            // "dish_id" carries the restaurant's id here, which the restaurant
                            // detail screen receives.
                            b.putString("dish_id", data.get(position).getPlaceModel().getId());
                            fragment.setArguments(b);
                            fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.txtMoreDish.setVisibility(View.GONE);

            // This listener is set for every row and replaces the one set inside the name check;
            // it opens the same restaurant screen.
            holder.txtRest.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new NewRestroDeatilFrag();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();

                    Bundle b = new Bundle();
                    b.putString("lat", lat);
                    b.putString("lon", lon);
                    b.putString("dish_id", data.get(position).getPlaceModel().getId());
                    fragment.setArguments(b);
                    fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });

            holder.imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new FoodDetailsFrag();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();

                    Bundle b = new Bundle();
                    b.putString("lat", lat);
                    b.putString("lon", lon);
                    // The photo opens this dish's own detail screen with the current lat/lon.
                    b.putString("dish_id", data.get(position).getId());
                    fragment.setArguments(b);
                    fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });


            // The favourite area and the count button toggle this dish by its own id; see callFav.
            holder.llFav.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callFav(position);

                }
            });
            // The map area and the distance button open directions to this dish's restaurant.
            holder.llMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMap(position);
                }
            });
            holder.btnLoc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMap(position);
                }
            });

            holder.btnFvrt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callFav(position);
                }
            });

            //set distance from home location
            if (data.get(position).getPlaceModel().getDistance() != null) {
                try {
                    if (Double.parseDouble(data.get(position).getPlaceModel().getDistance()) < 1) {
                        // Same formatting as the restaurant grid: 0.25 gives 250.0 m and 3.456
                        // gives 3.46 km. A non-numeric value is shown raw, and a null distance
                        // blanks the button.
                        double roundOff = Math.round(Double.parseDouble(data.get(position).getPlaceModel().getDistance()) * 1000 * 100) / 100.0;
                        holder.btnLoc.setText(Double.toString(roundOff) + " m");

                    } else {
                        double roundOff = Math.round(Double.parseDouble(data.get(position).getPlaceModel().getDistance()) * 100) / 100.0;
                        Log.e("TAG", "roundOff=" + roundOff);
                        holder.btnLoc.setText(Double.toString(roundOff) + " km");
                    }
                } catch (Exception e) {
                    holder.btnLoc.setText(data.get(position).getPlaceModel().getDistance());

                }
            } else {
                holder.btnLoc.setText("");
            }
            holder.btnFvrt.setText(data.get(position).getFav_count() + "  ");
            // Uses the like/liked drawables, matching the empty-restaurant rows rather than the
            // first-dish rows of the place grid.
            if (data.get(position).getIs_follow() == 1) {
                holder.imgFav.setImageResource(R.drawable.liked);
            } else {
                holder.imgFav.setImageResource(R.drawable.like);
            }
            // Without a spot image, any pending load is cancelled so a recycled view falls back to
            // the placeholder.
            if (data.get(position).getlFsSpotsModels() != null && data.get(position).getlFsSpotsModels().size() > 0)
                ImageLoader.getInstance()
                        .displayImage(data.get(position).getlFsSpotsModels().get(0).getImage500(),
                                holder.imgView, defaultOptions);
            else {
                ImageLoader.getInstance().cancelDisplayTask(holder.imgView);
                holder.imgView.setImageResource(R.drawable.default_);
            }

            // City and country come from the dish itself and follow the same rules as in the place
            // grid.
            if (type == 1 || type == 2 || type == 3) {
                holder.txtCityCountry.setText("");

                if (data.get(position).getCity() != null && !data.get(position).getCity().equalsIgnoreCase("null") && data.get(position).getCity().trim().length() > 0) {
                    holder.txtCityCountry.setVisibility(View.VISIBLE);
                    holder.txtCityCountry.setText(data.get(position).getCity());
                } else {
                    holder.txtCityCountry.setVisibility(View.GONE);
                }
                if (data.get(position).getCountry() != null && !data.get(position).getCountry().equalsIgnoreCase("null") && data.get(position).getCountry().trim().length() > 0) {
                    if (holder.txtCityCountry.getText().toString().trim().length() > 0) {
                        holder.txtCityCountry.setVisibility(View.VISIBLE);
                        holder.txtCityCountry.setText(holder.txtCityCountry.getText().toString().trim() + " , " + data.get(position).getCountry());
                    } else {
                        holder.txtCityCountry.setVisibility(View.VISIBLE);
                        holder.txtCityCountry.setText(data.get(position).getCountry());
                    }

                } else {
                    holder.txtCityCountry.setVisibility(View.GONE);
                }
            } else {
                holder.txtCityCountry.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * It will open google map for direction purpose
         *
         * @param position <Int> position for perticular data item
         */
        public void callMap(int position) {
            // Directions go from the current search point to the dish's restaurant.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + data.get(position).getPlaceModel().getLatitude() + "," + data.get(position).getPlaceModel().getLongitude()));
            mContext.startActivity(intent);

        }

        /**
         * It will toggle the favourite state of the dish
         *
         * @param position <Int> position for perticular data item
         */
        public void callFav(int position) {

            // Uses the dish's own id, unlike the place grid, which uses its first dish.
            fh.callFavAsync(data.get(position).getId());

        }
    }

    // Shows a dialog to pick the dish image from camera or gallery
    private void selectImage() {

        // The choice is made by comparing the label text, so renaming an item also means changing
        // the checks below.
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        //setting menu in dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Dish Image!");
        // Camera goes through takePicture. Gallery opens a chooser over the external image store
        // whose result arrives as SELECT_FILE. Cancel only closes the dialog.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    takePicture();

                } else if (items[item].equals("Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);


                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * It will open camera for dish posting
     */
    private void takePicture() {
        // The photo is handed to the camera app by URI through EXTRA_OUTPUT, so the result intent
        // carries no image and onActivityResult reads the file path instead.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = new ImageProcess(getActivity()).getOutputMediaFile("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // With no camera app installed nothing is launched and the tap has no effect.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                    Log.e("ex", "" + ex);
                    return;
                }
                // The authority string has to match the FileProvider authority declared for the
                // app, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.telnevik.app.provider",
                        photoFile);
                Log.e("photoURI", "" + photoURI);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // The local photoFile shadows the field. When the file cannot be created, no camera
            // intent is sent.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Name prefix like JPEG_yyyyMMdd_HHmmss_. createTempFile adds random characters before
        // ".jpg", so two shots in the same second still get different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The public Pictures directory keeps the photo visible to other apps. createTempFile
        // throws IOException when the file cannot be made there.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        // mCurrentPhotoPath is already set, which onActivityResult relies on when the camera
        // returns.
        return image;
    }

    /**
     * Only RESULT_OK continues the dish flow; a cancelled camera or gallery leaves img1 as it was
     * and opens nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Camera photos carry no coordinates here; goToNextFrag uses the last fix for
                // them.
                isCam = true;
                img1 = mCurrentPhotoPath;
                goToNextFrag(selectedPlaceModel);

            } else if (requestCode == SELECT_FILE) {
                isCam = false;
                // The path comes from the DATA column, then the image's stored latitude and
                // longitude. Failures in that second query are ignored and lat_/lon_ stay
                // 0.
                Uri selectedImageUri = data.getData();

                // Resolves the gallery URI to a file path through the DATA column; see getPath.
                img1 = getPath(selectedImageUri, getActivity());


                // Reset so that coordinates from an earlier pick cannot be reused when this query
                // fails.
                lat_ = 0;
                lon_ = 0;
                Cursor cursor = null;
                try {
                    String[] projection = {MediaStore.Images.Media.LATITUDE,
                            MediaStore.Images.Media.LONGITUDE};
                    cursor = context.getContentResolver().query(selectedImageUri,
                            projection, null, null, null);
                    int latitudeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE);
                    int longitudeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE);

                    cursor.moveToFirst();

                    lat_ = cursor.getDouble(latitudeIndex);
                    lon_ = cursor.getDouble(longitudeIndex);

                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                }
                goToNextFrag(selectedPlaceModel);

            }
        }
        // Request code 67 with RESULT_OK also continues to goToNextFrag with whatever img1 already
        // holds.
        if (requestCode == 67) {
            if (resultCode == Activity.RESULT_OK) {
                goToNextFrag(selectedPlaceModel);
            }
        }
    }


    /**
     * Reads the "data" extra as a URI string, resolves it to a file path with
     * AbsolutePathToContentUri, and continues the dish flow with it.
     */
    private void handleCrop(int resultCode, Intent result) {
        Uri uri = Uri.parse(result.getExtras().get("data").toString());
        AbsolutePathToContentUri absolutePathToContentUri = new AbsolutePathToContentUri();
        img1 = absolutePathToContentUri.getRealPathFromUri(getActivity(), uri);

        goToNextFrag(selectedPlaceModel);
    }

    /**
     * Picks the next screen after an image is chosen. Nothing happens while img1 is blank. With
     * skipRestaurant -1 the user picks a restaurant; with a row position the dish goes straight to
     * that restaurant.
     */
    private void goToNextFrag(PlaceModel placeModel) {

        if (img1.trim().length() > 0) {
            if (skipRestaurant == -1) {
                if (MainActivity.sessionId.trim().length() > 0) {
                    // A gallery image with stored coordinates searches restaurants where the photo
                    // was taken and also moves lat/lon there. A latitude or longitude of exactly 0
                    // counts as no coordinates.
                    if (!isCam && lat_ != 0 && lon_ != 0) {
                        lat = Double.toString(lat_);
                        lon = Double.toString(lon_);
                        Fragment fragment = new SelectRestrauntFrag();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();

                        Bundle b = new Bundle();
                        b.putString("img1", img1);
                        b.putString("lat", lat);
                        b.putString("long", lon);
                        fragment.setArguments(b);
                        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else if (isCam) {

                        // Camera photos use the last fix when there is one; otherwise the current
                        // lat/lon are kept.
                        if (mLastLocation != null) {
                            lat = Double.toString(mLastLocation.getLatitude());
                            lon = Double.toString(mLastLocation.getLongitude());
                        }
                        Fragment fragment = new SelectRestrauntFrag();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();

                        Bundle b = new Bundle();
                        b.putString("img1", img1);
                        b.putString("lat", lat);
                        b.putString("long", lon);
                        fragment.setArguments(b);
                        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else {
                        // A gallery image without coordinates sends the user to the location
                        // picker with "add_rest" set, so the place is chosen by hand.
                        Fragment fragment = new SearchLoationFrag();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();

                        Bundle b = new Bundle();
                        b.putBoolean("add_rest", true);
                        b.putString("img1", img1);
                        b.putString("lat", lat);
                        b.putString("long", lon);
                        fragment.setArguments(b);
                        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                } else {
                    // A logged-out user reaching this point goes to login and the chosen image is
                    // not passed on.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b1 = new Bundle();
                    intent.putExtras(b1);
                    startActivity(intent);
                }
            } else {


                // A preset restaurant skips the picker. "type" 5 and "rest_pos" tell
                // AddDishCustomFragment which row was chosen.
                Fragment fragment = new AddDishCustomFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                bundle.putString("lat", lat);
                bundle.putString("img1", img1);
                bundle.putString("long", lon);
                bundle.putInt("rest_pos", skipRestaurant);
                bundle.putString("ha", "");

                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        }
    }

    /**
     * It will used creating image path from given Uri
     *
     * @param uri      <Uri> uri of image which available on device
     * @param activity <Acitity> context reference to fetch media cursor
     * @return <String> image path
     */
    public String getPath(Uri uri, Activity activity) {
        // Reads the first row's DATA column for the URI. managedQuery hands the cursor to the
        // activity, which manages its lifecycle, so it is not closed here.
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * It will ask the user to enable location services when they are off
     */
    public void showGPS() {
        // Does nothing when location is on. Otherwise it shows a dialog that cannot be dismissed
        // by tapping outside or pressing Back.
        boolean locationEnabled = isLocationEnabled(getActivity());
        if (!locationEnabled) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // Setting Dialog Title
            alertDialogBuilder.setTitle("Location Manager");
            // Setting Dialog Message
            alertDialogBuilder.setMessage("Would you like to enable GPS?");
            alertDialogBuilder.setCancelable(false);
            // Yes opens the system location settings; onResume runs on return and checks again.
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            alertDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
                            // No closes the whole host activity, so this screen cannot be used
                            // without location.
                            getActivity().finish();
                        }
                    });
            alertDialogBuilder.create().show();
        }

    }

    /**
     * We are calling this method to check the camera and storage permission status
     */
    public void checkPermission() {

        //Getting the permission status
        int resultCamera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        // Camera, read storage and write storage must all be granted before the picker opens. When
        // any is missing all three are requested, and the answer arrives in
        // onRequestPermissionsResult under CAMERA_PERMISSION_CODE, which does not open the picker,
        // so the user taps again.
        int resultReadStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultWriteStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted show the image picker
        if (resultCamera == PackageManager.PERMISSION_GRANTED && resultReadStorage == PackageManager.PERMISSION_GRANTED && resultWriteStorage == PackageManager.PERMISSION_GRANTED) {
            selectImage();
        } else {
            //If permission is not granted ask for it
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSION_CODE);
        }
    }

    /**
     * We are calling this method to check the location permission status
     */
    public void checkPermission2() {

        //Getting the permission status
        int resultLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        // Only fine location is requested, though callInitialAsync also accepts coarse location.
        if (resultLocation == PackageManager.PERMISSION_GRANTED) {
        } else {
            //If permission is not granted ask for it
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_CODE);
        }
    }

    /**
     * Handles only refusals. For each refused permission it checks whether the system would still
     * show a rationale; when it would not and the permission is still denied, the user chose
     * "don't ask again", and a dialog pointing to app settings is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted, so there is nothing to
        // evaluate.
        if (permissions.length == 0) {
            return;
        }
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (permissions.length == 0) {
                return;
            }

            // An empty grantResults array leaves this true and no dialog is shown.
            boolean allPermissionsGranted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (!allPermissionsGranted) {
                boolean somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    // After a plain first refusal the rationale call returns true, so only a
                    // permanent refusal reaches the settings dialog. For example, CAMERA refused
                    // with "don't ask again" gives false here, then denied below, which leads to
                    // alert().
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        //denied
                        Log.e("denied", permission);
                    } else {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                            //allowed
                            Log.e("allowed", permission);
                        } else {
                            //set to never ask again
                            Log.e("set to never ask again", permission);
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    // Camera/storage refusals use alert(), whose Cancel only closes the dialog.
                    alert();
                }
            }
        } else if (requestCode == LOCATION_PERMISSION_CODE) {
            if (permissions.length == 0) {
                return;
            }

            boolean allPermissionsGranted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (!allPermissionsGranted) {
                boolean somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        //denied
                        Log.e("denied", permission);
                    } else {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                            //allowed
                            Log.e("allowed", permission);
                        } else {
                            //set to never ask again
                            Log.e("set to never ask again", permission);
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    // Location refusals use alert2(), whose Cancel also finishes the activity.
                    alert2();
                }
            }
        }
    }

    public void alert2() {
        // permissionDialog is shared with alert(), so at most one permission dialog is shown at a
        // time.
        if ((permissionDialog == null) || (permissionDialog != null && !permissionDialog.isShowing())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("App cannot access location data.Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Cleared so that the next refusal builds a fresh dialog.
                            permissionDialog = null;
                            // Open the app settings screen
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            // Opens this app's details page in settings, where permissions can be
                            // switched on.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without location access the host activity is closed.
                    getActivity().finish();
                    dialog.dismiss();
                }
            })
                    .setCancelable(false);

            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    public void alert() {
        // Same guard as alert2: a second request while a dialog is showing is ignored.
        if ((permissionDialog == null) || (permissionDialog != null && !permissionDialog.isShowing())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("Take photos and save your photos to your gallery with Example app. Go to setting -> Select Permissions -> turn on Camera and Storage")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            permissionDialog = null;
                            // Open the app settings screen
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Here Cancel only dismisses, so the app keeps running without camera access.
                    dialog.dismiss();
                }
            })
                    .setCancelable(false);

            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    /**
     * Resolves the address of the given coordinates, shows it and reloads the list
     *
     * @param latitude  <String> latitude
     * @param longitude <String> longitude
     */
    private void getMyLocation(String latitude, String longitude) {
        // Blank or null coordinates do nothing. A non-numeric coordinate throws
        // NumberFormatException out of this method, since only IOException is caught.
        if (latitude != null && latitude.length() > 0 && longitude != null && longitude.length() > 0) {
            // The Geocoder lookup runs on the calling thread, which here is the main thread.
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Asks for at most one result. When an address is found it becomes the shared
            // SearchLoationFrag.address and the location bar text, with a drop-down arrow showing
            // the bar can be tapped. The tab is then reloaded; with no address nothing is
            // reloaded.
            if (addresses != null && addresses.size() > 0) {
                if (flag_food == 1) {
                    SearchLoationFrag.address = addresses.get(0).getAddressLine(0);
                } else {
                    SearchLoationFrag.address = addresses.get(0).getAddressLine(0);
                }
                city = addresses.get(0).getLocality();
                txtLocFormatted.setText(addresses.get(0).getAddressLine(0));
                txtLocFormatted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                callAsyncTask();
            }
        }
    }

    /**
     * Nothing is done on failure, so onConnected never runs and no location-based load starts from
     * it.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * LocGogAsync,class use load location base on latitude and longitude
     *
     * @extends <AsyncTask> generic asynctask class
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Reverse-geocodes over HTTP instead of through Geocoder. A failed request leaves jo null,
         * and onPostExecute's catch then absorbs the resulting exception.
         */
        private String response;
        JSONObject jo;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String GEOCODE_BASE_URL = "";
                // With flag 1 the caller's coordinates are looked up; otherwise the place stored
                // in SearchLoationFrag is.
                if (flag == 1) {
                    GEOCODE_BASE_URL = AppUrl.googleSearchLoc + "latlng=" + latnear + "," + lonnear + "&sensor=false" + "&key=YOUR_GOOGLE_MAPS_API_KEY";
                } else {
                    GEOCODE_BASE_URL = AppUrl.googleSearchLoc + "latlng=" + SearchLoationFrag.latitude + "," + SearchLoationFrag.longitude + "&sensor=false" + "&key=YOUR_GOOGLE_MAPS_API_KEY";
                }

                HttpURLConnection conn = null;
                try {
                    URL url = new URL(GEOCODE_BASE_URL);
                    Log.d("doin", "" + url);
                    conn = (HttpURLConnection) url.openConnection();
                    // The read times out after 10 s and the connection after 15 s, in
                    // milliseconds.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setDoOutput(false);

                    conn.connect();
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();

                    res = sb.toString();

                    jo = new JSONObject(res);

                } catch (Exception e) {

                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            } catch (Exception e) {

            }

            return null;


        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            try {

                // Takes the first result's formatted address. The city comes from the fifth
                // address component (index 4): with only 3 components that lookup throws, so the
                // address is stored but the bar and the reload are skipped.
                if (jo.has("results")) {
                    JSONArray results = jo.getJSONArray("results");
                    if (flag_food == 1) {
                        SearchLoationFrag.address = results.getJSONObject(0).getString("formatted_address");
                    } else {
                        SearchLoationFrag.address = results.getJSONObject(0).getString("formatted_address");
                    }

                    JSONObject job = results.getJSONObject(0);
                    city = job.getJSONArray("address_components").getJSONObject(4).getString("long_name");
                    txtLocFormatted.setText(results.getJSONObject(0).getString("formatted_address"));
                    txtLocFormatted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                    callAsyncTask();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FavAsync
     *
     * @extends <AsyncTask> generic asynctask class async task implemented
     * to toggle the favourite state of a dish
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Posts a favourite toggle behind a progress dialog that cannot be cancelled, then reloads
         * the tab so counts and icons reflect the new state.
         */
        private String response;
        JSONObject jo;
        int result = 0;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection connection = null;
            try {

                // Form fields: app id, session, the dish id as venue_id, and type "1".
                String urlString = AppUrl.baseUrl + "foodspotterapi/following";
                URL url = new URL(urlString);
                Log.d("doin", "" + url);
                //Connetion open for response against request
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000 /* milliseconds */);
                connection.setConnectTimeout(15000 /* milliseconds */);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                //Posting `String` type parameters in key value pair to web url
                ContentValues values = new ContentValues();

                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("venue_id", dishId);
                values.put("type", "1");

                Log.v("My Request :: ", urlString);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));

                writer.flush();
                writer.close();
                os.close();
                connection.connect();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                res = sb.toString();

                jo = new JSONObject(res);
                // Any failure, including a non-JSON body, leaves result at 0, so the dialog just
                // closes and the grid is not reloaded.
                result = jo.getInt("code");
            } catch (Exception e) {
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
            progressDialog.dismiss();
            if (result == 200) {

                // Starts a full reload of the current tab; with `firsttime` above 0 DishAsync1
                // calls setData on the existing adapter.
                callAsyncTask();
            }
        }
    }

    /**
     * Sends the user's stored location to the profile endpoint in the background, with no progress
     * UI.
     */
    class UploadAsync extends AsyncTask<Void, Void, Void> {
        private String responseBody = "", response, toast;
        private ProgressDialog progressDialog;

        JSONObject jo;
        int result = 0, code = 0;

        String user = "", cover = "", image = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toast = "Something went Wrong.Try again!";
        }

        protected Void doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {

                URL url = new URL(AppUrl.baseUrl + "api/userprofiles");  //Server Path

                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000 /* milliseconds */);
                connection.setConnectTimeout(15000 /* milliseconds */);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                ContentValues values = new ContentValues();

                connection.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=");

                //Write Data inside body Code started
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                // Coordinates come from preferences, with empty strings when not stored, not from
                // the fix read in callInitialAsync.
                values.put("UserLocation[latitude]", sharedPref.getString("lat_userP", ""));
                values.put("UserLocation[longitude]", sharedPref.getString("lon_userP", ""));

                Log.v("My Request :: ", url.toString());
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));

                writer.flush();
                writer.close();
                os.close();

                connection.connect();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                res = sb.toString();

                jo = new JSONObject(res);
                result = jo.getInt("code");
                code = jo.getInt("result");


            } catch (Exception e) {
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
        }
    }

    /**
     * DishAsync1,class use for load restaurant and dish list
     *
     * @extends <AsyncTask> generic asynctask class
     */
    class DishAsync1 extends AsyncTask<Void, Void, Void> {
        /**
         * Loads the current tab. doInBackground builds the form fields for `type` and posts them;
         * onPostExecute caches the JSON, parses it and updates the grid.
         */
        JSONObject jo;
        int result = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection con = null;
            try {
                // Starting value; each case of the switch below sets the endpoint for its tab.
                String urlString = AppUrl.baseUrl + AppUrl.nearByDishesUrl;
                //Posting `String` type parameters in key value pair to web url
                ContentValues values = new ContentValues();
                switch (type) {
                    case 0:
                        values.put("appID", AppUrl.appId);
                        urlString = AppUrl.baseUrl + AppUrl.nearByDishesUrl;
                        // Tab 0 uses the caller's coordinates whenever flag is 1, even empty ones.
                        // Otherwise it uses lat/lon only with loc_type 1 and both non-empty, and
                        // falls back to latnear/lonnear.
                        if (flag == 1) {
                            values.put("lat", latnear);
                            values.put("long", lonnear);

                        } else {
                            if (loc_type == 1 && lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                                values.put("lat", lat);
                                values.put("long", lon);
                            } else {
                                values.put("lat", latnear);
                                values.put("long", lonnear);
                            }
                        }
                        // The session id is sent only when logged in, so nearby and latest also
                        // work anonymously.
                        if (MainActivity.sessionId.trim().length() > 0) {
                            values.put("sessionid", MainActivity.sessionId);
                        }
                        // Radius is the entry of dish_within_value_ at the stored "radius" index;
                        // with nothing stored the index is 1, the second entry.
                        values.put("radius", getResources().getStringArray(R.array.dish_within_value_)[sharedPref.getInt("radius", 1)]);

                        break;
                    case 1:
                        values.put("appID", AppUrl.appId);
                        urlString = AppUrl.baseUrl + AppUrl.latestDishUrl;
                        // Tabs 1 to 3 use the caller's coordinates only when flag is 1 and both
                        // are non-empty, then follow the same fallback as tab 0.
                        if (flag == 1 && latnear != null && latnear.length() > 0 && lonnear != null && lonnear.length() > 0) {
                            values.put("lat", latnear);
                            values.put("long", lonnear);
                        } else {
                            if (loc_type == 1 && lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                                values.put("lat", lat);
                                values.put("long", lon);
                            } else {
                                values.put("lat", latnear);
                                values.put("long", lonnear);
                            }
                        }

                        if (MainActivity.sessionId.trim().length() > 0) {
                            values.put("sessionid", MainActivity.sessionId);
                        }

                        break;
                    case 2:
                        urlString = AppUrl.baseUrl + AppUrl.fvrtDishUrl;

                        values.put("appID", AppUrl.appId);
                        // Favourites and uploads always send the session id; onClick only starts
                        // them for a logged-in user.
                        values.put("type", "1");
                        values.put("sessionid", MainActivity.sessionId);
                        if (flag == 1 && latnear != null && latnear.length() > 0 && lonnear != null && lonnear.length() > 0) {
                            values.put("lat", latnear);
                            values.put("long", lonnear);


                        } else {
                            if (loc_type == 1 && lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                                values.put("lat", lat);
                                values.put("long", lon);

                            } else {
                                values.put("lat", latnear);
                                values.put("long", lonnear);
                            }

                        }

                        break;
                    case 3:
                        urlString = AppUrl.baseUrl + AppUrl.userSpotsUrl;
                        values.put("appID", AppUrl.appId);
                        values.put("sessionid", MainActivity.sessionId);
                        if (flag == 1 && latnear != null && latnear.length() > 0 && lonnear != null && lonnear.length() > 0) {
                            values.put("lat", latnear);
                            values.put("long", lonnear);

                        } else {
                            if (loc_type == 1 && lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                                values.put("lat", lat);
                                values.put("long", lon);
                            } else {
                                values.put("lat", latnear);
                                values.put("long", lonnear);
                            }
                        }
                        break;
                }
                URL url = new URL(urlString);
                //Connetion open for response against request
                con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(10000 /* milliseconds */);
                con.setConnectTimeout(15000 /* milliseconds */);
                // The fields are form-encoded with Query_Method.getQuery and written as the POST
                // body before the response is read.
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));

                writer.flush();
                writer.close();
                os.close();

                con.connect();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                // The body must be a JSON object with an integer "code". Any failure leaves result
                // at 0, and onPostExecute takes the error path.
                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread and always stops the pull-to-refresh spinner before deciding
         * what to show.
         */
        @Override
        protected void onPostExecute(Void result1) {

            super.onPostExecute(result1);
            swipeLayout.setRefreshing(false);
            if (result == 200) {
                // Tab 0 empties the dish list and keeps the raw response as restaurant data in the
                // database before parsing places. Other tabs empty the place list and parse
                // dishes.
                if (type == 0) {
                    //************Load Restauarant List *************//
                    // Clear old stored dish list data
                    if (listDishModel != null) {
                        listDishModel.clear();
                    }
                    // Clear response data from Sqlite
                    dbhelp.emptyRestData();
                    //Insert response data in Sqlite
                    dbhelp.addRestData(jo.toString());
                    // parse response data and get restaurant list

                    listPlaceModel = new DishParser().parsePlaces(jo);

                } else {
                    //**********Load Dish List **********

                    // Clear old stored restaurant list data
                    if (listPlaceModel != null) {
                        listPlaceModel.clear();
                    }

                    // parse response data and get dish list
                    listDishModel = new DishParser().parseDish(jo);
                }
                // Clear stored dish response from database
                dbhelp.emptDishData();
                //Insert response data in Sqlite
                dbhelp.addDishData(jo.toString());

                // Places win when non-empty. A first load (`firsttime` 0, set by a tab click) or a
                // missing adapter creates a new adapter and moves `firsttime` to 1. A
                // pull-to-refresh keeps `firsttime` at 1 and only calls setData.
                if (listPlaceModel != null && listPlaceModel.size() > 0) {
                    if (firsttime <= 0 || adapter == null) {
                        firsttime = firsttime + 1;
                        adapter = null;
                        adapter = new FoodHomeAdapter(getActivity(), listPlaceModel, "", FoodHomeFragment.this, foodStaticModel);
                        setVisibilty(1);
                        if (type == 0) {
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                        // The adapter is attached only while MyApplication reports the activity
                        // visible. Otherwise onResume, now seeing `firsttime` above 0, attaches
                        // `adapter` or `adapter1` later.
                        if (MyApplication.isActivityVisible()) {

                            list.setAdapter(adapter);
                        }

                    } else {
                        setVisibilty(1);
                        if (adapter != null) {
                            if (MyApplication.isActivityVisible()) {
                                adapter.setData(listPlaceModel);
                                if (type == 0) {
                                    setVisibilty(1);
                                    footerView.setVisibility(View.VISIBLE);

                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            } else {
                                // When the screen is hidden during a tab 0 refresh, the adapter is
                                // dropped and the grid is emptied.
                                if (type == 0) {
                                    adapter = null;
                                    list.setAdapter(adapter);
                                    setVisibilty(1);
                                    footerView.setVisibility(View.VISIBLE);
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            }

                        }
                    }

                } else if (listDishModel != null && listDishModel.size() > 0) {
                    // Dish lists are rebuilt only on a first load. Refreshes reuse adapter1
                    // through setData when it exists.
                    if (firsttime <= 0) {
                        firsttime = firsttime + 1;
                        adapter1 = null;
                        adapter1 = new FoodHomeAdapterDish(getActivity(), listDishModel, "", FoodHomeFragment.this, foodStaticModel);
                        setVisibilty(1);
                        if (type == 0) {
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                        if (MyApplication.isActivityVisible()) {

                            list.setAdapter(adapter1);
                        }

                    } else {
                        setVisibilty(1);
                        if (adapter1 != null) {
                            if (MyApplication.isActivityVisible()) {
                                adapter1.setData(listDishModel);
                                if (type == 0) {
                                    setVisibilty(1);
                                    footerView.setVisibility(View.VISIBLE);

                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            } else {
                                if (type == 0) {
                                    adapter1 = null;
                                    list.setAdapter(adapter1);
                                    setVisibilty(1);
                                    footerView.setVisibility(View.VISIBLE);
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            }

                        }
                    }

                } else {
                    // An empty result on tab 0 shows an empty grid with the footer, while other
                    // tabs show the not-found panel.
                    if (type == 0) {
                        adapter = null;
                        setVisibilty(1);
                        list.setAdapter(adapter);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        setVisibilty(2);
                    }
                }

            } else {
                // A non-200 or failed response is handled like an empty one.
                if (type == 0) {
                    adapter = null;
                    setVisibilty(1);
                    list.setAdapter(adapter);
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    setVisibilty(2);
                }

            }
        }
    }
}
