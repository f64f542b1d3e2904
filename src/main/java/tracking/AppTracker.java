package tracking;

import android.content.Context;

import datamodels.Restaurant;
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

    public static void onCreditRedeemClicked(Context context, String screenName, String pageType) {
        WelnobexGTM.Companion.pushCreditRedeemClickedEvent(context, screenName, pageType);
    }

    public static void onSfLiveChatStarted(Context context, String journeyType, int chatProvider) {
        WelnobexGTM.Companion.onSfLiveChatStarted(context, journeyType, chatProvider);
    }

    public static void onDuplicateOrderPopupShown(Context context) {
        WelnobexGTM.Companion.onDuplicateOrderPopupShown(context);
    }

    public static void onDuplicateOrderPopupClosed(Context context) {
        WelnobexGTM.Companion.onDuplicateOrderPopupClosed(context);
    }

    public static void onDuplicateOrderPopupConfirmClicked(Context context, String optionSelected) {
        WelnobexGTM.Companion.onDuplicateOrderPopupConfirmClicked(context, optionSelected);
    }

    public static void onKNETFailureLghtboxShown(Context context) {
        WelnobexGTM.Companion.onKNETFailureLghtboxShown(context);
    }

    public static void onKNETFailureLghtboxClosed(Context context) {
        WelnobexGTM.Companion.onKNETFailureLghtboxClosed(context);
    }

    public static void onJokerOrderComplete(Context context, String timeLeft, Restaurant restaurant, String tierNumber, String transactionId) {
        WelnobexGTM.Companion.onJokerOrderComplete(context, timeLeft, restaurant, tierNumber, transactionId);
    }
}
