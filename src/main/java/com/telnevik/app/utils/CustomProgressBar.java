/*
 * Paints the bar as the supplied segments in list order and nothing else, because onDraw never
 * calls the SeekBar's own drawing, so no track, progress or thumb appears. A list set through
 * initData is drawn from the next draw on.
 */
package com.telnevik.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * A bar split into coloured segments, drawn left to right, each as wide as its percentage of the
 * bar (the prayer analytics: where or how the prayers were made).
 */
public class CustomProgressBar extends SeekBar {

    private ArrayList<ProgressItem> mProgressItemsList = new ArrayList<ProgressItem>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initData(ArrayList<ProgressItem> progressItemsList) {
        // A null list becomes an empty one, so the bar then draws nothing; a non-null list is kept
        // by reference.
        this.mProgressItemsList = progressItemsList != null ? progressItemsList : new ArrayList<ProgressItem>();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float x = left;
        for (ProgressItem item : mProgressItemsList) {
            // A negative percentage counts as 0, so that segment is skipped by the width check
            // below.
            float width = barWidth * Math.max(item.progressItemPercentage, 0) / 100f;
            // Segments are cut at the right edge: with a 200 px bar and items of 60 and 50, the
            // first takes 120 px and the second 100 px, cut to 80 px.
            if (x + width > left + barWidth) {
                width = left + barWidth - x;
            }
            if (width <= 0) {
                continue;
            }
            // item.color is a colour resource id, resolved here on every draw.
            paint.setColor(ContextCompat.getColor(getContext(), item.color));
            canvas.drawRect(x, top, x + width, bottom, paint);
            x += width;
        }
    }
}
