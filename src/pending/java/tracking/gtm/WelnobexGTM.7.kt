package tracking.gtm

import android.content.Context
import android.os.Bundle
import com.welnobex.helpers.GlobalDataModel
import datamodels.Restaurant
import datamodels.analyticstrackermodels.AddressAnalyticsTracker
import tracking.WelnobexAdjust

/**
 * Builds string-only bundles and hands them to WelnobexFirebase. Every value, including coordinates
 * and ids, is put as a String.
 */
class WelnobexGTM {

    companion object
    {
        // @JvmStatic exposes these companion functions as static methods, so Java code calls
        // WelnobexGTM.onOrderDelivering(...) without going through Companion.
        @JvmStatic
        fun onOrderDelivering(context: Context, estimatedTimeRange: String, screenType: String, screenName: String, orderId: String, deliveryStatus: String, deliveryProvider: String, shopId: String) {

            val bundle = Bundle()

            // Empty inputs become "N/A", so every key is sent with a non-empty value. The city is
            // also checked for null because it is read from GlobalDataModel rather than passed in.
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            // The country code is passed on unchecked, without the "N/A" fallback.
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            // The timestamp is taken while the bundle is built, before the dispatch call.
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("deliveryStatus", if (deliveryStatus.isEmpty()) "N/A" else deliveryStatus)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("deliveryProvider", if (deliveryProvider.isEmpty()) "N/A" else deliveryProvider)
            bundle.putString("shopId", if (shopId.isEmpty()) "N/A" else shopId)

            // All four order methods dispatch this same event name, so a receiver can tell
            // delivering, delivered, confirmation and delayed apart only by the deliveryStatus and
            // screen fields in the bundle.
            WelnobexFirebase.dispatchEvent(context, "order_tracking_loaded", bundle)
        }

        @JvmStatic
        fun onOrderDelivered(context: Context, estimatedTimeRange: String, screenType: String, screenName: String, orderId: String, deliveryStatus: String, deliveryProvider: String, shopId: String) {

            val bundle = Bundle()

            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("deliveryStatus", if (deliveryStatus.isEmpty()) "N/A" else deliveryStatus)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("deliveryProvider", if (deliveryProvider.isEmpty()) "N/A" else deliveryProvider)
            bundle.putString("shopId", if (shopId.isEmpty()) "N/A" else shopId)

            WelnobexFirebase.dispatchEvent(context, "order_tracking_loaded", bundle)
        }

        @JvmStatic
        fun onOrderConfirmationLoaded(context: Context, estimatedTimeRange: String, screenType: String, screenName: String, orderId: String, deliveryStatus: String, deliveryProvider: String, shopId: String) {

            val bundle = Bundle()

            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("deliveryStatus", if (deliveryStatus.isEmpty()) "N/A" else deliveryStatus)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("deliveryProvider", if (deliveryProvider.isEmpty()) "N/A" else deliveryProvider)
            bundle.putString("shopId", if (shopId.isEmpty()) "N/A" else shopId)

            WelnobexFirebase.dispatchEvent(context, "order_tracking_loaded", bundle)
        }

        @JvmStatic
        fun onOrderAcceptanceDelayed(context: Context, estimatedTimeRange: String, screenType: String, screenName: String, orderId: String, deliveryStatus: String, deliveryProvider: String, shopId: String) {

            val bundle = Bundle()

            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("deliveryStatus", if (deliveryStatus.isEmpty()) "N/A" else deliveryStatus)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("deliveryProvider", if (deliveryProvider.isEmpty()) "N/A" else deliveryProvider)
            bundle.putString("shopId", if (shopId.isEmpty()) "N/A" else shopId)

            WelnobexFirebase.dispatchEvent(context, "order_tracking_loaded", bundle)
        }

        @JvmStatic
        fun onMapLoaded(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {

            val bundle = Bundle()

            // Tracker fields are copied as they are, with none of the "N/A" fallbacks the order
            // and joker events apply. Blank or missing values reach the bundle unchanged.
            bundle.putString("locationAddress", addressAnalyticsTracker.locationAddress)
            bundle.putString("locationLat", addressAnalyticsTracker.locationLat)
            bundle.putString("locationLon", addressAnalyticsTracker.locationLon)
            bundle.putString("locationCity", addressAnalyticsTracker.locationCity)
            bundle.putString("locationArea", addressAnalyticsTracker.locationArea)
            bundle.putString("locationCountry", addressAnalyticsTracker.locationCountry)
            bundle.putString("screenType", addressAnalyticsTracker.screenType)
            bundle.putString("screenName", addressAnalyticsTracker.screenName)
            bundle.putString("locationMethod", addressAnalyticsTracker.locationMethod)
            bundle.putString("deliveryAddressStatus", addressAnalyticsTracker.deliveryAddressStatus)
            bundle.putString("mapErrorMessage", addressAnalyticsTracker.mapErrorMessage)
            bundle.putString("apiMethod", addressAnalyticsTracker.apiMethod)
            bundle.putString("apiResponse", addressAnalyticsTracker.apiResponse)
            bundle.putString("geolocationAccuracy", addressAnalyticsTracker.geolocationAccuracy)
            bundle.putString("locationDialogueType", addressAnalyticsTracker.locationDialogueType)
            bundle.putString("locationDialogueAccepted", addressAnalyticsTracker.locationDialogueAccepted)
            bundle.putString("addressComponentType", addressAnalyticsTracker.addressComponentType)
            bundle.putString("countrySelected", addressAnalyticsTracker.countrySelected)
            bundle.putString("mapType", addressAnalyticsTracker.mapType)
            // The key is eventOrigin, but the value comes from journeyType.
            bundle.putString("eventOrigin", addressAnalyticsTracker.journeyType)

            WelnobexFirebase.dispatchEvent(context, "map_loaded", bundle)
            // Sent after the analytics dispatch under the same event name, built from the same
            // tracker object.
            LogAddressEvent("map_loaded", addressAnalyticsTracker)
        }

        @JvmStatic
        fun onLocationAttempted(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {

            val bundle = Bundle()

            bundle.putString("locationAddress", addressAnalyticsTracker.locationAddress)
            bundle.putString("locationLat", addressAnalyticsTracker.locationLat)
            bundle.putString("locationLon", addressAnalyticsTracker.locationLon)
            bundle.putString("locationCity", addressAnalyticsTracker.locationCity)
            bundle.putString("locationArea", addressAnalyticsTracker.locationArea)
            bundle.putString("locationCountry", addressAnalyticsTracker.locationCountry)
            bundle.putString("screenType", addressAnalyticsTracker.screenType)
            bundle.putString("screenName", addressAnalyticsTracker.screenName)
            bundle.putString("locationMethod", addressAnalyticsTracker.locationMethod)
            bundle.putString("deliveryAddressStatus", addressAnalyticsTracker.deliveryAddressStatus)
            bundle.putString("mapErrorMessage", addressAnalyticsTracker.mapErrorMessage)
            bundle.putString("apiMethod", addressAnalyticsTracker.apiMethod)
            bundle.putString("apiResponse", addressAnalyticsTracker.apiResponse)
            bundle.putString("geolocationAccuracy", addressAnalyticsTracker.geolocationAccuracy)
            bundle.putString("locationDialogueType", addressAnalyticsTracker.locationDialogueType)
            bundle.putString("locationDialogueAccepted", addressAnalyticsTracker.locationDialogueAccepted)
            bundle.putString("addressComponentType", addressAnalyticsTracker.addressComponentType)
            bundle.putString("countrySelected", addressAnalyticsTracker.countrySelected)
            bundle.putString("mapType", addressAnalyticsTracker.mapType)
            // addressCount is the only key this event adds over map_loaded. Otherwise the two
            // bundles carry the same keys.
            bundle.putString("addressCount", addressAnalyticsTracker.addressCount)
            bundle.putString("eventOrigin", addressAnalyticsTracker.journeyType)

            WelnobexFirebase.dispatchEvent(context, "location_attempted", bundle)
            LogAddressEvent("location_attempted", addressAnalyticsTracker)
        }

        @JvmStatic
        fun onMigrationPopupShown(context: Context, screenName: String?, screenType: String?, migrationPopupType: String?) {

            val bundle = Bundle()

            // isNullOrEmpty maps both a null argument and an empty string to "N/A".
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("popupType", if (migrationPopupType.isNullOrEmpty()) "N/A" else migrationPopupType)

            WelnobexFirebase.dispatchEvent(context, "migration_popup_shown", bundle)
        }

        @JvmStatic
        fun onMigrationPopupRejected(context: Context, screenName: String?, screenType: String?, migrationPopupType: String?) {

            val bundle = Bundle()

            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("popupType", if (migrationPopupType.isNullOrEmpty()) "N/A" else migrationPopupType)

            WelnobexFirebase.dispatchEvent(context, "migration_popup_rejected", bundle)
        }

        @JvmStatic
        fun onMigrationPopupAccepted(context: Context, screenName: String?, screenType: String?, migrationPopupType: String?) {

            val bundle = Bundle()

            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("popupType", if (migrationPopupType.isNullOrEmpty()) "N/A" else migrationPopupType)

            WelnobexFirebase.dispatchEvent(context, "migration_popup_accepted", bundle)
        }

        @JvmStatic
        fun onJokerTimeOut(context: Context, pageType: String?) {

            val bundle = Bundle()

            bundle.putString("jokerPageTypeTimeout", if (pageType.isNullOrEmpty()) "N/A" else pageType)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            // The area id is converted with toString and sent without the "N/A" fallback given to
            // the city.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            // This method takes no restaurant, so shopId is fixed at "N/A".
            bundle.putString("shopId", "N/A")

            WelnobexFirebase.dispatchEvent(context, "joker_timeout", bundle)
        }

        @JvmStatic
        fun onJokerTierReached(context: Context, position: String?, timeLeft: String?, tierNumber: String?, restaurant: Restaurant?) {

            val bundle = Bundle()

            bundle.putString("shopPosition", if (position.isNullOrEmpty()) "N/A" else position)
            // The null check smart-casts restaurant, so GACuisineString is called only on a
            // restaurant that has a cuisine. Every other case sends "N/A".
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("tierNumber", if (tierNumber.isNullOrEmpty()) "N/A" else tierNumber)
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            // Kotlin's toString on a null receiver returns the text "null", so a missing
            // restaurant is sent as "null" here rather than the "N/A" used for the other fields.
            bundle.putString("shopId", restaurant?.branchId.toString())

            WelnobexFirebase.dispatchEvent(context, "joker_tier_reached", bundle)
        }

        @JvmStatic
        fun onJokerShopLoaded(context: Context, timeLeft: String?, restaurant: Restaurant?) {

            val bundle = Bundle()

            // Hard-coded to "true". The method takes no flag that could send any other value.
            bundle.putString("jokerOffersShown", "true")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            // With a null restaurant this sends the text "null", since toString on a null value
            // returns that word.
            bundle.putString("shopId", restaurant?.branchId.toString())
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)

            WelnobexFirebase.dispatchEvent(context, "joker_shop_loaded", bundle)
        }
    }
}
