/*
 * Draws the dots for a ViewPager. setViewPager registers this view as the pager's page listener
 * and reads the current page. onPageSelected then updates mCurrentPage and redraws, and every
 * pager event is passed on to an optional mListener. The page count, read from the pager's adapter
 * each time, sizes the view in onMeasure and lays out the row in onDraw.
 */
package com.telnevik.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the ViewPager, with the dot of the shown page filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, set to 4 dp; at density 2 it is 8 px.
     */
    private final float radius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        paintPageFill.setStyle(Paint.Style.FILL);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(density);
        paintFill.setStyle(Paint.Style.FILL);
        // Default colours are ARGB ints, applied through setColors, which a subclass can call
        // again.
        setColors(Color.WHITE, 0x88FFFFFF, 0xFFDDDDDD);
    }

    /**
     * Colours of the filled dot, of the other dots, and of the rings around the other dots.
     */
    protected void setColors(int fillColor, int pageColor, int strokeColor) {
        paintFill.setColor(fillColor);
        paintPageFill.setColor(pageColor);
        paintStroke.setColor(strokeColor);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Giving the same pager again does nothing, so the listener is not registered twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches the old pager so its page changes stop moving these dots.
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        // The new pager must not be null; a null one fails on this call after the old pager has
        // been dropped.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // The page count may differ, so the width is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dot centres are three radii apart, which leaves a one-radius gap between dots. With 3
        // pages and radius 8, rowWidth is 48; in 100 px of content, left is 26 and the centres
        // fall at 26, 50 and 74.
        float step = radius * 3;
        float rowWidth = (count - 1) * step;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Shrinks the ring by half the stroke width so that the stroke stays inside the full
        // radius.
        float pageRadius = radius - paintStroke.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, pageRadius, paintPageFill);
            canvas.drawCircle(cx, cy, pageRadius, paintStroke);
        }
        // Drawn last at full radius so it covers the ring. The min clamps it to the last dot if
        // the adapter has shrunk below mCurrentPage.
        canvas.drawCircle(left + Math.min(mCurrentPage, count - 1) * step, cy, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width is count dot diameters plus count−1 one-radius gaps, plus 1 for the int
        // truncation. With 3 pages at radius 8 that is 48+16+1 = 65 px plus padding; with no pages
        // it still leaves room for one dot.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(count, 1) * 2 * radius
                + Math.max(count - 1, 0) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Scrolling only passes events on; the filled dot moves when a page is selected.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
