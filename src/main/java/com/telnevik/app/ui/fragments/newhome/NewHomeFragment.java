/*
 * A home dashboard fragment that inflates one layout, wires its tiles to other screens and fills
 * four horizontal lists. In onCreateView it starts three RxJava/Retrofit requests, for tour
 * packages, blogs and feed, whose observers fill the adapters or hide their sections. A
 * GoogleApiClient connected in onStart supplies the last location once ACCESS_FINE_LOCATION is
 * granted, and callInitialAsync then posts it to the prayer home-screen endpoint. That response
 * drives the prayer cards, the quote and the analytics bars. onResume repeats the prayer request,
 * reloads local flights and runs CountFlight, whose count steers the in-flight prayer tile.
 */
package com.telnevik.app.ui.fragments.newhome;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.telnevik.app.R;
import com.telnevik.app.adapter.NewHomePageADpters.HomePagePrayerTime;
import com.telnevik.app.adapter.NewHomePageADpters.NewHomePageBlogAdapter;
import com.telnevik.app.adapter.NewHomePageADpters.NewHomePageFeedAdapter;
import com.telnevik.app.adapter.NewHomePageADpters.NewHomePageTravelPackageAdapter;
import com.telnevik.app.citypass.Vender_Timeline;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.model.HomeScreenModel.HomeScreenBlogModel;
import com.telnevik.app.model.HomeScreenModel.HomeScreenFeedModel;
import com.telnevik.app.model.HomeScreenModel.HomeScreenMessage;
import com.telnevik.app.model.HomeScreenModel.HomeScreenPrayerCalculateModel;
import com.telnevik.app.model.HomeScreenModel.HomeScreenTourPakageModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.MyCustomListener;
import com.telnevik.app.network.NetworkEnum;
import com.telnevik.app.network.NetworkServiceCall;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.fragments.TwoFragment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_User_Detail;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.CheckingFlight;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.NewFlightFragment;
import com.telnevik.app.ui.fragments.prayertimes.AndroidGPSTrackingActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.NotificationActivity;
import com.telnevik.app.ui.prayer_analytics.PrayerCalc_Invite;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CustomProgressBar;
import com.telnevik.app.utils.ProgressItem;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.SpacesItemDecoration;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.FlightModel;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The fragment is its own click listener for most tiles, the item listener for the feed adapter
 * and the connection callback target for the Google API client. All of those events therefore come
 * back into this one instance and share its fields.
 */
