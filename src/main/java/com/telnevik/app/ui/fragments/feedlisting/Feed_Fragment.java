package com.telnevik.app.ui.fragments.feedlisting;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.citypass.Vender_Timeline;
import com.telnevik.app.model.createprayer.CreatePrayerModel;
import com.telnevik.app.model.feed.FeedItem;
import com.telnevik.app.parser.PrayerTimesParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.IconTabsActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.ui.fragments.TwoFragment;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro;
import com.telnevik.app.ui.fragments.prayertimes.AndroidGPSTrackingActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.AlarmReceiver;
import com.telnevik.app.ui.notification.NotificationActivity;
import com.telnevik.app.ui.notification.Prayer_Reciever;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.ImageProcess;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the click listener for the toolbar icons and the target of the Google API
 * client callbacks, so a successful location-client connection lands in onConnected, which starts
 * callInitialAsync. Four AsyncTask subclasses do the network work. They report back partly through
 * fragment fields such as result, jo, res and jo_FetchnearMosq, which are written on a background
 * thread in doInBackground and read on the main thread in the matching onPostExecute.
 */
public class Feed_Fragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener {

    /**
     * delete becomes 1 after a successful deletion. prayerNumber is sent as the "isha" extra with
     * each reminder.
     */
    int result = 0, delete = 0, prayerNumber = 1;
    private RecyclerView listView;
    String url;
    String feedid;
    HttpURLConnection httpURLConnection;
    String res;
    FeedListAdapter adapter;
    /**
     * jo holds the last parsed feed reply and jo_FetchnearMosq the last prayer-times reply. Each
     * is assigned in doInBackground and read in the onPostExecute of the same task, so a later
     * task of the same kind replaces the object before an earlier one's result is used only if the
     * two overlap.
     */
    JSONObject jo, jo_FetchnearMosq;
    Context context;
    /**
     * Set to 1 by the swipe-refresh listener. HT_Feed.onPreExecute reads it to keep the list
     * visible, because the refresh spinner is already showing, and then puts it back to 0 so later
     * loads use the page-based choice of progress view.
     */
    int refresh = 0;
    /**
     * Page number sent with each feed request. Page 1 makes parseJsonFeed clear feedItems before
     * adding, and other pages append. The scroll listener raises it before a load, refresh and
     * resume reloads set it to 1, and a reply whose result is not 1 lowers it by one.
     */
    int page = 1;
    /**
     * Filled by initialise from the prayer-times reply. The header row reads fixed entries 0, 1
     * and 2, and scheduleNotifications reads it by the same index as its argument, which is this
     * same list when called from FetchMosqueNearByAsync.
     */
    private List<CreatePrayerModel> createPrayerModels = new ArrayList<>();
    DisplayImageOptions defaultOptions;
    SimpleDraweeView imageView;
    ImageView imageView1;
    TextView title_text;
    ImageView search_imageView, profile_imageview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPreferences sharedPref;
    String loginuserid;
    String userloginprofilepic;
    View v;
    WebView webView;
    /**
     * Adapter position of the post whose delete control was last tapped, or -1 when none is
     * pending. It is static, so every instance of this fragment shares it. HT_Feed_Delete removes
     * list index selectedPosition - 1 because position 0 is the header.
     */
    static int selectedPosition = -1;
    Date lessdatetime;
    /**
     * Path of the image chosen for a new post: the camera file path from createImageFile or the
     * gallery path resolved by getPath. goToNextFrag does nothing while it is null or blank. Being
     * static, it stays set across fragment instances until the next pick replaces it.
     */
    public static String img1 = "";
    /**
     * True when the picked gallery image carries GPS tags, as reported by ExifInterface.getLatLong
     * in onActivityResult. imghas_lat and imghas_lon then hold the coordinates as Float strings,
     * for example "48.1372" and "11.5755", which goToNextFrag forwards as the "lat" and "lon"
     * extras.
     */
    boolean hasLatLong;
    String imghas_lat, imghas_lon;
    private RelativeLayout rlProgress, rlProgress1;
    int height;
    int flag, showText_feed;
    /**
     * When false, FetchMosqueNearByAsync adds the device time zone offset, DST savings and zone id
     * to its request. When true those three fields are left out of the request.
     */
    public static boolean isLoctionChange;
    private SharedPreferences.Editor editor;
    /**
     * Description text returned by Edit_Feed_Comment under request code 12. While it is non-empty,
     * both edit entry points send it as "status_txt" instead of the item's own status, and
     * onResume writes it into the selected item and then clears it.
     */
    String update_status;
    private DBHelper dbhelp;
    /**
     * Fallback coordinates read from shared preferences, as strings that default to "".
     * FetchMosqueNearByAsync sends them only when mycurrentlat or mycurrentlon is still null.
     */
    String currentlat, currentlon;
    /**
     * Coordinates of the last fused location, stored as Double strings by callInitialAsync. When
     * both are non-null, FetchMosqueNearByAsync sends them in preference to currentlat and
     * currentlon.
     */
    String mycurrentlat, mycurrentlon;
    LinearLayoutManager layoutManager;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Id of the post being liked or unliked. callFavAsync writes it on the main thread and
     * FavAsync reads it in doInBackground, so a second like started before the first task reads
     * the field replaces the id the first task sends.
     */
    private String feeditemId;
    private ProgressDialog progressDialog;
    /**
     * Static marker read outside this fragment. selectMode sets it to 1 together with selectmode 5
     * for the trip-idea search, and onResume puts it back to -1.
     */
    public static int tripideatab = -1;
    /**
     * The five post flags record which header shortcut was tapped. Each header listener sets
     * exactly one of them to true and the other four to false, and selectMode, selectImage and
     * goToNextFrag branch on them in the order they test them. seetingupdate mirrors the
     * "seetingupdate" preference read in onResume.
     */
    boolean postshare, postmosq, postattrac, postdish, postrestro, seetingupdate;
    /**
     * Static category code set by selectMode just before IconTabsActivity.showNearMapTab is
     * called, so the near-map tab can read which category to search: 1, 2, 3, 4 or 5 as assigned
     * there.
     */
    public static int selectmode = -1;
    /**
     * Absolute path of the file created for the camera by createImageFile. onActivityResult copies
     * it into img1 when the camera returns RESULT_OK.
     */
    String mCurrentPhotoPath;
    File photoFile = null;
    AlertDialog permissionDialog;

    public static int firsttime;
    Handler handler;
    boolean somePermissionsDenied = false;
    /**
     * Request code for the camera permission request; onRequestPermissionsResult handles it in
     * case 1 and calls takePicture when the permissions are granted.
     */
    private int STORAGE_PERMISSION_CODE = 1;
    /**
     * True when img1 came from the camera and false when it came from the gallery. goToNextFrag
     * uses it to choose between the stored device location and the photo's own GPS tags.
     */
    private boolean isCam = true;
    /**
     * The list shared with the adapter. onCreateView creates it, parseJsonFeed clears or extends
     * it, and setData hands the same object back to the adapter, so edits to it become visible
     * after a notify call.
     */
    private List<FeedItem> feedItems;
    Notification myNotification;
    NotificationManager notificationManager;
    NotificationChannel channel;
    String channelId;
    /**
     * The most recent feed task. The scroll listener starts a new one only when this is null or
     * FINISHED, the pause, stop and destroy callbacks cancel it, and onResume starts a fresh
     * page-1 load when it finds it cancelled.
     */
    HT_Feed feedsAsync;

    /**
     * On KitKat and later this reads Settings.Secure.LOCATION_MODE. If the setting is missing,
     * locationMode stays 0, which equals LOCATION_MODE_OFF, so the method returns false. Older
     * versions read the allowed-providers list instead and report location enabled when that
     * string is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                if (e != null)
                    e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Stops the feed load when the fragment is destroyed. cancel(true) marks a running task
     * cancelled and interrupts its thread; the following check then runs cancelAsyncTask only for
     * a task that is not marked cancelled. Exceptions inside the try are discarded, so teardown
     * goes on even if a field is not set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (feedsAsync != null && feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
                feedsAsync.cancel(true);
            }
            // After cancel(true) isCancelled() returns true, so this branch is reached only by a
            // task that was not running, such as a finished or pending one. In that case
            // cancelAsyncTask disconnects the stored connection and drops the progress dialog.
            if (feedsAsync != null && !feedsAsync.isCancelled()) {
                feedsAsync.cancelAsyncTask();
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * Uses the same two-step cancel as onDestroy. Because a cancelled task is left in feedsAsync,
     * onResume sees isCancelled() and starts a new load from page 1.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (feedsAsync != null && feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
                feedsAsync.cancel(true);
            }
            if (feedsAsync != null && !feedsAsync.isCancelled()) {
                feedsAsync.cancelAsyncTask();
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * Cancels the feed load like onPause and also disconnects the location client. onStart
     * connects it again, and the next onConnected call fetches a new last location through
     * callInitialAsync.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (feedsAsync != null && feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
                feedsAsync.cancel(true);
            }
            if (feedsAsync != null && !feedsAsync.isCancelled()) {
                feedsAsync.cancelAsyncTask();
            }
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * Loads one feed page in the background. onPreExecute chooses which progress view to show,
     * doInBackground posts the form and stores the parsed JSON in the fragment's jo and result,
     * and onPostExecute parses the reply into feedItems and refreshes the adapter. The constructor
     * flag is kept in cursorAppended.
     */
    class HT_Feed extends AsyncTask<String, Void, String> {
        boolean cursorAppended;

        public HT_Feed(boolean cursorAppended) {
            this.cursorAppended = cursorAppended;
        }

