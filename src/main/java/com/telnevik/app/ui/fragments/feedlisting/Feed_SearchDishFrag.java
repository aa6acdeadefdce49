/*
 * Implements a dish search screen as an activity: every edit of the search box cancels any running
 * request and posts the text, the caller's location and a saved radius to the autocomplete
 * endpoint on a background task. A 200 response with result 1 is parsed into DishModel rows for
 * the list. Tapping a row returns that dish as this activity's result and finishes. The Add Dish
 * dialog instead stores a typed dish name, sets it as a pending result and opens a restaurant or
 * location screen with request code 5. When that screen returns OK, its restaurant details are
 * saved to the "userdetails" preferences and this activity finishes, delivering the pending
 * result. The typing handler, the task and the row clicks share the fields query, lat/lon,
 * listDishModel and dishAsync, all on the UI thread except the request itself.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Dialog;
import android.content.ContentValues;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.utils.AppUrl;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed_SearchDishFrag extends AppCompatActivity implements View.OnClickListener {

    public static int firsttime;
    public EditText autoCompleteTextView;
    /**
     * Copied from the launching intent's extras in onCreate; they go into the autocomplete request
     * and are forwarded to the next screen in the Add Dish flow.
     */
    public String lat, lon, address;
    /**
     * Filled from getBooleanExtra with a false default, so it is never null when unboxed in the
     * Add Dish click handler.
     */
    Boolean haslatlong;
    String old_lat, old_lon, old_address;
    int alreadyloc;
    private ListView list;
    private Context context;

    boolean isBackGround = false;
    String res;
    SharedPreferences sharedPref;
    ImageView searchimg;
    /**
     * The request currently in flight, kept so that the next keystroke can cancel it before
     * starting a new one.
     */
    DishAsync dishAsync = null;
    private RelativeLayout rlProgress;
    private SettingListAdapter adapter;
    private DBHelper dbhelp;
    Location me = new Location("");
    Location dest = new Location("");
    float dist = me.distanceTo(dest);
    private List<DishModel> listDishModel;
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    private CountriesModel staticData = new CountriesModel();

    private String query = "";
    private String dish_id = "";

    TextView txtAddDish;
    EditText newdishname;
    String new_dish;
    SharedPreferences.Editor editor;

    /**
     * Restaurant name and id that the screen opened for request code 5 returns; they are also
     * copied into the dish result when a row is tapped afterwards.
     */
    String searchdishrestname, dishrestnameid;

    String new_dish_restro;

    String new_selected_restro_span, old_restro_halal_assurance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        // Any of these extras may be absent, so lat, lon and address can be null; every later use
        // checks for null and empty first.
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        haslatlong = getIntent().getBooleanExtra("haslatlong", false);
        alreadyloc = getIntent().getIntExtra("alreadyloc", 0);
        address = getIntent().getStringExtra("address");


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        setContentView(R.layout.search_dish_frg);

        searchimg = (ImageView) findViewById(R.id.searchimg);

        // "MyPrefsFile" supplies the saved radius index that DishAsync reads for each request.
        sharedPref = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);


        txtAddDish = (TextView) findViewById(R.id.attraction_add);
        txtAddDish.setText("Add Dish");


        txtAddDish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Feed_SearchDishFrag.this);
                dialog.setContentView(R.layout.custom_dialog_feed);
                dialog.setTitle("Enter Dish Name");

                newdishname = (EditText) dialog.findViewById(R.id.editText);

                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The typed name is kept in a field so that both the pending result below
                        // and a later row tap can send it back as "new_dish".
                        new_dish = newdishname.getText().toString();

                        // With location data (haslatlong, or alreadyloc equal to 1) the current
                        // lat, lon and address are passed to Feed_Search_Restro. Otherwise
                        // SearchLocationFeed_Activity is opened with myoldrestro set to 2. Both
                        // paths use request code 5, which onActivityResult handles.
                        if (haslatlong) {

                            Intent intent = new Intent(Feed_SearchDishFrag.this, Feed_Search_Restro.class);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lon", lon);
                            intent.putExtra("address", address);
                            intent.putExtra("alreadyloc", alreadyloc);
                            startActivityForResult(intent, 5);
                        } else if (alreadyloc == 1) {
                            Intent intent = new Intent(Feed_SearchDishFrag.this, Feed_Search_Restro.class);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lon", lon);
                            intent.putExtra("address", address);
                            intent.putExtra("alreadyloc", alreadyloc);
                            startActivityForResult(intent, 5);

                        } else {
                            Intent intent = new Intent(Feed_SearchDishFrag.this, SearchLocationFeed_Activity.class);
                            intent.putExtra("myoldrestro", 2);
                            startActivityForResult(intent, 5);

                        }


                        // The result is set right after the child screen is launched. It stays
                        // pending, so it reaches the caller whenever this activity finishes:
                        // through onActivityResult on an OK return, or through Cancel.
                        Intent intent = new Intent();
                        intent.putExtra("new_dish", new_dish);

                        // The location extras are added only when all three values are non-empty;
                        // otherwise the result carries just the dish name.
                        if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0 && address != null && address.length() > 0) {

                            intent.putExtra("old_mosqlat", lat);
                            intent.putExtra("old_mosqlon", lon);
                            intent.putExtra("old_mosqaddress", address);
                            intent.putExtra("old_mosq_select_detail", 1);

                        }

                        setResult(RESULT_OK, intent);

                        dialog.dismiss();

                    }
                });

                Button dialogButton_cancel = (Button) dialog.findViewById(R.id.btncancel);
                dialogButton_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });


                dialog.show();

            }
        });


        autoCompleteTextView = (EditText) findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView.setHint("Search Dish");
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {



                // Each change restarts the search from the full current text, not from the changed
                // characters.
                query = s.toString();

                if (listDishModel != null) {
                    // Clearing the adapter removes the results of the last search at once, so they
                    // are not shown for text that no longer matches.
                    list.setAdapter(null);
                }

                if (dishAsync != null) {
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a slow
                    // earlier response cannot replace the newer results.
                    dishAsync.cancel(true);
                }

                if (query != null && query.length() > 0) {
                    dishAsync = new DishAsync();
                    dishAsync.execute();
                } else {
                    // With an empty box no request is sent; the spinner is hidden and the list,
                    // already cleared, shows nothing.
                    setVIew(1);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        list = (ListView) findViewById(R.id.list);


        TextView txtview_header = (TextView) findViewById(R.id.title_text);
        txtview_header.setText("Cancel");
        txtview_header.setBackgroundColor(Color.parseColor("#00000000"));
        txtview_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtview_header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });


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

        // Resets these static fields of FoodHomeFragment to 0 whenever this screen leaves the
        // foreground.
        FoodHomeFragment.firsttime = 0;
        FoodHomeFragment.loc_type = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Runs on every resume and hides the spinner even if a request is still running; that
        // request's onPostExecute will update the view when it ends.
        setVIew(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 5 and 6 are handled the same way. The restaurant extras are stored under fixed
        // keys in "userdetails", committed synchronously, and then the activity finishes. A non-OK
        // return leaves this screen open.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {

                searchdishrestname = data.getStringExtra("search_name_restro");
                dishrestnameid = data.getStringExtra("search_id_restro");

                new_dish_restro = data.getStringExtra("new_restro");

                new_selected_restro_span = data.getStringExtra("selected_halal_span");

                old_restro_halal_assurance = data.getStringExtra("old_restro_halal_assurance");


                SharedPreferences userdetails = getApplicationContext().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userdetails.edit();
                editor.putString("restname", searchdishrestname);
                editor.putString("restnameid", dishrestnameid);
                editor.putString("new_dish_restro", new_dish_restro);
                editor.putString("selected_item", new_selected_restro_span);
                editor.putString("old_restro_halal_assurance", old_restro_halal_assurance);

                // commit() writes synchronously, so the values are on disk before finish() hands
                // control back to the caller.
                editor.commit();


                Log.e("restr", searchdishrestname + "=" + dishrestnameid);

                finish();

            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {


                searchdishrestname = data.getStringExtra("search_name_restro");
                dishrestnameid = data.getStringExtra("search_id_restro");

                new_dish_restro = data.getStringExtra("new_restro");
                new_selected_restro_span = data.getStringExtra("selected_halal_span");

                old_restro_halal_assurance = data.getStringExtra("old_restro_halal_assurance");

                SharedPreferences userdetails = getApplicationContext().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userdetails.edit();
                editor.putString("restname", searchdishrestname);
                editor.putString("restnameid", dishrestnameid);

                editor.putString("new_dish_restro", new_dish_restro);
                editor.putString("selected_item", new_selected_restro_span);

                editor.putString("old_restro_halal_assurance", old_restro_halal_assurance);

                editor.commit();


                Log.e("restr", searchdishrestname + "=" + dishrestnameid);

                finish();

            }
        }
    }

    /* Dish autocomplete request */

    class DishAsync extends AsyncTask<Void, Void, Void> {

        /**
         * result and code stay 0 when the request or parsing fails, and onPostExecute then only
         * hides the spinner. jo may be null in that case, but it is never read.
         */
        private String response;
        int result = 0, code = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and hides the list on the UI thread before the network call
            // starts.
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpURLConnection conn = null;
            BufferedReader br = null;
            try {

                String url = AppUrl.baseUrl + "foodspotterapi/autocomplete";

                URL urlObj = new URL(url);
                Log.d("doin", "" + urlObj);

                conn = (HttpURLConnection) urlObj.openConnection();
                // Reads time out after 10 seconds and connects after 15. A timeout raises an
                // exception that the catch below absorbs, leaving code at 0.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues params = new ContentValues();

                params.put("appID", AppUrl.appId);
                // Coordinates are sent only when both are non-empty; otherwise the server gets no
                // location, only the query.
                if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                    params.put("lat", lat);
                    params.put("long", lon);
                }

                // The parameter type is always "1" in this request, and query is whatever the
                // field held when the task ran.
                params.put("type", "1");
                params.put("query", query);

                // sessionid is added only when it has non-blank content after trimming.
                if (MainActivity.sessionId.trim().length() > 0) {
                    params.put("sessionid", MainActivity.sessionId);
                }

                String[] permile = getResources().getStringArray(R.array.dish_within_value_);
                // The stored index picks an entry of the dish_within_value_ string array. With no
                // saved value it defaults to 2, the array's third entry.
                int radiusIndex = sharedPref.getInt("radius", 2);


                params.put("radius", permile[radiusIndex]);

                Log.v("My Request :: ", url);

                for (String key : params.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + params.get(key));
                }

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery turns the parameters into the form body, which is written
                // as UTF-8 before the response is read.
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a JSON body spread over several lines is joined
                // into one string before parsing.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                res = sb.toString();
                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);

                // result is read before code, so a body without "result" throws here and code
                // stays 0. A non-JSON body fails the same way.
                result = jo.getInt("result");
                code = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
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
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);

            // Results are shown only when code is 200 and result is 1. Any other outcome just
            // hides the spinner and shows the cleared list.
            if (code == 200) {

                try {
                    if (jo.has("result")) {

                        if (result == 1) {

                            // Hides the search icon once a successful result set arrives; nothing
                            // in this activity shows it again.
                            searchimg.setVisibility(View.GONE);
                            setVIew(1);

                            listDishModel = null;
                            // A fresh list is created here so that parseJsonFeed can fill it and a
                            // new adapter can wrap it.
                            listDishModel = new ArrayList<DishModel>();

                            parseJsonFeed(jo);

                            adapter = null;
                            // An empty result gets no adapter, so the list stays blank from the
                            // clear done in the text watcher.
                            if (listDishModel != null && listDishModel.size() > 0) {
                                adapter = new SettingListAdapter(Feed_SearchDishFrag.this, listDishModel, "");
                                list.setAdapter(adapter);

                            }

                        } else {
                            setVIew(1);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                setVIew(1);
            }

        }
    }

    /**
     * Reads every entry of the "data" array and keeps all six fields as strings. getString throws
     * on a missing key, and the catch then keeps the entries read so far. For example, if the
     * third entry lacks "address", only the first two are shown. A missing "data" array leaves the
     * list empty.
     */
    private void parseJsonFeed(JSONObject response) {
        try {

            JSONArray feedArray = response.getJSONArray("data");
            listDishModel.clear();

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                DishModel item = new DishModel();
                item.setId(feedObj.getString("id"));
                item.setName(feedObj.getString("name"));
                item.setLatitude(feedObj.getString("latitude"));
                item.setLongitude(feedObj.getString("longitude"));
                item.setDistance(feedObj.getString("distance"));
                item.setAddress(feedObj.getString("address"));

                listDishModel.add(item);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* End :: Dish Autocomplete */

    @Override
    public void onClick(View arg0) {


    }

    /* SettingListAdapter Start */

    public class SettingListAdapter extends BaseAdapter {

        Context mContext;
        List<DishModel> data;
        String s3Url;

        public SettingListAdapter(Context mContext,
                                  List<DishModel> data, String s3Url) {
            // The adapter keeps the list it was given rather than a copy, so it reflects whatever
            // is in listDishModel.
            this.mContext = mContext;
            this.data = data;
            this.s3Url = s3Url;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null and 0 here, so row data must be read from data by position, as getView
            // and the click listener do.
            return null;

        }

        public class ViewHolder {
            public TextView title, distance, address;
            LinearLayout search_title_layout;
        }

        @Override
        public long getItemId(int position) {

            return 0;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and its views cached in a ViewHolder only when there is no
            // view to reuse. Reused rows get their views from the tag.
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

            // The distance text is hidden on every row, reused ones included, even though each
            // item carries a distance.
            holder.distance.setVisibility(View.GONE);


            try {
                // Names and addresses are URL-decoded for display, so a stored "Chicken+Tikka"
                // appears as "Chicken Tikka".
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
                holder.address.setText(URLDecoder.decode(data.get(position).getAddress(), "utf-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


             /* Returns the selected dish to the caller */
            holder.search_title_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Row clicks go through only while isBackGround is false.
                    if (!isBackGround) {

                        // Writes the chosen dish into query and dish_id before building the
                        // result. The search box text is not changed, so no new search starts.
                        query = data.get(position).getName();
                        dish_id = data.get(position).getId();

                        old_lat = data.get(position).getLatitude();
                        old_lon = data.get(position).getLongitude();
                        old_address = data.get(position).getAddress();

                        Log.e("query", query + "=" + dish_id);
                        Intent intent = new Intent();
                        intent.putExtra("search_name", query);
                        intent.putExtra("search_id", dish_id);
                        // new_dish and the restaurant name and id are null unless the Add Dish
                        // flow or an earlier return set them; they are sent anyway.
                        intent.putExtra("new_dish", new_dish);

                        intent.putExtra("search_dish_rest", searchdishrestname);
                        intent.putExtra("search_dish_id", dishrestnameid);

                        // These are the tapped dish's own coordinates and address, sent under the
                        // old_mosq keys with old_mosq_select_detail set to 1, the same keys the
                        // Add Dish result uses.
                        intent.putExtra("old_mosqlat", old_lat);
                        intent.putExtra("old_mosqlon", old_lon);
                        intent.putExtra("old_mosqaddress", old_address);

                        intent.putExtra("old_mosq_select_detail", 1);
                        Log.e("restroname", searchdishrestname + "=" + dishrestnameid);

                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Type 0 shows the spinner and hides the list. Type 1 and any other value hide the spinner and
     * show the list.
     */
    private void setVIew(int type) {
        switch (type) {

            case 0: //progress
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;

            case 1: //success
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;

            default:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
        }
    }
}
