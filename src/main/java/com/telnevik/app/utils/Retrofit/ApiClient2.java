/*
 * Builds a Retrofit client on AppUrl.baseUrl with Gson and scalar converters and hands back an
 * ApiInterface proxy.
 */
package com.telnevik.app.utils.Retrofit;

import com.telnevik.app.utils.AppUrl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient2 {

    private static Retrofit retrofit = null;

    public   static ApiInterface getClient() {


        // Runs on every call, so the static field only ever holds the most recently built
        // instance.
        retrofit = new Retrofit.Builder().baseUrl(AppUrl.baseUrl).addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create()).build();

        return retrofit.create(ApiInterface.class);
    }
}
