package tracking.gtm

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils
import datamodels.Restaurant
import tracking.WelnobexAdjust

/**
 * Builds and sends analytics events through Firebase.
 */
public class WelnobexGTM {
    companion object {
        /**
         * Builds the shop_list_expanded event from the shown shops, location, sorting and
         * swimlane values and dispatches it to Firebase.
         */
        @JvmStatic
        fun shopListExpanded(context: Context, restaurants: ArrayList<Restaurant>?, filters: String?,
                             sortBy: String?, cuisines: String?, shopListType: String?,
                             channelIndex: String?, channel: String?, shopListTrigger: String?,
                             isRecomendRestaurantsExist: Boolean, shopRecommendedQuantity: Int, shopOpenNumber: Int, swimlaneTotal: Int, shopIds: String?) {
            var shopType = ""
            var slugs = ""
            var shopSwimlaneTotal = 0
            var cokeUpsellCount = 0
            var shopRecommendationRequestId = ""
            var shopRecommendationStrategy = ""
            var subFreeDeliveryCount = 0
            var hasRestaurants = false
            var hasGroceries = false
            if (restaurants != null) {
                for (restaurant in restaurants) {
                    // Any upsell shop sets shopCokeUpsell to "true", and the count goes to
                    // shopCokeUpsellQuantity.
                    if (restaurant.isUpSelling) {
                        cokeUpsellCount += 1
                    }
                    // Only types "1" and "0" set a flag. Other values leave both flags unchanged,
                    // and each shop overwrites the previous type.
                    shopType = restaurant.shopType.toString()
                    if (shopType == "1") {
                        hasGroceries = true
                    } else if (shopType == "0") {
                        hasRestaurants = true
                    }

// sub tracking
                    val customer = Customer.getInstance()
                    val customerInfo = customer.customerInfo
                    // Counts shops with the subscription offer, reported as "sub_free_delivery:N"
                    // under shopsOffers.
                    if (getSubscripitionOfferAvail(restaurant, customerInfo)) {
                        subFreeDeliveryCount += 1
                    }
                }
            }
            // Gives "restaurants", "groceries", "restaurants,groceries", or an empty string when
            // the list is null, empty or holds neither kind.
            var ShopListtypes: String
            ShopListtypes = if (hasRestaurants) "restaurants" else ""
            if (hasGroceries) {
                if (ShopListtypes != "") {
                    ShopListtypes += ","
                }
                ShopListtypes += "groceries"
            }
            var listingPageType = ""
            // Only one branch runs, and the trending items swimlane takes priority over the
            // reorder and recommendation swimlanes.
            if (GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE) {
                slugs = "0:trending_items"
                shopSwimlaneTotal = 1
                shopRecommendationStrategy = "trending_items"
                shopRecommendationRequestId = "trending_items"

            } else if (GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE) {
                if (GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE) {
                    val reorderOpenRestaurants = GlobalDataModel.reorderOpenRestaurants
                    // The reorder swimlane counts only when it exists and has at least one open
                    // restaurant.
                    if (GlobalDataModel.reorderSwimlane != null && reorderOpenRestaurants != null && reorderOpenRestaurants.size > 0) {
                        listingPageType = "images_swimlane"
                        slugs = "0:" + GlobalDataModel.reorderSwimlane.slug
                        shopSwimlaneTotal = 1
                        shopRecommendationRequestId = GlobalDataModel.reorderSwimlane.strategy.requestId
                        shopRecommendationStrategy = GlobalDataModel.reorderSwimlane.strategy.recommendationStrategy

                    }
                    if (GlobalDataModel.recommendationSwimlane != null) {
                        val recommendationOpenRestaurants = GlobalDataModel.recommendationOpenRestaurants
                        if (recommendationOpenRestaurants != null && recommendationOpenRestaurants.size > 0) {
                            listingPageType = "images_swimlane"

                            // Swimlane slugs are keyed by position. If the reorder swimlane
                            // already took slot 0, this one becomes slot 1, giving "0:a,1:b" with
                            // a total of 2. Only the latest request id is kept, while the
                            // strategies are joined as "x,y".
                            if (slugs.isNotEmpty()) {
                                slugs += ",1:" + GlobalDataModel.recommendationSwimlane.slug
                                shopSwimlaneTotal = 2
                                shopRecommendationRequestId = GlobalDataModel.recommendationSwimlane.strategy.requestId
                                shopRecommendationStrategy += "," + GlobalDataModel.recommendationSwimlane.strategy.recommendationStrategy
                            } else {
                                slugs = "0:" + GlobalDataModel.recommendationSwimlane.slug
                                shopSwimlaneTotal = 1
                                shopRecommendationRequestId = GlobalDataModel.recommendationSwimlane.strategy.requestId
                                shopRecommendationStrategy = GlobalDataModel.recommendationSwimlane.strategy.recommendationStrategy

                            }

                        }
                    }
                } else {
                    if (GlobalDataModel.recommendationSwimlane != null) {
                        val recommendationOpenRestaurants = GlobalDataModel.recommendationOpenRestaurants
                        if (recommendationOpenRestaurants != null && recommendationOpenRestaurants.size > 0) {
                            listingPageType = "images_swimlane"
                            slugs = "0:" + GlobalDataModel.recommendationSwimlane.slug
                            shopSwimlaneTotal = 1
                            shopRecommendationRequestId = GlobalDataModel.recommendationSwimlane.strategy.requestId
                            shopRecommendationStrategy = GlobalDataModel.recommendationSwimlane.strategy.recommendationStrategy
                        }
                    }
                }
            }
            val shopListExpandedEventDetails = Bundle()
            shopListExpandedEventDetails.putString("locationAddress", getLocationAddress(context))
            shopListExpandedEventDetails.putString("locationLat", getLocationLatitude())
            shopListExpandedEventDetails.putString("locationLon", getLocationLongitude())
            // A null or empty city name is sent as "N/A".
            shopListExpandedEventDetails.putString("locationCity", if (TextUtils.isEmpty(GlobalDataModel.SelectedCityName)) "N/A" else GlobalDataModel.SelectedCityName)
            shopListExpandedEventDetails.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            shopListExpandedEventDetails.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // Reports "0" only when cuisines equals "All", ignoring case. Any other value,
            // including null, reports "1".
            shopListExpandedEventDetails.putString("shopCategorySelectedQuantity", if (cuisines.equals("All", ignoreCase = true)) "0" else "1")
            shopListExpandedEventDetails.putString("shopFilteringSelected", if (WelnobexUtils.isNullOrEmpty(filters)) "N/A" else filters)
            shopListExpandedEventDetails.putString("shopAttributesSelected", "N/A")
            shopListExpandedEventDetails.putString("shopCategorySelected", if (TextUtils.isEmpty(cuisines)) "N/A" else cuisines)
            shopListExpandedEventDetails.putString("shopsOffers", "sub_free_delivery:" + subFreeDeliveryCount)
            shopListExpandedEventDetails.putString("searchTerm", "N/A")
            shopListExpandedEventDetails.putString("userId", getUserId())
            shopListExpandedEventDetails.putString("screenType", "N/A")
            shopListExpandedEventDetails.putString("screenName", "N/A")
            shopListExpandedEventDetails.putString("userTimeStamp", getCurrentTime())
            shopListExpandedEventDetails.putString("shopListTrigger", if (shopListTrigger.isNullOrEmpty()) "N/A" else shopListTrigger)
            shopListExpandedEventDetails.putString("shopsPreorder", "N/A")
            shopListExpandedEventDetails.putString("shopOffersSelected", "N/A")
            // Open shops count, taken apart from the recommended shops when those are shown
            var shopsOpenCount = 0
            // A zero open count is reported as 0 even when recommended shops are shown.
            if (shopOpenNumber != 0) {
                shopsOpenCount = shopOpenNumber
                if (isRecomendRestaurantsExist) {
                    if (shopsOpenCount >= shopRecommendedQuantity) {
                        shopsOpenCount = shopsOpenCount - shopRecommendedQuantity
                    } else {
                        // When fewer shops are open than are recommended, the difference is taken
                        // the other way round so the count is never negative. For example, 3 open
                        // and 5 recommended reports 2, and 10 open with 4 recommended reports 6.
                        shopsOpenCount = shopRecommendedQuantity - shopsOpenCount
                    }
                }
            }
            shopListExpandedEventDetails.putString("shopsOpen", shopsOpenCount.toString())
            shopListExpandedEventDetails.putString("shopsClosedNoPreorder", "N/A")
            shopListExpandedEventDetails.putString("shopsClosedToday", "N/A")
            shopListExpandedEventDetails.putString("serviceAreaDelivery", "N/A")
            // The caller's list type is sent under listingPageType. The computed shop kinds go
            // under shopListType, and the swimlane variation below comes from the local
            // listingPageType.
            shopListExpandedEventDetails.putString("listingPageType", shopListType)
            shopListExpandedEventDetails.putString("shopListType", ShopListtypes)
            shopListExpandedEventDetails.putString("shopsIds", shopIds)
            shopListExpandedEventDetails.putString("chainIds", "N/A")
            shopListExpandedEventDetails.putString("deliveryProvider", "N/A")
            shopListExpandedEventDetails.putString("floodActive", "N/A")
            shopListExpandedEventDetails.putString("floodType", "N/A")
            shopListExpandedEventDetails.putString("floodMessage", "N/A")
            shopListExpandedEventDetails.putString("floodValue", "N/A")
            shopListExpandedEventDetails.putString("shopRecommendedQuantity", shopRecommendedQuantity.toString())
            shopListExpandedEventDetails.putString("shopSortingSelected", if (sortBy.isNullOrEmpty()) "N/A" else sortBy.toLowerCase())
            // A null list makes the safe call yield null, so the value sent is the text "null"
            // rather than "N/A".
            shopListExpandedEventDetails.putString("shopQuantityShown", restaurants?.size.toString())
            shopListExpandedEventDetails.putString("shopQuantityTotal", restaurants?.size.toString())
            shopListExpandedEventDetails.putString("channelIndex", if (channelIndex.isNullOrEmpty()) "N/A" else channelIndex.toLowerCase())
            shopListExpandedEventDetails.putString("channel", if (channel.isNullOrEmpty()) "N/A" else channel.toLowerCase())
            shopListExpandedEventDetails.putString("swimlaneTotal", shopSwimlaneTotal.toString())
            shopListExpandedEventDetails.putString("swimlaneTitleList", if (slugs.isEmpty()) "N/A" else slugs)
            shopListExpandedEventDetails.putString("swimlaneRequestId", if (shopRecommendationRequestId.isEmpty()) "N/A" else shopRecommendationRequestId)
            shopListExpandedEventDetails.putString("swimlaneStrategyList", if (shopRecommendationStrategy.isEmpty()) "N/A" else shopRecommendationStrategy)
            shopListExpandedEventDetails.putString("swimlaneVariation", if (listingPageType.isNotEmpty()) listingPageType else "N/A")
            shopListExpandedEventDetails.putString("shopCokeUpsell", if (cokeUpsellCount > 0) "true" else "false")
            shopListExpandedEventDetails.putString("shopCokeUpsellQuantity", cokeUpsellCount.toString())
            // Every value in the bundle is stored as a string, and the event is sent only after
            // all keys are set.
            WelnobexFirebase.dispatchEvent(context, "shop_list_expanded", shopListExpandedEventDetails)
        }

    }
}
