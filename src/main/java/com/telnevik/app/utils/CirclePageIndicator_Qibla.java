package com.telnevik.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.telnevik.app.R;

/**
 * The page dots of the qibla dialogs, which sit on a light background: the app's colour for the
 * shown page, grey for the others.
 */
public class CirclePageIndicator_Qibla extends CirclePageIndicator {

    public CirclePageIndicator_Qibla(Context context) {
        this(context, null);
    }

    public CirclePageIndicator_Qibla(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors(ContextCompat.getColor(context, R.color.statusbarcolor), 0xFFCCCCCC, 0xFFBBBBBB);
    }
}
