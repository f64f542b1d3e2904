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
}
