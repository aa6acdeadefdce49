/*
 * Searches several kinds of places as the user types. Each text change stores the query and calls
 * callSearch, which cancels the running GlobalSearchAsync and starts a new one with the trimmed
 * text. The task posts the query with the saved position and, on the main thread, parses the
 * sections into one flat list of Items. That list backs both the adapter and the click handler.
 * openItem maps a row's section type to a detail screen and its extras, and the adapter draws a
 * header on the first row of each section and a distance computed from the saved position.
 */
package com.telnevik.app.ui.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.halalpass.Global_Pass_Deatail;
import com.telnevik.app.model.globalsearch_model.Items;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Food;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Item_Restro;
import com.telnevik.app.ui.fragments.prayertimes.Global_Mosque_Activity;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Global search, an Activity despite its name (started from the home, More and feed search
 * icons). The query goes to guideapi/globalsearch with the last known position; the answer is
 * shown in sections (1 restaurants, 2 dishes, 3 attractions, 4 mosques, 5 and 8 passes,
 * 6 tour packages, 7 blogs) and a row opens its detail screen.
 */
public class TwoFragment extends AppCompatActivity {

    private EditText autoCompleteTextView;
    private ListView list;
    private RelativeLayout rlProgress;
    private ImageView searchimg;
    private TextView txtNotFound;
    /**
     * Updated on every text change. The keyboard's search action reuses the value already stored
     * here.
     */
    private String query = "";
    /**
     * Strings as saved by the home tabs. They are empty when nothing was saved, and then the
     * search is sent without a position and no distances are shown.
     */
    private String currentlat, currentlon;
    /**
     * Holds the newest task so that callSearch can cancel it before starting another.
     */
    private GlobalSearchAsync globalSearchAsync = null;
    /**
     * Must always be the same list the adapter shows, because a click looks up the row by position
     * in this field.
     */
    private List<Items> liSearchItems = new ArrayList<Items>();
    private DisplayImageOptions defaultOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search);
        Utilities.changeStatusbarColor(TwoFragment.this);

        // The last position saved by the home tabs.
        SharedPreferences sharedPref = getSharedPreferences("IconTabActivity", Context.MODE_PRIVATE);
        // The default "" is what later decides that no position is sent and that distanceTo
        // returns -1.
        currentlat = sharedPref.getString("currentlat", "");
        currentlon = sharedPref.getString("currentlon", "");

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.default_).build();

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.search));
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        rlProgress = (RelativeLayout) findViewById(R.id.rlFHProgress);
        searchimg = (ImageView) findViewById(R.id.searchimg);
        txtNotFound = (TextView) findViewById(R.id.txtFHNotFound);
        txtNotFound.setVisibility(View.GONE);
        list = (ListView) findViewById(R.id.list);

        autoCompleteTextView = (EditText) findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView.setHint(getResources().getString(R.string.search_hint_global));
        // The query is already stored by the text watcher, so the search action only hides the
        // keyboard and searches again.
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // A failure to hide the keyboard is ignored so that the search still runs.
                        new HideKeyBoard().hideKeyboard(TwoFragment.this);
                    } catch (Exception e) {
                    }
                    callSearch();
                    return true;
                }
                return false;
            }
        });
        // Each character typed starts a request. Typing "abc" starts three tasks, and the first
        // two are cancelled by callSearch.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query = s.toString();
                callSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes liSearchItems, which is replaced together with the adapter, so
                // the row tapped and the item opened match.
                openItem(liSearchItems.get(position));
            }
        });
    }

    /**
     * Starts a search for the current query, cancelling the one still running; a blank query
     * clears the results.
     */
    private void callSearch() {
        if (globalSearchAsync != null) {
            // With AsyncTask, a cancelled task gets onCancelled instead of onPostExecute, so an
            // older answer never replaces the rows of a newer query.
            globalSearchAsync.cancel(true);
        }
        // A query of only spaces, such as "   ", counts as blank: the list is emptied and the
        // search image is shown again.
        if (query.trim().length() == 0) {
            liSearchItems = new ArrayList<Items>();
            list.setAdapter(null);
            rlProgress.setVisibility(View.GONE);
            txtNotFound.setVisibility(View.GONE);
            searchimg.setVisibility(View.VISIBLE);
            return;
        }
        if (new CheckNetwork().checkInternetConnection(TwoFragment.this)) {
            // The text is trimmed and copied into the task, so " kebab " is sent as "kebab", and
            // later edits do not change a request already started.
            globalSearchAsync = new GlobalSearchAsync(query.trim());
            globalSearchAsync.execute();
        } else {
            // Without a network the previous results stay on screen.
            MyToast.makeText(TwoFragment.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
        }
    }

    /**
     * Opens the detail screen of a result with the extras that screen reads.
     */
    private void openItem(Items item) {
        Intent intent = null;
        // header_type comes from the section's "type", which is the same for every row of that
        // section.
        switch (item.getHeader_type()) {
            // Restaurant and dish rows both pass their id under "restroid", but they open
            // different screens.
            case 1:
                intent = new Intent(TwoFragment.this, Global_Search_Item_Restro.class);
                intent.putExtra("restroid", item.getItem_id());
                intent.putExtra("lat", currentlat);
                intent.putExtra("lon", currentlon);
                intent.putExtra("flag", 1);
                break;
            case 2:
                intent = new Intent(TwoFragment.this, Global_Search_Food.class);
                intent.putExtra("restroid", item.getItem_id());
                intent.putExtra("lat", currentlat);
                intent.putExtra("lon", currentlon);
                intent.putExtra("flag", 1);
                break;
            case 3:
                intent = new Intent(TwoFragment.this, Global_Attraction_Detail.class);
                intent.putExtra("attracid", item.getItem_id());
                intent.putExtra("lat", currentlat);
                intent.putExtra("lon", currentlon);
                intent.putExtra("flag", 1);
                break;
            case 4:
                intent = new Intent(TwoFragment.this, Global_Mosque_Activity.class);
                intent.putExtra("mosqid", item.getItem_id());
                intent.putExtra("lat", currentlat);
                intent.putExtra("lon", currentlon);
                intent.putExtra("flag", 1);
                break;
            // Types 5 and 8 open the same pass screen with the same extra.
            case 5:
            case 8:
                intent = new Intent(TwoFragment.this, Global_Pass_Deatail.class);
                intent.putExtra("passid", item.getItem_id());
                break;
            case 6:
                intent = new Intent(TwoFragment.this, New_TourPak_Details.class);
                intent.putExtra("package_id", item.getItem_id());
                intent.putExtra("on_request", item.getOn_request());
                break;
            // The blog id travels under "videourl", the key Blog_Detail_Global_Search reads.
            case 7:
                intent = new Intent(TwoFragment.this, Blog_Detail_Global_Search.class);
                intent.putExtra("videourl", item.getItem_id());
                break;
            // A type not listed here leaves intent null, so tapping the row does nothing.
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Reads {"message":[{"title","type","data":[{"id","name","image","latitude","longitude",
     * "on_request"}]}]} into rows; the first row of each section carries its header.
     */
    private List<Items> parseSections(JSONObject jo) {
        List<Items> items = new ArrayList<Items>();
        // Any exception ends the parsing and returns the rows read so far. If the second section
        // has no "data", the first section's rows are still shown.
        try {
            JSONArray message = jo.getJSONArray("message");
            for (int i = 0; i < message.length(); i++) {
                JSONObject section = message.getJSONObject(i);
                JSONArray data = section.getJSONArray("data");
                for (int j = 0; j < data.length(); j++) {
                    JSONObject e = data.getJSONObject(j);
                    Items item = new Items();
                    // Only the first row of a section is marked, which is how the adapter knows
                    // where to draw a header.
                    item.setTitle(j == 0);
                    item.setHeader(section.optString("title"));
                    item.setHeader_type(section.optInt("type"));
                    // getString throws when a row has no "id", which stops the parsing at that
                    // row.
                    item.setItem_id(e.getString("id"));
                    item.setTitle(e.optString("name"));
                    // Optional fields are left unset when absent. Rows without coordinates then
                    // get no distance.
                    if (e.has("image")) {
                        item.setLargephoto(e.getString("image"));
                    }
                    if (e.has("latitude")) {
                        item.setLatitude(e.getString("latitude"));
                    }
                    if (e.has("longitude")) {
                        item.setLongitude(e.getString("longitude"));
                    }
                    if (e.has("on_request")) {
                        item.setOn_request(e.getString("on_request"));
                    }
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Distance in metres between the last known position and a result, or -1 when unknown.
     */
    private double distanceTo(Items item) {
        // Empty or null coordinates make parseDouble throw, so every such case, including a
        // missing saved position, returns -1.
        try {
            Location me = new Location("A");
            me.setLatitude(Double.parseDouble(currentlat));
            me.setLongitude(Double.parseDouble(currentlon));
            Location you = new Location("B");
            you.setLatitude(Double.parseDouble(item.getLatitude()));
            you.setLongitude(Double.parseDouble(item.getLongitude()));
            // Location.distanceTo gives metres as a float, which is widened to double here.
            return me.distanceTo(you);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Posts the query with the position and shows the sections that come back.
     */
    class GlobalSearchAsync extends AsyncTask<Void, Void, Void> {
        private final String text;
        JSONObject jo;
        int result = 0;

        GlobalSearchAsync(String text) {
            this.text = text;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlProgress.setVisibility(View.VISIBLE);
            txtNotFound.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                // The session id is sent only when it is not blank.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                values.put("query", text);
                // The position is sent only when both parts are known.
                if (currentlat.length() > 0 && currentlon.length() > 0) {
                    values.put("lat", currentlat);
                    values.put("long", currentlon);
                }
                jo = new JSONObject(Query_Method.post(AppUrl.baseUrl + "guideapi/globalsearch", values));
                result = jo.getInt("result");
            } catch (Exception e) {
                // Any network or JSON failure is marked -1, which the main thread tells apart from
                // an answer whose "result" is not 1.
                result = -1;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A task that finishes after the activity is closing leaves the views alone.
            if (isFinishing()) {
                return;
            }
            rlProgress.setVisibility(View.GONE);
            searchimg.setVisibility(View.GONE);
            // Only result 1 is parsed. Any other answer gives an empty list, which also clears the
            // old rows.
            liSearchItems = result == 1 ? parseSections(jo) : new ArrayList<Items>();
            list.setAdapter(new SearchListAdapter(TwoFragment.this, liSearchItems));
            // Result 1 with no rows, or any result other than 1 and -1, shows the not-found text.
            // A failure (-1) hides it and shows a toast instead.
            txtNotFound.setVisibility(liSearchItems.size() > 0 || result == -1 ? View.GONE : View.VISIBLE);
            if (result == -1) {
                MyToast.makeText(TwoFragment.this, Toast.LENGTH_SHORT, getResources().getString(R.string.something_wrong));
            }
        }
    }

    /**
     * Header rows show the section title above the row; every row shows its image, name and,
     * when it has coordinates, its distance.
     */
    public class SearchListAdapter extends BaseAdapter {
        Context mContext;
        List<Items> data;

        public SearchListAdapter(Context context, List<Items> data) {
            this.mContext = context;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.global_search_listing, null);
                holder.txtmore = (TextView) convertView.findViewById(R.id.txtmore);
                holder.headertitle = (TextView) convertView.findViewById(R.id.headertitle);
                holder.nearlistingview = convertView.findViewById(R.id.nearlistingview);
                holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
                holder.img_title = (ImageView) convertView.findViewById(R.id.globalsearchimg);
                holder.headertext = (LinearLayout) convertView.findViewById(R.id.headertext);
                holder.txtListitemdistance = (TextView) convertView.findViewById(R.id.txtListitemdistance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Items item = data.get(position);
            // txtmore is hidden on every row.
            holder.txtmore.setVisibility(View.GONE);
            // Both branches set every header view, so a recycled row that was a header does not
            // keep its header when it is reused for a plain row.
            if (item.isTitle()) {
                holder.headertext.setVisibility(View.VISIBLE);
                holder.headertitle.setVisibility(View.VISIBLE);
                holder.nearlistingview.setVisibility(View.VISIBLE);
                holder.headertitle.setText(item.getHeader());
            } else {
                holder.headertext.setVisibility(View.GONE);
                holder.headertitle.setVisibility(View.GONE);
                holder.nearlistingview.setVisibility(View.GONE);
            }
            holder.title.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getLargephoto(), holder.img_title, defaultOptions);

            double dis = distanceTo(item);
            if (dis < 0) {
                holder.txtListitemdistance.setVisibility(View.GONE);
            } else {
                holder.txtListitemdistance.setVisibility(View.VISIBLE);
                // The distance keeps two decimals. For example, 532.456 m becomes round(53245.6) =
                // 53246, divided by 100 gives 532.46 m.
                if (dis < 1000) {
                    holder.txtListitemdistance.setText((Math.round(dis * 100) / 100.0) + " m");
                } else {
                    // From 1000 m up it is shown in km with two decimals. For example, 2345.6 m
                    // gives 2.3456 × 100 = 234.56, which rounds to 235 and is shown as 2.35 km.
                    holder.txtListitemdistance.setText((Math.round(dis * 0.001 * 100) / 100.0) + " km");
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView txtmore, title, headertitle, txtListitemdistance;
            public ImageView img_title;
            public LinearLayout headertext;
            View nearlistingview;
        }
    }
}
