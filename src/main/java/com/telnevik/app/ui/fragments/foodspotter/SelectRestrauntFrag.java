/*
 * Shows nearby restaurants fetched from a server and lets the user pick one. Resuming the
 * fragment, typing, or pressing search starts a LocGogAsync task. The task POSTs the lat/long from
 * the arguments, plus the search text when it is not blank. On the main thread it parses the JSON,
 * stores it through DBHelper and puts a new SettingListAdapter on the list. Tapping a row opens
 * SelectDishAddFrag; if the restaurant's halal-certified value is empty, a popup of halal types
 * from the static data is shown first. The fields query, id and pos_rest carry state between the
 * listeners, the task and the adapter.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.annotation.SuppressLint;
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
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserRestaurant;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

/**
 * selecting the restraunt from search list
 **/
public class SelectRestrauntFrag extends Fragment implements OnClickListener {

    /**
     * Set in onCreateView and used by onPostExecute to replace the cached restaurant data, so a
     * task must not finish before the view has been created.
     */
    private DBHelper dbhelp;
    private Context context;

    View view;
    public AutoCompleteTextView autoCompleteTextView;
    private TextView txtAddRestaurant;
    private ListView list;
    ImageView imageView, imageView1;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * lat, lon and img1 come from the fragment arguments. They are sent with every request and
     * passed on to CreateRestaurantFrag and SelectDishAddFrag; without arguments they stay null.
     */
    public String lon, lat, img1;
    /**
     * Passed to sortByComparator in popShow; true lists the halal menu in ascending order of its
     * labels.
     */
    public static boolean ASC = true;
    /**
     * Parallel lists rebuilt by each popShow: index i of listHalalId and of listHalalValue come
     * from the same map entry.
     */
    List<String> listHalalValue = new ArrayList<String>();
    List<String> listHalalId = new ArrayList<String>();
    public static String one, two, three;
    /**
     * Item id of the last halal menu choice, as a string, sent as "ha" by clickRow. It is empty
     * until a choice is made and keeps that value for later rows until another choice is made.
     */
    String id = "";
    /**
     * Raw body of the most recent response, written on the background thread.
     */
    String res;
    String url = "";
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Row position saved before the halal popup opens, because the menu listener has no position
     * of its own and reads this field instead.
     */
    int pos_rest = 0;
    private RelativeLayout rlProgress;
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    /**
     * Latest contents of the search box as reported by the TextWatcher; the keyboard search action
     * reuses it.
     */
    private String text = "";
    private List<RestaurantModel> liLocRestaurantModels = new ArrayList<RestaurantModel>();
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    /**
     * Text sent as the search query; a blank value makes LocGogAsync call the plain nearby
     * endpoint without a query parameter.
     */
    private String query = "";


