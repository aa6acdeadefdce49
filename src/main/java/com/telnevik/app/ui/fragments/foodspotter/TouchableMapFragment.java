/*
 * Map fragment that wraps the map's own view in a TouchableWrapper, so a listener given to
 * setTouchListener hears when the map is pressed and released. getView returns the inner map view,
 * not the wrapper.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.telnevik.app.utils.Utilities;

public class TouchableMapFragment extends SupportMapFragment {

	private TouchableWrapper mTouchView;
	private View mOriginalContentView;

	public void setTouchListener(TouchableWrapper.OnTouchListener onTouchListener) {
		// Works only after onCreateView has created mTouchView; before that it throws
		// NullPointerException.
		mTouchView.setTouchListener(onTouchListener);
	}

	@Override
	public View getView() {
		return mOriginalContentView;
	}

 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.changeStatusbarColor(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The wrapper is made first, so setTouchListener has a view even when the map's own view
		// cannot be created.
		mTouchView = new TouchableWrapper(getActivity());
		try {
			// If this fails, the empty wrapper is still returned and getView returns null.
			mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
			mTouchView.addView(mOriginalContentView);
		} catch (Exception e) {

		}

		return mTouchView;
	}
}
