package tracking.gtm

import android.content.Context
import android.os.Bundle
import com.welnobex.helpers.GlobalDataModel
import tracking.WelnobexAdjust

/**
 * Builds a fresh Bundle of string parameters for each event and hands it to
 * WelnobexFirebase.dispatchEvent. Nullable text arguments go through isNullOrEmpty and non-null
 * ones through isEmpty, so a missing or blank value is sent as "N/A". Keys that always carry the
 * "N/A" placeholder keep one payload shape across events that share a name.
 */
class WelnobexGTM {
    companion object {
        @JvmStatic
        fun onRateOrderClicked(
            context: Context,
            pageType: String?,
            screenName: String?,
            shopName: String
        ) {
            // Bundle keys are unique and a later putString on the same key replaces the earlier
            // value. The order of the puts therefore only matters when a key repeats.
            val bundle = Bundle()
            bundle.putString(
                "screenType",
                if (pageType.isNullOrEmpty()) "N/A" else pageType
            )
            bundle.putString("locationAddress", getLocationAddress(context))
            // The area is sent through toString() without the "N/A" fallback used for the city
            // just below.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString(
                "screenName",
                if (screenName.isNullOrEmpty()) "N/A" else screenName
            )
            bundle.putString("userId", getUserId())
            // shopName is non-null, so only the empty string is mapped to "N/A".
            bundle.putString("shopName", if (shopName.isEmpty()) "N/A" else shopName)

            WelnobexFirebase.dispatchEvent(context, "order_rate_clicked", bundle)
        }

