/*
 * Shows nearby places from the app's server as category markers on a Google map, with a radius
 * spinner and category tabs that filter what is drawn. onCreate builds a location client, onStart
 * connects it, and onConnected runs callInitialAsync, which reads the last device fix, saves it to
 * the "userdetails" preferences, reverse-geocodes a label and starts Nearby_Global. Nearby_Global
 * POSTs the coordinates and radius, NearData turns the reply into the shared locations list, and
 * one of the setUpMap methods draws it, chosen by the static Feed_Fragment.selectmode or by the
 * tab the user taps. Each drawn marker is stored in locationHashMap so onMarkerClick can show a
 * detail panel with distance and open the matching detail activity. myMap is only set in
 * onMapReady, which arrives asynchronously after onCreateView calls getMapAsync.
 */
package com.telnevik.app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telnevik.app.R;
import com.telnevik.app.adapter.CustomSpinnerAdapter;
import com.telnevik.app.model.globalsearch_model.Items;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.Global_NearbySearchLocationChanged;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Food_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Fragment;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Mosque_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Testing;
import com.telnevik.app.ui.fragments.prayertimes.AddMosqueFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Near_Map extends Fragment implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
		GoogleMap.OnMarkerDragListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		GoogleMap.OnMarkerClickListener, View.OnClickListener, OnMapReadyCallback {

	/**
	 * Static, so one inflated layout outlives a single fragment instance; onCreateView detaches it
	 * from its old parent before inflating again.
	 */
	private static View view;
	private GoogleApiClient client;
	/**
	 * String coordinates of whatever item was last drawn, highlighted or dragged; every marker
	 * method overwrites them.
	 */
	public String lat, lon;
	ImageView detailimage, imageView, imageView1;
	private LinearLayout llforLayout;
	private RelativeLayout rlProgress;
	TextView title;
	private TextView detailtitle;
	/**
	 * currentlat and currentlon are the coordinates sent to the server: the device fix, or the
	 * preference values "lat" and "lon" when changelocation is set.
	 */
	String currentlat, currentlon, country_code, country_name;
	public String img1;
	/**
	 * Last device fix as doubles; both are 0 until callInitialAsync runs, so an early onMapReady
	 * centers the camera at latitude 0, longitude 0.
	 */
	double doublelat, doublelon;
	LinearLayout markerdetail, spinnerlayout;
	/**
	 * Reset to false by every marker drawing method and by map clicks and long clicks.
	 */
	boolean markerClicked;
	TextView txtfoodmarker, txtrestromarker, txtallmarker, txtattracmarker, txtmosqmarker, txtlocation, txtwithin,
			txttripidea;
	View allmarker_view, restro_marker_view, food_marker_view, attrac_neraby_view, mosq_neraby_view, view_tripidea;
	int type;
	String address;
	/**
	 * Set when the user taps the location label; onResume and callInitialAsync then use the stored
	 * "lat" and "lon" preferences instead of the device fix.
	 */
	boolean changelocation;
	/**
	 * spinner_item holds only the number from the chosen radius text and starts as "1"; nearlat
	 * and nearlon hold the saved device fix used for marker distances.
	 */
	String changelat, changelon, nearbylocation, spinner_item, selecte_spinner_item, nearlat, nearlon;
	Context context;
	final int RQS_GooglePlayServices = 1;
	CustomSpinnerAdapter spinAdapter;
	ArrayList<String> spinner_list;
	/**
	 * Items from the last successful nearby request; the spinner and Nearby_Global replace it with
	 * a new list, and tab switches redraw from it without a new request.
	 */
	ArrayList<Items> locations;
	/**
	 * Copy of the item whose marker was tapped last, so the next tap can put a plain icon back
	 * over its position.
	 */
	Items locationObject, locSearchModel;
	/**
	 * Looks up the item behind a tapped marker; it gets an entry for each marker drawn by the
	 * setUpMap methods and for each plain-icon marker re-added after a selection change.
	 */
	private HashMap<Marker, Items> locationHashMap = new HashMap<Marker, Items>();
	List<Address> addresses;
	/**
	 * Markers of the current drawing pass only; their positions make up the camera bounds.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	private TextView txtFHLocFormated;
	TextView txtmapitemdistance;
	JSONArray jop1;
	boolean somePermissionsForeverDenied = false, allPermissionsGranted = false;
	/**
	 * Last parsed server reply, written by Nearby_Global on its worker thread and read in its
	 * onPostExecute on the UI thread.
	 */
	JSONObject jo;
	private TextView txtFormattedLoc;
	/**
	 * Screen size is filled from DisplayMetrics in callInitialAsync; markerType holds the option
	 * type of the item drawn last.
	 */
	int screen_height, screen_width, markerType;
	HorizontalScrollView maptab;
	/**
	 * radiusSelected stays false until the first radius selection has been handled.
	 */
	boolean flag = false, radiusSelected;
	/**
	 * Connection of the running Nearby_Global, kept in the fragment so cancelAsyncTask can
	 * disconnect it from outside the worker thread.
	 */
	HttpURLConnection httpURLConnection;

	/**
	 * Null until onMapReady delivers the map.
	 */
	private GoogleMap myMap;
	/**
	 * Shared across drawing loops, so a header type without its own icon reuses whatever icon was
	 * set before.
	 */
	BitmapDescriptor icon = null;
	TextView title_side_right,  titleTxtSide;
	/**
	 * Raw body of the last reply from either background task.
	 */
	String res;
	LocGogAsync locGogAsync;
	public Nearby_Global nearby_global;
	/**
	 * Local flag reset to -1 after a start tab is applied; the static Feed_Fragment.selectmode is
	 * a separate value.
	 */
	int selectmode = -1;
	Spinner spinner_nav;
	/**
	 * Sent as is_no_limit: 1 when true, 0 when false.
	 */
	boolean noLimit = false;
	DisplayImageOptions defaultOptions;
	LatLngBounds.Builder builder;
	CameraUpdate cu;
	public Near_Map() {
	}

	/**
	 * Stores the context first because buildGoogleApiClient needs it, then sets image options that
	 * cache in memory and on disk and show a placeholder while a photo loads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		buildGoogleApiClient();
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).showImageOnLoading(R.drawable.default_).build();
	}

	/**
	 * Draws every item in locations with an icon picked by header type, registering each marker in
	 * markers and locationHashMap, and fits the camera to all markers drawn so far.
	 */
	private void setUpMap1() {
		try {
			// A null or empty list leaves the map and markers untouched; markerClicked is still
			// reset below.
			if (locations != null && !locations.isEmpty()) {
				markers.clear();
				myMap.clear();
				for (Items info : locations) {

					int header_type = info.getHeader_type();

					if (info != null) {
						lat = info.getLatitude();
						lon = info.getLongitude();
						markerType = info.getOption_type();
						// A coordinate that is not a number makes parseDouble throw; the outer
						// catch ends the loop and keeps the markers already added.
						MarkerOptions markerOption = new MarkerOptions().position(new LatLng(Double.parseDouble(lat),
								Double.parseDouble(lon)));
						// Header types 1 to 4 map to the restaurant, food, attraction and mosque
						// icons; any other type keeps the previous icon.
						if (header_type == 1) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurents);
						} else if (header_type == 2) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.foodmapicon);
						} else if (header_type == 3) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.opt_attractions);
						} else if (header_type == 4) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.opt_mosque);

						}
						markerOption.icon(icon);
						Marker m = myMap.addMarker(markerOption);
						markers.add(m);
						// Without this entry onMarkerClick finds no item and shows no detail
						// panel.
						locationHashMap.put(m, info);
						// setMyLocationEnabled throws a SecurityException without a granted
						// location permission; the outer catch then stops the drawing.
						myMap.setMyLocationEnabled(true);
						myMap.getUiSettings().setMyLocationButtonEnabled(true);
						myMap.getUiSettings().setZoomControlsEnabled(true);
						myMap.getUiSettings().setRotateGesturesEnabled(false);
						myMap.setOnMapClickListener(this);
						myMap.setOnMarkerClickListener(this);
						// Bounds are rebuilt from every marker on each pass, so with 3 items the
						// camera animates to bounds of 1, then 2, then 3 points, and the last
						// animation wins.
						LatLngBounds.Builder b = new LatLngBounds.Builder();
						for (Marker m1 : markers) {
							b.include(m1.getPosition());
						}
						;
						// The overload with explicit width and height, 450 by 450 px with 10 px
						// padding, can be used before the map has been laid out.
						CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 450, 450, 10);
						myMap.animateCamera(cu);
					}
				}
			}
			markerClicked = false;
		} catch (Exception ex) {
		}

	}

	/**
	 * Same drawing as setUpMap1 but only for header type 1; the filtering reads locations and
	 * makes no request.
	 */
	private void setUpMapRestro() {
		try {
			if (locations != null && !locations.isEmpty()) {
				markers.clear();
				myMap.clear();
				for (Items info : locations) {
					if (info != null) {
						int header_type = info.getHeader_type();
						if (header_type == 1) {
							lat = info.getLatitude();
							lon = info.getLongitude();
							markerType = info.getOption_type();
							MarkerOptions markerOption = new MarkerOptions().position(new LatLng(
									Double.parseDouble(lat), Double.parseDouble(lon)));

							// Always true here because the outer check has already required header
							// type 1.
							if (header_type == 1) {
								icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurents);
							}

							markerOption.icon(icon);
							Marker m = myMap.addMarker(markerOption);
							markers.add(m);
							locationHashMap.put(m, info);
							// Location display is switched off and on again and ends enabled.
							myMap.setMyLocationEnabled(false);
							myMap.getUiSettings().setRotateGesturesEnabled(false);
							myMap.setMyLocationEnabled(true);
							myMap.getUiSettings().setMyLocationButtonEnabled(true);
							myMap.getUiSettings().setZoomControlsEnabled(true);
							myMap.getUiSettings().setRotateGesturesEnabled(false);
							myMap.setOnMapClickListener(this);
							myMap.setOnMarkerClickListener(this);
							LatLngBounds.Builder b = new LatLngBounds.Builder();
							for (Marker m1 : markers) {
								b.include(m1.getPosition());
							}
							;
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 450, 450, 10);
							myMap.animateCamera(cu);
						}
					}
				}
			}
			markerClicked = false;
		} catch (Exception ex) {
		}
	}

	/**
	 * Draws only header type 2 items, fitting the camera the same way as the other drawing
	 * methods.
	 */
	@SuppressLint("MissingPermission")
	private void setUpMapFood() {
		try {
			if (locations != null && !locations.isEmpty()) {
				markers.clear();
				myMap.clear();
				for (Items info : locations) {

					if (info != null) {
						int header_type = info.getHeader_type();
						if (header_type == 2) {
							lat = info.getLatitude();
							lon = info.getLongitude();
							markerType = info.getOption_type();
							MarkerOptions markerOption = new MarkerOptions().position(new LatLng(
									Double.parseDouble(lat), Double.parseDouble(lon)));
							if (header_type == 2) {
								icon = BitmapDescriptorFactory.fromResource(R.drawable.foodmapicon);
							}

							markerOption.icon(icon);
							Marker m = myMap.addMarker(markerOption);
							markers.add(m);
							locationHashMap.put(m, info);
							myMap.setMyLocationEnabled(false);
							myMap.getUiSettings().setRotateGesturesEnabled(false);
							myMap.setMyLocationEnabled(true);
							myMap.getUiSettings().setMyLocationButtonEnabled(true);
							myMap.getUiSettings().setZoomControlsEnabled(true);
							myMap.setOnMapClickListener(this);
							myMap.setOnMarkerClickListener(this);
							LatLngBounds.Builder b = new LatLngBounds.Builder();
							for (Marker m1 : markers) {
								b.include(m1.getPosition());
							}
							;
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 450, 450, 10);
							myMap.animateCamera(cu);
						}
					}
				}
			}
			markerClicked = false;
		} catch (Exception ex) {
		}

	}

	/**
	 * Draws only header type 3 items, fitting the camera the same way as the other drawing
	 * methods.
	 */
	private void setUpMapAttraction() {

		try {
			if (locations != null && !locations.isEmpty()) {
				markers.clear();
				myMap.clear();
				for (Items info : locations) {

					if (info != null) {
						int header_type = info.getHeader_type();
						if (header_type == 3) {
							lat = info.getLatitude();
							lon = info.getLongitude();
							markerType = info.getOption_type();
							MarkerOptions markerOption = new MarkerOptions().position(new LatLng(
									Double.parseDouble(lat), Double.parseDouble(lon)));
							if (header_type == 3) {
								icon = BitmapDescriptorFactory.fromResource(R.drawable.opt_attractions);
							}

							markerOption.icon(icon);
							Marker m = myMap.addMarker(markerOption);
							markers.add(m);
							locationHashMap.put(m, info);
							myMap.setMyLocationEnabled(false);
							myMap.getUiSettings().setRotateGesturesEnabled(false);
							myMap.setMyLocationEnabled(true);
							myMap.getUiSettings().setMyLocationButtonEnabled(true);
							myMap.getUiSettings().setZoomControlsEnabled(true);
							myMap.setOnMapClickListener(this);
							myMap.setOnMarkerClickListener(this);
							LatLngBounds.Builder b = new LatLngBounds.Builder();
							for (Marker m1 : markers) {
								b.include(m1.getPosition());
							}
							;
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 450, 450, 10);
							myMap.animateCamera(cu);
						}
					}
				}
			}
			markerClicked = false;
		} catch (Exception ex) {
		}

	}

	/**
	 * Draws only header type 4 items; it clears the map before the marker list, which gives the
	 * same result as the other order.
	 */
	@SuppressLint("MissingPermission")
	private void setUpMapMosq() {
		try {
			if (locations != null && !locations.isEmpty()) {
				myMap.clear();
				markers.clear();
				for (Items info : locations) {

					if (info != null) {
						int header_type = info.getHeader_type();
						if (header_type == 4) {
							lat = info.getLatitude();
							lon = info.getLongitude();
							markerType = info.getOption_type();
							MarkerOptions markerOption = new MarkerOptions().position(new LatLng(
									Double.parseDouble(lat), Double.parseDouble(lon)));
							if (header_type == 4) {
								icon = BitmapDescriptorFactory.fromResource(R.drawable.opt_mosque);
							}

							markerOption.icon(icon);
							Marker m = myMap.addMarker(markerOption);
							markers.add(m);
							locationHashMap.put(m, info);
							myMap.setMyLocationEnabled(false);
							myMap.setMyLocationEnabled(true);
							myMap.getUiSettings().setMyLocationButtonEnabled(true);
							myMap.getUiSettings().setZoomControlsEnabled(true);
							myMap.getUiSettings().setRotateGesturesEnabled(false);
							myMap.setOnMapClickListener(this);
							myMap.setOnMarkerClickListener(this);
							LatLngBounds.Builder b = new LatLngBounds.Builder();
							for (Marker m1 : markers) {
								b.include(m1.getPosition());
							}
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 450, 450, 10);
							myMap.animateCamera(cu);
						}
					}

				}
			}
			markerClicked = false;
		} catch (Exception ex) {
		}
	}

	/**
	 * Doubles the map scale, starting from 40075004 m spread over a 256 px world, until the screen
	 * width covers 2000 m or less. For 1080 px, 156543 m/px × 1080 is about 169 million m; 17
	 * halvings bring it to about 1290 m, so zoom is 18.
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

	/**
	 * Builds the screen: asks for the location permission, requests the map asynchronously, fills
	 * the radius spinner and wires tab and list buttons, then picks the starting tab from
	 * Feed_Fragment.selectmode. An exception is printed and the view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can only have one parent, so the cached static view is removed from its old
		// container first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.tab_map_list, container, false);

			changelocation = false;
			checkPermission2();

			radiusSelected = false;
			// The map fragment comes from the inflated layout, and onMapReady receives the map
			// later.
			SupportMapFragment fm = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container));
			fm.getMapAsync(this);
			markerdetail = (LinearLayout) view.findViewById(R.id.detaillayout);
			spinnerlayout = (LinearLayout) view.findViewById(R.id.spinnerlayout);
			spinnerlayout.setVisibility(View.VISIBLE);
			spinner_nav = (Spinner) view.findViewById(R.id.radius_spinner);
			maptab = (HorizontalScrollView) view.findViewById(R.id.maptab);
			markerdetail.setVisibility(View.GONE);
			txtwithin = (TextView) view.findViewById(R.id.txt_within);
			rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
			// Labels are split on whitespace when chosen, so "10 km" sends radius 10.
			spinner_list = new ArrayList<String>();
			spinner_list.add("1 km");
			spinner_list.add("2 km");
			spinner_list.add("5 km");
			spinner_list.add("10 km");
			spinner_list.add("15 km");
			spinner_list.add("25 km");
			spinAdapter = new CustomSpinnerAdapter(getActivity(), spinner_list);
			spinner_nav.setAdapter(spinAdapter);
			 spinner_item = "1";
			// The listener is attached from a posted runnable, so it runs after the code already
			// queued on the UI thread.
			spinner_nav.post(new Runnable() {
				public void run() {

					spinner_nav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
								final long id) {

							// The first selection leaves noLimit false. Every later selection sets
							// it, which makes the nearby request send is_no_limit=1.
							if (radiusSelected) {
								noLimit = true;
							}
							// For example, "5 km" splits into "5" and "km", and "5" becomes the
							// radius value.
							selecte_spinner_item = parent.getItemAtPosition(position).toString();
							String[] firstWord = selecte_spinner_item.split("\\s+");
							spinner_item = firstWord[0];
							// A fresh empty list stays in place until the request returns a result
							// of 1.
							locations = new ArrayList<Items>();
							locations.clear();
							if (new CheckNetwork().checkInternetConnection(getActivity())) {
								nearby_global = new Nearby_Global();
								nearby_global.execute();
							} else {
								if (getActivity() != null)
								MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
							}

							// The tab highlight goes back to All; the category drawn after the
							// reply still follows Feed_Fragment.selectmode.
							setTab(0);
							radiusSelected = true;
						}

						@Override
						public void onNothingSelected(final AdapterView<?> parent) {
							// Sends is_no_limit=0 again on the next request.
							noLimit = false;
						}
					});
				}
			});

			txtFormattedLoc = ((TextView) view.findViewById(R.id.txtFHLocFormatednearby));
			txtFormattedLoc.setVisibility(View.VISIBLE);
			// The anonymous listener set right after replaces this one, so the fragment's onClick
			// switch never sees this view.
			txtFormattedLoc.setOnClickListener(this);
			txtFormattedLoc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before the location picker opens so that onResume takes the picked
					// coordinates from preferences.
					changelocation = true;
					Intent i = new Intent(getActivity(), Global_NearbySearchLocationChanged.class);
					startActivity(i);
				}
			});

			llforLayout = ((LinearLayout) view.findViewById(R.id.llFormatedLocPT));

			detailtitle = (TextView) view.findViewById(R.id.detail_title);

			title_side_right = (TextView) view.findViewById(R.id.title_side_right);
			title_side_right.setVisibility(View.VISIBLE);
			title_side_right.setText(R.string.list);
			// Opens the list screen only when locations has items, passing them with the
			// coordinates, the country, flag 1 and the address label.
			title_side_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					markerdetail.setVisibility(View.GONE);
					if(locations!=null && locations.size()>0){
						Intent i = new Intent(getActivity(), Testing.class);
						i.putExtra("mylist", locations);
						i.putExtra("lat", currentlat);
						i.putExtra("lon", currentlon);
						i.putExtra("country_name", country_name);
						i.putExtra("country_code", country_code);
						i.putExtra("flag", 1);
						i.putExtra("location_address", nearbylocation);
						startActivity(i);
					}
				}
			});

			txtmapitemdistance = (TextView) view.findViewById(R.id.txtmapitemdistance);

			allmarker_view = view.findViewById(R.id.allmarker_view);
			restro_marker_view = view.findViewById(R.id.restro_marker_view);
			food_marker_view = view.findViewById(R.id.food_marker_view);
			attrac_neraby_view = view.findViewById(R.id.attrac_neraby_view);
			mosq_neraby_view = view.findViewById(R.id.mosq_neraby_view);
			view_tripidea = view.findViewById(R.id.view_tripidea);

			txtallmarker = (TextView) view.findViewById(R.id.txtallmarker);
			txtallmarker.setOnClickListener(this);
			txtrestromarker = (TextView) view.findViewById(R.id.txtrestromarker);
			txtrestromarker.setOnClickListener(this);
			txtfoodmarker = (TextView) view.findViewById(R.id.txtfoodmarker);
			txtfoodmarker.setOnClickListener(this);
			txtattracmarker = (TextView) view.findViewById(R.id.txtattracmarker);
			txtattracmarker.setOnClickListener(this);
			txtmosqmarker = (TextView) view.findViewById(R.id.txtmosqmarker);
			txtmosqmarker.setOnClickListener(this);
			txttripidea = (TextView) view.findViewById(R.id.txttripidea);
			txttripidea.setOnClickListener(this);
			title = (TextView) view.findViewById(R.id.hp_attraction_title);
			detailimage = (ImageView) view.findViewById(R.id.hpdeatail_descrptionimg);

			// Start tabs by static selectmode: 1 mosque (tab 4), 2 restaurants (tab 1), 3 food
			// (tab 2), 4 attractions (tab 3), 5 trip idea with nothing drawn, anything else All.
			if (Feed_Fragment.selectmode == 1) {
				setTab(4);
				markers.clear();
				myMap.clear();
				setUpMapMosq();
				// Only the local field is reset here; the static value is kept, so Nearby_Global's
				// reply applies the same category again and then resets the static one.
				selectmode = -1;
			} else if (Feed_Fragment.selectmode == 2) {
				setTab(1);
				markers.clear();
				myMap.clear();
				setUpMapRestro();
				selectmode = -1;
			} else if (Feed_Fragment.selectmode == 3) {
				setTab(2);
				markers.clear();
				myMap.clear();
				setUpMapFood();
				selectmode = -1;
			} else if (Feed_Fragment.selectmode == 4) {
				setTab(3);
				markers.clear();
				myMap.clear();
				setUpMapAttraction();
				selectmode = -1;
			} else if (Feed_Fragment.selectmode == 5) {
				selectmode = -1;
			} else {
				setTab(0);

			}

			txtlocation = (TextView) view.findViewById(R.id.txtlocation);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Hides the side title while paused; onResume shows it again when the fragment is attached.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (titleTxtSide != null) {
			titleTxtSide.setVisibility(View.GONE);
		}

	}

	/**
	 * Re-applies the tab and label strings, redraws the All tab unless a trip idea is pending, and
	 * takes the picked location from preferences.
	 */
	@Override
	public void onResume() {
		super.onResume();
		txtallmarker = (TextView) view.findViewById(R.id.txtallmarker);
		txtallmarker.setText(R.string.all);
		txtrestromarker = (TextView) view.findViewById(R.id.txtrestromarker);
		txtrestromarker.setText(R.string.restrorents);
		txtfoodmarker = (TextView) view.findViewById(R.id.txtfoodmarker);
		txtfoodmarker.setText(R.string.dishes);
		txtmosqmarker = (TextView) view.findViewById(R.id.txtmosqmarker);
		txtmosqmarker.setText(R.string.mosque);
		txtattracmarker = (TextView) view.findViewById(R.id.txtattracmarker);
		txtattracmarker.setText(R.string.attraction);
		txttripidea = (TextView) view.findViewById(R.id.txttripidea);
		txttripidea.setText(R.string.tripidea);
		txtlocation = (TextView) view.findViewById(R.id.txtlocation);
		txtlocation.setText(R.string.location);
		txtwithin = (TextView) view.findViewById(R.id.txt_within);
		txtwithin.setText(R.string.within);
		title_side_right = (TextView) view.findViewById(R.id.title_side_right);
		title_side_right.setText(R.string.list);

		// tripideatab 0 means no trip idea is pending, so the static mode is cleared and every
		// item is redrawn.
		if (Feed_Fragment.tripideatab == 0) {
			Feed_Fragment.selectmode = -1;
			setTab(0);
			markers.clear();
			if (myMap != null)
				myMap.clear();
			setUpMap1();

		}
		if (isAdded()) {

			// Missing "lat" or "lon" keys give empty strings.
			SharedPreferences pref = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
			if (pref != null) {
				changelat = pref.getString("lat", "");
				changelon = pref.getString("lon", "");
			}
			// Only a location picked through the label replaces the coordinates used by the next
			// request.
			if (changelocation) {
				currentlat = changelat;
				currentlon = changelon;
			}
			// Sets the static flag in AddMosqueFragment to 1 on every resume while attached.
			AddMosqueFragment.fetchAddress = 1;
			if (titleTxtSide != null) {
				titleTxtSide.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The client is only built for a live activity; otherwise client stays null.
	 */
	protected synchronized void buildGoogleApiClient() {

		if (context != null && !((Activity) context).isFinishing()) {
			client = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		}
	}

	/**
	 * Connecting leads to onConnected, which starts the location lookup and the nearby request.
	 */
	@Override
	public void onStart() {
		super.onStart();
		client.connect();
	}

	/**
	 * Disconnects only a connected client.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (client.isConnected()) {
			client.disconnect();
		}
	}

	/**
	 * Connection failures are ignored, so no location lookup or nearby request follows.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Reconnects, which calls onConnected again and repeats the whole lookup.
	 */
	@Override
	public void onConnectionSuspended(int arg0) {
		client.connect();
	}

	/**
	 * Each new connection reloads location, address and nearby data.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		callInitialAsync();
	}

	/**
	 * Reads the last known device location and saves it, then resolves a readable address and
	 * starts the nearby request. Nothing runs without coarse location permission, and without a
	 * known fix only a toast asks to check the GPS settings.
	 */
	public void callInitialAsync() {
		try {
			// Screen size is stored before the permission check, so it is set even when the rest
			// is skipped.
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			screen_height = dm.heightPixels;
			screen_width = dm.widthPixels;
			if (ContextCompat.checkSelfPermission(getActivity(),
					android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				// Returns null when the provider has no cached fix yet.
				Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(client);
				if (currentLocation == null) {
					MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.check_ur_google_gps_setting));
					return;
				}

				doublelat = currentLocation.getLatitude();
				doublelon = currentLocation.getLongitude();
				currentlat = Double.toString(doublelat);
				currentlon = Double.toString(doublelon);
				// commit writes synchronously; onMarkerClick later reads these keys, so distances
				// are measured from the device fix even when another location was picked.
				SharedPreferences sharedpreferences = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("currentlat", currentlat);
				editor.putString("currentlon", currentlon);
				editor.commit();
				if (changelocation) {
					currentlat = changelat;
					currentlon = changelon;
					// Geocoder blocks here on the UI thread; an IOException or an empty preference
					// value jumps to the catch and skips the nearby request.
					addresses = new Geocoder(getActivity(), Locale.ENGLISH).getFromLocation(
							Double.parseDouble(changelat), Double.parseDouble(changelon), 1);
					if (addresses.size() > 0) {
						country_name = addresses.get(0).getCountryName();
						country_code = addresses.get(0).getCountryCode();
						String locality = addresses.get(0).getLocality();
						String sublocality = addresses.get(0).getSubLocality();
						String countryname = addresses.get(0).getCountryName();

						if (addresses.get(0).getAddressLine(0) != null
								&& addresses.get(0).getAddressLine(0).length() > 0) {
							nearbylocation = addresses.get(0).getAddressLine(0);
							txtFormattedLoc.setText(addresses.get(0).getAddressLine(0));
						} else if (sublocality != null && sublocality.length() > 0 && locality != null
								&& locality.length() > 0) {
							nearbylocation = addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality();
							txtFormattedLoc
									.setText(addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality());
						} else if (countryname != null && countryname.length() > 0) {
							nearbylocation = countryname;
							txtFormattedLoc.setText(countryname);
						}
					}
				} else {
					// Same label order as the picked-location branch, with a last fallback to
					// locality, which may be null.
					currentlat = Double.toString(doublelat);
					currentlon = Double.toString(doublelon);
					addresses = new Geocoder(getActivity(), Locale.ENGLISH).getFromLocation(
							Double.parseDouble(currentlat), Double.parseDouble(currentlon), 1);
					if (addresses.size() > 0) {
						country_name = addresses.get(0).getCountryName();
						country_code = addresses.get(0).getCountryCode();
						String locality = addresses.get(0).getLocality();
						String sublocality = addresses.get(0).getSubLocality();
						String countryname = addresses.get(0).getCountryName();

						if (addresses.get(0).getAddressLine(0) != null
								&& addresses.get(0).getAddressLine(0).length() > 0) {
							nearbylocation = addresses.get(0).getAddressLine(0);
							txtFormattedLoc.setText(addresses.get(0).getAddressLine(0));
						} else if (sublocality != null && sublocality.length() > 0 && locality != null
								&& locality.length() > 0) {
							nearbylocation = addresses.get(0).getSubLocality() + ", "
									+ addresses.get(0).getLocality();
							txtFormattedLoc.setText(
									addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality());
						} else if (countryname != null && countryname.length() > 0) {
							nearbylocation = countryname;
							txtFormattedLoc.setText(countryname);
						} else {
							nearbylocation = locality;
							txtFormattedLoc.setText(locality);
						}

					}

				}
				LatLng coordinate = new LatLng(doublelat, doublelon);
				// 30 m circle around the device fix with translucent fill and a red 2 px outline;
				// drawn only if the map is ready, and any later myMap.clear() removes it.
				CircleOptions circleOptions = new CircleOptions().center(new LatLng(doublelat, doublelon)).radius(30)
						.fillColor(0x8800ccff).strokeColor(Color.RED).strokeWidth(2);
				if (myMap != null)
					myMap.addCircle(circleOptions);
				// The nearby request starts only with a network connection; otherwise a toast is
				// shown when the fragment is still attached.
				if (new CheckNetwork().checkInternetConnection(getActivity())) {
					nearby_global = new Nearby_Global();
					nearby_global.execute();
				} else {
					if (getActivity() != null)
					MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Tapping empty map or long-pressing it resets markerClicked.
	 */
	@Override
	public void onMapClick(LatLng point) {
		markerClicked = false;

	}

	@Override
	public void onMapLongClick(LatLng point) {
		markerClicked = false;
	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	/**
	 * Stores the dropped marker's position as strings in lat and lon.
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
		LatLng dragPosition = marker.getPosition();
		lat = String.valueOf(dragPosition.latitude);
		lon = String.valueOf(dragPosition.longitude);

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	/**
	 * Removes the child map fragment together with this view; any failure, such as committing
	 * after state has been saved, is ignored.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			Fragment fragment = (getChildFragmentManager().findFragmentById(R.id.map_container));
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
		} catch (Exception e) {

		}
	}

	/**
	 * Shows the detail panel for a tapped item, swaps the highlighted icon and shows the distance
	 * from the saved device fix; returning false lets the map also run its default marker
	 * behaviour.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		String markerId = marker.getId();
		for (int i = 0; i < markers.size(); i++) {
			if (markers.get(i).getId().equals(markerId)) {

			}
		}
		// Markers not in locationHashMap, such as highlight markers, return false before any panel
		// change.
		final Items location = locationHashMap.get(marker);
		// highlight markers added on selection are not tracked in the map
		if (location == null) {
			return false;
		}
		// The click listener is replaced on every tap and captures this item; header types 1 to 4
		// open the restaurant, food, attraction or mosque detail activity with item id and
		// coordinates.
		markerdetail.setVisibility(View.VISIBLE);
		markerdetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (location.getHeader_type() == 1) {
					detailtitle.setText(location.getHeader());
					Intent i = new Intent(getActivity(), Feed_Restro_Detail.class);
					i.putExtra("referenceid", location.getItem_id());
					i.putExtra("lat", location.getLatitude());
					i.putExtra("lon", location.getLongitude());
					startActivity(i);
				} else if (location.getHeader_type() == 2) {
					detailtitle.setText(location.getHeader());
					Intent i = new Intent(getActivity(), Feed_Food_Detail.class);
					i.putExtra("referenceid", location.getItem_id());
					i.putExtra("lat", location.getLatitude());
					i.putExtra("lon", location.getLongitude());
					startActivity(i);
				} else if (location.getHeader_type() == 3) {
					detailtitle.setText(location.getHeader());
					Intent i = new Intent(getActivity(), Feed_Attrac_Detail.class);
					i.putExtra("referenceid", location.getItem_id());
					i.putExtra("lat", location.getLatitude());
					i.putExtra("lon", location.getLongitude());
					startActivity(i);
				} else if (location.getHeader_type() == 4) {
					detailtitle.setText(location.getHeader());
					Intent i = new Intent(getActivity(), Feed_Mosque_Detail.class);
					i.putExtra("referenceid", location.getItem_id());
					i.putExtra("lat", location.getLatitude());
					i.putExtra("lon", location.getLongitude());
					startActivity(i);
				}
			}
		});
		// The highlighted icon is added as a new marker on top of the tapped one. The previously
		// selected item gets a plain-icon marker added on top of it. Neither goes into markers;
		// only the plain-icon one goes into locationHashMap, so tapping it finds its item.
		if (locationObject != null) {
			// The unselect call runs first, so the detail title it sets from the copy is
			// overwritten by the selected item's header.
			int headertype = locationObject.getHeader_type();
			changeMapImageUnSelected(locationObject, headertype);
		}
		changeMapImageSelected(location, location.getHeader_type());
		// A copy rather than the listed item is kept, so its header is not carried over.
		locationObject = setLocationObject(location);

		title.setText(location.getTitle());

		// Loads the item's large photo into the panel, with the placeholder from defaultOptions.
		ImageLoader.getInstance().displayImage(location.getLargephoto(), detailimage, defaultOptions);
		// These keys are written by callInitialAsync from the device fix.
		SharedPreferences pref = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		if (pref != null) {
			nearlat = pref.getString("currentlat", "");
			nearlon = pref.getString("currentlon", "");
		}
		// The item's coordinates must parse as numbers, as in the drawing methods.
		double dis = getDistance(new LatLng(Double.parseDouble(nearlat), Double.parseDouble(nearlon)),
				new LatLng(Double.parseDouble(locationObject.getLatitude()),
						Double.parseDouble(locationObject.getLongitude())));

		// Below 1000 m the value is shown in metres rounded to two decimals, for example 742.456
		// gives 742.46 m.
		if (dis < 1000) {
			double newdistance = Math.round(dis * 100.0) / 100.0;
			txtmapitemdistance.setText(Double.toString(newdistance) + " m");
		} else {

			// At 1000 m or more it is shown in km, for example 1534.678 m becomes 1.534678 and
			// then 1.53 km.
			double distance = dis * 0.001;
			double newdistance = Math.round(distance * 100.0) / 100.0;
			txtmapitemdistance.setText(Double.toString(newdistance) + " km");
		}
		return false;
	}

	/**
	 * Returns the distance in metres from Location.distanceTo; the provider names "A" and "B" are
	 * only labels.
	 */
	public double getDistance(LatLng LatLng1, LatLng LatLng2) {
		Location locationA = new Location("A");
		locationA.setLatitude(LatLng1.latitude);
		locationA.setLongitude(LatLng1.longitude);

		Location locationB = new Location("B");
		locationB.setLatitude(LatLng2.latitude);
		locationB.setLongitude(LatLng2.longitude);

		// distance in meters
		return (locationA.distanceTo(locationB));
	}

	/**
	 * Copies the id, option type, header type, title, photo, coordinates and checked flag. header
	 * keeps whatever a fresh Items starts with.
	 */
	private Items setLocationObject(Items loc) {
		Items location = new Items();
		location.setHeader_type(loc.getHeader_type());
		location.setItem_id((loc.getItem_id()));
		location.setOption_type(loc.getOption_type());
		location.setTitle(loc.getTitle());
		location.setLargephoto(loc.getLargephoto());
		location.setLongitude(loc.getLongitude());
		location.setLatitude(loc.getLatitude());
		location.setChecked(loc.isChecked());
		return location;
	}

	/**
	 * Adds a marker with the highlighted icon for header types 1 to 4 and sets the detail title;
	 * the marker goes into neither markers nor locationHashMap, and other types add nothing.
	 */
	private void changeMapImageSelected(Items location, int headertype) {
		if (headertype == 1) {
			lat = location.getLatitude();
			lon = location.getLongitude();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.selected_restaurents)));
			myMap.addMarker(markerOption);
			detailtitle.setText(location.getHeader());

		} else if (headertype == 2) {
			detailtitle.setText(location.getHeader());
			lat = location.getLatitude();
			lon = location.getLongitude();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.selected_foodmapicon)));
			myMap.addMarker(markerOption);
		} else if (headertype == 3) {
			detailtitle.setText(location.getHeader());
			lat = location.getLatitude();
			lon = location.getLongitude();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.selected_opt_attractions)));
			myMap.addMarker(markerOption);
		} else if (headertype == 4) {
			detailtitle.setText(location.getHeader());
			lat = location.getLatitude();
			lon = location.getLongitude();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.selected_mosque)));
			myMap.addMarker(markerOption);
		}
	}

	/**
	 * Puts a plain-icon marker back over the previously selected item and registers it in
	 * locationHashMap, so it can be tapped again; other header types add nothing.
	 */
	private void changeMapImageUnSelected(Items location, int headertype) {
		if (headertype == 1) {
			detailtitle.setText(location.getHeader());
			lat = location.getLatitude();
			lon = location.getLongitude();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.restaurents)));
			locationHashMap.put(myMap.addMarker(markerOption), location);
		} else if (headertype == 2) {
			detailtitle.setText(location.getHeader());
			lat = location.getLatitude();
			lon = location.getLongitude();

			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.foodmapicon)));
			locationHashMap.put(myMap.addMarker(markerOption), location);

		} else if (headertype == 3) {
			detailtitle.setText(location.getHeader());
			lat = location.getLatitude();
			lon = location.getLongitude();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.opt_attractions)));
			locationHashMap.put(myMap.addMarker(markerOption), location);

		} else if (headertype == 4) {
			detailtitle.setText(location.getHeader());
			lat = location.getLatitude();
			lon = location.getLongitude();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
					.icon(BitmapDescriptorFactory.fromResource((R.drawable.opt_mosque)));
			locationHashMap.put(myMap.addMarker(markerOption), location);

		}
	}

	/**
	 * Reverse-geocodes the current coordinates with a GET to AppUrl.googleSearchLoc and, on the UI
	 * thread, shows the first formatted address as the location label.
	 */
	class LocGogAsync extends AsyncTask<Void, Void, Void> {
		private String response;
		JSONObject jo;
		int result = 0;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection conn = null;
			try {
				// Without both coordinates url stays null, the URL constructor throws, and jo is
				// not set.
				if (currentlat != null && currentlat.length() > 0 && currentlon != null && currentlon.length() > 0) {
					url = AppUrl.googleSearchLoc + "latlng=" + currentlat + "," + currentlon
							+ "&sensor=false&key=YOUR_GOOGLE_API_KEY";
				}
				URL url1 = new URL(url);
				conn = (HttpURLConnection) url1.openConnection();
				// Reads time out after 10 s and connects after 15 s, and either ends in the catch.
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("GET");

				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.connect();
				// Lines are joined without separators, which still gives valid JSON text.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
				}
				bufferedReader.close();
				res = stringBuilder.toString();
				jo = new JSONObject(res);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result1) {
			super.onPostExecute(result1);

			try {
				// An empty results array makes getJSONObject(0) throw, which is caught. The first
				// formatted_address is also stored in SearchLoationFrag.address.
				if (jo.has("results")) {
					JSONArray jop1 = jo.getJSONArray("results");
					SearchLoationFrag.address = jop1.getJSONObject(0).getString("formatted_address");
					txtFormattedLoc.setText(jop1.getJSONObject(0).getString("formatted_address"));
					nearbylocation = jop1.getJSONObject(0).getString("formatted_address");
					txtFormattedLoc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Posts the current coordinates and radius to the nearby endpoint, then on the UI thread fills
	 * locations and draws them when the reply has result 1.
	 */
	class Nearby_Global extends AsyncTask<Void, Void, Void> {
		private String response;
		int result = 0;
		int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Form fields: app id, version, lat, lng, radius and is_no_limit.
				String url = AppUrl.baseUrl + AppUrl.globalneardata;
				ContentValues value = new ContentValues();
				value.put("appID", AppUrl.appId);
				value.put("version", AppUrl.versioncode);
				value.put("lat", currentlat);
				value.put("lng", currentlon);
				// radius is the number taken from the spinner text, and is_no_limit follows
				// noLimit.
				value.put("radius", spinner_item);
				if (noLimit) {
					value.put("is_no_limit", 1);
				} else {
					value.put("is_no_limit", 0);
				}

				URL url1 = new URL(url);
				// Stored in the shared field so cancelAsyncTask can disconnect it.
				httpURLConnection = (HttpURLConnection) url1.openConnection();
				httpURLConnection.setReadTimeout(10000);
				httpURLConnection.setConnectTimeout(15000);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				// getOutputStream already opens the connection, so the body is sent before the
				// explicit connect call.
				OutputStream os = httpURLConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(value));
				writer.flush();
				writer.close();
				os.close();

				httpURLConnection.connect();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpURLConnection.getInputStream()));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
				}
				bufferedReader.close();
				res = stringBuilder.toString();
				// AsyncTask makes values written in doInBackground visible to onPostExecute.
				jo = new JSONObject(res);

				// A missing "code" or "result" key throws; the catch leaves result at 0, so
				// nothing is drawn.
				code = jo.getInt("code");
				result = jo.getInt("result");

			} catch (Exception e) {
			} finally {
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result1) {
			super.onPostExecute(result1);
			try {
				// Only result 1 replaces locations; any other value keeps the empty list set by
				// the spinner.
				if (result == 1) {
					locations = new ArrayList<Items>();
					locations.clear();
					NearData(jo);
					// Each category mode is applied once and the static mode is then reset to -1,
					// so later replies draw the All tab.
					if (Feed_Fragment.selectmode == 1) {
						setTab(4);
						markers.clear();
						myMap.clear();
						setUpMapMosq();
						Feed_Fragment.selectmode = -1;
					} else if (Feed_Fragment.selectmode == 2) {
						setTab(1);
						markers.clear();
						myMap.clear();
						setUpMapRestro();
						Feed_Fragment.selectmode = -1;
					} else if (Feed_Fragment.selectmode == 3) {
						setTab(2);
						markers.clear();
						myMap.clear();
						setUpMapFood();
						Feed_Fragment.selectmode = -1;
					} else if (Feed_Fragment.selectmode == 4) {
						setTab(3);
						markers.clear();
						myMap.clear();
						setUpMapAttraction();
						Feed_Fragment.selectmode = -1;
					} else if (Feed_Fragment.selectmode == 5) {
						// Trip idea opens only when tripideatab is 1 and the geocoder has given
						// both country name and code; only then are both static flags reset.
						if (Feed_Fragment.tripideatab == 1) {
							setTab(5);
							if (country_name != null && country_name.length() > 0 && country_code != null
									&& country_code.length() > 0) {
								Intent i = new Intent(getActivity(), TAB_Trip_Idea.class);
								i.putExtra("country_name", country_name);
								i.putExtra("country_code", country_code);
								startActivity(i);
								Feed_Fragment.selectmode = -1;
								Feed_Fragment.tripideatab = 0;
							}
						}
					} else {
						// With no pending mode every item is drawn.
						setTab(0);
						markers.clear();
						myMap.clear();
						setUpMap1();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Disconnecting makes a blocked read in doInBackground throw into its catch; the task
		 * itself is not cancelled.
		 */
		public void cancelAsyncTask() {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
	}

	/**
	 * The category tabs clear the map and redraw from the existing locations without a new
	 * request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txtallmarker:
			setTab(0);
			markers.clear();
			myMap.clear();
			setUpMap1();
			break;
		case R.id.txtrestromarker:
			setTab(1);
			markers.clear();
			myMap.clear();
			setUpMapRestro();
			break;
		case R.id.txtfoodmarker:
			setTab(2);
			markers.clear();
			myMap.clear();
			setUpMapFood();
			break;
		case R.id.txtattracmarker:
			setTab(3);
			markers.clear();
			myMap.clear();
			setUpMapAttraction();
			break;
		case R.id.txtmosqmarker:
			setTab(4);
			markers.clear();
			myMap.clear();
			setUpMapMosq();
			break;
		// Opens trip ideas with the current country, which is null if geocoding has not produced
		// one.
		case R.id.txttripidea:
			setTab(5);
			Intent i = new Intent(getActivity(), TAB_Trip_Idea.class);
			i.putExtra("country_name", country_name);
			i.putExtra("country_code", country_code);
			startActivity(i);

			break;
		}

	}

	/**
	 * Tab indices are 0 All, 1 restaurants, 2 food, 3 attractions, 4 mosque, 5 trip idea. Each
	 * case sets every background to White, shows only the chosen underline view and gives the
	 * chosen label a different text color from the rest; other indices change nothing.
	 */
	public void setTab(int i) {
		switch (i) {
		case 0:
			txtallmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtrestromarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtfoodmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtattracmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtmosqmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txttripidea.setBackgroundColor(getResources().getColor(R.color.White));
			allmarker_view.setVisibility(View.VISIBLE);
			restro_marker_view.setVisibility(View.INVISIBLE);
			food_marker_view.setVisibility(View.INVISIBLE);
			attrac_neraby_view.setVisibility(View.INVISIBLE);
			mosq_neraby_view.setVisibility(View.INVISIBLE);
			view_tripidea.setVisibility(View.INVISIBLE);
			txtallmarker.setTextColor(Color.parseColor("#67bf34"));
			txtrestromarker.setTextColor(Color.parseColor("#6E6767"));
			txtfoodmarker.setTextColor(Color.parseColor("#6E6767"));
			txtattracmarker.setTextColor(Color.parseColor("#6E6767"));
			txtmosqmarker.setTextColor(Color.parseColor("#6E6767"));
			txttripidea.setTextColor(Color.parseColor("#6E6767"));
			break;
		case 1:
			txtallmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtrestromarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtfoodmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtattracmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtmosqmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txttripidea.setBackgroundColor(getResources().getColor(R.color.White));
			allmarker_view.setVisibility(View.INVISIBLE);
			restro_marker_view.setVisibility(View.VISIBLE);
			food_marker_view.setVisibility(View.INVISIBLE);
			attrac_neraby_view.setVisibility(View.INVISIBLE);
			mosq_neraby_view.setVisibility(View.INVISIBLE);
			view_tripidea.setVisibility(View.INVISIBLE);
			txtallmarker.setTextColor(Color.parseColor("#6E6767"));
			txtrestromarker.setTextColor(Color.parseColor("#67bf34"));
			txtfoodmarker.setTextColor(Color.parseColor("#6E6767"));
			txtattracmarker.setTextColor(Color.parseColor("#6E6767"));
			txtmosqmarker.setTextColor(Color.parseColor("#6E6767"));
			txttripidea.setTextColor(Color.parseColor("#6E6767"));
			break;
		case 2:
			txtallmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtrestromarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtfoodmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtattracmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtmosqmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txttripidea.setBackgroundColor(getResources().getColor(R.color.White));
			allmarker_view.setVisibility(View.INVISIBLE);
			restro_marker_view.setVisibility(View.INVISIBLE);
			food_marker_view.setVisibility(View.VISIBLE);
			attrac_neraby_view.setVisibility(View.INVISIBLE);
			mosq_neraby_view.setVisibility(View.INVISIBLE);
			view_tripidea.setVisibility(View.INVISIBLE);
			txtallmarker.setTextColor(Color.parseColor("#6E6767"));
			txtrestromarker.setTextColor(Color.parseColor("#6E6767"));
			txtfoodmarker.setTextColor(Color.parseColor("#67bf34"));
			txtattracmarker.setTextColor(Color.parseColor("#6E6767"));
			txtmosqmarker.setTextColor(Color.parseColor("#6E6767"));
			txttripidea.setTextColor(Color.parseColor("#6E6767"));

			break;
		case 3:
			txtallmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtrestromarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtfoodmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtattracmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtmosqmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txttripidea.setBackgroundColor(getResources().getColor(R.color.White));
			allmarker_view.setVisibility(View.INVISIBLE);
			restro_marker_view.setVisibility(View.INVISIBLE);
			food_marker_view.setVisibility(View.INVISIBLE);
			attrac_neraby_view.setVisibility(View.VISIBLE);
			mosq_neraby_view.setVisibility(View.INVISIBLE);
			view_tripidea.setVisibility(View.INVISIBLE);
			txtallmarker.setTextColor(Color.parseColor("#6E6767"));
			txtrestromarker.setTextColor(Color.parseColor("#6E6767"));
			txtfoodmarker.setTextColor(Color.parseColor("#6E6767"));
			txtattracmarker.setTextColor(Color.parseColor("#67bf34"));
			txtmosqmarker.setTextColor(Color.parseColor("#6E6767"));
			txttripidea.setTextColor(Color.parseColor("#6E6767"));
			break;
		case 4:
			txtallmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtrestromarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtfoodmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtattracmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtmosqmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txttripidea.setBackgroundColor(getResources().getColor(R.color.White));
			allmarker_view.setVisibility(View.INVISIBLE);
			restro_marker_view.setVisibility(View.INVISIBLE);
			food_marker_view.setVisibility(View.INVISIBLE);
			attrac_neraby_view.setVisibility(View.INVISIBLE);
			mosq_neraby_view.setVisibility(View.VISIBLE);
			view_tripidea.setVisibility(View.INVISIBLE);
			txtallmarker.setTextColor(Color.parseColor("#6E6767"));
			txtrestromarker.setTextColor(Color.parseColor("#6E6767"));
			txtfoodmarker.setTextColor(Color.parseColor("#6E6767"));
			txtattracmarker.setTextColor(Color.parseColor("#6E6767"));
			txtmosqmarker.setTextColor(Color.parseColor("#67bf34"));
			txttripidea.setTextColor(Color.parseColor("#6E6767"));
			break;
		case 5:
			txtallmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtrestromarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtfoodmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtattracmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txtmosqmarker.setBackgroundColor(getResources().getColor(R.color.White));
			txttripidea.setBackgroundColor(getResources().getColor(R.color.White));
			allmarker_view.setVisibility(View.INVISIBLE);
			restro_marker_view.setVisibility(View.INVISIBLE);
			food_marker_view.setVisibility(View.INVISIBLE);
			attrac_neraby_view.setVisibility(View.INVISIBLE);
			mosq_neraby_view.setVisibility(View.INVISIBLE);
			view_tripidea.setVisibility(View.VISIBLE);
			txtallmarker.setTextColor(Color.parseColor("#6E6767"));
			txtrestromarker.setTextColor(Color.parseColor("#6E6767"));
			txtfoodmarker.setTextColor(Color.parseColor("#6E6767"));
			txtattracmarker.setTextColor(Color.parseColor("#6E6767"));
			txtmosqmarker.setTextColor(Color.parseColor("#6E6767"));
			txttripidea.setTextColor(Color.parseColor("#67bf34"));
			break;
		}

	}

	/**
	 * Keeps the map for the drawing methods and centers on the current fix values, which are 0 and
	 * 0 before the first location arrives.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		myMap = googleMap;
		LatLng coordinate = new LatLng(doublelat, doublelon);
		myMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
	}

	/**
	 * Reads "message" as groups, each with "title", "type" and a "data" array, and adds one Items
	 * per data entry. A missing key throws and stops parsing, keeping the items already added.
	 */
	public void NearData(JSONObject response) {
		try {

			// locations must be non-null here; both callers assign a new list first.
			JSONArray groups = response.getJSONArray("message");
			locations.clear();
			for (int j = 0; j < groups.length(); j++) {
				JSONObject jo1 = groups.getJSONObject(j);
				jop1 = jo1.getJSONArray("data");
				for (int i = 0; i < jop1.length(); i++) {
					locSearchModel = new Items();
					JSONObject jo = jop1.getJSONObject(i);
					// Only index 0 of each group passes true to the boolean setTitle overload; for
					// groups [a, b] and [c], a and c get true and b gets false.
					if (i == 0) {
						locSearchModel.setTitle(true);
						locSearchModel.setHeader(jo1.getString("title"));
					} else {
						locSearchModel.setHeader(jo1.getString("title"));
						locSearchModel.setTitle(false);
					}
					// header_type comes from the group's type and option_type from the entry's own
					// type.
					locSearchModel.setHeader_type(jo1.getInt("type"));
					locSearchModel.setTitle(jo.getString("name"));
					locSearchModel.setLargephoto(jo.getString("image"));
					locSearchModel.setItem_id(jo.getString("id"));
					locSearchModel.setLatitude(jo.getString("latitude"));
					locSearchModel.setLongitude(jo.getString("longitude"));
					locSearchModel.setOption_type(jo.getInt("type"));
					locations.add(locSearchModel);

				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private int LOCATION_PERMISSION_CODE = 1;

	/**
	 * Requests fine location only when it is not yet granted; the answer arrives in this
	 * fragment's onRequestPermissionsResult.
	 */
	public void checkPermission2() {
		String permission = "android.permission.ACCESS_FINE_LOCATION";
		if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
			// success
			Log.e("", " Permission Already given ");
		} else {
			Log.e("", "Current app does not have READ_PHONE_STATE permission");
			// Requesting through the fragment sends the result back to this fragment rather than
			// to the activity.
			this.requestPermissions(new String[] { permission },
					LOCATION_PERMISSION_CODE);
		}
	}

	/**
	 * When every permission is granted and the client is connected, the location flow runs at
	 * once; otherwise a "never ask again" denial leads to the settings dialog.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The arrays are empty when the permission request was interrupted.
		if (permissions.length == 0) {
			return;
		}
		if (requestCode == LOCATION_PERMISSION_CODE) {
			if (permissions.length == 0) {
				return;
			} else {
				// Starts true and is cleared by any result that is not granted; empty grantResults
				// leave it true.
				allPermissionsGranted = true;
				if (grantResults.length > 0) {
					for (int result : grantResults) {
						if (result != PackageManager.PERMISSION_GRANTED) {
							allPermissionsGranted = false;
							break;
						}
					}
				}
				if (!allPermissionsGranted) {
					somePermissionsForeverDenied = false;
					for (String permission : permissions) {
						// True means the user denied without choosing "never ask again", so only a
						// toast is shown.
						if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
							Log.e("denied", permission);
							Toast.makeText(getActivity(), "You denied location access - no data will be showing...",
									Toast.LENGTH_LONG).show();
						} else {
							// A permission that needs no rationale and is still not granted is
							// treated as permanently denied.
							if (ContextCompat.checkSelfPermission(getActivity() ,
									permission) == PackageManager.PERMISSION_GRANTED) {
								Log.e("allowed", permission);
							} else {
								Log.e("set to never ask again", permission);
								somePermissionsForeverDenied = true;
							}
						}
					}
					if (somePermissionsForeverDenied) {
						alert2();
					}
				} else if (client != null && client.isConnected()) {
					callInitialAsync();
				}
			}
		}
	}

	/**
	 * Kept so alert2 does not stack a second dialog on one that is showing.
	 */
	AlertDialog permissionDialog;

	/**
	 * Shows a dialog that cannot be dismissed by back; Settings opens this app's details page in a
	 * new task, and Cancel only dismisses it.
	 */
	public void alert2() {
		// A dialog that is not showing, for example one dismissed by Cancel, is replaced by a
		// newly built one.
		if (permissionDialog == null || (permissionDialog != null && !permissionDialog.isShowing()) ) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle("Permissions Required").setMessage(
					"App cannot access location data.Go to setting -> Select Permissions -> turn on location")
					.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Near_Map.this.permissionDialog = null;
							Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.fromParts("package", getActivity().getPackageName(), null));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setCancelable(false);
			this.permissionDialog = alertDialogBuilder.create();
			this.permissionDialog.show();
		}

	}

	/**
	 * 0 shows the progress overlay, 1 hides it, and other values do nothing.
	 */
	public void setVisibilty(int viewNum) {
		switch (viewNum) {
		case 0:
			rlProgress.setVisibility(View.VISIBLE);
			break;
		case 1:
			rlProgress.setVisibility(View.GONE);
			break;
		}
	}

}
