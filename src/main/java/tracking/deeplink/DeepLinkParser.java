package tracking.deeplink;

import android.net.Uri;

// Reads the campaign parameters (utm_source, utm_campaign, utm_medium) of a deep link's query.
public class DeepLinkParser {

    public static DeepLInkResult parse(String query) {
        DeepLInkResult result = new DeepLInkResult();
        if (query == null) {
            return result;
        }
        Uri uri = Uri.parse("welnobex://deeplink?" + query);
        result.source = uri.getQueryParameter("utm_source");
        result.campaign = uri.getQueryParameter("utm_campaign");
        result.medium = uri.getQueryParameter("utm_medium");
        return result;
    }
}
