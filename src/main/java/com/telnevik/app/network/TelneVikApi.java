/*
 * Declares the app backend's endpoints as RxJava Observables. Each path is relative and resolves
 * against the base URL of the Retrofit instance that creates the interface, except the geocode
 * call, whose absolute URL replaces it. Most calls are form-encoded POSTs whose @Field names,
 * bracketed ones like User[fname] included, are sent literally as form keys. Two are multipart
 * uploads mixing fixed text parts with a PartMap and file parts. Replies are converted into the
 * type each signature names, and no request is sent until the Observable is subscribed.
 */
package com.telnevik.app.network;

import com.google.gson.JsonObject;
import com.telnevik.app.model.FetchMosqueDetailModel.FetchMosqueModel;
import com.telnevik.app.model.FetchMosqueDetailModel.MosqueDetailAddCommentModel;
import com.telnevik.app.model.TelneVikUserProfileModel.UserProfileModel;
import com.telnevik.app.model.TelneVikUserRegisterModel.TelneVikUserRegisterResponse;
import com.telnevik.app.model.HomeScreenModel.HomeScreenBlogModel;
import com.telnevik.app.model.HomeScreenModel.HomeScreenFeedModel;
import com.telnevik.app.model.HomeScreenModel.HomeScreenTourPakageModel;
import com.telnevik.app.model.NewRestroDetailModel.AddNewRestaurantModel;
import com.telnevik.app.model.NewRestroDetailModel.TelneVikUserRestroDetail;
import com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailAddComment.NewRestroDetailAddCommentModel;
import com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailLikePost.NewRestroDetailLikePostModel;
import com.telnevik.app.model.NewRestroDetailModel.NewRestroDetailReport.NewRestroDetailReportModel;
import com.telnevik.app.model.PostingTimeLineModel.PostingTimeLineResponse;
import com.telnevik.app.model.PrayerTimesModel.AllPrayersTimeModel;
import com.telnevik.app.model.flight.InflightPdfModel;
import com.telnevik.app.model.prayer.GetLocalityModel;
import com.telnevik.app.model.prayer.NearByMosqueModel;
import com.telnevik.app.ui.fragments.download_guide.GetDownloadGuidesReportModel;
import com.telnevik.app.ui.fragments.download_guide.NewGuideListingModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface TelneVikApi {

    /**
     * Form POST with appID, sessionid and user_id; the reply is converted into UserProfileModel.
     */
    @POST("api/getuserdetail")
    @FormUrlEncoded
    Observable<UserProfileModel> getTelneVikUserDetail(@Field("appID") String appId,
                                                        @Field("sessionid") String sessionId,
                                                        @Field("user_id") String user_id);

    /**
     * The User[...] keys carry the account fields; password and passwordConfirm are sent exactly
     * as passed, with no local comparison.
     */
    @POST("api/register")
    @FormUrlEncoded
    Observable<TelneVikUserRegisterResponse> getRegisterTelneVikUser(@Field("appID") String appId,
                                                                       @Field("login_type") String login_type,
                                                                       @Field("device_id") String device_id,
                                                                       @Field("User[fname]") String firstName,
                                                                       @Field("User[lname]") String lastName,
                                                                       @Field("User[email]") String email,
                                                                       @Field("User[password]") String password,
                                                                       @Field("User[username]") String userName,
                                                                       @Field("User[passwordConfirm]") String passwordConfirm,
                                                                       @Field("version") String version
    );

    /**
     * appID and sessionid go as named text parts, each partMap entry becomes a part named by its
     * key, and each element of file is added as its own part, so an empty array adds no file
     * parts.
     */
    @Multipart
    @POST("foodspotterapi/addrestaurant")
    Observable<AddNewRestaurantModel> addRestaurant(@Part("appID") RequestBody appID,
                                                    @Part("sessionid") RequestBody sessionid,
                                                    @PartMap() Map<String, RequestBody> partMap,
                                                    @Part MultipartBody.Part[] file
    );


    /**
     * Same part layout as the upload above, sent to the feed-posting path and read back as
     * PostingTimeLineResponse.
     */
    @POST("guideapi/postfeed")
    @Multipart
    Observable<PostingTimeLineResponse> postingTimeline(@Part("appID") RequestBody appID,
                                                        @Part("sessionid") RequestBody sessionid,
                                                        @PartMap() Map<String, RequestBody> partMap,
                                                        @Part MultipartBody.Part[] file
    );

    /**
     * All form fields come from fieldMap, and each value is sent as its toString(). Retrofit
     * throws on a null key or a null value in the map.
     */
    @POST("foodspotterapi/restaurantdetail")
    @FormUrlEncoded
    Observable<TelneVikUserRestroDetail> getRestroDetail(@FieldMap HashMap<String, Object> fieldMap);

    /**
     * Posts to the same comment path as the two calls below but also sends Comment[type], and the
     * reply is read as MosqueDetailAddCommentModel.
     */
    @POST("foodspotterapi/postcomment")
    @FormUrlEncoded
    Observable<MosqueDetailAddCommentModel> getMosqueDetailAddComment(@Field("appID") String appId,
                                                                      @Field("sessionid") String sessionId,
                                                                      @Field("Comment[post_id]") String post_id,
                                                                      @Field("Comment[message]") String message,
                                                                      @Field("Comment[type]") String type);


    /**
     * Report form keyed by venue_id, with a type and a free-text comment.
     */
    @POST("foodspotterapi/report")
    @FormUrlEncoded
    Observable<NewRestroDetailReportModel> getSpamReport(@Field("appID") String appId,
                                                         @Field("sessionid") String sessionId,
                                                         @Field("venue_id") String venue_id,
                                                         @Field("type") String type,
                                                         @Field("comment") String comment);

    /**
     * Sends venue_id and type to the following path; the reply is NewRestroDetailLikePostModel.
     */
    @POST("foodspotterapi/following")
    @FormUrlEncoded
    Observable<NewRestroDetailLikePostModel> getRestroDetailPostLike(@Field("appID") String appId,
                                                                     @Field("sessionid") String sessionId,
                                                                     @Field("venue_id") String venue_id,
                                                                     @Field("type") String type);


    /**
     * Sends only Comment[post_id] and Comment[message]; the calls on either side of this one share
     * the path but add comment_id or type.
     */
    @POST("foodspotterapi/postcomment")
    @FormUrlEncoded
    Observable<NewRestroDetailAddCommentModel> getCommentAddSuccess(@Field("appID") String appId,
                                                                    @Field("sessionid") String sessionId,
                                                                    @Field("Comment[post_id]") String post_id,
                                                                    @Field("Comment[message]") String message);

    /**
     * Shares the comment path and adds Comment[comment_id]. Form fields follow parameter order, so
     * message is sent before post_id here.
     */
    @POST("foodspotterapi/postcomment")
    @FormUrlEncoded
    Observable<NewRestroDetailAddCommentModel> getCommentUpdate(@Field("appID") String appId,
                                                                @Field("sessionid") String sessionId,
                                                                @Field("Comment[message]") String message,
                                                                @Field("Comment[post_id]") String post_id,
                                                                @Field("Comment[comment_id]") String comment_id);

    /**
     * The body is returned unconverted as a JsonObject.
     */
    @POST("guideapi/deletepost")
    @FormUrlEncoded
    Observable<JsonObject> deleteFeed(@Field("appID") String appId,
                                      @Field("sessionid") String sessionId,
                                      @Field("version") String version,
                                      @Field("id") String id);


    /**
     * Location-based prayer-time request; longitude goes under the form key long, and timeZoneId
     * is sent as given.
     */
    @POST("prayercalcapi/prayercalculator")
    @FormUrlEncoded
    Observable<AllPrayersTimeModel> getAllPrayerTimes(@Field("appID") String appId,
                                                      @Field("lat") String lat,
                                                      @Field("long") String lng,
                                                      @Field("formatted_address") String formatted_address,
                                                      @Field("city") String city,
                                                      @Field("country") String country,
                                                      @Field("timeZoneId") String timeZoneId);

    /**
     * Same path as the call above, but sends no_days in place of timeZoneId; both replies are
     * converted into AllPrayersTimeModel.
     */
    @POST("prayercalcapi/prayercalculator")
    @FormUrlEncoded
    Observable<AllPrayersTimeModel> getAllPrayerTimesPDF(@Field("appID") String appId,
                                                         @Field("lat") String lat,
                                                         @Field("long") String lng,
                                                         @Field("formatted_address") String formatted_address,
                                                         @Field("city") String city,
                                                         @Field("country") String country,
                                                         @Field("no_days") String no_days);


    @GET("https://maps.googleapis.com/maps/api/geocode/json?/{latlon}&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY")
    @Headers("Accept: application/json")
    Observable<GetLocalityModel> getNearLocation(@Path("latlng") String latlon);

    /**
     * Sends only appID and the coordinates, with longitude again under the key long.
     */
    @POST("prayercalcapi/mosquenear")
    @FormUrlEncoded
    Observable<NearByMosqueModel> getNearMosqueListing(@Field("appID") String appId,
                                                       @Field("lat") String lat,
                                                       @Field("long") String lng);

    /**
     * No model is mapped; the body is declared as a String that the caller must parse.
     */
    @POST("prayercalcapi/getairports")
    @FormUrlEncoded
    Observable<String> getAirports(@Field("appID") String appId);

    /**
     * localdata and response are plain string fields, so the caller must serialize any structured
     * data before this call.
     */
    @POST("inflightapi/inflightpdf")
    @FormUrlEncoded
    Observable<InflightPdfModel> getPDF(@Field("appID") String appId,
                                        @Field("sessionid") String sessionId,
                                        @Field("localdata") String localData,
                                        @Field("response") String response,
                                        @Field("id") String id);


    // Mosque Module

    @POST("prayercalcapi/getmosquedetail")
    @FormUrlEncoded
    Observable<FetchMosqueModel> getFetchMosqueInMosqueDetail(@FieldMap HashMap<String, Object> fieldMap);


    // Download Guides
    @POST("guideapi/downloadableguide")
    @FormUrlEncoded
    Observable<NewGuideListingModel> getGuideListing(@Field("appID") String appId);

    /**
     * The bracketed GuidedownloadUser[...] keys carry name, email and guide_id alongside appID and
     * sessionid.
     */
    @POST("guideapi/downloadreport")
    @FormUrlEncoded
    Observable<GetDownloadGuidesReportModel> getDownloadReport(@Field("appID") String appId,
                                                               @Field("sessionid") String sessionId,
                                                               @Field("GuidedownloadUser[name]") String name,
                                                               @Field("GuidedownloadUser[email]") String email,
                                                               @Field("GuidedownloadUser[guide_id]") String guide_id);

    /**
     * for_home_screen is a string field, so the caller supplies the exact text the server matches.
     */
    @POST("guideapi/blog")
    @FormUrlEncoded
    Observable<HomeScreenBlogModel> getHomeTabBlogListing(@Field("appID") String appId, @Field("for_home_screen") String for_home_screen);

    /**
     * page is a string field, so a numeric page counter must be converted before the call.
     */
    @POST("guideapi/tourpackage")
    @FormUrlEncoded
    Observable<HomeScreenTourPakageModel> getHomeTabPackageListing(@Field("appID") String appID,
                                                                   @Field("page") String page, @Field("for_home_screen") String for_home_screen);

    /**
     * Same for_home_screen field as the two calls above, plus sessionid and version.
     */
    @POST("guideapi/feed")
    @FormUrlEncoded
    Observable<HomeScreenFeedModel> getHomeTabFeedListing(@Field("appID") String app_id,
                                                          @Field("sessionid") String sessionid,
                                                          @Field("for_home_screen") String for_home_screen
            , @Field("version") String version);

    /**
     * Fetches one post by id and leaves the body as a String rather than a model.
     */
    @POST("guideapi/postdetail")
    @FormUrlEncoded
    Observable<String> getPostById(@Field("appID") String appID,
                                   @Field("sessionid") String sessionid,
                                   @Field("id") String id);
}
