/*
 * Holds the string constants an analytics layer uses to label screens, in two groups: readable
 * screen names such as "Cart Screen" and lower-case screen types such as "cart". Every field is
 * static final, so the class keeps no instance state and is used only through its static members.
 * getScreenType links the two groups by folding many screen names into a smaller set of types.
 * Several constants share a value, so code that compares strings by value cannot tell those
 * constants apart.
 */
package tracking;

import org.jetbrains.annotations.NotNull;

public class ScreenNames {
    /**
     * Names used as case labels in getScreenType are matched by exact, case-sensitive equality, so
     * editing the text of such a name changes which type it maps to.
     */
    public final static String SPLASHSCREEN = "Splash Screen";
    public final static String LOCATION_WELCOME_SCREEN = "On Boarding Screen";
    public final static String MAPS_SCREEN = "Onboarding Address Screen";
    public final static String AREASELECTIONSCREEN = "Area Selection Screen";
    public final static String CIYTSELECTIONSCREEN = "City Selection Screen";
    public final static String COUNTRYSELECTIONSCREEN = "Country Selection Screen";
    public final static String CUISINE_SELECTION_SCREEN = "Cuisine Selection Screen";
    public final static String BRAND_SCREEN = "Branding Screen";
    public final static String AD_SCREEN = "Ad Screen";
    public final static String HOME = "Home Screen";
    public final static String CART = "Cart Screen";
    public final static String ORDERDETAILS = "Order Details Screen";
    public final static String CHECKOUT = "Checkout Screen";
    public final static String EXPRESSCHECKOUT = "Express Checkout Screen";
    public final static String ORDER_CONFORMATION = "Checkout Confirmation Screen";
    public final static String RATEORDER_SCREEN = "Rate Order Screen";
    public final static String ORDERS_LIST = "Orders List Screen";
    public final static String RESTAURANTINFO = "Restaurant Info Screen";
    public final static String RESTAURANTMENU = "Restaurant Menu Screen";
    public final static String RESTAURANTMENU_SEARCH = "Restaurant Menu Search Screen";
    public final static String GROCERYMENU_SEARCH = "Grocery Menu Search Screen";
    public final static String GROCERYMENUSCREEN = "Grocery Menu Screen";
    public final static String RESTAURANTREVIEW = "Restaurant Review Screen";
    public final static String RESTAURANTLIST = "Restaurant List Screen";
    public final static String QUICKFINDRESTAURANTS = "Quick Find Restaurants Screen";
    public final static String QUICK_FILTER_RESTAURANTS_SCREEN = "Quick Filter Restaurants Screen";
    public final static String NEW_RATE_SCREEN = "new rate screen";
    public final static String TALABATWEBVIEW = "Welnobex WebView Screen";
    public final static String WELNOBEX_DEEP_LINK_WEBVIEW = "Welnobex Deep Link WebView Screen";
    public final static String RESTAURANS_SEARCH = "Restaurants Search Screen";
    public final static String SORT_SCREEN = "Sort Screen";
    public final static String FILTER_SCREEN = "Filter Sorting Screen";
    public final static String FILTER_CUISINE_SCREEN = "Filter Cuisine Screen";
    public final static String FILTER_PAYMENT_SCREEN = "Filter Payment Screen";
    /**
     * Holds the same text as FILTER_PAYMENT_SCREEN, so the two are interchangeable wherever
     * strings are compared by value, and at most one of them can be a case label in a single
     * switch.
     */
    public final static String FILTER_PAYMENT_SELECTION = "Filter Payment Screen";
    public final static String REGISTRATION = "Register Screen";
    public final static String NOTIFICATIONS = "Notifications Screen";
    public final static String LIVE_SUPPORT = "Live Support Screen";
    public final static String COLLECTION_SEARCH = "Collection Search Screen";
    public final static String ACCOUNT_INFO = "Account Info Screen";
    public final static String ADD_ADDRESS = "Add Address Screen";
    public final static String EDIT_ADDRESS = "Edit Address Screen";
    public final static String ADDRESS_LIST = "Address List Screen";
    public final static String LOGOUT = "Logout";
    public final static String LOGIN_SCREEN = "Login Screen";
    public final static String FORGOT_PASSWORD_SCREEN = "Forgot Password Screen";
    public final static String CHANGE_EMAIL_SCREEN = "Change Email Screen";
    public final static String CHANGE_PASSWORD_SCREEN = "Change Password Screen";
    /**
     * Equals FORGOT_PASSWORD_SCREEN by value, so passing this constant to getScreenType hits the
     * FORGOT_PASSWORD_SCREEN case and returns "user_account".
     */
    public final static String FORGOT_PASSWORD = "Forgot Password Screen";
    public final static String FRANCHISE_LIST = "Franchise List Screen";
    public final static String FREE_ITEM_LIST = "Free Item List Screen";
    public final static String FREE_ITEM_DETAILS = "Free Item Details";
    public final static String APP_FEEDBACK_SCREEN = "App Feedback Screen";
    public final static String HELP_CENTER_SCREEN = "Help Center Screen";
    public final static String HELP_CENTER_SUB_SCREEN = "Help Center Questions Screen";
    public final static String HELP_CENTER_DETAILS_SCREEN = "Help Center Answer Screen ";
    public final static String ABOUT_SCREEN = "About us Screen";
    public final static String FEEDBACK_SCREEN = "Feedback Screen";
    public final static String SAVED_CARD_LIST_SCREEN = "Saved Cardlist Screen";
    public final static String PAYMENTERRORSCREEN = "Payment Error Screen";
    public final static String PAYMENT_WEBVIEW_SCREEN = "Payment WebView Screen";
    public final static String COUPONS = "Coupons Screen";
    public final static String SETTINGS_SCREEN = "Settings Screen";
    public final static String ITEM_CHOICE_SCREEN = "Item Choices Screen";
    public final static String ITEM_DETAILS_SCREEN = "Item Detail Screen";
    public final static String CHECKOUT_DOT_COM_SCREEN = "Checkout dot com Screen";
    public final static String CARD_PAYMENT_MANAGE_SCREEN = "Card Payment Management Screen";
    /**
     * From here some constants are lower-case, underscore-joined identifiers rather than display
     * names, so the two styles can't be told apart by where they are declared.
     */
    public final static String SCREEN_CHOOSE_COUNTRY_CODE = "choose_country_code";
    public final static String SCREEN_TYPE_LIVE_TRACK_WEBVIEW = "track_order";
    /**
     * Shares "track_order" with SCREEN_TYPE_LIVE_TRACK_WEBVIEW. getScreenType returns this value
     * for both track-order screens below.
     */
    public final static String SCREEN_TYPE_TRACKING_INTERMEDIATE_SCREEN = "track_order";
    public final static String SCREEN_TYPE_PAYMENT = "payment";
    public final static String TRACKORDER_INTERMEDIATE_SCREEN = "Track Order Intermediate Screen";
    public final static String TRACKORDER_WEBVIEW_SCREEN = "Track Order Webview Screen";
    public final static String PROMOTIONS = "Promotions Screen";
    public final static String LOYALTY_DASHBOARD_SCREEN = "rewards";
    public final static String HOME_MAP_PLACE_SEARCH_SCREEN = "place search screen";
    /**
     * Differs from HOME_MAP_PLACE_SEARCH_SCREEN only in using underscores instead of spaces, yet
     * equals treats the two as distinct strings.
     */
    public final static String SCREEN_PLACE_SEARCH = "place_search_screen";
    public static final String GIFT_VOUCHER_LIST = "Gift Voucher List";
    public static final String GIFT_VOUCHER_DETAILS = "Gift Voucher Details";
    public static final String INFOR_MAP_SCREEN = "infor map screen";
    public static final String SF_LIV_SCREEN = "sf_live_chat_screen";
    public static final String WALLET_TOPUP_SCREEN = "Wallet Topup screen";
    public static final String WALLET_TOPUP_CARD_LIST = "wallet top up card list";
    public static final String WALLET_TOPUP_FAILED_SCREEN = "Wallet Topup fail screen";
    public static final String WALLET_TOPUP_SUCCESS_SCREEN = "Wallet Topup success screen";
    public static final String OPTIONS_SCREEN_WELNOBEX_WALLET = "Wallet Dashboard screen";
    public static final String WALLET_TRANSACTION_DETAIL_SCREEN = "wallet transaction detail screen";
    public static final String WALLET_MANAGE_CREDIT_CARDS_SCREEN = "manage wallet credit cards screen";

