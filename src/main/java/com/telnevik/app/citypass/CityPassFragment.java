/*
 * Shows a grid of passes in three tabs: two lists fetched from one endpoint and the signed-in
 * user's purchases. A tab click sets the static type, which picks the request parameters for
 * Halal_Get_Pass or, for value 2, sends loading through Purchase instead. Each task posts a form
 * body and reads the JSON reply; on code 200 it stores the reply through DBHelper and rebinds the
 * grid with FoodHomeAdapter or HomeAdapterPurchase. FetchFiltersAsync runs on creation and hands
 * parsed filters to the host activity. Lifecycle callbacks cancel running tasks on pause and stop,
 * restart them on resume, and connect and disconnect a location-services client.
 */
package com.telnevik.app.citypass;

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
import com.telnevik.app.halalpass.HPFilterModel;
import com.telnevik.app.halalpass.HpModel;
import com.telnevik.app.parser.FiltersParser;
import com.telnevik.app.parser.HalalPassParser;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;
import com.telnevik.app.utils.HideKeyBoard;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityPassFragment extends android.support.v4.app.Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so the selected tab outlives this instance and is read by every new fragment and
     * task. Value 2 marks the purchases tab, chosen in onClick, and is the only value for which
     * Purchase adds its request parameters.
     */
    public static int type = 1;  // 0 for Latest tab and 1 for Near by tab
    public static int firsttime;
    public static int loc_type;
    /**
     * Image options shared by both adapters: images are cached in memory and on disk, EXIF
     * orientation is applied, and a placeholder drawable shows while an image loads.
     */
    DisplayImageOptions defaultOptions;
    View neraby_view;
    View latest_view, fav_view;
    LinearLayout latestlayout;
    ImageView imageView;
    ImageView imageView1;
    private TextView txtLatest, txtNear, txtFav, txtNotFound;
    private CheckNetwork isNetwork = new CheckNetwork();
    private GridViewWithHeaderAndFooter list;
    /**
     * Backing list of the current grid adapter. The adapters keep this same reference, so clearing
     * it before a re-parse also empties the adapter's data until a new adapter is set.
     */
    private List<HpModel> listHpModel = new ArrayList<>();
    private Context context;
    private RelativeLayout rlProgress, rlNotFound;
    private SwipeRefreshLayout swipeLayout;
    private FoodHomeAdapter adapter;
    private DBHelper dbhelp;
    private HomeAdapterPurchase homeAdapterPurchase;
    /**
     * Only one pass-list task is tracked; callAsyncTask cancels it before starting a fresh one.
     */
    private Halal_Get_Pass halal_get_pass = null;
    JSONObject jo;
    TextView titleTxtSide;
    /**
     * res gets the raw body before JSON parsing, so it is set even when a reply is not valid JSON.
     * currency is overwritten by every bound row in FoodHomeAdapter, so it holds the last bound
     * item's currency.
     */
    String res, currency;
    FetchFiltersAsync fetchFiltersAsync;
    /**
     * Overwritten with the id of each row an adapter binds, so it holds the most recently bound
     * item rather than a chosen one.
     */
    String hpid;
    //Location Variables
    public String lat, lon;
    /**
     * Built in onCreate only when an activity is attached. onStart connects it, onStop disconnects
     * it, and a suspended connection asks to reconnect.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * From KitKat on, reads the location mode setting and treats any mode other than off as
     * enabled, returning false when the setting is missing. On older versions, any non-empty list
     * of allowed providers counts as enabled.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;

            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filters are fetched once per fragment creation, not on every resume, unless a pause
        // cancelled the fetch.
        if (getActivity() != null) {
            // The client must exist before onStart calls connect on it.
            buildGoogleApiClient();
            Utilities.changeStatusbarColor(getActivity());
            // When offline here, no filter task is created and fetchFiltersAsync stays null.
            // onResume restarts only a cancelled task, so the filters are not fetched later in
            // this fragment's life either.
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                fetchFiltersAsync = new FetchFiltersAsync();
                fetchFiltersAsync.execute();
            } else {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /**
     * Repeats onPause's cancellation for any task still running. The location client is
     * disconnected only if connected, since it may not have finished connecting.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (halal_get_pass != null && halal_get_pass.getStatus() == AsyncTask.Status.RUNNING) {
            halal_get_pass.cancel(true);
        }
        if (fetchFiltersAsync != null && fetchFiltersAsync.getStatus() == AsyncTask.Status.RUNNING) {
            fetchFiltersAsync.cancel(true);

        }
        if (mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    /**
     * activityPaused pairs with activityResumed in onResume. cancel(true) may interrupt the worker
     * thread, and a cancelled AsyncTask skips onPostExecute, so the grid is not rebound after a
     * pause.
     */
    @Override
    public void onPause() {

        super.onPause();
        MyApplication.activityPaused();
        if (halal_get_pass != null && halal_get_pass.getStatus() == AsyncTask.Status.RUNNING) {
            halal_get_pass.cancel(true);
        }
        if (fetchFiltersAsync != null && fetchFiltersAsync.getStatus() == AsyncTask.Status.RUNNING) {
            fetchFiltersAsync.cancel(true);

        }
        // cancelAsyncTask releases the filters task's connection and dismisses its dialog, also
        // for a task cancelled just above. The pass-list task gets it only when not cancelled.
        if (fetchFiltersAsync != null) {
            fetchFiltersAsync.cancelAsyncTask();
        }
        if (halal_get_pass != null && !halal_get_pass.isCancelled()) {
            halal_get_pass.cancelAsyncTask();
        }
    }

    /**
     * Order matters here. The progress view is shown, the pass-list task is restarted even when
     * offline, and purchases are fetched or loaded from the cache. Then the GPS prompt may appear,
     * the tab styling is applied, and the grid is made visible before any task has finished. Each
     * task later sets its own views when it completes.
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

        // res is shared by the filter, pass-list and purchase tasks; the last two keep their own jo.
        // This block re-parses whichever response was stored last, caches it as pass-list data
        // and rebuilds the grid.
        // When type is 2 the purchase adapter replaces the one just set.
        if (jo != null) {
            try {
                jo = new JSONObject(res);

                if (listHpModel != null)
                    listHpModel.clear();
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());
                listHpModel = new HalalPassParser().parseHP(jo);
                if (listHpModel != null && listHpModel.size() > 0) {
                    adapter = null;
                    adapter = new FoodHomeAdapter(getActivity(), listHpModel, "", this);
                    list.setAdapter(adapter);
                    setVisibilty(1);


                }
                if (type == 2) {
                    if (listHpModel != null && listHpModel.size() > 0) {
                        homeAdapterPurchase = null;
                        homeAdapterPurchase = new HomeAdapterPurchase(getActivity(), listHpModel, "", this);
                        list.setAdapter(homeAdapterPurchase);
                        setVisibilty(1);

                    }}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MyApplication.activityResumed();

        try {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
        } catch (Exception e) {

        }


        setVisibilty(0);

        // Runs without a network check. When offline, the request throws inside doInBackground,
        // result stays 0, and onPostExecute only stops the refresh spinner.
        callAsyncTask();
        // Purchase and the pass-list task both end by setting the grid's adapter, so whichever
        // completes last decides what the grid shows.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            new Purchase().execute();
        } else {
            // When offline, the purchases tab is styled as selected and the last stored purchase
            // reply, if any, is shown.
            try {
                setTab(2);
                if (dbhelp.getPurChasedData() != null) {
                    loadDataToLitView(new JSONObject(dbhelp.getPurChasedData()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showGPS();
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            setTab(type);

        } else {
            // When offline, the purchases tab stays selected whatever type holds, matching the
            // cached purchase data loaded above.
            setTab(2);
        }
        // The grid is shown here whether or not data is ready; on an empty reply the tasks later
        // switch to the not-found panel.
        setVisibilty(1);
    }

    /**
     * Runs on each resume, so returning from the settings screen with location still off shows the
     * prompt again. The dialog cannot be dismissed by back: Yes opens the location settings and No
     * finishes the host activity.
     */
    public void showGPS() {
        // show settings alert dialog to turn on the GPS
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
                public void onClick(DialogInterface arg0, int arg1) {
                    // Close the screen
                    getActivity().finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    // Restarts the background download of the pass list
    public void callAsyncTask() {

        // cancel(true) keeps the old task's onPostExecute from running, so a late reply for an
        // earlier tab cannot overwrite the new one. An AsyncTask can execute only once, hence the
        // new instance.
        if (halal_get_pass != null) {
            halal_get_pass.cancel(true);
        }
        halal_get_pass = new Halal_Get_Pass();
        halal_get_pass.execute();
    }

    /**
     * Registers this fragment for both connection callbacks and requests only the LocationServices
     * API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Binds the views, wires the tab, filter and refresh listeners, and sizes the grid. dbhelp is
     * set only when an activity is attached, and the task callbacks use it without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.halal_pass_frag, container, false);
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();
        if (getActivity() != null)
            dbhelp = DBHelper.getInstance(getActivity());
        neraby_view = rootView.findViewById(R.id.neraby_view);
        latest_view = rootView.findViewById(R.id.latest_view);
        fav_view = rootView.findViewById(R.id.fav_view);
        latestlayout = (LinearLayout) rootView.findViewById(R.id.latestlayout);
        latestlayout.setVisibility(View.GONE);

        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
        titleText.setText(R.string.halaldiningpasses);
        titleTxtSide = (TextView) rootView.findViewById(R.id.title_side);
        titleTxtSide.setVisibility(View.GONE);
        titleTxtSide.setText(getResources().getString(R.string.filter));

        // Opens Filter_CityPass in the shared container with a back-stack entry, so back returns
        // here. When offline, only a toast is shown.
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    Filter_CityPass fragmentA = new Filter_CityPass();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container_product, fragmentA);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }

            }
        });
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.black);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Case 4 keeps the grid visible under the spinner instead of switching to the
                // progress panel. The spinner is stopped in the task's onPostExecute.
                setVisibilty(4);
                callAsyncTask();
            }
        });

        rlProgress = (RelativeLayout) rootView.findViewById(R.id.rlFHProgress);

        rlNotFound = (RelativeLayout) rootView.findViewById(R.id.rlFHNotFound);
        rlNotFound.setOnClickListener(this);

        context = getActivity().getApplicationContext();


        txtFav = (TextView) rootView.findViewById(R.id.txtFHFavHP);
        txtFav.setOnClickListener(this);
        txtNotFound = (TextView) rootView.findViewById(R.id.txtFHNotFound);
        txtLatest = (TextView) rootView.findViewById(R.id.txtFHLatestTabHP);
        txtLatest.setOnClickListener(this);
        txtNear = (TextView) rootView.findViewById(R.id.txtFHNearByTabHP);
        txtNear.setOnClickListener(this);
        txtNear.setText("All");

        list = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.list);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is allowed only when the first item is the first visible row
                // and its top edge is not scrolled above the grid. An empty grid counts as
                // scrolled to the top, with position 0.
                int topRowVerticalPosition =
                        (list == null || list.getChildCount() == 0) ?
                                0 : list.getChildAt(0).getTop();
                swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });


        // Each column takes 150 dp doubled, that is 300 dp converted to pixels. For example, at
        // density 2.0 a cell is 600 px, so a 1440 px wide display gives 1440 / 600 = 2.4,
        // truncated to 2 columns.
        float dpWidth = 150 * 2 * getResources().getDisplayMetrics().density;
        int columns = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / dpWidth);
        list.setNumColumns(columns);

        // setTab has no case for 6, so when offline the tab colors and markers stay as the layout
        // defines them.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            setTab(1);
        } else {
            setTab(6);
        }
        return rootView;
    }

    /**
     * Switches among the progress panel, the not-found panel and the grid. 0 shows progress, 1 and
     * 4 show the grid, 2 and 6 show not-found, and 5 hides all three; any other value changes
     * nothing.
     */
    public void setVisibilty(int value) {
        switch (value) {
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
            case 6:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                rlNotFound.setVisibility(View.VISIBLE);
                break;


        }
    }

    /**
     * Each tab click stores the choice in the static type before loading, because the tasks read
     * type to build their request.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtFHLatestTabHP:
                firsttime = 0;
                type = 0;
                setTab(type);

                setVisibilty(0);
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    callAsyncTask();
                } else {
                    // Case 5 also hides the progress panel, so the area stays blank and only the
                    // toast appears.
                    setVisibilty(5);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txtFHNearByTabHP:
                firsttime = 0;
                type = 1;
                setTab(type);
                // Only this tab resets loc_type.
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
            case R.id.txtFHFavHP:
                firsttime = 0;
                type = 2;
                setTab(2);
                // A blank or whitespace-only session id counts as signed out and opens
                // LoginActivity with an empty bundle. The purchases tab is styled as selected
                // either way.
                if (MainActivity.sessionId.trim().length() > 0) {
                    setVisibilty(0);
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        new Purchase().execute();
                    } else {
                        try {
                            if (dbhelp.getPurChasedData() != null) {
                                // If nothing is cached, the progress panel set above stays on
                                // screen.
                                setVisibilty(0);
                                loadDataToLitView(new JSONObject(dbhelp.getPurChasedData()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Intent in = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    in.putExtras(b);
                    startActivity(in);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Only restyles the tab labels and shows one marker view; it loads nothing. Only 0, 1 and 2
     * are handled. In cases 0 and 1 the chosen label gets a distinct text color, while case 2
     * marks its tab only through fav_view.
     */
    public void setTab(int value) {
        switch (value) {
            case 0: // latest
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
            case 1: // near by
                txtNotFound.setText("No Pass Found");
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

            case 2: // fave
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
     * Parses a purchase reply into listHpModel and shows it with HomeAdapterPurchase. The
     * not-found panel appears instead when the parser returns null or no items. Used both for
     * fresh Purchase replies and for the copy cached in DBHelper.
     */
    private void loadDataToLitView(JSONObject jo) {
        listHpModel = new HalalPassParser().parseHP(jo);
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
     * Asks for a new connection when the location client is suspended; onConnected and
     * onConnectionFailed take no action.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Posts a form request for the tab chosen by type and, on code 200, replaces the stored pass
     * data and rebinds the grid. Its own jo shadows the fragment's field, but res is written on
     * the fragment.
     */
    class Halal_Get_Pass extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = AppUrl.baseUrl + AppUrl.halalpassUrl;
                ContentValues contentValues = new ContentValues();
                // Type 0 sends tab "1" and type 1 sends tab "2". Any other type, such as 2, leaves
                // the parameters empty, so the body is built from an empty set.
                switch (type) {
                    case 0:
                        contentValues.put("appID", AppUrl.appId);
                        contentValues.put("tab", "1");
                        contentValues.put("type", "1");
                        break;

                    case 1:
                        contentValues.put("appID", AppUrl.appId);
                        contentValues.put("tab", "2");
                        contentValues.put("type", "1");
                        break;

                }

                URL url1 = new URL(url);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                // The read and connect timeouts are 10 and 15 seconds; exceeding either throws
                // into the catch and leaves result at 0.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                // getOutputStream opens the connection itself, so the body is sent before the
                // connect call below, which then does nothing more.
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string.
                // JSON still parses, because its breaks are only whitespace.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();
                jo = new JSONObject(res);
                // getInt throws if code is missing or not numeric. Any exception leaves result at
                // 0, and onPostExecute then leaves the data and grid as they were.
                result = jo.getInt("code");


            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                // disconnect in finally releases the connection on both the success and the
                // failure path.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The refresh spinner stops on every outcome, including failures.
            swipeLayout.setRefreshing(false);
            if (result == 200) {
                if (listHpModel != null)
                    listHpModel.clear();
                // The stored pass data is emptied and then rewritten with this reply, so a later
                // offline start has the latest successful list.
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());
                listHpModel = new HalalPassParser().parseHP(jo);


                if (listHpModel != null && listHpModel.size() > 0) {
                    adapter = null;
                    adapter = new FoodHomeAdapter(getActivity(), listHpModel, "", CityPassFragment.this);
                    list.setAdapter(adapter);
                    setVisibilty(1);

                } else {
                    setVisibilty(2);
                }

            }

        }

        /**
         * Called from onPause on the UI thread. Disconnecting makes a blocked read in
         * doInBackground fail, which ends the task early.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

        }
    }

    /**
     * Fetches the signed-in user's purchases using MainActivity.sessionId. On code 200 it replaces
     * the stored purchase data and shows it through loadDataToLitView. No field keeps a reference
     * to it, so pause and stop do not cancel it.
     */
    class Purchase extends AsyncTask<Void, Void, Void> {
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("onpre", "");
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("doin", "");
            HttpURLConnection connection = null;
            try {
                String url = AppUrl.baseUrl + AppUrl.halalpassUrl;
                ContentValues contentValues = new ContentValues();
                // Uses the same URL as the pass-list task and adds tab "3" with the session id.
                switch (type) {
                    case 2:
                        url = AppUrl.baseUrl + AppUrl.halalpassUrl;
                        contentValues.put("appID", AppUrl.appId);
                        contentValues.put("sessionid", MainActivity.sessionId);
                        contentValues.put("tab", "3");
                        contentValues.put("type", "1");
                        break;
                }

                URL url1 = new URL(url);
                connection = (HttpURLConnection) url1.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                Log.v("My Request :: ", url);

                // Logs every request parameter, the session id included.
                for (String key : contentValues.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + contentValues.get(key));
                }

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();

                connection.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                Log.e("passfragment=", "" + jo);
                result = jo.getInt("code");


            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("onpost", "");
            swipeLayout.setRefreshing(false);
            // A reply other than 200 leaves both the stored purchase data and the grid untouched.
            if (result == 200) {
                if (listHpModel != null)
                    listHpModel.clear();
                dbhelp.emptyPurchasedData();
                dbhelp.addPurchasedData(jo.toString());
                Log.e("purchaseddata=", "" + dbhelp.getPurChasedData());
                loadDataToLitView(jo);

            }

        }


    }

    /**
     * Shows a blocking progress dialog and posts the app id to the filters URL. On code 200 it
     * parses the reply into an HPFilterModel and sets it on the host activity.
     */
    class FetchFiltersAsync extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        public ProgressDialog progressDialog;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // setCancelable(false) applies even after show, so back cannot close the dialog; only
            // onPostExecute or cancelAsyncTask dismisses it.
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = AppUrl.baseUrl + AppUrl.getFiltersUrl;
                URL url1 = new URL(url);
                Log.d("doin", "" + url1);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues contentValues = new ContentValues();
                contentValues.put("appID", AppUrl.appId);

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();
                // This task declares no jo, so the assignment goes to the fragment's field, which
                // is what later enables the re-parse block in onResume.
                jo = new JSONObject(res);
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog reference is cleared here only when the dialog was still showing;
            // cancelAsyncTask clears it in every case.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            if (result == 200) {
                try {
                    HPFilterModel model = new FiltersParser().parseFilters(jo);
                    if (model != null) {
                        // The cast expects a CityPass host. A different host throws
                        // ClassCastException inside the try, and the filters are dropped without
                        // notice.
                        if (getActivity() != null)
                            ((CityPass) getActivity()).filterModel = model;
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * Dismisses the dialog only if it is still showing but always drops the reference, so a
         * repeated call skips the dialog.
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
     * Binds pass items to halalpass_grid cells. getItem returns null and getItemId returns 0, so
     * any lookup must go through data directly. It uses the fragment's defaultOptions and
     * getResources, so the fragment must be attached while binding.
     */
    public class FoodHomeAdapter extends BaseAdapter {
        Context mContext;
        List<HpModel> data;
        String s3Url;
        CityPassFragment fh;

        public FoodHomeAdapter(Context context, List<HpModel> data, String url,
                               CityPassFragment fh) {
            super();
            this.mContext = context;
            this.data = data;
            this.s3Url = url;
            this.fh = fh;
        }

        @Override
        public int getCount() {

            // data must be non-null; the fragment creates these adapters only for non-empty lists.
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

        public void setData(List<HpModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public class ViewHolder {

            public TextView txtCityCountry, txtName, txtMoreDish, sgdadult, sgdchild, txtcity;
            LinearLayout layout_pricechild;
            public ImageView imgView, overlayingimgwithoutpurchased;
            Button booknow, booknow_diningpass;
            TextView hpcurrencygridadyult, hpgridcurrencyadult_diningpass, hpcurrencygridchild, txtsgdadultRestHPgrid__diningpass;
            LinearLayout citypass_layout, halaldining_layout, halaldining_layout_adult, citypass_layout_adult;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: views are looked up once per inflated cell and kept in its tag, so a
            // recycled convertView skips findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.halalpass_grid, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtFGTitleHP);
                holder.booknow = (Button) convertView.findViewById(R.id.btnhpgrid_booknow);
                holder.booknow_diningpass = (Button) convertView.findViewById(R.id.btnhpgrid_booknow_diningpass);
                holder.sgdadult = (TextView) convertView.findViewById(R.id.txtsgdadultRestHPgrid);
                holder.sgdchild = (TextView) convertView.findViewById(R.id.txtsgdchildRestHPgrid);
                holder.txtcity = (TextView) convertView.findViewById(R.id.txtcityHP);
                holder.txtMoreDish = (TextView) convertView.findViewById(R.id.txtMoreDishInRestaurantHP);
                holder.citypass_layout = (LinearLayout) convertView.findViewById(R.id.citypass_layout);
                holder.halaldining_layout = (LinearLayout) convertView.findViewById(R.id.halaldining_layout);
                holder.citypass_layout_adult = (LinearLayout) convertView.findViewById(R.id.citypass_layout_adult);
                holder.halaldining_layout_adult = (LinearLayout) convertView.findViewById(R.id.halaldining_layout_adult);
                holder.hpgridcurrencyadult_diningpass = (TextView) convertView.findViewById(R.id.hpgridcurrencyadult_diningpass);
                holder.txtsgdadultRestHPgrid__diningpass = (TextView) convertView.findViewById(R.id.txtsgdadultRestHPgrid__diningpass);
                holder.imgView = (ImageView) convertView
                        .findViewById(R.id.imgFGMainHP);
                holder.overlayingimgwithoutpurchased = (ImageView) convertView
                        .findViewById(R.id.thumbnail);
                holder.hpcurrencygridadyult = (TextView) convertView.findViewById(R.id.hpgridcurrencyadult);
                holder.hpcurrencygridchild = (TextView) convertView.findViewById(R.id.hpcurrencychildgrid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HpModel item = data.get(position);
            if (item != null) {
                // Writes the fragment's hpid and currency on every bind, so they end up with the
                // values of whichever row scrolling bound last.
                hpid = item.getId();
                // Every cell shows the halaldining layouts and hides the citypass ones, which also
                // resets recycled views to the same state.
                holder.halaldining_layout_adult.setVisibility(View.VISIBLE);
                holder.citypass_layout_adult.setVisibility(View.GONE);

                holder.halaldining_layout.setVisibility(View.VISIBLE);
                holder.citypass_layout.setVisibility(View.GONE);

                holder.txtMoreDish.setVisibility(View.VISIBLE);
                holder.txtMoreDish.setText(getResources().getString(R.string.saveupto) + " " + item.getSaving());
                holder.txtcity.setText(item.getCity());
                holder.txtName.setText(item.getTitle());
                holder.hpcurrencygridadyult.setText(item.getCurrency());
                holder.hpgridcurrencyadult_diningpass.setText(item.getCurrency());
                currency = item.getCurrency();
                holder.hpcurrencygridchild.setText(item.getCurrency());
                holder.sgdadult.setText(item.getPrice_adult());
                holder.txtsgdadultRestHPgrid__diningpass.setText(" " + item.getPrice_adult());
                holder.sgdchild.setText(item.getPrice_child());
                ImageLoader.getInstance().displayImage(item.getImage(), holder.imgView, defaultOptions);
                // The position goes into the button tag and is read back on click, so the handler
                // uses the row last bound to this button.
                holder.booknow_diningpass.setTag(position);
                holder.booknow_diningpass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (int) view.getTag();
                        // Booking requires a non-blank session id. The booking activity receives
                        // the pass id, prices, expiry and currency and is started with request
                        // code 1.
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(), CityPass_Book_Activity.class);
                            intent.putExtra("Halalpasid", data.get(pos).getId());
                            intent.putExtra("priceadult", data.get(pos).getPrice_adult());
                            intent.putExtra("pricechild", data.get(pos).getPrice_child());
                            intent.putExtra("expirydays", data.get(pos).getExpiry());
                            intent.putExtra("currency", data.get(pos).getCurrency());
                            startActivityForResult(intent, 1);

                        } else {
                            Intent in = new Intent(getActivity(), LoginActivity.class);
                            Bundle b = new Bundle();
                            in.putExtras(b);
                            startActivity(in);
                        }
                    }
                });

                holder.overlayingimgwithoutpurchased.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens CityPassDetail for the tapped pass with its id, expiry and
                        // currency. A new listener is set on every bind, so a recycled cell uses
                        // the current position.
                        Fragment fragmentA = new CityPassDetail();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("Halalpasid", data.get(position).getId());
                        bundle.putString("expirydays", data.get(position).getExpiry());
                        bundle.putString("currency", data.get(position).getCurrency());
                        fragmentA.setArguments(bundle);
                        fragmentTransaction.replace(R.id.fragment_container_product, fragmentA);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });


            } else {
                try {
                    holder.txtName.setText(URLDecoder.decode(item.getHpdishes().get(position).getCity(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            return convertView;
        }
    }

    /**
     * Binds purchased passes to halal_pass_grid_purchase_dinning cells with their booking details.
     * A tap opens CityPassDetail_Purchased with the full booking in its arguments.
     */
    public class HomeAdapterPurchase extends BaseAdapter {
        Context mContext;
        List<HpModel> data;
        String s3Url;
        CityPassFragment fh;

        public HomeAdapterPurchase(Context context, List<HpModel> data, String url,
                                   CityPassFragment fh) {
            super();
            this.mContext = context;
            this.data = data;
            this.s3Url = url;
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

        public void setData(List<HpModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public class ViewHolder {

            public TextView txtCityCountry, txtName,
                    txtnoadults, txtnochildren, txttotalprice, txttourstartdate, txtpassvalidity, txtpassconfirmed, txttourenddate;
            public LinearLayout llFav, llMap;
            public ImageView imgView, overlayimg;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.halal_pass_grid_purchase_dinning, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtPurchaseTitleHP);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgpurchaseHP);
                holder.overlayimg = (ImageView) convertView.findViewById(R.id.hppurchasedthumbnail);
                holder.txtnoadults = (TextView) convertView.findViewById(R.id.no_of_adult_purchased);
                holder.txttotalprice = (TextView) convertView.findViewById(R.id.total_price_purchased);
                holder.txttourstartdate = (TextView) convertView.findViewById(R.id.tour_start_date_purchased);
                holder.txtpassvalidity = (TextView) convertView.findViewById(R.id.expiry_validity);
                holder.txtpassconfirmed = (TextView) convertView.findViewById(R.id.txtpassconfirmedlisting);
                holder.txttourenddate = (TextView) convertView.findViewById(R.id.tour_end_date_purchased);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HpModel item = data.get(position);
            if (item != null) {
                hpid = item.getId();
                holder.txtName.setText(item.getName());
                holder.txtnoadults.setText(item.getAdults());
                // The total reads as the currency code, a space, then the amount.
                holder.txttotalprice.setText(item.getCurrencycode() + " " + item.getTotalprice());
                String str_date = item.getTotalstartdate();
                if (str_date != null) {
                    // Keeps only the text before the first "00"; for example, "abc 00:00" becomes
                    // "abc ". A null date leaves a recycled view's earlier text in place.
                    String split[] = str_date.split("00");
                    str_date = split[0];
                    holder.txttourstartdate.setText(str_date);
                }
                String str_enddate = item.getTotalenddate();
                if (str_enddate != null) {
                    String splitend[] = str_enddate.split("00");
                    str_enddate = splitend[0];
                    holder.txttourenddate.setText(str_enddate);
                }
                // Validity reads as the expiry count followed by the days-from-first-usage string.
                holder.txtpassvalidity.setText(item.getExpiry() + " " + getResources().getString(R.string.daysfromfirstusage));
                // Status must parse as an integer, or parseInt throws while binding. 1 shows
                // Confirmed and any other number shows Paid.
                int passconfrmd = Integer.parseInt(item.getStatus());
                Log.e("passconfrmd=", "" + passconfrmd);
                holder.txtpassconfirmed.setVisibility(View.VISIBLE);
                if (passconfrmd == 1) {
                    holder.txtpassconfirmed.setText("Confirmed");
                } else {
                    holder.txtpassconfirmed.setText("Paid");
                }
                ImageLoader.getInstance().displayImage(item.getImage(), holder.imgView, defaultOptions);

                // Passes every booking field the detail screen reads as strings. The listener is
                // replaced on each bind, so position matches the current row.
                holder.overlayimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Fragment fragmentA = new CityPassDetail_Purchased();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("Halalpasid", data.get(position).getId());
                        bundle.putString("adults", data.get(position).getAdults());
                        bundle.putString("children", data.get(position).getChildren());
                        bundle.putString("totalprice", data.get(position).getTotalprice());
                        bundle.putString("tourstartdate", data.get(position).getTotalstartdate());
                        bundle.putString("enddate", data.get(position).getTotalenddate());
                        bundle.putString("currencycode", data.get(position).getCurrencycode());
                        bundle.putString("bookingid", data.get(position).getBookingid());
                        bundle.putString("name", data.get(position).getName());
                        bundle.putString("city", data.get(position).getCity());
                        bundle.putString("validity", data.get(position).getExpiry());
                        bundle.putString("passimage", data.get(position).getImage());
                        fragmentA.setArguments(bundle);
                        fragmentTransaction.replace(R.id.fragment_container_product, fragmentA);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });

            }
            return convertView;

        }
    }
}
