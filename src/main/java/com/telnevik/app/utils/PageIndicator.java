package com.telnevik.app.utils;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is displayed. It takes over the pager's page
 * change listener and passes the events on to the one set with setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
