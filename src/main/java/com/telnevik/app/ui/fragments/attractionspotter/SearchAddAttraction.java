/*
 * Lets the user search for attractions near a given location and pick one, or start adding a new
 * one. Each onResume, each text change and each IME search action runs LocGogAsync. That task
 * posts the coordinates, the typed query, the session id and a radius to the nearbyattraction
 * endpoint on a background thread. Back on the UI thread, it parses the JSON into
 * AttractionSpotterModel rows, stores it through DBHelper and shows it with SettingListAdapter.
 * Choosing a row, or the add text, replaces this fragment with AddAttractionFragment on the back
 * stack. The fields query, text, lat, lon, url and res are shared between the UI thread and every
 * running task.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.telnevik.app.R;
import com.telnevik.app.model.attraction.AttractionSpotterModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.AttractionSpotsParser;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;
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

public class SearchAddAttraction extends Fragment implements
        View.OnClickListener {
    public static String one, two, three;

    public AutoCompleteTextView autoCompleteTextView;
    private Context context;
    private DBHelper dbhelp;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * lat and lon are the search centre and are sent with every request; all three values come
     * from the arguments and are passed on to AddAttractionFragment.
     */
    public String lat, lon, img1;

    private TextView txtAddRestaurant;

    private RelativeLayout rlProgress;
    List<String> listHalalValue = new ArrayList<String>();
    List<String> listHalalId = new ArrayList<String>();
    public static boolean ASC = true;

    private Location mLastLocation;

    // Google client to interact with Google API

    private GoogleApiClient mGoogleApiClient;
    ImageView imageView;
    ImageView imageView1;
    private ListView list;
    String res;

    int pos_rest = 0;
    /**
     * Only tasks started by the IME search action are stored here, so only those can be cancelled
     * by the next search action.
     */
    LocGogAsync locGogAsync = null;
    /**
     * Written by each task's doInBackground; it is a fragment field, not local to a task.
     */
    String url = "";

    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    /**
     * Latest text from the watcher; a search action copies it into query.
     */
    private String text = "";

    private List<AttractionSpotterModel> liLocRestaurantModels = new ArrayList<AttractionSpotterModel>();
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    /**
     * Read by doInBackground on a worker thread; a blank value means no query parameter is sent.
     */
    private String query = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recolouring the status bar needs API 21; older versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle extras = getArguments();
        // Resets static state held by AttractionHomeFragment each time this fragment is created.
        AttractionHomeFragment.firsttime = 0;
        AttractionHomeFragment.loc_type = 0;
        if (extras != null) {
            // This static flag is set only when arguments are present.
            AddAttractionFragment.fetchAddress = 1;

            lat = extras.getString("lat");
            // Longitude arrives under the key long, while the bundles this fragment builds use
            // lon.
            lon = extras.getString("long");
            img1 = extras.getString("img1");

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
        MyApplication.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.activityResumed();
        // Refreshes the results each time the fragment resumes; this task is not kept in
        // locGogAsync.
        new LocGogAsync().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_restaurant_frag,
                container, false);
        dbhelp = DBHelper.getInstance(getActivity());
        try {
            // If the static data cannot be read, the activity is asked to finish, but the setup
            // below still runs with the FoodStaticModel created at construction.
            foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
        }catch (Exception e){
            if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                getActivity().finish();
            }
        }

        rlProgress = (RelativeLayout) rootView.findViewById(R.id.rlSRProgress);

        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Saves the share URL in MyPrefsFile; the same preferences object later supplies
        // radius_attraction to the search task.
        editor.putString("share", foodStaticModel.getShareUrl());
        editor.commit();


        context = getActivity().getApplicationContext();


        autoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTextView1);

        autoCompleteTextView.setHint("Search Attraction");
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other IME actions get their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = text;
                    // cancel(true) interrupts the previously stored task, and AsyncTask then skips
                    // its onPostExecute, so the older response cannot replace the new one.
                    if (locGogAsync != null) {
                        locGogAsync.cancel(true);
                    }
                    locGogAsync = new LocGogAsync();
                    locGogAsync.execute();
                    handled = true;
                }
                return handled;
            }
        });
        txtAddRestaurant = (TextView) rootView.findViewById(R.id.txtAddRestaurant);
        txtAddRestaurant.setText("  "+getResources().getString(R.string.add_attraction));
        txtAddRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding a new attraction opens type 0 with this fragment's own coordinates, on
                // the back stack so that back returns here.
                Fragment fragment = new AddAttractionFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                bundle.putString("lat", lat);
                bundle.putString("img1", img1);
                bundle.putString("lon", lon);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_container_product, fragment);

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Every change starts its own task and none is cancelled here, so several requests
                // can be in flight while the user types; query is updated before each one starts.
                text = s.toString();
                query = text;
                new LocGogAsync().execute();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        list = (ListView) rootView.findViewById(R.id.list);

        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);

        imageView1.setVisibility(View.INVISIBLE);


        TextView txt = (TextView) rootView.findViewById(R.id.title_text);

        txt.setText(getResources().getString(R.string.select_attraction));
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        txt.setBackgroundColor(Color.parseColor("#00000000"));
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // imageView is looked up again; it stays invisible while it gets the loca drawable and a
        // listener that resets loc_type and pops the back stack.
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setImageResource(R.drawable.loca);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttractionHomeFragment.loc_type = 0;

                getFragmentManager().popBackStackImmediate();
            }
        });
        return rootView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * flag 0 shows the progress layout and hides the list; 1 and every other value do the reverse.
     */
    private void setVIew(int flag) {
        switch (flag) {
            case 0: {
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;
            }
            case 1: {
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Each row shows one search result, with its URL-decoded name and address, and either one can
     * be tapped to choose that attraction.
     */
    public class SettingListAdapter extends BaseAdapter {

        Context mContext;
        List<AttractionSpotterModel> data;
        String s3Url;

        public SettingListAdapter(Context context, List<AttractionSpotterModel> data, String s3Url) {
            mContext = context;
            this.data = data;
            this.s3Url = s3Url;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View rowView = null;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse both.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = View.inflate(mContext, R.layout.setting_list_row, null);
                // configure view holder

                holder.title = (TextView) rowView.findViewById(R.id.txtSettingListTitle);
                holder.address = (TextView) rowView.findViewById(R.id.txtSettingListAdd);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            /** Set data to your Views. */
            try {
                // Names arrive URL-encoded: for example, Caf%C3%A9+Lane decodes to Café Lane,
                // because + becomes a space. UTF-8 is always supported, so this catch does not
                // run; a malformed escape such as a lone % throws IllegalArgumentException, which
                // this catch does not cover.
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only the title and address respond to taps, not the rest of the row; their listeners
            // are reset on each call so recycled rows use the current position.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRow(position);

                    try {

                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                    } catch (Exception e) {

                    }
                }
            });

            holder.address.setVisibility(View.VISIBLE);

            try {
                holder.address.setText(URLDecoder.decode(data.get(position).getPlaceModel().getAddress(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRow(position);
                    try {
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                    } catch (Exception e) {

                    }
                }
            });

            return rowView;
        }

        /**
         * Opens AddAttractionFragment as type 1 with the chosen place's coordinates, name,
         * address, description and id. Name and address are passed as received, without the
         * decoding applied for display, and img1 comes from this fragment.
         */
        protected void clickRow(int position) {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            Fragment fragment = new AddAttractionFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            bundle.putString("lat", data.get(position).getPlaceModel().getLatitude());
            bundle.putString("img1", img1);
            bundle.putString("lon", data.get(position).getPlaceModel().getLongitude());
            bundle.putString("name", data.get(position).getName());
            bundle.putString("addr", data.get(position).getPlaceModel().getAddress());
            bundle.putString("desc", data.get(position).getDescription());
            bundle.putString("id", data.get(position).getId());
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_container_product, fragment);

            // The transaction goes on the back stack, so back returns to these search results.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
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

        public class ViewHolder {

            public TextView title, address;
        }
    }

    /**
     * Fetches nearby attractions: onPreExecute shows the progress layout, doInBackground posts the
     * request and parses the reply into jo, and onPostExecute builds the list from jo. jo stays
     * null when any step of the request fails.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        private String response;
        /**
         * Holds the reply's code field; it stays 0 if the request or the parsing fails.
         */
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("lat", lat);
                values.put("long", lon);
                // Both branches call the same endpoint; a query that is blank after trimming, such
                // as two spaces, simply sends no query parameter.
                if (query.trim().length() > 0) {
                    url = AppUrl.baseUrl + "foodspotterapi/nearbyattraction";
                    values.put("query", query);
                } else {
                    url = AppUrl.baseUrl + "foodspotterapi/nearbyattraction";
                }
                // The session id is sent only when it is not blank.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                // The radius is looked up in the dish_within_value_ array using the stored
                // radius_attraction index, which defaults to 2, so an unset preference sends the
                // array's third entry. getResources needs the fragment to be attached; if it has
                // detached, the exception is caught below and jo stays null.
                values.put("radius", getResources().getStringArray(R.array.dish_within_value_)[sharedPref.getInt("radius_attraction", 2)]);
                URL url1 = new URL(url);
                Log.d("doin", "" + url1);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                // Gives up after 15 s without a connection or 10 s without data.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                Log.v("My Request :: ", url);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The parameters go in the POST body as UTF-8 text built by Query_Method.getQuery.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
                BufferedReader buff = null;
                try {
                    // getInputStream throws for an HTTP error status, which leaves res holding an
                    // earlier task's reply and jo null; the finally block still closes the reader
                    // and disconnects.
                    buff = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Lines are joined without separators; newlines between JSON tokens are only
                    // whitespace, so the parse is unaffected.
                    while ((line = buff.readLine()) != null) {
                        sb.append(line);
                    }
                    res = sb.toString();
                } finally {
                    if (buff != null) {
                        buff.close();
                    }
                    conn.disconnect();
                }

                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);

                // getInt throws if code is missing, but jo has already been set by then, so the
                // list is still built.
                result = jo.getInt("code");

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result1) {
            super.onPostExecute(result1);
            // The progress layout is hidden first, so it also clears when parsing or storing fails
            // below.
            try {
                // If the request failed, jo is null. The exception that follows shows an error
                // message, and the list keeps its previous adapter.
                setVIew(1);
                if (liLocRestaurantModels != null) {
                    liLocRestaurantModels = null;
                }
                liLocRestaurantModels = new ArrayList<AttractionSpotterModel>();

                // The parser's result replaces the empty list created just above; if it is null,
                // the adapter is left unchanged.
                liLocRestaurantModels = new AttractionSpotsParser().parseAttractionSpotter(jo);
                // The response is stored before the adapter is set, so a storage failure leaves
                // the previous rows on screen and shows the error toast.
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());


                // An empty result replaces the adapter too, so rows from the previous search
                // do not stay visible.
                if (liLocRestaurantModels != null) {
                    list.setAdapter(new SettingListAdapter(getActivity(), liLocRestaurantModels, ""));
                }

            } catch (Exception e) {
                // The toast needs an attached activity; once the fragment has detached, the
                // failure passes silently.
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                }

            }

        }
    }



}