    //credit new screeens
    public static final String CREDIT_STATEMENT_SCREEN = "Welnobex Credit Statement Screen";
    public static final String OPTIONS_SCREEN_WELNOBEX_CREDIT = "Welnobex Credit Options Screen";
    public static final String PURCHASE_WELNOBEX_CREDIT = "Purchase Welnobex Credit Screen";
    public static final String WELNOBEX_CREDIT_SELECTION_SCREEN_R = "Welnobex_Credit_Selection_Screen_R";


    public static final String THANKYOU_OTHER = "Welnobex Thankyou Page";
    public static final String REDEEM_VOUCHER = "Redeem Voucher Screen";

    public static final String SCREEN_CHOOSE_SAVED_ADDRESS = "Address Action Sheet";
    /**
     * Has the same value as SCREEN_TYPE_HELP_CENTER, so either can be used where the help-center
     * type string is expected.
     */
    public static final String HELP_CENTER_SCREEN_PAGE_TYPE = "help_center";
    //--------Screen Type------

    public static final String SCREEN_TYPE_HOME = "home";
    /**
     * Together with "home", these are the screen types. getScreenType only ever returns home,
     * landing, shop_list, shop_details, cart, checkout, order_confirmation, user_account,
     * company_content, other, track_order or payment.
     */
    public static final String SCREEN_TYPE_LANDING = "landing";
    public static final String SCREEN_TYPE_REORDER = "reorder";
    public static final String SCREEN_TYPE_BRAND = "brand";
    public static final String SCREEN_TYPE_COMPANY = "company_content";
    public static final String SCREEN_TYPE_SHOP_DETAILS = "shop_details";
    public static final String SCREEN_TYPE_SHOP_LIST = "shop_list";
    public static final String SCREEN_TYPE_CHECKOUT = "checkout";
    public static final String SCREEN_TYPE_CART = "cart";
    public static final String SCREEN_TYPE_OTHER = "other";
    public static final String SCREEN_TYPE_ORDERCONFIRM = "order_confirmation";
    public static final String SCREEN_TYPE_USER_ACCOUNT = "user_account";
    public static final String SCREEN_TYPE_HELP_CENTER = "help_center";
    public static final String SCREEN_TYPE_MOBILE_NUMBER_VERIFICATION = "mobile_number_verification";
    /**
     * getScreenType maps CHECKOUT_DOT_COM_SCREEN to "payment", not to this value.
     */
    public static final String SCREEN_TYPE_CHECKOUT_DOT_COM_SCREEN = "checkout_dot_com_screen";
    public static final String SCREEN_HOME_MAP = "Home_map";
    public static final String SCREEN_HOME_MAP_SEARCH = "home_map_search";



