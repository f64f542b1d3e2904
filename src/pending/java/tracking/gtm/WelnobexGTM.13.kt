package tracking.gtm

import android.content.Context
import android.os.Bundle
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils
import datamodels.Restaurant
import java.util.Locale
import tracking.ScreenNames
import tracking.WelnobexAdjust

class WelnobexGTM {

    companion object {
        /**
         * Unlike searchComplete, screenType is stored as passed, so a null or empty value is not
         * replaced with "N/A".
         */
        fun searchClicked(context: Context, screenType: String?) {
            val bundle = Bundle()
            bundle.putString("screenType", screenType)
            // Fields with no value here are still sent as "N/A", so every search_clicked payload
            // carries the same key set.
            bundle.putString("screenName", "N/A")
            bundle.putString("searchTerm", "N/A")
            bundle.putString("searchSectionList", "N/A")
            bundle.putString("searchSection", "N/A")
            bundle.putString("searchPosition", "N/A")
            bundle.putString("searchId", "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", locationLatitude)
            bundle.putString("locationLon", locationLongitude)
            val cityName = GlobalDataModel.SelectedCityName
            // A null or empty city name is reported as "N/A" instead of an empty value.
            if (cityName == null || cityName.isEmpty()) {
                bundle.putString("locationCity", "N/A")
            } else {
                bundle.putString("locationCity", GlobalDataModel.SelectedCityName)
            }
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("userId", userId)
            bundle.putString("userTimeStamp", currentTime)
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopPosition", "N/A")
            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        // Maps the restaurant's delivery capabilities to a tracking label
        fun restaurantType(restaurant: Restaurant?): String {
            if (restaurant != null) {
                // Checks run in this order, so a restaurant with several flags set gets only the
                // first matching label. For example, a WelnobexGo restaurant that also supports
                // order tracking is labelled "TGO".
                return if (restaurant.isWelnobexGo) "TGO"
                else if (restaurant.providesTrackorder) "9C"
                else if (restaurant.provideOrderSatus) "notifications"
                else "shop_delivery"
            }
            // A null restaurant is labelled "N/A" rather than one of the delivery labels.
            return "N/A"
        }

        /**
         * This sends the same "search_clicked" event and keys as searchClicked, but with the
         * screen fixed to "Restaurant List Screen".
         */
        fun restaurantSearchClicked(context: Context) {
            val bundle = Bundle()
            bundle.putString("screenType", ScreenNames.getScreenType("Restaurant List Screen"))
            bundle.putString("screenName", "Restaurant List Screen")
            bundle.putString("searchTerm", "N/A")
            bundle.putString("searchSectionList", "N/A")
            bundle.putString("searchSection", "N/A")
            bundle.putString("searchPosition", "N/A")
            bundle.putString("searchId", "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", locationLatitude)
            bundle.putString("locationLon", locationLongitude)
            val cityName = GlobalDataModel.SelectedCityName
            if (cityName == null || cityName.isEmpty()) {
                bundle.putString("locationCity", "N/A")
            } else {
                bundle.putString("locationCity", GlobalDataModel.SelectedCityName)
            }
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("userId", userId)
            bundle.putString("userTimeStamp", currentTime)
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopPosition", "N/A")
            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        /**
         * This sends only screenType, searchTerm and locationArea. Null or empty text is sent as
         * "N/A".
         */
        fun searchComplete(context: Context, screenType: String?, searchTerm: String?) {
            val bundle = Bundle()
            bundle.putString("screenType", if (screenType != null && !screenType.isEmpty()) screenType else "N/A")
            bundle.putString("searchTerm", if (searchTerm != null && !searchTerm.isEmpty()) searchTerm else "N/A")
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            WelnobexFirebase.dispatchEvent(context, "search_completed", bundle)
        }

        fun shopGroceryListLoaded(
            isUpdate: Boolean,
            context: Context,
            selectedCuisine: String?,
            selectedFilters: String?,
            openShopsCount: Int,
            topShopsId: String?,
            selectedSort: String?,
            shopsCount: String?
        ) {
            // The payload is identical either way. Only the event name says whether the list was
            // loaded for the first time or refreshed.
            val eventName = if (isUpdate) "shop_list_updated" else "shop_list_loaded"
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", locationLatitude)
            bundle.putString("locationLon", locationLongitude)
            val cityName = GlobalDataModel.SelectedCityName
            if (cityName == null || cityName.isEmpty()) {
                bundle.putString("locationCity", "N/A")
            } else {
                bundle.putString("locationCity", GlobalDataModel.SelectedCityName)
            }
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // The value is only ever "0" or "1", a presence flag, however many cuisines
            // selectedCuisine holds.
            bundle.putString("shopCategorySelectedQuantity", if (WelnobexUtils.isNullOrEmpty(selectedCuisine)) "0" else "1")
            bundle.putString("shopFilteringSelected", if (WelnobexUtils.isNullOrEmpty(selectedFilters)) "N/A" else selectedFilters)
            bundle.putString("shopAttributesSelected", "N/A")
            bundle.putString("shopCategorySelected", if (selectedCuisine != null && !selectedCuisine.isEmpty()) selectedCuisine else "N/A")
            bundle.putString("shopsOffers", "N/A")
            bundle.putString("searchTerm", "N/A")
            bundle.putString("userId", userId)
            bundle.putString("screenType", ScreenNames.getScreenType("Grocery List Screen"))
            bundle.putString("screenName", "Grocery List Screen")
            bundle.putString("userTimeStamp", currentTime)
            bundle.putString("shopListTrigger", "N/A")
            bundle.putString("shopsPreorder", "N/A")
            bundle.putString("shopOffersSelected", "N/A")
            // openShopsCount is sent unchanged as text, so 0 becomes "0".
            bundle.putString("shopsOpen", openShopsCount.toString())
            bundle.putString("shopsClosedNoPreorder", "N/A")
            bundle.putString("shopsClosedToday", "N/A")
            bundle.putString("serviceAreaDelivery", "N/A")
            bundle.putString("listingPageType", "Grocery")
            bundle.putString("shopListType", "Grocery")
            bundle.putString("shopsIds", if (topShopsId != null && !topShopsId.isEmpty()) topShopsId else "N/A")
            bundle.putString("chainIds", "N/A")
            bundle.putString("deliveryProvider", "N/A")
            bundle.putString("floodActive", "N/A")
            bundle.putString("floodType", "N/A")
            bundle.putString("floodMessage", "N/A")
            bundle.putString("floodValue", "N/A")
            bundle.putString("shopRecommendedQuantity", "N/A")
            // Lowercasing uses the device's default locale, so the result for the same sort name
            // can differ between locales.
            var lowerCase = if (selectedSort != null && !selectedSort.isEmpty()) selectedSort.lowercase(Locale.getDefault()) else "N/A"
            bundle.putString("shopSortingSelected", lowerCase)
            bundle.putString("shopQuantityShown", "N/A")
            // The lowerCase variable is reused here for the total count. It must be written before
            // the put below, because shopQuantityTotal reads the updated value.
            lowerCase = if (shopsCount != null && !shopsCount.isEmpty()) shopsCount.lowercase(Locale.getDefault()) else "N/A"
            bundle.putString("shopQuantityTotal", lowerCase)
            bundle.putString("channelIndex", "N/A")
            bundle.putString("channel", "N/A")
            bundle.putString("swimlaneTotal", "N/A")
            bundle.putString("swimlaneTitleList", "N/A")
            bundle.putString("swimlaneRequestId", "N/A")
            bundle.putString("swimlaneStrategyList", "N/A")
            bundle.putString("swimlaneVariation", "N/A")
            bundle.putString("shopCokeUpsell", "N/A")
            bundle.putString("shopCokeUpsellQuantity", "N/A")
            bundle.putString("userOnlinePaymentMethods", "N/A")
            // All values in the bundle are strings, including the counts and the area id.
            WelnobexFirebase.dispatchEvent(context, eventName, bundle)
        }
    }
}
