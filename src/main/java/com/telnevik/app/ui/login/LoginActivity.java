/*
 * Starts the login flow by adding a LoginFragment, given the launching intent's extras, to
 * fragment_container_product. The screen is logged with Firebase Analytics on create, start and
 * stop, and reported to Google Analytics on start and stop. Back press either opens MainActivity
 * or behaves normally depending on the isfromTAB extra, and the menu key is consumed.
 */
package com.telnevik.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;

/**
 * This activity hosts the Login functionality of the user
 */
public class LoginActivity extends FragmentActivity {
	private final static String TAG = "MainFragment";

	private ImageView imageView,imageView1;
	private TextView txtTitle;


	FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);


		// onCreate and onStart both log the same event and screen name, so a first launch records
		// it twice.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString("key","TelneVik Login");
		mFirebaseAnalytics.logEvent("someKey", bundle);
		mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Login" , null);

		// On recreation the fragment manager restores the existing fragment, so adding another
		// here would stack a second LoginFragment in the container.
		if (findViewById(R.id.fragment_container_product) != null
				&& savedInstanceState != null) {
			return;
		}
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated with a null root, so these views are not part of the activity's content view.
		View abview = mInflater.inflate(R.layout.custom_actionbar_, null);

		txtTitle = (TextView) abview.findViewById(R.id.title_text);
		imageView = (ImageView)abview.findViewById(R.id.imageView);
		imageView.setVisibility( View.INVISIBLE);
		imageView1 = (ImageView)abview.findViewById(R.id.imageView1);
		imageView1.setVisibility( View.INVISIBLE);

		Fragment firstFragment = new LoginFragment();
		// All launching extras, including isfromTAB, are passed on to LoginFragment.
		firstFragment.setArguments(getIntent().getExtras());
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
				.beginTransaction()
				.add(R.id.fragment_container_product, firstFragment).commit();

	}

	@Override
	public void onBackPressed() {

		// When the extra is true, MainActivity is started and this activity finishes instead of
		// popping back; a missing extra defaults to false and gets normal back handling.
		if (getIntent().getBooleanExtra("isfromTAB", false)) {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);

			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Paired with reportActivityStop in onStop, so Google Analytics sees the period the
		// activity is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString("key","TelneVik Login");
		mFirebaseAnalytics.logEvent("someKey", bundle);
		mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Login" , null);
	}

	@Override
	protected void onStop() {
		super.onStop();

		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString("key","TelneVik Login");
		mFirebaseAnalytics.logEvent("someKey", bundle);
		mFirebaseAnalytics.setCurrentScreen(this, "TelneVik Login" , null);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Returning true consumes the menu key so it has no further effect; every other key goes
		// to the default handling.
		if (keyCoder == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCoder, event);
		}
	}
}
