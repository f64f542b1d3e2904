package com.welnobex.helpers;

// The back end's endpoints. The base URL is a setting (string resource api_base_url), handed in at start.
public class AppUrls {
    public static String BASE_URL;

    public static String MAPUSERIDS;
    public static String GETOFFBOARDINGCONTENT;
    public static String MASKTOKEN;

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        MAPUSERIDS = baseUrl + "api/v1/appboy/mapuserids";
        GETOFFBOARDINGCONTENT = baseUrl + "api/v1/offboarding/content";
        MASKTOKEN = baseUrl + "api/v1/offboarding/masktoken";
    }
}
