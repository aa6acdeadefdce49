// Stand-in for the Facebook SDK: the answer to a Graph API request.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
