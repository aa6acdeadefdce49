/*
 * Stores the selection as two fractions of the bar, normalizedMinValue ≤ normalizedMaxValue, both
 * within 0 to 1. These are turned into whole numbers between absoluteMinValue and absoluteMaxValue
 * only for the labels and the listener. The default minimum and maximum setters need a later init
 * call, which copies them into the absolute range and selects all of it. Pixel positions come from
 * the padding and thumbRadius, shared by onDraw, thumbAt and screenToNormalized. On a press
 * onTouchEvent picks a thumb, and moveThumb drags it without letting it pass the other. The
 * listener hears only of drags, never of the setSelected calls.
 */
package com.telnevik.app.utils.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnevik.app.R;

/**
 * A bar with two thumbs that pick a range of whole numbers (a price or a number of days) between
 * the bar's minimum and maximum. The picked values are written above the thumbs; the listener
 * hears of each change the user makes.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * The values arrive as rounded whole numbers made by normalizedToValue.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Values of pressedThumb: no thumb held, the lower thumb, the upper thumb.
     */
    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read only by init, so changes take effect at its next call.
     */
    private int defaultMinimum = 0;
    private int defaultMaximum = 100;
    /**
     * Range in value units; init makes the maximum at least the minimum, so a reversed pair
     * collapses to a single value.
     */
    private int absoluteMinValue;
    private int absoluteMaxValue;
    /**
     * Fractions along the bar; moveThumb and the setters keep the minimum at or below the maximum.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private int pressedThumb = THUMB_NONE;
    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * Pixel sizes set by init from the screen density; thumbRadius also sizes the touch area in
     * thumbAt.
     */
    private float thumbRadius;
    private float barHeight;
    private float textSize;
    private float textOffset;
    private int activeColor;

    public RangeSeekBar(Context context) {
        super(context);
        // Field initialisers have already run here, so the first init uses the range 0 to 100.
        init(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The lowest value of the bar; takes effect at the next init.
     */
    public void setDefaultMinimumValue(int defaultMinimum) {
        this.defaultMinimum = defaultMinimum;
    }

    /**
     * The highest value of the bar; takes effect at the next init.
     */
    public void setDefaultMaximumValue(int defaultMaximum) {
        this.defaultMaximum = defaultMaximum;
    }

    /**
     * Sets the bar up from its default minimum and maximum, with the whole range selected.
     */
    public void init(Context context, AttributeSet attrs) {
        // Sizes in dp turned into pixels: at density 2 the thumb radius is 20 px, the bar 6 px and
        // the text 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 3 * density;
        textSize = 12 * density;
        textOffset = 4 * density;
        activeColor = ContextCompat.getColor(context, R.color.statusbarcolor);
        absoluteMinValue = defaultMinimum;
        // Example: defaults of 50 and 10 give the range 50 to 50, so every value maps to fraction
        // 0 and shows 50.
        absoluteMaxValue = Math.max(defaultMinimum, defaultMaximum);
        // The whole range is selected again, and any earlier selection is lost.
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestLayout();
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        // Clamped to the current maximum, so raising both ends means setting the maximum first.
        // Example: range 0 to 100 with the maximum at 30: setting the minimum to 50 leaves it at
        // 30.
        normalizedMinValue = Math.min(valueToNormalized(value), normalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Clamped to the current minimum in the same way, so lowering both ends means setting the
        // minimum first.
        normalizedMaxValue = Math.max(valueToNormalized(value), normalizedMinValue);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // Rounds to the nearest whole number: in the range 0 to 100, fraction 0.456 gives 45.6 and
        // so 46. Neighbouring fractions can therefore show the same number.
        return (T) Integer.valueOf((int) Math.round(absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue)));
    }

    private double valueToNormalized(T value) {
        // A null value or an empty range maps to the start of the bar, which also avoids dividing
        // by zero.
        if (value == null || absoluteMaxValue <= absoluteMinValue) {
            return 0d;
        }
        // Example: range 10 to 110 and value 35 give 25 / 100 = 0.25; values outside the range
        // clamp to 0 or 1.
        double normalized = (value.doubleValue() - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
        return Math.max(0d, Math.min(1d, normalized));
    }

    private float barStart() {
        // The bar starts one thumb radius inside the padding, so a thumb at fraction 0 is drawn
        // whole.
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        // Each end gives up one radius. Before layout this is zero or negative, which
        // screenToNormalized guards against.
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float normalizedToScreen(double normalized) {
        // Example: no padding, radius 20 and view width 440 give barWidth 400, so fraction 0.5
        // lies at x 220.
        return (float) (barStart() + normalized * barWidth());
    }

    private double screenToNormalized(float x) {
        float width = barWidth();
        if (width <= 0) {
            return 0d;
        }
        // Touches past either end clamp to 0 or 1, so dragging beyond an end pins the thumb there.
        return Math.max(0d, Math.min(1d, (x - barStart()) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width the bar asks for 200 dp; otherwise it takes the given size,
        // even under AT_MOST.
        int width = (int) (200 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Height stacks the padding, one label line, the gap, the thumb diameter and one spare
        // pixel; resolveSize then applies the parent's limit.
        int height = (int) (getPaddingTop() + getPaddingBottom() + textSize + textOffset + 2 * thumbRadius + 1);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumbs sit below the labels: one text line and the gap, then a radius down to the
        // centre.
        float centerY = getPaddingTop() + textSize + textOffset + thumbRadius;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        // The grey full track is drawn first and the coloured selected span over it; reversing the
        // order would hide the span.
        canvas.drawRect(barStart(), centerY - barHeight / 2, barStart() + barWidth(), centerY + barHeight / 2, paint);
        paint.setColor(activeColor);
        canvas.drawRect(minX, centerY - barHeight / 2, maxX, centerY + barHeight / 2, paint);

        // Thumbs are drawn after the bar so they cover the ends of the span.
        drawThumb(canvas, minX, centerY, pressedThumb == THUMB_MIN);
        drawThumb(canvas, maxX, centerY, pressedThumb == THUMB_MAX);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float textY = getPaddingTop() + textSize;
        String minText = String.valueOf(normalizedToValue(normalizedMinValue));
        String maxText = String.valueOf(normalizedToValue(normalizedMaxValue));
        // Keep the two labels apart when the thumbs come close.
        float halfGap = (paint.measureText(minText) + paint.measureText(maxText)) / 4 + textOffset;
        float minTextX = minX;
        float maxTextX = maxX;
        // Labels closer than 2 × halfGap are pushed to either side of their midpoint. Example:
        // labels 40 and 60 px wide with textOffset 8 give halfGap 33, so thumbs at 200 and 220 get
        // labels at 177 and 243.
        if (maxTextX - minTextX < 2 * halfGap) {
            float middle = (minX + maxX) / 2;
            minTextX = middle - halfGap;
            maxTextX = middle + halfGap;
        }
        canvas.drawText(minText, minTextX, textY, paint);
        canvas.drawText(maxText, maxTextX, textY, paint);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        // A held thumb is filled with the active colour, an idle one with white; both then get a
        // ring.
        paint.setColor(pressed ? activeColor : Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barHeight / 2);
        paint.setColor(activeColor);
        // The stroke is centred on the path, so radius r - h/4 with width h/2 puts the ring's
        // outer edge exactly at the thumb radius.
        canvas.drawCircle(x, y, thumbRadius - barHeight / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar declines the touch so that its parent can handle it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == THUMB_NONE) {
                    // A press away from both thumbs goes to the plain View handling; pressedThumb
                    // stays none, so later moves do nothing.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the drag once a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != THUMB_NONE) {
                    moveThumb(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != THUMB_NONE) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Only a release moves the thumb to the final position; a cancel keeps the
                        // position of the last move.
                        moveThumb(event.getX());
                    }
                    pressedThumb = THUMB_NONE;
                    setPressed(false);
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The thumb under x, or the nearer one; when both sit together, the one that can move in the
     * direction of the touch.
     */
    private int thumbAt(float x) {
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        float minDistance = Math.abs(x - minX);
        float maxDistance = Math.abs(x - maxX);
        // The touch area reaches two radii from a thumb's centre, so 40 px with a 20 px radius.
        if (Math.min(minDistance, maxDistance) > 2 * thumbRadius) {
            return THUMB_NONE;
        }
        if (minDistance == maxDistance) {
            // Equal distances happen when both thumbs sit together: a touch left of them takes the
            // lower thumb so it can move left. Example: both at 220, a touch at 200 takes the
            // lower thumb.
            return x < minX ? THUMB_MIN : THUMB_MAX;
        }
        return minDistance < maxDistance ? THUMB_MIN : THUMB_MAX;
    }

    private void moveThumb(float x) {
        double normalized = screenToNormalized(x);
        double oldMin = normalizedMinValue;
        double oldMax = normalizedMaxValue;
        if (pressedThumb == THUMB_MIN) {
            // The dragged thumb stops at the other one, so the thumbs never swap.
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
        // Only a changed fraction is reported; a drag held at an end sends nothing, while a change
        // that rounds to the same number is still sent.
        if (listener != null && (oldMin != normalizedMinValue || oldMax != normalizedMaxValue)) {
            listener.onRangeSeekBarValuesChanged(this, normalizedToValue(normalizedMinValue),
                    normalizedToValue(normalizedMaxValue));
        }
    }
}
