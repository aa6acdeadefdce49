/*
 * Shows one attraction's detail screen. It takes a starting point, which is the device's last
 * known location or, when the flag argument is 1, the passed-in nearlat/nearlon. It posts that
 * point with the attraction id to the detail endpoint. From the reply it fills the title,
 * favourite count, bookmark state, distance, image pager, detail rows and comment rows. A Google
 * API client is connected in onStart, and onConnected, or onResume after a granted permission,
 * starts that fetch; a successful fetch then chains the Uber time estimate and the price estimate
 * to label the ride button. User actions post favourites, comments, comment edits, reports and
 * bookmarks through AsyncTask subclasses that write a form-encoded POST body and read a JSON reply
 * carrying a "code" field. The tasks share state with the fragment through fields such as
 * attractionSpotterModel, jo, pos, removebookmark and bookmarklist, so the order in which dialogs
 * set those fields decides which endpoint and list a task uses.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.model.Bookmark_List.book_mark_list;
import com.telnevik.app.model.attraction.AttractionSpotterModel;
import com.telnevik.app.model.comment.CommentModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.AttractionSpotsParser;
import com.telnevik.app.parser.CommentParser;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.settings.UserProfile;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CirclePageIndicator;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.ImageSlideAdapter;
import com.telnevik.app.utils.PageIndicator;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Google API connection listener and the single click handler for the
 * views it registers in onCreateView, so onConnected and onClick below drive most of the screen.
 */
