/*
 * Holds a string-to-string map that begins empty; getCuisineModel hands back that same instance
 * and setCuisineModel swaps in another.
 */
package com.telnevik.app.model.staticdata;

import java.util.HashMap;
import java.util.Map;

public class CuisineModel {
    Map<String, String> cuisineHash = new HashMap<String, String>();

    public Map<String, String> getCuisineModel() {
        return cuisineHash;
    }


    public void setCuisineModel(Map<String, String> cuisineHash) {
        this.cuisineHash = cuisineHash;
    }

}
