// Stand-in for the map view of the Google Maps SDK: a plain view (no tiles) that draws the GoogleMap's shapes and markers and turns taps, long presses and drags into map events.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Projects the map's polylines, circles and markers with Web Mercator around the camera target,
 * using only the target and zoom, and draws them as plain strokes, circles and red dots with their
 * titles. A tap becomes a marker or map click, and a long press starts a marker drag or makes a
 * map long click. Unlike the SDK's map view, it draws no tiles or marker icons and ignores
 * bearing, tilt and marker rotation.
 */
final class PlainMapView extends View {

    private static final double MAX_LATITUDE = 85.05112878;
    private static final float TOUCH_SLOP_DP = 24f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;
    private GoogleMap map;
    private Marker dragged;

    PlainMapView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(0xFFEEF2E6);
        paint.setTextSize(12 * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null) {
                    map.performMarkerClick(marker);
                } else {
                    map.performMapClick(fromScreen(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null && marker.isDraggable()) {
                    dragged = marker;
                    if (map.getOnMarkerDragListener() != null) {
                        map.getOnMarkerDragListener().onMarkerDragStart(marker);
                    }
                } else {
                    map.performMapLongClick(fromScreen(e.getX(), e.getY()));
                }
            }
        });
    }

    void setMap(GoogleMap map) {
        this.map = map;
    }

    /**
     * Web Mercator y of a latitude, as a fraction of the world's height from the top.
     */
    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private double worldSize() {
        return 256.0 * density * Math.pow(2, map.getCameraPosition().zoom);
    }

    private float[] toScreen(LatLng point) {
        LatLng target = map.getCameraPosition().target;
        double world = worldSize();
        return new float[]{
                (float) ((mercatorX(point.longitude) - mercatorX(target.longitude)) * world + getWidth() / 2.0),
                (float) ((mercatorY(point.latitude) - mercatorY(target.latitude)) * world + getHeight() / 2.0)};
    }

    private LatLng fromScreen(float x, float y) {
        LatLng target = map.getCameraPosition().target;
        double world = worldSize();
        double mx = mercatorX(target.longitude) + (x - getWidth() / 2.0) / world;
        double my = mercatorY(target.latitude) + (y - getHeight() / 2.0) / world;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, mx * 360.0 - 180.0);
    }

    private Marker markerAt(float x, float y) {
        List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            float[] p = toScreen(marker.getPosition());
            // A marker counts as hit within 24 dp of its point, wherever its icon would sit.
            if (marker.isVisible() && Math.hypot(p[0] - x, p[1] - y) <= TOUCH_SLOP_DP * density) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        if (dragged != null) {
            GoogleMap.OnMarkerDragListener listener = map.getOnMarkerDragListener();
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                dragged.setPosition(fromScreen(event.getX(), event.getY()));
                if (listener != null) {
                    listener.onMarkerDrag(dragged);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Marker marker = dragged;
                dragged = null;
                if (listener != null) {
                    listener.onMarkerDragEnd(marker);
                }
            }
            return true;
        }
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            float[] last = null;
            for (LatLng point : line.getPoints()) {
                float[] p = toScreen(point);
                if (last != null) {
                    canvas.drawLine(last[0], last[1], p[0], p[1], paint);
                }
                last = p;
            }
        }
        for (Circle circle : map.getCircles()) {
            float[] c = toScreen(circle.getCenter());
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(circle.getCenter().latitude))
                    / Math.pow(2, camera.zoom) / density;
            float radius = (float) (circle.getRadius() / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c[0], c[1], radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circle.getStrokeColor());
            paint.setStrokeWidth(circle.getStrokeWidth());
            canvas.drawCircle(c[0], c[1], radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            float[] p = toScreen(marker.getPosition());
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
            paint.setColor(Color.DKGRAY);
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), p[0] + 9 * density, p[1] + 4 * density, paint);
            }
            if (marker.isInfoWindowShown() && marker.getSnippet() != null) {
                canvas.drawText(marker.getSnippet(), p[0] + 9 * density, p[1] + 18 * density, paint);
            }
        }
        paint.setColor(Color.GRAY);
        canvas.drawText(String.format(java.util.Locale.US, "%.5f, %.5f  zoom %.1f",
                camera.target.latitude, camera.target.longitude, camera.zoom),
                8 * density, getHeight() - 8 * density, paint);
    }
}
