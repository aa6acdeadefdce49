/*
 * Shows one dish's detail screen and handles the actions on it. The location client is built in
 * onCreate and connected in onStart. Its onConnected callback reads the last device location and
 * starts FetchDishDetailAsync. That task stores the response in the shared jo, fills the views
 * through FillData, rebuilds the comment rows and starts UberAsyncTime, which in turn starts
 * UberAsync for the ride button label. Favourite, comment, report, bookmark, directions and
 * nearby-search handlers read jo and the coordinate fields later. Where a start point is needed,
 * flag 1 selects nearlat/nearlon from the arguments; any other value selects the device's lat/lon.
 */
package com.telnevik.app.ui.fragments.foodspotter;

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
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.view.WindowManager;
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

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.model.Bookmark_List.book_mark_list;
import com.telnevik.app.model.comment.CommentModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.CommentParser;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.settings.SettingsPolicyFragment;
import com.telnevik.app.ui.settings.UserProfile;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CirclePageIndicator;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.ImageSlideAdapter;
import com.telnevik.app.utils.PageIndicator;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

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
 * The fragment is its own location-client callback and the click listener for most detail
 * controls. Those clicks arrive in onClick and are told apart by view id. The restaurant name,
 * ride, report and share controls have their own anonymous listeners.
 */
