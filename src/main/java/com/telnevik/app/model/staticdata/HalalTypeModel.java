/*
 * Stores a string-to-string map that starts empty; reads return the live instance and the setter
 * swaps the whole map.
 */
package com.telnevik.app.model.staticdata;

import java.util.HashMap;
import java.util.Map;

public class HalalTypeModel {
    Map<String, String> halal_typeHash=new HashMap<>();

    public Map<String, String> getHalal_typeHash() {
        return halal_typeHash;
    }

    public void setHalal_typeHash(Map<String, String> halal_typeHash) {
        this.halal_typeHash = halal_typeHash;
    }
}
