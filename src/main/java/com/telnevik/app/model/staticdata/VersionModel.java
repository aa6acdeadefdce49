/*
 * Holds a string-to-string map that starts empty; the getter exposes the live instance and the
 * setter replaces it.
 */
package com.telnevik.app.model.staticdata;

import java.util.HashMap;
import java.util.Map;

public class VersionModel {
    Map<String,String> versionHash=new HashMap<>();

    public Map<String, String> getVersionHash() {
        return versionHash;
    }

    public void setVersionHash(Map<String, String> versionHash) {
        this.versionHash = versionHash;
    }
}
