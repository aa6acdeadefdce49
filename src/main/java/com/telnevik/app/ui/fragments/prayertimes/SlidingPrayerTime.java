/*
 * Shows pages from CustomViewPagerAdapter in a ViewPager, with next and previous image buttons.
 * onClick turns each button id into an offset of +1 or -1, and getItemofviewpager adds it to the
 * current index before a smooth scroll to that page.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.telnevik.app.R;
import com.telnevik.app.adapter.CustomViewPagerAdapter;

public class SlidingPrayerTime extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    ImageButton leftNav, rightNav;
    CustomViewPagerAdapter custompageradpter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingprayer);
        viewPager = (ViewPager) findViewById(R.id.images_pager);
        leftNav = (ImageButton) findViewById(R.id.img_previous);
        rightNav = (ImageButton) findViewById(R.id.img_next);


        custompageradpter = new CustomViewPagerAdapter(this);
        viewPager.setAdapter(custompageradpter);
    }

    @Override
    public void onClick (View v){
        switch (v.getId()) {
            case R.id.img_next:
                // From page 2 this asks for page 3, with animation.
                viewPager.setCurrentItem(getItemofviewpager(+1), true);
                break;
            case R.id.img_previous:
                viewPager.setCurrentItem(getItemofviewpager(-1), true);
                break;
        }
    }

    /**
     * Adds the offset without a bounds check, so page 0 with -1 gives -1.
     */
    private int getItemofviewpager(int i) {
        return viewPager.getCurrentItem() + i;
    }
}
