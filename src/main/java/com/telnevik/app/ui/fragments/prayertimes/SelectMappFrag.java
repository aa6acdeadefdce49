/*
 * Drives a map screen whose chosen point lives in the static fields of SearchLoationFrag, which
 * this fragment and its two AsyncTasks share. onCreate builds the location client and onStart
 * connects it. The map arrives separately, through getMapAsync and onMapReady. These two callbacks
 * can come in either order, and setUpMap1 fails inside its catch while myMap is null, so the
 * marker can appear only after both have happened. onConnected picks a starting point and
 * LocGogAsync turns it into an address; a marker drag moves the point and geocodes again, and Done
 * runs UploadAsync.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.utils.AppUrl;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick a point on a map, shows its reverse-geocoded address and, on Done, posts the
 * point to the user profile. The point is shared through SearchLoationFrag: latitude and longitude
 * hold it as strings, and address holds the address text.
 */
public class SelectMappFrag extends Fragment implements  GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,OnMapReadyCallback {

    /**
     * Built in onCreate, connected on each onStart, disconnected in onStop when connected, and
     * reconnected on suspension; every successful connection runs callInitialAsync.
     */
    private GoogleApiClient mGoogleApiClient;
    View view;
    ImageView imageView,imageView1;
    TextView titleTxtSide;
    private GoogleMap myMap;
    /**
     * Editor on MyPrefsFile, made in onCreateView and shared by callInitialAsync, LocGogAsync and
     * UploadAsync, so a commit in one also writes puts left pending by another.
     */
    private SharedPreferences.Editor editor;
    private TextView txtFormattedLoc;
    private LinearLayout llforLayout;
    private EditText edtRestaurant;
    private Location mLastLocation;
    public String lat, lon, img1;
    /**
     * Taken from the arguments, where Bundle.getInt gives 0 if the key is absent, and read only by
     * UploadAsync to choose form fields and preference keys.
     */
    int type = 0;
    private SharedPreferences sharedPref;
    boolean markerClicked;


