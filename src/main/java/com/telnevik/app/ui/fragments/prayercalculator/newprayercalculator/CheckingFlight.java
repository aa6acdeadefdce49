/*
 * A screen with a back image and one prayer-time button; the button sends the user to login when
 * the shared MainActivity.sessionId is blank after trimming, and to the prayer calculator
 * otherwise. Any exception during setup or in a click is caught and dropped, so a failure leaves
 * the screen as it is with no message.
 */
package com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerCalculatorActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.FontClass;
import com.telnevik.app.utils.Utilities;

public class CheckingFlight extends AppCompatActivity implements View.OnClickListener {

	TextView txt_getprayertime, txt_first, txt_second ;
	ImageView img_bck;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.checking_flight);
			Utilities.changeStatusbarColor(CheckingFlight.this);

			this.txt_getprayertime = (TextView) findViewById(R.id.txt_getprayertime);
			this.txt_getprayertime.setTypeface(FontClass.getRobootBold(CheckingFlight.this));

			this.txt_first = (TextView) findViewById(R.id.txt_first);
			this.txt_first.setTypeface(FontClass.getRobootBold(CheckingFlight.this));

			this.txt_second = (TextView) findViewById(R.id.txt_second);
			this.txt_second.setTypeface(FontClass.getRobootLight(CheckingFlight.this));

			this.txt_getprayertime.setOnClickListener(this);
			img_bck = (ImageView) findViewById(R.id.img_bck);
			img_bck.setOnClickListener(this);


		} catch (Exception e) {
		}
	}


	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.img_bck:
					finish();
					break;
				case R.id.txt_getprayertime:

					// A session id that is empty after trimming counts as logged out. The login
					// screen opens on top without finish(), so pressing Back from login returns
					// here.
					if (MainActivity.sessionId.trim()==null || MainActivity.sessionId.trim().length()<=0)
					{
						Intent i = new Intent(CheckingFlight.this, LoginActivity.class);
						Bundle bun = new Bundle();
						i.putExtras(bun);
						startActivity(i);
					}
					else
					{
						Intent i = new Intent(CheckingFlight.this,
								PrayerCalculatorActivity.class);
						Bundle bun = new Bundle();
						i.putExtras(bun);
						startActivity(i);
						// Closing this screen here means Back from the calculator skips it, unlike
						// the login path above.
						finish();
					}

					break;

			}
		} catch (Exception e) {
		}

	}

}
