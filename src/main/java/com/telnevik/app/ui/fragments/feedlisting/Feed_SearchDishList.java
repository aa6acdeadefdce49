/*
 * Shows a grid of dishes found near a location for a search query, fetched from a server and bound
 * through an inner adapter. onCreate reads the query and coordinates from the arguments, and every
 * onResume starts DishAsync. DishAsync posts them with the saved radius and session and, on code
 * 200, parses the dishes into a fresh FoodHomeAdapter. Row taps open dish details, other dishes at
 * the same restaurant, or map directions. The favourite controls go through callFavAsync to
 * FavAsync, whose success reruns DishAsync, and the static type field decides whether rows show
 * city and country.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.dish.FsSpotsModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.nearbyrestaurant.NearByRestaurantModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.DishParser;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.foodspotter.FoodDetailsFrag;
import com.telnevik.app.ui.fragments.foodspotter.RestaurantDishFrag;
import com.telnevik.app.ui.fragments.foodspotter.SearchDishFrag;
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

import org.json.JSONObject;

/**
 * Holds the search arguments, the last parsed dish list and the adapter; both AsyncTask inner
 * classes write their results back into these fields from onPostExecute on the main thread.
 */
public class Feed_SearchDishList extends Fragment {
	/**
	 * Coordinates stay strings exactly as received; they are sent to the server, handed to child
	 * fragments and used as the start point of map directions.
	 */
	public String lat, lon;
	private DBHelper dbhelp;
	/**
	 * Raw response body, written from the background thread of both DishAsync and FavAsync.
	 */
	String res;
	private String dishId;
	PrayerParser parser = new PrayerParser();
	JSONObject jo;
	private GridViewWithHeaderAndFooter list;
	ImageView imageView, imageView1;
	private CheckNetwork isNetwork = new CheckNetwork();
	/**
	 * Static, so every instance shares one value; getView shows the city and country line only
	 * when it is 1, 2 or 3.
	 */
	public static int type;
	public static int loc_type;
	private FoodHomeAdapter adapter;

	private FoodStaticModel foodStaticModel = new FoodStaticModel();
	private Context context;

	private List<DishModel> listDishModel = new ArrayList<DishModel>();

	private CountriesModel staticData = new CountriesModel();

	private List<NearByRestaurantModel> listNearBy = new ArrayList<NearByRestaurantModel>();

	/**
	 * Stays empty when the fragment has no arguments, and DishAsync then sends no query parameter.
	 */
	private String query = "";
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;

