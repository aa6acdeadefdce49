// Stand-in for the Facebook login SDK: the log-in button, a plain button whose tap starts the log-in Intent
// (see LoginManager) for result from its fragment, after the listener that the app sets.
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private Fragment fragment;
    private ArrayList<String> permissions = new ArrayList<>();
    private OnClickListener appListener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appListener != null) {
                    appListener.onClick(view);
                }
                fragment.startActivityForResult(new Intent(LoginManager.ACTION_LOG_IN)
                        .putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, permissions), LoginManager.REQUEST_CODE);
            }
        });
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        appListener = listener;
    }
}
