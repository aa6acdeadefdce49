package com.telnevik.app.adapter;

import android.app.Activity;

import com.telnevik.app.utils.db.QiblaM;

import java.util.List;

/**
 * Qibla readings of a saved flight, as stored in SQLite: the same cards as
 * AeroplaneDirectionAdapter.
 */
public class AeroPlaneDirectionAdapterFromListing extends AeroplaneDirectionAdapter {

    public AeroPlaneDirectionAdapterFromListing(Activity context, List<QiblaM> data) {
        super(context, data);
    }
}
