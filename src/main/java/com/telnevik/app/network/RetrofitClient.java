package com.telnevik.app.network;

import android.os.Handler;
import android.os.Looper;

import com.telnevik.app.utils.AppUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit on AppUrl.baseUrl for TelneVikApi and MethodApiInterface. Scalars comes first so that
 * String bodies and String replies pass through as they are; everything else goes through Gson.
 * Calls may return Call or an RxJava2 Observable. Built on each call, so a changed
 * AppUrl.baseUrl takes effect. Call callbacks run on the main thread, as on a device, whatever the VM.
 */
public class RetrofitClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(AppUrl.baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
