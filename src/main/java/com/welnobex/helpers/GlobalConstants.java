package com.welnobex.helpers;

public class GlobalConstants {
    // the app's version name, from the string resource app_version at start
    public static String Version;
    // side menu: whether the next screen opens as its first selection, and which entry is selected
    public static boolean isSideMenuInitialSelection;
    public static String SettingSelection = "";

    public static class PrefsConstants {
        // the app's one SharedPreferences file
        public static final String NAME = "welnobex_prefs";

        public static String getNAME() {
            return NAME;
        }
    }

    // a normal (optional) update the app info announced, shown once Home is open
    public static class NormalUpdate {
        public static boolean IS_NORMAL_UPDATE;
        public static String NORMAL_UPDATE_MSG;
    }

    public static class serverErrorCode {
        // the device has no connection (NoNetworkActivity's "errorCode")
        public static final int NO_INTERNET_CONNECTION_CODE = 1000;
        // the back end refuses requests from the device's region (an auth failure, 403)
        public static final int GEO_BLOCK_ERROR_CODE = 403;
    }

    // when the last request started (for the response-time tracking); 0: none running
    public static long requestStartTImeinMilliSecond;

    // the kinds of shop the home screen leads to
    public static class VerticalTypes {
        public static final String RESTAURANT = "restaurant";
        public static final String GROCERY = "grocery";
    }

    // the item details screen was opened from the cart (to edit an item) rather than from a menu
    public static boolean isItemCart;

    // the customer chose to place an order again although one of the same restaurant was just placed
    public static boolean isDuplicateOrder;

    // when the last card payment was asked for (0: none), so a second tap does not pay twice
    public static long lastPaymentRequestedTime;
}
