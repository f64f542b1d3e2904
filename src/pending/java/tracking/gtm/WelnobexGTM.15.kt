package tracking.gtm

import JsonModels.PolygonEvents
import android.content.Context
import android.os.Bundle
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils
import datamodels.Restaurant
import tracking.ScreenNames
import tracking.WelnobexAdjust

//This class is responsible for the tracking
class WelnobexGTM {

    companion object {

        /**
         * Builds and dispatches the shop list event. Empty or null inputs are reported as "N/A"
         * rather than left out, except where a count or flag is always set.
         */
        fun shopListLoaded(context: Context, restaurants: ArrayList<Restaurant>?, filters: String?, sortBy: String?,
                           cuisines: String?, isUpdate: Boolean,shopListType: String?, channelIndex: String?, channel: String?,
                           shopListTrigger: String?, isRecomendRestaurantsExist: Boolean,shopRecommendedQuantity: Int, shopOpenNumber: Int,
                           swimlaneTotal: Int,shopIds:String?, polygonEvent: PolygonEvents?){
            var shopTypes = ""
            var upSellingShops = 0
            var hasGroceries = false
            var hasFlowers = false
            var hasRestaurants = false
            var subFreeDeliveryShops = 0
            // A null list leaves every counter at zero and shopTypes empty, which is reported as
            // "N/A".
            if (restaurants != null)
            for(restaurant in restaurants){
                if(restaurant.isUpSelling){
                    upSellingShops++
                }
                // Only shop types 0, 1 and 3 are recognised; any other value adds nothing to
                // shopTypes.
                if(restaurant.shopType == 1)
                hasGroceries = true
                else if(restaurant.shopType == 0)
                hasRestaurants = true
                else if(restaurant.shopType == 3)
                hasFlowers = true
                // Counted per restaurant, so a list with several such shops reports, e.g.,
                // "sub_free_delivery:4".
                if (getSubscripitionOfferAvail(restaurant, Customer.getInstance()?.getCustomerInfo()) ) {
                    subFreeDeliveryShops = subFreeDeliveryShops+1
                }
            }

            // Types are joined in a fixed order with commas only between them, e.g. restaurants
            // and flowers give "restaurants,flowers".
            if(hasRestaurants){
                shopTypes+="restaurants"
            }
            if(hasGroceries){
                if(!shopTypes.equals(""))
                shopTypes += ","
                shopTypes += "groceries"
            }
            if(hasFlowers){
                if(!shopTypes.equals(""))
                shopTypes += ","
                shopTypes += "flowers"
            }

            // The same payload is sent under a different name depending on whether this is a
            // refresh of an already loaded list.
            val eventName: String = if (isUpdate)
                "shop_list_updated"
            else
                "shop_list_loaded"

            var swimlaneTitleList: String
            var swimlaneStrategyList: String
            // This local shadows the parameter of the same name, so every branch below must assign
            // it before it is put in the bundle.
            var swimlaneTotal: Int
            var swimlaneRequestId: String
            var swimlaneVariation: String

            // The dynamic swimlane flag takes precedence; the Apptimize flags below are only
            // consulted when it is off.
            if(GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes){
                val swimlanes = GlobalDataModel.swimlanes
                if(swimlanes != null && swimlanes.size > 0){
                    swimlaneTotal = GlobalDataModel.swimlanes.size
                    // Only the first swimlane's request id is reported, even when several
                    // swimlanes are listed.
                    swimlaneRequestId = GlobalDataModel.swimlanes[0].strategy.requestId
                    swimlaneTitleList = ""
                    swimlaneStrategyList = ""
                    var i = 0
                    for(swimlane in GlobalDataModel.swimlanes){
                        if(swimlaneTitleList.length > 0){
                            swimlaneTitleList += ","
                        }
                        // Titles are indexed by position, e.g. two swimlanes give
                        // "0:slugA,1:slugB". The strategy list keeps the same order without
                        // indexes.
                        swimlaneTitleList += String.format("%s:%s", i, swimlane.getSlug())
                        swimlaneStrategyList += if (swimlaneStrategyList.length > 0) "," else ""
                        swimlaneStrategyList += swimlane.strategy.getRecommendationStrategy()
                        i++
                    }
                    swimlaneVariation = "images_swimlane"
                }else{
                    swimlaneTotal = 0
                    swimlaneTitleList = ""
                    swimlaneStrategyList = ""
                    swimlaneRequestId = ""
                    swimlaneVariation = ""
                }
            }else{
                // The top items swimlane wins over the other swimlane flags and always reports
                // fixed values with no variation.
                if(GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE){
                    swimlaneTotal = 1
                    swimlaneTitleList = "0:trending_items"
                    swimlaneStrategyList = "trending_items"
                    swimlaneRequestId = "trending_items"
                    swimlaneVariation = ""
                }else if(GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE){
                    if(GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE){
                        val reOrderRestaurants = GlobalDataModel.reorderOpenRestaurants
                        if(GlobalDataModel.reorderSwimlane!= null && reOrderRestaurants != null && reOrderRestaurants.size > 0){
                            swimlaneTotal = 1
                            swimlaneTitleList = "0:" + GlobalDataModel.reorderSwimlane.getSlug()
                            swimlaneStrategyList = GlobalDataModel.reorderSwimlane.strategy.getRecommendationStrategy()
                            swimlaneRequestId = GlobalDataModel.reorderSwimlane.strategy.getRequestId()
                            swimlaneVariation = "images_swimlane"
                        }else{
                            swimlaneTotal = 0
                            swimlaneTitleList = ""
                            swimlaneStrategyList = ""
                            swimlaneRequestId = ""
                            swimlaneVariation = ""
                        }

                        // Adds the recommendation swimlane after the reorder one, at index 1 when
                        // a reorder title already exists and at index 0 otherwise. Its request id
                        // replaces the reorder one. swimlaneTotal was set to 0 or 1 above, so the
                        // increment ends at 1 or 2.
                        if(GlobalDataModel.recommendationSwimlane !=null){
                            val recRestaurants = GlobalDataModel.recommendationOpenRestaurants
                            if(recRestaurants!= null && recRestaurants.size > 0){
                                if(swimlaneTitleList.length > 0){
                                    swimlaneTitleList += ",1:" + GlobalDataModel.recommendationSwimlane.slug
                                    swimlaneStrategyList += "," + GlobalDataModel.recommendationSwimlane.strategy.recommendationStrategy
                                    swimlaneRequestId = GlobalDataModel.recommendationSwimlane.strategy.requestId
                                    swimlaneVariation = "images_swimlane"
                                }else{
                                    swimlaneTitleList = "0:" + GlobalDataModel.recommendationSwimlane.slug
                                    swimlaneStrategyList = GlobalDataModel.recommendationSwimlane.strategy.getRecommendationStrategy()
                                    swimlaneRequestId =  GlobalDataModel.recommendationSwimlane.strategy.getRequestId()
                                    swimlaneVariation = "images_swimlane"
                                }
                                swimlaneTotal++
                            }
                        }
                    }else{
                        // In single swimlane mode only the recommendation swimlane is counted, and
                        // only when it has open restaurants.
                        if(GlobalDataModel.recommendationSwimlane !=null && GlobalDataModel.recommendationOpenRestaurants!= null
                            && GlobalDataModel.recommendationOpenRestaurants.size > 0){
                            swimlaneTotal = 1
                            swimlaneTitleList= "0:" + GlobalDataModel.recommendationSwimlane.slug
                            swimlaneStrategyList= GlobalDataModel.recommendationSwimlane.strategy.recommendationStrategy
                            swimlaneRequestId = GlobalDataModel.recommendationSwimlane.strategy.requestId
                            swimlaneVariation = "images_swimlane"
                        }else{
                            swimlaneTotal = 0
                            swimlaneTitleList = ""
                            swimlaneStrategyList = ""
                            swimlaneRequestId = ""
                            swimlaneVariation = ""
                        }
                    }

                }else{
                    swimlaneTotal = 0
                    swimlaneTitleList = ""
                    swimlaneStrategyList = ""
                    swimlaneRequestId = ""
                    swimlaneVariation = ""
                }

            }


            val bundle = Bundle()
            bundle.putString("locationAddress", WelnobexGTM.getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if(GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // A null cuisines value is not equal to "all", so it counts as one selected category.
            bundle.putString("shopCategorySelectedQuantity", if(cuisines.equals("all", true)) "0" else "1" )
            bundle.putString("shopFilteringSelected", if(WelnobexUtils.isNullOrEmpty(filters)) "N/A" else filters)
            bundle.putString("shopAttributesSelected", "N/A")
            bundle.putString("shopCategorySelected", if(cuisines.isNullOrEmpty()) "N/A" else cuisines)
            bundle.putString("shopsOffers", "sub_free_delivery:${subFreeDeliveryShops}")
            bundle.putString("searchTerm", "N/A")
            bundle.putString("userId", WelnobexGTM.getUserId())
            bundle.putString("screenType", ScreenNames.getScreenType("Restaurant List Screen"))
            bundle.putString("screenName", "Restaurant List Screen")
            bundle.putString("userTimeStamp", WelnobexGTM.getCurrentTime())
            bundle.putString("shopListTrigger", if(shopListTrigger.isNullOrEmpty()) "N/A" else shopListTrigger)
            bundle.putString("shopsPreorder", "N/A")
            bundle.putString("shopOffersSelected", "N/A")
            // Reports open shops excluding recommended ones as an absolute difference: 12 open
            // with 3 recommended gives 9, 2 open with 5 recommended gives 3. Zero open always
            // reports 0, whatever the recommended count.
            val shopsOpenCount=
                if (shopOpenNumber != 0)
                    if (isRecomendRestaurantsExist) {
                    if (shopOpenNumber >= shopRecommendedQuantity) {
                            shopOpenNumber - shopRecommendedQuantity
                        } else {
                            shopRecommendedQuantity - shopOpenNumber
                        }
                } else
                    shopOpenNumber
                else
                    0

            bundle.putString("shopsOpen", shopsOpenCount.toString())
            bundle.putString("shopsClosedNoPreorder", "N/A")
            bundle.putString("shopsClosedToday", "N/A")
            bundle.putString("serviceAreaDelivery", "N/A")
            bundle.putString("listingPageType", if(shopListType.isNullOrEmpty()) "N/A" else shopListType)
            bundle.putString("shopListType", if(shopTypes.isEmpty()) "N/A" else shopTypes)
            bundle.putString("shopsIds", if(shopIds.isNullOrEmpty()) "N/A" else shopIds)
            bundle.putString("chainIds", "N/A")
            bundle.putString("deliveryProvider", "N/A")
            // The flood keys hold strings when there is no polygon event, but a boolean and an int
            // when there is one, so their types in the event depend on this branch.
            if(polygonEvent == null){
                bundle.putString("floodActive", "N/A")
                bundle.putString("floodType", "N/A")
                bundle.putString("floodMessage", "N/A")
                bundle.putString("floodValue", "N/A")
            }else{
                // The boolean is stored under this key here, while the null branch stores a string
                // under the same key.
                bundle.putBoolean("floodActive", polygonEvent.isActive)
                bundle.putString("floodType", polygonEvent.eventType)
                bundle.putString("floodMessage", polygonEvent.eventMsg)
                bundle.putInt("floodValue", polygonEvent.eventValue)
            }
            bundle.putString("shopRecommendedQuantity", shopRecommendedQuantity.toString())
            bundle.putString("shopSortingSelected", if(sortBy.isNullOrEmpty()) "N/A" else sortBy?.toLowerCase())
            // A null list makes this the text "null", not "N/A". Shown and total are always the
            // same value.
            bundle.putString("shopQuantityShown", restaurants?.size.toString())
            bundle.putString("shopQuantityTotal", restaurants?.size.toString())
            bundle.putString("channelIndex", if(channelIndex.isNullOrEmpty()) "N/A" else channelIndex?.toLowerCase())
            bundle.putString("channel", if(channel.isNullOrEmpty()) "N/A" else channel?.toLowerCase())
            bundle.putString("swimlaneTotal", swimlaneTotal.toString())
            bundle.putString("swimlaneTitleList", if(swimlaneTitleList.isEmpty()) "N/A" else swimlaneTitleList)
            bundle.putString("swimlaneRequestId", if(swimlaneRequestId.isEmpty()) "N/A" else swimlaneRequestId)
            bundle.putString("swimlaneStrategyList", if(swimlaneStrategyList.isEmpty()) "N/A" else swimlaneStrategyList)
            bundle.putString("swimlaneVariation", if(swimlaneVariation.isEmpty()) "N/A" else swimlaneVariation)
            // Sent as the text "true" or "false".
            bundle.putString("shopCokeUpsell", (upSellingShops > 0).toString())
            bundle.putString("shopCokeUpsellQuantity", upSellingShops.toString())
            bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())

            WelnobexFirebase.dispatchEvent(context, eventName,  bundle)
        }

        fun sidemenuSelected(context: Context, screenName: String?) {
            val bundle = Bundle()
            // Pages opened from the help center are always typed "help_center", whatever
            // screenName maps to.
            bundle.putString("screenType", if (GlobalDataModel.PageOpenFromHelpCenter) "help_center" else ScreenNames.getScreenType(screenName))
            bundle.putString("screenName", if(screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("searchTerm", "N/A")
            bundle.putString("searchSectionList", "N/A")
            bundle.putString("searchSection", "N/A")
            bundle.putString("searchPosition", "N/A")
            bundle.putString("searchId", "N/A")
            bundle.putString("locationAddress", WelnobexGTM.getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if(GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("userId", WelnobexGTM.getUserId())
            bundle.putString("userTimeStamp", WelnobexGTM.getCurrentTime())
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopPosition", "N/A")

            // The event is dispatched as search_clicked, with every search field fixed to "N/A".
            WelnobexFirebase.dispatchEvent(context, "search_clicked",  bundle)
        }

        fun termsAndConditionClicked(context: Context, collectionName: String?) {
            val bundle = Bundle()
            // An empty or null collection name is sent as "N/A"; otherwise it is sent in lower
            // case.
            bundle.putString("channel", if(collectionName.isNullOrEmpty()) "N/A" else collectionName?.toLowerCase())
            WelnobexFirebase.dispatchEvent(context, "terms_conditions_clicked",  bundle)
        }

    }

}
