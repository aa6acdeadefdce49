/*
 * Wraps a list of Items; the list starts null and the setter keeps the caller's reference.
 */
package com.telnevik.app.model.globalsearch_model;

import java.util.ArrayList;

public class GlobalModelParent  {
    private ArrayList<Items> datamodel;

    public ArrayList<Items> getDatamodel() {
        return datamodel;
    }

    public void setDatamodel(ArrayList<Items> datamodel) {
        this.datamodel = datamodel;
    }
}