public class AttractionDetailsFrag extends Fragment implements
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    /**
     * Used only before a favourite toggle; when the check fails the tap does nothing and shows no
     * message.
     */
    private final CheckNetwork isNetwork = new CheckNetwork();
    private final MyToast myToast = new MyToast();
    private final Bundle savedState = null;
    private final int dish_pos = 0;
    /**
     * Device coordinates as strings, set from the last known location in callInitialAsync. A
     * non-empty lat is what makes onConnected and onResume fetch details directly instead of
     * asking for a location again.
     */
    public String lat, lon;
    /**
     * Row index chosen in the bookmark list picker; -1 means nothing is chosen. SettingListAdapter
     * compares each position with it to show the tick.
     */
    int mSelectedItem = -1;
    /**
     * Picks AddBookMarkList's mode: 0 fetches the user's bookmark lists, 1 creates a new list
     * named by listname. The bookmark tap sets 0 and the submit button of the new-list dialog sets
     * 1.
     */
    int bookmarklist = 0;
    /**
     * Set only in onRequestPermissionsResult, so onResume starts a fetch only after a permission
     * request made by this instance has been fully granted.
     */
    boolean allPermissionsGranted = false;
    PrayerParser parser = new PrayerParser();
    /**
     * Address and decoded name of the attraction, taken from the detail reply and FillData; both
     * go into the Uber deep link as the drop-off address and nickname.
     */
    String destinationaddress;
    String destinationrestroname;
    /**
     * Request code that ties requestPermissions in checkPermission2 to the matching branch of
     * onRequestPermissionsResult.
     */
    private int LOCATION_PERMISSION_CODE = 1;
    String uri;
    private Context context;
    /**
     * Index of the comment row being edited. MyListener writes it just before UpdateAsync runs,
     * and UpdateAsync uses it to look up the comment_id in jo.
     */
    int pos;
    private Location mLastLocation;
    private Button btnAddComment, btnLoc, btnFav;
    AddCommentAsync addCommentAsync;
    FetchDishDetailAsync fetchDishDetailAsync;
    UpdateAsync updateAsync;
    AlertDialog permissionDialog;
    AlertDialog reportDialog;
    ReportAsync reportAsync;
    private ViewPager mViewPager;
    PageIndicator mIndicator;
    TextView titleTxtView;
    private DBHelper dbhelp;
    JSONObject jo;
    /**
     * res holds the raw reply body of whichever task wrote it last, since every task assigns it
     * from its background thread. detailid is the attraction id from the detail reply and is sent
     * as reference_id when bookmarking.
     */
    String res, detailid;
    private LinearLayout llReview, llAttractionDeatils;
    private LinearLayout mBookmark_layout;
    int type = 0;
    ImageView btnNearByhalalfood;
    ImageView btnNearByMosque;
    private LinearLayout llFav, llDistance;
    private ImageView imgViewFav, imageView_bookmark;
    private int favCount;
    /**
     * Edited comment text and its post id, filled by MyListener and read by UpdateAsync. They
     * start empty, so an update sent before any edit carries empty values.
     */
    private String newReview = "", spotId = "";
    View view;

    /**
     * Text of the last submitted comment or report dialog; AddCommentAsync reads it from here,
     * while ReportAsync gets it as its parameter.
     */
    String value = "";
    /**
     * newListcreated_id is the id returned when a list is created, selected_id is the id picked in
     * the list dialog, and listname is the name typed for a new list; AddBookMarkList_MyList
     * chooses between the two ids.
     */
    String newListcreated_id;
    String selected_id;
    String listname;
    ListView dialog_listView;
    private SettingListAdapter adapter;
    List<CommentModel> listCommentModel;
    /**
     * dish_id is the attraction id from the arguments and is required: callInitialAsync pops this
     * fragment when it is missing. formattedaddress is sent as the pickup address in the Uber
     * link.
     */
    private String dish_id, formattedaddress;
    private FoodStaticModel foodStaticModel;
    private GoogleApiClient mGoogleApiClient;
    FavAsync favAsync;
    /**
     * The user's bookmark lists, replaced by a new list on every fetch and read by the picker's
     * item click to turn a row index into a list id.
     */
    List<book_mark_list> book_mark_lists;
    boolean somePermissionsForeverDenied = false;
    boolean somePermissionsDenied = false;
    Dialog dialog;
    Dialog dialog1;
    /**
     * 1 sends AddBookMarkList_MyList to the remove endpoint and -1 sends it to the add endpoint.
     * Only the removal confirm sets it to 1, and only onResume sets it back to -1.
     */
    int removebookmark = -1;
    /**
     * Origin passed in the "lat" and "lon" arguments. It is used instead of the device location
     * for the detail request, the map link and the Uber calls only when flag is 1 and both values
     * are non-empty; the Uber deep link checks only flag.
     */
    private String nearlat, nearlon;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Read from the "flag" argument with default 0; 1 selects the passed-in origin nearlat/nearlon
     * over the device location.
     */
    int flag;
    ImageView imgview, imgview1;
    /**
     * uber
     */
    UberAsync uberAsync;
    /**
     * UberAsyncTime stores its results in productid, estimatetime and ubername, and UberAsync
     * stores its result in estimate. latitude and longitude are the attraction's coordinates from
     * the detail reply, used as the drop-off point.
     */
    UberAsyncTime uberAsyncTime;
    Button btnuber;
    /**
     * Whole minutes of pickup wait derived from estimatetime in UberAsync.onPostExecute; it stays
     * 0 until an estimate arrives.
     */
    long minute;
    String latitude;
    String longitude;
    String productid;
    /**
     * Parsed detail of the attraction, set only after a fetch that returns code 200. Most click
     * handlers read it, so they throw, and the exception is swallowed, until the first fetch has
     * succeeded.
     */
    AttractionSpotterModel attractionSpotterModel;
    String estimate;
    String estimatetime;
    String ubername;
    private ImageView imageView, imageView1;
    DisplayImageOptions defaultOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole set-up sits in one try block whose catch is empty, so a failure at any step
        // leaves the later fields null without any message.
        super.onCreate(savedInstanceState);
        try {
            /**
             * Changes the status bar color
             */
            Utilities.changeStatusbarColor(getActivity());

            // The client must exist before onStart calls connect on it, so it is built here,
            // before anything else can fail.
            buildGoogleApiClient();

            Bundle bundle = getArguments();
            // Resets the static firsttime and loc_type of AttractionHomeFragment to 0 every time
            // this screen is created.
            AttractionHomeFragment.firsttime = 0;
            AttractionHomeFragment.loc_type = 0;
            // Asks for fine location when it is missing; the answer arrives later in
            // onRequestPermissionsResult, not here.
            checkPermission2();

            // Without arguments, dish_id stays null and callInitialAsync later pops this fragment
            // instead of fetching.
            if (bundle != null) {
                nearlat = bundle.getString("lat");
                nearlon = bundle.getString("lon");
                flag = bundle.getInt("flag", 0);

                dish_id = bundle.getString("dish_id");
                formattedaddress = bundle.getString("formattedaddress");

            }
            // Image options for the commenter avatars, cached in memory and on disk, with a
            // placeholder shown while loading.
            defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .showImageOnLoading(R.drawable.dpf)
                    .build();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the Google API client used to get the current location
     */
    protected synchronized void buildGoogleApiClient() {
        // The fragment's activity must be attached here. The fragment receives both connection
        // callbacks and only the location services API is added.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * URL-encodes a value for the Uber deep link. URLEncoder turns spaces into "+", which is then
     * replaced by "%20"; a literal plus was already encoded as %2B, so it is not affected. For
     * example, "Main St" becomes "Main%20St". A null input becomes the text "null", because
     * String.valueOf is applied first.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting leads to onConnected, which starts the detail fetch; without this call
        // nothing loads.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the bookmark picker and the new-list dialog so neither is left attached while
        // the screen is stopped; each is only dismissed when it is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        // Disconnects only when connected, so a stop before the connection finished needs no extra
        // handling.
        if (mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();

        try {
            // Hides the report flag while stopped; onResume makes it visible again.
            if (imgview1 != null)
                imgview1.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Left empty, so when the connection fails no location is read and no fetch starts from this
     * path.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away after a suspension; onConnected then runs again and starts
        // another fetch.
        mGoogleApiClient.connect();

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // A known lat means a location was already read, so details are fetched directly;
        // otherwise callInitialAsync reads the location first.
        if (lat != null && lat.trim().length() > 0) {
            new FetchDishDetailAsync().execute();
        } else
            callInitialAsync();

    }

    public void callInitialAsync() {
        // Either fine or coarse location is enough here. Without both, it returns silently and
        // onResume retries once a permission request made by this instance is fully granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation can return null, for example when no fix has been made yet; then nothing
        // happens and nothing is retried here.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());
            // The attraction id is required: with it, details are fetched for the new location;
            // without it, this fragment is taken off the back stack at once.
            if (dish_id != null && dish_id.trim().length() > 0) {
                if (lat != null && lat.trim().length() > 0) {
                    new FetchDishDetailAsync().execute();
                } else
                    getActivity().finish();
            } else {
                getFragmentManager().popBackStackImmediate();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // When a view from an earlier call still exists it is first detached from its parent,
        // before the new one is inflated below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {

            view = inflater.inflate(R.layout.attraction_detail_frag, container, false);
            // DBHelper is obtained as a shared instance; it supplies the cached static food data
            // here and stores the last detail reply later.
            dbhelp = DBHelper.getInstance(getActivity());

            try {
                // Parses the cached static data; any failure is only logged and leaves
                // foodStaticModel null, and the rest of the view is still set up.
                JSONObject json = new JSONObject(dbhelp.getFoodStaticData());
                foodStaticModel = new ParserStaticData().parseStaticData(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**
             * uber button on click
             */
            btnuber = (Button) view.findViewById(R.id.uberbuttonattrdetail);
            // Opens the Uber app when it is installed; otherwise it opens the Uber mobile sign-up
            // page in a browser.
            btnuber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageManager pm = getActivity().getApplicationContext().getPackageManager();
                    try {
                        // Throws NameNotFoundException when the package is absent, which sends
                        // control to the catch that opens the web page.
                        pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
                        // With flag 1 the pickup point is the passed-in origin; otherwise it is
                        // the device location. The drop-off is always the attraction's coordinates
                        // and address from the detail reply, plus the productid from
                        // UberAsyncTime.
                        if (flag == 1) {
                            uri = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + nearlat + "&pickup[longitude]=" + nearlon + "&pickup[formatted_address]=" + encodeParam(formattedaddress) + "&dropoff[latitude]=" + latitude + "&dropoff[longitude]=" + longitude + "&dropoff[nickname]=" + encodeParam(destinationrestroname) + "&dropoff[formatted_address]=" + encodeParam(destinationaddress) + "&product_id=" + productid;
                        } else {

                            uri = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + lat + "&pickup[longitude]=" + lon + "&pickup[formatted_address]=" + encodeParam(formattedaddress) + "&dropoff[latitude]=" + latitude + "&dropoff[longitude]=" + longitude + "&dropoff[nickname]=" + encodeParam(destinationrestroname) + "&dropoff[formatted_address]=" + encodeParam(destinationaddress) + "&product_id=" + productid;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(uri));
                        startActivity(intent);

                    } catch (PackageManager.NameNotFoundException e) {
                        // Fallback when the Uber app is not installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID"));
                        startActivity(intent);
                    }

                }
            });
            // Every view registered with this as listener is dispatched by the switch in onClick
            // below.
            btnAddComment = (Button) view.findViewById(R.id.btnAddCommentFD);
            btnAddComment.setOnClickListener(this);
            mBookmark_layout = (LinearLayout) view.findViewById(R.id.bookmark_layout);
            mBookmark_layout.setOnClickListener(this);
            btnNearByhalalfood = (ImageView) view.findViewById(R.id.btnNearhalalfood);
            btnNearByhalalfood.setOnClickListener(this);
            btnNearByMosque = (ImageView) view.findViewById(R.id.btnattrDetailNearByMosque);
            btnNearByMosque.setOnClickListener(this);
            imgViewFav = (ImageView) view.findViewById(R.id.imageViewfavattr);
            imageView_bookmark = (ImageView) view.findViewById(R.id.imageView_bookmark);
            llFav = (LinearLayout) view.findViewById(R.id.llFav);
            llFav.setOnClickListener(this);
            llDistance = (LinearLayout) view.findViewById(R.id.llASDistance);
            llDistance.setOnClickListener(this);
            btnFav = (Button) view.findViewById(R.id.btnFoodDFav);
            btnFav.setOnClickListener(this);
            btnLoc = (Button) view.findViewById(R.id.btnASDistance);
            btnLoc.setOnClickListener(this);
            // The same preferences file is read for "userid" when marking the user's own comments,
            // and written through editor in the mosque action.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            // The application context does not hold a reference to the activity.
            context = getActivity().getApplicationContext();
            llReview = (LinearLayout) view.findViewById(R.id.llReview);
            llAttractionDeatils = (LinearLayout) view.findViewById(R.id.llDeatilsAtttraction);
            mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
            // The pager and its indicator both get a listener whose methods are all empty.
            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mIndicator.setOnPageChangeListener(new PageChangeListener());
            mViewPager.setOnPageChangeListener(new PageChangeListener());
            // Stops the parent from intercepting touch events so horizontal swipes stay with the
            // pager. Returning false lets the pager handle the event itself.
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:

                            break;
                    }
                    return false;
                }
            });
            titleTxtView = (TextView) view.findViewById(R.id.title_text);
            // A fully transparent background for the title.
            titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
            titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            /**
             * ImageView with Flag and Share Icon
             */
            imageView = (ImageView) view.findViewById(R.id.imageView);
            // imageView and imgview below are looked up with the same id, so they are the same
            // view. It is hidden here and then made visible again with the share icon further
            // down.
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            titleTxtView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            // Flag icon that reports the attraction. A logged-in user gets the report dialog;
            // anyone else is sent to login.
            imgview1 = (ImageView) view.findViewById(R.id.imageViewaa);
            imgview1.setVisibility(View.VISIBLE);
            imgview1.setImageResource(R.drawable.flag);
            imgview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // MainActivity.sessionId is used as the login test throughout, and it is
                    // dereferenced without a null check, so it must never be null.
                    if (MainActivity.sessionId.trim().length() > 0) {

                        shDialog();
                    } else {
                        Intent vv1 = new Intent(getActivity(), LoginActivity.class);
                        Bundle bndlanimation = new Bundle();
                        vv1.putExtras(bndlanimation);
                        startActivity(vv1);
                    }
                }
            });
            // Same view as imageView above; from here on it acts as the share button.
            imgview = (ImageView) view.findViewById(R.id.imageView);
            imgview.setVisibility(View.VISIBLE);
            imgview.setImageResource(R.drawable.share_new);
            imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // Shares the share URL from the detail reply. Before the first successful
                        // fetch the model is null and the catch swallows the tap.
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, attractionSpotterModel.getShareUrl());
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I found this Attraction ");
                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_with)));
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {

        }
        // Any exception during set-up is swallowed, so the view comes back with only the widgets
        // wired up to that point.
        return view;
    }

    /**
     * Copies attractionSpotterModel into the widgets. It is called only after a code-200 detail
     * reply, and an exception anywhere stops filling at that step, leaving later parts unchanged.
     */
    private void FillData() {
        try {
            try {
                // The name arrives URL-encoded; the decoded form is used both for the title and as
                // the Uber drop-off nickname.
                titleTxtView.setText(URLDecoder.decode(attractionSpotterModel.getName(), "utf-8"));
                destinationrestroname = URLDecoder.decode(attractionSpotterModel.getName(), "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Keeps a local copy of the count so FavAsync can raise or lower it without another
            // fetch.
            favCount = attractionSpotterModel.getFav_count();
            btnFav.setText(String.valueOf(favCount));
            // An is_follow value of 1 means the user already favoured the attraction; that is
            // shown with the filled icon.
            if (attractionSpotterModel.getIs_follow() == 1) {
                imgViewFav.setImageResource(R.drawable.feed_liked);
            } else
                imgViewFav.setImageResource(R.drawable.feed_like);
            /**bookmark icon**/
            if (attractionSpotterModel.getIsBookmark() == 1) {
                // Only an isBookmark of 1 shows the filled icon; onClick uses the same flag to
                // choose between the removal and the add flow.
                imageView_bookmark.setImageResource(R.drawable.bookmarked);
            } else
                imageView_bookmark.setImageResource(R.drawable.bookmark);

            // Values under 1 are shown in metres, the rest in kilometres, both to two decimals.
            // For example, "0.4567" becomes 0.4567 * 1000 * 100 = 45670, which rounds to 45670 and
            // divides to 456.7 m. "2.345" becomes 234.5, which rounds to 235 and gives 2.35 km.
            // Text that does not parse leaves the old label.
            if (attractionSpotterModel.getPlaceModel().getDistance() != null && attractionSpotterModel.getPlaceModel().getDistance().trim().length() > 0) {
                try {
                    if (Double.parseDouble(attractionSpotterModel.getPlaceModel().getDistance()) < 1) {

                        double rounded = Math.round(Double.parseDouble(attractionSpotterModel.getPlaceModel().getDistance()) * 1000 * 100.0) / 100.0;
                        btnLoc.setText(rounded + " m");
                    } else {
                        double rounded = Math.round(Double.parseDouble(attractionSpotterModel.getPlaceModel().getDistance()) * 100.0) / 100.0;
                        btnLoc.setText(rounded + " km");
                    }
                } catch (Exception e) {

                }

            }

                /*start view pager from here*/

            List alFeedImage = new ArrayList<>();
            // Copies the large image URLs into a new list for the slide adapter.
            for (int i = 0; i < attractionSpotterModel.getUserAttractionImage().getLargeImages().size(); i++) {
                alFeedImage.add(attractionSpotterModel.getUserAttractionImage().getLargeImages().get(i));
            }

            mViewPager.setAdapter(new ImageSlideAdapter(getActivity(), alFeedImage, AttractionDetailsFrag.this,
                    alFeedImage,
                    0, 1));

            // The dot indicator is attached only when there is more than one image, so a single
            // image shows no dots.
            if (attractionSpotterModel.getUserAttractionImage().getLargeImages() != null &&
                    attractionSpotterModel.getUserAttractionImage().getLargeImages().size() > 1)
                mIndicator.setViewPager(mViewPager);


                /*  end view pager...*/
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Clears earlier rows so a repeated fetch, for example after a new comment, does not
            // add duplicates.
            llAttractionDeatils.removeAllViews();
            // Each non-empty field adds a header/text row, always in this order: Address,
            // Description, Ticket Price, Opening Hour, Recommended Visit Duration, Suitable For,
            // Must See.
            if (attractionSpotterModel.getPlaceModel().getAddress() != null && attractionSpotterModel.getPlaceModel().getAddress().trim().length() > 0) {
                View vi1 = mInflater.inflate(R.layout.attaraction_desc_row, llAttractionDeatils, false);
                TextView txtHeader = (TextView) vi1.findViewById(R.id.txtHeader);
                TextView txtDesc = (TextView) vi1.findViewById(R.id.txtDesc);
                txtHeader.setText("Address");
                txtDesc.setText(attractionSpotterModel.getPlaceModel().getAddress().trim());
                llAttractionDeatils.addView(vi1);
            }
            if (attractionSpotterModel.getDescription() != null && attractionSpotterModel.getDescription().trim().length() > 0) {
                View vi1 = mInflater.inflate(R.layout.attaraction_desc_row, llAttractionDeatils, false);
                TextView txtHeader = (TextView) vi1.findViewById(R.id.txtHeader);
                TextView txtDesc = (TextView) vi1.findViewById(R.id.txtDesc);
                txtHeader.setText("Description");
                txtDesc.setText(attractionSpotterModel.getDescription().trim());
                llAttractionDeatils.addView(vi1);
            }
            if (attractionSpotterModel.getTicketPrice() != null && attractionSpotterModel.getTicketPrice().trim().length() > 0) {
                View vi1 = mInflater.inflate(R.layout.attaraction_desc_row, llAttractionDeatils, false);
                TextView txtHeader = (TextView) vi1.findViewById(R.id.txtHeader);
                TextView txtDesc = (TextView) vi1.findViewById(R.id.txtDesc);
                txtHeader.setText("Ticket Price");
                txtDesc.setText(attractionSpotterModel.getTicketPrice().trim());
                llAttractionDeatils.addView(vi1);
            }
            if (attractionSpotterModel.getOpeningHour() != null && attractionSpotterModel.getOpeningHour().trim().length() > 0) {
                View vi1 = mInflater.inflate(R.layout.attaraction_desc_row, llAttractionDeatils, false);
                TextView txtHeader = (TextView) vi1.findViewById(R.id.txtHeader);
                TextView txtDesc = (TextView) vi1.findViewById(R.id.txtDesc);
                txtHeader.setText("Opening Hour");
                txtDesc.setText(attractionSpotterModel.getOpeningHour().trim());
                llAttractionDeatils.addView(vi1);
            }
            if (attractionSpotterModel.getRecommendedVisitDuration() != null && attractionSpotterModel.getRecommendedVisitDuration().trim().length() > 0) {
                View vi1 = mInflater.inflate(R.layout.attaraction_desc_row, llAttractionDeatils, false);
                TextView txtHeader = (TextView) vi1.findViewById(R.id.txtHeader);
                TextView txtDesc = (TextView) vi1.findViewById(R.id.txtDesc);
                txtHeader.setText("Recommended Visit Duration");
                txtDesc.setText(attractionSpotterModel.getRecommendedVisitDuration().trim());
                llAttractionDeatils.addView(vi1);
            }
            if (attractionSpotterModel.getSuitableFor() != null && attractionSpotterModel.getSuitableFor().trim().length() > 0) {
                View vi1 = mInflater.inflate(R.layout.attaraction_desc_row, llAttractionDeatils, false);
                TextView txtHeader = (TextView) vi1.findViewById(R.id.txtHeader);
                TextView txtDesc = (TextView) vi1.findViewById(R.id.txtDesc);
                txtHeader.setText("Suitable For");
                txtDesc.setText(attractionSpotterModel.getSuitableFor().trim());
                llAttractionDeatils.addView(vi1);
            }
            if (attractionSpotterModel.getMustSee() != null && attractionSpotterModel.getMustSee().trim().length() > 0) {
                View vi1 = mInflater.inflate(R.layout.attaraction_desc_row, llAttractionDeatils, false);
                TextView txtHeader = (TextView) vi1.findViewById(R.id.txtHeader);
                TextView txtDesc = (TextView) vi1.findViewById(R.id.txtDesc);
                txtHeader.setText("Must See");
                txtDesc.setText(attractionSpotterModel.getMustSee().trim());
                llAttractionDeatils.addView(vi1);
            }


        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base class.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reused by every click. The map case launches it, while other cases declare their own
     * intents.
     */
    Intent intent;

    @Override
    public void onClick(View v) {
        // The map intent is built before the switch, so every click reads attractionSpotterModel.
        // Before the first successful fetch that throws, the catch swallows it, and no button does
        // anything.
        try {
            // With flag 1 the route starts at the passed-in origin, otherwise at the device
            // location; it ends at the attraction's coordinates.
            if (flag == 1) {
                intent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + nearlat + "," + nearlon + "&daddr=" + attractionSpotterModel.getPlaceModel().getLatitude() + "," + attractionSpotterModel.getPlaceModel().getLongitude()));
            } else
                intent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + attractionSpotterModel.getPlaceModel().getLatitude() + "," + attractionSpotterModel.getPlaceModel().getLongitude()));
            switch (v.getId()) {
                case R.id.btnASDistance:
                case R.id.llASDistance:
                    startActivity(intent);
                    break;
                // The target place is handed over through SearchLoationFrag.address, latitude and
                // longitude. FoodHomeFragment's static flags are set before startActivity.
                case R.id.btnNearhalalfood:
                    Intent halalfood = new Intent(getActivity(), FoodSpotterActivity.class);
                    halalfood.putExtras(new Bundle());
                    SearchLoationFrag.address = attractionSpotterModel.getPlaceModel().getAddress();
                    SearchLoationFrag.latitude = attractionSpotterModel.getPlaceModel().getLatitude();
                    SearchLoationFrag.longitude = attractionSpotterModel.getPlaceModel().getLongitude();
                    // Static flags are set before the new activity starts.
                    FoodHomeFragment.firsttime = 0;
                    FoodHomeFragment.loc_type = 1;
                    FoodHomeFragment.type = 0;
                    startActivity(halalfood);
                    break;
                case R.id.btnAddCommentFD:
                    // Logged-in users get the comment dialog; others are sent to login.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        createInputDialog();
                    } else {
                        Intent vv1 = new Intent(getActivity(), LoginActivity.class);
                        Bundle bndlanimation = new Bundle();
                        vv1.putExtras(bndlanimation);
                        startActivity(vv1);
                    }
                    break;
                case R.id.llFav:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        // When offline the tap does nothing and shows no message.
                        if (isNetwork.checkInternetConnection(getActivity())) {
                            favAsync = new FavAsync();
                            favAsync.execute();
                        }
                    } else {
                        Intent vv1 = new Intent(getActivity(), LoginActivity.class);
                        Bundle bndlanimation = new Bundle();
                        vv1.putExtras(bndlanimation);
                        startActivity(vv1);

                    }
                    break;
                case R.id.llFDFav:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        if (isNetwork.checkInternetConnection(getActivity())) {
                            favAsync = new FavAsync();
                            favAsync.execute();
                        }
                    } else {
                        Intent vv1 = new Intent(getActivity(), LoginActivity.class);
                        Bundle bndlanimation = new Bundle();
                        vv1.putExtras(bndlanimation);
                        startActivity(vv1);

                    }
                    break;
                // Logged-in users get the prayer times screen for the attraction's location;
                // others are sent to login.
                case R.id.btnattrDetailNearByMosque:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent intent = new Intent(getActivity(), PrayerTimesActivity.class);
                        intent.putExtras(new Bundle());
                        SearchLoationFrag.address = attractionSpotterModel.getPlaceModel().getAddress();
                        SearchLoationFrag.latitude = attractionSpotterModel.getPlaceModel().getLatitude();
                        SearchLoationFrag.longitude = attractionSpotterModel.getPlaceModel().getLongitude();
                        // commit writes the flag synchronously, so it is stored before the new
                        // activity starts.
                        editor.putBoolean("mosque_address_",true).commit();
                        startActivity(intent);
                    } else {
                        Intent vv1 = new Intent(getActivity(), LoginActivity.class);
                        Bundle bndlanimation = new Bundle();
                        vv1.putExtras(bndlanimation);
                        startActivity(vv1);
                    }
                    break;
                case R.id.bookmark_layout:
                    // An attraction already bookmarked asks to confirm removal; otherwise the list
                    // picker opens and the user's lists are fetched into it.
                    if (attractionSpotterModel.getIsBookmark() == 1) {
                        shDialogfor_delete("");
                    } else {
                        // The dialog is shown before the fetch starts, so dialog_listView exists
                        // when AddBookMarkList's onPostExecute fills it.
                        showDialog(getActivity(), "dialog");
                        bookmarklist = 0;
                        new AddBookMarkList().execute();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plain alert with one OK button; tapping OK or tapping outside closes it.
     */
    public void shDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.alert));
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    public void createInputDialog() {
        // The comment dialog is not cancelable, so only Post or Cancel closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle(getResources().getString(R.string.add_comment));
        builder.setCancelable(false);
        final EditText input = new EditText(getActivity());
        builder.setView(input);
        builder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                value = input.getText().toString();
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                // Blank or whitespace-only text closes the dialog without posting anything.
                if (value.trim().length() > 0) {
                    new AddCommentAsync().execute();
                }
            }
        });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                    }
                });

        builder.show();
    }

    public void shDialog() {
        // Report dialog with a free-text reason. It is kept in reportDialog, and the keyboard is
        // hidden whichever button is used.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Report the content as inappropriate?");
        final EditText input = new EditText(getActivity());
        builder.setView(input);
        builder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                value = input.getText().toString();
                Log.e("comment=", value + "");
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                // Only a non-blank reason is sent; the text goes in as the task parameter, not
                // through a field.
                if (value.trim().length() > 0) {
                    new ReportAsync().execute(value);
                }
            }
        });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                    }
                });
        reportDialog = builder.create();
        reportDialog.show();
    }

    public void checkPermission2() {
        // Only fine location is requested, although callInitialAsync also accepts coarse location.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("", "Current app does not have READ_PHONE_STATE permission");
            // The result of the request arrives in onRequestPermissionsResult.
            this.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_CODE);

        } else {
            Log.e("", " Permission Already given ");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Android delivers empty arrays when the request is interrupted, so that case returns
        // before the granted flag is touched.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissions.length == 0)
            return;
        if (requestCode == LOCATION_PERMISSION_CODE) {
            if (permissions.length == 0)
                return;

            // Starts at true and becomes false at the first result that is not granted. Empty
            // results leave it true.
            allPermissionsGranted = true;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }

            // For each refused permission, a rationale flag of true means it was denied but can be
            // asked again, which gets a toast. A refused permission without a rationale flag is
            // treated as denied for good.
            if (!allPermissionsGranted) {
                somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    // Check rationale

                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        //denied
                        Log.e("denied", permission);
                        Toast.makeText(getActivity(), "You denied location access - no data will be showing...", Toast.LENGTH_LONG).show();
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
                // Only a permission denied for good shows the dialog that sends the user to
                // settings.
                if (somePermissionsForeverDenied) {
                    alert2();

                }
            }
        }
    }

    public void alert2() {
        // Shows a new dialog only when none is showing, so repeated results do not stack dialogs.
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("App cannot access location data.Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The reference is cleared so the dialog can be shown again
                                    // when the user returns still without permission.
                                    permissionDialog = null;
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getActivity().getPackageName(), null));
                                    // Opens the app's own details page in system settings.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog cannot be cancelled, so Cancel is the only way
                                    // out, and it closes the whole hosting activity.
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            }).setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    public void showDialog(Activity activity, String msg) {
        // List picker for bookmarks. It is not cancelable, so only OK or the add-list row closes
        // it, and the list is filled later by AddBookMarkList.
        dialog = new Dialog(activity);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_dialog);
        dialog_listView = (ListView) dialog.findViewById(R.id.listview);
        dialog_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Takes the id from book_mark_lists by position, marks that row as selected and
                // redraws so only that row shows the tick.
                selected_id = book_mark_lists.get(position).getId();
                mSelectedItem = position;
                adapter.notifyDataSetChanged();
            }
        });
        TextView btn_ok = (TextView) dialog.findViewById(R.id.ok_btn_id);
        LinearLayout addlist = (LinearLayout) dialog.findViewById(R.id.txtview_addlist);

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK with nothing selected just closes the dialog.
                if (selected_id != null && selected_id.length() > 0) {
                    newListcreated_id = null;
                    AddBookMarkList_MyList addBookMarkList = new AddBookMarkList_MyList();
                    addBookMarkList.execute();
                }

                dialog.dismiss();
            }
        });
        addlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Creating a list needs a session; without one the user is sent to login. Either
                // way the picker closes.
                if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                    showDialog1(getActivity(), "");
                } else {
                    Intent vv1 = new Intent(getActivity(), LoginActivity.class);
                    Bundle bndlanimation = new Bundle();
                    vv1.putExtras(bndlanimation);
                    startActivity(vv1);
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public void showDialog1(Activity activity, String msg) {
        // Dialog for naming a new list; it is not cancelable and closes only after a create
        // request succeeds.
        dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.activity_dialog2);
        // The shared dialog_listView now points at this dialog's list until showDialog sets it
        // again.
        dialog_listView = (ListView) dialog1.findViewById(R.id.listview);
        TextView btn_submit = (TextView) dialog1.findViewById(R.id.btn_submit);
        final EditText edt_listname = (EditText) dialog1.findViewById(R.id.edt_listname);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Switches AddBookMarkList to the create endpoint; when the reply carries a
                // created_id, the bookmark is then added to that new list.
                bookmarklist = 1;

                listname = edt_listname.getText().toString();
                new AddBookMarkList().execute();
            }
        });
        dialog1.show();

    }

    /**
     * Replaces book_mark_lists with the entries of the "message" array. Each entry needs "id" and
     * "name"; a bad entry ends parsing there, keeping the entries read before it.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            book_mark_lists.clear();
            JSONArray feedArray = response.getJSONArray("message");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                book_mark_list item = new book_mark_list();
                item.setId(feedObj.getString("id"));
                item.setName(feedObj.getString("name"));

                book_mark_lists.add(item);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shDialogfor_delete(String msg) {
        // Confirms removal; OK switches AddBookMarkList_MyList to the remove endpoint before
        // starting it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Do you want to remove this bookmark from list");
        builder.setCancelable(true);
        builder.setPositiveButton(
                getActivity().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Must be set before the task starts, because doInBackground picks its URL
                        // from this value.
                        removebookmark = 1;
                        new AddBookMarkList_MyList().execute();
                        dialog.cancel();

                    }
                });
        builder.setNegativeButton(
                getActivity().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();


    }

    @Override
    public void onResume() {
        // Marks the app as resumed through MyApplication; onPause reports the matching pause.
        super.onResume();
        MyApplication.activityResumed();
        // Clearing the flag here means the next bookmark action adds again unless the removal
        // confirm sets it back.
        removebookmark = -1;
        // Refetches on every resume once permission was granted in this instance: directly when a
        // location is known, otherwise through callInitialAsync.
        if (allPermissionsGranted) {
            if (lat != null && lat.trim().length() > 0) {
                new FetchDishDetailAsync().execute();
            }
            else
                callInitialAsync();

        }
        try{

            // Shows the report and share icons that onPause and onStop hide.
            if(imgview1 != null){
                imgview1.setVisibility(View.VISIBLE);
            }
            if(imgview != null){
                imgview.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes open dialogs before the pause.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        // cancelAsyncTask disconnects the request and dismisses the progress dialog, but it does
        // not call AsyncTask.cancel. So isCancelled stays false, and onPostExecute still runs when
        // the background step ends.
        if (favAsync != null && !favAsync.isCancelled()) {
            favAsync.cancelAsyncTask();
        }
        if (fetchDishDetailAsync != null && !fetchDishDetailAsync.isCancelled()) {
            fetchDishDetailAsync.cancelAsyncTask();
        }
        if (updateAsync != null && !updateAsync.isCancelled()) {
            updateAsync.cancelAsyncTask();
        }
        if (reportAsync != null && !reportAsync.isCancelled()) {
            reportAsync.cancelAsyncTask();
        }
        if (addCommentAsync != null && !addCommentAsync.isCancelled()) {
            addCommentAsync.cancelAsyncTask();
        }
        if (uberAsyncTime != null && !uberAsyncTime.isCancelled()) {
            uberAsyncTime.cancelAsyncTask();
        }
        if (uberAsync != null && !uberAsync.isCancelled()) {
            uberAsync.cancelAsyncTask();
        }
        // Reports the pause to MyApplication, matching activityResumed in onResume.
        com.telnevik.app.ui.MyApplication.activityPaused();
        try{
            if(imgview1 != null){
                imgview1.setVisibility(View.INVISIBLE);
            }
            if(imgview != null){
                imgview.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){}
    }

    /**
     * Posts to one of two endpoints chosen by bookmarklist: 0 loads the user's bookmark lists into
     * the picker, 1 creates a list named listname and then adds the attraction to it.
     */
    class AddBookMarkList extends AsyncTask<Void, Void, Void> {
        JSONObject joa_booklist;
        HttpURLConnection httpURLConnection;
        private String response;

        ProgressDialog progressDialog;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen until onPostExecute or
            // cancelAsyncTask dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... parms) {

            try {
                // bookmarklist is read when the task runs, so it has to be set before execute.
                String url = bookmarklist == 1 ? AppUrl.baseUrl + AppUrl.getcreatelist : AppUrl.baseUrl + AppUrl.getbookmarklist;

                URL obj = new URL(url);
                httpURLConnection = (HttpURLConnection) obj.openConnection();
                // Read timeout 10 seconds, connect timeout 15 seconds; either failure ends in the
                // catch.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                // The session id is added only when present, so a logged-out fetch of lists sends
                // just appID.
                if (MainActivity.sessionId != null && MainActivity.sessionId.length() > 0)
                    values.put("sessionid", MainActivity.sessionId);

                // An empty name is left out, and the create request is then sent without
                // list_name.
                if (bookmarklist == 1 && listname != null && listname.length() > 0)
                    values.put("list_name", listname);

                // Writing the body opens the connection, so the later connect call has no further
                // effect.
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                joa_booklist = new JSONObject(res);

                // Reads the reply code; any I/O or JSON failure above leaves joa_booklist null,
                // and onPostExecute handles that case.
                result = joa_booklist.getInt("code");


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The connection is released on success and on failure.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before anything else, including the early returns
            // below.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                if (bookmarklist == 1) {
                    // A failed create request returns without a message and leaves the new-list
                    // dialog open.
                    if (joa_booklist == null) {
                        return;
                    }
                    String message = joa_booklist.getString("message");
                    // getString throws when created_id is missing; the catch then skips the toast
                    // and the dialog stays open.
                    newListcreated_id = joa_booklist.getString("created_id");
                    if (newListcreated_id != null && newListcreated_id.length() > 0) {
                        // Adds the attraction to the new list right away; doInBackground there
                        // prefers newListcreated_id over selected_id.
                        new AddBookMarkList_MyList().execute();
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    dialog1.dismiss();
                } else {
                    // List mode starts from an empty list, so a failed fetch leaves the picker
                    // list hidden.
                    book_mark_lists = null;
                    book_mark_lists = new ArrayList<book_mark_list>();
                    if (joa_booklist != null && joa_booklist.length() > 0) {
                        parseJsonFeed(joa_booklist);
                    }
                    adapter = null;
                    // The list view is shown only when at least one list came back.
                    if (book_mark_lists != null && book_mark_lists.size() > 0) {
                        dialog_listView.setVisibility(View.VISIBLE);
                        adapter = new SettingListAdapter(getActivity(), book_mark_lists, "");
                        dialog_listView.setAdapter(adapter);
                    } else {
                        dialog_listView.setVisibility(View.GONE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Closes the connection and the progress dialog; this is also what onPause relies on.
         */
        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }
    }

    /**
     * Adds the attraction to a list, or removes its bookmark when removebookmark is 1. It sends
     * the session, the attraction id from detailid and a type value of "4", the same type FavAsync
     * and ReportAsync send.
     */
    class AddBookMarkList_MyList extends AsyncTask<Void, Void, Void> {
        JSONObject joa_booklist_mylist;
        HttpURLConnection httpURLConnection;
        private String response;

        ProgressDialog progressDialog;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... parms) {

            try {
                // removebookmark is read when the task runs, so the confirm handler sets it first.
                String url = removebookmark == 1 ? AppUrl.baseUrl + AppUrl.removebookmark : AppUrl.baseUrl + AppUrl.apibookmark;

                URL obj = new URL(url);
                httpURLConnection = (HttpURLConnection) obj.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                // detailid comes from the last successful detail reply; before that it is null.
                values.put("reference_id", detailid);
                values.put("type", "4");
                // A removal sends no list_id; an add sends one only when a new or picked list id
                // exists.
                if (removebookmark != 1) {
                    // A newly created list wins over the one picked in the dialog. OK in the
                    // picker clears newListcreated_id, so a later pick is sent instead.
                    if (newListcreated_id != null && newListcreated_id.length() > 0) {
                        values.put("list_id", newListcreated_id);
                    } else if (selected_id != null && selected_id.length() > 0) {
                        values.put("list_id", selected_id);
                    }
                }

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                joa_booklist_mylist = new JSONObject(res);
                // Any failure leaves joa_booklist_mylist null, and onPostExecute then returns
                // without a message.
                result = joa_booklist_mylist.getInt("code");

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is closed before the reply is checked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                if (joa_booklist_mylist == null) {
                    return;
                }
                // Shows the server's message for both adding and removing; a missing message skips
                // the toast. The bookmark icon is not refreshed until the next detail fetch.
                String message = joa_booklist_mylist.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                // The list adapter only exists once the bookmark list dialog was shown
                if (removebookmark == 1 && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Closes the connection and the progress dialog.
         */
        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }
    }

    /**
     * Adapter for the list picker. It reads the fragment's mSelectedItem to decide which row shows
     * the tick.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<book_mark_list> data;
        String s3Url;

        public SettingListAdapter(Context mContext, List<book_mark_list> data,
                                  String s3Url) {
            super();
            this.mContext = mContext;
            this.data = data;
            this.s3Url = s3Url;
        }

        public class ViewHolder {
            public TextView selected_list_name;
            public TextView title, distance;
            LinearLayout llTitle;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their views are kept in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(mContext,
                        R.layout.book_mark_list, null);

                holder.title = (TextView) convertView
                        .findViewById(R.id.txtSettingListAdd);
                holder.llTitle = (LinearLayout) convertView.findViewById(R.id.llTitle);
                holder.selected_list_name = (TextView) convertView.findViewById(R.id.selected_list_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // List names arrive URL-encoded and are decoded for display.
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));

                // Only the row at mSelectedItem shows the tick; every other row hides it, so
                // recycled rows do not keep an old tick.
                if (position == mSelectedItem) {
                    holder.selected_list_name.setVisibility(View.VISIBLE);

                } else holder.selected_list_name.setVisibility(View.GONE);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // The size of the list passed in; AddBookMarkList passes a fresh list on each fetch.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // The picker's click handler reads book_mark_lists directly, so getItem and getItemId
            // are not used there.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Gets the pickup wait from the Uber estimates API for the pickup location. It keeps estimate,
     * product_id and display_name from the first entry of "times".
     */
    class UberAsyncTime extends AsyncTask<Void, Void, String> {
        private String messege = "";
        int result = 0;
        HttpURLConnection httpURLConnection;
        String responseBody;
        private ProgressDialog progress;

        @Override
        protected String doInBackground(Void... params) {
            String link = "";
            try {

                // The start point follows the same rule as the detail request: the passed-in
                // origin when flag is 1 and both parts are set, otherwise the device location.
                link = flag == 1 && nearlat != null && nearlat.length() > 0 && nearlon != null && nearlon.length() > 0 ? AppUrl.uberEstimatesUrl + "time?start_latitude=" + nearlat + "&start_longitude=" + nearlon + "&server_token=YOUR_UBER_SERVER_TOKEN" : AppUrl.uberEstimatesUrl + "time?start_latitude=" + lat + "&start_longitude=" + lon + "&server_token=YOUR_UBER_SERVER_TOKEN";
                URL obj = new URL(link);
                // The query carries the server token, so only the path is logged
                Log.d("doin", "" + obj.getPath());

                httpURLConnection = (HttpURLConnection) obj.openConnection();

                httpURLConnection.setReadTimeout(10000 /* milliseconds */);
                httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-length", "0");
                httpURLConnection.connect();
                // An error status makes getInputStream throw, and the catch below absorbs it.
                httpURLConnection.getResponseCode();

                java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(httpURLConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                String result = sb.toString();
                JSONObject jo = new JSONObject(result);
                Log.e("jooooo=", "" + jo);
                JSONArray joa = jo.getJSONArray("times");
                // Only the first entry is used; an empty "times" array throws, and the fields keep
                // their earlier values.
                JSONObject joo = joa.getJSONObject(0);
                // The estimate is kept as text and later read as seconds by UberAsync; the product
                // id is reused in the price request and the deep link.
                estimatetime = joo.getString("estimate");
                productid = joo.getString("product_id");
                ubername = joo.getString("display_name");
                Log.e("low estimate=", "" + estimatetime);

            } catch (Exception e) {
                e.printStackTrace();


            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // Always returns null; the results travel through the fragment's fields.
            return null;
        }


        /**
         * Closes only the connection; there is no progress dialog to dismiss.
         */
        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs the price request even when this step failed, so UberAsync then uses whatever
            // productid held before.
            new UberAsync().execute();

        }
    }

    /**
     * Gets the price estimate from the attraction's start point to its coordinates for productid,
     * then writes the ride button's label.
     */
    class UberAsync extends AsyncTask<Void, Void, String> {
        private String messege = "";
        int result = 0;
        HttpURLConnection httpURLConnection;
        String responseBody;
        private ProgressDialog progress;

        @Override
        protected String doInBackground(Void... params) {
            String link = "";
            try {
                Log.e("uberprice=", latitude + "=" + longitude);
                // The origin is the passed-in origin when flag is 1 and it is set, otherwise
                // the device location. The end point is the attraction from the detail response.
                link = flag == 1 && nearlat != null && nearlat.length() > 0 && nearlon != null && nearlon.length() > 0 ? AppUrl.uberEstimatesUrl + "price?start_latitude=" + nearlat + "&start_longitude=" + nearlon + "&end_latitude=" + latitude + "&end_longitude=" + longitude + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id=" + productid : AppUrl.uberEstimatesUrl + "price?start_latitude=" + lat + "&start_longitude=" + lon + "&end_latitude=" + latitude + "&end_longitude=" + longitude + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id=" + productid;
                // The URL needs latitude, longitude and productid, which the detail reply and
                // UberAsyncTime have set by the time this task is chained.
                URL obj = new URL(link);
                // The query carries the server token, so only the path is logged
                Log.d("doin", "" + obj.getPath());

                httpURLConnection = (HttpURLConnection) obj.openConnection();

                httpURLConnection.setReadTimeout(10000 /* milliseconds */);
                httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-length", "0");
                httpURLConnection.connect();
                httpURLConnection.getResponseCode();

                java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(httpURLConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                String result = sb.toString();
                JSONObject jo = new JSONObject(result);
                Log.e("jooooo=", "" + jo);
                // Only the first price entry is used; on any failure estimate keeps its earlier
                // value.
                JSONArray joa = jo.getJSONArray("prices");
                JSONObject joo = joa.getJSONObject(0);
                estimate = joo.getString("estimate");
                Log.e("estimateprice=", "" + estimate);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The remainder of division by 3600 drops whole hours, then division by 60 gives
            // minutes. For example, "420" gives 420 % 3600 = 420, and 420 / 60 = 7 minutes. Text
            // that does not parse throws out of onPostExecute.
            if (estimatetime != null) {
                minute = (Long.parseLong(estimatetime) % 3600) / 60;

            }
            // With a price: "Get an <name> in 7min /<estimate>". Without one it falls back to the
            // name and minutes, then to minutes alone when they are not 0, then to "Get an Uber".
            if (estimate != null) {
                btnuber.setText("Get an " + ubername + " in " + minute + "min /" + estimate);
            } else {
                if (ubername != null) {
                    btnuber.setText("Get an " + ubername + " in " + minute + "min");
                } else if (minute != 0) {
                    btnuber.setText("Get an " + minute + "min");
                } else {
                    btnuber.setText("Get an Uber");
                }
            }
        }
    }

    /**
     * Loads the attraction for dish_id from the chosen origin. A code-200 reply fills the whole
     * screen, starts the Uber estimate chain, caches the reply and rebuilds the comment rows.
     */
    class FetchDishDetailAsync extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;
        HttpURLConnection httpURLConnection;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... parms) {

            try {
                // Posts to the fixed detail path under AppUrl.baseUrl.
                String url = AppUrl.baseUrl + "foodspotterapi/getattractiondetail";
                URL obj = new URL(url);
                Log.d("doin", "" + obj);
                httpURLConnection = (HttpURLConnection) obj.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                // The session id is sent only when logged in; the reply's follow and bookmark
                // flags then describe that user.
                if (MainActivity.sessionId.trim().length() > 0)
                    values.put("sessionid", MainActivity.sessionId);
                // Both parts of the passed-in origin must be non-empty; otherwise the device
                // location is sent, even when flag is 1.
                if (flag == 1 && nearlat != null && nearlat.length() > 0 && nearlon != null && nearlon.length() > 0) {
                    values.put("lat", nearlat);
                    values.put("long", nearlon);


                } else {
                    values.put("lat", lat);
                    values.put("long", lon);

                }
                values.put("id", dish_id);

                Log.v("My Request :: ", url);
                // Logs every request parameter, including the session id.
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters "
                            + key + "=" + values.get(key));
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                // The reply is kept in the shared field jo, which UpdateAsync later reads to find
                // comment ids.
                jo = new JSONObject(res);
                // Any failure leaves result at 0, and onPostExecute then only dismisses the
                // progress dialog.
                result = jo.getInt("code");


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Only code 200 updates the screen; any other code leaves it as it was.
            if (this.result == 200) {
                try {
                    listCommentModel = new ArrayList<CommentModel>();
                    // Comments are parsed from the whole reply, the attraction itself from its
                    // "message" object.
                    listCommentModel = new CommentParser().parseComments(jo);
                    attractionSpotterModel = new AttractionSpotterModel();
                    attractionSpotterModel = new AttractionSpotsParser().parseOneAttractionSpotter(jo.getJSONObject("message"));
                    // Coordinates, id and address are read straight from "message"; a missing key
                    // throws, and the catch skips everything after it.
                    latitude = jo.getJSONObject("message").getString("latitude");
                    longitude = jo.getJSONObject("message").getString("longitude");
                    detailid = jo.getJSONObject("message").getString("id");
                    destinationaddress = jo.getJSONObject("message").getString("address");
                    Log.e("attracdetail=", latitude + "=" + longitude);
                    // FillData runs before the Uber chain so the drop-off name is set; the chain
                    // itself runs after it, on the task's background thread.
                    FillData();
                    new UberAsyncTime().execute();

                    // Replaces the stored copy of the detail reply with this one.
                    dbhelp.emptDishData();
                    dbhelp.addDishData(jo.toString());
                    int size = listCommentModel.size();

                    LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Rows are rebuilt from scratch on every successful fetch.
                    llReview.removeAllViews();
                    for (int i = 0; i < size; i++) {
                        View vi = mInflater.inflate(R.layout.add_review, llReview, false);
                        final EditText edt1 = (EditText) vi.findViewById(R.id.edtReview);
                        TextView txt1 = (TextView) vi.findViewById(R.id.txtReview);
                        TextView txtUserName = (TextView) vi.findViewById(R.id.txtUserName);
                        ImageView userImage = (ImageView) vi.findViewById(R.id.imgReview);
                        final ImageButton imageButton1 = (ImageButton) vi.findViewById(R.id.imageButton1);
                        MyListener listener;


                        // Only comments whose creator_id matches the stored "userid" get the edit
                        // button and a MyListener; other rows hide it.
                        if (listCommentModel.get(i).getCreator_id().equalsIgnoreCase(sharedPref.getString("userid", ""))) {
                            imageButton1.setVisibility(View.VISIBLE);
                            listener = new MyListener(i, imageButton1, txt1, edt1);
                            imageButton1.setOnClickListener(listener);

                        } else {
                            imageButton1.setVisibility(View.GONE);
                        }
                        // A missing name, or the text "null", hides the name view instead of
                        // showing it.
                        if (listCommentModel.get(i).getUsername() != null && !listCommentModel.get(i).getUsername().equalsIgnoreCase("null")) {
                            txtUserName.setText(URLDecoder.decode(listCommentModel.get(i).getUsername(), "utf-8"));
                        } else {
                            txtUserName.setVisibility(View.GONE);

                        }
                        // Avatars load through the shared ImageLoader with defaultOptions; an
                        // empty URL leaves the view as it is.
                        String userimageStr = listCommentModel.get(i).getUserimage60();
                        if (userimageStr != null && userimageStr.length() > 0) {
                            ImageLoader.getInstance().displayImage(userimageStr, userImage, defaultOptions);

                        }
                        // A final copy of the index for the click handler inside the loop.
                        final int posi = i;
                        userImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MainActivity.sessionId.trim().length() > 0) {
                                    try {
                                        // Only comments whose anonymous flag parses to 0 open the
                                        // author's profile; a value that does not parse is
                                        // swallowed and the tap does nothing.
                                        if (Integer.parseInt(listCommentModel.get(posi).getUser_anoymous()) == 0) {
                                            Fragment someFragment = new UserProfile();
                                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                            // The profile replaces the content of
                                            // fragment_container_product and is added to the back
                                            // stack, so Back returns here.
                                            transaction.replace(R.id.fragment_container_product, someFragment);
                                            Bundle bndlanimation = new Bundle();
                                            bndlanimation.putString("user_id",listCommentModel.get(posi).getCreator_id());
                                            someFragment.setArguments(bndlanimation);
                                            transaction.addToBackStack(null);
                                            transaction.commit();
                                        }

                                    }catch (Exception e){
                                    }
                                } else {
                                    Intent vv1 = new Intent(getActivity(), LoginActivity.class);
                                    Bundle bndle = new Bundle();
                                    vv1.putExtras(bndle);
                                    startActivity(vv1);

                                }
                            }
                        });

                        // Comment text arrives URL-encoded; AddCommentAsync sends it encoded and
                        // it is decoded here for display.
                        txt1.setText(URLDecoder.decode(listCommentModel.get(i).getMessage(), "utf-8"));

                        llReview.addView(vi);

                    }


                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Posts a new comment with type "12" for the current attraction's post id. On code 200 it
     * refetches the details so the new comment row appears.
     */
    class AddCommentAsync extends AsyncTask<Void, Void, Void> {
        JSONObject joa;
        ProgressDialog progressDialog;
        HttpURLConnection httpURLConnection;
        private String response;
        int result = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... parms) {

            try {
                String url = AppUrl.baseUrl + "foodspotterapi/postcomment";

                URL obj = new URL(url);
                Log.d("doin", "" + obj);
                httpURLConnection = (HttpURLConnection) obj.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("Comment[type]", "12");
                try {
                    // Before the first successful fetch the model is null; the catch then leaves
                    // post_id out of the request.
                    values.put("Comment[post_id]", attractionSpotterModel.getPost_id());
                } catch (Exception e) {
                }
                // The text is URL-encoded before it goes into the body; FetchDishDetailAsync
                // decodes it when building the rows.
                values.put("Comment[message]", URLEncoder.encode(value, "utf-8"));

                Log.v("My Request :: ", url);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters "
                            + key + "=" + values.get(key));
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                result = joa.getInt("code");


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Keeps the new fetch in fetchDishDetailAsync so onPause can cancel it.
            if (this.result == 200) {
                try {
                    fetchDishDetailAsync = new FetchDishDetailAsync();
                    fetchDishDetailAsync.execute();

                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Sends an edited comment to the same endpoint as a new one, adding comment_id. The row text
     * was already changed locally by MyListener and is not changed back when the request fails.
     */
    class UpdateAsync extends AsyncTask<Void, Void, Void> {
        JSONObject joa;
        public ProgressDialog progressDialog;
        HttpURLConnection httpURLConnection;
        int result = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... parms) {

            try {
                String url = AppUrl.baseUrl + "foodspotterapi/postcomment";

                URL obj = new URL(url);
                Log.d("doin", "" + obj);
                httpURLConnection = (HttpURLConnection) obj.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                // newReview and spotId were set by MyListener just before this task started.
                values.put("Comment[message]", URLEncoder.encode(newReview, "utf-8"));
                values.put("Comment[post_id]", spotId);

                try {
                    // pos is used directly as an index into jo's "comment" array; when that entry
                    // is missing, the catch leaves comment_id out.
                    values.put("Comment[comment_id]", jo.getJSONArray("comment").getJSONObject(pos).getString("comment_id"));
                } catch (Exception e) {
                }


                Log.v("My Request :: ", url);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters "
                            + key + "=" + values.get(key));
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                result = joa.getInt("code");


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only closes the progress dialog; the reply code is read but not used.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
    }

    /**
     * All three callbacks are empty; the listener exists only so the pager and the indicator each
     * have one.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    /**
     * Switches one comment row between showing and editing. The save click copies the row index
     * into the fragment's pos and starts UpdateAsync.
     */
    private class MyListener implements View.OnClickListener {
        EditText edt1;
        TextView txt1;
        ImageButton editBtn;
        int pos;

        public MyListener(int pos, ImageButton editBtn, TextView txt1, EditText edt1) {
            // Kept per row; onClick copies it to the outer pos, which UpdateAsync reads to find
            // the comment_id.
            this.pos = pos;
            this.editBtn = editBtn;
            this.edt1 = edt1;
            this.txt1 = txt1;
        }

        @Override
        public void onClick(View v) {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            // A hidden text view means the row is in edit mode, so this click saves; otherwise it
            // enters edit mode.
            if (!txt1.isShown()) {
                // Only non-blank text is sent; the row switches back to display mode showing the
                // new text before the request finishes.
                if (edt1.getText().toString().trim().length() > 0) {
                    try {
                        newReview = edt1.getText().toString().trim();
                        editBtn.setImageResource(R.drawable.edt);
                        spotId = listCommentModel.get(pos).getPost_id();
                        edt1.setVisibility(View.GONE);
                        txt1.setVisibility(View.VISIBLE);
                        txt1.setText(newReview);
                        AttractionDetailsFrag.this.pos = pos;
                        new UpdateAsync().execute();
                    } catch (Exception e) {
                    }
                } else {
                    // Blank text leaves edit mode without sending anything and keeps the old text.
                    editBtn.setImageResource(R.drawable.edt);
                    edt1.setVisibility(View.GONE);
                    txt1.setVisibility(View.VISIBLE);
                }


            } else {
                // Enters edit mode: the current text is copied into the field and the button shows
                // the check icon.
                edt1.requestFocus();
                edt1.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                edt1.setText(txt1.getText().toString().trim());
                editBtn.setImageResource(R.drawable.checked);
            }
        }
    }

    /**
     * Reports the attraction with the user's reason, sending venue_id, type "4" and the comment
     * text.
     */
    public class ReportAsync extends AsyncTask<String, Void, Void> {
        JSONObject joa;
        ProgressDialog progressDialog;
        HttpURLConnection httpURLConnection;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(String... parms) {
            // The reason comes in as the first parameter; execute is always called with exactly
            // one value.
            String comment = parms[0];
            Log.e("comment=", comment + "");
            try {
                String url = AppUrl.baseUrl + "foodspotterapi/report";
                URL obj = new URL(url);
                Log.d("doin", "" + obj);
                httpURLConnection = (HttpURLConnection) obj.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                try {
                    // Before the first successful fetch the model is null, so venue_id is left
                    // out.
                    values.put("venue_id", attractionSpotterModel.getId());
                } catch (Exception e) {
                }
                values.put("type", "4");
                values.put("comment", comment);


                Log.v("My Request :: ", url);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters "
                            + key + "=" + values.get(key));
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                result = joa.getInt("code");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Thanks the user only on code 200; the getActivity check skips the toast when the
            // fragment is no longer attached.
            if (this.result == 200) {
                try {
                    if (getActivity() != null) {
                        MyToast.makeText(getActivity(),
                                Toast.LENGTH_SHORT,
                                "Thanks for feedback, We wil look into this");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Toggles the favourite state of the attraction on the server and updates the local count and
     * icon from the reply's status.
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {
        JSONObject joa;
        public ProgressDialog progressDialog;
        HttpURLConnection httpURLConnection;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... parms) {

            try {
                String url = AppUrl.baseUrl + "foodspotterapi/following";
                // The parameters are built before the connection opens; a null model leaves
                // venue_id out.
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                try {
                    values.put("venue_id", attractionSpotterModel.getId());
                } catch (Exception e) {
                }
                values.put("type", "4");
                URL obj = new URL(url);
                Log.d("doin", "" + obj);
                httpURLConnection = (HttpURLConnection) obj.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                Log.v("My Request :: ", url);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters "
                            + key + "=" + values.get(key));
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                // Any failure leaves result at 0, so the count and icon stay unchanged.
                result = joa.getInt("code");


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (this.result == 200) {
                try {
                    // Status 1 means now favourited: the count goes up by one, for example 3
                    // becomes " 4" with a leading space. Any other status lowers it but never
                    // below 0 and shows the empty icon.
                    if (joa.getInt("status") == 1) {
                        favCount++;
                        btnFav.setText(" " + favCount);
                        // The filled icon is set only when a session exists, although this task
                        // only starts for logged-in users.
                        if (MainActivity.sessionId.trim().length() > 0) {
                            imgViewFav.setImageResource(R.drawable.feed_liked);
                        }
                    } else {
                        if (favCount > 0)
                            --favCount;
                        btnFav.setText(" " + favCount);
                        imgViewFav.setImageResource(R.drawable.feed_like);
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Closes the connection and the progress dialog; onPause calls it through favAsync.
         */
        public void cancelAsyncTask() {

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }

    }


}
