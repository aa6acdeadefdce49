/*
 * Both methods go through the system InputMethodManager and do nothing when given null or when
 * that service is unavailable.
 */
package com.telnevik.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides or shows the soft keyboard of a screen.
 */
public class HideKeyBoard {

    /**
     * Hides the keyboard of the screen's window.
     */
    public void hideKeyboard(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view's window token is used, which still names the
            // activity's window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens the keyboard for the given field.
     */
    public void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // The field takes focus first, since the input method only shows itself for the view it
        // serves.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
