package tracking.deeplink;

import android.net.Uri;

// A screen's page on the web site, as on-device search indexes it.
public class WebAppMapping {
    public Uri webUrl;
    public String webTitle;
    public String webDescription;
}