        @JvmStatic
        fun onRatingSubmitted(
            context: Context,
            rating: String?,
            transactionId: String?,
            screenType: String?,
            screenName: String?,
            linkText: String?,
            preOrder: Boolean
        ) {
            // The shop, chain, food rating, shop name and payment method keys are fixed to "N/A".
            // Only the rating value and the screen and location data vary between calls.
            val bundle = Bundle()
            bundle.putString("shopId", "N/A")
            bundle.putString("chainId", "N/A")
            // The rating string is reported as the delivery rating.
            bundle.putString(
                "orderRatingDelivery",
                if (rating.isNullOrEmpty()) "N/A" else rating
            )
            bundle.putString("orderRatingFood", "N/A")
            bundle.putString("shopName", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString(
                "transactionId",
                if (transactionId.isNullOrEmpty()) "N/A" else transactionId
            )
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("linkText", if (linkText.isNullOrEmpty()) "N/A" else linkText)
            bundle.putString("userId", getUserId())
            bundle.putString("orderPaymentMethod", "N/A")
            // Booleans are sent as text: "true" or "false".
            bundle.putString("orderPreorder", preOrder.toString())

            // This event name is also used by onOrderStatusClicked. Both payloads, with their
            // different key sets, are recorded under the same event.
            WelnobexFirebase.dispatchEvent(context, "order_status_clicked", bundle)
        }

        @JvmStatic
        fun onOrderPreparing(
            context: Context,
            estimatedTimeRange: String,
            screenType: String,
            screenName: String,
            orderId: String,
            deliveryStatus: String,
            deliveryProvider: String,
            shopId: String
        ) {
            val bundle = Bundle()
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            // The order id is reported under the transactionId key, and estimatedTimeRange is
            // reported as deliveryTime. onOrderStatusClicked uses the same mapping.
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            // Unlike the rating and status events, this one stamps the client time in
            // userTimeStamp.
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("deliveryStatus", if (deliveryStatus.isEmpty()) "N/A" else deliveryStatus)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("deliveryProvider", if (deliveryProvider.isEmpty()) "N/A" else deliveryProvider)
            bundle.putString("shopId", if (shopId.isEmpty()) "N/A" else shopId)

            WelnobexFirebase.dispatchEvent(context, "order_tracking_loaded", bundle)
        }

        @JvmStatic
        fun onOrderStatusClicked(
            context: Context,
            estimatedTimeRange: String,
            screenType: String,
            screenName: String,
            orderId: String,
            shopName: String,
            orderRatingDelivery: String
        ) {
            val bundle = Bundle()
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString(
                "orderRatingDelivery",
                if (orderRatingDelivery.isEmpty()) "N/A" else orderRatingDelivery
            )
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            bundle.putString("shopName", if (shopName.isEmpty()) "N/A" else shopName)

            WelnobexFirebase.dispatchEvent(context, "order_status_clicked", bundle)
        }

        @JvmStatic
        fun onSearchButtonClicked(context: Context, locationArea: String?, pageType: String?) {
            // Fields that a button press cannot supply are fixed to "N/A" so the payload has the
            // same keys as the other "search_clicked" senders.
            val bundle = Bundle()
            bundle.putString("screenType", if (pageType.isNullOrEmpty()) "N/A" else pageType)
            bundle.putString("screenName", "N/A")
            bundle.putString("searchTerm", "N/A")
            bundle.putString("searchSectionList", "N/A")
            bundle.putString("searchSection", "N/A")
            bundle.putString("searchPosition", "N/A")
            bundle.putString("searchId", "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            // Here the area comes from the caller's argument, not from
            // GlobalDataModel.SelectedAreaId as in the sibling search events.
            bundle.putString(
                "locationArea",
                if (locationArea.isNullOrEmpty()) "N/A" else locationArea
            )
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopPosition", "N/A")

            // Three methods send this event name. This one, onSearchClickedForGrocery and
            // onSearchClicked all set the same keys and differ only in which ones carry real
            // values.
            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        @JvmStatic
        fun onSearchBarClicked(context: Context, screenType: String?, screenName: String?) {
            val bundle = Bundle()
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString(
                "locationArea",
                GlobalDataModel.SelectedAreaId.toString()
            )
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            WelnobexFirebase.dispatchEvent(context, "search_bar_clicked", bundle)
        }

        @JvmStatic
        fun onSearchCleared(
            context: Context,
            screenType: String?,
            screenName: String?,
            searchTerm: String?
        ) {
            val bundle = Bundle()
            bundle.putString(
                "searchTerm",
                if (searchTerm.isNullOrEmpty()) "N/A" else searchTerm
            )
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("userId", getUserId())
            // screenType is stored as given, with no "N/A" substitution, so a null argument is
            // stored as a null value under this key.
            bundle.putString("screenType", screenType)

            WelnobexFirebase.dispatchEvent(context, "search_cleared", bundle)
        }

        @JvmStatic
        fun onSearchErrorShown(
            context: Context,
            screenType: String?,
            screenName: String?,
            searchTerm: String?
        ) {
            val bundle = Bundle()
            // The same key and value are put again further down. The later put replaces this one
            // with an identical string.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // No error text is passed in, so errorMessage is always "N/A" for this event.
            bundle.putString("errorMessage", "N/A")
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("searchTerm", if (searchTerm.isNullOrEmpty()) "N/A" else searchTerm)

            WelnobexFirebase.dispatchEvent(context, "search_error_shown", bundle)
        }

        @JvmStatic
        fun onSearchClickedForGrocery(
            context: Context,
            screenType: String?,
            screenName: String?,
            searchTerm: String?,
            searchSection: String?
        ) {
            // The grocery variant fills searchSection from its argument but keeps
            // searchSectionList and shopPosition at "N/A". onSearchClicked takes both of those
            // from the caller.
            val bundle = Bundle()
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("searchTerm", if (searchTerm.isNullOrEmpty()) "N/A" else searchTerm)
            bundle.putString("searchSectionList", "N/A")
            bundle.putString("searchSection", if (searchSection.isNullOrEmpty()) "N/A" else searchSection)
            bundle.putString("searchPosition", "N/A")
            bundle.putString("searchId", "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopPosition", "N/A")

            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        @JvmStatic
        fun onSearchClicked(
            context: Context,
            screenType: String?,
            screenName: String?,
            searchTerm: String?,
            searchSectionList: String?,
            searchSection: String?,
            shopPosition: String?
        ) {
            val bundle = Bundle()
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("searchTerm", if (searchTerm.isNullOrEmpty()) "N/A" else searchTerm)
            bundle.putString(
                "searchSectionList",
                if (searchSectionList.isNullOrEmpty()) "N/A" else searchSectionList
            )
            bundle.putString("searchSection", if (searchSection.isNullOrEmpty()) "N/A" else searchSection)
            // searchPosition and searchId are "N/A" in every search_clicked payload shown here.
            bundle.putString("searchPosition", "N/A")
            bundle.putString("searchId", "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString(
                "locationArea",
                GlobalDataModel.SelectedAreaId.toString()
            )
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // shopPosition is the only search_clicked field that this method alone fills from a
            // caller value.
            bundle.putString("shopPosition", if (shopPosition.isNullOrEmpty()) "N/A" else shopPosition)

            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        @JvmStatic
        fun onOtherLocationClicked(context: Context, screenName: String?, screenType: String?) {
            val bundle = Bundle()
            // Only the two screen keys are sent. No location or user fields are attached to this
            // event.
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)

            WelnobexFirebase.dispatchEvent(context, "other_location_clicked ", bundle)
        }

        @JvmStatic
        fun onSfLiveChatStarted(context: Context, journeyTYpe: String?, chatProvider: Int) {
            val bundle = Bundle()
            // A null or empty journey type becomes "N/A".
            bundle.putString("journeyType", if (journeyTYpe.isNullOrEmpty()) "N/A" else journeyTYpe)
            // Only the code 1 maps to the first label. Every other value, including 0, negative or
            // unknown codes, falls through to the second label.
            bundle.putString("chatProvider", if (chatProvider == 1) "Zopim" else "SalesForce")

            WelnobexFirebase.dispatchEvent(context, "live_chat_started", bundle)
        }

        @JvmStatic
        fun onSfLiveChatEndedWithReason(context: Context, reason: String?, chatProvider: Int) {
            val bundle = Bundle()
            bundle.putString("chatEndType", if (reason.isNullOrEmpty()) "N/A" else reason)
            // Uses the same provider mapping as the chat start event, so start and end events
            // report the same label for the same code.
            bundle.putString("chatProvider", if (chatProvider == 1) "Zopim" else "SalesForce")

            WelnobexFirebase.dispatchEvent(context, "live_chat_ended", bundle)
        }

        @JvmStatic
        fun onPasswordResetSubmit(
            context: Context,
            screenName: String?,
            screenType: String?,
            action: String,
            errorMessage: String
        ) {
            val bundle = Bundle()
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            // errorMessage is only attached when action equals the Failed option's value. Every
            // other action sends no errorMessage key at all, rather than "N/A".
            if (action == TrackingUtils.ResetPasswordOption.Failed.value) {
                bundle.putString("errorMessage", if (errorMessage.isEmpty()) "N/A" else errorMessage)
            }
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            // The event name is built by appending action. For example, an action of "abc"
            // dispatches "password_reset_abc", so action must be a value the analytics side
            // accepts as an event-name suffix.
            WelnobexFirebase.dispatchEvent(context, "password_reset_" + action, bundle)
        }

        @JvmStatic
        fun onPasswordResetSelection(
            context: Context,
            screenName: String?,
            screenType: String?,
            action: String
        ) {
            // Same naming scheme as onPasswordResetSubmit, but it never carries errorMessage,
            // whatever the action.
            val bundle = Bundle()
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            // action is non-null and is concatenated as is. An empty action would dispatch the
            // bare prefix "password_reset_".
            WelnobexFirebase.dispatchEvent(context, "password_reset_" + action, bundle)
        }
    }
}