    /**
     * Returns a new map whose iteration order follows the values, compared as strings, ascending
     * when order is true and descending otherwise. For example, with values "b", "a", "c" and
     * order true, the result iterates a, b, c. Because the comparison is on strings, "10" sorts
     * before "9". Collections.sort is stable, so equal values keep their input order. A null value
     * throws NullPointerException in compareTo.
     */
    private static Map<String, String> sortByComparator(Map<String, String> unsortMap, final boolean order) {

        List<Entry<String, String>> list = new LinkedList<Entry<String, String>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Entry<String, String>>() {
            public int compare(Entry<String, String> o1,
                               Entry<String, String> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining sorted order with the help of LinkedHashMap
        Map<String, String> sortedMap = new LinkedHashMap<String, String>();
        for (Entry<String, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Reading fragment arguments
            Bundle bundle = getArguments();

            // Both FoodHomeFragment static fields are set to 0 each time this fragment is created,
            // before the arguments are read.
            FoodHomeFragment.firsttime = 0;
            FoodHomeFragment.loc_type = 0;

            if (bundle != null) {
                lat = bundle.getString("lat");
                lon = bundle.getString("long");
                img1 = bundle.getString("img1");
            }

        } catch (Exception e) {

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
        // Each resume starts a fresh request with the current query, so the list reloads when
        // returning from a fragment pushed on the back stack.
        new LocGogAsync().execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing View and Removing Parent
        if (view != null) {
            // A view kept from an earlier onCreateView is removed from its old parent; a new
            // layout is then inflated into view.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        try {
            view = inflater.inflate(R.layout.select_restaurant_frag, container, false);
            dbhelp = DBHelper.getInstance(getActivity());
            try {
                // The static data is parsed from JSON cached in DBHelper. On failure a toast is
                // shown and the activity is finished, but setup continues with the default
                // FoodStaticModel.
                foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
            } catch (Exception e) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    getActivity().finish();
                }
            }
            rlProgress = (RelativeLayout) view.findViewById(R.id.rlSRProgress);
            // The share URL from the static data is saved under "share" in "MyPrefsFile"; commit
            // writes it synchronously.
            sharedPref = getActivity().getSharedPreferences(
                    "MyPrefsFile", getActivity().MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.putString("share", foodStaticModel.getShareUrl());
            editor.commit();
            context = getActivity().getApplicationContext();

            autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView1);

            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {

                    // The keyboard search key re-runs the request with the last text the watcher
                    // saw; returning true consumes the action, and other actions fall through.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        query = text;

                        new LocGogAsync().execute();

                        return true;

                    }
                    return false;
                }
            });

            txtAddRestaurant = (TextView) view.findViewById(R.id.txtAddRestaurant);
            txtAddRestaurant.setText("  " + getResources().getString(R.string.add_restaurant));
            txtAddRestaurant.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    Fragment fragment = new CreateRestaurantFrag();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();

