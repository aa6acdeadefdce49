/*
 * Groups a list of MosqueModel records with a list of PrayerListModel maps. Both start as empty
 * ArrayLists, so the getters return an empty list, not null, unless a setter is given null.
 */
package com.telnevik.app.model.mosque;

import java.util.ArrayList;
import java.util.List;

public class PrayerTimesModel {

    private List<MosqueModel> listMosqueModel = new ArrayList<>();
    private List<PrayerListModel> listPrayerListModel = new ArrayList<>();

    public List<MosqueModel> getListMosqueModel() {
        return listMosqueModel;
    }

    public void setListMosqueModel(List<MosqueModel> listMosqueModel) {
        this.listMosqueModel = listMosqueModel;
    }

    public List<PrayerListModel> getListPrayerListModel() {
        return listPrayerListModel;
    }

    public void setListPrayerListModel(List<PrayerListModel> listPrayerListModel) {
        this.listPrayerListModel = listPrayerListModel;
    }
}
