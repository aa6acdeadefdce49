/*
 * Shows a country's trip ideas as one scrolling list with section headers, fetched from the server
 * by the country name and code passed in the launching intent. onCreate reads those extras and,
 * when the network is up, starts CountryData_Async, which POSTs a form request on a background
 * thread and parses the reply into a JSONObject. On the UI thread, onPostExecute hides the
 * progress overlay and calls NearData to flatten the reply into blogtourlist. It then attaches a
 * SettingListAdapter, which draws header rows, titles, images and the distance from the last saved
 * location. Taps on rows, and on a header's "more" link, open screens chosen by the group type (6,
 * 7 or 8).
 */
package com.telnevik.app.ui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.telnevik.app.R;
import com.telnevik.app.halalpass.Global_Pass_Deatail;
import com.telnevik.app.halalpass.HalalPass;
import com.telnevik.app.model.globalsearch_model.Items;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.tourpakages.TourPackagesDetails_activity;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TAB_Trip_Idea extends AppCompatActivity {
	SharedPreferences sharedPref;
	/**
	 * Saved coordinates as strings, re-read from the "userdetails" preferences on every getView
	 * call; they are empty strings when nothing is stored.
	 */
	String nearlat, nearlon;
	String mycurrentlat, mycurrentlon;
	String location_address;
	/**
	 * Scratch reference reused by NearData; it is given a fresh Items for each row before that row
	 * is added.
	 */
	Items blogtourSearchModel;
	/**
	 * The "data" array of the group NearData is currently reading.
	 */
	JSONArray jsonData;
	/**
	 * Flattened list rows built by NearData; null until a response has been parsed.
	 */
	ArrayList<Items> blogtourlist;
	public ListView list;
	SettingListAdapter adapter;
	/**
	 * Raw response body, written on the background thread.
	 */
	String res;
	String country_code, country_name;
	ImageView imageView, imageViewLeft, imageViewRight;
	DisplayImageOptions defaultOptions;
	CountryData_Async countryData_async;
	public RelativeLayout rlProgress;
	LinearLayout locationlayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_nearby_list);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
		}

		// All three fields look up the same id, so they refer to one view, which ends up hidden.
		imageViewRight = (ImageView) findViewById(R.id.imageView);
		imageViewRight.setVisibility(View.GONE);
		imageViewLeft = (ImageView) findViewById(R.id.imageView);
		imageViewLeft.setVisibility(View.GONE);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setVisibility(View.GONE);
		locationlayout = (LinearLayout) findViewById(R.id.locationlayout);
		locationlayout.setVisibility(View.GONE);

		// Both extras must be present, or no request starts and the list stays without an adapter.
		country_name = getIntent().getStringExtra("country_name");
		country_code = getIntent().getStringExtra("country_code");

		list = (ListView) findViewById(R.id.list);
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_)
				.build();

		rlProgress = (RelativeLayout) findViewById(R.id.rlFHProgress);

		try {

			if (country_name != null && country_code != null) {
				CheckNetwork checkNetwork = new CheckNetwork();

				if (checkNetwork.checkInternetConnection(TAB_Trip_Idea.this)) {
					countryData_async = new CountryData_Async();
					// The request runs off the UI thread; its results are applied only in
					// onPostExecute.
					countryData_async.execute();
				} else {
					MyToast.makeText(TAB_Trip_Idea.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
				}
			}

		}catch (Exception e){}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row carries its group's type, so header rows navigate like item rows. Type
				// 6 passes the item id as a package id, 7 as a blog "videourl" and 8 as a pass id;
				// other types do nothing.
				if (blogtourlist.get(position).getHeader_type() == 6) {
					Intent intent = new Intent(TAB_Trip_Idea.this, TourPackagesDetails_activity.class);
					intent.putExtra("package_id", blogtourlist.get(position).getItem_id());
					startActivity(intent);
				} else if (blogtourlist.get(position).getHeader_type() == 7) {
					Intent intent = new Intent(TAB_Trip_Idea.this, Blog_Detail_Global_Search.class);
					intent.putExtra("videourl", blogtourlist.get(position).getItem_id());
					startActivity(intent);

				} else if (blogtourlist.get(position).getHeader_type() == 8) {
					Intent intent = new Intent(TAB_Trip_Idea.this, Global_Pass_Deatail.class);
					intent.putExtra("passid", blogtourlist.get(position).getItem_id());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 0 shows the progress overlay; 1 and any other value hide it.
	 */
	private void setVIew(int selection) {
		switch (selection) {
			case 0: {
				rlProgress.setVisibility(View.VISIBLE);
				break;
			}
			case 1: {
				rlProgress.setVisibility(View.GONE);
				break;
			}

			default: {
				rlProgress.setVisibility(View.GONE);
				break;
			}
		}

	}

	/**
	 * jo is set in doInBackground and read in onPostExecute; it stays null if the request or
	 * parsing fails.
	 */
	class CountryData_Async extends AsyncTask<Void, Void, Void> {
		private String response;
		int result = 0;
		JSONObject jo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setVIew(0);
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection httpUrlConnection = null;
			BufferedReader br = null;
			try {
				String urlString = AppUrl.baseUrl + "guideapi/countrydata";
				URL url = new URL(urlString);
				Log.d("doin", "" + url);

				httpUrlConnection = (HttpURLConnection) url.openConnection();
				httpUrlConnection.setReadTimeout(10000);
				httpUrlConnection.setConnectTimeout(15000);

				// setDoOutput is required before getOutputStream can be used to send the form
				// body.
				httpUrlConnection.setRequestMethod("POST");
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setDoOutput(true);
				ContentValues cv = new ContentValues();

				cv.put("appID", AppUrl.appId);
				cv.put("country", country_name);
				cv.put("countrycode", country_code);

				OutputStream outputStream = httpUrlConnection.getOutputStream();
				BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
				// The body is built from cv by Query_Method.getQuery and written as UTF-8.
				bufferedWriter.write(Query_Method.getQuery(cv));
				bufferedWriter.flush();
				bufferedWriter.close();
				outputStream.close();

				// The connection is already open from getOutputStream, so this call has no further
				// effect.
				httpUrlConnection.connect();
				br = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));

				StringBuilder sb = new StringBuilder();
				String line;
				// readLine drops line breaks, so the body is joined into one line; this does not
				// affect JSON parsing.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				res = sb.toString();
				System.out.println("My Response :: " + res.toString());

				jo = new JSONObject(res);
				result = jo.getInt("result");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null) br.close();
				} catch (Exception e) {}
				if (httpUrlConnection != null) httpUrlConnection.disconnect();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The overlay is hidden before parsing, so it also disappears when the reply is
			// unusable.
			setVIew(1);
			try {
				NearData(jo);
				adapter = new SettingListAdapter(TAB_Trip_Idea.this, blogtourlist, "");
				list.setAdapter(adapter);
			} catch (Exception e) {}
		}
	}

	/**
	 * Expects {"message":[{"title","type","data":[...]}]} and makes one row per element of each
	 * group's "data". The first row of each group is flagged as a header. Example: groups holding
	 * 3 and 2 items give 5 rows, with headers at positions 0 and 3. A group with an empty "data"
	 * array adds no rows, so its title is never shown.
	 */
	public void NearData(JSONObject jo) {
		try {
			JSONArray data = jo.getJSONArray("message");
			// Each call replaces the list instead of appending to it.
			blogtourlist = new ArrayList<Items>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonObject = data.getJSONObject(i);
				jsonData = jsonObject.getJSONArray("data");
				for (int j = 0; j < jsonData.length(); j++) {
					blogtourSearchModel = new Items();
					// jsonObject now points to the item; the group itself is reached again through
					// data.getJSONObject(i).
					jsonObject = jsonData.getJSONObject(j);
					if (j == 0) {
						// The boolean setTitle overload is a separate call from the String
						// overload used for the item name below.
						blogtourSearchModel.setTitle(true);
						blogtourSearchModel.setHeader(data.getJSONObject(i).getString("title"));
					} else {
						blogtourSearchModel.setHeader(data.getJSONObject(i).getString("title"));
						blogtourSearchModel.setTitle(false);
					}
					// The group's type is copied onto every row so that click handling and header
					// rendering can work from the row alone.
					if (data.getJSONObject(i).has("type")) {
						blogtourSearchModel.setHeader_type(data.getJSONObject(i).getInt("type"));
					}

					if (jsonObject.has("name")) {
						blogtourSearchModel.setTitle(jsonObject.getString("name"));
					}
					if (jsonObject.has("image")) {
						blogtourSearchModel.setLargephoto(jsonObject.getString("image"));
					}
					jsonObject.has("id");
					// "id" is read unconditionally; if it is missing, a JSONException ends
					// parsing, and rows added so far are kept.
					blogtourSearchModel.setItem_id(jsonObject.getString("id"));
					if (jsonObject.has("latitude")) {
						blogtourSearchModel.setLatitude(jsonObject.getString("latitude"));
					}
					if (jsonObject.has("longitude")) {
						blogtourSearchModel.setLongitude(jsonObject.getString("longitude"));
					}
					if (jsonObject.has("type")) {
						// The item's own type is stored apart from the group type used for
						// navigation.
						blogtourSearchModel.setOption_type(jsonObject.getInt("type"));
					}
					blogtourlist.add(blogtourSearchModel);
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Returns the distance in metres from Location.distanceTo; the "A" and "B" provider names are
	 * only labels.
	 */
	public double getDistance(LatLng LatLng1, LatLng LatLng2) {
		double distance = 0;
		Location locationA = new Location("A");
		locationA.setLatitude(LatLng1.latitude);
		locationA.setLongitude(LatLng1.longitude);
		Location locationB = new Location("B");
		locationB.setLatitude(LatLng2.latitude);
		locationB.setLongitude(LatLng2.longitude);
		distance = locationA.distanceTo(locationB);
		return distance;
	}

	/**
	 * Renders blogtourlist rows; a header row shows the group title and, for types 6 to 8, a
	 * "more" link above the item.
	 */
	public class SettingListAdapter extends BaseAdapter {
		Context mContext;
		List<Items> data;
		String s3Url;

		public SettingListAdapter() {
		}

		public SettingListAdapter(Context mContext, List<Items> data, String s3Url) {
			this.mContext = mContext;
			this.data = data;
			this.s3Url = s3Url;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed through the adapter; the click listener reads blogtourlist by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Row views are recycled, so every element toggled in one branch must be set in the
			// other, or a reused header view would leak its header onto a plain row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.global_search_listing, null);
				holder.txtmore = (TextView) convertView.findViewById(R.id.txtmore);
				holder.headertitle = (TextView) convertView.findViewById(R.id.headertitle);
				holder.nearlistingview = convertView.findViewById(R.id.nearlistingview);
				holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
				holder.img_title = (ImageView) convertView.findViewById(R.id.globalsearchimg);
				holder.globallistmodel = (LinearLayout) convertView.findViewById(R.id.globallistmodel);
				holder.headertext = (LinearLayout) convertView.findViewById(R.id.headertext);
				holder.txtListitemdistance = (TextView) convertView.findViewById(R.id.txtListitemdistance);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Items bean = data.get(position);
			if (bean.isTitle()) {
				// Each header type 6, 7 and 8 sets its own "more" listener, replacing any listener
				// left on a recycled view; each opens a list screen with an empty bundle.
				if (bean.getHeader_type() == 7) {
					holder.headertext.setVisibility(View.VISIBLE);
					holder.txtmore.setVisibility(View.VISIBLE);
					holder.txtmore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							Intent intent2 = new Intent(TAB_Trip_Idea.this, BlogsHomeActivity.class);
							intent2.putExtras(bundle);
							startActivity(intent2);
						}
					});
				}if (bean.getHeader_type() == 6) {
					holder.headertext.setVisibility(View.VISIBLE);
					holder.txtmore.setVisibility(View.VISIBLE);
					holder.txtmore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							Intent intent2 = new Intent(TAB_Trip_Idea.this, TourPackageActivity.class);
							intent2.putExtras(bundle);
							startActivity(intent2);
						}
					});
				}
				if (bean.getHeader_type() == 8) {
					holder.headertext.setVisibility(View.VISIBLE);
					holder.txtmore.setVisibility(View.VISIBLE);
					holder.txtmore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							Intent intent2 = new Intent(TAB_Trip_Idea.this, HalalPass.class);
							intent2.putExtras(bundle);
							startActivity(intent2);
						}
					});
				}
				holder.headertitle.setVisibility(View.VISIBLE);
				holder.headertext.setVisibility(View.VISIBLE);
				holder.nearlistingview.setVisibility(View.VISIBLE);
				// Recomputed here so a recycled view showing the link is hidden again for header
				// types outside 6 to 8.
				holder.txtmore.setVisibility(bean.getHeader_type() >= 6 && bean.getHeader_type() <= 8 ? View.VISIBLE : View.GONE);
				holder.headertitle.setText(bean.getHeader());
			} else {
				holder.nearlistingview.setVisibility(View.GONE);
				holder.headertitle.setVisibility(View.GONE);
				holder.headertext.setVisibility(View.GONE);
			}
			holder.img_title.setVisibility(View.VISIBLE);
			holder.title.setText(data.get(position).getTitle());
			ImageLoader.getInstance().displayImage(data.get(position).
					getLargephoto(), holder.img_title, defaultOptions);
			// Missing keys yield "", which the check below treats as no saved location.
			sharedPref = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
			if (sharedPref != null) {
				nearlat = sharedPref.getString("currentlat", "");
				nearlon = sharedPref.getString("currentlon", "");
			}
			// Distance is shown only when the row has both coordinates and a saved location
			// exists. Rows whose strings do not all parse as doubles show no distance.
			if (data.get(position).getLatitude() != null && data.get(position).getLongitude() != null
					&& nearlat != null && !nearlat.isEmpty() && nearlon != null && !nearlon.isEmpty()) {
				holder.txtListitemdistance.setVisibility(View.VISIBLE);
				LatLng mylatlng;
				LatLng desLatLng;
				try {
					mylatlng = new LatLng(Double.parseDouble(nearlat), Double.parseDouble(nearlon));
					desLatLng = new LatLng(Double.parseDouble(data.get(position).getLatitude()), Double.parseDouble(data.get(position).getLongitude()));
				} catch (NumberFormatException e) {
					holder.txtListitemdistance.setVisibility(View.GONE);
					// Returning here leaves the title and image already set but no distance.
					return convertView;
				}
				// Metres times 0.001 gives km. Example: 500 m gives 0.5 km, which is under 1, so
				// round(0.5*1000*100)/100 = 500.0 and the text is "500.0 m". 12345.6 m gives
				// 12.3456 km, so round(1234.56)/100 = 12.35 and the text is "12.35 km".
				double distance = getDistance(mylatlng, desLatLng) * 0.001;  // in km
				if (distance < 1) {
					double res = Math.round(distance * 1000 * 100.0) / 100.0;
					holder.txtListitemdistance.setText(Double.toString(res) + " m");
				} else {
					double res = Math.round(distance * 100.0) / 100.0;
					holder.txtListitemdistance.setText(Double.toString(res) + " km");
				}
			} else {
				holder.txtListitemdistance.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		public class ViewHolder {
			public TextView title, headertitle, txtmore, txtListitemdistance;
			public LinearLayout globallistmodel, headertext;
			public ImageView img_title;
			View nearlistingview;
		}
	}

}
