/*
 * A FrameLayout that reports touch presses and releases to a listener, then passes every event on
 * to its children unchanged; TouchableMapFragment wraps its map view in it.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {

    public TouchableWrapper(Context context) {
        super(context);
    }

    public interface OnTouchListener {
        public void onTouch();
        public void onRelease();
    }

    private OnTouchListener onTouchListener;
    public void setTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and up are reported. The listener must be set before the first of them
        // arrives, and the return value always comes from the normal dispatch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_UP:
                onTouchListener.onRelease();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
