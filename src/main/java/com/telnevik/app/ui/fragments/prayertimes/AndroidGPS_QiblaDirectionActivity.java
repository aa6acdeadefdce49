/*
 * Makes three text views behave as a tab strip. A tap on one stores its index in the static type
 * field, then calls setTab to restyle all three so that only the chosen one is highlighted.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.telnevik.app.R;

public class AndroidGPS_QiblaDirectionActivity extends Activity
	implements View.OnClickListener	{
	

	private Toolbar toolbar;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	
	/**
	 * Static, so all instances share it and it keeps its value while the process lives. It holds
	 * the last index chosen by a tap: 0, 1 or 2.
	 */
	public static int type=0;
	
	TabHost tabHost;
	
	private TextView txtNear,txtLatest,txtFav;
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qibladirection_gps);
		
		txtFav = (TextView) findViewById(R.id.txtFHFavHP);
		txtFav.setOnClickListener(this);
		
		txtLatest = (TextView) findViewById(R.id.txtFHLatestTabHP);
		txtLatest.setOnClickListener(this);
		
		txtNear = (TextView) findViewById(R.id.txtFHNearByTabHP);
		txtNear.setOnClickListener(this);
	   
	}

	@Override
	public void onClick(View v) {
		// Maps each view to its index: near by is 0, latest is 1, favourites is 2. A click from
		// any other view changes nothing.
		switch (v.getId()) {
			case R.id.txtFHNearByTabHP:
				type = 0;
				setTab(type);
				break;
			case R.id.txtFHLatestTabHP:
				type = 1;
				setTab(type);
				break;
			case R.id.txtFHFavHP:
				type = 2;
				setTab(type);
				break;
		}
	}
	
	/**
	 * For index 0, 1 or 2, exactly one view gets the grey background and white text, and the other
	 * two get the White resource and dark grey text. Any other index leaves the colours as they
	 * are. Before the first tap the colours come from the layout, because onCreate does not call
	 * this method.
	 */
	public void setTab(int index){
		switch(index){
			case 0:
				txtNear.setBackgroundColor(Color.parseColor("#9a988a"));
				txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
				txtFav.setBackgroundColor(getResources().getColor(R.color.White));

				txtNear.setTextColor(Color.parseColor("#ffffff"));
				txtLatest.setTextColor(Color.parseColor("#6E6767"));
				txtFav.setTextColor(Color.parseColor("#6E6767"));
		        break;
			case 1:

				txtNear.setBackgroundColor(getResources().getColor(R.color.White));
				txtLatest.setBackgroundColor(Color.parseColor("#9a988a"));
				txtFav.setBackgroundColor(getResources().getColor(R.color.White));


				txtNear.setTextColor(Color.parseColor("#6E6767"));
				txtLatest.setTextColor(Color.parseColor("#ffffff"));
				txtFav.setTextColor(Color.parseColor("#6E6767"));

				break;
			case 2:

				txtNear.setBackgroundColor(getResources().getColor(R.color.White));
				txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
				txtFav.setBackgroundColor(Color.parseColor("#9a988a"));

				txtNear.setTextColor(Color.parseColor("#6E6767"));
				txtLatest.setTextColor(Color.parseColor("#6E6767"));
				txtFav.setTextColor(Color.parseColor("#ffffff"));

				break;
		}
	}
	
	
	
}
