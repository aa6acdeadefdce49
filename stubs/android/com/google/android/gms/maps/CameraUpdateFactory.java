// Stand-in for the Google Maps SDK class com.google.android.gms.maps.CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, float density) {
                return new CameraPosition(latLng, from.zoom, from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, float density) {
                return new CameraPosition(latLng, zoom, from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, float density) {
                return new CameraPosition(from.target, from.zoom + 1, from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, float density) {
                return new CameraPosition(from.target, zoom, from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, float density) {
                return position;
            }
        });
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit, less the padding, into a
     * width by height pixel area (Web Mercator, 256 dp tiles).
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, float density) {
                double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                double latSpan = PlainMapView.mercatorY(bounds.southwest.latitude)
                        - PlainMapView.mercatorY(bounds.northeast.latitude);
                double tile = 256.0 * density;
                double zoomX = Math.log(Math.max(1, width - 2 * padding) / (tile * lngSpan)) / Math.log(2);
                double zoomY = Math.log(Math.max(1, height - 2 * padding) / (tile * latSpan)) / Math.log(2);
                float zoom = (float) Math.min(zoomX, zoomY);
                // The current tilt and bearing are kept, where the SDK's bounds update sets both
                // to 0.
                return new CameraPosition(bounds.getCenter(), zoom, from.tilt, from.bearing);
            }
        });
    }
}
