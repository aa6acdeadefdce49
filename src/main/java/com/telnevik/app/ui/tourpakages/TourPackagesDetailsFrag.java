/*
 * Shows the details of one tour package. Its id arrives in the fragment arguments, a background
 * task posts it to the tour-package detail endpoint, and the JSON reply is parsed into a
 * TourPackageModel. FillData spreads that model over an image pager, title, rating badge, price,
 * duration, location line and three tabs (description, itinerary, price). The parsed reply stays
 * in jo, so onResume can redraw the screen from it without a new request, and the loaded model
 * backs the buy and share buttons. The network task, its progress dialog and its open connection
 * are shared fields that the lifecycle methods tear down, and onResume starts a fresh task when a
 * cancelled one left no reply.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.parser.TourPackageParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CirclePageIndicator;
import com.telnevik.app.utils.ImageSlideAdapter;
import com.telnevik.app.utils.PageIndicator;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TourPackagesDetailsFrag  extends Fragment {


	// UI
	public ImageView crescentRatingImage;
	Button btnBuyPackage;


	DisplayImageOptions defaultOptions;

	AlertDialog alert11;
	/**
	 * Views
	 */
	LinearLayout descriptionLayout;
	TextView descriptionTV;
	LinearLayout priceLayout, itineraryLayout;
	TextView priceIncludesTV, priceExcludesTV, travelAgentTV;
	private ViewPager mViewPager;
	PageIndicator mIndicator;
	TextView btnDescription, btnItinerary, btnPrice;

	public TextView txtName, txtCityCountry, txtDays, txtPrice;
	public Button addDishBtn;

	/**
	 * Raw response body. jo is only assigned once this text parses, so a failed request leaves jo
	 * null or at an earlier reply.
	 */
	String res;
	/**
	 * Connection of the request in flight. It is written on the background thread and disconnected
	 * from the main thread by cancelAsyncTask to break off a blocked read.
	 */
	HttpURLConnection httpURLConnection;
	/**
	 * Whole parsed reply. Its "code" decides success and its "message" object feeds FillData;
	 * keeping it lets onResume refill the views without another request.
	 */
	JSONObject jo;
	/**
	 * Sent as the "id" POST field and handed to the enquiry screen; it stays null when the
	 * fragment has no arguments.
	 */
	String package_id;
	Context context;
	private DBHelper dbhelp;
	View descrptn_view, itanery_view, price_view;
	TextView txt_priceinclude, txt_priceexclude, txt_travelagent, titleTxtView,titleTxtSide1;

	private final CheckNetwork isNetwork = new CheckNetwork();

	/**
	 * Created in onPreExecute and set to null whenever it is dismissed, so the null checks in
	 * onPostExecute and cancelAsyncTask never dismiss it twice.
	 */
	public ProgressDialog progressDialog;
	private ImageView imageView,imageView1;
	private final Bundle savedState = null;
	private final int dish_pos = 0;
	ImageView imgview;
	/**
	 * Runs before the view exists. Reading package_id here means it is ready before onCreateView
	 * starts the fetch. On API 21 and up the status bar gets the app colour, which
	 * setStatusBarColor only applies once system-bar backgrounds are drawn and the translucent
	 * flag is cleared.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
		}
		Bundle b = getArguments();
		if (b != null)
			package_id = b.getString("package_id");

		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.dpf).build();

	}

	/**
	 * Binds the views and listeners, then starts the detail request only when a connection is
	 * available. Without one it only shows a toast, and since no task object exists, onResume will
	 * not retry either.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tour_package_detail_frag, container,
				false);



		dbhelp = DBHelper.getInstance(getActivity());

		context = getActivity().getApplicationContext();



		btnBuyPackage = (Button) v.findViewById(R.id.btnbuynowpackage);
		btnBuyPackage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A non-blank session id counts as logged in; otherwise the user is sent to
				// LoginActivity instead of booking.
				if (MainActivity.sessionId
						.trim().length() > 0) {
					if (tourPackageModel == null)
						return;

					Intent i = new Intent(getActivity(),
							PackageBookNow_Activity.class);
					Bundle b = new Bundle();
					b.putString("Halalpasid", tourPackageModel.getId());
					b.putString("priceadult", tourPackageModel.getAmount());
					b.putString("pricechild", tourPackageModel.getAmount());
					b.putString("currency", tourPackageModel.getCurrency());
					b.putString("on_request", tourPackageModel.getOn_request());
					b.putInt("flag", 1);
					i.putExtras(b);
					// Request code 1 lets onActivityResult tell a booking result apart. Before the
					// model is loaded, the tap does nothing.
					startActivityForResult(i, 1);
				} else {
					Intent i = new Intent(getActivity(), LoginActivity.class);
					Bundle b = new Bundle();
					i.putExtras(b);
					startActivity(i);
				}

			}
		});


		// The enquiry screen only needs the id, so unlike booking it works before the details have
		// loaded and without a session.
		enquireNowBtn  = (Button) v.findViewById(R.id.enquireNowBtn);
		enquireNowBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(getActivity(),
						Enquery_Activity.class);

				i.putExtra("package_id", package_id);

				startActivity(i);
			}
		});
		// Tab marker views; selectButton makes one of them visible and the other two invisible to
		// mark the active tab.
		descrptn_view = v.findViewById(R.id.descrptn_view);
		itanery_view = v.findViewById(R.id.itanery_view);
		price_view = v.findViewById(R.id.price_view);
		txt_priceinclude = (TextView) v.findViewById(R.id.txt_priceincludes);
		txt_priceexclude = (TextView) v.findViewById(R.id.txt_priceexcludes);
		txt_travelagent = (TextView) v.findViewById(R.id.txt_travelagent);

		// Views
		itineraryLayout = (LinearLayout) v.findViewById(R.id.itineraryLayout);
		priceIncludesTV = (TextView) v.findViewById(R.id.priceIncludesTV);
		priceExcludesTV = (TextView) v.findViewById(R.id.priceExcludesTV);
		travelAgentTV = (TextView) v.findViewById(R.id.travelAgentTV);
		descriptionLayout = (LinearLayout) v
				.findViewById(R.id.descriptionLayout);
		descriptionTV = (TextView) v.findViewById(R.id.descriptionTV);
		priceLayout = (LinearLayout) v.findViewById(R.id.priceLayout);
		txtName = (TextView) v.findViewById(R.id.txtFGTitle);

		addDishBtn = (Button) v.findViewById(R.id.addDishBtn);
		txtCityCountry = (TextView) v.findViewById(R.id.txtCityCountry);
		txtDays = (TextView) v.findViewById(R.id.txtDays);
		txtPrice = (TextView) v.findViewById(R.id.txtPrice);

		crescentRatingImage = (ImageView) v.findViewById(R.id.crescentRatingImage);



		// Private preference file that receives the package share URL under "share_dish" after
		// each successful fill.
		sharedPref = getActivity().getSharedPreferences("MyPrefsFile", getActivity().MODE_PRIVATE);
		editor = sharedPref.edit();

		// ViewSets
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		// Both the indicator and the pager get a PageChangeListener, whose callbacks are all
		// empty.
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		mIndicator.setOnPageChangeListener(new PageChangeListener());
		mViewPager.setOnPageChangeListener(new PageChangeListener());

		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Disallow the touch request for parent scroll on touch of
				// child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
				}
				// Returning false leaves the event unconsumed, so the ViewPager still performs its
				// own swipe handling.
				return false;
			}
		});

		// Each tab label calls selectButton with its index: 0 description, 1 itinerary, 2 price.
		btnDescription = (TextView) v.findViewById(R.id.btnDescription);
		btnDescription.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectButton(0);
			}
		});

		btnItinerary = (TextView) v.findViewById(R.id.btnItinerary);
		btnItinerary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectButton(1);
			}
		});

		btnPrice = (TextView) v.findViewById(R.id.btnPrice);
		btnPrice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectButton(2);
			}
		});

		// //////////////// Header Code ////////////
		imageView = (ImageView) v.findViewById(R.id.imageView);
		// imageView and imgview are looked up by the same id, so this view is hidden here and then
		// made visible again further down as the share icon.
		imageView.setVisibility(Button.INVISIBLE);

		imageView1 = (ImageView) v.findViewById(R.id.imageView1);
		imageView1.setVisibility(Button.INVISIBLE);

		titleTxtView = (TextView) v.findViewById(R.id.title_text);
		titleTxtView.setText("Travel Packages");

		titleTxtSide1 = (TextView) v.findViewById(R.id.title_side_left);

		// A transparent background and no compound drawables leave the title as plain text.
		titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
		titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		titleTxtView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		imgview = (ImageView) v.findViewById(R.id.imageView);
		imgview.setVisibility( ImageView.VISIBLE);

			imgview.setImageResource(R.drawable.share_new);

		// Replaces the INVISIBLE set above with GONE, so the view also stops taking up space in
		// the header.
		v.findViewById(R.id.imageView1).setVisibility(ImageView.GONE);
		// The back label is hidden, so its pop-back-stack listener cannot be tapped unless the
		// view is shown again.
		titleTxtSide1.setVisibility(TextView.GONE);
		titleTxtSide1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getFragmentManager().popBackStack();

			}
		});

		v.findViewById(R.id.title_side).setVisibility(LinearLayout.GONE);
		v.findViewById(R.id.imageViewaa).setVisibility(TextView.GONE);

		imgview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Before the model loads, getShareUrl is called on null and the exception lands in
				// the empty catch, so the tap does nothing. Once the model is loaded, a blank
				// share URL only gives a toast.
				try {

						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");

						String shareBody = tourPackageModel.getShareUrl();
						if (shareBody != null && !shareBody.isEmpty()) {
							sharingIntent.putExtra(Intent.EXTRA_TEXT,
									shareBody);
							sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
									"I spotted this #HalalDish ");

							startActivity(Intent.createChooser(sharingIntent,
									getResources().getString(R.string.share_with)));
						} else
							MyToast.makeText(getActivity(), Toast.LENGTH_SHORT,
									"Sorry! Nothing to share.");
				} catch (Exception e) {
				}

			}
		});
		// ////////////End Header Work////////////////////////////////////////////


		if (isNetwork.checkInternetConnection(getActivity())) {
			// The task is kept in a field so the lifecycle methods can cancel it and onResume can
			// see whether it was cancelled.
			fetchPackageDetailsAsync = new FetchPackageDetailsAsync();
			fetchPackageDetailsAsync.execute();

		} else {
			MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources()
					.getString(R.string.no_network));
		}

		return v;
	}
	FetchPackageDetailsAsync fetchPackageDetailsAsync;
	Button enquireNowBtn;
	int pos;
	PrayerParser parser = new PrayerParser();

	int type = 0;
	String value = "";

	/**
	 * If the task was running, cancel(true) marks it cancelled and the second check then skips
	 * cancelAsyncTask. So here the connection and dialog are only closed for a task that was not
	 * running, while onPause closes them in every case.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();


		if (fetchPackageDetailsAsync != null &&  fetchPackageDetailsAsync.getStatus() == FetchPackageDetailsAsync.Status.RUNNING)
			fetchPackageDetailsAsync.cancel(true);

		if (fetchPackageDetailsAsync != null && !fetchPackageDetailsAsync.isCancelled())
			fetchPackageDetailsAsync.cancelAsyncTask();

	}


	/**
	 * Unlike onStop and onDestroy, cancelAsyncTask runs whenever a task exists, so the connection
	 * is disconnected and the dialog dismissed each time the fragment pauses. The cancelled flag
	 * left by cancel(true) is what onResume checks before refetching.
	 */
	@Override
	public void onPause() {
		super.onPause();


		if (fetchPackageDetailsAsync != null &&  fetchPackageDetailsAsync.getStatus() == FetchPackageDetailsAsync.Status.RUNNING)
			fetchPackageDetailsAsync.cancel(true);

		if (fetchPackageDetailsAsync != null)
			fetchPackageDetailsAsync.cancelAsyncTask();

		MyApplication.activityPaused();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (fetchPackageDetailsAsync != null &&  fetchPackageDetailsAsync.getStatus() == FetchPackageDetailsAsync.Status.RUNNING)
			fetchPackageDetailsAsync.cancel(true);

		if (fetchPackageDetailsAsync != null && !fetchPackageDetailsAsync.isCancelled())
			fetchPackageDetailsAsync.cancelAsyncTask();

	}
	/**
	 * Shows one of the three content layouts and marks its tab: the chosen marker view becomes
	 * visible, its label takes the highlight colour and the other two labels turn grey. Hidden
	 * layouts use GONE so they take no space, while marker views use INVISIBLE and keep theirs.
	 * Any other index leaves every view untouched.
	 */
	@SuppressWarnings("deprecation")
	protected void selectButton(int viewId) {
		switch (viewId) {

		case 0:
			descrptn_view.setVisibility(View.VISIBLE);
			itanery_view.setVisibility(View.INVISIBLE);
			price_view.setVisibility(View.INVISIBLE);
			btnDescription.setTextColor(Color.parseColor("#67bf34"));
			btnItinerary.setTextColor(Color.parseColor("#6E6767"));
			btnPrice.setTextColor(Color.parseColor("#6E6767"));

			descriptionLayout.setVisibility(View.VISIBLE);
			priceLayout.setVisibility(View.GONE);
			itineraryLayout.setVisibility(View.GONE);
			break;
		case 1:

			descrptn_view.setVisibility(View.INVISIBLE);
			itanery_view.setVisibility(View.VISIBLE);
			price_view.setVisibility(View.INVISIBLE);
			btnDescription.setTextColor(Color.parseColor("#6E6767"));
			btnItinerary.setTextColor(Color.parseColor("#67bf34"));
			btnPrice.setTextColor(Color.parseColor("#6E6767"));

			descriptionLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			itineraryLayout.setVisibility(View.VISIBLE);
			break;

		case 2:

			descriptionLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			itineraryLayout.setVisibility(View.GONE);

			descrptn_view.setVisibility(View.INVISIBLE);
			itanery_view.setVisibility(View.INVISIBLE);
			price_view.setVisibility(View.VISIBLE);
			btnDescription.setTextColor(Color.parseColor("#6E6767"));
			btnItinerary.setTextColor(Color.parseColor("#6E6767"));
			btnPrice.setTextColor(Color.parseColor("#67bf34"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * A refetch happens only when all of these hold: a task exists, it was cancelled while running
	 * (for example by onPause), no parsed reply is held, and the network is up. If a reply is
	 * already held, the views are refilled from it and the share URL is stored again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MyApplication.activityResumed();

		if (jo == null && fetchPackageDetailsAsync != null && fetchPackageDetailsAsync.isCancelled()
				&& isNetwork.checkInternetConnection(getActivity())) {
			fetchPackageDetailsAsync = new FetchPackageDetailsAsync();
			fetchPackageDetailsAsync.execute();
		}

		if( jo !=null){

			try {
				// FillData runs before the preference write, so the screen is filled even if
				// "share_url" is absent and getString throws into the empty catch.
				FillData(jo.getJSONObject("message"));

				editor
						.putString("share_dish",
								jo.getJSONObject("message").getString("share_url"))
						.commit();

			} catch (Exception e) {
			}


		}

	}

	SharedPreferences sharedPref;

	SharedPreferences.Editor editor;
	/**
	 * Null until the first successful parse; while it is null, the buy button returns early and
	 * the share button does nothing.
	 */
	TourPackageModel tourPackageModel;
	/**
	 * parse and display value
	 * @param returnJsonObj
	 */
	private void FillData(JSONObject returnJsonObj) {

		try {
			TourPackageParser parser = new TourPackageParser();
			tourPackageModel = parser.parseSinglePlace(returnJsonObj);
		} catch (Exception e) {
			try {
				MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
				getActivity().finish();
			} catch (Exception e2) {
				selectButton(0);
				return;
			}
		}

		try {
			if (tourPackageModel != null) {

				// Init Images
				List<String> imageList = tourPackageModel.getLargeImages();
				// The pager adapter is only replaced when there are images, and the dot indicator
				// is attached only for two or more, so a single image shows no dots.
				if (imageList != null && imageList.size() > 0) {
					mViewPager.setAdapter(new ImageSlideAdapter(getActivity(),
							imageList, this,imageList,dish_pos,2));
					if (imageList.size() > 1)
						mIndicator.setViewPager(mViewPager);
				}

				// Init Data
				try {
					// Names are URL-decoded, so "+" becomes a space and "%xx" sequences become
					// characters.
					if (tourPackageModel.getName() != null)
						txtName.setText(URLDecoder.decode(tourPackageModel.getName(), "utf-8"));
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}


				// Ratings one to four map to the bronze, silver, gold and platinum badges; any
				// other value hides the badge.
				switch (tourPackageModel.getCrescentRating()) {
				case TourPackageModel.CRESCENT_RATING_ONE:
					crescentRatingImage.setVisibility(View.VISIBLE);
					crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.bronze));
					break;
				case TourPackageModel.CRESCENT_RATING_TWO:
					crescentRatingImage.setVisibility(View.VISIBLE);
					crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.silver));
					break;
				case TourPackageModel.CRESCENT_RATING_THREE:
					crescentRatingImage.setVisibility(View.VISIBLE);
					crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.gold));
					break;
				case TourPackageModel.CRESCENT_RATING_FOUR:
					crescentRatingImage.setVisibility(View.VISIBLE);
					crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.platinium));
					break;
				default:
					crescentRatingImage.setVisibility(View.GONE);
					break;
				}



				// Each HTML field is applied only when non-empty, so an empty value leaves the
				// text the view already had, from the layout or an earlier fill.
				String descriptionString = tourPackageModel.getDescription();
				if (descriptionString != null  && !descriptionString.isEmpty())
					descriptionTV.setText(Html.fromHtml(descriptionString));


				String priceIncludesString = tourPackageModel.getPriceInclude();
				if (priceIncludesString != null && !priceIncludesString.isEmpty())
					priceIncludesTV.setText(Html.fromHtml(priceIncludesString));

				String priceExcludesString = tourPackageModel.getPriceExclude();
				if (priceExcludesString != null && !priceExcludesString.isEmpty())
					priceExcludesTV.setText(Html.fromHtml(priceExcludesString));

				String travelAgentString = tourPackageModel.getTravelAgent();
				if (travelAgentString != null && !travelAgentString.isEmpty())
					travelAgentTV.setText(Html.fromHtml(travelAgentString));

				String currencyString = tourPackageModel.getCurrency();
				String amountString = tourPackageModel.getAmount();
				// Currency and amount are joined with a space and decoded as one string; for
				// example "USD" and "1%2C200" give "USD 1,200". If either is missing, the price
				// view is left as it was.
				if (currencyString != null && !currencyString.isEmpty() 
						&& amountString != null && !amountString.isEmpty()) {
					try {
						txtPrice.setText(URLDecoder.decode(currencyString+" "+amountString, "utf-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}

				if (tourPackageModel.getName() != null && !tourPackageModel.getName().isEmpty()) {
					try {
						txtName.setText(URLDecoder.decode(tourPackageModel.getName(), "utf-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}

				if (tourPackageModel.getDuration() != null && !tourPackageModel.getDuration().isEmpty()) {
					// The trimmed duration picks the word: "1" gives the singular string and "3"
					// the plural, while the shown number is the untrimmed value.
					if(tourPackageModel.getDuration().trim().equals("1")){
						txtDays.setText(tourPackageModel.getDuration()+" "+getResources().getString(R.string.day));
					}
					else{
						txtDays.setText(tourPackageModel.getDuration()+" "+getResources().getString(R.string.days));
					}
					txtDays.setVisibility(View.VISIBLE);
				} else
					txtDays.setVisibility(View.GONE);





				// With several countries, the countries CSV replaces the location text only when
				// that text is already non-blank, and visibility is left as it was. With one
				// country or none, showCities decides.
				ArrayList<String> countries = tourPackageModel.getCountries();
				if (countries != null && countries.size() > 0) {
					if (countries.size() > 1) {
						String csv = tourPackageModel.getCountriesCSV();
						if (csv != null && !csv.equalsIgnoreCase("null") && csv.trim().length() > 0 &&
								txtCityCountry.getText().toString().trim().length() > 0) {
							txtCityCountry.setText(csv);
						}
					} else
						showCities();
				} else
					showCities();






				ArrayList<ItineraryModel> itineraryList = tourPackageModel.getItineraryModels();
				// Old rows are cleared first because onResume can call FillData again, which would
				// otherwise add a second set.
				itineraryLayout.removeAllViews();
				if (itineraryList != null && itineraryList.size() > 0) {

					LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Rows are inflated and added in one pass, then filled by index in a second
					// pass. This relies on itineraryLayout holding nothing but these rows, which
					// removeAllViews ensures.
					for (int k = 0; k < itineraryList.size(); k++) {
						View view = inflater.inflate(R.layout.itinerary_row, null);
						view.setLayoutParams(lparams);
						itineraryLayout.addView(view);
					}

					for (int k = 0; k < itineraryList.size(); k++) {
						ItineraryModel itineraryModel = itineraryList.get(k);

						View childView = itineraryLayout.getChildAt(k);

						TextView titleTV = (TextView) childView.findViewById(R.id.title);
						TextView desTV = (TextView) childView.findViewById(R.id.description);
						titleTV.setText(Html.fromHtml(itineraryModel.getItineraryName()));
						desTV.setText(Html.fromHtml(itineraryModel.getDescription()));
					}
				}
			}

		} catch (Exception e) {
		}

		// Reached even when a step above threw, so after any fill that did not return early, the
		// description tab is the one shown.
		selectButton(0);


	}

	/**
	 * Picks the location line: the cities CSV when the city list is non-empty, otherwise the
	 * countries CSV. A CSV that is null, blank or the literal text "null" in any case hides the
	 * view. For example, with no cities and countries ["A"] with CSV "A", the view shows "A".
	 */
	private void showCities() {
		ArrayList<String> cities = tourPackageModel.getCities();
		if (cities != null && cities.size() > 0) {
			String csvString = tourPackageModel.getCitiesCSV();
			if (csvString != null && !csvString.equalsIgnoreCase("null") && csvString.trim().length() > 0) {
				txtCityCountry.setVisibility(View.VISIBLE);
				txtCityCountry.setText(csvString);
			} else
				txtCityCountry.setVisibility(View.GONE);
		} else {
			ArrayList<String> countries = tourPackageModel.getCountries();
			if (countries != null && countries.size() > 0) {
				String csv = tourPackageModel.getCountriesCSV();
				if (csv != null && !csv.equalsIgnoreCase("null") && csv.trim().length() > 0) {
					txtCityCountry.setVisibility(View.VISIBLE);
					txtCityCountry.setText(csv);
				} else
					txtCityCountry.setVisibility(View.GONE);
			} else
				txtCityCountry.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}


	/**
	 * All three callbacks are empty, so page changes on the pager or indicator trigger nothing
	 * here.
	 */
	private class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

	}


	/**
	 * Builds and shows a cancelable alert with the given message, the alert title and a single OK
	 * button that closes it.
	 */
	public void shDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(message);

		builder.setCancelable(true);

		builder.setTitle(getResources().getString(R.string.alert));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
		AlertDialog alert11 = builder.create();
		alert11.show();
	}


	/**
	 * Fetches the package details off the main thread. result stays 0 unless a reply parses and
	 * carries a "code", so any network, IO or JSON failure reaches onPostExecute as a non-200
	 * result.
	 */
	class FetchPackageDetailsAsync extends AsyncTask<Void, Void, Void> {
		int result = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user; it goes away only in onPostExecute or
			// cancelAsyncTask.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.please_wait));
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Sends appID and the package id as a form body in a POST; timeouts are 15 seconds
				// to connect and 10 seconds per read.
				String url = AppUrl.baseUrl + AppUrl.getTourPackageDetailUrl;
				ContentValues values = new ContentValues();

				values.put("appID", AppUrl.appId);
				values.put("id", package_id);
				URL url1 = new URL(url);
				Log.d("doin", "" + url1);
				final HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
				httpURLConnection = connection;
				httpURLConnection.setReadTimeout(10000 /*
				 * milliseconds
				 */);
				httpURLConnection.setConnectTimeout(15000 /*
				 * milliseconds
				 */);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				Log.v("My Request :: ", url);
				for (String key : values.keySet()) {
					Log.i("Request", "Parameters " + key + "=" + values.get(key));
				}
				// Getting the output stream already opens the connection, so the later connect
				// call has no further effect; getInputStream then waits for the reply.
				OutputStream outputStream = httpURLConnection.getOutputStream();
				BufferedWriter bufferedWriter = new BufferedWriter(
						new OutputStreamWriter(outputStream, "UTF-8"));
				bufferedWriter.write(Query_Method.getQuery(values));
				bufferedWriter.flush();
				bufferedWriter.close();
				outputStream.close();
				httpURLConnection.connect();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(
								httpURLConnection.getInputStream()));
				// Lines are joined without separators, which does not change the JSON since line
				// breaks between tokens carry no meaning.
				StringBuilder sbuilder = new StringBuilder();
				String line;
				try {
					while ((line = bufferedReader.readLine()) != null) {
						sbuilder.append(line);
					}
				} finally {
					try {
						bufferedReader.close();
					} finally {
						connection.disconnect();
					}
				}
				res = sbuilder.toString();
				System.out.println("My Response :: " + res.toString());
				// jo is assigned before the code is read, so a reply with a non-200 code is still
				// kept, and onResume will later fill the views from it.
				jo = new JSONObject(res);

				result = jo.getInt("code");



			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (result != 200)
				MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");

			// Success needs a code of exactly 200. FillData runs before the share URL is stored,
			// so a missing "share_url" does not keep the views empty.
			if (result == 200) {
				try {
					FillData(jo.getJSONObject("message"));

					editor
							.putString("share_dish",
									jo.getJSONObject("message").getString("share_url"))
							.commit();

				} catch (Exception e) {
				}
			}




		}

		/**
		 * Called from the main thread while doInBackground may still be reading. Disconnecting the
		 * shared connection makes that read throw, and the background catch absorbs it. Setting
		 * progressDialog to null keeps onPostExecute from touching it.
		 */
		public void cancelAsyncTask() {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
}
