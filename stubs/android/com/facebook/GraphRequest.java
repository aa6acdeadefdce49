// Stand-in for the Facebook SDK: the Graph API "me" request, answered on the main thread with the requested
// fields of the account that the log in's answer named (its extras, by field name).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> me = new LinkedHashMap<>();
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    if (accessToken.account.containsKey(field)) {
                        me.put(field, accessToken.account.getString(field));
                    }
                }
                JSONObject json = new JSONObject(me);
                callback.onCompleted(json, new GraphResponse(json));
            }
        });
    }
}
