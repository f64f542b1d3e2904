/*
 * Static pass-throughs that screens call to report what the customer did. Most members call a
 * WelnobexGTM event, either on the class or on its Companion, at times with the arguments
 * reordered or padded with fixed values. The exceptions are: initializeTrackers, which sets the
 * Firebase Analytics user id; setGoogleAdvertId, which only writes GlobalDataModel.googleAdId;
 * groceryCollectionLoaded, which dispatches its own Firebase bundle; two name and id helpers that
 * accept null; and four members with empty bodies. The class keeps no state of its own.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.welnobex.helpers.GlobalDataModel;

import JsonModels.PolygonEvents;
import datamodels.Address;
import datamodels.Restaurant;
import tracking.gtm.WelnobexFirebase;
import tracking.gtm.WelnobexGTM;
import datamodels.MostRecentOrderList;
import java.util.ArrayList;
import datamodels.CartMenuItem;
import datamodels.MenuSection;

// The screens' tracking facade: each member hands on to its WelnobexGTM event.
public class AppTracker {

    public static void onSfLiveChatEndedWithReason(Context context, String reason, int provider) {
        WelnobexGTM.onSfLiveChatEndedWithReason(context, reason, provider);
    }

    /**
     * The three migration popup events take the same four arguments, so a caller can report shown,
     * rejected and accepted with one set of values.
     */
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
        // FirebaseAnalytics.getInstance returns the app-wide analytics instance, so the user id
        // set here is attached to the events logged through it afterwards.
        FirebaseAnalytics.getInstance(context).setUserId(WelnobexGTM.Companion.getUserId());
    }

    public static void appLaunch(Context context, String query, int campaignId, String screenType, String gpsStatus) {
        WelnobexGTM.Companion.launch(context, query, campaignId, screenType, gpsStatus);
    }

    /**
     * Only the context goes on; this event takes no country argument.
     */
    public static void onCountrySelected(Context context) {
        WelnobexGTM.Companion.changeCountry(context);
    }

    /**
     * accepted is a string, not a boolean, and goes on as given, together with the dialogue type
     * and the GPS status.
     */
    public static void geolocationDialogueAccepted(Context context, String screenName, String screenType, String accepted,
                                                   String dialogueType, String gpsStatus) {
        WelnobexGTM.Companion.geolocationDialogueAccepted(context, screenName, screenType, accepted, dialogueType, gpsStatus);
    }

    /**
     * Accuracy and coordinates arrive as ready-made strings and go on unchanged; nothing here
     * parses or rounds them.
     */
    public static void OngGeoLocationClickedFromLanding(Context context, String screenName, String screenType, String accuracy,
                                                        String latitude, String longitude, String countryIso) {
        WelnobexGTM.Companion.geoLocationClickedFromLanding(context, screenName, screenType, accuracy, latitude, longitude, countryIso);
    }

    public static void onOtherLocationClicked(Context context, String screenName, String screenType) {
        WelnobexGTM.onOtherLocationClicked(context, screenName, screenType);
    }

    // The trackers read the advertising id from GlobalDataModel with every event.
    public static void setGoogleAdvertId(Context context, String advertId) {
        // A later call overwrites the stored id, and passing null clears it.
        GlobalDataModel.googleAdId = advertId;
    }

    public static void onSfLiveChatStarted(Context context, String journeyType, int chatProvider) {
        WelnobexGTM.Companion.onSfLiveChatStarted(context, journeyType, chatProvider);
    }

    /**
     * Mind the order: screenType comes before screenName here, which is the order WelnobexGTM's
     * homeScreenLoaded takes them in.
     */
    public static void homeScreenLoaded(Context context, String screenType, String screenName, String shopListType) {
        WelnobexGTM.Companion.homeScreenLoaded(context, screenType, screenName, shopListType);
    }

    /**
     * One of three search events: this one takes only a screen name, onSearchBarClicked adds a
     * screen type, and onSearchButtonClicked takes a location area and a page type.
     */
    public static void onSearchClicked(Context context, String screenName) {
        WelnobexGTM.Companion.searchClicked(context, screenName);
    }

    public static void onGeoLocationButtonClicked(Context context) {
        WelnobexGTM.geoLocationClicked(context);
    }

    /**
     * Pairs with onGeoLocationButtonClicked: that one records the tap with only a context, while
     * this one carries the area id and the isAreaCorrect flag the caller passes.
     */
    public static void onGeoLocationRecieved(Context context, int areaId, boolean isAreaCorrect) {
        WelnobexGTM.Companion.geoLocationRecieved(context, areaId, isAreaCorrect);
    }

    public static void onSnappingGpsInfo(Context context, String snappingScenario, String snappingDistance, String latitude, String longitude) {
        WelnobexGTM.Companion.onSnappingGpsInfo(context, snappingScenario, snappingDistance, latitude, longitude);
    }

    public static void onAddressModificationShown(Context context) {
        WelnobexGTM.Companion.addressModificationShown(context);
    }

    public static void onAreaModificationShown(Context context) {
        WelnobexGTM.Companion.areaModificationShown(context);
    }

    public static void onCartClicked(Context context, String cartLocation) {
        WelnobexGTM.Companion.cartClicked(context, cartLocation);
    }

    /**
     * The whole Address goes on, so WelnobexGTM decides which of its fields are logged.
     */
    public static void preSelectedAddresSelected(Context context, Address address) {
        WelnobexGTM.Companion.onPreSelectedAddresSelected(context, address);
    }

    public static void startOrderingClicked(Context context) {
        WelnobexGTM.Companion.onStartOrderingClicked(context);
    }

    public static void findRestaurantClicked(Context context) {
        WelnobexGTM.Companion.onFindRestaurantClicked(context);
    }

    public static void homePagerBannerClicked(Context context, String zoneNumber, String restaurantName, String restaurantId, String bannerId, String bannerName) {
        WelnobexGTM.Companion.homeBannerClicked(context, zoneNumber, restaurantName, restaurantId, bannerId, bannerName);
    }

    /**
     * The impression takes an extra count ahead of the zone and shares the click event's other
     * five values, so both events can be built from one banner.
     */
    public static void homePagerBannerImpression(Context context, String count, String zoneNumber, String restaurantName, String restaurantId, String bannerId, String bannerName) {
        WelnobexGTM.Companion.homeBannerImpression(context, count, zoneNumber, restaurantName, restaurantId, bannerId, bannerName);
    }

    public static void onReorderClicked(Context context, Restaurant restaurant) {
        WelnobexGTM.Companion.reorderClicked(context, restaurant);
    }

    public static void onOrderRatingClicked(Context context, String transactionId) {
        WelnobexGTM.Companion.rateorderClicked(context, transactionId);
    }

    public static void onWalletTopupClicked(Context context, String screenName, String pageType) {
        WelnobexGTM.Companion.pushWalletTopupClicked(context, screenName, pageType);
    }


    public static void onSearchBarClicked(Context context, String screenType, String screenName) {
        WelnobexGTM.onSearchBarClicked(context, screenType, screenName);
    }


    /**
     * The argument order changes here: shopGroceryListLoaded takes an update flag first, false in
     * this method, and takes selectedSort after shopsCount and topShopsIds.
     */
    public static void onGroceryListLoaded(Context context, String selectedCuisine, String selectedFilters, String selectedSort,
                                           int shopsCount, String topShopsIds, String shopsCountText) {
        WelnobexGTM.Companion.shopGroceryListLoaded(false, context, selectedCuisine, selectedFilters, shopsCount, topShopsIds, selectedSort, shopsCountText);
    }


    public static void onGroceryListUpdated(Context context, String selectedCuisine, String selectedFilters, String selectedSort,
                                            int shopsCount, String topShopsIds, String shopsCountText) {
        // The same event as onGroceryListLoaded, with the leading flag set to true.
        WelnobexGTM.Companion.shopGroceryListLoaded(true, context, selectedCuisine, selectedFilters, shopsCount, topShopsIds, selectedSort, shopsCountText);
    }


    public static void onGroceryClicked(Context context) {
        WelnobexGTM.groceryClick(context);
    }


    public static void onRestaurantClicked(Context context, String restaurantType, Restaurant restaurant) {
        // This is the three-argument restaurantClicked; onRestaurantsClicked below calls an
        // overload of the same name that adds the id, the upselling flag and the click context.
        WelnobexGTM.Companion.restaurantClicked(context, restaurantType, restaurant);
    }


    public static void liveChatClicked(Context context) {
        WelnobexGTM.Companion.liveChatClicked(context);
    }


    // The chat window has opened; no event is sent for it.
    public static void onChatInitialised(Context context) {
    }


    public static void onContactOptionClicked(Context context, MostRecentOrderList order, String pageType, String screenName, String linkText, String contactOption) {
        WelnobexGTM.Companion.onContactOptionClicked(context, order, pageType, screenName, linkText, contactOption);
    }


    /**
     * remainingTime goes on as text, so any formatting is the caller's job.
     */
    public static void onUnifiedOrderTrackOrderClicked(Context context, String remainingTime) {
        WelnobexGTM.Companion.onUnifiedOrderTrackOrderClicked(context, remainingTime);
    }


    public static String getRestaurantName(Restaurant restaurant) {
        // A null restaurant gives an empty string rather than null, but a restaurant whose own
        // name is null still returns null.
        return restaurant == null ? "" : restaurant.name;
    }


    public static int getRestaurantId(Restaurant restaurant) {
        // A null restaurant gives 0 instead of throwing; for example, getRestaurantId(null) is 0,
        // otherwise the result is getId().
        return restaurant == null ? 0 : restaurant.getId();
    }


    /**
     * In this overload, the section names and the sections reach pushRestaurantView; the longer
     * overload below sends null for both.
     */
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


    /**
     * Only the cart item goes on, with no restaurant name, unlike onProductClicked's arguments.
     */
    public static void onProductImageClicked(Context context, CartMenuItem cartMenuItem) {
        WelnobexGTM.Companion.onProductImageClicked(context, cartMenuItem);
    }


    public static void onProductSearchClicked(Context context) {
        WelnobexGTM.Companion.productSearchClicked(context);
    }


    public static void onSearchButtonClicked(Context context, String locationArea, String pageType) {
        WelnobexGTM.onSearchButtonClicked(context, locationArea, pageType);
    }


    /**
     * Takes the restaurant id alone, where the tab events below take the whole Restaurant.
     */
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


    /**
     * The selector's open and close events carry only the context; the section picked is sent
     * through onCategorySelected.
     */
    public static void onCategorySelectorOpened(Context context) {
        WelnobexGTM.Companion.onCategorySelectorOpened(context);
    }


    public static void onCategorySelectorClosed(Context context) {
        WelnobexGTM.Companion.onCategorySelectorClosed(context);
    }


    public static void onBinNotificationShown(Context context, String screenName) {
        WelnobexGTM.Companion.onBinNotificationShown(context, screenName);
    }


    /**
     * Each of the four joker events (shop loaded, abandon started, checkout loaded, order
     * complete) receives timeLeft as text together with the restaurant.
     */
    public static void onJokerShopLoaded(Context context, String timeLeft, Restaurant restaurant) {
        WelnobexGTM.onJokerShopLoaded(context, timeLeft, restaurant);
    }


    public static void onJokerShopAbandonStarted(Context context, String timeLeft, Restaurant restaurant) {
        WelnobexGTM.Companion.onJokerShopAbandonStarted(context, timeLeft, restaurant);
    }

    /**
     * The duplicate-order popup's shown and closed events carry only the context, and the confirm
     * event adds the option the customer chose.
     */
    public static void onDuplicateOrderPopupShown(Context context) {
        WelnobexGTM.Companion.onDuplicateOrderPopupShown(context);
    }

    public static void onDuplicateOrderPopupClosed(Context context) {
        WelnobexGTM.Companion.onDuplicateOrderPopupClosed(context);
    }

    public static void onDuplicateOrderPopupConfirmClicked(Context context, String optionSelected) {
        WelnobexGTM.Companion.onDuplicateOrderPopupConfirmClicked(context, optionSelected);
    }

    /**
     * The failure lightbox's shown and closed events carry only the context.
     */
    public static void onKNETFailureLghtboxShown(Context context) {
        WelnobexGTM.Companion.onKNETFailureLghtboxShown(context);
    }

    public static void onKNETFailureLghtboxClosed(Context context) {
        WelnobexGTM.Companion.onKNETFailureLghtboxClosed(context);
    }

    public static void onJokerOrderComplete(Context context, String timeLeft, Restaurant restaurant, String tierNumber, String transactionId) {
        // Adds the tier number and the transaction id to the timeLeft and restaurant pair the
        // other joker events share.
        WelnobexGTM.Companion.onJokerOrderComplete(context, timeLeft, restaurant, tierNumber, transactionId);
    }

    /**
     * Wallet top-up and credit redeem clicks take the same pair of screen name and page type.
     */
    public static void onCreditRedeemClicked(Context context, String screenName, String pageType) {
        WelnobexGTM.Companion.pushCreditRedeemClickedEvent(context, screenName, pageType);
    }

    public static void onJokerCheckoutLoaded(Context context, String timeLeft, Restaurant restaurant) {
        WelnobexGTM.Companion.onJokerCheckoutLoaded(context, timeLeft, restaurant);
    }

    // A card was saved while paying; no event is sent for it.
    public static void onNewCardAdded(Context context) {
    }

    // A card payment through the card gateway failed; no event is sent for it.
    public static void onTokenTransactionFailed(Context context, String paymentMethod, int restaurantId, String errorMessage,
                                                boolean isNewCard, Restaurant restaurant) {
    }


    // a collection's (channel's) list as first shown (isUpdate) or after a filter, cuisine or sort
    public static void onRestaurantListUpdated(Context context, ArrayList<Restaurant> restaurants, String shopListType, String channelIndex,
                                               String channel, String shopListTrigger, boolean isRecomendRestaurantsExist,
                                               int shopRecommendedQuantity, int shopOpenNumber, int swimlaneTotal, boolean isUpdate,
                                               String shopIds, PolygonEvents polygonEvent) {
        // The three nulls fill WelnobexGTM's slots between the restaurants and isUpdate; the
        // remaining values go on in the order they arrive.
        WelnobexGTM.Companion.shopListLoaded(context, restaurants, null, null, null, isUpdate, shopListType, channelIndex, channel,
                shopListTrigger, isRecomendRestaurantsExist, shopRecommendedQuantity, shopOpenNumber, swimlaneTotal, shopIds, polygonEvent);
    }

    // the collection's list shown again on the way back from a menu
    public static void onRestaurantListLoaded(Context context, ArrayList<Restaurant> restaurants, String shopListType, String channelIndex,
                                              String channel, String shopListTrigger, boolean isRecomendRestaurantsExist,
                                              int shopRecommendedQuantity, int shopOpenNumber, int swimlaneTotal, String shopIds,
                                              PolygonEvents polygonEvent) {
        // Reuses onRestaurantListUpdated with isUpdate false, so both members send the same
        // shopListLoaded event and differ only in that flag.
        onRestaurantListUpdated(context, restaurants, shopListType, channelIndex, channel, shopListTrigger, isRecomendRestaurantsExist,
                shopRecommendedQuantity, shopOpenNumber, swimlaneTotal, false, shopIds, polygonEvent);
    }

    public static void onRestaurantsClicked(Context context, Restaurant restaurant, String clickOrigin, String searchString,
                                            String channelIndex, String channel, boolean shopRecommended, String shopClickOrigin,
                                            String swimlaneTitle, boolean swimlaneClicked, int swimlanePosition, int swimlaneLength,
                                            int swimlaneTilesDisplayed, String screenType, String searchTerm, PolygonEvents polygonEvent) {
        // restaurant must not be null, because its id and isUpSelling are read here before the
        // call; a null throws NullPointerException.
        WelnobexGTM.Companion.restaurantClicked(context, restaurant.id, restaurant.isUpSelling, restaurant, clickOrigin, searchString,
                channelIndex, channel, shopRecommended, shopClickOrigin, swimlaneTitle, swimlaneClicked, swimlanePosition, swimlaneLength,
                swimlaneTilesDisplayed, screenType, searchTerm, polygonEvent);
    }

    // a restaurant picked in a collection's search: its details as the menu will show them
    public static void onRestaurantInfoLoaded(Context context, Restaurant restaurant, boolean hasIconForAllItems, String clickOrigin,
                                              String searchString, String channelIndex, String channel, boolean shopRecommended,
                                              String shopClickOrigin, String swimlaneTitle, boolean swimlaneClicked, int swimlanePosition,
                                              int swimlaneLength, int swimlaneTilesDisplayed, String screenType, String searchTerm,
                                              PolygonEvents polygonEvent) {
        // Passes null for the section names and the sections, where the five-argument overload
        // passes real values.
        WelnobexGTM.Companion.pushRestaurantView(context, restaurant, hasIconForAllItems, null, null);
    }

    public static void onSearchComplete(Context context, String screenName, String searchTerm) {
        WelnobexGTM.Companion.searchComplete(context, screenName, searchTerm);
    }

    /**
     * The terms open and close events take the same collection name.
     */
    public static void termsAndConditionsClicked(Context context, String collectionName) {
        WelnobexGTM.Companion.termsAndConditionClicked(context, collectionName);
    }

    public static void termsAndConditionsClosed(Context context, String collectionName) {
        WelnobexGTM.Companion.termsAndConditionClosed(context, collectionName);
    }

    public static void onDarkStoresShown(Context context, String shopListType, Restaurant restaurant) {
        WelnobexGTM.Companion.darkStoresShown(context, shopListType, restaurant);
    }

    public static void groceryCollectionLoaded(Context context) {
        Bundle bundle = new Bundle();
        // The area id becomes text because Bundle.putString holds strings; for example,
        // SelectedAreaId 12 is sent as "12".
        bundle.putString("locationArea", String.valueOf(GlobalDataModel.SelectedAreaId));
        // Goes straight to Firebase through WelnobexFirebase rather than WelnobexGTM, as
        // grocery_collection_loaded with locationArea as its only parameter.
        WelnobexFirebase.Companion.dispatchEvent(context, "grocery_collection_loaded", bundle);
    }
}
