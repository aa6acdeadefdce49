package com.telnevik.app.network;

import retrofit2.Response;

/**
 * Has the same two callback methods as MyCustomListener.NotifyData, but it is a separate type. An
 * implementation of one cannot be passed where the other is expected.
 */
public class MyCustomObject {

    /**
     * Callback for the result of a network call.
     */
    public interface NotifyData {


        public void onSuccess(Response response);


        public void onFailure(String errMessage);
    }

    private NotifyData listener = null;

    /**
     * Set listener which catches events from this custom object.
     */
    public void setCustomObjectListener(NotifyData listener) {

        this.listener = listener;
    }
}
