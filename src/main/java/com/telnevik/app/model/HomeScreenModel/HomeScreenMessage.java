package com.telnevik.app.model.HomeScreenModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a prayer card of the home screen: the prayer's name, its time ("day HH:mm")
 * and a short text. visibleItem is set on this side.
 */
public class HomeScreenMessage {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("placeholder")
    @Expose
    private String placeholder;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    private boolean visibleItem;

    public void setVisibleItem(boolean visibleItem) {
        this.visibleItem = visibleItem;
    }
}
