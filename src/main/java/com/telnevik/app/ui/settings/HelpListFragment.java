/*
 * Shows the help menu and opens a help topic for each of three entries. onCreateView inflates the
 * help layout, makes the visible header icon finish the host activity, and registers this fragment
 * as click listener for the three topic TextViews. onClick maps each view id to a pos value of 4,
 * 5 or 97, passes it to a new SettingsPolicyFragment and replaces fragment_container_product with
 * it. Each replace is added to the back stack, so Back returns to this list rather than leaving
 * the activity.
 */
package com.telnevik.app.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.utils.Utilities;

public class HelpListFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so an earlier view that is still attached can be detached
     * before a fresh layout is inflated.
     */
    View view;
    ImageView imageView1, imageView;
    private TextView mTitle_text;
    private TextView mTxtInFlightHelp;
    private TextView mTxtPrayerTimesHelp;
    private TextView mTxtPrayeranalytics;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            Utilities.changeStatusbarColor(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        try {
            view = inflater.inflate(R.layout.help, container, false);

            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.VISIBLE);
            // Closes the whole host activity instead of popping the fragment back stack.
            imageView1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    getActivity().finish();

                }
            });
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.GONE);

            mTitle_text = (TextView) view.findViewById(R.id.title_text);
            mTitle_text.setText("Help");

            mTxtInFlightHelp = (TextView) view.findViewById(R.id.txtInFLightHelp);
            mTxtInFlightHelp.setOnClickListener(this);

            mTxtPrayerTimesHelp = (TextView) view.findViewById(R.id.txtPrayerTimesHelp);
            mTxtPrayerTimesHelp.setOnClickListener(this);
            mTxtPrayeranalytics = (TextView) view.findViewById(R.id.txtPrayeranalytics);
            mTxtPrayeranalytics.setOnClickListener(this);

        } catch (Exception e) {
        }


        return view;
    }

    @Override
    public void onClick(View view) {

        // Any failure while building or committing a transaction is caught, and the click then has
        // no visible effect.
        try {


            Fragment fragment;
            FragmentTransaction ft;
            FragmentManager fragmentManager;
            Bundle bundle;

            // Ids not listed match no case and do nothing; each case repeats the same replace
            // steps with only pos changing.
            switch (view.getId()) {

                case R.id.txtInFLightHelp:

                    fragment = new SettingsPolicyFragment();
                    // Insert the fragment by replacing any existing fragment
                    fragmentManager = getFragmentManager();
                    ft = fragmentManager.beginTransaction();
                    bundle = new Bundle();
                    bundle.putInt("pos", 4);
                    fragment.setArguments(bundle);
                    ft.replace(R.id.fragment_container_product, fragment);
                    ft.addToBackStack(null);
                    ft.commit();

                    break;

                case R.id.txtPrayerTimesHelp:
                    fragment = new SettingsPolicyFragment();
                    // Insert the fragment by replacing any existing fragment
                    fragmentManager = getFragmentManager();
                    ft = fragmentManager.beginTransaction();
                    bundle = new Bundle();
                    bundle.putInt("pos", 5);
                    fragment.setArguments(bundle);
                    ft.replace(R.id.fragment_container_product, fragment);
                    ft.addToBackStack(null);
                    ft.commit();

                    break;


                case R.id.txtPrayeranalytics:
                    fragment = new SettingsPolicyFragment();
                    // Insert the fragment by replacing any existing fragment
                    fragmentManager = getFragmentManager();
                    ft = fragmentManager.beginTransaction();
                    bundle = new Bundle();
                    // The value is passed through unchanged; what it selects is decided by
                    // SettingsPolicyFragment.
                    bundle.putInt("pos", 97);
                    fragment.setArguments(bundle);
                    ft.replace(R.id.fragment_container_product, fragment);
                    ft.addToBackStack(null);
                    ft.commit();

                    break;
            }
        } catch (Exception e) {
        }
    }


}
