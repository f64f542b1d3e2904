package tracking;

import android.content.Context;

import java.util.ArrayList;

import datamodels.CartMenuItem;
import datamodels.MenuSection;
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

    public static String getRestaurantName(Restaurant restaurant) {
        return restaurant == null ? "" : restaurant.name;
    }

    public static int getRestaurantId(Restaurant restaurant) {
        return restaurant == null ? 0 : restaurant.getId();
    }

    public static void onRestaurantInfoLoaded(Context context, Restaurant restaurant, boolean hasIconForAllItems,
                                              String menuSectionNames, ArrayList<MenuSection> menuSections) {
        WelnobexGTM.Companion.pushRestaurantView(context, restaurant, hasIconForAllItems, menuSectionNames, menuSections);
    }

    public static void onRestaurantMenuShown(Context context, String restaurantType, Restaurant restaurant) {
        WelnobexGTM.Companion.restaurantMenuShown(context, restaurantType, restaurant);
    }

    public static void onNewMenuOpened(Context context, boolean isNewMenu) {
        WelnobexGTM.Companion.newMenuShown(context, isNewMenu);
    }

    // the analytics have no event of their own for a tap on a product
    public static void onProductClicked(Context context, CartMenuItem cartMenuItem, String restaurantName) {
    }

    public static void onProductImageClicked(Context context, CartMenuItem cartMenuItem) {
        WelnobexGTM.Companion.onProductImageClicked(context, cartMenuItem);
    }

    public static void onProductSearchClicked(Context context) {
        WelnobexGTM.Companion.productSearchClicked(context);
    }

    public static void onSearchButtonClicked(Context context, String locationArea, String pageType) {
        WelnobexGTM.onSearchButtonClicked(context, locationArea, pageType);
    }

    public static void onOffersClicked(Context context, int restaurantId) {
        WelnobexGTM.Companion.productOffersClicked(context, restaurantId);
    }

    public static void onTabInfoClicked(Context context, Restaurant restaurant) {
        WelnobexGTM.Companion.onTabInfoClicked(context, restaurant);
    }

    public static void onTabReviewsClicked(Context context, Restaurant restaurant) {
        WelnobexGTM.Companion.onTabReviewsClicked(context, restaurant);
    }

    public static void onCategorySelected(Context context, String menuSectionName) {
        WelnobexGTM.Companion.onCategorySelected(context, menuSectionName);
    }

    public static void onCategorySelectorOpened(Context context) {
        WelnobexGTM.Companion.onCategorySelectorOpened(context);
    }

    public static void onCategorySelectorClosed(Context context) {
        WelnobexGTM.Companion.onCategorySelectorClosed(context);
    }

    public static void onBinNotificationShown(Context context, String screenName) {
        WelnobexGTM.Companion.onBinNotificationShown(context, screenName);
    }

    public static void onJokerShopLoaded(Context context, String timeLeft, Restaurant restaurant) {
        WelnobexGTM.onJokerShopLoaded(context, timeLeft, restaurant);
    }

    public static void onJokerShopAbandonStarted(Context context, String timeLeft, Restaurant restaurant) {
        WelnobexGTM.Companion.onJokerShopAbandonStarted(context, timeLeft, restaurant);
    }
}
