/*
 * Lets the user pick a point on a map, starting from coordinates passed in the arguments or from
 * the device's last known location, and turns that point into a readable address. The lat and lon
 * strings are the shared state: setUpMap places the marker from them, a marker drag rewrites them,
 * and LocGogAsync reverse-geocodes them into address. onMapReady and onConnected each call
 * setUpMap when coordinates exist, and setUpMap does nothing until the map has arrived. The side
 * done button sends lat, lon, address and image to a screen chosen by post, or returns them to the
 * calling activity. A success result coming back finishes the activity, and static fields on other
 * fragments carry values between screens.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.attractionspotter.AddAttractionFragment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Attrac;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Mosque;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Search_Restro;
import com.telnevik.app.ui.fragments.feedlisting.Posting_Timeline;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.foodspotter.TouchableMapFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for map taps, marker drags, the map-ready callback and the location
 * client's connection events, so all of them read and write the same lat and lon fields.
 */
public class SelectMapFragment extends Fragment implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback {

    Location myLocation;
    View view;

    PolygonOptions polygonOptions;
    Polygon polygon;
    /**
     * Decimal strings that setUpMap parses with Double.parseDouble, so they must be numeric once
     * non-blank; they are set from the arguments, the search screen, the last known location or a
     * marker drag.
     */
    public String lat;
    public String lon;

    public String img1;
    public String image;
    public String newmosqname;
    /**
     * Formatted address from the latest lookup or from the search screen, sent as
     * search_formatted_address by the done button; it stays null until one of these sets it.
     */
    String address;
    /**
     * Taken from the done extra of a returned result; a value of 1 finishes the activity in
     * onActivityResult and again in onResume.
     */
    int postsuccess;
    /**
     * Chooses the title and where the done button sends the point; it is 0 when the argument is
     * absent, and in that case done only finishes the activity.
     */
    int post;
    String newmosqlat;
    String newmosqlon;
    String newmosqnam;
    String newmosqid;
    TextView titleTxtView, titleTxtSide;
    private GoogleMap myMap;
    SupportMapFragment myMapFragment;
    private ImageView imageView, imageView1;
    private LinearLayout llforLayout;
    private TouchableMapFragment mMapFragment;
    final int RQS_GooglePlayServices = 1;

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private TextView txtFormattedLoc;
    private RelativeLayout rlProgress;
    String res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so that onStart can connect it; it needs getActivity, which is attached by
        // the time onCreate runs.
        buildGoogleApiClient();

        Utilities.changeStatusbarColor(getContext());

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            lat = bundle.getString("lat");
            lon = bundle.getString("lon");

            image = bundle.getString("image");

            post = bundle.getInt("post", 0);