	public static int firsttime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Argument keys are "query", "lat" and "long"; the longitude lands in the field named lon.
		Bundle bundle = this.getArguments();
		if (bundle != null) {

			query = bundle.getString("query");
			lat = bundle.getString("lat");
			lon = bundle.getString("long");

		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Clears the visibility flag that DishAsync checks before attaching its adapter, so a
		// result arriving while paused is not put on screen.
		MyApplication.activityPaused();
	}	
	
	
	@Override
	public void onResume() {
		super.onResume();
		MyApplication.activityResumed();
		// The list is fetched again on every resume, including returns from the detail screens, so
		// favourite counts and hearts are reloaded each time.
		new DishAsync().execute();
	}

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.food_search_list, container, false);
		dbhelp = DBHelper.getInstance(getActivity());

		try {

			// Both data sets come from JSON strings cached in the local database; if either fails
			// to load or parse, the user sees a toast and the whole host activity is closed.
			staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
			foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));

		} catch (Exception ex) {
			MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
			getActivity().finish( );

		}

		/* Shared Prefrences */
		sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		editor = sharedPref.edit();

		context = getActivity().getApplicationContext();
		list = (GridViewWithHeaderAndFooter) v.findViewById(R.id.list);

		// Calculate Grid View
		float d = getResources().getDisplayMetrics().density;
		int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		float cellWidth = d * 300;
		int numColumns = (int) (w / cellWidth);
		list.setNumColumns(numColumns);
		imageView = (ImageView) v.findViewById(R.id.imageView);
		imageView.setVisibility(View.INVISIBLE);
		imageView1 = (ImageView) v.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.INVISIBLE);

		TextView txtTitle = (TextView) v.findViewById(R.id.title_text);
		txtTitle.setText(query);
		// Same view as imageView; it stays hidden, yet it still gets the search icon and a click
		// handler that opens SearchDishFrag with empty arguments on the back stack.
		ImageView img = (ImageView) v.findViewById(R.id.imageView);
		img.setVisibility(View.INVISIBLE);
		img.setImageResource(R.drawable.find_);

		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment newFragment = new SearchDishFrag();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Bundle args = new Bundle();
				newFragment.setArguments(args);
				transaction.replace(R.id.fragment_container_product, newFragment);
				transaction.addToBackStack(null);
				transaction.commit();

			}
		});
	
		
		return v;
	}

	/**
	 * Posts the current search to the nearby dish endpoint and swaps in a new adapter only when
	 * the server answers code 200.
	 */
	class DishAsync extends AsyncTask<Void, Void, Void> {
		JSONObject jo;
		private String response;
		/**
		 * Stays 0 if anything in the request, reading or parsing throws, so onPostExecute then
		 * leaves the current grid as it is.
		 */
		int result = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpURLConnection connection = null;
			try {
				URL url = new URL(AppUrl.baseUrl + AppUrl.nearByDishUrl);

				Log.d("doin", "" + url);
				connection = (HttpURLConnection) url.openConnection();
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(15000);
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);

				// Parameters are form-encoded by Query_Method.getQuery and written as UTF-8 before
				// the response stream is opened.
				ContentValues params121 = new ContentValues();
				{
					params121.put("lat", lat);
					params121.put("long", lon);
					// Query and session id are added only when non-blank, while lat and long are
					// always put in, whatever their value.
					if (query.trim().length() > 0) {
						params121.put("query", query);
					}
					if (MainActivity.sessionId.trim().length() > 0) {
						params121.put("sessionid", MainActivity.sessionId);
					}
					// The radius value is looked up by the saved index in a resource array, using
					// index 1 when no radius has been saved.
					params121.put("radius",
							getResources().getStringArray(R.array.dish_within_value_)[sharedPref.getInt("radius", 1)]);
				}

				Log.v("My Request :: ", AppUrl.baseUrl + AppUrl.nearByDishUrl);
				for (String key : params121.keySet()) {
					Log.i("Request", "Parameters " + key + "=" + params121.get(key));
				}

				OutputStream os = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(params121));
				writer.flush();
				writer.close();
				os.close();
				connection.connect();

				BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder sb = new StringBuilder();

				String line = null;

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				res = sb.toString();
				br.close();

				System.out.println("My Response :: " + res.toString());

				jo = new JSONObject(res);
				// Only the numeric "code" field is checked here; the whole object stays in jo for
				// DishParser in onPostExecute.
				result = jo.getInt("code");

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (result == 200) {
				listDishModel = new DishParser().parseDish(jo);

				// An empty result sets an empty adapter, so earlier rows do not stay on screen.
				if (listDishModel != null) {
					adapter = null;
					adapter = new FoodHomeAdapter(getActivity(), listDishModel, "", Feed_SearchDishList.this,
							foodStaticModel);
					// The flag is set in onResume and cleared in onPause; when it is off the
					// adapter is built but not attached, while listDishModel still holds the new
					// list.
					if (MyApplication.isActivityVisible()) {
						list.setAdapter(adapter);
					}
				}
			}
		}
	}

	/**
	 * Binds DishModel rows to food_grid cells; all click handlers are reattached on each bind, so
	 * a recycled cell acts on its current position.
	 */
	public class FoodHomeAdapter extends BaseAdapter {
		List<DishModel> data;
		String s3Url;
		/**
		 * Fragment that owns the favourite request; callFav hands the dish id to it.
		 */
		Feed_SearchDishList fh;
		FoodStaticModel foodStaticModel;
		Context mContext;

		public FoodHomeAdapter(Context context, List<DishModel> list, String s3Url, Feed_SearchDishList fh,
				FoodStaticModel foodStaticModel) {
			this.mContext = context;
			this.data = list;
			this.s3Url = s3Url;
			this.fh = fh;
			this.foodStaticModel = foodStaticModel;
		}

		@Override
		public int getCount() {
			// Counts the list exactly as given; DishAsync only builds an adapter around a non-null
			// list.
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			// getItem gives null and getItemId gives 0; the click handlers read data by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Replaces the backing list and asks the grid to rebind every visible cell.
		 */
		public void setData(List<DishModel> list) {
			this.data = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final ViewHolder holder;
			// Views are looked up once, when a cell is first inflated, and are reused afterwards
			// through the tag.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(mContext, R.layout.food_grid, null);
				holder.txtName = (TextView) v.findViewById(R.id.txtFGTitle);
				holder.txtRest = (TextView) v.findViewById(R.id.txtFGRest);
				holder.txtMoreDish = (TextView) v.findViewById(R.id.txtMoreDishInRestaurant);
				holder.txtCityCountry = (TextView) v.findViewById(R.id.txtCityCountry);
				holder.imgView = (ImageView) v.findViewById(R.id.imgFGMain);
				holder.imgFav = (ImageView) v.findViewById(R.id.imageView1);
				holder.imgMap = (ImageView) v.findViewById(R.id.imageView2);
				holder.btnFvrt = (Button) v.findViewById(R.id.btnFGFav);
				holder.btnLoc = (Button) v.findViewById(R.id.btnFGLoc);
				holder.llFav = (LinearLayout) v.findViewById(R.id.llFGFav);
				holder.llMap = (LinearLayout) v.findViewById(R.id.llFGMap);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.imgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment newFragment = new FoodDetailsFrag();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					Bundle args = new Bundle();

					// FoodDetailsFrag gets the coordinates under "lat" and "lon" plus the dish id,
					// whereas RestaurantDishFrag below gets "lat" and "long".
					args.putString("lat", lat);
					args.putString("lon", lon);
					args.putString("dish_id", data.get(position).getId());
					newFragment.setArguments(args);
					transaction.replace(R.id.fragment_container_product, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			});

			holder.llFav.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callFav(position);
				}
			});

			holder.llMap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callMap(position);
				}
			});

			holder.btnLoc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callMap(position);
				}
			});

			holder.btnFvrt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callFav(position);
				}
			});

			// The dish count includes the shown dish, so a place with 3 dishes reads "2 more dish
			// at same restaurant", and the label opens RestaurantDishFrag for that place with the
			// restaurant name as its query.
			if (data.get(position).getPlaceModel().getDishCOunt() > 1) {
				holder.txtMoreDish.setVisibility(View.VISIBLE);
				holder.txtMoreDish
						.setText((data.get(position).getPlaceModel().getDishCOunt() - 1) + " more dish at same restaurant");
				holder.txtMoreDish.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Fragment newFragment = new RestaurantDishFrag();
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						Bundle args = new Bundle();
						args.putString("id", data.get(position).getPlace_id());
						args.putString("query", data.get(position).getPlaceModel().getRestaurantname());
						args.putString("lat", lat);
						args.putString("long", lon);
						newFragment.setArguments(args);
						transaction.replace(R.id.fragment_container_product, newFragment);
						transaction.addToBackStack(null);
						transaction.commit();

					}
				});

			} else {
				// Has to be hidden explicitly, since a recycled cell may still show the label from
				// an earlier row.
				holder.txtMoreDish.setVisibility(View.GONE);
			}
			if (data.get(position).getPlaceModel().getDishCOunt() > 1) {
				try {
					// Names arrive URL-encoded, so decoding turns "Fish+Curry" into "Fish Curry";
					// the trimmed restaurant name also gets the extra count, e.g. " (2 more dish)"
					// for a count of 3.
					holder.txtName.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
			holder.txtRest.setText(URLDecoder.decode(data.get(position).getPlaceModel().getRestaurantname().trim(), "utf-8")  + " ("+((data.get(position).getPlaceModel().getDishCOunt()-1))+" more dish)");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
				holder.txtName.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
				holder.txtRest.setText(URLDecoder.decode(data.get(position).getPlaceModel().getRestaurantname(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			try {
				// The distance is shown with two decimals and a km unit, so "1.23456" becomes
				// "1.23 km"; text that does not parse as a float is shown as it came, without the
				// unit.
				String distance = String.format("%.2f",
						Float.parseFloat(data.get(position).getPlaceModel().getDistance()));
				holder.btnLoc.setText(distance + " km");
			} catch (Exception ex) {
				holder.btnLoc.setText(data.get(position).getPlaceModel().getDistance());
			}
			holder.btnFvrt.setText(data.get(position).getFav_count() + "  " + mContext.getResources().getString(R.string.people));
			// 1 means the user already follows this dish, which is shown with the filled heart
			// drawable.
			if (data.get(position).getIs_follow() == 1) {
				holder.imgFav.setImageResource(R.drawable.heartaa);
			} else {
				holder.imgFav.setImageResource(R.drawable.heart);
			}
			// Only the first spot image is shown, cached in memory and on disk, with the default
			// drawable as placeholder while loading.
			if (data.get(position).getlFsSpotsModels() != null && data.get(position).getlFsSpotsModels().size() > 0) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
						.showImageOnLoading(R.drawable.default_).build();

				ImageLoader.getInstance().displayImage(
						data.get(position).getlFsSpotsModels().get(0).getImage(), holder.imgView, options);

			} else {
				// Cancelling first stops a load started for an earlier row of this recycled cell
				// from replacing the default image.
				ImageLoader.getInstance().cancelDisplayTask(holder.imgView);
				holder.imgView.setImageResource(R.drawable.default_);
			}

			if (type == 1 || type == 2 || type == 3) {

				// The text is cleared first because the country branch reads it back to decide
				// whether to join the country to a city.
				holder.txtCityCountry.setText("");
				// The literal "null" counts as missing, and so do blank values.
				if (data.get(position).getCity() != null && !data.get(position).getCity().equalsIgnoreCase("null")
						&& data.get(position).getCity().trim().length() > 0) {
					holder.txtCityCountry.setVisibility(View.VISIBLE);
					holder.txtCityCountry.setText(data.get(position).getCity());

				} else {
					holder.txtCityCountry.setVisibility(View.GONE);
				}

				if (data.get(position).getCountry() != null && !data.get(position).getCountry().equalsIgnoreCase("null")
						&& data.get(position).getCountry().trim().length() > 0) {

					// City "Oslo" with country "Norway" gives "Oslo , Norway", a country alone
					// gives "Norway", and neither hides the line.
					if (holder.txtCityCountry.getText().toString().trim().length() > 0) {
						holder.txtCityCountry.setVisibility(View.VISIBLE);
						holder.txtCityCountry
								.setText(holder.txtCityCountry.getText().toString().trim() + " , " + data.get(position).getCountry());
					} else {

						holder.txtCityCountry.setVisibility(View.VISIBLE);
						holder.txtCityCountry.setText(data.get(position).getCountry());
					}

				} else if (holder.txtCityCountry.getText().toString().trim().length() == 0) {
					holder.txtCityCountry.setVisibility(View.GONE);
				}
			} else {

				holder.txtCityCountry.setVisibility(View.GONE);
			}

			return v;
		}

		public class ViewHolder {
			public TextView txtName, txtRest,  txtMoreDish, txtCityCountry;
			public ImageView imgView, imgFav, imgMap;
			public LinearLayout llFav, llMap;
			public Button btnFvrt, btnLoc;
		}

		public void callMap(int position) {
			// Opens a Google Maps directions URL through ACTION_VIEW, from the search coordinates
			// to the restaurant's coordinates; mContext is the activity passed in by
			// onPostExecute.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lon + "&daddr="
							+ data.get(position).getPlaceModel().getLatitude() + "," + data.get(position).getPlaceModel().getLongitude()));
			mContext.startActivity(intent);

		}

		public void callFav(int position) {
			// The fragment handles favourites because the request needs its network check, session
			// handling and list refresh.
			fh.callFavAsync(data.get(position).getId());
		}

	}

	/**
	 * The dish id is kept in a field because FavAsync takes no parameters; each FavAsync copies it
	 * when it is created.
	 * With no connection nothing happens; without a session the login screen opens instead.
	 */
	public void callFavAsync(String id) {
		this.dishId = id;
		if (isNetwork.checkInternetConnection(getActivity())) {
			if (MainActivity.sessionId.trim().length() > 0)

				new FavAsync().execute();
			else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				Bundle args = new Bundle();
				intent.putExtras(args);
				startActivity(intent);
			}
		}
	}

	class FavAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Copied when the task is built, so a later callFavAsync for another dish does not change
		 * the id this task sends.
		 */
		private String dishId = Feed_SearchDishList.this.dishId;
		JSONObject jo;
		private String response;
		int result = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpURLConnection connection = null;
			try {
				URL url = new URL(AppUrl.baseUrl + "foodspotterapi/following");

				Log.d("doin", "" + url);
				connection = (HttpURLConnection) url.openConnection();
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(15000);
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);

				ContentValues params121 = new ContentValues();
				{
					// Sends the dish id as venue_id, with the fixed type "1" and the current
					// session id.
					params121.put("appID", AppUrl.appId);
					params121.put("sessionid", MainActivity.sessionId);
					params121.put("venue_id", dishId);
					params121.put("type", "1");
				}

				Log.v("My Request :: ", AppUrl.baseUrl + "foodspotterapi/following");
				for (String key : params121.keySet()) {
					Log.i("Request", "Parameters " + key + "=" + params121.get(key));
				}

				OutputStream os = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(params121));
				writer.flush();
				writer.close();
				os.close();
				connection.connect();

				BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder sb = new StringBuilder();

				String line = null;

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				res = sb.toString();
				br.close();

				System.out.println("My Response :: " + res.toString());

				jo = new JSONObject(res);
				result = jo.getInt("code");

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// A successful request reloads the whole list so the count and heart match the server;
			// on any other result nothing changes on screen.
			if (result == 200) {

				new DishAsync().execute();
			}
		}

	}

	/**
	 * Picks a title from the nearbyretaurant_title array: index 0 when nearby restaurants are
	 * held, 2 when only dishes are, 1 when both lists are empty or null; any exception also falls
	 * back to index 0.
	 */
	public String nearByTitle() {
		try {
			String nearbytitle;
			if (listNearBy != null && listNearBy.size() > 0) {
				nearbytitle = getResources().getStringArray(R.array.nearbyretaurant_title)[0];
				return nearbytitle;
			} else if (listDishModel != null && listDishModel.size() > 0) {
				nearbytitle = getResources().getStringArray(R.array.nearbyretaurant_title)[2];
				return nearbytitle;
			} else {
				nearbytitle = getResources().getStringArray(R.array.nearbyretaurant_title)[1];
				return nearbytitle;
			}
		} catch (Exception ex) {
			return getResources().getStringArray(R.array.nearbyretaurant_title)[0];
		}

	}

}
