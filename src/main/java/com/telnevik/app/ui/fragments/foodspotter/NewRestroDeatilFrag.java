/*
 * Shows one restaurant's detail screen. It waits for a location fix, loads the restaurant named by
 * the "dish_id" argument through the Retrofit API, then fills the header, distance, like count,
 * bookmark state, detail rows and comment list. It also asks the ride service for a pickup time
 * and fare to label the ride button. Clicks open map directions, the other spotter screens, a ride
 * booking, sharing, reporting, commenting, liking and bookmarking into named lists. The origin for
 * every distance, route and search comes from flag: 1 uses the lat/lon passed in the arguments,
 * any other value uses the device's last location. Fields set from the loaded detail (detailid,
 * postId, latitude, longitude, names, share link) are shared state that later actions read, so
 * those actions only have full data after the first detail response.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.model.Bookmark_List.book_mark_list;
import com.telnevik.app.model.NewRestroDetailModel.Comment;
import com.telnevik.app.model.NewRestroDetailModel.TelneVikUserRestroDetail;
import com.telnevik.app.model.NewRestroDetailModel.Message;
import com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailAddComment.NewRestroDetailAddCommentModel;
import com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailLikePost.NewRestroDetailLikePostModel;
import com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailReport.NewRestroDetailReportModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.settings.SettingsPolicyFragment;
import com.telnevik.app.ui.settings.UserProfile;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Receives connect, suspend and failure events from the Play Services location client, and handles
 * the header and button views wired in onCreateView through one onClick switch on the view id.
 */
public class NewRestroDeatilFrag extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, View.OnClickListener {

    private static final String TAG = "NewRestroDeatilFrag";
    private final CheckNetwork isNetwork = new CheckNetwork();
    /**
     * Position of the row marked as chosen in the bookmark list dialog; -1 means none.
     * SettingListAdapter shows the selected marker only on the row whose position equals this
     * value.
     */
    int mSelectedItem = -1;
    /**
     * Directions intent that onClick rebuilds on every click; only the distance button starts it.
     */
    Intent intent;
    /**
     * Raw body of the latest bookmark request; both bookmark tasks write it from their background
     * thread.
     */
    String res;
    /**
     * The user's bookmark lists as parsed from the list response. The dialog's item clicks read
     * ids from it by position, so it must hold the same items, in the same order, as the adapter
     * shows.
     */
    List<book_mark_list> book_mark_lists;
    private LinearLayout mBookmark_layout;
    TextView titleTxtView;
    Dialog dialog;
    ListView dialog_listView;
    AlertDialog reportDialog;
    android.app.AlertDialog permissionDialog;
    private SettingListAdapter adapter;
    Dialog dialog1;
    /**
     * Id the server returns when a new list is created. AddBookMarkList_MyList prefers it over
     * selected_id, and picking an existing row in the dialog clears it.
     */
    String newListcreated_id;
    PrayerParser parser = new PrayerParser();
    Button btnuber;
    String destinationaddress;
    String destinationrestroname;
    View view;
    JSONObject jo;
    int type = 0;
    ImageView imgFlag;
    ImageView imgShare;
    private ImageView imgViewFav;
    ImageView imageView_bookmark;
    ImageView imageView;
    ImageView halalfoodflightdetail;
    ImageView attractionflightdetail;
    ImageView mosqueflightdetail;
    private LinearLayout llFav;
    DisplayImageOptions defaultOptions;
    String value = "";
    private LinearLayout llMosqueDetails;
    private Button btnAddComment;
    private LinearLayout llReview;
    private Button btnFav;
    private Button btnDIstance;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private String nearlat;
    private String nearlon;
    /**
     * 1 when the caller passed its own coordinates in the arguments; nearlat/nearlon are then the
     * origin everywhere instead of the device's lat/lon.
     */
    private int flag;
    private ImageView btnLoc;
    /**
     * Restaurant coordinates from the detail response, used as the destination for directions, the
     * ride deep link and the fare estimate; null until the first detail response.
     */
    private String latitude;
    private String longitude;
    private String share_url;
    /**
     * Like count shown on btnFav. FillData seeds it, and each like response moves it by one
     * without going below zero.
     */
    private int favCount = 0;
    /**
     * Mode switch read by AddBookMarkList when it runs: 1 posts to the create-list endpoint with
     * listname, any other value fetches the user's lists.
     */
    private int bookmarklist = 0;
    private String listname;
    /**
     * Id of the existing list picked in the bookmark dialog.
     */
    public String selected_id;
    /**
     * detailid is the restaurant id from the detail response, used for reports and bookmarks;
     * postId is its post id, used when adding a comment.
     */
    private String detailid, postId;
    /**
     * 1 when the detail response marks the restaurant as bookmarked, which turns a bookmark tap
     * into the removal prompt instead of the list picker.
     */
    private int isbookmark;
    /**
     * Edited comment text that updateComment sends; MyListener sets it just before the call.
     */
    private String newReview = "";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    private String restro_id;
    /**
     * Row index of the most recently created comment edit listener, set in MyListener's
     * constructor.
     */
    private int pos;
    private String commentPostid;
    private String updatecomment;
    /**
     * spotId and updatecommentId are copied from the tapped row's MyListener right before
     * updateComment, so they always describe the comment saved last.
     */
    private String spotId = "";
    private String updatecommentId;
    /**
     * Progress overlay made visible before each Retrofit request and hidden again in the observer
     * callbacks that end it.
     */
    RelativeLayout rlFHProgressGuide;
    /**
     * Each field holds the subscription last handed to its observer, so onDestroy can dispose a
     * request that is still running.
     */
    private Disposable disposableRestroDetail, disposableAddComment, disposablePostLike;
    private String ubername;
    private String estimatetime;
    private String productid;
    /**
     * Fare text from the price estimate, and the whole minutes derived from estimatetime for the
     * ride button label.
     */
    private String estimate;
    long minute;
    private static final int LOCATION_PERMISSION_CODE = 1;
    /**
     * Device coordinates as decimal strings from the last known location; used as the origin
     * whenever flag is not 1.
     */
    private String lat;
    public String lon;
    private Disposable disposableUpdateComment;
    private Disposable disposableUpdateReport;
    public ProgressDialog progressDialog;

