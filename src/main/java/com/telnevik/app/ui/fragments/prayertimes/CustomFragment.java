/*
 * Shows one of three sections of a shared layout, chosen by a text key. createInstance stores the
 * key both in a field and in the arguments. onCreateView reads the arguments back, applies fonts
 * to the nine text views, and makes only the section that matches the key visible.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.utils.FontClass;

public class CustomFragment extends Fragment {
	private String mText="";
	LinearLayout lay_dynamic,lay_static,lay_map;
	TextView txt_title_dynamic,txt_one_dynamic,txt_two_dynamic;

	TextView txt_title_static,txt_one_static,txt_two_static;

	TextView txt_title_map,txt_one_map,txt_two_map;

	View view;
	
	/**
	 * The key goes into the arguments as well as mText. A fragment that the framework recreates is
	 * built with the no-argument constructor, so mText would start at "" and only the arguments
	 * would still hold the key.
	 */
	public static CustomFragment createInstance(String text){
	      CustomFragment fragment = new CustomFragment();
	        fragment.mText=text;
	        Bundle args = new Bundle();
	        args.putString("text", text);
	        fragment.setArguments(args);
	          return fragment;
	  }


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


		// A view from an earlier onCreateView call may still sit in a parent. It is detached
		// first, and the newly inflated view then replaces it in the field.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		try {

			// If the arguments have no "text" entry, getString returns the current mText, so the
			// key set by createInstance is kept.
			if (getArguments() != null) mText = getArguments().getString("text", mText);
			view = inflater.inflate(R.layout.fragment_sample, container, false);

			txt_title_dynamic = (TextView) view.findViewById(R.id.txt_title_dynamic);
			txt_title_dynamic.setTypeface(FontClass.getRobootBold(getContext()));
			txt_title_static = (TextView) view.findViewById(R.id.txt_title_static);
			txt_title_static.setTypeface(FontClass.getRobootBold(getContext()));
			txt_title_map = (TextView) view.findViewById(R.id.txt_title_map);
			txt_title_map.setTypeface(FontClass.getRobootBold(getContext()));
			txt_one_dynamic = (TextView) view.findViewById(R.id.txt_one_dynamic);
			txt_one_dynamic.setTypeface(FontClass.getRobootRegular(getContext()));
			txt_two_dynamic = (TextView) view.findViewById(R.id.txt_two_dynamic);
			txt_two_dynamic.setTypeface(FontClass.getRobootRegular(getContext()));
			txt_two_static = (TextView) view.findViewById(R.id.txt_two_static);
			txt_two_static.setTypeface(FontClass.getRobootRegular(getContext()));
			txt_one_static = (TextView) view.findViewById(R.id.txt_one_static);
			txt_one_static.setTypeface(FontClass.getRobootRegular(getContext()));
			txt_one_map = (TextView) view.findViewById(R.id.txt_one_map);
			txt_one_map.setTypeface(FontClass.getRobootRegular(getContext()));
			txt_two_map = (TextView) view.findViewById(R.id.txt_two_map);
			txt_two_map.setTypeface(FontClass.getRobootRegular(getContext()));
			lay_dynamic = (LinearLayout) view.findViewById(R.id.lay_dynamic);
			lay_map = (LinearLayout) view.findViewById(R.id.lay_map);
			lay_static = (LinearLayout) view.findViewById(R.id.lay_static);


			// Matching ignores case, so "First" also selects the dynamic section. A key other than
			// these three leaves all three sections as the layout file sets them.
			if (mText.equalsIgnoreCase("first")){

				lay_dynamic.setVisibility(View.VISIBLE);
				lay_static.setVisibility(View.GONE);
				lay_map.setVisibility(View.GONE);

			} else if (mText.equalsIgnoreCase("second")){

				lay_dynamic.setVisibility(View.GONE);
				lay_static.setVisibility(View.VISIBLE);
				lay_map.setVisibility(View.GONE);

			} else if (mText.equalsIgnoreCase("third")){

				lay_dynamic.setVisibility(View.GONE);
				lay_map.setVisibility(View.VISIBLE);
				lay_static.setVisibility(View.GONE);

			}


		}catch (Exception e){

		}

		// Every exception above is swallowed. If inflation throws, the returned view is the
		// earlier one, or null on the first call.
		return view;
	}

}
