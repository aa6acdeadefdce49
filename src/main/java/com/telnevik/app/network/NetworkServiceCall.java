/*
 * Sends one HTTP request through Retrofit and reports the outcome asynchronously to a
 * MyCustomListener.NotifyData callback. onSuccess gets the Response when it has a body, and
 * onFailure gets a message otherwise. serviceCall covers GET and string-body POST;
 * serviceCallImageUpload covers GET and multipart POST. Both build a MethodApiInterface from
 * RetrofitClient.getClient() on each call, store it in the shared apiInterface field, then
 * enqueue, so they return before any callback runs.
 */
package com.telnevik.app.network;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkServiceCall {
    /**
     * Overwritten at the start of every request; no earlier value is read.
     */
    private MethodApiInterface apiInterface;

    public void serviceCall(String url, String token, String contentType, String body, Enum method, final MyCustomListener.NotifyData notifyData) {
        try {
            apiInterface = RetrofitClient.getClient().create(MethodApiInterface.class);
            Call<String> call;

            // The method is compared by identity with the enum constants. GET uses only url and
            // token, and any other value, including null, falls through to the same string-body
            // POST.
            if (method == NetworkEnum.GET) {
                call = apiInterface.getDataFromServer(url, token);
            } else if(method == NetworkEnum.POST) {
                call = apiInterface.postDataToServer(url, token, contentType, body);
            } else {
                call = apiInterface.postDataToServer(url, token, contentType, body);
            }
            // Building the request here can throw for a bad URL or argument. In that case the
            // outer catch prints the error and reports it through notifyData.onFailure.
            call.request();
            call.enqueue(
                    new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call,
                                               final Response<String> response) {
                            System.out.println("================" + response);
                            try {
                                // Retrofit leaves body() null for non-2xx status codes, so a
                                // status such as 404 reaches onFailure with the reason phrase from
                                // message().
                                if (response.body() != null) {
                                    notifyData.onSuccess(response);
                                } else {
                                    notifyData.onFailure(response.message());
                                }
                            } catch (Exception ex) {
                                // An exception thrown by the caller's onSuccess is caught here and
                                // passed to onFailure, so one request can reach both callbacks.
                                ex.printStackTrace();
                                notifyData.onFailure(ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, final Throwable t) {
                            // Runs for transport errors such as a lost connection or a timeout;
                            // getMessage() can be null and is passed on unchanged.
                            notifyData.onFailure(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            notifyData.onFailure(e.getMessage());
        }
    }

    public void serviceCallImageUpload(String url,
                                       final String token, String contentType, MultipartBody.Part[] file,
                                       HashMap<String, RequestBody> map, Enum method, final MyCustomListener.NotifyData notifyData) {
        try {
            apiInterface = RetrofitClient.getClient().create(MethodApiInterface.class);
            Call<String> call;
            if (method == NetworkEnum.GET) {
                // For GET the Authorization header is sent with an empty value instead of token,
                // and map and file are not used.
                call = apiInterface.getDataFromServer(url, "");
            } else {
                // Any method other than GET, null included, sends the multipart POST.
                call = apiInterface.postDataToServerWithImage(url, token, map, file);
            }
            call.request();
            call.enqueue(
                    new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call,
                                               final Response<String> response) {
                            System.out.println("================" + response);
                            try {
                                if (response.body() != null) {
                                    notifyData.onSuccess(response);
                                } else {
                                    notifyData.onFailure(response.message());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                notifyData.onFailure(ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, final Throwable t) {
                            notifyData.onFailure(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            notifyData.onFailure(e.getMessage());
        }
    }
}
