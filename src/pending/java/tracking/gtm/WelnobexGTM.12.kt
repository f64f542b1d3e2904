package tracking.gtm

import JsonModels.PolygonEvents
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import datamodels.Restaurant
import datamodels.RestaurantListModel
import java.util.Locale
import tracking.WelnobexAdjust

// This file shows part of the WelnobexGTM class: its companion object, which holds restaurantClicked.
// That function gathers swimlane, shop, location and user details for a restaurant click into a Bundle
// and sends it as the shop_clicked event.
// Members declared in other parts of this class that this part uses:
// private fun getPaymentMethods(restaurant: Restaurant): String
// private fun getSubscripitionOfferAvail(restaurant: Restaurant, customerInfo: CustomerInfo): Boolean
// private fun isSubscribedRes(customerInfo: CustomerInfo): Boolean
// fun getCurrentTime(): String
// fun getLocationAddress(context: Context): String
// fun getLocationLatitude(): String
// fun getLocationLongitude(): String
// fun getUserId(): String
// fun listingType(restaurant: Restaurant?): String
// fun restaurantType(restaurant: Restaurant?): String
// private fun getShopStatus(statusType: Int): String
class WelnobexGTM {

    companion object {
        /**
         * Builds the shop_clicked analytics event for one restaurant click and sends it through
         * WelnobexFirebase. Most swimlane values come from GlobalDataModel state, not from the
         * arguments. Text fields that are empty or missing are sent as "N/A".
         */
        fun restaurantClicked(
            context: Context,
            restId: Int,
            isCokeUpsell: Boolean,
            restaurant: Restaurant?,
            clickOrigin: String?,
            searchString: String?,
            channelIndex: String?,
            channel: String?,
            shopRecommended: Boolean,
            shopClickOrigin: String?,
            swilaneTitle: String?,
            swimlaneClicked: Boolean,
            swimlanePosition: Int,
            swimlaneLength: Int,
            swimlaneTilesDisplayed: Int,
            screenType: String?,
            searchTerm: String?,
            polygonEvent: PolygonEvents?
        ) {
            val bundle = Bundle()
            // Every parameter is filled only inside this block, so a null restaurant adds no keys
            // at all.
            if (restaurant != null) {
                var slugList = ""
                var strategyList = ""
                var swimlanesCount = 0
                var selectedPosition = 0
                var selectedStrategy = ""
                var requestId = ""
                var swimlaneTotal = 0
                var selectedTitle = ""
                var swimlaneVariation = ""
                // The flag picks where swimlane data comes from. When on, it is
                // GlobalDataModel.swimlanes plus SelectedSwimlane. When off, it is the trending,
                // recommendation and reorder lists. In that case strategy, position, request id
                // and swimlaneLength keep their defaults ("" or 0).
                if (GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes) {
                    val swimlanes = GlobalDataModel.swimlanes
                    if (swimlanes != null && swimlanes.size > 0) {
                        swimlanesCount = GlobalDataModel.swimlanes.size
                        // The request id is read from the first swimlane only. The size check
                        // above keeps index 0 in range.
                        requestId = GlobalDataModel.swimlanes[0].strategy.requestId
                        GlobalDataModel.swimlanes.forEachIndexed { index, value ->
                            if (slugList.isNotEmpty()) {
                                slugList += ","
                            }
                            // Entries are "index:slug" joined by a bare comma. For slugs "a" and
                            // "b" this gives "0:a,1:b".
                            slugList += String.format("%s:%s", index, value.slug)
                            if (strategyList.isNotEmpty()) {
                                strategyList += ","
                            }
                            strategyList += value.strategy.recommendationStrategy
                        }
                        // The variation is set only when at least one dynamic swimlane exists.
                        // Otherwise it is reported as "N/A".
                        swimlaneVariation = "images_swimlane"
                    }
                    if (GlobalDataModel.SelectedSwimlane != null) {
                        selectedTitle = GlobalDataModel.SelectedSwimlane.title ?: ""
                        // In this branch swimlaneTotal is the number of restaurants in the
                        // selected swimlane. In the other branch it counts swimlanes (1 or 2).
                        swimlaneTotal = GlobalDataModel.SelectedSwimlane?.restaurants?.size ?: 0
                        selectedPosition = GlobalDataModel.SelectedSwimlane.position
                        selectedStrategy = GlobalDataModel.SelectedSwimlane.strategy.recommendationStrategy ?: ""
                    }
                } else {
                    val trendingItems = GlobalDataModel.trendingItemsWrappers
                    val showsTrendingItems = GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE
                            && trendingItems != null && trendingItems.size > 0
                    // Trending items take priority. When they show, the recommendation and reorder
                    // swimlanes are not added to slugList.
                    if (showsTrendingItems) {
                        slugList = "0:Trending Items"
                        swimlaneTotal = 1
                    } else {
                        // The recommendation swimlane is listed only for the HERO list type and
                        // only when no filter is applied.
                        if (GlobalDataModel.recommendationOpenRestaurants != null
                            && GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE == RestaurantListModel.LIST_TYPE.HERO
                            && !(GlobalDataModel.filterEngine != null
                                    && GlobalDataModel.filterEngine.isAnyKindOfFilterApplied())
                        ) {
                            slugList = "0:" + GlobalDataModel.recommendationSwimlane.slug
                            swimlaneTotal = 1
                        }
                        val reorderOpenRestaurants = GlobalDataModel.reorderOpenRestaurants
                        // The reorder swimlane has the same no-filter rule and is also gated by
                        // ReOrderABTestEnabled.
                        if (GlobalDataModel.Apptimize.ReOrderABTestEnabled
                            && reorderOpenRestaurants != null && reorderOpenRestaurants.size > 0
                            && !(GlobalDataModel.filterEngine != null
                                    && GlobalDataModel.filterEngine.isAnyKindOfFilterApplied())
                        ) {
                            if (!TextUtils.isEmpty(slugList)) {
                                // The separator here is ", " with a space, unlike the dynamic
                                // branch. With both swimlanes present the list reads
                                // "0:<recommendation slug>, 1:<reorder slug>".
                                slugList = slugList + ", 1:" + GlobalDataModel.reorderSwimlane.slug
                                swimlaneTotal = 2
                            } else {
                                // When only the reorder swimlane is listed it takes index 0, and
                                // swimlaneTotal is not changed here.
                                slugList = "0:" + GlobalDataModel.reorderSwimlane.slug
                            }
                        }
                    }
                    if (GlobalDataModel.recommendationOpenRestaurants != null
                        && !(GlobalDataModel.filterEngine != null
                                && GlobalDataModel.filterEngine.isAnyKindOfFilterApplied())
                    ) {
                        when (GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE) {
                            else -> {}
                        }
                    }
                    // The swimlane details read below are not reported for this listing.
                    if (!showsTrendingItems) {
                        if (GlobalDataModel.ShopClickOrigin == "reorder") {
                            val reorderSwimlane = GlobalDataModel.reorderSwimlane
                            if (reorderSwimlane != null) {
                                val reorderSlug: String = reorderSwimlane.slug
                                val reorderStrategy: String = reorderSwimlane.strategy.recommendationStrategy
                                val reorderRequestId: String = reorderSwimlane.strategy.requestId
                                if (GlobalDataModel.Apptimize.ReOrderABTestUsePosition) {
                                    val reorderPosition = reorderSwimlane.position
                                }
                            }
                        }
                        if (GlobalDataModel.ShopClickOrigin == "swimlane") {
                            val recommendationSwimlane = GlobalDataModel.recommendationSwimlane
                            if (recommendationSwimlane != null) {
                                val recommendationSlug: String = recommendationSwimlane.slug
                                val recommendationStrategy: String =
                                    recommendationSwimlane.strategy.recommendationStrategy
                                val recommendationRequestId: String = recommendationSwimlane.strategy.requestId
                            }
                        }
                    }
                    if (showsTrendingItems) {
                        val trendingCount = GlobalDataModel.trendingItemsWrappers.size
                    } else {
                        var recommendationStrategy = ""
                        if (GlobalDataModel.recommendationOpenRestaurants != null
                            && GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE == RestaurantListModel.LIST_TYPE.HERO
                        ) {
                            val recommendationCount = GlobalDataModel.recommendationOpenRestaurants.size
                            recommendationStrategy =
                                GlobalDataModel.recommendationSwimlane.strategy.recommendationStrategy
                        }
                        val reorderOpenRestaurants = GlobalDataModel.reorderOpenRestaurants
                        if (reorderOpenRestaurants != null && reorderOpenRestaurants.size > 0
                            && GlobalDataModel.Apptimize.ReOrderABTestEnabled
                        ) {
                            val reorderCount = GlobalDataModel.reorderOpenRestaurants.size
                            val strategies = recommendationStrategy + ", " +
                                    GlobalDataModel.reorderSwimlane.strategy.recommendationStrategy
                        }
                    }
                }
                // Any one of discount, promotion, upsell or subscription offer marks the shop as
                // having an offer. The subscription part uses getSubscripitionOfferAvail, while
                // the offer-type list below uses isSubscribedRes. The two values are therefore
                // worked out separately.
                val hasOffer: Boolean =
                    if (restaurant.isDiscountAvaialble || restaurant.isPromotionAvailable || restaurant.upsellId != 0 || (getSubscripitionOfferAvail(
                            restaurant,
                            Customer.getInstance().customerInfo
                        ))
                    ) {
                        true
                    } else {
                        false
                    }
                // A comma-separated list of offer kinds in a fixed order: discount, promotion,
                // upsell name, sub_free_delivery. Discount plus promotion gives
                // "discount,promotion". With no offers it stays "" and is sent as "" rather than
                // "N/A".
                val offerTypes = StringBuilder()
                if (restaurant.isDiscountAvaialble) {
                    offerTypes.append("discount")
                }
                if (restaurant.isPromotionAvailable) {
                    if (offerTypes.length > 0) {
                        offerTypes.append(",")
                    }
                    offerTypes.append("promotion")
                }
                if (restaurant.upsellId != 0) {
                    if (offerTypes.length > 0) {
                        offerTypes.append(",")
                    }
                    offerTypes.append(restaurant.upsellName)
                }
                // Customer and customerInfo are null-checked before isSubscribedRes is called with
                // them.
                if (restaurant.isSubscriptionAvailable && Customer.getInstance() != null
                    && Customer.getInstance()
                        .getCustomerInfo() != null
                ) {
                    if (isSubscribedRes(Customer.getInstance().getCustomerInfo()
                        )
                    ) {
                        if (offerTypes.length > 0) {
                            offerTypes.append(",")
                        }
                        offerTypes.append("sub_free_delivery")
                    }
                }
                bundle.putString(
                    "locationAddress",
                    WelnobexGTM.getLocationAddress(context)
                )
                bundle.putString(
                    "locationLat",
                    WelnobexGTM.getLocationLatitude()
                )
                bundle.putString(
                    "locationLon",
                    WelnobexGTM.getLocationLongitude()
                )
                // An empty or null city name is reported as "N/A" instead of being sent blank.
                bundle.putString(
                    "locationCity",
                    if (TextUtils.isEmpty(GlobalDataModel.SelectedCityName)) "N/A" else GlobalDataModel.SelectedCityName
                )
                bundle.putString(
                    "locationArea",
                    GlobalDataModel.SelectedAreaId.toString()
                )
                bundle.putString(
                    "locationCountry",
                    WelnobexAdjust.getSelectedCountryIso()
                )
                bundle.putString(
                    "shopCategorySelected",
                    "N/A"
                )
                // shopPosition falls back to "0" when no restaurant is selected in
                // GlobalDataModel.SELECTED.
                val selectedRestaurant = GlobalDataModel.SELECTED.restaurant
                bundle.putString(
                    "shopPosition",
                    if (selectedRestaurant != null) selectedRestaurant.itemPosition.toString() else "0"
                )
                bundle.putString(
                    "shopSponsoring",
                    restaurant.isSponsered.toString() + ""
                )
                bundle.putString(
                    "shopType",
                    WelnobexGTM.listingType(restaurant)
                )
                bundle.putString(
                    "shopListType",
                    "N/A"
                )
                bundle.putString(
                    "shopPaymentMethods",
                    getPaymentMethods(restaurant)
                )
                bundle.putString(
                    "swimlaneTitle",
                    if (selectedTitle.length > 0) selectedTitle else "N/A"
                )
                bundle.putString(
                    "swimlaneTitleList",
                    if (slugList.length > 0) slugList else "N/A"
                )
                bundle.putString(
                    "swimlaneTotal",
                    swimlaneTotal.toString()
                )
                // swimlanePosition stays 0 when there is no selected swimlane or the flag is off.
                // A real position 0 and "none" therefore look the same.
                bundle.putString(
                    "swimlanePosition",
                    selectedPosition.toString()
                )
                bundle.putString(
                    "swimlaneStrategy",
                    if (selectedStrategy.length > 0) selectedStrategy else "N/A"
                )
                bundle.putString(
                    "swimlaneStrategyList",
                    if (strategyList.length > 0) strategyList else "N/A"
                )
                // swimlaneLength is the number of dynamic swimlanes, not the swimlaneLength
                // argument.
                bundle.putString(
                    "swimlaneLength",
                    swimlanesCount.toString()
                )
                bundle.putString(
                    "swimlaneVariation",
                    if (swimlaneVariation.length > 0) swimlaneVariation else "N/A"
                )
                // swimlaneTilesDisplayed comes from the selected restaurant's itemDisplayed, not
                // from the swimlaneTilesDisplayed argument. It is "0" when no restaurant is
                // selected.
                val displayedRestaurant = GlobalDataModel.SELECTED.restaurant
                bundle.putString(
                    "swimlaneTilesDisplayed",
                    if (displayedRestaurant != null) displayedRestaurant.itemDisplayed.toString() else "0"
                )
                bundle.putString(
                    "swimlaneRequestId",
                    if (requestId.length > 0) requestId else "N/A"
                )
                bundle.putString("userId", WelnobexGTM.getUserId())
                bundle.putString(
                    "screenType",
                    if (TextUtils.isEmpty(screenType)) "N/A" else screenType
                )
                bundle.putString(
                    "screenName",
                    "N/A"
                )
                bundle.putString(
                    "userTimeStamp",
                    WelnobexGTM.getCurrentTime()
                )
                bundle.putString(
                    "shopDeliveryTime",
                    if (restaurant.deliveryTime.isNullOrEmpty()) "N/A" else restaurant.deliveryTime
                )
                // floodActive and floodValue change type with this branch: a Boolean and an Int
                // when polygonEvent exists, the string "N/A" otherwise. Anything reading these
                // keys must accept both types.
                if (polygonEvent != null) {
                    bundle.putBoolean(
                        "floodActive",
                        polygonEvent.isActive
                    )
                    bundle.putString(
                        "floodType",
                        polygonEvent.eventType
                    )
                    bundle.putString(
                        "floodMessage",
                        polygonEvent.eventMsg
                    )
                    bundle.putInt(
                        "floodValue",
                        polygonEvent.eventValue
                    )
                } else {
                    bundle.putString(
                        "floodActive",
                        "N/A"
                    )
                    bundle.putString(
                        "floodType",
                        "N/A"
                    )
                    bundle.putString(
                        "floodMessage",
                        "N/A"
                    )
                    bundle.putString(
                        "floodValue",
                        "N/A"
                    )
                }
                bundle.putString(
                    "shopTilesDisplayed",
                    "N/A"
                )
                bundle.putString(
                    "shopArea",
                    if (restaurant.areaName.isNullOrEmpty()) "N/A" else restaurant.areaName
                )
                bundle.putString(
                    "chainName",
                    if (restaurant.name.isNullOrEmpty()) "N/A" else restaurant.name
                )
                // chainId comes from restaurant.id, while shopId below comes from
                // restaurant.branchId.
                bundle.putString("chainId", restaurant.id.toString() + "")
                bundle.putString(
                    "chainShops",
                    "N/A"
                )
                bundle.putString(
                    "shopName",
                    if (restaurant.branchName.isNullOrEmpty()) "N/A" else restaurant.branchName
                )
                bundle.putString(
                    "shopStatus",
                    WelnobexGTM.getShopStatus(restaurant.statusType)
                )
                // The click origin is read from GlobalDataModel.ShopClickOrigin, not from the
                // shopClickOrigin argument.
                bundle.putString(
                    "shopClickOrigin",
                    if (GlobalDataModel.ShopClickOrigin.length > 0) GlobalDataModel.ShopClickOrigin else "N/A"
                )
                // Search term, channel index and channel are lowercased with the device's default
                // locale, so the result can depend on the user's language setting.
                bundle.putString(
                    "searchTerm",
                    if (TextUtils.isEmpty(searchTerm)) "N/A" else searchTerm?.lowercase(
                        Locale.getDefault()
                    )
                )
                bundle.putString(
                    "channelIndex",
                    if (TextUtils.isEmpty(channelIndex)) "N/A" else channelIndex?.lowercase(
                        Locale.getDefault()
                    )
                )
                bundle.putString(
                    "channel",
                    if (channel.isNullOrEmpty()) "N/A" else channel.lowercase(
                        Locale.getDefault()
                    )
                )
                // True only for a recommended restaurant while the list type is RECOMMENDATION.
                // The key is sent with this exact spelling, and changing it changes the event
                // schema.
                bundle.putString(
                    "shopRecommented",
                    (restaurant.isRecommendation() && GlobalDataModel.Apptimize
                        .RECOMMENDATION_LIST_TYPE == RestaurantListModel.LIST_TYPE.RECOMMENDATION).toString()
                )
                bundle.putString(
                    "shopId",
                    restaurant.branchId.toString() + ""
                )
                bundle.putString("shopCokeUpsell", isCokeUpsell.toString())
                bundle.putString(
                    "shopMainCuisine",
                    if (restaurant.hasCusine()) restaurant.GACuisineString() else "N/A"
                )
                bundle.putString(
                    "shopWithOffer",
                    hasOffer.toString()
                )
                bundle.putString(
                    "shopOfferType",
                    offerTypes.toString()
                )
                bundle.putString(
                    "deliveryProvider",
                    WelnobexGTM.restaurantType(restaurant)
                )
                bundle.putString(
                    "clickOrigin",
                    if (TextUtils.isEmpty(clickOrigin)) "N/A" else clickOrigin
                )
                bundle.putString(
                    "searchString",
                    if (TextUtils.isEmpty(searchString)) "N/A" else searchString
                )
            }
            // This runs even when restaurant is null, so shop_clicked is then sent with an empty
            // Bundle.
            WelnobexFirebase.dispatchEvent(context, "shop_clicked", bundle)
        }
    }
}
