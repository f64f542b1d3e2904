/* Stand-in for the Adjust SDK (not served here): keeps the deep links the app reports as opened. */
package com.adjust.sdk;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static final List<Uri> openedUrls = new ArrayList<>();

    public static void appWillOpenUrl(Uri url) {
        openedUrls.add(url);
    }

    public static List<Uri> getOpenedUrls() {
        return openedUrls;
    }
}
