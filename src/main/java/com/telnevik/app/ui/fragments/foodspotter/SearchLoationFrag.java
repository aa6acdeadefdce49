/*
 * Lets the user type a place query, fetches matching places over HTTP as JSON, lists their
 * formatted addresses, and on a tap either hands the chosen place back through static fields and
 * pops this screen or opens SelectRestrauntFrag with its coordinates. Each text change cancels the
 * running LocGogAsync and starts a new one, which reads the query from the static text field on
 * its worker thread and rebuilds liLocSearchModels and the list adapter on the UI thread. The
 * boolean arguments read in onCreate decide which tap branch runs. A location client connected in
 * onStart and disconnected in onStop replaces lat and lon with the last known location when one is
 * available. flag records that a place was picked, and onPause resets FoodHomeFragment's firsttime
 * and loc_type when it was not.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.telnevik.app.ui.fragments.prayertimes.PrayerTimesFragment;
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

/**
 * Static fields hand the chosen place to the screen that is shown after this one is popped: its
 * formatted address, latitude and longitude. text holds the current query and is read by
 * LocGogAsync on its worker thread.
 */
public class SearchLoationFrag extends Fragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    public static String address = "";
    public static String latitude = "";
    public static String longitude = "";
    public static String text = "";
    /**
     * Set to 1 by the mosque tap branches; it starts at 0 and nothing in this class sets it back.
     */
    public static int loc_type = 0;
    View view;

    /**
     * Editor for the "MyPrefsFile" preferences, created in onCreateView; the mosque branches
     * commit their flags through it.
     */
    SharedPreferences.Editor editor;
    /**
     * Raw response body, written by doInBackground on the worker thread.
     */
    String res;
    /**
     * Set to true by every tap branch before it navigates; onPause reads it to decide whether to
     * reset FoodHomeFragment's state.
     */
    private boolean flag = false;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    public String img1;
    protected String add;
    /**
     * lat and lon start from the "lat" and "long" arguments and are overwritten in onConnected
     * when a last location exists.
     */
    public String lat;
    public String lon;
    SharedPreferences sharedPref ;
    ImageView searchimg;

    /**
     * Taken from the "add_rest" argument; when true, the tap branches open the restaurant screen
     * instead of returning a place.
     */
    boolean isAdd = false;

    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    public EditText autoCompleteTextView;
    private ListView list;


    /**
     * Replaced by a new list on each response that has "results"; the row click handlers index
     * into this field, which holds the same list the current adapter was built with.
     */
    private List<LocSearchModel> liLocSearchModels = new ArrayList<>();
    /**
     * Most recently started request; the next text change cancels it.
     */
    private LocGogAsync locGogAsync;
    private boolean isMosque = false;
    private boolean isMosque_add = false;
    private boolean ismosqueHome = false;



    /**
     * The client is built here so that onStart can connect it; missing argument keys leave the
     * strings null and the booleans false, per Bundle defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        buildGoogleApiClient();
        // Keeps the soft keyboard shown while this screen is up.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Bundle bun = this.getArguments();
        if (bun != null) {
            lat = bun.getString("lat");
            lon = bun.getString("long");
            img1 = bun.getString("img1");
            isAdd = bun.getBoolean("add_rest");
            isMosque=bun.getBoolean("add_mosque");
            isMosque_add=bun.getBoolean("add_mosque_add");
            ismosqueHome=bun.getBoolean("add_mosque_home");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }


    /**
     * Disconnects only a connected client, so a connect that never succeeded is not torn down.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * When the user leaves without picking a place, FoodHomeFragment's firsttime and loc_type go
     * back to 0; a tap sets flag first, so those values survive the pop.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        if (flag == false) {
            FoodHomeFragment.firsttime = 0;
            FoodHomeFragment.loc_type = 0;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    /**
     * Runs after connect() in onStart succeeds; the coordinates are stored as text, so a latitude
     * of 12.5 becomes "12.5".
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Without any location permission the last known location is not read
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // A null last location leaves lat and lon at the argument values.
        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());
        }
    }

    /**
     * A failed connection is ignored, so lat and lon keep the argument values.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Registers this fragment for both connection callbacks and the location API only; connect()
     * is called separately in onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * A suspended connection is simply reconnected, and onConnected then runs again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    private DBHelper dbhelp;
    private FoodStaticModel foodStaticModel= new FoodStaticModel();

    private Context context;

    private RelativeLayout rlProgress;

    /**
     * Detaches any earlier view from its parent, then inflates a fresh layout; an exception
     * anywhere in setup is caught, and whatever view was assigned is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.search_loc_frag, container, false);
            dbhelp = DBHelper.getInstance(getActivity());
            try {
                // Parses the static data stored in the database; if reading or parsing throws, a
                // toast is shown and the hosting activity is finished.
                foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
            } catch (Exception e) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    getActivity().finish();
                }
            }
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
            layout_location_not_found = (LinearLayout) view.findViewById(R.id.layout_location_not_found);
            searchimg=(ImageView)view.findViewById(R.id.searchimg);
            context = getActivity().getApplicationContext();
            autoCompleteTextView = (EditText) view.findViewById(R.id.autoCompleteTextView1);
            // isAdd only changes the hint here; it matters again in the tap branches.
            if(isAdd){
                autoCompleteTextView.setHint(getResources().getString(R.string.search_loacality));
            }
            autoCompleteTextView.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Stored in the static field because LocGogAsync takes no parameters
                            // and reads text when doInBackground runs.
                            text = charSequence.toString();
                            // The list adapter is dropped on every keystroke so results for an
                            // older query are not left on screen while the new request runs.
                            if(liLocSearchModels!=null){
                                list.setAdapter(null);
                            }
                            // Cancelling the previous task means its onPostExecute does not run,
                            // so an older response cannot overwrite newer results.
                            if (locGogAsync != null)
                                locGogAsync.cancel(true);
                            // Clearing the field, for example deleting the last character, starts
                            // no request and only hides the progress view.
                            if (text != null && text.length() > 0) {
                                locGogAsync = new LocGogAsync();
                                locGogAsync.execute();
                            }else {
                                setVIew(1);
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    }
            );

            list = (ListView) view.findViewById(R.id.list);



            // The title bar's text and image are hidden, and its click listener does nothing.
            final TextView title_text = (TextView) view.findViewById(R.id.title_text);
            title_text.setVisibility(View.INVISIBLE);
            title_text.setText("Cancel");
            title_text.setBackgroundColor(Color.parseColor("#00000000"));
            title_text.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            title_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.GONE);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Uses list and autoCompleteTextView, which are assigned only in onCreateView, and shows the
     * keyboard on the search field.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        list.setItemsCanFocus(false);
        autoCompleteTextView.requestFocus();
        new HideKeyBoard().showKeyboard(getActivity(), autoCompleteTextView);
    }


    /**
     * Value 0 shows the progress view and hides the list; every other value, including 1 and 2,
     * hides the progress view and shows the list.
     */
    private void setVIew(int view) {
        switch (view) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;

            case 2:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

                break;

            default:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the progress view on the UI thread, fetches and parses the response on a worker thread
     * into jo, then fills the list on the UI thread.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        private String response;
        JSONObject jo;
        int result = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader br = null;
            try{
                URL url;
                // The query is URL-encoded, so "new york" is sent as "address=new+york"; the
                // connect timeout is 15 seconds and the read timeout 10 seconds.
                url = new URL(AppUrl.googleSearchLoc + "address=" + URLEncoder.encode(text, "UTF-8")+"&sensor=true&key=YOUR_GOOGLE_API_KEY");
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();

                // Lines are joined without separators, which JSON parsing does not need.
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();

                String json;
                while ((json = br.readLine()) != null) {
                    sb.append(json);
                }
                res = sb.toString();
                // A body that is not a JSON object throws here, leaving jo null.
                jo = new JSONObject(res);

            } catch (Exception e) {
                // On any failure jo stays null, and onPostExecute then shows the list and a
                // message.
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, closing the reader and then disconnecting.
                try {
                    if (br != null) br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) conn.disconnect();
            }


            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (jo == null) {
                setVIew(1);
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                }
                return;
            }
            try {
                if (jo.has("results")) {
                    searchimg.setVisibility(View.GONE);
                    setVIew(1);
                    // Each result contributes its formatted_address and geometry.location lat and
                    // lng as text; a result missing any of these keys throws, and the catch below
                    // ends processing before an adapter is set.
                    liLocSearchModels = null;
                    liLocSearchModels = new ArrayList<>();
                    JSONArray joresults = jo.getJSONArray("results");
                    for (int i = 0; i < joresults.length(); i++) {
                        LocSearchModel locSearchModel = new LocSearchModel();
                        JSONObject result = joresults.getJSONObject(i);
                        locSearchModel.setFormattedtext(result.getString("formatted_address"));
                        locSearchModel.setLat(result.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                        locSearchModel.setLon(result.getJSONObject("geometry").getJSONObject("location").getString("lng"));
                        liLocSearchModels.add(locSearchModel);

                    }
                    // An empty results array shows the not-found layout and leaves the list
                    // without an adapter.
                    if (liLocSearchModels != null && liLocSearchModels.size() > 0) {
                        layout_location_not_found.setVisibility(View.GONE);
                        list.setAdapter(new SettingListAdapter(getActivity(), liLocSearchModels,""));
                    } else {
                        layout_location_not_found.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    private LinearLayout layout_location_not_found;



    /**
     * Shows one row per LocSearchModel; taps are handled on each row's title view, so getItem and
     * getItemId return fixed values.
     */
    public class SettingListAdapter extends BaseAdapter {
        List<LocSearchModel> data;
        Context mContext;

        String s3Url;

        public SettingListAdapter(Context context, List<LocSearchModel> data, String s3Url) {
            this.data = data;
            mContext = context;
            this.s3Url = s3Url;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycled rows keep their TextView in a ViewHolder tag, and the click listener is set
         * again on each bind so it captures this row's position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.setting_list_row, null);
                holder.title = (TextView) view.findViewById(R.id.txtSettingListTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(data.get(position).getFormattedtext());
            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Branches are tried in order. With every argument false, the first one runs:
                    // the place goes into the static fields, FoodHomeFragment is told a place was
                    // chosen, and this screen is popped. With add_mosque true and add_mosque_add
                    // false, the first two fail and the third runs.
                    if (isAdd==false && liLocSearchModels.size() > 0 && isMosque==isMosque_add) {
                        // flag is set before popping so that onPause, which runs as this fragment
                        // is removed, keeps FoodHomeFragment's loc_type of 1.
                        flag = true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        FoodHomeFragment.firsttime = 0;
                        FoodHomeFragment.loc_type = 1;
                        FoodHomeFragment.type = 0;
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();
                    }else if(isAdd==true && liLocSearchModels.size() > 0 && (isMosque!=true) && isMosque==isMosque_add){
                        // Passes img1 and the chosen coordinates under the same "img1", "lat" and
                        // "long" keys this fragment reads, and adds the replacement to the back
                        // stack so Back returns here.
                        flag = true;
                        Fragment fragment = new SelectRestrauntFrag();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Bundle bun = new Bundle();
                        bun.putString("img1", img1);
                        bun.putString("lat", liLocSearchModels.get(position).getLat());
                        bun.putString("long", liLocSearchModels.get(position).getLon());
                        fragment.setArguments(bun);
                        ft.replace(R.id.fragment_container_product, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }else if(isMosque==true && isMosque_add==false){
                        PrayerTimesFragment.isLoctionChange=true;
                        flag = true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        editor.putBoolean("mosque_address_", true).commit();
                        loc_type = 1;
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();
                    }else if(isMosque_add){
                        flag = true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        FoodHomeFragment.firsttime = 0;
                        loc_type = 1;
                        FoodHomeFragment.firsttime = 0;
                        FoodHomeFragment.loc_type = 1;
                        FoodHomeFragment.type = 0;
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();
                    }else if(ismosqueHome==true){
                        flag = true;
                        FoodHomeFragment.firsttime = 0;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        FoodHomeFragment.firsttime = 0;
                        loc_type = 1;
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                        editor.putBoolean("mosque_home", true).commit();
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
            return view;
        }


        public class ViewHolder {

            public TextView title;

        }
    }

    /**
     * Empty; no view in this class registers the fragment as its click listener.
     */
    @Override
    public void onClick(View view) {

    }
}
