/*
 * Pages a list of HomeScreenMessage prayer entries, with one slide_pager_item view per entry.
 * instantiateItem inflates a page, fills in its time, name and placeholder text, and sets a tap
 * handler that clears SearchLoationFrag's latitude and longitude before opening
 * PrayerTimesActivity. It then adds the page to the container and returns the view itself as the
 * page key. isViewFromObject and destroyItem both rely on that key being the view: one matches
 * pages by identity and the other removes the view from the container.
 */
package com.telnevik.app.adapter.NewHomePageADpters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.HomeScreenModel.HomeScreenMessage;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomePrayerSlider extends PagerAdapter {
    Context activity;
    private int dish_pos = 0;
    ImageView overlayimg ;
    TextView txt_tourcity;
    /**
     * These view fields are reassigned on every instantiateItem call, so after several pages are
     * built they refer only to the most recently created page.
     */
    TextView metalText, txt_prayername, txt_placeholder;
    LinearLayout root_layout;
    ImageLoader imageLoader = ImageLoader.getInstance();
    Fragment homeFragment;
    List<HomeScreenMessage> data;
    List<HomeScreenMessage> listImages = new ArrayList<>();
    int type = 0;

    /*
    * HomeScreenMessage used for slider
    * */
    public HomePrayerSlider(Context mActivity, List<HomeScreenMessage> data,List<HomeScreenMessage> listImages, int position, int type) {
        this.activity = mActivity;
        this.data = data;
        this.listImages = listImages;
        this.dish_pos = position;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The page count is the size of data, which must therefore be non-null.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page object.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_pager_item, container, false);

        mImageView = (ImageView) view.findViewById(R.id.image_display);
        overlayimg = (ImageView) view.findViewById(R.id.thumbnailtourpkg);
        txt_tourcity = (TextView) view.findViewById(R.id.txt_tourcity);

        metalText = (TextView) view.findViewById(R.id.metal_text);
        txt_prayername = (TextView) view.findViewById(R.id.txt_prayername);
        txt_placeholder = (TextView) view.findViewById(R.id.txt_placeholder);

        root_layout = (LinearLayout) view.findViewById(R.id.root_layout);


        // Shows the text after the first space, so "Fri 12:30" gives "12:30". getTime needs at
        // least one space or separated[1] throws.
        String val = data.get(position).getTime();
        String[] separated = val.split(" ");
        String  Day = separated[0];
        String Time = separated[1];

        metalText.setText(Time);
        txt_prayername.setText(data.get(position).getName());
        txt_placeholder.setText(data.get(position).getPlaceholder());

        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static fields latitude and longitude on SearchLoationFrag before
                // opening the prayer times screen.
                SearchLoationFrag.latitude = "";
                SearchLoationFrag.longitude = "";
                Intent i = new Intent(activity, PrayerTimesActivity.class);
                activity.startActivity(i);
            }
        });

        // The page is attached to the container here, and destroyItem later removes this same
        // view.
        container.addView(view);
        return view;
    }

    ImageView mImageView;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
