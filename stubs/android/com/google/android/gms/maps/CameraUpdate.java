// Stand-in for the Google Maps SDK class com.google.android.gms.maps.CameraUpdate (a camera move, made by CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition from, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
