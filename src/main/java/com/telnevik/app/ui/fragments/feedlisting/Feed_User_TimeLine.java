/*
 * Shows one user's timeline: a header row with name, pictures and profile buttons, then that
 * user's posts, loaded page by page over HTTP POST. onCreateView reads the logged-in user from
 * SharedPreferences and the viewed user from the arguments, attaches FeedListAdapter and starts an
 * HT_Feed. Swipe-refresh and onResume restart at page 1, and reaching the list's bottom loads the
 * next page. On result 1, parseJsonFeed fills the shared feedItems list that the adapter shows
 * after its header. Likes change a row at once and are undone if FavAsync fails; deletes pass
 * through a popup and a dialog to HT_Feed_Delete, which removes row deletePosition.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telnevik.app.R;
import com.telnevik.app.citypass.Vender_Profile;
import com.telnevik.app.model.feed.FeedItem;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.settings.User_Profile_Activity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.ImageLoader;
import com.telnevik.app.utils.Query_Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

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

/**
 * The OnClickListener interface is met by an empty onClick at the end of the class. All real
 * clicks go through anonymous listeners set in onCreateView and in the adapter.
 */
public class Feed_User_TimeLine extends Fragment implements View.OnClickListener{

    public static int firsttime = 0;
    /**
     * Comes from the "setting" argument and is 0 when it is absent. A value of 1 hides the
     * settings icon in onCreateView, unless the viewed user id equals the logged-in one.
     */
    int setting;
    /**
     * user_id, userimage, user_coverimage, feedusername and other_usertype come from the fragment
     * arguments and describe the viewed user. loginuserid, userid_login, profileimg, coverimg and
     * loginusername come from the "MyPrefsFile" preferences and describe the logged-in user, with
     * "" when a key is missing.
     */
    String user_id, userimage, user_coverimage, feedusername, other_usertype,loginuserid, loginusername, coverimg, profileimg, userid_login;
    ImageView imageView2, imageView1;
    View v;
    ImageLoader imageLoader;
    Context context;
    /**
     * The single list of posts. The adapter is given this same reference, so parseJsonFeed, the
     * like and delete tasks and the adapter all see the same items. The item at index i is drawn
     * at adapter position i + 1 because position 0 is the header.
     */
    private List<FeedItem> feedItems;
    private SharedPreferences.Editor editor;
    public static String img1="";
    /**
     * The logged-in user's "user_type" preference, 0 when missing. The header uses it to choose
     * which of the vendor and blog buttons to show.
     */
    int usertype;
    /**
     * rlProgress swaps places with the list through setVisibilty. rlProgress1 is shown by
     * setVIew(0) during setup and hidden by setVIew(1) when a load finishes.
     */
    private RelativeLayout rlProgress, rlProgress1;

