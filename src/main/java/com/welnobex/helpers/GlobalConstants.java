package com.welnobex.helpers;

public class GlobalConstants {
    // the app's version name, from the string resource app_version at start
    public static String Version;
    // the item details screen was opened from the cart (to edit an item) rather than from a menu
    public static boolean isItemCart;

    public static class PrefsConstants {
        // the app's one SharedPreferences file
        public static final String NAME = "welnobex_prefs";

        public static String getNAME() {
            return NAME;
        }
    }
}
