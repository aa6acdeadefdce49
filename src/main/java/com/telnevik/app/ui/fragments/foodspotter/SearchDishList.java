/*
 * Shows a grid of dishes near a given point, optionally filtered by a search query, and lets the
 * user open a dish, its restaurant's other dishes, map directions or a favourite toggle. onCreate
 * reads the query and coordinates from the arguments, and onCreateView loads cached country and
 * food static data from DBHelper and sizes the grid. Each onResume starts DishAsync, which POSTs
 * the location, query, session and radius and, on code 200, binds a new FoodHomeAdapter. Adapter
 * rows call back into callFavAsync, which stores the dish id in a field that FavAsync copies; a
 * successful FavAsync runs DishAsync again so the grid refreshes. MainActivity.sessionId decides
 * whether favouriting posts or opens LoginActivity.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.annotation.SuppressLint;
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

@SuppressLint({ "InflateParams", "DefaultLocale" }) public class SearchDishList
		extends Fragment {

	// Read by getView: values 1, 2 and 3 show the city/country line, any other value hides it; it
	// is static, so it is shared by every instance.
	public static int type;
	private Context context;
	private GridViewWithHeaderAndFooter list;
	// Starts empty; when the trimmed query is empty, DishAsync leaves the query parameter out of
	// the request.
	private String query = "";
	private CountriesModel staticData = new CountriesModel();
	// Kept as strings and passed unchanged into the request, the detail and restaurant fragments,
	// and the map start point.
	public String lat, lon;
	ImageView imageView, imageView1;
	private CheckNetwork isNetwork = new CheckNetwork();
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	private FoodStaticModel foodStaticModel = new FoodStaticModel();
	public static int firsttime = 0, loc_type = 0;
	JSONObject jo;
	String res;

	private DBHelper dbhelp;

	// Replaced after each successful DishAsync; nearByTitle reads it to choose a title.
	private List<DishModel> listDishModel = new ArrayList<DishModel>();
	private FoodHomeAdapter adapter;

	PrayerParser parser = new PrayerParser();

	private List<NearByRestaurantModel> listNearBy = new ArrayList<NearByRestaurantModel>();

	// Argument keys are "query", "lat" and "long"; without a bundle the field defaults stay.
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			query = args.getString("query");
			lat = args.getString("lat");
			lon = args.getString("long");
		}


	}

	// Marks the app paused so DishAsync.onPostExecute skips attaching an adapter while not
	// visible.
	@Override public void onPause() {
		super.onPause();
		MyApplication.activityPaused();
	}

	// Reloads on every resume, including a return from the back stack after opening a detail or
	// restaurant fragment.
	@Override public void onResume() {
		super.onResume();
		MyApplication.activityResumed();

		new DishAsync().execute();
	}

	@Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.food_search_list, container, false);


		// Both cached JSON strings must parse; if either fails, a toast is shown and the host
		// activity is finished.
		dbhelp = DBHelper.getInstance(getActivity());
		try {



			staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
			foodStaticModel = new ParserStaticData()
					.parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
		} catch (Exception e) {
			if (getActivity()!=null){
				MyToast.makeText(getActivity(),Toast.LENGTH_SHORT,"Something Wrong Try Again");
				getActivity().finish();
			}

		}

		sharedPref = getActivity().getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		context = getActivity().getApplicationContext();
		list = (GridViewWithHeaderAndFooter) view.findViewById(R.id.list);
		// Columns are the screen width in pixels divided by 300 dp in pixels, truncated: density 2
		// and width 1080 px give 1080 / 600 = 1.8, so 1 column.
		float density = getResources().getDisplayMetrics().density;
		float dpWidth = 300 * density;
		int columns =
				(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / dpWidth);
		list.setNumColumns(columns);

		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setVisibility(View.INVISIBLE);

		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.INVISIBLE);

		final TextView txtHeader = (TextView) view.findViewById(R.id.title_text);
		txtHeader.setText(query);

		// Same view id as imageView and kept invisible; its click opens SearchDishFrag with an
		// empty bundle and adds the transaction to the back stack so Back returns here.
		ImageView find = (ImageView) view.findViewById(R.id.imageView);
		find.setVisibility(View.INVISIBLE);

		find.setImageResource(R.drawable.find_);
		find.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				Fragment fragment = new SearchDishFrag();
				FragmentTransaction fragmentTransaction =
						getFragmentManager().beginTransaction();
				Bundle args = new Bundle();
				fragment.setArguments(args);
				fragmentTransaction.replace(R.id.fragment_container_product, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});

		return view;
	}

	/**
	 * Method to call Fav Asyntask
	 **/
	private String dishId;

	// Does nothing without a network connection; with an empty session id it opens LoginActivity
	// instead of posting.
	public void callFavAsync(String id) {
		// The id is kept in a field that each FavAsync copies when it is created.
		this.dishId = id;
		if (isNetwork.checkInternetConnection(getActivity())) {
			if (MainActivity.sessionId.trim().length() > 0) {
				new FavAsync().execute();
			} else {
				Intent login = new Intent(getActivity(), LoginActivity.class);
				Bundle bundle = new Bundle();
				login.putExtras(bundle);
				startActivity(login);
			}
		}

	}

	// Posts appID, sessionid, venue_id (the dish id) and type "1" to the following endpoint. Any
	// exception, including a response without a "code" field, leaves result at 0, so onPostExecute
	// does nothing.
	class FavAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Copied when the task is constructed, so a later callFavAsync cannot change the id this
		 * task sends.
		 */
		private String dishId = SearchDishList.this.dishId;
		JSONObject jo;
		private String response;
		int result = 0;

		/**************** Http Request ****************/
		@Override protected Void doInBackground(Void... param) {
			HttpURLConnection client = null;
			try {
				String url = AppUrl.baseUrl+"foodspotterapi/following";
				URL uri = new URL(url);
				Log.d("doin", uri+"");
				client = (HttpURLConnection) uri.openConnection();
				// Read timeout is 10 seconds and connect timeout 15 seconds; a timeout lands in
				// the catch block.
				client.setReadTimeout(10000);
				client.setConnectTimeout(15000);
				client.setRequestMethod("POST");
				client.setDoInput(true);
				client.setDoOutput(true);

				ContentValues params = new ContentValues();
				/**************** Store values to keys ****************/
				params.put("appID", AppUrl.appId);
				params.put("sessionid", MainActivity.sessionId);
				params.put("venue_id", dishId);
				params.put("type", "1");

				/**************** Log your Request URL and Parameters ****************/
				Log.v("My Request :: ", url);
				for (String key : params.keySet()) {
					Log.i("Request", "Parameters "+key+"="+params.get(key));
				}

				OutputStream os = client.getOutputStream();
				BufferedWriter writer =
						new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				// The body is built from params by Query_Method.getQuery and written as UTF-8; the
				// stream is closed before the response is read.
				writer.write(Query_Method.getQuery(params));
				writer.flush();
				writer.close();
				os.close();

				client.connect();

				BufferedReader rd = new BufferedReader(
						new InputStreamReader(client.getInputStream()));

				StringBuilder sb = new StringBuilder();
				String line;
				// Lines are joined with no separators, which is harmless for a JSON body.
				while ((line = rd.readLine())!=null) {
					sb.append(line);
				}
				rd.close();
				res = sb.toString();
				/**************** Log Response *****************/
				System.out.println("My Response :: "+res.toString());
				jo = new JSONObject(res);
				result = jo.getInt("code");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client!=null) {
					client.disconnect();
				}
			}
			return null;
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override protected void onPostExecute(final Void success) {
			super.onPostExecute(success);

			// Only code 200 refreshes the list, so follow icons and counts are refetched from the
			// server rather than updated locally.
			if (result==200) {
				new DishAsync().execute();
			}

		}
	}

	// Fetches the dish list for lat/lon; it runs on every resume and after each successful
	// favourite.
	class DishAsync extends AsyncTask<Void, Void, Void> {
		JSONObject jo;
		private String response;
		int result = 0;

		/**************** Http Request ****************/
		@Override protected Void doInBackground(Void... param) {
			HttpURLConnection client = null;
			try {


				String url = AppUrl.baseUrl+AppUrl.nearByDishUrl;
				URL uri = new URL(url);
				Log.d("doin", uri+"");
				client = (HttpURLConnection) uri.openConnection();
				client.setReadTimeout(10000);
				client.setConnectTimeout(15000);
				client.setRequestMethod("POST");
				client.setDoInput(true);
				client.setDoOutput(true);

				ContentValues params = new ContentValues();
				/**************** Store values to keys ****************/
				params.put("lat", lat);
				params.put("long", lon);
				if (query.trim().length() > 0) {
					params.put("query", query);
				}

				// sessionid is sent only when the user is logged in.
				if (MainActivity.sessionId.trim().length() > 0) {
					params.put("sessionid", MainActivity.sessionId);
				}

				// The saved "radius" preference is an index into dish_within_value_, defaulting to
				// 1; a saved 0 sends the array's first entry.
				params.put("radius", getResources().getStringArray(R.array.dish_within_value_)[sharedPref.getInt("radius",1)]);


				/**************** Log your Request URL and Parameters ****************/
				Log.v("My Request :: ", url);
				for (String key : params.keySet()) {
					Log.i("Request", "Parameters "+key+"="+params.get(key));
				}

				OutputStream os = client.getOutputStream();
				BufferedWriter writer =
						new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(params));
				writer.flush();
				writer.close();
				os.close();

				client.connect();

				BufferedReader rd = new BufferedReader(
						new InputStreamReader(client.getInputStream()));

				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = rd.readLine())!=null) {
					sb.append(line);
				}
				rd.close();
				res = sb.toString();
				/**************** Log Response *****************/
				System.out.println("My Response :: "+res.toString());
				jo = new JSONObject(res);
				result = jo.getInt("code");
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (client!=null) {
					client.disconnect();
				}
			}
			return null;
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override protected void onPostExecute(final Void success) {
			super.onPostExecute(success);

			// On any other code or a failed request, the grid keeps whatever adapter it already
			// had.
			if (result==200) {
				// listDishModel is replaced even when the parse returns an empty list. In that
				// case a new, empty adapter replaces the old one, matching nearByTitle.
				listDishModel = new DishParser().parseDish(jo);
				if (listDishModel!=null) {
					adapter = null;
					adapter = new FoodHomeAdapter(getActivity(), listDishModel, "",
							SearchDishList.this, foodStaticModel);
					// When the app is not visible the adapter is still built and listDishModel
					// updated, but the grid is not touched.
					if (MyApplication.isActivityVisible()) {
						list.setAdapter(adapter);
					}
				}
			}


		}
	}

	// Picks a title index: 0 when listNearBy has entries, else 2 when listDishModel has entries,
	// else 1; any exception falls back to index 0. After a successful but empty dish response this
	// returns entry 1.
	public String nearByTitle() {
		try {
			if (listNearBy!=null&&listNearBy.size()>0) {
				return getResources().getStringArray(R.array.nearbyretaurant_title)[0];
			} else if (listDishModel!=null&&listDishModel.size()>0) {
				return getResources().getStringArray(R.array.nearbyretaurant_title)[2];

			} else {

				return getResources().getStringArray(R.array.nearbyretaurant_title)[1];
			}
		} catch (Exception e) {
			return getResources().getStringArray(R.array.nearbyretaurant_title)[0];
		}
	}

	// Binds each DishModel to a food_grid cell and forwards favourite and map actions to the
	// fragment or to an external activity.
	public class FoodHomeAdapter extends BaseAdapter {

		FoodStaticModel foodStaticModel;
		List<DishModel> data;
		Context mContext;
		String s3Url;
		SearchDishList fh;

		public FoodHomeAdapter(Context c, List<DishModel> dat, String s3Url,
		                       SearchDishList fh, FoodStaticModel foodStaticModel) {
			mContext = c;
			data = dat;
			this.s3Url = s3Url;
			this.fh = fh;
			this.foodStaticModel = foodStaticModel;

		}

		/**
		 * data must be non-null; DishAsync only builds the adapter after checking the parse
		 * result.
		 */
		@Override public int getCount() {
			return data.size();
		}

		public void setData(List<DishModel> dat) {
			this.data = dat;
			notifyDataSetChanged();
		}

		/**
		 * getItem and getItemId return fixed values; the listeners index data by position
		 * directly.
		 */
		@Override public Object getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {

			return 0;
		}

		@SuppressLint("DefaultLocale") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView==null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.food_grid, null);

				vh.txtName = (TextView) convertView.findViewById(R.id.txtFGTitle);
				vh.txtRest = (TextView) convertView.findViewById(R.id.txtFGRest);
				vh.txtMoreDish = (TextView) convertView.findViewById(R.id.txtMoreDishInRestaurant);
				vh.txtCityCountry = (TextView) convertView.findViewById(R.id.txtCityCountry);
				vh.imgView = (ImageView) convertView.findViewById(R.id.imgFGMain);
				vh.imgFav = (ImageView) convertView.findViewById(R.id.imageView1);
				vh.imgMap = (ImageView) convertView.findViewById(R.id.imageView2);
				vh.btnFvrt = (Button) convertView.findViewById(R.id.btnFGFav);
				vh.btnLoc = (Button) convertView.findViewById(R.id.btnFGLoc);
				vh.llFav = (LinearLayout) convertView.findViewById(R.id.llFGFav);
				vh.llMap = (LinearLayout) convertView.findViewById(R.id.llFGMap);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.imgView.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					Fragment fragment = new FoodDetailsFrag();
					FragmentTransaction fragmentTransaction =
							getFragmentManager().beginTransaction();
					Bundle args = new Bundle();
					// The detail fragment receives the longitude under "lon", while
					// RestaurantDishFrag receives it under "long".
					args.putString("lat", lat);
					args.putString("lon", lon);
					args.putString("dish_id", data.get(position).getId());
					fragment.setArguments(args);
					fragmentTransaction.replace(R.id.fragment_container_product, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			});

			vh.llFav.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					callFav(position);
				}
			});

			vh.llMap.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					callMap(position);
				}
			});

			vh.btnLoc.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					callMap(position);
				}
			});

			vh.btnFvrt.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					callFav(position);
				}
			});

			// The count includes this dish, so a count of 3 shows "2 more dish at same restaurant"
			// and a count of 1 hides the link.
			if (data.get(position).getPlaceModel().getDishCOunt()>1) {
				vh.txtMoreDish.setVisibility(View.VISIBLE);

				vh.txtMoreDish.setText((data.get(position).getPlaceModel().getDishCOunt()-1)+" more dish at same restaurant");
				vh.txtMoreDish.setOnClickListener(new OnClickListener() {

					@Override public void onClick(View v) {
						Fragment fragment = new RestaurantDishFrag();
						FragmentTransaction fragmentTransaction =
								getFragmentManager().beginTransaction();
						Bundle args = new Bundle();
						args.putString("id", data.get(position).getPlace_id());
						args.putString("query", data.get(position).getPlaceModel().getRestaurantname());
						args.putString("lat", lat);
						args.putString("long", lon);
						fragment.setArguments(args);
						fragmentTransaction.replace(R.id.fragment_container_product, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}
				});
			} else {
				vh.txtMoreDish.setVisibility(View.GONE);
			}


			if (data.get(position).getPlaceModel().getDishCOunt()>1) {
				try {
					// Names are URL-decoded as UTF-8; with more than one dish the restaurant name
					// is trimmed and the remaining count appended, for example "Cafe (2 more
					// dish)".
					vh.txtName.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
					vh.txtRest.setText(URLDecoder.decode((data.get(position).getPlaceModel()
							.getRestaurantname().trim()), "utf-8")
							+" ("+(data.get(position).getPlaceModel().getDishCOunt()-1)+
							" more dish)");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					vh.txtName.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
					vh.txtRest.setText(URLDecoder.decode((data.get(position).getPlaceModel()
							.getRestaurantname()), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Distance below 1 km is shown in metres, otherwise in km, rounded to two decimals
			try {
				// Distance is a string in km. "0.4567" becomes 0.4567 × 1000 × 100 = 45670,
				// rounded and divided by 100 to 456.7 m; "12.3456" becomes 1234.56, rounded to
				// 1235, giving 12.35 km. A parse failure is swallowed and the button keeps its
				// earlier text.
				String distance = data.get(position).getPlaceModel().getDistance();
				if (distance!=null&&distance.length()>0) {
					if (Double.parseDouble(distance) < 1) {
						double roundOff =
								(Math.round(Double.parseDouble(distance)*1000*100.0)/100.0);
						vh.btnLoc.setText(Double.toString(roundOff)+" m");
					} else {
						double roundOff = (Math.round(Double.parseDouble(distance)*100.0)/100.0);
						Log.e("TAG", "roundOff="+roundOff);
						vh.btnLoc.setText(Double.toString(roundOff)+" km");
					}
				} else {
					vh.btnLoc.setText("");
				}
			} catch (Exception e) {
			}

			// Shows the favourite count followed by the localized "people" string.
			vh.btnFvrt.setText(data.get(position).getFav_count()+"  "+mContext.getResources().getString(R.string.people));
			// is_follow equal to 1 shows the liked icon; any other value shows the plain one.
			if (data.get(position).getIs_follow()==1) {
				vh.imgFav.setImageResource(R.drawable.liked);
			} else {
				vh.imgFav.setImageResource(R.drawable.like);
			}

			// Only the first spot's image is shown. When there are no spots the placeholder is
			// shown.
			if (data.get(position).getlFsSpotsModels()!=null&&
					data.get(position).getlFsSpotsModels().size()>0) {

				DisplayImageOptions options =
						new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
								.considerExifParams(true)
								.showImageOnLoading(R.drawable.default_).build();
				ImageLoader.getInstance()
						.displayImage(data.get(position).getlFsSpotsModels().get(0).getImage(),
								vh.imgView, options);

			} else {
				// Cancelling stops a pending load started for a previous row of this recycled view
				// from replacing the placeholder.
				ImageLoader.getInstance().cancelDisplayTask(vh.imgView);
				vh.imgView.setImageResource(R.drawable.default_);
			}


			if (type==1||type==2||type==3) {

				// Cleared first because the length check below reads this text, and a recycled
				// view may still hold a previous row's value.
				vh.txtCityCountry.setText("");
				// The literal string "null", in any case, is treated as missing. City "Oslo" and
				// country "Norway" give "Oslo , Norway"; a country alone shows just the country.
				if (data.get(position).getCity()!=null&&!data.get(position).getCity().equalsIgnoreCase("null")&&data.get(position).getCity().trim().length()>0) {
					vh.txtCityCountry.setVisibility(View.VISIBLE);
					vh.txtCityCountry.setText(data.get(position).getCity());
				} else {
					vh.txtCityCountry.setVisibility(View.GONE);
				}
				if (data.get(position).getCountry()!=null&&!data.get(position).getCountry().equalsIgnoreCase("null")&&data.get(position).getCountry().trim().length()>0) {
					if (vh.txtCityCountry.getText().toString().trim().length()>0) {
						vh.txtCityCountry.setVisibility(View.VISIBLE);
						vh.txtCityCountry.setText(vh.txtCityCountry.getText().toString().trim()+" , "+data.get(position).getCountry());
					} else {
						vh.txtCityCountry.setVisibility(View.VISIBLE);
						vh.txtCityCountry.setText(data.get(position).getCountry());
					}
				} else if (vh.txtCityCountry.getText().toString().trim().length() == 0) {
					vh.txtCityCountry.setVisibility(View.GONE);
				}
			} else {
				vh.txtCityCountry.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Opens an ACTION_VIEW maps URI with the fragment's lat/lon as start and the place's
		 * coordinates as destination.
		 */
		public void callMap(int pos) {
			Intent in = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr="+lat+","+lon+"&daddr="
							+(data.get(pos).getPlaceModel().getLatitude())+","
							+(data.get(pos).getPlaceModel().getLongitude())));
			mContext.startActivity(in);
		}

		/**
		 * Delegates to the fragment with the dish id, which decides between posting and the login
		 * screen.
		 */
		public void callFav(int pos) {
			fh.callFavAsync((data.get(pos).getId()));
		}

		public class ViewHolder {
			public TextView txtName, txtRest, txtMoreDish, txtCityCountry;
			public Button btnFvrt, btnLoc;
			public ImageView imgView, imgFav, imgMap;
			public LinearLayout llFav, llMap;
		}

	}

}
