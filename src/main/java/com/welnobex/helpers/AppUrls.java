/*
 * Builds the back end's endpoint addresses as static strings from one base address. setBaseUrl
 * writes every field, and before it runs each field is null, so it has to run before any endpoint
 * is read. Running it again rebuilds all of them from the new base. Each value is a full address,
 * a template whose braced names still have to be replaced, or a prefix that ids are appended to.
 */
package com.welnobex.helpers;

// The back end's endpoints. The base URL is a setting (string resource api_base_url), handed in at start.
public class AppUrls {
    /**
     * The base exactly as passed. Every other field is this plus a path, except RATE_BASE_URL,
     * which trims its trailing slashes.
     */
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
    public static String GETAPPINFOV2;
    public static String GETAPPINFO;
    public static String GETLANDINGPAGE;
    public static String GETADDRESSES;
    public static String MIGARATE_OTLOB_TO_WELNOBEX_TOKEN;
    public static String TOKEN;
    public static String GETCOUNTRYAREAS;
    public static String GETAREAS;
    public static String GETCUISINES;
    public static String GETRESTANTS;
    public static String GETAREAFROMCODINATES;
    public static String GETGOOGLEADDRESSV2;
    public static String GETGOOGLE_ADDRESS_MICROSERVICE;
    public static String GET_ADDRESS_BASED_DELIVERY_AREA;
    public static String DASHBOARDORDERLIST;
    public static String DASHBOARD_ORDER_STATUS_REFRESH;
    public static String ORDERDETAILSTALABAT;
    public static String RATEORDER;
    public static String RATE_BASE_URL;
    public static String REORDERARES;
    public static String REORDER_ITEMS_WITH_LOCATION;

    public static String WELNOBEX_CREDIT_BALANCE;
    public static String WELNOBEX_CREDIT_STATEMENT;
    public static String REDEEM_WELNOBEX_VOUCHER;
    public static String PURCHASE_WELNOBEX_CREDIT;
    public static String BOUGHT_CREDIT_VOUCHERS;
    public static String PAYMENT_TERMS;
    public static String PLACE_ORDER;
    public static String BIN_VOUCHER;
    public static String CHECKOUTDOTCOM_PURCHASE;
    public static String PAYMENT_RETURN;
    public static String PAYFORT_ADD_CARD;
    public static String VERIFY_MOBILE_NUMBER;
    public static String PAYFORT_SDK_TOKEN;
    public static String PAYFORT_PAYMENT_UPDATE;
    public static String PAYFORT_TOKEN_PURCHASE;
    public static String SAVED_CARDS;
    public static String APPLY_VOUCHER;
    public static String BIN_TOKENS;
    public static String BIN_OFFERS;
    public static String CASHBACK_PREVIEW;
    public static String VISA_CHECKOUT_DECRYPT;
    public static String VISA_CHECKOUT_PURCHASE;

