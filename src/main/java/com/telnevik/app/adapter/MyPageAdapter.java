/*
 * Supplies exactly three ViewPager pages, mapping positions 0, 1 and 2 to three different layouts.
 * instantiateItem inflates the chosen layout, adds it to the pager and returns the view itself as
 * the page key. destroyItem removes it and isViewFromObject compares by identity.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevik.app.R;

public class MyPageAdapter extends PagerAdapter {

    /**
     * Shared across calls and only overwritten by a matching case; any other position keeps the
     * previous id, which is 0 before the first page is built.
     */
    int resId = 0;
    Context mContext;

    public MyPageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (position) {
            case 0:
                resId = R.layout.fragment_dynamic_view;
                break;
            case 1:
                resId = R.layout.fragment_static_view;
                break;
            case 2:
                resId = R.layout.fragment_map_view;
                break;
        }
        // attachToRoot is false, so the layout is added to the pager on the next line and then
        // returned as the page object.
        ViewGroup layout = (ViewGroup) inflater.inflate(resId, collection, false);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in instantiateItem; a larger count would reach
        // positions with no layout of their own.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
