/*
 * Pages through a fixed array of drawable resource ids, one page per entry. instantiateItem
 * inflates home_image_slide, sets the page's image and adds the view to the ViewPager. destroyItem
 * removes it again, and isViewFromObject matches pages by identity. Both cast the page object to
 * LinearLayout, so the slide layout's root must be a LinearLayout.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnevik.app.R;

public class Home_Viewpager_Image extends PagerAdapter {
    Context context;
    int flag[];
    LayoutInflater inflater;
    String[] rank;
    String[] country;
    String[] population;

    /**
     * The array is kept by reference; getCount reads its length, so a null array throws there.
     */
    public Home_Viewpager_Image(Context context, int[] flag) {
        this.context = context;

        this.flag = flag;
    }

    @Override
    public int getCount() {
        return flag.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity is enough
        // to match it.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img;
        // The inflater is fetched again on every call and kept in the field.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the view is added to the pager by hand below; skipping that
        // add would leave the page empty.
        View itemView = inflater.inflate(R.layout.home_image_slide, container,
                false);

        // Locate the ImageView in the slide layout
        img = (ImageView) itemView.findViewById(R.id.imageslide);


        img.setImageResource(flag[position]);

        // Add the slide to the ViewPager
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the slide from the ViewPager
        ((ViewPager) container).removeView((LinearLayout) object);

    }
}
