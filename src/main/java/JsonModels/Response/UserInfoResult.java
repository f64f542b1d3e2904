/*
 * A wrapper whose nested Result repeats nine of AppInitResponse's settings under the same names
 * and types, and adds linkmenusection.
 */
package JsonModels.Response;

// A sister brand's app info (its own endpoint).
public class UserInfoResult {
    public Result result;

    public static class Result {
        public boolean showBanner;
        public boolean showRateApp;
        public String chatId;
        public boolean hasPreload;
        public boolean showMenuBanner;
        public boolean alwaysShowBanner;
        public String url;
        public int appIndexingLevel;
        public int googleApiDelay;
        public String linkmenusection;
    }
}
