/*
 * Shows a list of Location entries as map markers and opens a detail screen for the one the user
 * picks. The list arrives through the arguments Bundle, and a location-services client is built in
 * onCreate, connected in onStart and dropped in onStop, while the map itself arrives
 * asynchronously in onMapReady. Whichever of onConnected and onMapReady comes second draws the
 * markers through setUpMap1, which records each marker's Location in locationHashMap. A tap looks
 * the marker's Location up there, fills the detail panel, swaps icons to show the selection and
 * arms the panel to open an attraction or restaurant screen.
 */
package com.telnevik.app.halalpass;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;
import com.telnevik.app.ui.fragments.attractionspotter.TouchableMapFragment;
import com.telnevik.app.ui.fragments.foodspotter.NewRestroDeatilFrag;
import com.telnevik.app.ui.fragments.prayertimes.AddMosqueFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class HalalPass_SelectMap extends Fragment implements

        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    final int RQS_GooglePlayServices = 1;
    /**
     * Coordinates kept as strings; setUpMap1, both icon-swap methods and onMarkerDragEnd overwrite
     * them, so they hold whichever position was handled last.
     */
    public String lat, lon, img1;
    private EditText edtRestaurant;
    private TextView txtFormattedLoc, detailtitle;
    TextView title;
    TextView titleTxtSide;
    private LinearLayout llforLayout;
    /**
     * Null until onMapReady runs; setUpMap1 and the marker icon methods need it set.
     */
    private GoogleMap myMap;
    private GoogleApiClient mGoogleApiClient;
    private android.location.Location mLastLocation;
    private TouchableMapFragment mMapFragment;
    android.location.Location myLocation;
    /**
     * Reset to false after drawing and on every map click or long click.
     */
    boolean markerClicked;
    /**
     * Map type of the most recently tapped marker: 1 and 2 get attraction icons and screens, and
     * any other value is handled as a restaurant. The detail panel's click handler reads this
     * field when the panel is clicked.
     */
    int markerType;
    CameraUpdate cu;
    LatLngBounds.Builder builder;
    /**
     * Markers drawn by setUpMap1, in list order; emptied together with the map on each redraw.
     */
    ArrayList<Marker> markers = new ArrayList<Marker>();
    boolean flag = false;
    int type = 0;
    BitmapDescriptor icon = null;
    LinearLayout relativeLayout;
    ImageView detailimage, imageView, imageView1;
    private HashMap<Marker, Location> locationHashMap = new HashMap<Marker, Location>();
    /**
     * Read from the arguments in onCreate; null when the Bundle held no list.
     */
    ArrayList<Location> locations;
    Polygon polygon;
    PolygonOptions polygonOptions;
    /**
     * Copy of the location tapped last, made by setLocationObject; the next tap uses it to draw
     * that spot again with its plain icon.
     */
    Location locationObject;
    /**
     * Image options for the detail picture: cached in memory and on disk, with default_ shown
     * while the image loads.
     */
    DisplayImageOptions defaultOptions;

    public HalalPass_SelectMap() {
    }

    /**
     * The list is kept in the arguments Bundle, so a fragment recreated with the screen keeps its
     * markers. A null or empty list leaves the map without markers.
     */
    public static HalalPass_SelectMap getInstance(
            ArrayList<Location> locations) {
        HalalPass_SelectMap pt = new HalalPass_SelectMap();
        Bundle args = new Bundle();
        args.putSerializable("locations", locations);
        pt.setArguments(args);

        return pt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by getInstance; with only the no-argument constructor,
        // getArguments returns null and this line throws.
        locations = (ArrayList<Location>) getArguments().getSerializable("locations");

        // The client must exist before onStart connects it. Markers are drawn from
        // onConnected, or from onMapReady when the client connected first.
        buildGoogleApiClient();
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();

    }

    int rest_pos;

    /**
     * Clears the map and the marker list, then adds one marker per non-null location. Coordinates
     * are strings parsed with Double.parseDouble; a location with a blank or non-numeric value is
     * skipped.
     */
    private void setUpMap1() {
        try {
            if (locations != null) {
                if (!locations.isEmpty()) {
                    markers.clear();
                    // The list and the map are both emptied first, so a repeated call redraws
                    // rather than stacking duplicate markers. If myMap is still null, this call
                    // throws and the outer catch ends the method quietly; onMapReady draws later.
                    myMap.clear();
                    // The lat and lon fields end up holding the coordinates of the last location
                    // read.
                    for (Location loc : locations) {
                        if (loc != null) {
                            lat = loc.getLatitude();
                            lon = loc.getLongitude();

                            int maptype = loc.getMapType();

                            MarkerOptions markerOptions;
                            try {
                                markerOptions = new MarkerOptions()
                                        .position(
                                                new LatLng(Double.parseDouble(lat),
                                                        Double.parseDouble(lon)));
                            } catch (NumberFormatException e) {
                                continue;
                            }

                            // Type 1 gets the attraction icon, 2 the other attraction icon, and
                            // any other value, such as 0, 3 or -1, the restaurant icon.
                            // detailtitle is rewritten for each location, so after the loop it
                            // names the kind of the last one drawn.
                            if (maptype == 1) {
                                detailtitle.setText("Attractions");
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.attraction);
                            } else if (maptype == 2) {
                                detailtitle.setText("Attractions");
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.opt_attractions);
                            } else {

                                detailtitle.setText("Restaurents");
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurents);
                            }
                            markerOptions.icon(icon);
                            Marker m = myMap.addMarker(markerOptions);
                            markers.add(m);


                            // Lets onMarkerClick map a tapped marker back to its Location. The
                            // plain-icon markers from changeMapImageUnSelected are registered too.
                            this.locationHashMap.put(m, loc);


                            // Without either location permission only the my-location setting
                            // is skipped; the camera and listeners are still set.
                            if (!(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                                myMap.setMyLocationEnabled(false);
                            }
                            UiSettings uiSettings = myMap.getUiSettings();
                            uiSettings.setRotateGesturesEnabled(false);
                            // The camera jumps to each location in turn at zoom 10.5, so it ends
                            // centered on the last location whose coordinates parsed.
                            myMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(Double
                                            .parseDouble(lat), Double
                                            .parseDouble(lon)), 10.5f));
                            myMap.setOnMapClickListener(this);
                            myMap.setOnMarkerClickListener(this);
                            calculateZoomLevel(10);


                        }
                    }
                }
            }
            markerClicked = false;
        } catch (Exception e) {

        }
    }

    /**
     * Halves metersPerPixel and raises the level until screenWidth pixels span at most 2000
     * meters. For screenWidth 10: 40075004 / 256 is about 156543 m per pixel, so 10 pixels span
     * about 1565430 m; ten halvings bring that to about 1529 m, which gives level 11. A width of 0
     * or less skips the loop and returns 1.
     */
    private int calculateZoomLevel(int screenWidth) {
        double equatorLength = 40075004; // in meters
        double widthInPixels = screenWidth;
        double metersPerPixel = equatorLength / 256;
        int zoomLevel = 1;
        while ((metersPerPixel * widthInPixels) > 2000) {
            metersPerPixel /= 2;
            ++zoomLevel;
        }
        Log.i("ADNAN", "zoom level = " + zoomLevel);
        return zoomLevel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view field can survive from an earlier onCreateView; it is detached from its old
        // parent before a new one is inflated in its place.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }


        // Any exception while binding is swallowed; views after the failing step stay unbound and
        // whatever the view field holds is returned.
        try {


            view = inflater.inflate(R.layout.halalpass_select_map, container,
                    false);

            // The map fragment comes from the inflated layout through the child fragment manager;
            // getMapAsync later calls onMapReady on this fragment.
            SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
            supportMapFragment.getMapAsync(this);

            txtFormattedLoc = (TextView) view
                    .findViewById(R.id.txtLocFormatedPT);
            llforLayout = (LinearLayout) view
                    .findViewById(R.id.llFormatedLocPT);
            edtRestaurant = (EditText) view
                    .findViewById(R.id.edtAddRestRestaurant);


            // detailtitle, relativeLayout, title and detailimage make up the detail panel that
            // onMarkerClick fills.
            detailtitle = (TextView) view.findViewById(R.id.detail_title);
            relativeLayout = (LinearLayout) view.findViewById(R.id.detaillayout);
            title = (TextView) view.findViewById(R.id.hp_attraction_title);
            detailimage = (ImageView) view.findViewById(R.id.hpdeatail_descrptionimg);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            // This local hides the field title, so the field keeps the hp_attraction_title view
            // found above, and this local holds the title_text view.
            TextView title = (TextView) view.findViewById(R.id.title_text);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            title.setText(getResources().getString(R.string.map));
            title.setBackgroundColor(Color.parseColor("#00000000"));

            // The same view as imageView: it stays invisible, gets the loca image and pops the
            // back stack when tapped.
            ImageView back = (ImageView) view.findViewById(R.id.imageView);
            back.setVisibility(View.INVISIBLE);
            back.setImageResource(R.drawable.loca);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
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
     * Kept across onCreateView calls so an earlier view can be detached from its parent there.
     */
    View view;

    /**
     * Registers this fragment for both connection callbacks and asks only for the LocationServices
     * API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting starts the path to onConnected, which draws the markers.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The check skips disconnecting a client that never connected or has already dropped.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // A suspended connection is reopened at once, and onConnected redraws the markers when it
        // returns.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle arg0) {
        // With no map yet, the drawing stops early inside setUpMap1, and onMapReady takes over
        // once the map exists.
        callInitialAsync();
    }


    public void callInitialAsync() {
        try {


            // setUpMap1 runs directly on the callback's thread and catches its own failures.
            setUpMap1();


        } catch (Exception e) {

        }

    }

    @Override
    public void onMapClick(LatLng latLng) {

        markerClicked = false;

    }

    @Override
    public void onMapLongClick(LatLng arg0) {

        markerClicked = false;

    }


    @Override
    public void onMarkerDrag(Marker arg0) {

    }

    @Override
    public void onMarkerDragEnd(Marker arg0) {
        // Stores the dropped marker's position back into lat and lon as decimal strings, for
        // example 3.139 becomes "3.139".
        LatLng pos = arg0.getPosition();
        lat = String.valueOf(pos.latitude);
        lon = String.valueOf(pos.longitude);

    }

    @Override
    public void onMarkerDragStart(Marker arg0) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the child map fragment when the view is torn down; a failure is printed and
            // otherwise ignored.
            Fragment f = getChildFragmentManager().findFragmentById(
                    R.id.map_container);
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            ft.remove(f);
            ft.commit();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {


        String id = marker.getId();

        Log.e("markerid=", "" + id);
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i).getId().equals(id)) {

            }
        }

        final Location location = this.locationHashMap.get(marker);
        // selected-icon markers drawn over a tapped one have no location
        if (location == null) {
            return false;
        }
        // Stored in the field rather than captured, so the panel handler reads the type when the
        // panel is clicked. Each tap sets both this field and a new handler, so the two always
        // refer to the last tapped marker.
        markerType = location.getMapType();
        relativeLayout.setVisibility(View.VISIBLE);
        // Each tap replaces the panel's click handler; the captured location supplies coordinates
        // and id for the detail screen.
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Types 1 and 2 open AttractionDetailsFrag and any other type opens
                // NewRestroDeatilFrag. Each gets lat, lon and dish_id arguments and goes on the
                // back stack, so Back returns to this map.
                if (markerType == 1) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.selected_attraction);
                    detailtitle.setText("Attractions");
                    Fragment fragment = new AttractionDetailsFrag();

                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();

                    Bundle bundle = new Bundle();

                    transaction.replace(R.id.fragment_container_product, fragment);
                    bundle.putString("lat", location.getLatitude());
                    bundle.putString("lon", location.getLongitude());
                    bundle.putString("dish_id", location.getId());
                    fragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (markerType == 2) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.selected_opt_attractions);
                    detailtitle.setText("Attraction");


                    Fragment fragment = new AttractionDetailsFrag();

                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();

                    Bundle bundle = new Bundle();

                    transaction.replace(R.id.fragment_container_product, fragment);
                    bundle.putString("lat", location.getLatitude());
                    bundle.putString("lon", location.getLongitude());
                    bundle.putString("dish_id", location.getId());
                    fragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.commit();

                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.selected_restaurents);
                    detailtitle.setText("Restaurant");


                    Fragment fragment = new NewRestroDeatilFrag();

                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putString("dish_id", location.getId());
                    bundle.putString("lat", location.getLatitude());
                    bundle.putString("lon", location.getLongitude());
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.fragment_container_product, fragment);


                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            }
        }

        );


        // A marker with the selected icon is drawn over the tapped one. Then, if an earlier tap
        // exists, that spot gets a new plain-icon marker, which is registered for lookup again.
        changeMapImageSelected(location, markerType);
        if (locationObject != null) {
            int mapty = this.locationObject.getMapType();
            changeMapImageUnSelected(this.locationObject, mapty);
        }

        // A copy is kept rather than the object held in locations.
        this.locationObject = setLocationObject(location);
        title.setText(location.getVieTitle());
        // The image loads asynchronously into the panel with the cached options.
        ImageLoader.getInstance().displayImage(location.getImagUrl(), detailimage, defaultOptions);


        // Returning false keeps the map's default tap handling, which moves the camera to the
        // marker.
        return false;
    }

    /**
     * Builds a field-by-field copy of loc (id, map type, title, image URL, coordinates and checked
     * flag), so locationObject does not share the object held in locations.
     */
    private Location setLocationObject(Location loc){
        Location lo= new Location();
        lo.setId(loc.getId());
        lo.setMapType(loc.getMapType());
        lo.setVieTitle(loc.getVieTitle());
        lo.setImagUrl(loc.getImagUrl());
        lo.setLongitude(loc.getLongitude());
        lo.setLatitude(loc.getLatitude());
        lo.setIsChecked(loc.isChecked);
        return  lo;
    }
    /**
     * Draws an extra marker with the selected icon at loc and also sets lat, lon and detailtitle.
     * The marker is added to neither markers nor locationHashMap, so tapping it finds no location.
     */
    private void changeMapImageSelected(Location loc, int markerType) {

        if (markerType == 1) {
            detailtitle.setText("Attractions");
            lat = loc.getLatitude();
            lon = loc.getLongitude();

            MarkerOptions markerOptions1 = new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lon))
                    ).icon(BitmapDescriptorFactory.fromResource(R.drawable.selected_attraction));


            myMap.addMarker(markerOptions1);
        } else if (markerType == 2) {
            detailtitle.setText("Attractions");
            lat = loc.getLatitude();
            lon = loc.getLongitude();

            MarkerOptions markerOptions1 = new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lon))
                    ).icon(BitmapDescriptorFactory.fromResource(R.drawable.selected_opt_attractions));


            myMap.addMarker(markerOptions1);
        } else {
            detailtitle.setText("Restaurents");

            lat = loc.getLatitude();
            lon = loc.getLongitude();

            MarkerOptions markerOptions1 = new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lon))
                    ).icon(BitmapDescriptorFactory.fromResource(R.drawable.selected_restaurents));


            myMap.addMarker(markerOptions1);

        }

    }

    /**
     * Same as changeMapImageSelected, but with the normal icon for markerType, and the marker is
     * put in locationHashMap so tapping it finds loc.
     */
    private void changeMapImageUnSelected(Location loc, int markerType) {

        if (markerType == 1) {
            detailtitle.setText("Attractions");
            lat = loc.getLatitude();
            lon = loc.getLongitude();

            MarkerOptions markerOptions1 = new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lon))
                    ).icon(BitmapDescriptorFactory.fromResource(R.drawable.attraction));


            locationHashMap.put(myMap.addMarker(markerOptions1), loc);
        } else if (markerType == 2) {
            detailtitle.setText("Attraction  ");
            lat = loc.getLatitude();
            lon = loc.getLongitude();

            MarkerOptions markerOptions1 = new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lon))
                    ).icon(BitmapDescriptorFactory.fromResource(R.drawable.opt_attractions));


            locationHashMap.put(myMap.addMarker(markerOptions1), loc);
        } else {
            detailtitle.setText("Restaurents");

            lat = loc.getLatitude();
            lon = loc.getLongitude();

            MarkerOptions markerOptions1 = new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lon))
                    ).icon(BitmapDescriptorFactory.fromResource(R.drawable.restaurents));


            locationHashMap.put(myMap.addMarker(markerOptions1), loc);

        }

    }

    /**
     * Draws only when services are already connected; otherwise onConnected draws once the
     * connection completes.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.myMap = googleMap;
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            setUpMap1();
        }
    }
}
