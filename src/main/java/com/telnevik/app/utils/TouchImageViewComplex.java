/*
 * Keeps one Matrix as the image's whole placement on the view, with normalizedScale as the zoom
 * relative to the fitted size. fitImage resets both to a centred fit whenever the drawable or the
 * view size changes. Pinches and double taps go through zoomBy, and one-finger drags through
 * onTouchEvent. Each change is posted onto the matrix, then fixTranslation shifts it back so edges
 * stay clamped, and only then does setImageMatrix show it. canScrollHorizontally reads the same
 * matrix, so a surrounding pager gets the swipe only once the image shows its edge.
 */
package com.telnevik.app.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for full-screen photos: the image is fitted to the view, can be zoomed up to three
 * times with two fingers or a double tap, and panned while zoomed. Edges never come inside the
 * view, and an image smaller than the view stays centred.
 */
public class TouchImageViewComplex extends ImageView {

    /**
     * Upper bound of normalizedScale: three times the fitted size, not three times the image's
     * pixel size.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Not final and created in the constructor body, because fitImage can run before it exists.
     */
    private Matrix matrix;
    /**
     * Scratch buffer reused by every getValues call, so touch moves allocate nothing; only the
     * scale and translation entries are read.
     */
    private final float[] values = new float[9];
    /**
     * Finger position of the previous event; each single-finger move pans by the difference from
     * it.
     */
    private final PointF last = new PointF();
    /**
     * 1 means fitted; zoomBy keeps it within 1 to MAX_SCALE and fitImage sets it back to 1.
     */
    private float normalizedScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageViewComplex(Context context) {
        this(context, null);
    }

    public TouchImageViewComplex(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setClickable(true);
        // With MATRIX, ImageView draws through setImageMatrix; any other scale type would ignore
        // the matrix built here.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double tap toggles: any zoom above the fit jumps straight back to the fit
                // rather than stepping down.
                if (normalizedScale > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
        // Before layout the view has no size, so this returns early; onSizeChanged does the first
        // real fit.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts fitted; the zoom and pan of the previous one are dropped.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change, such as a rotation, refits and so resets the zoom.
        fitImage();
    }

    /**
     * Scales the whole image into the view and centres it (zoom 1).
     */
    private void fitImage() {
        // setImageDrawable runs from the ImageView constructor, before the matrix exists.
        if (matrix == null) {
            return;
        }
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Example: a 1000x500 image in a 400x400 view gives min(0.4, 0.8) = 0.4, so it is drawn
        // 400x200 and shifted down by (400 - 200) / 2 = 100.
        float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(),
                (float) viewHeight / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2f,
                (viewHeight - d.getIntrinsicHeight() * scale) / 2f);
        normalizedScale = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is recomputed after clamping so that the matrix and normalizedScale stay in
        // step. Example: at 2.5, a pinch factor of 2 clamps to 3, so only 1.2 is applied.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, normalizedScale * factor));
        factor = newScale / normalizedScale;
        normalizedScale = newScale;
        // Scaling about the focus keeps the point under the fingers in place, unless the clamping
        // that follows has to shift it.
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        matrix.getValues(values);
        // Content size is the intrinsic size times the matrix scale; the matrix only ever gets
        // uniform scales and translations.
        float dx = fixTrans(values[Matrix.MTRANS_X], getWidth(), d.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        float dy = fixTrans(values[Matrix.MTRANS_Y], getHeight(), d.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);
        matrix.postTranslate(dx, dy);
    }

    /**
     * The shift that brings an edge back to the view's edge, or centres content smaller than the
     * view.
     */
    private float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // Example: view 400, content 200, trans 50: the shift is 100 - 50 = 50, which centres
            // the content whatever the pan was.
            return (viewSize - contentSize) / 2f - trans;
        }
        // Allowed translations run from viewSize - contentSize to 0. Example: view 400, content
        // 1000 gives -600 to 0, so a trans of -700 is shifted by 100.
        float min = viewSize - contentSize;
        if (trans < min) {
            return min - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the scale detector's isInProgress then stops a pinch
        // from also panning.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs exactly one finger and some zoom; at the fit the image is centred
                // on both axes, so fixTranslation would undo any pan anyway.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && normalizedScale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // Updated even when nothing panned, so the next pan starts from here without a
                // jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on panning from the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
            default:
                break;
        }
        // Returning true for every event keeps the down, move and up stream coming to this view
        // and its detectors.
        return true;
    }

    /**
     * True while the zoomed image has more to show in that direction, so the pager leaves the
     * swipe to the image.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable d = getDrawable();
        // At the fit there is nothing to scroll, so the pager may take the swipe.
        if (d == null || normalizedScale <= 1f) {
            return false;
        }
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float imageWidth = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (imageWidth <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            // A negative direction asks about content to the left, which exists while the image's
            // left edge lies left of the view.
            return transX < 0;
        }
        // Example: view 400, image 1200: at transX -600 the right edge is at 600 > 400, so this is
        // true; at -800 the right edge is at 400 and it is false.
        return transX + imageWidth > getWidth();
    }
}
