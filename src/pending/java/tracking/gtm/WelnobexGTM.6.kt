package tracking.gtm

import android.content.Context
import android.os.Bundle
import com.welnobex.helpers.GlobalDataModel
import datamodels.MostRecentOrderList
import datamodels.Restaurant
import datamodels.analyticstrackermodels.AddressAnalyticsTracker
import tracking.WelnobexAdjust

// The companion object's event reporters for geolocation, GPS, help centre and joker flows.
// Each one builds a Bundle from its arguments and dispatches it through WelnobexFirebase.
class WelnobexGTM {

    /**
     * Members live in the companion so callers need no instance. Nothing is stored between calls,
     * and each call builds and sends its own Bundle.
     */
    companion object {

        /**
         * The tracker's fields are copied as they are, with no "N/A" substitution, so whatever the
         * tracker holds is what gets reported.
         */
        fun onGeolocationDialogueAccepted(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {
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
            bundle.putString("locationDialogueAccepted", addressAnalyticsTracker.locationDialogueAccepted)
            bundle.putString("locationDialogueType", addressAnalyticsTracker.locationDialogueType)
            bundle.putString("addressComponentType", addressAnalyticsTracker.addressComponentType)
            bundle.putString("countrySelected", addressAnalyticsTracker.countrySelected)
            bundle.putString("mapType", addressAnalyticsTracker.mapType)
            // The key is "eventOrigin" but the value comes from journeyType. Keep this pairing if
            // either name changes.
            bundle.putString("eventOrigin", addressAnalyticsTracker.journeyType)
            WelnobexFirebase.dispatchEvent(context, "geolocation_dialogue_accepted", bundle)

            // The same tracker is also passed to LogAddressEvent under the same event name, after
            // the Firebase dispatch.
            LogAddressEvent("geolocation_dialogue_accepted", addressAnalyticsTracker)
        }

        /**
         * This builds the same fields as onGeolocationDialogueAccepted plus distanceShift. Change
         * both methods together to keep their shared keys aligned.
         */
        fun onGeolocationRequested(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {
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
            bundle.putString("locationDialogueAccepted", addressAnalyticsTracker.locationDialogueAccepted)
            bundle.putString("locationDialogueType", addressAnalyticsTracker.locationDialogueType)
            bundle.putString("addressComponentType", addressAnalyticsTracker.addressComponentType)
            bundle.putString("countrySelected", addressAnalyticsTracker.countrySelected)
            bundle.putString("mapType", addressAnalyticsTracker.mapType)
            bundle.putString("eventOrigin", addressAnalyticsTracker.journeyType)
            // Only this event carries distanceShift, and its value is read from locationDistance.
            bundle.putString("distanceShift", addressAnalyticsTracker.locationDistance)
            WelnobexFirebase.dispatchEvent(context, "geolocation_requested", bundle)

            LogAddressEvent("geolocation_requested", addressAnalyticsTracker)
        }

        /**
         * The nullable GPS values fall back to "N/A" on null or empty. The non-null screen and
         * location strings need only an empty check. A blank string such as " " is kept as it is.
         */
        fun onGpsInfoReceived(context: Context, gpsAccuracy: String?, gpsMaximumWaitTime: String?, gpsWaitTime: String?, thresholdGpsAccuracy: String?, screenName: String, screenType: String, locationLat: String, locationLon: String) {
            val bundle = Bundle()
            bundle.putString("gpsAccuracy", if (gpsAccuracy.isNullOrEmpty()) "N/A" else gpsAccuracy)
            bundle.putString("gpsMaximumWaitTime", if (gpsMaximumWaitTime.isNullOrEmpty()) "N/A" else gpsMaximumWaitTime)
            bundle.putString("gpsWaitTime", if (gpsWaitTime.isNullOrEmpty()) "N/A" else gpsWaitTime)
            bundle.putString("thresholdGpsAccuracy", if (thresholdGpsAccuracy.isNullOrEmpty()) "N/A" else thresholdGpsAccuracy)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            // The country always comes from WelnobexAdjust, never from the arguments.
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationLat", if (locationLat.isEmpty()) "N/A" else locationLat)
            bundle.putString("locationLon", if (locationLon.isEmpty()) "N/A" else locationLon)
            WelnobexFirebase.dispatchEvent(context, "gps_info_received", bundle)
        }

        /**
         * Every nullable argument becomes "N/A" when null or empty, so each key is always present
         * with a non-empty value.
         */
        fun onHelpcentreLinkClicked(context: Context, response: MostRecentOrderList?, pageType: String?, screenName: String?, linkText: String?, contactOption: String?) {
            val bundle = Bundle()
            bundle.putString("screenType", if (pageType.isNullOrEmpty()) "N/A" else pageType)
            bundle.putString("locationAddress", getLocationAddress(context))
            // The area id is sent as its string form. The trailing + "" adds nothing.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("linkText", if (linkText.isNullOrEmpty()) "N/A" else linkText)
            // The safe call makes a null response report "N/A", just like a null or empty
            // encryptedOrderId.
            bundle.putString("transactionId", if (response?.encryptedOrderId.isNullOrEmpty()) "N/A" else response?.encryptedOrderId)
            bundle.putString("contactOption", if (contactOption.isNullOrEmpty()) "N/A" else contactOption)

            WelnobexFirebase.dispatchEvent(context, "helpcentre_link_clicked", bundle)
        }

        /**
         * The Int ids and position are sent as their decimal strings with no check. For example,
         * shopId 0 is sent as "0", not "N/A".
         */
        fun onInlineAdsAppeard(context: Context, chainName: String?, chainID: Int, shopName: String?, shopId: Int, shopPosition: Int) {
            val bundle = Bundle()
            bundle.putString("chainName", if (chainName.isNullOrEmpty()) "N/A" else chainName)
            bundle.putString("chainId", chainID.toString() + "")
            bundle.putString("shopName", if (shopName.isNullOrEmpty()) "N/A" else shopName)
            bundle.putString("shopId", shopId.toString() + "")
            bundle.putString("shopPosition", shopPosition.toString() + "")
            WelnobexFirebase.dispatchEvent(context, "inline_banner_shown", bundle)
        }

        // Joker
        fun onJokerCheckoutLoaded(context: Context, timeLeft: String?, restaurant: Restaurant?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            // If restaurant is null, branchId.toString() on the null result gives the text "null",
            // so shopId becomes "null" rather than "N/A".
            bundle.putString("shopId", restaurant?.branchId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            // The null check runs first, so the !! never throws. The cuisine string is used only
            // when hasCusine() is true; otherwise the value is "N/A".
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant!!.hasCusine()) restaurant?.GACuisineString() else "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            WelnobexFirebase.dispatchEvent(context, "joker_checkout_loaded", bundle)
        }

        fun onJokerLightboxShown(context: Context) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            // This is fixed at "true" because the event fires when the lightbox is shown.
            // jokerAlreadyAccepted is always "N/A".
            bundle.putString("jokerOffersShown", "true")
            bundle.putString("jokerAlreadyAccepted", "N/A")
            WelnobexFirebase.dispatchEvent(context, "joker_lightbox_shown", bundle)
        }

        /**
         * The method name says modal, but the event goes out as joker_lightbox_accepted, next to
         * joker_lightbox_shown and joker_lightbox_rejected.
         */
        fun onJokerModalAccepted(context: Context, timeLeft: String?) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            // No restaurant is passed in here, so shopPosition and shopId are always sent as
            // "N/A".
            bundle.putString("shopPosition", "N/A")
            bundle.putString("shopId", "N/A")
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)

            WelnobexFirebase.dispatchEvent(context, "joker_lightbox_accepted", bundle)
        }

