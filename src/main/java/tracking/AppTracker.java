package tracking;

import android.content.Context;

import datamodels.MostRecentOrderList;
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

    public static void liveChatClicked(Context context) {
        WelnobexGTM.Companion.liveChatClicked(context);
    }

    // The chat window has opened; no event is sent for it.
    public static void onChatInitialised(Context context) {
    }

    public static void onSfLiveChatStarted(Context context, String journeyType, int chatProvider) {
        WelnobexGTM.Companion.onSfLiveChatStarted(context, journeyType, chatProvider);
    }

    public static void onContactOptionClicked(Context context, MostRecentOrderList order, String pageType, String screenName, String linkText, String contactOption) {
        WelnobexGTM.Companion.onContactOptionClicked(context, order, pageType, screenName, linkText, contactOption);
    }

    public static void onUnifiedOrderTrackOrderClicked(Context context, String remainingTime) {
        WelnobexGTM.Companion.onUnifiedOrderTrackOrderClicked(context, remainingTime);
    }
}
