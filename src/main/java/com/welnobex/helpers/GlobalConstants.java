package com.welnobex.helpers;

public class GlobalConstants {

    public static class PrefsConstants {
        // the app's one SharedPreferences file
        private static final String NAME = "welnobex_prefs";

        public static String getNAME() {
            return NAME;
        }
    }
}
