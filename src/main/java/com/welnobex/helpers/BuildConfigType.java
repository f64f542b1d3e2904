package com.welnobex.helpers;

import library.welnobex.com.talabatlib.BuildConfig;

public class BuildConfigType {

    // Release builds use the third-party tools' production accounts (those the back end hands out).
    public static boolean ThirdPartyToolsProductionMode() {
        return !BuildConfig.DEBUG;
    }
}
