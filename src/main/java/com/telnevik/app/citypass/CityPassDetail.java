/*
 * Shows the detail screen for one dining pass, loaded from the server by the pass id passed in the
 * fragment arguments. onCreateView binds the views, wires the three tab buttons, the map links and
 * the enquire button, then starts HalalPassDetail when a network is available. The task POSTs the
 * app id and pass id; on code 200, FillData fills the single-value fields and onPostExecute
 * inflates rows from five JSON arrays: itinerary, attractions, optional attractions, restaurants
 * and dishes. Attraction and restaurant rows also add points to latLongList, which the map links
 * hand to HalalPass_SelectMap. Prices stored by FillData are later put into the booking intent,
 * and onActivityResult may close the host activity when booking returns.
 */
package com.telnevik.app.citypass;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.telnevik.app.R;
import com.telnevik.app.halalpass.HalalPassFragment;
import com.telnevik.app.halalpass.HalalPass_SelectMap;
import com.telnevik.app.halalpass.HpModel;
import com.telnevik.app.halalpass.Location;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Food_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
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
 * The map listener callbacks only clear markerClicked; the screen is a support Fragment hosted in
 * a container with id fragment_container_product, which every navigation here replaces.
 */
public class CityPassDetail extends Fragment implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
	/**
	 * These three values are stored on each Location added to latLongList through setMapType,
	 * recording which JSON array the point came from.
	 */
	public static final int LOCATION_TYPE_ATTRACTION = 1;
	public static final int LOCATION_TYPE_OPT_ATTRACTION = 2;
	public static final int LOCATION_TYPE_RESTAURANT = 3;
	LinearLayout enquireNowBtnHP;
	/**
	 * Raw response body of the last request, kept after the JSON has been parsed from it.
	 */
	String res;
	LinearLayout dishes_hpdeatail, layout_pdf;
	private DBHelper dbhelp;
	/**
	 * Created and shown in onPreExecute and dismissed at the start of onPostExecute.
	 */
	public ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from API 21, so older devices keep the default bar; the
		// color is applied only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent
		// status flag is cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));

		}

		Bundle bundle = this.getArguments();
		// Resets two static fields of HalalPassFragment to 0 each time this fragment is created;
		// that state is shared across screens, not owned by this fragment.
		HalalPassFragment.firsttime = 0;
		HalalPassFragment.loc_type = 0;
		// Without arguments hpnearid, expiry_days and currency stay null, and the request then
		// sends a null id; currency may later be replaced by the server value in FillData.
		if (bundle != null) {
			hpnearid = bundle.getString("Halalpasid");
			expiry_days = bundle.getString("expirydays");
			currency = bundle.getString("currency");
			Log.e("hpnearid==", "" + hpnearid);

		}
		// Image options: cached in memory and on disk, EXIF orientation respected, and the
		// default_ drawable shown while a download is pending.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).
						showImageOnLoading(R.drawable.default_).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hpnear_detail_frag, container, false);
		// defaultOptions is built again here with the same settings, so it is set before any image
		// is loaded from this view.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).
						showImageOnLoading(R.drawable.default_).build();

		// Initial visibility puts the screen in its dining layout: the dining detail parts are
		// shown and the city pass parts are hidden.
		dinning_layout_detail = (LinearLayout) view.findViewById(R.id.dinning_layout_detail);
		dinning_layout_detail.setVisibility(View.VISIBLE);
		buffetrestro_layout = (LinearLayout) view.findViewById(R.id.buffetrestro_layout);
		topsigting_attraction = (LinearLayout) view.findViewById(R.id.topsigting_attraction);
		citypass_layout = (LinearLayout) view.findViewById(R.id.citypass_layout);
		dishes_heading = (LinearLayout) view.findViewById(R.id.dishes_heading);

		citypass_layout.setVisibility(View.GONE);
		detail_dinning = view.findViewById(R.id.detail_dinning);
		special_layout_img = (LinearLayout) view.findViewById(R.id.special_layout_img);
		special_layout_txt = (LinearLayout) view.findViewById(R.id.special_layout_txt);
		detail_dinning.setVisibility(View.VISIBLE);
		view_above_speciallayout = view.findViewById(R.id.view_above_speciallayout);
		txt_restrorants = (TextView) view.findViewById(R.id.txt_restrorants);
		dishes_view = view.findViewById(R.id.dishes_view);
		topsigthing_view = view.findViewById(R.id.topsigthing_view);
		txtdays = (TextView) view.findViewById(R.id.txtDays);


		citypass_detail = (LinearLayout) view.findViewById(R.id.citypass_detail);
		dining_detail = (LinearLayout) view.findViewById(R.id.dining_detail);
		// citypass_detail stays hidden and dining_detail visible; nothing else in this class
		// changes these two.
		citypass_detail.setVisibility(View.GONE);
		dining_detail.setVisibility(View.VISIBLE);

		hppassdeatiltitle = (TextView) view.findViewById(R.id.hppassdeatiltitle);
		hppassdeatilimage = (ImageView) view.findViewById(R.id.hppassdetailimage);

		txtcountry = (TextView) view.findViewById(R.id.txtCityCountry);
		layouttermsandcondition = (LinearLayout) view.findViewById(R.id.layouttermsandcondition);
		layout_pdf = (LinearLayout) view.findViewById(R.id.layout_pdf);
		popular_attrac = (LinearLayout) view.findViewById(R.id.popular_attrac);
		popular_attrac.setVisibility(View.GONE);
		popularattrac_view = view.findViewById(R.id.popularattrac_view);
		popularattrac_view.setVisibility(View.GONE);
		txtpassvalidity = (TextView) view.findViewById(R.id.txttourstartdays);
		txtpassvalidity_dinning = (TextView) view.findViewById(R.id.txttourstartdays_dining);
		txtspecialoffer = (TextView) view.findViewById(R.id.hpdeslayout_speciallayout);

		attractionlayout = (LinearLayout) view.findViewById(R.id.attractionlayout_hpdeatail);
		restrorentlayout = (LinearLayout) view.findViewById(R.id.restrorentlayout_hpdeatail);
		dishes_hpdeatail = (LinearLayout) view.findViewById(R.id.dishes_hpdeatail);

		attractionslayout = (LinearLayout) view.findViewById(R.id.attractionslayout_hpdeatail);
		descrptn_view = view.findViewById(R.id.descrptn_view);
		itanery_view = view.findViewById(R.id.itanery_view);
		price_view = view.findViewById(R.id.price_view);
		sgdadult = (TextView) view.findViewById(R.id.txtsgdadultRestHPdetail);
		sgdadult_dining = (TextView) view.findViewById(R.id.txtsgdadultRestHPdetail_citypass);
		sgdchild = (TextView) view.findViewById(R.id.txtsgdchildRestHPdetail);
		descriptionLayout = (LinearLayout) view.findViewById(R.id.HPdescriptionLayout);
		hpdetailpassmap = (TextView) view.findViewById(R.id.hpdetailpassmap);
		// Opens the map screen with latLongList as it stands at click time, so a tap before the
		// request finishes passes an empty or partial list.
		hpdetailpassmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fragment = HalalPass_SelectMap.getInstance(latLongList);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				// The back stack entry lets the back button return to this detail screen.
				transaction.replace(R.id.fragment_container_product, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		hpdeslayoutdescription = (TextView) view.findViewById(R.id.hpdeslayoutdescription);
		txthowtouse = (TextView) view.findViewById(R.id.txthowtouse);
		howtouseLayout = (LinearLayout) view.findViewById(R.id.howtouselayout);
		itineraryLayout = (LinearLayout) view.findViewById(R.id.suggesteditanarylayout);
		btnhpdescription = (TextView) view.findViewById(R.id.btnHPDescription);
		// The three tab buttons map to selectButton positions 0 (description), 1 (how to use) and
		// 2 (itinerary).
		btnhpdescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectButton(0);
			}
		});

		btnhphowtouse = (TextView) view.findViewById(R.id.btnHPhowtouse);

		btnhphowtouse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectButton(1);

			}
		});

		btnhpItanary = (TextView) view.findViewById(R.id.btnHpsuggesteditanary);
		btnhpItanary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectButton(2);
			}
		});


		enquireNowBtnHP = (LinearLayout) view.findViewById(R.id.enquireNowBtnHP);
		titleTxtSide = (TextView) view.findViewById(R.id.title_side);
		// The title bar's side text reads "map" and opens the same map screen as hpdetailpassmap.
		titleTxtSide.setText(getResources().getString(R.string.map));
		titleTxtSide.setVisibility(View.VISIBLE);
		titleTxtSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Fragment fragment = HalalPass_SelectMap.getInstance(latLongList);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_container_product, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});

		enquireNowBtnHP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A non-blank static MainActivity.sessionId counts as logged in; an empty or
				// whitespace-only value sends the user to the login screen instead.
				if (MainActivity.sessionId.trim().length() > 0) {
					Intent i = new Intent(getActivity(), CityPass_Book_Activity.class);
					i.putExtra("Halalpasid", hpnearid);
					// priceadult and pricechild are filled by FillData, so they are still null if
					// the button is tapped before the response arrives or when the server omitted
					// them.
					i.putExtra("priceadult", priceadult);
					i.putExtra("pricechild", pricechild);
					i.putExtra("expirydays", expiry_days);
					i.putExtra("currency", currency);
					// Request code 1 is what onActivityResult checks to recognise a return from
					// booking.
					startActivityForResult(i, 1);
				} else {
					// Login is started without requesting a result, so nothing here resumes the
					// booking when the user comes back.
					Intent in = new Intent(getActivity(), LoginActivity.class);
					Bundle b = new Bundle();
					in.putExtras(b);
					startActivity(in);

				}

			}
		});
		dbhelp = DBHelper.getInstance(getActivity());

		// Both header images are kept hidden on this screen.
		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setVisibility(View.INVISIBLE);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.INVISIBLE);
		((TextView) view.findViewById(R.id.title_text)).setText("Halal Dining Pass Detail");
		if (new CheckNetwork().checkInternetConnection(getActivity())) {

			// latLongList is a field that outlives the view, so it is cleared before each request;
			// otherwise returning from the back stack, which runs onCreateView again, would add
			// every point twice.
			latLongList.clear();
			new HalalPassDetail().execute();
		} else if (getActivity() != null) {

			Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
		}
		// Opens on the description tab; the task runs asynchronously, so the tab is chosen before
		// any data arrives.
		selectButton(0);

		return view;

	}

	/**
	 * View references bound in onCreateView; they belong to the current view and are replaced each
	 * time it is inflated.
	 */
	ImageView imageView, imageView1;
	LinearLayout howtouseLayout, descriptionLayout, itineraryLayout,
			dishes_heading, special_layout_img,
			special_layout_txt, dinning_layout_detail, buffetrestro_layout;
	TextView titleTxtSide, txt_restrorants;
	LinearLayout citypass_detail, dining_detail, citypass_layout;
	LinearLayout layouttermsandcondition, popular_attrac, topsigting_attraction;
	TextView btnhpdescription, btnhphowtouse,
			btnhpItanary;
	/**
	 * Text values filled by FillData and reused by click listeners; hpnearid, expiry_days and
	 * currency start from the fragment arguments.
	 */
	String country, title, currency, termsandcondition, description, hpnearid, image, suggesteditnary, howtouse, specialoffer, savingtxtdays, latitude, longitude, expiry_days, priceadult, pricechild;

	ImageView hppassdeatilimage;
	TextView hppassdeatiltitle;
	TextView txtcountry, txtdays;
	TextView txtpassvalidity, txtpassvalidity_dinning, txtspecialoffer;
	LinearLayout attractionlayout, restrorentlayout, attractionslayout;
	TextView sgdadult, sgdadult_dining, sgdchild;
	TextView hpdeslayoutdescription,
			txthowtouse;
	HorizontalScrollView hptab;

	TextView hpdetailpassmap;
	String htmlText;
	View descrptn_view, itanery_view, price_view, detail_dinning, popularattrac_view, view_above_speciallayout, topsigthing_view, dishes_view;
	/**
	 * Overwritten for every attraction and restaurant row, so after parsing they hold the
	 * coordinates of the last row read.
	 */
	String detaillatitude, detaillongitude;
	List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Points for the map screen, one per attraction, optional attraction and restaurant row, in
	 * the order the arrays are read.
	 */
	ArrayList<Location> latLongList = new ArrayList<Location>();
	private List<HpModel> listHpModel = new ArrayList<HpModel>();
	/**
	 * Only ever set to false, by the two map callbacks.
	 */
	boolean markerClicked;
	DisplayImageOptions defaultOptions;

	/**
	 * Highlights the chosen tab in green and the others in gray, shows the indicator view under
	 * that tab only, and shows only its content: 0 shows description, attractions, restaurants and
	 * dishes; 1 shows how-to-use; 2 shows the itinerary. Every branch hides attractionslayout, and
	 * any other position leaves everything unchanged.
	 */
	protected void selectButton(int position) {
		switch (position) {

			case 0:
				btnhpdescription.setTextColor(Color.parseColor("#67bf34"));
				btnhphowtouse.setTextColor(Color.parseColor("#6E6767"));
				btnhpItanary.setTextColor(Color.parseColor("#6E6767"));
				descrptn_view.setVisibility(View.VISIBLE);
				itanery_view.setVisibility(View.INVISIBLE);
				price_view.setVisibility(View.INVISIBLE);
				descriptionLayout.setVisibility(View.VISIBLE);
				attractionlayout.setVisibility(View.VISIBLE);
				restrorentlayout.setVisibility(View.VISIBLE);
				dishes_hpdeatail.setVisibility(View.VISIBLE);
				attractionslayout.setVisibility(View.GONE);
				howtouseLayout.setVisibility(View.GONE);
				itineraryLayout.setVisibility(View.GONE);

				break;
			case 1:
				descrptn_view.setVisibility(View.INVISIBLE);
				itanery_view.setVisibility(View.VISIBLE);
				price_view.setVisibility(View.INVISIBLE);
				btnhpdescription.setTextColor(Color.parseColor("#6E6767"));
				btnhphowtouse.setTextColor(Color.parseColor("#67bf34"));
				btnhpItanary.setTextColor(Color.parseColor("#6E6767"));
				dishes_hpdeatail.setVisibility(View.GONE);
				descriptionLayout.setVisibility(View.GONE);
				attractionlayout.setVisibility(View.GONE);
				restrorentlayout.setVisibility(View.GONE);
				attractionslayout.setVisibility(View.GONE);
				howtouseLayout.setVisibility(View.VISIBLE);
				itineraryLayout.setVisibility(View.GONE);
				break;

			case 2:
				descrptn_view.setVisibility(View.INVISIBLE);
				itanery_view.setVisibility(View.INVISIBLE);
				price_view.setVisibility(View.VISIBLE);
				btnhpdescription.setTextColor(Color.parseColor("#6E6767"));
				btnhphowtouse.setTextColor(Color.parseColor("#6E6767"));
				btnhpItanary.setTextColor(Color.parseColor("#67bf34"));
				dishes_hpdeatail.setVisibility(View.GONE);
				descriptionLayout.setVisibility(View.GONE);
				attractionlayout.setVisibility(View.GONE);
				restrorentlayout.setVisibility(View.GONE);
				attractionslayout.setVisibility(View.GONE);
				howtouseLayout.setVisibility(View.GONE);
				itineraryLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}

	/**
	 * Reads the "message" object and copies each known field into a field or view. Each field has
	 * its own try block, so a bad value skips only that field; a value is taken only when the key
	 * exists, is not the literal text "null" and is not blank after trimming. Otherwise the field
	 * keeps its earlier value: for "currency": "null" the currency from the arguments stays. A
	 * missing "message" object is swallowed by the outer catch and leaves the whole screen
	 * unfilled.
	 */
	private void FillData(JSONObject jo) {
		try {

			JSONObject resultObj = jo.getJSONObject("message");

			try {
				if (resultObj.has("title") && resultObj.getString("title") != null
						&& !"null".equals(resultObj.getString("title")) &&
						resultObj.getString("title").trim().length() > 0) {
					// The title view is set only here, so a missing title leaves whatever the
					// layout holds.
					title = resultObj.getString("title");
					hppassdeatiltitle.setText(title);
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("country") && resultObj.getString("country") != null
						&& !"null".equals(resultObj.getString("country")) &&
						resultObj.getString("country").trim().length() > 0) {
					country = resultObj.getString("country");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("description") && resultObj.getString("description") != null
						&& !"null".equals(resultObj.getString("description")) &&
						resultObj.getString("description").trim().length() > 0) {
					description = resultObj.getString("description");
				}
			}catch (Exception e){}

			// Currency is read before the price fields because those fields prefix their prices
			// with it.
			try {
				if (resultObj.has("currency") && resultObj.getString("currency") != null
						&& !"null".equals(resultObj.getString("currency")) &&
						resultObj.getString("currency").trim().length() > 0) {
					currency = resultObj.getString("currency");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("image") && resultObj.getString("image") != null
						&& !"null".equals(resultObj.getString("image")) &&
						resultObj.getString("image").trim().length() > 0) {
					image = resultObj.getString("image");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("suggested_itinerary") && resultObj.getString("suggested_itinerary") != null
						&& !"null".equals(resultObj.getString("suggested_itinerary")) &&
						resultObj.getString("suggested_itinerary").trim().length() > 0) {
					suggesteditnary = resultObj.getString("suggested_itinerary");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("how_to_use") && resultObj.getString("how_to_use") != null
						&& !"null".equals(resultObj.getString("how_to_use")) &&
						resultObj.getString("how_to_use").trim().length() > 0) {
					howtouse = resultObj.getString("how_to_use");
					// htmlText becomes the " %s " template only when how_to_use is present; the
					// terms dialog falls back to the same template otherwise. For how_to_use "Show
					// at counter" the view shows " Show at counter ", and the value is passed as
					// an argument, so a percent sign in it is not treated as a format code.
					htmlText = " %s ";
					txthowtouse.setText(String.format(htmlText, howtouse));
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("dinning_conditions") && resultObj.getString("dinning_conditions") != null
						&& !"null".equals(resultObj.getString("dinning_conditions")) &&
						resultObj.getString("dinning_conditions").trim().length() > 0) {
					termsandcondition = resultObj.getString("dinning_conditions");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("special_offer") && resultObj.getString("special_offer") != null
						&& !"null".equals(resultObj.getString("special_offer")) &&
						resultObj.getString("special_offer").trim().length() > 0) {
					specialoffer = resultObj.getString("special_offer");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("currency") && resultObj.getString("currency") != null
						&& !"null".equals(resultObj.getString("currency")) &&
						resultObj.getString("currency").trim().length() > 0) {
					currency = resultObj.getString("currency");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("latitude") && resultObj.getString("latitude") != null
						&& !"null".equals(resultObj.getString("latitude")) &&
						resultObj.getString("latitude").trim().length() > 0) {
					latitude = resultObj.getString("latitude");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("longitude") && resultObj.getString("longitude") != null
						&& !"null".equals(resultObj.getString("longitude")) &&
						resultObj.getString("longitude").trim().length() > 0) {
					longitude = resultObj.getString("longitude");
				}
			}catch (Exception e){}

			// The savings line is shown only when the field is present; for saving "20%" it reads
			// "Save up to 20%".
			try {
				if (resultObj.has("saving") && resultObj.getString("saving") != null
						&& !"null".equals(resultObj.getString("saving")) &&
						resultObj.getString("saving").trim().length() > 0) {
					savingtxtdays = resultObj.getString("saving");
					txtdays.setVisibility(View.VISIBLE);

					txtdays.setText("Save up to " + savingtxtdays);
				}
			}catch (Exception e){}

			// The two price views differ only by the space: currency "SGD" and price_adult "49"
			// give "SGD49" and "SGD 49". A currency that is still null prints as the text "null"
			// through string concatenation.
			try {
				if (resultObj.has("price_adult") && resultObj.getString("price_adult") != null
						&& !"null".equals(resultObj.getString("price_adult")) &&
						resultObj.getString("price_adult").trim().length() > 0) {
					sgdadult.setText(currency + resultObj.getString("price_adult"));
					sgdadult_dining.setText(currency + " "+ resultObj.getString("price_adult"));

					priceadult = resultObj.getString("price_adult");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("price_child") && resultObj.getString("price_child") != null
						&& !"null".equals(resultObj.getString("price_child")) &&
						resultObj.getString("price_child").trim().length() > 0) {
					// The child price is shown with a space after the currency and kept in
					// pricechild for the booking intent.
					sgdchild.setText(currency + " " + resultObj.getString("price_child"));
					pricechild = resultObj.getString("price_child");
				}
			}catch (Exception e){}

			try {
				if (resultObj.has("expiry") && resultObj.getString("expiry") != null
						&& !"null".equals(resultObj.getString("expiry")) &&
						resultObj.getString("expiry").trim().length() > 0) {
					String expiry = resultObj.getString("expiry");
					// For expiry "3" the validity line reads the validity label, ": 3 " and the
					// days-from-first-usage label; the dining variant shows only the number.
					txtpassvalidity.setText(getResources().getString(R.string.validity) + ": " + expiry + " " + getResources().getString(R.string.daysfromfirstusage));
					// getDimension returns pixels, so the unit is COMPLEX_UNIT_PX to avoid scaling
					// the size a second time.
					txtpassvalidity.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_12));
					txtpassvalidity_dinning.setText(expiry);
					txtpassvalidity_dinning.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_12));

				}
			}catch (Exception e){}

			// The pass image is loaded with defaultOptions, so the placeholder is shown until the
			// download finishes.
			ImageLoader.getInstance().displayImage(image, hppassdeatilimage, defaultOptions);
			txtcountry.setText(country);
			// The description is rendered as HTML and only replaces the layout text when
			// non-empty.
			if (description != null && description.length() > 0) {
				hpdeslayoutdescription.setText(Html.fromHtml(description));
			}


			// With no special offer the offer image row, text row and the divider above them are
			// all hidden.
			if (specialoffer != null && specialoffer.length() > 0) {
				txtspecialoffer.setText(Html.fromHtml(specialoffer));
			}
			else
			{
				special_layout_img.setVisibility(View.GONE);
				special_layout_txt.setVisibility(View.GONE);
				view_above_speciallayout.setVisibility(View.GONE);
			}

			// The listener reads termsandcondition at click time; if the server omitted it,
			// String.format prints " null ".
			layouttermsandcondition.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(String.format(htmlText != null ? htmlText : " %s ", termsandcondition));

					// The dialog can only be closed with its OK button, which cancels it.
					builder.setCancelable(false);
					builder.setTitle("Terms and Conditions");
					builder.setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							arg0.cancel();

						}

					});

					final AlertDialog adDialog = builder.create();
					adDialog.show();

				}
			});


		} catch (Exception e) {
		}
	}

	/**
	 * Background fetch of the pass detail. doInBackground stores the parsed JSON in jo and its
	 * "code" value in result; onPostExecute reads both on the UI thread. Any failure leaves result
	 * at 0, so only the progress dialog is dismissed and the screen stays unfilled.
	 */
	class HalalPassDetail extends AsyncTask<Void, Void, Void> {
		JSONObject jo;
		private String response;
		int result = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.please_wait));
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection con = null;
			BufferedReader br = null;
			try {
				// Endpoint is the base URL joined with the pass-detail path from AppUrl.
				String link = AppUrl.baseUrl + AppUrl.halalpassgetpassdetail;

				URL url = new URL(link);
				Log.d("doin", "" + url);
				con = (HttpURLConnection) url.openConnection();

				// Read timeout 10 seconds and connect timeout 15 seconds; either one throws into
				// the catch below and leaves result at 0.
				con.setReadTimeout(10000);
				con.setConnectTimeout(15000);
				con.setRequestMethod("POST");
				con.setDoInput(true);
				con.setDoOutput(true);
				// Parameters are appID and the pass id; Query_Method.getQuery turns them into the
				// request body text.
				ContentValues values = new ContentValues();

				values.put("appID", AppUrl.appId);
				values.put("id", hpnearid);

				Log.v("My Request :: ", link);

				for (String key : values.keySet()) {

					Log.i("Request", "Parameters " + key + "=" + values.get(key));
				}

				OutputStream os = con.getOutputStream();

				// The body is written as UTF-8, and the writer and stream are closed before the
				// response is read.
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(values));
				writer.flush();
				writer.close();
				os.close();
				con.connect();
				// Lines are joined without separators, which is enough for JSON. getInputStream
				// throws on an HTTP error status, so such responses also end with result 0.
				br = new BufferedReader(new InputStreamReader(con.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				res = sb.toString();
				jo = new JSONObject(res);
				// result comes from the "code" field inside the JSON body, not from the HTTP
				// status line.
				result = jo.getInt("code");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The reader and connection are released whether or not the request succeeded.
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}

			return null;
		}

		/**
		 * setBackground, used for the wifi icons below, needs API 16, which this annotation
		 * declares.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Log.e("onpost==", "" + aVoid);
			progressDialog.dismiss();
			// Only code 200 fills the screen; any other code shows nothing beyond dismissing the
			// dialog.
			if (result == 200) {


				try {

					// FillData runs first and swallows its own errors. The arrays below share one
					// try block, so a missing key or bad row stops every later section: without
					// "itinerary", no attraction, restaurant or dish rows are added.
					FillData(jo);

					JSONObject resultObj = jo.getJSONObject("message");
					JSONArray itinerary = resultObj.getJSONArray("itinerary");
					for (int i = 0; i < itinerary.length(); i++) {
						JSONObject records = itinerary.getJSONObject(i);


						// Each itinerary row shows its name and description as HTML and goes into
						// itineraryLayout, the content of tab 2.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						// Rows are inflated without a parent, so the layout params are set
						// explicitly before each one is added.
						final View v = ((LayoutInflater) getActivity()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.itinerary_row,
										null);
						TextView txttitle = (TextView) v.findViewById(R.id.title);
						TextView txtdescription = (TextView) v.findViewById(R.id.description);
						String txt = records.getString("name");
						String txt1 = records.getString("description");
						//mapping the data to the controls
						txttitle.setText(Html.fromHtml(txt));
						txtdescription.setText(Html.fromHtml(txt1));
						//mapping the Linear layout view to the LinearLayout(parent)
						v.setLayoutParams(params);
						itineraryLayout.addView(v);


					}

					// An empty attractions array hides the top-sights heading and its divider
					// instead of adding rows.
					JSONArray attractionsname = resultObj.getJSONArray("attractionsname");
					Log.e("attraction json array=", "" + attractionsname);
					if (attractionsname != null && attractionsname.length() > 0) {


						for (int i = 0; i < attractionsname.length(); i++) {
							JSONObject records = attractionsname.getJSONObject(i);

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);

							final View v = ((LayoutInflater) getActivity()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.description_row_hpdetail, null);
							TextView txttitle = (TextView) v.findViewById(R.id.hp_attraction_title);
							TextView txtrest = (TextView) v.findViewById(R.id.visitduration);
							TextView txtwifi = (TextView) v.findViewById(R.id.iconwifi);
							ImageView img = (ImageView) v.findViewById(R.id.hpdeatail_descrptionimg);

							String txt = records.getString("name");
							String photourl = records.getString("photo_small");
							final String attractionid = records.getString("id");
							String duration = records.getString("recommended_visit_duration");
							String wifi = records.getString("wifi");
							// wifi must be an integer string: "0" shows the disabled icon and any
							// other number the enabled one; a non-numeric value throws and stops
							// the remaining parsing.
							int wifi_aval = Integer.parseInt(wifi);
							if (wifi_aval == 0) {


								txtwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));

							} else {
								txtwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));

							}
							// The label is fixed English text followed by the server value.
							txtrest.setText("Visit Duration " + duration);

							// Each attraction, optional attraction and restaurant adds one
							// Location to latLongList, tagged with its LOCATION_TYPE. Dishes are
							// not added. The list is cleared in onCreateView before each request
							// is started.
							Location location = new Location();
							detaillatitude = records.getString("latitude");
							detaillongitude = records.getString("longitude");
							location.setLatitude(detaillatitude);
							location.setLongitude(detaillongitude);
							location.setMapType(LOCATION_TYPE_ATTRACTION);
							location.setImagUrl(photourl);
							location.setVieTitle(txt);
							location.setId(attractionid);
							latLongList.add(location);
							ImageLoader.getInstance().displayImage(photourl, img, defaultOptions);

							//mapping the data to the controls
							txttitle.setText(Html.fromHtml(txt));
							//mapping the Linear layout view to the LinearLayout(parent)
							v.setLayoutParams(params);
							attractionlayout.addView(v);
							int n = attractionlayout.indexOfChild(v);


							// The detail screen gets the pass-level latitude and longitude from
							// FillData, not this row's coordinates, and the attraction id under
							// the key "dish_id".
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Fragment fragment = new AttractionDetailsFrag();
									FragmentTransaction transaction = getFragmentManager().beginTransaction();
									Bundle b = new Bundle();
									b.putString("lat", latitude);
									b.putString("lon", longitude);
									b.putString("dish_id", attractionid);
									Log.e("attarid=", "" + attractionid);
									fragment.setArguments(b);
									transaction.replace(R.id.fragment_container_product, fragment);
									transaction.addToBackStack(null);
									transaction.commit();
								}
							});
						}

					} else {

						topsigting_attraction.setVisibility(View.GONE);
						topsigthing_view.setVisibility(View.GONE);
					}


					// Optional attractions use the same row layout and navigation as attractions,
					// tagged LOCATION_TYPE_OPT_ATTRACTION, and go into attractionslayout.
					JSONArray optional_array = resultObj.getJSONArray("opt_attractionsname");
					for (int i = 0; i < optional_array.length(); i++) {
						JSONObject records = optional_array.getJSONObject(i);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);

						final View v = ((LayoutInflater) getActivity()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.description_row_hpdetail, attractionslayout, false);
						TextView txttitle = (TextView) v.findViewById(R.id.hp_attraction_title);
						TextView txtrest = (TextView) v.findViewById(R.id.visitduration);
						TextView txtwifi = (TextView) v.findViewById(R.id.iconwifi);
						ImageView img = (ImageView) v.findViewById(R.id.hpdeatail_descrptionimg);

						String txt = records.getString("name");
						String photourl = records.getString("photo_small");
						final String attractionid = records.getString("id");
						String duration = records.getString("recommended_visit_duration");

						String wifi = records.getString("wifi");
						int wifi_aval = Integer.parseInt(wifi);

						if (wifi_aval == 0) {


							txtwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));


						} else {
							txtwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));

						}


						txtrest.setText("Visit Duration " + duration);

						Location location = new Location();
						detaillatitude = records.getString("latitude");
						detaillongitude = records.getString("longitude");
						location.setLatitude(detaillatitude);
						location.setLongitude(detaillongitude);
						location.setMapType(LOCATION_TYPE_OPT_ATTRACTION);
						location.setImagUrl(photourl);
						location.setVieTitle(txt);
						location.setId(attractionid);
						latLongList.add(location);
						ImageLoader.getInstance().displayImage(photourl, img, defaultOptions);

						//mapping the data to the controls
						txttitle.setText(Html.fromHtml(txt));
						//mapping the Linear layout view to the LinearLayout(parent)
						v.setLayoutParams(params);
						attractionslayout.addView(v);
						int n = restrorentlayout.indexOfChild(v);
						// The row index is kept as the view tag and read back in the click
						// listener.
						v.setTag(i);


						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								int position = (Integer) v.getTag();

								Fragment fragment = new AttractionDetailsFrag();
								FragmentTransaction transaction = getFragmentManager().beginTransaction();
								Bundle b = new Bundle();
								b.putString("lat", latitude);
								b.putString("lon", longitude);
								b.putString("dish_id", attractionid);
								Log.e("attarid=", "" + attractionid);
								fragment.setArguments(b);

								transaction.replace(R.id.fragment_container_product, fragment);
								transaction.addToBackStack(null);
								transaction.commit();

							}
						});

					}

					//Restaurants
					final JSONArray restaurant = resultObj.getJSONArray("restaurants");
					if (restaurant != null && restaurant.length() > 0) {

						txt_restrorants.setText("Halal Restaurant(s)");
						for (int i = 0; i < restaurant.length(); i++) {
							final JSONObject r = restaurant.getJSONObject(i);

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							final View v = ((LayoutInflater) getActivity()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.description_row_hpdetail,
											null);
							TextView txttitle = (TextView) v.findViewById(R.id.hp_attraction_title);
							TextView txtrest = (TextView) v.findViewById(R.id.visitduration);
							TextView txtwifi = (TextView) v.findViewById(R.id.iconwifi);
							ImageView img = (ImageView) v.findViewById(R.id.hpdeatail_descrptionimg);

							final String restrorantname = r.getString("restaurantname");
							final String photo = r.getString("photo_small");
							final String restroidrestro = r.getString("id");
							String hours = r.getString("hours");
							String wifi = r.getString("wifi");

							int wifi_aval = Integer.parseInt(wifi);
							Log.e("restro", "" + wifi_aval);

							if (wifi_aval == 0) {


								txtwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));

							} else {
								txtwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));

							}
							// Restaurant opening hours go into the same "Visit Duration" label the
							// attraction rows use.
							txtrest.setText("Visit Duration " + hours);

							Location location = new Location();
							detaillatitude = r.getString("latitude");
							detaillongitude = r.getString("longitude");
							location.setLatitude(detaillatitude);
							location.setLongitude(detaillongitude);
							location.setMapType(LOCATION_TYPE_RESTAURANT);
							location.setImagUrl(photo);
							location.setId(restroidrestro);
							location.setVieTitle(restrorantname);
							latLongList.add(location);
							ImageLoader.getInstance().displayImage(photo, img, defaultOptions);
							//mapping the data to the controls
							txttitle.setText(Html.fromHtml(restrorantname));
							//mapping the Linear layout view to the LinearLayout(parent)
							v.setLayoutParams(params);
							restrorentlayout.addView(v);
							int n = restrorentlayout.indexOfChild(v);

							// A restaurant tap starts Feed_Restro_Detail with the restaurant id as
							// "referenceid" and the pass-level coordinates.
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(getActivity(), Feed_Restro_Detail.class);
									i.putExtra("referenceid", restroidrestro);
									i.putExtra("lat", latitude);
									i.putExtra("lon", longitude);
									startActivity(i);


								}
							});

						}

					} else {
						buffetrestro_layout.setVisibility(View.GONE);
					}


					//Dishes
					final JSONArray dishes = resultObj.getJSONArray("dishes");
					if (dishes != null && dishes.length() > 0) {
						dishes_heading.setVisibility(View.VISIBLE);
						dishes_view.setVisibility(View.VISIBLE);
						for (int i = 0; i < dishes.length(); i++) {
							final JSONObject r1 = dishes.getJSONObject(i);

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							final View v = ((LayoutInflater) getActivity()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.description_row_diningdetail,
											null);
							TextView txttitle = (TextView) v.findViewById(R.id.hp_attraction_title);
							TextView txtrest = (TextView) v.findViewById(R.id.visitduration);
							ImageView img = (ImageView) v.findViewById(R.id.hpdeatail_descrptionimg);

							final String dishes_name = r1.getString("name");
							final String photo = r1.getString("image");
							final String restroidrestro = r1.getString("id");
							txtrest.setText("" + r1.getString("restaurantname"));
							ImageLoader.getInstance().displayImage(photo, img, defaultOptions);
							//mapping the data to the controls
							txttitle.setText(Html.fromHtml(dishes_name));
							//mapping the Linear layout view to the LinearLayout(parent)
							v.setLayoutParams(params);
							dishes_hpdeatail.addView(v);
							int n = dishes_hpdeatail.indexOfChild(v);

							// A dish tap starts Feed_Food_Detail with the dish id as "referenceid"
							// and the pass-level coordinates.
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(getActivity(), Feed_Food_Detail.class);
									i.putExtra("referenceid", restroidrestro);
									i.putExtra("lat", latitude);
									i.putExtra("lon", longitude);
									startActivity(i);


								}
							});

						}
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}


	}

	/**
	 * A tap on the map only clears markerClicked.
	 */
	@Override
	public void onMapClick(LatLng latLng) {

		markerClicked = false;
	}

	/**
	 * A long press has the same effect as a tap.
	 */
	@Override
	public void onMapLongClick(LatLng latLng) {

		markerClicked = false;
	}

	/**
	 * Only passes the event to the base class.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only passes the event to the base class.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * Handles the return from CityPass_Book_Activity, started with request code 1 by the enquire
	 * button.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {

			// A missing flag extra reads as 0, and any flag other than 5 leaves this screen open.
			if (resultCode == getActivity().RESULT_OK) {
				int back = data.getIntExtra("flag", 0);
				Log.e("pac_book", "" + back);

				// flag 5 from the booking screen closes the host activity
				if (back == 5) {
					getActivity().finish();
				}
			}

		}
	}


}
