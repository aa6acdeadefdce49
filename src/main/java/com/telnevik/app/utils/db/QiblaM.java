package com.telnevik.app.utils.db;

import com.telnevik.app.model.prayer.QiblaDirectionModel;

/**
 * One qibla reading of a saved flight: origin and destination times and the rotation angle
 * of the needle; a row of the SQLite table "qibla", with that row's id.
 */
public class QiblaM extends QiblaDirectionModel {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
