package tracking;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import tracking.gtm.WelnobexGTM;

// The screens' tracking facade: each member hands on to its WelnobexGTM event.
public class AppTracker {

    public static void onSfLiveChatEndedWithReason(Context context, String reason, int provider) {
        WelnobexGTM.onSfLiveChatEndedWithReason(context, reason, provider);
    }

    public static void onMigrationPopupShown(Context context, String screenName, String screenType, String popupType) {
        WelnobexGTM.onMigrationPopupShown(context, screenName, screenType, popupType);
    }

    public static void onMigrationPopupRejected(Context context, String screenName, String screenType, String popupType) {
        WelnobexGTM.onMigrationPopupRejected(context, screenName, screenType, popupType);
    }

    public static void onMigrationPopupAccepted(Context context, String screenName, String screenType, String popupType) {
        WelnobexGTM.onMigrationPopupAccepted(context, screenName, screenType, popupType);
    }

    // The trackers start with the app: analytics learns who uses it (the tag container's ids are the GTM's own).
    public static void initializeTrackers(Context context, String containerId, int containerBinary, boolean isFirstTime) {
        FirebaseAnalytics.getInstance(context).setUserId(WelnobexGTM.Companion.getUserId());
    }

    public static void appLaunch(Context context, String query, int campaignId, String screenType, String gpsStatus) {
        WelnobexGTM.Companion.launch(context, query, campaignId, screenType, gpsStatus);
    }

    public static void onCountrySelected(Context context) {
        WelnobexGTM.Companion.changeCountry(context);
    }

    public static void geolocationDialogueAccepted(Context context, String screenName, String screenType, String accepted,
                                                   String dialogueType, String gpsStatus) {
        WelnobexGTM.Companion.geolocationDialogueAccepted(context, screenName, screenType, accepted, dialogueType, gpsStatus);
    }

    public static void OngGeoLocationClickedFromLanding(Context context, String screenName, String screenType, String accuracy,
                                                        String latitude, String longitude, String countryIso) {
        WelnobexGTM.Companion.geoLocationClickedFromLanding(context, screenName, screenType, accuracy, latitude, longitude, countryIso);
    }

    public static void onOtherLocationClicked(Context context, String screenName, String screenType) {
        WelnobexGTM.onOtherLocationClicked(context, screenName, screenType);
    }
}
