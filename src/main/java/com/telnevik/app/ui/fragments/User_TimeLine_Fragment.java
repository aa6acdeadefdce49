/*
 * Shows a profile timeline: a header row with the user's name, avatar and cover image, followed by
 * a paged list of feed posts loaded from the server. HT_Feed posts the page number and a user id,
 * parseJsonFeed turns the JSON reply into FeedItem objects in the shared feedItems list, and
 * FeedListAdapter draws that list with the header at adapter position 0, so a list index is always
 * the adapter position minus one. Like taps change the row at once, and FavAsync puts the change
 * back when the server does not answer with code 200. Deletes go from a popup to a confirmation
 * dialog to HT_Feed_Delete, which removes the row on success. Fetches start from onCreateView, a
 * swipe, a scroll to the bottom and onResume, and are cancelled in onPause, onStop and onDestroy.
 */
package com.telnevik.app.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.telnevik.app.ui.MyList.MyAddList;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.feedlisting.Edit_Feed_Comment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Comment_Activity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Food_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Mosque_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_User_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Video;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.settings.User_Profile_Activity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.ImageLoader;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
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

public class User_TimeLine_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of the fragment. A delete icon tap stores
     * the bind-time adapter position here, and HT_Feed_Delete.onPostExecute reads it later to pick
     * the row to remove. It stays -1 until the first tap.
     */
    static int deletePosition = -1;
    public static int firsttime = 0;
    public static String img1 = "";
    /**
     * Receives the same list object as feedItems through its constructor and setData, so rows
     * added to or removed from feedItems appear once one of the adapter's notify methods runs.
     */
    FeedListAdapter adapter;
    Context context;
    private String coverimg;
    DisplayImageOptions defaultOptions;
    DisplayImageOptions defaultOptionsrounded;
    int delPosition;
    private SharedPreferences.Editor editor;
    /**
     * Index i is drawn at adapter position i + 1 because of the header row. parseJsonFeed clears
     * it for page 1 and appends to it for later pages, and HT_Feed_Delete removes from it.
     */
    private List<FeedItem> feedItems;
    /**
     * Id that HT_Feed_Delete sends. onBindViewHolder writes it for each of the user's own posts as
     * they are bound, so it holds the last such post drawn, and the popup's Delete item sets it to
     * the chosen post just before the confirmation dialog opens.
     */
    String feedid;
    /**
     * One field for every FavAsync run: callFavAsync writes it on the main thread and
     * doInBackground reads it later on a worker thread, so a second tap made before the request
     * body is written changes the id that request sends.
     */
    private String feeditemId;
    /**
     * Read from the arguments. In onResume, when the "update" flag is set, 0 takes the image,
     * cover and name from the "userdetailupdate" preferences, and any other value keeps the
     * MyPrefsFile values.
     */
    int feedprofile;
    /**
     * The HT_Feed started most recently. The scroll listener starts a new one only when this is
     * null or FINISHED, and the lifecycle callbacks cancel it. Earlier tasks are no longer
     * referenced once it is replaced.
     */
    HT_Feed feedsAsync;
    private String feedusername;
    int flag;
    int height;
    /**
     * Held in a field so cancelAsyncTask can disconnect it from the main thread while
     * doInBackground is blocked on it.
     */
    HttpURLConnection httpURLConnection;
    ImageLoader imageLoader;
    ImageView imageView;
    ImageView imageView1;
    ImageView imageView2;
    /**
     * Parsed reply of the current HT_Feed, written in doInBackground and read in onPostExecute.
     * FavAsync and HT_Feed_Delete keep their own jo fields and do not touch this one.
     */
    JSONObject jo;
    LinearLayoutManager layoutManager;
    private RecyclerView listView;
    /**
     * Read once in onCreateView. Each row's user id is compared with it to decide whether the
     * delete and edit controls appear, and showPopup uses it to decide whether the menu gets any
     * items.
     */
    String loginuserid;
    private String loginusername;
    private View mCustomView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private myWebViewClient mWebViewClient;
    private String profileimg;
    private ProgressDialog progressDialog;
    /**
     * Raw reply text; HT_Feed, FavAsync and HT_Feed_Delete all write this one field.
     */
    private String res;
    private RelativeLayout rlProgress;
    private RelativeLayout rlProgress1;
    /**
     * From the arguments; 1 hides the settings icon in the top bar.
     */
    int setting;
    SharedPreferences sharedPref;
    TextView title_text;
    int update;
    /**
     * Set only in onActivityResult. Together with update_feedid it decides the starting text
     * passed to the edit screen from a row's edit icon.
     */
    String update_status;
    String update_feedid;
    /**
     * Id of the post whose edit screen was opened last, from either the row's edit icon or the
     * popup. onActivityResult copies it into update_feedid when the edit screen returns RESULT_OK.
     */
    String edit_feedid;
    private String url;
    /**
     * The "userdetailupdate" preferences; the header bind reads its "update" flag and "username"
     * on every bind.
     */
    SharedPreferences userDetailsWhenUpdate;
    String userUpdateName;
    Boolean userUpdatestatus;
    /**
     * Profile owner id from the arguments. HT_Feed sends it when venderprofile is 1, and when it
     * is non-empty the header hides the view-profile, vendor and blog entries.
     */
    private String user_id;
    private String userid_login;
    private String userimage;
    /**
     * From MyPrefsFile key "user_type", default 0. The header shows venderdetail for 7 or 3 and
     * view_blog_layout for 100; 0 and other values show neither.
     */
    int usertype;
    View v;
    /**
     * 1 makes HT_Feed request user_id from the arguments; any other value requests the logged-in
     * userid_login.
     */
    int venderprofile;
    WebView webView;
    /**
     * Outcome of the last HT_Feed. doInBackground sets it to 0 first and then to the reply's
     * "result" value; any exception on the way leaves it at 0, which onPostExecute treats as a
     * failed fetch.
     */
    int result = 0;
    /**
     * 1-based. The scroll listener raises it, a swipe or onResume resets it to 1, and a later-page
     * response whose result is not 1 lowers it.
     */
    int page = 1;
    /**
     * Set to 1 by the swipe listener and reset to 0 in HT_Feed.onPreExecute, so it affects only
     * the next fetch.
     */
    int refresh = 0;
    /**
     * Set by setUserVisibleHint; when true, onCreateView skips its initial fetch.
     */
    private boolean isViewShown = false;
    private CheckNetwork isNetwork = new CheckNetwork();

    /**
     * Reads the arguments and prepares Fresco. Any exception here is swallowed, so a failure
     * leaves fields at their defaults instead of stopping the fragment.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.context = getActivity();
            // Must run before the header's SimpleDraweeView gets a controller in onBindViewHolder.
            Fresco.initialize(this.context);
            Utilities.changeStatusbarColor(getContext());
            Bundle bundle = getArguments();
            // Without arguments, user_id, userimage and feedusername stay null and the int flags
            // stay 0, so HT_Feed asks for the logged-in user's posts and the header uses the
            // stored profile data.
            if (bundle != null) {
                this.user_id = bundle.getString("user_id");
                this.venderprofile = bundle.getInt("venderprofile");
                this.userimage = bundle.getString("userimage");
                this.feedusername = bundle.getString("username");
                this.setting = bundle.getInt("setting");
                this.feedprofile = bundle.getInt("feedprofile");
            }
        } catch (Exception e) {
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance; the previous root is detached
        // from its old parent before a new one is inflated and assigned to v.
        if (this.v != null) {
            ViewGroup parent = (ViewGroup) this.v.getParent();
            if (parent != null) {
                parent.removeView(this.v);
            }
        }
        try {
            this.v = inflater.inflate(R.layout.feed_frag_listing, container, false);
            // Loaded before the adapter exists because the header bind reads this field directly.
            this.userDetailsWhenUpdate = getActivity().getSharedPreferences("userdetailupdate", Context.MODE_PRIVATE);
            this.defaultOptionsrounded = new DisplayImageOptions.Builder().considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(100)).build();
            this.defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.default_).build();
            this.sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            this.editor = this.sharedPref.edit();
            if (this.sharedPref != null) {
                this.loginuserid = this.sharedPref.getString("userid", "");
            }
            if (this.sharedPref != null) {
                this.usertype = this.sharedPref.getInt("user_type", 0);
            }
            // userid_login and loginuserid both come from the "userid" key, but onResume refreshes
            // only userid_login; loginuserid keeps the value read here.
            this.userid_login = this.sharedPref.getString("userid", "");
            this.profileimg = this.sharedPref.getString("profile_image", "");
            this.coverimg = this.sharedPref.getString("cover_image", "");
            this.loginusername = this.sharedPref.getString("username", "");
            this.imageView = (ImageView) this.v.findViewById(R.id.usersetting);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView2 = (ImageView) this.v.findViewById(R.id.imageView);
            this.imageView2.setVisibility(View.INVISIBLE);
            this.imageView1 = (ImageView) this.v.findViewById(R.id.imageView1);
            this.imageView1.setVisibility(View.INVISIBLE);
            this.title_text = (TextView) this.v.findViewById(R.id.title_text);
            this.title_text.setText(getActivity().getResources().getString(R.string.profile));
            this.imageLoader = new ImageLoader(this.context);
            this.rlProgress = (RelativeLayout) this.v.findViewById(R.id.rlFHProgress);
            this.rlProgress1 = (RelativeLayout) this.v.findViewById(R.id.rlFHProgress1);
            // rlProgress1 stays visible until the first HT_Feed.onPostExecute calls setVIew(1);
            // nothing else hides it.
            setVIew(0);
            this.height = 250;
            this.flag = 0;
            this.mWebViewClient = new myWebViewClient();
            this.listView = (RecyclerView) this.v.findViewById(R.id.feedlist);
            // Hides the list behind rlProgress until a fetch completes or onResume shows it again.
            setVisibilty(0);
            this.mSwipeRefreshLayout = (SwipeRefreshLayout) this.v.findViewById(R.id.swipeRefreshLayout);
            // A swipe starts a fresh page-1 fetch. refresh = 1 makes HT_Feed.onPreExecute switch
            // straight back to the list, so while the swipe spinner runs the list stays on screen
            // instead of the full-screen progress.
            this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    User_TimeLine_Fragment.this.refresh = 1;
                    User_TimeLine_Fragment.this.setVisibilty(0);
                    User_TimeLine_Fragment.this.page = 1;
                    // page = 1 makes parseJsonFeed clear feedItems before adding the reply, so the
                    // reply replaces the list.
                    User_TimeLine_Fragment.this.feedsAsync = (HT_Feed) new HT_Feed(false).execute(new String[0]);
                }
            });
            this.layoutManager = new LinearLayoutManager(getActivity());
            this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.listView.setLayoutManager(this.layoutManager);
            if (this.setting == 1) {
                this.imageView.setVisibility(View.GONE);
            }
            this.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A non-empty MainActivity.sessionId counts as logged in here and in every
                    // other click handler below; otherwise the login screen opens.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        // Opens the profile detail of MainActivity.uId, whatever user this
                        // timeline shows.
                        Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Feed_User_Detail.class);
                        intent.putExtra("viewprofile", 1);
                        intent.putExtra("userid", MainActivity.uId);
                        User_TimeLine_Fragment.this.startActivity(intent);
                        return;
                    }
                    Intent intent2 = new Intent(User_TimeLine_Fragment.this.getActivity(), LoginActivity.class);
                    intent2.putExtras(new Bundle());
                    User_TimeLine_Fragment.this.startActivity(intent2);
                }
            });
            this.feedItems = new ArrayList<>();
            this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // canScrollVertically(1) is false once the list cannot move further down, that
                    // is, when the last row is reached. The page is raised only when a fetch
                    // starts, and HT_Feed lowers it again when the result is not 1.
                    if (!recyclerView.canScrollVertically(1) && (User_TimeLine_Fragment.this.feedsAsync == null || User_TimeLine_Fragment.this.feedsAsync.getStatus() == AsyncTask.Status.FINISHED)) {
                        // The network check comes before the increment, so offline the page number
                        // stays as it is and only a toast is shown.
                        if (new CheckNetwork().checkInternetConnection(User_TimeLine_Fragment.this.getActivity())) {
                            User_TimeLine_Fragment.this.page++;
                            User_TimeLine_Fragment.this.setVisibilty(0);
                            User_TimeLine_Fragment.this.feedsAsync = (HT_Feed) new HT_Feed(false).execute(new String[0]);
                        } else if (User_TimeLine_Fragment.this.getActivity() != null) {
                            MyToast.makeText(User_TimeLine_Fragment.this.getActivity(), Toast.LENGTH_SHORT, User_TimeLine_Fragment.this.getResources().getString(R.string.no_network));
                        }
                    }
                }

                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            // isViewShown is true only when setUserVisibleHint ran while a view existed; in that
            // case no fetch is started here.
            if (!this.isViewShown) {
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    setVisibilty(0);
                    this.feedsAsync = (HT_Feed) new HT_Feed(false).execute(new String[0]);
                } else if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
            // The adapter is assigned after HT_Feed is started, but onPostExecute runs later on
            // the main thread, after onCreateView has returned, so the adapter exists when it is
            // used.
            this.adapter = new FeedListAdapter(getActivity(), this.feedItems, this);
            this.listView.setAdapter(this.adapter);
        } catch (Exception e) {
        }
        return this.v;
    }

    /**
     * Runs after onCreateView on first display, so two HT_Feed runs can be in flight at once;
     * feedsAsync keeps only the newer one.
     */
    public void onResume() {
        super.onResume();
        try {
            this.title_text.setText(getActivity().getResources().getString(R.string.profile));
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userdetailupdate", Context.MODE_PRIVATE);
            sharedPreferences.edit();
            // The update flag picks the source of the cached user data. In every branch the user
            // id comes from MyPrefsFile; with the flag set and feedprofile 0 the image, cover and
            // name come from the "userdetailupdate" keys "userimage", "coverimage" and "username".
            if (sharedPreferences.getBoolean("update", false)) {
                if (this.feedprofile == 0) {
                    this.userid_login = this.sharedPref.getString("userid", "");
                    this.profileimg = sharedPreferences.getString("userimage", "");
                    this.coverimg = sharedPreferences.getString("coverimage", "");
                    this.loginusername = sharedPreferences.getString("username", "");
                } else {
                    this.userid_login = this.sharedPref.getString("userid", "");
                    this.profileimg = this.sharedPref.getString("profile_image", "");
                    this.coverimg = this.sharedPref.getString("cover_image", "");
                    this.loginusername = this.sharedPref.getString("username", "");
                }
            } else {
                this.userid_login = this.sharedPref.getString("userid", "");
                this.profileimg = this.sharedPref.getString("profile_image", "");
                this.coverimg = this.sharedPref.getString("cover_image", "");
                this.loginusername = this.sharedPref.getString("username", "");
            }
            setVisibilty(0);
            // Online, restarts from page 1 so the response replaces the list. Offline, only a
            // toast is shown.
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                this.page = 1;
                setVisibilty(0);
                this.feedsAsync = (HT_Feed) new HT_Feed(false).execute(new String[0]);
            } else if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
            // The fetch above has only been started, so this redraws whatever feedItems holds now,
            // which is the earlier data until onPostExecute runs.
            if (this.feedItems != null) {
                this.adapter.setData(this.feedItems);
            }
            // Shows the list right away, undoing the setVisibilty(0) calls above while the fetch
            // is still running.
            setVisibilty(1);
        } catch (Exception e) {
        }
    }

    /**
     * Loads one page of the timeline. It reads page, venderprofile and the user ids from the
     * fragment and passes its outcome back through the fragment's result, jo and res fields; the
     * String it returns is null in every path.
     */
    class HT_Feed extends AsyncTask<String, Void, String> {
        boolean cursorAppended;

        public HT_Feed(boolean cursorAppended2) {
            this.cursorAppended = cursorAppended2;
        }

        /**
         * After a swipe the list is shown and the flag consumed; a page-1 load hides the list
         * behind rlProgress; a later page keeps the list visible.
         */
        public void onPreExecute() {
            super.onPreExecute();
            if (User_TimeLine_Fragment.this.refresh == 1) {
                User_TimeLine_Fragment.this.setVisibilty(1);
                User_TimeLine_Fragment.this.refresh = 0;
            } else if (User_TimeLine_Fragment.this.page == 1) {
                User_TimeLine_Fragment.this.setVisibilty(0);
            } else {
                User_TimeLine_Fragment.this.setVisibilty(1);
            }
        }

        public String doInBackground(String... param) {
            HttpURLConnection connection = null;
            // Cleared first so a failed request is not taken for the previous run's success.
            User_TimeLine_Fragment.this.result = 0;
            try {
                User_TimeLine_Fragment.this.url = AppUrl.baseUrl + AppUrl.feedlisting;
                // The local copy lets finally disconnect this task's own connection even if a
                // newer HT_Feed has replaced the field by then.
                connection = User_TimeLine_Fragment.this.httpURLConnection = (HttpURLConnection) new URL(User_TimeLine_Fragment.this.url).openConnection();
                // 10 seconds to read and 15 to connect; a timeout throws, is caught below, and
                // leaves result at 0.
                User_TimeLine_Fragment.this.httpURLConnection.setReadTimeout(10000);
                User_TimeLine_Fragment.this.httpURLConnection.setConnectTimeout(15000);
                User_TimeLine_Fragment.this.httpURLConnection.setRequestMethod("POST");
                User_TimeLine_Fragment.this.httpURLConnection.setDoInput(true);
                User_TimeLine_Fragment.this.httpURLConnection.setDoOutput(true);
                // Body fields: app id, session id, the user whose posts are wanted, and the
                // 1-based page; Query_Method.getQuery turns them into the written text.
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                if (User_TimeLine_Fragment.this.venderprofile == 1) {
                    params.put("user_id", User_TimeLine_Fragment.this.user_id);
                } else {
                    params.put("user_id", User_TimeLine_Fragment.this.userid_login);
                }
                params.put("page", Integer.valueOf(User_TimeLine_Fragment.this.page));
                OutputStream os = User_TimeLine_Fragment.this.httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, and HttpURLConnection ignores
                // connect on an open connection.
                User_TimeLine_Fragment.this.httpURLConnection.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(User_TimeLine_Fragment.this.httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // readLine drops line breaks, so a reply that spans several lines is joined into
                // one string before parsing.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                reader.close();
                User_TimeLine_Fragment.this.res = sb.toString();
                User_TimeLine_Fragment.this.jo = new JSONObject(User_TimeLine_Fragment.this.res);
                // getInt throws when "result" is missing or not a number, and the catch keeps
                // result at 0.
                User_TimeLine_Fragment.this.result = User_TimeLine_Fragment.this.jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread and only if the task was not cancelled. It stops the swipe
         * spinner, hides rlProgress1, and on result 1 parses and redraws.
         */
        public void onPostExecute(String response) {
            try {
                User_TimeLine_Fragment.this.mSwipeRefreshLayout.setRefreshing(false);
                User_TimeLine_Fragment.this.setVIew(1);
                // Types 1 and 2 of setVisibilty have the same effect, so the list is shown on both
                // branches.
                if (User_TimeLine_Fragment.this.page == 1) {
                    User_TimeLine_Fragment.this.setVisibilty(1);
                } else {
                    User_TimeLine_Fragment.this.setVisibilty(2);
                }
                // parseJsonFeed clears or appends according to the page value at this moment, so
                // page must not change between the request and this point.
                if (User_TimeLine_Fragment.this.result == 1) {
                    try {
                        User_TimeLine_Fragment.this.parseJsonFeed(User_TimeLine_Fragment.this.jo);
                        User_TimeLine_Fragment.this.adapter.setData(User_TimeLine_Fragment.this.feedItems);
                        User_TimeLine_Fragment.this.setVisibilty(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (User_TimeLine_Fragment.this.page > 1) {
                    // A later-page response whose result is not 1 undoes the page increment made
                    // by the scroll listener, so the next scroll to the bottom asks for the same
                    // page again.
                    User_TimeLine_Fragment.this.page--;
                }
            } catch (Exception e2) {
            }
        }

        /**
         * Disconnecting from the main thread makes a read blocked in doInBackground fail with an
         * exception, which the catch there absorbs. The progressDialog here is the fragment's
         * field, not the dialogs of FavAsync or HT_Feed_Delete.
         */
        public void cancelAsyncTask() {
            if (User_TimeLine_Fragment.this.httpURLConnection != null) {
                User_TimeLine_Fragment.this.httpURLConnection.disconnect();
            }
            if (User_TimeLine_Fragment.this.progressDialog != null) {
                if (User_TimeLine_Fragment.this.progressDialog.isShowing()) {
                    User_TimeLine_Fragment.this.progressDialog.dismiss();
                }
                User_TimeLine_Fragment.this.progressDialog = null;
            }
        }
    }

    /**
     * A RUNNING task is cancelled with interruption, which makes isCancelled true, so the second
     * check then skips cancelAsyncTask; that call runs only for a task that was never cancelled,
     * for example one already FINISHED. A cancelled task never reaches onPostExecute, so
     * feedItems, page and the progress views stay as they were.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.feedsAsync != null && this.feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            this.feedsAsync.cancel(true);
        }
        if (this.feedsAsync != null && !this.feedsAsync.isCancelled()) {
            this.feedsAsync.cancelAsyncTask();
        }
    }

    /**
     * Same cancellation sequence as onDestroy. A fetch started by onResume is stopped when the
     * fragment leaves the foreground, and the next onResume starts a new page-1 fetch.
     */
    public void onPause() {
        super.onPause();
        if (this.feedsAsync != null && this.feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            this.feedsAsync.cancel(true);
        }
        if (this.feedsAsync != null && !this.feedsAsync.isCancelled()) {
            this.feedsAsync.cancelAsyncTask();
        }
    }

    /**
     * Same sequence again; after onPause has cancelled the task, isCancelled is true and both
     * checks here do nothing more.
     */
    public void onStop() {
        super.onStop();
        if (this.feedsAsync != null && this.feedsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            this.feedsAsync.cancel(true);
        }
        if (this.feedsAsync != null && !this.feedsAsync.isCancelled()) {
            this.feedsAsync.cancelAsyncTask();
        }
    }

    /**
     * Fills FeedItem objects from the "message" array. Each field is copied only when its key is
     * present and not JSON null, so absent fields keep the FeedItem defaults. The page's items are
     * collected in fItems and added to feedItems in one addAll after the loop.
     */
    private void parseJsonFeed(JSONObject jsonObject) {
        String imageUrl;
        String videoUrl = null;
        try {
            JSONArray feedArray = jsonObject.getJSONArray("message");
            // For page 1 the list is cleared before any item is parsed, so a reply that then fails
            // to parse leaves the list empty.
            if (this.page == 1) {
                this.feedItems.clear();
            }
            List<FeedItem> fItems = new ArrayList<>();
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                FeedItem item = new FeedItem();
                if (feedObj.has("id") && !feedObj.isNull("id")) {
                    item.setId(feedObj.getString("id"));
                }
                if (feedObj.has("user_name") && !feedObj.isNull("user_name")) {
                    item.setName(feedObj.getString("user_name"));
                }
                if (feedObj.has("date_added") && !feedObj.isNull("date_added")) {
                    item.setTimeStamp(feedObj.getString("date_added"));
                }
                if (feedObj.has("date_created") && !feedObj.isNull("date_created")) {
                    // Read as an int; the adapter multiplies it by 1000 before passing it to
                    // DateUtils, so it is taken as seconds.
                    item.setDatecreated(feedObj.getInt("date_created"));
                }
                if (feedObj.has("user_image") && !feedObj.isNull("user_image")) {
                    item.setProfilePic(feedObj.getString("user_image"));
                }
                if (feedObj.has("description") && !feedObj.isNull("description")) {
                    item.setStatus(feedObj.getString("description"));
                }
                if (feedObj.has("is_liked") && !feedObj.isNull("is_liked")) {
                    item.setIs_liked(feedObj.getInt("is_liked"));
                }
                if (feedObj.has("like_count") && !feedObj.isNull("like_count")) {
                    item.setIs_liked_count(feedObj.getString("like_count"));
                }
                if (feedObj.has("type") && !feedObj.isNull("type")) {
                    item.setDisplayWidgetType(feedObj.getInt("type"));
                }
                if (feedObj.has("post_id") && !feedObj.isNull("post_id")) {
                    item.setPost_id(feedObj.getString("post_id"));
                }
                if (feedObj.has("comment_count") && !feedObj.isNull("comment_count")) {
                    item.setComment_count(feedObj.getString("comment_count"));
                }
                if (feedObj.has("reference_id") && !feedObj.isNull("reference_id")) {
                    item.setReference_id(feedObj.getString("reference_id"));
                }
                if (feedObj.has("heading_text") && !feedObj.isNull("heading_text")) {
                    item.setHeading_text(feedObj.getString("heading_text"));
                }
                if (feedObj.has("link_title") && !feedObj.isNull("link_title")) {
                    item.setLinktitle(feedObj.getString("link_title"));
                }
                if (feedObj.has("link_description") && !feedObj.isNull("link_description")) {
                    item.setLinkdescription(feedObj.getString("link_description"));
                }
                // Read without a presence check: a missing "site_url" key throws JSONException,
                // the catch below skips addAll, and none of this page's items are added.
                item.setLinksiteurl(feedObj.getString("site_url"));
                if (feedObj.has("user_id") && !feedObj.isNull("user_id")) {
                    item.setUserid(feedObj.getString("user_id"));
                }
                if (feedObj.has("verification_id") && !feedObj.isNull("verification_id")) {
                    item.setVarification_key(feedObj.getInt("verification_id"));
                }
                if (feedObj.has("count") && !feedObj.isNull("count")) {
                    item.setPage_count(feedObj.getInt("count"));
                }
                if (feedObj.has("limit") && !feedObj.isNull("limit")) {
                    item.setPage_limit(feedObj.getInt("limit"));
                }
                // isNull is true both for a missing key and for JSON null, so either case gives a
                // null image and the row hides its picture.
                if (feedObj.isNull("image")) {
                    imageUrl = null;
                } else {
                    imageUrl = feedObj.getString("image");
                }
                item.setImge(imageUrl);
                // Reset for each item so one post's url is never carried over to the next.
                videoUrl = null;
                if (!feedObj.isNull("url")) {
                    videoUrl = feedObj.getString("url");
                }
                item.setVideourl(videoUrl);
                fItems.add(item);
            }
            // Appends after any earlier pages; duplicates from the server are not filtered out.
            this.feedItems.addAll(fItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the item id for FavAsync to read. Offline it undoes the change the click handler
     * already made to the row and returns without a request; a logged-out user gets the login
     * screen instead.
     */
    public void callFavAsync(String feeditemid, int position, Boolean isunlike) {
        this.feeditemId = feeditemid;
        if (!this.isNetwork.checkInternetConnection(getActivity())) {
            // Undoes the click handler's change. Example: position 3 is index 2; an unlike had
            // lowered the count from "5" to "4", so isunlike true adds 1 back to give "5" and sets
            // is_liked to 1; a like had raised it, so 1 is taken off and is_liked goes back to 0.
            FeedItem likedItem = this.feedItems.get(position - 1);
            likedItem.setIs_liked_count(String.valueOf(Integer.parseInt(likedItem.getIs_liked_count()) + (isunlike.booleanValue() ? 1 : -1)));
            likedItem.setIs_liked(isunlike.booleanValue() ? 1 : 0);
            this.adapter.notifyItemChanged(position);
            return;
        }
        // Checked after the network test, so offline a logged-out user sees the row put back
        // rather than the login screen.
        if (MainActivity.sessionId.trim().length() > 0) {
            new FavAsync(position, isunlike).execute(new Void[0]);
            return;
        }
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtras(new Bundle());
        startActivity(intent);
    }

    /**
     * Leaves every URL decision to the default WebViewClient behaviour.
     */
    class myWebViewClient extends WebViewClient {
        myWebViewClient() {
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Tracks the single full-screen view that a web page can request. While mCustomView is set,
     * further requests are refused and the shared webView stays hidden; onHideCustomView shows the
     * list and webView again and clears the field.
     */
    class myWebChromeClient extends WebChromeClient {
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        myWebChromeClient() {
        }

        /**
         * The overload with an orientation forwards to the two-argument version, so both paths
         * share one rule.
         */
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        /**
         * A request made while a custom view is already held is refused at once through its
         * callback.
         */
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (User_TimeLine_Fragment.this.mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            User_TimeLine_Fragment.this.mCustomView = view;
            User_TimeLine_Fragment.this.webView.setVisibility(View.GONE);
        }

        /**
         * The views are restored only when a custom view was actually held, so a stray hide call
         * changes nothing.
         */
        public void onHideCustomView() {
            super.onHideCustomView();
            if (User_TimeLine_Fragment.this.mCustomView != null) {
                User_TimeLine_Fragment.this.listView.setVisibility(View.VISIBLE);
                User_TimeLine_Fragment.this.webView.setVisibility(View.VISIBLE);
                User_TimeLine_Fragment.this.mCustomView = null;
            }
        }
    }

    /**
     * Sends a like or unlike for the post in feeditemId to the "foodspotterapi/following" path.
     * result holds the reply's "code" and stays 0 when the request or parsing fails; pos and
     * isunlike tell onPostExecute which row to put back and which way.
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        JSONObject jo;
        private ProgressDialog progressDialog;
        private String response;
        Boolean isunlike = false;
        int pos;
        int result = 0;

        public FavAsync() {
        }

        public FavAsync(int pos2, Boolean isunlike2) {
            this.pos = pos2;
            this.isunlike = isunlike2;
        }

        /**
         * The non-cancelable dialog covers the screen until onPostExecute cancels it, so no
         * further tap reaches the list while the request runs.
         */
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(User_TimeLine_Fragment.this.getActivity());
            this.progressDialog.setMessage("Please wait!");
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);
        }

        public Void doInBackground(Void... param) {
            try {
                // The body carries the session id, the post id from feeditemId and the fixed type
                // value; the like direction itself is not sent.
                this.httpURLConnection = (HttpURLConnection) new URL(AppUrl.baseUrl + "foodspotterapi/following").openConnection();
                this.httpURLConnection.setReadTimeout(10000);
                this.httpURLConnection.setConnectTimeout(15000);
                this.httpURLConnection.setRequestMethod("POST");
                this.httpURLConnection.setDoInput(true);
                this.httpURLConnection.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                params.put("venue_id", User_TimeLine_Fragment.this.feeditemId);
                params.put("type", "22");
                OutputStream os = this.httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                this.httpURLConnection.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                reader.close();
                User_TimeLine_Fragment.this.res = sb.toString();
                this.jo = new JSONObject(User_TimeLine_Fragment.this.res);
                // Taken from "code", not "result"; only 200 counts as success in onPostExecute.
                this.result = this.jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (this.httpURLConnection != null) {
                    this.httpURLConnection.disconnect();
                }
            }
            return null;
        }

        /**
         * The dialog is cancelled first in every case. Any reply other than 200, including a
         * failed request, reverses the change made before the call.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.progressDialog.cancel();
            // pos is the adapter position; the list row sits one below it because of the header
            if (this.result != 200) {
                // isunlike true means the tap removed a like, so the reversal adds it back.
                // Example: count "4" becomes "5" and is_liked becomes 1; otherwise "5" becomes "4"
                // and is_liked becomes 0.
                if (this.isunlike.booleanValue()) {
                    User_TimeLine_Fragment.this.feedItems.get(this.pos - 1).setIs_liked_count(String.valueOf(Integer.parseInt(User_TimeLine_Fragment.this.feedItems.get(this.pos - 1).getIs_liked_count()) + 1));
                    User_TimeLine_Fragment.this.feedItems.get(this.pos - 1).setIs_liked(1);
                    User_TimeLine_Fragment.this.adapter.notifyItemChanged(this.pos);
                    return;
                }
                User_TimeLine_Fragment.this.feedItems.get(this.pos - 1).setIs_liked_count(String.valueOf(Integer.parseInt(User_TimeLine_Fragment.this.feedItems.get(this.pos - 1).getIs_liked_count()) - 1));
                User_TimeLine_Fragment.this.feedItems.get(this.pos - 1).setIs_liked(0);
                User_TimeLine_Fragment.this.adapter.notifyItemChanged(this.pos);
            }
        }
    }

    /**
     * 0 shows rlProgress and hides the list; 1 and 2 both hide rlProgress and show the list; any
     * other value does nothing. An exception, such as one from views not yet found, is swallowed.
     */
    public void setVisibilty(int type) {
        switch (type) {
            case 0:
                try {
                    this.rlProgress.setVisibility(View.VISIBLE);
                    this.listView.setVisibility(View.GONE);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    this.rlProgress.setVisibility(View.GONE);
                    this.listView.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 2:
                try {
                    this.rlProgress.setVisibility(View.GONE);
                    this.listView.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e3) {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Controls only rlProgress1: 0 shows it and every other value hides it. Unlike setVisibilty it
     * has no try, so a null view throws to the caller.
     */
    private void setVIew(int positon) {
        switch (positon) {
            case 0:
                this.rlProgress1.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.rlProgress1.setVisibility(View.GONE);
                return;
            default:
                this.rlProgress1.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Position 0 is the header and positions 1 to feedItems.size() are posts, so an empty list
     * still shows the header alone. Click listeners are set again on every bind and capture that
     * bind's item and position.
     */
    public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private List<FeedItem> feedItems;
        Context context;
        User_TimeLine_Fragment fragment;

        public FeedListAdapter(Context context2, List<FeedItem> feedItems2, User_TimeLine_Fragment fragment2) {
            this.feedItems = feedItems2;
            this.context = context2;
            this.fragment = fragment2;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.usertimeline, parent, false));
            }
            // getItemViewType yields only 0 and 1, so the null return is not reached by this
            // adapter.
            if (viewType != 1) {
                return null;
            }
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_frag, parent, false));
        }

        /**
         * Only position 0 is the header; every other position is a feed row.
         */
        public int getItemViewType(int position) {
            if (isPositionHeader(position)) {
                return 0;
            }
            return 1;
        }

        /**
         * The fragment passes its own feedItems list, so this mostly triggers a full redraw.
         */
        public void setData(List<FeedItem> feedItems2) {
            this.feedItems = feedItems2;
            notifyDataSetChanged();
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * The whole bind is inside one try whose catch is empty, so an exception partway through
         * leaves that row only partly updated.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    // Name priority: the updated name when the "update" flag is set, else
                    // feedusername when non-empty, else MainActivity.user_name.
                    User_TimeLine_Fragment.this.userUpdatestatus = Boolean.valueOf(User_TimeLine_Fragment.this.userDetailsWhenUpdate.getBoolean("update", false));
                    User_TimeLine_Fragment.this.userUpdateName = User_TimeLine_Fragment.this.userDetailsWhenUpdate.getString("username", "");
                    if (User_TimeLine_Fragment.this.userUpdatestatus.booleanValue()) {
                        headerViewHolder.username.setText(User_TimeLine_Fragment.this.userUpdateName);
                    } else if (User_TimeLine_Fragment.this.feedusername == null || User_TimeLine_Fragment.this.feedusername.length() <= 0) {
                        headerViewHolder.username.setText(MainActivity.user_name);
                    } else {
                        headerViewHolder.username.setText(User_TimeLine_Fragment.this.feedusername);
                    }
                    // With no userimage argument the header shows the logged-in user's profileimg
                    // as avatar and coverimg as background; otherwise userimage is used for both,
                    // the background going through the app's ImageLoader with a progress bar.
                    if (User_TimeLine_Fragment.this.userimage == null || User_TimeLine_Fragment.this.userimage.length() <= 0) {
                        ImageRequest imageRequest2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(User_TimeLine_Fragment.this.profileimg)).setProgressiveRenderingEnabled(false).build();
                        AbstractDraweeController controller2 = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest2).setAutoPlayAnimations(false).build();
                        int color2 = User_TimeLine_Fragment.this.getResources().getColor(R.color.white);
                        // setRoundAsCircle overrides the corner radius, giving a circular avatar
                        // with a 1-pixel white border.
                        RoundingParams roundingParams2 = RoundingParams.fromCornersRadius(5.0f);
                        roundingParams2.setBorder(color2, 1.0f);
                        roundingParams2.setRoundAsCircle(true);
                        headerViewHolder.userprofilePic.getHierarchy().setRoundingParams(roundingParams2);
                        headerViewHolder.userprofilePic.setController(controller2);
                        // Universal Image Loader draws the cover image with the shared
                        // defaultOptions, which show the default drawable while loading.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(User_TimeLine_Fragment.this.coverimg, headerViewHolder.backimg, User_TimeLine_Fragment.this.defaultOptions);
                    } else {
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(User_TimeLine_Fragment.this.userimage)).setProgressiveRenderingEnabled(false).build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(false).build();
                        int color = User_TimeLine_Fragment.this.getResources().getColor(R.color.white);
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0f);
                        roundingParams.setBorder(color, 1.0f);
                        roundingParams.setRoundAsCircle(true);
                        headerViewHolder.userprofilePic.getHierarchy().setRoundingParams(roundingParams);
                        headerViewHolder.userprofilePic.setController(controller);
                        User_TimeLine_Fragment.this.imageLoader.DisplayImagebluured(User_TimeLine_Fragment.this.getActivity(), User_TimeLine_Fragment.this.userimage, headerViewHolder.backimg, headerViewHolder.progressBar1, 180, 180, R.drawable.default_);
                    }
                    // Profile, vendor and blog entries show only when no user_id argument was
                    // given. The vendor and blog entries are only ever made visible in this
                    // branch, never hidden, so their starting visibility comes from the layout.
                    if (User_TimeLine_Fragment.this.user_id == null || User_TimeLine_Fragment.this.user_id.length() <= 0) {
                        headerViewHolder.viewprofile.setVisibility(View.VISIBLE);
                        if (User_TimeLine_Fragment.this.usertype != 0) {
                            if (User_TimeLine_Fragment.this.usertype == 7 || User_TimeLine_Fragment.this.usertype == 3) {
                                headerViewHolder.venderdetail.setVisibility(View.VISIBLE);
                            } else if (User_TimeLine_Fragment.this.usertype == 100) {
                                headerViewHolder.view_blog_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        headerViewHolder.viewprofile.setVisibility(View.GONE);
                        headerViewHolder.venderdetail.setVisibility(View.GONE);
                        headerViewHolder.view_blog_layout.setVisibility(View.GONE);
                    }
                    // These listeners pass userid_login, the logged-in user, not the user_id
                    // argument.
                    headerViewHolder.viewprofile.setText(User_TimeLine_Fragment.this.getString(R.string.viewprofile));
                    headerViewHolder.viewprofile.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), User_Profile_Activity.class);
                            intent.putExtra("viewprofile", 1);
                            intent.putExtra("userid", User_TimeLine_Fragment.this.userid_login);
                            User_TimeLine_Fragment.this.startActivity(intent);
                        }
                    });
                    headerViewHolder.venderdetail.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            User_TimeLine_Fragment.this.startActivity(new Intent(User_TimeLine_Fragment.this.getActivity(), Vender_Profile.class));
                        }
                    });
                    headerViewHolder.view_blog_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), BlogsHomeActivity.class);
                            intent.putExtra("userid", User_TimeLine_Fragment.this.userid_login);
                            intent.putExtra("user_profile_click", 1);
                            User_TimeLine_Fragment.this.startActivity(intent);
                        }
                    });
                    headerViewHolder.mytravel_list_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            User_TimeLine_Fragment.this.startActivity(new Intent(User_TimeLine_Fragment.this.getActivity(), MyAddList.class));
                        }
                    });
                } else if (holder instanceof MyViewHolder) {
                    MyViewHolder myViewHolder = (MyViewHolder) holder;
                    // Adapter position minus one gives the list index, because position 0 is the
                    // header.
                    final FeedItem item = this.feedItems.get(position - 1);
                    // The span covers only the name: updateDrawState draws it bold and without
                    // underline, and onClick is empty. Example: a name of 5 characters gives a
                    // span from 0 to 5 over the name, the space and the heading text.
                    // LinkMovementMethod lets the span take touches.
                    if (!(item.getName() == null || item.getHeading_text() == null)) {
                        SpannableString l1 = new SpannableString(item.getName() + " " + item.getHeading_text());
                        l1.setSpan(new ClickableSpan() {
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(-16777216);
                                ds.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                                ds.setUnderlineText(false);
                            }

                            public void onClick(View widget) {
                            }
                        }, 0, item.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        myViewHolder.multitxt.setText(l1);
                        myViewHolder.multitxt.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        myViewHolder.multitxt.setText(item.getName());
                    }
                    // Only the poster's own rows get delete and edit controls; feedid is
                    // overwritten on each such bind.
                    if (User_TimeLine_Fragment.this.loginuserid.equals(item.getUserid())) {
                        User_TimeLine_Fragment.this.feedid = item.getId();
                        myViewHolder.feeddeletelisting.setVisibility(View.VISIBLE);
                        // The edit icon appears only when the post has no status text; posts with
                        // text show only the delete icon.
                        if (item.getStatus() != null && item.getStatus().toString().length() > 0) {
                            myViewHolder.feededitlisting.setVisibility(View.GONE);
                        } else {
                            myViewHolder.feededitlisting.setVisibility(View.VISIBLE);
                        }
                        myViewHolder.feeddeletelisting.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Stores the position this row had when it was bound, for
                                // HT_Feed_Delete to use after the dialog.
                                User_TimeLine_Fragment.deletePosition = position;
                                if (MainActivity.sessionId.trim().length() > 0) {
                                    User_TimeLine_Fragment.this.showPopup(myViewHolder.feeddeletelisting, item);
                                    return;
                                }
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), LoginActivity.class);
                                intent.putExtras(new Bundle());
                                User_TimeLine_Fragment.this.startActivity(intent);
                            }
                        });
                        myViewHolder.feededitlisting.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Edit_Feed_Comment.class);
                                // While update_status is non-empty and belongs to this item, it
                                // replaces the item's own status as the starting text.
                                if (User_TimeLine_Fragment.this.update_status == null || User_TimeLine_Fragment.this.update_status.length() <= 0 || !TextUtils.equals(item.getId(), User_TimeLine_Fragment.this.update_feedid)) {
                                    intent.putExtra("status_txt", item.getStatus());
                                } else {
                                    intent.putExtra("status_txt", User_TimeLine_Fragment.this.update_status);
                                }
                                intent.putExtra("feedid", item.getId());
                                User_TimeLine_Fragment.this.edit_feedid = item.getId();
                                // Request code 12 is matched in onActivityResult.
                                User_TimeLine_Fragment.this.startActivityForResult(intent, 12);
                            }
                        });
                    } else {
                        myViewHolder.feeddeletelisting.setVisibility(View.GONE);
                        myViewHolder.feededitlisting.setVisibility(View.GONE);
                    }
                    // Text posts hide the stamp, the video area and the name3 label; the type
                    // blocks further down can show some of them again.
                    if (!TextUtils.isEmpty(item.getStatus())) {
                        myViewHolder.statusMsg.setText(item.getStatus());
                        myViewHolder.statusMsg.setVisibility(View.VISIBLE);
                        myViewHolder.imguserstamp.setVisibility(View.GONE);
                        myViewHolder.feedvideolayout.setVisibility(View.GONE);
                        myViewHolder.name3.setVisibility(View.GONE);
                    } else {
                        myViewHolder.statusMsg.setVisibility(View.GONE);
                    }
                    try {
                        long now = System.currentTimeMillis();
                        // The third argument is the minimum resolution of one second. Example: a
                        // date_created 120 seconds before now gives "2 minutes ago".
                        CharSequence timestamp = DateUtils.getRelativeTimeSpanString(1000L * item.getDatecreated(), now, 1000L);
                        myViewHolder.timeStamp.setText(timestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Changes the row before the request: an unliked post gets count + 1 and
                    // is_liked 1, then callFavAsync(…, false); a liked one gets count − 1 and
                    // is_liked 0, then callFavAsync(…, true). Example: count "4" and not liked
                    // becomes "5" and liked.
                    myViewHolder.feedlike.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (MainActivity.sessionId.trim().length() > 0) {
                                if (item.getIs_liked() != 1) {
                                    item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) + 1));
                                    item.setIs_liked(1);
                                    FeedListAdapter.this.notifyItemChanged(position);
                                    User_TimeLine_Fragment.this.callFavAsync(item.getId(), position, false);
                                    return;
                                }
                                item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) - 1));
                                item.setIs_liked(0);
                                FeedListAdapter.this.notifyItemChanged(position);
                                User_TimeLine_Fragment.this.callFavAsync(item.getId(), position, true);
                                return;
                            }
                            Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), LoginActivity.class);
                            intent.putExtras(new Bundle());
                            User_TimeLine_Fragment.this.startActivity(intent);
                        }
                    });
                    // Both counts are shown as the server's strings, so a like tap's update shows
                    // on the next bind.
                    myViewHolder.btnFGFavfeed.setText(item.getIs_liked_count());
                    myViewHolder.btncomment.setText(item.getComment_count());
                    if (item.getIs_liked() == 1) {
                        myViewHolder.imgLike.setImageResource(R.drawable.feed_liked);
                    } else {
                        myViewHolder.imgLike.setImageResource(R.drawable.feed_like);
                    }
                    // Same toggle as the feedlike handler, reached from the count text.
                    myViewHolder.btnFGFavfeed.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (MainActivity.sessionId.trim().length() > 0) {
                                if (item.getIs_liked() == 1) {
                                    item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) - 1));
                                    item.setIs_liked(0);
                                    FeedListAdapter.this.notifyItemChanged(position);
                                    User_TimeLine_Fragment.this.callFavAsync(item.getId(), position, true);
                                } else {
                                    item.setIs_liked_count(String.valueOf(Integer.parseInt(item.getIs_liked_count()) + 1));
                                    item.setIs_liked(1);
                                    FeedListAdapter.this.notifyItemChanged(position);
                                    User_TimeLine_Fragment.this.callFavAsync(item.getId(), position, false);
                                }
                            } else {
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), LoginActivity.class);
                                intent.putExtras(new Bundle());
                                User_TimeLine_Fragment.this.startActivity(intent);
                            }
                        }
                    });
                    // The type blocks run in order and later ones override earlier ones, because
                    // the holder is reused for other rows and each block sets only some views.
                    if (item.getDisplayWidgetType() == 1) {
                        myViewHolder.feedimg.setEnabled(false);
                        myViewHolder.name3.setVisibility(View.GONE);
                    }
                    // Type 4 is handled twice: here the link texts and video area are set, then
                    // the image block below may hide the video area, and the second type-4 block
                    // shows it again.
                    if (item.getDisplayWidgetType() == 4) {
                        myViewHolder.feedimg.setEnabled(true);
                        myViewHolder.webViewholder.setVisibility(View.GONE);
                        myViewHolder.linkurl.setVisibility(View.GONE);
                        myViewHolder.feedimg.setVisibility(View.VISIBLE);
                        myViewHolder.feedvideolayout.setVisibility(View.VISIBLE);
                        myViewHolder.linktitle.setText(item.getLinktitle());
                        myViewHolder.linkdescription.setText(item.getLinkdescription());
                        myViewHolder.linksiteurl.setText(item.getLinksiteurl());
                        myViewHolder.imguserstamp.setVisibility(View.GONE);
                        myViewHolder.name3.setVisibility(View.GONE);
                    }
                    // Any post with an image first gets a disabled image view with no video area;
                    // the type 2, 3, 4, 6 and 7 blocks re-enable the view and give it a click
                    // target.
                    if (item.getImge() != null) {
                        myViewHolder.feedimg.setEnabled(false);
                        myViewHolder.feedvideolayout.setVisibility(View.GONE);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getImge(), myViewHolder.feedimg, User_TimeLine_Fragment.this.defaultOptions);
                        myViewHolder.feedimg.setVisibility(View.VISIBLE);
                        myViewHolder.imguserstamp.setVisibility(View.GONE);
                    } else {
                        myViewHolder.feedimg.setVisibility(View.GONE);
                        myViewHolder.imguserstamp.setVisibility(View.GONE);
                    }
                    // Verification keys 1, 2 and 3 pick the stamp drawable; any other key leaves
                    // the stamp hidden, as the image block set it.
                    if (item.getDisplayWidgetType() == 2) {
                        if (item.getImge() != null) {
                            myViewHolder.name3.setVisibility(View.GONE);
                            if (item.getVarification_key() == 1) {
                                myViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                myViewHolder.imguserstamp.setImageResource(R.drawable.userverified);
                            } else if (item.getVarification_key() == 2) {
                                myViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                myViewHolder.imguserstamp.setImageResource(R.drawable.telnevik);
                            } else if (item.getVarification_key() == 3) {
                                myViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                myViewHolder.imguserstamp.setImageResource(R.drawable.cresenrating);
                            }
                        } else {
                            myViewHolder.imguserstamp.setVisibility(View.GONE);
                            myViewHolder.name3.setVisibility(View.GONE);
                        }
                        myViewHolder.feedvideolayout.setVisibility(View.GONE);
                        myViewHolder.feedimg.setEnabled(true);
                        myViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Feed_Food_Detail.class);
                                intent.putExtra("referenceid", item.getReference_id());
                                User_TimeLine_Fragment.this.startActivity(intent);
                            }
                        });
                    }
                    // The image opens the attraction detail by reference id. The label clears the
                    // attraction search's static location and resets its home fragment's statics
                    // before opening AttractionSpotterActivity with feedvalue 1.
                    if (item.getDisplayWidgetType() == 3) {
                        if (item.getImge() != null) {
                            myViewHolder.name3.setVisibility(View.VISIBLE);
                            myViewHolder.name3.setText("Attraction");
                        } else {
                            myViewHolder.name3.setVisibility(View.GONE);
                        }
                        myViewHolder.feedvideolayout.setVisibility(View.GONE);
                        myViewHolder.imguserstamp.setVisibility(View.GONE);
                        myViewHolder.feedimg.setEnabled(true);
                        myViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Feed_Attrac_Detail.class);
                                intent.putExtra("referenceid", item.getReference_id());
                                User_TimeLine_Fragment.this.startActivity(intent);
                            }
                        });
                        myViewHolder.name3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent in = new Intent(User_TimeLine_Fragment.this.getActivity(), AttractionSpotterActivity.class);
                                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.address = "";
                                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = "";
                                com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = "";
                                AttractionHomeFragment.firsttime = 0;
                                AttractionHomeFragment.loc_type = 0;
                                Bundle b = new Bundle();
                                b.putInt("feedvalue", 1);
                                in.putExtras(b);
                                User_TimeLine_Fragment.this.startActivity(in);
                            }
                        });
                    }
                    // Same pattern for the mosque detail; the label needs a session and clears the
                    // foodspotter search's static coordinates before opening the prayer times
                    // screen.
                    if (item.getDisplayWidgetType() == 6) {
                        if (item.getImge() != null) {
                            myViewHolder.name3.setVisibility(View.VISIBLE);
                            myViewHolder.name3.setText("Mosque");
                        } else {
                            myViewHolder.name3.setVisibility(View.GONE);
                        }
                        myViewHolder.feedvideolayout.setVisibility(View.GONE);
                        myViewHolder.feedimg.setEnabled(true);
                        myViewHolder.imguserstamp.setVisibility(View.GONE);
                        myViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Feed_Mosque_Detail.class);
                                intent.putExtra("referenceid", item.getReference_id());
                                User_TimeLine_Fragment.this.startActivity(intent);
                            }
                        });
                        myViewHolder.name3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (MainActivity.sessionId.trim().length() > 0) {
                                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";
                                    Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), PrayerTimesActivity.class);
                                    intent.putExtra("feedvalue", 1);
                                    User_TimeLine_Fragment.this.startActivity(intent);
                                    return;
                                }
                                Intent intent2 = new Intent(User_TimeLine_Fragment.this.getActivity(), LoginActivity.class);
                                intent2.putExtras(new Bundle());
                                User_TimeLine_Fragment.this.startActivity(intent2);
                            }
                        });
                    }
                    // Same stamp rules as type 2, plus a visible label when an image exists.
                    if (item.getDisplayWidgetType() == 7) {
                        if (item.getImge() != null) {
                            myViewHolder.name3.setVisibility(View.VISIBLE);
                            myViewHolder.name3.setText("Restaurant");
                            if (item.getVarification_key() == 1) {
                                myViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                myViewHolder.imguserstamp.setImageResource(R.drawable.userverified);
                            } else if (item.getVarification_key() == 2) {
                                myViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                myViewHolder.imguserstamp.setImageResource(R.drawable.telnevik);
                            } else if (item.getVarification_key() == 3) {
                                myViewHolder.imguserstamp.setVisibility(View.VISIBLE);
                                myViewHolder.imguserstamp.setImageResource(R.drawable.cresenrating);
                            }
                        } else {
                            myViewHolder.imguserstamp.setVisibility(View.GONE);
                            myViewHolder.name3.setVisibility(View.GONE);
                        }
                        myViewHolder.feedvideolayout.setVisibility(View.GONE);
                        myViewHolder.feedimg.setEnabled(true);
                        myViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Feed_Restro_Detail.class);
                                intent.putExtra("referenceid", item.getReference_id());
                                User_TimeLine_Fragment.this.startActivity(intent);
                            }
                        });
                        myViewHolder.name3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The adapter's context is cast to Activity here, so it must be
                                // one; a finishing activity ignores the tap.
                                if (!(FeedListAdapter.this.context == null || ((Activity) FeedListAdapter.this.context).isFinishing())) {
                                    if (new CheckNetwork().checkInternetConnection(FeedListAdapter.this.context)) {
                                        Intent in = new Intent(FeedListAdapter.this.context, RestroSpotterActivity.class);
                                        SearchLocation_Restro.address = "";
                                        SearchLocation_Restro.latitude = "";
                                        SearchLocation_Restro.longitude = "";
                                        RestaurantHomeFragment.firsttime = 0;
                                        RestaurantHomeFragment.loc_type = 0;
                                        RestaurantHomeFragment.type = 0;
                                        Bundle b = new Bundle();
                                        b.putInt("feedvalue", 1);
                                        in.putExtras(b);
                                        User_TimeLine_Fragment.this.startActivity(in);
                                        return;
                                    }
                                    MyToast.makeText(FeedListAdapter.this.context, Toast.LENGTH_SHORT, User_TimeLine_Fragment.this.getResources().getString(R.string.no_network));
                                }
                            }
                        });
                    }
                    // The image opens Feed_Video with the post's url, which may be null when the
                    // reply had none.
                    if (item.getDisplayWidgetType() == 4) {
                        myViewHolder.feedvideolayout.setVisibility(View.VISIBLE);
                        myViewHolder.imguserstamp.setVisibility(View.GONE);
                        myViewHolder.name3.setVisibility(View.GONE);
                        myViewHolder.feedimg.setEnabled(true);
                        myViewHolder.feedimg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent in = new Intent(User_TimeLine_Fragment.this.getActivity(), Feed_Video.class);
                                in.putExtra("videourl", item.getVideourl());
                                User_TimeLine_Fragment.this.startActivity(in);
                            }
                        });
                    }
                    // The poster's avatar is loaded for every row, whatever its type.
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getProfilePic(), myViewHolder.userimg, User_TimeLine_Fragment.this.defaultOptions);
                    // Opens the comment screen with the post_id and the current like count;
                    // logged-out users go to login instead.
                    myViewHolder.feedcommentlisting.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (MainActivity.sessionId.trim().length() > 0) {
                                Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Feed_Comment_Activity.class);
                                intent.putExtra("key", item.getPost_id());
                                intent.putExtra("peooplelike", item.getIs_liked_count());
                                User_TimeLine_Fragment.this.startActivity(intent);
                                return;
                            }
                            Intent intent2 = new Intent(User_TimeLine_Fragment.this.getActivity(), LoginActivity.class);
                            intent2.putExtras(new Bundle());
                            User_TimeLine_Fragment.this.startActivity(intent2);
                        }
                    });
                }
            } catch (Exception e2) {
            }
        }

        /**
         * Wraps text in a font tag; for example ("Hi", "#ff0000") gives <font
         * color=#ff0000>Hi</font>.
         */
        private String getColoredSpanned(String text, String color) {
            return "<font color=" + color + ">" + text + "</font>";
        }

        /**
         * One extra item for the header; this is why every list access subtracts one from the
         * position.
         */
        public int getItemCount() {
            return this.feedItems.size() + 1;
        }

        /**
         * Holds one feed row's views; the handlers in onBindViewHolder are attached to these.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout m_ll;
            TextView name;
            TextView reviwed;
            LinearLayout mytravel_list_layout;
            TextView multitxt;
            TextView name2;
            LinearLayout feeddeletelisting;
            TextView name3;
            LinearLayout feededitlisting;
            TextView timeStamp;
            TextView linkurl;
            TextView linktitle;
            TextView linkdescription;
            ImageView imguserstamp;
            TextView linksiteurl;
            TextView statusMsg;
            ImageView feedimg;
            ImageView userimg;
            LinearLayout feedcommentlisting;
            LinearLayout feedlike;
            ImageView imgLike;
            TextView btnFGFavfeed;
            WebView webViewholder;
            TextView btncomment;
            LinearLayout feedvideolayout;

            public MyViewHolder(View view) {
                super(view);
                this.mytravel_list_layout = (LinearLayout) view.findViewById(R.id.mytravel_list_layout);
                this.multitxt = (TextView) view.findViewById(R.id.multitxt);
                this.name2 = (TextView) view.findViewById(R.id.name2);
                this.feeddeletelisting = (LinearLayout) view.findViewById(R.id.feeddeletelisting);
                this.name3 = (TextView) view.findViewById(R.id.name3);
                this.feededitlisting = (LinearLayout) view.findViewById(R.id.feededitlisting);
                this.timeStamp = (TextView) view.findViewById(R.id.timeStamp);
                this.linkurl = (TextView) view.findViewById(R.id.txtUrl_link);
                this.linktitle = (TextView) view.findViewById(R.id.txtTitle);
                this.linkdescription = (TextView) view.findViewById(R.id.txtDescription);
                this.imguserstamp = (ImageView) view.findViewById(R.id.imguserstamp);
                this.linksiteurl = (TextView) view.findViewById(R.id.txtSiteUrl_link);
                this.statusMsg = (TextView) view.findViewById(R.id.txtStatusMsg);
                this.feedimg = (ImageView) view.findViewById(R.id.feedImage1);
                this.userimg = (ImageView) view.findViewById(R.id.userimg);
                this.feedcommentlisting = (LinearLayout) view.findViewById(R.id.feedcommentlisting);
                this.feedlike = (LinearLayout) view.findViewById(R.id.feedlike);
                this.imgLike = (ImageView) view.findViewById(R.id.imgLike);
                this.btnFGFavfeed = (TextView) view.findViewById(R.id.btnFGFavfeed);
                this.webViewholder = (WebView) view.findViewById(R.id.webview_id);
                // Each new row holder replaces the fragment's webView with its own WebView, so
                // myWebChromeClient acts on the holder created most recently.
                User_TimeLine_Fragment.this.webView = this.webViewholder;
                this.btncomment = (TextView) view.findViewById(R.id.btncomment);
                this.feedvideolayout = (LinearLayout) view.findViewById(R.id.feedvideolayout);
            }
        }

        /**
         * Holds the header views found in the usertimeline layout.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            LinearLayout mytravel_list_layout;
            ProgressBar progressBar1;
            SimpleDraweeView userprofilePic;
            ImageView backimg;
            TextView username;
            TextView viewprofile;
            LinearLayout venderdetail;
            LinearLayout view_blog_layout;

            public HeaderViewHolder(View view) {
                super(view);
                this.mytravel_list_layout = (LinearLayout) view.findViewById(R.id.mytravel_list_layout);
                this.progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
                this.userprofilePic = (SimpleDraweeView) view.findViewById(R.id.imgProfilePicSetting);
                this.backimg = (ImageView) view.findViewById(R.id.backimg);
                this.username = (TextView) view.findViewById(R.id.username);
                this.viewprofile = (TextView) view.findViewById(R.id.viewprofile);
                this.venderdetail = (LinearLayout) view.findViewById(R.id.venderdetail);
                this.view_blog_layout = (LinearLayout) view.findViewById(R.id.view_blog_layout);
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                this.progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }
    }

    /**
     * Deletes the post in feedid, then removes its row at deletePosition. A row is removed only
     * when the reply has code 200 and result 1; both fields stay 0 when the request fails.
     */
    class HT_Feed_Delete extends AsyncTask<Void, Void, Void> {
        int code = 0;
        JSONObject jo;
        private ProgressDialog progressDialog;
        private String response;
        int result = 0;

        HT_Feed_Delete() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(User_TimeLine_Fragment.this.getActivity());
            this.progressDialog.setMessage("Please wait!");
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);
        }

        public Void doInBackground(Void... param) {
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(AppUrl.baseUrl + "guideapi/deletepost").openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                // feedid is read on the worker thread, after the confirmation; it was set by the
                // popup's Delete item.
                params.put("id", User_TimeLine_Fragment.this.feedid);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                reader.close();
                User_TimeLine_Fragment.this.res = sb.toString();
                this.jo = new JSONObject(User_TimeLine_Fragment.this.res);
                // Both keys must be present; if either is missing the exception leaves code at 0
                // and only the dialog is dismissed.
                this.result = this.jo.getInt("result");
                this.code = this.jo.getInt("code");
                return null;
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
         * Code 200 with result 1 removes the row, code 200 with result 0 only dismisses the
         * dialog, and any other code also only dismisses it.
         */
        public void onPostExecute(Void result2) {
            super.onPostExecute(result2);
            if (this.code == 200) {
                try {
                    if (this.result == 1) {
                        try {
                            this.progressDialog.dismiss();
                            // deletePosition holds the adapter position saved when the delete icon
                            // was tapped. Subtracting one turns it into the feedItems index because
                            // of the header row.
                            User_TimeLine_Fragment.this.feedItems.remove(User_TimeLine_Fragment.deletePosition - 1);
                            // Example: 5 posts and deletePosition 3 remove index 2, leaving 4;
                            // notifyItemRemoved(3) is followed by a change for 4 + 1 − 3 = 2 rows
                            // from position 3, so positions 3 and 4 bind again with their new
                            // positions.
                            User_TimeLine_Fragment.this.adapter.notifyItemRemoved(User_TimeLine_Fragment.deletePosition);
                            User_TimeLine_Fragment.this.adapter.notifyItemRangeChanged(User_TimeLine_Fragment.deletePosition, User_TimeLine_Fragment.this.feedItems.size() + 1 - User_TimeLine_Fragment.deletePosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (this.result == 0) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * OK starts HT_Feed_Delete for the current feedid; Cancel only closes the dialog. The dialog
     * cannot be dismissed by tapping outside it.
     */
    public void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Do you want to delete this post?");
        builder.setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new HT_Feed_Delete().execute(new Void[0]);
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code used by both edit paths. The edited text goes into one
        // fragment-wide field, tagged with the id of the post that was edited.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            this.update_status = data.getStringExtra("descrptn");
            this.update_feedid = this.edit_feedid;
        }
    }

    /**
     * isViewShown follows whether the view already exists, not the isVisibleToUser value, so a
     * hint delivered after onCreateView makes a later onCreateView skip its first fetch.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            this.isViewShown = true;
        } else {
            this.isViewShown = false;
        }
    }

    /**
     * Required by View.OnClickListener; it does nothing.
     */
    public void onClick(View v) {
    }

    /**
     * Opens the row's menu anchored to its delete icon. For posts by other users no menu is
     * inflated, so the popup has no items.
     */
    public void showPopup(LinearLayout layout, final FeedItem model) {
        PopupMenu popup = new PopupMenu(this.context, layout);
        if (this.loginuserid.equals(model.getUserid())) {
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by their title text, so changing the menu titles changes which
                // branch runs.
                if (item.getTitle().equals("Delete")) {
                    if (new CheckNetwork().checkInternetConnection(User_TimeLine_Fragment.this.getActivity())) {
                        // delete the post whose menu was opened
                        User_TimeLine_Fragment.this.feedid = model.getId();
                        User_TimeLine_Fragment.this.showAlert();
                    } else {
                        MyToast.makeText(User_TimeLine_Fragment.this.getActivity(), Toast.LENGTH_SHORT, User_TimeLine_Fragment.this.getResources().getString(R.string.no_network));
                    }
                } else if (item.getTitle().equals("Edit")) {
                    // Unlike the row's edit icon, this path always starts from the post's own
                    // status, never from update_status.
                    Intent intent = new Intent(User_TimeLine_Fragment.this.getActivity(), Edit_Feed_Comment.class);
                    intent.putExtra("status_txt", model.getStatus());
                    intent.putExtra("feedid", model.getId());
                    User_TimeLine_Fragment.this.edit_feedid = model.getId();
                    User_TimeLine_Fragment.this.startActivityForResult(intent, 12);
                }
                // Returning true marks every click as handled, including titles that match neither
                // branch.
                return true;
            }
        });
        popup.show();
    }
}
