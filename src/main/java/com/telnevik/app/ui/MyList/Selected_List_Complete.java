/*
 * Shows one bookmark list, chosen by the "listid" extra, as rows grouped into sections. Each
 * onResume posts the list id to getlistdatabytype through ListDataAsync. On result 1,
 * parseSections turns each section of the answer into up to SECTION_ROWS Items and marks the first
 * as the section header, and a new ListItemsAdapter shows them. A tapped row goes through
 * openItem, which picks a detail screen by the item's header type. A header row's "more" opens
 * My_List_MoreData with the list id and bookmarkType's code for that section. The adapter and the
 * click listener both read liListItems, so it is replaced only together with the adapter.
 */
package com.telnevik.app.ui.MyList;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.globalsearch_model.Items;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Food;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Item_Restro;
import com.telnevik.app.ui.fragments.prayertimes.Global_Mosque_Activity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One bookmark list (extra "listid", from MyAddList): its items in sections by kind
 * (1 restaurants, 2 dishes, 3 attractions, 4 mosques), at most five each. A row opens its detail
 * screen; "more" opens My_List_MoreData with all items of that kind.
 */
public class Selected_List_Complete extends AppCompatActivity {

    /**
     * Rows shown per section; "more" shows the rest.
     */
    private static final int SECTION_ROWS = 5;

