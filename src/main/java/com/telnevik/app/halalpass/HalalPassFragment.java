/*
 * Shows city passes in a grid with three tabs: latest, nearby, and the user's purchases. Each list
 * is fetched by a form-encoded POST to the pass endpoint, and the replies are cached in DBHelper.
 * The static field type holds the chosen tab. setTab reads it to highlight a label, and
 * Halal_Get_Pass and Purchase read it to choose their request parameters. Halal_Get_Pass fills the
 * grid through FoodHomeAdapter, while Purchase uses loadDataToLitView and HomeAdapterPurchase;
 * both replace the shared listHpModel and the grid's adapter, so whichever finishes last decides
 * what is shown. FetchFiltersAsync loads filter data and hands it to the hosting activity.
 * Lifecycle callbacks start these tasks, cancel them on pause and stop, and connect the location
 * client only between onStart and onStop.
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
import android.view.Display;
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
 * Implements View.OnClickListener so the three tab labels and the not-found panel share one
 * onClick that switches on the view id. It implements both GoogleApiClient callback interfaces so
 * it can own the location client built in onCreate.
 */
public class HalalPassFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * One grid is shared by both adapters, so the adapter set last decides which row layout and
     * which data it shows.
     */
    private GridViewWithHeaderAndFooter list;
    private TextView txtNotFound, txtFav, txtLatest, txtNear;
    private RelativeLayout rlNotFound, rlProgress;
    private FoodHomeAdapter adapter;
    private HomeAdapterPurchase homeAdapterPurchase;
    private String dishId;
    private Context context;
    private DBHelper dbhelp;
    /**
     * The model list is replaced by each parse rather than edited in place. The clear() before
     * each parse also empties the list that the current adapter still holds, until a new adapter
     * is set.
     */
    private List<HpModel> listHpModel = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Kept as a field so onPause and onStop can cancel it, and so onResume can tell whether a
     * pause cancelled it.
     */
    FetchFiltersAsync fetchFiltersAsync;
    /**
     * Only FetchFiltersAsync writes this field, because it declares no jo of its own; Purchase and
     * Halal_Get_Pass shadow it with their own fields. onResume treats a non-null value as the cue
     * to rebuild the grid from res.
     */
    JSONObject jo;
    View neraby_view, latest_view, fav_view;
    TextView titleTxtSide;
    /**
     * Static, so the chosen tab survives recreation of the fragment and is shared by every
     * instance. onClick sets type to 0 for latest, 1 for nearby and 2 for purchases.
     */
    public static int type = 0, firsttime = 0, loc_type = 0;
    DisplayImageOptions defaultOptions;
    /**
     * Holds the most recent pass-list task; callAsyncTask cancels it before starting a
     * replacement.
     */
    private Halal_Get_Pass halal_get_pass = null;
    private MyToast myToast = new MyToast();
    /**
     * res is shared by all three background tasks, and each overwrites it from its worker thread.
     * After several requests it holds whichever response finished last. The pass-list and
     * purchase tasks read their own reply object, so a later reply cannot replace it.
     */
    String res, hpid;
    public String lon, lat;
    private CheckNetwork isNetwork = new CheckNetwork();
    private SwipeRefreshLayout swipeLayout;
    ImageView imageView, imageView1;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isLocationEnabled(Context context) {
        // From KitKat the single LOCATION_MODE setting is read instead of the provider list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Starting at OFF means a missing setting, which only logs its exception, reports
            // location as disabled.
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Older releases keep the allowed providers as a comma-separated string, so a null or
            // empty string means no provider and returns false.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onStart, so onStart, onStop and onConnectionSuspended always find the
        // client set.
        buildGoogleApiClient();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and is
        // not translucent, so both flag changes come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        // Filters are fetched once per fragment creation, and again on resume if a pause cancelled
        // the fetch. Offline the user only gets a toast, and the hosting activity's filter model
        // is left unset.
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
        // Each start connects the client and each stop disconnects it, so the client is connected
        // only while the fragment is visible.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled instead
        // of onPostExecute. A stopped fragment therefore gets no late grid or dialog updates from
        // these tasks.
        if (halal_get_pass != null && halal_get_pass.getStatus() == AsyncTask.Status.RUNNING) {
            halal_get_pass.cancel(true);
        }
        if (fetchFiltersAsync != null && fetchFiltersAsync.getStatus() == AsyncTask.Status.RUNNING) {
            fetchFiltersAsync.cancel(true);
        }
        // Disconnect only when connected; this matches the connect in onStart.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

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
        // cancelAsyncTask closes the task's HTTP connection, and for the filters task, also one
        // cancelled just above, it dismisses the progress dialog. The pass-list task gets it only
        // when not cancelled.
        if (fetchFiltersAsync != null) {
            fetchFiltersAsync.cancelAsyncTask();
        }
        if (halal_get_pass != null && !halal_get_pass.isCancelled()) {
            halal_get_pass.cancelAsyncTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A filter fetch cancelled by a pause is started again.
        if (fetchFiltersAsync != null && fetchFiltersAsync.isCancelled()
                && new CheckNetwork().checkInternetConnection(getActivity())) {
            fetchFiltersAsync = new FetchFiltersAsync();
            fetchFiltersAsync.execute();
        }
        // When the filter task has parsed a reply, the grid is rebuilt from res. res holds the
        // text of whichever task's reply arrived last, and that text also replaces the pass-list
        // cache before it is parsed.
        if (jo != null) {
            try {
                jo = new JSONObject(res);
                if (listHpModel != null) {
                    listHpModel.clear();
                }
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());
                listHpModel = new HalalPassParser().parseHP(jo);
                if (listHpModel != null && listHpModel.size() > 0) {
                    adapter = null;
                    adapter = new FoodHomeAdapter(getActivity(), listHpModel, "", this);
                    list.setAdapter(adapter);
                    setVisibilty(1);
                }
                // On the purchases tab the purchase adapter replaces the one set just above, using
                // the same parsed list.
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
        // The cast needs an AppCompatActivity host; any exception here is ignored so the rest of
        // onResume still runs.
        try {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
        } catch (Exception e) {

        }


        // Progress is shown while the lists are requested, but setVisibilty(1) at the end of this
        // method brings the grid back before either task reports. Until they finish, the grid
        // keeps its previous adapter.
        setVisibilty(0);
        // The pass list is requested again on every resume, after any earlier pass-list task is
        // cancelled.
        callAsyncTask();
        // Purchases are requested on every resume, whatever the current tab, and Purchase adds
        // parameters only when type is 2. Offline, the purchases tab is highlighted and the cached
        // purchase reply is shown if one exists.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            Purchase purchase = new Purchase();
            purchase.execute();
        } else {
            try {
                setTab(2);
                if (dbhelp.getPurChasedData() != null) {
                    loadDataToLitView(new JSONObject(dbhelp.getPurChasedData()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Checked on every resume, so returning from the settings screen with location still off
        // shows the dialog again.
        showGPS();
        // Online the stored tab is highlighted; offline it is the purchases tab, matching the
        // cached purchase data loaded above.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            setTab(type);
        } else {
            setTab(2);

        }
        setVisibilty(1);
    }

    public void showGPS() {
        if (!isLocationEnabled(getActivity())) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Location Manager");
            alertDialog.setMessage("Would you like to enable GPS?");
            // The dialog is not cancelable, so the user must pick a button; No finishes the
            // hosting activity.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system location settings, and onResume re-checks when the user
                    // comes back.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }

            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    public void callAsyncTask() {
        // A cancelled task never reaches onPostExecute, so only the newest request can replace the
        // grid. An AsyncTask instance can execute only once, so a new one is created each time.
        if (halal_get_pass != null) {
            halal_get_pass.cancel(true);
        }
        halal_get_pass = new Halal_Get_Pass();
        halal_get_pass.execute();
    }

    protected synchronized void buildGoogleApiClient() {
        // Registers this fragment for both connection callbacks and adds only the location
        // services API.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.halal_pass_frag, container, false);
        // Both adapters share these options: images are cached in memory and on disk, oriented by
        // EXIF data, and show the default drawable while loading.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();
        // Obtained here, because onResume and both tasks' onPostExecute use dbhelp and all of them
        // run after onCreateView.
        dbhelp = DBHelper.getInstance(getActivity());
        neraby_view = view.findViewById(R.id.neraby_view);
        latest_view = view.findViewById(R.id.latest_view);
        fav_view = view.findViewById(R.id.fav_view);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        final TextView titleTxt = (TextView) view.findViewById(R.id.title_text);
        titleTxt.setText(R.string.citypasses);

        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        // The filter link starts hidden. When tapped online, it replaces the product container
        // with Filter_HalalPass and adds the transaction to the back stack, so Back returns to
        // this screen.
        titleTxtSide.setVisibility(View.GONE);

        titleTxtSide.setText(getResources().getString(R.string.filter));

        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    Filter_HalalPass filter_halalPass = new Filter_HalalPass();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container_product, filter_halalPass);
                    transaction.addToBackStack(null);

                    transaction.commit();
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
            }
        });

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.orange,
                R.color.green, R.color.blue, R.color.black);
        // Pull-to-refresh keeps the grid visible (mode 4) and reloads only the pass list, not
        // purchases. Both tasks stop the spinner in onPostExecute whatever their result.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                setVisibilty(4);
                callAsyncTask();
            }
        });

        rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
        rlNotFound = (RelativeLayout) view.findViewById(R.id.rlFHNotFound);
        rlNotFound.setOnClickListener(this);
        // The application context lives as long as the process, not as long as this activity.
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only allow pull-to-refresh when the grid is scrolled to the very top
                int topRowVerticalPosition = (list == null || list.getChildCount() == 0) ?
                        0 : list.getChildAt(0).getTop();
                swipeLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));

            }

        });
        // Columns are the whole number of 300dp widths that fit the screen. At density 2.0 a
        // column needs 600px, so a 1080px display gives 1080/600 = 1.8, truncated to 1, and a
        // 1440px display gives 2. A screen narrower than 300dp yields 0.
        float scale = getResources().getDisplayMetrics().density;
        float dpWidthInPx = 300 * scale;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int w = display.getWidth();

        int numCol = (int) (w / dpWidthInPx);
        list.setNumColumns(numCol);
        // Online the stored tab is highlighted; offline it is the purchases tab, the only list
        // restored from cache in onResume.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            setTab(type);
        } else {

            setTab(2);
        }
        return view;
    }


    /**
     * Mode codes: 0 shows only progress, 1 and 4 show only the grid, 2 shows only the not-found
     * panel, and 5 hides all three. Any other value changes nothing.
     */
    public void setVisibilty(int i) {
        switch (i) {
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
        switch (v.getId()) {

            // Nearby selects type 1, highlights its label and shows progress while the list loads.
            // Offline everything is hidden (mode 5) and a toast explains why.
            case R.id.txtFHNearByTabHP:
                firsttime = 0;
                type = 1;
                setTab(type);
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
            // Latest selects type 0 and otherwise behaves like Nearby, including the offline path.
            case R.id.txtFHLatestTabHP:
                firsttime = 0;
                type = 0;
                setTab(type);
                setVisibilty(0);
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    callAsyncTask();
                } else {
                    setVisibilty(5);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();

                }
                break;

            // Purchases sets type 2 and highlights the tab before the login check, so both stay
            // set even when LoginActivity opens instead.
            case R.id.txtFHFavHP:
                firsttime = 0;
                type = 2;
                setTab(type);


                // A non-blank session id counts as signed in. Online the purchases are fetched.
                // Offline the cached reply, if present, goes through loadDataToLitView; with no
                // cache the progress view stays.
                if (MainActivity.sessionId.trim().length() > 0) {
                    setVisibilty(0);
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        Purchase purchase = new Purchase();
                        purchase.execute();
                    } else {
                        try {
                            if (dbhelp.getPurChasedData() != null) {
                                setVisibilty(0);
                                loadDataToLitView(new JSONObject(dbhelp.getPurChasedData()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The login screen gets an empty extras bundle.
                    Intent mainIntent = new Intent(getActivity(), LoginActivity.class);
                    Bundle extras = new Bundle();
                    mainIntent.putExtras(extras);
                    startActivity(mainIntent);
                }


                break;
        }
    }

    /**
     * Moves the underline view to the chosen tab and sets label colors. In cases 0 and 1 the
     * selected label gets #67bf34 and the others #6E6767. In case 2 every label stays #6E6767 and
     * only the underline marks the selection. All three cases set the same not-found text, and
     * other values change nothing.
     */
    public void setTab(int i) {
        switch (i) {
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
     * Grid adapter for the latest and nearby lists. getItem returns null and getItemId returns 0,
     * so code needing a row's model must index data by position, as the click listeners do.
     */
    public class FoodHomeAdapter extends BaseAdapter {
        Context mContext;
        List<HpModel> data;
        String s3Url;
        HalalPassFragment fh;

        public FoodHomeAdapter(Context mContext, List<HpModel> data, String s3Url, HalalPassFragment fh) {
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

        /**
         * Replaces the backing list and asks the grid to redraw.
         */
        public void setData(List<HpModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(@SuppressWarnings("unused") final int position, View view, @SuppressWarnings("unused") ViewGroup container) {
            final ViewHolder holder;
            // The first time a row is built, its views are looked up once and stored as a
            // ViewHolder tag; recycled rows read the tag back and skip the lookups.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.halalpass_grid, null);
                holder.txtName = (TextView) view.findViewById(R.id.txtFGTitleHP);
                holder.layout_pricechild = (LinearLayout) view.findViewById(R.id.layout_pricechild);
                holder.booknow = (Button) view.findViewById(R.id.btnhpgrid_booknow);
                holder.citypass_layout = (LinearLayout) view.findViewById(R.id.citypass_layout);
                holder.halaldining_layout = (LinearLayout) view.findViewById(R.id.halaldining_layout);
                holder.sgdadult = (TextView) view.findViewById(R.id.txtsgdadultRestHPgrid);
                holder.sgdchild = (TextView) view.findViewById(R.id.txtsgdchildRestHPgrid);
                holder.txtcity = (TextView) view.findViewById(R.id.txtcityHP);
                holder.txtMoreDish = (TextView) view.findViewById(R.id.txtMoreDishInRestaurantHP);
                holder.imgView = (ImageView) view.findViewById(R.id.imgFGMainHP);
                holder.overlayingimgwithoutpurchased = (ImageView) view.findViewById(R.id.thumbnail);
                holder.citypass_layout_adult = (LinearLayout) view.findViewById(R.id.citypass_layout_adult);
                holder.halaldining_layout_adult = (LinearLayout) view.findViewById(R.id.halaldining_layout_adult);
                holder.hpcurrencygridadyult = (TextView) view.findViewById(R.id.hpgridcurrencyadult);
                holder.hpcurrencygridchild = (TextView) view.findViewById(R.id.hpcurrencychildgrid);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final HpModel model = data.get(position);
            if (model != null) {
                // hpid is overwritten by every row drawn, so it holds the id of the last row
                // rendered, not of a selected row.
                hpid = model.getId();
                // Each visibility is set on every bind because a recycled row can carry another
                // row's state. The dining layouts are always hidden and the city-pass layouts
                // always shown.
                holder.halaldining_layout.setVisibility(View.GONE);
                Log.e("hpid=", "" + hpid);
                holder.halaldining_layout_adult.setVisibility(View.GONE);
                holder.citypass_layout_adult.setVisibility(View.VISIBLE);
                holder.layout_pricechild.setVisibility(View.VISIBLE);
                holder.txtMoreDish.setVisibility(View.VISIBLE);
                holder.citypass_layout.setVisibility(View.VISIBLE);
                // Reads as the saveupto string, a space, then the model's saving value.
                holder.txtMoreDish.setText(getResources().getString(R.string.saveupto) + " " + model.getSaving());
                holder.txtcity.setText(model.getCity());
                holder.txtName.setText(model.getTitle());
                // Both the adult and the child price show the same currency from the model.
                holder.hpcurrencygridadyult.setText(model.getCurrency());
                holder.hpcurrencygridchild.setText(model.getCurrency());

                holder.sgdadult.setText(model.getPrice_adult());
                holder.sgdchild.setText(model.getPrice_child());

                // Loads asynchronously into the recycled ImageView with the shared options; the
                // placeholder covers the previous row's image until the new one arrives.
                ImageLoader.getInstance().displayImage(model.getImage(),
                        holder.imgView, defaultOptions);
                // The position is stored on the button and read back in the listener, so a click
                // uses the row the button was last bound to.
                holder.booknow.setTag(position);


                holder.booknow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();

                        // Signed-in users go to the booking activity with the id, both prices and
                        // the currency, started for result with request code 1; everyone else gets
                        // the login screen.
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent mainIntent = new Intent(getActivity(), HalalPass_Book_Activity.class);
                            mainIntent.putExtra("Halalpasid", data.get(pos).getId());
                            mainIntent.putExtra("priceadult", data.get(pos).getPrice_adult());
                            mainIntent.putExtra("pricechild", data.get(pos).getPrice_child());
                            mainIntent.putExtra("currency", data.get(pos).getCurrency());
                            startActivityForResult(mainIntent, 1);

                        } else {
                            Intent mainIntent = new Intent(getActivity(), LoginActivity.class);
                            Bundle extras = new Bundle();
                            mainIntent.putExtras(extras);
                            startActivity(mainIntent);
                        }


                    }
                });
                // Tapping the thumbnail overlay opens HPNearDetail in the product container,
                // passing only the id, under the same key the booking activity uses. The
                // transaction is added to the back stack.
                holder.overlayingimgwithoutpurchased.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        HPNearDetail hpNearDetail = new HPNearDetail();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("Halalpasid", data.get(position).getId());
                        hpNearDetail.setArguments(bundle);
                        transaction.replace(R.id.fragment_container_product, hpNearDetail);
                        transaction.addToBackStack(null);

                        transaction.commit();

                    }
                });

            } else {

                try {
                    holder.txtName.setText(URLDecoder.decode(model.getHpdishes().get(position).getCity(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


            return view;
        }

        public class ViewHolder {
            LinearLayout citypass_layout, halaldining_layout;
            LinearLayout layout_pricechild, citypass_layout_adult, halaldining_layout_adult;
            public LinearLayout llFav, llMap;
            public TextView txtCityCountry;
            Button booknow;
            TextView hpcurrencygridadyult, hpcurrencygridchild;
            public ImageView imgView, overlayingimgwithoutpurchased;
            public TextView txtName, sgdadult, sgdchild, txtMoreDish, txtcity;
        }
    }

    /**
     * Grid adapter for the purchases tab, using the purchase row layout. getItem and getItemId
     * behave as in FoodHomeAdapter.
     */
    public class HomeAdapterPurchase extends BaseAdapter {
        Context mContext;
        List<HpModel> data;
        String s3Url;
        HalalPassFragment fh;

        public HomeAdapterPurchase(Context mContext, List<HpModel> data, String s3Url, HalalPassFragment fh) {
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

        public void setData(List<HpModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(@SuppressWarnings("unused") final int position, View view, @SuppressWarnings("unused") ViewGroup container) {
            final ViewHolder holder;
            // Same ViewHolder caching as FoodHomeAdapter, but with the purchase row's views.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.halalpass_grid_purchase, null);
                holder.txtName = (TextView) view.findViewById(R.id.txtPurchaseTitleHP);
                holder.imgView = (ImageView) view.findViewById(R.id.imgpurchaseHP);
                holder.overlayimg = (ImageView) view.findViewById(R.id.hppurchasedthumbnail);
                holder.txtnoadults = (TextView) view.findViewById(R.id.no_of_adult_purchased);
                holder.txtnochildren = (TextView) view.findViewById(R.id.no_of_children_purchased);
                holder.txttotalprice = (TextView) view.findViewById(R.id.total_price_purchased);
                holder.txttourstartdate = (TextView) view.findViewById(R.id.tour_start_date_purchased);
                holder.txtpassvalidity = (TextView) view.findViewById(R.id.expiry_validity);
                holder.txtpassconfirmed = (TextView) view.findViewById(R.id.txtpassconfirmedlisting);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            HpModel model = data.get(position);
            if (model != null) {
                // As in FoodHomeAdapter, each bound row overwrites hpid.
                hpid = model.getId();
                holder.txtName.setText(model.getName());
                holder.txtnoadults.setText(model.getAdults());
                holder.txtnochildren.setText(model.getChildren());
                // Shown as the currency code, a space, then the total, so a code "X" and total
                // "10" display "X 10".
                holder.txttotalprice.setText(model.getCurrencycode() + " " + model.getTotalprice());
                String dstart = model.getTotalstartdate();
                if (dstart != null) {
                    // Only the text before the first "00" is shown. A value without "00" is shown
                    // whole, and an empty value gives an empty string, since split always returns
                    // at least one element.
                    String[] splt = dstart.split("00");
                    holder.txttourstartdate.setText(splt[0]);
                }
                // Validity reads as the expiry value, a space, then the daysfromfirstusage string.
                holder.txtpassvalidity.setText(model.getExpiry() + " " + getResources().getString(R.string.daysfromfirstusage));
                String passstatus = model.getStatus();
                // parseInt throws NumberFormatException for a null or non-numeric status, and that
                // exception propagates out of getView.
                int status = Integer.parseInt(passstatus);
                Log.e("passconfrmd=", "" + status);
                holder.txtpassconfirmed.setVisibility(View.VISIBLE);
                // Status 1 shows Confirmed; any other number shows Paid.
                if (status == 1) {
                    holder.txtpassconfirmed.setText("Confirmed");
                } else {
                    holder.txtpassconfirmed.setText("Paid");

                }
                ImageLoader.getInstance().displayImage(model.getImage(),
                        holder.imgView, defaultOptions);
                // Opens HPNearDetail_Purchase with eleven booking fields, copied from the model at
                // this row's position, and adds it to the back stack.
                holder.overlayimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new HPNearDetail_Purchase();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("Halalpasid", data.get(position).getId());
                        bundle.putString("adults", data.get(position).getAdults());
                        bundle.putString("children", data.get(position).getChildren());
                        bundle.putString("totalprice", data.get(position).getTotalprice());
                        bundle.putString("tourstartdate", data.get(position).getTotalstartdate());
                        bundle.putString("currencycode", data.get(position).getCurrencycode());
                        bundle.putString("bookingid", data.get(position).getBookingid());
                        bundle.putString("name", data.get(position).getName());
                        bundle.putString("city", data.get(position).getCity());
                        bundle.putString("validity", data.get(position).getExpiry());
                        bundle.putString("passimage", data.get(position).getImage());
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.fragment_container_product, fragment);
                        transaction.addToBackStack(null);

                        transaction.commit();

                    }
                });
            }
            return view;
        }

        public class ViewHolder {
            public LinearLayout llFav, llMap;
            public TextView txtCityCountry, txtpassvalidity, txtpassconfirmed;
            public ImageView imgView, overlayimg;
            public TextView txtName, txtnoadults, txtnochildren, txttotalprice, txttourstartdate;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Asks the client to reconnect as soon as the connection is suspended.
        mGoogleApiClient.connect();
    }

    /**
     * A successful or failed connection triggers no work in this class.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Fetches the signed-in user's purchases. Its own jo and result keep its reply apart from the
     * other tasks, but it still writes the shared res.
     */
    class Purchase extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 unless the reply parses and has a code field, so any exception skips the success
         * branch in onPostExecute.
         */
        int result = 0;
        JSONObject jo;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("onpre", "");

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("doin", "");
            HttpURLConnection httpURLConnection = null;
            try {
                url = AppUrl.baseUrl + AppUrl.halalpassUrl;
                URL _url = new URL(url);

                httpURLConnection = (HttpURLConnection) _url.openConnection();
                // The connect timeout is 15 seconds and the read timeout 10 seconds; either ends
                // in the catch below.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues contentValues = new ContentValues();
                // Only type 2 adds parameters: app id, session id, tab "3" and type "0". For types
                // 0 and 1 no parameters are put, so the body is built from empty values.
                switch (type) {
                    case 2:
                        contentValues.put("appID", AppUrl.appId);
                        contentValues.put("sessionid", MainActivity.sessionId);
                        contentValues.put("tab", "3");
                        contentValues.put("type", "0");
                        break;
                }
                Log.v("My Request :: ", url);
                for (String key : contentValues.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + contentValues.get(key));
                }


                // getOutputStream opens the connection, so the later connect() call has no further
                // effect. The body must be written before the response is read.
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                // readLine drops line breaks, so the reply is rebuilt as a single line, which JSON
                // parsing accepts.
                BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();

                // Also written to the shared res, which onResume may reparse later.
                res = sb.toString();
                jo = new JSONObject(res);
                result = jo.getInt("code");


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection after success and after any
                // exception.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("onpost", "");
            // The refresh spinner stops whatever the outcome.
            swipeLayout.setRefreshing(false);
            if (result == 200) {

                if (listHpModel != null) {
                    listHpModel.clear();
                }
                // The cache is emptied and then refilled, so it keeps only the newest purchase
                // reply. The offline paths in onResume and onClick read that reply back.
                dbhelp.emptyPurchasedData();
                dbhelp.addPurchasedData(jo.toString());
                Log.e("purchaseddata=", "" + dbhelp.getPurChasedData());
                loadDataToLitView(jo);


            }
        }
    }

    /**
     * Parses the reply into listHpModel and shows it with a new HomeAdapterPurchase. If the parse
     * gives null or no entries, the not-found panel is shown instead.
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

    //DataAsyncTask for Getting data from web
    class Halal_Get_Pass extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 on any failure; onPostExecute only acts on code 200.
         */
        int result = 0;
        JSONObject jo;
        /**
         * A field rather than a local, so cancelAsyncTask, running on the UI thread, can
         * disconnect the request in progress.
         */
        HttpURLConnection httpURLConnection;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = AppUrl.baseUrl + AppUrl.halalpassUrl;
                ContentValues contentValues = new ContentValues();
                // Type 0 requests tab "1" and type 1 requests tab "2", both with type "0". For
                // type 2 no parameters are added.
                switch (type) {
                    case 0:
                        contentValues.put("appID", AppUrl.appId);
                        contentValues.put("tab", "1");
                        contentValues.put("type", "0");
                        break;
                    case 1:
                        contentValues.put("appID", AppUrl.appId);
                        contentValues.put("tab", "2");
                        contentValues.put("type", "0");
                        break;
                }
                // Opened with the same timeouts, method and write-then-read order as Purchase.
                URL _url = new URL(url);
                Log.d("doin", "" + _url);
                httpURLConnection = (HttpURLConnection) _url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);


                Log.v("My Request :: ", url);
                for (String key : contentValues.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + contentValues.get(key));
                }

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                // Also written to the shared res, which onResume may reparse later.
                res = sb.toString();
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
            swipeLayout.setRefreshing(false);
            // On success the pass-list cache is replaced and a new FoodHomeAdapter is set. If the
            // parsed list is empty, the grid's adapter and the visibility stay as they were.
            if (result == 200) {
                if (listHpModel != null) {
                    listHpModel.clear();
                }
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());
                listHpModel = new HalalPassParser().parseHP(jo);
                if (listHpModel != null && listHpModel.size() > 0) {
                    adapter = null;
                    adapter = new FoodHomeAdapter(getActivity(), listHpModel, "", HalalPassFragment.this);
                    list.setAdapter(adapter);
                    setVisibilty(1);
                }
            }


        }

        /**
         * Disconnecting from the UI thread can make a blocked write or read in doInBackground
         * fail. The catch absorbs the exception, so result stays 0.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    //Fetching Filter Details Based On Appid
    class FetchFiltersAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Set in onPreExecute and cleared to null once dismissed, so the null checks here and in
         * cancelAsyncTask show whether it still needs dismissing.
         */
        public ProgressDialog progressDialog;
        HttpURLConnection httpURLConnection;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and not cancelable, so it stays until onPostExecute or
            // cancelAsyncTask dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = AppUrl.baseUrl + AppUrl.getFiltersUrl;
                URL _url = new URL(url);
                Log.d("doin", "" + _url);
                httpURLConnection = (HttpURLConnection) _url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues contentValues = new ContentValues();
                // Only the app id is sent.
                contentValues.put("appID", AppUrl.appId);
                Log.v("My Request :: ", url);
                for (String key : contentValues.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + contentValues.get(key));
                }

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                String line = null;
                // Read Server Response
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();

                res = sb.toString();
                // This jo is the fragment's field, since this task declares none, so the parsed
                // reply stays available to onResume after the task ends.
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
            // Dismissed whatever the result, then cleared so a later cancelAsyncTask does not
            // dismiss it again.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result == 200) {
                try {

                    // The parsed filters go to the hosting activity, which must be a HalalPass. A
                    // failed parse or cast is swallowed and leaves the activity's filterModel as
                    // it was.
                    HPFilterModel filterModel = new FiltersParser().parseFilters(jo);
                    if (filterModel != null) {
                        ((HalalPass) getActivity()).filterModel = filterModel;
                    }


                } catch (Exception e) {
                }

            }
        }

        /**
         * Called from onPause. After onPostExecute the dialog is already null, so only the
         * disconnect runs.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