        fun onJokerModalRejected(context: Context, timeLeft: String?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            // jokerOffersShown is always "N/A" in this event. Only joker_lightbox_shown sends
            // "true".
            bundle.putString("jokerOffersShown", "N/A")
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)

            WelnobexFirebase.dispatchEvent(context, "joker_lightbox_rejected", bundle)
        }

        /**
         * tierNumber and transactionId fall back to "N/A" when null or empty. shopId still follows
         * the branchId.toString() rule, so a null restaurant sends "null".
         */
        fun onJokerOrderComplete(context: Context, timeLeft: String?, restaurant: Restaurant?, tierNumber: String?, transactionId: String?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("shopId", restaurant?.branchId.toString() + "")
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant!!.hasCusine()) restaurant?.GACuisineString() else "N/A")
            bundle.putString("transactionId", if (transactionId.isNullOrEmpty()) "N/A" else transactionId)
            bundle.putString("tierNumber", if (tierNumber.isNullOrEmpty()) "N/A" else tierNumber)

            WelnobexFirebase.dispatchEvent(context, "joker_order_complete", bundle)
        }

        /**
         * Unlike the rejected variant, this event sends no address, city or area.
         */
        fun onJokerResumeAccepted(context: Context, timeLeft: String?, restaurant: Restaurant?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("shopId", restaurant?.branchId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant!!.hasCusine()) restaurant?.GACuisineString() else "N/A")

            WelnobexFirebase.dispatchEvent(context, "joker_resume_accepted", bundle)
        }

        fun onJokerResumeRejected(context: Context, timeLeft: String?, restaurant: Restaurant?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("shopId", restaurant?.branchId.toString() + "")
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant!!.hasCusine()) restaurant?.GACuisineString() else "N/A")

            WelnobexFirebase.dispatchEvent(context, "joker_resume_rejected", bundle)
        }

        /**
         * The parameter order is restaurant, then timeLeft, which is the reverse of the other
         * joker reporters. Positional callers must match it.
         */
        fun onJokerResumeShown(context: Context, restaurant: Restaurant?, timeLeft: String?) {
            val bundle = Bundle()
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("jokerOffersShown", "N/A")
            bundle.putString("shopId", restaurant?.branchId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant!!.hasCusine()) restaurant?.GACuisineString() else "N/A")
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)

            WelnobexFirebase.dispatchEvent(context, "joker_resume_shown", bundle)
        }

        fun onJokerShopAbandonCompleted(context: Context, timeLeft: String?, restaurant: Restaurant?, pageType: String?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            // This is built differently from the other shopId lines. A null restaurant or branchId
            // gives an empty string here, not "null" or "N/A".
            bundle.putString("shopId", "" + (restaurant?.branchId ?: ""))
            // The page type is reported under jokerPageTypeTimeout and falls back to "N/A" when
            // null or empty.
            bundle.putString("jokerPageTypeTimeout", if (pageType.isNullOrEmpty()) "N/A" else pageType)

            WelnobexFirebase.dispatchEvent(context, "joker_shop_abandon_completed", bundle)
        }

        fun onJokerShopAbandonStarted(context: Context, timeLeft: String?, restaurant: Restaurant?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            // A null restaurant yields the text "null" here, unlike the empty string sent by
            // onJokerShopAbandonCompleted.
            bundle.putString("shopId", restaurant?.branchId.toString() + "")

            WelnobexFirebase.dispatchEvent(context, "joker_shop_abandon_started", bundle)
        }
    }
}
