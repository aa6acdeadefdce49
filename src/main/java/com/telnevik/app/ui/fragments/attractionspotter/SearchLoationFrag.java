/*
 * Runs a free-text place lookup: each edit of the field cancels the previous LocGogAsync and
 * starts a new one, which fetches a geocoding JSON response off the main thread and then, back on
 * it, fills the list through SettingListAdapter while setVisibilty switches between the progress,
 * list and empty states. A tapped row is routed by the argument flags read in onCreate to one of
 * five branches. These write the picked place into static fields here and in
 * AttractionHomeFragment or PrayerTimesFragment, sometimes set a shared-preference flag, and then
 * pop the back stack or open SearchAddAttraction. A GoogleApiClient, connected in onStart and
 * dropped in onStop, replaces lat and lon with the last known device location. onPause resets the
 * home fragment's location state unless a row was picked first.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * Lets the user type a place name, looks it up through AppUrl.googleSearchLoc and lists the
 * matches. A picked row is either handed back through the static fields address, latitude and
 * longitude before popping the back stack, or passed on to SearchAddAttraction. The argument flags
 * choose which.
 */
public class SearchLoationFrag extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    /**
     * Kept across onCreateView calls, so a previous inflation can be detached from its old parent
     * before a new one is made.
     */
    View view;
    /**
     * The last picked place: its formatted address, latitude and longitude, all as strings. An
     * empty string means nothing is picked. The left icon resets all three.
     */
    public static String address = "";
    public static String latitude = "";
    public static String longitude = "";
    /**
     * Set to 1 only by the three mosque branches of the row click handler; nothing in this class
     * sets it back to 0.
     */
    public static int loc_type = 0;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    /**
     * Read from the "add_rest" argument. It picks the search hint, hides the left icon, and
     * together with the mosque flags decides which click branch runs.
     */
    boolean isAdd = false;
    int add_attrac;
    public EditText autoCompleteTextView;
    /**
     * lat and lon start from the arguments and are overwritten by the device's last known location
     * once the client connects; img1 is only forwarded to SearchAddAttraction.
     */
    public String lat, lon, img1;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private ImageView imageView, imageView1;
    /**
     * Raw response body, written on the background thread by doInBackground.
     */
    public String res;
    protected String add;
    /**
     * The most recent lookup. Each text change replaces it, so at most one task is meant to still
     * deliver results.
     */
    LocGogAsync locGogAsync = null;

    private CheckNetwork isNetwork = new CheckNetwork();
    private ListView list;
    private MyToast myToast = new MyToast();
    /**
     * Current field text. doInBackground reads it when it runs, not when the task is created, so
     * the query uses whatever the user has typed by then.
     */
    private String text = "";
    /**
     * Replaced with a fresh list by each successful response. Row clicks index into this field,
     * which at that moment is the same list the current adapter was built with.
     */
    private List<LocSearchModel> liLocSearchModels = new ArrayList<>();

    private Context context;
    /**
     * Set to true by every click branch, so that onPause can tell a completed pick from leaving
     * without one.
     */
    private boolean flag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Utilities.changeStatusbarColor(getContext());
            // Must happen here, because onStart connects this client and onStop disconnects it.
            buildGoogleApiClient();
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
            // Missing boolean keys read as false, a missing add_attrac reads as 0, and missing
            // strings read as null.
            if (getArguments() != null) {
                lat = getArguments().getString("lat");
                lon = getArguments().getString("lon");
                img1 = getArguments().getString("img1");
                add_attrac = getArguments().getInt("add_attrac", 0);
                isAdd = getArguments().getBoolean("add_rest");
                // These three flags, together with isAdd, select the click branch. See the
                // conditions in SettingListAdapter.getView.
                isMosque = getArguments().getBoolean("add_mosque");
                isMosque_add = getArguments().getBoolean("add_mosque_add");
                ismosqueHome = getArguments().getBoolean("add_mosque_home");

            }
        } catch (Exception e) {

        }


    }


    @Override
    public void onStart() {
        super.onStart();
        // Connecting on every start leads to onConnected, which refreshes lat and lon.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        // No row was picked (for example, the user backed out), so the home fragment is told to
        // start over with no chosen location.
        if (flag == false) {
            AttractionHomeFragment.firsttime = 0;
            AttractionHomeFragment.loc_type = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.activityResumed();

    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // getLastLocation can return null when no fix is known. In that case, and on any
            // exception, lat and lon keep their earlier values.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {
                lat = Double.toString(mLastLocation.getLatitude());
                lon = Double.toString(mLastLocation.getLongitude());
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private DBHelper dbhelp;
    private RelativeLayout rlProgress;

    private FoodStaticModel foodStaticModel = new FoodStaticModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the previously inflated view from its parent before a new view is inflated and
        // assigned below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        try {
            view = inflater.inflate(R.layout.search_loc_frag, container, false);

            dbhelp = DBHelper.getInstance(getActivity());
            try {
                // Static data is parsed from the JSON stored in the database. If that fails, a
                // message is shown and the whole activity is finished.
                foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
            } catch (Exception e) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    getActivity().finish();
                }
            }

            // The mosque click branches write their boolean flags into this preferences file
            // through editor.
            sharedPref = getActivity().getSharedPreferences(
                    "MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            context = getActivity().getApplicationContext();
            autoCompleteTextView = (EditText) view.findViewById(R.id.autoCompleteTextView1);
            if (isAdd) {
                autoCompleteTextView.setHint("Type place name here...");
            }


            rlProgress = (RelativeLayout) view
                    .findViewById(R.id.rlFHProgress);
            if (autoCompleteTextView.getText().toString().trim() == null && autoCompleteTextView.getText().toString().trim().length() < 0) {
                setVisibilty(2);
            }

            // Every change to the text, including one that empties the field, starts a new lookup.
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    text = s.toString();
                    if (text.equals("")) {

                    }

                    if (liLocSearchModels != null) {
                        // Clears the rows at once, so results for the old text are not shown while
                        // the new lookup runs.
                        list.setAdapter(null);
                    }
                    // Drop any lookup still running for the previous text
                    if (locGogAsync != null) {
                        locGogAsync.cancel(true);
                    }
                    locGogAsync = new LocGogAsync();
                    locGogAsync.execute();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            list = (ListView) view.findViewById(R.id.list);

            TextView title = (TextView) view.findViewById(R.id.title_text);

            title.setText("Search Attraction Location");
            title.setBackgroundColor(Color.parseColor("#00000000"));
            imageView1 = (ImageView) view.findViewById(R.id.searchimg);
            imageView = (ImageView) view.findViewById(R.id.imageView);

            imageView.setVisibility(View.INVISIBLE);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ImageView imaleft = (ImageView) view.findViewById(R.id.imageView);
            // In add mode there is no way to clear a pick. Otherwise the icon clears all picked
            // values, resets the home fragment and goes back; flag stays false, so onPause resets
            // again.
            if (!isAdd) {
                imaleft.setVisibility(View.VISIBLE);
                imaleft.setImageResource(R.drawable.loca);
                imaleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttractionHomeFragment.firsttime = 0;
                        AttractionHomeFragment.type = 0;
                        AttractionHomeFragment.loc_type = 0;
                        address = "";
                        latitude = "";
                        longitude = "";

                        HideKeyBoard hideKeyBoard = new HideKeyBoard();
                        hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();
                    }
                });

            } else {
                imaleft.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Relies on onCreateView having set list and autoCompleteTextView. On each visibility
        // change it focuses the field and shows the keyboard.
        list.setItemsCanFocus(false);
        autoCompleteTextView.requestFocus();
        HideKeyBoard utilities = new HideKeyBoard();
        utilities.showKeyboard(getActivity(), autoCompleteTextView);

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // After a suspension the client simply reconnects, and onConnected runs again.
        mGoogleApiClient.connect();
    }

    /**
     * Flow: onPreExecute shows the progress view, doInBackground fills jo, and onPostExecute
     * builds the list. After cancel(true), AsyncTask calls onCancelled instead of onPostExecute,
     * so a superseded lookup never touches the UI.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        private String response;int result=0;
        JSONObject jo;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVisibilty(0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection connection = null;
            BufferedReader br = null;
            try {
                // The query is the UTF-8 URL-encoded field text; for example, "Oslo Opera" is sent
                // as address=Oslo+Opera.
                String url =  AppUrl.googleSearchLoc
                        + "address="
                        + URLEncoder.encode(text, "UTF-8")
                        + "&sensor=true&key=YOUR_GOOGLE_API_KEY";
                URL url1 = new URL(url);
                connection = (HttpURLConnection) url1.openConnection();
                // A read silence over 10 s or a connect wait over 15 s throws, which leaves jo
                // null.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.connect();
                br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined without separators; the JSON parser does not need them.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
                // On any failure jo stays null. onPostExecute then hides the progress and shows a
                // message.
                jo = new JSONObject(res);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs whether the fetch succeeded or not. A close error is ignored so that
                    // disconnect still happens.
                    if (br != null) br.close();
                } catch (Exception e) {
                }
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Any fetch or parse failure ends here: both views are hidden and a short message
            // appears if the fragment is still attached.
            if (jo == null) {
                setVisibilty(2);
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                }
                return;
            }

            try {

                if(jo.has("results")){
                    // Hides the search image once a response with results arrives.
                    imageView1.setVisibility(View.GONE);
                    JSONArray jsonArray;
                    // A new list is built rather than clearing the old one, so the adapter still
                    // showing the previous results is not changed under it.
                    liLocSearchModels = null;
                         liLocSearchModels = new ArrayList<>();
                    jsonArray=jo.getJSONArray("results");
                    // For each result, the text is taken from formatted_address and the
                    // coordinates from geometry.location.lat and lng. getString turns a number
                    // such as 59.9 into "59.9". A missing key throws, and the catch below drops
                    // the whole response.
                    for(int i=0;i<jsonArray.length();i++){

                        LocSearchModel locSearchModel = new LocSearchModel();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        locSearchModel.setFormattedtext(jsonObject.getString("formatted_address"));
                        locSearchModel.setLat(jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                        locSearchModel.setLon(jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lng"));
                        liLocSearchModels.add(locSearchModel);
                    }
                    // A "results" array with zero entries hides both the list and the progress
                    // view.
                    if (liLocSearchModels != null && liLocSearchModels.size() > 0) {
                        SettingListAdapter adapter = new SettingListAdapter(getActivity(), liLocSearchModels, "");
                        list.setAdapter(adapter);
                        setVisibilty(1);
                    } else {
                        setVisibilty(2);
                    }


                }


            } catch (Exception e) {

            }
        }
    }


    /**
     * 0 shows the progress and hides the list, 1 shows the list and hides the progress, 2 hides
     * both, and any other value does nothing. The try blocks absorb calls made before the views
     * are bound.
     */
    public void setVisibilty(int i) {
        switch (i) {
            case 0:
                try {

                    rlProgress.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);

                } catch (Exception e) {


                }
                break;

            case 1:
                try {

                    rlProgress.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }


                break;

            case 2:


                try {

                    rlProgress.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);
                } catch (Exception e) {

                }

                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Shows one row per LocSearchModel with its formatted address. s3Url is stored and not read by
     * the shown methods.
     */
    public class SettingListAdapter extends BaseAdapter {

        Context mContext;
        List<LocSearchModel> data;
        String s3Url;

        public SettingListAdapter(Context context, List<LocSearchModel> data, String s3Url1) {
            mContext = context;
            this.data = data;
            this.s3Url = s3Url1;
        }

        @Override
        public int getCount() {
            // The row count comes from the list given to the constructor.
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
            final ViewHolder holder;
            View v;

            // A recycled row reuses the views cached in its tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(mContext, R.layout.setting_list_row, null);
                holder.title = (TextView) v.findViewById(R.id.txtSettingListTitle);
                holder.llTitle = (LinearLayout) v.findViewById(R.id.llTitle);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(data.get(position).getFormattedtext());

            // The click listener sits on the inner layout and is set again on every bind, so a
            // recycled row always refers to its current position.
            holder.llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flags passed in the arguments decide where the picked place goes
                    if (isAdd == false && (liLocSearchModels.size() > 0)
                            && isMosque == isMosque_add && !ismosqueHome) {
                        // Plain attraction search: return the pick through address, latitude and
                        // longitude, and tell the home fragment a chosen location is set.
                        flag = true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        AttractionHomeFragment.firsttime = 0;
                        AttractionHomeFragment.loc_type = 1;
                        AttractionHomeFragment.type = 0;

                        HideKeyBoard hideKeyBoard = new HideKeyBoard();
                        hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();

                    } else if (isAdd == true && (liLocSearchModels.size() > 0)
                            && isMosque == false && isMosque == isMosque_add && !ismosqueHome) {
                        // Add-attraction path: the first test failed only because isAdd is true.
                        // It opens SearchAddAttraction with img1 and the picked coordinates under
                        // "lat" and "long", and puts the transaction on the back stack so that
                        // back returns here.
                        flag = true;
                        Fragment fragment = new SearchAddAttraction();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction0 = fragmentManager
                                .beginTransaction();
                        Bundle bd = new Bundle();

                        bd.putString("img1", img1);
                        bd.putString("lat", liLocSearchModels.get(position).getLat());
                        bd.putString("long", liLocSearchModels.get(position).getLon());

                        fragment.setArguments(bd);
                        fragmentTransaction0.replace(R.id.fragment_container_product, fragment);
                        fragmentTransaction0.addToBackStack(null);
                        fragmentTransaction0.commit();

                    } else if (isMosque == true && isMosque_add == false) {
                        // Example: isAdd=false, isMosque=true and isMosque_add=false fails the
                        // first test because the mosque flags differ, and fails the second because
                        // isAdd is false, so it lands here. PrayerTimesFragment is told that the
                        // location changed.
                        PrayerTimesFragment.isLoctionChange = true;
                        flag = true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        // commit writes the flag synchronously, before the back stack is popped.
                        editor.putBoolean("mosque_address_", true)
                                .commit();
                        loc_type = 1;
                        HideKeyBoard hideKeyBoard = new HideKeyBoard();
                        hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();
                    } else if (isMosque_add) {
                        // Reached with isMosque=false and isMosque_add=true. With both mosque
                        // flags true, isAdd false and add_mosque_home false, the first branch wins
                        // instead.
                        flag = true;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        AttractionHomeFragment.firsttime = 0;
                        loc_type = 1;
                        HideKeyBoard hideKeyBoard = new HideKeyBoard();
                        hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
                        getFragmentManager().popBackStackImmediate();
                    } else if (ismosqueHome) {
                        // Example: only add_mosque_home is true. The first and second tests fail
                        // on !ismosqueHome and the next two fail on the mosque flags, so it lands
                        // here and records the "mosque_home" preference.
                        flag = true;
                        AttractionHomeFragment.firsttime = 0;
                        address = liLocSearchModels.get(position).getFormattedtext();
                        latitude = liLocSearchModels.get(position).getLat();
                        longitude = liLocSearchModels.get(position).getLon();
                        AttractionHomeFragment.firsttime = 0;
                        loc_type = 1;
                        HideKeyBoard hideKeyBoard = new HideKeyBoard();
                        hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
                        editor.putBoolean("mosque_home", true)
                                .commit();
                        getFragmentManager().popBackStackImmediate();
                    }


                }
            });
            return v;
        }

        public class ViewHolder {
            public TextView title;
            LinearLayout llTitle;
        }
    }

    /**
     * Field initializers run at construction, before onCreate reads the arguments into these
     * flags, so they stay false when the arguments are absent.
     */
    private boolean isMosque = false, isMosque_add = false, ismosqueHome = false;
}
