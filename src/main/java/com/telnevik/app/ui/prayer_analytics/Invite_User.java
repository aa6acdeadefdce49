/*
 * Shows the invite_user layout with the two header image views hidden.
 */
package com.telnevik.app.ui.prayer_analytics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.telnevik.app.R;

public class Invite_User extends AppCompatActivity {
    ImageView imageView,imageView1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_user);

        imageView = (ImageView) findViewById(R.id.imageView);
        // GONE also drops the views from the layout, unlike the INVISIBLE used for the same ids on
        // the invitations screen.
        imageView.setVisibility(View.GONE);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);
    }
}