    ListView list;
    RelativeLayout rlProgress;
    TextView title_text;
    /**
     * currentlat and currentlon are "" when the home tabs never saved a position, and they are
     * passed on unchanged.
     */
    String listid, currentlat, currentlon;
    /**
     * Row i of the ListView is element i of this list, which the click listener indexes; it is
     * swapped only together with a new adapter.
     */
    List<Items> liListItems = new ArrayList<Items>();
    /**
     * Per-row image options: memory and disk cache, EXIF rotation, and the default_ drawable while
     * an image loads.
     */
    DisplayImageOptions defaultOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_list_complete);
        Utilities.changeStatusbarColor(Selected_List_Complete.this);

        listid = getIntent().getStringExtra("listid");
        // The last position saved by the home tabs, for the distances on the detail screens.
        SharedPreferences sharedPref = getSharedPreferences("IconTabActivity", Context.MODE_PRIVATE);
        currentlat = sharedPref.getString("currentlat", "");
        currentlon = sharedPref.getString("currentlon", "");

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.default_).build();

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("My List");
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        rlProgress = (RelativeLayout) findViewById(R.id.rlFHProgress);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are items too, so tapping a header opens that section's first item.
                openItem(liListItems.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, as a bookmark may have been removed on a detail screen.
        if (new CheckNetwork().checkInternetConnection(this)) {
            new ListDataAsync().execute();
        } else {
            // Offline, the rows from the last load stay as they were and only the toast appears.
            MyToast.makeText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
        }
    }

    /**
     * Opens the detail screen of a bookmarked item, as My_List_MoreData does.
     */
    private void openItem(Items item) {
        Intent intent;
        // Header types 1 to 4 match the sections from parseSections; for example, a mosque row (4)
        // starts Global_Mosque_Activity with its reference id as "mosqid".
        switch (item.getHeader_type()) {
            case 1:
                intent = new Intent(this, Global_Search_Item_Restro.class);
                intent.putExtra("restroid", item.getReference_id());
                break;
            case 2:
                intent = new Intent(this, Global_Search_Food.class);
                intent.putExtra("restroid", item.getReference_id());
                break;
            case 3:
                intent = new Intent(this, Global_Attraction_Detail.class);
                intent.putExtra("attracid", item.getReference_id());
                break;
            case 4:
                intent = new Intent(this, Global_Mosque_Activity.class);
                intent.putExtra("mosqid", item.getReference_id());
                break;
            default:
                // Type 0, which a section without "type" gets, and any other unknown type open
                // nothing.
                return;
        }
        // Every detail screen gets the same position and flag extras, added after the switch.
        intent.putExtra("lat", currentlat);
        intent.putExtra("lon", currentlon);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    /**
     * The bookmark type of a section kind, as My_List_MoreData takes it in "type": 7 restaurant,
     * 1 dish, 4 attraction, 6 mosque.
     */
    private String bookmarkType(int headerType) {
        // For example, the attractions section (header type 3) opens My_List_MoreData with type
        // "4"; an unknown kind sends "0".
        switch (headerType) {
            case 1:
                return "7";
            case 2:
                return "1";
            case 3:
                return "4";
            case 4:
                return "6";
            default:
                return "0";
        }
    }

    /**
     * Fallback header text, used only when the section in the answer has no "title"; unknown kinds
     * get an empty header.
     */
    private String sectionTitle(int headerType) {
        switch (headerType) {
            case 1:
                return "Halal Restaurants";
            case 2:
                return "Halal Food";
            case 3:
                return "Attractions";
            case 4:
                return "Mosque";
            default:
                return "";
        }
    }

    /**
     * Reads {"message":[{"type","data":[{"id","name","image","reference_id","latitude",
     * "longitude"}]}]}: the first row of each section carries its header, and rows past
     * SECTION_ROWS are left to My_List_MoreData.
     */
    private List<Items> parseSections(JSONObject jo) {
        List<Items> items = new ArrayList<Items>();
        try {
            // Any JSON error below ends the parse but keeps the rows already added, so earlier
            // sections still show.
            JSONArray message = jo.getJSONArray("message");
            for (int i = 0; i < message.length(); i++) {
                JSONObject section = message.getJSONObject(i);
                // optInt gives 0 when "type" is missing or not a number, and openItem and the
                // "more" link treat 0 as an unknown kind.
                int headerType = section.optInt("type");
                JSONArray data = section.getJSONArray("data");
                // Stops at SECTION_ROWS: a section with 8 entries gives rows j = 0..4 here, and
                // "more" reaches the other 3. An empty data array adds no rows, and so no header
                // for that section.
                for (int j = 0; j < data.length() && j < SECTION_ROWS; j++) {
                    JSONObject e = data.getJSONObject(j);
                    Items item = new Items();
                    // The boolean setTitle flags the section's first row (j == 0), which the
                    // adapter reads back with isTitle() to draw the header above it.
                    item.setTitle(j == 0);
                    // Every row of the section carries the header text, but only the flagged row
                    // shows it.
                    item.setHeader(section.has("title") ? section.getString("title") : sectionTitle(headerType));
                    item.setHeader_type(headerType);
                    item.setItem_id(e.optString("id"));
                    // reference_id, not id, is what openItem passes to the detail screens.
                    item.setReference_id(e.optString("reference_id"));
                    item.setTitle(e.optString("name"));
                    item.setLargephoto(e.optString("image"));
                    item.setLatitude(e.optString("latitude"));
                    item.setLongitude(e.optString("longitude"));
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * All items of the list: AppUrl.getlistdatabytype without a type.
     */
    class ListDataAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Null when the post or parse failed; it is read only when result is 1.
         */
        JSONObject jo;
        /**
         * Stays 0 unless the server's "result" was read; only 1 counts as success.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("list_id", listid);
                // Any failure here (network, a non-JSON answer, a missing "result") lands in the
                // catch with result still 0.
                jo = new JSONObject(Query_Method.post(AppUrl.baseUrl + AppUrl.getlistdatabytype, values));
                result = jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen that is already closing gets no view updates.
            if (isFinishing()) {
                return;
            }
            rlProgress.setVisibility(View.GONE);
            // A failed load gives an empty list, so the old rows disappear and the not-found toast
            // shows.
            liListItems = result == 1 ? parseSections(jo) : new ArrayList<Items>();
            // A new adapter over the new list keeps the click listener's positions in step with
            // the rows.
            list.setAdapter(new ListItemsAdapter(Selected_List_Complete.this, liListItems));
            if (liListItems.size() == 0) {
                MyToast.makeText(Selected_List_Complete.this, Toast.LENGTH_SHORT, getResources().getString(R.string.not_found_));
            }
        }
    }

    /**
     * Header rows show the section title and "more" (all items of the section) above the row;
     * every row shows the item's image and name.
     */
    public class ListItemsAdapter extends BaseAdapter {
        Context mContext;
        List<Items> data;

        public ListItemsAdapter(Context context, List<Items> data) {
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
            // A recycled row keeps whatever visibility it last had, so both branches below set
            // every header view.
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
            final Items item = data.get(position);
            // The distance text is hidden on every row of this screen.
            holder.txtListitemdistance.setVisibility(View.GONE);
            if (item.isTitle()) {
                holder.headertext.setVisibility(View.VISIBLE);
                holder.headertitle.setVisibility(View.VISIBLE);
                holder.nearlistingview.setVisibility(View.VISIBLE);
                holder.headertitle.setText(item.getHeader());
                holder.txtmore.setVisibility(View.VISIBLE);
                // The listener is set again on each header bind, so it always uses the item now in
                // the row.
                holder.txtmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Selected_List_Complete.this, My_List_MoreData.class);
                        intent.putExtra("list_id", listid);
                        intent.putExtra("type", bookmarkType(item.getHeader_type()));
                        intent.putExtra("currentlat", currentlat);
                        intent.putExtra("currentlon", currentlon);
                        startActivity(intent);
                    }
                });
            } else {
                holder.headertext.setVisibility(View.GONE);
                holder.headertitle.setVisibility(View.GONE);
                holder.nearlistingview.setVisibility(View.GONE);
                holder.txtmore.setVisibility(View.GONE);
            }
            holder.title.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getLargephoto(), holder.img_title, defaultOptions);
            return convertView;
        }

        /**
         * Holds the row's views once they are found, so rebinding a recycled row needs no
         * findViewById.
         */
        public class ViewHolder {
            public TextView txtmore, title, headertitle, txtListitemdistance;
            public ImageView img_title;
            public LinearLayout headertext;
            View nearlistingview;
        }
    }
}
