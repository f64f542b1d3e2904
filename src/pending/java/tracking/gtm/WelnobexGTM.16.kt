package tracking.gtm

import android.content.Context
import android.os.Bundle
import buisnessmodels.Cart
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import datamodels.CartMenuItem
import datamodels.MenuItem
import datamodels.MenuSection
import datamodels.Restaurant
import datamodels.analyticstrackermodels.AddressAnalyticsTracker
import tracking.WelnobexAdjust
import java.util.Locale

/**
 * Builds analytics events as Bundles and sends them through WelnobexFirebase; missing or empty text
 * values are mostly sent as "N/A".
 */
class WelnobexGTM {
    companion object {

        /**
         * Sends the closing of terms and conditions with the lowercased collection name as
         * channel, or "N/A" when it is null or empty.
         */
        fun termsAndConditionClosed(context: Context, collectionName: String?) {
            val b = Bundle()
            // Lowercasing uses the device locale, so the same channel name can produce different
            // text on devices with different default locales.
            b.putString("channel", if (collectionName.isNullOrEmpty()) "N/A" else collectionName.lowercase(Locale.getDefault()))
            WelnobexFirebase.dispatchEvent(context, "terms_conditions_closed", b)
        }



        /**
         * Reports a failed transaction with location, flood state, payment, shop and credit
         * details.
         */
        fun transactionFailed(
            context: Context,
            paymentMethod: String?,
            restaurantId: Int,
            errorMessage: String?,
            status: String?,
            transactionId: String?,
            restaurant: Restaurant?
        ) {
            val b = Bundle()
            // Polygon events are read once, so all four flood keys come from the same snapshot
            // even if the global changes during this call.
            val welnobexPolyEvents = GlobalDataModel.POLYGON_TRACKING.polygonEvents

            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationLon", getLocationLongitude())
            b.putString("locationArea",GlobalDataModel.SelectedAreaId.toString())
            b.putString("locationCountry",WelnobexAdjust.getSelectedCountryIso())
           // Flood keys change type with the data: with polygon events they hold a Boolean and an
           // Int, without them all four hold the String "N/A", so readers of this event must
           // accept both types per key.
           welnobexPolyEvents?.let {polyEvents->
               b.putBoolean("floodActive",polyEvents.isActive)
               b.putString("floodType",polyEvents.eventType)
               b.putString("floodMessage",polyEvents.eventMsg)
               b.putInt("floodValue",polyEvents.eventValue)
           }?:run {
               b.putString("floodActive","N/A")
               b.putString("floodType","N/A")
               b.putString("floodMessage","N/A")
               b.putString("floodValue","N/A")
           }

            b.putString("deliveryAddressStatus","N/A")
            b.putString("userOnlinePaymentMethods", "N/A")
            b.putString("shopPaymentMethods",getPaymentMethods(restaurant))

            b.putString("orderPaymentMethodDefault", "N/A")


            b.putString("orderPaymentMethod", if (paymentMethod.isNullOrEmpty()) "N/A" else paymentMethod)
            b.putString("transactionId", if (transactionId.isNullOrEmpty()) "N/A" else transactionId)

            // Calling toString on a null restaurant id gives the text "null", not "N/A"; the same
            // holds for every restaurant?.x.toString() key in this file.
            b.putString("chainId",restaurant?.id.toString())
            b.putString("chainShops","N/A")
            b.putString("chainName", if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name)
            b.putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            b.putString("shopId", restaurant?.branchId.toString())
            // Lowercased with the device locale, like the channel in termsAndConditionClosed.
            b.putString("shopStatus", if (status.isNullOrEmpty()) "N/A" else status.lowercase(Locale.getDefault()))
            b.putString("transactionFailReason", if (errorMessage.isNullOrEmpty()) "N/A" else errorMessage)
            // This overwrites the "N/A" put under the same key earlier in this method; a Bundle
            // keeps only the last value per key, so the event carries the credit text.
            b.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())

            b.putString("shopClickOrigin",if (GlobalDataModel.ShopClickOrigin.isNotEmpty())GlobalDataModel.ShopClickOrigin else "N/A")
            WelnobexFirebase.dispatchEvent(context, "transaction_failed", b)
        }