            // Stored under a different name and forwarded only when post is 8.
            newmosqname = bundle.getString("newattracdishname");

        }

        // Set to 1 while this screen is open; the done button sets it back to 0.
        AddAttractionFragment.fetchAddress = 1;
    }

    @SuppressWarnings("ResourceType")
    private void setUpMap() {
        // callInitialAsync can reach this before onMapReady has run; returning here is harmless
        // because onMapReady repeats the call once the map exists.
        if (myMap == null) return;
        // Enabling MyLocation Layer of Google Map
        myMap.setMyLocationEnabled(true);

        // adding a draggable marker at the selected position
        myMap.clear();
        // Clearing first leaves a single marker even when setUpMap runs twice, once from
        // onMapReady and once from callInitialAsync.
        myMap.addMarker(new MarkerOptions().position(
                new LatLng(Double.parseDouble(lat), Double
                        .parseDouble(lon)))).setDraggable(true);

        // Zoom level 14 centres the camera on the same point as the marker.
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
                .parseDouble(lat), Double.parseDouble(lon)), 14));

        // setting click event listener for the map
        myMap.setOnMapClickListener(this);
        myMap.setOnMapLongClickListener(this);
        myMap.setOnMarkerDragListener(this);

        markerClicked = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is held in a field, so any earlier instance is detached from its parent before
        // a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Any exception while wiring the views is swallowed, so the view can be returned only
        // partly set up.
        try {
            view = inflater.inflate(R.layout.select_map_, container, false);

            txtFormattedLoc = (TextView) view
                    .findViewById(R.id.txtLocFormatedPT);

            llforLayout = (LinearLayout) view
                    .findViewById(R.id.llFormatedLocPT);
            // Tapping the address bar opens SearchLoationFrag with its static address and
            // coordinates cleared, so onResume and callInitialAsync only pick up a point chosen in
            // that search.
            llforLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Fragment fragment = new SearchLoationFrag();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                    SearchLoationFrag.address = "";
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("add_mosque_add", true);
                    fragment.setArguments(bundle);

                    fragmentTransaction.replace(
                            R.id.fragment_container_product, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });

            ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map_container)).getMapAsync(this);

            titleTxtView = (TextView) view.findViewById(R.id.title_text);
            rlProgress = (RelativeLayout) view.findViewById(R.id.rlSRProgress);

            titleTxtSide = (TextView) view.findViewById(R.id.title_side);
            titleTxtSide.setText(getResources().getString(R.string.done));

            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);

            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            titleTxtSide.setVisibility(View.VISIBLE);

            titleTxtSide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Hands the chosen point to AddMosqueFragment through its static fields before
                    // any navigation happens.
                    AddMosqueFragment.lat = lat;
                    AddMosqueFragment.lon = lon;
                    AddMosqueFragment.fetchAddress = 1;
                    AddAttractionFragment.fetchAddress = 0;

                    // post picks the target: 1 and 8 open Posting_Timeline, 2 and 7 open
                    // Feed_Search_Restro, 3 opens Feed_Search_Attrac, 6 opens Feed_Search_Mosque,
                    // each with request code 1; 5 returns the point to the caller, and any other
                    // value just finishes the activity.
                    if (post == 1) {

                        Intent il = new Intent(getActivity(),
                                Posting_Timeline.class);

                        il.putExtra("normalshare", post);

                        il.putExtra("lat", lat);
                        il.putExtra("search_formatted_address", address);
                        il.putExtra("lon", lon);
                        il.putExtra("image", image);

                        startActivityForResult(il, 1);
                    } else if (post == 2) {
                        Intent il = new Intent(getActivity(),
                                Feed_Search_Restro.class);
                        il.putExtra("lat", lat);
                        il.putExtra("lon", lon);
                        il.putExtra("normalshare", 2);
                        il.putExtra("search_formatted_address", address);
                        il.putExtra("image", image);

                        startActivityForResult(il, 1);

                    } else if (post == 3) {

                        Intent il = new Intent(getActivity(),
                                Feed_Search_Attrac.class);
                        il.putExtra("lat", lat);
                        il.putExtra("lon", lon);
                        il.putExtra("normalshare", 3);
                        il.putExtra("search_formatted_address", address);
                        il.putExtra("image", image);
                        startActivityForResult(il, 1);

                    } else if (post == 6) {

                        Intent il = new Intent(getActivity(),
                                Feed_Search_Mosque.class);
                        il.putExtra("lat", lat);
                        il.putExtra("lon", lon);
                        il.putExtra("normalshare", 6);
                        il.putExtra("search_formatted_address", address);
                        il.putExtra("image", image);
                        startActivityForResult(il, 1);

                    } else if (post == 7) {
                        Intent il = new Intent(getActivity(),
                                Feed_Search_Restro.class);
                        il.putExtra("lat", lat);
                        il.putExtra("lon", lon);
                        // Unlike post 2, post 7 opens the same screen with normalshare 1 instead
                        // of its own number.
                        il.putExtra("normalshare", 1);
                        il.putExtra("search_formatted_address", address);
                        il.putExtra("image", image);

                        startActivityForResult(il, 1);

                    } else if (post == 5) {
                        Intent il = new Intent();
                        il.putExtra("search_formatted_address", address);
                        il.putExtra("lat", lat);
                        il.putExtra("lon", lon);
                        // Gives the point back as this activity's result, with selectloc 1,
                        // instead of opening a new screen.
                        il.putExtra("selectloc", 1);

                        getActivity().setResult(Activity.RESULT_OK, il);
                        getActivity().finish();
                    } else if (post == 8) {

                        Intent il = new Intent(getActivity(),
                                Posting_Timeline.class);

                        // post 8 sends normalshare 6 and also the name read from
                        // newattracdishname.
                        il.putExtra("normalshare", 6);
                        il.putExtra("lat", lat);
                        il.putExtra("search_formatted_address", address);
                        il.putExtra("lon", lon);
                        il.putExtra("image", image);
                        il.putExtra("newattracdishname", newmosqname);

                        startActivityForResult(il, 1);

                    } else {
                        getActivity().finish();

                    }

                }
            });

            // Only posts 2, 3, 6 and 7 set a title; any other value keeps the layout's text.
            if (post == 2) {
                titleTxtView.setText("Select Restaurant Location");
            } else if (post == 7) {
                titleTxtView.setText("Select Restaurant Location");
            } else if (post == 6) {
                titleTxtView.setText("Select Mosque Location");
            } else if (post == 3) {
                titleTxtView.setText("Select Attraction Location");
            }
            titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));

            // A local that refers to the same view as the imageView field; it stays invisible, and
            // a tap on it pops the back stack.
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);

            imageView.setImageResource(R.drawable.loca);

            imageView.setOnClickListener(new View.OnClickListener() {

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
    public void onResume() {
        super.onResume();

        // Set to 1 each time this screen resumes, matching what the done button sets.
        AddMosqueFragment.fetchAddress = 1;

        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.VISIBLE);
        }

        // A successful post recorded by onActivityResult finishes the activity when this fragment
        // comes back.
        if (postsuccess == 1) {
            getActivity().finish();
        }
        // Takes a point chosen in SearchLoationFrag, and resetting loc_type consumes it so it is
        // applied once; only the fields change here, and setUpMap reads them later from onMapReady
        // or callInitialAsync.
        if (SearchLoationFrag.loc_type == 1) {

            SearchLoationFrag.loc_type = 0;

            lat = SearchLoationFrag.latitude;
            lon = SearchLoationFrag.longitude;

            address = SearchLoationFrag.address;

        }

    }

    boolean markerClicked;

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting leads to onConnected and then to callInitialAsync; onStop disconnects, so
        // each start connects again.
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
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects straight away after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle arg0) {

        callInitialAsync();
    }

    /**
     * Runs once the location client connects. While FoodHomeFragment.firsttime is 0 it shows a
     * cached search address or starts a lookup, and it takes any pending search point. After that
     * it draws the map from lat and lon, or falls back to the last known location; when that is
     * null too, nothing is drawn.
     */
    public void callInitialAsync() {
        if (FoodHomeFragment.firsttime == 0) {
            if (SearchLoationFrag.address != null
                    && SearchLoationFrag.address.trim().length() > 0) {
                txtFormattedLoc.setText("  Location:" + SearchLoationFrag.address);
            } else {
                // The lookup uses whatever lat and lon hold at this moment, before a pending
                // search point below replaces them.
                new LocGogAsync().execute();
            }

            // loc_type 1 means the search screen left a chosen point in latitude and longitude;
            // resetting it to 0 consumes that point so it is applied only once.
            if (SearchLoationFrag.loc_type == 1) {

                SearchLoationFrag.loc_type = 0;

                lat = SearchLoationFrag.latitude;
                lon = SearchLoationFrag.longitude;
            }

        }

        // Non-blank coordinates win over the device position, e.g. lat "24.7" and lon "46.6" from
        // the arguments are drawn without reading the last location.
        if (lat != null && lon != null && lat.trim().length() > 0 && lon.trim().length() > 0) {
            setUpMap();
        } else {
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                // Double.toString gives strings that setUpMap can parse back, e.g. 24.7136 becomes
                // "24.7136".
                lat = Double.toString(mLastLocation.getLatitude());
                lon = Double.toString(mLastLocation.getLongitude());
                // The address lookup and the marker both use the coordinates just set.
                new LocGogAsync().execute();
                setUpMap();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden while paused and shown again in onResume.
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapClick(LatLng position) {
        markerClicked = false;
    }

    @Override
    public void onMapLongClick(LatLng position) {
        markerClicked = false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Only the drop point is used: it replaces lat and lon and starts a new address lookup, so a
     * later tap on done sends the dragged point. The start and move callbacks above do nothing.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        // getting the Co-ordinates
        LatLng latlng = marker.getPosition();
        lat = String.valueOf(latlng.latitude);
        lon = String.valueOf(latlng.longitude);

        new LocGogAsync().execute();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                // done defaults to 0, so a result without it leaves the activity open.
                postsuccess = data.getIntExtra("done", 0);

                if (postsuccess == 1) {

                    newmosqlat = data.getStringExtra("mosqlat");
                    newmosqlon = data.getStringExtra("mosqlon");
                    newmosqnam = data.getStringExtra("mosqname");
                    newmosqid = data.getStringExtra("newmosqid");
                    txtFormattedLoc.setText("");
                    // Passes the new entry's coordinates, name and id on to this activity's caller
                    // under the same keys.
                    Intent je = new Intent();
                    je.putExtra("done", postsuccess);
                    je.putExtra("mosqlat", newmosqlat);
                    je.putExtra("mosqlon", newmosqlon);
                    je.putExtra("mosqname", newmosqnam);
                    je.putExtra("newmosqid", newmosqid);

                    getActivity().setResult(Activity.RESULT_OK, je);
                    getActivity().finish();
                }

            }
        }

    }

    // 0 shows the progress layout, anything else hides it
    private void setVIew(int visibleState) {
        switch (visibleState) {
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
     * Reverse-geocodes the current lat and lon and shows the first formatted address in the
     * location label, also storing it in address and SearchLoationFrag.address.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {

        /**
         * jo stays null when the request or the parsing fails.
         */
        private String response;

        JSONObject jo;
        int result = 0;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The progress layout stays shown until onPostExecute hides it.
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            try {

                // Appends a latlng query to the base URL from AppUrl, e.g. lat 24.7 and lon 46.6
                // give latlng=24.7,46.6&sensor=false.
                String rquest = AppUrl.googleSearchLoc + "latlng="
                        + lat
                        + ","
                        + lon
                        + "&sensor=false";

                URL url = new URL(
                        rquest + "&key=YOUR_API_KEY");
                Log.d("doin", "" + rquest);
                urlConnection = (HttpURLConnection) url
                        .openConnection();

                // At most 15 s to connect and 10 s per read, which bounds how long the progress
                // layout stays up.
                urlConnection.setReadTimeout(10000);

                urlConnection.setConnectTimeout(15000);

                urlConnection.setRequestMethod("GET");

                urlConnection.setDoInput(true);

                urlConnection.setDoOutput(false);

                Log.v("My Request :: ", rquest);

                urlConnection.connect();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String line = null;
                // The body is joined without line breaks before parsing, which JSON does not need.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                res = stringBuilder.toString();

                System.out.println("My Response :: " + res.toString());

                // Any failure from connecting through parsing lands in the catch below and leaves
                // jo null.
                jo = new JSONObject(res);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Disconnects in finally, so the connection is released on both success and
                // failure.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setVIew(1);

            try {

                // The progress layout is hidden first, so it is also cleared when the request
                // failed and jo is null.
                if (jo.has("results")) {

                    setVIew(1);
                    // Only the first result is used; an empty results array makes getJSONObject(0)
                    // throw, and the catch then leaves the label unchanged.
                    JSONArray jar = jo.getJSONArray("results");

                    // Also stored in the static field, so callInitialAsync can show it later
                    // without a new lookup while firsttime is 0.
                    SearchLoationFrag.address = jar.getJSONObject(0).getString(
                            "formatted_address");

                    txtFormattedLoc.setText("  Location: "
                            + jar.getJSONObject(0).getString(
                            "formatted_address") + "  ");
                    address = jar.getJSONObject(0).getString(
                            "formatted_address");

                }

            } catch (Exception e) {

            }

        }
    }

    /**
     * Keeps the map and draws the marker only when coordinates are already known; otherwise
     * callInitialAsync draws it once the location client supplies them.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.myMap = googleMap;
        if (lat != null && lon != null && lat.trim().length() > 0 && lon.trim().length() > 0) {
            setUpMap();
        }
    }
}