public class FoodDetailsFrag extends Fragment implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    private TextView txtFoodName,txtFoodNotCresentrated, txtFoodCountry, txtFoodNonVeg, txtFoodByStaff, txtFoodRestraunt, txtFoodLoc;
    private ImageView imgViewFav;
    private Button btnFav, btnAddComment;
    private Button btnDIstance;
    private ImageButton imgbtnVegNonVegInfo, imgbtnCrencenInfo;
    private final Bundle savedState = null;
    private final int dish_pos = 0;
    /**
     * Post id of the comment being edited. MyListener sets it from the comment model, and
     * UpdateAsync sends it as Comment[post_id].
     */
    private String spotId = "";
    private LinearLayout llFav;
    /**
     * Favourite count shown on btnFav. FillData loads it from fav_count, and FavAsync moves it up
     * or down by one per toggle, never below zero.
     */
    private int favCount;
    private LinearLayout mBookmark_layout;
    private ImageView imageView_bookmark;
    /**
     * Dish id from the last detail response. AddBookMarkList_MyList sends it as reference_id when
     * a bookmark is added or removed.
     */
    private String detailid;
    /**
     * Bookmark list picker built by showDialog. onPause and onStop dismiss it, and so do its own
     * row and button handlers.
     */
    Dialog dialog;
    ListView dialog_listView;
    /**
     * New-list dialog built by showDialog1. It stays open after submit until AddBookMarkList
     * finishes creating the list.
     */
    Dialog dialog1;
    /**
     * A value of 1 makes AddBookMarkList_MyList call the remove endpoint and leave out list_id.
     * The add flow resets it to -1 before fetching the lists.
     */
    int removebookmark = -1;
    private LinearLayout llReview;
    /**
     * pos is the index of the comment being edited, and UpdateAsync reads it to pick comment_id.
     * mSelectedItem is the highlighted row in the bookmark picker, where -1 means no row.
     */
    private int pos, mSelectedItem = -1;
    private DBHelper dbhelp;
    /**
     * Start coordinates from the fragment arguments. They are used instead of the device location
     * wherever flag is 1.
     */
    private String nearlat, nearlon;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Last dish detail response, replaced on a worker thread by FetchDishDetailAsync. Its
     * message[0] is the dish, and the share, directions, favourite, report and comment code all
     * read it. Until the first response it is null, so those reads throw inside their try blocks.
     */
    JSONObject jo;
    /**
     * Id returned when AddBookMarkList creates a list. When it is non-empty,
     * AddBookMarkList_MyList sends it as list_id ahead of selected_id.
     */
    String newListcreated_id;
    /**
     * Name typed in the new-list dialog. It is sent as list_name only when non-empty.
     */
    String listname;
    /**
     * Lookup tables that turn cuisine, food type and halal codes into labels. They are parsed from
     * cached static data in onCreateView. If that parse fails the field stays null, and FillData
     * then skips those three labels.
     */
    private FoodStaticModel foodStaticModel;
    Button btnuber;
    /**
     * Comments parsed from the latest detail response. Row listeners index into it by position, so
     * it has to match the rows currently shown in llReview.
     */
    List<CommentModel> listCommentModel;
    private ImageView btnLoc, fooddeatilmosque, fooddetailattraction;
    private Context context;
    private ViewPager mViewPager;
    PageIndicator mIndicator;
    ImageView imageView;
    ImageView imageView1;
    /**
     * Id of the list last tapped in the bookmark picker. The OK button adds the dish only when
     * this is non-empty.
     */
    public String selected_id;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private final CheckNetwork isNetwork = new CheckNetwork();
    private final MyToast myToast = new MyToast();
    /**
     * Lists shown in the bookmark picker, rebuilt on each fetch by AddBookMarkList through
     * parseJsonFeed.
     */
    List<book_mark_list> book_mark_lists;
    private SettingListAdapter adapter;
    private TextView titleTxtView;
    /**
     * Mode switch for AddBookMarkList. A value of 1 creates a new list, and 0 fetches the user's
     * existing lists.
     */
    int bookmarklist = 0;
    PrayerParser parser = new PrayerParser();
    private int LOCATION_PERMISSION_CODE = 1;
    /**
     * Device location as decimal strings, set in callInitialAsync. It is the start point whenever
     * flag is not 1.
     */
    public String lat, lon;
    /**
     * Restaurant coordinates taken from the dish's place by FillData. They are the destination for
     * the ride estimates and ride link, and the restaurant detail and mosque searches receive
     * them.
     */
    String latitude, longitude;
    /**
     * Place id of the restaurant, passed as referenceid when the restaurant name is tapped.
     */
    String restrorentid;
    /**
     * Edited comment text that MyListener hands to UpdateAsync.
     */
    String newReview = "";
    ImageView imgview1;
    ImageView imgview;
    int type=0;
    Intent intent;
    /**
     * Fragment-level progress dialog that onPause closes. Each AsyncTask below shows its own
     * dialog through a field of the same name.
     */
    public ProgressDialog progressDialog;
    AlertDialog reportDialog;
    DisplayImageOptions defaultOptions;
    /**
     * UberAsyncTime sets estimatetime and ubername on its worker thread, and UberAsync sets
     * estimate. All three are read in UberAsync.onPostExecute to label the ride button. The
     * destination address and name come from FillData for the ride link.
     */
    String estimate, estimatetime, ubername;
    String destinationaddress, destinationrestroname;
    /**
     * Whole minutes of the pickup estimate that UberAsync derives from estimatetime. It stays 0
     * when no time estimate arrived.
     */
    long minute;
    /**
     * 1 when the loaded dish is already bookmarked. It decides whether the bookmark control asks
     * to remove or opens the list picker.
     */
    int isbookmark;
    /**
     * Raw body of the most recent response. Several tasks share it, and each parses it right after
     * reading.
     */
    String res;
    Tracker traker;
    /**
     * Set only in onRequestPermissionsResult. onResume reloads the dish only when this flag is
     * true.
     */
    boolean allPermissionsGranted = false;
    boolean somePermissionsForeverDenied = false;
    boolean somePermissionsDenied = false;
    /**
     * Text from the comment or report dialog. AddCommentAsync or ReportAsync reads it on its
     * worker thread.
     */
    String value = "";
    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment. Input
     * arrives through the arguments bundle instead.
     */
    public FoodDetailsFrag() {
    }

    /**
     * Order matters here: the location client must exist before onStart connects it. The
     * permission request is made now so its result can arrive before the first location read.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildGoogleApiClient();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        checkPermission2();
        Bundle bundle = this.getArguments();
        // Resets two static fields of FoodHomeFragment to 0 each time this detail screen is
        // created.
        FoodHomeFragment.firsttime = 0;
        FoodHomeFragment.loc_type = 0;
        if (bundle != null) {
            nearlat = bundle.getString("lat");
            nearlon = bundle.getString("lon");
            // flag defaults to 0, so when the arguments lack it the device location is the start
            // point.
            flag = bundle.getInt("flag", 0);
            dish_id = bundle.getString("dish_id");
            Log.e("fooddetail", lat + "=" + lon);
        }
        // Display options for the commenters' avatars. Images are cached in memory and on disk,
        // follow EXIF orientation, and show a placeholder while loading.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.dpf)
                .build();
    }

    /**
     * Registers this fragment for the connect, suspend and failure callbacks and adds the location
     * API. Nothing connects until onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Connect the client.
        mGoogleApiClient.connect();
    }


    /**
     * Closes both bookmark dialogs and disconnects the location client. The next onStart
     * reconnects it, and onConnected then fetches the dish again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dialog!= null&& dialog.isShowing())
            dialog.dismiss();
        if (dialog1!= null&& dialog1.isShowing())
            dialog1.dismiss();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        try {
            if (imgview1 != null)
                imgview1.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }

    /***
     * Called by Location Services if the connection to the
     * location client drops because of an error.
     */
    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once. A successful reconnect calls onConnected, which starts a new detail
        // fetch.
        mGoogleApiClient.connect();
    }

    /***
     * Called by Location Services once the location client is connected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        callInitialAsync();
    }


    /**
     * Reads the last known device location and starts the detail fetch. It returns quietly when
     * neither location permission is held or when no last location exists, so in both cases the
     * screen stays unfilled. With a location but no dish_id, the fragment pops itself off the back
     * stack.
     */
    public void callInitialAsync() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fused provider may return null, for example when no fix has been made since boot.
        // The null check below covers that case.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());


            // A dish id and a device latitude are both needed. The request always sends lat, even
            // when flag 1 sends nearlat in its place.
            if (dish_id != null && dish_id.trim().length() > 0) {
                if (lat != null && lat.trim().length() > 0) {
                    FetchDishDetailAsync taskEx = new FetchDishDetailAsync();
                    taskEx.execute();
                } else {
                    getActivity().finish();
                }

            } else {
                getFragmentManager().popBackStackImmediate();
            }
        }


    }

    /**
     * Inflates the layout, loads the static lookup tables and wires every control. Screen data
     * only appears later, when FillData runs after the fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_detail_frag, container, false);
        dbhelp = DBHelper.getInstance(getActivity());
        try {
            // The static tables come from the database as a JSON string. Any failure is printed
            // and leaves foodStaticModel null.
            foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnAddComment = (Button) view.findViewById(R.id.btnAddCommentFD);
        btnAddComment.setOnClickListener(this);

        imageView_bookmark = (ImageView) view.findViewById(R.id.imageView_bookmark);


        mBookmark_layout = (LinearLayout) view.findViewById(R.id.bookmark_layout);
        mBookmark_layout.setOnClickListener(this);
        txtFoodByStaff = (TextView) view.findViewById(R.id.txtFoodDByStaff);
        txtFoodCountry = (TextView) view.findViewById(R.id.txtFoodDCountry);
        txtFoodLoc = (TextView) view.findViewById(R.id.txtFoodDLoc);
        txtFoodName = (TextView) view.findViewById(R.id.txtFoodDName);
        txtFoodNonVeg = (TextView) view.findViewById(R.id.txtFoodDVegNon);
        txtFoodNotCresentrated = (TextView) view.findViewById(R.id.txtFoodDNotCrescentrated);
        txtFoodRestraunt = (TextView) view.findViewById(R.id.txtFoodDRName);

        // Opens the restaurant's own detail screen with the place id and coordinates stored by
        // FillData. Before the dish loads, these extras are null.
        txtFoodRestraunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Feed_Restro_Detail.class);
                intent.putExtra("referenceid", restrorentid);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                startActivity(intent);
            }
        });
        imgViewFav = (ImageView) view.findViewById(R.id.imageViewheart);
        llFav = (LinearLayout) view.findViewById(R.id.llFDFav);
        llFav.setOnClickListener(this);

        btnDIstance = (Button) view.findViewById(R.id.btnFoodDDist);
        btnDIstance.setOnClickListener(this);

        fooddeatilmosque = (ImageView) view.findViewById(R.id.btnDetailNearByMosque);
        fooddeatilmosque.setOnClickListener(this);

        fooddetailattraction = (ImageView) view.findViewById(R.id.btnNearAttraction);
        fooddetailattraction.setOnClickListener(this);


        btnFav = (Button) view.findViewById(R.id.btnFoodDFav);
        btnFav.setOnClickListener(this);

        btnLoc = (ImageView) view.findViewById(R.id.imageView2);
        btnLoc.setOnClickListener(this);

        imgbtnCrencenInfo = (ImageButton) view.findViewById(R.id.imgbtnCrecentInfo);
        imgbtnCrencenInfo.setOnClickListener(this);

        imgbtnVegNonVegInfo = (ImageButton) view.findViewById(R.id.imgFoodDVegNonvegInfo);
        imgbtnVegNonVegInfo.setOnClickListener(this);
       btnuber=(Button)view.findViewById(R.id.uberbuttonfood);
        btnuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = "com.ubercab";
                try {
                    // throws NameNotFoundException when the Uber app is not installed
                    getActivity().getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    // Pickup is the searched point when flag is 1 and the device location
                    // otherwise, and drop-off is the restaurant. productid comes from
                    // UberAsyncTime and is null if that request has not succeeded. Every free-text
                    // part goes through encodeParam, so spaces become %20.
                    String url;
                    if (flag==1)                                                                                                                            // pick up at the searched location
                        url = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + nearlat + "&pickup[longitude]=" + nearlon + "&pickup[formatted_address]=" + encodeParam(SearchLoationFrag.address) + "&dropoff[latitude]=" + latitude + "&dropoff[longitude]=" + longitude + "&dropoff[nickname]=" + encodeParam(destinationrestroname) + "&dropoff[formatted_address]=" + encodeParam(destinationaddress) + "&product_id=" + productid;
                    else
                        url = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=" + lat + "&pickup[longitude]=" + lon + "&pickup[formatted_address]=" + encodeParam(SearchLoationFrag.address) + "&dropoff[latitude]=" + latitude + "&dropoff[longitude]=" + longitude + "&dropoff[nickname]=" + encodeParam(destinationrestroname) + "&dropoff[formatted_address]=" + encodeParam(destinationaddress) + "&product_id=" + productid;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                } catch (PackageManager.NameNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID"));
                    startActivity(intent);

                }


            }
        });
        // Shared preferences hold the logged-in userid and receive share_dish and mosque_address_.
        // editor commits each write at once.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        context = getActivity().getApplicationContext();

        llReview = (LinearLayout) view.findViewById(R.id.llReview);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setOnPageChangeListener(new PageChangeListener());
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        // Asking the parent not to intercept touches lets horizontal swipes reach the pager inside
        // a scrolling parent. Returning false leaves the event to the pager itself. The switch
        // takes no action for any event type.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        // imageView and imgview below are the same view (R.id.imageView). It is hidden here, then
        // shown again as the share button.
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        titleTxtView = (TextView) view.findViewById(R.id.title_text);
        // Transparent background and no compound drawables turn the title into plain text.
        // FillData later sets it to the dish name.
        titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
        titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Report button. Logged-in users get the report dialog and others go to login. Throughout
        // this class, a non-blank MainActivity.sessionId is what counts as logged in.
        imgview1 = (ImageView) view.findViewById(R.id.imageViewaa);
        imgview1.setVisibility(View.VISIBLE);
        imgview1.setImageResource(R.drawable.flag);
        imgview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MainActivity.sessionId.trim().length() > 0) {
                    shDialog();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);

                }

            }
        });
        imgview = (ImageView) view.findViewById(R.id.imageView);
        imgview.setVisibility(View.VISIBLE);
        imgview.setImageResource(R.drawable.share_new);
        // Shares message[0].share_url of the loaded dish as plain text. Before the detail loads,
        // jo is null, the lookup throws, and the click does nothing.
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, jo.getJSONArray("message").getJSONObject(0).getString("share_url"));
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, "I spotted this #HalalDish ");
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share_with)));
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Closes the bookmark dialogs and the fragment-level progress dialog, tells MyApplication the
     * screen paused, and hides the report and share icons. onResume undoes the icon change.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog!= null&& dialog.isShowing())
            dialog.dismiss();
        if (dialog1!= null&& dialog1.isShowing())
            dialog1.dismiss();

        // The dialog goes with its field, so a request that goes on cannot leave it showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        MyApplication.activityPaused();
        try {
            if (imgview1 != null)
                imgview1.setVisibility(View.INVISIBLE);
            if (imgview != null)
                imgview.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * productid is the first product id from the time estimate. It is sent with the price estimate
     * and the ride link.
     */
    String productid;
    /**
     * A value of 1 means the start point is nearlat/nearlon from the arguments. Any other value
     * means the device location.
     */
    int flag;
    private String dish_id;

    /**
     * Reloads the dish only after the permission callback has recorded a full grant and while the
     * client is connected. Otherwise the first load comes from onConnected.
     */
    @Override
    public void onResume() {
        super.onResume();

        MyApplication.activityResumed();
        if (allPermissionsGranted && mGoogleApiClient.isConnected()) {
            callInitialAsync();
        }
        try {
            if (imgview1 != null)
                imgview1.setVisibility(View.VISIBLE);
            if (imgview != null)
                imgview.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
    /**
     * Copies one dish object (message[0]) into the views and into the fields other handlers read:
     * restaurant id, name and address, coordinates, favourite count and bookmark state. Text
     * values arrive URL-encoded and are decoded as UTF-8. A missing key or a parse error ends the
     * filling at that step, and every later view keeps its old content.
     */
    private void FillData(JSONObject joh)
    {
        try{
            // is_bookmark is stored before anything else, so the bookmark control works even if a
            // later key is missing.
            if(joh.has("is_bookmark")){
                isbookmark=joh.getInt("is_bookmark");
            }
        if (joh.has("name")) {
            titleTxtView.setText(URLDecoder.decode(joh.getString("name"), "utf-8"));
        }

            // The cuisine label is looked up by cuisine_id. The literal text "null" from the table
            // counts as missing and leaves the view unchanged.
            if(foodStaticModel!=null && foodStaticModel.getCuisineModel().getCuisineModel().get(joh.getString("cuisine_id"))!=null &&
                    !foodStaticModel.getCuisineModel().getCuisineModel().get(joh.getString("cuisine_id")).equalsIgnoreCase("null") )

            {
                txtFoodCountry.setText(" " + foodStaticModel.getCuisineModel().getCuisineModel().get(joh.getString("cuisine_id")));

            }

            txtFoodName.setText(URLDecoder.decode(joh.getString("name"),"utf-8"));
            // place.restaurantname and place.address are required. A missing one throws here and
            // stops everything below, including the coordinates.
            txtFoodRestraunt.setText(URLDecoder.decode(joh.getJSONObject("place").getString("restaurantname"),"utf-8"));
            if(joh.getJSONObject("place").has("id"))
                restrorentid = URLDecoder.decode(joh.getJSONObject("place").getString("id"),"utf-8");
            destinationrestroname=URLDecoder.decode(joh.getJSONObject("place").getString("restaurantname"),"utf-8");
            destinationaddress=URLDecoder.decode(joh.getJSONObject("place").getString("address"),"utf-8");

            if(foodStaticModel!=null && foodStaticModel.getFoodTypeModel().getFood_typeHash().get(joh.getString("is_veg"))!=null &&
                    !foodStaticModel.getFoodTypeModel().getFood_typeHash().get(joh.getString("is_veg")).equalsIgnoreCase("null"))
            {
                txtFoodNonVeg.setText(" "+ foodStaticModel.getFoodTypeModel().getFood_typeHash().get(joh.getString("is_veg")));
            }
            // The address can contain paragraph tags, which are stripped after decoding and
            // trimming, so "<p>1 Main St</p>" shows as "1 Main St".
            txtFoodLoc.setText(URLDecoder.decode(joh.getJSONObject("place").getString("address"),"utf-8").trim( ).replace("<p>", "").replace("</p>", ""));
            if(foodStaticModel!=null &&
                    foodStaticModel.getHalalTypeModel().getHalal_typeHash().get(joh.getString("is_halal"))!=null &&
                    !foodStaticModel.getHalalTypeModel().getHalal_typeHash().get(joh.getString("is_halal")).equalsIgnoreCase("null"))
            {
                txtFoodByStaff.setText(" "+ foodStaticModel.getHalalTypeModel().getHalal_typeHash().get(joh.getString("is_halal")));
            }
            if (joh.getJSONObject("place").has("crescentrating")) {
                // A JSON null reads back as the text "null", which shows the fallback label
                // instead.
                if (joh.getJSONObject("place").getString("crescentrating") != null && !joh.getJSONObject("place").getString("crescentrating").equalsIgnoreCase("null"))
                    txtFoodNotCresentrated.setText(" " +joh.getJSONObject("place").getString("crescentrating"));
                else
                    txtFoodNotCresentrated.setText(" " + "Not Crescentrated");
            }
            // Distance is in kilometres. Below 1 it is shown in metres to two decimals: 0.4567
            // becomes 456.7 * 100 = 45670, then /100 = 456.7 m. Otherwise it is rounded to two
            // decimals: 3.456 becomes round(345.6) = 346, then /100 = 3.46 km. A non-numeric value
            // is caught here, so later fields still fill.
            if (joh.getJSONObject("place").has("distance") && joh.getJSONObject("place").has("distance")) {
                try {
                    if (Double.parseDouble(joh.getJSONObject("place").getString("distance")) < 1) {
                        double roundOff = Math.round((Double.parseDouble(joh.getJSONObject("place").getString("distance")))*1000 * 100.0) / 100.0;
                        String dist = roundOff + " m";
                        btnDIstance.setText(dist);
                    } else {
                        double roundOff = Math.round((Double.parseDouble(joh.getJSONObject("place").getString("distance"))) * 100.0) / 100.0;
                        Log.e("TAG", "roundOff=" + roundOff);
                        String dist = roundOff + " km";
                        btnDIstance.setText(dist);
                    }
                    Log.e("dis", "" + String.format("%.2f", Float.parseFloat(joh.getJSONObject("place").getString("distance"))));
                } catch (Exception e) {
                }

            }

            // The restaurant coordinates are kept as strings. The ride, directions and nearby
            // handlers read them unchanged.
            if (joh.getJSONObject("place").has("latitude") && joh.getJSONObject("place").has("latitude")) {
                latitude = joh.getJSONObject("place").getString("latitude");
                longitude = joh.getJSONObject("place").getString("longitude");
            }
            // fav_count must be an integer string. The button shows it without the leading space
            // that FavAsync adds.
            if (joh.has("fav_count")) {
                favCount = Integer.parseInt(joh.getString("fav_count"));
                btnFav.setText(String.valueOf(favCount));
            }
            // is_follow 1 shows the filled heart, and any other number shows the outline.
            if (joh.has("is_follow")) {
                if (Integer.parseInt(joh.getString("is_follow")) == 1) {
                    imgViewFav.setImageResource(R.drawable.feed_liked);
                } else {
                    imgViewFav.setImageResource(R.drawable.feed_like);
                }
            }
            if (joh.has("is_bookmark")){
                if(Integer.parseInt(joh.getString("is_bookmark"))==1)
                    imageView_bookmark.setImageResource(R.drawable.bookmarked);
                else
                    imageView_bookmark.setImageResource(R.drawable.bookmark);

            }
            // The pager gets one image1000 URL per fsSpots entry. A missing fsSpots array throws
            // and leaves the pager unset.
            List<String> listImage = new ArrayList<String>();
            for (int i = 0; i < joh.getJSONArray("fsSpots").length(); i++) {
                listImage
                        .add(joh.getJSONArray("fsSpots").getJSONObject(i)
                                .getString("image1000"));
            }
            if (listImage != null && listImage.size() > 0) {
                mViewPager.setAdapter(new ImageSlideAdapter(getActivity(),
                        listImage, this, listImage, 0,0));
            }

            // The dot indicator is attached only when there is more than one image, so a single
            // photo shows no dots.
            if (joh.getJSONArray("fsSpots")!= null && joh.getJSONArray("fsSpots").length()>1)
                mIndicator.setViewPager(mViewPager);
        }catch (Exception e){}


    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * URL-encodes text as UTF-8 and turns "+" into "%20", so "Cafe & Grill" becomes
     * "Cafe%20%26%20Grill". A null argument becomes the text "null" through String.valueOf.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    /**
     * Shared click handler for the detail buttons. The directions intent is built first for every
     * click, from the loaded dish in jo. Before the detail has loaded, that lookup throws and the
     * intent is left as it was, while the other buttons routed here still respond.
     */
    @Override
    public void onClick(View v) {
        // The outer catch swallows an exception from any case, so a failed action simply does
        // nothing more.
        try{
        try {
        // The directions link runs from the start point to the dish's place coordinates, in the
        // form saddr=lat,lon&daddr=lat,lon. With flag 1 the start is the searched point.
        if (flag==1)
            intent=new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="+nearlat+","+nearlon+"&daddr=" + jo.getJSONArray("message").getJSONObject(0).getJSONObject("place").getString("latitude")+","+jo.getJSONArray("message").getJSONObject(0).getJSONObject("place").getString("longitude") ));
        else
            intent=new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="+lat+","+lon+"&daddr="+jo.getJSONArray("message").getJSONObject(0).getJSONObject("place").getString("latitude")+","+jo.getJSONArray("message").getJSONObject(0).getJSONObject("place").getString("longitude") ));
        } catch (Exception e) {
        }
        switch (v.getId()) {
            // Favourite toggling needs a session and a connection. Offline, the click does nothing
            // and shows no message.
            case R.id.btnFoodDFav:
                if (MainActivity.sessionId.trim().length() > 0) {
                    if(isNetwork.checkInternetConnection(getActivity())){
                        new FavAsync().execute();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);

                }
                break;
            // A logged-in user gets the comment input dialog. Posting from it refetches the whole
            // detail.
            case R.id.btnAddCommentFD:
                if (MainActivity.sessionId.trim().length() > 0) {
                    createInputDialog();

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);

                }
                break;

            // Before prayer times opens, the restaurant's address and coordinates go into
            // SearchLoationFrag's static fields and mosque_address_ is set in preferences. The
            // bundle carries the start point, chosen by flag.
            case R.id.btnDetailNearByMosque:
                if (MainActivity.sessionId.trim().length() > 0) {
                    Intent i = new Intent(getActivity(), PrayerTimesActivity.class);
                    Bundle b = new Bundle();
                    SearchLoationFrag.address = destinationaddress;
                    SearchLoationFrag.latitude = latitude;
                    SearchLoationFrag.longitude = longitude;
                    if (flag==1) {
                        b.putString("lat", nearlat);
                        b.putString("lon", nearlon);
                    } else {
                        b.putString("lat", lat);
                        b.putString("lon", lon);
                    }

                    editor.putBoolean("mosque_address_", true).commit();
                    i.putExtras(b);
                    startActivity(i);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);

                }

                break;
            // No login is needed here. Two static fields of AttractionHomeFragment are set first.
            // With flag 1 the bundle carries the searched point and flag 1, and otherwise it
            // carries the restaurant's own coordinates.
            case R.id.btnNearAttraction:
            {

                Intent i = new Intent(getActivity(), AttractionSpotterActivity.class);
                Bundle b = new Bundle();
                AttractionHomeFragment.firsttime = 0;
                AttractionHomeFragment.loc_type = 1;
                if (flag==1) {
                    b.putString("lat", nearlat);
                    b.putString("lon", nearlon);
                   b.putInt("flag",1);
                }
                else{
                    b.putString("lat", latitude);
                    b.putString("lon", longitude);
                }
                // Copies the food search's static fields into the attraction package's
                // SearchLoationFrag. latitude and longitude were last set by the mosque button, if
                // it was used.
                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = SearchLoationFrag.latitude;
                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = SearchLoationFrag.longitude;
                i.putExtras(b);
                startActivity(i);
            }
                break;

            case R.id.imgFoodDVegNonvegInfo:
                shDialog(getResources().getString(R.string.dish_info_text));
                break;

            // Replaces the product container with the policy fragment at pos 3. The transaction is
            // added to the back stack, so Back returns to this screen.
            case R.id.imgbtnCrecentInfo:
                Fragment fragment = new SettingsPolicyFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 3);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.llFDFav:
                if (MainActivity.sessionId.trim().length() > 0) {
                    if(isNetwork.checkInternetConnection(getActivity())){
                        new FavAsync().execute();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);

                }
                break;


            case R.id.btnFoodDDist:
                // Opens whichever directions intent was last built at the top of this method.
                startActivity(intent);
                break;
            // A dish already bookmarked gets the remove prompt. Otherwise the list picker opens
            // and AddBookMarkList fetches the lists. bookmarklist 0 selects fetching, and
            // removebookmark -1 makes the later add call the add endpoint.
            case R.id.bookmark_layout:
                if (isbookmark == 1) {
                    shDialogfor_delete("");
                } else {
                    showDialog(getActivity(), "dialog");
                    bookmarklist = 0;
                    removebookmark = -1;
                    new AddBookMarkList().execute();

                }
        }
    }catch (Exception e){}
    }

    /**
     * Plain information alert with one OK button, which cancels it.
     */
    public void shDialog(String info) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(getActivity());
        alertDialogBuilder2.setMessage(info);
        alertDialogBuilder2.setCancelable(true);
        alertDialogBuilder2.setTitle(getResources().getString(R.string.alert));
        alertDialogBuilder2.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog1 = alertDialogBuilder2.create();
        alertDialog1.show();

    }

    /**
     * Non-cancelable comment input. Post stores the text in value, hides the keyboard and starts
     * AddCommentAsync only when the text is not blank. Cancel only hides the keyboard.
     */
    public void createInputDialog() {

        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
        alert.setTitle(getResources().getString(R.string.add_comment));


        final EditText input = new EditText(getActivity());

        alert.setView(input);
        alert.setCancelable(false);
        alert.setPositiveButton("Post", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                value = input.getText().toString();
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                if (value.trim().length() > 0) {
                    AddCommentAsync commentAsync = new AddCommentAsync();
                    commentAsync.execute();
                }

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            }
        });

        alert.show();
    }
    /**
     * Report dialog. Only non-blank text starts ReportAsync; the dialog is kept in reportDialog.
     */
    public void shDialog() {

        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
        alert.setTitle("Report the content as inappropriate?");


        final EditText input = new EditText(getActivity());

        alert.setView(input);

        alert.setPositiveButton("Post", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                value = input.getText().toString();
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                if (value.trim().length() > 0) {

                    ReportAsync reportAsync = new ReportAsync();
                    reportAsync.execute();
                }

            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.cancel();
            }
        });

        reportDialog = alert.create();
        reportDialog.show();

    }


    /**
     * Asks for fine location through the fragment's own requestPermissions, so the answer arrives
     * in onRequestPermissionsResult below. This runs from onCreate, before any view exists.
     */
    public void checkPermission2() {
        int hasLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
            Log.e("", " Permission Already given ");
        } else {
            Log.e("", "Current app does not have READ_PHONE_STATE permission");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
        }


    }

    /**
     * Sets allPermissionsGranted only when every result is a grant. Otherwise each permission that
     * can still show a rationale gets a denial toast. A permission denied without a rationale
     * counts as never-ask-again and opens alert2. An empty permissions array, which a cancelled
     * request produces, returns early.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        if (requestCode == LOCATION_PERMISSION_CODE) {

            if (permissions.length == 0) {
                return;
            }
            // Starts true, so an empty grantResults array leaves it true.
            allPermissionsGranted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        Log.e("permissiondone", "permissiondone");
                        break;
                    }
                }
            }

            if (!allPermissionsGranted) {
                somePermissionsForeverDenied = false;
                for (String permission : permissions) {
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
                if (somePermissionsForeverDenied) {
                    alert2();

                }

            }
        }
    }
AlertDialog permissionDialog;
    /**
     * At most one settings prompt shows at a time: a new one is built only when none exists or the
     * last one is hidden. Settings opens this app's details page and clears the field. The dialog
     * cannot be cancelled, and its Cancel button finishes the host activity.
     */
    public void alert2() {
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required").
                    setMessage("App cannot access location data." +
                            "Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog = null;
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    }).
                    setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }).
                    setCancelable(false);
            this.permissionDialog = builder.create();
            this.permissionDialog.show();
        }

    }


    /**
     * A failed connection is ignored, so no location is read and no dish is fetched.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Posts appID, the start lat/long, the dish_id and the session when logged in, then stores the
     * parsed response in the shared jo and its code in result. Any failure leaves result at 0, and
     * onPostExecute then changes nothing on screen.
     */
    class FetchDishDetailAsync extends AsyncTask<Void, Void, Void> {

        int result = 0;
        ProgressDialog progressDialog;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task's own dialog is shown before the request and cannot be cancelled. Only
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... param) {
            HttpURLConnection conn = null;
            try {

                String strUrl = AppUrl.baseUrl + AppUrl.getDishDetailUrl;
                URL url = new URL(strUrl);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000); // milliseconds
                conn.setConnectTimeout(15000); // milliseconds
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                // The same flag rule as elsewhere picks the start point, which the server uses for
                // the place distance.
                if(flag==1){
                    params.put("lat", nearlat);
                    params.put("long", nearlon);}
                else{
                    params.put("lat", lat);
                    params.put("long", lon);}
                if (MainActivity.sessionId.trim().length() > 0)
                    params.put("sessionid", MainActivity.sessionId);

                params.put("dish_id", dish_id);

                Log.v("My Request :: ", strUrl);
                for (String key : params.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + params.get(key));
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The form-encoded body from Query_Method is written first. getOutputStream has
                // already opened the connection, so the following connect call adds nothing.
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
                in.close();
                System.out.println("My Response :: " + res.toString());
                // jo is replaced on the worker thread. Click handlers that read it on the main
                // thread see the new object from this point on.
                jo = new JSONObject(res);
                result = jo.getInt("code");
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Only code 200 fills the screen. Any other code, or a failed request, leaves the
            // previous content in place.
            if (this.result == 200) {

                try {

                    // FillData runs first because the ride estimates it starts read the latitude
                    // and longitude that FillData sets.
                    FillData(jo.getJSONArray("message").getJSONObject(0));
                    UberAsyncTime asyncTime=new UberAsyncTime();
                    asyncTime.execute();

                    listCommentModel = new ArrayList<>();
                    listCommentModel = new CommentParser().parseComments(jo);
                    // The full response is cached in the database, after clearing any dish stored
                    // before.
                    dbhelp.emptDishData();
                    dbhelp.addDishData(jo.toString());
                    // The share URL is also saved to preferences as share_dish.
                    editor.putString("share_dish", jo.getJSONArray("message").getJSONObject(0).getString("share_url")).commit();
                    // detailid comes from message[0].id. The bookmark requests send it as
                    // reference_id.
                    detailid=jo.getJSONArray("message").getJSONObject(0).getString("id");
                    int length = listCommentModel.size();
                    LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    // The old rows are cleared first, so a refetch after posting a comment
                    // rebuilds the list instead of adding to it.
                    llReview.removeAllViews();

                    for (int i = 0; i < length; i++) {


                        View inflate = vi.inflate(R.layout.add_review,
                                llReview, false);
                        final EditText edt1 = (EditText) inflate
                                .findViewById(R.id.edtReview);

                        final TextView txt1 = (TextView) inflate
                                .findViewById(R.id.txtReview);
                        final TextView txtname = (TextView) inflate
                                .findViewById(R.id.txtUserName);
                        final ImageView imgProfile = (ImageView) inflate
                                .findViewById(R.id.imgReview);
                        final ImageButton editBtn = (ImageButton) inflate
                                .findViewById(R.id.imageButton1);
                        // Only comments whose creator_id matches the stored userid
                        // (case-insensitive) get a visible edit button. Its listener switches that
                        // row between text and edit mode.
                        if (listCommentModel.get(i).getCreator_id().equalsIgnoreCase(sharedPref.getString("userid", ""))) {
                            editBtn.setVisibility(View.VISIBLE);
                            editBtn.setOnClickListener(new MyListener(i, editBtn, txt1, edt1));
                        } else
                            editBtn.setVisibility(View.GONE);

                        // A missing username, or the text "null", hides the name line instead of
                        // showing it.
                        if (listCommentModel.get(i).getUsername() != null && !listCommentModel.get(i).getUsername().equalsIgnoreCase("null"))

                            txtname.setText(URLDecoder.decode(listCommentModel.get(i).getUsername(), "utf-8"));

                        else
                            txtname.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(listCommentModel.get(i).getUserimage60(),
                                imgProfile, defaultOptions);
                        // posi is a per-row copy of the loop index, which the listener below
                        // captures to find its comment.
                        int posi = i;
                        imgProfile.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                if (MainActivity.sessionId.trim().length() > 0) {
                                    try {

                                        // The profile opens only for comments whose user_anoymous
                                        // is 0. A non-numeric value is caught and nothing happens.
                                        if (Integer.parseInt(listCommentModel.get(posi).getUser_anoymous()) == 0) {
                                            Fragment fragment = new UserProfile();
                                            FragmentManager fragmentManager = getFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("user_id", listCommentModel.get(posi).getCreator_id());
                                            fragment.setArguments(bundle);
                                            fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                                            fragmentTransaction.addToBackStack(null);
                                            fragmentTransaction.commit();
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    Bundle b = new Bundle();
                                    intent.putExtras(b);
                                    startActivity(intent);
                                }
                            }
                        });
                        // Comment text is stored URL-encoded and decoded here for display.
                        txt1.setText(URLDecoder.decode(listCommentModel.get(i).getMessage(), "utf-8"));

                        llReview.addView(inflate);


                    }
                } catch (Exception e) {
                }
            }
        }


    }

    /**
     * Page listener with empty callbacks, set on both the pager and the indicator.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }

    }

    /**
     * Toggles follow on the dish. It posts the dish id from jo as venue_id, with type 1, to
     * foodspotterapi/following. If jo is not loaded the id is left out, and the request still goes
     * out.
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {

        int result = 0;
        JSONObject joa;
        ProgressDialog progressDialog;

        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... param) {
            HttpURLConnection conn = null;
            try {

                String strUrl = AppUrl.baseUrl + "foodspotterapi/following";

                URL url = new URL(strUrl);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000); // milliseconds
                conn.setConnectTimeout(15000); // milliseconds
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                try {
                    params.put("venue_id", jo.getJSONArray("message").getJSONObject(0).getString("id"));
                } catch (Exception e) {
                }
                params.put("type", "1");
                Log.v("My Request :: ", strUrl);
                for (String key : params.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + params.get(key));
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                // code decides whether onPostExecute acts, and status inside the same object
                // decides which way the toggle went.
                result = joa.getInt("code");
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (this.result == 200) {

                try {
                    // status 1 adds one and shows the filled heart. Any other status subtracts
                    // one, but 0 stays 0, and shows the outline.
                    if (joa.getInt("status") == 1) {
                        favCount++;
                        btnFav.setText(" " + favCount);
                        if (MainActivity.sessionId.trim().length() > 0) {
                            imgViewFav.setImageResource(R.drawable.feed_liked);
                        }
                    } else {
                        if (favCount > 0)
                            favCount--;
                        btnFav.setText(" " + favCount);
                        imgViewFav.setImageResource(R.drawable.feed_like);
                    }

                } catch (Exception e) {

                }

            }
        }


    }

    /**
     * Sends a report for this dish, using value as the comment and the dish id as venue_id. It
     * posts a form-encoded request through HttpClient. Only code 200 shows the thanks toast. Any
     * other outcome shows nothing.
     */
    class ReportAsync extends AsyncTask<Void, Void, Void> {

        int result = 0;
        JSONObject joa;
        ProgressDialog progressDialog;

        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {

                String strUrl = AppUrl.baseUrl + "foodspotterapi/report";

                HttpClient httpclient = new DefaultHttpClient();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("appID", AppUrl.appId));
                params.add(new BasicNameValuePair("sessionid", MainActivity.sessionId));
                try {
                    params.add(new BasicNameValuePair("venue_id", jo.getJSONArray("message").getJSONObject(0).getString("id")));
                } catch (Exception e) {
                }
                params.add(new BasicNameValuePair("type", "1"));
                params.add(new BasicNameValuePair("comment", value));

                HttpPost httppost = new HttpPost(strUrl);
                // UrlEncodedFormEntity form-encodes the name-value pairs, so the report text needs
                // no extra escaping.
                httppost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse httpResponse = httpclient.execute(httppost);
                Log.v("My Request :: ", strUrl);
                for (int i = 0; i < params.size(); i++) {
                }
                String responseBody = EntityUtils.toString(httpResponse.getEntity());
                joa = new JSONObject(responseBody);
                result = joa.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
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
                    // getActivity is null if the fragment detached during the request. The toast
                    // is skipped in that case.
                    if (getActivity() != null)
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT,
                                "Thanks for feedback, We wil look into this");

                } catch (Exception e) {

                }

            }
        }


    }

    /**
     * Sends an edited comment: newReview as Comment[message], spotId as Comment[post_id], and the
     * comment_id picked by pos. The response is only parsed. The row already shows the new text,
     * which MyListener set before starting this task.
     */
    class UpdateAsync extends AsyncTask<Void, Void, Void> {

        int result = 0;
        JSONObject joa;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... param) {
            HttpURLConnection conn = null;
            try {

                String strUrl = AppUrl.baseUrl + "foodspotterapi/postcomment";

                URL url = new URL(strUrl);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000); // milliseconds
                conn.setConnectTimeout(15000); // milliseconds
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);

                // The message is URL-encoded before it goes into the form. Rows decode comment
                // text with URLDecoder when they display it.
                params.put("Comment[message]", URLEncoder.encode(newReview, "utf-8"));
                params.put("Comment[post_id]", spotId);
                try {
                    // comment_id is read from jo's top-level comment array at index pos. If that
                    // lookup fails, the request goes out without it.
                    params.put("Comment[comment_id]", jo.getJSONArray("comment").getJSONObject(pos).getString("comment_id"));

                } catch (Exception e) {
                }


                Log.v("My Request :: ", strUrl);
                for (String key : params.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + params.get(key));
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                result = joa.getInt("code");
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }


    }

    /**
     * Posts value as a new comment on the dish's message[0].post_id. On code 200 it refetches the
     * whole detail, so the new comment appears in the rebuilt list.
     */
    class AddCommentAsync extends AsyncTask<Void, Void, Void> {

        int result = 0;
        JSONObject joa;
        ProgressDialog progressDialog;

        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... param) {
            HttpURLConnection conn = null;
            try {

                String strUrl = AppUrl.baseUrl + "foodspotterapi/postcomment";

                URL url = new URL(strUrl);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000); // milliseconds
                conn.setConnectTimeout(15000); // milliseconds
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                try {
                    params.put("Comment[post_id]", jo.getJSONArray("message").getJSONObject(0).getString("post_id"));
                } catch (Exception e) {
                }
                // The comment is URL-encoded as UTF-8 before it goes into the form, matching how
                // rows decode it.
                params.put("Comment[message]", URLEncoder.encode(value, "utf-8"));
                Log.v("My Request :: ", strUrl);
                for (String key : params.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + params.get(key));
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                result = joa.getInt("code");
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (this.result == 200) {

                // get dish detail again
                try {


                    // The refetch also reruns FillData and the ride estimate chain.
                    FetchDishDetailAsync taskEx = new FetchDishDetailAsync();
                    taskEx.execute();
                } catch (Exception e) {

                }

            }
        }


    }

    /**
     * Click handler for one comment row's edit button. position indexes listCommentModel.
     */
    private class MyListener implements View.OnClickListener {
        ImageButton editBtn;
        TextView txt1;
        EditText edt1;
        int position;

        public MyListener(int position, ImageButton editButton,
                          TextView txt1, EditText edt1) {
            this.position = position;
            editBtn = editButton;
            this.edt1 = edt1;
            this.txt1 = txt1;
        }

        /**
         * Toggles one row, keyed on whether its text view is showing. From view mode it copies the
         * text into the edit box and shows the check icon. From edit mode, non-blank text is
         * saved. Blank text just returns to view mode without a request.
         */
        @Override
        public void onClick(View v) {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            if (!(txt1.isShown())) {
                if (edt1.getText().toString().trim().length() > 0) {
                    try {

                    // pos, newReview and spotId must be set before UpdateAsync starts, because
                    // that task reads them on its worker thread.
                    pos = position;
                    newReview = edt1.getText().toString().trim();
                    editBtn.setImageResource(R.drawable.edt);
                    spotId = listCommentModel.get(pos).getPost_id();
                    edt1.setVisibility(View.GONE);
                    txt1.setVisibility(View.VISIBLE);
                    txt1.setText(newReview);
                    UpdateAsync updateAsync = new UpdateAsync();
                    updateAsync.execute();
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

    // Uber price estimate
    class UberAsync extends AsyncTask<Void, Void, String> {
        String responseBody;
        private ProgressDialog progress;
        int result = 0;
        private String messege = "";


        /**
         * GETs a price estimate from the start point to the restaurant for productid. It stores
         * the first price's estimate text. On failure, estimate keeps its previous value.
         */
        @Override
        protected String doInBackground(Void... params) {


            HttpURLConnection conn = null;
            try {
                Log.e("uberprice=", SearchLoationFrag.latitude+"="+SearchLoationFrag.longitude+"-"+ lat +"-"+ lon);

                String strUrl;
                if (flag == 1)
                    strUrl = AppUrl.uberEstimatesUrl + "price?start_latitude="+ nearlat +"&" + "start_longitude=" + nearlon + "&end_latitude=" + latitude + "&end_longitude=" + longitude + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id="+productid;
                else
                    strUrl = AppUrl.uberEstimatesUrl + "price?start_latitude="+ lat +"&" + "start_longitude=" + lon + "&end_latitude=" + latitude + "&end_longitude=" + longitude + "&server_token=YOUR_UBER_SERVER_TOKEN&product_id="+productid;

                URL url = new URL(strUrl);
                Log.d("doin", "" + url.getPath());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000); // milliseconds
                conn.setConnectTimeout(15000); // milliseconds
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-length", "0");

                conn.connect();
                int status = conn.getResponseCode();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine + '\n');
                }
                in.close();
                String respose = response.toString();
                JSONObject jo1=new JSONObject(respose);
                Log.e("jooooo=", "" + jo1);
                estimate= jo1.getJSONArray("prices").getJSONObject(0).getString("estimate");
                Log.e("estimateprice=",""+ estimate);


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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Seconds become whole minutes within the hour: "420" gives (420 % 3600) / 60 = 7, and
            // "3720" gives 120 / 60 = 2.
            if (estimatetime != null) {
                minute = (Long.parseLong(estimatetime) % 3600) / 60;
            }
            // The label uses what is known: name, minutes and price; then name and minutes; then
            // minutes alone when nonzero; and finally a generic "Get an Uber".
            if (estimate != null) {
                btnuber.setText("Get an " + ubername + " in " + minute + "min /" + estimate);
            } else if (ubername != null) {
                btnuber.setText("Get an " + ubername + " in " + minute + "min");
            } else if (minute != 0) {
                btnuber.setText("Get an " + minute + "min");
            } else {
                btnuber.setText("Get an Uber");
            }

        }
    }

    /**
     * GETs pickup time estimates for the start point only. It stores the first product's estimate
     * in seconds, its id and its display name, which the price request and the label then use.
     */
    class UberAsyncTime extends AsyncTask<Void, Void, String> {
        String responseBody;
        private ProgressDialog progress;
        int result = 0;
        private String messege = "";


        @Override
        protected String doInBackground(Void... params) {


            HttpURLConnection conn = null;
            try {
                String strUrl;

                if (flag == 1)
                    strUrl = AppUrl.uberEstimatesUrl + "time?start_latitude=" + nearlat + "&" + "start_longitude=" + nearlon + "&server_token=YOUR_UBER_SERVER_TOKEN";

                else
                    strUrl = AppUrl.uberEstimatesUrl + "time?start_latitude=" + lat + "&" + "start_longitude=" + lon + "&server_token=YOUR_UBER_SERVER_TOKEN";

                URL url = new URL(strUrl);

                Log.d("doin", "" + url.getPath());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000); // milliseconds
                conn.setConnectTimeout(15000); // milliseconds
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-length", "0");

                conn.connect();
                int status = conn.getResponseCode();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine + '\n');
                }
                in.close();
                String respose = response.toString();
                JSONObject jo1=new JSONObject(respose);
                Log.e("jooooo=", "" + jo1);
                estimatetime= jo1.getJSONArray("times").getJSONObject(0).getString("estimate");
                productid= jo1.getJSONArray("times").getJSONObject(0).getString("product_id");
                ubername= jo1.getJSONArray("times").getJSONObject(0).getString("display_name");

                Log.e("low estimate=",""+ estimatetime);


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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The price request always starts here, even when the time request failed. In that
            // case productid and ubername stay as they were.
            UberAsync uberAsync = new UberAsync();
            uberAsync.execute();

        }
    }


    /**
     * Bookmark list picker. Its list is filled later by AddBookMarkList. Tapping a row stores that
     * list's id and index and redraws the rows to mark it. The create row opens the new-list
     * dialog, or login without a session, and closes this picker.
     */
    public void showDialog(Activity activity, String msg) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_dialog);
        dialog_listView = (ListView) dialog.findViewById(R.id.listview);

        dialog_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                selected_id = book_mark_lists.get(position).getId();

                mSelectedItem = position;

                adapter.notifyDataSetChanged();

            }
        });

        TextView dialogButton = (TextView) dialog.findViewById(R.id.ok_btn_id);
        LinearLayout create_new_list = (LinearLayout) dialog.findViewById(R.id.txtview_addlist);



        create_new_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.sessionId.trim() == null || MainActivity.sessionId.trim().length() <= 0) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);

                } else {
                    showDialog1(getActivity(), "");
                }
                dialog.dismiss();

            }
        });

        // A view keeps only one click listener, so the next assignment replaces this one. OK then
        // adds the dish to the selected list, if one is chosen, and closes the picker.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (selected_id != null && selected_id.length() > 0) {

                    // Clearing newListcreated_id makes AddBookMarkList_MyList send selected_id as
                    // list_id.
                    newListcreated_id = null;
                    new AddBookMarkList_MyList().execute();

                }
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * New-list dialog. Submit sets bookmarklist to 1 and copies listname, then starts
     * AddBookMarkList. That task creates the list, bookmarks the dish into it and closes this
     * dialog.
     */
    public void showDialog1(Activity activity, String msg) {
        dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.activity_dialog2);

        dialog_listView = (ListView) dialog1.findViewById(R.id.listview);


        TextView dialogButton = (TextView) dialog1.findViewById(R.id.btn_submit);
        final EditText edt_listname = (EditText) dialog1.findViewById(R.id.edt_listname);
        // This listener is replaced by the one assigned next, so submit does not close the dialog
        // by itself.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {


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
     * Rows for the bookmark picker. Each row shows the decoded list name and a marker that is
     * visible only on the row at mSelectedItem.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<book_mark_list> data;
        String s3Url;

        public SettingListAdapter(Context context, List<book_mark_list> listBookMarkList,
                                  String s3Url) {
            this.mContext = context;
            this.data = listBookMarkList;
            this.s3Url = s3Url;
        }

        public void setData(List<book_mark_list> listBookMarkList) {
            this.data = listBookMarkList;
            notifyDataSetChanged();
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;

            final ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag. Only new rows are inflated and
            // looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                view = android.view.View.inflate(mContext,
                        R.layout.book_mark_list, null);
                holder.title = (TextView) view
                        .findViewById(R.id.txtSettingListAdd);
                holder.llTitle = (LinearLayout) view.findViewById(R.id.llTitle);
                holder.selected_list_name = (TextView) view.findViewById(R.id.selected_list_name);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();


            }

            try {
                holder.title
                        .setText(URLDecoder.decode(data.get(position).getName(),
                                "utf-8"));

            // Rows are recycled, so the marker's visibility is set both ways on every bind.
            if (position == mSelectedItem) {
                holder.selected_list_name.setVisibility(View.VISIBLE);

            } else
            {holder.selected_list_name.setVisibility(View.GONE);
            }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return view;
        }

        public class ViewHolder {
            public TextView title, distance;
            public TextView selected_list_name;
            LinearLayout llTitle;

        }

    }

    /**
     * Adds or removes this dish's bookmark, with reference_id set to detailid and type 1.
     * removebookmark 1 calls the remove endpoint without a list_id. Otherwise list_id is the newly
     * created list if there is one, or else the list picked in the picker.
     */
    class AddBookMarkList_MyList extends AsyncTask<Void, Void, Void> {

        int result = 0;
        JSONObject joa_booklist_mylist;
        ProgressDialog progressDialog;
        private String response;
        HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }


        @Override
        protected Void doInBackground(Void... param) {
            try {
                String strUrl = "";
                if (removebookmark == 1) {
                    strUrl = AppUrl.baseUrl + AppUrl.removebookmark;
                } else
                    strUrl = AppUrl.baseUrl + AppUrl.apibookmark;

                URL url = new URL(strUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000); // milliseconds
                httpURLConnection.setConnectTimeout(15000); // milliseconds
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                params.put("reference_id", detailid);

                if (removebookmark != 1) {
                    if (newListcreated_id != null && newListcreated_id.length() > 0)
                        params.put("list_id", newListcreated_id);
                    else if (selected_id != null && selected_id.length() > 0) {
                        params.put("list_id", selected_id);
                    }
                }
                params.put("type", "1");

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(Query_Method.getQuery(params));
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                httpURLConnection.connect();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                res = stringBuilder.toString();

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A failed request leaves the JSON null, so the task returns without a toast.
            if (joa_booklist_mylist == null)
                return;
            try {
                String messsage = joa_booklist_mylist.getString("message");
                // Only a removal updates the icon here. The server's message is shown in both
                // cases.
                if (removebookmark == 1)
                    imageView_bookmark.setImageResource(R.drawable.bookmark);
                Toast.makeText(getActivity(), messsage, Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        /**
         * Disconnects the request and closes this task's progress dialog if one exists.
         */
        public void cancelAsyncTask() {

            // Disconnect from server.
            if (httpURLConnection != null) {


                httpURLConnection.disconnect();

            }

            // Dismiss dialog.
            if (progressDialog != null) {

                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }


                progressDialog = null;
            }
        }
    }

    /**
     * Confirmation before removal. OK sets removebookmark to 1 before starting the task, so it
     * takes the remove path. Cancel only closes the prompt.
     */
    public void shDialogfor_delete(String mgs) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(getActivity());
        alertDialogBuilder2.setTitle("Do you want to remove this bookmark from list");
        alertDialogBuilder2.setCancelable(true);
        alertDialogBuilder2.setPositiveButton(getActivity().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removebookmark = 1;
                        dialog.cancel();
                        new AddBookMarkList_MyList().execute();


                    }
                });
        alertDialogBuilder2.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog1 = alertDialogBuilder2.create();
        alertDialog1.show();
    }

    /**
     * Works in two modes chosen by bookmarklist: 1 creates a list named listname, and 0 fetches
     * the user's lists. Both modes post appID and the session.
     */
    class AddBookMarkList extends AsyncTask<Void, Void, Void> {

        int result = 0;
        JSONObject joa_booklist;
        ProgressDialog progressDialog;
        private String response;
        HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }


        @Override
        protected Void doInBackground(Void... param) {
            try {
                String strUrl = "";
                if (bookmarklist == 1) {

                    strUrl = AppUrl.baseUrl + AppUrl.getcreatelist;
                } else
                    strUrl = AppUrl.baseUrl + AppUrl.getbookmarklist;

                URL url = new URL(strUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000); // milliseconds
                httpURLConnection.setConnectTimeout(15000); // milliseconds
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                if (bookmarklist == 1 && listname != null && listname.length() > 0)
                    params.put("list_name", listname);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(Query_Method.getQuery(params));
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                httpURLConnection.connect();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                res = stringBuilder.toString();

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            try {
                // Create mode. The returned created_id immediately starts AddBookMarkList_MyList,
                // which files the dish under that list. Then the new-list dialog closes.
                if (bookmarklist == 1) {
                    if (joa_booklist == null)
                        return;
                    String messsage = joa_booklist.getString("message");
                    newListcreated_id = joa_booklist.getString("created_id");
                    if (newListcreated_id != null && newListcreated_id.length() > 0)
                        new AddBookMarkList_MyList().execute();
                    Toast.makeText(getActivity(), messsage, Toast.LENGTH_LONG).show();
                    dialog1.dismiss();

                } else {
                    // Fetch mode. book_mark_lists is rebuilt from message, and the picker's list
                    // view shows only when at least one list came back. Otherwise it is hidden.
                    book_mark_lists = null;
                    book_mark_lists = new ArrayList<book_mark_list>();
                    if (joa_booklist != null && joa_booklist.length() > 0)
                        parseJsonFeed(joa_booklist);
                    adapter = null;
                    if (book_mark_lists != null && book_mark_lists.size() > 0) {
                        dialog_listView.setVisibility(View.VISIBLE);
                        adapter = new SettingListAdapter(getActivity(),
                                book_mark_lists, "");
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
         * Disconnects the request and closes this task's progress dialog if one exists.
         */
        public void cancelAsyncTask() {

            // Disconnect from server.
            if (httpURLConnection != null) {


                httpURLConnection.disconnect();

            }

            // Dismiss dialog.
            if (progressDialog != null) {

                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }


                progressDialog = null;
            }
        }
    }

    /**
     * Clears book_mark_lists and appends one entry per message element, with its id and name. A
     * malformed element stops parsing, and the entries before it are kept.
     */
    private void parseJsonFeed(JSONObject response) {
        try {

            book_mark_lists.clear();
            JSONArray resArray = response.getJSONArray("message");

            for (int i = 0; i < resArray.length(); i++) {
                JSONObject postObj = (JSONObject) resArray.get(i);

                book_mark_list datalist = new book_mark_list();

                datalist.setId(postObj.getString("id"));
                datalist.setName(postObj.getString("name"));
                book_mark_lists.add(datalist);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
