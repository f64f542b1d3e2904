package com.welnobex.helpers;

// The back end's endpoints. The base URL is a setting (string resource api_base_url), handed in at start.
public class AppUrls {
    public static String BASE_URL;

    public static String MAPUSERIDS;
    public static String GETOFFBOARDINGCONTENT;
    public static String MASKTOKEN;
    public static String VENDORS_URL;
    public static String GETRESTANTS_INFO;
    public static String GETRESTANTS_V2;
    public static String GET_RECOMMENTAION_RESTAURANTS;
    public static String DARKSTORES_URL;
    public static String SPLIT_RESTAURANT_MENU;
    public static String SPLIT_GROCERY_MENU;
    public static String SPLIT_RESTAURANT_INFO_WITH_LOCATION;
    public static String INFORMAP_ADDRESS_CONVERT_BRANCH_ID;
    public static String MCD_BAHRAIN_GET_BRANCH_ID;
    public static String MCD_KSA_GET_BRANCH_ID;
    public static String MCD_JORDAN_GET_BRANCH_ID;
    public static String SPLIT_MENU_CHOICES;
    public static String RESTAURANT_REVIEWS;
    public static String BIN_CAMPAIGN_TOKENS;
    public static String PARALLEL_BIN_CAMPAIGNS;

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        MAPUSERIDS = baseUrl + "api/v1/appboy/mapuserids";
        GETOFFBOARDINGCONTENT = baseUrl + "api/v1/offboarding/content";
        MASKTOKEN = baseUrl + "api/v1/offboarding/masktoken";
        // the vendors of an area around a map point: VENDORS_URL + latitude + "/" + longitude
        VENDORS_URL = baseUrl + "api/v2/vendors/";
        GETRESTANTS_INFO = baseUrl + "api/v2/restaurants/info";
        GETRESTANTS_V2 = baseUrl + "api/v2/restaurants";
        GET_RECOMMENTAION_RESTAURANTS = baseUrl + "api/v2/restaurants/recommendations";
        DARKSTORES_URL = baseUrl + "api/v1/darkstores/entrypoint?areaId={areaId}&latitude={latitude}&longitude={longitude}";
        SPLIT_RESTAURANT_MENU = baseUrl + "api/v2/restaurants/{branchId}/menu";
        SPLIT_GROCERY_MENU = baseUrl + "api/v2/groceries/{branchId}/menu";
        SPLIT_RESTAURANT_INFO_WITH_LOCATION = baseUrl + "api/v2/restaurants/{branchId}/info";
        INFORMAP_ADDRESS_CONVERT_BRANCH_ID = baseUrl + "api/v1/informap/branch";
        MCD_BAHRAIN_GET_BRANCH_ID = baseUrl + "api/v1/mcd/{countryId}/branch/block";
        MCD_KSA_GET_BRANCH_ID = baseUrl + "api/v1/mcd/{countryId}/branch/location";
        MCD_JORDAN_GET_BRANCH_ID = baseUrl + "api/v1/mcd/{countryId}/branch/location";
        SPLIT_MENU_CHOICES = baseUrl + "api/v2/menuitems/choices?branchId={branchId}&itemIds={itemIds}";
        RESTAURANT_REVIEWS = baseUrl + "api/v1/reviews?branchId={branchId}&page={page}";
        BIN_CAMPAIGN_TOKENS = baseUrl + "api/v1/bincampaigns/tokens?branchId={branchId}&countryId={countryId}";
        PARALLEL_BIN_CAMPAIGNS = baseUrl + "api/v1/bincampaigns/parallel?branchId={branchId}&countryId={countryId}";
    }
}
