/*
 * Declares three Retrofit calls whose full address is supplied per call through @Url, each
 * returning the body as a String. The first is a GET with an Authorization header, the second a
 * POST with Authorization, Content-Type and a string body, and the third a multipart POST carrying
 * a part map and file parts. NetworkServiceCall creates the implementation and chooses which call
 * to make.
 */
package com.telnevik.app.network;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface MethodApiInterface {

    @GET
    Call<String> getDataFromServer(@Url String url,
                                       @Header("Authorization") String token);

    @POST
    Call<String> postDataToServer(@Url String url,
                                       @Header("Authorization") String token,
                                       @Header("Content-Type") String contentType,
                                       @Body() String body);

    @Multipart
    @POST
    Call<String> postDataToServerWithImage(@Url String url,
                                               @Header("Authorization") String token,
                                               @PartMap() Map<String, RequestBody> partMap,
                                               @Part() MultipartBody.Part[] file);

}
