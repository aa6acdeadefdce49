/*
 * Searches restaurants near a place with a form POST to the server and shows the matches in a
 * list. The flow leads to a post about the chosen or newly entered restaurant. Each edit of the
 * search box cancels the running LocGogAsync and starts a new one. Its onPostExecute rebuilds
 * listDishModel through parseJsonFeed and attaches a fresh SettingListAdapter. A tapped row, or
 * the add-restaurant dialog, starts Posting_Timeline or Feed_Select_DishAdd with request code 1,
 * and the "normalshare" extra chooses between them. When that child returns RESULT_OK with done=1,
 * onActivityResult stores it and onResume ends this activity with the same result, so the success
 * passes up the chain.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed_Search_Restro extends AppCompatActivity {

    /**
     * Sort direction passed to sortByComparator by popShow; true gives ascending order of halal
     * type names.
     */
    public static boolean ASC = true;
    boolean isBackGround = false;
    public static String one, two, three;
    String id = "";
    String old_restro_halal_assurance = "";
    String old_restro_halal_assurance_name;
    private RelativeLayout rlProgress;
    private ListView list;
    /**
     * Rebuilt from scratch on each successful response; null until the first one, which is why
     * onTextChanged checks it before clearing the list.
     */
    private List<DishModel> listDishModel;
    private TextView searchplace;
    ImageView searchimg;
    String new_dish_restro;
    String new_edt_dish_name, image;
    public String lat, lon;
    /**
     * Holds the most recent search task so the next keystroke can cancel it before starting
     * another.
     */
    LocGogAsync dishAsync = null;
    /**
     * Row index that popShow's menu selection hands to clickRow.
     */
    int pos_rest = 0;
    /**
     * Filled together with listHalalId by popShow, so the same index in both lists refers to one
     * halal type.
     */
    List<String> listHalalValue = new ArrayList<String>();
    List<String> listHalalId = new ArrayList<String>();
    private CheckNetwork isNetwork = new CheckNetwork();

    private String text = "";
    private MyToast myToast = new MyToast();
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    private DBHelper dbhelp;
    /**
     * The current search text: written by the text watcher and by clickRow, and read by
     * LocGogAsync when it builds the request.
     */
    private String new_dish, query = "";
    private String searchid = "";
    private SettingListAdapter adapter;
    public String img1;
    public String searchformatedaddress;
    LinearLayout add_attrac;
    TextView nameone, nametwo;
    String old_mosqlat, old_mosqlon, old_mosqaddress;
    String selected_item, selected_item_assurance;
    int selected_item_id_halal_span;

    /**
     * Copied from the "normalshare" extra; 1 means the caller already has a location, so rows and
     * the add dialog go straight to Posting_Timeline with normalshare 7, and any other value
     * routes through dish selection.
     */
    int alreadyloc;
    private TextView txtAddRestaurant;
    Spinner spnHalal;
    private Location mLastLocation;
    SharedPreferences sharedPref;
    EditText newedtdishname, newrestroname;
    EditText newdishname;
    String new_restro;
    private Context context;
    public EditText autoCompleteTextView;
    TextView title_text;
    private GoogleApiClient mGoogleApiClient;
    String res;

    ///// for add /////
    String newrestrolat, newrestrolon, newresroaddress;
    /////

    int iscam, postsuccess;
    Boolean haslatlong;

    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.search_dish_frg);

        // setStatusBarColor exists only from API 21, and it takes effect only when the window
        // draws system bar backgrounds and the translucent status flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        searchimg = (ImageView) findViewById(R.id.searchimg);

        // The same "lat"/"lon" extras fill both the search position and the fields meant for
        // adding a restaurant.
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        searchformatedaddress = getIntent().getStringExtra("search_formatted_address");
        haslatlong = getIntent().getBooleanExtra("haslatlong", false);

        newresroaddress = getIntent().getStringExtra("address");
        newrestrolat = getIntent().getStringExtra("lat");
        newrestrolon = getIntent().getStringExtra("lon");

        alreadyloc = getIntent().getIntExtra("normalshare", 0);
        iscam = getIntent().getIntExtra("iscam", 0);
        image = getIntent().getStringExtra("image");
        searchplace = (TextView) findViewById(R.id.searchplace);

        dbhelp = DBHelper.getInstance(this);// Database
        // The halal types and share URL come from static data cached in the database as JSON.
        try {
            foodStaticModel = new ParserStaticData()
                    .parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
        } catch (Exception e2) {
            // finish() only schedules the close, so the rest of onCreate still runs with the
            // FoodStaticModel created at field initialisation.
            MyToast.makeText(this, Toast.LENGTH_SHORT, "Something Wrong Try Again");
            finish();
        }

        add_attrac = (LinearLayout) findViewById(R.id.add_attrac);
        txtAddRestaurant = (TextView) findViewById(R.id.attraction_add);
        txtAddRestaurant.setText("Add Restaurant");
        add_attrac.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Feed_Search_Restro.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_feed);
                final LinearLayout dishlinear = (LinearLayout) dialog.findViewById(R.id.dishlinear);

                // When the caller already has a location, only a restaurant name is asked for and
                // the dish row is hidden.
                if (alreadyloc == 1) {
                    dishlinear.setVisibility(View.GONE);
                } else {
                    dishlinear.setVisibility(View.VISIBLE);
                }

                dialog.setTitle("Enter Restaurant name");
                dialog.getWindow().setBackgroundDrawableResource(R.color.White);
                newedtdishname = (EditText) dialog
                        .findViewById(R.id.disheditText);
                nameone = (TextView) dialog.findViewById(R.id.textone);
                nameone.setText("Enter Restaurant name");
                nametwo = (TextView) dialog.findViewById(R.id.nametwo);
                nametwo.setText("Enter Dish name");
                newrestroname = (EditText) dialog.findViewById(R.id.editText);
                // Pre-fills the dialog with whatever is currently typed in the search box.
                newrestroname.setText(autoCompleteTextView.getText().toString());

                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new_dish_restro = newrestroname.getText().toString();
                        new_edt_dish_name = newedtdishname.getText().toString();
                        // The location-known branch requires only a non-empty restaurant name; the
                        // other branch needs both a restaurant and a dish name, otherwise a toast
                        // asks for them and the dialog stays open.
                        if (alreadyloc == 1) {
                            if (new_dish_restro != null
                                    && new_dish_restro.length() > 0) {

                                Intent intent = new Intent(Feed_Search_Restro.this, Posting_Timeline.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("lat", lat);
                                bundle.putString("lon", lon);
                                bundle.putString("image", image);
                                bundle.putString("newrestroname", new_dish_restro);
                                bundle.putString("search_formatted_address", searchformatedaddress);
                                bundle.putInt("normalshare", 7);
                                bundle.putInt("iscam", iscam);
                                intent.putExtras(bundle);
                                // Request code 1 is the only one onActivityResult acts on, so the
                                // child's "done" result can finish this screen too.
                                startActivityForResult(intent, 1);
                                dialog.dismiss();

                            } else
                                Toast.makeText(Feed_Search_Restro.this, "New Restaurant name",
                                        Toast.LENGTH_LONG).show();
                        } else {
                            if (new_dish_restro != null
                                    && new_dish_restro.length() > 0
                                    && new_edt_dish_name != null
                                    && new_edt_dish_name.length() > 0) {
                                Intent intent = new Intent(
                                        Feed_Search_Restro.this,
                                        Posting_Timeline.class);
                                // The later put of "normalshare" with the same key replaces this
                                // one, so Posting_Timeline receives 2.
                                intent.putExtra("normalshare", 1);
                                intent.putExtra("lat", lat);
                                intent.putExtra("lon", lon);
                                intent.putExtra("image", image);
                                intent.putExtra("iscam", iscam);
                                intent.putExtra("newdishname", new_edt_dish_name);
                                intent.putExtra("newrestroname", new_dish_restro);
                                intent.putExtra("search_formatted_address", searchformatedaddress);
                                intent.putExtra("normalshare", 2);
                                startActivityForResult(intent, 1);
                                dialog.dismiss();
                            } else
                                Toast.makeText(Feed_Search_Restro.this,
                                        "New Restaurant and Dish name", Toast.LENGTH_LONG).show();
                        }

                    }
                });
                Button cancel = (Button) dialog.findViewById(R.id.btncancel);
                // if button is clicked, close the custom dialog
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);

        // The share URL from the static data is stored before anything else runs.
        sharedPref = getApplicationContext().getSharedPreferences("MyPrefsFile",
                Context.MODE_PRIVATE);
        // Every later screen can read the share URL from "MyPrefsFile" under the key "share".
        editor = sharedPref.edit();
        editor.putString("share", foodStaticModel.getShareUrl());
        editor.commit();
        context = getApplicationContext();

        autoCompleteTextView = (EditText) findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView.setHint("Search Restaurant");
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action, so pressing it does
                // nothing further; searching is driven only by text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every character typed or deleted, so each edit fires a new request.
                text = s.toString();
                query = text;
                searchplace
                        .setText(Html.fromHtml("&ldquo; " + query + " &rdquo;"));

                // Old results are removed at once so stale rows are never shown against the new
                // query.
                if (listDishModel != null) {
                    list.setAdapter(null);
                }

                // Cancelling with interruption means the old task's onPostExecute is skipped by
                // AsyncTask and cannot overwrite the newer results.
                if (dishAsync != null) {
                    dishAsync.cancel(true);
                }
                if (new CheckNetwork().checkInternetConnection(Feed_Search_Restro.this)) {
                    dishAsync = new LocGogAsync();
                    dishAsync.execute();
                } else {
                    // Without a connection the progress view is hidden and no request is made.
                    setVIew(1);
                    MyToast.makeText(Feed_Search_Restro.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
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
        // Initial search with the empty starting query, sent as soon as the screen opens.
        dishAsync = new LocGogAsync();
        dishAsync.execute();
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
        // Lets the application track whether one of its activities is in the foreground.
        MyApplication.activityPaused();// On Pause notify the Application
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();// On Resume notify the Application
        // onActivityResult runs before onResume when a child returns, so a successful post is seen
        // here and handed back to this activity's own caller with "done" set to 1.
        if (postsuccess == 1) {
            Intent intent = new Intent();
            intent.putExtra("done", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Appends one DishModel per element of the "message" array to listDishModel, which the caller
     * must have set to a new list first.
     */
    private void parseJsonFeed(JSONObject response) {
        try {

            JSONArray jsonarray = response.getJSONArray("message");
            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject jsonobject = (JSONObject) jsonarray
                        .get(i);
                DishModel detail = new DishModel();
                if (jsonobject.has("venue_id")) {
                    detail.setId(jsonobject.getString("venue_id"));

                }
                // If an element has both "venue_id" and "id", "id" wins because it is set second.
                if (jsonobject.has("id")) {
                    detail.setId(jsonobject.getString("id"));

                }

                // These fields are required: a missing one throws JSONException, which ends the
                // loop, so earlier elements stay in the list and later ones are dropped.
                detail.setName(jsonobject.getString("restaurantname"));
                detail.setLatitude(jsonobject.getString("latitude"));
                detail.setLongitude(jsonobject.getString("longitude"));
                detail.setDistance(jsonobject.getString("distance"));
                detail.setAddress(
                        jsonobject.getString("address"));
                detail.setHalalcertified(
                        jsonobject.getString("halal_type_id"));
                listDishModel.add(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 shows only the progress view, 1 and any unlisted value show only the list, 2 hides both.
     */
    private void setVIew(int type) {
        switch (type) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                break;

            default:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs one restaurant search for the current query and location off the UI thread and then
     * fills the list on the UI thread.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        private String response;
        /**
         * Set only if the response body parsed as JSON; stays null after any network or parse
         * failure, and onPostExecute uses that to show an error.
         */
        JSONObject jo;
        /**
         * Server status code from "result"; it stays 0 if that key is missing or the request
         * failed.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            BufferedReader bReader = null;
            try {
                URL url1 = new URL(AppUrl.baseUrl
                        + AppUrl.nearBySearchRestaurantUrl);
                Log.d("doin", "" + url1);
                conn = (HttpURLConnection) url1
                        .openConnection();
                // A stalled read gives up after 10 seconds and a connection attempt after 15;
                // either ends in the catch block with jo left null.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                // Coordinates are sent only when both are non-empty, so the server gets either
                // both or neither.
                if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                    params.put("lat", lat);
                    params.put("long", lon);

                }
                params.put("query", query);
                // The session id is sent only when it is non-blank.
                if (MainActivity.sessionId.trim().length() > 0)
                    params.put("sessionid", MainActivity.sessionId);

                Log.v("My Request :: ", url1 + "");
                for (String key : params.keySet()) {
                    Log.i("Request", "Parameters "
                            + key + "=" + params.get(key));
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Writing the body through getOutputStream already opens the connection, so the
                // encoded form parameters go out before the response is read.
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                bReader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                String line = null;
                StringBuilder sBuilder = new StringBuilder();
                // Lines are joined without separators; this is harmless for a JSON body.
                while ((line = bReader.readLine()) != null) {
                    sBuilder.append(line);
                }

                res = sBuilder.toString();

                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                result = jo.getInt("result");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader and connection are released whether or not the request succeeded.
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // If the request or parsing failed, jo is null, so the progress view is hidden and an
            // error message is shown.
            if (jo == null) {
                setVIew(1);
                MyToast.makeText(Feed_Search_Restro.this, Toast.LENGTH_SHORT, "Something Wrong Try Again");
                return;
            }
            try {
                // Only result 1 replaces the list; any other result just hides the progress view
                // and leaves the list empty, since onTextChanged already cleared it.
                if (jo.has("result")) {
                    if (result == 1) {
                        setVIew(1);
                        // Hides the search image once a successful response has come back.
                        searchimg.setVisibility(View.GONE);
                        listDishModel = null;
                        listDishModel = new ArrayList<DishModel>();
                        parseJsonFeed(jo);
                        adapter = null;
                        // With an empty "message" array no adapter is set, so the list stays
                        // blank.
                        if (listDishModel != null && listDishModel.size() > 0) {
                            adapter = new SettingListAdapter(Feed_Search_Restro.this, listDishModel, "");
                            list.setAdapter(adapter);
                        }
                    } else {
                        setVIew(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Binds each DishModel to a row with its decoded name, address and formatted distance; tapping
     * a row's title area starts the next step through clickRow.
     */
    public class SettingListAdapter extends BaseAdapter {
        String s3Url;
        Context mContext;
        List<DishModel> data;

        public SettingListAdapter(Context mContext, List<DishModel> data,
                                  String s3Url) {
            super();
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
            // Rows handle their own clicks, so ListView item lookup is not used and these return
            // placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated only when there is no recycled row; otherwise the holder saved in
            // the tag avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.search_dish_autocomplete, null);
                holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
                holder.distance = (TextView) convertView.findViewById(R.id.txtSettingListdis);
                holder.address = (TextView) convertView.findViewById(R.id.txtSettingListAdd);
                holder.search_title_layout = (LinearLayout) convertView.findViewById(R.id.llTitle);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.distance.setVisibility(View.VISIBLE);
            // Cleared first because a recycled row may still show the previous distance, and a bad
            // value below leaves it empty.
            holder.distance.setText("");
            try {
                holder.distance.setVisibility(View.VISIBLE);
                String dist = data.get(position).getDistance();
                if (dist != null && dist.length() > 0) {
                    // The distance is taken as kilometres: "0.4567" becomes 456.7 and is shown as
                    // "456.7 m", while "2.3456" rounds to 2.35 and is shown as "2.35 km", in both
                    // cases to two decimals.
                    if (Double.parseDouble(dist) < 1.0) {
                        double roundOff = Math.round((Double.parseDouble(dist) * 1000) * 100.0) / 100.0;
                        holder.distance.setText(roundOff + " m");
                    } else {
                        double roundOff = Math
                                .round((Double.parseDouble(dist)) * 100.0) / 100.0;
                        Log.e("TAG", "roundOff=" + roundOff);
                        holder.distance.setText(roundOff + " km");
                    }

                }
            } catch (Exception e) {
            }

            try {
                // Name and address arrive URL-encoded, so "+" and percent escapes are turned back
                // into plain text.
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
                holder.address.setText(URLDecoder.decode(data.get(position).getAddress(), "utf-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }


            // The listener is set again on every bind so a recycled row always opens its current
            // position.
            holder.search_title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRow(position);
                }
            });


            return convertView;
        }


        public class ViewHolder {
            public TextView title, distance, address;
            LinearLayout search_title_layout;
        }

        /**
         * Copies the chosen row into the activity's fields, then opens either Posting_Timeline
         * (location already known) or Feed_Select_DishAdd (choose a dish next), both with request
         * code 1.
         */
        protected void clickRow(final int position) {
            query = data.get(position).getName();
            searchid = data.get(position).getId();
            old_mosqlat = data.get(position).getLatitude();
            old_mosqlon = data.get(position).getLongitude();
            old_mosqaddress = data.get(position).getAddress();
            if (alreadyloc == 1) {

                Intent intent = new Intent(Feed_Search_Restro.this, Posting_Timeline.class);
                Bundle bundle = new Bundle();
                bundle.putString("lat", data.get(position).getLatitude());
                bundle.putString("lon", data.get(position).getLongitude());
                bundle.putString("restronameid", data.get(position).getId());
                bundle.putString("search_formatted_address", data.get(position).getAddress());
                // "ha" carries the halal type picked in popShow, or an empty string if none was
                // picked.
                bundle.putString("ha", old_restro_halal_assurance);
                bundle.putString("halal_assurance", data.get(position).getHalalcertified());
                bundle.putString("image", image);
                bundle.putString("restroname", query);
                bundle.putInt("normalshare", 7);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(Feed_Search_Restro.this, Feed_Select_DishAdd.class);
                Bundle bundle = new Bundle();
                bundle.putString("lat", data.get(position).getLatitude());
                bundle.putString("lon", data.get(position).getLongitude());
                bundle.putInt("rest_pos", position);
                bundle.putString("searchid", data.get(position).getId());
                bundle.putString("ha", data.get(position).getHalalcertified());
                Log.e("halalassuranc", "" + data.get(position).getHalalcertified());
                bundle.putString("dishrestronameid", data.get(position).getId());
                bundle.putString("search_formatted_address", data.get(position).getAddress());
                bundle.putString("image", image);
                bundle.putInt("iscam", iscam);
                // query now holds the row's name, since the assignment at the top of this method
                // overwrote the typed text.
                bundle.putString("dishrestroname", query);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }


        }


        /**
         * True only when the row's halal value is non-null, non-blank and not the literal text
         * "null" in any case; for example " 3 " gives true, while "" and "NULL" give false.
         */
        protected boolean checkHalal(
                List<DishModel> arrayList, int itemIndex) {
            boolean isHalal = false;
            if (arrayList.get(itemIndex)
                    .getHalalcertified() != null
                    && arrayList.get(itemIndex)
                    .getHalalcertified().trim()
                    .length() > 0
                    && !arrayList
                    .get(itemIndex)
                    .getHalalcertified()
                    .equalsIgnoreCase("null")) {
                isHalal = true;
            }

            return isHalal;
        }

        /**
         * Builds a popup of all halal types sorted by name; choosing one stores its id and title
         * and then runs clickRow for pos_rest.
         */
        protected void popShow(Context context, TextView view) {

            PopupMenu popup = new PopupMenu(
                    Feed_Search_Restro.this, view);
            // The shared lists are cleared first so repeated popups do not collect duplicate
            // entries.
            listHalalId.clear();
            listHalalValue.clear();
            Map<String, String> map = sortByComparator(
                    foodStaticModel.getHalalTypeModel().getHalal_typeHash(),
                    ASC);

            Log.e("typehash=", "" + foodStaticModel.getHalalTypeModel().getHalal_typeHash());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                listHalalId.add(entry.getKey());
                listHalalValue.add(entry.getValue());
            }
            for (int itemIndex = 0; itemIndex < listHalalId.size(); itemIndex++) {
                // Each menu item id is the map key parsed as an int, so every key must be a
                // numeric string or parseInt throws.
                popup.getMenu()
                        .add(99,
                                Integer.parseInt(listHalalId.get(itemIndex)),
                                0,
                                String.valueOf(listHalalValue.get(itemIndex)));
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    old_restro_halal_assurance = String.valueOf(item
                            .getItemId());
                    old_restro_halal_assurance_name = String.valueOf(item
                            .getTitle());
                    clickRow(pos_rest);
                    return true;
                }
            });
            popup.show();
        }

        /**
         * Returns the map's entries ordered by value, ascending when order is true and descending
         * otherwise. For example, {"2":"Beta","1":"Alpha"} ascending comes back with keys "1" then
         * "2".
         */
        private Map<String, String> sortByComparator(
                Map<String, String> unsortMap, final boolean order) {

            List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(
                    unsortMap.entrySet());

            // Sorting the list based on values
            Collections.sort(list,
                    new Comparator<Map.Entry<String, String>>() {

                        @Override
                        public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
                            if (order) {
                                // String.compareTo is case-sensitive, so "Zeta" sorts before
                                // "alpha".
                                return o1.getValue().compareTo(o2.getValue());
                            } else {
                                return o2.getValue().compareTo(o1.getValue());

                            }
                        }

                    });

            // LinkedHashMap keeps the sorted order
            Map<String, String> sortedMap = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String> entry : list) {
                sortedMap.put(entry.getKey(), entry.getValue());
            }

            return sortedMap;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the children started with request code 1 count, and only when they
        // report success.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            postsuccess = data.getIntExtra("done", 0);

        }
    }
}
