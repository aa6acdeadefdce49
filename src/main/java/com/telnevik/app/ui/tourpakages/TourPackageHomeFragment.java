/*
 * Shows a grid of tour packages under two tabs. One tab lists available packages fetched from the
 * server, filtered by the host activity's filter model. The other lists packages bought with the
 * current session id, and falls back to a JSON copy cached through DBHelper when offline. Three
 * AsyncTasks POST form-encoded parameters and read the whole reply into the shared res field:
 * DishAsync1 feeds FoodHomeAdapter and then starts FetchFiltersAsync if the activity has no filter
 * model, while PackagePurchased feeds Purchased_Packaged through loadDataToLitView. The static
 * type field records the chosen tab; setTab and setVisibilty switch the tab highlight and the
 * progress, not-found and grid panels, and MyApplication's visibility flag decides whether a
 * finished load attaches its adapter.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.halalpass.HPFilterModel;
import com.telnevik.app.parser.TourPackageParser;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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

import org.json.JSONException;
import org.json.JSONObject;

public class TourPackageHomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Selected tab, static so it is shared by every instance and outlives this one: 0 is the
	 * all-packages tab (txtNear highlighted, loaded by DishAsync1), 1 is the purchased tab
	 * (txtLatest highlighted, loaded by PackagePurchased or the database cache); onResume and
	 * update branch on it.
	 */
	public static int type = 0;
	public static int loc_type = 0;
	public static int firsttime = 0;
	SharedPreferences sharedPref;

	SharedPreferences.Editor editor;
	/**
	 * Reused by callAsyncTask; the other network checks create a fresh CheckNetwork each time.
	 */
	private final CheckNetwork isNetwork = new CheckNetwork();
	private GridViewWithHeaderAndFooter list;
	private DBHelper dbhelp;
	private RelativeLayout rlProgress, rlNotFound;
	private TextView txtLatest, txtNear, txtFav, txtNotFound;
	/**
	 * Replaced by a freshly parsed list in DishAsync1, PackagePurchased and loadDataToLitView;
	 * each adapter keeps a reference to the list it was built with.
	 */
	private List<TourPackageModel> tourPackageModels = new ArrayList<TourPackageModel>();
	private FoodHomeAdapter adapter;
	DisplayImageOptions defaultOptions;
	Context context;
	private DishAsync1 dishAsync1 = null;
	Purchased_Packaged purchased_packaged;
	public ProgressDialog progressDialog;
	View neraby_view, latest_view, fav_view;

	TextView txtTitle;
	private ImageView imageView,imageView1;
	TextView titleTxtView,titleTxtSide,titleTxtSide1;

	String citiesCsvString;

	HPFilterModel filterModel;

	/**
	 * Scratch values written by Purchased_Packaged.getView for the row being bound; because every
	 * row shares them, each row copies them into final locals before building its click listener.
	 */
	int no_of_total;
	String no_of_peoples;
	/**
	 * Raw text of the latest server reply, written by all three tasks on their background threads;
	 * onResume parses it again.
	 */
	String res;
	String tour_fromdate;
	String tour_bookingdate;

	/**
	 * Parsed reply set by FetchFiltersAsync or PackagePurchased (DishAsync1 has its own jo); once
	 * non-null, onResume stores res as the purchased-packages cache.
	 */
	JSONObject jo;

	/**
	 * Closes a running filters request and clears the application-wide visible flag, so a load
	 * that finishes while paused builds its adapter but does not attach it to the grid.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (fetchFiltersAsync != null && !fetchFiltersAsync.isCancelled())
			fetchFiltersAsync.cancelAsyncTask();
		MyApplication.activityPaused();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Request code 1 is the one Book Now in FoodHomeAdapter passes to startActivityForResult; the
	 * result is only logged and no reload happens here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			Log.e("hello","hi");

		}
	}

	/**
	 * Restores the current tab when the fragment returns. With type 1 it reloads purchased
	 * packages from the server when online, or from the DBHelper cache when offline; with type 0
	 * nothing is refetched and only the tab and panels are reset.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MyApplication.activityResumed();

		// res is parsed again and replaces the cached purchased-packages entry; parse and database
		// errors are swallowed.
		if (jo!=null)
		{
			try {
				jo = new JSONObject(res);
				dbhelp.emptyTourPackage();
				dbhelp.addTourPackagePurchased(jo.toString());
			} catch (Exception e) {
			}
		}

		Log.e("TAG", "Tourpakghomefragment-onresume");
		Log.e("TAG", "onresume");

		setVisibilty(0);
		if (type == 1)
		{
			setVisibilty(0);
			type = 1;
			if (new CheckNetwork().checkInternetConnection(getActivity()))
			{
				// The not-found panel shows only for an instant: PackagePurchased runs
				// asynchronously, so the setVisibilty(1) at the end of this method runs first and
				// the grid stays visible while the request is in flight.
				setVisibilty(2);
				new PackagePurchased().execute();
			}
			else if (!new CheckNetwork().checkInternetConnection(getActivity()))
			{
				try
				{
					setTab(1);
					// The cache holds the last successful purchased-packages reply as JSON text; a
					// null read means nothing was cached, and the grid is left as it was.
					if (dbhelp.getPurchasedTourpackage() != null)
					{
						JSONObject jsonObject = new JSONObject(dbhelp.getPurchasedTourpackage());
						loadDataToLitView(jsonObject);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				if(getActivity() != null)
					Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
			}
		}
		// Runs for both tabs: it highlights the tab from type and ends with the grid visible,
		// overriding the progress panel set at the start.
		setTab(type);
		setVisibilty(1);


	}

	/**
	 * Starts a fresh DishAsync1 for the all-packages tab. An AsyncTask instance can execute only
	 * once, so a new one is created on each call. Cancelling the previous task stops its
	 * onPostExecute from running if it has not finished, so stale results cannot replace newer
	 * ones. Offline, the new task is created but never started, and a toast is shown instead.
	 */
	public void callAsyncTask() {

		if (dishAsync1 != null)
			dishAsync1.cancel(true);
		dishAsync1 = new DishAsync1();
		if (isNetwork.checkInternetConnection(getActivity())) {

			dishAsync1.execute();
		}
		else {
			if(getActivity() != null)
				Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reload entry point that does nothing unless the all-packages tab (type 0) is selected.
	 */
	public void update() {
		if (type == 0) {
			Log.e("TAG", "oupdate");
			callAsyncTask();
		}
	}

	/**
	 * Keeps the activity as context for DishAsync1's dialog and colours the status bar.
	 * setStatusBarColor exists only from API 21, and the window must draw system bar backgrounds
	 * without a translucent status bar for the colour to show.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
		}
	}

	/**
	 * Builds the grid and header and wires the tab clicks to onClick, then starts the first load.
	 * Online, it forces the all-packages tab and calls callAsyncTask; offline, it only highlights
	 * the purchased tab and loads nothing here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tour_package_home_frag,
				container, false);
		// Image options shared by both adapters: images are cached in memory and on disk, EXIF
		// orientation is applied, and default_ is shown while an image loads.
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_).build();

		dbhelp = DBHelper.getInstance(getActivity());
		sharedPref = getActivity().getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		neraby_view = view.findViewById(R.id.neraby_view);
		latest_view = view.findViewById(R.id.latest_view);
		rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
		list = (GridViewWithHeaderAndFooter) view.findViewById(R.id.list);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		rlProgress = (RelativeLayout) view.findViewById(R.id.rlFHProgress);
		rlNotFound = (RelativeLayout) view.findViewById(R.id.rlFHNotFound);
		rlNotFound.setOnClickListener(this);
		txtNotFound = (TextView) view.findViewById(R.id.txtFHNotFound);
		txtLatest = (TextView) view.findViewById(R.id.txtFHLatestTabHP);
		txtLatest.setOnClickListener(this);
		txtNear = (TextView) view.findViewById(R.id.txtFHNearByTabHP);
		txtNear.setOnClickListener(this);
		// one grid column per 300dp of screen width
		float desity = getResources().getDisplayMetrics().density;
		float dp = 300;
		float pixels = dp * desity;
		// The cast truncates: a 1080 px wide screen at density 3 gives 1080 / 900 = 1 column, and
		// 2560 px at density 2 gives 2560 / 600 = 4 columns.
		int noColumns = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / pixels);
		list.setNumColumns(noColumns);

		txtTitle = (TextView) view.findViewById(R.id.title_text);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setVisibility(View.GONE);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.GONE);
		txtTitle.setText(R.string.travelpackages);

		titleTxtView = (TextView)view.findViewById(R.id.title_text);
		titleTxtView.setText(R.string.travelpackages);
		titleTxtSide1 = (TextView) view.findViewById(R.id.title_side_left);
		titleTxtSide = (TextView)view.findViewById(R.id.title_side);
		titleTxtSide.setText(getResources().getString(R.string.filter));
		titleTxtSide.setVisibility(View.VISIBLE);
		titleTxtSide.setOnClickListener(this);
		titleTxtSide1.setVisibility(View.GONE);
		ImageView	LeftSideBtn=(ImageView)view.findViewById(R.id.imageView);
		LeftSideBtn.setVisibility(View.GONE);
		ImageView	RightSideBtn=(ImageView)view.findViewById(R.id.imageViewaa);
		RightSideBtn.setVisibility(View.GONE);
		ImageView	RightSideBtn1=(ImageView)view.findViewById(R.id.imageView1);
		RightSideBtn1.setVisibility(View.GONE);
		// This listener replaces the fragment set just above, because a view holds one click
		// listener, so title_side clicks do not reach onClick(View). When filterModel is set, the
		// filter screen is added over fragment_container_product on the back stack, so Back
		// returns here.
		titleTxtSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filterModel != null) {
					FilterFragment filterFragment = new FilterFragment();
					FragmentManager manager = getFragmentManager();
					FragmentTransaction trans = manager.beginTransaction();
					trans.add(R.id.fragment_container_product, filterFragment);
					trans.addToBackStack(null);
					trans.commit();
				}
			}
		});


		// titleTxtSide1 is hidden above; if it is shown, tapping it closes the host activity.
		titleTxtSide1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// When online, the first load always uses the all-packages tab, overriding any type left
		// from an earlier instance.
		if (new CheckNetwork().checkInternetConnection(getActivity())) {
			type = 0;
			callAsyncTask();
			setTab(type);

		} else {
			setTab(1);
		}
		return view;
	}

	/**
	 * Panel switcher whose parameter shadows the static type field: 0 shows only the progress
	 * panel, 1 and 4 only the grid, 2 only the not-found panel, and 5 hides all three; any other
	 * value changes nothing.
	 */
	public void setVisibilty(int type) {
		switch (type) {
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

			case 4:
				rlProgress.setVisibility(View.GONE);
				rlNotFound.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				break;

			case 5:
				rlProgress.setVisibility(View.GONE);
				rlNotFound.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Highlights a tab by text colour and underline view: 0 colours txtNear and shows neraby_view,
	 * 1 colours txtLatest and shows latest_view. Both set the same not-found text, and other
	 * values do nothing.
	 */
	public void setTab(int type) {
		switch (type) {
			case 0:
				txtNotFound.setText(getResources().getString(
						R.string.not_found_package));
				txtNear.setBackgroundColor(getResources().getColor(R.color.White));
				txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
				txtNear.setTextColor(Color.parseColor("#67bf34"));
				txtLatest.setTextColor(Color.parseColor("#6E6767"));
				neraby_view.setVisibility(View.VISIBLE);
				latest_view.setVisibility(View.INVISIBLE);
				break;

			case 1:
				txtNotFound.setText(getResources().getString(
						R.string.not_found_package));
				txtNear.setBackgroundColor(getResources().getColor(R.color.White));
				txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
				txtNear.setTextColor(Color.parseColor("#6E6767"));
				txtLatest.setTextColor(Color.parseColor("#67bf34"));
				neraby_view.setVisibility(View.INVISIBLE);
				latest_view.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Handles the two tab texts; clicks on rlNotFound, which is also registered, match no case and
	 * have no effect.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// Purchased tab: it needs a non-empty session id; otherwise the login screen opens,
			// and the tab stays highlighted with the progress panel showing.
			case R.id.txtFHLatestTabHP:
				firsttime = 0;
				type = 1;
				setTab(type);
				setVisibilty(0);

				if (MainActivity.sessionId.trim().length() > 0) {

					setVisibilty(0);
					setTab(1);

					// Online, a successful server reply replaces the cache; offline, the cached
					// JSON from DBHelper is shown, and nothing changes if nothing is cached.
					if (new CheckNetwork().checkInternetConnection(getActivity()))
					{
						new PackagePurchased().execute();
					}
					else
					{
						try {
							setTab(1);
							if (dbhelp.getPurchasedTourpackage() != null)
							{
								setVisibilty(0);
								JSONObject jsonObject = new JSONObject(dbhelp.getPurchasedTourpackage());
								loadDataToLitView(jsonObject);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtras(new Bundle());
					startActivity(intent);
				}
				break;

			// All-packages tab: it reloads through callAsyncTask; offline, every panel is hidden
			// and a toast explains why.
			case R.id.txtFHNearByTabHP:
				firsttime = 0;
				type = 0;
				setTab(type);
				setVisibilty(0);


				if (new CheckNetwork().checkInternetConnection(getActivity()))
				{
					setVisibilty(0);
					callAsyncTask();
				}
				else
				{
					// Hides progress, grid and not-found panels alike, so only the tab header
					// remains.
					setVisibilty(5);
					if(getActivity() != null)
						Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
				}

				break;
		}
	}

	public void cancelAsyncTask()
	{

	}

	/**
	 * Fills a row's city/country line: it uses the cities CSV when the model has cities, and
	 * otherwise the countries CSV. A CSV that is null, blank or the literal text null is skipped,
	 * leaving whatever the view showed before.
	 */
	private void showCities(FoodHomeAdapter.ViewHolder holder,
							TourPackageModel model)
	{
		ArrayList<String> cities = model.getCities();
		if (cities != null && cities.size() > 0) {
			citiesCsvString = model.getCitiesCSV();
			if (citiesCsvString != null
					&& !citiesCsvString.equalsIgnoreCase("null")
					&& citiesCsvString.trim().length() > 0) {
				holder.txtCityCountry.setText(citiesCsvString);
			}
		} else {

			ArrayList<String> countries = model.getCountries();
			if (countries != null && countries.size() > 0) {
				String countriesCSV = model.getCountriesCSV();
				if (countriesCSV != null
						&& !countriesCSV.equalsIgnoreCase("null")
						&& countriesCSV.trim().length() > 0) {
					holder.txtCityCountry.setText(countriesCSV);
				}
			}
		}
	}

	/**
	 * Kept so onPause can close it; assigned only when DishAsync1 finds no filter model on the
	 * activity.
	 */
	FetchFiltersAsync fetchFiltersAsync;

	/**
	 * POSTs only appID to the filters endpoint behind a dialog the user cannot cancel. The reply
	 * goes into the fragment's res and jo; onPostExecute only dismisses the dialog, and the
	 * non-null jo is what onResume later checks.
	 */
	class FetchFiltersAsync extends AsyncTask<Void, Void, Void> {

		HttpURLConnection httpURLConnection;

		private String response;
		int result = 0;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
					R.string.please_wait));
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String urlString = AppUrl.baseUrl + AppUrl.getFiltersUrl;
				final URL url = new URL(urlString);
				Log.d("doin", "" + url);

				httpURLConnection = (HttpURLConnection) url.openConnection();

				// Read timeout is 10 s and connect timeout 15 s; a timeout throws, is logged by
				// the catch, and leaves result at 0.
				httpURLConnection.setReadTimeout(10000 /* milliseconds */);
				httpURLConnection
						.setConnectTimeout(15000 /* milliseconds */);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);

                /*
                 * Get Parameters
                 */
				ContentValues values = new ContentValues();

				values.put("appID", AppUrl.appId);

                /*
                 * Check parameters
                 */
				Log.v("My Request :: ", urlString);
				for (String key : values.keySet()) {
					Log.i("Request",
							"Parameters " + key + "=" + values.get(key));
				}
				// The form-encoded body is written as UTF-8; readLine drops line breaks, so a
				// multi-line JSON reply is joined into one string, which JSON parsing accepts.
				OutputStream os = httpURLConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(values));
				writer.flush();
				writer.close();
				os.close();

				httpURLConnection.connect();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						httpURLConnection.getInputStream()));
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = rd.readLine()) != null) {
					// Append server response in string
					sb.append(line);
				}
				rd.close();
				res = sb.toString();
				System.out.println("My Response :: " + res.toString());
				// code is a field of the JSON body, not the HTTP status; a missing field or a
				// non-JSON reply throws and leaves result at 0.
				jo = new JSONObject(res);
				result = jo.getInt("code");

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}

		/**
		 * Called from onPause to close the connection and dismiss the dialog; it does not call
		 * cancel(), so onPostExecute still runs later and finds the dialog already null.
		 */
		public void cancelAsyncTask() {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();

			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}

		}
	}

	/**
	 * Loads the all-packages list. The request carries appID and the session id, plus filter
	 * parameters from TourPackageActivity.filterModel when there is one. A reply whose code is 200
	 * is parsed by TourPackageParser into a new FoodHomeAdapter. The host activity must be a
	 * TourPackageActivity, or the casts throw ClassCastException.
	 */
	class DishAsync1 extends AsyncTask<Void, Void, Void>
	{

		HttpURLConnection httpURLConnection;

		private String response;
		int result = 0;
		ProgressDialog progressDialog;
		/**
		 * Shadows the fragment's jo, so this task's parse leaves the fragment-level jo untouched,
		 * while res is still overwritten.
		 */
		JSONObject jo;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Uses the context captured in onCreate, so the dialog belongs to the host activity.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getResources().getString(
					R.string.please_wait));
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				String urlString = AppUrl.baseUrl + AppUrl.tourPackagesUrl;
				final URL url = new URL(urlString);
				Log.d("doin", "" + url);

				Log.e("TAG", "onresume call request");

				httpURLConnection = (HttpURLConnection) url.openConnection();

				httpURLConnection.setReadTimeout(10000 /* milliseconds */);
				httpURLConnection
						.setConnectTimeout(15000 /* milliseconds */);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);

                /*
                 * Get Parameters
                 */
				ContentValues values = new ContentValues();

				values.put("appID", AppUrl.appId);
				values.put("sessionid", MainActivity.sessionId);

				// Filter parameters are added only when the activity holds a filter model; each
				// range or list inside it is optional and skipped when absent or empty.
				if (((TourPackageActivity) getActivity()).filterModel != null)
				{
					DaysRange daysRange = ((TourPackageActivity) getActivity()).filterModel
							.getSelectedDayRange();
					if (daysRange != null) {
						int minDays = daysRange.getStartDay();
						int maxDays = daysRange.getEndDay();

						// For example, a 3 to 10 day range becomes duration[min]=3 and
						// duration[max]=10.
						values.put("duration[min]", String.valueOf(minDays));
						values.put("duration[max]", String.valueOf(maxDays));
					}

					PriceRange priceRange = ((TourPackageActivity) getActivity()).filterModel
							.getSelectedPriceRange();
					if (priceRange != null) {
						int minPrice = priceRange.getStartPrice();
						int maxPrice = priceRange.getEndPrice();

						values.put("price[min]", String.valueOf(minPrice));
						values.put("price[max]", String.valueOf(maxPrice));
					}

					ArrayList<CrescentRating> crescentRatings = ((TourPackageActivity) getActivity()).filterModel
							.getCrescentRatings();
					String crescentRatingCsv = "";
					if (crescentRatings != null && crescentRatings.size() > 0) {
						for (int i = 0; i < crescentRatings.size(); i++) {
							if (crescentRatings.get(i).isSelected()) {
								int ratingType = crescentRatings.get(i)
										.getRatingType();
								// A comma is prepended before every selected rating, so selected
								// types 1 and 3 give ",1,3" with a leading comma; with nothing
								// selected the string stays empty and the parameter is left out.
								crescentRatingCsv = crescentRatingCsv + ",";
								crescentRatingCsv = crescentRatingCsv
										+ ratingType;
							}
						}
					}

					if (crescentRatingCsv != null
							&& !crescentRatingCsv.trim().isEmpty()) {
						values.put("crescentrating", crescentRatingCsv);
					}

					ArrayList<Category> categories = ((TourPackageActivity) getActivity()).filterModel
							.getCategories();
					String categoriesIdsCsv = "";
					if (categories != null && categories.size() > 0) {
						for (int i = 0; i < categories.size(); i++) {
							if (categories.get(i).isSelected()) {
								String categoryId = categories.get(i)
										.getCategoryId();
								if (categoryId != null
										&& !categoryId.trim().isEmpty()) {
									// Here commas go only between ids: selected ids 5 and 9 give
									// "5,9", and blank ids are skipped.
									if (categoriesIdsCsv != null
											&& !categoriesIdsCsv.trim()
											.isEmpty()) {
										categoriesIdsCsv = categoriesIdsCsv
												+ ",";
									}
									categoriesIdsCsv = categoriesIdsCsv
											+ categoryId;
								}
							}
						}
					}

					if (categoriesIdsCsv != null
							&& !categoriesIdsCsv.trim().isEmpty()) {
						values.put("category_id", categoriesIdsCsv);
					}

					ArrayList<Country> countries = ((TourPackageActivity) getActivity()).filterModel
							.getCountries();
					String countryCitiesCsv = "";
					if (countries != null && countries.size() > 0) {
						for (int i = 0; i < countries.size(); i++) {
							String selectedCountryIdsCSV = countries.get(i)
									.getSelectedCitiesIdsCSV();
							// Each country adds its selected city ids CSV, with a comma only when
							// both the accumulated string and this country's CSV are non-blank, so
							// "3,4", then "", then "7" give "3,4,7".
							if (selectedCountryIdsCSV != null
									&& !selectedCountryIdsCSV.trim()
									.isEmpty()
									&& countryCitiesCsv != null
									&& !countryCitiesCsv.trim().isEmpty()) {
								countryCitiesCsv = countryCitiesCsv + ",";
							}
							countryCitiesCsv = countryCitiesCsv
									+ selectedCountryIdsCSV;
						}
					}
					if (countryCitiesCsv != null
							&& !countryCitiesCsv.trim().isEmpty()) {
						values.put("city_id", countryCitiesCsv);
					}

				}

                /*
                 * Check parameters
                 */
				Log.v("My Request :: ", urlString);
				for (String key : values.keySet()) {
					Log.i("Request",
							"Parameters " + key + "=" + values.get(key));
				}
				OutputStream os = httpURLConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				// All collected parameters, filters included, are form-encoded by
				// Query_Method.getQuery into the request body.
				String qryStr = Query_Method.getQuery(values);
				writer.write(qryStr);
				writer.flush();
				writer.close();
				os.close();

				httpURLConnection.connect();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						httpURLConnection.getInputStream()));
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = rd.readLine()) != null) {
					// Append server response in string
					sb.append(line);
				}
				rd.close();
				res = sb.toString();
				System.out.println("My Response :: " + res.toString());
				jo = new JSONObject(res);
				result = jo.getInt("code");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (httpURLConnection != null)
				{
					httpURLConnection.disconnect();
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread after the request. On code 200 the grid gets a new
		 * FoodHomeAdapter, attached only while MyApplication reports the activity visible. Any
		 * other code, including 0 after an exception, shows the grid panel and leaves the adapter
		 * alone. Finally, FetchFiltersAsync starts if the activity still has no filter model and
		 * this fragment is attached.
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (this.result == HttpURLConnection.HTTP_OK)
			{
				// Clearing empties the list the previous adapter holds, and the reference is then
				// replaced by the parsed list.
				if (tourPackageModels != null)
					tourPackageModels.clear();
				Log.e("TAG", "onresume cal onpost" + jo);
				tourPackageModels = (new TourPackageParser()).parsePlaces(jo);
				Log.e("TAG", "onresume cal listsize1 " + tourPackageModels.size());
				if (tourPackageModels != null
						&& tourPackageModels.size() > 0)
				{
					adapter = null;
					Log.e("TAG", "onresume cal listsize2 " + tourPackageModels.size());
					adapter = new FoodHomeAdapter(getActivity(),
							tourPackageModels, "", TourPackageHomeFragment.this);
					setVisibilty(1);
					if (MyApplication.isActivityVisible()) {
						list.setAdapter(adapter);
					}
				} else {
					// An empty parse result clears the grid by attaching a null adapter, whether
					// or not the activity is visible.
					adapter = null;
					setVisibilty(1);
					list.setAdapter(adapter);
				}
			}
			else
			{
				setVisibilty(4);
			}

			if (((TourPackageActivity) context).filterModel == null
					&& isAdded()) {
				fetchFiltersAsync = new FetchFiltersAsync();
				fetchFiltersAsync.execute();
			}
		}
	}

	/**
	 * Adapter for the all-packages grid. Each row shows name, crescent rating badge, price, image,
	 * duration and city/country line, and has Book Now and thumbnail handlers. getItem and
	 * getItemId return placeholders, so clicks go through listeners built in getView, which read
	 * data by position.
	 */
	public class FoodHomeAdapter extends BaseAdapter {

		Context mContext;

		List<TourPackageModel> data;

		String s3Url;

		TourPackageHomeFragment fh;

		public FoodHomeAdapter(Context context, List<TourPackageModel> data,
							   String s3Url, TourPackageHomeFragment fh) {

			this.mContext = context;

			this.data = data;

			this.s3Url = s3Url;

			this.fh = fh;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public void setData(List<TourPackageModel> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		public class ViewHolder {
			public TextView txtName;
			public Button addDishBtn;
			public Button booknow;
			public ImageView imgView;
			public ImageView imgViewthumb;
			public TextView txtCityCountry;
			public TextView txtDays;
			public TextView txtPrice;
			public ImageView crescentRatingImage;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView through the ViewHolder stored in its tag, so findViewById runs only
		 * when a row is first inflated; each bind overwrites the fields it sets and replaces both
		 * click listeners.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder vh = null;

			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.tour_package_grid,
						null);

				vh.booknow = (Button) convertView
						.findViewById(R.id.btntourgrid_booknow);
				vh.txtName = (TextView) convertView.findViewById(R.id.txtFGTitle);
				vh.addDishBtn = (Button) convertView
						.findViewById(R.id.addDishBtn);
				vh.txtCityCountry = (TextView) convertView
						.findViewById(R.id.txtCityCountry);
				vh.txtDays = (TextView) convertView.findViewById(R.id.txtDays);
				vh.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				vh.imgView = (ImageView) convertView.findViewById(R.id.imgFGMain);
				vh.imgViewthumb = (ImageView) convertView
						.findViewById(R.id.thumbnail);
				vh.crescentRatingImage = (ImageView) convertView
						.findViewById(R.id.crescentRatingImage);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			TourPackageModel model = data.get(position);

			if (model != null) {
				try {
					System.out.println("position " + position);

					// Names are URL-decoded: "City%20Tour+Plus" becomes "City Tour Plus", since +
					// also decodes to a space; UTF-8 is a standard charset, so the catch is not
					// reached for the encoding name.
					if (model.getName() != null) {
						vh.txtName
								.setText(URLDecoder.decode(model.getName(),
										"utf-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Maps the four rating constants to the bronze, silver, gold and platinium
				// drawables; any other value hides the badge, so a recycled row does not keep an
				// old one.
				switch (model.getCrescentRating()) {
					case TourPackageModel.CRESCENT_RATING_ONE:
						vh.crescentRatingImage.setVisibility(View.VISIBLE);
						vh.crescentRatingImage
								.setImageDrawable(getResources().getDrawable(
										R.drawable.bronze));
						break;
					case TourPackageModel.CRESCENT_RATING_TWO:
						vh.crescentRatingImage.setVisibility(View.VISIBLE);
						vh.crescentRatingImage
								.setImageDrawable(getResources().getDrawable(
										R.drawable.silver));
						break;
					case TourPackageModel.CRESCENT_RATING_THREE:
						vh.crescentRatingImage.setVisibility(View.VISIBLE);
						vh.crescentRatingImage.setImageDrawable(getResources()
								.getDrawable(R.drawable.gold));
						break;
					case TourPackageModel.CRESCENT_RATING_FOUR:
						vh.crescentRatingImage.setVisibility(View.VISIBLE);
						vh.crescentRatingImage
								.setImageDrawable(getResources().getDrawable(
										R.drawable.platinium));
						break;

					default:
						vh.crescentRatingImage.setVisibility(View.GONE);
						break;
				}

				String currency = model.getCurrency();
				String amount = model.getAmount();

				// The price reads currency, a space, then amount, for example "USD 450", and is
				// set only when both are non-empty.
				if (currency != null)
				{
					try {
						if (!currency.isEmpty() && amount != null && !amount.isEmpty())
						{
							vh.txtPrice.setText(currency + " " + amount);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Tapping the thumbnail opens TourPackagesDetails_activity with the package id;
				// position is final, so each listener keeps its own row.
				vh.imgViewthumb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TourPackagesDetails_activity.class);
						intent.putExtra("package_id", data.get(position).getId());
						startActivity(intent);
					}
				});

				// Book Now needs a non-empty session id. It passes the package id, amount and
				// currency with flag 1, using request code 1, which onActivityResult checks;
				// without a session the login screen opens instead.
				vh.booknow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MainActivity.sessionId.trim().length() > 0) {
							Intent intent = new Intent(getActivity(), PackageBookNow_Activity.class);
							intent.putExtra("Halalpasid", data.get(position).getId());
							intent.putExtra("priceadult", data.get(position).getAmount());
							intent.putExtra("pricechild", data.get(position).getAmount());
							intent.putExtra("currency", data.get(position).getCurrency());
							intent.putExtra("flag", 1);
							startActivityForResult(intent, 1);
						} else {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							intent.putExtras(new Bundle());
							startActivity(intent);
						}
					}
				});

				if (model.getName() != null && !model.getName().isEmpty()) {
					try {
						vh.txtName.setText(URLDecoder.decode(model.getName(),
								"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// Loads the small image asynchronously with the shared defaultOptions, showing
				// default_ until it arrives.
				ImageLoader.getInstance().displayImage(model.getImageSmall(),
						vh.imgView, defaultOptions);

				String duration = model.getDuration();
				if (duration != null && !duration.isEmpty()) {

					// The singular form is used only for exactly "1" after trimming: "1" gives 1
					// plus the day string, and "7" gives 7 plus the days string.
					if (model.getDuration().trim().equals("1")) {
						vh.txtDays.setText(model.getDuration()
								+ " "
								+ getResources()
								.getString(R.string.day));
					} else {
						vh.txtDays.setText(model.getDuration()
								+ " "
								+ getResources()
								.getString(R.string.days));
					}

					vh.txtDays.setVisibility(View.VISIBLE);
				} else {
					vh.txtDays.setVisibility(View.GONE);
				}

				ArrayList<String> countries = model.getCountries();
				if (countries != null && countries.size() > 0) {

					// With several countries the countries CSV is used, written only when the view
					// already holds non-blank text; with one country or none, showCities picks
					// cities first and then countries.
					if (countries.size() > 1) {
						String countriesCSV = model.getCountriesCSV();
						if (countriesCSV != null
								&& !countriesCSV.equalsIgnoreCase("null")
								&& countriesCSV.trim().length() > 0) {
							if (vh.txtCityCountry.getText().toString().trim()
									.length() > 0)
								vh.txtCityCountry.setText(countriesCSV);
						}
					} else {
						showCities(vh, model);
					}

				} else {
					showCities(vh, model);
				}
			}

			return convertView;
		}
	}


	/**
	 * Shows purchased packages: it parses the JSON into tourPackageModels and binds a new
	 * Purchased_Packaged adapter. It is fed both fresh server replies and the DBHelper cache.
	 */
	private void loadDataToLitView(JSONObject jsonObject) {
		tourPackageModels = (new TourPackageParser()).parsePlaces(jsonObject);
		if (tourPackageModels != null && tourPackageModels.size() > 0) {
			purchased_packaged = null;
			purchased_packaged = new Purchased_Packaged(getActivity(), tourPackageModels, "", this);
			setVisibilty(1);
			// Attached only while the activity is visible, as in DishAsync1; an empty result hides
			// every panel and detaches the adapter.
			if (MyApplication.isActivityVisible()) {
				list.setAdapter(purchased_packaged);
			}
		} else {
			purchased_packaged = null;
			setVisibilty(5);
			list.setAdapter(purchased_packaged);
		}
	}



	/**
	 * Fetches packages bought with the current session id, without a dialog of its own; callers
	 * set the progress panel. On code 200 the reply replaces the database cache, so the offline
	 * paths in onResume and onClick later show this same list.
	 */
	class PackagePurchased extends AsyncTask<Void, Void, Void> {

		HttpURLConnection httpURLConnection;

		private String response;
		/**
		 * Compared with 200 in onPostExecute; stays 0 when the request or parse fails.
		 */
		int resultpackage = 0;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String urlString = AppUrl.baseUrl + AppUrl.purchasedpackaged;
				final URL url = new URL(urlString);
				Log.d("doin", "" + url);
				ContentValues values = new ContentValues();
				values.put("appID", AppUrl.appId);
				values.put("sessionid", MainActivity.sessionId);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setReadTimeout(10000 /* milliseconds */);
				httpURLConnection
						.setConnectTimeout(15000 /* milliseconds */);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);

				Log.v("My Request :: ", urlString);
				for (String key : values.keySet()) {
					Log.i("Request",
							"Parameters " + key + "=" + values.get(key));
				}
				OutputStream os = httpURLConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(values));
				writer.flush();
				writer.close();
				os.close();

				httpURLConnection.connect();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						httpURLConnection.getInputStream()));
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = rd.readLine()) != null) {
					// Append server response in string
					sb.append(line);
				}
				rd.close();
				res = sb.toString();
				System.out.println("My Response :: " + res.toString());
				jo = new JSONObject(res);
				resultpackage = jo.getInt("code");
				Log.e("jo", ""+jo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread; doInBackground only stores jo, and parsing into rows
			// happens here and again in loadDataToLitView.
			if (resultpackage == HttpURLConnection.HTTP_OK)
			{

				if (tourPackageModels != null)
					tourPackageModels.clear();

				tourPackageModels = (new TourPackageParser()).parsePlaces(jo);
				// The old cached entry is emptied before the new reply text is stored, the same
				// pair of calls onResume uses.
				dbhelp.emptyTourPackage();
				dbhelp.addTourPackagePurchased(jo.toString());
				Log.e("packagedata",""+dbhelp.getPurchasedTourpackage());
				loadDataToLitView(jo);

			}
			else
			{
				// Any other code, including 0 after a failure, shows the grid with whatever
				// adapter it already had.
				setVisibilty(4);
			}

		}
	}

	/**
	 * Adapter for the purchased grid. Each row shows name, order id, total people, total amount,
	 * start date and image, and tapping the overlay opens the purchase details; like
	 * FoodHomeAdapter, it returns placeholders from getItem and getItemId.
	 */
	public class Purchased_Packaged extends BaseAdapter {

		Context mContext;

		List<TourPackageModel> data;

		String s3Url;

		TourPackageHomeFragment fh;

		public Purchased_Packaged(Context context, List<TourPackageModel> data,
								  String s3Url, TourPackageHomeFragment fh) {

			this.mContext = context;

			this.data = data;

			this.s3Url = s3Url;

			this.fh = fh;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public void setData(List<TourPackageModel> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		public class ViewHolder {
			public TextView txtName;
			public Button booknow;
			public Button addDishBtn;
			public TextView fromdate;
			public TextView totalamount;
			public TextView bookingdatelisting;
			public TextView orderidlisting;
			public ImageView imgView;
			public ImageView overlayimg;
			public TextView txtCityCountry;
			public TextView txtDays;
			public TextView txtPrice;
			public TextView txtadults;
			public TextView txtchild;
			public TextView txtnoadult;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder vh = null;

			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.tour_package_grid_purchase, null);
				vh.txtName = (TextView) convertView.findViewById(R.id.txtPurchaseTitlepackage);
				vh.txtadults = (TextView) convertView.findViewById(R.id.no_of_adults_package);
				vh.totalamount = (TextView) convertView.findViewById(R.id.total_price_purchased);
				vh.fromdate = (TextView) convertView.findViewById(R.id.tour_start_date_purchased);
				vh.txtCityCountry = (TextView) convertView.findViewById(R.id.txtCityCountry);
				vh.txtDays = (TextView) convertView.findViewById(R.id.txtDays);
				vh.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				vh.imgView = (ImageView) convertView.findViewById(R.id.imgpurchase_tour);
				vh.overlayimg = (ImageView) convertView.findViewById(R.id.hptourpkgthumbnail);
				vh.orderidlisting = (TextView) convertView.findViewById(R.id.orderidlisting);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			TourPackageModel model = data.get(position);

			if (model != null) {
				try {
					System.out.println("position " + position);
					try {
						// Total people is adults plus children, so "2" and "1" give "3"; the
						// result goes into fragment fields, which are left unchanged when either
						// value is null or not numeric.
						if (model.getAdults() != null
								&& model.getChildren() != null) {
							int adults = Integer
									.parseInt(model.getAdults());
							int childs = Integer
									.parseInt(model.getChildren());
							no_of_total = adults + childs;
							no_of_peoples = Integer
									.toString(no_of_total);
						}
					} catch (NumberFormatException ex) {

					}
					if (model.getName() != null) {
						vh.txtName.setText(URLDecoder.decode(model.getName(), "utf-8"));
					}
						vh.orderidlisting.setText(URLDecoder.decode(model.getOrederid(), "utf-8"));

					if (model.getBookingdate() != null) {
						// keep only the date part of the booking timestamp
						String bookingDt = model.getBookingdate();
						if (bookingDt != null) {
							// A booking value made of a date, a space and a time keeps only the
							// text before the first space; with no space the whole value is kept.
							String delims = " ";
							String[] tokens = bookingDt.split(delims);
							tour_bookingdate = tokens[0];
						}
					}

					if (no_of_peoples != null) {
						vh.txtadults.setText(URLDecoder.decode(
								no_of_peoples, "utf-8"));
					}
					if (model.getTotalamount() != null) {
						vh.totalamount.setText(URLDecoder.decode(
								model.getTotalamount(), "utf-8"));
					}
					if (model.getFromdate() != null) {
						String start = model.getFromdate();
						if (start != null) {
							// The start date is cut at the first "00": split drops the separator,
							// so the text before its first occurrence is shown, and a value
							// without "00" is shown whole.
							String delims = "00";
							String[] tokens = start.split(delims);
							tour_fromdate = tokens[0];
							vh.fromdate
									.setText(URLDecoder.decode(
											tour_fromdate,
											"utf-8"));
						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// values of this row, so a click passes this package's details
				final String itemPeoples = no_of_peoples;
				final String itemFromdate = tour_fromdate;
				final String itemBookingdate = tour_bookingdate;

				// Tapping the overlay opens the purchase details with this row's id, amount,
				// currency, name and order id read from data, plus the people count and dates
				// copied just above.
				vh.overlayimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getActivity(),
								Tour_Package_Details_Purchased_Activity.class);
						intent.putExtra("package_id", data.get(position)
								.getId());
						intent.putExtra("nooftotal", itemPeoples);
						intent.putExtra("fromdate", itemFromdate);
						intent.putExtra("totalamount", data.get(position)
								.getAmount());
						intent.putExtra("currency", data.get(position)
								.getCurrency());
						intent.putExtra("title", data.get(position).getName());
						intent.putExtra("orderid", data.get(position).getOrederid());
						intent.putExtra("bookingdate", itemBookingdate);
						startActivity(intent);
					}
				});

				// The image loads as in FoodHomeAdapter, using the fragment's defaultOptions.
				ImageLoader.getInstance().displayImage(model.getImageSmall(),vh.imgView, defaultOptions);
			}

			return convertView;
		}
	}


}
