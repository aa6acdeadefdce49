/*
 * Lets the user type a place name, runs a remote location search on each edit and lists the
 * matching addresses. Tapping one returns its address and coordinates to the caller, stores them
 * in shared preferences and closes the screen. Each text change cancels the running LocGogAsync
 * and starts a new one that reads the shared text field. That task shows the progress view through
 * setVIew, parses the JSON reply into liLocSearchModels and binds a SettingListAdapter to it. The
 * row click handler routes the pick by the myoldrestro extra. A GoogleApiClient connected in
 * onStart and disconnected in onStop replaces lat and lon with the device's last known location
 * when one exists.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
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

public class SearchLocationFeed_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    public EditText autoCompleteTextView;
    private ListView list;
    /**
     * Raw body of the latest search reply, written on the background thread.
     */
    String res;
    /**
     * The most recent search task, kept so the next keystroke can cancel it.
     */
    LocGogAsync locGogAsync = null;
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    private DBHelper dbhelp;
    /**
     * Latest input text, read by the background task when it builds the URL, so the query uses
     * whatever the field held at that moment.
     */
    private String text = "";
    /**
     * Replaced by a new list on each reply with results; the row click handler reads this field,
     * not the adapter's own list.
     */
    private List<LocSearchModel> liLocSearchModels = new ArrayList<LocSearchModel>();
    private RelativeLayout rlProgress;
    /**
     * Checked by onPause; while false, pausing resets the attraction home screen's firsttime and
     * loc_type to 0.
     */
    private boolean flag = false;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Decimal strings that start from the intent extras and are overwritten by the device location
     * in onConnected.
     */
    public String lat, lon, img1;
    boolean isAdd = false;
    private ImageView imageView, imageView1;
    private Context context;
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    private boolean isMosque = false;
    private boolean isMosque_add = false;
    private boolean ismosqueHome=false;
    SharedPreferences.Editor editor;
    public static int loc_type;
    public static String one = "", two = "", three = "";
    protected String add;
    SharedPreferences sharedPref;
    /**
     * Routing code from the launching intent: 1 and 2 open Feed_Search_Restro with request codes 2
     * and 6, any other value stores the pick in the "newmosqdetail" preferences.
     */
    int myoldrestro;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_loc_frag);


        // Status bar colouring needs API 21 (Lollipop) or later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        // The client must exist before onStart calls connect on it.
        buildGoogleApiClient();


        // keyboard always shown
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // custom progress bar
        rlProgress = (RelativeLayout) findViewById(R.id.rlFHProgress);


        // A missing extra yields 0, which sends a tapped address down the preferences branch.
        myoldrestro=getIntent().getIntExtra("myoldrestro",0);


        // read the extras
        Bundle b = getIntent().getExtras();
        // Without extras the strings stay null and every mode flag stays false.
        if (b != null) {
            lat = b.getString("lat");
            lon = b.getString("lon");
            img1 = b.getString("img1");
            // getBoolean returns false for absent keys, so each mode is off unless the caller sets
            // it.
            isAdd = b.getBoolean("add_rest");
             isMosque = b.getBoolean("add_mosque");
             isMosque_add = b.getBoolean("add_mosque_add");
            ismosqueHome = b.getBoolean("add_mosque_home");

        }

        context = getApplicationContext().getApplicationContext();

        autoCompleteTextView = (EditText) findViewById(R.id.autoCompleteTextView1);
        // The search hint changes only in add_rest mode.
        if (isAdd) {
            autoCompleteTextView.setHint(getResources().getString(R.string.search_loacality));
        }


        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence item, int start, int before, int count) {
                // A blank or whitespace-only field brings back the placeholder search image.
                if (autoCompleteTextView.getText().toString().trim().equals("")) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView1.setBackgroundResource(R.drawable.search_bottom_image);
                }
                text = item.toString();

                // Clears the old rows at once so stale results are not shown while the new query
                // runs.
                if (liLocSearchModels != null) {
                    list.setAdapter(null);
                }


                // cancel the previous Google search before starting a new one
                if (locGogAsync != null) {
                    // cancel(true) interrupts the running request, and a cancelled AsyncTask does
                    // not reach onPostExecute, so only the latest query fills the list.
                    locGogAsync.cancel(true);
                }

                // Empty text starts no request; setVIew(1) hides the spinner and shows the now
                // empty list.
                if (text != null && text.length() > 0) {
                    // An AsyncTask can run only once, so each edit creates a new one.
                    locGogAsync = new LocGogAsync();
                    locGogAsync.execute();
                } else {
                    setVIew(1);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });


        list = (ListView) findViewById(R.id.list);
        TextView edt_title_text = (TextView) findViewById(R.id.title_text);
        edt_title_text.setText("Search Attraction Location");
        // Fully transparent title background.
        edt_title_text.setBackgroundColor(Color.parseColor("#00000000"));
        imageView1 = (ImageView) findViewById(R.id.searchimg);

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        edt_title_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


        edt_title_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }

        });



    }



    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous; the location is read later in onConnected.
        mGoogleApiClient.connect();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a connected client.
        if (mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();

        if (!flag)
        {

            AttractionHomeFragment.firsttime=0;

            AttractionHomeFragment.loc_type=0;
        }


    }

    @Override
    public void onResume() {

        super.onResume();

        MyApplication.activityResumed();

    }

    @Override
    public void onClick(View view) {



    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    // Google location search task


    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the request, read or parse fails; onPostExecute uses null as the error
         * signal.
         */
        JSONObject jo;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request: shows the spinner and hides the list.
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                // The query is URL-encoded as UTF-8, so "New York" is sent as "New+York".
                String urlString = AppUrl.googleSearchLoc + "address="+URLEncoder.encode(text , "UTF-8")+"&sensor=true" +
                        "&key=YOUR_GOOGLE_API_KEY";

                URL url = new URL(urlString);
                // log the request without the API key
                String loggedRequest = urlString.substring(0, urlString.indexOf("&key="));
                Log.d("doin", "" + loggedRequest);
                conn = (HttpURLConnection) url.openConnection();

                // Waits up to 15 s to connect and 10 s between reads.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);

                Log.v("My Request :: ", loggedRequest);
                conn.connect();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks; the pieces are joined without separators, which
                // still yields valid JSON.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                res = stringBuilder.toString();
                bufferedReader.close();
                jo = new JSONObject(res);
            } catch (Exception e) {

            } finally {
                // Runs on success and failure alike, so the connection is always released.
                if (conn != null) {
                    conn.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On failure the spinner is hidden and a short toast is shown.
            if (jo == null) {
                setVIew(1);
                MyToast.makeText(SearchLocationFeed_Activity.this, Toast.LENGTH_SHORT, "Something Wrong Try Again");
                return;
            }

            try {
                if (jo.has("results")) {
                    // Hides the placeholder image once a reply with results arrives.
                    imageView1.setVisibility(View.GONE);
                    setVIew(1);
                    liLocSearchModels = null;
                    liLocSearchModels = new ArrayList<LocSearchModel>();
                    JSONArray j_jo_add = jo.getJSONArray("results");
                    for (int i = 0; i < j_jo_add.length(); i++) {
                        LocSearchModel locSearchModel = new LocSearchModel();
                        JSONObject j_jo_add1 = j_jo_add.getJSONObject(i);
                        locSearchModel.setFormattedtext(j_jo_add1.getString("formatted_address"));
                        // getString turns the numeric coordinates into strings, so a latitude of
                        // 40.7 is stored as "40.7".
                        locSearchModel.setLat(j_jo_add1.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                        locSearchModel.setLon(j_jo_add1.getJSONObject("geometry").getJSONObject("location").getString("lng"));
                        liLocSearchModels.add(locSearchModel);
                    }

                    // An empty results array sets no adapter, leaving the list emptied by
                    // onTextChanged.
                    if (liLocSearchModels != null && liLocSearchModels.size() > 0) {
                        list.setAdapter(new SettingListAdapter(SearchLocationFeed_Activity.this, liLocSearchModels, ""));
                    }
                }


            } catch (Exception e) {

            }


        }
    }

    /**
     * Shows one row per LocSearchModel with its formatted address; a tap on a row ends the search.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<LocSearchModel> data;
        String s3Url;

        public SettingListAdapter(Context context, List<LocSearchModel> data,
                                  String s3Url) {
            this.mContext = context;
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

        public class ViewHolder {

            public TextView title;
            public LinearLayout llTitle;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            final ViewHolder holder;
            // Row views are inflated and looked up only once; recycled rows take their cached
            // ViewHolder from the tag.
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = View.inflate(mContext, R.layout.setting_list_row,
                        null);
                holder.title = (TextView) rowView
                        .findViewById(R.id.txtSettingListTitle);
                holder.llTitle = (LinearLayout) rowView.findViewById(R.id.llTitle);


                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }


            holder.title.setText(data.get(position).getFormattedtext());

            // The listener is set on every bind so a recycled row acts on its current position.
            holder.llTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent resultIntent = new Intent();

                    resultIntent.putExtra("search_formatted_address", liLocSearchModels.get(position).getFormattedtext());
                    resultIntent.putExtra("lat", liLocSearchModels.get(position).getLat());
                    resultIntent.putExtra("lon", liLocSearchModels.get(position).getLon());
                    // "click" is 1 in every result this screen returns.
                    resultIntent.putExtra("click", 1);
                    // The result is set before finish so the caller receives RESULT_OK with the
                    // chosen place.
                    setResult(Activity.RESULT_OK, resultIntent);

                    // "alreadydishlatlong" is written whatever myoldrestro holds.
                    SharedPreferences locadd = getApplicationContext().getSharedPreferences("alreadydishlatlong", Context.MODE_PRIVATE);
                    SharedPreferences.Editor newloc = locadd.edit();
                    newloc.putString("newmosqlat", liLocSearchModels.get(position).getLat());
                    newloc.putString("newmosqlon", liLocSearchModels.get(position).getLon());
                    newloc.putString("newmosqaddress",liLocSearchModels.get(position).getFormattedtext());
                    newloc.putInt("newclick", 1);
                    // commit writes synchronously, so the values are stored before the next screen
                    // can read them.
                    newloc.commit();


                    if (myoldrestro==1)
                    {
                        Intent intent=new Intent(SearchLocationFeed_Activity.this,Feed_Search_Restro.class);
                        intent.putExtra("lat", liLocSearchModels.get(position).getLat());
                        intent.putExtra("lon", liLocSearchModels.get(position).getLon());
                        intent.putExtra("address",liLocSearchModels.get(position).getFormattedtext());
                        intent.putExtra("alreadyloc",1);
                        // Request code 2 here and 6 in the next branch tell the two routes apart;
                        // both pass alreadyloc as 1.
                        startActivityForResult(intent,2);

                    }

                    else if (myoldrestro==2)
                    {
                        Intent intent=new Intent(SearchLocationFeed_Activity.this,Feed_Search_Restro.class);
                        intent.putExtra("lat", liLocSearchModels.get(position).getLat());
                        intent.putExtra("lon", liLocSearchModels.get(position).getLon());
                        intent.putExtra("address",liLocSearchModels.get(position).getFormattedtext());
                        intent.putExtra("alreadyloc",1);
                        startActivityForResult(intent,6);
                    }

                    else
                    {
                        SharedPreferences locomatic = getApplicationContext().getSharedPreferences("newmosqdetail", Context.MODE_PRIVATE);
                        SharedPreferences.Editor eventedit = locomatic.edit();
                        eventedit.putString("newmosqaddress", liLocSearchModels.get(position).getFormattedtext());
                        eventedit.putString("newmosqlat", liLocSearchModels.get(position).getLat());
                        eventedit.putString("newmosqlon", liLocSearchModels.get(position).getLon());
                        // "newmosqthings" is set to 2 for this route.
                        eventedit.putInt("newmosqthings", 2);
                        eventedit.commit();
                    }


                    // Every branch ends by closing this screen.
                    finish();
                }
            });





            return rowView;
        }


    }
    /**
     * Registers this activity for connection callbacks and failures and adds the location services
     * API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation returns null when no fix is cached; lat and lon then keep their earlier
        // values.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {

            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());

        }
    }


    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is simply reconnected.
        mGoogleApiClient.connect();
    }

    /**
     * State 0 shows the spinner and hides the list; 1 and any other value do the reverse.
     */
    private void setVIew(int state)
    {
        switch (state)
        {
            case 0:rlProgress.setVisibility(View.VISIBLE);
                   list.setVisibility(View.GONE);
                break;
            case 1:rlProgress.setVisibility(View.GONE);
                   list.setVisibility(View.VISIBLE);
                break;

            default:rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
        }
    }
}
