package tracking.gtm

import android.content.Context
import android.os.Bundle
import buisnessmodels.Cart
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import datamodels.CartMenuItem
import datamodels.Country
import datamodels.CustomerInfo
import datamodels.MenuSection
import datamodels.Restaurant
import java.util.ArrayList
import tracking.Purchase
import tracking.ScreenNames
import tracking.WelnobexAdjust

// Builds the analytics bundles for the open-screen, order-complete and restaurant-view events
// and sends them to Firebase.
class WelnobexGTM {

    companion object {
        /**
         * Builds the "screen_opened" event from the customer's subscription state, the selected
         * location, the cart and global session values. When customerInfo is null, every
         * subscription field is sent as its default ("false" or "N/A").
         */
        fun pushOpenScreenEvent(
            context: Context,
            screenName: String?,
            selectedCountry: Country?,
            customerInfo: CustomerInfo?
        ) {
            val subscriptionInfo = customerInfo?.subscriptionInfo
            var wasMember = false
            var isUnsubRenewal = false
            var subscribedUser = "false"
            var subscriptionStartDate = "N/A"
            var subscriptionEndDate = "N/A"
            var isInvited = false
            var subscriptionType = "N/A"

            // wasMember and isUnsubRenewal stay false when there is no subscription info. This
            // drives the subscriber branches below to "_new_subscription", and the non-subscriber
            // branch to "_invited_subscription" or "N/A".
            if (customerInfo != null && subscriptionInfo != null) {
                wasMember = subscriptionInfo.wasMember
                isUnsubRenewal = subscriptionInfo.isUnsubRenewal
            }
            if (customerInfo != null) {
                isInvited = customerInfo.isInvitedForSubscription
                val dUSubInfo = customerInfo.subscriptionInfo
                // subscribedUser is "true" only for delivery subscribers whose renewal was not
                // unsubscribed. The dates stay "N/A" when either the flag or the info is missing.
                if (customerInfo.hasDeliverySubscription && dUSubInfo != null) {
                    subscribedUser =
                        (!dUSubInfo.isUnsubRenewal).toString()
                    subscriptionStartDate = customerInfo.subscriptionInfo!!.startDate
                    subscriptionEndDate = customerInfo.subscriptionInfo!!.endDate
                }
            }
            // The subscription type depends on whether the user is subscribed, was a member before or was invited
            if (customerInfo != null) {
                // Order of precedence for subscribers: restart when the renewal was unsubscribed,
                // else resubscription for former members, else new. Without a subscription: former
                // member, then invited, then "N/A". For example, a subscriber with wasMember true
                // and isUnsubRenewal false gets "free_delivery:<country iso>_resubscription".
                if (customerInfo.hasDeliverySubscription) {
                    if (isUnsubRenewal) {
                        subscriptionType =
                            "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_restart_subscription"
                    } else if (wasMember) subscriptionType =
                        "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_resubscription" else subscriptionType =
                        "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_new_subscription"
                } else {
                    if (wasMember) subscriptionType =
                        "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_no_subscription" else if (isInvited) subscriptionType =
                        "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_invited_subscription" else subscriptionType =
                        "N/A"
                }
            }

            val gtmParams = Bundle()
            gtmParams.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            gtmParams.putString("locationAddress", getLocationAddress(context))
            gtmParams.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            gtmParams.putString("locationLat", getLocationLatitude())
            gtmParams.putString("locationLon", getLocationLongitude())
            // Concatenation turns any area id, including null, into text.
            gtmParams.putString("locationArea", "" + GlobalDataModel.SelectedAreaId)
            gtmParams.putString("deliveryAddressStatus", "N/A")
            gtmParams.putString(
                "subscribedUser",
                if (subscribedUser.isEmpty()) "N/A" else subscribedUser
            )
            gtmParams.putString(
                "subscriptionType",
                if (subscriptionType.isEmpty()) "N/A" else subscriptionType
            )
            gtmParams.putString(
                "subscriptionStartDate",
                if (subscriptionStartDate.isEmpty()) "N/A" else subscriptionStartDate
            )
            gtmParams.putString(
                "subscriptionEndDate",
                if (subscriptionEndDate.isEmpty()) "N/A" else subscriptionEndDate
            )
            gtmParams.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            gtmParams.putString(
                "advertisingId",
                if (GlobalDataModel.googleAdId.isNullOrEmpty()) "N/A" else GlobalDataModel.googleAdId
            )
            // A page opened from the help center is reported as "help_center" whatever screenName
            // says.
            gtmParams.putString(
                "screenType",
                if (GlobalDataModel.PageOpenFromHelpCenter) "help_center" else ScreenNames.getScreenType(
                    screenName
                )
            )
            gtmParams.putString("userOnlinePaymentMethods", "N/A")
            gtmParams.putString(
                "userLoggedIn",
                if (GlobalDataModel.token != null) "true" else "false"
            )
            gtmParams.putString("userId", getUserId())
            gtmParams.putString("orderInProgress", "N/A")
            gtmParams.putString(
                "cartValue",
                Cart.getInstance().getCartSubTotal().toString()
            )
            // The local time is taken when the event is built, not when Firebase sends it.
            gtmParams.putString("userTimeStamp", getCurrentTime())
            gtmParams.putString(
                "cartEmpty",
                if (Cart.getInstance().hasItems()) "false" else "true"
            )
            gtmParams.putString("userTotalOrders", "N/A")
            gtmParams.putString(
                "languageSelected",
                WelnobexAdjust.gtmLanguageSelected(GlobalDataModel.SelectedLanguage)
            )
            gtmParams.putString("featureFlag", "N/A")
            // Bundle keys are replaced on each put, so this credit value overwrites the "N/A"
            // written for "userOnlinePaymentMethods" earlier. Keep this put after the other one.
            gtmParams.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            WelnobexFirebase.dispatchEvent(context, "screen_opened", gtmParams)
        }

        /**
         * Builds the "ecommerce_purchase" event. The ecommerce fields (items, value, tax, coupon,
         * shipping) are present only when purchase is non-null. The context fields are always
         * sent, and "N/A" or "null" is used when the restaurant is missing.
         */
        fun pushOrderComplete(
            context: Context, purchase: Purchase?, restrauntName: String?,
            restaurantId: Int, restaurant: Restaurant?
        ) {
            val gtmParams = Bundle()
            var price = 0f
            val polygonEvents = GlobalDataModel.POLYGON_TRACKING.polygonEvents
            // Element type Bundle? matches what putParcelableArrayList accepts for "items".
            val bundle = ArrayList<Bundle?>()
            if (purchase != null) {
                // One product bundle per cart line, all priced in the currently selected currency.
                for (item: CartMenuItem in purchase.cart) {
                    val ecommerceProducts = Bundle()
                    ecommerceProducts.putString(
                        "item_name",
                        if (item.name.isNullOrEmpty()) "N/A" else item.name
                    )
                    ecommerceProducts.putString("item_id", "" + item.id)
                    ecommerceProducts.putString("item_category", "" + item.menuSectionId)
                    ecommerceProducts.putString("price", "" + item.itemPrice)
                    ecommerceProducts.putString(
                        "item_brand",
                        if (restrauntName.isNullOrEmpty()) "N/A" else restrauntName
                    )
                    // If adding a line's price throws, the trace is printed and that line's price
                    // is left out of the sum. Its product bundle is still added to "items".
                    try {
                        price += item.itemPrice
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    ecommerceProducts.putString("quantity", "" + item.quantity)
                    ecommerceProducts.putString("currency", WelnobexAdjust.getSelectedCurrencyCode())
                    bundle.add(ecommerceProducts)
                }
                gtmParams.putParcelableArrayList("items", bundle)
                // Both "transaction_id" and "transactionId" are written; the latter falls back to
                // "N/A" when there is no purchase or the id is empty.
                gtmParams.putString("transaction_id", purchase.getTransactionId())
                // "value" is the sum of itemPrice over the cart lines, with quantity not
                // multiplied in. For example, lines priced 2.5 and 3.0 give 5.5. The purchase
                // total is sent only when that sum is zero or negative.
                gtmParams.putDouble(
                    "value",
                    if (price.toDouble() > 0) price.toDouble() else purchase.getTotal()
                        .toDouble()
                )
                gtmParams.putDouble("tax", purchase.getTax().toDouble())
                gtmParams.putString("currency", WelnobexAdjust.getSelectedCurrencyCode())
                gtmParams.putString(
                    "coupon",
                    if (purchase.getVoucherCode().isNullOrEmpty()) "N/A" else purchase.getVoucherCode()
                )
                gtmParams.putDouble("shipping", purchase.getDelCharges().toDouble())
            }
            gtmParams.putString("locationAddress", getLocationAddress(context))
            gtmParams.putString("locationLat", getLocationLatitude())
            gtmParams.putString("locationLon", getLocationLongitude())
            gtmParams.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            gtmParams.putString("locationArea", "" + GlobalDataModel.SelectedAreaId)
            gtmParams.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            // The flood keys change type: a Boolean and an Int when polygon events exist, Strings
            // of "N/A" otherwise. Readers of this bundle must accept both types for "floodActive"
            // and "floodValue".
            if (polygonEvents != null) {
                gtmParams.putBoolean("floodActive", polygonEvents.isActive)
                gtmParams.putString("floodType", polygonEvents.eventType)
                gtmParams.putString("floodMessage", polygonEvents.eventMsg)
                gtmParams.putInt("floodValue", polygonEvents.eventValue)
            } else {
                gtmParams.putString("floodActive", "N/A")
                gtmParams.putString("floodType", "N/A")
                gtmParams.putString("floodMessage", "N/A")
                gtmParams.putString("floodValue", "N/A")
            }

            gtmParams.putString("userPreferences", "N/A")
            gtmParams.putString("userId", getUserId())
            gtmParams.putString("deliveryAddressStatus", "N/A")
            gtmParams.putString(
                "screenType",
                ScreenNames.getScreenType("Checkout Confirmation Screen")
            )
            gtmParams.putString("screenName", "Checkout Confirmation Screen")
            gtmParams.putString("userTimeStamp", getCurrentTime())
            gtmParams.putString("shopListType", "N/A")
            gtmParams.putString("deliveryProvider", restaurantType(restaurant))
            gtmParams.putString("userTotalOrders", "N/A")
            // Concatenating with "" turns a missing restaurant into the literal text "null", not
            // "N/A". The same applies to "chainId" and "shopId".
            gtmParams.putString("shopPosition", "" + (if (restaurant != null) restaurant.itemPosition else null))
            gtmParams.putString("shopType", listingType(restaurant))
            gtmParams.putString("chainId", "" + if (restaurant != null) restaurant.id else null)
            gtmParams.putString("chainShops", "N/A")
            gtmParams.putString(
                "chainName",
                if (restaurant != null) if (restaurant.name.isNullOrEmpty()) "N/A" else restaurant.name else "N/A"
            )
            gtmParams.putString(
                "shopName",
                if (restaurant != null) if (restaurant.branchName.isNullOrEmpty()) "N/A" else restaurant.branchName else "N/A"
            )
            gtmParams.putString("shopId", "" + if (restaurant != null) restaurant.branchId else null)
            gtmParams.putString(
                "shopStatus",
                if (restaurant != null) getShopStatus(restaurant.statusType) else "N/A"
            )
            gtmParams.putString(
                "shopDeliveryTime",
                if (restaurant != null) if (restaurant.deliveryTime.isNullOrEmpty()) "N/A" else restaurant.deliveryTime else "N/A"
            )
            // Calling toString on a null delivery charge yields "null", so this key is never
            // absent.
            gtmParams.putString(
                "shopDeliveryFee",
                (if (restaurant != null) restaurant.getDeliveryCharges() else null).toString()
            )
            gtmParams.putString(
                "shopWithOffer",
                getShopOffer(restaurant, Customer.getInstance().customerInfo)
            )
            gtmParams.putString(
                "shopClickOrigin",
                if (GlobalDataModel.ShopClickOrigin.isNotEmpty()) GlobalDataModel.ShopClickOrigin else "N/A"
            )
            gtmParams.putString(
                "shopOfferType",
                getOfferType(restaurant, Customer.getInstance().customerInfo)
            )
            gtmParams.putString(
                "shopArea",
                if (restaurant != null) if (restaurant.areaName.isNullOrEmpty()) "N/A" else restaurant.areaName else "N/A"
            )
            gtmParams.putString("userOnlinePaymentMethods", "N/A")
            gtmParams.putString("shopPaymentMethods", getPaymentMethods(restaurant))
            // With no purchase this puts a null String. Bundle accepts that, and the key exists
            // with a null value.
            gtmParams.putString(
                "orderPaymentMethod",
                if (purchase != null) purchase.getPaymentMethod() else null
            )
            gtmParams.putString("orderPickup", "N/A")
            gtmParams.putString("orderPreorder", "N/A")
            gtmParams.putString(
                "transactionType",
                if (purchase != null && purchase.isReorder) "reorder" else "acquisition"
            )
            gtmParams.putString(
                "transactionId",
                if (purchase != null) if (purchase.getTransactionId().isNullOrEmpty()) "N/A" else purchase.getTransactionId() else "N/A"
            )
            gtmParams.putString(
                "cartValue",
                Cart.getInstance().getCartSubTotal().toString()
            )
            gtmParams.putString("orderDate", "N/A")
            gtmParams.putString("wasInvited", "N/A")
            gtmParams.putString(
                "shopMainCuisine",
                if (restaurant != null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A"
            )
            gtmParams.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            gtmParams.putString(
                "couponValue",
                if (purchase != null) if (purchase.getVoucherAmount()
                        .isNullOrEmpty()
                ) "N/A" else purchase.getVoucherAmount() else "N/A"
            )
            gtmParams.putString("shopWithImages", "N/A")
            // An empty section list gives "0".
            gtmParams.putString(
                "menuCategoryNumber",
                if (getRestaurantMenuSections().size > 0) "" + getRestaurantMenuSections().size else "0"
            )
            gtmParams.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            WelnobexFirebase.dispatchEvent(context, "ecommerce_purchase", gtmParams)
        }

        /**
         * Builds the "shop_details_loaded" event. Nothing is dispatched when restaurant is null.
         */
        fun pushRestaurantView(
            context: Context,
            restaurant: Restaurant?,
            hasIcon: Boolean,
            menuSectionNamesForGA: String?,
            menuSections: ArrayList<MenuSection>?
        ) {
            val polygonEvents = GlobalDataModel.POLYGON_TRACKING.polygonEvents
            val gtmParams = Bundle()
            if (restaurant != null) {
                gtmParams.putString("locationAddress", getLocationAddress(context))
                gtmParams.putString("locationLat", getLocationLatitude())
                gtmParams.putString("locationLon", getLocationLongitude())
                gtmParams.putString(
                    "locationCity",
                    if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
                )
                gtmParams.putString("locationArea", "" + GlobalDataModel.SelectedAreaId)
                gtmParams.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
                gtmParams.putString(
                    "shopSponsoring",
                    if (restaurant.isSponsered) "true" else "false"
                )

                // The flood keys use the same mixed types as the purchase event: Boolean/Int when
                // present, String "N/A" when absent.
                if (polygonEvents != null) {
                    gtmParams.putBoolean("floodActive", polygonEvents.isActive)
                    gtmParams.putString("floodType", polygonEvents.eventType)
                    gtmParams.putString("floodMessage", polygonEvents.eventMsg)
                    gtmParams.putInt("floodValue", polygonEvents.eventValue)
                } else {
                    gtmParams.putString("floodActive", "N/A")
                    gtmParams.putString("floodType", "N/A")
                    gtmParams.putString("floodMessage", "N/A")
                    gtmParams.putString("floodValue", "N/A")
                }

                gtmParams.putString("shopStatus", getShopStatus(restaurant.statusType))
                gtmParams.putString("userOnlinePaymentMethods", "N/A")
                gtmParams.putString("shopPaymentMethods", getPaymentMethods(restaurant))
                gtmParams.putString("userId", getUserId())
                gtmParams.putString("screenType", "shop_details")
                gtmParams.putString("screenName", "N/A")
                gtmParams.putString("userTimeStamp", getCurrentTime())
                gtmParams.putString(
                    "shopCategoryList", if (menuSectionNamesForGA.isNullOrEmpty()) "N/A" else menuSectionNamesForGA
                )
                gtmParams.putString("listingPageType", listingType(restaurant))
                gtmParams.putString("deliveryProvider", restaurantType(restaurant))
                gtmParams.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
                gtmParams.putString(
                    "chainName",
                    if (restaurant.name.isNullOrEmpty()) "N/A" else restaurant.name
                )
                gtmParams.putString("chainId", "" + restaurant.id)
                gtmParams.putString("chainShops", "N/A")
                gtmParams.putString(
                    "shopName",
                    if (restaurant.branchName.isNullOrEmpty()) "N/A" else restaurant.branchName
                )
                gtmParams.putString("shopId", "" + restaurant.branchId)
                // Sent as "latitude,longitude" in one string, e.g. "29.3,47.9".
                gtmParams.putString(
                    "shopCoordinates",
                    restaurant.getRestaurantLocation().getLatitude().toString() + "," + restaurant.getRestaurantLocation()
                        .getLongitude()
                )
                gtmParams.putString(
                    "shopArea",
                    if (restaurant.areaName.isNullOrEmpty()) "N/A" else restaurant.areaName
                )
                gtmParams.putString("shopWithImages", "" + hasIcon)
                gtmParams.putString("shopCategorySelected", "N/A")
                gtmParams.putString(
                    "shopWithOffer",
                    getShopOffer(restaurant, Customer.getInstance().customerInfo)
                )
                gtmParams.putString(
                    "shopClickOrigin",
                    if (GlobalDataModel.ShopClickOrigin.isEmpty()) "N/A" else GlobalDataModel.ShopClickOrigin
                )
                gtmParams.putString(
                    "shopOfferType",
                    getOfferType(restaurant, Customer.getInstance().customerInfo)
                )
                gtmParams.putString("shopType", listingType(restaurant))
                gtmParams.putString("shopCokeUpsell", "" + restaurant.isUpSelling)
                // A null or empty section list gives "0" rather than "N/A".
                gtmParams.putString(
                    "menuCategoryNumber",
                    if (menuSections != null && menuSections.size > 0) "" + menuSections.size else "0"
                )
                gtmParams.putString("itemsNumber", "N/A")
                gtmParams.putString("itemsPictureNumber", "N/A")
                gtmParams.putString("shopRatingQuality", "" + restaurant.getRating())
                gtmParams.putString(
                    "shopRatingQuantity",
                    if (restaurant.getTotalRating().isNullOrEmpty()) "N/A" else restaurant.getTotalRating()
                )
                // A shop counts as open only when statusType is exactly 0; every other status
                // reports "false".
                gtmParams.putString(
                    "shopOpen",
                    (if (restaurant.statusType == 0) true else false).toString()
                )
                gtmParams.putString(
                    "shopClosePreorder",
                    "N/A"
                )
                gtmParams.putString(
                    "shopMinimumOrderValue",
                    restaurant.getMinimumAmount(Customer.getInstance()).toString()
                )
                gtmParams.putString(
                    "shopDeliveryTime",
                    restaurant.getDeliveryTimeInteger().toString()
                )
                gtmParams.putString("shopDeliveryFee", restaurant.getDeliveryCharges().toString())
                gtmParams.putString(
                    "shopMainCuisine",
                    if (restaurant.hasCusine()) restaurant.GACuisineString() else "N/A"
                )
                gtmParams.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
                WelnobexFirebase.dispatchEvent(context, "shop_details_loaded", gtmParams)
            }
        }
    }
}
