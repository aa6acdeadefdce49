/*
 * A fragment that searches for attractions as the user types, lists the matches with their
 * distance from the coordinates it was opened with, and opens a details screen for the chosen one.
 * onCreate reads lat and lon from the arguments, and onCreateView wires the search field. Each
 * text change cancels the running DishAsync and starts a new one. That task POSTs the query and
 * coordinates, and on the UI thread it fills listDishModel and attaches a SettingListAdapter.
 * Tapping a row stores its id in dishid and calls search(), which replaces the container with
 * AttractionDetailsFrag. The fragment, the task and the adapter all share listDishModel, query,
 * dishid, lat and lon.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.content.ContentValues;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.telnevik.app.R;
import com.telnevik.app.model.attraction.SearchAttractionModel;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.HideKeyBoard;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAttractionFrag extends Fragment implements View.OnClickListener {

    static public int firsttime = 0;
    SharedPreferences sharedPref;
    /**
     * Raw response body, written by DishAsync on its background thread.
     */
    String res;
    /**
     * Kept as the strings received and sent unchanged in the request; only the adapter parses them
     * to doubles.
     */
    public String lat, lon;
    LinearLayout add_attrac;
    TextView titleTxtView;
    private DBHelper dbhelp;
    private RelativeLayout rlProgress;
    boolean isBackGround = false;
    private ListView list;
    private SettingListAdapter adapter;
    private Context context;
    SharedPreferences.Editor editor;
    /**
     * The latest search task, kept so the next keystroke can cancel it before starting another.
     */
    DishAsync dishAsync = null;
    /**
     * The adapter's data points at this same list, so clearing it in onPostExecute also changes
     * what a live adapter shows.
     */
    private List<SearchAttractionModel> listDishModel = new ArrayList<>();
    public EditText autoCompleteTextView;
    /**
     * dishid is set only by a row tap and is passed to the details screen; query is the text sent
     * with each request.
     */
    private String dishid, query = "";
    private ImageView imageView, imageView1;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Utilities.changeStatusbarColor(getContext());
            /* Read the coordinates passed by the caller; they are used for the search */
            Bundle bundle = this.getArguments();
            // Without arguments, lat and lon stay null. Any exception here is swallowed, so the
            // fragment still opens.
            if (bundle != null) {
                lat = bundle.getString("lat");
                lon = bundle.getString("long");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with activityResumed in onResume. onPostExecute checks
        // MyApplication.isActivityVisible() before attaching results.
        MyApplication.activityPaused();
        AttractionHomeFragment.firsttime = 0;
        AttractionHomeFragment.loc_type = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from an earlier call is detached from its old parent; a new view is then inflated
        // anyway and replaces the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.search_dish_frg, container, false);
            dbhelp = DBHelper.getInstance(getActivity());
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            rlProgress = (RelativeLayout) view.findViewById(R.id.rlSRProgress);
            editor = sharedPref.edit();
            context = getActivity().getApplicationContext();
            add_attrac = (LinearLayout) view.findViewById(R.id.add_attrac);
            add_attrac.setVisibility(View.GONE);
            autoCompleteTextView = (EditText) view.findViewById(R.id.autoCompleteTextView1);
            autoCompleteTextView.setHint(getActivity().getResources().getString(R.string.search_attraction));
            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The search key opens details with whatever dishid holds, which is null until
                    // a row has been tapped.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search();
                        handled = true;
                    }
                    return handled;
                }
            });
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty or whitespace-only field brings back the placeholder image.
                    if (autoCompleteTextView.getText().toString().trim().equals("")) {
                        imageView1.setVisibility(View.VISIBLE);
                        imageView1.setBackgroundResource(R.drawable.search_bottom_image);
                    }
                    query = s.toString();

                    // The adapter is removed on every keystroke, so old results vanish while the
                    // new request runs.
                    if (listDishModel != null) {
                        list.setAdapter(null);
                    }
                    if (dishAsync != null) {
                        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only
                        // the newest query can fill the list.
                        dishAsync.cancel(true);
                    }
                    // For example, typing "ab" starts two requests and the first is cancelled.
                    // Clearing the field starts none and just shows the empty list.
                    if (query != null && query.length() > 0) {
                        dishAsync = new DishAsync();
                        dishAsync.execute();
                    } else {
                        setVIew(1);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            autoCompleteTextView.requestFocus();
            list = (ListView) view.findViewById(R.id.list);
            titleTxtView = (TextView) view.findViewById(R.id.title_text);
            titleTxtView.setText(getActivity().getResources().getString(R.string.search_attraction));
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.searchimg);
            titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
            titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // This is the same view as imageView. Tapping it resets loc_type and pops this
            // fragment off the back stack.
            ImageView tag_buy_image = (ImageView) view.findViewById(R.id.imageView);
            tag_buy_image.setVisibility(View.INVISIBLE);
            tag_buy_image.setImageResource(R.drawable.loca);
            tag_buy_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View ev) {
                    AttractionHomeFragment.loc_type = 0;
                    getFragmentManager().popBackStackImmediate();
                }
            });
        } catch (Exception e) {
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    public void search() {
        try {
            // Closes the keyboard before leaving the screen.
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            Fragment fragment = new AttractionDetailsFrag();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("lat", lat);
            // The coordinates go out under "lat" and "lon", while onCreate reads them under "lat"
            // and "long".
            bundle.putString("lon", lon);
            bundle.putString("dish_id", dishid);
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragment_container_product, fragment);
            // Adding to the back stack makes Back return to this search screen.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
        }
    }

    /* Great-circle distance between two points (spherical law of cosines); unit 'K' km, 'N' nautical miles, else miles */
    private double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // acos gives the central angle in radians, which becomes degrees, then 60 nautical miles
        // per degree, then times 1.1515 for statute miles. For two equator points 1° apart:
        // acos(cos 1°) = 1°, so 60 × 1.1515 = 69.09 miles, or 111.19 km with 'K'.
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }

        return (dist);
    }

    /**
     * Returns meters from Location.distanceTo; "A" and "B" are only provider labels. For example,
     * 0,0 to 0,0.01 is about 1113 m.
     */
    public double getDistance(LatLng me, LatLng you) {
        Location locationA = new Location("A");
        locationA.setLatitude(me.latitude);
        locationA.setLongitude(me.longitude);

        Location locationB = new Location("B");
        locationB.setLatitude(you.latitude);
        locationB.setLongitude(you.longitude);

        return locationA.distanceTo(locationB);

    }

    /**
     * Type 0 shows the progress view and hides the list; any other value shows the list and hides
     * progress.
     */
    private void setVIew(int type) {
        try {
            switch (type) {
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

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /*:::	This function converts radians to decimal degrees											:*/
    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Runs one search request per keystroke. The background step fills jo and result, and the
     * UI-thread steps toggle the progress view and build the list.
     */
    class DishAsync extends AsyncTask<Void, Void, Void> {
        private String response;
        /**
         * This stays 0 when the request or the JSON parsing throws. onPostExecute fills the list
         * only on a code of 200; otherwise it just hides the progress view.
         */
        int result = 0;
        /**
         * Non-null only if the body parsed as JSON. onPostExecute reads it only when result is
         * 200, which requires a successful parse.
         */
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader bf = null;
            try {
                String urlParams = AppUrl.baseUrl + "foodspotterapi/nearbyattraction";
                ContentValues contentValues = new ContentValues();
                contentValues.put("appID", AppUrl.appId);
                // The request sends appID, a fixed type of "4", the coordinates and the current
                // query.
                contentValues.put("type", "4");
                contentValues.put("lat", lat);
                contentValues.put("long", lon);
                contentValues.put("query", query);
                URL url = new URL(urlParams);
                conn = (HttpURLConnection) url.openConnection();
                // A read timeout of 10 s and a connect timeout of 15 s. A timeout throws, which
                // leaves result at 0.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The form body is written as UTF-8 before the response is read.
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                String line = "";
                bf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // readLine drops line breaks, which does not matter for a JSON body.
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();

                jo = new JSONObject(res);
                // getInt throws if "code" is missing or not numeric, so result stays 0.
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The reader and connection are released whether or not parsing succeeded.
                    if (bf != null) bf.close();
                } catch (Exception e) {
                }
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On any other code only the progress view is hidden. The list was already cleared by
            // the keystroke, so it stays empty.
            if (result == 200) {
                setVIew(1);

                if (listDishModel != null) {
                    listDishModel.clear();
                } else {
                    listDishModel = new ArrayList<>();
                }
                try {
                    JSONArray jsonArray = jo.getJSONArray("message");
                    // Each element needs id, name, latitude and longitude. A missing field throws,
                    // jumps to the catch and skips creating the adapter, so nothing is shown.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            SearchAttractionModel model = new SearchAttractionModel();
                            model.setId(jsonObj.getString("id"));
                            model.setName(jsonObj.getString("name"));
                            model.setLatitude(jsonObj.getString("latitude"));
                            model.setLongitude(jsonObj.getString("longitude"));
                            listDishModel.add(model);
                        }
                    }
                    // With zero matches, the placeholder image stays and no adapter is set.
                    if (listDishModel != null && listDishModel.size() > 0) {
                        imageView1.setVisibility(View.GONE);
                        adapter = null;
                        adapter = new SettingListAdapter(getActivity(), listDishModel, "");
                        // If the activity is not visible, results are parsed but never attached.
                        if (MyApplication.isActivityVisible()) {
                            list.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                setVIew(1);
            }
        }
    }


    /**
     * Renders listDishModel rows with name and distance. getItem and getItemId return placeholders
     * because taps are handled by each row's own listener.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<SearchAttractionModel> data;
        String s3Url = "";

        public SettingListAdapter(Context mContext, List<SearchAttractionModel> data, String s3Url) {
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
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are inflated once and reused; the holder caches their child views through the
            // view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.search_dish_autocomplete, null);
                holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
                holder.distance = (TextView) convertView.findViewById(R.id.txtSettingListAdd);
                holder.llTitle = (LinearLayout) convertView.findViewById(R.id.llTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.distance.setVisibility(View.VISIBLE);
                // The distance is cleared first so a reused row never shows a stale value if
                // parsing below throws.
                holder.distance.setText("");
                LatLng me = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                // Reads listDishModel rather than data; both refer to the same list object.
                LatLng you = new LatLng(Double.parseDouble(listDishModel.get(position).getLatitude()), Double.parseDouble(listDishModel.get(position).getLongitude()));
                double dist = getDistance(me, you);
                // For example, 523.456 m rounds to 523.46 m. At 1000 m or more it switches to km:
                // 2345.678 m → 2.345678 × 100 = 234.5678 → 235 → 2.35 km.
                if (dist < 1000) {
                    double value;
                    value = Math.round(dist * 100.0) / 100.0;
                    holder.distance.setText(Double.toString(value) + " m");
                } else {
                    double value;
                    value = Math.round(dist * 0.001 * 100.0) / 100.0;
                    holder.distance.setText(Double.toString(value) + " km");
                }
            } catch (Exception e) {

            }
            try {
                // Names are URL-decoded for display, so "%20" and "+" both become a space.
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            holder.llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Guards against a stale row after the list has been cleared or shortened
                        // by a newer search.
                        if (data.size() > position) {
                            // Setting the query field does not change the EditText, so no new
                            // search request starts.
                            query = data.get(position).getName();
                            dishid = data.get(position).getId();
                            search();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the row's child views so getView does not look them up again on reuse.
         */
        public class ViewHolder {
            LinearLayout llTitle;
            public TextView title, distance;
        }
    }

}
