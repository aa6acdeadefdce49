/*
 * Loads the entries of one list from the server and shows them as a list that opens a detail
 * screen on tap. onCreate reads the list id, type and position from the intent, sets the title and
 * starts Nearby_Global. That task posts the request in the background, keeps the parsed reply in
 * jo and reads its result flag. On success onPostExecute calls NearData to turn the reply into
 * liLocSearchModels and binds SettingListAdapter to that list. The click listener indexes the same
 * list by row position, so adapter rows and list entries must stay in the same order.
 */
package com.telnevik.app.ui.MyList;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.globalsearch_model.Items;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.Global_Attraction_Detail;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Food;
import com.telnevik.app.ui.fragments.foodspotter.Global_Search_Item_Restro;
import com.telnevik.app.ui.fragments.prayertimes.Global_Mosque_Activity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.Query_Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_List_MoreData extends AppCompatActivity {
    ListView list;
    SettingListAdapter adapter;
    String listid,currentlat,currentlon,type;
    ArrayList<Items> locations;
    Items blogtourSearchModel;
    JSONObject jo;
    JSONArray sectionData;
    TextView mTitle_text;
    HttpURLConnection httpURLConnection;
    /**
     * Filled by NearData and read both by the adapter, as its data, and by the click listener, by
     * position; onPostExecute swaps in a new instance before each fill.
     */
    public ArrayList<Items> liLocSearchModels= new ArrayList<Items>();
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_list_complete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        // The list id and type are sent with the request, while currentlat and currentlon are only
        // passed on to whichever detail screen is opened.
        listid = getIntent().getStringExtra("list_id");
        currentlat = getIntent().getStringExtra("currentlat");
        currentlon = getIntent().getStringExtra("currentlon");
        type = getIntent().getStringExtra("type");
        rlProgress = (RelativeLayout) findViewById(R.id.rlFHProgress);
        mTitle_text =  (TextView) findViewById(R.id.title_text);
        // type must hold a numeric string, or parseInt throws here; codes 7, 4, 1 and 6 pick a
        // title, and any other value leaves the title from the layout.
        if (Integer.parseInt(type)==7){
            mTitle_text.setText("Halal Restaurants");
        }else if (Integer.parseInt(type)==4){
            mTitle_text.setText("Attractions");
        }else if (Integer.parseInt(type)==1){
            mTitle_text.setText("Halal Food");
        }else if (Integer.parseInt(type)==6){
            mTitle_text.setText("Mosque");
        }
        // Shared by every adapter row: images are cached in memory and on disk, and the default
        // drawable shows while each one loads.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        list = (ListView) findViewById(R.id.list);
        // The listener below is registered during this same main-thread pass, so it is in place
        // before onPostExecute, which also runs on the main thread, can bind any rows.
        new Nearby_Global().execute();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // header_type is copied from the section's "type" in NearData: 1 opens the
                // restaurant screen, 2 the food screen, 3 the attraction screen and 4 the mosque
                // screen, and any other value starts nothing; each screen gets the entry's
                // reference id under its own key plus lat, lon and flag 1.
                if (liLocSearchModels.get(position).getHeader_type() == 1) {
                    Intent intent = new Intent(My_List_MoreData.this, Global_Search_Item_Restro.class);
                    intent.putExtra("restroid", liLocSearchModels.get(position).getReference_id());
                    intent.putExtra("lat", currentlat);
                    intent.putExtra("lon", currentlon);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
                else if (liLocSearchModels.get(position).getHeader_type() == 2) {
                    Intent intent = new Intent(My_List_MoreData.this, Global_Search_Food.class);
                    Log.e("id","id"+liLocSearchModels.get(position).getReference_id());
                    intent.putExtra("restroid", liLocSearchModels.get(position).getReference_id());
                    intent.putExtra("lat", currentlat);
                    intent.putExtra("lon", currentlon);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                } else if (liLocSearchModels.get(position).getHeader_type() == 3) {
                    Intent intent = new Intent(My_List_MoreData.this, Global_Attraction_Detail.class);
                    intent.putExtra("attracid", liLocSearchModels.get(position).getReference_id());
                    intent.putExtra("lat", currentlat);
                    intent.putExtra("lon", currentlon);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                } else if (liLocSearchModels.get(position).getHeader_type() == 4) {
                    Intent intent = new Intent(My_List_MoreData.this, Global_Mosque_Activity.class);
                    intent.putExtra("mosqid", liLocSearchModels.get(position).getReference_id());
                    intent.putExtra("lat", currentlat);
                    intent.putExtra("lon", currentlon);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Flattens the reply's "message" array of sections into one list, section by section and entry
     * by entry, so two sections holding 2 and 3 entries give 5 items, and the second section's
     * first entry sits at index 2. Each entry gets its section's "type" as header type and its own
     * "type" as option type; a missing key just leaves that setter uncalled. Any parse error is
     * swallowed, and items added before it stay in the list.
     */
    public void NearData(JSONObject jsonObject) {
        try {
            liLocSearchModels.clear();
            JSONArray message = jsonObject.getJSONArray("message");
            for (int i = 0; i < message.length(); i++) {
                JSONObject section = message.getJSONObject(i);
                sectionData = section.getJSONArray("data");
                for (int k = 0; k < sectionData.length(); k++) {
                    {
                        // A fresh Items per entry keeps every list element distinct, even though
                        // the field holding it is reused on each pass.
                        blogtourSearchModel = new Items();
                        JSONObject entry = sectionData.getJSONObject(k);
                        if (section.has("type")) {
                            blogtourSearchModel.setHeader_type(section.getInt("type"));
                        }
                        if (entry.has("name")) {
                            blogtourSearchModel.setTitle(entry.getString("name"));
                        }

                        if (entry.has("image")) {
                            blogtourSearchModel.setLargephoto(entry.getString("image"));
                        }
                        if (entry.has("id")) {
                            blogtourSearchModel.setItem_id(entry.getString("id"));
                        }
                        if (entry.has("reference_id")) {
                            blogtourSearchModel.setReference_id(entry.getString("reference_id"));
                        }
                        if (entry.has("latitude")) {
                            blogtourSearchModel.setLatitude(entry.getString("latitude"));
                        }
                        if (entry.has("longitude")) {
                            blogtourSearchModel.setLongitude(entry.getString("longitude"));
                        }
                        if (entry.has("type")) {
                            blogtourSearchModel.setOption_type(entry.getInt("type"));
                        }
                        liLocSearchModels.add(blogtourSearchModel);

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Renders each Items as a row with its title and image; data is the very list passed in, so
     * rows follow its order.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        String s3Url;
        List<Items> data = null;

        public SettingListAdapter() {
            super();
        }

        public SettingListAdapter(Context context, List<Items> arrayList, String url) {
            super();
            this.mContext = context;
            this.data = arrayList;
            s3Url = url;
        }

        public class ViewHolder {
            public TextView txtmore;
            public LinearLayout globallistmodel, headertext;
            View nearlistingview;
            public TextView headertitle;
            public TextView title;
            public ImageView img_title;
            public TextView txtListitemdistance;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and id 0; the click listener reads liLocSearchModels by position
            // instead of asking the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @TargetApi(16)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered and keeps its child views in
            // the tag, so a recycled row skips the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(mContext, R.layout.global_search_listing, null);
                holder.txtmore = (TextView) convertView.findViewById(R.id.txtmore);
                holder.headertitle = (TextView) convertView.findViewById(R.id.headertitle);
                holder.nearlistingview = convertView.findViewById(R.id.nearlistingview);
                holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
                holder.img_title = (ImageView) convertView.findViewById(R.id.globalsearchimg);
                holder.globallistmodel = (LinearLayout) convertView.findViewById(R.id.globallistmodel);
                holder.headertext = (LinearLayout) convertView.findViewById(R.id.headertext);
                holder.txtListitemdistance = (TextView) convertView.findViewById(R.id.txtListitemdistance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Items item = data.get(position);
            // Reset on every bind because a recycled row may carry any earlier state.
            holder.img_title.setVisibility(View.VISIBLE);
            holder.title.setText(data.get(position).getTitle());
            // Loads the entry's image URL through the Universal Image Loader singleton with the
            // activity's shared options; the singleton must already be configured for this to load
            // anything.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((data.get(position).getLargephoto()), holder.img_title,
                    defaultOptions);
            return convertView;
        }
    }

    DisplayImageOptions defaultOptions;
    ImageView imageView;
    ImageView imageView1;
    public RelativeLayout rlProgress;
    String res;

    /**
     * 0 shows the progress view and hides the list, 1 shows the list and hides the progress, 2
     * hides both, and any other value changes nothing.
     */
    public void setVisibilty(int a) {
        switch (a) {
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

                break;
        }
    }
    /**
     * Runs the list request off the main thread; result and code start at 0 and stay 0 if the
     * request or parse fails, so onPostExecute then skips binding and the progress view stays up.
     */
    class Nearby_Global extends AsyncTask<Void, Void, Void> {
        int result = 0, code = 0;
        private String response;

        /**
         * Shows the progress view before loading
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVisibilty(0);
        }

        /**
         * Posts the list request and parses the response
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            BufferedWriter writer = null;
            BufferedReader reader = null;
            try {
                URL url;
                // The request is a form-style POST carrying the app id, the current session id,
                // the list id and the type.
                String urlString = AppUrl.baseUrl + AppUrl.getlistdatabytype;
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("sessionid", MainActivity.sessionId);
                params.put("list_id", listid);
                params.put("type", type);
                url = new URL(urlString);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Reads time out after 10 seconds and connecting after 15; either timeout throws
                // into the catch below.
                httpURLConnection.setReadTimeout(10000 /* milliseconds */);
                httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                // Output must be enabled before getOutputStream can supply a stream for the
                // request body.
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                // Lines are joined with no separator, which leaves the JSON text unchanged.
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                res = builder.toString();
                System.out.println("My Response :: " + res.toString());
                // Kept in the outer field so onPostExecute can hand it to NearData on the main
                // thread; if "code" is missing, getInt throws before result is set and result
                // stays 0.
                jo = new JSONObject(res);
                code = jo.getInt("code");
                result = jo.getInt("result");
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) writer.close();
                } catch (Exception e) {
                }
                try {
                    if (reader != null) reader.close();
                } catch (Exception e) {
                }
                // Runs on every path, so the connection is released whether the request succeeded
                // or threw.
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            return null;
        }

        /**
         * Shows the list filled from the response on success
         */
        @Override
        protected void onPostExecute(Void file_url) {
            super.onPostExecute(file_url);
            try{
                // Only a result of 1 shows and fills the list; any other value leaves the progress
                // view showing.
                if (result == 1) {
                    setVisibilty(1);
                    // A new list replaces the old one before parsing; the click listener reads the
                    // field on each click, so it sees this instance, the same one the new adapter
                    // gets.
                    liLocSearchModels =new ArrayList<Items>();
                    liLocSearchModels.clear();
                    NearData(jo);
                    adapter = new SettingListAdapter(My_List_MoreData.this, liLocSearchModels, "");
                    list.setAdapter(adapter);
                }
            }
            catch (Exception e){

            }

        }

        /**
         * Disconnects the shared connection that doInBackground is using.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
    }
}