    /**
     * The client is built here so that it exists before onStart connects it. When arguments are
     * given, lat and lon are copied into SearchLoationFrag.latitude/longitude, which the marker,
     * the geocoder and the upload all read. Without arguments, the earlier static values remain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildGoogleApiClient();
        Bundle extras = getArguments();
        if (extras != null) {
            lat = (extras.getString("lat"));
            lon = (extras.getString("lon"));
            type = ((extras.getInt("type")));
            SearchLoationFrag.latitude=lat;
            SearchLoationFrag.longitude=lon;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Puts a draggable marker at SearchLoationFrag.latitude/longitude and zooms to level 14. If
     * myMap is not set yet, location permission is missing, or either string is null, empty or not
     * a number, the call throws. Everything after that point is skipped, including the drag
     * listener.
     */
    private void setUpMap1() {
        try {
            myMap.setMyLocationEnabled(true);
            myMap.clear();
            // Each coordinate string is parsed afresh, e.g. "1.5" gives 1.5; since clear runs
            // first, the map holds just this one marker afterwards.
            Marker marker=myMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(SearchLoationFrag.latitude), Double.parseDouble(SearchLoationFrag.longitude))));
            marker.setDraggable(true);
            myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(SearchLoationFrag.latitude), Double.parseDouble(SearchLoationFrag.longitude)), 14));
            myMap.setOnMapClickListener(this);
            myMap.setOnMapLongClickListener(this);
            myMap.setOnMarkerDragListener(this);
            markerClicked=false;
        } catch (Exception e) {
        }
    }




    /**
     * Keeps the map. The marker, camera and listeners come from setUpMap1, here when the location
     * client has already connected, else once it connects.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.myMap = googleMap;
        if (mGoogleApiClient.isConnected())
            setUpMap1();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // onCreateView can run again when the fragment comes back from the back stack; an old view
        // is first taken out of its parent, though a new one is inflated below either way.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If any step throws, the rest of the setup is skipped and the view, possibly only partly
        // wired or null, is still returned.
        try {
            view = inflater.inflate(R.layout.select_map_, container, false);
            // Opened in private mode; the add_userP, lat_0/lon_0 and lat_1/lon_1 keys below are
            // all written to this file.
            sharedPref=getActivity().getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
            editor=sharedPref.edit();

            {
                 // The map is a child fragment found in the inflated layout; getMapAsync calls
                 // onMapReady later on the main thread.
                 SupportMapFragment mapFragment =
                        (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
                mapFragment.getMapAsync(this);
            }

            txtFormattedLoc = (TextView) view.findViewById(R.id.txtLocFormatedPT);
            llforLayout = (LinearLayout) view.findViewById(R.id.llFormatedLocPT);
            // Tapping the address row opens SearchLoationFrag in fragment_container_product
            // instead of editing the text here.
            llforLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchLoationFrag searchFragment = new SearchLoationFrag();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // Address, latitude and longitude are emptied before the search screen opens,
                    // so callInitialAsync sees blanks if nothing refills them.
                    SearchLoationFrag.address="";
                    SearchLoationFrag.latitude="";
                    SearchLoationFrag.longitude="";
                    Bundle args = new Bundle();
                    args.putBoolean("add_mosque_home", true);
                    searchFragment.setArguments(args);
                    fragmentTransaction.replace(R.id.fragment_container_product, searchFragment);
                    // On the back stack, so Back returns here; the view is recreated and onStart
                    // connects the client again, which reruns callInitialAsync.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });


            edtRestaurant = (EditText) view.findViewById(R.id.edtAddRestRestaurant);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            TextView txtTitle = (TextView) view.findViewById(R.id.title_text);
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            titleTxtSide = (TextView) view.findViewById(R.id.title_side);
            // The Done label sits in the title's side text; onPause hides it and onResume shows it
            // again.
            titleTxtSide.setText(getResources().getString(R.string.done));
            titleTxtSide.setVisibility(View.VISIBLE);
            titleTxtSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Uploads whatever SearchLoationFrag.latitude/longitude hold at tap time, such
                   // as a dragged or searched point.
                   new UploadAsync().execute();
                }
            });
            txtTitle.setText(getResources().getString(R.string.select_loc));
            // Fully transparent ARGB value, so the title has no background colour.
            txtTitle.setBackgroundColor(Color.parseColor("#00000000"));
            // This local hides the imageView1 field and looks up R.id.imageView, the same view
            // that the imageView field already holds.
            final ImageView imageView1=(ImageView)view.findViewById(R.id.imageView);
            imageView1.setVisibility(View.INVISIBLE);
            imageView1.setImageResource(R.drawable.loca);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStackImmediate();
                }
            });



        } catch (Exception e) {
        }

        return view;
    }



    @Override
    public void onPause() {
        super.onPause();
        if (titleTxtSide != null)
            titleTxtSide.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AddMosqueFragment.fetchAddress = 1;
        if (titleTxtSide != null)
            titleTxtSide.setVisibility(View.VISIBLE);
    }



    /**
     * Registers this fragment for both connection callbacks and asks only for
     * LocationServices.API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start connects; onConnected follows asynchronously once the connection succeeds.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a connected client; the next onStart reconnects the same instance.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        callInitialAsync();
    }

    /**
     * When FoodHomeFragment.firsttime is 0, a non-blank SearchLoationFrag.address is shown as is,
     * without geocoding. Otherwise the device's last location is used, and if none is known (null)
     * nothing is drawn. For any other firsttime value, the current
     * SearchLoationFrag.latitude/longitude are drawn and geocoded; blank ones, as a search left
     * without a pick leaves them, are first set from the device's last location.
     */
    public void callInitialAsync() {

        if (FoodHomeFragment.firsttime == 0) {
            if (SearchLoationFrag.address != null && SearchLoationFrag.address.trim().length() > 0) {
                txtFormattedLoc.setText("  Location:" + SearchLoationFrag.address);
                // Only a put; it reaches storage when this editor is next committed.
                editor.putString("add_userP",SearchLoationFrag.address);
                SearchLoationFrag.loc_type = 0;
                lat = SearchLoationFrag.latitude;
                lon = SearchLoationFrag.longitude;
                // Draws the searched point; no LocGogAsync starts here, so the label keeps the
                // searched address.
                setUpMap1();
            } else {
                // getLastLocation can return null when no fix is cached; then the shared point and
                // the map stay as they were.
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                if (mLastLocation != null) {

                    lat = Double.toString(mLastLocation.getLatitude());
                    lon = Double.toString(mLastLocation.getLongitude());
                    // Copied into the shared fields because setUpMap1, LocGogAsync and UploadAsync
                    // read those, not lat/lon.
                    SearchLoationFrag.latitude = lat;
                    SearchLoationFrag.longitude = lon;
                    setUpMap1();
                    new LocGogAsync().execute();
                }
            }

        } else {
            try {
                // Only latitude is tested for null or whitespace; longitude is replaced together
                // with it.
                if (SearchLoationFrag.latitude == null || SearchLoationFrag.latitude.trim().length() == 0) {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    // A null last location throws here, and the catch then skips both drawing and
                    // geocoding.
                    SearchLoationFrag.latitude = Double.toString(mLastLocation.getLatitude());
                    SearchLoationFrag.longitude = Double.toString(mLastLocation.getLongitude());
                }
                setUpMap1();
                new LocGogAsync().execute();
            } catch (Exception e) {
            }

        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting leads to onConnected again, so callInitialAsync runs once more.
        mGoogleApiClient.connect();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        markerClicked = false;

    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        markerClicked = false;
    }


    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // The dropped position becomes the shared point, e.g. 1.5 becomes "1.5", which the next
        // Done tap uploads.
        LatLng latLng = marker.getPosition();
        SearchLoationFrag.latitude = String.valueOf(latLng.latitude);
        SearchLoationFrag.longitude = String.valueOf(latLng.longitude);
        // Geocodes the new point so the label and add_userP match it; the marker itself already
        // sits where it was dropped.
        new LocGogAsync().execute();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the map child fragment when the view is torn down; any failure is only
            // logged.
            Fragment fragment = (getChildFragmentManager()
                    .findFragmentById(R.id.map_container));
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reverse-geocodes the selected coordinates into a formatted address
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Parsed reply, set on the worker thread; it stays null if the request or parsing fails,
         * and onPostExecute then throws into its catch and changes nothing.
         */
        JSONObject jo;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // Reads SearchLoationFrag.latitude/longitude on the worker thread at run time, e.g.
                // latlng=1.5,103.8.
                String url = AppUrl.googleSearchLoc + "latlng=" + SearchLoationFrag.latitude + "," + SearchLoationFrag.longitude + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(url));

                // A new DefaultHttpClient for each run; a network, URI or JSON error is printed
                // and leaves jo null.
                HttpResponse httpResponse = httpClient.execute(request);
                HttpEntity httpEntity = httpResponse.getEntity();
                String responseBody = EntityUtils.toString(httpEntity);
                jo = new JSONObject(responseBody);

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            try {
                // Only the first result is used; an empty array makes getJSONObject(0) throw,
                // leaving the label and preferences unchanged.
                if (jo.has("results")) {
                    JSONArray jArray = jo.getJSONArray("results");
                    // Set on the main thread so the shared address matches the label for later
                    // reads, such as callInitialAsync's.
                    SearchLoationFrag.address = jArray.getJSONObject(0).getString("formatted_address");
                    txtFormattedLoc.setText("  Location: " + jArray.getJSONObject(0).getString("formatted_address") + "  ");
                    // This commit also writes any put still pending on the editor, such as the one
                    // from callInitialAsync.
                    editor.putString("add_userP",jArray.getJSONObject(0).getString("formatted_address")).commit();
                }

            } catch (Exception e) {
            }

        }
    }
    /**
     * Posts the shared point to api/userprofiles as multipart form fields and, when the reply's
     * code is 200, stores it in MyPrefsFile.
     */
    class UploadAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String responseBody = "";
        JSONObject jo;
        int result = 0;
        int code = 0;
        private String response;
        private String toast;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toast = "Something went Wrong.Try again!";
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            // Not cancelable, so the dialog stays until onPostExecute cancels it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                String url = AppUrl.baseUrl+ "api/userprofiles";
               HttpClient httpClient = new DefaultHttpClient();
                HttpPost request = new HttpPost(url);
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                // Browser-compatible multipart; appID and MainActivity.sessionId are sent with
                // every request.
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder.addTextBody("appID",AppUrl.appId);

                builder.addTextBody("sessionid", MainActivity.sessionId);
                // type 0 and 11 post HomeLocation fields and 1 posts HotelLocation; any other type
                // sends only appID and sessionid.
                if (type == 0) {
                    builder.addTextBody("HomeLocation[latitude]", SearchLoationFrag.latitude);
                    builder.addTextBody("HomeLocation[longitude]", SearchLoationFrag.longitude);
                } else if(type==1){
                    builder.addTextBody("HotelLocation[latitude]", SearchLoationFrag.latitude);
                    builder.addTextBody("HotelLocation[longitude]", SearchLoationFrag.longitude);
                }
                else if(type==11){
                    builder.addTextBody("HomeLocation[latitude]", SearchLoationFrag.latitude);
                    builder.addTextBody("HomeLocation[longitude]", SearchLoationFrag.longitude);
                }
                request.setEntity(builder.build());
                HttpResponse httpResponse = httpClient.execute(request);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseBody = EntityUtils.toString(httpEntity);
                jo = new JSONObject(responseBody);

                // result keeps the reply's code field; any failure before this leaves it at 0,
                // which onPostExecute treats as failure.
                result = jo.getInt("code");
                if (result == 200) {
                    if (jo.getInt("result")==1)
                        code = jo.getInt("result");

                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed on every outcome, before the success check.
            progressDialog.cancel();

            // On success the uploaded point is saved and the screen pops back.
            // Otherwise the dialog closes and the user stays here.
            if (this.result == 200 ) {
                try {
                    // type 0 saves to lat_0/lon_0; every other type, including 11, which posted
                    // HomeLocation, saves to lat_1/lon_1.
                    if(type==0) {
                        editor.putString("lat_0", SearchLoationFrag.latitude);
                        editor.putString("lon_0", SearchLoationFrag.longitude);
                        editor.commit();
                    }
                    else {
                        editor.putString("lat_1", SearchLoationFrag.latitude);
                        editor.putString("lon_1", SearchLoationFrag.longitude);
                        editor.commit();
                    }
                    // Returns to the previous screen; an exception here or in the saves is
                    // swallowed.
                    getFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                }

            }



        }
    }

}