    /**
     * Builds the location client and reads the arguments before any view exists, so the
     * coordinates and restaurant id are in place when onConnected or onResume first starts
     * loading. Any exception is swallowed, leaving unread fields at their defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Utilities.changeStatusbarColor(getContext());
            buildGoogleApiClient();
            Bundle b = getArguments();
            // Sets two static fields of RestaurantHomeFragment to 0 each time this screen is
            // created.
            RestaurantHomeFragment.firsttime = 0;
            RestaurantHomeFragment.loc_type = 0;
            if (b != null) {
                nearlat = b.getString("lat");
                nearlon = b.getString("lon");
                // A missing "flag" gives 0, which selects the device location as origin.
                flag = b.getInt("flag", 0);
                restro_id = b.getString("dish_id");
            }
            // Image options shared by the header photo and every commenter avatar: cached in
            // memory and on disk, with EXIF orientation applied and a placeholder while loading.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .showImageOnLoading(R.drawable.default_)
                    .build();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the location client without connecting it; onStart connects it, and onConnected runs
     * once it is ready.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier creation is first detached from its old parent; the layout
        // is then inflated again, and every field below points into the new view.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.new_restro_detail, container, false);
            llMosqueDetails = (LinearLayout) view.findViewById(R.id.detailnewrestro);
            btnuber = (Button) view.findViewById(R.id.uberbuttonnewrestro);
            btnuber.setOnClickListener(this);
            rlFHProgressGuide = (RelativeLayout) view.findViewById(R.id.rlFHProgressGuide);
            imageView_bookmark = (ImageView) view.findViewById(R.id.imageView_bookmark);
            halalfoodflightdetail = (ImageView) view.findViewById(R.id.halalfood_newdetail);
            attractionflightdetail = (ImageView) view.findViewById(R.id.attractionnewdetail);
            mosqueflightdetail = (ImageView) view.findViewById(R.id.mosquenewdetail);
            newrestroimage = (ImageView) view.findViewById(R.id.newrestroimage);
            attractionflightdetail.setOnClickListener(this);
            halalfoodflightdetail.setOnClickListener(this);
            mosqueflightdetail.setOnClickListener(this);
            btnAddComment = (Button) view.findViewById(R.id.btnAddCommentFD);
            btnAddComment.setOnClickListener(this);
            imgViewFav = (ImageView) view.findViewById(R.id.imageView1newrestro);
            llFav = (LinearLayout) view.findViewById(R.id.llFDFav);
            llFav.setOnClickListener(this);
            btnDIstance = (Button) view.findViewById(R.id.btnFoodDDist);
            btnDIstance.setOnClickListener(this);
            btnFav = (Button) view.findViewById(R.id.btnFoodDFav);
            btnFav.setOnClickListener(this);
            btnLoc = (ImageView) view.findViewById(R.id.imageView2);
            btnLoc.setOnClickListener(this);
            // The same preferences file supplies the logged-in "userid" that decides which
            // comments are editable, and the editor writes the mosque flag before prayer times
            // open.
            sharedPref = getContext().getSharedPreferences(
                    "MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            llReview = (LinearLayout) view.findViewById(R.id.llReview);
            mBookmark_layout = (LinearLayout) view.findViewById(R.id.bookmark_layout);
            mBookmark_layout.setOnClickListener(this);
            imageView = (ImageView) view.findViewById(R.id.imageView1);
            imageView.setVisibility(View.INVISIBLE);
            titleTxtView = (TextView) view.findViewById(R.id.title_text);
            // Title gets a fully transparent background and no compound icons.
            titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
            titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The toolbar's two icon views are reused as the report flag and the share button;
            // onPause and onStop hide them and onResume shows them again.
            imgFlag = (ImageView) view.findViewById(R.id.imageViewaa);
            imgFlag.setVisibility(View.VISIBLE);
            imgFlag.setOnClickListener(this);
            imgFlag.setImageResource(R.drawable.flag);
            imgFlag.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.MULTIPLY);
            imgShare = (ImageView) view.findViewById(R.id.imageView);
            imgShare.setVisibility(View.VISIBLE);
            imgShare.setOnClickListener(this);
            imgShare.setImageResource(R.drawable.share_new);
            imgShare.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
        }
        // If anything above threw, the exception is swallowed and the returned view may be only
        // partly wired.
        return view;
    }

    /**
     * Runs when the location client connects after onStart. It is one of two entry points to
     * loading; the other is onResume when permission is already granted.
     */
    @Override
    public void onConnected(Bundle bundle) {
        callInitialAsync();
    }

