/*
 * Holds one flight id with the request code of one of its reminder alarms, both as strings, as
 * stored in DBHelper.
 */
package com.telnevik.app.ui.notification;

public class NotiModel {
    private String id;
    private String noti_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoti_id() {
        return noti_id;
    }

    public void setNoti_id(String noti_id) {
        this.noti_id = noti_id;
    }
}
