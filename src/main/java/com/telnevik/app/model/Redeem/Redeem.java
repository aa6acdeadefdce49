package com.telnevik.app.model.Redeem;

import com.telnevik.app.model.globalsearch_model.Items;

import java.util.ArrayList;

/**
 * A venue of a purchased pass to redeem at (codedetail[].data[]): the Items row fields (group
 * header, title, photo, position, hours, wifi, visit duration) plus the venue's QR codes.
 * Serializable through Items, as it travels in intent extras.
 */
public class Redeem extends Items {

    private ArrayList<codeattraction> codeattraction_array;

    public ArrayList<codeattraction> getCodeattraction_array() {
        return codeattraction_array;
    }

    public void setCodeattraction_array(ArrayList<codeattraction> codeattraction_array) {
        this.codeattraction_array = codeattraction_array;
    }
}
