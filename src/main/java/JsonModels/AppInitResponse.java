/*
 * Start-up data for one country, kept in public fields and wrapped by AppInitRM under result next
 * to a baseUrl. Arrays and nested objects default to null, and numbers to zero, until assigned. So
 * a key that is absent reads as null, not as an empty array. The nested DeviceVersion is the only
 * part whose fields are private: it has getters and no setters.
 */
package JsonModels;

import JsonModels.Response.FeatureFlags;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import datamodels.Address;
import datamodels.Area;
import datamodels.Country;
import datamodels.CustomerInfo;
import datamodels.Page;

// The app info of a country: the countries served, the country's settings and, when signed in, the customer.
public class AppInitResponse {
    public int countryId;
    public Country[] countries;
    public String sfButtonId;
    public String sfUrl;
    public String sfOrgId;
    public String sfDeploymentId;
    public String sfLiveAgentPod;
    public boolean isMapFirstEnabled;
    public boolean isSalesForceEnabled;
    public FeatureFlags featureFlags;
    public float subscriptionMinimumOrderAmount;
    public int appIndexingLevel;
    public int googleApiDelay;
    public int homeBannerDuration;
    public boolean showBanner;
    public boolean showRateApp;
    public String chatId;
    public boolean hasPreload;
    public boolean showMenuBanner;
    public boolean alwaysShowBanner;
    public String url;
    public boolean isGoGreen;
    public int metersOfLocationAwareness;
    public int metersOfAddressLocationAwareness;
    public boolean isAmexAvailable;
    public boolean isRoutingAvailable;
    public boolean hasGps;
    public String sharetext;
    public boolean disableMyOrdersFromPush;
    public boolean isBinCampAvail;
    public Area[] areas;
    public Page[] homePageBanner;
    public String publicKey;
    public String checkoutRecurUrl;
    public String checkoutPayUrl;
    public String vcAKey;
    public DeviceVersion dversion;
    public Address[] addresses;
    public CustomerInfo customer;
    /**
     * addresses, customer and tokens have the same names and types as the fields of
     * CustomerAddressInfoJsonResult.Result.
     */
    public TokenisationCreditCard[] tokens;

    // whether this version of the app must or may be updated
    public static class DeviceVersion {
        /**
         * Nothing in this class assigns these three, so they stay false, false and null unless
         * they are filled from data.
         */
        private boolean isForceUpdate;
        private boolean isUpdateAvailable;
        private String message;

        /**
         * The two booleans are independent; no code here makes a forced update imply that an
         * update is available.
         */
        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public boolean isUpdateAvailable() {
            return isUpdateAvailable;
        }

        public String getMessage() {
            return message;
        }
    }
}
