/*
 * Declares a Retrofit call that posts the app ID and page number as form fields to guideapi/blog
 * and parses the reply as blog_model.
 */
package com.telnevik.app.ui.Retro;

import com.telnevik.app.model.RetroFit_Blog_Model.blog_model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("guideapi/blog")
    Call<blog_model> blogService(@Field("appID") String appId, @Field("page") String page);
}
