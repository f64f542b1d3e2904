package tracking;

import android.content.Context;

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

    public static void onSearchBarClicked(Context context, String screenType, String screenName) {
        WelnobexGTM.onSearchBarClicked(context, screenType, screenName);
    }

    public static void onGroceryListLoaded(Context context, String selectedCuisine, String selectedFilters, String selectedSort,
                                           int shopsCount, String topShopsIds, String shopsCountText) {
        WelnobexGTM.Companion.shopGroceryListLoaded(false, context, selectedCuisine, selectedFilters, shopsCount, topShopsIds, selectedSort, shopsCountText);
    }

    public static void onGroceryListUpdated(Context context, String selectedCuisine, String selectedFilters, String selectedSort,
                                            int shopsCount, String topShopsIds, String shopsCountText) {
        WelnobexGTM.Companion.shopGroceryListLoaded(true, context, selectedCuisine, selectedFilters, shopsCount, topShopsIds, selectedSort, shopsCountText);
    }

    public static void onGroceryClicked(Context context) {
        WelnobexGTM.groceryClick(context);
    }
}