    /**
     * Each MyViewHolder constructor assigns its own WebView here, so this holds the WebView of the
     * most recently created row; myWebChromeClient hides and shows it.
     */
    WebView webView;
    private RecyclerView listView;
    /**
     * This fragment-level result is separate from HT_Feed's own result field, which shadows it
     * inside the task.
     */
    FeedListAdapter adapter;int result=0;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int x =1;
    ImageView usersetting;
    DisplayImageOptions round_defaultOptions;
    String url;
    TextView title_text;
    SharedPreferences sharedPref;
    /**
     * One-based page number sent with each load. Swipe-refresh and onResume set it to 1 before
     * loading, and a bottom-of-list scroll adds 1 before loading. HT_Feed.onPostExecute subtracts
     * 1 again when a later page does not return result 1.
     */
    int page=1;
    /**
     * Raw response text. The background threads of HT_Feed, FavAsync and HT_Feed_Delete all write
     * to it.
     */
    String res;
    JSONObject jo;
    /**
     * Id of the post to delete. It is set while binding each of the user's own posts and set again
     * on the delete click, and HT_Feed_Delete sends it as "id".
     */
    String feedid;
    /**
     * Post id for the next FavAsync. callFavAsync sets it just before starting the task, which
     * reads it on its background thread.
     */
    private String feeditemId;
    /**
     * Connection of the running HT_Feed, kept on the fragment so cancelAsyncTask can disconnect it
     * from the main thread. FavAsync declares its own field with the same name.
     */
    HttpURLConnection httpURLConnection;
    /**
     * The most recently started page load. The scroll listener starts another only when this is
     * null or FINISHED, and the lifecycle callbacks cancel it.
     */
    HT_Feed feedsAsync;
    LinearLayoutManager layoutManager;
    int j;
    /**
     * Set to 1 by swipe-refresh. HT_Feed.onPreExecute reads it, keeps the list visible instead of
     * the full progress view, and resets it to 0.
     */
    int refresh=0;
    /**
     * Becomes true after a successful delete and is saved as "postupdate" in the "userdetails"
     * preferences.
     */
    boolean postupdate = false;
    /**
     * Dismissed and cleared by HT_Feed.cancelAsyncTask. FavAsync and HT_Feed_Delete each declare a
     * private dialog that shadows this one.
     */
    private ProgressDialog progressDialog;
    private CheckNetwork isNetwork = new CheckNetwork();
    /**
     * Created in onCreateView. Its shouldOverrideUrlLoading returns the default WebViewClient
     * answer for every URL.
     */
    private myWebViewClient mWebViewClient;
    /**
     * On KitKat and later this reads LOCATION_MODE. If that setting is missing, the exception is
     * printed and mode stays 0, which equals LOCATION_MODE_OFF, so the result is false. Older
     * versions count location as enabled when the allowed-providers string is non-empty; a null or
     * empty string gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mode = 0;
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
    /**
     * cancel(true) is used only while the task is RUNNING, and it can interrupt the background
     * thread; such a task then reports isCancelled and skips the second check. A task that was not
     * cancelled, for example one that is PENDING or FINISHED, gets cancelAsyncTask instead. That
     * call disconnects the shared connection and dismisses the fragment-level dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedsAsync != null && feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            feedsAsync.cancel(true);
        }
        if (feedsAsync != null) {
            if (!feedsAsync.isCancelled()) {
                feedsAsync.cancelAsyncTask();
            }
        }
    }
    /**
     * Same cancellation as onDestroy. Because onResume starts a fresh page-1 load, leaving the
     * screen and coming back cancels the load in progress and begins a new one.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (feedsAsync != null && feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            feedsAsync.cancel(true);
        }
        if (feedsAsync != null) {
            if (!feedsAsync.isCancelled()) {
                feedsAsync.cancelAsyncTask();
            }
        }
    }

    /**
     * Repeats the onPause cancellation. A task already cancelled there reports isCancelled and is
     * skipped by the second check.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (feedsAsync != null && feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            feedsAsync.cancel(true);
        }
        if (feedsAsync != null) {
            if (!feedsAsync.isCancelled()) {
                feedsAsync.cancelAsyncTask();
            }
        }
    }
    /**
     * Runs before onCreateView, so the argument fields are set by the time the view and the
     * adapter read them. Without arguments they stay null and setting stays 0, and the header then
     * shows the logged-in user's own profile and buttons.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // On Lollipop and later the status bar stops being translucent and is painted in the
        // statusbarcolor resource. The flags change the host activity's window, not a view of this
        // fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getActivity().getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            user_id = bundle.getString("user_id");
            userimage = bundle.getString("userimage");
            user_coverimage= bundle.getString("coverimage");
            feedusername = bundle.getString("username");
            other_usertype = bundle.getString("usertype");
            setting = bundle.getInt("setting");
        }


    }

    /**
     * Any exception thrown during setup is caught and ignored, and whatever v holds at that point
     * is returned. If inflate itself throws, that is the earlier view or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent before a new one is
        // inflated into v.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.feed_frag_listing, container, false);

            // The logged-in user's id, type, pictures and name are read from the "MyPrefsFile"
            // preferences, and the editor is opened on the same file.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            if (sharedPref != null) {
                loginuserid = sharedPref.getString("userid", "");

            }
            if (sharedPref != null) {
                usertype = sharedPref.getInt("user_type", 0);

            }


            // Universal Image Loader options with memory and disk caching, EXIF orientation,
            // stretched scaling and a rounded-corner displayer of radius 130.
            round_defaultOptions = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .displayer(new RoundedBitmapDisplayer(130))
                    .build();

            userid_login = sharedPref.getString("userid", "");
            profileimg = sharedPref.getString("profile_image", "");
            coverimg = sharedPref.getString("cover_image", "");
            loginusername = sharedPref.getString("username", "");

            // The settings icon starts out visible. The setting argument and the own-profile check
            // further down decide whether it stays.
            usersetting = v.findViewById(R.id.usersetting);
            usersetting.setVisibility(View.VISIBLE);

            imageView2 = v.findViewById(R.id.imageView);
            imageView2.setVisibility(View.INVISIBLE);

            imageView1 = v.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            title_text = v.findViewById(R.id.title_text);
            title_text.setText(getActivity().getResources().getString(R.string.profile));


            imageLoader = new ImageLoader(context);

            rlProgress = (RelativeLayout) v.findViewById(R.id.rlFHProgress);
            rlProgress1 = (RelativeLayout) v.findViewById(R.id.rlFHProgress1);

            // Shows rlProgress1 until the first HT_Feed.onPostExecute calls setVIew(1).
            setVIew(0);

            // height and flag are declared next to the web chrome client; these are their starting
            // values.
            height = 250;
            flag=0;

            mWebViewClient = new myWebViewClient();
            // listView must be found before the setVisibilty call below, which changes its
            // visibility.
            listView = (RecyclerView) v.findViewById(R.id.feedlist);

            setVisibilty(0);
            mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
            // A pull-to-refresh restarts at page 1, so parseJsonFeed clears the list before adding
            // the new page. refresh = 1 makes onPreExecute leave the list visible while the swipe
            // spinner shows, and onPostExecute stops that spinner. The refresh starts a new task
            // without cancelling one that may still be running.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refresh =1;
                            setVisibilty(0);
                            page=1;
                            feedsAsync = new HT_Feed(false);
                            feedsAsync.execute();


                        }
                    }
            );

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(layoutManager);

            // Order matters here. setting 1 hides the icon, then the next check shows it again
            // when the viewed user is the logged-in one. equalsIgnoreCase returns false for a null
            // user_id, so without arguments the icon keeps the state set above.
            if(setting==1)
            {
                usersetting.setVisibility(View.GONE);
            }

            if (sharedPref.getString("userid","").equalsIgnoreCase(user_id)) {
                usersetting.setVisibility(View.VISIBLE);
            }


            // A non-blank session id opens Feed_User_Detail for MainActivity.uId with viewprofile
            // 1. Otherwise the login screen opens with an empty bundle.
            usersetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent frag_com = new Intent(getActivity(), Feed_User_Detail.class);
                        frag_com.putExtra("viewprofile", 1);
                        frag_com.putExtra("userid", MainActivity.uId);
                        startActivity(frag_com);
                    } else {
                        Intent feed_listing = new Intent(getActivity(), LoginActivity.class);
                        Bundle bundle = new Bundle();
                        feed_listing.putExtras(bundle);
                        startActivity(feed_listing);
                    }

                }
            });
            // The list is created before the first load starts and before the adapter is built, so
            // parseJsonFeed and the adapter share this one instance.
            feedItems = new ArrayList<>();





            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.e("scrollll", "state changed");
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // canScrollVertically(1) is also false when every row fits on the screen. A
                    // short list therefore asks for the next page on any scroll callback once the
                    // running load has finished.
                    if (!recyclerView.canScrollVertically(1)
                            && (feedsAsync == null || feedsAsync.getStatus() == AsyncTask.Status.FINISHED)) {
                        // canScrollVertically(1) is false once the list cannot scroll further
                        // down. When no page load is running, this moves to the next page and
                        // starts a new HT_Feed.
                        //LOAD MORE HERE
                        CheckNetwork checkNetwork = new CheckNetwork();
                        // The network check comes before the page number changes. With no
                        // connection, page stays the same and only a toast appears, and a later
                        // bottom scroll tries the same page again.
                        if (checkNetwork.checkInternetConnection(getActivity())) {
                            page=page+1;
                            setVisibilty(0);
                            feedsAsync = new HT_Feed(false);
                            feedsAsync.execute();
                        }else {
                            if( getActivity() != null) {
                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                            }
                        }
                    }
                }
            });




            // The first load needs a connection; without one only a toast appears here. onResume
            // still starts a load afterwards.
            CheckNetwork checkNetwork = new CheckNetwork();
            if (checkNetwork.checkInternetConnection(getActivity())) {
                setVisibilty(0);
                feedsAsync = new HT_Feed(false);
                feedsAsync.execute();
            }
            else {
                if( getActivity() != null) {

                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }

            // The adapter is built after execute. This works because onPostExecute, where the load
            // calls setData, runs on the main thread after this method has returned.
            adapter = new FeedListAdapter(getActivity(), feedItems,Feed_User_TimeLine.this);
            listView.setAdapter(adapter);




        } catch (Exception e) {
        }
        return v;
    }


    /**
     * Each resume reloads page 1. execute runs onPreExecute on this thread at once, so its
     * progress state is overridden by the setVisibilty(1) at the end and the list stays visible
     * during the load. On first display onCreateView has already started a load, and feedsAsync
     * now refers to this newer one. No network check is made on this path.
     */
    @Override
    public void onResume() {
        super.onResume();

        setVisibilty(0);
        page=1;
        feedsAsync = new HT_Feed(false);
        feedsAsync.execute();
        if(feedItems!= null)
        {
            adapter.setData(feedItems);
        }
        setVisibilty(1);

    }

