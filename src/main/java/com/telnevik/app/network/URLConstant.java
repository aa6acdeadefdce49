/*
 * Holds the relative endpoint paths that the app's network code requests, as string constants with
 * no scheme or host. Paths ending in "=" are prefixes: the caller appends a value, and the query
 * parameter is complete only after that. The last group of fields is kept apart from the first,
 * and some of its fields are not final, so they can be reassigned while the app runs.
 */
package com.telnevik.app.network;

public class URLConstant
{
    public static final String USER_LOGIN               = "user/login";
    public static final String LOGOUT                   = "site/logout";
    public static final String REGISTER                 = "user/register";
    public static final String LOGIN_WITH_OTP           = "user/login-with-otp";
    public static final String REGISTER_WITH_OTP        = "user/send-otp";
    public static final String FORGOT_PASSWORD          = "user/forgot-password";
    public static final String APP_VERSION              = "user/app-version";
    public static final String CREATE_LEAD              = "site/create-lead";
    public static final String GET_LEADS                = "site/get-leads";
    public static final String CHANGEPASS               = "site/change-password";
    /**
     * Each of these paths ends with "user_id=" and needs the id appended. For example,
     * PATIENTLANDINGHOTEL_DETAIL + "42" gives "site/get-patient-hotel?user_id=42".
     */
    public static final String PATIENTLANDINGHOTEL_DETAIL = "site/get-patient-hotel?user_id=";
    public static final String PATIENTLANDINGFLIGHT_DETAIL = "site/get-patient-flights?user_id=";
    public static final String PATIENTLANDINGHOSPITAL_DETAIL = "site/get-patient-hospital?user_id=";
    public static final String DOCUMENT_VALUET_DETAIL ="site/get-patient-documents-android?user_id=";
    /**
     * These three entries call the same agent/get-task-list path and differ only in the flag they
     * set to 1: active, completed or upcoming.
     */
    public static final String Agent_Detail             = "agent/get-task-list?active=1";
    public static final String PAST_TASK_LIST           = "agent/get-task-list?completed=1";
    public static final String UPCOMING_TASK_LIST       = "agent/get-task-list?upcoming=1";
    public static final String MARK_AS_COMPLETE         = "agent/mark-as-completed";
    public static final String FEED_LIKE                = "feed/like";
    public static final String SAVE_FEED_LIST           = "feed/save-feedlist";
    public static final String FEED_POST                = "agent/upload-documents";
    public static final String SAVE_UNSAVE_FEED         = "feed/save-feed";
    public static final String QUIZ_LIST                = "knowledge/quiz-list";
    public static final String QUIZ__QUESTION           = "knowledge/quiz-questions";
    public static final String QUIZ__SUBMIT_ANS         = "knowledge/submit-ans";
    /**
     * State_Detail filters by country_id and City_Detail by state_id. The *_Complete_Detail
     * variants below use the same paths but filter by id instead.
     */
    public static final String State_Detail             = "common/get-state-list?country_id=";
    public static final String City_Detail              = "common/get-city-list?state_id=";
    public static final String City_Complete_Detail     = "common/get-city-list?id=";
    public static final String Country_Detail           = "common/get-country-list";
    public static final String Country_Complete_Detail  = "common/get-country-list?id=";
    public static final String GET_CATEGORY_LIST        = "common/get-documents-category-list";
    public static final String GET_SUB_CATEGORY_LIST    = "common/get-documents-subcategory-list?id=";
    public static final String GET_DOCUMENT             = "site/get-documents?user_id=";

    /**
     * followingFoodUrl, loginUrl, guidetourpakage, removeFriend and subscriptionlisting lack
     * final, so an assignment anywhere changes the value that every later reader sees.
     */
    public static String followingFoodUrl = "foodspotterapi/following";
    public static final String prayercalcapihomescreen = "prayercalcapi/homescreen";
    public static final String guideapiblog = "guideapi/blog";
    public static final String guideapifeed = "guideapi/feed";
    public static String loginUrl = "login";
    public static String guidetourpakage = "guideapi/tourpackage";
    public static String removeFriend = "guideapi/removefriend";
    public static String subscriptionlisting = "listing";
}
