/*
 * Reports touch-down and touch-up on itself or any child to one listener, then dispatches the
 * event as usual, so children still receive it.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
	private OnTouchListener onTouchListener;

	public TouchableWrapper(Context context) {
		super(context);

	}

	public interface OnTouchListener {
		public void onTouch();

		public void onRelease();
	}

	public void setTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A listener must be set first; move and cancel are not reported.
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
