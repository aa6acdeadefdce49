package com.telnevik.app.ui.fragments.download_guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a downloadable guide: its name, cover image and PDF address. opened is set on
 * this side when the PDF is already in the Downloads folder.
 */
public class GuideListMessage {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("pdfupload")
    @Expose
    private String pdfupload;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPdfupload() {
        return pdfupload;
    }

    private boolean opened;

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
