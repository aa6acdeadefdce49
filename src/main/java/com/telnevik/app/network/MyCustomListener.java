package com.telnevik.app.network;

import retrofit2.Response;

/**
 * Note that setCustomObjectListener takes MyCustomObject.NotifyData, not the NotifyData declared
 * here. NetworkServiceCall reports through this class's own interface.
 */
public class MyCustomListener {

    /**
     * Callback for the result of a network call.
     */
    public interface NotifyData {


        /**
         * Receives the raw Retrofit Response, so the implementer reads the body.
         */
        public void onSuccess(Response response);


        public void onFailure(String errMessage);
    }

    private MyCustomObject.NotifyData listener = null;

    /**
     * Set listener which catches events from this custom object.
     */
    public void setCustomObjectListener(MyCustomObject.NotifyData listener) {

        this.listener = listener;
    }
}
