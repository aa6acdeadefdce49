/*
 * Wraps a string-to-string map that starts as an empty HashMap; the getter returns that current
 * instance and the setter replaces it outright.
 */
package com.telnevik.app.model.staticdata;

import java.util.HashMap;
import java.util.Map;

public class CountryModel {
    Map<String, String> countryHash=new HashMap<>();

    public Map<String, String> getCountryHash(Map<String, String> map) {
        return countryHash;
    }


    public void setCountryHash(Map<String, String> countryHash) {
        this.countryHash = countryHash;
    }
}
