/*
 * Shows the qibla direction in two ways: compass images that turn with the orientation sensor, and
 * a Google map with markers at Mecca and at the user joined by a geodesic line. onCreate reads the
 * position once from GPSTracker and calls getBearingWithLat, which stores qiblaBearing and writes
 * the heading text. setUpMap reads those values when the map callback arrives or when the Fav tab
 * is clicked. The isQiblaStatic flag, switched by the Near and Latest tabs, decides whether
 * onResume registers the sensor listener and whether sensor events turn the compass by the live
 * heading or hold it at 0.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.adapter.MyPageAdapter;
import com.telnevik.app.utils.CirclePageIndicator;
import com.telnevik.app.utils.CirclePageIndicator_Qibla;
import com.telnevik.app.utils.FontClass;
import com.telnevik.app.utils.Utilities;

import java.util.ArrayList;

public class AndroidGPSTrackingActivity extends AppCompatActivity implements
		SensorEventListener, View.OnClickListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLongClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener,
		LocationListener, OnMapReadyCallback {
	/**
	 * Set late in onCreate, so it is still null if onCreate throws earlier; onPause checks for
	 * that, and onResume relies on its catch.
	 */
	private SensorManager mSensorManager;
	double mylat;
	double myLongi;
	ImageView img_showpopup, img_abovemapinfo;
	ImageView img_bck;
	private ImageView imageViewWhite, imageViewRed;
	/**
	 * Bearing in 0..360 from getBearingWithLat; setUpMap uses it as the rotation of the pointer
	 * marker.
	 */
	float qiblaBearing;
	TextView tvHeading;
	private LatLng CURRENT_LOACTION, QUIBLA_LOCATION;
	private GoogleMap myMap;
	LatLng current;
	LatLng qibla;
	int qublaangle;
	CirclePageIndicator mIndicator;
	private GoogleApiClient mGoogleApiClient;
	private TextView txtFav, txtNear, txtLatest;
	/**
	 * 0 after the Near tab and 1 after Latest (0 at start); it picks the first page of the help
	 * dialog opened from img_showpopup.
	 */
	int info;
	private TextView txtTitleSide;
	FrameLayout linearLayoutqibla;
	RelativeLayout relativeLayoutqbla;
	View latest_view;
	View fav_view;
	View neraby_view;
	/**
	 * Static, so its value is shared by every instance and outlives this activity; each tab click
	 * overwrites it.
	 */
	public static int type;
	GPSTracker gps;
	TextView txt_find, txt_yourqibla;
	/**
	 * Target of the bearing formula; it matches the coordinates used for the qibla LatLng and the
	 * Mecca marker.
	 */
	double MECCA_LATITUDE = 21.423063;
	// Points of the qibla line; kept across map setups
	ArrayList<LatLng> point = new ArrayList<>();

	FirebaseAnalytics mFirebaseAnalytics;

	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();

	}

	/**
	 * Registers for orientation events at game rate only while the compass is live. Because
	 * isQiblaStatic starts false, the first resume always asks for events; onPause removes the
	 * registration.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (!this.isQiblaStatic) {
				mSensorManager.registerListener(this, mSensorManager
						.getDefaultSensor(Sensor.TYPE_ORIENTATION),
						SensorManager.SENSOR_DELAY_GAME);
			}
		} catch (Exception e) {
		}
	}

	double MECCA_LONGITUDE = 39.825951;
	/**
	 * false means the compass follows the sensor, and true means it is held at 0.
	 */
	boolean isQiblaStatic = false;

	@Override
	@TargetApi(23)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newquibla);

		try {

			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			Bundle bundle = new Bundle();
			bundle.putString("key", "Qibla Direction");
			mFirebaseAnalytics.logEvent("someKey", bundle);
			mFirebaseAnalytics.setCurrentScreen(this, "Qibla Direction",null /* class override */);

			// A missing compass only brings up a notice; setup carries on below either way.
			if (!this.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_SENSOR_COMPASS)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setCancelable(false);
				builder.setTitle("Sensor is not available");
				builder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			Utilities.changeStatusbarColor(this);

			neraby_view = findViewById(R.id.neraby_view);
			latest_view = findViewById(R.id.latest_view);
			fav_view = findViewById(R.id.fav_view);
			txt_find = (TextView) findViewById(R.id.txt_find);
			txt_find.setTypeface(FontClass.getRobootLight(this));

			txt_yourqibla = (TextView) findViewById(R.id.txt_yourqibla);
			txt_yourqibla.setTypeface(FontClass.getRobootBold(this));

			img_showpopup = (ImageView) findViewById(R.id.img_showpopup);
			img_showpopup.setOnClickListener(this);
			img_abovemapinfo = (ImageView) findViewById(R.id.img_abovemapinfo);
			img_abovemapinfo.setOnClickListener(this);

			imageViewRed = (ImageView) findViewById(R.id.imageViewCompassRed);
			imageViewWhite = (ImageView) findViewById(R.id.imageViewWhite);

			linearLayoutqibla = (FrameLayout) findViewById(R.id.qbliamap);
			relativeLayoutqbla = (RelativeLayout) findViewById(R.id.compassLayout);
			img_bck = (ImageView) findViewById(R.id.img_bck);
			img_bck.setOnClickListener(this);

			qibla = new LatLng(21.423063, 39.825951);

			current = new LatLng(mylat, myLongi);
			txtFav = (TextView) findViewById(R.id.txtFHFavHP);

			txtFav.setTypeface(FontClass.getRobootBold(this));
			txtFav.setOnClickListener(this);

			txtLatest = (TextView) findViewById(R.id.txtFHLatestTabHP);
			txtLatest.setTypeface(FontClass.getRobootBold(this));
			txtLatest.setOnClickListener(this);

			txtNear = (TextView) findViewById(R.id.txtFHNearByTabHP);
			txtNear.setTypeface(FontClass.getRobootBold(this));
			txtNear.setOnClickListener(this);
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map_container);
			mapFragment.getMapAsync(this);
			// Starts with the Fav tab highlighted, which matches the map container that onMapReady
			// makes visible.
			setTab(2);

			// tvHeading must be found before getBearingWithLat runs below, since that method
			// writes to it.
			tvHeading = (TextView) findViewById(R.id.tvHeading);
			tvHeading.setTypeface(FontClass.getRobootMedium(this));
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

			// Check if gps is on
			gps = new GPSTracker(AndroidGPSTrackingActivity.this);
			// The position is read only here; onLocationChanged does nothing. If location is
			// unavailable, mylat and myLongi stay 0.0 and qiblaBearing stays 0.
			if (gps.canGetLocation()) {
				mylat = gps.getLatitude();
				myLongi = gps.getLongitude();

				// Called for its side effects on qiblaBearing and tvHeading; the returned value is
				// ignored.
				getBearingWithLat(mylat, myLongi);

			} else {
				gps.showSettingsAlert();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}
	/**
	 * Each call adds two more markers and a polyline to the map, and requires myMap to be set.
	 * Each animateCamera call starts a new animation; the last one targets the user's position, so
	 * the camera ends there at zoom 14.
	 */
	private void setUpMap() {

		// The Mecca marker is anchored a little right of and below its centre (0.6, 0.6), while
		// the pointer marker below is centred at 0.5.
		myMap.addMarker(new MarkerOptions()
				.position(
						new LatLng(Double.parseDouble("21.423063"), Double
								.parseDouble("39.825951"))).anchor(
						(float) 0.6, (float) 0.6).flat(true)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.quibla)));

		myMap
				.addMarker(new MarkerOptions()
						.position(new LatLng(mylat, myLongi))
						.anchor((float) 0.5, (float) 0.5).rotation(qiblaBearing)
						.flat(true)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.pointer)));

		CURRENT_LOACTION = new LatLng(mylat, myLongi);
		QUIBLA_LOCATION = new LatLng(21.423063, 39.825951);
		myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(QUIBLA_LOCATION,
				14f));
		myMap.animateCamera(CameraUpdateFactory.zoomIn());
		float zoomLevel = (float) 14;
		myMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), 1000, null);
		// With rotation disabled, north stays at the top. The flat pointer marker, rotated by
		// qiblaBearing, then reads as a compass bearing on screen.
		myMap.getUiSettings().setRotateGesturesEnabled(false);
		// A bearing of 0 keeps north at the top, as needed for the pointer rotation to read
		// correctly.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(CURRENT_LOACTION).zoom(14).bearing(0).tilt(90).build();
		myMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

		PolylineOptions rectOptions = new PolylineOptions();

		// The list is never cleared. After two calls it holds Mecca, current, Mecca, current, and
		// the new polyline runs through all four points.
		point.add(QUIBLA_LOCATION);
		point.add(CURRENT_LOACTION);

		// A geodesic line follows the great circle, whose starting direction is the initial
		// bearing computed by getBearingWithLat.
		rectOptions.geodesic(true);
		rectOptions.color(Color.BLACK);
		rectOptions.width(5F);
		rectOptions.addAll(point);
		myMap.addPolyline(rectOptions);
		myMap.setOnMapClickListener(this);
		myMap.setOnMapLongClickListener(this);

	}

	@Override
	protected void onPause() {
		// We need to unregister the sensorlistener
		super.onPause();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);

		}
	}

	/**
	 * Events still arrive after the Latest tab sets isQiblaStatic, because that tab does not
	 * unregister the listener, so each event pins both images at 0 until onPause. Every live event
	 * is also logged.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!this.isQiblaStatic) {
			// For the orientation sensor, values[0] is the azimuth in degrees from magnetic north.
			float degree = event.values[0];
			rotateCompass(degree);
			Log.e("degree", "" + degree);
		} else {
			rotateCompass(0f);
		}
	}

	/**
	 * The red image is turned by -heading, so its north mark points north. The white image is
	 * turned by bearing minus heading, so it points toward Mecca. For example, facing 90 with a
	 * bearing of 60, red turns -90 and white turns -30, which is 30 degrees left of the top of the
	 * screen. From and to angles are equal, so each animation just holds one angle, and the next
	 * sensor event replaces it.
	 */
	private void rotateCompass(float value) {
		Animation animationRed = new RotateAnimation(-value, -value,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		Animation animationWhite = new RotateAnimation(
				getBearingWithLat(gps.getLatitude(), gps.getLongitude())
						- (value),
				getBearingWithLat(gps.getLatitude(), gps.getLongitude())
						- (value), Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// time duration animating image from one angle to another
		animationRed.setDuration(500);
		animationRed.setInterpolator(new LinearInterpolator());
		// assign it to the compass image
		imageViewRed.startAnimation(animationRed);

		// time duration animating image from one angle to another
		animationWhite.setDuration(500);
		animationWhite.setInterpolator(new LinearInterpolator());
		// assign it to the compass image
		imageViewWhite.startAnimation(animationWhite);

	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();

	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	/**
	 * The map field must be assigned before setUpMap, which dereferences it.
	 */
	@Override
	public void onMapReady(GoogleMap mMap) {
		this.myMap = mMap;
		linearLayoutqibla.setVisibility(View.VISIBLE);
		setUpMap();
	}

	/**
	 * Initial bearing from (lat, lng) by the atan2 formula. In it, n1 is the target latitude
	 * and n2 the target longitude. It sets qiblaBearing to b moved into 0..360 (-30 becomes
	 * 330) and writes that to tvHeading. It returns the raw b, in -180..180. rotateCompass
	 * calls it twice per sensor event.
	 */
	float getBearingWithLat(double lat, double lng) {
		// Angles are narrowed to float radians, about seven significant digits, before the double
		// trig calls.
		float q1 = degreesToRadians(lat);
		float q2 = degreesToRadians(lng);
		float n1 = degreesToRadians(MECCA_LATITUDE);
		float n2 = degreesToRadians(MECCA_LONGITUDE);
		// Example: from a point due south of Mecca on the same longitude, n2 - q2 is 0, so numr is
		// 0 and denn is sin(n1 - q1) > 0. atan2 then gives 0, which is due north.
		double numr = (StrictMath.sin(n2 - q2) * (StrictMath.cos(n1)));
		double denn = ((StrictMath.cos(q1) * StrictMath.sin(n1)) - (StrictMath.sin(q1)
				* StrictMath.cos(n1) * StrictMath.cos(n2 - q2)));
		float b = radiansToDegree(StrictMath.atan2(numr, denn));
		qiblaBearing = ((b >= 0) ? b
				: (360f + b));

		qublaangle = 176 + (int) qiblaBearing;
		// The (int) cast truncates, so a bearing of 330.7 shows as 330.
		tvHeading.setText("QIBLA: " + (int) qiblaBearing + "\u00b0 N");
		return b;
	}

	/**
	 * Opens a dialog whose pager starts on page selected (0, 1 or 2 from onClick). The adapter is
	 * set first because ViewPager ignores setCurrentItem while it has no pages. The indicator is
	 * bound to the pager after that.
	 */
	private void showDialog(Activity context, String title, final int selected) {

		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		builder = new AlertDialog.Builder(context);

		LayoutInflater factory = getLayoutInflater();

		final View view = factory.inflate(R.layout.dialog_sample, null);

		MyPageAdapter qibla2 = new MyPageAdapter(context);
		ViewPager pooledHalal = (ViewPager) view
				.findViewById(R.id.masterViewPager);
		CirclePageIndicator_Qibla indicator = (CirclePageIndicator_Qibla) view
				.findViewById(R.id.indicator);
		pooledHalal.setAdapter(qibla2);
		pooledHalal.setCurrentItem(selected);
		indicator.setViewPager(pooledHalal);
		builder.setView(view);

		alertDialog = builder.create();
		// Setting the view again with zero spacing removes the dialog's default padding around the
		// pager.
		alertDialog.setView(view, 0, 0, 0, 0);
		alertDialog.show();

	}

	/**
	 * Uses Math.PI, so 180 degrees gives pi. radiansToDegree uses the same constant, so a
	 * round trip returns the input.
	 */
	private float degreesToRadians(double degrees) {
		return (float) (degrees / 180.0 * Math.PI);
	}

	private float radiansToDegree(double radians) {
		return (float) (radians * 180.0 / Math.PI);
	}

	/**
	 * Tab 0 is Near, 1 is Latest and 2 is Fav. The chosen tab's text gets the accent colour and
	 * the others grey, and all three underline views are hidden in every case. In case 1, the
	 * later calls overwrite the grey background set first, so all three end white. Any other tabid
	 * changes nothing.
	 */
	public void setTab(int tabid) {

		switch (tabid) {
			case 0:

				txtNear.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtLatest.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtFav.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtNear.setTextColor(Color.parseColor("#ed3760"));
				txtLatest.setTextColor(Color.parseColor("#bdbcbc"));
				txtFav.setTextColor(Color.parseColor("#bdbcbc"));
				neraby_view.setVisibility(View.INVISIBLE);
				latest_view.setVisibility(View.INVISIBLE);
				fav_view.setVisibility(View.INVISIBLE);
				break;

			case 1:
				txtNear.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtLatest.setBackgroundColor(Color.parseColor("#9a988a"));
				txtFav.setBackgroundColor(getResources().getColor(
						R.color.White));
				latest_view.setVisibility(View.INVISIBLE);
				fav_view.setVisibility(View.INVISIBLE);

				txtNear.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtLatest.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtFav.setBackgroundColor(getResources().getColor(
						R.color.White));
				neraby_view.setVisibility(View.INVISIBLE);

				txtNear.setTextColor(Color.parseColor("#bdbcbc"));
				txtLatest.setTextColor(Color.parseColor("#ed3760"));
				txtFav.setTextColor(Color.parseColor("#bdbcbc"));
				break;
			case 2:
				neraby_view.setVisibility(View.INVISIBLE);
				latest_view.setVisibility(View.INVISIBLE);
				fav_view.setVisibility(View.INVISIBLE);

				txtNear.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtLatest.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtFav.setBackgroundColor(getResources().getColor(
						R.color.White));
				txtNear.setTextColor(Color.parseColor("#bdbcbc"));
				txtLatest.setTextColor(Color.parseColor("#bdbcbc"));
				txtFav.setTextColor(Color.parseColor("#ed3760"));
				break;
		}
	}

	/**
	 * Only 2 shows the map container, while 0 and 1 hide it; other values leave it unchanged.
	 */
	protected void selectButton(int position_banner) {

		switch (position_banner) {
			case 0:
				linearLayoutqibla.setVisibility(View.GONE);
			 break;
			case 1:
				linearLayoutqibla.setVisibility(View.GONE);
				break;
			case 2:
				linearLayoutqibla.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
				case R.id.img_showpopup:
                    if(info==0){

                        showDialog(this, "", 0);
                    }else{

                        showDialog(this, "", 1);
                    }

					break;
				case R.id.img_bck:
					finish();
					break;

				case R.id.img_abovemapinfo:
					showDialog(this, "", 2);

					break;
				// Near and Latest both hide the map, since they pass 1 and 0 to selectButton.
				case R.id.txtFHNearByTabHP:
					type = 0;
					info=0;
					setTab(type);
					selectButton(1);
					// Near turns the live compass on and Latest turns it off. Turning it on
					// registers the sensor listener; onPause removes the registration.
					if (this.isQiblaStatic) {
						this.isQiblaStatic = !this.isQiblaStatic;
						mSensorManager.registerListener(this, mSensorManager
								.getDefaultSensor(Sensor.TYPE_ORIENTATION),
								SensorManager.SENSOR_DELAY_GAME);
					}
					break;
				// Switches to the static compass without unregistering the sensor listener.
				case R.id.txtFHLatestTabHP:
					type = 1;
                    info=1;
					setTab(type);
					selectButton(0);
					if (!this.isQiblaStatic) {
						this.isQiblaStatic = !this.isQiblaStatic;
					}

					break;

				// Fav changes neither isQiblaStatic nor info. If the map is not ready yet,
				// setUpMap throws and the catch below prints the trace.
				case R.id.txtFHFavHP:
					type = 2;
					setTab(type);
					linearLayoutqibla.setVisibility(View.VISIBLE);
					setUpMap();

					break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This pairs with reportActivityStop in onStop so the Google Analytics session spans this
		// screen's visible time.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	/**
	 * Returning true consumes the Menu key, so no options menu opens; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:

				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public void onMapLongClick(LatLng arg0) {

	}
}
