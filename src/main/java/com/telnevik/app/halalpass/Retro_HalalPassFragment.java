/*
 * Shows a grid of passes in three tabs (latest, nearby and the user's purchases), loaded by POST
 * requests and cached through DBHelper for offline use. The static type field picks the tab.
 * Halal_Get_Pass fetches tab 0 or 1 into FoodHomeAdapter, Purchase fetches tab 2 into
 * HomeAdapterPurchase, and FetchFiltersAsync stores a filter model on the host HalalPass activity.
 * All three tasks write their response into the shared res and jo fields. Their UI-thread
 * callbacks then replace listHpModel, set a fresh adapter and switch the progress, list and
 * not-found panels through setVisibilty. onResume starts a full reload on every return, and
 * onPause and onStop cancel running requests.
 */
package com.telnevik.app.halalpass;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.telnevik.app.parser.FiltersParser;
import com.telnevik.app.parser.HalalPassParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the three tab labels and the not-found panel. A tap on the
 * not-found panel matches no case in onClick, so it does nothing. It also receives the
 * GoogleApiClient callbacks, which connect in onStart and disconnect in onStop.
 */
public class Retro_HalalPassFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static int loc_type = 0;
    public String lat, lon;
    /**
     * Selected tab: 0 latest, 1 nearby, 2 purchased. It is static, so it outlives this instance,
     * and onCreateView reopens the last chosen tab. Halal_Get_Pass and Purchase read it on their
     * background thread, so the value at run time decides the request, not the value when the task
     * was created.
     */
    public static int type;
    DisplayImageOptions defaultOptions;
    public static int firsttime = 0;
    TextView titleTxtSide;
    ImageView imageView, imageView1;
    /**
     * Raw body of whichever request, filters, list or purchases, last finished reading. onResume
     * parses it again into jo.
     */
    String res;
    View fav_view, neraby_view, latest_view;
    private GoogleApiClient mGoogleApiClient;
    private MyToast myToast = new MyToast();
    private SwipeRefreshLayout swipeLayout;
    private Context context;
    private CheckNetwork isNetwork = new CheckNetwork();
    private DBHelper dbhelp;
    private FoodHomeAdapter adapter;
    private HomeAdapterPurchase homeAdapterPurchase;
    private GridViewWithHeaderAndFooter list;
    private RelativeLayout rlProgress, rlNotFound;
    private TextView txtNear, txtLatest, txtFav, txtNotFound;
    /**
     * Parsed response shared by all three tasks. It is written on background threads and read in
     * onPostExecute and onResume, and it is non-null only once some reply parsed as a JSON object.
     */
    JSONObject jo;
    /**
     * Rows held by the current adapter. Each load replaces the reference with the parser's new
     * list rather than filling the old one.
     */
    private List<HpModel> listHpModel = new ArrayList<>();
    /**
     * Kept so that callAsyncTask, onPause and onStop can cancel the list request in flight.
     */
    private Halal_Get_Pass halal_get_pass = null;
    /**
     * Both adapters overwrite this as each row is bound, so it ends up holding the id of the most
     * recently bound row.
     */
    String hpid;
    private String dishId;
    FetchFiltersAsync fetchFiltersAsync;

    /**
     * Reports whether any location source is on in system settings. showGPS calls it on every
     * resume.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isLocationEnabled(Context context) {
        // On KitKat and later the location mode setting is read. If it is missing, locationMode
        // stays LOCATION_MODE_OFF, so location is reported as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat, any allowed provider counts as enabled. A null or empty provider
            // string means disabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Runs before onCreateView and onStart, so mGoogleApiClient exists before onStart calls
     * connect.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildGoogleApiClient();
        // setStatusBarColor only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared, hence both flag changes come first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }


        // Filters are fetched once per fragment creation, not on every resume unless a pause
        // cancelled the fetch. Offline, a toast is shown and no retry is scheduled.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            fetchFiltersAsync = new FetchFiltersAsync();
            fetchFiltersAsync.execute();
        } else {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop, so the client is connected only while the fragment
        // is started.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) interrupts the worker thread and makes AsyncTask skip onPostExecute. After
        // the stop, no late response reaches the views or the DBHelper cache through these tasks'
        // callbacks.
        if (halal_get_pass != null && halal_get_pass.getStatus() == AsyncTask.Status.RUNNING) {
            halal_get_pass.cancel(true);
        }
        if (fetchFiltersAsync != null && fetchFiltersAsync.getStatus() == AsyncTask.Status.RUNNING) {
            fetchFiltersAsync.cancel(true);
        }
        // The isConnected check avoids a disconnect when the connection failed or never completed.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MyApplication.activityResumed in onResume.
        MyApplication.activityPaused();
        if (halal_get_pass != null && halal_get_pass.getStatus() == AsyncTask.Status.RUNNING) {
            halal_get_pass.cancel(true);
        }
        if (fetchFiltersAsync != null && fetchFiltersAsync.getStatus() == AsyncTask.Status.RUNNING) {
            fetchFiltersAsync.cancel(true);
        }
        if (fetchFiltersAsync != null) {
            // This closes the connection and clears the progress dialog, also for a task
            // cancelled just above.
            fetchFiltersAsync.cancelAsyncTask();
        }if (halal_get_pass != null) {
            // A task that was running has just been cancelled, so isCancelled is true for it. This
            // branch therefore only reaches a task that was not running at the pause.
            if (!halal_get_pass.isCancelled()) {
                halal_get_pass.cancelAsyncTask();
            }
        }

    }

    /**
     * Rebuilds the screen on every return in a fixed order. It redraws the last response, restarts
     * the list and purchase requests, prompts for location, then restyles the tabs and shows the
     * grid. dbhelp, list and the panels are set in onCreateView, which runs before the first
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A filter fetch cancelled by a pause is started again.
        if (fetchFiltersAsync != null && fetchFiltersAsync.isCancelled()
                && new CheckNetwork().checkInternetConnection(getActivity())) {
            fetchFiltersAsync = new FetchFiltersAsync();
            fetchFiltersAsync.execute();
        }

        // When some earlier response exists, its raw text is parsed again and shown at once,
        // before the fresh requests below return. The rest data in DBHelper is replaced with it.
        if (jo != null) {
            try {
                jo = new JSONObject(res);
                if (listHpModel != null) {
                    listHpModel.clear();
                }
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());
                listHpModel = new HalalPassParser().parseHP(jo);
                // A null or empty parse leaves the current adapter and panels untouched.
                if (listHpModel != null && listHpModel.size() > 0) {
                    adapter = null;
                    adapter = new FoodHomeAdapter(getActivity(), listHpModel, "", this);
                    list.setAdapter(adapter);
                    setVisibilty(1);

                }
                //  ---------------------------------------purchase---------------------

                if (type == 2) {
                    if (listHpModel != null && listHpModel.size() > 0) {
                        homeAdapterPurchase = null;
                        homeAdapterPurchase = new HomeAdapterPurchase(getActivity(), listHpModel, "", this);
                        list.setAdapter(homeAdapterPurchase);
                        setVisibilty(1);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MyApplication.activityResumed();
        // Any failure, such as a host that is not an AppCompatActivity and fails the cast, is
        // caught and ignored.
        try {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
        } catch (Exception e) {
        }
        // State 0 shows only the progress panel while the requests start.
        setVisibilty(0);
        // Runs on every resume whatever the tab. With type 2 its request carries no tab parameter.
        callAsyncTask();

        //---------------------purchased----------------------------------------------------
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            // Also runs on every resume. With a type other than 2 its switch adds no parameters,
            // so an empty form is posted.
            new Purchase().execute();

        } else {

            try {
                // Offline, the purchased tab is styled and the cached purchase response, if any,
                // is shown. A null cache leaves the panels as they were.
                setTab(2);
                if (dbhelp.getPurChasedData() != null) {
                    loadDataToLitView(new JSONObject(dbhelp.getPurChasedData()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Runs on every resume, so coming back from the settings screen with location still off
        // shows the dialog again.
        showGPS();


        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            setTab(type);
        } else {
            setTab(2);
        }
        // Ends with the grid visible, overriding state 0 set above even while requests are still
        // running. Their onPostExecute later swaps in new adapters.
        setVisibilty(1);
    }


    /**
     * Shows a non-cancelable dialog while location is off. Yes opens the system location settings,
     * and No finishes the host activity, closing this screen with it.
     */
    public void showGPS() {
        if (!isLocationEnabled(getActivity())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Location Manager");
            builder.setMessage("Would you like to enable GPS?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    /**
     * Only the newest list request can reach the grid. The previous task is cancelled, which
     * interrupts it and suppresses its onPostExecute. execute() uses AsyncTask's default serial
     * executor, so the new task also queues behind any filter or purchase task still running.
     */
    public void callAsyncTask() {
        if (halal_get_pass != null) {
            halal_get_pass.cancel(true);
        }
        halal_get_pass = new Halal_Get_Pass();
        halal_get_pass.execute();
    }


    /**
     * Inflates the screen, binds every view and wires the listeners. dbhelp is obtained here, so
     * onResume and the task callbacks that use it depend on this having run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.halal_pass_frag, container, false);
        // Shared by both adapters. Images are cached in memory and on disk, EXIF orientation is
        // applied, and default_ is shown while an image loads.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();

        dbhelp = DBHelper.getInstance(getActivity());
        neraby_view = view.findViewById(R.id.neraby_view);
        latest_view = view.findViewById(R.id.latest_view);
        fav_view = view.findViewById(R.id.fav_view);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        TextView titleTxt = (TextView) view.findViewById(R.id.title_text);
        titleTxt.setText(R.string.citypasses);
        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.filter));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Online, the filter screen replaces this fragment in fragment_container_product
                // and is added to the back stack, so Back returns here. Offline, only a toast is
                // shown.
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    Filter_HalalPass frag = new Filter_HalalPass();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container_product, frag);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
            }
        });
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.black);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                // State 4 keeps the grid visible during a pull refresh. The spinner is stopped in
                // onPostExecute of Halal_Get_Pass or Purchase.
                setVisibilty(4);
                callAsyncTask();

            }
        });

        rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
        rlNotFound = (RelativeLayout) view.findViewById(R.id.rlFHNotFound);
        rlNotFound.setOnClickListener(this);
        context = getActivity().getApplicationContext();

        txtFav = (TextView) view.findViewById(R.id.txtFHFavHP);
        txtFav.setOnClickListener(this);
        txtNotFound = (TextView) view.findViewById(R.id.txtFHNotFound);
        txtLatest = (TextView) view.findViewById(R.id.txtFHLatestTabHP);
        txtLatest.setOnClickListener(this);
        txtNear = (TextView) view.findViewById(R.id.txtFHNearByTabHP);
        txtNear.setOnClickListener(this);
        list = (GridViewWithHeaderAndFooter) view.findViewById(R.id.list);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


                // Check if the first item is already reached to top.
                int topRowVerticalPosition = (list == null || list.getChildCount() == 0) ? 0 : list.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only when row 0 is visible and its top edge is not
                // above the grid. For example, firstVisibleItem 0 with a top of -12 px disables it
                // until the user scrolls fully up.
                boolean enable = (firstVisibleItem == 0 && topRowVerticalPosition >= 0);

                swipeLayout.setEnabled(enable);


            }
        });


        float itemdpWidth = 300.0F; // grid item width in dp

        // Converts the item width to pixels with the screen density.
        float itemPxWidth = itemdpWidth * getResources().getDisplayMetrics().density;

        // Integer division keeps only whole columns. For example, a 1080 px wide display at
        // density 3 gives 900 px items and 1080/900 = 1.2, so 1 column. A 1600 px display at
        // density 2 gives 600 px items and 2 columns.
        int fitColumn = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / itemPxWidth);

        list.setNumColumns(fitColumn);


        // Offline, the purchased tab is styled because only its data has an offline copy here.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            setTab(type);
        } else {
            setTab(2);
        }
        return view;
    }


    /**
     * Switches which of the progress, grid and not-found panels shows. 0 shows progress only, 1
     * and 4 the grid only, 2 the not-found panel only, and 5 hides all three. Any other number
     * changes nothing.
     */
    public void setVisibilty(int num) {
        switch (num) {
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
            case 5:
                rlProgress.setVisibility(View.GONE);
                rlNotFound.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab label stores its tab in the static type first, so the task started afterwards
        // builds the matching request.
        switch (v.getId()) {
            case R.id.txtFHFavHP:
                firsttime = 0;

                type = 2;

                setTab(2);

                // The purchased tab needs a non-blank session id. Without one, LoginActivity is
                // opened with an empty bundle and no data loads.
                if (MainActivity.sessionId.trim().length() > 0) {
                    setVisibilty(0);


                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        new Purchase().execute();
                    } else {
                        try {
                            if (dbhelp.getPurChasedData() != null) {
                                // Offline, the cached purchase response is parsed.
                                // loadDataToLitView then replaces the progress state with the grid
                                // or the not-found panel.
                                setVisibilty(0);
                                loadDataToLitView(new JSONObject(dbhelp.getPurChasedData()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    i.putExtras(b);
                    startActivity(i);
                }
                break;
            case R.id.txtFHLatestTabHP:
                firsttime = 0;

                type = 0;
                setTab(0);
                setVisibilty(0);
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    callAsyncTask();
                } else {
                    // Offline, the latest and nearby tabs have no fallback. State 5 hides all
                    // panels and a toast explains why.
                    setVisibilty(5);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txtFHNearByTabHP:

                firsttime = 0;

                type = 1;
                setTab(1);
                loc_type = 0;

                setVisibilty(0);
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    callAsyncTask();
                } else {
                    setVisibilty(5);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Only restyles the tab strip and the not-found text, and loads no data. Tabs 0 and 1 show
     * their indicator view and turn their label green (#67bf34). Tab 2 shows the fav indicator but
     * leaves all three labels grey. Any other number changes nothing.
     */
    public void setTab(int num) {
        switch (num) {
            case 0:
                txtNotFound.setText(getResources().getString(R.string.not_found_pass));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(getResources().getColor(R.color.White));
                latest_view.setVisibility(View.VISIBLE);
                fav_view.setVisibility(View.INVISIBLE);
                neraby_view.setVisibility(View.INVISIBLE);


                txtNear.setTextColor(Color.parseColor("#6E6767"));
                txtLatest.setTextColor(Color.parseColor("#67bf34"));
                txtFav.setTextColor(Color.parseColor("#6E6767"));
                break;
            case 1:
                txtNotFound.setText(getResources().getString(R.string.not_found_pass));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(getResources().getColor(R.color.White));
                neraby_view.setVisibility(View.VISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                fav_view.setVisibility(View.INVISIBLE);


                txtNear.setTextColor(Color.parseColor("#67bf34"));
                txtLatest.setTextColor(Color.parseColor("#6E6767"));
                txtFav.setTextColor(Color.parseColor("#6E6767"));
                break;
            case 2:
                txtNotFound.setText(getResources().getString(R.string.not_found_pass));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtFav.setBackgroundColor(getResources().getColor(R.color.White));
                neraby_view.setVisibility(View.INVISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                fav_view.setVisibility(View.VISIBLE);


                txtNear.setTextColor(Color.parseColor("#6E6767"));
                txtLatest.setTextColor(Color.parseColor("#6E6767"));
                txtFav.setTextColor(Color.parseColor("#6E6767"));
                break;
        }
    }


    /**
     * Shared by a fresh Purchase result and the DBHelper copy. Rows go to HomeAdapterPurchase and
     * state 1. A null or empty parse shows the not-found panel through state 2.
     */
    private void loadDataToLitView(JSONObject joLoad) {
        listHpModel = new HalalPassParser().parseHP(joLoad);
        if (listHpModel != null && listHpModel.size() > 0) {

            homeAdapterPurchase = null;
            homeAdapterPurchase = new HomeAdapterPurchase(getActivity(), listHpModel, "", this);
            list.setAdapter(homeAdapterPurchase);
            setVisibilty(1);
        } else {
            setVisibilty(2);
        }
    }

    /**
     * Grid adapter for the latest and nearby tabs, binding each HpModel to halalpass_grid. getItem
     * and getItemId return null and 0 for every position.
     */
    public class FoodHomeAdapter extends BaseAdapter {
        Context mContext;
        List<HpModel> data;
        String s3Url;

        Retro_HalalPassFragment fh;

        public FoodHomeAdapter(Context mContext, List<HpModel> data, String s3Url, Retro_HalalPassFragment fh) {
            this.mContext = mContext;
            this.data = data;
            this.s3Url = s3Url;
            this.fh = fh;
        }

        @Override
        public int getCount() {
            // data must be non-null. Every place in this class that builds this adapter first
            // checks the list is non-null and non-empty.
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
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Its subviews are looked
            // up once and kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.halalpass_grid,
                        null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtFGTitleHP);
                holder.layout_pricechild = (LinearLayout) convertView.findViewById(R.id.layout_pricechild);
                holder.booknow = (Button) convertView.findViewById(R.id.btnhpgrid_booknow);
                holder.citypass_layout = (LinearLayout) convertView.findViewById(R.id.citypass_layout);
                holder.halaldining_layout = (LinearLayout) convertView.findViewById(R.id.halaldining_layout);
                holder.sgdadult = (TextView) convertView.findViewById(R.id.txtsgdadultRestHPgrid);
                holder.sgdchild = (TextView) convertView.findViewById(R.id.txtsgdchildRestHPgrid);
                holder.txtcity = (TextView) convertView.findViewById(R.id.txtcityHP);
                holder.txtMoreDish = (TextView) convertView.findViewById(R.id.txtMoreDishInRestaurantHP);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgFGMainHP);
                holder.overlayingimgwithoutpurchased = (ImageView) convertView.findViewById(R.id.thumbnail);

                holder.citypass_layout_adult = (LinearLayout) convertView.findViewById(R.id.citypass_layout_adult);
                holder.halaldining_layout_adult = (LinearLayout) convertView.findViewById(R.id.halaldining_layout_adult);

                holder.hpcurrencygridadyult = (TextView) convertView.findViewById(R.id.hpgridcurrencyadult);
                holder.hpcurrencygridchild = (TextView) convertView.findViewById(R.id.hpcurrencychildgrid);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            HpModel home_model = data.get(position);

            if (home_model != null) {
                hpid = home_model.getId();
                // Every visibility is set on each bind because a recycled row keeps whatever its
                // previous row set.
                holder.halaldining_layout.setVisibility(View.GONE);
                Log.e("hpid=", "" + hpid);
                holder.halaldining_layout_adult.setVisibility(View.GONE);


                holder.citypass_layout_adult.setVisibility(View.VISIBLE);
                holder.layout_pricechild.setVisibility(View.VISIBLE);

                holder.txtMoreDish.setVisibility(View.VISIBLE);
                holder.citypass_layout.setVisibility(View.VISIBLE);

                // The label reads the saveupto string, a space, then the model's saving value.
                holder.txtMoreDish.setText(getResources().getString(R.string.saveupto) + " " + home_model.getSaving());

                holder.txtcity.setText(home_model.getCity());
                holder.txtName.setText(home_model.getTitle());

                holder.hpcurrencygridadyult.setText(home_model.getCurrency());
                holder.hpcurrencygridchild.setText(home_model.getCurrency());

                holder.sgdadult.setText(home_model.getPrice_adult());
                holder.sgdchild.setText(home_model.getPrice_child());

                ImageLoader.getInstance().displayImage(home_model.getImage(), holder.imgView, defaultOptions);
                // The row position travels in the button's tag, and the click handler reads it
                // back to pick the row's data.
                holder.booknow.setTag(position);
                holder.booknow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int getposition = (Integer) v.getTag();

                        // A non-blank session opens booking with the pass id, both prices and the
                        // currency under request code 1. Otherwise the user is sent to
                        // LoginActivity.
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent i = new Intent(getActivity(), HalalPass_Book_Activity.class);
                            i.putExtra("Halalpasid", data.get(getposition).getId());
                            i.putExtra("priceadult", data.get(getposition).getPrice_adult());
                            i.putExtra("pricechild", data.get(getposition).getPrice_child());
                            i.putExtra("currency", data.get(getposition).getCurrency());
                            startActivityForResult(i, 1);
                        } else {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            i.putExtras(b);
                            startActivity(i);
                        }
                    }
                });
                holder.overlayingimgwithoutpurchased.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the pass detail in place of this fragment, passing only the id,
                        // with a back-stack entry so Back returns to the grid.
                        Fragment frag = new HPNearDetail();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Bundle b = new Bundle();
                        b.putString("Halalpasid", data.get(position).getId());
                        frag.setArguments(b);
                        fragmentTransaction.replace(R.id.fragment_container_product, frag);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });


            } else {
                try {
                    holder.txtName.setText(URLDecoder.decode(data.get(position).getHpdishes().get(position).getCity(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }

        /**
         * Swaps the backing list and asks the grid to rebind its rows.
         */
        public void setData(List<HpModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Holds a row's subviews in the row's tag so findViewById runs only when the row is first
         * inflated.
         */
        public class ViewHolder {
            public TextView txtName, sgdadult, sgdchild, txtcity, txtCityCountry, txtMoreDish;
            public ImageView imgView, overlayingimgwithoutpurchased;
            LinearLayout citypass_layout, halaldining_layout, layout_pricechild, citypass_layout_adult, halaldining_layout_adult;
            TextView hpcurrencygridadyult, hpcurrencygridchild;
            Button booknow;
        }

    }

    /**
     * Posts appID to the filters endpoint behind a modal progress dialog. On code 200 it parses
     * the reply into an HPFilterModel stored on the host activity.
     */
    class FetchFiltersAsync extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;
        /**
         * Stays 0 on any failure. Only the server's code 200 counts as success in onPostExecute.
         */
        int result = 0;
        /**
         * A field rather than a local, so cancelAsyncTask can drop the connection from the UI
         * thread.
         */
        HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // The dialog cannot be dismissed by Back. It is closed in onPostExecute or in
            // cancelAsyncTask.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String urlString = AppUrl.baseUrl + AppUrl.getFiltersUrl;
                URL url = new URL(urlString);
                Log.d("doin", "" + url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);/* milliseconds */
                httpURLConnection.setConnectTimeout(15000);/* milliseconds */
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);


                Log.v("My Request :: ", urlString);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }
                // The form is written and closed before the response is read. getOutputStream
                // already opens the connection, so the later connect() call has no further effect.
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                // readLine strips line endings, so the body's lines are joined without separators
                // before JSON parsing.
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                }
                reader.close();

                res = total.toString();
                jo = new JSONObject(res);
                // A reply that is not JSON, or lacks an integer code, throws into the catch and
                // leaves result at 0.
                result = jo.getInt("code");

            } catch (Exception m) {
                m.printStackTrace();
            } finally {
                // Runs on success and on failure, so the connection is released either way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Only a reply whose code is exactly 200 updates the filters. A code of 500 or a
            // failed request keeps the activity's previous filterModel.
            if (this.result == 200) {
                try {
                    // The host must be a HalalPass activity. A failed cast or parse is caught and
                    // ignored.
                    HPFilterModel filterModel = new FiltersParser().parseFilters(jo);
                    if (filterModel != null) {
                        ((HalalPass) getActivity()).filterModel = filterModel;
                    }

                } catch (Exception e) {
                }
            }
        }

        /**
         * Called from onPause. It drops the connection and dismisses the dialog itself, because a
         * cancelled task skips onPostExecute, where the dialog is otherwise closed.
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
     * Fetches the latest list (tab "1") or the nearby list (tab "2"), both with type "0". On code
     * 200 it caches the reply as rest data and shows it through FoodHomeAdapter.
     */
    class Halal_Get_Pass extends AsyncTask<Void, Void, Void> {
        int result = 0;
        HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String urlString = AppUrl.baseUrl + AppUrl.halalpassUrl;
                ContentValues values = new ContentValues();
                // The switch reads the static type on the worker thread. For type 2 no case
                // matches and an empty form is posted.
                switch (type) {
                    case 0:

                        values.put("appID", AppUrl.appId);
                        values.put("tab", "1");

                        values.put("type", "0");

                        break;
                    case 1:

                        values.put("appID", AppUrl.appId);
                        values.put("tab", "2");

                        values.put("type", "0");

                        break;


                }
                URL url = new URL(urlString);
                Log.d("doin", "" + url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);/* milliseconds */
                httpURLConnection.setConnectTimeout(15000);/* milliseconds */
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                Log.v("My Request :: ", urlString);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                }
                reader.close();

                res = total.toString();
                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception m) {
                m.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }


        /**
         * Drops the connection. It has no dialog to clear, unlike the filter task.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner stops whatever the outcome, so a failed pull refresh does not spin
            // forever.
            swipeLayout.setRefreshing(false);
            if (this.result == 200) {

                if (listHpModel != null) {
                    listHpModel.clear();
                }
                // The previous rest cache is replaced by this reply before parsing, even when it
                // parses to no rows.
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());
                listHpModel = new HalalPassParser().parseHP(jo);
                // A null or empty parse leaves the adapter and panels as they were.
                if (listHpModel != null && listHpModel.size() > 0) {
                    adapter = null;
                    adapter = new FoodHomeAdapter(getActivity(), listHpModel, "", Retro_HalalPassFragment.this);
                    list.setAdapter(adapter);
                    setVisibilty(1);

                }


            }
        }
    }


    /**
     * Builds a client for the Location Services API with this fragment as both connection and
     * failure callback. onCreate calls it before onStart connects.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Nothing runs on connect, so no location is requested here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right after a suspension while the fragment is started.
        mGoogleApiClient.connect();
    }

    /**
     * Failures are ignored. The client stays disconnected until the next onStart calls connect.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    //------------------------purchased listing-----------------------------------

    class Purchase extends AsyncTask<Void, Void, Void> {
        /**
         * Signed-in user's purchases: tab "3" with the session id. On code 200 the reply is cached
         * as purchased data and shown through loadDataToLitView. It stays 0 unless the reply
         * carries an integer code.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("onpre", "");


        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("doin", "");
            // A local connection, so cancelling this task relies on cancel(true) alone. No other
            // method can disconnect it.
            HttpURLConnection httpURLConnection = null;
            try {
                String urlString = AppUrl.baseUrl + AppUrl.halalpassUrl;

                ContentValues values = new ContentValues();
                // Only type 2 adds parameters. For any other tab the form is empty.
                switch (type) {
                    case 2:
                        urlString = AppUrl.baseUrl + AppUrl.halalpassUrl;
                        values.put("appID", AppUrl.appId);
                        values.put("sessionid", MainActivity.sessionId);
                        values.put("tab", "3");
                        values.put("type", "0");
                        break;
                }
                URL url = new URL(urlString);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);/* milliseconds */
                httpURLConnection.setConnectTimeout(15000);/* milliseconds */
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                Log.v("My Request :: ", urlString);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                }
                reader.close();

                res = total.toString();
                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception m) {
                m.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("onpost", "");

            swipeLayout.setRefreshing(false);
            // A reply other than 200 changes nothing on screen beyond stopping the spinner.
            if (this.result == 200) {

                if (listHpModel != null) {
                    listHpModel.clear();
                }

                // The purchase cache is replaced before showing, so onClick and onResume can show
                // it later while offline.
                dbhelp.emptyPurchasedData();
                dbhelp.addPurchasedData(jo.toString());
                Log.e("purchaseddata=", "" + dbhelp.getPurChasedData());

                loadDataToLitView(jo);

            }


        }
    }

//------------------------------------------------------------------------purchased loading list view-----------------------

    public class HomeAdapterPurchase extends BaseAdapter {
        /**
         * Grid adapter for purchased passes, binding each HpModel to halalpass_grid_purchase.
         * getItem and getItemId return null and 0 for every position.
         */
        Context mContext;
        List<HpModel> data;
        String s3Url;

        Retro_HalalPassFragment fh;

        public HomeAdapterPurchase(Context mContext, List<HpModel> data, String s3Url, Retro_HalalPassFragment fh) {
            this.mContext = mContext;
            this.data = data;
            this.s3Url = s3Url;
            this.fh = fh;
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
            ViewHolder holder;

            // A new row is inflated only when no recycled view is offered. Its subviews are looked
            // up once and kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.halalpass_grid_purchase,
                        null);

                holder.txtName = (TextView) convertView.findViewById(R.id.txtPurchaseTitleHP);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgpurchaseHP);
                holder.overlayimg = (ImageView) convertView.findViewById(R.id.hppurchasedthumbnail);
                holder.txtnoadults = (TextView) convertView.findViewById(R.id.no_of_adult_purchased);
                holder.txtnochildren = (TextView) convertView.findViewById(R.id.no_of_children_purchased);
                holder.txttotalprice = (TextView) convertView.findViewById(R.id.total_price_purchased);
                holder.txttourstartdate = (TextView) convertView.findViewById(R.id.tour_start_date_purchased);
                holder.txtpassvalidity = (TextView) convertView.findViewById(R.id.expiry_validity);
                holder.txtpassconfirmed = (TextView) convertView.findViewById(R.id.txtpassconfirmedlisting);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HpModel home_model = data.get(position);


            if (home_model != null) {
                hpid = home_model.getId();
                holder.txtName.setText(home_model.getName());

                holder.txtnoadults.setText(home_model.getAdults());
                holder.txtnochildren.setText(home_model.getChildren());
                // Shown as currency code, a space, then the total, for example a code "X" and a
                // total "40" read "X 40".
                holder.txttotalprice.setText(home_model.getCurrencycode() + " " + home_model.getTotalprice());
                String tourstartdate = home_model.getTotalstartdate();
                if (tourstartdate != null) {
                    // Only the text before the first "00" is shown. For example, a value "ab00cd"
                    // shows "ab". A null start date leaves whatever the recycled row displayed.
                    String[] tourstartdatearray = tourstartdate.split("00");
                    String date = tourstartdatearray[0];
                    holder.txttourstartdate.setText(date);
                }


                // The expiry value is followed by a space and the daysfromfirstusage string.
                holder.txtpassvalidity.setText(home_model.getExpiry() + " " + getResources().getString(R.string.daysfromfirstusage));
                // The status must be an integer string. Integer.parseInt throws on anything else,
                // such as an empty value.
                int passconfrmd = Integer.parseInt(home_model.getStatus());
                Log.e("passconfrmd=", "" + passconfrmd);
                holder.txtpassconfirmed.setVisibility(View.VISIBLE);
                // Status 1 shows "Confirmed". Any other number, for example 0 or 2, shows "Paid".
                if (passconfrmd == 1) {
                    holder.txtpassconfirmed.setText("Confirmed");
                } else {
                    holder.txtpassconfirmed.setText("Paid");
                }


                ImageLoader.getInstance().displayImage(home_model.getImage(), holder.imgView, defaultOptions);
                holder.overlayimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the purchase detail in place of this fragment. Booking fields are
                        // passed as strings, so the detail needs no new request for them, and a
                        // back-stack entry lets Back return here.
                        Fragment frag = new HPNearDetail_Purchase();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Bundle b = new Bundle();
                        b.putString("Halalpasid", data.get(position).getId());
                        b.putString("adults", data.get(position).getAdults());
                        b.putString("children", data.get(position).getChildren());
                        b.putString("totalprice", data.get(position).getTotalprice());
                        b.putString("tourstartdate", data.get(position).getTotalstartdate());
                        b.putString("currencycode", data.get(position).getCurrencycode());
                        b.putString("bookingid", data.get(position).getBookingid());
                        b.putString("name", data.get(position).getName());
                        b.putString("city", data.get(position).getCity());
                        b.putString("validity", data.get(position).getExpiry());
                        b.putString("passimage", data.get(position).getImage());
                        frag.setArguments(b);
                        fragmentTransaction.replace(R.id.fragment_container_product, frag);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });


            }

            return convertView;
        }

        public void setData(List<HpModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Holds a purchased row's subviews in the row's tag so findViewById runs only when the row
         * is first inflated.
         */
        public class ViewHolder {

            public TextView txtName, txtnochildren, txttotalprice, txtnoadults, txttourstartdate, txtpassvalidity, txtpassconfirmed;
            public TextView txtCityCountry;
            public ImageView imgView, overlayimg;
            public LinearLayout llFav, llMap;

        }

    }


}
