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

    public static void onRestaurantClicked(Context context, String restaurantType, Restaurant restaurant) {
        WelnobexGTM.Companion.restaurantClicked(context, restaurantType, restaurant);
    }
}
