/*
 * Lets the user search attractions near a location through a server autocomplete request, and pick
 * one or enter a new name to pass on to Posting_Timeline. onCreate reads location and image extras
 * and starts a first search with an empty query. Each edit of the search field cancels the running
 * LocGogAsync and starts a new one. The task posts the query, coordinates, session and radius;
 * onPostExecute fills listDishModel through parseJsonFeed and binds a SettingListAdapter. Both
 * ways of picking start Posting_Timeline with request code 1, and a returned done flag makes
 * onResume finish this screen with RESULT_OK.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed_Search_Attrac extends AppCompatActivity {
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private TextView searchplace;
    public EditText autoCompleteTextView;
    private Context context;
    private ListView list;
    private DBHelper dbhelp;
    private List<DishModel> listDishModel;
    private SettingListAdapter adapter;
    private TextView txtAddRestaurant;
    private RelativeLayout rlProgress;
    /**
     * Coordinates from the launching intent; they are sent with a search only when both are
     * non-empty, and the add dialog forwards them unchanged.
     */
    public String lat;
    public String lon;
    public String searchformatedaddress;
    TextView attraction_add;
    LinearLayout add_attraclayout;
    private TextView nameone;
    EditText newattracname;
    String new_attrac;
    String old_attracaddress;
    String old_attraclat;
    String old_attraclon;
    ImageView searchimg;
    public String image;
    public String img1;
    int old_select_detail;
    public String address;
    Boolean haslatlong;
    int alreadylatlng;
    int iscam;
    boolean isBackGround = false;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String id = "";
    int pos_rest = 0;

    public static boolean ASC = true;

    public static String one;
    public static String two;
    public static String three;

    /**
     * Raw response body of the latest request, written on the background thread.
     */
    String res;
    String url = "";
    /**
     * Search currently in flight, kept so the next keystroke can cancel it before starting
     * another.
     */
    LocGogAsync dishAsync = null;
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    private String text = "";
    private FoodStaticModel foodStaticModel = new FoodStaticModel();

    /**
     * Search text, written on the UI thread by the text watcher and by a row tap, and read by
     * doInBackground when it builds the request body.
     */
    private String query = "";
    private String searchid = "";
    /**
     * Set from Posting_Timeline's "done" result; a value of 1 makes onResume close this screen.
     */
    int postsuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // The keyboard stays hidden when the screen opens, until the user taps the field.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            setContentView(R.layout.search_dish_frg);
            Utilities.changeStatusbarColor(Feed_Search_Attrac.this);
            searchimg = (ImageView) findViewById(R.id.searchimg);

            // Missing string extras come back null; "haslatlong" defaults to false, and
            // "alreadyloc" and "iscam" default to 0.
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            searchformatedaddress = getIntent().getStringExtra("search_formatted_address");
            image = getIntent().getStringExtra("image");

            haslatlong = getIntent().getBooleanExtra("haslatlong", false);
            alreadylatlng = getIntent().getIntExtra("alreadyloc", 0);
            iscam = getIntent().getIntExtra("iscam", 0);
            address = getIntent().getStringExtra("old_mosqaddress");
            rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);

            // The same preferences file supplies the "radius" index that doInBackground reads.
            sharedPref = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            add_attraclayout = (LinearLayout) findViewById(R.id.add_attrac);

            // commit writes the share URL synchronously before the screen goes on.
            editor.putString("share", foodStaticModel.getShareUrl());
            editor.commit();

            context = getApplicationContext();

            searchplace = (TextView) findViewById(R.id.searchplace);
            autoCompleteTextView = (EditText) findViewById(R.id.autoCompleteTextView1);
            autoCompleteTextView.setHint("Search Attraction");

            // The search key is consumed and does nothing, because searching is driven by text
            // changes instead.
            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });

            txtAddRestaurant = (TextView) findViewById(R.id.attraction_add);

            // Opens a dialog prefilled with the current search text, so the user can post an
            // attraction that the results don't contain.
            add_attraclayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(Feed_Search_Attrac.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_feed);
                    dialog.setTitle("Enter Attraction Name");
                    dialog.getWindow().setBackgroundDrawableResource(R.color.White);
                    nameone = (TextView) dialog.findViewById(R.id.textone);
                    nameone.setText("Enter Attraction name");
                    newattracname = (EditText) dialog.findViewById(R.id.editText);
                    newattracname.setText(autoCompleteTextView.getText().toString());
                    Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
                    dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new_attrac = newattracname.getText().toString();
                            // getText().toString() never gives null, so this rejects only an empty
                            // name; the dialog stays open and a toast asks for a name.
                            if ((new_attrac != null) && (new_attrac.length() > 0)) {

                                // Unlike a row tap, this sends the screen's own coordinates and
                                // address, and the typed name under "newattracdishname" with no
                                // id.
                                Intent h = new Intent(Feed_Search_Attrac.this, Posting_Timeline.class);
                                h.putExtra("lat", lat);
                                h.putExtra("lon", lon);
                                h.putExtra("image", image);
                                h.putExtra("newattracdishname", new_attrac);
                                h.putExtra("search_formatted_address", searchformatedaddress);
                                h.putExtra("normalshare",3);
                                h.putExtra("iscam", iscam);
                                // Request code 1 is the only code onActivityResult handles.
                                startActivityForResult(h, 1);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(Feed_Search_Attrac.this, "New Attraction name", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    Button dialogButtonCancel = (Button) dialog.findViewById(R.id.btncancel);
                    dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @SuppressWarnings("ResourceType")
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    text = charSequence.toString();
                    query = text;
                    // The text is shown between typographic quotes built from HTML entities.
                    searchplace.setText(Html.fromHtml("&ldquo; " + query + " &rdquo;"));
                    // Clearing the adapter hides the stale results while the new request runs.
                    if (listDishModel != null) {
                        list.setAdapter(null);
                    }
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
                    // newest request binds its results.
                    if (dishAsync != null) {
                        dishAsync.cancel(true);
                    }
                    CheckNetwork cd = new CheckNetwork();
                    Boolean isInternetPresent = cd.checkInternetConnection(Feed_Search_Attrac.this);
                    if (isInternetPresent) {
                        dishAsync = new LocGogAsync();
                        dishAsync.execute();
                    } else {
                        // With no network the progress view is hidden and a toast is shown; the
                        // cancelled search is not replaced.
                        setVIew(1);
                        MyToast.makeText(Feed_Search_Attrac.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // list must be found before the first task runs, because onPreExecute and the text
            // watcher both touch it.
            list = (ListView) findViewById(R.id.list);
            dishAsync = new LocGogAsync();
            dishAsync.execute();
        } catch (Exception e) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the application; onResume reports the matching resume.
        MyApplication.activityPaused();
    }

    /**
     * State 0 shows the progress view and hides the list, 1 does the reverse, and any other value
     * changes nothing.
     */
    public void setVisibilty(int state) {
        switch (state) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();

        // Android delivers onActivityResult before onResume, so a successful post is already
        // recorded here; the result goes on to this screen's caller and the screen closes.
        if (postsuccess == 1) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("done", 1);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A result without "done" yields 0, which leaves the screen open.
                postsuccess = data.getIntExtra("done", 0);
            }
        }
    }

    /**
     * Sorts the entries by value, ascending when order is true and descending otherwise, and
     * returns them in a LinkedHashMap that keeps the order. Example: {a=z, b=m} with order true
     * gives b=m, then a=z. Equal values keep their input order because Collections.sort is stable.
     */
    private static Map<String, String> sortByComparator(Map<String, String> unsortMap, final boolean order) {

        List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(unsortMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());
                }
            }
        });

        Map<String, String> sortedMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Runs one autocomplete request; jo and result carry the parsed reply from doInBackground to
     * onPostExecute.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {

        JSONObject jo;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection con = null;
            BufferedReader bufferedReader = null;
            try {

                String url = AppUrl.baseUrl + "foodspotterapi" + "/" + "autocomplete";
                URL object = new URL(url);
                con = (HttpURLConnection) object.openConnection();

                // The read timeout is 10 s and the connect timeout 15 s; when either expires, the
                // catch below runs and jo stays null.
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                ContentValues param = new ContentValues();
                param.put("appID", AppUrl.appId);
                if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                    param.put("lat", lat);
                    param.put("long", lon);
                }
                param.put("type", "4");
                param.put("query", query);
                // The session id is sent only when it is not blank.
                if (MainActivity.sessionId.trim().length() > 0) {
                    param.put("sessionid", MainActivity.sessionId);
                }
                // The stored "radius" preference is an index into dish_within_value_, 2 by
                // default, and the array element at that index is sent. An index outside the array
                // throws, so no request is made and jo stays null.
                String km = getResources().getStringArray(R.array.dish_within_value_)[(sharedPref.getInt("radius", 2))];
                param.put("radius", km);

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery turns the parameters into the form body, which is written
                // as UTF-8 before the response is read.
                writer.write(Query_Method.getQuery(param));
                writer.flush();
                writer.close();
                os.close();
                con.connect();


                // getInputStream throws for an error status, which ends up in the catch with jo
                // null.
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without separators, which JSON parsing doesn't need.
                while ((response = bufferedReader.readLine()) != null) {
                    stringBuilder.append(response);
                }
                res = stringBuilder.toString();
                jo = new JSONObject(res);
                // jo is set before this read, so a reply without "result" leaves jo non-null with
                // result at 0.
                result = jo.getInt("result");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader and the connection are released whether or not the request succeeded.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // A null jo means the request or the JSON parsing failed; the progress view is
                // hidden and the list stays as it was.
                if (jo == null) {
                    setVIew(1);
                } else if (jo.has("result")) {
                    // Only result 1 means success; any other value just hides the progress view.
                    if (result == 1) {
                        setVIew(1);

                        searchimg.setVisibility(View.GONE);

                        // A new list is built for each reply, so a recycled adapter never sees a
                        // list that is changing under it.
                        listDishModel = null;
                        listDishModel = new ArrayList<>();
                        parseJsonFeed(jo);
                        adapter = null;
                        // An empty data array sets no adapter, so the list stays cleared.
                        if (listDishModel != null && listDishModel.size() > 0) {
                            adapter = new SettingListAdapter(Feed_Search_Attrac.this, listDishModel, "");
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
     * Turns each element of the "data" array into a DishModel, reading id, name, latitude,
     * longitude, distance and address as strings. If a key is missing, getString throws and
     * parsing stops at that element, keeping the items already added.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            listDishModel.clear();
            JSONArray feedArray = response.getJSONArray("data");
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

    /**
     * Like setVisibilty, except that any state other than 0 shows the list; exceptions, such as
     * views not found yet, are ignored.
     */
    private void setVIew(int state) {
        try {
            switch (state) {
                case 0:
                    rlProgress.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    break;
                case 1:
                    rlProgress.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    break;
                default:
                    rlProgress.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds search results to rows by position. getItem always returns null and getItemId always
     * 0, so the row data is reached only through data.get(position).
     */
    public class SettingListAdapter extends BaseAdapter {

        Context mContext;
        String s3Url;
        List<DishModel> data;

        public SettingListAdapter(Context context, List<DishModel> objects, String s3Url) {
            this.mContext = context;
            this.data = objects;
            this.s3Url = s3Url;
        }

        @Override
        public int getCount() {
            // data is the activity's listDishModel from the reply that created this adapter.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;

            // A new row is inflated only when there is no recycled view; the holder is kept as the
            // row's tag so later binds skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                row = View.inflate(mContext, R.layout.search_dish_autocomplete, null);
                holder.title = (TextView) row.findViewById(R.id.txtSettingListTitle);
                holder.distance = (TextView) row.findViewById(R.id.txtSettingListdis);
                holder.address = (TextView) row.findViewById(R.id.txtSettingListAdd);
                holder.search_title_layout = (LinearLayout) row.findViewById(R.id.llTitle);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            try {
                // The text is reset first, so a recycled row never shows the previous item's
                // distance if this one has none or fails to parse.
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance.setText("");
                String dist=data.get(position).getDistance();
                if(dist != null && dist.length()>0) {
                    // Distances below one km are shown in metres
                    if(Double.parseDouble(data.get(position).getDistance()) < 1)
                    {
                        // Example: "0.4567" km gives 456.7 m, since 0.4567 × 1000 = 456.7 and
                        // rounding to two decimals keeps 456.7.
                        double km = Double.parseDouble(data.get(position).getDistance());
                        double meters = km * 1000.00;
                        String meter = Double.toString(Math.round(meters * 100.0) / 100.0) + " m";
                        holder.distance.setText(meter);
                    } else {
                        // Example: "3.14159" gives 3.14 km, since round(314.159) = 314 and 314 /
                        // 100 = 3.14. A non-numeric distance throws, and the field is left blank.
                        double km = Double.parseDouble(data.get(position).getDistance());
                        km = Math.round(km * 100.0) / 100.0;
                        String kilometer = Double.toString(km) + " km";
                        holder.distance.setText(kilometer);
                    }
                }
            } catch (Exception e) {
            }
            try {

                // Names and addresses come URL-encoded, so decoding turns "+" into a space and %XX
                // sequences into characters.
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
                holder.address.setText(URLDecoder.decode(data.get(position).getAddress(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // Only the title area responds to taps. The position is the one captured at bind time,
            // and the list it indexes doesn't change once the adapter holds it.
            holder.search_title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isBackGround) {

                        query = data.get(position).getName();
                        searchid = data.get(position).getId();
                        old_attraclat = data.get(position).getLatitude();
                        old_attraclon = data.get(position).getLongitude();
                        old_attracaddress = data.get(position).getAddress();


                        // Sends the chosen attraction's own coordinates and address, plus
                        // "dishname" and "dishnameid", under the same request code 1 as the add
                        // dialog.
                        Intent h = new Intent(Feed_Search_Attrac.this, Posting_Timeline.class);
                        h.putExtra("lat", data.get(position).getLatitude());
                        h.putExtra("lon", data.get(position).getLongitude());
                        h.putExtra("search_formatted_address", data.get(position).getAddress());
                        h.putExtra("image", image);
                        h.putExtra("dishname", data.get(position).getName());
                        h.putExtra("normalshare",3);

                        h.putExtra("dishnameid", data.get(position).getId());


                        startActivityForResult(h, 1);
                    }
                }
            });

            return row;
        }

        public class ViewHolder {
            public TextView title;
            public TextView distance;
            public TextView address;
            LinearLayout search_title_layout;
        }
    }
}
