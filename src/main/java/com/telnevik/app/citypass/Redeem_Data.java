/*
 * Turns the JSON string extra jsondata into a flat list of Redeem items and shows them in a
 * ListView, and a tap opens QRCode_Images with the tapped item. Each group in message.codedetail
 * contributes one item per entry of its data array. The group title is stored on every item of the
 * group and shown as a header only above the group's first item. For example, groups Museums (type
 * 3, entries A and B) and Cafes (type 7, entry C) give rows A, B and C, with headers above A and
 * C. A and B show recommended_visit_duration and C shows hours. The same list backs both the
 * adapter and the click listener, so row positions index it directly.
 */
package com.telnevik.app.citypass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.Redeem.Redeem;
import com.telnevik.app.model.Redeem.codeattraction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Redeem_Data extends AppCompatActivity {

    /**
     * The adapter is an inner class, so getView uses the activity's getResources and its
     * defaultOptions, which onCreate sets before the adapter is created.
     */
    public class SettingListAdapter extends BaseAdapter {

        List<Redeem> data;
        Context mContext;
        String s3Url;

        /**
         * The adapter keeps the caller's list itself, so the rows it reports are whatever that
         * list holds when getCount and getView run.
         */
        public SettingListAdapter(Context mContext, List<Redeem> data, String s3Url) {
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

        @SuppressLint("NewApi")
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh = null;

            // A row view is inflated only when there is none to recycle. Its ViewHolder is stored
            // as the tag, so a recycled row reuses the same child lookups. For this reason every
            // branch below sets each visibility and text again, or a recycled row would keep the
            // previous item's state.
            if (convertView == null) {

                vh = new ViewHolder();

                convertView = View.inflate(mContext, R.layout.redeem_model_data, null);
                vh.headertitle = (TextView) convertView.findViewById(R.id.headertitle);
                vh.title = (TextView) convertView.findViewById(R.id.hp_attraction_title);
                vh.img_title = (ImageView) convertView.findViewById(R.id.hpdeatail_descrptionimg);
                vh.visitduration = (TextView) convertView.findViewById(R.id.visitduration);
                vh.nearlistingview = convertView.findViewById(R.id.nearlistingview);
                vh.headertext = (LinearLayout) convertView.findViewById(R.id.headertext);
                vh.txtmore = (TextView) convertView.findViewById(R.id.txtmore);
                // The more label is hidden once, when the row is inflated, and nothing here shows
                // it again.
                vh.txtmore.setVisibility(View.GONE);
                // txtvisitduration and visitduration both point to the same TextView.
                vh.txtvisitduration = (TextView) convertView.findViewById(R.id.visitduration);
                vh.txtwifiicon = (TextView) convertView.findViewById(R.id.iconwifi);
                vh.txtvisitduration = (TextView) convertView.findViewById(R.id.visitduration);
                convertView.setTag(vh);
            } else {

                vh = (ViewHolder) convertView.getTag();
            }
            final Redeem bean = data.get(position);

            // only the first item of each group shows the group header
            if (bean.isTitle()) {
                vh.headertitle.setVisibility(View.VISIBLE);
                vh.nearlistingview.setVisibility(View.VISIBLE);
                vh.headertext.setVisibility(View.VISIBLE);

                vh.headertitle.setText(bean.getHeader());

            } else {

                vh.nearlistingview.setVisibility(View.GONE);
                vh.headertitle.setVisibility(View.GONE);
                vh.headertext.setVisibility(View.GONE);
            }

            // getWifi holds an integer string. 0 shows the disabled icon and any other value
            // the enabled one. An item without "wifi", or with a non-numeric one, shows the disabled icon.
            boolean wifiOff;
            try {
                wifiOff = Integer.parseInt(data.get(position).getWifi()) == 0;
            } catch (NumberFormatException e) {
                wifiOff = true;
            }
            if (wifiOff) {
                // setBackground needs API 16, which is why getView carries the Jelly Bean target
                // annotation.
                vh.txtwifiicon.setBackground(getResources().getDrawable(R.drawable.wifi_disabled));
            } else {
                vh.txtwifiicon.setBackground(getResources().getDrawable(R.drawable.wifi_enable));

            }

            // Type 3 rows show the recommended visit duration and type 7 rows the hours, both
            // under the "Visit Duration" label. Other types clear the text.
            if (data.get(position).getHeader_type() == 3) {

                String val = data.get(position).getRecommended_visit_duration();

                vh.txtvisitduration.setText("Visit Duration " + val);

            }
            else if (data.get(position).getHeader_type() == 7) {

                String val = data.get(position).getRestro_hours();
                vh.txtvisitduration.setText("Visit Duration " + val);

            } else {
                vh.txtvisitduration.setText("");
            }

            vh.img_title.setVisibility(View.VISIBLE);
            vh.title.setText(data.get(position).getTitle());

            // The image loader shows the default_ placeholder while loading and caches each photo
            // in memory and on disk, as set in defaultOptions.
            ImageLoader.getInstance().displayImage(data.get(position).getLargephoto(), vh.img_title, defaultOptions);


            return convertView;
        }

        /**
         * Caches one row's child views so that getView does not search the layout again for a
         * recycled row.
         */
        public class ViewHolder {
            public TextView headertitle;
            public TextView title;
            public ImageView img_title;
            public TextView visitduration;
            public TextView txtmore;
            public TextView txtwifiicon;
            public TextView txtvisitduration;
            View nearlistingview;
            LinearLayout headertext;
        }
    }

    private ListView list;
    ImageView imageView1, imageView2;

    LinearLayout attractionlayout, restrorentlayout;
    TextView title_text;

    DisplayImageOptions defaultOptions;
    /**
     * These JSON fields are used only as scratch space while onCreate parses the extra.
     */
    JSONObject jo;
    JSONArray dataList;
    JSONObject dataItem;
    JSONArray codeattractionList;
    ArrayList<codeattraction> temp2;
    /**
     * Filled in JSON order by onCreate. A click's position is used directly as an index into this
     * list, which holds because the adapter shows exactly these items in the same order.
     */
    private List<Redeem> liLocSearchModels = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeeme_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        // Built before the adapter is attached, because getView passes these options to every
        // image load.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.default_).build();

        list = (ListView) findViewById(R.id.list);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        // Both toolbar images are hidden on this screen.
        imageView1.setVisibility(View.GONE);

        imageView2 = (ImageView) findViewById(R.id.imageView);
        imageView2.setVisibility(View.GONE);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("Select Destination");

        // Any JSONException, such as a missing message, codedetail, data, title, qr_code, qrcode
        // or used_status, or a value of the wrong type, ends parsing at that point. The adapter is
        // set only after the loops finish, so a failure leaves the list empty even if some items
        // were already parsed.
        try {
            jo = new JSONObject(getIntent().getStringExtra("jsondata"));
            JSONObject message = jo.getJSONObject("message");
            JSONArray codedetailList = message.getJSONArray("codedetail");

            for (int i = 0; i < codedetailList.length(); i++) {

                JSONObject job = codedetailList.getJSONObject(i);
                dataList = job.getJSONArray("data");
                for (int j = 0; j < dataList.length(); j++) {

                    Redeem bean = new Redeem();
                    dataItem = dataList.getJSONObject(j);

                    // Only the first entry of each group is flagged as a title row. Both branches
                    // store the group title, so every item still knows its group.
                    if (j == 0) {
                        bean.setTitle(true);
                        bean.setHeader(job.getString("title"));
                    } else {
                        bean.setHeader(job.getString("title"));
                        bean.setTitle(false);
                    }
                    // The type belongs to the group, so every item in it gets the same header
                    // type, which getView uses to pick the duration text.
                    if (job.has("type") && !job.isNull("type")) {
                        bean.setHeader_type(job.getInt("type"));
                    }
                    if (dataItem.has("name") && !dataItem.isNull("name")) {
                        // This setTitle overload takes a String and stores the display name,
                        // separate from the boolean header flag set above.
                        bean.setTitle(dataItem.getString("name"));
                    }
                    if (dataItem.has("photo_small") && !dataItem.isNull("photo_small")) {
                        // The small photo is stored as largephoto, and that value is the URL
                        // getView loads.
                        bean.setLargephoto(dataItem.getString("photo_small"));
                    }
                    if (dataItem.has("id") && !dataItem.isNull("id")) {
                        bean.setItem_id(dataItem.getString("id"));
                    }
                    if (dataItem.has("latitude") && !dataItem.isNull("latitude")) {
                        bean.setLatitude(dataItem.getString("latitude"));
                    }
                    if (dataItem.has("longitude") && !dataItem.isNull("longitude")) {
                        bean.setLongitude(dataItem.getString("longitude"));
                    }

                    if (dataItem.has("recommended_visit_duration") && !dataItem.isNull("recommended_visit_duration")) {
                        bean.setRecommended_visit_duration(dataItem.getString("recommended_visit_duration"));
                    }
                    if (dataItem.has("hours") && !dataItem.isNull("hours")) {
                        bean.setRestro_hours(dataItem.getString("hours"));
                    }
                    if (dataItem.has("wifi") && !dataItem.isNull("wifi")) {
                        bean.setWifi(dataItem.getString("wifi"));
                    }

                    // Unlike the optional fields above, qr_code is required. getJSONArray throws
                    // when it is missing, which ends parsing.
                    JSONArray qr_codeList = dataItem.getJSONArray("qr_code");
                    ArrayList<codeattraction> codeList = new ArrayList<>();
                    for (int k = 0; k < qr_codeList.length(); k++) {

                        codeattraction codeattraction = new codeattraction();
                        JSONObject codeatr = qr_codeList.getJSONObject(k);
                        codeattraction.setQrcode(codeatr.getString("qrcode"));
                        codeattraction.setUsedstatus(codeatr.getString("used_status"));
                        codeList.add(codeattraction);
                    }

                    // Each item carries its own QR codes and their used status, and these go with
                    // the item when it is passed to QRCode_Images.
                    bean.setCodeattraction_array(codeList);
                    liLocSearchModels.add(bean);
                }
            }
            // The list is created with the activity and never becomes null. With zero parsed
            // items, no adapter is set and the ListView stays empty.
            if (liLocSearchModels != null && liLocSearchModels.size() > 0) {
                // An empty string is passed as s3Url, and photo URLs are used as they appear in
                // the JSON.
                SettingListAdapter adapter = new SettingListAdapter(Redeem_Data.this, liLocSearchModels, "");
                list.setAdapter(adapter);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(Redeem_Data.this, QRCode_Images.class);
                i.putExtra("position", position);
                // The cast to Serializable is needed because the item is sent as a serializable
                // extra, and QRCode_Images reads it back under the key mylist.
                i.putExtra("mylist", (Serializable) liLocSearchModels.get(position));
                startActivity(i);
            }
        });


    }
}
