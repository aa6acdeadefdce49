// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.Marker (a marker kept by the stand-in GoogleMap).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final String id;
    private final List<Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private final BitmapDescriptor icon;
    private float rotation;
    private String title;
    private String snippet;
    private Object tag;
    private boolean visible = true;
    private boolean draggable;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker: owner is the map's marker list, onChange redraws the map.
     */
    public Marker(String id, MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.id = id;
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.rotation = options.getRotation();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    /**
     * The image it was added with (not an SDK getter; lets a test tell the icons apart).
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        onChange.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * As in the SDK, a marker without a title has no info window.
     */
    public void showInfoWindow() {
        infoWindowShown = title != null;
        onChange.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
