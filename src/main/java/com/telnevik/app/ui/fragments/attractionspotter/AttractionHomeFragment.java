/*
 * Lists attractions around a place and lets the user like them, get directions or move on to
 * search, location picking and adding. onStart connects the location client. onConnected, or
 * onConnectionFailed, calls callInitialAsync while firsttime is 0. callInitialAsync picks lat/lon,
 * names the place through LocNameAsync and starts AttractionAsync, which fills the shared adapter
 * and sets firsttime to 1 so later resumes do not reload. Other screens return their choices
 * through static fields: loc_type and firsttime here, and the address and coordinates in
 * SearchLoationFrag. FavAsync toggles a like and reloads the list through callAsyncTask.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.telnevik.app.model.attraction.AttractionSpotterModel;
import com.telnevik.app.parser.AttractionSpotsParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attractions near here, near the place given by the caller, or near a place chosen in
 * SearchLoationFrag. A row opens AttractionDetailsFrag; the search icon opens SearchAttractionFrag
 * and "add attraction" starts the add flow (SearchLoationFrag with add_rest, then
 * SearchAddAttraction and AddAttractionFragment).
 */
public class AttractionHomeFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    /**
     * Static, so the screens around can reset them. firsttime 0 means the next resume loads the
     * list again. loc_type 1 means a place other than the device position: the one passed in the
     * arguments, or the one chosen in SearchLoationFrag (latitude/longitude). type is the list
     * shown; 0, nearby, is the only list of this screen.
     */
    public static int firsttime, loc_type = 0, type = 0;

    /**
     * The place passed in the arguments. It is used first while useArgs is set, and otherwise only
     * when neither a chosen place nor a device position is available.
     */
    private String latnear, lonnear;
    private int flag;
    /**
     * True while the place passed in the arguments is the one to show: the caller gave one with
     * flag 1 or loc_type 1. Opening the location picker turns it off.
     */
    private boolean useArgs = false;
    /**
     * The place currently listed. callInitialAsync sets it, and AttractionAsync, LocNameAsync, the
     * directions link and the fragments opened from here all read it.
     */
    public String lat, lon;

    private TextView txtLocFormatted, txtNotFound;
    private RelativeLayout rlProgress, rlNotFound;
    private ListView list;
    private AttractionHomeAdapter adapter;
    /**
     * Replaced as a whole on every load rather than changed in place.
     */
    private List<AttractionSpotterModel> listAttraction = new ArrayList<AttractionSpotterModel>();
    private AttractionAsync attractionAsync = null;
    /**
     * Set by callFavAsync just before FavAsync starts, and read by that task in the background.
     */
    private String attractionId;

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private CheckNetwork isNetwork = new CheckNetwork();
    /**
     * Set in onCreateView, so AttractionAsync must not start before the view exists.
     */
    private SharedPreferences sharedPref;
    private DisplayImageOptions defaultOptions;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Utilities.changeStatusbarColor(getContext());
        // Built once per instance, so onStart can connect it each time the fragment becomes
        // visible.
        buildGoogleApiClient();
        Bundle bundle = getArguments();
        if (bundle != null) {
            latnear = bundle.getString("lat");
            lonnear = bundle.getString("lon");
            flag = bundle.getInt("flag", 0);
        }
        // Evaluated once per instance. For example, a place given with flag 1 makes it true. The
        // same place with flag 0 and loc_type 0 makes it false, so the device position is
        // preferred and the given place only serves as a fallback.
        useArgs = hasArgPlace() && (flag == 1 || loc_type == 1);
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attraction_home_frag, container, false);
        // The radius setting is read from this file when a load starts.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.default_).build();

        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.attractions));

        ImageView search = (ImageView) view.findViewById(R.id.imageView);
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.find_);
        search.setOnClickListener(this);

        txtLocFormatted = (TextView) view.findViewById(R.id.txtFHLocFormated);
        txtLocFormatted.setOnClickListener(this);
        // Replaced by the place's name once it is known.
        txtLocFormatted.setText(getResources().getString(R.string.select_location));
        LinearLayout addAttraction = (LinearLayout) view.findViewById(R.id.addattraction);
        addAttraction.setOnClickListener(this);
        TextView txtAdd = (TextView) addAttraction.findViewById(R.id.txtAddAttraction);
        txtAdd.setText(getResources().getString(R.string.add_attraction));

        rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
        rlNotFound = (RelativeLayout) view.findViewById(R.id.rlFHNotFound);
        // Tapping the not-found panel retries the whole load.
        rlNotFound.setOnClickListener(this);
        txtNotFound = (TextView) rlNotFound.findViewById(R.id.txtFHNotFound);
        txtNotFound.setText(getResources().getString(R.string.not_found_));
        list = (ListView) view.findViewById(R.id.list);
        // The view is rebuilt when coming back from the back stack; the rows already loaded are
        // shown again until the reload answers.
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onConnected, or onConnectionFailed, decides the place and loads the list.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            // Disconnects only when a connection exists. onStart connects again on the next start.
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // onResume runs before the location callbacks, so with firsttime 0 the progress panel
        // shows while the first load is waiting. With firsttime 1 the list shows the rows already
        // loaded.
        if (firsttime == 0) {
            setVisibilty(0);
        } else {
            setVisibilty(1);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Loads only while firsttime is 0. Coming back from a detail screen with firsttime 1 keeps
        // the list without reloading, unless another screen has reset the flag.
        if (firsttime == 0) {
            callInitialAsync();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is simply reconnected. The list is not reloaded here.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Without location services the list still loads for a given or chosen place.
        if (firsttime == 0) {
            callInitialAsync();
        }
    }

    private boolean hasArgPlace() {
        return latnear != null && latnear.length() > 0 && lonnear != null && lonnear.length() > 0;
    }

    /**
     * Picks the place to list around: the place from the arguments while useArgs is set, else a
     * place chosen in SearchLoationFrag, else the device position, else the place from the
     * arguments. Then names it in the location bar and loads the list.
     */
    public void callInitialAsync() {
        // The location callbacks and the retry tap can run after the fragment has detached or
        // while its activity is finishing. Then nothing is loaded.
        if (context == null || ((Activity) context).isFinishing() || !isAdded()) {
            return;
        }
        mLastLocation = null;
        // The last location is read only with the client connected and one of the location
        // permissions granted. Otherwise it stays null and the later branches decide.
        if (mGoogleApiClient.isConnected() && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }

        String placeName = null;
        // The first branch that applies wins. For example, with loc_type 1 and a picked place,
        // that place is listed even when a device position exists.
        if (useArgs) {
            lat = latnear;
            lon = lonnear;
        } else if (loc_type == 1 && SearchLoationFrag.latitude != null && SearchLoationFrag.latitude.length() > 0
                && SearchLoationFrag.longitude != null && SearchLoationFrag.longitude.length() > 0) {
            lat = SearchLoationFrag.latitude;
            lon = SearchLoationFrag.longitude;
            // Only a picked place arrives with its name. The other branches leave placeName null,
            // so the name is looked up from the coordinates.
            placeName = SearchLoationFrag.address;
        } else if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());
        } else if (hasArgPlace()) {
            lat = latnear;
            lon = lonnear;
        } else {
            // With no place from any source the not-found panel is shown, and tapping it retries.
            MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.check_ur_google_gps_setting));
            setVisibilty(2);
            return;
        }

        // The network is checked only after a place is found, so lat/lon already hold the new
        // place even when no load follows.
        if (!isNetwork.checkInternetConnection(getActivity())) {
            MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            setVisibilty(2);
            return;
        }
        if (placeName != null && placeName.trim().length() > 0) {
            txtLocFormatted.setText(placeName);
            txtLocFormatted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
        } else {
            // The name lookup and the list load run side by side. The name only replaces the text
            // of the location bar.
            new LocNameAsync(lat, lon).execute();
        }
        callAsyncTask();
    }

    /**
     * Cancels the load still running, so only the newest answer fills the list.
     */
    public void callAsyncTask() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the older answer
        // does not fill the list.
        if (attractionAsync != null) {
            attractionAsync.cancel(true);
        }
        attractionAsync = new AttractionAsync();
        attractionAsync.execute();
    }

    /**
     * 0 shows the progress panel, 1 the list, 2 the not-found panel.
     */
    public void setVisibilty(int n) {
        switch (n) {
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The search, location bar, add and retry views all share this handler.
        switch (v.getId()) {
            case R.id.imageView: {
                Fragment fragment = new SearchAttractionFrag();
                Bundle b = new Bundle();
                // SearchAttractionFrag reads the longitude under "long".
                b.putString("lat", lat);
                b.putString("long", lon);
                openFragment(fragment, b);
                break;
            }
            case R.id.txtFHLocFormated: {
                // The picked place comes back through SearchLoationFrag.address/latitude/longitude
                // and loc_type 1; they are cleared first so an old pick is not taken for a new one.
                useArgs = false;
                SearchLoationFrag.address = "";
                SearchLoationFrag.latitude = "";
                SearchLoationFrag.longitude = "";
                Bundle b = new Bundle();
                b.putString("lat", lat);
                b.putString("lon", lon);
                openFragment(new SearchLoationFrag(), b);
                break;
            }
            case R.id.addattraction: {
                // Adding needs a session. Guests go to login, and the add flow is not started.
                if (MainActivity.sessionId.trim().length() > 0) {
                    // The place of the new attraction is searched first; AddAttractionFragment
                    // then takes its photo.
                    Bundle b = new Bundle();
                    b.putBoolean("add_rest", true);
                    b.putString("lat", lat);
                    b.putString("lon", lon);
                    openFragment(new SearchLoationFrag(), b);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            case R.id.rlFHNotFound:
                // Resetting firsttime makes AttractionAsync show the progress panel and lets later
                // resumes reload too.
                firsttime = 0;
                setVisibilty(0);
                callInitialAsync();
                break;
        }
    }

    private void openFragment(Fragment fragment, Bundle b) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragment.setArguments(b);
        // The new fragment replaces this one inside the activity's container and is put on the
        // back stack. Going back rebuilds this fragment's view in onCreateView while its fields,
        // adapter included, stay as they were.
        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Likes or unlikes an attraction (type 4). Guests are sent to login.
     */
    public void callFavAsync(String id) {
        // Stored before the checks, so FavAsync reads the id of the last row tapped.
        attractionId = id;
        if (isNetwork.checkInternetConnection(getActivity())) {
            if (MainActivity.sessionId.trim().length() > 0) {
                new FavAsync().execute();
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else {
            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
        }
    }

    /**
     * One row per attraction: photo, name, address, distance, likes and directions.
     */
    public class AttractionHomeAdapter extends BaseAdapter {
        public class ViewHolder {
            public TextView txtName, txtAddress;
            public ImageView imgView, imgFav;
            public Button btnFvrt, btnLoc;
            public LinearLayout llFav, llMap;
        }

        Context mContext;
        List<AttractionSpotterModel> data;

        public AttractionHomeAdapter(Context c, List<AttractionSpotterModel> data) {
            this.mContext = c;
            this.data = data;
        }

        /**
         * Swaps the whole list and redraws the rows. The list it replaces is not changed.
         */
        public void setData(List<AttractionSpotterModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.food_grid, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtFGTitle);
                holder.txtAddress = (TextView) convertView.findViewById(R.id.txtFGRest);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgFGMain);
                holder.imgFav = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.btnFvrt = (Button) convertView.findViewById(R.id.btnFGFav);
                holder.btnLoc = (Button) convertView.findViewById(R.id.btnFGLoc);
                holder.llFav = (LinearLayout) convertView.findViewById(R.id.llFGFav);
                holder.llMap = (LinearLayout) convertView.findViewById(R.id.llFGMap);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AttractionSpotterModel model = data.get(position);
            // Names and addresses are URL-decoded before they are shown.
            holder.txtName.setText(decode(model.getName()));
            String address = model.getPlaceModel() != null ? model.getPlaceModel().getAddress() : null;
            holder.txtAddress.setText(decode(address));

            // distance is in kilometres; below 1 km it is shown in metres.
            String distance = model.getPlaceModel() != null ? model.getPlaceModel().getDistance() : null;
            try {
                // The distance keeps two decimals. For example, "0.4567" km gives 456.7 m, and
                // "12.3456" km gives 1234.56, which rounds to 1235 and is shown as 12.35 km.
                double km = Double.parseDouble(distance);
                if (km < 1) {
                    holder.btnLoc.setText((Math.round(km * 1000 * 100) / 100.0) + " m");
                } else {
                    holder.btnLoc.setText((Math.round(km * 100) / 100.0) + " km");
                }
            } catch (Exception e) {
                // A value that is not a number is shown as it came. A null one, where the
                // NullPointerException lands here, is shown as empty text.
                holder.btnLoc.setText(distance != null ? distance : "");
            }

            holder.btnFvrt.setText(model.getFav_count() + "  ");
            // Only is_follow 1 shows the filled like icon. Any other value shows the empty one.
            if (model.getIs_follow() == 1) {
                holder.imgFav.setImageResource(R.drawable.feed_liked);
            } else {
                holder.imgFav.setImageResource(R.drawable.feed_like);
            }

            // The first large image is taken, else the first small one, else the default drawable.
            String image = null;
            if (model.getUserAttractionImage() != null) {
                if (model.getUserAttractionImage().getLargeImages() != null && model.getUserAttractionImage().getLargeImages().size() > 0) {
                    image = model.getUserAttractionImage().getLargeImages().get(0);
                } else if (model.getUserAttractionImage().getSmallImages() != null && model.getUserAttractionImage().getSmallImages().size() > 0) {
                    image = model.getUserAttractionImage().getSmallImages().get(0);
                }
            }
            if (image != null) {
                ImageLoader.getInstance().displayImage(image, holder.imgView, defaultOptions);
            } else {
                holder.imgView.setImageResource(R.drawable.default_);
            }

            // The image, the name and the address all open the detail screen with the current
            // place, flag 1, and the attraction's id under "dish_id".
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("lat", lat);
                    b.putString("lon", lon);
                    b.putInt("flag", 1);
                    b.putString("dish_id", model.getId());
                    openFragment(new AttractionDetailsFrag(), b);
                }
            };
            holder.imgView.setOnClickListener(open);
            holder.txtName.setOnClickListener(open);
            holder.txtAddress.setOnClickListener(open);

            // The like area and the like button both toggle the like. The count shown changes only
            // after the reload that follows a success.
            View.OnClickListener fav = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFavAsync(model.getId());
                }
            };
            holder.llFav.setOnClickListener(fav);
            holder.btnFvrt.setOnClickListener(fav);

            // Opens directions from the listed place to the attraction. Rows without place data do
            // nothing.
            View.OnClickListener map = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getPlaceModel() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr="
                                        + model.getPlaceModel().getLatitude() + "," + model.getPlaceModel().getLongitude()));
                        mContext.startActivity(intent);
                    }
                }
            };
            holder.llMap.setOnClickListener(map);
            holder.btnLoc.setOnClickListener(map);
            return convertView;
        }

        /**
         * Null becomes empty text. Text with a malformed percent escape, which makes the decoder
         * throw IllegalArgumentException, is shown undecoded.
         */
        private String decode(String text) {
            if (text == null) {
                return "";
            }
            try {
                return URLDecoder.decode(text, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return text;
            }
        }
    }

    /**
     * Names the place in the location bar (reverse geocoding through AppUrl.googleSearchLoc).
     */
    class LocNameAsync extends AsyncTask<Void, Void, Void> {
        private final String qLat, qLon;
        private String address;

        LocNameAsync(String qLat, String qLon) {
            this.qLat = qLat;
            this.qLon = qLon;
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader in = null;
            try {
                // The coordinates go into the latlng parameter as "lat,lon", exactly as the
                // strings are held.
                URL url = new URL(AppUrl.googleSearchLoc + "latlng=" + qLat + "," + qLon + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY");
                conn = (HttpURLConnection) url.openConnection();
                // The read timeout is 10 s and the connect timeout 15 s. Going past either throws,
                // which leaves address null.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                // Only the first result's formatted_address is used. An empty "results" array also
                // leaves address null.
                JSONArray results = new JSONObject(sb.toString()).getJSONArray("results");
                if (results.length() > 0) {
                    address = results.getJSONObject(0).getString("formatted_address");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader and the connection are closed whether the lookup worked or not.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The bar changes only when a name was found and the fragment is still attached.
            // Otherwise it keeps its previous text.
            if (address != null && isAdded() && txtLocFormatted != null) {
                txtLocFormatted.setText(address);
                txtLocFormatted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
            }
        }
    }

    /**
     * Loads the attractions around lat/lon within the "radius_attraction" setting.
     */
    class AttractionAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        int result = 0;
        /**
         * Read on the main thread in onPreExecute and used in the background.
         */
        String radius;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With firsttime 1, which is the case for a reload after a like, the list stays
            // visible instead of switching to the progress panel.
            if (firsttime == 0) {
                setVisibilty(0);
            }
            // The saved setting is an index into dish_within_value_, 2 when never saved.
            radius = getResources().getStringArray(R.array.dish_within_value_)[sharedPref.getInt("radius_attraction", 2)];
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String urlString = AppUrl.baseUrl + "foodspotterapi/nearbyattraction";
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                values.put("lat", lat);
                values.put("long", lon);
                values.put("radius", radius);

                jo = new JSONObject(Query_Method.post(urlString, values));
                // This API reports success as "code" 200. A failure before this line leaves result
                // 0.
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A detached fragment ignores the answer and leaves firsttime as it was.
            if (!isAdded()) {
                return;
            }
            if (result == 200) {
                listAttraction = new AttractionSpotsParser().parseAttractionSpotter(jo);
            } else {
                listAttraction = new ArrayList<AttractionSpotterModel>();
            }
            // Set even when the answer was empty or failed, so later resumes do not load again on
            // their own; the retry tap resets it.
            firsttime = 1;
            if (listAttraction.size() > 0) {
                // The adapter is created once and kept across view rebuilds. Later loads only give
                // it the new list.
                if (adapter == null) {
                    adapter = new AttractionHomeAdapter(getActivity(), listAttraction);
                } else {
                    adapter.setData(listAttraction);
                }
                // After a view rebuild the new ListView may not have the adapter yet, so it is
                // attached here.
                if (list.getAdapter() != adapter) {
                    list.setAdapter(adapter);
                }
                setVisibilty(1);
            } else {
                // An empty or failed answer shows the not-found panel, with the rows already in
                // the adapter hidden.
                setVisibilty(2);
            }
        }
    }

    /**
     * Toggles the like of attractionId (type 4) and reloads the list on success.
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so further taps are blocked until the
            // answer arrives.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String urlString = AppUrl.baseUrl + "foodspotterapi/following";
                Log.d("doin", "" + urlString);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("venue_id", attractionId);
                values.put("type", "4");
                // Only the answer's "code" is kept. A failure leaves result 0, and the list is
                // then not reloaded.
                result = new JSONObject(Query_Method.post(urlString, values)).getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed whatever the result was.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A successful toggle reloads the whole list, which is what updates the like count and
            // icon.
            if (result == 200 && isAdded()) {
                callAsyncTask();
            }
        }
    }
}
