// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.Polyline (a line kept by the stand-in GoogleMap).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> owner;
    private final Runnable onChange;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean geodesic;

    /**
     * Made by GoogleMap.addPolyline: owner is the map's polyline list, onChange redraws the map.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.geodesic = options.isGeodesic();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
