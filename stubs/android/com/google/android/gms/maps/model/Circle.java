// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.Circle (a circle kept by the stand-in GoogleMap).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> owner;
    private final Runnable onChange;
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    /**
     * Made by GoogleMap.addCircle: owner is the map's circle list, onChange redraws the map.
     */
    public Circle(CircleOptions options, List<Circle> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
