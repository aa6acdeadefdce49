package com.telnevik.app.ui.fragments.attractionspotter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.telnevik.app.utils.Utilities;

/**
 * Wraps the map's view in a TouchableWrapper so presses on the map can be reported. getView()
 * still returns the map's own view.
 */
public class TouchableMapFragment extends SupportMapFragment {

    private TouchableWrapper mTouchView;
    private View mOriginalContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
    }

    /**
     * Valid only after onCreateView has created mTouchView.
     */
    public void setTouchListener(TouchableWrapper.OnTouchListener onTouchListener) {
        mTouchView.setTouchListener(onTouchListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is made first, so setTouchListener has a view even when the map's own view
        // cannot be created. The screen then shows no map instead of crashing.
        mTouchView = new TouchableWrapper(getActivity());
        try {
            mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
            mTouchView.addView(mOriginalContentView);
        } catch (Exception e) {
        }
        return mTouchView;
    }

    @Override
    public View getView() {
        return mOriginalContentView;
    }

}
