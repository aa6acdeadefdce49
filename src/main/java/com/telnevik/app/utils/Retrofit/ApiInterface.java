/*
 * Declares one Retrofit endpoint that posts app ID, session ID and page number as form fields to
 * guideapi/tourpackage and returns an untyped Call.
 */
package com.telnevik.app.utils.Retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("guideapi/tourpackage")
    Call<Object> tourPackageService(@Field("appID") String address_appid, @Field("Sessionid") String sessionid, @Field("page") int pageno);


}
