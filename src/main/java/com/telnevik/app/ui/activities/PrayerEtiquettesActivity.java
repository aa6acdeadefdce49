/*
 * Opens prayer etiquettes content. A deep link with at least three path segments maps its third
 * segment to a fixed "pos" for SettingsPolicyFragment. Without such a link,
 * PrayerEtiquettesFragment is shown with the intent's extras. Each create, start and stop logs the
 * same analytics event and screen name. parseSegment turns the segment into an int, falling back
 * to 0, so the switch never throws.
 */
package com.telnevik.app.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.etiquettes.PrayerEtiquettesFragment;
import com.telnevik.app.ui.settings.SettingsPolicyFragment;

import java.util.Arrays;
import java.util.List;

public class PrayerEtiquettesActivity extends AppCompatActivity {
    private ActionBar actionBar;
    private TextView txtTitle;
    private ImageView imageView, imageView1;
    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Prayer Etiquettes");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Prayer Etiquettes", null);
        // On recreation with saved state, the framework restores the existing fragment, so routing
        // is skipped entirely.
        if (findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }

        Uri uri = getIntent().getData();
        List<String> items=null;
        if(uri!=null)
        {
            items = Arrays.asList(uri.toString().replace("telnevik://telnevik.com/", "").split("/"));

        }

        // Unlike the dua screen, there is no integer test here. Any third segment leads to
        // SettingsPolicyFragment, and parseSegment absorbs non-numeric text.
        if(uri!=null && items.size()>2)
        {
            SettingsPolicyFragment fragment =new SettingsPolicyFragment();
            Bundle b = new Bundle();
            // The shared links end in 1, 2 and 3 (see SettingsPolicyFragment), which put "pos" 64,
            // 65 and 66 into the bundle. Any other value, including a non-integer, leaves the
            // bundle empty.
            switch (parseSegment(items.get(2))){

                case 1:
                    b.putInt("pos",64);
                    break;
                case 2:
                    b.putInt("pos",65);
                    break;

                case 3:
                    b.putInt("pos",66);
                    break;


            }

            // The bundle may be empty: for "9", "0" or "abc", no case matches and no "pos" key is
            // set.
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_product, fragment).commit();
        }
        else{
            PrayerEtiquettesFragment listFragment = new PrayerEtiquettesFragment();
            listFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_product, listFragment).commit();
        }

    }

    @Override
    protected void onResume() {
        // Only defers to the superclass; no analytics call runs on resume.
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is reported as handled; anything else goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // pretend we consumed the keypress
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, including just after onCreate on a fresh launch.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Prayer Etiquettes");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Prayer Etiquettes", null);

    }

    @Override
    protected void onStop() {
        super.onStop();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Prayer Etiquettes");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Prayer Etiquettes", null);

    }

    /**
     * Returns the parsed value, or 0 on NumberFormatException. A literal "0" and an unparseable
     * string therefore give the same result, and neither matches a case above.
     */
    private static int parseSegment(String segment) {
        try {
            return Integer.parseInt(segment);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
