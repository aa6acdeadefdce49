/*
 * Shows a sectioned list of nearby places, and lets the user open each entry or the full listing
 * for its section. onCreate fills liLocSearchModels from the fragment arguments, keeping at most
 * five items for each of header types 1 to 4. onCreateView binds SettingListAdapter to that same
 * list. When a country name and code were passed and the network is up, it also starts
 * CountryData_Async. That task posts to the countrydata endpoint, and NearData appends the parsed
 * sections to the shared list before the adapter is rebuilt. Row taps and section "more" links
 * choose an activity by header_type. Distances are measured from the lat/lon arguments to each
 * item's coordinates.
 */
package com.telnevik.app.ui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.google.android.gms.maps.model.LatLng;
import com.telnevik.app.R;
import com.telnevik.app.halalpass.Global_Pass_Deatail;
import com.telnevik.app.halalpass.HalalPass;
import com.telnevik.app.model.globalsearch_model.Items;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Food;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Item_Restro;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLocation_Restro;
import com.telnevik.app.ui.fragments.prayertimes.Global_Mosque_Activity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
import org.json.JSONObject;

/**
 * Builds one GoogleApiClient for LocationServices, connects it in onStart and disconnects it in
 * onStop. Its connection callbacks are empty, so no list data depends on it. The inner adapter and
 * the async task read this fragment's fields directly: context, defaultOptions, mycurrentlat,
 * mycurrentlon and liLocSearchModels.
 */
