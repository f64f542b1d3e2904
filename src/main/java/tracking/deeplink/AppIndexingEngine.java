/*
 * Builds a WebAppMapping for a screen from its display name and the globally selected country; the
 * URL, title and description are all derived from those two values.
 */
package tracking.deeplink;

import android.net.Uri;

import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;

import java.util.Locale;

// The web page of an app screen, for app indexing: <site>/<country>/<screen>, e.g. .../egypt/home for "Home Screen".
public class AppIndexingEngine {

    public static WebAppMapping generateData(String screenName) {
        // screenName must not be null. For example, "Restaurant List Screen" becomes "restaurant
        // list screen", then "restaurant list " once "screen" is removed, then "restaurant-list"
        // after trimming and hyphenating.
        String screen = screenName.toLowerCase(Locale.ROOT).replace("screen", "").trim().replace(' ', '-');
        // With no selected country the country part is empty, and the description below gets no
        // country suffix.
        String country = GlobalDataModel.SelectedCountryName == null ? ""
                : GlobalDataModel.SelectedCountryName.toLowerCase(Locale.ROOT).replace(' ', '-');
        WebAppMapping mapping = new WebAppMapping();
        mapping.webUrl = Uri.parse(AppUrls.BASE_URL).buildUpon().appendPath(country).appendPath(screen).build();
        mapping.webTitle = screenName;
        // For example, "Home Screen" with the country "Egypt" gives "Home Screen - Egypt".
        mapping.webDescription = screenName + (country.isEmpty() ? "" : " - " + GlobalDataModel.SelectedCountryName);
        return mapping;
    }
}
