/*
 * Hosts the notification list screen. It inflates the main layout, records an analytics event and
 * screen name, and adds a NotificationFrag to the product container, passing the launching
 * intent's extras as the fragment's arguments. The same event and screen name are logged again in
 * onStart and onStop, and the menu key is consumed so it has no effect on this screen.
 */
package com.telnevik.app.ui.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;

public class NotificationActivity extends AppCompatActivity {

    private Toolbar actionBar;

    private TextView txtTitle;
    private ImageView imageView, imageView1;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key","Notification");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Notification",  null);


        // On recreation the fragment manager restores the fragment added earlier, so returning
        // here avoids stacking a second NotificationFrag in the container.
        if(findViewById(R.id.fragment_container_product) != null && savedInstanceState != null) {
            return;
        }

        NotificationFrag frag = new NotificationFrag();

        // When the intent has no extras the fragment simply gets no arguments.
        frag.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_product, frag).commit();

    }
    @Override
    protected void onStart() {
        super.onStart();

        // Each of onCreate, onStart and onStop logs the same event, so a single visit produces
        // several identical events.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key","Notification");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Notification",  null);

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Each view field is checked for null, so nothing happens for any field that has not been
        // assigned.
        if(imageView!=null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if(imageView1!=null) {
            imageView1.setVisibility(View.INVISIBLE);
        }
        if(txtTitle!=null) {
            txtTitle.setText(getResources().getString(R.string.notification));
        }



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the menu key
        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
                // Returning true consumes the menu key so no options menu opens; every other key
                // gets the default handling.
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("key","Notification");
        mFirebaseAnalytics.logEvent("someKey", params);
        mFirebaseAnalytics.setCurrentScreen(this, "Notification",  null);
    }
}
