/*
 * Shows a dialog whose content is a ViewPager of three CustomFragment pages named first, second
 * and third, held by a CustomAdapter on the child fragment manager. A CirclePageIndicator_Qibla is
 * tied to the pager to show the current page. onCreateView builds all of this, and onCreateDialog
 * keeps the default dialog.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevik.app.R;
import com.telnevik.app.utils.CirclePageIndicator_Qibla;

public class TabbedDialog extends DialogFragment {
    View rootview;
    ViewPager viewPager;
    CirclePageIndicator_Qibla mIndicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Takes a view kept from an earlier call out of its old parent; a fresh one is inflated
        // below either way.
        if (rootview != null) {
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null)
                parent.removeView(rootview);
        }
        // Any failure is swallowed and rootview, possibly null or only partly set up, is still
        // returned.
        try {
            rootview = inflater.inflate(R.layout.dialog_sample, container, false);
            viewPager = (ViewPager) rootview.findViewById(R.id.masterViewPager);
            // The child fragment manager ties the three pages to this dialog's lifecycle.
            CustomAdapter adapter = new CustomAdapter(getChildFragmentManager());
            adapter.addFragment("first", CustomFragment.createInstance("first"));
            adapter.addFragment("second", CustomFragment.createInstance("second"));
            adapter.addFragment("third", CustomFragment.createInstance("third"));

            viewPager.setAdapter(adapter);
            mIndicator = (CirclePageIndicator_Qibla) rootview.findViewById(R.id.indicator);
            // Linked after setAdapter, so the pager already holds its pages.
            mIndicator.setViewPager(viewPager);
        } catch (Exception e) {

        }
        return rootview;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