        /**
         * A swipe refresh (refresh == 1) keeps the list visible, since the swipe spinner already
         * shows progress, and clears the flag. Otherwise page 1 swaps the list for the full-screen
         * rlProgress loader and later pages keep the list visible while the next page loads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (refresh == 1) {
                setVisibilty(1);
                refresh = 0;
            } else {
                if (page == 1) {
                    setVisibilty(0);
                } else {
                    setVisibilty(1);
                }
            }
        }

        /**
         * Returns null in every case; the outcome travels through the fragment fields result and
         * jo. result is reset to 0 first, so any exception, such as a timeout, an HTTP error
         * stream or a reply that is not JSON, leaves the request counted as failed in
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                result = 0;
                url = AppUrl.baseUrl + AppUrl.feedlisting;
                URL url1 = new URL(url);
                // The connection is also stored in the fragment field so cancelAsyncTask, which
                // runs on the main thread, can disconnect it while this thread is still using it.
                final HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                httpURLConnection = connection;
                // A 15 second limit applies to opening the connection and a 10 second limit to
                // each read; when either is exceeded an exception is thrown and caught below,
                // leaving result at 0.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                // The form sent to the feed endpoint. Query_Method.getQuery turns these pairs into
                // the request body, which is written as UTF-8. page is read from the fragment
                // field at this moment, so a change made on the main thread before this line is
                // what the server sees.
                ContentValues params1 = new ContentValues();
                params1.put("appID", AppUrl.appId);
                params1.put("sessionid", MainActivity.sessionId);
                params1.put("page", page);
                params1.put("version", AppUrl.versioncode);


                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params1));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                // The nested finally blocks close the reader and disconnect the connection even
                // when reading throws, so a failed read does not leave the socket open.
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    try {
                        reader.close();
                    } finally {
                        connection.disconnect();
                    }
                }
                res = sb.toString();
                jo = new JSONObject(res);
                // Success is a "result" value of 1. getInt throws when the key is missing or not
                // numeric, and the catch then leaves result at 0.
                result = jo.getInt("result");


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Hides the swipe spinner and the bottom loader first, then shows the list whether or not
         * the request worked. On success the reply is parsed and the adapter redrawn. On failure
         * page steps back: a scroll load that raised page from 3 to 4 and failed sets it to 3, so
         * the next scroll asks for page 4 again.
         */
        @Override
        protected void onPostExecute(String s) {
            mSwipeRefreshLayout.setRefreshing(false);
            setVIew(1);
            if (page == 1) {
                setVisibilty(1);
            } else {
                setVisibilty(2);
            }
            if (result == 1) {
                try {
                    parseJsonFeed(jo);
                    // setData receives the same list object the adapter already holds and calls
                    // notifyDataSetChanged, so every visible row, the header included, is bound
                    // again.
                    adapter.setData(feedItems);
                    setVisibilty(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // request failed: step back so the same page is requested again
                page = page - 1;
            }


        }

        /**
         * Disconnects the connection shared through the fragment field and, if the fragment's
         * progressDialog exists, dismisses it when it is showing and then clears the reference so
         * it is not dismissed twice.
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
     * Adapter over feedItems with one extra row: position 0 is the header and any position p above
     * 0 shows feedItems.get(p - 1), so getItemCount is the list size plus one. Inside this class
     * defaultOptions means the adapter's own field, which each MyViewHolder constructor sets, not
     * the fragment's rounded-image options.
     */
    public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Feed_Fragment fh;
        private List<FeedItem> feedItems;
        Context context;
        DisplayImageOptions defaultOptions;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        /**
         * context is the activity passed by onCreateView; the restaurant label click casts it to
         * Activity and uses it to start RestroSpotterActivity.
         */
        public FeedListAdapter(Context context, List<FeedItem> feedItems, Feed_Fragment fh) {
            this.feedItems = feedItems;
            this.context = context;
            this.fh = fh;


        }

        /**
         * getItemViewType yields only TYPE_HEADER or TYPE_ITEM, so one of the first two branches
         * returns; the header inflates header_item and feed rows inflate feed_frag.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
                return new FeedListAdapter.HeaderViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_frag, parent, false);
                return new FeedListAdapter.MyViewHolder(view);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;

            return TYPE_ITEM;
        }

        /**
         * Replaces the adapter's list reference and redraws every row. Callers in this file pass
         * the fragment's feedItems, so both names keep pointing at one list.
         */
        public void setData(List<FeedItem> feedItems) {
            this.feedItems = feedItems;
            notifyDataSetChanged();
        }

        /**
         * Binds the header at position 0 and a feed row at any other position. Listeners created
         * here capture position and item as they were at bind time, so rows whose positions shift
         * must be rebound, which HT_Feed_Delete does with notifyItemRangeChanged after a removal.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder Viewholder1 = (HeaderViewHolder) holder;
                Viewholder1.txt_feed_mosq.setText(R.string.mosque);
                Viewholder1.txt_feedhtrestro.setText(R.string.halalrestrorant);
                Viewholder1.txt_feedhdhtdish.setText(R.string.halaldish);
                Viewholder1.txt_feedattraction.setText(R.string.attraction);
                Viewholder1.txt_feedtripideas.setText(R.string.other);
                Viewholder1.txt_qibla.setText(R.string.qibla);
                Viewholder1.txt_writereview.setText(R.string.WriteaReviewShareorFindNearby);

                // Each of the five shortcuts sets its own flag true and the other four false
                // before calling selectMode, which builds its option list from whichever flag is
                // set.
                Viewholder1.normal_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postshare = true;
                    postdish = false;
                    postattrac = false;
                    postrestro = false;
                    postmosq = false;
                    selectMode();
                }
                });
                Viewholder1.mosq_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postmosq = true;
                        postshare = false;
                        postdish = false;
                        postattrac = false;
                        postrestro = false;
                        selectMode();
                    }
                });
                Viewholder1.dish_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postdish = true;
                        postattrac = false;
                        postmosq = false;
                        postshare = false;
                        postrestro = false;
                        selectMode();
                    }
                });
                Viewholder1.attrac_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postattrac = true;
                    postmosq = false;
                    postshare = false;
                    postdish = false;
                    postrestro = false;
                    selectMode();
                }
            });
                Viewholder1.restro_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postmosq = false;
                    postshare = false;
                    postdish = false;
                    postattrac = false;
                    postrestro = true;
                    selectMode();
                }
            });
                // The header text comes from fixed entries 0, 1 and 2 of createPrayerModels; the
                // loop only means the block runs when the list is non-empty, and each pass makes
                // the same assignment. Entry 1 must exist with a non-null time string in
                // "dd-MM-yyyy HH:mm" form, which is split at the space into a date part and a time
                // part.
                for (int i = 0; i < createPrayerModels.size(); i++) {
                    if ((createPrayerModels.get(1)).getTime() != null) {

                        String dateObject = (createPrayerModels.get(1)).getTime();
                        String prTime[] = dateObject.split(" ");
                        String date1 = prTime[0];
                        String time1 = prTime[1];
                        String time3 = hourFromate(time1);


                        // When entry 1 is "Sunset", the text shows entry 2 instead, so entry 2
                        // must exist. For example a time part of "19:42" is shown as "07:42 PM"
                        // after hourFromate in an English locale.
                        if ((createPrayerModels.get(1)).getName().equals("Sunset")) {
                            String dateObject1 = (createPrayerModels.get(2)).getTime();
                            String prTime1[] = dateObject1.split(" ");
                            String date2 = prTime1[0];
                            String time2 = prTime1[1];
                            String time4 = hourFromate(time2);

                            Viewholder1.txtpraye_time.setText((createPrayerModels.get(2)).getName() + " " + time4);
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                Date date = formatter.parse(dateObject1);
                                new Date(date.getTime() - TimeUnit.HOURS.toMillis(1));
                            } catch (ParseException e2) {
                                e2.printStackTrace();
                            }
                        } else if ((createPrayerModels.get(0)).getName().equals("fajr") ||
                                (createPrayerModels.get(0)).getName().equals("Sunrise")) {

                            // When entry 0 is "fajr" or "Sunrise", entry 0 itself is shown with
                            // its time converted to 12-hour form.
                            String dateObject2 = (createPrayerModels.get(0)).getTime();
                            String prTime2[] = dateObject2.split(" ");
                            String date3 = prTime2[0];
                            String time5 = prTime2[1];
                            String time6 = hourFromate(time5);

                            Viewholder1.txtpraye_time.setText((createPrayerModels.get(0)).getName() + " " + time6);
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                Date date = formatter.parse(dateObject2);
                                new Date(date.getTime() - TimeUnit.HOURS.toMillis(1));
                            } catch (ParseException e2) {
                                e2.printStackTrace();
                            }

                        } else if ((createPrayerModels.get(0)).getName().equals("Dhuhr")) {
                            // For "Dhuhr" at entry 0, a text of "Now" moves the display on to
                            // entry 1. For example entry 1 "Asr" with time part "15:40" is shown
                            // as "Asr 03:40 PM"; any other text keeps entry 0 on screen.
                            if ((createPrayerModels.get(0)).getText().equals("Now")) {
                                String dateObject2 = (createPrayerModels.get(1)).getTime();
                                String prTime2[] = dateObject2.split(" ");
                                String date3 = prTime2[0];
                                String time5 = prTime2[1];
                                String time6 = hourFromate(time5);

                                Viewholder1.txtpraye_time.setText((createPrayerModels.get(1)).getName() + " " + time6);
                                try {
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                    Date date = formatter.parse(dateObject2);
                                    new Date(date.getTime() - TimeUnit.HOURS.toMillis(1));
                                } catch (ParseException e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                String dateObject2 = (createPrayerModels.get(0)).getTime();
                                String prTime2[] = dateObject2.split(" ");
                                String date3 = prTime2[0];
                                String time5 = prTime2[1];
                                String time6 = hourFromate(time5);

                                Viewholder1.txtpraye_time.setText((createPrayerModels.get(0)).getName() + " " + time6);
                                try {
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                    Date date = formatter.parse(dateObject2);
                                    new Date(date.getTime() - TimeUnit.HOURS.toMillis(1));
                                } catch (ParseException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } else {
                            // In every other case entry 1 is shown, using time3, which was
                            // converted from entry 1's time before the branches.
                            Viewholder1.txtpraye_time.setText((createPrayerModels.get(1)).getName() + " " + time3);
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                Date date = formatter.parse(dateObject);
                                new Date(date.getTime() - TimeUnit.HOURS.toMillis(1));
                            } catch (ParseException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            // Clears the static search coordinates held by SearchLoationFrag before opening
            // PrayerTimesActivity from the header's prayer row.
            Viewholder1.feed_prayer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    Intent i = new Intent(getActivity(), PrayerTimesActivity.class);
                    startActivity(i);
                }
            });


            // The qibla shortcut opens AndroidGPSTrackingActivity only when CheckNetwork reports a
            // connection; otherwise it shows the no-network toast, and only while the fragment is
            // still attached to an activity.
            Viewholder1.feed_qibla_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isNetwork = new CheckNetwork().
                            checkInternetConnection(getActivity());
                    if (isNetwork) {
                        Intent intent = new Intent(getActivity(), AndroidGPSTrackingActivity.class);
                        startActivity(intent);
                    } else {
                        if (getActivity() != null) {
                            String message = getResources().getString(R.string.no_network);
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                        }
                    }
                }
            });
            } else if (holder instanceof MyViewHolder) {
                // The header occupies position 0, so row position p shows list index p - 1; for
                // example position 1 is the first item.
                final MyViewHolder holder1 = (MyViewHolder) holder;
                final FeedItem item = feedItems.get(position - 1);
                // Every bind writes this item's user and cover image to the "userimagesfeed"
                // preferences with commit, so the stored values belong to the most recently bound
                // row, and the write completes on the main thread before binding continues.
                SharedPreferences.Editor editor = getActivity().getApplicationContext().getSharedPreferences("userimagesfeed", Context.MODE_PRIVATE).edit();
                editor.putString("userimage", item.getUserimage()); // Storing string
                editor.putString("coverimage", item.getCoverimage()); // Storing string
                editor.commit(); // commit changes

                // The heading line is the user name, a space and the heading text. The clickable
                // span covers only the name: with a 4-letter name and heading "shared a photo",
                // characters 0 to 4 are styled bold in the username color and open the profile,
                // and the rest is plain text.
                if (item.getName() != null && item.getHeading_text() != null) {
                    String statusmessage = item.getName() + " " + item.getHeading_text();
                    SpannableString ss = new SpannableString(statusmessage);


                    ClickableSpan span1 = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.username));
                            ds.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // A logged-in user is one whose MainActivity.sessionId is non-empty
                            // after trimming. Logged-in users go to Feed_User_Detail with the
                            // author's ids and images, and anyone else is sent to LoginActivity;
                            // the same test guards the other actions in this adapter.
                            if (MainActivity.sessionId.trim().length() > 0) {
                                Intent intent2 = new Intent(getActivity(), Feed_User_Detail.class);
                                intent2.putExtra("userid", item.getUserid());
                                intent2.putExtra("usertype", item.getUsertype());
                                intent2.putExtra("userimage", item.getUserimage());
                                intent2.putExtra("coverimage", item.getCoverimage());
                                intent2.putExtra("username", item.getName());
                                intent2.putExtra("setting", 1);
                                startActivity(intent2);

                            } else {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                Bundle b = new Bundle();
                                intent2.putExtras(b);
                                startActivity(intent2);
                            }
                        }
                    };
                    ss.setSpan(span1, 0, item.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder1.multitxt.setText(ss, TextView.BufferType.SPANNABLE);
                    holder1.multitxt.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // The delete and edit controls appear only on the logged-in user's own posts,
                // found by comparing the stored user id with the item's. feedid is also assigned
                // here during binding, so until the popup's Delete sets it, it holds the id of the
                // last bound own post.
                if (loginuserid.equals(item.getUserid())) {
                    feedid = item.getId();
                    holder1.feeddeletelisting.setVisibility(View.VISIBLE);
                    // The edit control is hidden when the post has a non-empty status and shown
                    // when the status is empty or missing; the popup menu offers Edit either way.
                    if (item.getStatus() != null && item.getStatus().toString().length() > 0) {
                        holder1.feededitlisting.setVisibility(View.GONE);
                    } else {
                        holder1.feededitlisting.setVisibility(View.VISIBLE);
                    }
                    holder1.feeddeletelisting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the adapter position, not the list index, of the row whose
                            // menu is opened; HT_Feed_Delete and onResume subtract one from it.
                            selectedPosition = position;
                            if (MainActivity.sessionId.trim().length() > 0) {
                                showPopup(holder1.feeddeletelisting, item);
                            } else {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                Bundle b = new Bundle();
                                intent2.putExtras(b);
                                startActivity(intent2);
                            }
                        }
                    });
                    holder1.feededitlisting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent2 = new Intent(getActivity(), Edit_Feed_Comment.class);

                            // A status returned by an earlier edit and not yet applied by onResume
                            // takes precedence over the item's own status.
                            if (update_status != null && update_status.length() > 0) {
                                intent2.putExtra("status_txt", update_status);
                            } else {
                                intent2.putExtra("status_txt", item.getStatus());
                            }

                            intent2.putExtra("feedid", item.getId());
                            // Request code 12 tells onActivityResult to store the returned
                            // "descrptn" extra in update_status for onResume to apply.
                            startActivityForResult(intent2, 12);

                        }
                    });

                } else {
                    holder1.feeddeletelisting.setVisibility(View.GONE);
                    holder1.feededitlisting.setVisibility(View.GONE);
                }

                // A non-empty status hides the stamp, video layout and category label. The
                // widget-type blocks below run after this and can show some of these views again,
                // so their order decides what the row finally shows.
                if (!TextUtils.isEmpty(item.getStatus())) {
                    holder1.statusMsg.setText(item.getStatus());
                    holder1.statusMsg.setVisibility(View.VISIBLE);
                    holder1.imguserstamp.setVisibility(View.GONE);
                    holder1.feedvideolayout.setVisibility(View.GONE);
                    holder1.name3.setVisibility(View.GONE);
                } else {
                    // status is empty, hide it
                    holder1.statusMsg.setVisibility(View.GONE);
                }

                // Converting timestamp into x ago format
                try {
                    // date_created is in seconds and is multiplied by 1000 for milliseconds. A
                    // post created 1500 seconds ago is shown as "25 minutes ago". If the value
                    // cannot be parsed, the exception is caught and the recycled view keeps the
                    // timestamp text it had before.
                    long now = System.currentTimeMillis();
                    CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(
                            Long.parseLong(item.getDatecreated() + "") * 1000, now,
                            DateUtils.SECOND_IN_MILLIS);

                    holder1.timeStamp.setText(timeAgo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Likes are optimistic: the count and state change locally and the row is redrawn
                // before the request. An unliked post with count "7" becomes "8" and liked, then
                // FavAsync is sent with unlike false; if the reply code is not 200, FavAsync
                // restores "7". Integer.parseInt throws on a missing or non-numeric count.
                holder1.feedlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            if (item.getIs_liked() != 1) {
                                int likecount = Integer.parseInt(item.getIs_liked_count());
                                int likecount1 = likecount + 1;
                                item.setIs_liked_count(String.valueOf(likecount1));
                                item.setIs_liked(1);
                                notifyItemChanged(position);
                                callFavAsync(item.getId(), position, false);
                            } else {
                                int likecount = Integer.parseInt(item.getIs_liked_count());
                                int likecount1 = likecount - 1;
                                item.setIs_liked_count(String.valueOf(likecount1));
                                item.setIs_liked(0);
                                notifyItemChanged(position);
                                callFavAsync(item.getId(), position, true);
                            }
                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }

                    }
                });


                // Counts are kept as the strings received from JSON and shown directly; the like
                // icon reflects is_liked, where 1 is liked and any other value is not.
                holder1.btnFGFavfeed.setText(item.getIs_liked_count());
                holder1.btncomment.setText(item.getComment_count());
                if (item.getIs_liked() == 1) {
                    holder1.imgLike.setImageResource(R.drawable.feed_liked);
                } else {
                    holder1.imgLike.setImageResource(R.drawable.feed_like);
                }
                // The like count text has the same toggle as the like layout above, so tapping
                // either one changes the like state.
                holder1.btnFGFavfeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            if (item.getIs_liked() != 1) {
                                int likecount = Integer.parseInt(item.getIs_liked_count());
                                int likecount1 = likecount + 1;
                                item.setIs_liked_count(String.valueOf(likecount1));
                                item.setIs_liked(1);
                                notifyItemChanged(position);
                                callFavAsync(item.getId(), position, false);
                            } else {
                                int likecount = Integer.parseInt(item.getIs_liked_count());
                                int likecount1 = likecount - 1;
                                item.setIs_liked_count(String.valueOf(likecount1));
                                item.setIs_liked(0);
                                notifyItemChanged(position);
                                callFavAsync(item.getId(), position, true);
                            }
                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }
                    }
                });
                // The avatar opens the same profile screen as the name span, with the same extras
                // except that usertype is not sent.
                holder1.userimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent intent2 = new Intent(getActivity(), Feed_User_Detail.class);
                            intent2.putExtra("userimage", item.getUserimage());
                            intent2.putExtra("coverimage", item.getCoverimage());
                            intent2.putExtra("userid", item.getUserid());
                            intent2.putExtra("username", item.getName());
                            intent2.putExtra("setting", 1);
                            startActivity(intent2);

                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }
                    }
                });

        // Type 1 disables taps on the feed image and hides the category label; the image-presence
        // block below can still show or hide the image itself.
        if (item.getDisplayWidgetType() == 1) {
            holder1.feedimg.setEnabled(false);
            holder1.name3.setVisibility(View.GONE);
        }
        /*======Video Widget========*/
        if (item.getDisplayWidgetType() == 4) {
            // First pass for video posts (type 4): shows the image and the video layout with the
            // link title, description and site URL. The image block that follows hides the video
            // layout again when an image exists, which is why type 4 is handled a second time
            // further down.
            holder1.feedimg.setEnabled(true);
            holder1.webViewholder.setVisibility(View.GONE);
            holder1.linkurl.setVisibility(View.GONE);
            holder1.feedimg.setVisibility(View.VISIBLE);
            holder1.feedvideolayout.setVisibility(View.VISIBLE);
            holder1.linktitle.setText(item.getLinktitle());
            holder1.linkdescription.setText(item.getLinkdescription());
            holder1.linksiteurl.setText(item.getLinksiteurl());
            holder1.imguserstamp.setVisibility(View.GONE);
            holder1.name3.setVisibility(View.GONE);
        }
        /*Common Widget show Image*/
        if (item.getImge() != null) {
            // When the item has an image it is loaded with the adapter's options, tapping is
            // disabled and the video layout and stamp are hidden; the type-specific blocks below
            // enable tapping again for types 2, 3, 4, 6 and 7.
            holder1.feedimg.setEnabled(false);
            holder1.feedvideolayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getImge(), holder1.feedimg, defaultOptions);
            holder1.feedimg.setVisibility(View.VISIBLE);
            holder1.imguserstamp.setVisibility(View.GONE);
        } else {
            // Without an image both the feed image and the stamp are hidden.
            holder1.feedimg.setVisibility(View.GONE);
            holder1.imguserstamp.setVisibility(View.GONE);
        }

        // Type 2 rows open Feed_Food_Detail with the reference id and coordinates. The stamp
        // drawable follows the verification key 1, 2 or 3; any other key leaves the stamp hidden
        // as the image block set it.
        if (item.getDisplayWidgetType() == 2) {


            if (item.getImge() != null) {
                holder1.name3.setVisibility(View.GONE);

                if (item.getVarification_key() == 1) {
                    holder1.imguserstamp.setVisibility(View.VISIBLE);
                    holder1.imguserstamp.setImageResource(R.drawable.userverified);

                } else if (item.getVarification_key() == 2) {
                    holder1.imguserstamp.setVisibility(View.VISIBLE);
                    holder1.imguserstamp.setImageResource(R.drawable.telnevik);

                } else if (item.getVarification_key() == 3) {
                    holder1.imguserstamp.setVisibility(View.VISIBLE);
                    holder1.imguserstamp.setImageResource(R.drawable.cresenrating);

                }

            } else {
                holder1.imguserstamp.setVisibility(View.GONE);
                holder1.name3.setVisibility(View.GONE);
            }


            /*When No Video show*/

            holder1.feedvideolayout.setVisibility(View.GONE);

            holder1.feedimg.setEnabled(true);
            // The listener is attached every time this row is bound, replacing the one left from a
            // previous item bound to this recycled view.
            holder1.feedimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Feed_Food_Detail.class);
                i.putExtra("referenceid", item.getReference_id());
                i.putExtra("lat", item.getLatitude());
                i.putExtra("lon", item.getLongitude());
                startActivity(i);
            }
        });
        }

        /*Works for AttractionSpotter*/
        if (item.getDisplayWidgetType() == 3) {
            // Type 3 rows show an "Attraction" label only when an image exists; tapping the image
            // opens Feed_Attrac_Detail with the reference id and coordinates.
            if (item.getImge() != null) {
                holder1.name3.setVisibility(View.VISIBLE);
                holder1.name3.setText("Attraction");
            } else {
                holder1.name3.setVisibility(View.GONE);
            }

            holder1.feedvideolayout.setVisibility(View.GONE);
            holder1.imguserstamp.setVisibility(View.GONE);
            holder1.feedimg.setEnabled(true);
            holder1.feedimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Feed_Attrac_Detail.class);
                intent.putExtra("referenceid", item.getReference_id());
                intent.putExtra("lat", item.getLatitude());
                intent.putExtra("lon", item.getLongitude());
                startActivity(intent);

            }
        });
            // Before opening AttractionSpotterActivity, the label clears the static search address
            // and coordinates of the attraction search fragment and resets
            // AttractionHomeFragment.firsttime and loc_type to 0; the bundle passes feedvalue 1.
            holder1.name3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttractionSpotterActivity.class);
                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.address = "";
                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = "";
                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = "";
                AttractionHomeFragment.firsttime = 0;
                AttractionHomeFragment.loc_type = 0;
                Bundle bundle = new Bundle();
                bundle.putInt("feedvalue", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        }

        /*Works for Mosque*/
        if (item.getDisplayWidgetType() == 6) {
            // Type 6 rows show a "Mosque" label when an image exists and open Feed_Mosque_Detail
            // from the image.
            if (item.getImge() != null) {
                holder1.name3.setVisibility(View.VISIBLE);
                holder1.name3.setText("Mosque");
            } else {
                holder1.name3.setVisibility(View.GONE);
            }
            /*When No Video show*/
            holder1.feedvideolayout.setVisibility(View.GONE);
            holder1.feedimg.setEnabled(true);
            holder1.imguserstamp.setVisibility(View.GONE);

            holder1.feedimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Feed_Mosque_Detail.class);
                intent.putExtra("referenceid", item.getReference_id());
                intent.putExtra("lat", item.getLatitude());
                intent.putExtra("lon", item.getLongitude());
                startActivity(intent);

            }
        });
            // The mosque label opens PrayerTimesActivity with feedvalue 1 for logged-in users
            // after clearing SearchLoationFrag's static coordinates, and otherwise opens
            // LoginActivity.
            holder1.name3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.sessionId.trim().length() > 0) {
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    Intent i = new Intent(getActivity(), PrayerTimesActivity.class);
                    i.putExtra("feedvalue", 1);
                    startActivity(i);
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent2.putExtras(b);
                    startActivity(intent2);
                }

            }
        });
        }
                /*Restaurent*/
        if (item.getDisplayWidgetType() == 7) {
            // Type 7 rows show a "Restaurant" label and the verification stamp using the same
            // key-to-drawable choice as type 2, and open Feed_Restro_Detail from the image.
            if (item.getImge() != null) {
                holder1.name3.setVisibility(View.VISIBLE);
                holder1.name3.setText("Restaurant");
                if (item.getVarification_key() == 1) {
                    holder1.imguserstamp.setVisibility(View.VISIBLE);
                    holder1.imguserstamp.setImageResource(R.drawable.userverified);

                } else if (item.getVarification_key() == 2) {
                    holder1.imguserstamp.setVisibility(View.VISIBLE);
                    holder1.imguserstamp.setImageResource(R.drawable.telnevik);

                } else if (item.getVarification_key() == 3) {
                    holder1.imguserstamp.setVisibility(View.VISIBLE);
                    holder1.imguserstamp.setImageResource(R.drawable.cresenrating);

                }

            } else {
                holder1.imguserstamp.setVisibility(View.GONE);
                holder1.name3.setVisibility(View.GONE);
            }
            /*When No Video show*/
            holder1.feedvideolayout.setVisibility(View.GONE);
            holder1.feedimg.setEnabled(true);
            holder1.feedimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Feed_Restro_Detail.class);
                intent.putExtra("referenceid", item.getReference_id());
                intent.putExtra("lat", item.getLatitude());
                intent.putExtra("lon", item.getLongitude());
                startActivity(intent);

            }
        });
            holder1.name3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here context is the adapter's own field, the activity passed in onCreateView,
                // and it is cast to Activity. The restaurant screen opens only while that activity
                // is not finishing and a network is available, after the static search fields of
                // SearchLocation_Restro and RestaurantHomeFragment are reset.
                if ((context != null && !((Activity) context).isFinishing())) {
                    boolean isNetwork = new CheckNetwork().
                            checkInternetConnection(context);
                    if (isNetwork) {
                        Intent intent = new Intent(context, RestroSpotterActivity.class);
                        SearchLocation_Restro.address = "";
                        SearchLocation_Restro.latitude = "";
                        SearchLocation_Restro.longitude = "";
                        RestaurantHomeFragment.firsttime = 0;
                        RestaurantHomeFragment.loc_type = 0;
                        RestaurantHomeFragment.type = 0;
                        Bundle bundle = new Bundle();
                        bundle.putInt("feedvalue", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        String messages = getResources().getString(R.string.no_network);
                        MyToast.makeText(context, Toast.LENGTH_SHORT, messages);
                    }
                }
            }
        });


        }

        /*When Show Video*/
        if (item.getDisplayWidgetType() == 4) {
            // Second pass for type 4: shows the video layout again after the image block may have
            // hidden it, and makes the image open Feed_Video with the item's video URL.
            holder1.feedvideolayout.setVisibility(View.VISIBLE);
            holder1.imguserstamp.setVisibility(View.GONE);
            holder1.name3.setVisibility(View.GONE);
            holder1.feedimg.setEnabled(true);
            holder1.feedimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Feed_Video.class);
                intent.putExtra("videourl", item.getVideourl());
                startActivity(intent);

            }
        });

        }


        // The author's picture loads with the adapter's defaultOptions, which cache in memory and
        // on disk and show the default_ drawable while loading.
        ImageLoader.getInstance().displayImage(item.getProfilePic(), holder1.userimg, defaultOptions);

        // The comment control opens Feed_Comment_Activity keyed by post_id, passing the like count
        // and author details; users who are not logged in go to LoginActivity.
        holder1.feedcommentlisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.sessionId.trim().length() > 0) {
                    Intent intent = new Intent(getActivity(), Feed_Comment_Activity.class);
                    intent.putExtra("key", item.getPost_id());

                    intent.putExtra("peooplelike", item.getIs_liked_count());
                    intent.putExtra("userimage", item.getProfilePic());
                    intent.putExtra("username", item.getName());
                    intent.putExtra("setting", 1);
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent2.putExtras(b);
                    startActivity(intent2);
                }


            }
        });


            }
        }

        /**
         * One more than the list size because of the header, so an empty feed still shows the
         * header row.
         */
        @Override
        public int getItemCount() {
            return feedItems.size() + 1;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }


        /**
         * Holds the views of one feed row. Its constructor also writes the fragment-wide webView
         * field, so that field refers to the WebView of the most recently created holder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView name, multitxt, name2, name3, timeStamp;
            TextView statusMsg;
            TextView reviwed;
            TextView linkurl, linktitle, linkdescription, linksiteurl;
            ImageView feedimg, userimg;
            LinearLayout feededitlisting, feeddeletelisting, feedlike, feedcommentlisting, feedvideolayout;
            TextView btnFGFavfeed, btncomment;
            ImageView imgLike, imguserstamp;
            WebView webViewholder;

            public MyViewHolder(View view) {
                super(view);
                // Assigns the adapter's defaultOptions field, which rows read when loading images;
                // each new holder assigns it again with the same settings.
                defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .showImageOnLoading(R.drawable.default_)
                        .build();

                multitxt = (TextView) view.findViewById(R.id.multitxt);
                name2 = (TextView) view.findViewById(R.id.name2);
                name3 = (TextView) view.findViewById(R.id.name3);
                feeddeletelisting = (LinearLayout) view.findViewById(R.id.feeddeletelisting);
                timeStamp = (TextView) view.findViewById(R.id.timestamp);
                feededitlisting = (LinearLayout) view.findViewById(R.id.feededitlisting);
                linkurl = (TextView) view.findViewById(R.id.txtUrl_link);
                linktitle = (TextView) view.findViewById(R.id.txtll_url1);
                linkdescription = (TextView) view.findViewById(R.id.txtll_url2);
                imguserstamp = (ImageView) view.findViewById(R.id.imguserstamp);
                linksiteurl = (TextView) view.findViewById(R.id.txtll_url3);
                statusMsg = (TextView) view.findViewById(R.id.txtStatusMsg);
                feedimg = (ImageView) view.findViewById(R.id.feedimg);
                userimg = (ImageView) view.findViewById(R.id.userimg);
                feedcommentlisting = (LinearLayout) view.findViewById(R.id.feedcommentlisting);
                feedlike = (LinearLayout) view.findViewById(R.id.feedlike);
                imgLike = (ImageView) view.findViewById(R.id.feedlikefill);
                btnFGFavfeed = (TextView) view.findViewById(R.id.btnFGFavfeed);
                webViewholder = (WebView) view.findViewById(R.id.webviewfeed);
                webView =  webViewholder;
                btncomment = (TextView) view.findViewById(R.id.btncomment);
                feedvideolayout = (LinearLayout) view.findViewById(R.id.feedvideolayout);
            }

        }

        /**
         * Holds the header's five post shortcuts, their labels, the qibla row and the prayer row
         * whose text onBindViewHolder sets.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {

            LinearLayout normal_post, mosq_post, dish_post, attrac_post, restro_post, feed_qibla_layout,feed_prayer_layout;
            TextView txt_feed_mosq, txt_feedhtrestro, txt_feedhdhtdish, txt_feedattraction, txt_feedtripideas, txt_writereview,
                    txt_qibla, txtpraye_time;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                normal_post = (LinearLayout) itemView.findViewById(R.id.normal_post);
                dish_post = (LinearLayout) itemView.findViewById(R.id.dish_post);
                attrac_post = (LinearLayout) itemView.findViewById(R.id.attrac_post);
                mosq_post = (LinearLayout) itemView.findViewById(R.id.mosq_post);
                restro_post = (LinearLayout) itemView.findViewById(R.id.restro_post);
                feed_qibla_layout = (LinearLayout) itemView.findViewById(R.id.feed_qibla_layout);
                txtpraye_time = (TextView) itemView.findViewById(R.id.txtpraye_time);
                feed_prayer_layout = (LinearLayout) itemView.findViewById(R.id.feed_prayer_layout);

                txt_feed_mosq = (TextView) itemView.findViewById(R.id.txt_feed_mosq);
                txt_feedhtrestro = (TextView) itemView.findViewById(R.id.txt_feedhtrestro);
                txt_feedhdhtdish = (TextView) itemView.findViewById(R.id.txt_feedhdhtdish);
                txt_feedattraction = (TextView) itemView.findViewById(R.id.txt_feedattraction);
                txt_feedtripideas = (TextView) itemView.findViewById(R.id.txt_feedtripideas);
                txt_writereview = (TextView) itemView.findViewById(R.id.txt_writereview);
                txt_qibla = (TextView) itemView.findViewById(R.id.txt_qibla);

            }
        }
    }

    /**
     * Runs before onCreateView. It stores the activity as context, initializes Fresco, which the
     * SimpleDraweeView inflated in onCreateView needs, reads showText_feed from the arguments and,
     * with a network, starts a prayer-times fetch. Exceptions are discarded.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            context=getActivity();
            Fresco.initialize(context);
            Utilities.changeStatusbarColor(getContext());
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                showText_feed = bundle.getInt("showText_feed");
            }
            boolean isNetwork = new CheckNetwork().
                    checkInternetConnection(getActivity());
            if (isNetwork) {
                // With the network up, page starts at 0, which is the value the first HT_Feed
                // started in onCreateView sends. parseJsonFeed clears feedItems only for page 1,
                // and onCreateView creates a fresh empty list just before that request.
                page = 0;
                new FetchMosqueNearByAsync().execute();
            } else {
                if (getActivity() != null) {
                    String message = getResources().getString(R.string.no_network);
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                }
            }
        }catch (Exception e){}


    }

    /**
     * Builds the view, the location client and the list, starts the first feed load and sets up
     * pull-to-refresh and scroll paging. The whole body sits in one try whose exceptions are
     * discarded, so a failure part-way returns a view with the later steps not done.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        /*Detach the reused view from its old parent*/
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.feed_frag_listing, container, false);
            // The location client is built before checkPermission2, because with the permission
            // already granted that call goes straight to callInitialAsync, which passes
            // mGoogleApiClient to the fused location API.
            buildGoogleApiClient();
            checkPermission2();
            // These rounded, stretched options belong to the fragment; FeedListAdapter rows use
            // the adapter's own field of the same name, which MyViewHolder sets.
            defaultOptions = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .displayer(new RoundedBitmapDisplayer(100))
                    .build();
            // loginuserid comes from "MyPrefsFile" and defaults to "", which matches no post
            // author, so owner controls stay hidden for users who are not logged in.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            if (sharedPref != null) {
                loginuserid = sharedPref.getString("userid", "");
            }


            dbhelp = DBHelper.getInstance(getActivity());


            imageView = (SimpleDraweeView) v.findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);

            imageView.setOnClickListener(this);
            imageView1 = (ImageView) v.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.GONE);
            title_text = (TextView) v.findViewById(R.id.title_text);

            search_imageView = (ImageView) v.findViewById(R.id.search_imageView);
            search_imageView.setVisibility(View.VISIBLE);
            search_imageView.setOnClickListener(this);


            profile_imageview = (ImageView) v.findViewById(R.id.profile_imageview);
            profile_imageview.setVisibility(View.VISIBLE);
            profile_imageview.setOnClickListener(this);
            if(showText_feed==1){
                title_text.setText(getActivity().getResources().getString(R.string.feed));

            }



            rlProgress = (RelativeLayout) v.findViewById(R.id.rlFHProgress);
            rlProgress1 = (RelativeLayout) v.findViewById(R.id.rlFHProgress1);
            // setVIew(0) shows the bottom loader rlProgress1; HT_Feed.onPostExecute hides it with
            // setVIew(1).
            setVIew(0);

            height = 250;
            flag = 0;

            /*Swip Refresh*/
            listView = (RecyclerView) v.findViewById(R.id.feedlist);
            setVisibilty(0);
            mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
            // Pull-to-refresh reloads the stored fallback coordinates, starts a prayer-times fetch
            // and reloads the feed from page 1. refresh = 1 makes HT_Feed.onPreExecute switch back
            // to the list, replacing the full-screen loader shown by setVisibilty(0) just before.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh = 1;
                    sharedPref = context.getSharedPreferences("IconTabActivity", Context.MODE_PRIVATE);
                    currentlat = sharedPref.getString("currentlat", "");
                    currentlon = sharedPref.getString("currentlon", "");

                    new FetchMosqueNearByAsync().execute();
                    setVisibilty(0);
                    // page is set to 1 before the task starts, so parseJsonFeed clears the old
                    // items and the reply replaces the whole list.
                    page = 1;
                    feedsAsync = new HT_Feed(false);
                    feedsAsync.execute();


                }
            });

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(layoutManager);

            // This replaces the listener set on the same view earlier, so tapping the avatar opens
            // Vender_Timeline with feedprofile 1 for logged-in users and LoginActivity for others
            // instead of reaching the fragment's onClick.
            imageView = (SimpleDraweeView) v.findViewById(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                        Intent mIntent = new Intent(getActivity(), Vender_Timeline.class);
                        mIntent.putExtra("feedprofile", 1);
                        startActivity(mIntent);

                    } else {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        Bundle b = new Bundle();
                        i.putExtras(b);
                        startActivity(i);
                    }

                }
            });


               /*feed items list*/
            feedItems = new ArrayList<FeedItem>();
            // The first feed load starts here, before the adapter is created below; onPostExecute
            // runs on the main thread only after onCreateView returns, so adapter is set by the
            // time it is used.
            boolean isNetwork = new CheckNetwork().
                    checkInternetConnection(getActivity());
            if (isNetwork) {
                setVisibilty(0);
                feedsAsync = new HT_Feed(false);
                feedsAsync.execute();
            } else {
                if (getActivity() != null) {
                    String message = getResources().getString(R.string.no_network);
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                }
            }
            // Loads the next page when the list can scroll no further down and no feed task is
            // pending or running.
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // canScrollVertically(1) is false once the last row is fully visible, and also
                    // when the rows do not fill the screen. Requiring feedsAsync to be null or
                    // FINISHED keeps this listener from starting a second load while one is in
                    // progress.
                    if (!recyclerView.canScrollVertically(1)
                            && (feedsAsync == null || feedsAsync.getStatus() == AsyncTask.Status.FINISHED)) {

                        setVIew(0);
                        // page is raised here before the request; HT_Feed.onPostExecute lowers it
                        // again if the reply does not report result 1.
                        page++;
                        boolean isNetwork = new CheckNetwork().
                                checkInternetConnection(getActivity());
                        if (isNetwork) {

                            setVisibilty(0);
                            feedsAsync = new HT_Feed(false);
                            feedsAsync.execute();
                        } else {
                            if (getActivity() != null) {
                                String message = getResources().getString(R.string.no_network);
                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                            }
                        }
                    }
                }
            });
            // Offers to open the location settings when location is off; the dialog is shown only
            // while context is an activity that is not finishing.
            showGPS();
            // The adapter gets the same list object that parseJsonFeed fills, so later setData
            // calls only need to trigger a redraw.
            adapter = new FeedListAdapter(getActivity(), feedItems, this);
            listView.setAdapter(adapter);

        } catch (Exception ignored) {}

        return v;
    }

    /**
     * Each resume refetches prayer times, rereads the login id and title, redraws the avatar,
     * handles the post-update and cancelled-load cases, applies a returned edit and checks the
     * settings-changed flag, then shows the list. Exceptions in the try are discarded.
     */
    @Override
    public void onResume() {
        super.onResume();

        try{
            // Each resume starts a prayer-times fetch, which also reschedules reminders and
            // rebinds the header with the new prayer text when it succeeds.
            boolean isNetwork = new CheckNetwork().
                    checkInternetConnection(getActivity());
            if (isNetwork) {
                // page keeps its value, so after a resume the next scroll-triggered load appends
                // the page after the last one shown.
                new FetchMosqueNearByAsync().execute();
            } else {
                if (getActivity() != null) {
                    String message = getResources().getString(R.string.no_network);
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                }
            }
            title_text=(TextView)v.findViewById(R.id.title_text);
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            if (sharedPref != null) {
                loginuserid = sharedPref.getString("userid", "");
            }

            if(showText_feed==1){
                title_text.setText(getActivity().getResources().getString(R.string.feed));
            }


            imageView = (SimpleDraweeView) v.findViewById(R.id.imageView);
            // The avatar loads through Fresco as a circle with a one-pixel white border when a
            // session and a profile image URL exist. Without a session the black_profile
            // background is used; with a session but no image URL the view is left unchanged.
            userloginprofilepic = MainActivity.profile_image;
            if (MainActivity.sessionId.trim().length() > 0) {
                if (userloginprofilepic != null && userloginprofilepic.length() > 0) {
                    Uri uriLink = Uri.parse(userloginprofilepic);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uriLink)
                            .setProgressiveRenderingEnabled(false)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(false)
                            .build();
                    int color = getResources().getColor(R.color.white);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(color, 1.0f);
                    roundingParams.setRoundAsCircle(true);
                    imageView.getHierarchy().setRoundingParams(roundingParams);
                    imageView.setController(controller);
                }

            } else {
                imageView.setBackgroundResource(R.drawable.black_profile);
            }

            // Clears the trip-idea marker that selectMode sets before switching to the near-map
            // tab.
            tripideatab = -1;
            SharedPreferences sharedpreferences;
            sharedpreferences = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedpreferences.edit();
            // "postupdate" in userdetails triggers one feed reload from page 1 on resume, so the
            // new post shows at the top of a fresh list. The flag is then
            // removed so later resumes don't reload again.
            if (sharedpreferences.getBoolean("postupdate", false)) {
                setVIew(0);
                page = 1;
                feedsAsync = new HT_Feed(false);
                feedsAsync.execute();
                editor1.remove("postupdate");
                editor1.commit();

            } else if (feedsAsync != null && feedsAsync.isCancelled()) {
                // A feed load stopped in onPause or onStop is started again here. It asks for page
                // 1, which replaces the list.
                setVIew(0);
                page = 1;
                feedsAsync = new HT_Feed(false);
                feedsAsync.execute();
            }
            // A successful delete leaves delete at 1, so the bottom loader rlProgress1 is shown
            // here; setVIew(1) in HT_Feed.onPostExecute is what hides it.
            if (delete == 1) {
                setVIew(0);
            }

            // This applies an edit made in Edit_Feed_Comment. selectedPosition is an adapter
            // position, so selectedPosition - 1 is the list index. Afterwards selectedPosition
            // returns to -1 and update_status is cleared, so the change is applied only once.
            if (selectedPosition != -1 && update_status != null && update_status.length() > 0
                    && feedItems != null && feedItems.size() > 0) {
                (adapter.feedItems.get(selectedPosition - 1)).setStatus(update_status);
                adapter.notifyItemChanged(selectedPosition - 1);
                selectedPosition = -1;
                update_status = "";
                adapter.setData(feedItems);

            } else {
                //Update data sets
                adapter.setData(feedItems);
            }

            // A "seetingupdate" flag set in that preferences file triggers a prayer-times refetch.
            // The preferences are cleared only when the network is available, so an offline resume
            // keeps the flag and retries on the next resume.
            SharedPreferences seetingprefences = getActivity().getSharedPreferences("seetingupdate", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1settupdate = getActivity().getSharedPreferences("seetingupdate",
                    Context.MODE_PRIVATE).edit();
            if (seetingprefences != null) {
                seetingupdate = seetingprefences.getBoolean("seetingupdate", false);
            }
            if (seetingupdate) {
                boolean isNetworkk = new CheckNetwork().
                        checkInternetConnection(getActivity());
                if (isNetworkk) {
                    new FetchMosqueNearByAsync().execute();
                    editor1settupdate.clear().apply();
                } else {
                    if (getActivity() != null) {
                        String message = getResources().getString(R.string.no_network);
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                    }
                }
            }
            // Shows the list and hides the full-screen loader whatever path the resume took.
            setVisibilty(1);
        }catch (Exception e){}

    }

    /**
     * Turns the feed reply's "message" array into FeedItem objects. Items collect in a temporary
     * list that is added to feedItems in one step at the end, so a JSONException part-way drops
     * the whole page while earlier pages stay; for page 1 the list has already been cleared by
     * then.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            JSONArray feedArray = response.getJSONArray("message");
            // Page 1 replaces the list and any other page appends; a refresh or resume that sets
            // page to 1 therefore discards the items shown before.
            if (page == 1) {
                feedItems.clear();
            }

            List<FeedItem> temp = new ArrayList<>();

            for (int i = 0; i < feedArray.length(); i++) {
                FeedItem feedItem = new FeedItem();
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                // heading_text_format is read without a has() check, so an item lacking that array
                // throws and ends the parse of this page.
                JSONArray jsonArrayHeadingtxtformat = feedObj.getJSONArray("heading_text_format");
                if (feedObj.has("id") && !feedObj.isNull("id"))
                    feedItem.setId(feedObj.getString("id"));

                if (feedObj.has("user_name") && !feedObj.isNull("user_name"))
                    feedItem.setName(feedObj.getString("user_name"));

                if (feedObj.has("date_added") && !feedObj.isNull("date_added"))
                    feedItem.setTimeStamp(feedObj.getString("date_added"));

                // date_created is read as an int of seconds; the adapter multiplies it by 1000 for
                // the relative timestamp.
                if (feedObj.has("date_created") && !feedObj.isNull("date_created"))
                    feedItem.setDatecreated(feedObj.getInt("date_created"));

                // user_image fills both the profile picture used for the avatar and the user image
                // passed to profile screens, so both hold the same URL.
                if (feedObj.has("user_image") && !feedObj.isNull("user_image"))
                    feedItem.setProfilePic(feedObj.getString("user_image"));
                if (feedObj.has("description") && !feedObj.isNull("description"))
                    feedItem.setStatus(feedObj.getString("description"));

                if (feedObj.has("is_liked") && !feedObj.isNull("is_liked"))
                    feedItem.setIs_liked(feedObj.getInt("is_liked"));

                if (feedObj.has("like_count") && !feedObj.isNull("like_count"))
                    feedItem.setIs_liked_count((feedObj.getString("like_count")));
                if (feedObj.has("type") && !feedObj.isNull("type"))
                    feedItem.setDisplayWidgetType(feedObj.getInt("type"));

                if (feedObj.has("post_id") && !feedObj.isNull("post_id"))
                    feedItem.setPost_id(feedObj.getString("post_id"));

                if (feedObj.has("latitude") && !feedObj.isNull("latitude"))
                    feedItem.setLatitude(feedObj.getString("latitude"));
                if (feedObj.has("longitude") && !feedObj.isNull("longitude"))
                    feedItem.setLongitude(feedObj.getString("longitude"));
                if (feedObj.has("comment_count") && !feedObj.isNull("comment_count"))
                    feedItem.setComment_count(feedObj.getString("comment_count"));

                if (feedObj.has("reference_id") && !feedObj.isNull("reference_id"))
                    feedItem.setReference_id(feedObj.getString("reference_id"));

                if (feedObj.has("usertype") && !feedObj.isNull("usertype"))
                    feedItem.setUsertype(feedObj.getString("usertype"));
                if (feedObj.has("heading_text") && !feedObj.isNull("heading_text"))
                    feedItem.setHeading_text(feedObj.getString("heading_text"));
                if (feedObj.has("link_title") && !feedObj.isNull("link_title"))
                    feedItem.setLinktitle(feedObj.getString("link_title"));

                if (feedObj.has("user_image") && !feedObj.isNull("user_image"))
                    feedItem.setUserimage(feedObj.getString("user_image"));

                if (feedObj.has("cover_image") && !feedObj.isNull("cover_image"))
                    feedItem.setCoverimage(feedObj.getString("cover_image"));

                if (feedObj.has("link_description") && !feedObj.isNull("link_description"))
                    feedItem.setLinkdescription(feedObj.getString("link_description"));
                // site_url is read unconditionally, unlike the fields around it, so a missing key
                // throws and the page is dropped.
                feedItem.setLinksiteurl(feedObj.getString("site_url"));


                if (feedObj.has("user_id") && !feedObj.isNull("user_id"))
                    feedItem.setUserid(feedObj.getString("user_id"));


                if (feedObj.has("verification_id") && !feedObj.isNull("verification_id"))
                    feedItem.setVarification_key(feedObj.getInt("verification_id"));


                /*count*/
                if (feedObj.has("count") && !feedObj.isNull("count"))
                    feedItem.setPage_count(feedObj.getInt("count"));
                /*limit*/
                if (feedObj.has("limit") && !feedObj.isNull("limit"))
                    feedItem.setPage_limit(feedObj.getInt("limit"));
                // isNull is also true for an absent key, so a missing or null "image" gives a null
                // image, which hides the feed image when the row is bound; "url" is handled the
                // same way for videos.
                feedItem.setImge(feedObj.isNull("image") ? null : feedObj.getString("image"));
                feedItem.setVideourl(feedObj.isNull("url") ? null : feedObj.getString("url"));


                // Each heading_text_format entry becomes its own FeedItem holding type_id, text
                // and type, and the list is attached to the post as its formatted text.
                ArrayList<FeedItem> formattedtexts = new ArrayList<>();
                for (int j = 0; j < jsonArrayHeadingtxtformat.length(); j++) {
                    FeedItem formatItem = new FeedItem();
                    JSONObject obj = (JSONObject) jsonArrayHeadingtxtformat.get(j);
                    if (obj.has("type_id") && !obj.isNull("type_id"))
                        formatItem.setType_id(obj.getString("type_id"));

                    if (obj.has("text") && !obj.isNull("text"))
                        formatItem.setText(obj.getString("text"));
                    if (obj.has("type") && !obj.isNull("type"))
                        formatItem.setType(obj.getInt("type"));
                    formattedtexts.add(formatItem);
                }
                feedItem.setFormattedtext(formattedtexts);
                temp.add(feedItem);

            }
            // Appending only after every item parsed keeps a half-read page out of the list.
            feedItems.addAll(temp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the post id in feeditemId for FavAsync to send and starts it with the adapter
     * position and the unlike flag; a user who is not logged in is sent to LoginActivity instead.
     */
    public void callFavAsync(String feeditemIdd, int pos, Boolean unlike) {
        this.feeditemId = feeditemIdd;
        if (MainActivity.sessionId.trim().length() > 0) {
            new FavAsync(pos, unlike).execute();
        } else {
            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
            Bundle b = new Bundle();
            intent2.putExtras(b);
            startActivity(intent2);
        }
    }

    /**
     * Sends a like or unlike for the post in feeditemId to the following endpoint with type "22".
     * Success is a reply "code" of 200; any other value, including 0 when the request throws,
     * makes onPostExecute undo the local change made by the adapter.
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        int result = 0, pos;
        HttpURLConnection httpURLConnection;
        JSONObject jo;
        Boolean isunlike = false;

        public FavAsync() {
        }

        public FavAsync(int pos, Boolean isunlike) {
            this.pos = pos;
            this.isunlike = isunlike;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown and made non-cancelable, blocking further taps on the screen
            // until onPostExecute cancels it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The form carries the app id, session id, version code, the post id as venue_id
                // and the type value; the same request is sent for like and unlike.
                String urlString = AppUrl.baseUrl + "foodspotterapi/following";

                URL url = new URL(urlString);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);


                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                params.put("version", AppUrl.versioncode);
                params.put("venue_id", feeditemId);
                params.put("type", "22");


                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method
                        .getQuery(params));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo = new JSONObject(res);
                // This endpoint reports status in "code" rather than the "result" field the feed
                // endpoint uses.
                result = jo.getInt("code");


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            return null;
        }

        /**
         * Cancels the dialog first so it is not left on screen when the undo runs.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();
            // request failed: undo the like change made in the list; pos is the adapter position (header at 0)
            if (result != 200) {
                if (isunlike) {
                    // Undoing an unlike adds one back and marks the post liked; undoing a like
                    // subtracts one and marks it not liked. For example a like that moved "7" to
                    // "8" and failed is put back to "7". pos is the adapter position, so the list
                    // index is pos - 1.
                    feedItems.get(pos - 1).setIs_liked_count(String.valueOf(Integer.parseInt(feedItems.get(pos - 1).getIs_liked_count()) + 1));
                    feedItems.get(pos - 1).setIs_liked(1);
                    adapter.notifyItemChanged(pos);
                } else {
                    feedItems.get(pos - 1).setIs_liked_count(String.valueOf(Integer.parseInt(feedItems.get(pos - 1).getIs_liked_count()) - 1));
                    feedItems.get(pos - 1).setIs_liked(0);
                    adapter.notifyItemChanged(pos);
                }
            }

        }
    }

    /**
     * Handles the two toolbar icons that still use the fragment as listener: the bell-style
     * profile icon opens NotificationActivity for logged-in users and LoginActivity otherwise, and
     * the search icon starts TwoFragment as an activity.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.profile_imageview:

                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent intent2 = new Intent(getActivity(), NotificationActivity.class);
                        Bundle b = new Bundle();
                        intent2.putExtras(b);
                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                        Bundle b = new Bundle();
                        intent2.putExtras(b);
                        startActivity(intent2);
                    }


                    break;
                case R.id.search_imageView:
                    Intent i = new Intent(getActivity(), TwoFragment.class);
                    startActivity(i);
                    break;

            }
        }catch (Exception e){}
    }

    /**
     * State 0 shows the full-screen loader rlProgress and hides the list; states 1 and 2 both hide
     * the loader and show the list.
     */
    public void setVisibilty(int state) {
        switch (state) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlProgress.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * State 0 shows the bottom loader rlProgress1; state 1 and any other value hide it.
     */
    private void setVIew(int state) {
        switch (state) {
            case 0:
                rlProgress1.setVisibility(View.VISIBLE);
                break;
            case 1:
                rlProgress1.setVisibility(View.GONE);
                break;
            default:
                rlProgress1.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Offers take photo, choose from library or cancel, titled by the post category. The
     * post-share flag has no title of its own. The choice is matched by comparing the clicked
     * label with the same string resources, so the three labels must be distinct.
     */
    private void selectImage() {
        try {
            final CharSequence[] items = {
                    getActivity().getResources().getString(R.string.takephoto),
                    getActivity().getResources().getString(R.string.choosefromlib),
                    getActivity().getResources().getString(R.string.cancel)};

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            if (postmosq) {
                builder.setTitle(getActivity().getResources().getString(R.string.addmosq_photo));

            } else if (postrestro) {
                builder.setTitle(getActivity().getResources().getString(R.string.addrestro_photo));
            } else if (postattrac) {
                builder.setTitle(getActivity().getResources().getString(R.string.addattrac_photo));

            } else if (postdish) {
                builder.setTitle(getActivity().getResources().getString(R.string.adddish_photo));

            }
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals(getActivity().getResources().getString(R.string.takephoto))) {
                        checkPermission();

                    } else if (items[item].equals(getActivity().getResources().getString(R.string.choosefromlib))) {
                        checkPermissionFromGallaery();

                    } else if (items[item].equals(getActivity().getResources().getString(R.string.cancel))) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }catch (Exception e){}
    }

    /**
     * Request codes for startActivityForResult: SELECT_FILE (999) for the gallery pick and
     * REQUEST_CAMERA (99) for the camera, both handled in onActivityResult.
     */
    private int SELECT_FILE = 999, REQUEST_CAMERA = 99;

    /**
     * Opens a chooser over apps that can pick from the external image store; the result returns
     * with SELECT_FILE and a content URI in data.getData().
     */
    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Builds a three-item dialog for the category whose flag is set: write or share, find nearby,
     * and cancel. With no flag set the item array is empty. The click handler compares the clicked
     * label with every category's labels; only the shown category's labels can match, plus cancel.
     */
    private void selectMode() {
        try{
            CharSequence[] items = new CharSequence[0];
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            if (postshare) {
                items = new CharSequence[]{
                        getActivity().getResources().getString(R.string.writeareview),
                        getActivity().getResources().getString(R.string.findnearbytrip_idea),
                        getActivity().getResources().getString(R.string.cancel)};
            } else if (postmosq) {
                items = new CharSequence[]{
                        getActivity().getResources().getString(R.string.writeorshare_mosq),
                        getActivity().getResources().getString(R.string.findnearbymosq),
                        getActivity().getResources().getString(R.string.cancel)};
            } else if (postrestro) {
                items = new CharSequence[]{
                        getActivity().getResources().getString(R.string.writeorsharerestro),
                        getActivity().getResources().getString(R.string.findnearbyrestro),
                        getActivity().getResources().getString(R.string.cancel)};

            } else if (postattrac) {
                items = new CharSequence[]{
                        getActivity().getResources().getString(R.string.writeorshare_attrac),
                        getActivity().getResources().getString(R.string.findnearbyattrac),
                        getActivity().getResources().getString(R.string.cancel)};
            } else if (postdish) {
                items = new CharSequence[]{
                        getActivity().getResources().getString(R.string.writeorshare_dish),
                        getActivity().getResources().getString(R.string.findnearbydish),
                        getActivity().getResources().getString(R.string.cancel)};
            }

            // The anonymous listener needs an effectively final reference, so the chosen array is
            // copied into finalItems.
            final CharSequence[] finalItems = items;
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Writing a general review opens Posting_Timeline with normalshare 1 under
                    // request code 1, while the category "write or share" options go through
                    // selectImage after the same login check.
                    if (finalItems[item].equals(getActivity().getResources().getString(R.string.writeareview))) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent i = new Intent(getActivity(), Posting_Timeline.class);
                            i.putExtra("normalshare", 1);
                            startActivityForResult(i, 1);

                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }
                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.findnearbytrip_idea))) {
                        // Each "find nearby" choice sets selectmode and asks IconTabsActivity to
                        // show the near-map tab; the trip-idea choice also sets tripideatab to 1.
                        selectmode = 5;
                        tripideatab = 1;
                        IconTabsActivity.showNearMapTab();
                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.cancel))) {
                        dialog.dismiss();
                    }
                    if (finalItems[item].equals(getActivity().getResources().getString(R.string.writeorshare_mosq))) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            selectImage();

                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }

                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.findnearbymosq))) {
                        selectmode = 1;/*1 for mosques*/
                        IconTabsActivity.showNearMapTab();
                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.cancel))) {
                        dialog.dismiss();
                    }
                    if (finalItems[item].equals(getActivity().getResources().getString(R.string.writeorsharerestro))) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            selectImage();

                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }

                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.findnearbyrestro))) {
                        selectmode = 2;/*2 for restaurants*/
                        IconTabsActivity.showNearMapTab();
                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.cancel))) {
                        dialog.dismiss();
                    }

                    if (finalItems[item].equals(getActivity().getResources().getString(R.string.writeorshare_attrac))) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            selectImage();
                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }

                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.findnearbyattrac))) {
                        selectmode = 4;/*4 for Attraction*/
                        IconTabsActivity.showNearMapTab();
                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.cancel))) {
                        dialog.dismiss();
                    }

                    if (finalItems[item].equals(getActivity().getResources().getString(R.string.writeorshare_dish))) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            selectImage();
                        } else {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }

                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.findnearbydish))) {
                        selectmode = 3;/*3 for dish*/
                        IconTabsActivity.showNearMapTab();
                        dialog.dismiss();
                    } else if (finalItems[item].equals(getActivity().getResources().getString(R.string.cancel))) {
                        dialog.dismiss();
                    }
                }
            });


            builder.show();
        }catch (Exception e){}

    }

    private void takePicture() {
        try{
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = new ImageProcess(getActivity()).getOutputMediaFile("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The authority string must match the FileProvider declared in the app
                        // manifest, or getUriForFile throws and the catch below swallows it.
                        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                "com.telnevik.app.provider",
                                photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, REQUEST_CAMERA);

                    }
                }

            } else {
                dispatchTakePictureIntent();

            }
        }catch (Exception e){}
    }

    private void dispatchTakePictureIntent() {
        try{
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);

                }
            }
        }catch (Exception e){}
    }

    /**
     * Creates an empty file in the public Pictures directory named "JPEG_", a timestamp in
     * yyyyMMdd_HHmmss form, "_", a random suffix added by createTempFile and ".jpg". Its absolute
     * path is kept in mCurrentPhotoPath because the camera result intent does not return it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Routes activity results: the camera (99) and the gallery (999) store the image path and
     * source and go on to goToNextFrag, code 12 stores the edited description, and code 67 goes
     * straight to goToNextFrag. Other codes, including the posting screens' code 1, change nothing
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    isCam = true;
                    // The camera writes to the file made before launch, so its path comes from
                    // mCurrentPhotoPath rather than from the returned intent.
                    img1 = mCurrentPhotoPath;
                    try {
                        File file = new File(img1.toString());
                        // Reads the EXIF orientation and maps the rotate values to 90, 180 or 270
                        // degrees; the angle is logged and goToNextFrag runs whether or not the
                        // read succeeds.
                        ExifInterface ei = new ExifInterface(file.getAbsolutePath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Log.e("orientation=", orientation + "");
                        int angle = 0;
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            angle = 90;
                            Log.e("angle=", angle + "");
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            angle = 180;
                            Log.e("angle=", angle + "");
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            angle = 270;
                            Log.e("angle=", angle + "");
                        }
                    } catch (Exception e) {
                    }

                    goToNextFrag();
                }
            } else if (requestCode == SELECT_FILE) {
                if (resultCode == Activity.RESULT_OK) {
                    isCam = false;
                    // The gallery returns a content URI, which getPath turns into a file path so
                    // ExifInterface can read it.
                    img1 = getPath(data.getData(), getActivity());
                    try {
                        ExifInterface exif = null;
                        exif = new ExifInterface(img1);
                        float[] latlong = new float[2];
                        // getLatLong returns false when the image has no GPS tags, leaving latlong
                        // at 0.0, 0.0. Those "0.0" strings are still stored, but goToNextFrag
                        // sends them only when hasLatLong is true.
                        hasLatLong = exif.getLatLong(latlong);

                        imghas_lat = Float.toString(latlong[0]);
                        imghas_lon = Float.toString(latlong[1]);

                    } catch (Exception ex) {

                    }
                    goToNextFrag();
                }
            } else if (requestCode == 12) {
                if (resultCode == Activity.RESULT_OK) {
                    // Holds the "descrptn" extra until onResume writes it into the edited item.
                    update_status = data.getStringExtra("descrptn");
                }
            }

            if (requestCode == 67) {
                if (resultCode == Activity.RESULT_OK) {
                    goToNextFrag();
                }
            }
        }catch (Exception e){}
    }

    /**
     * Looks up the DATA column for the URI through the activity's managed query and returns the
     * value from the first row; an empty cursor or a provider without that column throws, and
     * onActivityResult catches it.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        String result = null;

        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        return result;
    }

    /**
     * Opens the next posting screen for the chosen image. Gallery images with GPS tags go to the
     * category's search or posting screen with the photo's coordinates; without tags they go to
     * Select_Map_Activity with a post code per category. Camera images use the stored current
     * location. A user who is not logged in goes to LoginActivity.
     */
    private void goToNextFrag() {
        try {
            if (img1 != null && img1.trim().length() > 0) {
                if (MainActivity.sessionId.trim().length() > 0) {
                    if (!isCam) {
                        if (postshare) {
                            // For example a tagged gallery photo with the post-share flag set
                            // opens Posting_Timeline with normalshare 1, the tag coordinates,
                            // iscam 1 and the image path, under request code 1.
                            if (hasLatLong) {
                                Intent i = new Intent(getActivity(), Posting_Timeline.class);
                                i.putExtra("normalshare", 1);
                                i.putExtra("lat", imghas_lat);
                                i.putExtra("lon", imghas_lon);
                                i.putExtra("iscam", 1);
                                i.putExtra("image", img1);
                                startActivityForResult(i, 1);
                            } else {
                                // Without GPS tags the map screen gets the image and a post code:
                                // 1 post share, 2 dish, 3 attraction, 6 mosque, 7 restaurant, as
                                // the branches below set them.
                                Intent i = new Intent(getActivity(), Select_Map_Activity.class);
                                i.putExtra("image", img1);
                                i.putExtra("post", 1);
                                startActivityForResult(i, 1);
                            }
                        } else if (postdish) {
                            if (hasLatLong) {
                                Intent i = new Intent(getActivity(), Feed_Search_Restro.class);
                                i.putExtra("lat", imghas_lat);
                                i.putExtra("lon", imghas_lon);
                                i.putExtra("iscam", 1);
                                i.putExtra("image", img1);
                                startActivityForResult(i, 1);
                            } else {
                                Intent i = new Intent(getActivity(), Select_Map_Activity.class);
                                i.putExtra("image", img1);
                                i.putExtra("post", 2);
                                startActivityForResult(i, 1);
                            }

                        } else if (postattrac) {
                            if (hasLatLong) {
                                Intent i = new Intent(getActivity(), Feed_Search_Attrac.class);
                                i.putExtra("lat", imghas_lat);
                                i.putExtra("lon", imghas_lon);
                                i.putExtra("iscam", 1);
                                i.putExtra("normalshare", 1);
                                i.putExtra("image", img1);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(getActivity(), Select_Map_Activity.class);
                                i.putExtra("image", img1);
                                i.putExtra("post", 3);
                                startActivityForResult(i, 1);
                            }
                        } else if (postmosq) {
                            if (hasLatLong) {
                                Intent i = new Intent(getActivity(), Feed_Search_Mosque.class);
                                i.putExtra("lat", imghas_lat);
                                i.putExtra("lon", imghas_lon);
                                i.putExtra("iscam", 1);
                                i.putExtra("normalshare", 1);
                                i.putExtra("image", img1);
                                startActivityForResult(i, 1);
                            } else {
                                Intent i = new Intent(getActivity(), Select_Map_Activity.class);
                                i.putExtra("image", img1);
                                i.putExtra("post", 6);
                                startActivityForResult(i, 1);
                            }
                        } else if (postrestro) {
                            if (hasLatLong) {
                                Intent i = new Intent(getActivity(), Feed_Search_Restro.class);
                                i.putExtra("lat", imghas_lat);
                                i.putExtra("lon", imghas_lon);
                                i.putExtra("normalshare", 1);
                                i.putExtra("iscam", 1);
                                i.putExtra("image", img1);
                                startActivityForResult(i, 1);
                            } else {
                                Intent i = new Intent(getActivity(), Select_Map_Activity.class);
                                i.putExtra("image", img1);
                                i.putExtra("post", 7);
                                startActivityForResult(i, 1);
                            }
                        }

                    } else {
                        if (isCam) {
                            // Camera photos use the location stored under "IconTabActivity" as
                            // currentlat and currentlon; both default to "" when nothing was
                            // stored.
                            sharedPref = context.getSharedPreferences("IconTabActivity", Context.MODE_PRIVATE);
                            currentlat = sharedPref.getString("currentlat", "");
                            currentlon = sharedPref.getString("currentlon", "");
                            if (postshare) {
                                Intent i = new Intent(getActivity(), Posting_Timeline.class);
                                i.putExtra("lat", currentlat);
                                i.putExtra("lon", currentlon);
                                i.putExtra("image", img1);
                                startActivityForResult(i, 1);
                            } else if (postdish) {
                                Intent i = new Intent(getActivity(), Feed_Search_Restro.class);
                                i.putExtra("lat", currentlat);
                                i.putExtra("lon", currentlon);
                                i.putExtra("image", img1);
                                i.putExtra("iscam", 1);
                                startActivityForResult(i, 1);
                            } else if (postattrac) {
                                Intent i = new Intent(getActivity(), Feed_Search_Attrac.class);
                                i.putExtra("lat", currentlat);
                                i.putExtra("lon", currentlon);
                                i.putExtra("image", img1);
                                i.putExtra("iscam", 1);
                                startActivityForResult(i, 1);
                            } else if (postmosq) {
                                Intent i = new Intent(getActivity(), Feed_Search_Mosque.class);
                                i.putExtra("lat", currentlat);
                                i.putExtra("lon", currentlon);
                                i.putExtra("normalshare", 1);
                                i.putExtra("image", img1);
                                i.putExtra("iscam", 1);
                                startActivityForResult(i, 1);
                            } else if (postrestro) {
                                Intent i = new Intent(getActivity(), Feed_Search_Restro.class);
                                i.putExtra("lat", currentlat);
                                i.putExtra("lon", currentlon);
                                i.putExtra("normalshare", 1);
                                i.putExtra("image", img1);
                                i.putExtra("iscam", 1);
                                i.putExtra("clickrestro", 1);
                                startActivityForResult(i, 1);
                            }

                        } else {
                            Intent i = new Intent(getActivity(), Select_Map_Activity.class);
                            i.putExtra("image", img1);
                            startActivity(i);
                        }

                    }
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    intent2.putExtras(b);
                    startActivity(intent2);
                }
            }
        }catch (Exception e){}
    }


    /**
     * Offers to open the system location settings when isLocationEnabled reports location off. The
     * dialog cannot be dismissed with the back button; only Yes or No close it.
     */
    public void showGPS() {
        try{
            if ((context != null && !((Activity) context).isFinishing())) {
                if (!isLocationEnabled(context)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Location Manager");
                    builder.setMessage("Would you like to enable GPS?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }catch (Exception e){}

    }


    /**
     * Takes a picture when camera, read storage and write storage are all granted; otherwise it
     * requests all three with code 1, and onRequestPermissionsResult calls takePicture after a
     * grant.
     */
    public void checkPermission() {
        try{
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                takePicture();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_CODE);
            }
        }catch (Exception e){}

    }

    /**
     * The gallery path checks the same three permissions but requests them with code 3, whose
     * result handler calls chooseImage.
     */
    public void checkPermissionFromGallaery() {
        try{
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                chooseImage();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        3);
            }

        }catch (Exception e){}
    }

    /**
     * With fine location granted it fetches the location and prayer data right away; otherwise it
     * requests the permission with code 2, and the result handler calls callInitialAsync after a
     * grant.
     */
    public void checkPermission2() {
        try{
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callInitialAsync();

            } else {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        2);
            }
        }catch (Exception e){}

    }

    /**
     * Handles the three request codes: 2 for location, 1 for the camera and 3 for the gallery.
     * Each case sorts every permission into denied-with-rationale, granted, or denied without
     * rationale, which the logs label "never ask again". Granted permissions resume the original
     * action and the last kind opens the matching settings dialog. Exceptions are discarded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try{
            // An empty permissions array means the request was interrupted before the user
            // answered, so there is nothing to act on.
            if (permissions.length == 0) {
                return;
            }
            switch (requestCode) {
                case 2: {
                    if (permissions.length == 0) {
                        return;
                    }
                    boolean allPermissionsGranted = true;
                    // With an empty grantResults array the loop does not run and
                    // allPermissionsGranted stays true, so the per-permission checks below decide.
                    if (grantResults.length > 0) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                allPermissionsGranted = false;
                                break;
                            }
                        }
                    }
                    // Even with every result granted, each permission is checked again;
                    // callInitialAsync runs if at least one reports granted, and alert2 appears if
                    // one is denied without a rationale.
                    if (allPermissionsGranted) {
                        boolean somePermissionsForeverDenied = false;
                        boolean somePermissionsGranted = false;
                        for (String permission : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                //denied
                                Log.e("denied", permission);
                            } else {
                                if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                                    //allowed
                                    somePermissionsGranted = true;
                                    Log.e("allowed", permission);
                                } else {
                                    somePermissionsForeverDenied = true;
                                    //set to never ask again
                                    Log.e("set to never ask again", permission);

                                }
                            }
                        }
                        if (somePermissionsForeverDenied) {
                            //ask user to go to settings and manually allow permissions
                            alert2();
                        }
                        if (somePermissionsGranted) {
                            callInitialAsync();
                        }
                    } else {
                        // When a location permission was refused and the system will show no
                        // rationale for it, the user chose not to be asked again, so only the
                        // settings dialog alert2 can help; the loop stops at the first such
                        // permission.
                        for (String permission : permissions) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)
                                    && ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                                //set to never ask again
                                alert2();
                                break;
                            }
                        }
                    }
                    break;
                }
                // Camera request: after a grant takePicture runs. A permission denied without a
                // rationale opens alert, and denials that still have a rationale set
                // somePermissionsDenied.
                case 1: {
                    if (permissions.length == 0) {
                        return;
                    }
                    boolean allPermissionsGranted = true;
                    if (grantResults.length > 0) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                allPermissionsGranted = false;
                                break;
                            }
                        }
                    }

                    if (allPermissionsGranted) {
                        boolean somePermissionsForeverDenied = false;
                        boolean somePermissionsGranted = false;
                        for (String permission : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                //denied
                                Log.e("denied", permission);
                                somePermissionsDenied = true;
                            } else {
                                if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                                    //allowed
                                    somePermissionsGranted = true;
                                    Log.e("allowed", permission);
                                } else {
                                    //set to never ask again
                                    somePermissionsForeverDenied = true;
                                    Log.e("set to never ask again", permission);
                                }
                            }
                        }
                        if (somePermissionsGranted) {
                            takePicture();
                        }
                        if (somePermissionsForeverDenied) {

                            alert();
                        }
                    } else {
                        // In the refused case each permission is classified the same way; only a
                        // denial without a rationale leads to the settings dialog.
                        boolean somePermissionsForeverDenied = false;
                        for (String permission : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                //denied
                                Log.e("denied", permission);
                                somePermissionsDenied = true;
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
                            alert();
                        }
                    }

                }
                break;
                // Gallery request: the same classification as case 1, with chooseImage instead of
                // takePicture after a grant.
                case 3: {
                    if (permissions.length == 0) {
                        return;
                    }
                    boolean allPermissionsGranted = true;
                    if (grantResults.length > 0) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                allPermissionsGranted = false;
                                break;
                            }
                        }
                    }

                    if (allPermissionsGranted) {
                        boolean somePermissionsForeverDenied = false;
                        boolean somePermissionsGranted = false;
                        for (String permission : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                //denied
                                Log.e("denied", permission);
                                somePermissionsDenied = true;
                            } else {
                                if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                                    //allowed
                                    somePermissionsGranted = true;
                                    Log.e("allowed", permission);
                                } else {
                                    //set to never ask again
                                    somePermissionsForeverDenied = true;
                                    Log.e("set to never ask again", permission);
                                }
                            }
                        }
                        if (somePermissionsGranted) {
                            chooseImage();
                        }
                        if (somePermissionsForeverDenied) {

                            alert();
                        }
                    } else {
                        boolean somePermissionsForeverDenied = false;
                        for (String permission : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                //denied
                                Log.e("denied", permission);
                                somePermissionsDenied = true;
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
                            alert();
                        }
                    }
                }
                break;

            }
        }catch (Exception e){}
    }

    public void alert() {
        // alert and alert2 share permissionDialog, so no second permission dialog opens while
        // one is showing.
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("Take photos and save your photos to your gallery with telnevik app Open Settings,then Permissions and turn on Camera and Storage")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the reference before leaving lets a later call create a new
                            // dialog. After Cancel the dialog is no longer showing, so the
                            // isShowing check also lets a new one open.
                            permissionDialog = null;
                            // Opens this app's details page in the system settings, where the user
                            // can turn the permissions on; the new-task flag starts it as its own
                            // task.
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    /**
     * Location counterpart of alert, shown from request code 2; it shares permissionDialog with
     * alert, so only one of the two is on screen at a time.
     */
    public void alert2() {
        if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Permissions Required")
                    .setMessage("App cannot access location data.Go to setting -> Select Permissions -> turn on location")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog = null;
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    /**
     * Asks for confirmation before deleting; OK starts HT_Feed_Delete, which sends the id in
     * feedid, set by showPopup just before this dialog opens.
     */
    public void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Do you want to delete this post?");
        builder.setPositiveButton(getActivity().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new HT_Feed_Delete().execute();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Deletes the post in feedid on the server and removes it from the list. The list changes only
     * when the reply has code 200 and result 1; other replies just close the progress dialog.
     */
    class HT_Feed_Delete extends AsyncTask<Void, Void, Void> {
        private String response;
        JSONObject jo;
        private ProgressDialog progressDialog;
        int result = 0, code = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {
                String urlString = AppUrl.baseUrl + "guideapi/deletepost";
                URL url1 = new URL(urlString);
                Log.d("doin", "" + url1);
                conn = (HttpURLConnection) url1.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                params.put("version", AppUrl.versioncode);
                // The id is read from the fragment field in the background, so it is the value
                // feedid holds when doInBackground runs.
                params.put("id", feedid);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method
                        .getQuery(params));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo = new JSONObject(res);
                result = jo.getInt("result");
                code = jo.getInt("code");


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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (code == 200) {
                try {
                    if (result == 1) {
                        try {
                            delete = 1;
                            progressDialog.dismiss();
                            // selectedPosition is the adapter position; the list index is one less
                            // because of the header
                            feedItems.remove(selectedPosition - 1);
                            // For example deleting the third post, at adapter position 3, removes
                            // list index 2 and notifies removal at position 3.
                            adapter.notifyItemRemoved(selectedPosition);
                            // Rows after the removed one are rebound so their listeners capture
                            // the new, smaller positions; otherwise they would keep positions one
                            // too high.
                            adapter.notifyItemRangeChanged(selectedPosition, feedItems.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (result == 0) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Shows the menu anchored on the row's delete control. Its items are inflated only for the
     * author's own posts, so for anyone else the popup has no entries.
     */
    public void showPopup(LinearLayout layout, final FeedItem feedModel) {
        PopupMenu popup = new PopupMenu(context, layout);
        if (loginuserid.equals(feedModel.getUserid())) {
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        }
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Titles are compared with the literal strings "Delete" and "Edit", so the
                // popup_menu resource's item titles must read exactly that.
                if (item.getTitle().equals("Delete")) {
                    boolean isNetwork = new CheckNetwork().
                            checkInternetConnection(getActivity());
                    if (isNetwork) {
                        feedid = feedModel.getId();
                        showAlert();
                    } else {
                        if (getActivity() != null) {
                            String message = getResources().getString(R.string.no_network);
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                        }
                    }
                } else if (item.getTitle().equals("Edit")) {
                    Intent intent2 = new Intent(getActivity(), Edit_Feed_Comment.class);
                    if (update_status != null && update_status.length() > 0) {
                        intent2.putExtra("status_txt", update_status);
                    } else {
                        intent2.putExtra("status_txt", feedModel.getStatus());
                    }
                    intent2.putExtra("feedid", feedModel.getId());
                    // Same launch as the row's edit control: the pending edited text or the item's
                    // status, plus the post id, under request code 12.
                    startActivityForResult(intent2, 12);


                }

                // Returning true marks the menu click as handled.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Reconnects at once when the location service connection is suspended; onConnected then calls
     * callInitialAsync again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * Clears the prayer list and fills it from the reply's "new" array with PrayerTimesParser. If
     * reading or parsing throws, the list stays empty, so the header loop is skipped and no
     * reminders are scheduled.
     */
    private void initialise(JSONObject response) {

        createPrayerModels.clear();
        try {
            JSONArray newArray = response.getJSONArray("new");
            if (newArray != null) {
                PrayerTimesParser prayerTimesParser = new PrayerTimesParser();
                // The parser returns a new list object, so the field is reassigned rather than
                // filled in place; code holding the old list keeps the cleared one.
                createPrayerModels = prayerTimesParser.parsePrayerModels(newArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a 24-hour "HH:mm" time to 12-hour "hh:mm a" form; "19:45" becomes "07:45 PM" in an
     * English locale. If parsing fails, the stack trace is printed and the input is returned
     * unchanged.
     */
    public String hourFromate(String date2) {

        DateFormat f1 = new SimpleDateFormat("HH:mm"); //HH for hour of the day (0 - 23)
        Date d2 = null;
        try {
            d2 = f1.parse(date2);
            DateFormat f2 = new SimpleDateFormat("hh:mm a");
            //  time format patterns like hh - hour in am/pm (1-12), mm - minute in hour (0 - 59), ss - second in minute (0 - 59), a - AM/PM
            System.out.println(d2);
            date2 = f2.format(d2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date2;
    }

    /**
     * Schedules one reminder per prayer except Sunset, Sunrise and entries whose text is "Now".
     * The reminder time can move earlier by an amount chosen in the "changeprayertime"
     * preferences, and a prayer already having a pending alarm is skipped unless that setting
     * changed. The change flag is removed at the end, so it applies to one pass.
     */
    public void scheduleNotifications(List<CreatePrayerModel> prayerModels) {
        SharedPreferences changeradiussettings = getActivity().getSharedPreferences("changeprayertime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1change = changeradiussettings.edit();

        for (int i = 0; i < prayerModels.size(); i++) {
            boolean is_change_timestatus = false;
            int changeradius_radius = 0;
            is_change_timestatus = changeradiussettings.getBoolean("changeprayertime", false);
            changeradius_radius = changeradiussettings.getInt("prayertimevalue", 0);
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");

            // Sunrise, Sunset and the prayer currently marked "Now" get no reminder.
            if (!(prayerModels.get(i).getName().equals("Sunset") || prayerModels.get(i).getText().equals("Now")
                    || prayerModels.get(i).getName().equals("Sunrise"))) {
                Date date = null;
                try {
                    date = format.parse(prayerModels.get(i).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                int is_possible_reminder = 1;
                // With the change flag set, prayertimevalue 1 keeps the exact time and 2, 3 and 4
                // move it 15 minutes, 30 minutes and one hour earlier. A prayer at 13:00 with
                // value 3 is reminded at 12:30. Without the flag the exact time is used.
                if (is_change_timestatus == true) {
                    if (changeradius_radius == 1) {
                        lessdatetime = new Date(date.getTime());
                    } else if (changeradius_radius == 2) {
                        lessdatetime = new Date(date.getTime() - TimeUnit.MINUTES.toMillis(15));
                    } else if (changeradius_radius == 3) {
                        lessdatetime = new Date(date.getTime() - TimeUnit.MINUTES.toMillis(30));
                    } else if (changeradius_radius == 4) {
                        lessdatetime = new Date(date.getTime() - TimeUnit.HOURS.toMillis(1));
                    }
                } else {
                    lessdatetime = new Date(date.getTime());
                }
                // Name and time text come from createPrayerModels at the same index;
                // FetchMosqueNearByAsync passes that same list, so they describe the same prayer.
                String prayerTimefull = createPrayerModels.get(i).getTime();
                String prayerhours[] = prayerTimefull.split(" ");
                String prayerDate = prayerhours[0];
                String prayerTime = prayerhours[1];
                String convertprayerTime = hourFromate(prayerTime);

                String prayer_name_hour = "" + createPrayerModels.get(i).getName() + " start(s) at" + " - " + convertprayerTime;
                String prayer_name = "" + createPrayerModels.get(i).getName();
                String snooze = "2";
                int minutes = 0;
                if (snooze == null || snooze.trim().equals("")) {
                    minutes = R.string.seconds_default;
                } else {
                    minutes = Integer.parseInt(snooze);
                }
                // snooze is the string "2", so minutes is 2 and snoozeTime 2000 milliseconds, sent
                // to the receiver as the "snoozetime" extra.
                int snoozeTime = (minutes * 1000);
                Intent intent = new Intent(getActivity(), AlarmReceiver.class);

                intent.putExtra("isha", prayerNumber);
                intent.putExtra("time", convertprayerTime);
                intent.putExtra("name", prayer_name_hour);
                intent.putExtra("prayname_name", prayer_name);
                intent.putExtra("snoozetime", snoozeTime);
                intent.putExtra("launches_id", prayerModels.get(i).getId());
                intent.putExtra("sessionid", MainActivity.sessionId);

                // The prayer's id is the request code, so each prayer owns one alarm slot.
                // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which tells
                // whether a reminder is already pending.
                boolean alarmUp = (PendingIntent.getBroadcast(context, prayerModels.get(i).getId(),
                        intent,
                        PendingIntent.FLAG_NO_CREATE) != null);

                // Existing alarms are left alone unless the user changed the reminder offset, so
                // repeated fetches do not reschedule the same prayer.
                if (!alarmUp || is_change_timestatus) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    // setTime replaces the current time set on the line before, so the calendar
                    // ends at lessdatetime.
                    cal.setTime(lessdatetime);

                    // schedule the prayer reminder
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    // FLAG_UPDATE_CURRENT keeps the same slot but swaps in this intent's extras,
                    // so a changed offset or text replaces the old alarm rather than adding one.
                    // RTC_WAKEUP fires at wall-clock time and wakes the device.
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, prayerModels.get(i).getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
                }
            }

        }
        // Removing the flag means the next call only schedules prayers without a pending alarm.
        SharedPreferences.Editor prefsEditor = changeradiussettings.edit();
        prefsEditor.remove("changeprayertime");
        prefsEditor.apply();
    }

    /**
     * Called once the location client connects; fetches the last location and prayer data.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        callInitialAsync();
    }

    /**
     * Reads the last fused location when fine location is granted and keeps it as mycurrentlat and
     * mycurrentlon, then starts a prayer-times fetch if a network is available.
     */
    public void callInitialAsync() {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }

            // getLastLocation can return null, for instance when no location has been recorded
            // yet; the previous coordinates then stay, and while they are null the fetch falls
            // back to the stored ones.
            if (mLastLocation != null) {
                mycurrentlat = Double.toString(mLastLocation.getLatitude());
                mycurrentlon = Double.toString(mLastLocation.getLongitude());
            }

            boolean isNetwork = new CheckNetwork().
                    checkInternetConnection(getActivity());
            if (isNetwork) {
                new FetchMosqueNearByAsync().execute();
            } else {
                if (getActivity() != null) {
                    String message = getResources().getString(R.string.no_network);
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches prayer times for the current location. On a reply code of 200 it replaces the stored
     * prayer data, parses it into createPrayerModels, schedules reminders and rebinds the list so
     * the header shows the new prayer. AsyncTask.execute runs these tasks one after another on a
     * single background thread on current Android versions, so overlapping calls queue.
     */
    class FetchMosqueNearByAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {
                String urlString = AppUrl.baseUrl + AppUrl.getNearByMosqueUrl;
                ContentValues params = new ContentValues();

                params.put("appID", AppUrl.appId);
                params.put("version", AppUrl.versioncode);

                // The session id is sent only when present, so prayer times also load for users
                // who are not logged in.
                if (MainActivity.sessionId != null && MainActivity.sessionId.length() > 0) {
                    params.put("sessionid", MainActivity.sessionId);
                }

                // This reads through a local preferences object, so the fragment-wide sharedPref
                // is only assigned on the main thread, in onResume and in the refresh listener.
                SharedPreferences homePref = context.getSharedPreferences("NewHomeFrag", Context.MODE_PRIVATE);
                currentlat = homePref.getString("mycurrentlat", "");
                currentlon = homePref.getString("mycurrentlon", "");

                // Coordinates from the location client win when both are set; otherwise the
                // "NewHomeFrag" values are sent, which are "" if never stored.
                if (mycurrentlat != null && mycurrentlon != null) {
                    params.put("lat", mycurrentlat);
                    params.put("long", mycurrentlon);
                } else {
                    params.put("lat", currentlat);
                    params.put("long", currentlon);
                }
                params.put("previous", "1");

                if (!isLoctionChange) {
                    // The raw offset is sent in hours, for example 3600000 ms becomes "1.0" and
                    // 19800000 ms becomes "5.5"; DST savings are sent in milliseconds, such as
                    // "3600000" or "0", together with the zone id.
                    params.put("timeZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000.0));
                    params.put("dstOffset", String.valueOf(TimeZone.getDefault().getDSTSavings()));
                    params.put("timeZoneId", String.valueOf(TimeZone.getDefault().getID()));

                }

                conn = (HttpURLConnection) new URL(urlString).openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method
                        .getQuery(params));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo_FetchnearMosq = new JSONObject(res);
                // Success is a "code" of 200; any failure leaves result at 0 and onPostExecute
                // does nothing.
                result = jo_FetchnearMosq.getInt("code");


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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (result == 200) {
                try {
                    // The stored prayer data is emptied before the new reply is added, so the
                    // database keeps only the latest reply text.
                    dbhelp.emptPrayerTimesData();
                    dbhelp.addPrayerTimesData(jo_FetchnearMosq.toString());
                    initialise(jo_FetchnearMosq);
                    scheduleNotifications(createPrayerModels);
                    // Rebinding the list makes the header pick up the new createPrayerModels
                    // entries.
                    if (feedItems != null) {
                        adapter.setData(feedItems);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Builds the location client only while context is an activity that is not finishing;
     * otherwise mGoogleApiClient stays null and onStart skips the connect.
     */
    protected synchronized void buildGoogleApiClient() {
        if ((context != null && !((Activity) context).isFinishing())) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Connects the location client when the fragment becomes visible; onConnected then fetches the
     * location and prayer data, and onStop disconnects it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Sends a "MESS" alarm_message broadcast to Prayer_Reciever with request code 1. The trigger
     * time of 1000 ms after the epoch is already past, so AlarmManager delivers it right away;
     * FLAG_UPDATE_CURRENT replaces any pending broadcast with that request code.
     */
    public void pushNoti() {
        Intent intent = new Intent(getActivity(), Prayer_Reciever.class);
        intent.putExtra("alarm_message", "MESS");
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, 1000, sender);
    }
}
