// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.Polygon (the app only declares fields of it).
package com.google.android.gms.maps.model;

public final class Polygon {

    private Polygon() {
    }
}
