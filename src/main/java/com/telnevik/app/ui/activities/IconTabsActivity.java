/*
 * A fragment that hosts four pages in a pager with paging turned off, each page reached through a
 * tab with a custom icon view. onCreate reads prayer notification values from its arguments and
 * builds a location client. onCreateView writes those values to the "prayer_noti" preferences,
 * then wires the pager, tabs and tab views in that order. The client connects in onStart and
 * disconnects in onStop, and each connection stores the last known location in the
 * "IconTabActivity" preferences. A static pager reference lets showMoreTab and showNearMapTab
 * switch pages from outside.
 */
package com.telnevik.app.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.FirebaseApp;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.CustomViewPager;
import com.telnevik.app.ui.fragments.Near_Map;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Fragment;
import com.telnevik.app.ui.fragments.newhome.MoreFrag;
import com.telnevik.app.ui.fragments.newhome.NewHomeFragment;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This class shows tabs with Icons, handle of icon tabs and setting up view pagers
 */
public class IconTabsActivity extends Fragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. Its onConnected callback
     * triggers callInitialAsync.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Kept across connections, so a later read without permission still sees the value from an
     * earlier one.
     */
    private Location mLastLocation;
    ViewPagerAdapter adapter;
    String lat, lon;
    TextView tabOne, tabFour, tabTwo, tabThree;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    int check = 0;
    int flag_tab = -1;
    View v;
    /**
     * Copied from the arguments in onCreate and written to the "prayer_noti" preferences in
     * onCreateView. All three stay at 0 or null when there are no arguments.
     */
    int prayer_noti;
    String prayname_name, prayname_name_time;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before onStart, which calls connect on this client.
            buildGoogleApiClient();

            HideKeyBoard hideKeyBoard = new HideKeyBoard();
            hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
            FirebaseApp.initializeApp(getActivity());
            Bundle bundle = getArguments();
            if (bundle != null) {
                prayer_noti = bundle.getInt("prayer_noti");
                prayname_name = bundle.getString("prayname_name");
                prayname_name_time = bundle.getString("prayname_name_time");
            }
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view left from an earlier onCreateView call is detached from its old parent before a
        // new one is inflated and assigned to v.
        if (v != null) {

            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {

                parent.removeView(v);
            }
        }
        try {
            v = inflater.inflate(R.layout.activity_icon_tabs, container, false);
            // The field keeps pointing at MyPrefsFile, and onResume reads the language index from
            // it.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();

            viewPager = (CustomViewPager) v.findViewById(R.id.viewpager);
            // With paging off, pages change only through the tabs or the static switch methods.
            viewPager.setPagingEnabled(false);
            // The adapter must be set before setupWithViewPager, which creates one tab per page
            // (four here). setupTabIcons then relies on tab indexes 0 to 3 existing.
            setupViewPager(viewPager);

            // This local shadows the field, so only this block writes to the "prayer_noti" file,
            // while the field stays on MyPrefsFile.
            SharedPreferences sharedPref = getActivity().getSharedPreferences("prayer_noti", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("prayer_noti", prayer_noti);
            editor.putString("prayname_name", prayname_name);
            editor.putString("prayname_name_time", prayname_name_time);
            // apply writes asynchronously. MainActivity reads these keys back and passes them to
            // this fragment as arguments on a later start.
            editor.apply();
            tabLayout = (TabLayout) v.findViewById(R.id.tabs);
            HideKeyBoard hideKeyBoard = new HideKeyBoard();
            hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
            tabLayout.setupWithViewPager(viewPager);

            setupTabIcons();
        } catch (Exception e) {

        }
        return v;
    }

    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Static so that showMoreTab and showNearMapTab can switch pages without an instance. It holds
     * the pager from the most recently created view.
     */
    private static CustomViewPager viewPager;
    private TabLayout tabLayout;
    TextView tabFive;

    /**
     * <p>This method is used to setup tabs with Icons, Adding custom layouts for tabs
     */
    private void setupTabIcons() {
        try {

            HideKeyBoard hideKeyBoard = new HideKeyBoard();
            hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
            // Every tab inflates the same custom layout and differs only in its label and its top
            // drawable.
            LinearLayout tabOne1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custum, null);
            tabOne = (TextView) tabOne1.findViewById(R.id.tab);
            tabOne.setText(R.string.home);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne1);
            // Marking the first custom view selected highlights it from the start, matching pager
            // page 0.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);

            LinearLayout tabTwo2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custum, null);
            tabTwo = (TextView) tabTwo2.findViewById(R.id.tab);
            tabTwo.setText(R.string.feed);

            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_icon, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo2);

            LinearLayout tabThree3 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custum, null);
            tabThree = (TextView) tabThree3.findViewById(R.id.tab);
            tabThree.setText(R.string.nearby);

            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.near_location, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree3);

            LinearLayout tabFour4 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custum, null);
            tabFour = (TextView) tabFour4.findViewById(R.id.tab);
            tabFour.setText(R.string.more);

            tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_icon_home, 0, 0);
            tabLayout.getTabAt(3).setCustomView(tabFour4);
        } catch (Exception e) {

        }
    }

    /**
     * <p>Initialise the viewpager adding fragments and title for pager pager
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            HideKeyBoard hideKeyBoard = new HideKeyBoard();
            hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            // The adding order fixes the page indexes: 0 NewHomeFragment, 1 Feed_Fragment, 2
            // Near_Map, 3 MoreFrag. The tab labels in setupTabIcons and the indexes in
            // showNearMapTab and showMoreTab follow this order. The titles are stored but never
            // shown, because getPageTitle returns null.
            adapter.addFrag(new NewHomeFragment(), "TWO");
            adapter.addFrag(new Feed_Fragment(), "ONE");
            adapter.addFrag(new Near_Map(), "TWO");
            adapter.addFrag(new MoreFrag(), "TWO");
            viewPager.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            HideKeyBoard hideKeyBoard = new HideKeyBoard();
            hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
            // These labels come from the views made in setupTabIcons. An exception anywhere in
            // this block ends it without notice, including the locale step below.
            tabOne.setText(R.string.home);
            tabTwo.setText(R.string.feed);
            tabThree.setText(R.string.nearby);
            tabFour.setText(R.string.More);
            // The stored language index maps 0 to "en", 1 to "ar", 2 to "ms", 3 to "in", 4 to
            // "tr" and 5 to "fr". Any other value leaves the locale unchanged.
            int language = sharedPref.getInt("language", 0);
            if (language == 0) {
                LocaleUtils.initialize(getContext(), "en");
            } else if (language == 1) {
                LocaleUtils.initialize(getContext(), "ar");
            } else if (language == 2) {
                LocaleUtils.initialize(getContext(), "ms");
            } else if (language == 3) {
                LocaleUtils.initialize(getContext(), "in");
            } else if (language == 4) {
                LocaleUtils.initialize(getContext(), "tr");
            } else if (language == 5) {
                LocaleUtils.initialize(getContext(), "fr");
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with disconnect in onStop. onConnected follows asynchronously once the client is
        // connected.
        mGoogleApiClient.connect();
        HideKeyBoard hideKeyBoard = new HideKeyBoard();
        hideKeyBoard.hideKeyboard((AppCompatActivity) getActivity());
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Comparing against this view's pager clears the static reference only while it still
        // belongs to this instance, so a pager from a newer view is kept.
        if (v != null && viewPager == v.findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {


        try {
            // Runs once for each successful connection, so the stored location is refreshed after
            // every onStart.
            callInitialAsync(getContext());
        } catch (Exception e) {

        }
    }


    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * <p>This method reads the user's last known location and stores it in the shared preferences
     */
    public void callInitialAsync(Context context) {

        // Either the fine or the coarse permission is enough. Without both, no query is made and
        // mLastLocation keeps its earlier value, which is null before the first read.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }

        // getLastLocation can give null when no fix is known, and then nothing is written. For
        // example, a latitude of 3.139 is stored as the string "3.139".
        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("IconTabActivity", Context.MODE_PRIVATE).edit();
            editor.putString("currentlat", lat);
            editor.putString("currentlon", lon);
            // commit writes synchronously, unlike the apply used for the prayer values.
            editor.commit();
        }

    }


    /**
     * <p>This class holds the pager fragments and their titles
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Two parallel lists indexed by page position. addFrag is the only writer and keeps them
         * the same length.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child fragment manager holds no
            // fragment for the position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles are given, so the visible labels come only from the custom tab views.
            return null;
        }
    }

    /**
     * <p>This method switches the view pager to the fourth tab
     */
    public static void showMoreTab() {
        // Index 3 is the MoreFrag page. Nothing happens unless this fragment's view currently
        // exists.
        if (viewPager != null) {
            // Switches without animation only if paging rules allow it.
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * <p>This method switches the view pager to the third tab, the nearby map
     */
    public static void showNearMapTab() {
        // Index 2 is the Near_Map page. Nothing happens unless this fragment's view currently
        // exists.
        if (viewPager != null) {
            viewPager.setCurrentItem(2);
        }
    }

}