public class NewHomeFragment extends Fragment implements View.OnClickListener, OnItemClickListeners, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * This is public and static, so other classes see whatever was parsed last. onCreateView
     * replaces it with countries parsed from the airport JSON kept in DBHelper. If parsing throws,
     * the assignment never happens and the previous value stays in place.
     */
    public static CountriesModel staticData = new CountriesModel();
    private final int dish_pos = 0;
    LinearLayout food_layout;
    TextView txt_quotes, txt_reference, txt_noanalytics;
    SharedPreferences sharedPref;
    ImageView search_imageView;
    CardView prayeranalytics_card_view;
    JSONObject jo, jofav, jogetfeeddata, jogetprayertime, joblog;
    View view;
    RecyclerView recycler_prayer, recycler_tourpakage_trip, recycler_blog, recycler_feed;
    LinearLayout attractionslayout, lay_analytics, lay_analytics_without_login, lay_prayer_analytic, lay_inflight_prayer,
            lay_more, travel_dua_layout, prayertimeandmosque_layout, qibla_layout, lay_tourpakg, lay_blogs, lay_halaltriperfeed;
    CustomProgressBar seekbar1, seekBar2, seekBar3, seekBar4;
    TextView txt_telnevik_feed, txt_trip_piration, txt_my_prayer_analytics, txt_plan_your_next_trip,
            txt_prayer_time, txt_qibla, txt_first, txt_dua, txt_inflight_prayer, txt_halal_restaurants, txt_more,
            txt_feedhome_viewall, txt_tourpackage, txt_blogviewall;
    /**
     * These hold the percentages of the analytics row handled last. The loop in getPrayerListing
     * overwrites them for every row, so after it runs they describe only the final entry.
     */
    int mosque, home, workplace, other;
    /**
     * These are fixed at 25 each when no analytics exist and the user is logged out. The four
     * segments of that bar are then equal and add up to 100.
     */
    int without_jamat, without_alone, without_office, without_other;
    /**
     * CountFlight.onPostExecute sets this from the server's "count" field. It stays 0 until that
     * task finishes with code 200, and the in-flight tile in onClick reads it.
     */
    int countflight;
    /**
     * This holds the raw response body of the most recent CountFlight request.
     */
    String res;
    /**
     * This points at the "userdetailupdate" preferences file. Its "update" flag decides whether
     * the greeting uses the stored "username" instead of MainActivity.user_name.
     */
    SharedPreferences userDetailsWhenUpdate;
    String userUpdateName, userloginprofilepic;
    Boolean userUpdatestatus;
    LinearLayoutManager linearLayoutManager;
    LinearLayout lay_dotted_progressbar;
    ImageView profile_imageview, imageView1;
    SimpleDraweeView imageView;
    ActionBar.Tab tab;
    /**
     * Only callInitialAsync assigns this, and only when the permission is granted and the client
     * is connected. Otherwise it keeps its earlier value, which is null at first.
     */
    private Location mLastLocation;
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;
    /**
     * onCreateView computes these from the default TimeZone; getPrayerListing sends only
     * timeZoneId.
     */
    String timeZone, dstOffset, timeZoneId;
    /**
     * findUnAskedPermissions fills this from the permissions list, keeping only the permissions
     * that are not yet granted.
     */
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;
    private ProgressItem mProgressItem;
    /**
     * A new list is built for every analytics bar, and mProgressItem is reused as the scratch
     * element for each of its four segments.
     */
    private ArrayList<ProgressItem> progressItemList;

    /**
     * The travel package adapter is built with this list. The tour observer later clears it and
     * points the field at the response list.
     */
    private ArrayList<HomeScreenTourPakageModel.Message> listModel = new ArrayList<>();
    private ArrayList<HomeScreenBlogModel.Message> listModelBlog = new ArrayList<>();
    /**
     * This starts as an empty model and is replaced by each parsed prayer response. The quote
     * click in onClick reads its quotes.
     */
    HomeScreenPrayerCalculateModel listModelPrayerTime = new HomeScreenPrayerCalculateModel();
    private ArrayList<HomeScreenFeedModel.Message> listModelFeedData = new ArrayList<>();
    /**
     * HomePagePrayerTime holds this same list instance. getPrayerListing therefore changes it in
     * place with clear and addAll rather than reassigning it, and the scroll listener flags
     * entries in it by position.
     */
    private ArrayList<HomeScreenMessage> message = new ArrayList<>();

    NewHomePageTravelPackageAdapter newHomePageTravelPackageAdapter;
    NewHomePageBlogAdapter newHomePageBlogAdapter;
    NewHomePageFeedAdapter newHomePageFeedAdapter;
    HomePagePrayerTime homePagePrayerTimeAdapter;
    /**
     * onCreateView fetches this only when an activity is attached. The airport parse and the
     * flight loading in onResume both use it.
     */
    private DBHelper dbhelp;
    /**
     * mycurrentlat and mycurrentlon come from the last location and are sent to the prayer
     * endpoint. currentlat and currentlon are read from the "IconTabActivity" preferences.
     * currentprayer holds the name of the first prayer message and is passed to
     * PrayerTimesActivity.
     */
    String mycurrentlat, mycurrentlon, currentlat, currentlon, currentprayer;

    /**
     * The three Rx observers capture these in onSubscribe. onDestroy disposes them so responses
     * arriving after destruction no longer reach the observers.
     */
    private Disposable tourPakageDisposable = null;
    private Disposable blogDisposable = null;
    private Disposable feedDisposable = null;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Fresco has to be initialised before a SimpleDraweeView is inflated, so it happens here,
        // ahead of onCreateView. Any exception from either SDK call is swallowed.
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            try {
                FacebookSdk.sdkInitialize(getActivity());
                Fresco.initialize(getActivity());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The whole screen is built inside one try block. An exception anywhere stops the remaining
     * wiring silently, but the view field is still returned. If inflation itself failed, that
     * field keeps its earlier value.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier creation is first detached from its old parent. A fresh
        // layout is inflated right after, so a detach and attach of this fragment always produces
        // new views.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // attachToRoot is false, which leaves it to the container to add the returned view.
            view = inflater.inflate(R.layout.newhomefrag, container, false);
            if (getActivity() != null) {
                // The airport parse below needs dbhelp. Without an activity it stays null, the
                // parse throws, and the catch shows no toast because there is no activity.
                dbhelp = DBHelper.getInstance(getActivity());
                Utilities.changeStatusbarColor(getActivity());
            }
            // The client is only built here. onStart connects it after onCreateView returns, and
            // onConnected then calls checkPermission2 a second time.
            buildGoogleApiClient();
            permissionsToRequest = findUnAskedPermissions(permissions);
            // If the permission is already granted, this calls callInitialAsync at once. The
            // client is not connected yet, so the first prayer request goes out with whatever
            // coordinates the fields already hold.
            checkPermission2();

            try {
                // The airport JSON string from the database is parsed into staticData. A null
                // helper or malformed JSON lands in the catch, which shows a toast when an
                // activity exists.
                staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
            } catch (Exception e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong Try Again", Toast.LENGTH_LONG).show();
                }
            }

            // The raw offset in milliseconds is turned into hours. Zero uses integer division and
            // gives "0". Any other offset uses double division, so UTC+5:30 gives 19800000 /
            // 3600000.0 = "5.5" and UTC+1 gives "1.0".
            if ((TimeZone.getDefault().getRawOffset() / 3600000) == 0) {
                timeZone = String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000);
            } else {
                timeZone = String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000.0);
            }
            // DST savings use integer hours, so 3600000 gives "1"; timeZoneId is the zone's ID
            // string.
            dstOffset = String.valueOf(TimeZone.getDefault().getDSTSavings() / 3600000);
            timeZoneId = String.valueOf(TimeZone.getDefault().getID());

            // getActivity() is dereferenced here without a null check. A missing activity throws,
            // and the outer catch swallows it.
            userDetailsWhenUpdate = getActivity().getSharedPreferences("userdetailupdate", Context.MODE_PRIVATE);
            sharedPref = getActivity().getSharedPreferences("IconTabActivity", Context.MODE_PRIVATE);
            currentlat = sharedPref.getString("currentlat", "");
            currentlon = sharedPref.getString("currentlon", "");

            txt_first = view.findViewById(R.id.txt_first);

            // The greeting is chosen in a fixed order. If the "update" flag is set, the stored
            // username is used. Otherwise a non-empty MainActivity.sessionId adds
            // MainActivity.user_name. Otherwise only the greeting string is shown. toTitleCase
            // upper-cases each word's first letter.
            userUpdatestatus = userDetailsWhenUpdate.getBoolean("update", false);
            userUpdateName = userDetailsWhenUpdate.getString("username", "");
            // The Boolean comes from getBoolean with a default, so this comparison unboxes a
            // non-null value.
            if (userUpdatestatus != false) {
                String name = getActivity().getString(R.string.Assalamu_Alaikum) + " " + userUpdateName;
                String text = toTitleCase(name);
                txt_first.setText(text);
            } else {
                if (MainActivity.sessionId != null && MainActivity.sessionId.length() > 0) {

                    String name = getActivity().getString(R.string.Assalamu_Alaikum) + " " + MainActivity.user_name;
                    String text = toTitleCase(name);
                    txt_first.setText(text);
                } else {
                    txt_first.setText(getContext().getString(R.string.Assalamu_Alaikum));
                }
            }
            txt_telnevik_feed = view.findViewById(R.id.txt_telnevik_feed);
            txt_plan_your_next_trip = view.findViewById(R.id.txt_plan_your_next_trip);
            txt_trip_piration = view.findViewById(R.id.txt_trip_piration);
            txt_my_prayer_analytics = view.findViewById(R.id.txt_my_prayer_analytics);
            txt_prayer_time = view.findViewById(R.id.txt_prayer_time);
            txt_qibla = view.findViewById(R.id.txt_qibla);
            lay_halaltriperfeed = view.findViewById(R.id.lay_halaltriperfeed);
            lay_tourpakg = view.findViewById(R.id.lay_tourpakg);
            lay_blogs = view.findViewById(R.id.lay_blogs);
            txt_dua = view.findViewById(R.id.txt_dua);
            txt_inflight_prayer = view.findViewById(R.id.txt_inflight_prayer);
            txt_halal_restaurants = view.findViewById(R.id.txt_halal_restaurants);
            txt_more = view.findViewById(R.id.txt_more);
            prayeranalytics_card_view = view.findViewById(R.id.prayeranalytics_card_view);
            prayeranalytics_card_view.setOnClickListener(this);
            lay_dotted_progressbar = view.findViewById(R.id.lay_dotted_progressbar);
            txt_noanalytics = view.findViewById(R.id.txt_noanalytics);
            // The "no analytics" text starts visible. Only a prayer response that contains
            // analytics rows hides it.
            txt_noanalytics.setVisibility(View.VISIBLE);
            food_layout = (LinearLayout) view.findViewById(R.id.food_layout);
            // The restaurant tile opens RestroSpotterActivity only when CheckNetwork reports a
            // connection; otherwise it shows the no-network toast.
            food_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        Intent maps = new Intent(getContext(), RestroSpotterActivity.class);
                        startActivity(maps);
                    } else {
                        if (getActivity() != null) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                        }
                    }
                }
            });

            recycler_tourpakage_trip = view.findViewById(R.id.recycler_tourpakage_trip);
            lay_analytics = view.findViewById(R.id.lay_analytics);
            lay_more = view.findViewById(R.id.lay_more);
            txt_feedhome_viewall = view.findViewById(R.id.txt_feedhome_viewall);
            txt_feedhome_viewall.setOnClickListener(this);
            // The More tile opens MoreActivity without a network check.
            lay_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MoreActivity.class);
                    startActivity(intent);
                }
            });
            recycler_blog = view.findViewById(R.id.recycler_blog);
            recycler_feed = view.findViewById(R.id.recycler_feed);
            lay_prayer_analytic = view.findViewById(R.id.lay_prayer_analytic);
            lay_analytics_without_login = view.findViewById(R.id.lay_analytics_without_login);
            // This container receives the inflated analytics rows in getPrayerListing, which
            // empties it before each refill.
            attractionslayout = view.findViewById(R.id.attractionslayout_hpdeatail);
            attractionslayout.setVisibility(View.VISIBLE);
            search_imageView = view.findViewById(R.id.search_imageView);
            search_imageView.setVisibility(View.VISIBLE);
            search_imageView.setOnClickListener(this);
            imageView = view.findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);

            // The profile picture is loaded only for a logged-in session with a non-empty URL.
            // Fresco renders it non-progressively and without animation autoplay, rounded as a
            // circle with a white 1.0 border.
            userloginprofilepic = MainActivity.profile_image;
            if (MainActivity.sessionId.trim().length() > 0) {
                if (userloginprofilepic != null && userloginprofilepic.length() > 0) {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(userloginprofilepic))
                            .setProgressiveRenderingEnabled(false)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest) // provide the ImageRequest
                            .setAutoPlayAnimations(false)
                            .build();
                    int color_code = getResources().getColor(R.color.white);
                    RoundingParams mRoundingParams = RoundingParams.fromCornersRadius(5f);
                    mRoundingParams.setBorder(color_code, 1.0f);
                    mRoundingParams.setRoundAsCircle(true);
                    imageView.getHierarchy().setRoundingParams(mRoundingParams);
                    imageView.setController(controller);
                } else {
                    // A logged-in user without a picture gets black_profile here. The logged-out
                    // case is handled in onResume.
                    imageView.setBackgroundResource(R.drawable.black_profile);

                }
            }
            txt_quotes = view.findViewById(R.id.txt_quotes);
            txt_quotes.setOnClickListener(this);
            txt_reference = view.findViewById(R.id.txt_reference);
            imageView1 = view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.VISIBLE);
            imageView1.setOnClickListener(this);
            profile_imageview = view.findViewById(R.id.profile_imageview);
            profile_imageview.setVisibility(View.VISIBLE);
            profile_imageview.setOnClickListener(this);
            recycler_prayer = view.findViewById(R.id.recycler_prayer);
            qibla_layout = view.findViewById(R.id.qibla_layout);
            qibla_layout.setOnClickListener(this);
            travel_dua_layout = view.findViewById(R.id.travel_dua_layout);
            travel_dua_layout.setOnClickListener(this);
            lay_inflight_prayer = view.findViewById(R.id.lay_inflight_prayer);
            txt_blogviewall = view.findViewById(R.id.txt_blogviewall);
            txt_blogviewall.setOnClickListener(this);
            txt_tourpackage = view.findViewById(R.id.txt_tourpackage);
            txt_tourpackage.setOnClickListener(this);
            lay_inflight_prayer.setOnClickListener(this);
            prayertimeandmosque_layout = view.findViewById(R.id.prayertimeandmosque_layout);
            prayertimeandmosque_layout.setOnClickListener(this);
            // The layout manager starts out vertical and is switched to horizontal below, once it
            // is attached. LinearLayoutManager lays out again after an orientation change, so the
            // list ends up horizontal.
            recycler_tourpakage_trip.setHasFixedSize(true);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
            recycler_tourpakage_trip.setLayoutManager(layoutManager2);
            recycler_tourpakage_trip.addItemDecoration(new SpacesItemDecoration(30, 0));

            layoutManager2.setOrientation(RecyclerView.HORIZONTAL);

            // The prayer list is horizontal, and the LinearSnapHelper makes flings settle on a
            // single item.
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            recycler_prayer.setLayoutManager(linearLayoutManager);
            snapHelper.attachToRecyclerView(recycler_prayer);
            // When scrolling stops, the first fully visible entry gets setVisibleItem(true) and
            // the adapter redraws. This listener does not clear the flag on other entries; it only
            // sets it on the entry that settled.
            recycler_prayer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The result is -1 when no item is fully visible, for example with an
                        // empty list or two half-shown cards. In that case nothing is flagged.
                        int visPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (visPos != -1) {
                            message.get(visPos).setVisibleItem(true);
                            homePagePrayerTimeAdapter.notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            recycler_blog.setHasFixedSize(true);
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
            recycler_blog.setLayoutManager(layoutManager3);
            recycler_blog.addItemDecoration(new SpacesItemDecoration(30, 0));
            layoutManager3.setOrientation(RecyclerView.HORIZONTAL);

            recycler_feed.setHasFixedSize(true);
            LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity());
            recycler_feed.setLayoutManager(layoutManager4);
            recycler_feed.addItemDecoration(new SpacesItemDecoration(30, 0));
            layoutManager4.setOrientation(RecyclerView.HORIZONTAL);

            // The dotted progress bar stays visible until a prayer response is handled or
            // CountFlight finishes, since both of them hide it.
            lay_dotted_progressbar.setVisibility(View.VISIBLE);

            // Each adapter receives the current field list, and the feed adapter also reports its
            // item clicks to onItemClick here.
            newHomePageFeedAdapter = new NewHomePageFeedAdapter(getActivity(), listModelFeedData);
            newHomePageFeedAdapter.setListener(NewHomeFragment.this);
            recycler_feed.setAdapter(newHomePageFeedAdapter);

            newHomePageTravelPackageAdapter = new NewHomePageTravelPackageAdapter(getActivity(), listModel);
            recycler_tourpakage_trip.setAdapter(newHomePageTravelPackageAdapter);

            newHomePageBlogAdapter = new NewHomePageBlogAdapter(getActivity(), listModelBlog);
            recycler_blog.setAdapter(newHomePageBlogAdapter);

            homePagePrayerTimeAdapter = new HomePagePrayerTime(getActivity(), message);
            recycler_prayer.setAdapter(homePagePrayerTimeAdapter);


            // Each section checks the network separately. When offline, all three sections are
            // hidden and three no-network toasts are queued.
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                lay_tourpakg.setVisibility(View.VISIBLE);
                homeTabPackageListing();
            } else {
                lay_tourpakg.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
            }
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                lay_blogs.setVisibility(View.VISIBLE);
                homeTABBlogListing();
            } else {
                lay_blogs.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
            }
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                lay_halaltriperfeed.setVisibility(View.VISIBLE);
                homeTabFeedListing();
            } else {
                lay_halaltriperfeed.setVisibility(View.GONE);
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
        }
        return view;
    }

    /**
     * This returns, in input order, the permissions that hasPermission reports as not granted. An
     * empty input gives an empty result.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * The result is true below API 23, and also when no activity is attached. Only on API 23 and
     * above, with an activity, does it ask ContextCompat whether the permission is granted.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity() != null) {
                    return (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
        return true;
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23 onward, the same range as the M check in
     * hasPermission.
     */
    private boolean needsRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Each time the fragment resumes, it runs these steps in order. It repeats the prayer request,
     * reapplies the localized texts, refreshes the greeting and picture, reloads upcoming and past
     * flights and starts CountFlight. All of this sits in one try, so an exception skips the
     * remaining steps silently.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                // This sends another prayer request using whatever coordinates mycurrentlat and
                // mycurrentlon hold. The first time the screen is shown, that can happen before
                // any location is known.
                getPrayerListing();
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
            }
            // The same view is looked up again, so texts set from resources below pick up the
            // current locale when the user returns.
            txt_telnevik_feed = view.findViewById(R.id.txt_telnevik_feed);
            txt_plan_your_next_trip = view.findViewById(R.id.txt_plan_your_next_trip);
            txt_trip_piration = view.findViewById(R.id.txt_trip_piration);
            txt_my_prayer_analytics = view.findViewById(R.id.txt_my_prayer_analytics);
            txt_prayer_time = view.findViewById(R.id.txt_prayer_time);
            txt_qibla = view.findViewById(R.id.txt_qibla);
            txt_dua = view.findViewById(R.id.txt_dua);
            txt_inflight_prayer = view.findViewById(R.id.txt_inflight_prayer);
            txt_halal_restaurants = view.findViewById(R.id.txt_halal_restaurants);
            txt_more = view.findViewById(R.id.txt_more);
            txt_feedhome_viewall = view.findViewById(R.id.txt_feedhome_viewall);
            txt_tourpackage = view.findViewById(R.id.txt_tourpackage);
            txt_blogviewall = view.findViewById(R.id.txt_blogviewall);


            txt_feedhome_viewall.setText(getString(R.string.View_All));
            txt_tourpackage.setText(getString(R.string.View_All));
            txt_blogviewall.setText(getString(R.string.View_All));
            txt_prayer_time.setText(getString(R.string.Prayer_Time));
            txt_qibla.setText(getString(R.string.qibla));
            txt_dua.setText(getString(R.string.Dua));
            txt_inflight_prayer.setText(getString(R.string.Inflight_Prayer));
            txt_halal_restaurants.setText(getString(R.string.Halal_Restaurants));
            txt_more.setText(getString(R.string.More));
            txt_telnevik_feed.setText(getString(R.string.HalalTripr_Feed));
            txt_plan_your_next_trip.setText(getString(R.string.Plan_your_next_trip));
            txt_trip_piration.setText(getString(R.string.Trips_piration));
            txt_my_prayer_analytics.setText(getString(R.string.My_Prayer_Analytics));
            imageView = view.findViewById(R.id.imageView);
            txt_first = view.findViewById(R.id.txt_first);
            userloginprofilepic = MainActivity.profile_image;
            userUpdatestatus = userDetailsWhenUpdate.getBoolean("update", false);
            userUpdateName = userDetailsWhenUpdate.getString("username", "");
            // This follows the same greeting rules as onCreateView, so a name updated on another
            // screen shows up on return.
            if (userUpdatestatus != false) {
                String name = getString(R.string.Assalamu_Alaikum) + " " + userUpdateName;
                String text = toTitleCase(name);
                txt_first.setText(text);
            } else {
                if (MainActivity.sessionId != null && MainActivity.sessionId.length() > 0) {
                    String name = getString(R.string.Assalamu_Alaikum) + " " + MainActivity.user_name;
                    String text = toTitleCase(name);
                    txt_first.setText(text);
                } else {
                    txt_first.setText(getString(R.string.Assalamu_Alaikum));
                }
            }
            // Logged out gets the black_profile drawable. Logged in with a picture first clears
            // the background, so the drawable set while logged out does not remain behind the
            // round image.
            if (MainActivity.sessionId.trim().length() > 0) {
                if (userloginprofilepic != null && userloginprofilepic.length() > 0) {
                    imageView.setBackgroundResource(0);
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(userloginprofilepic))
                            .setProgressiveRenderingEnabled(false)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest) // provide the ImageRequest
                            .setAutoPlayAnimations(false)
                            .build();
                    int color_code = getResources().getColor(R.color.white);
                    RoundingParams mRoundingParams = RoundingParams.fromCornersRadius(5f);
                    mRoundingParams.setBorder(color_code, 1.0f);
                    mRoundingParams.setRoundAsCircle(true);
                    imageView.getHierarchy().setRoundingParams(mRoundingParams);
                    imageView.setController(controller);
                }
            } else {
                imageView.setBackgroundResource(R.drawable.black_profile);
            }


            //upcoming start
            Calendar cal = GregorianCalendar.getInstance();
            // The cutoff is now minus one day, formatted as year-month-day hours:minutes, and
            // DBHelper returns the upcoming flights for it. byDate then sorts them earliest first,
            // parsing departure times in its own day-first pattern.
            cal.add(Calendar.DAY_OF_YEAR, -1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            Date date = cal.getTime();
            String strDate = simpleDateFormat.format(date);
            // Clearing before addAll keeps repeated resumes from accumulating duplicate flights.
            flightModels.clear();
            flightModels.addAll(dbhelp.getUpcomingFlights(strDate));
            Collections.sort(flightModels, byDate);
            //upcoming end
            //past start
            Calendar cal2 = GregorianCalendar.getInstance();
            // Past flights use the same one-day-back cutoff and are sorted newest first by
            // byDatePast.
            cal2.add(Calendar.DAY_OF_YEAR, -1);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            Date date2 = cal2.getTime();
            String strDate2 = simpleDateFormat2.format(date2);
            flightModels2.clear();
            flightModels2.addAll(dbhelp.getPastFlights(strDate2));
            Collections.sort(flightModels2, byDatePast);
            //past end
            flightModels3.clear();
            flightModels3.addAll(flightModels);
            // An AsyncTask instance can execute only once, so each resume creates a new
            // CountFlight.
            new CountFlight().execute();
        } catch (Exception cx) {

        }
    }

    /**
     * This builds a JSON body and POSTs it to "prayercalcapi/homescreen" with an empty header
     * string. The callback parses the reply twice: first into a JSONObject as a check, then with
     * Gson into HomeScreenPrayerCalculateModel.
     */
    private void getPrayerListing() {
        JSONObject object = null;
        object = new JSONObject();
        try {

            object.put("appID", AppUrl.appId);
            object.put("sessionid", MainActivity.sessionId);
            // org.json drops a key when put receives a null value, so with no location yet, "lat"
            // and "long" are left out of the body.
            object.put("lat", mycurrentlat);
            object.put("long", mycurrentlon);
            object.put("version", AppUrl.versioncode);
            object.put("for_home_screen", "1");
            object.put("timeZoneId", timeZoneId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String header = "";
        String jsonString = object.toString();
        String url = "prayercalcapi/homescreen";
        new NetworkServiceCall().serviceCall(url, header, "application/json", jsonString, NetworkEnum.POST, new MyCustomListener.NotifyData() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(Response response) {
                try {
                    // The JSONObject constructor throws on a body that is not a JSON object, which
                    // jumps to the generic error toast. After it succeeds, the null check always
                    // passes.
                    jogetprayertime = new JSONObject(response.body().toString());
                    if (jogetprayertime != null) {
                        Gson gson = new Gson();
                        HomeScreenPrayerCalculateModel response1 = gson.fromJson(response.body().toString(), HomeScreenPrayerCalculateModel.class);
                        if (response1 != null) {
                            listModelPrayerTime = response1;
                            if (listModelPrayerTime != null) {
                                // The prayer cards are replaced only when the response carries
                                // messages. An absent or empty list keeps the cards from the
                                // previous response.
                                if (listModelPrayerTime.getHomeScreenMessages() != null && listModelPrayerTime.getHomeScreenMessages().size() > 0) {
                                    message.clear();
                                    message.addAll(listModelPrayerTime.getHomeScreenMessages());
                                }
                                lay_dotted_progressbar.setVisibility(View.GONE);
                                // The quote text is shown as-is. The reference line joins the type
                                // and the reference and title-cases them, so a type "book" with
                                // reference "chapter 3" shows " - Book Chapter 3".
                                txt_quotes.setText(listModelPrayerTime.getQuotes().getText());
                                String name = listModelPrayerTime.getQuotes().getType() + " " + listModelPrayerTime.getQuotes().getReference();
                                String text = toTitleCase(name);
                                txt_reference.setText(" - " + text);

                                // A non-empty performeAt list means real analytics. One
                                // home_page_paryercalc row is inflated per entry, and the
                                // logged-out preview is hidden.
                                if (listModelPrayerTime.getAnalytics().getPerformeAt() != null && listModelPrayerTime.getAnalytics().getPerformeAt().size() > 0) {
                                    txt_noanalytics.setVisibility(View.GONE);
                                    lay_analytics_without_login.setVisibility(View.GONE);
                                    lay_analytics.setVisibility(View.VISIBLE);
                                    // The container is emptied first, so a repeated response does
                                    // not stack rows from earlier calls.
                                    attractionslayout.removeAllViews();
                                    for (int k = 0; k < listModelPrayerTime.getAnalytics().getPerformeAt().size(); k++) {

                                        LinearLayout.LayoutParams layInflater = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        if (getActivity() != null) {
                                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            if (inflater != null) {
                                                View viewInflater = inflater.inflate(R.layout.home_page_paryercalc, attractionslayout, false);
                                                TextView txt_mosqvalue = (TextView) viewInflater.findViewById(R.id.txt_mosqvalue);
                                                TextView txt_officevalue = (TextView) viewInflater.findViewById(R.id.txt_officevalue);
                                                TextView txt_homevalue = (TextView) viewInflater.findViewById(R.id.txt_homevalue);
                                                TextView txt_othervalue = (TextView) viewInflater.findViewById(R.id.txt_othervalue);
                                                seekbar1 = (CustomProgressBar) viewInflater.findViewById(R.id.seekBar0);
                                                // mutate() gives the thumb drawable its own state.
                                                // Making it fully transparent therefore affects only
                                                // this bar and not other bars sharing the same
                                                // drawable.
                                                seekbar1.getThumb().mutate().setAlpha(0);
                                                seekBar2 = (CustomProgressBar) viewInflater.findViewById(R.id.seekBar1);
                                                seekBar2.getThumb().mutate().setAlpha(0);
                                                seekBar3 = (CustomProgressBar) viewInflater.findViewById(R.id.seekBar2);
                                                seekBar3.getThumb().mutate().setAlpha(0);
                                                seekBar4 = (CustomProgressBar) viewInflater.findViewById(R.id.seekBar3);
                                                seekBar4.getThumb().mutate().setAlpha(0);

                                                mosque = listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getMosque();
                                                home = listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getHome();
                                                workplace = listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getWorkplace();
                                                other = listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getOther();

                                                // Each label is the server percentage followed by "%
                                                // " and a localized word, so a mosque value of 40
                                                // shows as "40% " plus the mosq string.
                                                txt_mosqvalue.setText(listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getMosque() + "% " + getResources().getString(R.string.mosq));
                                                txt_officevalue.setText(listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getWorkplace() + "% " + getResources().getString(R.string.workplace));
                                                txt_homevalue.setText(listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getHome() + "% " + getResources().getString(R.string.home));
                                                txt_othervalue.setText(listModelPrayerTime.getAnalytics().getPerformeAt().get(k).getOther() + "% " + getResources().getString(R.string.other));

                                                // The four segments always come in the order mosque,
                                                // home, workplace, other, each with a fixed color.
                                                // Only seekbar1 receives this data; seekBar2 to
                                                // seekBar4 just get their thumbs hidden.
                                                progressItemList = new ArrayList<ProgressItem>();

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = mosque;
                                                mProgressItem.color = R.color.pumpkin_orange;
                                                progressItemList.add(mProgressItem);

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = home;
                                                mProgressItem.color = R.color.prayer_calc_green;
                                                progressItemList.add(mProgressItem);

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = workplace;
                                                mProgressItem.color = R.color.prayer_calc_office;
                                                progressItemList.add(mProgressItem);

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = other;
                                                mProgressItem.color = R.color.prayer_calc_other;
                                                progressItemList.add(mProgressItem);
                                                seekbar1.initData(progressItemList);
                                                seekbar1.invalidate();
                                                viewInflater.setLayoutParams(layInflater);
                                                attractionslayout.addView(viewInflater);
                                            }
                                        }
                                    }
                                } else {
                                    // With no analytics, the preview area is shown. A logged-in
                                    // user sees a prompt text only; a logged-out user also gets a
                                    // sample bar.
                                    lay_prayer_analytic.setVisibility(View.VISIBLE);
                                    lay_analytics_without_login.setVisibility(View.VISIBLE);
                                    lay_analytics.setVisibility(View.GONE);
                                    txt_noanalytics.setVisibility(View.VISIBLE);
                                    if (MainActivity.sessionId != null && MainActivity.sessionId.length() > 0) {
                                        txt_noanalytics.setText("Use our Prayer Tracker to know your Prayer Performance Analytics");
                                    } else {
                                        // The preview container is emptied before adding the
                                        // sample bar, so repeated responses keep a single copy.
                                        lay_analytics_without_login.removeAllViews();
                                        LinearLayout.LayoutParams layInflater = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                                        if (getActivity() != null) {
                                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            if (inflater != null) {
                                                View viewInflater = inflater.inflate(R.layout.home_page_paryercalc, lay_analytics_without_login, false);
                                                LinearLayout lay_alltxt = (LinearLayout) viewInflater.findViewById(R.id.lay_alltxt);
                                                lay_alltxt.setVisibility(View.GONE);
                                                CustomProgressBar seekBar0 = (CustomProgressBar) viewInflater.findViewById(R.id.seekBar0);
                                                CustomProgressBar seekbar2 = (CustomProgressBar) viewInflater.findViewById(R.id.seekBar0);
                                                seekbar2.getThumb().mutate().setAlpha(0);
                                                // The sample bar uses four equal segments of 25 with
                                                // the label row hidden, so it shows colors without
                                                // numbers.
                                                without_jamat = 25;
                                                without_alone = 25;
                                                without_office = 25;
                                                without_other = 25;
                                                progressItemList = new ArrayList<ProgressItem>();

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = without_jamat;
                                                mProgressItem.color = R.color.pumpkin_orange;
                                                progressItemList.add(mProgressItem);

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = without_alone;
                                                mProgressItem.color = R.color.other_home;
                                                progressItemList.add(mProgressItem);

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = without_office;
                                                mProgressItem.color = R.color.prayer_calc_other;
                                                progressItemList.add(mProgressItem);

                                                mProgressItem = new ProgressItem();
                                                mProgressItem.progressItemPercentage = without_other;
                                                mProgressItem.color = R.color.prayer_calc_green;
                                                progressItemList.add(mProgressItem);
                                                seekbar2.initData(progressItemList);
                                                seekbar2.invalidate();
                                                viewInflater.setLayoutParams(layInflater);
                                                lay_analytics_without_login.addView(viewInflater);
                                                txt_noanalytics.setText("Prayer analytics not enabled - Get started");
                                            }
                                        }
                                    }
                                }

                            }
                            // This runs after the analytics handling even when no messages
                            // arrived, using any cards kept from before. The first card is flagged
                            // visible, the adapter gets the same list instance, and its name
                            // becomes currentprayer.
                            if (message.size() > 0) {
                                message.get(0).setVisibleItem(true);
                                homePagePrayerTimeAdapter.setDataPrayer(message);
                                currentprayer = message.get(0).getName();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding, including a missing quotes or
                    // analytics object, ends here with a generic toast.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Inside this callback, message is the String parameter, which shadows the prayer list
            // field of the same name.
            @Override
            public void onFailure(String message) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This handles the tour package reply. A result of 1 with a non-empty message list shows the
     * recycler and hands the list to the adapter. Any other result hides the whole section and
     * shows a toast.
     */
    private Observer<HomeScreenTourPakageModel> responseHomeTabPackageListing = new Observer<HomeScreenTourPakageModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            tourPakageDisposable = d;
        }

        @Override
        public void onNext(HomeScreenTourPakageModel response) {
            if (response != null) {
                if (response.getResult() == 1 && !response.getMessage().isEmpty()) {
                    recycler_tourpakage_trip.setVisibility(View.VISIBLE);
                    if (response.getMessage().size() > 0) {
                        // clear() empties the list object the adapter was built with, and the
                        // field then points at the response list, which setData passes to the
                        // adapter.
                        listModel.clear();
                        listModel = response.getMessage();
                        newHomePageTravelPackageAdapter.setData(listModel);
                    }
                } else {
                    lay_tourpakg.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Failed to load tour packages", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // A network or conversion error hides the tour section, the same as a negative result.
            lay_tourpakg.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Failed to load tour packages", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers to
     * the observer on the UI thread so it can touch views. Every call reuses the same observer, so
     * onSubscribe keeps only the latest Disposable.
     */
    public void homeTabPackageListing() {
        TelneVikApi service = RetrofitClient.getClient().create(TelneVikApi.class);
        Observable<HomeScreenTourPakageModel> tourPakageModelObservable = service.getHomeTabPackageListing(AppUrl.appId, "1", "1");
        tourPakageModelObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(responseHomeTabPackageListing);
    }

    /**
     * This follows the same rules as the tour observer, applied to the blog list, its adapter and
     * the lay_blogs section.
     */
    private Observer<HomeScreenBlogModel> responseHomeTabBlogListing = new Observer<HomeScreenBlogModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            blogDisposable = d;
        }

        @Override
        public void onNext(HomeScreenBlogModel response) {
            if (response != null) {
                if (response.getResult() == 1 && !response.getMessage().isEmpty()) {
                    recycler_blog.setVisibility(View.VISIBLE);
                    if (response.getMessage().size() > 0) {
                        // The old blog list is cleared before the field is pointed at the response
                        // list passed to setDataBlog.
                        listModelBlog.clear();
                        listModelBlog = response.getMessage();
                        newHomePageBlogAdapter.setDataBlog(listModelBlog);
                    }
                } else {
                    lay_blogs.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Failed to load blogs", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            lay_blogs.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Failed to load blogs", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * This fetches blogs with the same threading as homeTabPackageListing: request on io, delivery
     * on the main thread.
     */
    private void homeTABBlogListing() {
        TelneVikApi service = RetrofitClient.getClient().create(TelneVikApi.class);
        Observable<HomeScreenBlogModel> blogModelObservable = service.getHomeTabBlogListing(AppUrl.appId, "1");
        blogModelObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(responseHomeTabBlogListing);
    }

    /**
     * This follows the same rules as the other two observers, for the feed list and the
     * lay_halaltriperfeed section.
     */
    private Observer<HomeScreenFeedModel> responseHomeTabFeedListing = new Observer<HomeScreenFeedModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            feedDisposable = d;
        }

        @Override
        public void onNext(HomeScreenFeedModel response) {
            if (response != null) {
                if (response.getResult() == 1 && !response.getMessage().isEmpty()) {
                    recycler_feed.setVisibility(View.VISIBLE);
                    if (response.getMessage().size() > 0) {
                        listModelFeedData.clear();
                        listModelFeedData = response.getMessage();
                        // The response list goes to the feed adapter through adddata, after the
                        // earlier list object has been cleared.
                        newHomePageFeedAdapter.adddata(listModelFeedData);
                    }
                } else {
                    lay_halaltriperfeed.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Failed to load feed", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            lay_halaltriperfeed.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Failed to load feed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Unlike the other two requests, the feed request also sends MainActivity.sessionId and the
     * app version code.
     */
    private void homeTabFeedListing() {
        TelneVikApi service = RetrofitClient.getClient().create(TelneVikApi.class);
        Observable<HomeScreenFeedModel> feedModelObservable = service.getHomeTabFeedListing(AppUrl.appId, MainActivity.sessionId, "1", AppUrl.versioncode);
        feedModelObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(responseHomeTabFeedListing);
    }

    /**
     * Only the three Rx subscriptions are disposed here. Their Disposables come from the
     * observers' onSubscribe.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tourPakageDisposable != null && !tourPakageDisposable.isDisposed()) {
            tourPakageDisposable.dispose();
        }
        if (blogDisposable != null && !blogDisposable.isDisposed()) {
            blogDisposable.dispose();
        }
        if (feedDisposable != null && !feedDisposable.isDisposed()) {
            feedDisposable.dispose();

        }
    }

    /**
     * Clicks are dispatched by view id. The whole switch sits in a try, so any exception in a
     * branch is swallowed and nothing opens. Most branches treat a non-empty trimmed
     * MainActivity.sessionId as logged in and send everyone else to LoginActivity with an empty
     * Bundle.
     */
    @Override
    public void onClick(View v) {


        try {
            switch (v.getId()) {
                // Logged-in users go to Vender_Timeline with "feedprofile" set to 1.
                case R.id.imageView: {
                    if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                        Intent in = new Intent(getActivity(), Vender_Timeline.class);
                        in.putExtra("feedprofile", 1);
                        startActivity(in);

                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        Bundle b = new Bundle();
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    break;
                }

                // Logged-in users go to Feed_User_Detail with "viewprofile" set to 1 and their uId
                // as "userid".
                case R.id.imageView1: {
                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent in = new Intent(getActivity(), Feed_User_Detail.class);
                        in.putExtra("viewprofile", 1);
                        in.putExtra("userid", MainActivity.uId);
                        startActivity(in);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        Bundle b = new Bundle();
                        intent.putExtras(b);
                        startActivity(intent);
                    }

                    break;
                }
                // Any locally stored upcoming flight, or a server count above zero, opens
                // NewFlightFragment with the count. Otherwise CheckingFlight opens. countflight
                // may still be 0 if CountFlight has not finished yet.
                case R.id.lay_inflight_prayer: {
                    if (flightModels3.size() > 0 || countflight > 0) {
                        if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(), NewFlightFragment.class);
                            intent.putExtra("countflight", countflight);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent.putExtras(b);
                            startActivity(intent);
                        }


                    } else {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(), CheckingFlight.class);
                            Bundle b = new Bundle();
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    }
                    break;
                }
                // The static coordinates held by SearchLoationFrag are cleared before
                // PrayerTimesActivity opens. currentprayer is null until a prayer response with
                // messages has arrived.
                case R.id.prayertimeandmosque_layout: {
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    Intent intent = new Intent(getActivity(), PrayerTimesActivity.class);
                    intent.putExtra("currentprayer", currentprayer);
                    startActivity(intent);
                    break;
                }

                // The qibla screen opens only when CheckNetwork reports a connection.
                case R.id.qibla_layout: {
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        Intent in = new Intent(getActivity(), AndroidGPSTrackingActivity.class);
                        startActivity(in);
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
                case R.id.travel_dua_layout: {
                    Intent in = new Intent(getActivity(), PrayerDuaActivity.class);
                    startActivity(in);
                    break;
                }
                // This opens FeedHome_ViewAll with "showText_feed" set to 1.
                case R.id.txt_feedhome_viewall: {
                    Intent intent = new Intent(getActivity(), FeedHome_ViewAll.class);
                    intent.putExtra("showText_feed", 1);
                    startActivity(intent);
                    break;
                }
                case R.id.txt_tourpackage: {
                    Intent intent = new Intent(getActivity(), TourPackageActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);
                    break;
                }
                case R.id.txt_blogviewall: {
                    Intent intent = new Intent(getActivity(), BlogsHomeActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);
                    break;
                }
                // The quote popup opens only when the current model has non-empty quote text. It
                // passes text, reference and type to showAlertDialog.
                case R.id.txt_quotes: {
                    if (listModelPrayerTime.getQuotes().getText() != null && listModelPrayerTime.getQuotes().getText().length() > 0) {
                        showAlertDialog(listModelPrayerTime.getQuotes().getText(),listModelPrayerTime.getQuotes().getReference(),listModelPrayerTime.getQuotes().getType());
                    }
                    break;
                }

                // Logged-in users go to PrayerCalc_Invite; the others go to LoginActivity without
                // a Bundle.
                case R.id.prayeranalytics_card_view: {
                    if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                        Intent intent = new Intent(getActivity(), PrayerCalc_Invite.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }

                    break;
                }
                // Logged-in users go to NotificationActivity.
                case R.id.profile_imageview: {

                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent intent = new Intent(getActivity(), NotificationActivity.class);
                        Bundle b = new Bundle();
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        Bundle b = new Bundle();
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    break;
                }

                // The search icon opens TwoFragment through an Intent, with no login check.
                case R.id.search_imageView: {
                    Intent intent = new Intent(getActivity(), TwoFragment.class);
                    startActivity(intent);
                    break;
                }


            }
        } catch (Exception e) {


        }
    }

    /**
     * The feed adapter calls this. Only p == 1 triggers a detach followed by an attach of this
     * fragment in one transaction. That tears down and recreates the view, so onCreateView runs
     * again and reloads every section.
     */
    @Override
    public void onItemClick(String id, int p) {
        if (p == 1) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.detach(NewHomeFragment.this).attach(NewHomeFragment.this).commit();
        }
    }

    @Override
    public void onItemClick1(String model, String p) {
    }

    @Override
    public void onItemClick2(String model, int index, int action) {
    }


    /**
     * This shows the quote in a dialog built from homepage_popup_quotes. The reference line is
     * title-cased the same way as on the card. The quote text is parsed as HTML, with
     * FROM_HTML_MODE_LEGACY on API 24 and above and the one-argument form below that.
     */
    private void showAlertDialog(String text, String reference, String type) {
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The layout is inflated with a null root, so its root layout params are not applied
            // until the dialog sets the view.
            View alertLayout = inflater.inflate(R.layout.homepage_popup_quotes, null);
            final TextView txt_quotes = (TextView) alertLayout.findViewById(R.id.textView2);
            final TextView txt_reference = (TextView) alertLayout.findViewById(R.id.textView3);
            final ImageView imageButton = (ImageView) alertLayout.findViewById(R.id.imageButton);
            String name = type + " " + reference;
            String text1 = toTitleCase(name);
            txt_reference.setText(" - " + text1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt_quotes.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                txt_quotes.setText(Html.fromHtml(text));
            }
            alertDialogBuilder.setView(alertLayout);
            final AlertDialog alert = alertDialogBuilder.create();
            // The window background becomes transparent, so only the inflated layout's own
            // background is visible around the content.
            Window window = alert.getWindow();
            if (window != null)
                window.setBackgroundDrawableResource(android.R.color.transparent);
            // The image button is the dialog's only close action wired here.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.show();
        }
    }

    /**
     * If location permission is held, this calls callInitialAsync immediately. Otherwise it
     * requests the permission with request code 2, and the answer arrives in
     * onRequestPermissionsResult. onCreateView and onConnected both call it, so one start can
     * trigger two prayer requests.
     */
    public void checkPermission2() {
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                callInitialAsync();

            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        2);

            }
        }

    }

    /**
     * An empty permission array means the request was interrupted, and the method returns early.
     * For code 2, it calls callInitialAsync only when every result was granted. Denial does
     * nothing further, so no prayer request is sent from here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissionNames,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
        if (permissionNames.length == 0) {
            return;
        }
        if (requestCode == 2) {
            if (permissionNames.length == 0) {
                return;
            }
            boolean allRequestsAreGranted = true;
            for (int grantResult : grantResults) {
                // The flag starts true and is ANDed with each result, so a single denied entry
                // makes it false. For one permission with grantResults [GRANTED], it stays true.
                allRequestsAreGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (allRequestsAreGranted) {
                boolean someRequestIsGranted = false;
                for (String permissionName : permissionNames) {
                    // While the system still reports that a rationale is needed, checkPermission2
                    // runs again. With the permission now granted, that call goes straight to
                    // callInitialAsync.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            permissionName)) {
                        checkPermission2();
                    } else {
                        if (ContextCompat.checkSelfPermission(getActivity(), permissionName) ==
                                PackageManager.PERMISSION_GRANTED) {
                            someRequestIsGranted = true;
                        }
                    }
                }

                // After a normal grant, the rationale check is false and the permission tests as
                // granted, so callInitialAsync runs once here.
                if (someRequestIsGranted) {
                    callInitialAsync();
                }
            }
        }
    }

    /**
     * The last known location is read only while the permission is held and the client is
     * connected. When it is not connected, the previous mLastLocation is reused. The prayer
     * request is sent afterwards in every case, with or without coordinates.
     */
    public void callInitialAsync() {
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // getLastLocation can return null when the device knows no recent fix, which
                // leaves the coordinates unchanged.
                if (mGoogleApiClient.isConnected()) {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                }
            }
            if (mLastLocation != null) {


                // Double.toString gives the plain decimal form, so a latitude of 24.4667 is sent
                // as "24.4667".
                mycurrentlat = Double.toString(mLastLocation.getLatitude());
                mycurrentlon = Double.toString(mLastLocation.getLongitude());

                // The coordinates are also written to the "NewHomeFrag" preferences. apply()
                // commits in memory at once and writes to disk in the background.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("NewHomeFrag", Context.MODE_PRIVATE).edit();
                editor.putString("mycurrentlat", mycurrentlat);
                editor.putString("mycurrentlon", mycurrentlon);
                editor.apply();
            }
            // This request is sent whether or not a location was found. Without one, it goes out
            // without coordinates.
            try {
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    getPrayerListing();
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * By now the client is connected, so the permission path can reach callInitialAsync with a
     * readable last location.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkPermission2();
    }

    /**
     * After a suspension, the client is asked to connect again right away.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * This builds the client with the location API and this fragment as both callback and failure
     * listener. It does not connect here. With no activity attached, mGoogleApiClient stays null.
     */
    protected synchronized void buildGoogleApiClient() {
        if (getActivity() != null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }
    }

    /**
     * onStart connects and onStop disconnects, so the client is connected only while the fragment
     * is started. Each new connection fires onConnected and another prayer request.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception cx) {

        }

    }


    @Override
    public void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * onResume fills these: upcoming flights sorted earliest first, past flights sorted latest
     * first, and a copy of the upcoming list for the in-flight tile check.
     */
    private ArrayList<FlightModel> flightModels = new ArrayList<>();
    private ArrayList<FlightModel> flightModels2 = new ArrayList<>();
    private ArrayList<FlightModel> flightModels3 = new ArrayList<>();
    /**
     * Both comparators are static with their own formatter. Departure times are parsed as
     * day-month-year hours:minutes, so two flights on the same day at 09:00 and 18:30 sort with
     * 09:00 first.
     */
    static final Comparator<FlightModel> byDate = new Comparator<FlightModel>() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        @Override
        public int compare(FlightModel o1, FlightModel o2) {
            Date d1 = null, d2 = null;
            try {
                d1 = sdf.parse(o1.getDeparture_time());
                d2 = sdf.parse(o2.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Ascending order: a negative result places o1 before o2.
            return d1.compareTo(d2);        //ascending

        }
    };

    /**
     * This is the same parse as byDate with the comparison reversed, so the most recent departure
     * comes first.
     */
    static final Comparator<FlightModel> byDatePast = new Comparator<FlightModel>() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        @Override
        public int compare(FlightModel o1, FlightModel o2) {
            Date d1 = null, d2 = null;
            try {
                d1 = sdf.parse(o1.getDeparture_time());
                d2 = sdf.parse(o2.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Swapping the operands reverses the order, so for 09:00 and 18:30 the 18:30 flight
            // comes first.
            return d2.compareTo(d1);        //descending

        }
    };

    /**
     * The input is split on single spaces, empty pieces are skipped, each word's first character
     * is upper-cased, and the words are rejoined with one space each. The rest of each word keeps
     * its case, so "hello  jOHN doe" becomes "Hello JOHN Doe". An empty string gives an empty
     * result.
     */
    public static String toTitleCase(String input) {
        String[] str = input.split(" ");

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < str.length; i++) {
            // consecutive spaces yield empty words
            if (str[i].isEmpty()) {
                continue;
            }
            // Only the first character changes; substring(1) gives an empty string for a
            // one-letter word.
            sb.append(Character.toUpperCase(str[i].charAt(0)));
            sb.append(str[i].substring(1));
            sb.append(" ");          //will add space after each word
        }
        // trim() removes the trailing space added after the last word.
        return sb.toString().trim();
    }

    /**
     * An inner AsyncTask that asks the server how many flights this session has. onPreExecute and
     * onPostExecute run on the UI thread and toggle the dotted progress bar. doInBackground posts
     * a form body and keeps the parsed JSON and its "code" for onPostExecute.
     */
    public class CountFlight extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        private String response;
        int result = 0;

        /**
         * The progress bar is shown before the background request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lay_dotted_progressbar.setVisibility(View.VISIBLE);
        }

        /**
         * Any exception during connect, write, read or parse is printed and leaves result at 0, so
         * onPostExecute then does nothing beyond hiding the progress bar.
         */
        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                String url4 = AppUrl.baseUrl + "inflightapi/allflights";

                URL url = new URL(url4);
                conn = (HttpURLConnection) url.openConnection();
                // The read timeout is 10 seconds and the connect timeout is 15 seconds, both given
                // in milliseconds.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // appID and sessionid are collected here. Query_Method.getQuery turns them into
                // the string written as the UTF-8 request body.
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("sessionid", MainActivity.sessionId);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();
                // Opening the output stream already connects, and HttpURLConnection ignores
                // connect() on a connection that is already open.
                conn.connect();

                reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // readLine strips line breaks, so a multi-line body is joined into one string,
                // which does not matter for JSON.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                res = sb.toString();
                jo = new JSONObject(res);
                // getInt throws when "code" is missing or not numeric, and the catch leaves result
                // at 0.
                result = jo.getInt("code");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after the request. result can be 200 only if jo was parsed, so jo
         * is non-null inside that branch.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            lay_dotted_progressbar.setVisibility(View.GONE);
            if (result == 200) {
                if (jo.has("count")) {
                    try {
                        // "count" is read as a string and parsed as an int, so a value of "3" sets
                        // countflight to 3.
                        String count = jo.getString("count");
                        Log.e("count", "" + count);
                        countflight = Integer.parseInt(count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

}