                    Bundle b = new Bundle();
                    // The new fragment gets type 1 and the same lat, long and img1 values this
                    // fragment received. addToBackStack lets the back button return here, which
                    // triggers onResume and a reload.
                    b.putInt("type", 1);
                    b.putString("lat", lat);
                    b.putString("img1", img1);
                    b.putString("long", lon);
                    fragment.setArguments(b);
                    transaction.replace(R.id.fragment_container_product, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();


                }

            });

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Every change starts a new LocGogAsync, so several requests can run at once;
                    // each sets its own adapter, and the one whose onPostExecute runs last decides
                    // what the list shows.
                    text = s.toString();
                    query = text;

                    new LocGogAsync().execute();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            list = (ListView) view.findViewById(R.id.list);


            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);

            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            TextView textView = (TextView) view.findViewById(R.id.title_text);
            textView.setText(getResources().getString(R.string.select_restaurant));
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            // removing background from title textview
            textView.setBackgroundColor(Color.parseColor("#00000000"));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // This local variable finds the same view id as the field above, so both names refer
            // to one view, which stays invisible.
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.loca);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Clicking sets FoodHomeFragment.loc_type to 0 and pops the back stack at
                    // once, returning to the previous fragment.
                    FoodHomeFragment.loc_type = 0;
                    getFragmentManager().popBackStackImmediate();

                }
            });

        } catch (Exception e) {
        }
        // Any exception during setup is swallowed, and whatever view holds at that point is
        // returned, possibly half configured.
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Shows the progress view for 0, the list otherwise
     */
    private void setVIew(int index) {
        // If onCreateView failed before rlProgress or list was found, the call throws here and the
        // exception is ignored.
        try {
            switch (index) {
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
     * Adapter over the parsed restaurants. Each row shows the URL-decoded name and address, and
     * both are clickable with the same behaviour. getItem returns null and getItemId returns 0, so
     * rows are reached only through getView.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<RestaurantModel> data;
        String s3Url;

        public SettingListAdapter(Context context, List<RestaurantModel> list, String s3Url) {
            mContext = context;
            data = list;
            this.s3Url = s3Url;
        }

        @Override
        public int getCount() {

            // data must not be null; onPostExecute builds the adapter only with a non-null list.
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

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled convertView already carries its ViewHolder in its tag, so findViewById
            // runs only when a row is first inflated.
            final ViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();

                view = View.inflate(mContext, R.layout.setting_list_row, null);
                holder.title = (TextView) view.findViewById(R.id.txtSettingListTitle);
                holder.address = (TextView) view.findViewById(R.id.txtSettingListAdd);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Names arrive URL-encoded: "+" becomes a space and %XX sequences are decoded as
                // UTF-8, so "Cafe+Roma" shows as "Cafe Roma". A null name throws
                // NullPointerException, which this catch does not handle.
                holder.title.setText(URLDecoder.decode(data.get(position).getRestaurantname(), "utf-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }


            // Listeners are set again on every bind, so the captured position matches the row
            // currently shown after recycling.
            holder.title.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A restaurant with a certified value goes straight to clickRow. Otherwise its
                    // position is stored in pos_rest and the user first picks a halal type.
                    if (checkHalal(data, position))
                        clickRow(position);
                    else {
                        pos_rest = position;
                        popShow(mContext, holder.title);
                    }

                    try {
                        HideKeyBoard hideKeyBoard = new HideKeyBoard();
                        hideKeyBoard.hideKeyboard(((AppCompatActivity) getActivity()));
                    } catch (Exception exception) {
                    }
                }
            });

            holder.address.setVisibility(View.VISIBLE);
            try {
                holder.address.setText(URLDecoder.decode(data.get(position).getAddress(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.address.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {


                    if (checkHalal(data, position))
                        clickRow(position);
                    else {
                        pos_rest = position;
                        // The popup is anchored to the title even when the address was tapped.
                        popShow(mContext, holder.title);
                    }

                    try {
                        HideKeyBoard hideKeyBoard = new HideKeyBoard();
                        hideKeyBoard.hideKeyboard(((AppCompatActivity) getActivity()));
                    } catch (Exception exception) {
                    }
                }
            });

            return view;
        }

        /**
         * Builds the menu from the halal type map in the static data, sorted by label. Each key is
         * parsed as an int item id and each value becomes the title, all in group 99 with order 0.
         * For example, entries {"3":"A","1":"B"} give A (id 3) then B (id 1). A key that is not a
         * number throws NumberFormatException. Choosing an item stores its id and calls
         * clickRow(pos_rest); dismissing the popup does nothing.
         */
        protected void popShow(Context mContext, TextView v) {
            PopupMenu popup = new PopupMenu(mContext, v);

            // Cleared first, so repeated popups do not add up entries from earlier calls.
            listHalalId.clear();
            listHalalValue.clear();
            Map<String, String> unsortMap = foodStaticModel.getHalalTypeModel().getHalal_typeHash();
            Map<String, String> tree = sortByComparator(unsortMap, ASC);
            Set<?> entries = tree.entrySet();

            for (Iterator<?> it = entries.iterator(); it.hasNext(); ) {
                Entry<?, ?> entry = (Entry<?, ?>) it.next();
                listHalalId.add((String) entry.getKey());
                listHalalValue.add((String) entry.getValue());
            }

            for (int i = 0; i < listHalalId.size(); i++) {
                popup.getMenu().add(99, Integer.parseInt(listHalalId.get(i)), 0, String.valueOf(listHalalValue.get(i)));
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    id = String.valueOf(item.getItemId());
                    clickRow(pos_rest);
                    return true;
                }
            });
            popup.show();
        }

        protected boolean checkHalal(List<RestaurantModel> data2, int position2) {

            // True only when the value is non-null, not blank after trimming, and not the text
            // "null" in any case. For example, "1" gives true, while "  " and "NULL" give false.
            if (data2.get(position2).getHalalcertified() != null && data2.get(position2).getHalalcertified().trim().length() > 0 && !data2.get(position2).getHalalcertified().equalsIgnoreCase("null")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Hides the keyboard, then replaces the container with SelectDishAddFrag and adds it to
         * the back stack. The bundle carries the chosen restaurant's own latitude and longitude
         * rather than this fragment's, together with img1, the row's list position as rest_pos,
         * and the current id as "ha".
         */
        protected void clickRow(int position2) {

            HideKeyBoard hideKeyBoard = new HideKeyBoard();
            hideKeyBoard
                    .hideKeyboard(((AppCompatActivity) getActivity()));

            Fragment fragment = new SelectDishAddFrag();
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();

            Bundle b = new Bundle();
            b.putString("lat", data.get(position2).latitude);
            b.putString("img1", img1);
            b.putString("long", data.get(position2).longitude);
            b.putInt("rest_pos", position2);
            b.putString("ha", id);
            fragment.setArguments(b);
            transaction.replace(R.id.fragment_container_product, fragment);
            transaction.addToBackStack(null);
            transaction.commit();


        }

        public class ViewHolder {
            public TextView title, address;

        }
    }

    /**
     * Loads the restaurant list off the main thread. jo stays null unless the whole request and
     * JSON parse succeed, and result holds the response's "code" value, 0 until parsed.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {

        int result = 0;
        private String response;
        JSONObject jo;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress view stays up and the list hidden until onPostExecute, which shows the
            // list again whether or not the request succeeded.
            setVIew(0);


        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection connection = null;
            try {
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("lat", lat);
                values.put("long", lon);

                // The query is tested trimmed but sent as typed. A blank query uses the nearby
                // endpoint with only appID, lat and long.
                if (query.trim().length() > 0) {

                    // url is a fragment field written here on the background thread, so concurrent
                    // tasks overwrite each other's value.
                    url = AppUrl.baseUrl + AppUrl.nearBySearchRestaurantUrl;
                    values.put("query", query);

                } else {
                    url = AppUrl.baseUrl + AppUrl.nearByRestaurantUrl;
                }


                URL url1 = new URL(url);
                connection = (HttpURLConnection) url1.openConnection();

// Setting the properties of the connection
                connection.setReadTimeout(10000 /* milliseconds */);
                // Connecting may take up to 15 seconds and each read up to 10 seconds; a timeout
                // throws and is caught below.
                connection.setConnectTimeout(15000 /* milliseconds */);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                // setDoOutput(true) is required before getOutputStream can send the POST body.
                connection.setDoOutput(true);

// Write the POST body
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();

                connection.connect();
                BufferedReader reader = null;
                try {
                    // An HTTP error status of 400 or above makes getInputStream throw an
                    // IOException, which ends up in the outer catch. Lines are joined without
                    // separators, which is harmless for a JSON body.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;

// Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line);
                    }

                    res = sb.toString();
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
                jo = new JSONObject(res);
                // On any failure jo stays null. onPostExecute then throws inside its try before
                // setAdapter, shows an error message, and the list keeps its earlier adapter.
                result = jo.getInt("code");

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (connection != null) {
                    // Runs on success and on failure, so every attempt releases its connection.
                    connection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                // The list is shown before parsing, so a failure below still hides the progress
                // view.
                setVIew(1);

                if (liLocRestaurantModels != null) {
                    liLocRestaurantModels = null;
                }
                liLocRestaurantModels = new ArrayList<RestaurantModel>();
                liLocRestaurantModels = new ParserRestaurant().parseRestaurants(jo);

                // The cached restaurant data is cleared and replaced with this response; this runs
                // only when parsing has already succeeded, and before the adapter is set.
                dbhelp.emptyRestData();
                dbhelp.addRestData(jo.toString());


                // An empty result replaces the adapter too, so earlier rows do not stay visible.
                if (liLocRestaurantModels != null) {
                    list.setAdapter(new SettingListAdapter(getActivity(), liLocRestaurantModels, ""));
                }

            } catch (Exception e) {
                // The toast needs an attached activity; a task that finishes after detach ends
                // without a message.
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                }
            }


        }

    }

    @Override
    public void onClick(View v) {

    }

}
