package com.telnevik.app.utils;

/**
 * Addresses of the app's server. Every path below is relative to {@link #baseUrl}; the callers
 * join them as {@code AppUrl.baseUrl + AppUrl.xxx}. {@link #checkPrayerUrl}, {@link #googleSearchLoc}
 * and {@link #googleDrivingMatrix} are absolute. The server runs on this machine (stubs/backend).
 */
public class AppUrl {

    /** Root of the app's server on this machine; ends with "/". The port is a setting. */
    public static String baseUrl = "http://localhost:" + System.getProperty("telnevik.port", "8089") + "/";
    /** Sent as appID on every request. */
    public static String appId = "1";
    /** Sent as version. */
    public static String versioncode = "1";

    // Start
    public static String staticFoodSUrl = "foodspotterapi/staticdata";
    public static String globalneardata = "guideapi/globalneardata";

    // Account
    public static String loginUrl = "api/login";
    public static String updatetoken = "api/updatetoken";
    public static String forgotPasswordUrl = "api/forgotpassword";
    public static String changePasswordUrl = "api/changepassword";
    public static String userSettingUrl = "api/usersetting";

    // In-flight prayer
    public static String userFlightsUrl = "inflightapi/getflights";
    public static String createFlightUrl = "inflightapi/createflight";
    public static String deleteUrl = "inflightapi/deleteflight";
    public static String checkPrayerUrl = baseUrl + "inflightapi/checkprayer";

    // Prayer times and mosques
    public static String getNearByMosqueUrl = "prayercalcapi/nearbymosque";
    public static String uploadMosqueImageUrl = "prayercalcapi/uploadmosqueimage";

    // Food spotter
    public static String nearByDishesUrl = "foodspotterapi/nearbydishes";
    public static String latestDishUrl = "foodspotterapi/latestdish";
    public static String fvrtDishUrl = "foodspotterapi/favouritedish";
    public static String userSpotsUrl = "foodspotterapi/userspots";
    public static String nearByDishUrl = "foodspotterapi/searchdish";
    public static String getDishDetailUrl = "foodspotterapi/dishdetail";
    public static String getRestaurantDishesUrl = "foodspotterapi/restaurantdishes";
    public static String nearByRestaurantUrl = "foodspotterapi/nearbyrestaurant";
    public static String nearBySearchRestaurantUrl = "foodspotterapi/searchrestaurant";
    public static String addRestaurantUrl = "foodspotterapi/addspot";

    // Feed, notifications, bookmarks
    public static String feedlisting = "guideapi/feedlisting";
    public static String getNotificationUrl = "api/notification";
    public static String getReadNotification = "api/readnotification";
    public static String apibookmark = "api/bookmark";
    public static String removebookmark = "api/removebookmark";
    public static String getbookmarklist = "api/bookmarklist";
    public static String getcreatelist = "api/createlist";
    public static String getlistdatabytype = "api/listdatabytype";

    // Tour packages and passes
    public static String tourPackagesUrl = "guideapi/tourpackages";
    public static String getTourPackageDetailUrl = "guideapi/packagedetail";
    public static String getFiltersUrl = "guideapi/getfilters";
    public static String submitEnquiryUrl = "guideapi/enquiry";
    public static String purchasedpackaged = "guideapi/purchasedpackages";
    public static String halalpassUrl = "guideapi/halalpass";
    public static String halalpassgetpassdetail = "guideapi/passdetail";
    public static String booknowguideapichechout = "guideapi/checkout";

    // Google web services, answered by the same server
    public static String googleSearchLoc = baseUrl + "maps/api/geocode/json?";
    public static String googleDrivingMatrix = baseUrl + "maps/api/distancematrix/json?origins=";
    /** Uber estimates API (time and price below it), answered by the same server. */
    public static String uberEstimatesUrl = baseUrl + "v1/estimates/";
    /** YouTube Data API videos list, answered by the same server. */
    public static String youtubeVideosUrl = baseUrl + "youtube/v3/videos";
}