    /**
     * Paths are appended with no separator, so the base has to end in "/". Base "b/" gives
     * "b/api/v1/appboy/mapuserids", while base "b" gives "bapi/v1/appboy/mapuserids". With a null
     * base the first values become "null..." strings until the trim for RATE_BASE_URL throws.
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        // Every assignment reads the parameter, never BASE_URL, so their order only matters for
        // where a failure stops the run.
        MAPUSERIDS = baseUrl + "api/v1/appboy/mapuserids";
        GETOFFBOARDINGCONTENT = baseUrl + "api/v1/offboarding/content";
        MASKTOKEN = baseUrl + "api/v1/offboarding/masktoken";
        // the vendors of an area around a map point: VENDORS_URL + latitude + "/" + longitude
        VENDORS_URL = baseUrl + "api/v2/vendors/";
        // UrlProvider.getVendorsInfoUrl returns this value as it is.
        GETRESTANTS_INFO = baseUrl + "api/v2/restaurants/info";
        GETRESTANTS_V2 = baseUrl + "api/v2/restaurants";
        GET_RECOMMENTAION_RESTAURANTS = baseUrl + "api/v2/restaurants/recommendations";
        // A template: the braced names, including the ones in the query string, stay in the value
        // until a caller replaces them.
        DARKSTORES_URL = baseUrl + "api/v1/darkstores/entrypoint?areaId={areaId}&latitude={latitude}&longitude={longitude}";
        SPLIT_RESTAURANT_MENU = baseUrl + "api/v2/restaurants/{branchId}/menu";
        SPLIT_GROCERY_MENU = baseUrl + "api/v2/groceries/{branchId}/menu";
        SPLIT_RESTAURANT_INFO_WITH_LOCATION = baseUrl + "api/v2/restaurants/{branchId}/info";
        INFORMAP_ADDRESS_CONVERT_BRANCH_ID = baseUrl + "api/v1/informap/branch";
        // Placeholder case differs between templates: {countryId} here, but {countryid} in
        // GETAREAFROMCODINATES and DASHBOARDORDERLIST. A replacement has to match each template's
        // own spelling.
        MCD_BAHRAIN_GET_BRANCH_ID = baseUrl + "api/v1/mcd/{countryId}/branch/block";
        MCD_KSA_GET_BRANCH_ID = baseUrl + "api/v1/mcd/{countryId}/branch/location";
        // Exactly the same template as MCD_KSA_GET_BRANCH_ID; only the country id put into it
        // makes the two addresses differ.
        MCD_JORDAN_GET_BRANCH_ID = baseUrl + "api/v1/mcd/{countryId}/branch/location";
        // a country's app info: GETAPPINFOV2 + country id (GETAPPINFO: the sister brand's)
        GETAPPINFOV2 = baseUrl + "api/v2/apps/info/";
        GETAPPINFO = baseUrl + "api/v1/apps/info/";
        GETLANDINGPAGE = baseUrl + "api/v1/landing";
        GETADDRESSES = baseUrl + "api/v1/customers/addresses/{cityid}";
        MIGARATE_OTLOB_TO_WELNOBEX_TOKEN = baseUrl + "api/v1/token/migrate";
        // Together with PAYMENT_TERMS and PAYMENT_RETURN, one of only three paths here that do not
        // start with "api/".
        TOKEN = baseUrl + "token";
        // + countryId (all its areas), or + countryId + "/" + cityId (the city's areas)
        GETCOUNTRYAREAS = baseUrl + "api/v1/areas/";
        GETAREAS = baseUrl + "api/v1/areas/";
        // + countryId
        GETCUISINES = baseUrl + "api/v1/cuisines/";
        // Holds the same string as GETRESTANTS_V2, so both fields reach the same address.
        GETRESTANTS = baseUrl + "api/v2/restaurants";
        GETAREAFROMCODINATES = baseUrl + "api/v1/location/area/{latitude}/{longitude}/{countryid}";
        GETGOOGLEADDRESSV2 = baseUrl + "api/v2/location/address/{latitude}/{longitude}/{countryid}";
        GETGOOGLE_ADDRESS_MICROSERVICE = baseUrl + "api/v1/addressservice/address/{latitude}/{longitude}/{countryid}";
        GET_ADDRESS_BASED_DELIVERY_AREA = baseUrl + "api/v1/addresses/deliverable";
        DASHBOARDORDERLIST = baseUrl + "api/v1/orders/dashboard/{countryid}";
        DASHBOARD_ORDER_STATUS_REFRESH = baseUrl + "api/v1/orders/status";
        ORDERDETAILSTALABAT = baseUrl + "api/v1/orders/{transactionId}/details";
        RATEORDER = baseUrl + "api/v1/orders/{encryptedOrderId}/rating";
        // the rating service: + "/api/rating/" + encryptedOrderId (+ "/basicinfo": its reasons)
        RATE_BASE_URL = baseUrl.replaceAll("/+$", "");
        REORDERARES = baseUrl + "api/v1/orders/{orderid}/reorder/areas";
        REORDER_ITEMS_WITH_LOCATION = baseUrl + "api/v1/orders/{orderid}/reorder";
        // the inline ad slots of a country's restaurant list
        GET_INLINE_ADS_URL = baseUrl + "api/v1/inlineads/{countryid}";
        DASHBOARD_ORDER_STATUS_REFRESH = baseUrl + "api/v1/orders/status";
        ORDERDETAILSTALABAT = baseUrl + "api/v1/orders/{transactionId}/details";
        HELP_CENTER_FAQ = baseUrl + "api/v1/helpcenter/faq?countryId={countryId}";
        HELP_CENTER_ORDERS = baseUrl + "api/v1/helpcenter/orders?countryId={countryId}";
        HELP_CENTER_ORDER_STATUS = baseUrl + "api/v1/helpcenter/orders/status";
        SPLIT_MENU_CHOICES = baseUrl + "api/v2/menuitems/choices?branchId={branchId}&itemIds={itemIds}";
        RESTAURANT_REVIEWS = baseUrl + "api/v1/reviews?branchId={branchId}&page={page}";
        BIN_CAMPAIGN_TOKENS = baseUrl + "api/v1/bincampaigns/tokens?branchId={branchId}&countryId={countryId}";
        PARALLEL_BIN_CAMPAIGNS = baseUrl + "api/v1/bincampaigns/parallel?branchId={branchId}&countryId={countryId}";
        WELNOBEX_CREDIT_BALANCE = baseUrl + "api/v1/credit/balance";
        WELNOBEX_CREDIT_STATEMENT = baseUrl + "api/v1/credit/statement";
        REDEEM_WELNOBEX_VOUCHER = baseUrl + "api/v1/credit/redeem";
        PURCHASE_WELNOBEX_CREDIT = baseUrl + "api/v1/credit/purchase";
        BOUGHT_CREDIT_VOUCHERS = baseUrl + "api/v1/credit/vouchers";
        PAYMENT_TERMS = baseUrl + "terms/payment?type={type}&pm={pm}";
        PLACE_ORDER = baseUrl + "api/v1/orders/place";
        BIN_VOUCHER = baseUrl + "api/v1/bin/voucher";
        CHECKOUTDOTCOM_PURCHASE = baseUrl + "api/v1/payments/checkoutdotcom";
        // where the bank's 3-D Secure page sends the customer back: + "success" or "failure"
        PAYMENT_RETURN = baseUrl + "payments/return/";
        PAYFORT_ADD_CARD = baseUrl + "api/v1/cards/payfort";
        VERIFY_MOBILE_NUMBER = baseUrl + "api/v1/mobile/verify";
        PAYFORT_SDK_TOKEN = baseUrl + "api/v1/payfort/sdktoken";
        PAYFORT_PAYMENT_UPDATE = baseUrl + "api/v1/payfort/payment";
        PAYFORT_TOKEN_PURCHASE = baseUrl + "api/v1/payfort/recurring";
        SAVED_CARDS = baseUrl + "api/v1/cards";
        APPLY_VOUCHER = baseUrl + "api/v1/vouchers/apply";
        BIN_TOKENS = baseUrl + "api/v1/bin/tokens";
        // Holds both {branchId} and {mobile} in its query string. Neither is encoded here, so any
        // escaping is up to whoever fills them in.
        BIN_OFFERS = baseUrl + "api/v1/bin/offers?branchId={branchId}&mobile={mobile}";
        CASHBACK_PREVIEW = baseUrl + "api/v1/cashback/preview";
        VISA_CHECKOUT_DECRYPT = baseUrl + "api/v1/visacheckout/decrypt";
        VISA_CHECKOUT_PURCHASE = baseUrl + "api/v1/visacheckout/purchase";
        COLLECTION_TERMS = baseUrl + "api/v1/collections/{collectionId}/terms?countryId={countryId}";
    }

    /**
     * Declared after setBaseUrl but set in it like the rest; Java lets a method body use static
     * fields declared further down.
     */
    public static String GET_INLINE_ADS_URL;

    public static String HELP_CENTER_FAQ;

    public static String HELP_CENTER_ORDERS;

    public static String HELP_CENTER_ORDER_STATUS;

    public static String SPLIT_MENU_CHOICES;

    public static String RESTAURANT_REVIEWS;

    public static String BIN_CAMPAIGN_TOKENS;

    public static String PARALLEL_BIN_CAMPAIGNS;

    public static String COLLECTION_TERMS;
}