        /**
         * Reports a "view all" tap on the shop details screen with location, shop and user
         * details.
         */
        fun viewAllSelected(context: Context, restaurant: Restaurant?, menuSection: MenuSection?) {
            val b = Bundle()
            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationLon", getLocationLongitude())
            b.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            b.putString("locationArea",GlobalDataModel.SelectedAreaId.toString())
            b.putString("locationCountry",WelnobexAdjust.getSelectedCountryIso())

            b.putString("shopId", restaurant?.branchId.toString())
            b.putString("screenType", "shop_details")
            b.putString("screenName","N/A")
            b.putString("shopName",if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            // The section count is sent as text; an empty list gives "0".
            b.putString("menuCategoryNumber",if (getRestaurantMenuSections().size > 0) getRestaurantMenuSections().size.toString() else "0")
            b.putString(
                "shopStatus",if (restaurant != null) getShopStatus(
                restaurant.statusType
            ) else "N/A")
            b.putString("shopDeliveryFee", restaurant?.deliveryCharges.toString())
            // Cuisine text is only read when the restaurant reports having cuisines; otherwise
            // "N/A" is sent.
            b.putString("shopMainCuisine", if (restaurant != null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
            b.putString("menuName","N/A")
            b.putString("chainId",restaurant?.id.toString())
            b.putString("chainName",if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name)
            b.putString("userId", getUserId())

            WelnobexFirebase.dispatchEvent(context, "view_all_clicked", b)
        }



        /**
         * Reports a submitted coupon on checkout with cart subtotal, coupon code and value, and
         * offer details for the current customer.
         */
        fun voucher_redeem(
            context: Context,
            branchId: Int, cartSize: Int, vCode: String?,
            vAmount: String?,
            restaurant: Restaurant?
        ) {
            val b = Bundle()
            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationLon", getLocationLongitude())
            b.putString("locationCity",if(GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            b.putString("locationCountry",WelnobexAdjust.getSelectedCountryIso())
            b.putString("shopName",if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            b.putString("shopId", restaurant?.branchId.toString())
            b.putString("chainId",restaurant?.id.toString())
            b.putString("chainShops","N/A")
            b.putString("chainName",if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name.toString())
            b.putString("userId", getUserId())
            b.putString("screenType", "checkout")
            b.putString("screenName","N/A")
            b.putString("userTimeStamp", getCurrentTime())
            b.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            // The cart value is read from the shared cart at the time of the call, not passed in
            // by the caller.
            b.putString("cartValue", Cart.getInstance().cartSubTotal.toString())
            b.putString("coupon", if (vCode.isNullOrEmpty()) "N/A" else vCode)
            b.putString("couponValue", if (vAmount.isNullOrEmpty()) "N/A" else vAmount)
            b.putString("userPreferences", "N/A")
            b.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
            b.putString("shopWithOffer", getShopOffer(restaurant, Customer.getInstance().customerInfo))

            WelnobexFirebase.dispatchEvent(context, "order_coupon_submitted", b)
        }

        /**
         * Reports a rejected coupon with the same keys as voucher_redeem plus the rejection
         * message.
         */
        fun voucher_redeem_failed(
            context: Context,
            branchId: Int,
            cartSize: Int,
            vCode: String?,
            vAmount: String?,
            message: String, restaurant: Restaurant?
        ) {
            val b = Bundle()
            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationLon", getLocationLongitude())
            b.putString("locationCity",if(GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            b.putString("locationCountry",WelnobexAdjust.getSelectedCountryIso())
            b.putString("shopName",if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            b.putString("shopId", restaurant?.branchId.toString())
            b.putString("chainId", restaurant?.id.toString())
            b.putString("chainShops", "N/A")
            b.putString("chainName", if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name.toString())
            b.putString("userPreferences", "N/A")
            b.putString("userId", getUserId())
            b.putString("screenType", "checkout")
            b.putString("screenName","N/A")
            b.putString("userTimeStamp", getCurrentTime())
            b.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
            b.putString("shopWithOffer", getShopOffer(restaurant, Customer.getInstance().customerInfo))


            b.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            b.putString("cartValue", Cart.getInstance().cartSubTotal.toString())
            b.putString("couponValue", if (vAmount.isNullOrEmpty()) "N/A" else vAmount)
            b.putString("coupon", if (vCode.isNullOrEmpty()) "N/A" else vCode)


            // The message is not nullable and is sent as given, so an empty message arrives as an
            // empty string rather than "N/A".
            b.putString("couponRejectedMessage", message)
            WelnobexFirebase.dispatchEvent(context, "order_coupon_failed", b)
        }

        /**
         * Reports a submitted address using only the values carried by the tracker, not the global
         * location state.
         */
        fun addressSubmitted(
            context: Context,
            addressAnalyticsTracker: AddressAnalyticsTracker,
        ) {
            // Tracker fields are copied as given with no "N/A" substitution, so a null field is
            // stored as a null value under its key.
            val b = Bundle()
            b.putString("locationAddress",addressAnalyticsTracker.locationAddress)
            b.putString("locationLat",addressAnalyticsTracker.locationLat)
            b.putString("locationLon",addressAnalyticsTracker.locationLon)
            b.putString("locationCity",addressAnalyticsTracker.locationCity)
            b.putString("locationArea",addressAnalyticsTracker.locationArea)
            b.putString("locationCountry",addressAnalyticsTracker.locationCountry)
            b.putString("screenType",addressAnalyticsTracker.screenType)
            b.putString("screenName",addressAnalyticsTracker.screenName)
            b.putString("locationMethod",addressAnalyticsTracker.locationMethod)
            b.putString("deliveryAddressStatus",addressAnalyticsTracker.deliveryAddressStatus)
            b.putString("mapErrorMessage",addressAnalyticsTracker.mapErrorMessage)
            b.putString("apiMethod",addressAnalyticsTracker.apiMethod)
            b.putString("apiResponse",addressAnalyticsTracker.apiResponse)
            b.putString("geolocationAccuracy",addressAnalyticsTracker.geolocationAccuracy)
            b.putString("locationDialogueAccepted",addressAnalyticsTracker.locationDialogueAccepted)
            b.putString("locationDialogueType",addressAnalyticsTracker.locationDialogueType)
            b.putString("addressComponentType",addressAnalyticsTracker.addressComponentType)
            b.putString("countrySelected",addressAnalyticsTracker.countrySelected)
            b.putString("mapType",addressAnalyticsTracker.mapType)
            // The tracker's journeyType is sent under the key "eventOrigin".
            b.putString("eventOrigin",addressAnalyticsTracker.journeyType)
            WelnobexFirebase.dispatchEvent(context, "address_submitted", b)
            // The same event name is logged a second time through LogAddressEvent after the
            // Firebase dispatch.
            LogAddressEvent("address_submitted",addressAnalyticsTracker)
        }

        // Maps the restaurant status code to the label sent with analytics events
        private fun getShopStatus(statusType: Int): String {
            // Any code not listed, including 3, is reported as "N/A".
            return when(statusType){
                0 -> "open"
                1 -> "closed"
                2 -> "busy"
                4 -> "prayer"

                else -> "N/A"
            }
        }

        fun itemClick(
            context: Context,
            itemBean: MenuItem?,
            sectionName: String?,
            restaurantName: String?
        ) {
        }

        fun categoriesClicked(
            context: Context, restaurant: Restaurant?, menuSection: MenuSection?
        ) {
        }

        fun deliveryTimeSelected(
            context: Context,
            branchId: Int, payment_method: String?, defaultPayementMethod: String?,
            cartValue: Int, restaurant: Restaurant?
        ) {
        }

        fun increaseItemQuantity(context: Context, item: CartMenuItem?) {

        }

        fun decreaseItemQuantity(context: Context, item: CartMenuItem?) {

        }


        fun experssCheckoutClicked(
            context: Context, cartSize: Int, restaurantId: Int, restaurant: Restaurant?
        ) {
        }

        fun backToCheckout(context: Context) {}
        fun cartViewClicked(context: Context, branchId: Int, cartCount: Int, restaurant: Restaurant?) {}

        fun cartLoaded(context: Context, cartSize: Int, restaurantId: Int, restaurant: Restaurant?) {}

        fun exitPoll(context: Context, exitPollValue: String?) {

        }


        fun educationalMessageClosed(context: Context) {}
        fun channelClicked(context: Context, channel: String?) {

        }

        fun geoLocationRecieved(context: Context, areaId: Int, isAreaCorrect: Boolean) {
        }


        fun cuisineSelected(context: Context, cuisineSlugName: String?) {
        }

        fun cuisineSelected(context: Context, cuisineId: Int, isUpdate: Boolean) {
        }

        fun areaModificationShown(context: Context) {
        }
        fun addressModificationShown(context: Context) {

        }

        fun cuisineSelectedUpdated(context: Context, cuisineSlugName: String?) {
        }

        fun allrestaurantsToggleSelected(context: Context) {
        }


        fun itemDetailsView(
            context: Context,
            itemBean: MenuItem?,
            sectionName: String?,
            restaurantName: String?
        ) {
        }

        fun closedAfterMapError(context: Context, mapJourneyType: String?) {

        }

        fun continuedAfterMapError(context: Context, latitude: Double, longitude: Double, mapJourneyType :String?) {
        }

        fun connectionLostShown(context: Context, connection: String?) {
        }
        fun connectionLostClosed(context: Context, connection: String?) {
        }


        /**
         * Maps a payment code to its analytics label; an unknown code falls back to "cash", so it
         * is indistinguishable from code 0 in the data.
         */
        fun getPaymentMethod(payby:Int):String{
            return when (payby) {
                0 -> "cash"
                1 -> "debit_card"
                2 -> "credit_card"
                3 -> "welnobex_credit"
                4 -> "card_on_del"
                5 -> "boloro"


                else -> "cash"
            }
        }
        fun bannerEnterButtonClicked(context: Context) {
        }

        fun GemFloatingButtonShown(context: Context) {
        }

        fun getCodeClicked(context: Context) {
        }

        fun changeCountry(context: Context) {
        }

        fun changeLanguage(context: Context) {
        }
    }
}
