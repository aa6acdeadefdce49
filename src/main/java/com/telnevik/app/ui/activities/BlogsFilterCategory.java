/*
 * Lets the user pick a blog category and returns its id to the calling activity. The caller puts
 * an ArrayList of blog_item_cat, serialized under "ARRAYLIST", inside a Bundle extra named
 * "BUNDLE". SettingListAdapter shows each category name in a reused global_search_listing row.
 * Tapping a name sets RESULT_OK with the category id under "selectblogid" and finishes, so the
 * caller must start this activity for a result to receive it.
 */
package com.telnevik.app.ui.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.blogs.blog_item_cat;

import java.util.ArrayList;
import java.util.List;

public class BlogsFilterCategory extends AppCompatActivity {

    ImageView imageView, imageView1;
    TextView title_text;
    ListView catlist;
    SettingListAdapter adapter;
    View v;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_cat_listing);

        // color the status bar on Lollipop and later
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(BlogsFilterCategory.this, R.color.statusbarcolor));
        }

        // The caller must supply the "BUNDLE" extra; getBundleExtra gives null without it, and the
        // next line would then throw.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        ArrayList<blog_item_cat> array = (ArrayList<blog_item_cat>) bundle.getSerializable("ARRAYLIST");

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("Select Category");

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        catlist = (ListView) findViewById(R.id.recycler_view);
        // The adapter keeps a reference to the array, so the rows reflect the order the caller
        // sent.
        adapter = new SettingListAdapter(this, array, "");
        catlist.setAdapter(adapter);
    }

    /**
     * Renders one row per category and handles selection on the row's title view instead of the
     * ListView item click.
     */
    public class SettingListAdapter extends BaseAdapter {

        public SettingListAdapter() {

        }

        Context mContext;
        List<blog_item_cat> data;
        String s3Url;

        public SettingListAdapter(Context context,
                                  ArrayList<blog_item_cat> data, String s3Url) {
            this.mContext = context;
            this.data = data;
            this.s3Url = s3Url;
        }

        @Override
        public int getCount() {
            // Row count equals the category list size; an empty list shows no rows.
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return placeholders because the click handler reads data
            // directly by position.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, which spares a layout inflate
            // and view lookups on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.global_search_listing, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.blogcatitem);
                holder.globallistmodel = (LinearLayout) convertView
                        .findViewById(R.id.globallistmodel);

                holder.blog_catitem = (LinearLayout) convertView
                        .findViewById(R.id.blog_catitem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row layout is shared with global search, so its search section is hidden and the
            // category section shown on every bind, whatever state a recycled row had.
            holder.globallistmodel.setVisibility(View.GONE);
            holder.blog_catitem.setVisibility(View.VISIBLE);
            blog_item_cat category = data.get(position);
            holder.title.setText(category.getName());

            // The listener is set again on each bind because recycled rows would otherwise keep a
            // listener holding an earlier position.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Tapping the third row, for example, returns data.get(2).getId() under
                    // "selectblogid".
                    intent.putExtra("selectblogid", data.get(position).getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }

        /**
         * Only title, globallistmodel and blog_catitem are filled in by getView.
         */
        public class ViewHolder {
            public TextView headertitle;
            public TextView title, txtListitemdistance, txtmore;
            public LinearLayout globallistmodel;
            public LinearLayout blog_catitem;
        }
    }
}
