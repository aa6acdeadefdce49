/*
 * Every edit of the text box clears the list, cancels the last DishAsync and, for non-blank text,
 * starts a new one. That task shows the progress view and posts the text with the optional session
 * and coordinates and the chosen radius. It then hands the parsed rows to a SuggestionAdapter. The
 * keyboard's search action and a tap on a row both go to search, which puts SearchDishList on top
 * of this fragment in the back stack. The watcher writes query and the task copies it; lat and lon
 * come from the arguments and travel on to the next screen.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dish search box. Typing lists matching dish names (foodspotterapi/autocomplete, type 1); the
 * keyboard's search key, or a tapped name, opens SearchDishList for that query around lat/long.
 */
public class SearchDishFrag extends Fragment {

    /**
     * Set only from the arguments in onCreate, and either may stay null; DishAsync then omits both
     * coordinates, and search passes the nulls on unchanged.
     */
    public String lat, lon;
    /**
     * Text of the box after the latest edit. DishAsync copies it in onPreExecute, so edits made
     * while a request runs don't change what that request sends.
     */
    private String query = "";
    private EditText autoCompleteTextView;
    private ListView list;
    private RelativeLayout rlProgress;
    private ImageView searchimg;
    private SharedPreferences sharedPref;
    /**
     * The most recently started suggestion task, or null before the first edit; kept only so the
     * next edit can cancel it.
     */
    private DishAsync dishAsync = null;
    /**
     * Replaced by a fresh list on each successful reply, so a list already given to an adapter is
     * not changed afterwards.
     */
    private List<DishModel> listDishModel = new ArrayList<DishModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The longitude arrives under "long", as SearchDishList reads it too.
            lat = bundle.getString("lat");
            lon = bundle.getString("long");
        }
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_dish_frg, container, false);
        // Read by DishAsync for the stored "radius" choice.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        rlProgress = (RelativeLayout) view.findViewById(R.id.rlSRProgress);
        list = (ListView) view.findViewById(R.id.list);
        searchimg = (ImageView) view.findViewById(R.id.searchimg);
        LinearLayout add_attrac = (LinearLayout) view.findViewById(R.id.add_attrac);
        add_attrac.setVisibility(View.GONE);

        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.search_dish));
        // #00000000 is fully transparent, so the title shows no background of its own.
        title.setBackgroundColor(Color.parseColor("#00000000"));
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        autoCompleteTextView = (EditText) view.findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView.setHint(getResources().getString(R.string.search_dish));
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; any other action returns false and gets
                // the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(autoCompleteTextView.getText().toString());
                    return true;
                }
                return false;
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query = s.toString();
                // Clears old suggestions at once, so rows for the previous text never stay visible
                // while the new request runs.
                list.setAdapter(null);
                // Only the newest request may fill the list.
                if (dishAsync != null) {
                    // A task cancelled this way never reaches onPostExecute, because AsyncTask
                    // calls onCancelled in its place.
                    dishAsync.cancel(true);
                }
                // Text of only spaces, e.g. "   ", counts as empty: no request starts, the search
                // icon comes back and the progress view is hidden.
                if (query.trim().length() > 0) {
                    dishAsync = new DishAsync();
                    dishAsync.execute();
                } else {
                    searchimg.setVisibility(View.VISIBLE);
                    setVIew(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoCompleteTextView.requestFocus();
        return view;
    }

    /**
     * Opens SearchDishList for the query; a blank query does nothing.
     */
    public void search(String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        // Any failure while hiding the keyboard, including a ClassCastException when the activity
        // isn't an AppCompatActivity, is ignored so the search still opens.
        try {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
        } catch (Exception e) {
        }
        Fragment fragment = new SearchDishList();
        Bundle b = new Bundle();
        // The trimmed text is sent, e.g. "  soup " becomes "soup".
        b.putString("query", text.trim());
        b.putString("lat", lat);
        b.putString("long", lon);
        fragment.setArguments(b);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, fragment);
        // Back from SearchDishList returns to this search box.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 0 shows the progress view and hides the list; any other value does the reverse.
     */
    private void setVIew(int n) {
        if (n == 0) {
            rlProgress.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            rlProgress.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dish names matching the query near lat/long, within the "radius" setting.
     */
    class DishAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        int code = 0;
        String radius, text;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);
            text = query;
            // Picks the radius by the index stored under "radius"; when nothing is stored, index
            // 1, the second entry, is used.
            radius = getResources().getStringArray(R.array.dish_within_value_)[sharedPref.getInt("radius", 1)];
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                // The session id goes out only when it has non-space characters.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                // Coordinates are sent as a pair: if either is null or empty, neither is posted.
                if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                    values.put("lat", lat);
                    values.put("long", lon);
                }
                values.put("type", "1");
                values.put("query", text);
                values.put("radius", radius);

                // Any failure in the post or the JSON parsing leaves code at 0, which
                // onPostExecute treats as no result.
                jo = new JSONObject(Query_Method.post(AppUrl.baseUrl + "foodspotterapi/autocomplete", values));
                code = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may have been removed while the request ran; without this check its
            // views and activity would be used after detachment.
            if (!isAdded()) {
                return;
            }
            // The list view comes back even on failure. It stays empty then, since the watcher
            // already removed the adapter.
            setVIew(1);
            if (code != 200) {
                return;
            }
            listDishModel = new ArrayList<DishModel>();
            try {
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    DishModel item = new DishModel();
                    item.setId(obj.getString("id"));
                    item.setName(obj.getString("name"));
                    // Address is optional, and a row without it gets ""; a missing id or name
                    // throws instead.
                    item.setAddress(obj.optString("address", ""));
                    listDishModel.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no rows, the search icon stays and the list keeps no adapter.
            if (listDishModel.size() > 0) {
                searchimg.setVisibility(View.GONE);
                list.setAdapter(new SuggestionAdapter(getActivity(), listDishModel));
            }
        }
    }

    /**
     * One row per suggested dish: its name and its restaurant's address.
     */
    public class SuggestionAdapter extends BaseAdapter {
        Context mContext;
        List<DishModel> data;

        public SuggestionAdapter(Context mContext, List<DishModel> data) {
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position stands in.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its looked-up child views in the tag, so findViewById runs only
            // once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.search_dish_autocomplete, null);
                holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
                holder.address = (TextView) convertView.findViewById(R.id.txtSettingListAdd);
                holder.distance = (TextView) convertView.findViewById(R.id.txtSettingListdis);
                holder.llTitle = (LinearLayout) convertView.findViewById(R.id.llTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Distance is never shown in these rows.
            holder.distance.setVisibility(View.GONE);
            final String name = decode(data.get(position).getName());
            holder.title.setText(name);
            holder.address.setText(decode(data.get(position).getAddress()));
            // The listener is set on every bind because rows are recycled; otherwise a reused row
            // would search the name of the item it showed before.
            holder.llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decoded name is what gets searched, the same text the row displays.
                    search(name);
                }
            });
            return convertView;
        }

        /**
         * Undoes URL encoding, e.g. "fish%20%26+chips" becomes "fish & chips". Null gives "", and
         * text with a bad escape such as "%zz" comes back unchanged.
         */
        private String decode(String text) {
            if (text == null) {
                return "";
            }
            try {
                return URLDecoder.decode(text, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return text;
            }
        }

        public class ViewHolder {
            public TextView title, address, distance;
            LinearLayout llTitle;
        }
    }
}