    /**
     * Reads the "message" array, and page 1 clears feedItems first. The page's entries are
     * collected in a separate list and appended only after all of them parse, so a JSONException
     * on any entry adds nothing from that page, even though page 1 has already been cleared.
     * Example: page 1 with 10 entries where entry 4 lacks "site_url" leaves feedItems empty.
     */
    private void parseJsonFeed(JSONObject response) {
        try {

            JSONArray feedArray = response.getJSONArray("message");
            if(page ==1) {
                feedItems.clear();
            }
            List<FeedItem> myfeedItems = new ArrayList<>();
            myfeedItems.clear();
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                FeedItem item = new FeedItem();

                // Most keys are optional. Each one is copied only when it is present and not JSON
                // null, so an absent key leaves the FeedItem's default.
                if (feedObj.has("id") && !feedObj.isNull("id"))
                    item.setId(feedObj.getString("id"));
                if (feedObj.has("user_name") && !feedObj.isNull("user_name"))
                    item.setName(feedObj.getString("user_name"));
                if (feedObj.has("date_added") && !feedObj.isNull("date_added"))
                    item.setTimeStamp(feedObj.getString("date_added"));
                // date_created is read as a whole number of seconds; binding multiplies it by 1000
                // to get the relative time.
                if (feedObj.has("date_created") && !feedObj.isNull("date_created"))
                    item.setDatecreated(feedObj.getInt("date_created"));
                if (feedObj.has("user_image") && !feedObj.isNull("user_image"))
                    item.setProfilePic(feedObj.getString("user_image"));

                if (feedObj.has("description") && !feedObj.isNull("description"))
                    item.setStatus(feedObj.getString("description"));

                if (feedObj.has("is_liked") && !feedObj.isNull("is_liked"))
                    item.setIs_liked(feedObj.getInt("is_liked"));

                if (feedObj.has("like_count") && !feedObj.isNull("like_count"))
                    item.setIs_liked_count(feedObj.getString("like_count"));

                if (feedObj.has("type") && !feedObj.isNull("type"))
                    item.setDisplayWidgetType(feedObj.getInt("type"));

                if (feedObj.has("post_id") && !feedObj.isNull("post_id"))
                    item.setPost_id(feedObj.getString("post_id"));

                if (feedObj.has("comment_count") && !feedObj.isNull("comment_count"))
                    item.setComment_count(feedObj.getString("comment_count"));
                if (feedObj.has("reference_id") && !feedObj.isNull("reference_id"))
                    item.setReference_id(feedObj.getString("reference_id"));

                if (feedObj.has("heading_text") && !feedObj.isNull("heading_text"))
                    item.setHeading_text(feedObj.getString("heading_text"));

                if (feedObj.has("link_title") && !feedObj.isNull("link_title"))
                    item.setLinktitle(feedObj.getString("link_title"));

                if (feedObj.has("link_description") && !feedObj.isNull("link_description"))
                    item.setLinkdescription(feedObj.getString("link_description"));

                // Unlike its neighbours, site_url is required. getString throws when the key is
                // missing, which ends the loop through the catch below.
                item.setLinksiteurl(feedObj.getString("site_url"));

                if (feedObj.has("user_id") && !feedObj.isNull("user_id"))
                    item.setUserid(feedObj.getString("user_id"));

                if (feedObj.has("verification_id") && !feedObj.isNull("verification_id"))
                    item.setVarification_key(feedObj.getInt("verification_id"));

                if (feedObj.has("count") && !feedObj.isNull("count"))
                    item.setPage_count(feedObj.getInt("count"));
                if (feedObj.has("limit") && !feedObj.isNull("limit"))
                    item.setPage_limit(feedObj.getInt("limit"));

                // isNull is also true for a missing key, so an absent or null image or url is
                // stored as null. Binding then uses image == null to hide the picture.
                item.setImge(feedObj.isNull("image") ? null : feedObj
                        .getString("image"));

                item.setVideourl(feedObj.isNull("url") ? null : feedObj
                        .getString("url"));

                myfeedItems.add(item);
            }

            feedItems.addAll(myfeedItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Loads the page held in page for the viewed user. The response JSON and result are kept in
     * this task's own fields and parsed on the main thread in onPostExecute.
     */
    class HT_Feed extends AsyncTask<String, Void, String> {
        boolean cursorAppended;
        // Each load keeps its own answer, so a later load cannot clear or replace it.
        int result = 0;
        JSONObject jo;

        public HT_Feed(boolean cursorAppended) {
            this.cursorAppended = cursorAppended;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Three cases. A swipe-refresh keeps the list visible and clears the flag. A
            // first-page load hides the list behind rlProgress. A later page keeps the list
            // visible, so the rows already shown stay on screen.
            if (refresh == 1){
                setVisibilty(1);
                refresh = 0;

            }
            else if(page ==1) {
                setVisibilty(0);
            }else{
                setVisibilty(1);
            }


        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // The address is also stored in the fragment's url field.
                url = AppUrl.baseUrl+AppUrl.feedlisting;
                URL url1 = new URL(url);
                Log.d("doin", "" + url1);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                // A read waits at most 10 seconds and connecting at most 15. A timeout throws, is
                // caught below, and leaves result at 0.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                // Form body fields are the app id, the current session id, the viewed user's id
                // (null without arguments) and the page number. They are written as UTF-8 through
                // Query_Method.getQuery.
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("user_id", user_id);
                values.put("page", page);
                Log.e("asyank",""+page);
                OutputStream os2 = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os2, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os2.close();
                // getOutputStream has already opened the connection, so this connect call changes
                // nothing. The response is read through getInputStream below.
                httpURLConnection.connect();
                BufferedReader reader = null;

                // The response is read in the platform default charset and its lines are joined
                // without line breaks, which leaves JSON content intact.
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }

                res = sb.toString();
                System.out.println("My Response :: " + res.toString());




                reader.close();
                // The response must be a JSON object with an integer "result". Only 1 leads to
                // parsing. A missing key or bad JSON throws here and is caught, so result stays
                // 0.
                jo = new JSONObject(res);
                result = jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // This always returns null, so onPostExecute gets a null response. The data reaches
            // the main thread only through this task's jo and result fields.
            return null;

        }


        /**
         * Runs on the main thread with a null argument. Whatever the result, it stops the swipe
         * spinner and hides rlProgress1; state 2 for later pages behaves like state 1.
         */
        @Override
        protected void onPostExecute(final String response) {
            Log.e("", "my result==" + response);
            mSwipeRefreshLayout.setRefreshing(false);
            setVIew(1);
            if(page ==1) {
                setVisibilty(1);
            }else{
                setVisibilty(2);
            }

            // Only result 1 parses the stored JSON and hands the shared list to the adapter, which
            // redraws every row.
            if (result == 1) {
                try {
                    parseJsonFeed(jo);
                    adapter.setData(feedItems);
                    setVisibilty(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (page > 1) {
                // Rolling a later page back when result is not 1 makes the next scroll to the
                // bottom ask for the same page again.
                page--;
            }
        }

        /**
         * Called from the lifecycle callbacks for a task that was not cancelled. It disconnects
         * the fragment's shared connection, then dismisses and clears the fragment-level dialog if
         * there is one.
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
     * Shows one header row at position 0, built from the fragment's user fields, and one post row
     * per FeedItem after it. The constructor and setData both keep the fragment's list reference.
     * Listeners created while binding call back into the fragment for likes, deletes and
     * navigation.
     */
    public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        DisplayImageOptions defaultOptions;
        /**
         * getItemViewType returns TYPE_HEADER only for position 0 and TYPE_ITEM for every other
         * position, so onCreateViewHolder sees only these two types.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        /**
         * Overwritten with each bound post's user id, so it holds the id from the last row bound.
         */
        String userid_;
        Context context;
        private List<FeedItem> feedItems;
        Feed_User_TimeLine fh;

        public FeedListAdapter(Context context, List<FeedItem> feedItems, Feed_User_TimeLine fh) {
            this.feedItems = feedItems;
            this.context = context;
            this.fh = fh;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.usertimeline, parent, false);
                return new FeedListAdapter.HeaderViewHolder(v);
            } else if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_frag, parent, false);
                return new FeedListAdapter.MyViewHolder(v);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;
            return TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Replaces the list reference and redraws every row; the fragment passes the same
         * feedItems instance it already holds.
         */
        public void setData(List<FeedItem> feedItems) {
            this.feedItems = feedItems;
            notifyDataSetChanged();
        }

        /**
         * Binds the header at position 0 from the fragment fields, and every other position from
         * feedItems.get(position - 1). Listeners made here capture position as it was at bind
         * time.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder genericholder, final int position) {
            if (genericholder instanceof FeedListAdapter.HeaderViewHolder) {
                final FeedListAdapter.HeaderViewHolder holder = (FeedListAdapter.HeaderViewHolder) genericholder;
                // The name argument is used when present; without it the logged-in user's name is
                // shown.
                if (feedusername != null && feedusername.length() > 0) {
                    holder.username.setText(feedusername);
                } else {
                    holder.username.setText(loginusername);
                }

                // With a userimage argument, Fresco shows it as a circle with a 1-pixel white
                // border, and Universal Image Loader draws the cover argument. defaultOptions is
                // assigned only when a MyViewHolder is created, so the header can be bound while
                // it is still null.
                if (userimage != null && userimage.length() > 0) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userimage))
                            .setProgressiveRenderingEnabled(false)
                            .build();


                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(false)
                            .build();
                    int colorResId = getResources().getColor(R.color.white);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(colorResId, 1.0f);
                    roundingParams.setRoundAsCircle(true);
                    holder.userprofilePic.getHierarchy().setRoundingParams(roundingParams);

                    holder.userprofilePic.setController(controller);

                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().
                            displayImage(
                                    user_coverimage,
                                    holder.backimg,
                                    defaultOptions
                            );


                } else {

                    // Without a userimage argument, the logged-in user's profile image is used
                    // when no user id was passed or when the id equals the logged-in one. For any
                    // other user an empty Uri is requested.
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user_id == null || user_id.equals(loginuserid) ? profileimg : ""))
                            .setProgressiveRenderingEnabled(false)
                            .build();


                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(false)
                            .build();
                    int colorResId = getResources().getColor(R.color.white);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(colorResId, 1.0f);
                    roundingParams.setRoundAsCircle(true);
                    holder.userprofilePic.getHierarchy().setRoundingParams(roundingParams);

                    holder.userprofilePic.setController(controller);

                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().
                            displayImage(
                                    user_coverimage,
                                    holder.backimg,
                                    defaultOptions
                            );
                }


                // The three visibility passes run in order, and later ones override earlier ones.
                // Example: the own id is passed as user_id, usertype is 3 and other_usertype is
                // "5". The first pass hides all three buttons, the second hides the blog button,
                // and the third shows viewprofile and venderdetail.
                if (user_id != null && user_id.length() > 0) {
                    holder.viewprofile.setVisibility(View.GONE);
                    holder.venderdetail.setVisibility(View.GONE);
                    holder.view_blog_layout.setVisibility(View.GONE);
                } else {
                    holder.viewprofile.setVisibility(View.VISIBLE);
                    // With no viewed user, usertype 7 or 3 shows the vendor button and 100 shows
                    // the blog button. For other types this branch leaves them unchanged.
                    if(usertype==7 || usertype==3) {
                        holder.venderdetail.setVisibility(View.VISIBLE);
                    } else if(usertype==100) {
                        holder.view_blog_layout.setVisibility(View.VISIBLE);
                    }
                    holder.viewprofile.setVisibility(View.VISIBLE);

                }

                if (other_usertype != null && other_usertype.length() > 0) {
                    // A non-numeric usertype argument makes parseInt throw NumberFormatException
                    // here, and nothing in this method catches it.
                    if(Integer.parseInt(other_usertype) ==100) {
                        holder.view_blog_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder.view_blog_layout.setVisibility(View.GONE);
                    }
                }

                // Viewing one's own timeline shows the profile button, and also the vendor button
                // for any non-zero usertype.
                if (sharedPref.getString("userid","").equalsIgnoreCase(user_id)) {
                    holder.viewprofile.setVisibility(View.VISIBLE);
                    if (usertype != 0) {
                        holder.venderdetail.setVisibility(View.VISIBLE);
                    }

                }



                // Opens Vender_Profile with no extras.
                holder.venderdetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(getActivity(), Vender_Profile.class);
                        startActivity(in);
                    }
                });

                // Passes the viewed user's id, which is null on one's own timeline without
                // arguments, together with user_profile_click 1.
                holder.view_blog_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent blog = new Intent(getActivity(), BlogsHomeActivity.class);
                        blog.putExtra("userid", user_id);
                        blog.putExtra("user_profile_click", 1);
                        startActivity(blog);
                    }
                });
                // Opens the logged-in user's profile (userid_login), not the viewed user's, with
                // viewprofile 1.
                holder.viewprofile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent frag_com = new Intent(getActivity(), User_Profile_Activity.class);
                        frag_com.putExtra("viewprofile", 1);
                        frag_com.putExtra("userid", userid_login);
                        startActivity(frag_com);


                    }
                });
            } else {
                if (genericholder instanceof FeedListAdapter.MyViewHolder) {

                    final FeedListAdapter.MyViewHolder genericViewHolder = (FeedListAdapter.MyViewHolder) genericholder;
                    // Adapter position n maps to list index n - 1 because of the header.
                    // getItemCount keeps position - 1 inside the list.
                    final FeedItem item = feedItems.get(position - 1);

                    userid_ = item.getUserid();
                    // When both name and heading exist, the name part is drawn bold black without
                    // underline as a ClickableSpan, and its onClick does nothing.
                    // LinkMovementMethod lets spans in the TextView receive touches. Example: name
                    // "abc" and heading "added a photo" give "abc added a photo" with the first 3
                    // characters styled.
                    if(item.getName()!= null && item.getHeading_text()!=null) {
                        SpannableString ss = new SpannableString(item.getName()+" "+item.getHeading_text());
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.BLACK);

                                ds.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {

                            }
                        };
                        ss.setSpan(clickableSpan, 0, item.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        genericViewHolder.multitxt.setText(ss);
                        genericViewHolder.multitxt.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        genericViewHolder.multitxt.setText(item.getName());
                    }





                    // Only the logged-in user's own posts get the delete control. loginuserid is
                    // "" when nothing is stored, and then only a post whose user id is also ""
                    // matches. The edit control is shown only when the post has no status text.
                    if (loginuserid.equals(item.getUserid())) {

                        // feedid is overwritten by every own post that gets bound, so the delete
                        // click below sets it again for the chosen row.
                        feedid = item.getId();
                        genericViewHolder.feeddeletelisting.setVisibility(View.VISIBLE);
                        if(item.getStatus()!= null && item.getStatus().toString().length() >0){
                            genericViewHolder.feededitlisting.setVisibility(View.GONE);
                        } else {
                            genericViewHolder.feededitlisting.setVisibility(View.VISIBLE);
                        }

                        genericViewHolder.feeddeletelisting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // deletePosition keeps this row's adapter position for
                                // HT_Feed_Delete, which removes list index deletePosition - 1.
                                deletePosition = position;
                                feedid = item.getId();
                                if (MainActivity.sessionId.trim().length() > 0) {
                                    showPopup(genericViewHolder.feeddeletelisting,item);
                                } else {
                                    Intent feed_listing = new Intent(getActivity(), LoginActivity.class);
                                    Bundle bundle = new Bundle();
                                    feed_listing.putExtras(bundle);
                                    startActivity(feed_listing);
                                }

                            }
                        });

                        genericViewHolder.feededitlisting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // Request code 12 brings the editor's answer back through
                                // onActivityResult.
                                Intent frag_com = new Intent(getActivity(), Edit_Feed_Comment.class);
                                frag_com.putExtra("status_txt", item.getStatus());
                                frag_com.putExtra("feedid", item.getId());
                                startActivityForResult(frag_com,12);
                            }
                        });

                    } else {
                        genericViewHolder.feeddeletelisting.setVisibility(View.GONE);
                        genericViewHolder.feededitlisting.setVisibility(View.GONE);
                    }


                    // Status text first turns off the stamp, the video layout and the label. The
                    // type-specific blocks further down may turn some of them back on.
                    if (!TextUtils.isEmpty(item.getStatus())) {

                        genericViewHolder.statusMsg.setText(item.getStatus());
                        genericViewHolder.statusMsg.setVisibility(View.VISIBLE);
                        genericViewHolder.imguserstamp.setVisibility(View.GONE);
                        genericViewHolder.feedvideolayout.setVisibility(View.GONE);
                        genericViewHolder.name3.setVisibility(View.GONE);

                    } else {
                        genericViewHolder.statusMsg.setVisibility(View.GONE);
                    }
                    try {
                        // date_created holds seconds, and multiplying by the long 1000L gives
                        // milliseconds in long arithmetic. Example: a value 90 seconds before now
                        // shows as "1 minute ago".
                        long now = System.currentTimeMillis();
                        Log.e("now", "" + now);
                        CharSequence ago = DateUtils.getRelativeTimeSpanString(item.getDatecreated() * 1000L, now, DateUtils.SECOND_IN_MILLIS);
                        genericViewHolder.timeStamp.setText(ago);
                        Log.e("ll", "" + ago);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                            // Tapping changes the like in the row at once, then asks the server.
                            // Example: a post that is not liked with count "4" becomes liked with
                            // "5", and callFavAsync runs with isUnlike false; tapping again gives
                            // "4" and isUnlike true. A count that is not a whole number makes
                            // parseInt throw.
                            genericViewHolder.feedlike.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (item.getIs_liked() != 1) {
                                        item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) + 1));
                                        item.setIs_liked(1);
                                        notifyItemChanged(position);
                                        callFavAsync(item.getId(), position, false);
                                    } else if (item.getIs_liked() == 1){
                                        item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) - 1));
                                        item.setIs_liked(0) ;
                                        notifyItemChanged(position);
                                        callFavAsync(item.getId(), position, true);
                                    }
                                }
                            });

                    // The like icon follows is_liked: 1 shows the liked drawable, and any other
                    // value shows the plain one.
                    genericViewHolder.btnFGFavfeed.setText(item.getIs_liked_count());
                    genericViewHolder.btncomment.setText(item.getComment_count());
                    if (item.getIs_liked() != 1) {
                        genericViewHolder.imgLike.setImageResource(R.drawable.feed_like);
                    } else {
                        genericViewHolder.imgLike.setImageResource(R.drawable.feed_liked);
                    }

                    // The count text repeats the same toggle as the like area above, so both
                    // controls behave the same way.
                    genericViewHolder.btnFGFavfeed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getIs_liked() != 1) {
                                item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) + 1));
                                item.setIs_liked(1);
                                notifyItemChanged(position);
                                callFavAsync(item.getId(), position, false);

                            } else if(item.getIs_liked() == 1){
                                item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) - 1));
                                item.setIs_liked(0);
                                notifyItemChanged(position);
                                callFavAsync(item.getId(), position, true);

                            }

                        }
                    });

                    // Type 1 disables the image click and hides the label. Type 4 shows the video
                    // layout and link texts here; the image block below can hide that layout
                    // again, and the type 4 block further down shows it once more. Example: a type
                    // 4 post with an image ends with the video layout visible and the image
                    // opening Feed_Video.
                    if (item.getDisplayWidgetType() == 1) {
                        genericViewHolder.feedimg.setEnabled(false);
                        genericViewHolder.name3.setVisibility(View.GONE);

                    }if(item.getDisplayWidgetType() == 4){
                        genericViewHolder.feedimg.setEnabled(true);
                        genericViewHolder.webViewholder.setVisibility(View.GONE);
                        genericViewHolder.linkurl.setVisibility(View.GONE);
                        genericViewHolder.feedimg.setVisibility(View.VISIBLE);
                        genericViewHolder.feedvideolayout.setVisibility(View.VISIBLE);
                        genericViewHolder.linktitle.setText(item.getLinktitle());
                        genericViewHolder.linkdescription.setText(item.getLinkdescription());
                        genericViewHolder.linksiteurl.setText(item.getLinksiteurl());
                        genericViewHolder.imguserstamp.setVisibility(View.GONE);
                        genericViewHolder.name3.setVisibility(View.GONE);

                    }


                    // A post with an image shows it through Universal Image Loader and disables
                    // the click; types 2, 3, 4, 6 and 7 enable it again below. Without an image,
                    // the picture and the stamp are hidden.
                    if (item.getImge() != null) {
                        genericViewHolder.feedimg.setEnabled(false);
                        genericViewHolder.feedvideolayout.setVisibility(View.GONE);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                .displayImage(item.getImge(), genericViewHolder.feedimg, defaultOptions);
                        genericViewHolder.feedimg.setVisibility(View.VISIBLE);
                        genericViewHolder.imguserstamp.setVisibility(View.GONE);
                    }  else {

                        genericViewHolder.feedimg.setVisibility(View.GONE);
                        genericViewHolder.imguserstamp.setVisibility(View.GONE);
                    }

                    // Type 2 opens Feed_Food_Detail with the reference id. With an image,
                    // verification values 1, 2 and 3 pick different stamp drawables, and any other
                    // value leaves the stamp hidden by the image block.
                    if (item.getDisplayWidgetType() == 2) {

                        if (item.getImge() != null) {
                            genericViewHolder.name3.setVisibility(View.GONE);
                            if(item.getVarification_key()==1){
                                genericViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                genericViewHolder.imguserstamp.setImageResource(R.drawable.userverified);

                            }else if(item.getVarification_key()==2){
                                genericViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                genericViewHolder.imguserstamp.setImageResource(R.drawable.telnevik);

                            }else if(item.getVarification_key()==3){
                                genericViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                genericViewHolder.imguserstamp.setImageResource(R.drawable.cresenrating);

                            }
                        } else {
                            genericViewHolder.imguserstamp.setVisibility(View.GONE);
                            genericViewHolder.name3.setVisibility(View.GONE);
                        }
                        genericViewHolder.feedvideolayout.setVisibility(View.GONE);
                        genericViewHolder.feedimg.setEnabled(true);

                            genericViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent detail = new Intent(getActivity(), Feed_Food_Detail.class);
                                    detail.putExtra("referenceid", item.getReference_id());
                                    startActivity(detail);

                                }
                            });

                    }
                    // Type 3 labels posts with an image "Attraction", and the image opens
                    // Feed_Attrac_Detail. The label opens AttractionSpotterActivity with feedvalue
                    // 1, after clearing the static search location and resetting
                    // AttractionHomeFragment's firsttime and loc_type.
                    if (item.getDisplayWidgetType() == 3) {
                        if (item.getImge() != null) {
                            genericViewHolder.name3.setVisibility(View.VISIBLE);
                            genericViewHolder.name3.setText("Attraction");

                        } else {
                            genericViewHolder.name3.setVisibility(View.GONE);
                        }
                        genericViewHolder.feedvideolayout.setVisibility(View.GONE);
                        genericViewHolder.imguserstamp.setVisibility(View.GONE);
                        genericViewHolder.feedimg.setEnabled(true);

                            genericViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent detail = new Intent(getActivity(), Feed_Attrac_Detail.class);
                                    detail.putExtra("referenceid", item.getReference_id());
                                    startActivity(detail);

                                }
                            });
                        genericViewHolder.name3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), AttractionSpotterActivity.class);
                                SearchLoationFrag.address = "";


                                SearchLoationFrag.latitude = "";


                                SearchLoationFrag.longitude = "";

                                AttractionHomeFragment.firsttime = 0;
                                AttractionHomeFragment.loc_type = 0;
                                Bundle bundle = new Bundle();
                                bundle.putInt("feedvalue", 1);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                    }

                    // Type 6 labels posts with an image "Mosque", and the image opens
                    // Feed_Mosque_Detail. The label needs a session: with one it clears the food
                    // spotter search coordinates and opens PrayerTimesActivity with feedvalue 1,
                    // otherwise it opens the login screen.
                    if (item.getDisplayWidgetType() == 6) {
                        if (item.getImge() != null) {
                            genericViewHolder.name3.setVisibility(View.VISIBLE);
                            genericViewHolder.name3.setText("Mosque");

                        } else {
                            genericViewHolder.name3.setVisibility(View.GONE);
                        }
                        genericViewHolder.feedvideolayout.setVisibility(View.GONE);
                        genericViewHolder.feedimg.setEnabled(true);
                        genericViewHolder.imguserstamp.setVisibility(View.GONE);

                            genericViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent detail = new Intent(getActivity(), Feed_Mosque_Detail.class);
                                    detail.putExtra("referenceid", item.getReference_id());
                                    startActivity(detail);

                                }
                            });
                        genericViewHolder.name3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (MainActivity.sessionId.trim().length() > 0) {

                                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";
                                    Intent intent = new Intent(getActivity(), PrayerTimesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("feedvalue", 1);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent feed_listing = new Intent(getActivity(), LoginActivity.class);
                                    Bundle bundle = new Bundle();
                                    feed_listing.putExtras(bundle);
                                    startActivity(feed_listing);
                                }

                            }
                        });

                    }
                    // Type 7 labels posts with an image "Restaurant" and picks the same
                    // verification stamps as type 2. The image opens Feed_Restro_Detail.
                    if (item.getDisplayWidgetType() == 7) {

                        if (item.getImge() != null) {
                            genericViewHolder.name3.setVisibility(View.VISIBLE);
                            genericViewHolder.name3.setText("Restaurant");
                            if(item.getVarification_key()==1){
                                genericViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                genericViewHolder.imguserstamp.setImageResource(R.drawable.userverified);

                            }else if(item.getVarification_key()==2){
                                genericViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                genericViewHolder.imguserstamp.setImageResource(R.drawable.telnevik);

                            }else if(item.getVarification_key()==3){
                                genericViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                genericViewHolder.imguserstamp.setImageResource(R.drawable.cresenrating);

                            }

                        } else {
                            genericViewHolder.imguserstamp.setVisibility(View.GONE);
                            genericViewHolder.name3.setVisibility(View.GONE);
                        }
                        genericViewHolder.feedvideolayout.setVisibility(View.GONE);
                        genericViewHolder.feedimg.setEnabled(true);

                            genericViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    Intent detail = new Intent(getActivity(), Feed_Restro_Detail.class);
                                    detail.putExtra("referenceid", item.getReference_id());
                                    startActivity(detail);

                                }
                            });
                        genericViewHolder.name3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The adapter context is the host activity, so the cast holds.
                                // Nothing opens once the activity is finishing, and without a
                                // network only a toast shows. Before RestroSpotterActivity opens,
                                // the restaurant search location and RestaurantHomeFragment's
                                // static state are reset.
                                if (context != null && !((Activity) context).isFinishing()) {
                                    CheckNetwork isNetwork = new CheckNetwork();
                                    if (isNetwork.checkInternetConnection(context)) {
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
                                        MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                                    }
                                }
                            }
                        });

                    }


                    // Type 4 makes the image open Feed_Video with the post's url.
                    if (item.getDisplayWidgetType() == 4) {
                        genericViewHolder.feedvideolayout.setVisibility(View.VISIBLE);
                        genericViewHolder.imguserstamp.setVisibility(View.GONE);
                        genericViewHolder.name3.setVisibility(View.GONE);
                        genericViewHolder.feedimg.setEnabled(true);

                            genericViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent detail = new Intent(getActivity(), Feed_Video.class);
                                    detail.putExtra("videourl", item.getVideourl());

                                    startActivity(detail);

                                }
                            });

                    }
                    // Each row's author picture uses the same options as the post image.
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                            .displayImage(item.getProfilePic(), genericViewHolder.userimg, defaultOptions);

                    // Opening comments needs a session. The post id is passed as "key" and the
                    // like count as "peooplelike".
                    genericViewHolder.feedcommentlisting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MainActivity.sessionId.trim().length() > 0) {
                                Intent addcomment = new Intent(getActivity(), Feed_Comment_Activity.class);
                                addcomment.putExtra("key", item.getPost_id());
                                addcomment.putExtra("peooplelike", item.getIs_liked_count());
                                startActivity(addcomment);
                            } else {
                                Intent feed_listing = new Intent(getActivity(), LoginActivity.class);
                                Bundle bundle = new Bundle();
                                feed_listing.putExtras(bundle);
                                startActivity(feed_listing);
                            }

                        }
                    });
                }

            }

        }

        /**
         * Wraps text in a font tag of the given colour, leaving the colour unquoted. For example,
         * ("Hi", "#ff0000") gives <font color=#ff0000>Hi</font>.
         */
        private String getColoredSpanned(String text, String color) {
            String input =
                    "<font color=" + color + ">" + text + "</font>";
            return input;
        }

        @Override
        public int getItemCount() {
            // One more than the list size to make room for the header, so an empty list still
            // shows the header row.
            return feedItems.size()+1;
        }

        /**
         * Holds one post row's views. Its constructor also sets the adapter-wide defaultOptions
         * and the fragment's webView field, so creating any row changes state outside the holder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name, multitxt, name2, name3, timeStamp, linktitle,linkdescription,linksiteurl, reviwed,linkurl;
            WebView webViewholder;
            ImageView userimg,imguserstamp;
            ImageView feedimg;
            LinearLayout m_ll,feededitlisting,feeddeletelisting, feedlike, feedcommentlisting,feedvideolayout;
            TextView statusMsg;
            TextView btnFGFavfeed,btncomment;
            ImageView imgLike;

            public MyViewHolder(View view) {
                super(view);
                // Rebuilt each time a holder is created, with a placeholder shown while an image
                // loads. The header's cover image uses whichever options were built last.
                defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true)
                        .showImageOnLoading(R.drawable.default_)
                        .build();
                multitxt = (TextView) view.findViewById(R.id.multitxt);

                name2 = (TextView) view.findViewById(R.id.name2);
                name3 = (TextView) view.findViewById(R.id.name3);
                timeStamp = (TextView) view.findViewById(R.id.timeStamp);
                linkurl= (TextView) view.findViewById(R.id.txtUrl_link);
                linktitle= (TextView) view.findViewById(R.id.link_heading);
                linkdescription= (TextView) view.findViewById(R.id.link_desc);
                feeddeletelisting= (LinearLayout) view.findViewById(R.id.feeddelete);
                imguserstamp= (ImageView) view.findViewById(R.id.imguserstamp);
                linksiteurl= (TextView) view.findViewById(R.id.site_url);
                statusMsg = (TextView) view.findViewById(R.id.txtStatusMsg);
                feedimg = (ImageView) view.findViewById(R.id.feedimg);
                userimg = (ImageView) view.findViewById(R.id.userimg);
                feedcommentlisting = (LinearLayout) view.findViewById(R.id.feedcommentlisting);
                feedlike = (LinearLayout) view.findViewById(R.id.feedlike);
                imgLike = (ImageView) view.findViewById(R.id.imgLike);
                btnFGFavfeed = (TextView) view.findViewById(R.id.btnFGFavfeed);
                webViewholder = (WebView) view.findViewById(R.id.webviewholder);
                webView= webViewholder;
                btncomment = (TextView) view.findViewById(R.id.btncomment);
                feedvideolayout= (LinearLayout) view.findViewById(R.id.feedvideolayout);
                feededitlisting= (LinearLayout) view.findViewById(R.id.feededitlisting);
            }
        }

        /**
         * Holds the header's profile picture, cover image and name, plus the profile, vendor and
         * blog buttons.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar1;
            SimpleDraweeView userprofilePic;
            ImageView backimg;
            TextView username, viewprofile;
            LinearLayout venderdetail, view_blog_layout;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                progressBar1 = (ProgressBar) itemView.findViewById(R.id.progressBar1);
                userprofilePic = (SimpleDraweeView) itemView.findViewById(R.id.imgProfilePicSetting);
                backimg = (ImageView) itemView.findViewById(R.id.backimg);
                username = (TextView) itemView.findViewById(R.id.username);
                viewprofile = (TextView) itemView.findViewById(R.id.viewprofile);
                venderdetail = (LinearLayout) itemView.findViewById(R.id.venderdetail);
                view_blog_layout = (LinearLayout) itemView.findViewById(R.id.view_blog_layout);
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

            }
        }
    }

    class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Non-null while the web chrome client is showing a custom full-screen view.
     */
    private View mCustomView;
    int height;
    int flag;
    /**
     * Allows one custom view at a time. A second request is hidden straight away through its
     * callback, and hiding restores the list and the row WebView held in webView.
     */
    class myWebChromeClient extends WebChromeClient {
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The overload that takes an orientation ignores it and passes on to the two-argument
            // form.
            onShowCustomView(view, callback);

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            webView.setVisibility(View.GONE);

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            if (mCustomView == null)
                return;

            listView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);

            mCustomView = null;
        }

    }

    /**
     * Stores the post id for FavAsync, then sends the request when there is a connection and a
     * session; without a session the login screen opens. Without a connection the row is restored.
     * Example: an unlike took count "5" to "4" with liked 0, so the undo adds 1 back to reach "5"
     * and sets liked to 1.
     */
    public void callFavAsync(String feedID, int position, Boolean isUnlike) {
        feeditemId = feedID;

        if (isNetwork.checkInternetConnection(getActivity())) {
            if (MainActivity.sessionId.trim().length() > 0) {
                new FavAsync(position, isUnlike).execute();
            } else {
                Intent feed_listing = new Intent(getActivity(), LoginActivity.class);
                Bundle bundle = new Bundle();
                feed_listing.putExtras(bundle);
                startActivity(feed_listing);
            }

        } else {
            // No request is sent, so the change the click handler made to the row is undone.
            FeedItem likedItem = feedItems.get(position - 1);
            likedItem.setIs_liked_count(String.valueOf(Integer.parseInt(likedItem.getIs_liked_count()) + (isUnlike ? 1 : -1)));
            likedItem.setIs_liked(isUnlike ? 1 : 0);
            adapter.notifyItemChanged(position);
        }

    }

    /**
     * Sends one like or unlike for the post in feeditemId under a non-cancelable progress dialog.
     * pos is the tapped row's adapter position, and isunlike says which way the row was already
     * changed, so onPostExecute can reverse it when the server does not confirm.
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        int pos;
        private ProgressDialog progressDialog;
        int result = 0;
        private String response;
        JSONObject jo;
        Boolean isunlike = false;

        public FavAsync() {
        }

        public FavAsync(int position, Boolean isUnlike) {
            pos = position;
            isunlike = isUnlike;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Liking and unliking post the same fields to the same address, so the request
                // body does not carry the chosen direction.
                String url = AppUrl.baseUrl + "foodspotterapi/following";
                URL url1 = new URL(url);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();

                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("venue_id", feeditemId);
                values.put("type", "22");


                OutputStream os2 = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os2, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os2.close();
                httpURLConnection.connect();
                BufferedReader reader = null;

                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();

                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);

                // The server's "code" decides the outcome. A failed request or bad JSON leaves it
                // at 0, which onPostExecute treats as failure.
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


        @Override
        protected void onPostExecute(final Void response) {


            // Any code other than 200 reverses the earlier change. Example: a like at adapter
            // position 3 changed feedItems index 2 from "4" to "5"; the reversal subtracts 1 back
            // to "4" and sets liked to 0.
            progressDialog.cancel();
            if (result != 200) {
                // pos is an adapter position; the list has no header row
                if (isunlike) {

                    feedItems.get(pos - 1).setIs_liked_count(String.valueOf(Integer.parseInt(feedItems.get(pos - 1).getIs_liked_count())+1));
                    feedItems.get(pos - 1).setIs_liked(1);
                    adapter.notifyItemChanged(pos);
                } else {

                    feedItems.get(pos - 1).setIs_liked_count(String.valueOf(Integer.parseInt(feedItems.get(pos - 1).getIs_liked_count())-1));
                    feedItems.get(pos - 1).setIs_liked(0);
                    adapter.notifyItemChanged(pos);

                }
            }

        }
    }

    /**
     * Static, so every instance of this fragment shares it. It holds the adapter position of the
     * last delete click, and is -1 before any.
     */
    static int deletePosition = -1;

    /**
     * Only the owner's posts get menu items from popup_menu; for any other post the menu is empty.
     * Choices are matched by title text, so the titles must read exactly "Delete" and "Edit".
     */
    public void showPopup(LinearLayout layout, final FeedItem feedModel) {
        PopupMenu popup = new PopupMenu(context, layout);
        if(loginuserid.equals(feedModel.getUserid()))
        {
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Delete checks the network first and then asks for confirmation. Edit opens the
                // editor with request code 12.
                if (item.getTitle().equals("Delete")) {
                    CheckNetwork checkNetwork = new CheckNetwork();
                    if (checkNetwork.checkInternetConnection(getActivity())) {
                        showAlert();
                    } else {
                        if( getActivity() != null) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                        }
                    }
                } else if (item.getTitle().equals("Edit")) {
                    Intent frag_com = new Intent(getActivity(), Edit_Feed_Comment.class);
                    frag_com.putExtra("status_txt", feedModel.getStatus());
                    frag_com.putExtra("feedid", feedModel.getId());
                    startActivityForResult(frag_com,12);
                }


                return true;
            }
        });

        popup.show();
    }


    /**
     * The dialog cannot be closed with back or by touching outside it. OK starts HT_Feed_Delete
     * for the post in feedid, and Cancel just closes the dialog.
     */
    public void showAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Do you want to delete this post?");

        alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new HT_Feed_Delete().execute();
                        arg0.cancel();

                    }
                });

        alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * This deletes the post whose id is in feedid. On success it removes row deletePosition from
     * the list.
     */
    class HT_Feed_Delete extends AsyncTask<Void, Void, Void> {


        private String response;
        JSONObject jo;
        int result = 0, code = 0;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        /**
         * Posts the id in feedid to the delete endpoint. The connection here is local to this
         * task, unlike the page loader's shared one.
         */
        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                String deleteUrl = AppUrl.baseUrl + "guideapi/deletepost";
                URL url1 = new URL(deleteUrl);
                Log.d("doin", "" + url1);
                connection = (HttpURLConnection) url1.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("id", feedid);
                OutputStream os2 = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os2, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os2.close();
                connection.connect();
                BufferedReader reader = null;

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();

                res = sb.toString();
                System.out.println("My Response :: " + res.toString());


                jo = new JSONObject(res);
                result = jo.getInt("result");
                // result is read before code, so a reply that has "result" but no "code" keeps
                // code at 0 and counts as failure.
                code = jo.getInt("code");
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;

        }


        @Override
        protected void onPostExecute(final Void response) {

            progressDialog.dismiss();
            // The row is removed only when code is 200 and result is 1. Anything else just closes
            // the dialog and leaves the list as it was.
            if (code == 200) {
                try {
                    if (result == 1) {
                        try {
                            progressDialog.dismiss();

                            // Records in the "userdetails" preferences, under "postupdate", that a
                            // post was deleted.
                            postupdate = true;
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("postupdate", postupdate);
                            editor.commit();
                            // deletePosition is an adapter position, so deletePosition - 1 is the
                            // matching feedItems index.
                            feedItems.remove(deletePosition-1);
                            adapter.notifyItemRemoved(deletePosition);
                            // The bind listeners captured each row's position, so the rows after
                            // the removed one are rebound to refresh those captured positions.
                            adapter.notifyItemRangeChanged(deletePosition, feedItems.size());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (result == 0) {
                        progressDialog.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }}
    }
    @Override
    public void onClick(View view) {

    }

    /**
     * State 0 shows the progress view over a hidden list; states 1 and 2 show the list. rlProgress
     * and listView must be found before this runs, or the calls throw NullPointerException.
     */
    public void setVisibilty(int STATE) {
        switch (STATE) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                break;
            case 2:
                // State 2 has no break and falls through to default, which only breaks, so it acts
                // like state 1.
                rlProgress.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            default:
                break;
        }
    }

    /**
     * State 0 shows rlProgress1, and any other state hides it.
     */
    private void setVIew(int STATE) {
        switch (STATE) {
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
     * Holds the edited text returned by Edit_Feed_Comment.
     */
    String update_status;

    /**
     * Request code 12 is used by both edit entry points. On RESULT_OK the text comes from the
     * "descrptn" extra, and a null Intent with RESULT_OK would throw here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    update_status = data.getStringExtra("descrptn");
                }
                break;
            default:
                break;
        }
    }
}