    /**
     * Loads the detail for the current origin. It returns silently unless fine or coarse location
     * is granted. With a last known location it sends the request when a restaurant id was given,
     * and otherwise pops this fragment. With no cached fix, nothing is sent. Exceptions are only
     * printed.
     */
    public void callInitialAsync() {
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation reads the cached fix only and can be null right after connecting, in
            // which case no request is sent on this call.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                lat = Double.toString(mLastLocation.getLatitude());
                lon = Double.toString(mLastLocation.getLongitude());
                // A missing or blank dish_id leaves the screen at once through the back stack,
                // since there is nothing to load.
                if (restro_id != null && restro_id.trim().length() > 0) {
                    if (lat != null && lat.trim().length() > 0) {
                        rlFHProgressGuide.setVisibility(View.VISIBLE);
                        requestResrodetail();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    getFragmentManager().popBackStackImmediate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Reconnects straight away; onConnected then runs the load again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onClick(View view) {
        try {
            // The directions intent is rebuilt on every click, before the click is handled, using
            // the same origin rule and the restaurant as destination. btnFoodDDist starts the
            // intent built for its own click.
            if (flag == 1) {
                intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + nearlat + "," + nearlon + "&daddr=" + latitude + "," + longitude));
            } else {
                intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr=" + latitude + "," + longitude));
            }
            switch (view.getId()) {
                // Opens the attraction spotter around the current origin. With flag 1 the flag is
                // forwarded so that screen also uses the passed coordinates; the static fields on
                // AttractionHomeFragment are set before it starts.
                case R.id.attractionnewdetail:
                    Intent attraction = new Intent(getContext(), AttractionSpotterActivity.class);
                    Bundle jb = new Bundle();
                    AttractionHomeFragment.firsttime = 0;
                    AttractionHomeFragment.loc_type = 1;
                    if (flag == 1) {
                        jb.putString("lat", nearlat);
                        jb.putString("lon", nearlon);
                        jb.putInt("flag", 1);
                    } else {
                        jb.putString("lat", lat);
                        jb.putString("lon", lon);
                    }
                    // Copies the restaurant coordinates, which FillData stored in this package's
                    // SearchLoationFrag, into the attraction package's class of the same name for
                    // the attraction screen to read.
                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = SearchLoationFrag.latitude;
                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = SearchLoationFrag.longitude;
                    attraction.putExtras(jb);
                    startActivity(attraction);
                    break;
                // Like area, handled the same as btnFoodDFav: logged in and online sends the
                // toggle, logged out opens login, and logged in but offline does nothing.
                case R.id.llFDFav:
                    // An empty sessionId means no one is logged in; this check gates most actions
                    // on the screen.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        if (isNetwork.checkInternetConnection(getContext())) {
                            likePost();
                        }
                    } else {
                        Intent intent1 = new Intent(getContext(), LoginActivity.class);
                        Bundle jbundle1 = new Bundle();
                        intent1.putExtras(jbundle1);
                        startActivity(intent1);
                    }
                    break;

                // Opens the food spotter. Without flag 1 it is centred on the restaurant's own
                // coordinates rather than the device location, and the flag is not forwarded.
                case R.id.halalfood_newdetail:
                    Intent halalfood = new Intent(getContext(), FoodSpotterActivity.class);
                    Bundle b = new Bundle();
                    FoodHomeFragment.firsttime = 0;
                    FoodHomeFragment.loc_type = 1;
                    if (flag == 1) {
                        b.putString("lat", nearlat);
                        b.putString("lon", nearlon);
                    } else {
                        b.putString("lat", latitude);
                        b.putString("lon", longitude);
                    }
                    halalfood.putExtras(b);
                    startActivity(halalfood);

                    break;
                // Prayer times require login. The "mosque_address_" preference is committed before
                // the activity starts, so it is already stored when that screen opens.
                case R.id.mosquenewdetail:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent prayerTimes = new Intent(getContext(), PrayerTimesActivity.class);
                        Bundle jb1 = new Bundle();
                        if (flag == 1) {
                            jb1.putString("lat", nearlat);
                            jb1.putString("lon", nearlon);
                            jb1.putInt("flag", 1);
                        } else {
                            jb1.putString("lat", lat);
                            jb1.putString("lon", lon);
                        }
                        editor.putBoolean("mosque_address_", true).commit();
                        prayerTimes.putExtras(jb1);
                        startActivity(prayerTimes);
                    } else {
                        Intent login = new Intent(getContext(), LoginActivity.class);
                        Bundle jb1 = new Bundle();
                        login.putExtras(jb1);
                        startActivity(login);
                    }
                    break;
                case R.id.uberbuttonnewrestro:
                    try {
                        // getPackageInfo throws NameNotFoundException when the ride app is not
                        // installed, which routes to the web sign-up page instead of the deep
                        // link.
                        getContext().getApplicationContext()
                                .getPackageManager().getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
                        String uri;
                        // The deep link puts pickup at the origin and drop-off at the restaurant,
                        // URI-encodes the names and addresses, and passes the productid taken from
                        // the time estimate.
                        if (flag == 1) {
                            uri = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + nearlat +
                                    "&pickup[longitude]=" + nearlon + "&pickup[formatted_address]=" + Uri.encode(SearchLoationFrag.address) + "&dropoff[latitude]=" +
                                    latitude + "&dropoff[longitude]=" + longitude + "&dropoff[nickname]=" + Uri.encode(destinationrestroname) + "&dropoff[formatted_address]="
                                    + Uri.encode(destinationaddress) + "&product_id=" + productid;
                        } else {
                            uri = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + lat +
                                    "&pickup[longitude]=" + lon + "&pickup[formatted_address]=" + Uri.encode(SearchLoationFrag.address) + "&dropoff[latitude]=" +
                                    latitude + "&dropoff[longitude]=" + longitude + "&dropoff[nickname]=" + Uri.encode(destinationrestroname) + "&dropoff[formatted_address]="
                                    + Uri.encode(destinationaddress) + "&product_id=" + productid;
                        }
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(uri));
                        startActivity(myIntent);
                    } catch (PackageManager.NameNotFoundException e) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID"));
                        startActivity(myIntent);
                    }
                    break;

                case R.id.btnAddCommentFD:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        createInputDialog();
                    } else {
                        Intent login = new Intent(getContext(), LoginActivity.class);
                        Bundle jb1 = new Bundle();
                        login.putExtras(jb1);
                        startActivity(login);
                    }
                    break;
                case R.id.btnFoodDFav:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        if (isNetwork.checkInternetConnection(getContext())) {
                            likePost();
                        }
                    } else {
                        Intent intent1 = new Intent(getContext(), LoginActivity.class);
                        Bundle jbundle1 = new Bundle();
                        intent1.putExtras(jbundle1);
                        startActivity(intent1);
                    }
                    break;
                case R.id.btnFoodDDist:
                    startActivity(intent);
                    break;
                // Opens the policy page at position 3 inside fragment_container_product and adds
                // it to the back stack, so Back returns here.
                case R.id.imgbtnCrecentInfo:
                    Fragment mFragment = new SettingsPolicyFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", 3);
                    mFragment.setArguments(bundle);
                    ft.replace(R.id.fragment_container_product, mFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                    break;
                // An existing bookmark gets the removal prompt. Otherwise the list-picker dialog
                // is built first and the lists are fetched into it; this order matters because the
                // fetch result fills the dialog_listView that showDialog creates.
                case R.id.bookmark_layout:
                    if (isbookmark == 1) {
                        shDialogfor_delete("");
                    } else {
                        showDialog(getActivity(), "dialog");
                        // Reset to fetch mode, because creating a list leaves bookmarklist at 1.
                        bookmarklist = 0;
                        new AddBookMarkList().execute();
                    }
                    break;
                case R.id.imgFoodDVegNonvegInfo:
                    shDialog(getResources().getString(R.string.dish_info_text));
                    break;
                // Shares share_url from the detail response; before the first response it is still
                // null.
                case R.id.imageView:
                    //Share Button
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, share_url);
                        share.putExtra(Intent.EXTRA_SUBJECT, "I spotted this #HalalDish ");
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_with)));
                    } catch (Exception e) {
                    }
                    break;
                // Reporting requires login; the report dialog collects a reason first.
                case R.id.imageViewaa:
                    if (MainActivity.sessionId.trim().length() > 0) {
                        shDialog();
                    } else {
                        Intent login = new Intent(getContext(), LoginActivity.class);
                        Bundle jb1 = new Bundle();
                        login.putExtras(jb1);
                        startActivity(login);
                    }

                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /**
     * Disconnects the location client, which onStart connects again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        try {
            if (imgFlag != null) {
                imgFlag.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog goes with its field, so a request that goes on cannot leave it showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        MyApplication.activityPaused();
        try {
            if (imgFlag != null) {
                imgFlag.setVisibility(View.INVISIBLE);
            }
            if (imgShare != null) {
                imgShare.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests fine location when it is missing, and otherwise loads. A resume with permission
     * already granted reloads the detail from the current last location, so returning to the
     * screen refreshes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!checkPermission()) {
            requestPermission();
        } else {
            callInitialAsync();
        }
        MyApplication.activityResumed();
        try {
            if (imgFlag != null) {
                imgFlag.setVisibility(View.VISIBLE);
            }
            if (imgShare != null) {
                imgShare.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends one title/description row to the details container. Titles are URL-decoded and
     * descriptions are shown as given. The container is not cleared here, so callers clear it
     * first; FillData does.
     */
    private void addRow(String title, String desc) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.mosque_details_row, llMosqueDetails, false);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) rowView.findViewById(R.id.txtDesc);
        try {
            txtTitle.setText(URLDecoder.decode(title, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        txtDesc.setText(desc);
        llMosqueDetails.addView(rowView);
    }

    ImageView newrestroimage;

    /**
     * One-button alert with the given message, cancelable by Back or an outside tap.
     */
    public void shDialog(String message) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getContext());
        alertDialogBuilder1.setMessage(message);
        alertDialogBuilder1.setCancelable(true);
        alertDialogBuilder1.setTitle(getResources().getString(R.string.alert));
        alertDialogBuilder1.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );
        alertDialogBuilder1.create().show();
    }

    /**
     * Collects a new comment. The dialog cannot be dismissed by an outside tap. Post stores the
     * text in the shared field value, which addComment reads, and sends only when the trimmed text
     * is non-empty; blank text just closes the dialog.
     */
    public void createInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.add_comment));
        final EditText input = new EditText(getContext());
        builder.setView(input);
        builder.setCancelable(false);
        builder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                value = input.getText().toString();
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getContext());
                if (value.trim().length() > 0) {
                    addComment();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getContext());
            }
        });
        builder.show();
    }

    /**
     * Collects the reason for reporting the restaurant. As with comments, the text goes through
     * the shared value field and is sent only when non-blank. The dialog is kept in reportDialog.
     */
    public void shDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Report the content as inappropriate?");
        final EditText input = new EditText(getContext());
        builder.setView(input);
        builder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                value = input.getText().toString();
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getContext());
                if (value.trim().length() > 0) {
                    getReport(value);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        reportDialog = builder.create();
        reportDialog.show();
    }

    /**
     * One observer instance handles every like request. Code 200 with status 1 means the
     * restaurant is now liked and the count rises; any other status means unliked and the count
     * falls, stopping at zero. Example: count 3 gives " 4" for status 1 and " 2" for status 0;
     * count 0 with status 0 stays " 0".
     */
    private Observer<NewRestroDetailLikePostModel> observerLikePost = new Observer<NewRestroDetailLikePostModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            logMessage("onSubscribe");
            disposablePostLike = d;
        }

        @Override
        public void onNext(NewRestroDetailLikePostModel model) {
            logMessage("onNext");
            rlFHProgressGuide.setVisibility(View.GONE);
            if (model.getCode() == 200) {
                try {
                    if (model.getStatus() == 1) {
                        favCount = favCount + 1;
                        btnFav.setText(" " + favCount);
                        // The icon switches to liked only while someone is logged in.
                        if (MainActivity.sessionId.trim().length() > 0) {
                            imgViewFav.setImageResource(R.drawable.feed_liked);

                        }
                    } else {
                        if (favCount > 0) {
                            favCount = favCount - 1;
                        }
                        btnFav.setText(" " + favCount);
                        imgViewFav.setImageResource(R.drawable.feed_like);
                    }
                } catch (Exception e) {

                }
            } else {
                // A reply whose code is not 200 changes nothing on screen apart from this toast.
                showToastMessage("Please try again");
            }
        }

        @Override
        public void onError(Throwable e) {
            rlFHProgressGuide.setVisibility(View.GONE);
            Log.e(TAG, "Failed to request transfer", e);
        }

        @Override
        public void onComplete() {
            rlFHProgressGuide.setVisibility(View.GONE);
            logMessage("onComplete");
        }
    };

    /**
     * Sends a like toggle for restro_id with type "7"; the server decides whether it becomes a
     * like or an unlike, and observerLikePost applies the answer.
     */
    private void likePost() {
        rlFHProgressGuide.setVisibility(View.VISIBLE);
        logMessage("addComment");
        try {
            TelneVikApi mApiService = RetrofitClient.getClient().create(TelneVikApi.class);
            // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread)
            // delivers the callbacks on the UI thread because they change views.
            mApiService.getRestroDetailPostLike(AppUrl.appId, MainActivity.sessionId, restro_id, "7").
                    observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(observerLikePost);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the reply to a comment edit. Success changes nothing further because MyListener
     * already put the new text on screen, and no reload follows; only a non-200 code shows a
     * toast.
     */
    private Observer<NewRestroDetailAddCommentModel> observerUpdateComment = new Observer<NewRestroDetailAddCommentModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            logMessage("onSubscribe");
            disposableUpdateComment = d;
        }

        @Override
        public void onNext(NewRestroDetailAddCommentModel addModel) {
            logMessage("onNext");
            rlFHProgressGuide.setVisibility(View.GONE);
            if (addModel.getCode() != 200) {
                showToastMessage("Please try again");
            }
        }

        @Override
        public void onError(Throwable e) {
            rlFHProgressGuide.setVisibility(View.GONE);
            Log.e(TAG, "Failed to request transfer", e);
        }

        @Override
        public void onComplete() {
            rlFHProgressGuide.setVisibility(View.GONE);
            logMessage("onComplete");
        }
    };

    /**
     * Sends the edited text, URL-encoded as UTF-8, with spotId and updatecommentId. MyListener
     * must set all three before calling this.
     */
    private void updateComment() {
        rlFHProgressGuide.setVisibility(View.VISIBLE);
        logMessage("addComment");
        try {
            TelneVikApi mApiService = RetrofitClient.getClient().create(TelneVikApi.class);
            mApiService.getCommentUpdate(AppUrl.appId, MainActivity.sessionId, URLEncoder.encode(newReview, "utf-8"), spotId, updatecommentId)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(observerUpdateComment);
        } catch (Exception e) {
        }
    }


    /**
     * Handles the reply to a report; the thank-you toast is shown only while the fragment is still
     * attached to an activity.
     */
    private Observer<NewRestroDetailReportModel> observerUpdateReport = new Observer<NewRestroDetailReportModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            logMessage("onSubscribe");
            disposableUpdateReport = d;
        }

        @Override
        public void onNext(NewRestroDetailReportModel reportModel) {
            logMessage("onNext");
            rlFHProgressGuide.setVisibility(View.GONE);
            if (reportModel.getCode() == 200) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Thanks for feedback, We wil look into this");
                }
            } else {
                showToastMessage("Please try again");
            }
        }

        @Override
        public void onError(Throwable e) {
            rlFHProgressGuide.setVisibility(View.GONE);
            Log.e(TAG, "Failed to request transfer", e);
        }

        @Override
        public void onComplete() {
            rlFHProgressGuide.setVisibility(View.GONE);
            logMessage("onComplete");
        }
    };

    /**
     * Reports the restaurant by detailid with type "7" and the typed reason, so it needs a detail
     * response to have arrived first.
     */
    private void getReport(String reason) {
        rlFHProgressGuide.setVisibility(View.VISIBLE);
        logMessage("addReport");
        try {
            TelneVikApi mApiService = RetrofitClient.getClient().create(TelneVikApi.class);
            mApiService.getSpamReport(AppUrl.appId,
                    MainActivity.sessionId,
                    detailid, "7", reason)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(observerUpdateReport);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the reply to a new comment. Success reloads the whole detail, so the new comment
     * appears as the server returns it. A failed request only hides the overlay.
     */
    private Observer<NewRestroDetailAddCommentModel> observerAddComment = new Observer<NewRestroDetailAddCommentModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            logMessage("onSubscribe");
            disposableAddComment = d;
        }

        @Override
        public void onNext(NewRestroDetailAddCommentModel addModel) {
            logMessage("onNext");
            rlFHProgressGuide.setVisibility(View.GONE);
            if (addModel.getCode() == 200) {
                try {
                    requestResrodetail();
                } catch (Exception e) {
                }
            } else {
                showToastMessage("Please try again");
            }
        }

        @Override
        public void onError(Throwable e) {
            rlFHProgressGuide.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {
            rlFHProgressGuide.setVisibility(View.GONE);
            logMessage("onComplete");
        }
    };

    /**
     * Posts the text held in value, URL-encoded as UTF-8, against postId from the last detail
     * response.
     */
    private void addComment() {
        rlFHProgressGuide.setVisibility(View.VISIBLE);
        logMessage("addComment");
        try {
            TelneVikApi mApiService = RetrofitClient.getClient().create(TelneVikApi.class);
            mApiService.getCommentAddSuccess(AppUrl.appId, MainActivity.sessionId, postId, URLEncoder.encode(value, "utf-8"))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(observerAddComment);
        } catch (Exception e) {
        }
    }

    /**
     * Receives every detail response, both the first load and the reload after a new comment. Code
     * 200 fills the header through showRestroDetail and then rebuilds the comment list from
     * scratch; any other code shows a toast and leaves the screen as it was.
     */
    private Observer<TelneVikUserRestroDetail> obserablerestrodetail = new Observer<TelneVikUserRestroDetail>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposableRestroDetail = d;
            logMessage("onSubscribe");
        }

        @Override
        public void onNext(TelneVikUserRestroDetail model) {
            rlFHProgressGuide.setVisibility(View.GONE);
            if (model.getCode() != 200) {
                showToastMessage("Something went wrong, please try again");
            } else {
                if (model.getCode() == 200) {
                    showRestroDetail(model.getMessage());
                    if (new CheckNetwork().checkInternetConnection(getContext())) {
                        new UberAsyncTime().execute();
                    } else if (getActivity() != null) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                    LayoutInflater inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Cleared first so a reload replaces the rows instead of appending duplicates.
                    llReview.removeAllViews();
                    for (int i = 0; i < model.getComment().size(); i++) {
                        // creator and comment are final so the row's click listeners can capture
                        // them.
                        final com.telnevik.app.model.NewRestroDetailModel.Creator creator = model.getComment().get(i).getCreator();
                        final com.telnevik.app.model.NewRestroDetailModel.Comment comment = model.getComment().get(i);
                        View rowView = inflater1.inflate(R.layout.add_review, llReview, false);
                        final EditText edtReview = (EditText) rowView.findViewById(R.id.edtReview);
                        final TextView txtReview = (TextView) rowView.findViewById(R.id.txtReview);
                        TextView txtusername = (TextView) rowView.findViewById(R.id.txtUserName);
                        ImageView img = (ImageView) rowView.findViewById(R.id.imgReview);
                        // Tapping an avatar while logged in opens the commenter's profile only
                        // when getUserAnoymous is 0; any other value does nothing. Logged out, the
                        // tap opens login.
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MainActivity.sessionId.trim().length() > 0) {
                                    try {
                                        if (creator.getUserAnoymous() == 0) {
                                            Fragment homeFrag = new UserProfile();
                                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                                            Bundle b = new Bundle();
                                            b.putString("user_id", comment.getCreatorId());
                                            homeFrag.setArguments(b);
                                            ft.replace(R.id.fragment_container_product, homeFrag);
                                            ft.addToBackStack(null);
                                            ft.commit();
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    Intent login = new Intent(getContext(), LoginActivity.class);
                                    Bundle jb1 = new Bundle();
                                    login.putExtras(jb1);
                                    startActivity(login);
                                }

                            }
                        });
                        final ImageButton editBtn = (ImageButton) rowView.findViewById(R.id.imageButton1);
                        // The edit button appears only on comments whose creator id matches the
                        // stored "userid", ignoring case.
                        if (comment.getCreatorId().equalsIgnoreCase(sharedPref.getString("userid", ""))) {
                            editBtn.setVisibility(View.VISIBLE);
                            // One listener per row, holding that row's text, edit field, button
                            // and comment ids.
                            editBtn.setOnClickListener(new MyListener(i, editBtn, txtReview, edtReview, model.getComment().get(i).getCommentId(), comment.getCommentId()));
                        } else {
                            editBtn.setVisibility(View.GONE);
                        }

                        if (creator.getUserAnoymous() != 0) {

                        }
                        // The literal text "null" counts as missing, and the name view is hidden.
                        if (creator.getUsername() != null && !creator.getUsername().equalsIgnoreCase("null")) {
                            txtusername.setText(creator.getUsername());
                        } else {
                            txtusername.setVisibility(View.GONE);
                        }
                        ImageLoader.getInstance().displayImage(creator.getUserimage60(),
                                img, defaultOptions);
                        try {
                            // Decoded for display, matching the UTF-8 URL encoding that addComment
                            // and updateComment apply before sending.
                            txtReview.setText(URLDecoder.decode(comment.getMessage(), "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        llReview.addView(rowView);
                    }
                } else {
                    Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            rlFHProgressGuide.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            rlFHProgressGuide.setVisibility(View.GONE);
        }
    };


    /**
     * Builds the detail request: appID, sessionid only when logged in, the origin as "lat"/"long"
     * chosen by flag, and the restaurant id as "id". The response goes to obserablerestrodetail.
     */
    private void requestResrodetail() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("appID", AppUrl.appId);
        if (MainActivity.sessionId.trim().length() > 0) {
            param.put("sessionid", MainActivity.sessionId);
        }
        if (flag == 1) {
            param.put("lat", nearlat);
            param.put("long", nearlon);
        } else {
            param.put("lat", lat);
            param.put("long", lon);
        }
        param.put("id", restro_id);
        TelneVikApi mApiService = RetrofitClient.getClient().create(TelneVikApi.class);
        mApiService.getRestroDetail(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(obserablerestrodetail);
    }

    /**
     * Fills the screen from the response, then starts the ride time estimate when online or shows
     * a no-network toast.
     */
    private void showRestroDetail(com.telnevik.app.model.NewRestroDetailModel.Message mesage) {
        try {
            FillData(mesage);
            if (isNetwork.checkInternetConnection(getContext())) {
                new UberAsyncTime().execute();
            } else {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        } catch (Exception e) {
        }
    }

    private void showToastMessage(String msg) {
        logMessage(msg);
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    private void logMessage(String msg) {
        Timber.d(msg);
    }


    ////////////// Permission code ////////////////
    /*Location permission*/
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
    }

    /**
     * Only reports the outcome. The location load itself runs from onResume or onConnected. Only
     * the first result is read, which is fine location for both requests made here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE:
                if (grantResults.length > 0) {

                    boolean ACCESS_FINE_LOCATION = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (ACCESS_FINE_LOCATION) {
                        Snackbar.make(view, "Permission Granted, Now you can access location data .", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(view, "Permission Denied, You cannot access location data .", Snackbar.LENGTH_LONG).show();
                        // On API 23 and above, a refusal where the system still allows asking
                        // again gets an explanation with a retry; otherwise the settings dialog is
                        // shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // The retry asks for fine location and camera under
                                                    // the same request code, so its result comes back
                                                    // through this same method.
                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                                                            LOCATION_PERMISSION_CODE);
                                                }
                                            }
                                        });
                                return;
                            } else {
                                alert2();
                            }
                        }
                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shows the settings dialog only when none is showing, so repeated refusals do not stack
     * dialogs. It cannot be dismissed without a button: Settings opens this app's details page,
     * and Cancel finishes the host activity.
     */
    public void alert2() {
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            android.app.AlertDialog.Builder dialogBuilder2 = new android.app.AlertDialog.Builder(getContext());
            dialogBuilder2.setTitle("Permissions Required")
                    .setMessage("App cannot access location data.Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared so a later refusal can build a fresh dialog.
                            permissionDialog = null;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getContext().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false);
            permissionDialog = dialogBuilder2.create();
            permissionDialog.show();
        }


    }

    /**
     * Posts a form request on a background thread, in one of two modes chosen by bookmarklist when
     * doInBackground runs: fetch the user's lists into the dialog, or create a list named listname
     * and then bookmark into it. It reads and writes fragment fields directly and has its own
     * progress dialog, separate from the fragment's progressDialog field.
     */
    class AddBookMarkList extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        JSONObject joa_booklist;
        ProgressDialog progressDialog;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            // Made non-cancelable so Back cannot dismiss the wait dialog while the request runs.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String link;
                if (bookmarklist == 1)
                    link = AppUrl.baseUrl + AppUrl.getcreatelist;
                else
                    link = AppUrl.baseUrl + AppUrl.getbookmarklist;

                URL url = new URL(link);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Timeouts of 10 s for reading and 15 s for connecting. A timeout throws, is
                // caught below and leaves joa_booklist null.
                httpURLConnection.setReadTimeout(10000 /* milliseconds */);
                httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                // list_name is sent only in create mode with a non-empty name.
                if (bookmarklist == 1 && listname != null && listname.length() > 0) {
                    values.put("list_name", listname);
                }
                // Writing the body through getOutputStream opens the connection, so the later
                // connect call has no further effect.
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();
                // getInputStream throws on an HTTP error status, which also leaves joa_booklist
                // null.
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = rd.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();


                // joa_booklist is assigned before "code" is read, so a valid JSON body without
                // "code" still reaches onPostExecute.
                joa_booklist = new JSONObject(res);
                result = joa_booklist.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed first so the early returns below still remove the wait dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                // Create mode. A missing "created_id" makes getString throw; the JSONException is
                // caught, so no toast appears and dialog1 stays open.
                if (bookmarklist == 1) {
                    if (joa_booklist == null) {
                        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String Toastmesage = joa_booklist.getString("message");
                    newListcreated_id = joa_booklist.getString("created_id");

                    // Bookmarks into a list when a new list id came back or an existing list was
                    // selected earlier; AddBookMarkList_MyList uses the new id first.
                    if ((newListcreated_id != null && newListcreated_id.length() > 0) || (selected_id != null && selected_id.length() > 0)) {
                        new AddBookMarkList_MyList().execute();
                    }
                    Toast.makeText(getContext(), Toastmesage, Toast.LENGTH_LONG).show();
                    // dialog1 comes from showDialog1, which always runs before create mode is
                    // entered.
                    dialog1.dismiss();
                } else {
                    // Fetch mode: the list is rebuilt fresh. It is parsed only when the response
                    // object has keys, and an empty or failed result hides the list, leaving only
                    // the create-new option in the dialog.
                    book_mark_lists = null;
                    book_mark_lists = new ArrayList<book_mark_list>();
                    if (joa_booklist != null && joa_booklist.length() > 0)
                        parseJsonFeed(joa_booklist);
                    adapter = null;
                    if (book_mark_lists != null && book_mark_lists.size() > 0) {
                        dialog_listView.setVisibility(View.VISIBLE);
                        adapter = new SettingListAdapter(getContext(), book_mark_lists, "");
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
         * Disconnects the request and drops the wait dialog; the task itself is not cancelled
         * here.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Shows each bookmark list name, URL-decoded, with a marker on the row at mSelectedItem.
     * getItem returns null and getItemId 0, so the dialog's click handler reads book_mark_lists by
     * position instead.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<book_mark_list> data;
        String s3Url;

        public SettingListAdapter(Context context, List<book_mark_list> data, String s3Url) {
            mContext = context;
            this.data = data;
            this.s3Url = s3Url;
        }

        @Override
        public int getCount() {
            // The list must be non-null; the task creates this adapter only when it is non-empty.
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
         * Recycles rows through a ViewHolder stored in the view tag, inflating only when no
         * recycled view is given.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();

                // inflate the list item layout
                view = View.inflate(mContext, R.layout.book_mark_list, null);

                // initialize the view holder
                holder.title = (TextView) view.findViewById(R.id.txtSettingListAdd);
                holder.llTitle = (LinearLayout) view.findViewById(R.id.llTitle);
                holder.selected_list_name = (TextView) view.findViewById(R.id.selected_list_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));

                // The marker is set both ways every time, since a recycled row can carry the
                // previous row's state.
                if (position == mSelectedItem) {
                    holder.selected_list_name.setVisibility(View.VISIBLE);
                } else {
                    holder.selected_list_name.setVisibility(View.GONE);

                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return view;
        }

        public class ViewHolder {
            public TextView title;
            public TextView distance;
            public TextView selected_list_name;
            LinearLayout llTitle;
        }
    }

    /**
     * Adds this restaurant to a list: posts reference_id as detailid, type "7", and list_id, which
     * is the new list's id when present and otherwise the selected id. When neither is set, no
     * list_id is sent. The server's message is shown as a toast.
     */
    class AddBookMarkList_MyList extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        JSONObject joa_booklist_mylist;
        ProgressDialog progressDialog;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String link;

                link = AppUrl.baseUrl + AppUrl.apibookmark;

                URL url = new URL(link);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000 /* milliseconds */);
                httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("reference_id", detailid);
                // After a list is created newListcreated_id wins; picking an existing row later
                // clears it, so selected_id is used instead.
                if (newListcreated_id != null && newListcreated_id.length() > 0) {
                    values.put("list_id", newListcreated_id);
                } else if (selected_id != null && selected_id.length() > 0) {
                    values.put("list_id", selected_id);
                }
                values.put("type", "7");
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
                String line = null;
                // Read Server Response
                while ((line = rd.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();


                joa_booklist_mylist = new JSONObject(res);
                result = joa_booklist_mylist.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                // A failed or unparseable request gives a generic toast instead of the server
                // message.
                if (joa_booklist_mylist == null) {
                    Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                String Toastmesage = joa_booklist_mylist.getString("message");
                Toast.makeText(getContext(), Toastmesage, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Builds the list-picker dialog; it cannot be dismissed except through its buttons.
     * AddBookMarkList's fetch result fills the dialog_listView created here. Submit bookmarks only
     * when a row was selected and closes either way. Create new list opens the name dialog when
     * logged in, or login otherwise, and also closes this dialog.
     */
    public void showDialog(Activity activity, String msg) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_dialog);

        dialog_listView = (ListView) dialog.findViewById(R.id.listview);
        dialog_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Records the chosen list, drops any newly created id so this choice is used, and
                // redraws to move the marker.
                selected_id = book_mark_lists.get(position).getId();
                newListcreated_id = null;
                mSelectedItem = position;
                adapter.notifyDataSetChanged();
            }
        });
        TextView submit = (TextView) dialog.findViewById(R.id.ok_btn_id);
        LinearLayout create_new_list = (LinearLayout) dialog.findViewById(R.id.txtview_addlist);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected_id != null && selected_id.length() > 0) {
                    new AddBookMarkList_MyList().execute();
                }
                dialog.dismiss();
            }
        });
        create_new_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                    showDialog1(getActivity(), "");
                } else {
                    Intent login = new Intent(getContext(), LoginActivity.class);
                    Bundle jb1 = new Bundle();
                    login.putExtras(jb1);
                    startActivity(login);
                }


                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the name dialog for a new list and points dialog_listView at this layout's list view.
     */
    public void showDialog1(Activity activity, String msg) {
        dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.activity_dialog2);

        dialog_listView = (ListView) dialog1.findViewById(R.id.listview);

        TextView submit = (TextView) dialog1.findViewById(R.id.btn_submit);
        final EditText edt_listname = (EditText) dialog1.findViewById(R.id.edt_listname);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        // Submit switches to create mode, reads the typed name and starts the create request;
        // dialog1 is closed when that request succeeds.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarklist = 1;
                listname = edt_listname.getText().toString();
                new AddBookMarkList().execute();
            }
        });
        dialog1.show();
    }

    /**
     * Clears the list and refills it from the "message" array, where each element needs "id" and
     * "name". A JSONException stops partway and keeps the items parsed so far; a missing "message"
     * leaves the list empty.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            book_mark_lists.clear();
            JSONArray jsonfeedArray = response.getJSONArray("message");
            for (int i = 0; i < jsonfeedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) jsonfeedArray.get(i);
                book_mark_list items = new book_mark_list();
                items.setId(feedObj.getString("id"));
                items.setName(feedObj.getString("name"));

                // Adding item to items array
                book_mark_lists.add(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removal prompt shown when the restaurant is already bookmarked. OK closes it only while
     * online; Cancel, Back or an outside tap close it at any time.
     */
    public void shDialogfor_delete(String message) {
        android.app.AlertDialog.Builder alertDialogBuilder1 = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder1.setTitle("Do you want to remove this bookmark from list");
        alertDialogBuilder1.setCancelable(true);
        alertDialogBuilder1.setPositiveButton(getContext().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isNetwork.checkInternetConnection(getContext())) {
                            dialog.cancel();
                        }
                    }
                }
        );
        alertDialogBuilder1.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder1.create().show();
    }

    /**
     * Fetches the fare estimate from origin to restaurant for productid and writes the ride button
     * label. It starts only from UberAsyncTime's onPostExecute, so estimatetime, productid and
     * ubername have already been set when the time request succeeded.
     */
    class UberAsync extends AsyncTask<Void, Void, String> {
        private ProgressDialog progress;
        private String messege = "";
        String responseBody;
        int result = 0;


        @Override
        protected String doInBackground(Void... arg0) {
            String s = "";

            HttpURLConnection conn1 = null;
            try {
                Log.e("uber=", lat + "=" + lon);
                String url;
                if (flag == 1) {
                    // The origin is chosen by flag, the same as for directions; the end point is
                    // the restaurant from the detail response.
                    url = AppUrl.uberEstimatesUrl + "price?start_latitude=" + nearlat + "&start_longitude=" + nearlon + "&end_latitude=" + latitude + "&end_longitude=" + longitude + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id=" + productid;
                } else {
                    url = AppUrl.uberEstimatesUrl + "price?start_latitude=" + lat + "&start_longitude=" + lon + "&end_latitude=" + latitude + "&end_longitude=" + longitude + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id=" + productid;
                }
                URL url1 = new URL(url);
                conn1 = (HttpURLConnection) url1.openConnection();
                conn1.setReadTimeout(10000 /* milliseconds */);
                conn1.setConnectTimeout(15000 /* milliseconds */);
                conn1.setRequestMethod("GET");
                conn1.setRequestProperty("Content-length", "0");
                conn1.connect();
                int responseCode2 = conn1.getResponseCode();

                BufferedReader in = new BufferedReader(new InputStreamReader(
                        conn1.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line + "\n");
                }

                in.close();
                String response = sb.toString();
                JSONObject jsonObject = new JSONObject(response);
                // Keeps the first price entry's "estimate" string as it comes. An empty array or
                // any failure leaves estimate unchanged.
                estimate = jsonObject.getJSONArray("prices").getJSONObject(0).getString("estimate");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn1 != null) {
                    conn1.disconnect();
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String fav) {
            super.onPostExecute(fav);
            // Seconds converted to minutes within the hour: "420" gives 420 % 3600 = 420, then 420
            // / 60 = 7; "3900" gives 300, then 5.
            if (estimatetime != null) {
                minute = (Long.parseLong(estimatetime) % 3600) / 60;
            }
            // Label choice, for example with ubername "Ride" and minute 7: a fare gives "Get an
            // Ride in 7min /" followed by the fare; no fare gives "Get an Ride in 7min"; with no
            // name and minute 7 it is "Get an 7min"; with nothing at all it is "Get an Uber".
            if (estimate != null) {
                btnuber.setText("Get an " + ubername + " in " + minute + "min /" + estimate);

            } else {
                if (ubername != null) {
                    btnuber.setText("Get an " + ubername + " in " + minute + "min");
                } else {
                    if (minute != 0) {
                        btnuber.setText("Get an " + minute + "min");
                    } else {
                        btnuber.setText("Get an Uber");
                    }
                }
            }
        }
    }

    /**
     * Fetches the pickup time estimate at the origin only. From the first "times" entry it stores
     * the estimate in seconds, the product id and the display name, then always starts the fare
     * request, even when this request failed.
     */
    class UberAsyncTime extends AsyncTask<Void, Void, String> {
        private ProgressDialog progress;
        private String messege = "";
        String responseBody;
        int result = 0;


        @Override
        protected String doInBackground(Void... arg0) {
            String s = "";

            HttpURLConnection conn1 = null;
            try {
                String url;
                if (flag == 1) {
                    url = AppUrl.uberEstimatesUrl + "time?start_latitude=" + nearlat + "&start_longitude=" + nearlon + "&server_token=YOUR_UBER_SERVER_TOKEN";
                } else {
                    url = AppUrl.uberEstimatesUrl + "time?start_latitude=" + lat + "&start_longitude=" + lon + "&server_token=YOUR_UBER_SERVER_TOKEN";
                }
                URL url1 = new URL(url);
                conn1 = (HttpURLConnection) url1.openConnection();
                conn1.setReadTimeout(10000 /* milliseconds */);
                conn1.setConnectTimeout(15000 /* milliseconds */);
                conn1.setRequestMethod("GET");
                conn1.setRequestProperty("Content-length", "0");
                conn1.connect();
                int responseCode2 = conn1.getResponseCode();

                BufferedReader in = new BufferedReader(new InputStreamReader(
                        conn1.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line + "\n");
                }

                in.close();
                String response = sb.toString();
                JSONObject jsonObject = new JSONObject(response);

                estimatetime = jsonObject.getJSONArray("times").getJSONObject(0).getString("estimate");
                productid = jsonObject.getJSONArray("times").getJSONObject(0).getString("product_id");
                ubername = jsonObject.getJSONArray("times").getJSONObject(0).getString("display_name");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn1 != null) {
                    conn1.disconnect();
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String fav) {
            super.onPostExecute(fav);
            // Chaining here makes the fare request run only after the time fields are written.
            new UberAsync().execute();
        }
    }

    /**
     * Toggles one comment row between showing its text and editing it. The button icon shows which
     * mode is active, and saving happens on the second tap.
     */
    private class MyListener implements View.OnClickListener {
        /**
         * The constructor stores the row index in a fragment field and the comment ids in the
         * listener. onClick then copies commentPostid and updatecomment into spotId and
         * updatecommentId, which is what updateComment sends.
         */
        public MyListener(int i, ImageButton editButton, TextView txtReview, EditText edtReview, String creatorpostId, String commentId) {

            pos = i;
            editBtn = editButton;
            edt1 = edtReview;
            txt1 = txtReview;
            commentPostid = creatorpostId;
            updatecomment = commentId;
        }

        ImageButton editBtn;
        EditText edt1;
        TextView txt1;
        String commentPostid;
        String updatecomment;

        /**
         * The mode is read from whether the text view is shown. If shown, editing starts with the
         * current text copied in and the icon changed to checked. If not shown, non-blank trimmed
         * text is put on screen and sent; blank text just returns to display mode with the old
         * text and sends nothing.
         */
        public void onClick(View v) {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getContext());
            if (!txt1.isShown()) {
                if (edt1.getText().toString().trim().length() > 0) {
                    try {
                        newReview = edt1.getText().toString().trim();
                        editBtn.setImageResource(R.drawable.edt);
                        // These fragment fields must be set before updateComment, which reads
                        // them.
                        spotId = commentPostid;
                        updatecommentId = updatecomment;
                        edt1.setVisibility(View.GONE);
                        txt1.setVisibility(View.VISIBLE);
                        txt1.setText(newReview);
                        updateComment();
                    } catch (Exception e) {

                    }
                } else {
                    editBtn.setImageResource(R.drawable.edt);
                    edt1.setVisibility(View.GONE);
                    txt1.setVisibility(View.VISIBLE);
                }
            } else {
                edt1.requestFocus();
                edt1.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                edt1.setText(txt1.getText().toString().trim());
                editBtn.setImageResource(R.drawable.checked);
            }
        }
    }

    /**
     * Disposes each kept Retrofit subscription that is still live, so no observer touches views
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposableRestroDetail != null && !disposableRestroDetail.isDisposed()) {
            disposableRestroDetail.dispose();
        }
        if (disposableAddComment != null && !disposableAddComment.isDisposed()) {
            disposableAddComment.dispose();
        }
        if (disposablePostLike != null && !disposablePostLike.isDisposed()) {
            disposablePostLike.dispose();
        }
        if (disposableUpdateComment != null && !disposableUpdateComment.isDisposed()) {
            disposableUpdateComment.dispose();
        }
        if (disposableUpdateReport != null && !disposableUpdateReport.isDisposed()) {
            disposableUpdateReport.dispose();
        }
    }

    /**
     * Copies ids and coordinates into the fields later clicks use, then fills the title, distance,
     * like count, like and bookmark icons, photo and detail rows. The whole body is in one try, so
     * an exception, such as URLDecoder.decode receiving a null name, stops filling at that point
     * and leaves the rest as it was.
     */
    private void FillData(com.telnevik.app.model.NewRestroDetailModel.Message message) {
        try {
            detailid = message.getId();
            postId = message.getPostId();

            // When the server omits the flag, isbookmark keeps its previous value.
            if (message.getIsBookmark() != null) {
                isbookmark = message.getIsBookmark();
            }
            titleTxtView.setText(URLDecoder.decode(message.getRestaurantname(), "utf-8"));
            destinationrestroname = URLDecoder.decode(message.getRestaurantname(), "utf-8");
            share_url = URLDecoder.decode(message.getShareUrl(), "utf-8");
            if (message != null) {
                try {
                    // Distance arrives in kilometres. Below 1 it is shown in metres to two
                    // decimals: 0.4567 becomes 456.7 × 100 = 45670, rounded and divided by 100
                    // gives "456.7 m". Otherwise 2.3456 becomes 234.56, rounded to 235, giving
                    // "2.35 km".
                    if (message.getDistance() != null && message.getDistance() != "null" && message.getDistance().trim().length() > 0) {
                        if (Double.parseDouble(message.getDistance()) < 1) {
                            double roundOff = Math.round((Double.parseDouble(message.getDistance()) * 1000) * 100.0) / 100.0;
                            btnDIstance.setText(Double.toString(roundOff) + " m");
                        } else {
                            double roundOff = Math.round(Double.parseDouble(message.getDistance()) * 100.0) / 100.0;
                            btnDIstance.setText(Double.toString(roundOff) + " km");
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Coordinates go both to these fields and to the SearchLoationFrag statics that other
            // screens read; longitude is taken only when latitude is present.
            if (message.getLatitude() != null) {
                SearchLoationFrag.latitude = (message.getLatitude());
                SearchLoationFrag.longitude = (message.getLongitude());
                latitude = message.getLatitude();
                longitude = message.getLongitude();
            }
            try {
                if (message.getFavCount() != null) {
                    if (message.getFavCount() != null) {
                        favCount = message.getFavCount();
                        btnFav.setText("" + favCount);
                    }
                }
            } catch (Exception e) {
            }
            // getIsFollow of 1 shows the liked icon; any other value shows the plain icon.
            if (message.getIsFollow() == 1) {
                imgViewFav.setImageResource(R.drawable.feed_liked);
            } else {
                imgViewFav.setImageResource(R.drawable.feed_like);
            }
            if (message.getIsBookmark() != null) {
                if (message.getIsBookmark() == 1) {
                    imageView_bookmark.setImageResource(R.drawable.bookmarked);
                } else {
                    imageView_bookmark.setImageResource(R.drawable.bookmark);
                }
            }
            if (message.getPhotoLarge() != null && message.getPhotoLarge() != null && message.getPhotoLarge().length() > 0) {
                ImageLoader.getInstance().displayImage(message.getPhotoLarge(),
                        newrestroimage, defaultOptions);
            }
            // Cleared so a reload replaces the rows instead of adding to them.
            llMosqueDetails.removeAllViews();
            // Each row is added only when its value is non-null, not the literal text "null", and
            // non-blank. The address also becomes the drop-off address for the ride deep link.
            if (message.getDescription() != null && !"null".equals(message.getDescription()) && message.getDescription().trim().length() > 0) {
                addRow("Description", message.getDescription());
            }
            if (message.getAddress() != null && !"null".equals(message.getAddress()) && message.getAddress().trim().length() > 0) {
                addRow("Address", message.getAddress());
                destinationaddress = message.getAddress();
            }
            if (message.getWebsite() != null && !"null".equals(message.getWebsite()) && message.getWebsite().trim().length() > 0) {
                addRow("Website", message.getWebsite());
            }
        } catch (Exception e) {
        }
    }
}