public class Tab_Nearby_Open_List extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Kept across onCreateView calls, so a view from an earlier call can be detached from its old
     * parent before a new one is inflated.
     */
    View view;
    public ListView list;
    public EditText autoCompleteTextView;
    int flag;
    boolean changelocation;
    String country_code, country_name;
    String location_address;
    TextView txtFormattedLoc, txtFHLocFormated;
    SharedPreferences sharedPref;
    public RelativeLayout rlProgress;
    public  TextView detailtitle;
    Context context;

    public String text = "";
    public String query = "";
    SettingListAdapter adapter;
    ImageView imageViewLeft, imageViewRight;
    public  GoogleApiClient googleApiClient;

    Items blogtourSearchModel;
    ArrayList<Items> blogtourlist;
    CountryData_Async countryData_async;
    /**
     * Raw response body of the countrydata request, filled on the background thread by
     * CountryData_Async.
     */
    String res;
    JSONArray dataArray;

    /**
     * Coordinates passed in the arguments as strings; getView parses them with Double.parseDouble
     * for each row. If they are null or not numeric, the row's distance is hidden by the catch
     * there.
     */
    String mycurrentlat, mycurrentlon;
    /**
     * Overwritten from the "userdetails" preferences on every getView call.
     */
    String nearlat, nearlon;
    /**
     * The single list shared by the adapter, the item click handler and NearData. It is created
     * with the fragment, so adding to it never meets a null list.
     */
    public ArrayList<Items> liLocSearchModels = new ArrayList<>();
    private ProgressDialog progressDialog;
    DisplayImageOptions defaultOptions;
    TextView title_side_right;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The client is built only while the hosting activity is alive, which is why onStart and
        // onStop both check googleApiClient for null.
        if (context != null && !((Activity) context).isFinishing()) {

            // The fragment itself is passed as both the connection callback and the
            // connection-failed listener.
            googleApiClient = new GoogleApiClient.Builder(context, this, this)
                    .addApi(LocationServices.API)
                    .build();
        }

        Bundle myBundle = this.getArguments();
        if (myBundle != null) {
            // When arguments exist they must hold the list under "myList", since size() is called
            // on the result directly.
            ArrayList<Items> myList = (ArrayList<Items>) myBundle.getSerializable("myList");

            // take at most five items of each of the first four header types
            int count = 1;
            // Each counter starts at 1 and admits an item while it is at most 5. For type 1: items
            // one to five are added as count goes 1→2 … 5→6, and the sixth is refused because 6 >
            // 5. Items of any other header type are not copied, and the input order is kept.
            int counts = 1;
            int counto = 1;
            int countm = 1;
            for (int i = 0; i < myList.size(); i++) {
                Items nearbyModel = myList.get(i);

                if (nearbyModel.getHeader_type() == 1 && count <= 5) {
                    count++;
                    this.liLocSearchModels.add(nearbyModel);
                }
                if (nearbyModel.getHeader_type() == 2 && counts <= 5) {
                    counts++;
                    this.liLocSearchModels.add(nearbyModel);
                }
                if (nearbyModel.getHeader_type() == 3 && counto <= 5) {
                    counto++;
                    this.liLocSearchModels.add(nearbyModel);
                }
                if (nearbyModel.getHeader_type() == 4 && countm <= 5) {
                    countm++;
                    this.liLocSearchModels.add(nearbyModel);
                }

            }

            // Kept as strings; they are only parsed in getView and forwarded unchanged as
            // "lat"/"lon" extras to the screens launched from this list.
            this.mycurrentlat = myBundle.getString("lat");
            this.mycurrentlon = myBundle.getString("lon");
            this.flag = myBundle.getInt("flag");
            location_address = myBundle.getString("location_address");
            country_name = myBundle.getString("country_name");
            country_code = myBundle.getString("country_code");

        }

        // Same alive-activity guard as above, because HideKeyBoard needs an AppCompatActivity and
        // the cast is unchecked.
        if (context != null && !((Activity) context).isFinishing()) {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) context);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Detaches a view left from an earlier onCreateView call from whatever parent still holds
        // it, before a new one replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.tab_nearby_list, container, false);
            changelocation = false;


            rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
            // Both image fields are looked up by the same id, so they reference one view, and that
            // view is hidden.
            imageViewRight = (ImageView) view.findViewById(R.id.imageView);
            imageViewRight.setVisibility(View.GONE);
            imageViewLeft = (ImageView) view.findViewById(R.id.imageView);
            imageViewLeft.setVisibility(View.GONE);

            list = (ListView) view.findViewById(R.id.list);

            txtFHLocFormated = (TextView) view.findViewById(R.id.txtFHLocFormated);
            txtFHLocFormated.setVisibility(View.VISIBLE);
            // Shows the address passed in the arguments; it is null when the fragment was created
            // without arguments.
            txtFHLocFormated.setText(location_address);
            title_side_right= (TextView) view.findViewById(R.id.title_side_right);
            title_side_right.setVisibility(View.VISIBLE);
            title_side_right.setText(R.string.map);
            // The "map" label on the right of the title bar finishes the hosting activity.
            title_side_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getActivity().finish();

                }
            });


            detailtitle=(TextView)view.findViewById(R.id.detail_title);

            // Memory and disk caching, EXIF-aware decoding and a placeholder drawable while
            // loading. getView reads this field, so it must be built before the adapter draws any
            // row.
            defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).showImageOnLoading(R.drawable.default_).build();
            if (context != null && !((Activity) context).isFinishing()) {
                new HideKeyBoard().hideKeyboard((AppCompatActivity) context);
            }
            // Hides the progress panel and shows the list. It must run after rlProgress and list
            // have been looked up.
            setVisibilty(1);
            if (context != null && !((Activity) context).isFinishing()) {
                // The adapter is given liLocSearchModels itself, not a copy, so items NearData
                // appends later show up once the adapter is refreshed or rebuilt.
                adapter = new SettingListAdapter(context, liLocSearchModels, "");
                list.setAdapter(adapter);
            }
            // Adapter positions map one to one onto liLocSearchModels, so position indexes the
            // shared list directly.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Dispatches on the tapped item's header_type. Types 1 to 4 pass the item id
                    // under a type-specific key, plus lat, lon and flag 1. Types 5 and 8 both open
                    // Global_Pass_Deatail with "passid". Type 6 opens a tour package, and type 7
                    // opens a blog detail. A tap on an item of any other type does nothing.
                    if (liLocSearchModels.get(position).getHeader_type() == 1) {


                        if (context != null && !((Activity) context).isFinishing()) {
                            Intent mapIntent = new Intent(context, Global_Search_Item_Restro.class);
                            mapIntent.putExtra("restroid", liLocSearchModels.get(position).getItem_id());
                            mapIntent.putExtra("lat", mycurrentlat);
                            mapIntent.putExtra("lon", mycurrentlon);
                            mapIntent.putExtra("flag", 1);
                            startActivity(mapIntent);
                        }

                    } else if (liLocSearchModels.get(position).getHeader_type() == 2) {


                        if (context != null && !((Activity) context).isFinishing()) {
                            Intent mapIntent = new Intent(context, Global_Search_Food.class);
                            mapIntent.putExtra("restroid", liLocSearchModels.get(position).getItem_id());
                            mapIntent.putExtra("lat", mycurrentlat);
                            mapIntent.putExtra("lon", mycurrentlon);
                            mapIntent.putExtra("flag", 1);
                            startActivity(mapIntent);
                        }

                    } else if (liLocSearchModels.get(position).getHeader_type() == 3) {


                        if (context != null && !((Activity) context).isFinishing()) {
                            Intent mapIntent = new Intent(context, Global_Attraction_Detail.class);
                            mapIntent.putExtra("attracid", liLocSearchModels.get(position).getItem_id());
                            mapIntent.putExtra("lat", mycurrentlat);
                            mapIntent.putExtra("lon", mycurrentlon);
                            mapIntent.putExtra("flag", 1);
                            startActivity(mapIntent);
                        }

                    } else if (liLocSearchModels.get(position).getHeader_type() == 4) {


                        if (context != null && !((Activity) context).isFinishing()) {
                            Intent mapIntent = new Intent(context, Global_Mosque_Activity.class);
                            mapIntent.putExtra("mosqid", liLocSearchModels.get(position).getItem_id());
                            mapIntent.putExtra("lat", mycurrentlat);
                            mapIntent.putExtra("lon", mycurrentlon);
                            mapIntent.putExtra("flag", 1);
                            startActivity(mapIntent);
                        }

                    } else if (liLocSearchModels.get(position).getHeader_type() == 5) {


                        if (context != null && !((Activity) context).isFinishing()) {
                            // Only the item id is passed for this type; no coordinates are sent.
                            Intent mapIntent = new Intent(context, Global_Pass_Deatail.class);
                            mapIntent.putExtra("passid", liLocSearchModels.get(position).getItem_id());
                            startActivity(mapIntent);
                        }

                    }
                    else if (liLocSearchModels.get(position).getHeader_type() == 6) {

                        if (context != null && !((Activity) context).isFinishing()) {
                            // The tour package screen also receives the item's on_request value
                            // read in NearData.
                            Intent tp_details_intent=new Intent(getActivity(),New_TourPak_Details.class);
                            tp_details_intent.putExtra("package_id",liLocSearchModels.get(position).getItem_id());
                            tp_details_intent.putExtra("on_request",liLocSearchModels.get(position).getOn_request());
                            startActivity(tp_details_intent);
                        }

                    }
                    else if (liLocSearchModels.get(position).getHeader_type() == 7) {
                        if (context != null && !((Activity) context).isFinishing()) {
                            // The item id travels under the extra key "videourl".
                            Intent blogs_details_intent=new Intent(context,Blog_Detail_Global_Search.class);

                                blogs_details_intent.putExtra("videourl",liLocSearchModels.get(position).getItem_id());

                            startActivity(blogs_details_intent);
                        }
                    }

                    else if (liLocSearchModels.get(position).getHeader_type() == 8) {
                        if (context != null && !((Activity) context).isFinishing()) {
                            // Same target and extra as header type 5.
                            Intent mapIntent = new Intent(context, Global_Pass_Deatail.class);
                            mapIntent.putExtra("passid", liLocSearchModels.get(position).getItem_id());
                            startActivity(mapIntent);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while building the view is only printed. The method still goes on and
            // returns view, which may then be only partly wired.
            e.printStackTrace();
        }
        // The null check on countryData_async makes the request start at most once per fragment
        // instance, even if the view is recreated. Both country fields must have come from the
        // arguments.
        if (country_name != null && country_code != null && countryData_async == null) {
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                countryData_async = new CountryData_Async();
                countryData_async.execute();
            } else {
                // Offline: only a toast is shown, and countryData_async stays null, so a later
                // onCreateView call can still start the request.
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }

            }
        }


        return view;
    }

    public void callInitialAsync() {


    }


    /**
     * 0 shows only the progress panel, 1 shows only the list, and 2 hides both. Any other value
     * changes nothing.
     */
    public void setVisibilty(int tag) {
        switch (tag) {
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
                list.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is null when onCreate ran with no live activity, so connect is skipped.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting unconditionally also stops a pending connect from onStart from completing
        // after the fragment stops; on an idle client it does nothing.
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current contents of the shared list, including rows NearData
        // added while the fragment was not resumed.
        if (this.adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


        }

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragment is being hidden after having been visible
        if (isVisible() && !isVisibleToUser)
        {
            Log.d("MyFragment", "Not visible anymore.  Stopping audio.");

        }

    }

    // distance in metres between two points
    public double getDistance(LatLng startLatLng, LatLng endLatLng) {
        // The provider names "A" and "B" are only labels. distanceTo returns metres as a float,
        // widened here to double.
        Location locationA = new Location("A");
        locationA.setLatitude(startLatLng.latitude);
        locationA.setLongitude(startLatLng.longitude);
        Location locationB = new Location("B");
        locationB.setLatitude(endLatLng.latitude);
        locationB.setLongitude(endLatLng.longitude);
        return locationA.distanceTo(locationB);
    }

    /**
     * Runs the countrydata POST off the main thread. The progress panel is shown in onPreExecute
     * and hidden in onPostExecute, where the result is merged into liLocSearchModels.
     */
    class CountryData_Async extends AsyncTask<Void, Void, Void> {
        private String response;
        /**
         * Stays null unless the response body was read and parsed as JSON. NearData then fails
         * inside its own catch and the list is left unchanged.
         */
        JSONObject jsonResponse;
        /**
         * Set from the integer "result" field of the response; it stays 0 when the request or
         * parsing fails.
         */
        int result = 0;


        /**
         * Runs on the main thread before doInBackground, so the progress panel is visible for the
         * whole request.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The endpoint is AppUrl.baseUrl followed by the countrydata path.
                String url = AppUrl.baseUrl + "guideapi/countrydata";
                URL feedUrl = new URL(url);
                Log.d("doin", feedUrl + "");
                HttpURLConnection conhttp = (HttpURLConnection) feedUrl.openConnection();
                try {
                // Timeouts are in milliseconds: 10 s to wait for data, 15 s to connect.
                conhttp.setReadTimeout(10000);
                conhttp.setConnectTimeout(15000);
                conhttp.setRequestMethod("POST");
                conhttp.setDoInput(true);
                conhttp.setDoOutput(true);
                // The form body carries the app id and the country name and code from the
                // arguments, serialised by Query_Method.getQuery.
                ContentValues details = new ContentValues();
                details.put("appID", AppUrl.appId);
                details.put("country", country_name);
                details.put("countrycode", country_code);


                // Closing the writer in finally flushes and closes the request body even if
                // writing fails.
                OutputStream os = conhttp.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                try {
                    writer.write(Query_Method.getQuery(details));
                    writer.flush();
                } finally {
                    writer.close();
                }
                os.close();
                // getOutputStream has already opened the connection, so this connect call does not
                // open a second one.
                conhttp.connect();

                // Lines are joined without separators, which leaves a JSON body intact. The stream
                // is decoded with the platform default charset.
                BufferedReader in = new BufferedReader(new InputStreamReader(conhttp.getInputStream()));
                StringBuilder sb2 = new StringBuilder();
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb2.append(line);
                    }
                } finally {
                    in.close();
                }
                // Stored on the fragment field res rather than in the task.
                res = sb2.toString();

                // jsonResponse is assigned before getInt runs. If "result" is missing, the object
                // is still kept for NearData, and only result stays 0.
                this.jsonResponse = new JSONObject(res);
                result = this.jsonResponse.getInt("result");
                } finally {
                    // The connection is released in finally, whether reading or parsing succeeded
                    // or not.
                    conhttp.disconnect();
                }

            } catch (Exception e) {
                // Network, HTTP and JSON errors are all only printed. doInBackground then returns
                // normally and onPostExecute still runs.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground, whether or not the request succeeded.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setVIew(1);

            try {
                // Appends the parsed sections after the items taken from the arguments. No
                // duplicate check is made between the two sources.
                NearData(jsonResponse);
                // A new adapter is built only while the activity is alive. Otherwise the existing
                // adapter is set on the list again.
                if (context != null && !((Activity) context).isFinishing()) {
                    adapter = new SettingListAdapter(context, liLocSearchModels, "");
                }
                // Any exception here, such as list being null because view setup failed, is
                // swallowed by the empty catch.
                list.setAdapter(adapter);

            } catch (Exception e) {
            }
        }
    }



    /**
     * Inner class, so it reads the fragment's context, defaultOptions, coordinates and sharedPref
     * directly. data is the list reference passed in, not a copy.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<Items> data;
        String s3Url;

        public SettingListAdapter() {

        }

        /**
         * s3Url is stored as given; getView does not read it.
         */
        public SettingListAdapter(Context context, List<Items> lidata, String s3Url) {
            this.mContext = context;
            this.data = lidata;
            this.s3Url = s3Url;
        }

        /**
         * Binds one row. Header rows, those with isTitle set, get a section title and a "more"
         * link whose target depends on header_type. Every row gets a title, an image and, when
         * both coordinate sets parse, a distance.
         */
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(final int position, View convertView, final ViewGroup parent) {

            ViewHolder mViewHolder;
            // The ViewHolder pattern: the child views are looked up once per inflated row and
            // stored as its tag. A recycled convertView is then rebound without new findViewById
            // calls.
            if (convertView == null) {
                mViewHolder = new ViewHolder();

                convertView = View.inflate(mContext, R.layout.global_search_listing, null);
                mViewHolder.txtmore = (TextView) convertView.findViewById(R.id.txtmore);
                mViewHolder.headertitle = (TextView) convertView.findViewById(R.id.headertitle);

                mViewHolder.nearlistingview = convertView.findViewById(R.id.nearlistingview);
                mViewHolder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);

                mViewHolder.img_title = (ImageView) convertView.findViewById(R.id.globalsearchimg);
                mViewHolder.globallistmodel = (LinearLayout) convertView.findViewById(R.id.globallistmodel);
                mViewHolder.headertext = (LinearLayout) convertView.findViewById(R.id.headertext);
                mViewHolder.txtListitemdistance = (TextView) convertView.findViewById(R.id.txtListitemdistance);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }


            // The item is read from the shared list, which may have grown since the adapter was
            // created.
            final Items listItem = data.get(position);

            // The "more" listener is set on every bind, so a recycled header row always gets the
            // listener that matches its current header type.
            if (listItem.isTitle()) {
                if (listItem.getHeader_type() == 1) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    // Before starting RestroSpotterActivity, this resets static fields of
                    // SearchLocation_Restro to empty strings and of RestaurantHomeFragment to
                    // zero. It passes lat, lon and flag 1 in the extras.
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Requires both a live activity and a network connection; without a
                            // connection only a toast is shown.
                            if (context != null && !((Activity) context).isFinishing()) {
                                if (new CheckNetwork().checkInternetConnection(context)) {
                                    Intent search_restro = new Intent(context, RestroSpotterActivity.class);
                                    SearchLocation_Restro.address = "";
                                    SearchLocation_Restro.latitude = "";
                                    SearchLocation_Restro.longitude = "";
                                    RestaurantHomeFragment.firsttime = 0;
                                    RestaurantHomeFragment.loc_type = 0;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("lat", mycurrentlat);
                                    bundle.putString("lon", mycurrentlon);
                                    bundle.putInt("flag", 1);
                                    search_restro.putExtras(bundle);
                                    startActivity(search_restro);
                                } else {
                                    MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                                }
                            }

                        }
                    });
                }
                if (listItem.getHeader_type() == 2) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (context != null && !((Activity) context).isFinishing()) {
                                if (new CheckNetwork().checkInternetConnection(context)) {
                                    Intent search_food = new Intent(context, FoodSpotterActivity.class);
                                    FoodHomeFragment.firsttime = 0;
                                    FoodHomeFragment.loc_type = 0;
                                    FoodHomeFragment.type = 0;
                                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.address = "";
                                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";
                                    Bundle bundle = new Bundle();
                                    bundle.putString("lat", mycurrentlat);
                                    bundle.putString("lon", mycurrentlon);
                                    bundle.putInt("flag", 1);
                                    search_food.putExtras(bundle);
                                    startActivity(search_food);
                                } else {
                                    MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                                }
                            }
                        }
                    });
                }
                if (listItem.getHeader_type() == 3) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (context != null && !((Activity) context).isFinishing()) {
                                if (new CheckNetwork().checkInternetConnection(context)) {
                                    Intent search_attraction = new Intent(context, AttractionSpotterActivity.class);
                                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.address = "";
                                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = "";
                                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = "";
                                    AttractionHomeFragment.firsttime = 0;
                                    AttractionHomeFragment.loc_type = 0;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("lat", mycurrentlat);
                                    bundle.putString("lon", mycurrentlon);
                                    bundle.putInt("flag", 1);
                                    search_attraction.putExtras(bundle);
                                    startActivity(search_attraction);
                                } else {
                                    MyToast.makeText(context, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                                }
                            }

                        }
                    });
                }

                if (listItem.getHeader_type() == 4) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Only a non-blank MainActivity.sessionId leads to the prayer times
                            // screen; otherwise the login screen opens. The foodspotter
                            // SearchLoationFrag coordinates are cleared first.
                            if (MainActivity.sessionId.trim().length() > 0) {
                                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";

                                if (context != null && !((Activity) context).isFinishing()) {
                                    Intent prayer = new Intent(context, PrayerTimesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("lat", mycurrentlat);
                                    bundle.putString("lon", mycurrentlon);
                                    bundle.putInt("flag", 1);
                                    prayer.putExtras(bundle);
                                    startActivity(prayer);
                                }


                            } else {

                                if (context != null && !((Activity) context).isFinishing()) {
                                    Intent i = new Intent(context, LoginActivity.class);
                                    startActivity(i);
                                }

                            }

                        }
                    });
                }

                if (listItem.getHeader_type() == 5) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Header types 5 and 6 both open TourPackageActivity with an empty
                            // bundle.
                            if (context != null && !((Activity) context).isFinishing()) {
                                Intent tour_package = new Intent(context, TourPackageActivity.class);
                                Bundle bundle = new Bundle();
                                tour_package.putExtras(bundle);
                                startActivity(tour_package);
                            }


                        }
                    });
                }
                if (listItem.getHeader_type() == 6) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (context != null && !((Activity) context).isFinishing()) {
                                Intent tour_package = new Intent(context, TourPackageActivity.class);
                                Bundle bundle = new Bundle();
                                tour_package.putExtras(bundle);
                                startActivity(tour_package);
                            }


                        }
                    });
                }
                if (listItem.getHeader_type() == 7) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (context != null && !((Activity) context).isFinishing()) {
                                Intent blogs = new Intent(context, BlogsHomeActivity.class);
                                Bundle bundle = new Bundle();
                                blogs.putExtras(bundle);
                                startActivity(blogs);
                            }


                        }
                    });
                }

                // Header type 8 opens HalalPass with an empty bundle.
                if (listItem.getHeader_type() == 8) {
                    mViewHolder.headertext.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setVisibility(View.VISIBLE);
                    mViewHolder.txtmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (context != null && !((Activity) context).isFinishing()) {
                                Intent halal_pass = new Intent(context, HalalPass.class);
                                Bundle bundle = new Bundle();
                                halal_pass.putExtras(bundle);
                                startActivity(halal_pass);
                            }


                        }
                    });
                }

                // The header views are made visible and titled for every header row, whatever its
                // type.
                mViewHolder.headertitle.setVisibility(View.VISIBLE);
                mViewHolder.headertext.setVisibility(View.VISIBLE);
                mViewHolder.nearlistingview.setVisibility(View.VISIBLE);
                mViewHolder.txtmore.setVisibility(View.VISIBLE);
                mViewHolder.headertitle.setText(listItem.getHeader());

            } else {
                // Non-header rows hide the header parts, so a recycled header view does not show a
                // stale section title.
                mViewHolder.nearlistingview.setVisibility(View.GONE);
                mViewHolder.headertitle.setVisibility(View.GONE);
                mViewHolder.headertext.setVisibility(View.GONE);
            }


            mViewHolder.img_title.setVisibility(View.VISIBLE);


            mViewHolder.title.setText(data.get(position).getTitle());
            // Universal Image Loader loads the item's image URL into the row using the fragment's
            // defaultOptions.
            ImageLoader.getInstance()
                    .displayImage(
                            data.get(position).getLargephoto(), mViewHolder.img_title, defaultOptions);


            // Preferences are read on every bind and stored in fragment fields. The distance below
            // is measured from mycurrentlat and mycurrentlon, not from these values.
            if (context != null && !((Activity) context).isFinishing()) {
                sharedPref = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
            }
            if (sharedPref != null) {
                nearlat = sharedPref.getString("currentlat", "");
                nearlon = sharedPref.getString("currentlon", "");

            }

            try {

                // A distance is shown only when the item has non-empty latitude and longitude
                // strings.
                if (data.get(position).getLatitude() != null && data.get(position).getLatitude().length() > 0 && data.get(position).getLongitude() != null && data.get(position).getLongitude().length() > 0) {

                    mViewHolder.txtListitemdistance.setVisibility(View.VISIBLE);

                    // Parsing errors on either point, including null argument coordinates, throw
                    // here and are handled by the catch below, which hides the distance.
                    LatLng latLng1 = new LatLng(Double.parseDouble(mycurrentlat), Double.parseDouble(mycurrentlon));
                    LatLng latLng2 = new LatLng(Double.parseDouble(data.get(position).getLatitude()), Double.parseDouble(data.get(position).getLongitude()));
                    double dis = getDistance(latLng1, latLng2);
                    // Converts metres to kilometres.
                    dis = dis * 0.001;

                    // Under 1 km the value goes back to metres. For example 0.7345678 km becomes
                    // 734.5678 m, round(73456.78) = 73457, and 73457 / 100 gives "734.57 m".
                    if (dis < 1)//mtrs
                    {
                        dis = dis * 1000;
                        double distance_mts = (double) Math.round(dis * 100) / 100;
                        mViewHolder.txtListitemdistance.setText(Double.toString(distance_mts) + " m");
                    } else {

                        // Kilometres rounded to two decimals: 2.34567 km becomes round(234.567) =
                        // 235, and 235 / 100 gives "2.35 km".
                        double distance_kms = (double) Math.round(dis * 100) / 100;
                        mViewHolder.txtListitemdistance.setText(Double.toString(distance_kms) + " km");
                    }
                }else {
                    mViewHolder.txtListitemdistance.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any parse failure hides the distance label instead of showing a partial value.
                mViewHolder.txtListitemdistance.setVisibility(View.GONE);
            }


            return convertView;
        }


        /**
         * Holds the child views of one inflated row; it is stored as the row's tag.
         */
        public class ViewHolder {

            public TextView txtmore;
            public TextView title;
            public TextView headertitle;
            public TextView txtListitemdistance;
            public ImageView img_title;
            public LinearLayout globallistmodel, headertext;
            View nearlistingview;


        }

        @Override
        public int getCount() {
            // The count is read from the shared list on each layout pass, so items appended by
            // NearData count once the adapter is refreshed.
            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        /**
         * getItem and getItemId return fixed placeholders; callers look up rows by position in the
         * shared list instead.
         */
        @Override
        public long getItemId(int position) {

            return 0;
        }
    }

    /**
     * Toggles only the progress panel and leaves the list's visibility unchanged. Any value other
     * than 0 hides the panel.
     */
    private void setVIew(int i) {

        switch (i) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                break;
            default:
                rlProgress.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Converts degrees to radians for the trigonometric functions in distance.
     */
    private double deg2rad(double d) {
        return d * Math.PI / 180;
    }

    private double rad2deg(double d) {
        return d * 180 / Math.PI;
    }


    // great-circle distance in miles
    private double distance(double fromLattitude, double fromLongitude,
                            double toLattitude, double toLongitude) {
        // Spherical law of cosines gives the central angle in radians, which rad2deg turns into
        // degrees. Each degree is 60 minutes of arc at one nautical mile per minute, and 1.1515
        // converts nautical miles to statute miles.
        return rad2deg(Math.acos(Math.sin(deg2rad(fromLattitude))
                * Math.sin(deg2rad(toLattitude))
                + Math.cos(deg2rad(fromLattitude))
                * Math.cos(deg2rad(toLattitude))
                * Math.cos(deg2rad(fromLongitude - toLongitude)))) * 60 * 1.1515;
    }

    /**
     * Expects {"message":[{"title","type","data":[{"id",...}]}]}. Each section's title and type
     * are copied onto every item in its data array.
     */
    public void NearData(JSONObject nearjson) {

        try {
            // A null or malformed response throws here and lands in the empty catch, so the shared
            // list is left unchanged.
            JSONArray message = nearjson.getJSONArray("message");

            // Items are collected in a separate list first and appended only after every section
            // parsed. One bad item therefore means nothing from this response is added.
            blogtourlist = new ArrayList<Items>();
            for (int i = 0; i < message.length(); i++) {
                JSONObject data1 = message.getJSONObject(i);
                dataArray = data1.getJSONArray("data");
                // A section with an empty data array adds no rows, so its header is never shown.
                for (int j = 0; j < dataArray.length(); j++) {


                    blogtourSearchModel = new Items();
                    JSONObject e = dataArray.getJSONObject(j);

                    // the first item of each section carries the section header
                    if (j == 0) {
                        // setTitle(boolean) marks the header row that isTitle() reads. It is a
                        // different overload from setTitle(String), which stores the item name
                        // below.
                        blogtourSearchModel.setTitle(true);
                        blogtourSearchModel.setHeader(data1.getString("title"));

                    } else {
                        blogtourSearchModel.setHeader(data1.getString("title"));
                        blogtourSearchModel.setTitle(false);
                    }

                    // The section's type becomes header_type, which drives both the row click
                    // target and the "more" link. Without it the item keeps whatever header_type
                    // Items holds by default.
                    if (data1.has("type")) {
                        blogtourSearchModel.setHeader_type(data1.getInt("type"));

                    }

                    if (e.has("name")) {
                        blogtourSearchModel.setTitle(e.getString("name"));
                    }
                    if (e.has("on_request")) {
                        blogtourSearchModel.setOn_request(e.getString("on_request"));
                    }
                    if (e.has("image")) {
                        blogtourSearchModel.setLargephoto(e.getString("image"));
                    }
                    // "id" is required: getString throws when it is absent, which aborts the whole
                    // parse.
                    blogtourSearchModel.setItem_id(e.getString("id"));
                    if (e.has("latitude")) {
                        blogtourSearchModel.setLatitude(e.getString("latitude"));
                    }
                    if (e.has("longitude")) {
                        blogtourSearchModel.setLongitude(e.getString("longitude"));
                    }

                    // The item-level "type" is stored as option_type, separately from the
                    // section's header_type.
                    if (e.has("type")) {
                        blogtourSearchModel.setOption_type(e.getInt("type"));
                    }

                    blogtourlist.add(blogtourSearchModel);


                }


            }

            // Appended after the items from the arguments; CountryData_Async.onPostExecute then
            // rebuilds the adapter to show them.
            liLocSearchModels.addAll(blogtourlist);

        } catch (Exception e) {

        }

    }

}
