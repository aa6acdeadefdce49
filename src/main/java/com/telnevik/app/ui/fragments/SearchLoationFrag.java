/*
 * Lets the user type a place name and pick one of the matching addresses returned by a web lookup.
 * Each text change cancels the running LocGogAsync and starts a new one, which sends the typed
 * text as the address query, parses the JSON results into LocSearchModel rows and hands them to
 * SettingListAdapter. Tapping a row either stores the chosen address and coordinates in static
 * fields and pops the back stack, or opens SearchAddAttraction with the coordinates; the argument
 * flags read in onCreate pick which. A Google API client connected in onStart and dropped in
 * onStop fills lat and lon from the last known device location.
 */
package com.telnevik.app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.attractionspotter.SearchAddAttraction;
import com.telnevik.app.ui.fragments.prayertimes.PrayerTimesFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Utilities;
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

/**
 * Acts as both the search screen and the callback target of its own Google API client; onCreate
 * must run before onStart because it builds the client that onStart connects.
 */
public class SearchLoationFrag extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks,View.OnClickListener {
	/**
	 * A plain EditText; suggestions appear in the list below it, not in an autocomplete dropdown.
	 */
	public EditText autoCompleteTextView;

	protected String add;

	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	String res;
	private Context context;
	private DBHelper dbhelp;
	View view;
	LocGogAsync locGogAsync = null;
	private ImageView imageView,imageView1;
	private CheckNetwork isNetwork = new CheckNetwork();
	private GoogleApiClient mGoogleApiClient;
	private MyToast myToast = new MyToast();
	private ListView list;
	private String text = "";
	/**
	 * Replaced by every successful lookup and read by position in the row click handler, so it
	 * must stay the same list the current adapter shows.
	 */
	private List<LocSearchModel> liLocSearchModels = new ArrayList<>();
	/**
	 * Set once a row is chosen, so onPause leaves the AttractionHomeFragment fields alone when
	 * this screen closes after a selection.
	 */
	private boolean flag = false;
	private FoodStaticModel foodStaticModel = new FoodStaticModel();
	private boolean isMosque = false;
	private boolean isMosque_add = false;
	private boolean ismosqueHome = false;
	boolean isAdd = false;
	public String lat, lon,img1;
    private Location mLastLocation;
    /**
     * Only ever set to 1 here, by the mosque-related row branches.
     */
    public  static int loc_type;
	/**
	 * Static so the chosen address and coordinates stay readable after this fragment is popped; a
	 * row selection fills them and the back button clears them to empty strings.
	 */
	public static String address="";
	public static String latitude = "";
	public static String longitude = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utilities.changeStatusbarColor(getContext());
			// Built here so that onStart has a client to connect.
			buildGoogleApiClient();
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			// Missing keys read as null for strings and false for booleans, so with no arguments
			// the fragment runs in plain attraction-search mode and row clicks take the first
			// branch of the click handler.
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				lat = bundle.getString("lat");
				lon = bundle.getString("lon");
				img1 = bundle.getString("img1");
				isAdd = bundle.getBoolean("add_rest");
				isMosque = bundle.getBoolean("add_mosque");
				isMosque_add = bundle.getBoolean("add_mosque_add");
				ismosqueHome = bundle.getBoolean("add_mosque_home");
			}
		} catch (Exception e) {
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // disconnect also cancels a connect from onStart that has not finished yet; onStart
        // connects again.
        mGoogleApiClient.disconnect();
    }

	/**
	 * Unless a row was chosen, leaving this screen resets AttractionHomeFragment.firsttime and
	 * loc_type to 0, as the back button does.
	 */
	public void onPause() {
		super.onPause();
		MyApplication.activityPaused();
		if (!flag) {
			AttractionHomeFragment.firsttime = 0;
			AttractionHomeFragment.loc_type = 0;
		}
	}

    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation gives null when no fix is cached, and then lat and lon keep the argument
        // values; a cached fix replaces them.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Registers this fragment for both connection callbacks so onConnected can read the last
     * location.
     */
    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
							 Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView is detached from its old parent before a new
		// layout is inflated in its place.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflator.inflate(R.layout.search_loc_frag, container, false);
            dbhelp = DBHelper.getInstance(getActivity());
            // If the stored static data cannot be parsed, a toast is shown and the whole activity
            // is finished.
            try {
                foodStaticModel = new ParserStaticData()
                        .parseStaticData(new JSONObject(dbhelp
                                .getFoodStaticData()));
            } catch (Exception e) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT,
                            "Something Wrong Try Again");
                    getActivity().finish();
                }
            }
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile",
                    Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            context = getActivity().getApplicationContext();
            autoCompleteTextView = (EditText) view
                    .findViewById(R.id.autoCompleteTextView1);
            if (isAdd) {
                autoCompleteTextView.setHint(getResources().getString(R.string.search_loacality));
            }

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // A blank field brings back the search image; a lookup is still started for
                    // it.
                    if (autoCompleteTextView.getText().toString().trim()
                            .equals("")) {
                        imageView1.setVisibility(View.VISIBLE);
                        imageView1.setBackgroundResource(R.drawable.search_bottom_image);

                    }
                    text = s.toString();
                    if (liLocSearchModels != null) {
                        // Old rows are cleared at once so results for the previous text are not
                        // shown while the new lookup runs.
                        list.setAdapter(null);
                    }
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
                    // newest lookup fills the list; typing Par then Pari leaves just the Pari
                    // request able to show rows.
                    if (locGogAsync != null) {
                        locGogAsync.cancel(true);
                    }
                    locGogAsync = new LocGogAsync();
                    locGogAsync.execute();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Assigned after the watcher is added, which only matters for later edits, when it is
            // already set.
            list = (ListView) view.findViewById(R.id.list);
            TextView textView = (TextView) view.findViewById(R.id.title_text);
            textView.setText("Search Attraction Location");
            textView.setBackgroundColor(Color.parseColor("#00000000"));
            imageView1 = (ImageView) view.findViewById(R.id.searchimg);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // Finds the same view as the imageView field, so the visibility set earlier is
            // overridden here.
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            if (!isAdd) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.loca);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back button: clears the shared selection and resets
                        // AttractionHomeFragment state before returning to the previous screen.
                        AttractionHomeFragment.firsttime = 0;
                        AttractionHomeFragment.type = 0;
                        AttractionHomeFragment.loc_type = 0;
                        address = "";
                        latitude = "";
                        longitude = "";
                        new HideKeyBoard()
                                .hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();
                    }
                });
            } else {
                imageView.setVisibility(View.INVISIBLE);

            }
        } catch (Exception e) {

        }
		return view;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Runs one lookup for the current value of text; the result passes from doInBackground to
	 * onPostExecute through jo, which stays null if any step fails.
	 */
	class LocGogAsync extends AsyncTask<Void, Void, Void> {
		private String response;
		int result = 0;
		JSONObject jo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Void... arg0) {
			HttpURLConnection conn = null;
			BufferedReader rd = null;
			try {
				URL url;
				// the request without the API key, so the key is not written to the log
				String query=AppUrl.googleSearchLoc
						+ "address="
						+ URLEncoder.encode(text,"UTF-8");
				String urlString=query
                        +"&sensor=true&key=YOUR_GOOGLE_API_KEY";
				url = new URL(urlString);
				Log.d("doin",""+query);
				conn = (HttpURLConnection) url
						.openConnection();
				// A 10 second read timeout and 15 second connect timeout bound how long one lookup
				// can hold the worker thread.
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(false);
				Log.v("My Request :: ", query);
				conn.connect();
				rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				// Lines are joined without separators, which the JSON parser accepts.
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
				// Stored in the fragment field res, shared by every task this fragment starts.
				res = sb.toString();
				System.out.println("My Response :: " + res.toString());
				Log.e("result=", "" + res.toString());
				jo = new JSONObject(res);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Reader and connection are closed whether or not the request succeeded.
				try {
					if (rd != null) {
						rd.close();
					}
				} catch (Exception e) {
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
				// When doInBackground failed, jo is null and this call throws into the empty
				// catch, so the list stays as the text watcher cleared it.
				if (jo.has("results")) {

					imageView1.setVisibility(View.GONE);
					liLocSearchModels = null;
					liLocSearchModels = new ArrayList<>();
					JSONArray jsonArray = jo.getJSONArray("results");
					// Each result needs formatted_address and geometry.location with lat and lng;
					// a missing key throws and drops the whole batch before any adapter is set.
					for (int i = 0; i < jsonArray.length(); i++) {
						LocSearchModel model = new LocSearchModel();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						model.setFormattedtext(jsonObject
								.getString("formatted_address"));
						model.setLat(jsonObject.getJSONObject("geometry")
								.getJSONObject("location").getString("lat"));
						model.setLon(jsonObject.getJSONObject("geometry")
								.getJSONObject("location").getString("lng"));
						liLocSearchModels.add(model);
					}
					// With zero results no adapter is set and the list stays empty.
					if (liLocSearchModels != null && liLocSearchModels.size() > 0) {
						list.setAdapter(new SettingListAdapter(getActivity(),liLocSearchModels,""));
					}
					Log.e("dfdf", "xhcjhc");

						// The search image hidden above is shown again once the rows are set.
						imageView1.setVisibility(View.VISIBLE);
					imageView1.setBackgroundResource(R.drawable.search_bottom_image);

				}
			}catch (Exception e){

			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		list.setItemsCanFocus(false);
		autoCompleteTextView.requestFocus();
		new HideKeyBoard().showKeyboard(getActivity(), autoCompleteTextView);
	}

    @Override
	public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
             }

	/**
	 * Shows each result's formatted address as one text row; getItem and getItemId return fixed
	 * values, and the click handler reads liLocSearchModels by position instead.
	 */
	public class SettingListAdapter extends BaseAdapter {
		Context mContext;
		String s3Url;

		List<LocSearchModel> data;

		public SettingListAdapter(Context c,
								  List<LocSearchModel> data,
								  String s3Url) {
			this.mContext = c;
			this.data = data;
			this.s3Url = s3Url;
		}

		@Override
		public int getCount() {
			return data.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			// Reuses a recycled row and its ViewHolder when one is passed in, otherwise inflates a
			// new row and tags it with a new holder.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(mContext, R.layout.setting_list_row, null);
				holder.title = (TextView) v
						.findViewById(R.id.txtSettingListTitle);
				v.setTag(holder);
			} else {
				holder = (SettingListAdapter.ViewHolder) v.getTag();
			}
			holder.title.setText(data.get(position).getFormattedtext());
			// A new listener is attached on every bind so it captures this row's position.
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    // Branches are tested in order and the first match wins. The last term parses
                    // as (!isMosque) != isMosque_add, which is true when the two flags are equal:
                    // both false gives true != false, true. So with all flags false this branch
                    // stores the selection, sets AttractionHomeFragment.loc_type to 1 and returns;
                    // with both mosque flags true and isAdd and ismosqueHome false it also runs
                    // here, not in the isMosque_add branch.
                    if(!isAdd&& !ismosqueHome&& liLocSearchModels.size()>0&&!isMosque!=isMosque_add){
                        flag=true;
                        address = liLocSearchModels.get(position).getFormattedtext();
						latitude = liLocSearchModels.get(position).getLat();
						longitude = liLocSearchModels.get(position).getLon();
						AttractionHomeFragment.firsttime = 0;
						AttractionHomeFragment.loc_type = 1;
						AttractionHomeFragment.type = 0;
                        new HideKeyBoard()
                                .hideKeyboard((AppCompatActivity) getActivity());
                                               getFragmentManager().popBackStackImmediate();
                    }

                    else
                    if (isAdd&&liLocSearchModels.size()>0&&!isMosque&&!isMosque!=isMosque_add) {
                        flag=true;
						android.support.v4.app.Fragment fragment = new SearchAddAttraction();
						android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
						Bundle bundle = new Bundle();

						bundle.putString("img1", img1);
						bundle.putString("lat", liLocSearchModels.get(position).getLat());
						bundle.putString("long", liLocSearchModels.get(position).getLon());
						fragment.setArguments(bundle);
						transaction.replace(R.id.fragment_container_product,
								fragment);
						transaction.addToBackStack(null);
						transaction.commit();

					}
                    else if (isMosque&&!isMosque_add) {
                        PrayerTimesFragment.isLoctionChange = true;
                        flag=true;
                        address = liLocSearchModels.get(position).getFormattedtext();
						latitude = liLocSearchModels.get(position).getLat();
						longitude = liLocSearchModels.get(position).getLon();
						editor.putBoolean("mosque_address_",true).commit();
                        loc_type = 1;
                        new HideKeyBoard()
                                .hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();

                    }
                    else
                    if (isMosque_add){
                        flag=true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
						AttractionHomeFragment.firsttime = 0;
						loc_type = 1;
                        new HideKeyBoard()
                                .hideKeyboard((AppCompatActivity) getActivity());
                                               getFragmentManager().popBackStackImmediate();
                    }
                    else
                    if (ismosqueHome) {
                        flag=true;
                        AttractionHomeFragment.firsttime = 0;
                        address = liLocSearchModels.get(position).getFormattedtext();
						latitude = liLocSearchModels.get(position).getLat();
						longitude = liLocSearchModels.get(position).getLon();
						AttractionHomeFragment.firsttime = 0;
						loc_type = 1;
                        new HideKeyBoard()
                                .hideKeyboard((AppCompatActivity) getActivity());
						editor.putBoolean("mosque_home",true).commit();
						getFragmentManager().popBackStackImmediate();
                    }
				}
			});
			return v;
		}

		public class ViewHolder {
			public TextView title;
		}

	}
}