    public static final String GROCERY_LIST_SCREEN = "Grocery List Screen";
    @NotNull
    public static final String GROCERY_DETAILS_SCREEN = "Grocery Details Screen";
    /**
     * The grocery details, search and menu types all hold "shop_details", the same value
     * getScreenType returns for the grocery screens and for restaurant menus.
     */
    @NotNull
    public static final String SCREEN_TYPE_GROCERY_DETAILS_SCREEN = "shop_details";

    public static final String SCREEN_TYPE_GROCERY_SEARCH_SCREEN = "shop_details";



    private static final String SCREEN_TYPE_GROCERY_MENU_SCREEN = "shop_details";

    // Maps a tracked screen name to its screen type; unknown names map to "other".
    public static String getScreenType(String screen) {
        // A String switch compares with equals, so matching is case-sensitive. "Cart Screen"
        // yields "cart", but "cart screen" reaches the default and yields "other". A null argument
        // throws NullPointerException before any case is tried.
        switch (screen) {
            // Area and city pickers report the home type, so all three screens give "home".
            case HOME:
            case AREASELECTIONSCREEN:
            case CIYTSELECTIONSCREEN: {
                return ScreenNames.SCREEN_TYPE_HOME;
            }
            case SPLASHSCREEN: {
                return ScreenNames.SCREEN_TYPE_LANDING;
            }

            // Restaurant list, filter-sorting and cuisine-selection screens all report
            // "shop_list". SORT_SCREEN and the other filter screens are not listed, so they get
            // "other".
            case RESTAURANTLIST:
            case FILTER_SCREEN:
            case CUISINE_SELECTION_SCREEN: {
                return ScreenNames.SCREEN_TYPE_SHOP_LIST;
            }
            // Java takes the default only when no label matches, wherever the default sits, so the
            // cases below it are still reached. Because every branch, this one included, returns,
            // no control reaches the end of the method.
            default: {
                return ScreenNames.SCREEN_TYPE_OTHER;
            }
            // Restaurant menu, item details and free item list all count as shop details.
            // FREE_ITEM_DETAILS has a different value and returns "other".
            case RESTAURANTMENU:
            case ITEM_DETAILS_SCREEN:
            case FREE_ITEM_LIST: {
                return ScreenNames.SCREEN_TYPE_SHOP_DETAILS;
            }
            case CART: {
                return ScreenNames.SCREEN_TYPE_CART;
            }
            case CHECKOUT: {
                return ScreenNames.SCREEN_TYPE_CHECKOUT;
            }
            case ORDER_CONFORMATION: {
                return ScreenNames.SCREEN_TYPE_ORDERCONFIRM;
            }
            // The grocery details, menu and menu-search screens each return "shop_details", the
            // same type as restaurant menus.
            case GROCERY_DETAILS_SCREEN: {
                return ScreenNames.SCREEN_TYPE_SHOP_DETAILS;
            }

            case GROCERYMENUSCREEN: {
                return ScreenNames.SCREEN_TYPE_SHOP_DETAILS;
            }

            case GROCERYMENU_SEARCH: {
                return ScreenNames.SCREEN_TYPE_SHOP_DETAILS;
            }

            // Orders list, registration, address editing and login screens count as
            // "user_account". ADDRESS_LIST, ACCOUNT_INFO and SETTINGS_SCREEN are not listed and
            // return "other".
            case ORDERS_LIST:
            case REGISTRATION:
            case ADD_ADDRESS:
            case EDIT_ADDRESS:
            case LOGIN_SCREEN:
            case FORGOT_PASSWORD_SCREEN: {
                return ScreenNames.SCREEN_TYPE_USER_ACCOUNT;
            }

            // Only FEEDBACK_SCREEN maps to "company_content". APP_FEEDBACK_SCREEN holds a
            // different string and falls to "other".
            case FEEDBACK_SCREEN: {
                return ScreenNames.SCREEN_TYPE_COMPANY;
            }

            // Both track-order screens return "track_order", so analytics can't separate them by
            // type.
            case TRACKORDER_INTERMEDIATE_SCREEN: {
                return ScreenNames.SCREEN_TYPE_TRACKING_INTERMEDIATE_SCREEN;
            }
            case TRACKORDER_WEBVIEW_SCREEN: {
                return ScreenNames.SCREEN_TYPE_TRACKING_INTERMEDIATE_SCREEN;
            }

            // Both payment screens return "payment" rather than
            // SCREEN_TYPE_CHECKOUT_DOT_COM_SCREEN. For example, "Checkout dot com Screen" yields
            // "payment".
            case CHECKOUT_DOT_COM_SCREEN:
            case PAYMENT_WEBVIEW_SCREEN: {
                return ScreenNames.SCREEN_TYPE_PAYMENT;
            }

        }
    }
}
