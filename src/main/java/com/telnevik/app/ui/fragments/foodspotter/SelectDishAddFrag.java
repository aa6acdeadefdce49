/*
 * Shows the dishes of one restaurant and lets the user pick one. The cached static data and the
 * restaurant JSON are read from the local database, and the restaurant at rest_pos is chosen. A
 * background POST then fetches that restaurant's dishes, stores the response back in the database
 * and fills the list with their names. Tapping a dish opens a review fragment, and tapping the add
 * text opens a custom-dish fragment; both receive the same lat, long, img1, rest_pos and ha
 * arguments this fragment was given. The download depends on dbhelp and restaurantModels being set
 * in onCreateView before it starts.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.foodspotter.add.DishModelAdd;
import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserDishAdd;
import com.telnevik.app.parser.ParserRestaurant;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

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

public class SelectDishAddFrag extends Fragment implements View.OnClickListener{
	
	public static String one;
	public static String three;
	public static String two;

	String res;
	ImageView imageView,imageView1;
	View view;
	private CheckNetwork isNetwork = new CheckNetwork();
	private MyToast myToast = new MyToast();
	private String text = "";
	private Context context;
	private TextView txtAddRestaurant;
	private RestaurantModel restaurantModels = new RestaurantModel();
	private List<DishModelAdd> liDishModelAdds = new ArrayList<DishModelAdd>();
	private ListView list;
	public String lat;
	public  String lon;
	public String img1;
	private int type = 0;
	private DBHelper dbhelp;
	private FoodStaticModel foodStaticModel = new FoodStaticModel();
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	private int rest_pos =0;
	private String ha ="";
	String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utilities.changeStatusbarColor(getContext());
			Bundle b = getArguments();

			if (b != null) {
				type = b.getInt("type");
				lat = b.getString("lat");
				lon = b.getString("long");
				img1 = b.getString("img1");
				rest_pos = b.getInt("rest_pos");
				ha = b.getString("ha");
			}
		}catch (Exception e){

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPause() {
		super.onPause();
		MyApplication.activityPaused();// On Pause notify the Application
	}
	@Override
	public void onResume() {
		super.onResume();
		MyApplication.activityResumed();// On resume notify the Application
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {

		// Detaches a view left over from an earlier onCreateView from its old parent before a new
		// one is inflated and assigned.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.select_dish_add_frag, container, false);
			dbhelp = DBHelper.getInstance(getActivity());
			try {
				// Both cached JSON strings must parse, and rest_pos must be a valid index, because
				// get throws when it is out of range. If any step fails, a toast is shown, the
				// host activity is finished and the view is returned with no listeners set and no
				// download started.
				foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
				restaurantModels = new ParserRestaurant().parseRestaurants(new JSONObject(dbhelp.getRestData())).get(rest_pos);
			} catch (Exception e) {
				if (getActivity() != null) {
					MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
					getActivity().finish();
				}
				return view;
			}
			sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			editor = sharedPref.edit();
			// onPostExecute is posted to the main thread, so it runs only after this method
			// returns, and by then list has been assigned further down.
			LocGogAsync locGogAsync = new LocGogAsync();
			locGogAsync.execute();
			context = getActivity().getApplicationContext();
			txtAddRestaurant = (TextView) view.findViewById(R.id.txtAddRestaurant);
			txtAddRestaurant.setText("  "+getResources().getString(R.string.add_dish));

			txtAddRestaurant.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Type 2 is passed to the add screen. Adding the transaction to the back stack
					// makes Back return to this list.
					Fragment frag = new AddDishCustomFragment();
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					Bundle bd = new Bundle();
					bd.putInt("type",2);
					bd.putString("lat", lat);
					bd.putString("img1", img1);
					bd.putString("long", lon);
					bd.putInt("rest_pos", rest_pos);
					bd.putString("ha", ha);
					frag.setArguments(bd);
					ft.replace(R.id.fragment_container_product, frag);
					ft.addToBackStack(null);
					ft.commit();
				}
			});
			list = (ListView) view.findViewById(R.id.list);

			imageView= (ImageView) view.findViewById(R.id.imageView);
			imageView.setVisibility(View.INVISIBLE);
			imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			imageView1.setVisibility(View.INVISIBLE);

			TextView title = (TextView) view.findViewById(R.id.title_text);
			title.setText(restaurantModels.getRestaurantname());

			title.setBackgroundColor(Color.parseColor("#00000000"));

			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// Same id as imageView, so this is the same view, and it is kept invisible. Its
			// handler resets FoodHomeFragment.loc_type to 0 and pops the back stack.
			ImageView img_back = (ImageView) view.findViewById(R.id.imageView);
			img_back.setVisibility(View.INVISIBLE);

			img_back.setImageResource(R.drawable.loca);

			img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					FoodHomeFragment.loc_type = 0;
					getFragmentManager().popBackStackImmediate();
				}
			});

		} catch (Exception e) {
		}
		return view;
	}


	/**
	 * Posts appID and place_id as a UTF-8 form body and parses the reply into jo. If the request
	 * or the JSON parsing fails, jo stays null and onPostExecute ends in an exception that its
	 * catch swallows.
	 */
	class LocGogAsync extends AsyncTask<Void, Void, Void> {

		private String response;
		int result = 0;
		JSONObject jo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpURLConnection conn = null;
			BufferedReader rd = null;
			try {

				url = AppUrl.baseUrl + AppUrl.getRestaurantDishesUrl;

				URL object = new URL(url);
				Log.d("doin", "" + object);

				conn = (HttpURLConnection) object.openConnection();
				// The read timeout is 10 s and the connect timeout is 15 s; hitting either raises
				// an exception, which is caught below.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// ContentValues is keyed, so putting appID twice keeps one pair, and appID is sent
				// once.
				ContentValues values = new ContentValues();
				values.put("appID", AppUrl.appId);
				values.put("appID", AppUrl.appId);
				values.put("place_id", restaurantModels.getId());

				// getOutputStream opens the connection, so the body is written first and the later
				// connect() call has no further effect.
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(Query_Method.getQuery(values));

				writer.flush();
				writer.close();
				os.close();

				conn.connect();

				rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				// readLine drops line terminators, so the stored body is the JSON text with its
				// newlines removed.
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
				res = sb.toString();
				jo = new JSONObject(res);
				// Throws if "code" is missing, but jo has already been set by then, so the dishes
				// can still be shown.
				result = jo.getInt("code");


			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rd != null) {
					try {
						rd.close();
					} catch (Exception e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				liDishModelAdds = null;
				liDishModelAdds = new ArrayList<DishModelAdd>();
				liDishModelAdds = new ParserDishAdd().parseDish(jo);

				dbhelp.emptDishData();
				dbhelp.addDishData(jo.toString());
				if (liDishModelAdds != null && liDishModelAdds.size() > 0) {
					list.setAdapter(new SettingListAdapter(getActivity(), liDishModelAdds, ""));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Binds one text row per dish. The s3Url argument is stored but is not read by getView.
	 */
	public class SettingListAdapter extends BaseAdapter {

		List<DishModelAdd> data = null;

		Context mContext;
		String s3Url;

		public SettingListAdapter(Context context, List<DishModelAdd> data, String s3Url) {
			mContext = context;
			this.data = data;
			this.s3Url = s3Url;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View rowItem = null;
			rowItem = convertView;

			// A new row is inflated only when nothing can be recycled. Its holder is stored in the
			// row's tag so a reused row skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				rowItem = View.inflate(mContext, R.layout.setting_list_row, null);

				holder.title = (TextView) rowItem
						.findViewById(R.id.txtSettingListTitle);


				rowItem.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			try {

				// Dish names are URL-encoded in the data. For example, "Pad%20Thai" or "Pad+Thai"
				// both display as "Pad Thai".
				holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));


			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}


			// The listener is set again on every bind so that a recycled row opens the dish at its
			// current position, not the one it was first created for.
			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Hides the keyboard. If no view has focus, getCurrentFocus returns null,
						// and the resulting exception is ignored so navigation still proceeds.
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

					}catch (Exception e){}

					// dish_pos is the row index, which equals the dish's index in the parsed
					// response just saved to the database.
					Fragment frag = new YourReviewFrag();
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					Bundle bd = new Bundle();

					bd.putInt("type",0);
					bd.putString("lat", lat);
					bd.putString("img1", img1);
					bd.putString("long", lon);
					bd.putInt("dish_pos", position);
					bd.putInt("rest_pos",rest_pos);
					bd.putString("ha", ha);
					frag.setArguments(bd);
					ft.replace(R.id.fragment_container_product, frag);
					ft.addToBackStack(null);
					ft.commit();
				}
			});

			return rowItem;
		}

		public class ViewHolder {

			public TextView title;

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {

	}
}
