/*
 * Keeps a string-to-string map that begins empty; the getter returns that exact instance, so
 * entries put through it are kept, and the setter replaces it.
 */
package com.telnevik.app.model.staticdata;

import java.util.HashMap;
import java.util.Map;

public class FoodTypeModel {
    Map<String,String> food_typeHash=new HashMap<>();

    public Map<String, String> getFood_typeHash() {
        return food_typeHash;
    }

    public void setFood_typeHash(Map<String, String> food_typeHash) {
        this.food_typeHash = food_typeHash;
    }
}
