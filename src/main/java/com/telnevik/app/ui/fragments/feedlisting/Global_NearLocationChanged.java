/*
 * Lets the user type a place name, sends it to the search service at AppUrl.googleSearchLoc on a
 * background task, and lists the matching addresses. Tapping a row copies that address and its
 * coordinates into the static fields and the "userdetails" preferences, then finishes the host
 * activity. The typed query moves from onClick to LocGogAsync through the text field, and results
 * come back through liLocSearchModels, which the row click handlers also read. A GoogleApiClient,
 * connected in onStart and disconnected in onStop, can replace lat and lon with the device's last
 * known fix. On pause, flag decides whether AttractionHomeFragment's static state is reset.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.telnevik.app.model.dish.LocSearchModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global_NearLocationChanged extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    public static int loc_type = 0;
    /**
     * address, latitude and longitude are written only when a result row is tapped; being static,
     * they keep their values after the activity is finished.
     */
    public static String address = "";
    public static String longitude = "";
    public static String latitude = "";
    protected String add;
    List<Address> addresses;
    public EditText autoCompleteTextView;
    private DBHelper dbhelp;
    SharedPreferences.Editor editor;
    String formatted_address;
    ImageView imageViewSearch;
    public String img1;
    /**
     * lat and lon start from the fragment arguments and are replaced in onConnected when a last
     * known location exists.
     */
    public String lat;
    LinearLayout layout_location_not_found;
    private ListView list;
    public String lon;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    String res;
    private RelativeLayout rlProgress;
    SharedPreferences sharedPref;
    int tab_near_list;
    boolean isAdd = false;
    LocGogAsync locGogAsync = null;
    private Context context;
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    /**
     * Trimmed query set in onClick just before the task starts, then read by doInBackground on the
     * worker thread.
     */
    private String text = "";
    /**
     * Replaced with a new list on each response that has "results"; the adapter built in
     * onPostExecute gets this same list object, so a row position indexes the same entry in both.
     */
    private List<LocSearchModel> liLocSearchModels = new ArrayList<LocSearchModel>();
    /**
     * Becomes true only when a result row is tapped, which tells onPause not to reset
     * AttractionHomeFragment.
     */
    private boolean flag = false;
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    private ImageView imageView;
    private ImageView imageView1;
    private boolean isMosque = false;
    private boolean isMosque_add = false;
    private boolean ismosqueHome = false;
    String city = "";
    String country = "";
    String name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        buildGoogleApiClient();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Arguments are optional; without them every boolean stays false, tab_near_list stays 0
        // and lat/lon stay null until a location fix arrives.
        Bundle b = getArguments();
        if (b != null) {
            lat = b.getString("lat");
            lon = b.getString("lon");
            img1 = b.getString("img1");
            isAdd = b.getBoolean("add_rest");
            isMosque = b.getBoolean("add_mosque");
            isMosque_add = b.getBoolean("add_mosque_add");
            ismosqueHome = b.getBoolean("add_mosque_home");
            tab_near_list = b.getInt("tab_near_list");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here pairs with the disconnect in onStop; success is reported through
        // onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        // Leaving without choosing a result resets firsttime and loc_type to 0; after a row tap,
        // finish() still triggers this pause, but flag is already true, so nothing is reset.
        if (!flag) {
            AttractionHomeFragment.firsttime = 0;
            AttractionHomeFragment.loc_type = 0;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The last location can be null when no fix is cached; the earlier lat/lon values are then
        // kept.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());

        }
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.search_loc_frag, container, false);
        dbhelp = DBHelper.getInstance(getActivity());
        // Any failure reading or parsing the stored static JSON shows a toast and finishes the
        // activity, but the rest of the view is still built and returned.
        try {
            foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
        } catch (Exception e) {
            if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                getActivity().finish();
            }
        }
        rlProgress = (RelativeLayout) v.findViewById(R.id.rlFHProgress);

        imageViewSearch = (ImageView) v.findViewById(R.id.imageViewSearch);
        // The search icon stays hidden; the title text view, set to "Search" below, is the
        // clickable search trigger.
        imageViewSearch.setVisibility(View.GONE);
        imageViewSearch.setOnClickListener(this);

        layout_location_not_found = (LinearLayout) v.findViewById(R.id.layout_location_not_found);

        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        context = getActivity().getApplicationContext();
        autoCompleteTextView = (EditText) v.findViewById(R.id.autoCompleteTextView1);
        // isAdd only changes the hint text; the search behaves the same either way.
        if (isAdd)
            autoCompleteTextView.setHint(getResources().getString(R.string.search_loacality));

        list = (ListView) v.findViewById(R.id.list);

        TextView title = (TextView) v.findViewById(R.id.title_text);
        title.setVisibility(View.VISIBLE);
        title.setOnClickListener(this);
        title.setText("Search");
        title.setTextColor(Color.parseColor("#67bf34"));
        imageView1 = (ImageView) v.findViewById(R.id.searchimg);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        list.setItemsCanFocus(false);
        autoCompleteTextView.requestFocus();
        new HideKeyBoard().showKeyboard(getActivity(), autoCompleteTextView);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is simply reopened; onConnectionFailed takes no action.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        switch (viewId) {
            case R.id.title_text:

                // Input that is empty after trimming, such as "   ", shows the not-found layout
                // and makes no request.
                text = autoCompleteTextView.getText().toString().trim();
                if (text.length() > 0) {
                    // A fresh task is created on every click because an AsyncTask instance can be
                    // executed only once.
                    locGogAsync = new LocGogAsync();
                    locGogAsync.execute();
                } else {
                    list.setVisibility(View.GONE);
                    layout_location_not_found.setVisibility(View.VISIBLE);
                }
                break;
        }

    }


    public class SettingListAdapter extends BaseAdapter {
        List<LocSearchModel> data;
        Context mContext;
        String s3Url;

        public SettingListAdapter(Context context, List<LocSearchModel> data, String s3Url) {
            mContext = context;
            this.data = data;
            this.s3Url = s3Url;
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
            View v = convertView;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(mContext, R.layout.setting_list_row, null);
                holder.title = (TextView) v.findViewById(R.id.txtSettingListTitle);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.title.setText(data.get(position).getFormattedtext());

            // The listener is set again on every bind so that the captured position matches the
            // row now shown.
            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads liLocSearchModels rather than data; an empty list makes the tap do
                    // nothing.
                    if (liLocSearchModels.size() > 0) {
                        flag = true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();

                        // The choice is saved under the keys "address", "lat" and "lon"; commit()
                        // writes synchronously, so the values are stored before finish() ends the
                        // activity.
                        SharedPreferences spref = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor2 = spref.edit();
                        editor2.putString("address", address);
                        editor2.putString("lat", latitude);
                        editor2.putString("lon", longitude);

                        editor2.commit();
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                        getActivity().finish();
                    }
                }
            });

            return v;
        }

        public class ViewHolder {
            public TextView title;
        }
    }

    /**
     * Looks up the typed address and lists the matching locations.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the request or the JSON parse fails, which onPostExecute then meets as
         * an exception.
         */
        JSONObject jo;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // URLEncoder turns spaces into '+', so typing "New York" produces the query part
                // address=New+York&sensor=true.
                String query = AppUrl.googleSearchLoc + "address=" + URLEncoder.encode(text, "UTF-8")
                        + "&sensor=true";
                String builder = query + "&key=YOUR_API_KEY";
                URL url = new URL(builder);
                // the key is left out of the logged request
                Log.d("doin", "" + query);
                HttpURLConnection conn = null;
                conn = (HttpURLConnection) url.openConnection();

                // A read that stalls for 10 s or a connect that takes longer than 15 s throws, and
                // the outer catch leaves jo null.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);

                Log.v("My Request :: ", query);
                BufferedReader rd = null;
                StringBuilder sb = new StringBuilder();
                try {
                    conn.connect();
                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = null;
                    // Lines are joined without separators, which a single JSON document can
                    // tolerate.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    // The reader is closed and the connection released even if reading throws; the
                    // exception still reaches the outer catch.
                    if (rd != null) {
                        rd.close();
                    }
                    conn.disconnect();
                }

                res = sb.toString();
                System.out.println("My Response :: " + res.toString());

                Log.e("result=", "" + res.toString());
                jo = new JSONObject(res);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Any exception shows an error toast. That includes a null jo left by a failed request in
            // doInBackground, and in that case the list already shown is not changed.
            rlProgress.setVisibility(View.GONE);
            try {
                // A response without a "results" key changes nothing on screen and shows no toast.
                if (jo.has("results")) {
                    list.setVisibility(ListView.VISIBLE);
                    rlProgress.setVisibility(View.GONE);
                    layout_location_not_found.setVisibility(View.GONE);
                    liLocSearchModels = null;
                    liLocSearchModels = new ArrayList<LocSearchModel>();

                    JSONArray jsonArray = jo.getJSONArray("results");

                    // Each result must have formatted_address and geometry.location.lat/lng; a
                    // missing key throws into the catch before the adapter is replaced, while
                    // liLocSearchModels already holds the entries parsed so far.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LocSearchModel locSearchModel = new LocSearchModel();
                        JSONObject jo = jsonArray.getJSONObject(i);
                        locSearchModel.setFormattedtext(jo.getString("formatted_address"));
                        // getString converts the numeric coordinates to text, so a latitude of
                        // 40.7 is stored as "40.7".
                        locSearchModel.setLat(jo.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                        locSearchModel.setLon(jo.getJSONObject("geometry").getJSONObject("location").getString("lng"));
                        liLocSearchModels.add(locSearchModel);

                    }
                    // With an empty results array the list is shown and the not-found layout
                    // hidden, but the adapter is not replaced; rows from a previous search stay
                    // visible and their taps do nothing because liLocSearchModels is empty.
                    if (liLocSearchModels != null && liLocSearchModels.size() > 0) {
                        list.setAdapter(new SettingListAdapter(getActivity(), liLocSearchModels, ""));

                    }

                }
            } catch (Exception r) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                }
            }

        }
    }

    /**
     * A value of 0 shows the progress overlay and hides the list; 1, like any other value, shows
     * the list and hides the progress overlay.
     */
    private void setVIew(int value) {
        switch (value) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

                break;

            default:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

                break;
        }

    }
}
