/*
 * Lets the user type a place name, looks it up over HTTP, lists the matching addresses and hands
 * the picked address and coordinates back to RestaurantHomeFragment through static fields. Each
 * text change cancels any running LocGogAsync and starts a new one, whose onPostExecute rebuilds
 * liLocSearchModels and binds a SettingListAdapter to the list. Tapping a row stores address,
 * latitude and longitude, sets RestaurantHomeFragment.loc_type to 1 and pops the back stack, while
 * the location button clears those values and sets loc_type to 0. A GoogleApiClient, connected in
 * onStart and disconnected in onStop, fills lat and lon from the last known device location. The
 * flag field tells onPause whether a row was picked.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.model.dish.LocSearchModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.db.DBHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchLocation_Restro extends Fragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener
{
	private ListView list;
	private ImageView imageView,imageView1;
	/**
	 * Latest query text, written by the TextWatcher on the UI thread and read by LocGogAsync when
	 * it builds the request.
	 */
	private String text = "";
	/**
	 * Results of the newest finished lookup; onPostExecute replaces it with a fresh list each
	 * time.
	 */
	private List<LocSearchModel> liLocSearchModels = new ArrayList<LocSearchModel>();
	/**
	 * Set to true only when a row is picked, so onPause leaves the home screen's location mode
	 * alone after a pick.
	 */
	private boolean flag = false;
	/**
	 * Start from the "lat" and "long" arguments and are overwritten in onConnected when a last
	 * known location exists.
	 */
	public String lat,lon;
    private Location mLastLocation;
    public String img1;
	/**
	 * When true, rows do nothing on tap, the current-location button is hidden and the hint
	 * changes.
	 */
	boolean isAdd=false;
	private LocGogAsync locGogAsync;
    private GoogleApiClient mGoogleApiClient;
	private  FoodStaticModel foodStaticModel=new FoodStaticModel();
	private DBHelper dbhelp;
	/**
	 * Of these, only isMosque and isMosque_add are read, in the row click handler.
	 */
	private boolean isMosque=false,isMosque_add=false,ismosqueHome=false;

	private Context context;
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setStatusBarColor needs API 21, so the status bar is only coloured on Lollipop and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
		}
		// The client must exist before onStart, which connects it.
		buildGoogleApiClient();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Missing boolean keys read as false, so without arguments the fragment acts in pick mode
		// with every mosque flag off.
		Bundle bundle = this.getArguments();
		if (bundle != null)
		{
			lat =  bundle.getString("lat");
			lon =  bundle.getString("long");
			img1=  bundle.getString("img1");
			isAdd = bundle.getBoolean("add_rest");
			isMosque= bundle.getBoolean("add_mosque");
			isMosque_add= bundle.getBoolean("add_mosque_add");
			ismosqueHome= bundle.getBoolean("add_mosque_home");
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (mGoogleApiClient.isConnected())
		{
			mGoogleApiClient.disconnect();

		}
	}
	@Override
	public void onPause()
	{

		super.onPause();
		MyApplication.activityPaused();
		// no location was picked: reset the home screen's location mode
		if(!flag)
		{
			RestaurantHomeFragment.firsttime=0;
			RestaurantHomeFragment.loc_type=0;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MyApplication.activityResumed();
	}

	@Override
	public void onConnectionSuspended(int i)
	{
		// Asks for a new connection so onConnected can run again.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle bundle)
	{
        // getLastLocation returns null when no fix is cached; lat and lon then keep their argument
        // values.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);;
        if (mLastLocation != null)
        {
            lat=Double.toString(mLastLocation.getLatitude());
            lon=Double.toString(mLastLocation.getLongitude());
        }
	}
	protected synchronized void buildGoogleApiClient()
	{
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.search_loc_frag, container, false);

		imageView=(ImageView)view.findViewById(R.id.searchimg);
        dbhelp = DBHelper.getInstance(getActivity());
        try
        {
            // Parsed static food data comes from the local database; any failure shows a toast and
            // finishes the whole activity.
            JSONObject jsonObject = new JSONObject(dbhelp.getFoodStaticData());
            ParserStaticData parserStaticData = new ParserStaticData();
            foodStaticModel = parserStaticData.parseStaticData(jsonObject);
        }
        catch (Exception e){
            if (getActivity()!=null)
            {
            	MyToast.makeText(getActivity(), Toast.LENGTH_SHORT,"Something Wrong Try Again");
                getActivity().finish();
            }
        }
		sharedPref =getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		editor = sharedPref.edit();
	    
		context=getActivity().getApplicationContext();
		autoCompleteTextView = (EditText) view.findViewById(R.id.autoCompleteTextView1);
		if(isAdd)
			autoCompleteTextView.setHint(getResources().getString(R.string.search_loacality));
		autoCompleteTextView.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				// An empty or blank field brings back the placeholder image instead of results.
				if(autoCompleteTextView.getText().toString().trim().equals(""))
				{
					imageView.setVisibility(View.VISIBLE);
					imageView.setBackgroundResource(R.drawable.search_bottom_image);

				}
				text= s.toString();
				// Detaching the adapter clears the old rows before the new lookup finishes.
				if(liLocSearchModels != null)
				list.setAdapter(null);
				// restart the lookup for the new text
				if(locGogAsync !=null)
					locGogAsync.cancel(true);
				locGogAsync=new LocGogAsync();
				locGogAsync.execute();
			}
		});

		list = (ListView)view.findViewById(R.id.list);
		final TextView backView = (TextView) view.findViewById(R.id.title_text);
		backView.setVisibility(View.INVISIBLE);
		backView.setText("Cancel");
		// A fully transparent background, since the alpha byte is 00.
		backView.setBackgroundColor(Color.parseColor("#00000000"));
		backView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		backView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
			}
		});
		ImageView Menu = (ImageView) view.findViewById(R.id.imageView);
		Menu.setVisibility(View.VISIBLE);
		// The current-location button is offered only in pick mode.
		if (!isAdd)
		{
			Menu.setVisibility(View.VISIBLE);
			Menu.setImageResource(R.drawable.loca);
			Menu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// fall back to the current location
                    RestaurantHomeFragment.firsttime=0;
					RestaurantHomeFragment.type=0;
					RestaurantHomeFragment.loc_type=0;
					// Clearing the statics keeps an earlier pick from being reused after falling
					// back to the device location.
					address="";latitude="";longitude="";

					new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
					getFragmentManager().popBackStackImmediate();
				}
			});
		}
		else
		{
			Menu.setVisibility(View.INVISIBLE);
		}

		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		
		// Assumes onCreateView has already set list and autoCompleteTextView, since both are used
		// directly here.
		list.setItemsCanFocus(false);
       autoCompleteTextView.requestFocus();
       new HideKeyBoard().showKeyboard(getActivity(), autoCompleteTextView);

	}
	/**
	 * Static, so the last picked values outlive this fragment instance; a row tap sets them and
	 * the location button empties them.
	 */
	public static String address="";
	public static String latitude="";
	public static String longitude="";
	public EditText autoCompleteTextView;
	String res;
	protected String add;
	public static int loc_type=0;
	private CheckNetwork isNetwork = new CheckNetwork();
	/**
	 * Runs one lookup for the current text: doInBackground fetches and parses JSON into jo, and
	 * onPostExecute turns jo into list rows.
	 */
	class LocGogAsync extends AsyncTask<Void, Void, Void>
	{
		private String response;
		int result=0;
		JSONObject jo;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			
			HttpURLConnection conn = null;
			try
			{
				// The query is URL-encoded, so for example "New Delhi" is sent as "New+Delhi".
				String LocSearchTxt="address="+URLEncoder.encode(text, "UTF-8")+"&sensor=true";
				URL url = new URL(AppUrl.googleSearchLoc+LocSearchTxt+"&key=YOUR_GOOGLE_API_KEY");
				Log.d("doin",""+AppUrl.googleSearchLoc+LocSearchTxt);
				
				conn=(HttpURLConnection)url.openConnection();
				// The read times out after 10 seconds and the connect after 15.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(false);

				Log.v("My Request :: ", AppUrl.googleSearchLoc+LocSearchTxt);
				conn.connect();
			    // Reads the whole body line by line into one string; line breaks are dropped,
			    // which JSON parsing does not need.
			    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			    StringBuilder strBuilder = new StringBuilder();
			    String line = null;
			    while ((line = reader.readLine()) != null)
			    {
			        strBuilder.append(line);
			    }
			    reader.close();
			    res=strBuilder.toString();
			    System.out.println("My Response :: " + res.toString());
			    Log.e("result=", ""+res.toString());
			    // If the request or the parse throws, jo stays null and onPostExecute's catch-all
			    // ends without changing the list.
			    jo = new JSONObject(res);
				Log.e("searchlocationresponse=",""+jo);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (conn != null)
				{
					conn.disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{
			String status;
				// The status value is only logged and does not decide what is shown.
				if(jo.has("status"))
				{
					status=jo.getString("status");
					Log.e(status,""+status);

				}
				// A response without a "results" key leaves the current list and image as they
				// are.
				if(jo.has("results"))
				{
					imageView.setVisibility(View.GONE);
					liLocSearchModels=null;
					liLocSearchModels = new ArrayList<LocSearchModel>();
					JSONArray locRestaurant = jo.getJSONArray("results");
					// Each result becomes one LocSearchModel holding its formatted address and the
					// lat and lng from geometry.location, kept as strings.
					for(int i = 0; i < locRestaurant.length(); i++)
					{
						LocSearchModel liLocSearchModel = new LocSearchModel();
                        JSONObject object = locRestaurant.getJSONObject(i);
						liLocSearchModel.setFormattedtext(object.getString("formatted_address"));
						liLocSearchModel.setLat(object.getJSONObject("geometry").getJSONObject("location").getString("lat"));
						liLocSearchModel.setLon(object.getJSONObject("geometry").getJSONObject("location").getString("lng"));
						liLocSearchModels.add(liLocSearchModel);
					}

					// An empty "results" array shows the placeholder image instead of an adapter.
					if(liLocSearchModels != null && liLocSearchModels.size()>0)
					{
						list.setAdapter(new SettingListAdapter(getActivity(), liLocSearchModels,""));
					}
					else
					{
						Log.e("dfdf", "xhcjhc");
						imageView.setVisibility(View.VISIBLE);
						imageView.setBackgroundResource(R.drawable.search_bottom_image);
					}

				}

			}
			catch (Exception e)
			{
			}
		}
	}
	
	static class ViewHolder
	{
	    public TextView title;
		
	}
	

	
	/**
	 * Shows each LocSearchModel's formatted address; getItem and getItemId return fixed values, so
	 * rows are reached only through getView and its click handler.
	 */
	public class SettingListAdapter extends BaseAdapter {
		String s3Url;
		List<LocSearchModel> data;
		Context mContext;

		public SettingListAdapter(Context context, List<LocSearchModel> array, String amazonURL) {
			s3Url = amazonURL;
			this.data = array;
			mContext = context;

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
			ViewHolder viewHolder;
			View row;
			// A recycled row reuses its ViewHolder from the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				row = View.inflate(mContext, R.layout.setting_list_row, null);
				viewHolder.title = (TextView) row.findViewById(R.id.txtSettingListTitle);
				row.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
				row = convertView;
			}

			final LocSearchModel locSearchModel = data.get(position);
			viewHolder.title.setText(locSearchModel.getFormattedtext());
			// The listener is set again on every bind so it captures the row's current position.
			viewHolder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    if(!isAdd) {
                        if (liLocSearchModels.size() > 0) {
                            // Goes on only when isMosque equals isMosque_add, for example when
                            // both are false as they are by default.
                            if(!isMosque != isMosque_add) {
                                // hand the picked location back to the home screen
                                flag = true;
                                address = liLocSearchModels.get(position).getFormattedtext();
                                latitude = liLocSearchModels.get(position).getLat();
                                longitude = liLocSearchModels.get(position).getLon();
                                RestaurantHomeFragment.firsttime = 0;
                                RestaurantHomeFragment.loc_type = 1;
                                RestaurantHomeFragment.type = 0;

                                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                                // Popping at once returns to the previous screen, which can then
                                // read the new static values.
                                getFragmentManager().popBackStackImmediate();
                            }
                        }

                    }
				}
			});

			return row;
		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onClick(View v)
	{

	}
}
