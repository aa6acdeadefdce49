// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.BitmapDescriptor (a marker image).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The drawable the descriptor was made from.
     */
    public int getResourceId() {
        return resourceId;
    }
}
