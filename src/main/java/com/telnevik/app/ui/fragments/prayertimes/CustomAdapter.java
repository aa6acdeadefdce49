/*
 * Feeds a view pager from two parallel lists. addFragment appends a title and a fragment at the
 * same index, so getItem, getPageTitle and getCount all read by one shared position.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragments added one by one with their titles, in the order they are added.
 */
public class CustomAdapter extends FragmentPagerAdapter {

    /**
     * Index i here pairs with index i in titles; addFragment is the only writer, so both lists
     * always have equal length.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public CustomAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragments list, and a position outside zero to count minus
        // one throws from the list.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
