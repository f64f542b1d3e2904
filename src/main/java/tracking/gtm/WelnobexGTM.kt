/*
 * Turns app state and call arguments into flat analytics payloads. Each public companion function
 * builds a fresh Bundle from its parameters and from shared singletons such as GlobalDataModel,
 * Customer.getInstance(), Cart.getInstance() and WelnobexAdjust, then passes it with an event name
 * to WelnobexFirebase.dispatchEvent. Private helpers derive the fields that many events repeat:
 * location text and coordinates, offer and payment labels, subscription type, menu section counts
 * and swimlane lists. Nothing is kept between calls, so every value reflects whatever the global
 * models hold at the moment of the call, and callers must update selection state before firing an
 * event. Blank or null text is mostly replaced by "N/A" so the keys stay present.
 */
package tracking.gtm

import JsonModels.MenuItemsResponseModel
import JsonModels.PolygonEvents
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import buisnessmodels.Cart
import buisnessmodels.Customer
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.welnobex.helpers.GlobalConstants
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils
import datamodels.Address
import datamodels.CartMenuItem
import datamodels.Country
import datamodels.CustomerInfo
import datamodels.MenuItem
import datamodels.MenuSection
import datamodels.MostRecentOrderList
import datamodels.QuickOrderInfo
import datamodels.Restaurant
import datamodels.RestaurantListModel
import datamodels.analyticstrackermodels.AddressAnalyticsTracker
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.Locale
import library.talabat.mvp.homemap.HomeMapTemp
import tracking.Purchase
import tracking.ScreenNames
import tracking.WelnobexAdjust
import tracking.deeplink.DeepLInkResult
import tracking.deeplink.DeepLinkParser

// Builds the bundles for address, subscription, offer and install events and sends them to Firebase.
class WelnobexGTM {
    companion object {
        /**
         * Status words that callers can pass where a function builds part of the event name from
         * its argument, as login does with "login_$action". They are plain compile-time constants
         * and hold no state.
         */
        const val COMPLETED = "completed"
        /**
         * FAILED equals the "failed" literal that login compares its action against, so passing
         * WelnobexGTM.FAILED takes the branch that also adds loginError.
         */
        const val FAILED = "failed"
        const val NORMAL = "normal"
        const val STARTED = "started"
        const val SUCCEEDED = "succeeded"

        /**
         * Sends app_installed from install attribution values. Each null or empty id or install
         * label becomes "N/A", but installCampaign is stored under isCampaign exactly as given,
         * null included. Unlike app_installed(), this version also adds app.reattributed, so the
         * two functions produce the same event with one extra key here.
         */
        fun adjustReatibution(
            context: Context,
            adjustId: String?,
            installNetwork: String?,
            installAdGroup: String?,
            installCampaign: String?,
            installCreative: String?,
            reattributed: Boolean
        ) {
            val bundle = Bundle()
            // The null-or-empty test is repeated for each field. Kotlin smart-casts the parameter
            // to non-null in the else branch, so the local is always a non-null String.
            val istallNw = if (installNetwork == null || installNetwork.isEmpty()) {
                "N/A"
            } else installNetwork
            val installAdgrp = if (installAdGroup == null || installAdGroup.isEmpty()) {
                "N/A"
            } else installAdGroup
            val creative = if (installCreative == null || installCreative.isEmpty()) {
                "N/A"
            } else installCreative
            val mAdjustId = if (adjustId == null || adjustId.isEmpty()) {
                "N/A"
            } else adjustId
            bundle.putString("installNetwork", istallNw)
            bundle.putString("installAdgroup", installAdgrp)
            bundle.putString("installCreative", creative)
            // No "N/A" fallback is applied to the campaign value; a null argument stores a null
            // String under isCampaign.
            bundle.putString("isCampaign", installCampaign)
            // installedDate is read from WelnobexAdjust.createdAt() at the time of the call, not
            // passed in by the caller.
            bundle.putString("installedDate", WelnobexAdjust.createdAt())
            // This event never carries a deep link; deep links are reported separately by
            // deepLinkOpened.
            bundle.putString("deeplink", "N/A")
            // The advertising id is read from shared GlobalDataModel state, so it stays "N/A"
            // until some other code stores a non-empty id there.
            val googleAdId = if (GlobalDataModel.googleAdId == null || GlobalDataModel.googleAdId.isEmpty()) {
                "N/A"
            } else GlobalDataModel.googleAdId
            bundle.putString("advertisingId", googleAdId)
            bundle.putString("adjustId", mAdjustId)
            // Boolean.toString() yields the text "true" or "false", since every value in these
            // payloads is a String except a few flood and value fields.
            bundle.putString("app.reattributed", reattributed.toString())
            WelnobexFirebase.dispatchEvent(context, "app_installed", bundle)
        }

        /**
         * Returns the install network of the stored attribution, or "N/A" when
         * GlobalDataModel.adjustAttribution is null or its network is null or empty. launch()
         * sends the result as installNetwork.
         */
        private fun adjustNetwork(): String {
            var networkName = "N/A"
            val adjustAttribution = GlobalDataModel.adjustAttribution
            // The null check uses the local copy, but the value is read again from GlobalDataModel
            // on assignment; both reads see the same object unless another thread replaces it in
            // between.
            if (adjustAttribution != null) {
                if (!WelnobexUtils.isNullOrEmpty(adjustAttribution.network)) networkName =
                    GlobalDataModel.adjustAttribution.network
            }
            return networkName
        }

        /**
         * Same pattern as adjustNetwork for the campaign label; launch() sends it as
         * installCampaign, "N/A" when absent.
         */
        private fun adjustCampagin(): String {
            var cmpnName = "N/A"
            val adjustAttribution = GlobalDataModel.adjustAttribution
            if (adjustAttribution != null) {
                if (!WelnobexUtils.isNullOrEmpty(adjustAttribution.campaign)) cmpnName =
                    GlobalDataModel.adjustAttribution.campaign
            }
            return cmpnName
        }

        /**
         * Same pattern for the ad group; launch() sends it as installAdgroup, "N/A" when absent.
         */
        private fun adjustAdGroup(): String {
            var adGroup = "N/A"
            val adjustAttribution = GlobalDataModel.adjustAttribution
            if (adjustAttribution != null) {
                if (!WelnobexUtils.isNullOrEmpty(adjustAttribution.adgroup)) adGroup =
                    GlobalDataModel.adjustAttribution.adgroup
            }
            return adGroup
        }

        /**
         * Same pattern for the creative; launch() sends it as installCreative, "N/A" when absent.
         */
        private fun adjustCreative(): String {
            var creative = "N/A"
            val adjustAttribution = GlobalDataModel.adjustAttribution
            if (adjustAttribution != null) {
                if (!WelnobexUtils.isNullOrEmpty(adjustAttribution.creative)) creative =
                    GlobalDataModel.adjustAttribution.creative
            }
            return creative
        }

        /**
         * Joins the names of the sections returned by getRestaurantMenuSections() with ", " in
         * menu order, so sections named Burgers and Drinks give "Burgers, Drinks". With no
         * qualifying sections it returns "" rather than "N/A"; onCategoryDetailsLoaded sends the
         * result as shopCategoryList unchanged.
         */
        private fun getMenuSectionNamesForGA(): String {
            val restaurantMenuSections = getRestaurantMenuSections()
            if (restaurantMenuSections == null || restaurantMenuSections.size == 0) {
                return ""
            } else if (restaurantMenuSections.size > 0) {
                val sbSections = StringBuilder()
                for (menuSection in restaurantMenuSections) {
                    // A separator is written only after something is already in the builder, which
                    // keeps a comma off the front of the list.
                    if (sbSections.isNotEmpty()) sbSections.append(
                        ", "
                    )
                    sbSections.append(
                        menuSection.name
                    )
                }
                // The trim strips any whitespace or control characters that sit at the outer edges
                // of the first or last section name.
                return sbSections.toString().trim { it <= ' ' }
            }
            return ""
        }

        /**
         * Gives "true" only when the customer has a delivery subscription, subscriptionInfo is
         * present and isUnsubRenewal is false. A null customer, no subscription or missing info
         * all give "false".
         */
        private fun isSubscribedUser(customerInfo: CustomerInfo?): String {
            return if (customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null) customerInfo.subscriptionInfo.isUnsubRenewal.not()
                .toString() else "false"
        }

        /**
         * Builds "free_delivery:" + country ISO + a suffix, checked in this order: subscribed with
         * isUnsubRenewal gives _restart_subscription; subscribed and wasMember gives
         * _resubscription; any other subscriber gives _new_subscription; not subscribed but
         * wasMember gives _no_subscription; not subscribed but invited gives
         * _invited_subscription. For country XX a returning subscriber gets
         * "free_delivery:XX_resubscription". Anything else, null customer included, returns "".
         */
        private fun getSubscriptionType(customerInfo: CustomerInfo?): String {
            if (customerInfo != null) {
                if (customerInfo.hasDeliverySubscription) {
                    return if (customerInfo.subscriptionInfo != null && customerInfo.subscriptionInfo
                            .isUnsubRenewal
                    ) {
                        "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_restart_subscription"
                    } else if (customerInfo.subscriptionInfo != null && customerInfo.subscriptionInfo
                            .wasMember
                    ) {
                        "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_resubscription"
                    } else "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_new_subscription"
                } else if (customerInfo.subscriptionInfo != null && customerInfo.subscriptionInfo
                        .wasMember
                ) {
                    return "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_no_subscription"
                } else if (customerInfo.isInvitedForSubscription) {
                    return "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_invited_subscription"
                }
            }
            return ""
        }

        /**
         * Passes the end date through as the string subscriptionInfo holds; "" when the customer
         * has no delivery subscription or no info.
         */
        private fun subscriptionEndDate(customerInfo: CustomerInfo?): String {
            return if (customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null) customerInfo.subscriptionInfo.endDate else ""
        }

        /**
         * Same rule as subscriptionEndDate for the start date.
         */
        private fun subscriptionStartDate(customerInfo: CustomerInfo?): String {
            return if (customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null) customerInfo.subscriptionInfo.startDate else ""
        }

        /**
         * Returns "true" when the restaurant has a discount, meal deal, coupon, promotion, a
         * nonzero upsell id or the subscription offer, and "false" otherwise or for a null
         * restaurant. getOfferType lists fewer kinds, so a shop with only a coupon gives "true"
         * here while its offer type list is empty.
         */
        private fun getShopOffer(
            restaurantInfo: Restaurant?,
            customerInfo: CustomerInfo?
        ): String {
            val shopOffered = restaurantInfo != null && (restaurantInfo.isDiscountAvaialble
                || restaurantInfo.isMealDealAvailable || restaurantInfo.isCouponAvailable
                || restaurantInfo.isPromotionAvailable || restaurantInfo.getUpsellId() != 0
                || getSubscripitionOfferAvail(
                restaurantInfo,
                customerInfo
            ))
            return shopOffered.toString()
        }

        /**
         * Comma-joins offer labels in a fixed order: discount, promotion, the upsell name, then
         * sub_free_delivery. A shop with a discount and an upsell named X gives "discount,X". A
         * restaurant with none of these gives "", and only a null restaurant gives "N/A".
         */
        private fun getOfferType(
            restaurantInfo: Restaurant?,
            customerInfo: CustomerInfo?
        ): String {
            var offerType = "N/A"
            if (restaurantInfo != null) {
                val sbType = StringBuilder()
                if (restaurantInfo.isDiscountAvaialble) {
                    sbType.append("discount")
                }
                if (restaurantInfo.isPromotionAvailable) {
                    // Each block adds a comma only when a label is already present, so labels
                    // never start or end with a comma.
                    if (sbType.isNotEmpty()) {
                        sbType.append(",")
                    }
                    sbType.append("promotion")
                }
                if (restaurantInfo.getUpsellId() != 0) {
                    if (sbType.isNotEmpty()) {
                        sbType.append(",")
                    }
                    sbType.append(restaurantInfo.getUpsellName())
                }
                // sub_free_delivery is listed only when the shop offers subscription and
                // isSubscribedRes holds for the customer passed in.
                if (restaurantInfo.isSubscriptionAvailable() && isSubscribedRes(customerInfo)) {
                    if (sbType.isNotEmpty()) {
                        sbType.append(",")
                    }
                    sbType.append("sub_free_delivery")
                }
                offerType = sbType.toString()
            }
            return offerType
        }

        /**
         * Same condition as the last block of getOfferType, but any exception thrown while reading
         * the restaurant or customer counts as no offer and returns false.
         */
        private fun getSubscripitionOfferAvail(
            restaurantInfo: Restaurant?,
            customerInfo: CustomerInfo?
        ): Boolean {
            return try {
                restaurantInfo != null && restaurantInfo.isSubscriptionAvailable() && isSubscribedRes(
                    customerInfo
                )
            } catch (e: java.lang.Exception) {
                false
            }
        }

        /**
         * True only for a customer with a delivery subscription whose subscriptionInfo reports the
         * subscription order limit as reached; both subscription-offer checks depend on this flag.
         */
        private fun isSubscribedRes(customerInfo: CustomerInfo?): Boolean {
            return customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null && customerInfo.subscriptionInfo
                .isReachedSubscriptionOrderLimit
        }

        /**
         * Comma list in fixed order cash, debit_card, credit_card, so a shop taking cash and
         * credit gives "cash,credit_card". A shop taking none of them gives "", while a null
         * restaurant gives "N/A".
         */
        private fun getPaymentMethods(restaurantInfo: Restaurant?): String {
            val paymentMethodStr = StringBuilder()
            return if (restaurantInfo != null) {
                if (restaurantInfo.acceptsCash) {
                    if (paymentMethodStr.isNotEmpty()) {
                        paymentMethodStr.append(",")
                    }
                    paymentMethodStr.append("cash")
                }
                if (restaurantInfo.acceptsDebit) {
                    if (paymentMethodStr.isNotEmpty()) {
                        paymentMethodStr.append(",")
                    }
                    paymentMethodStr.append("debit_card")
                }
                if (restaurantInfo.acceptsCredit) {
                    if (paymentMethodStr.isNotEmpty()) {
                        paymentMethodStr.append(",")
                    }
                    paymentMethodStr.append("credit_card")
                }
                paymentMethodStr.toString()
            } else "N/A"
        }

        /**
         * Reads a QuickOrderInfo stored as JSON in shared preferences, keyed by the selected area
         * id as text (area 12 uses key "12"), and decodes its grl field before returning it.
         * Returns null when no entry exists for the area or when parsing, casting or decoding
         * throws.
         */
        private fun getSavedQuickOrderAddressData(context: Context): QuickOrderInfo? {
            // Mode 0 is Context.MODE_PRIVATE; the preferences file name comes from
            // GlobalConstants.PrefsConstants.
            val mPrefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), 0)
            val gson = Gson()
            var pinAddress: QuickOrderInfo? = null
            // Concatenating with "" turns the Int area id into the String key used when the entry
            // was saved.
            if (mPrefs.contains("" + GlobalDataModel.SelectedAreaId)) {
                try {
                    pinAddress = gson.fromJson(
                        mPrefs.getString("" + GlobalDataModel.SelectedAreaId, ""),
                        QuickOrderInfo::class.java
                    )
                    // The stored grl is Base64-encoded
                    val encodedGrl = (pinAddress.address as Address).grl
                    (pinAddress.address as Address).grl = ""
                    // grl is cleared before the test, so an empty stored value stays "" and only a
                    // non-empty value is replaced by its decoded form.
                    if (!WelnobexUtils.isNullOrEmpty(encodedGrl)) {
                        (pinAddress.address as Address).grl = WelnobexUtils.decodeFromBase64(encodedGrl)
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure, including a null address or an address that is not an Address,
                    // discards the whole entry so callers get null instead of a half-filled
                    // object.
                    e.printStackTrace()
                    pinAddress = null
                }
            }
            return pinAddress
        }

        /**
         * Writes the tracker's fields to the Android log at error level, tagged with the event
         * name. It dispatches nothing; the address events call it right after dispatching, so the
         * log mirrors the payload. Labels and values are joined with no separator, one pair per
         * line.
         */
        private fun LogAddressEvent(
            eventName: String,
            addressAnalyticsTracker: AddressAnalyticsTracker
        ) {
            Log.e(
                eventName, "Event_LOG"
                        + "locationAddress" + addressAnalyticsTracker.locationAddress + "\n" +
                        "locationAddress" + addressAnalyticsTracker.locationAddress + "\n" +
                        "locationLat" + addressAnalyticsTracker.locationLat + "\n" +
                        "addresscount" + addressAnalyticsTracker.getAddressCount() + "\n" +
                        "locationLon" + addressAnalyticsTracker.locationLon + "\n" +
                        "locationCity" + addressAnalyticsTracker.locationCity + "\n" +
                        "locationArea" + addressAnalyticsTracker.locationArea + "\n" +
                        "locationCountry" + addressAnalyticsTracker.locationCountry + "\n" +
                        "screenType" + addressAnalyticsTracker.screenType + "\n" +
                        "screenName" + addressAnalyticsTracker.screenName + "\n" +
                        "locationMethod" + addressAnalyticsTracker.locationMethod + "\n" +
                        "deliveryAddressStatus" + addressAnalyticsTracker.deliveryAddressStatus + "\n" +
                        "apiMethod" + addressAnalyticsTracker.apiMethod + "\n" +
                        "apiResponse" + addressAnalyticsTracker.apiResponse + "\n" +
                        "geolocationAccuracy" + addressAnalyticsTracker.geolocationAccuracy + "\n" +
                        "locationDialogueAccepted" + addressAnalyticsTracker.locationDialogueAccepted + "\n" +
                        "locationDialogueType" + addressAnalyticsTracker.locationDialogueType + "\n" +
                        "addressComponentType" + addressAnalyticsTracker.addressComponentType + "\n" +
                        "countrySelected" + addressAnalyticsTracker.countrySelected + "\n" +
                        "mapType" + addressAnalyticsTracker.mapType + "\n" +
                        "MapErrorMsg" + addressAnalyticsTracker.mapErrorMessage + "\n" +
                        "distanceShift" + addressAnalyticsTracker.locationDistance + "\n" +
                        "eventOrigin" + addressAnalyticsTracker.journeyType
            )
        }

        /**
         * Sends address_selected with one key, locationArea, taken from the caller's areaId and
         * set to "N/A" when it is null or empty.
         */
        fun addressSelected(context: Context, areaId: String?) {
            val bundle = Bundle()
            val mAreaId = if (areaId == null || areaId.isEmpty()) {
                "N/A"
            } else areaId
            bundle.putString("locationArea", mAreaId)
            WelnobexFirebase.dispatchEvent(context, "address_selected", bundle)
        }

        /**
         * Sends subscription_cancelled. The null-customer guards give "false" or "N/A", but a
         * customer who is present without an active subscription goes through the helpers and gets
         * "" for subscriptionType and both dates instead of "N/A".
         */
        fun OnSubscriptionCancelled(
            context: Context,
            pageType: String?,
            customerInfo: CustomerInfo?,
            errorMessage: String?
        ) {
            val bundle = Bundle()
            val isSubscribed = if (customerInfo != null) isSubscribedUser(customerInfo) else "false"
            val subType = if (customerInfo != null) getSubscriptionType(customerInfo) else "N/A"
            val subEndDate = if (customerInfo != null) subscriptionEndDate(customerInfo) else "N/A"
            val subStartDate = if (customerInfo != null) subscriptionStartDate(customerInfo) else "N/A"
            val userId = getUserId()
            bundle.putString("subscribedUser", isSubscribed)
            bundle.putString("subscriptionType", subType)
            bundle.putString("subscriptionEndDate", subEndDate)
            bundle.putString("subscriptionStartDate", subStartDate)
            bundle.putString("userId", userId)
            // pageType is always "user_account" here; the caller's pageType argument is sent as
            // screenName below.
            bundle.putString("pageType", "user_account")
            val screenName = if (pageType == null || pageType.isEmpty()) {
                "N/A"
            } else pageType
            bundle.putString("screenName", screenName)
            val errMsg = if (errorMessage == null || errorMessage.isEmpty()) {
                "N/A"
            } else errorMessage
            bundle.putString("errorMessage", errMsg)
            // The country comes from WelnobexAdjust, so it reflects the country selected in the
            // app rather than the customer's address.
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            WelnobexFirebase.dispatchEvent(context,
                "subscription_cancelled",
                bundle)
        }

        /**
         * Sends subscription_autorenewal_enabled with the same keys and rules as
         * OnSubscriptionCancelled. The puts run in another order, but a Bundle is a key-value map,
         * so equal inputs give equal payloads.
         */
        fun OnSubscriptionAutoRenewal(
            context: Context,
            pageType: String?,
            customerInfo: CustomerInfo?,
            errorMessage: String?
        ) {
            val bundle = Bundle()
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("userId", getUserId())
            bundle.putString("subscribedUser",
                if (customerInfo != null) isSubscribedUser(customerInfo) else "false")
            bundle.putString("subscriptionType",
                if (customerInfo != null) getSubscriptionType(customerInfo) else "N/A")
            bundle.putString("subscriptionEndDate",
                if (customerInfo != null) subscriptionEndDate(customerInfo) else "N/A")
            bundle.putString("pageType", "user_account")
            bundle.putString("subscriptionStartDate",
                if (customerInfo != null) subscriptionStartDate(customerInfo) else "N/A")
            val errMsg = if (errorMessage == null || errorMessage.isEmpty()) {
                "N/A"
            } else errorMessage
            bundle.putString("errorMessage", errMsg)
            val screenName = if (pageType == null || pageType.isEmpty()) {
                "N/A"
            } else pageType
            bundle.putString("screenName", screenName)
            WelnobexFirebase.dispatchEvent(context,
                "subscription_autorenewal_enabled",
                bundle)
        }

        /**
         * Copies the tracker's fields one to one into address_error_shown, then logs them through
         * LogAddressEvent. No "N/A" defaulting happens here, so a null field in the tracker is
         * sent as null. locationDistance and addressCount are not part of this event.
         */
        fun addressErrorShown(
            context: Context,
            addressAnalyticsTracker: AddressAnalyticsTracker
        ) {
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
            bundle.putString("deliveryAddressStatus",
                addressAnalyticsTracker.deliveryAddressStatus)
            bundle.putString("mapErrorMessage", addressAnalyticsTracker.mapErrorMessage)
            bundle.putString("apiMethod", addressAnalyticsTracker.apiMethod)
            bundle.putString("apiResponse", addressAnalyticsTracker.apiResponse)
            bundle.putString("geolocationAccuracy", addressAnalyticsTracker.geolocationAccuracy)
            bundle.putString("locationDialogueAccepted",
                addressAnalyticsTracker.locationDialogueAccepted)
            bundle.putString("locationDialogueType",
                addressAnalyticsTracker.locationDialogueType)
            bundle.putString("addressComponentType",
                addressAnalyticsTracker.addressComponentType)
            bundle.putString("countrySelected", addressAnalyticsTracker.countrySelected)
            bundle.putString("mapType", addressAnalyticsTracker.mapType)
            bundle.putString("eventOrigin", addressAnalyticsTracker.journeyType)
            WelnobexFirebase.dispatchEvent(context, "address_error_shown", bundle)
            LogAddressEvent("address_error_shown", addressAnalyticsTracker)
        }

        /**
         * Sends address_update_submitted when isUpdate is true and address_submitted otherwise.
         * Location text and coordinates come from the selected customer address, city and area
         * from GlobalDataModel. The overload that takes an AddressAnalyticsTracker always sends
         * address_submitted with the tracker's own fields.
         */
        fun addressSubmitted(context: Context, isUpdate: Boolean) {
            val bundle = Bundle()
            val event =
                if (isUpdate) "address_update_submitted" else "address_submitted"
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            val locationCity =
                if (GlobalDataModel.SelectedCityName == null || GlobalDataModel.SelectedCityName.isEmpty()) {
                    "N/A"
                } else GlobalDataModel.SelectedCityName
            bundle.putString("locationCity", locationCity)
            // The area id is sent as its text form and is never replaced by "N/A", unlike the city
            // name above.
            bundle.putString("locationArea", "" + GlobalDataModel.SelectedAreaId)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", "N/A")
            bundle.putString("locationMethod", "N/A")
            bundle.putString("eventOrigin", "N/A")
            WelnobexFirebase.dispatchEvent(context, event, bundle)
        }

        /**
         * Sends add_more_item_cart_clicked with only the restaurant id as text under restId.
         */
        fun addMoreItemsClicked(context: Context, restaurantId: Int) {
            val bundle = Bundle()
            bundle.putString("restId", "" + restaurantId)
            WelnobexFirebase.dispatchEvent(context, "add_more_item_cart_clicked", bundle)
        }

        /**
         * Sends app_installed with the same keys as adjustReatibution except app.reattributed.
         * Each takeIf-plus-elvis pair turns null or "" into "N/A"; installCampaign goes in
         * unchanged under isCampaign.
         */
        fun app_installed(context: Context, adid: String?, installNetwork: String?, installAdGroup: String?, installCampaign: String?, installCreative: String?) {
            val b = Bundle()
            b.putString("installNetwork", installNetwork?.takeIf { it.isNotEmpty() } ?: "N/A")
            b.putString("installAdgroup", installAdGroup?.takeIf { it.isNotEmpty() } ?: "N/A")
            b.putString("installCreative", installCreative?.takeIf { it.isNotEmpty() } ?: "N/A")
            b.putString("isCampaign", installCampaign)
            b.putString("installedDate", WelnobexAdjust.createdAt())
            b.putString("deeplink", "N/A")
            b.putString("advertisingId", GlobalDataModel.googleAdId?.takeIf { it.isNotEmpty() } ?: "N/A")
            b.putString("adjustId", adid?.takeIf { it.isNotEmpty() } ?: "N/A")
            WelnobexFirebase.dispatchEvent(context, "app_installed", b)
        }

        /**
         * Sends brand_details_loaded. Only chain name, chain id, coordinates and the shared shop
         * click origin carry real values; the rating, shop and upsell keys are fixed "N/A".
         */
        fun brandPageLoaded(context: Context, chainName: String?, chainId: Int) {
            val b = Bundle()
            b.putString("shopRatingQuality", "N/A")
            b.putString("shopRatingQuantity", "N/A")
            b.putString("chainName", chainName?.takeIf { it.isNotEmpty() } ?: "N/A")
            b.putString("chainId", chainId.toString())
            b.putString("chainShops", "N/A")
            b.putString("shopName", "N/A")
            b.putString("shopId", "N/A")
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationLon", getLocationLongitude())
            // ShopClickOrigin is a shared field written elsewhere; the safe call and takeIf turn
            // null or "" into "N/A".
            b.putString("shopClickOrigin", GlobalDataModel.ShopClickOrigin?.takeIf { it.isNotEmpty() } ?: "N/A")
            b.putString("shopCokeUpsell", "N/A")
            WelnobexFirebase.dispatchEvent(context, "brand_details_loaded", b)
        }

        /**
         * Sends cart_clicked. The takeIf runs on the nullable value itself, and isNullOrEmpty
         * covers both cases, so null and "" both become "N/A".
         */
        fun cartClicked(context: Context, cartLocation: String?) {
            val b = Bundle()
            b.putString("cartClickLocation", cartLocation.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            WelnobexFirebase.dispatchEvent(context, "cart_clicked", b)
        }

        /**
         * Sends begin_checkout. It builds one item Bundle per cart line, sums their itemPrice into
         * value, then adds location, flood state from GlobalDataModel.POLYGON_TRACKING, details of
         * the passed restaurant and cart totals. The checkout_step key is a Long fixed at 1, while
         * the caller's checkOutStep is sent as text under checkoutStep.
         */
        fun checkout(context: Context, branchName: String?, branchId: Int, checkOutStep: Int, option: String?, restaurant: Restaurant?) {
            val b = Bundle()
            val polygonEvents = GlobalDataModel.POLYGON_TRACKING.polygonEvents

            val values = arrayListOf<Bundle>()
            var total = 0f
            val cartItemList = Cart.getInstance().getCartItems()
            // value adds itemPrice for each line as read, so two lines priced 3.5 and 2.0 give
            // 5.5; each line's quantity is sent separately in its own item Bundle.
            cartItemList.forEach {
                val bun = Bundle()
                // i?.isNotEmpty() == true is false for both null and "", so either one falls back
                // to "N/A".
                bun.putString("item_name", it.name.takeIf { i -> i?.isNotEmpty() == true } ?: "N/A")
                bun.putString("item_id", it.id.toString())
                bun.putString("item_category", it.menuSectionId.toString())
                bun.putString("price", it.itemPrice.toString())
                // The brand is the branch name passed by the caller, the same for every line.
                bun.putString("item_brand", branchName.takeIf { i -> i.isNullOrEmpty().not() } ?: "N/A")
                // If reading itemPrice throws, the stack trace is printed, the total keeps its old
                // value and the item Bundle is still added.
                try {
                    total += it.itemPrice
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                bun.putString("quantity", it.quantity.toString())
                bun.putString("currency", WelnobexAdjust.getSelectedCurrencyCode())
                values.add(bun)
            }
            // items holds the per-line Bundles as one parcelable list; an empty cart gives an
            // empty list rather than no key.
            b.putParcelableArrayList("items", values)

            // The Float sum is widened to Double for value, so float rounding already present in
            // the sum carries over.
            b.putDouble("value", total.toDouble())
            b.putLong("checkout_step", 1)
            b.putString("checkout_option", "N/A")
            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationLon", getLocationLongitude())
            b.putString("locationCity", GlobalDataModel.SelectedCityName.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            b.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            // With polygon data the flood keys are stored as Boolean and Int, and without it all
            // four are the String "N/A", so the same key can arrive with different types.
            if (polygonEvents != null) {
                b.putBoolean("floodActive", polygonEvents.isActive)
                b.putString("floodType", polygonEvents.eventType)
                b.putString("floodMessage", polygonEvents.eventMsg)
                b.putInt("floodValue", polygonEvents.eventValue)
            } else {
                b.putString("floodActive", "N/A")
                b.putString("floodType", "N/A")
                b.putString("floodMessage", "N/A")
                b.putString("floodValue", "N/A")
            }

            b.putString("userId", getUserId())

            b.putString("screenType", "checkout")
            b.putString("screenName", "N/A")

            b.putString("userTimeStamp", getCurrentTime())

            // The string template turns a null restaurant into the text "null" here, while the
            // name fields fall back to "N/A".
            b.putString("chainId", "${restaurant?.id}")
            b.putString("chainShops", "N/A")
            b.putString("chainName", restaurant?.name?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("shopArea",  restaurant?.areaName?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("shopId", "${restaurant?.branchId}")
            // A Bundle keeps only the last value put under a key, so the credit string added
            // further down replaces this "N/A".
            b.putString("userOnlinePaymentMethods", "N/A")
            b.putString("shopPaymentMethods", getPaymentMethods(restaurant))
            b.putString("orderPaymentMethodDefault", "N/A")
            b.putString("orderPaymentMethod", "N/A")
            b.putString("shopName", restaurant?.branchName?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("shopStatus", if (restaurant != null) getShopStatus(restaurant.statusType) else "N/A")
            b.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            b.putString("deliveryAddressStatus", "N/A")
            b.putString("orderPreorder", "N/A")
            b.putString("orderPickup", "N/A")
            b.putString("userPreferences", "N/A")
            // The offer fields are judged against the customer currently in
            // Customer.getInstance(), not a customer passed in.
            b.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
            b.putString("shopWithOffer", getShopOffer(restaurant, Customer.getInstance().customerInfo))
            b.putString("listingPageType", listingType(restaurant))

            // productQuantity counts cart lines, not units. The takeIf lets through only a true
            // isNotEmpty result, so an empty or null list gives "0".
            b.putString("productQuantity", Cart.getInstance().cartItems?.isNotEmpty().takeIf { it == true}?.let { Cart.getInstance().cartItems?.size.toString() } ?: "0")
            b.putString("deliveryProvider", restaurantType(restaurant))
            b.putString("shopType", listingType(restaurant))
            // cartValue is the Cart subtotal and surchargeValue its total restaurant fees, both
            // read at call time.
            b.putString("cartValue", Cart.getInstance().cartSubTotal.toString())
            b.putString("surchargeValue", Cart.getInstance().allRestaurantFees.toString())
            b.putString("shopMainCuisine", if (restaurant?.hasCusine() == true) restaurant.GACuisineString() else "N/A")
            b.putString("shopDeliveryTime", restaurant?.deliveryTime?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            // getRestaurantMenuSections() rebuilds its filtered list on every call, so this line
            // walks the menu twice; the count equals the sections that pass its filter.
            b.putString("menuCategoryNumber", if (getRestaurantMenuSections().size > 0) getRestaurantMenuSections().size.toString() else "0")
            b.putString("userOnlinePaymentMethods", "credit:${getWelnobexCreditBalance()}")
            b.putString("checkoutStep", checkOutStep.toString())
            // ShopClickOrigin is read as non-null here; an empty value is sent as "N/A".
            b.putString("shopClickOrigin", if (GlobalDataModel.ShopClickOrigin.length > 0) GlobalDataModel.ShopClickOrigin else "N/A")

            WelnobexFirebase.dispatchEvent(context, "begin_checkout", b)
        }

        /**
         * Sends checkout_clicked with location, user and screen data plus fields of the passed
         * restaurant. screenName and screenType are non-null, so only "" becomes "N/A".
         * productQuantity is fixed "N/A" for this event.
         */
        fun checkout_clicked(context: Context, branchId: Int, cartCount: Int, restaurant: Restaurant?, screenName: String, screenType: String) {
            val b = Bundle()
            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationLon", getLocationLongitude())
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationCity", GlobalDataModel.SelectedCityName.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("locationArea",GlobalDataModel.SelectedAreaId.toString())
            b.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            b.putString("userId", getUserId())
            b.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            b.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            b.putString("userTimeStamp", getCurrentTime())

            b.putString("shopType", listingType(restaurant))
            b.putString("shopName", restaurant?.branchName?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("shopId", "${restaurant?.branchId}")
            b.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            b.putString("cartValue", Cart.getInstance().getCartSubTotal().toString())
            b.putString("shopArea", restaurant?.areaName?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("shopWithImages", "N/A")
            b.putString("shopCategorySelected", "N/A")
            b.putString("shopWithOffer", getShopOffer(restaurant, Customer.getInstance().customerInfo))
            b.putString("shopClickOrigin", if (GlobalDataModel.ShopClickOrigin.isNotEmpty()) GlobalDataModel.ShopClickOrigin else "N/A")
            b.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
            // The template gives "true" or "false" for the upsell flag, or the text "null" when
            // the restaurant is null.
            b.putString("shopCokeUpsell", "${restaurant?.isUpSelling}")
            b.putString("shopPaymentMethods", getPaymentMethods(restaurant))
            b.putString("menuCategoryNumber", if (getRestaurantMenuSections().size > 0) getRestaurantMenuSections().size.toString() else "0")
            // For a null restaurant, restaurant?.rating is null and null.toString() yields "null".
            b.putString("shopRatingQuality", restaurant?.rating.toString())
            b.putString("shopRatingQuantity", restaurant?.totalRating?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            // The minimum order value is computed by the restaurant from the current Customer, so
            // it can differ per customer.
            b.putString("shopMinimumOrderValue", "${restaurant?.getMinimumAmount(Customer.getInstance())}")
            b.putString("shopDeliveryTime", restaurant?.deliveryTime?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("shopDeliveryFee", "${restaurant?.deliveryCharges}")
            b.putString("productQuantity", "N/A")
            b.putString("deliveryProvider", restaurantType(restaurant))
            WelnobexFirebase.dispatchEvent(context, "checkout_clicked", b)
        }

        /**
         * Sends product_choice_opened for a cart item. The unit price is the item's totalPrice,
         * and the mandatory and optional choice counts are elements 0 and 1 of
         * getAllQuantityOfMandatoryAndOptionalChoices(), or "N/A" for a null item.
         * newMenuItemDetailsScreenOpened sends the same event name with screen and price supplied
         * by the caller.
         */
        fun choiceScreenOpened(context: Context,cartMenuItem: CartMenuItem?,restaurant: Restaurant?) {
            val b = Bundle()
            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationCity", GlobalDataModel.SelectedCityName.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("locationArea",GlobalDataModel.SelectedAreaId.toString())
            b.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            b.putString("userId", getUserId())
            // The screen type is looked up from the fixed screen name through ScreenNames, so both
            // keys change together if that name changes.
            b.putString("screenType", ScreenNames.getScreenType("Item Choices Screen"))
            b.putString("screenName", "Item Choices Screen")
            b.putString("userTimeStamp", getCurrentTime())

            b.putString("shopId", "${restaurant?.branchId}")
            b.putString("eventOrigin", "N/A")
            b.putString("productName", cartMenuItem?.name?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("productSku", "${cartMenuItem?.id}")
            b.putString("shopName", restaurant?.branchName?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())

            b.putString("productQuantity", "1")
            b.putString("productCategory", cartMenuItem?.menuSection?.name?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
            b.putString("productVariant", "N/A")
            b.putString("productUnitPrice", "${cartMenuItem?.totalPrice}")
            // For a null item the safe calls short-circuit to "N/A"; for a real item the returned
            // list must hold at least two elements, since index 1 is read below.
            b.putString("productMandatoryChoiceQuantity", cartMenuItem?.getAllQuantityOfMandatoryAndOptionalChoices()?.get(0)?.toString() ?: "N/A")
            b.putString("productMandatoryChoicePreselected", "false")
            b.putString("productOptionalChoiceQuantity",cartMenuItem?.getAllQuantityOfMandatoryAndOptionalChoices()?.get(1)?.toString() ?: "N/A")
            WelnobexFirebase.dispatchEvent(context, "product_choice_opened", b)
        }

        /**
         * Sends darkstore_shown. Here the restaurant's name and id fill shopName and shopId, and
         * its branch name and branch id fill chainName and chainId. The delivery provider is fixed
         * "shop_delivery".
         */
        fun darkStoresShown(context: Context, type : String,info : Restaurant) {
            val b = Bundle()
            b.putString("shopListType", type)
            b.putString("shopName", info.name)
            b.putString("shopId", info.id.toString())
            b.putString("chainId", info.branchId.toString())
            b.putString("chainName", info.branchName)
            b.putString("deliveryProvider", "shop_delivery")
            b.putString("shopOfferType", getOfferType(info,Customer.getInstance().customerInfo) )
            b.putString("shopStatus", getShopStatus(info.statusType) ?: "N/A")
            b.putString("shopDeliveryTime", info.deliveryTime)
            b.putString("shopCategoryList", info.cuisineString ?: "N/A")
            WelnobexFirebase.dispatchEvent(context, "darkstore_shown", b)
        }

        // Companion helpers that build and dispatch analytics bundles for location, menu, credit and shop-click events.
        @JvmStatic
        fun deepLinkOpened(
            context: Context,
            campaignId: Int,
            screenType: String?,
            query: String?
        ) {
            // isCampaign is true when a query string is present or the campaign id is positive, so
            // no query with id 0 gives false and id 7 alone gives true.
            var isCampaign = false
            isCampaign = if ((query != null && query.isNotEmpty()) || campaignId > 0) {
                true
            } else {
                false
            }
            val bundle = Bundle()
            // Unlike launch(), which uses an empty DeepLInkResult when there is no query, this
            // parses whatever query arrives.
            val deepLinkParser =
                DeepLinkParser.parse(query)
            bundle.putString("isCampaign", isCampaign.toString())
            // source, campaign and medium each fall back to "N/A" when the parser found nothing
            // for them.
            bundle.putString(
                "source",
                if (deepLinkParser.source.isNullOrEmpty()) "N/A" else deepLinkParser.source
            )
            bundle.putString(
                "campaign",
                if (!WelnobexUtils.isNullOrEmpty(deepLinkParser.campaign)) deepLinkParser.campaign else "N/A"
            )
            bundle.putString(
                "medium",
                if (!WelnobexUtils.isNullOrEmpty(deepLinkParser.medium)) deepLinkParser.medium else "N/A"
            )
            // The raw query is sent unchanged as deeplink, or "N/A" when it is null or empty.
            bundle.putString("deeplink", if (WelnobexUtils.isNullOrEmpty(query)) "N/A" else query)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // A campaign id of zero or below is sent as "N/A".
            bundle.putString("campaignCode", if (campaignId > 0) campaignId.toString() else "N/A")
            WelnobexFirebase.dispatchEvent(
                context, "deeplink_opened",
                bundle
            )
        }

        @JvmStatic
        fun deleteCartClicked(context: Context, restaurantId: Int) {
            // Sends delete_cart_clicked with only the restaurant id as text under restId.
            val bundle = Bundle()
            bundle.putString("restId", "" + restaurantId)
            WelnobexFirebase.dispatchEvent(
                context, "delete_cart_clicked",
                bundle
            )
        }

        @JvmStatic
        fun geoLocationClicked(context: Context) {
            // Sends geolocation_clicked with a fixed screenName and the language label from
            // WelnobexAdjust.gtmLanguageSelected. geoLocationClickedFromLanding and
            // onGeoLocationClicked send the same event name with other keys.
            val bundle = Bundle()
            bundle.putString("screenName", "N/A")
            bundle.putString(
                "languageSelected", WelnobexAdjust.gtmLanguageSelected(
                    GlobalDataModel.SelectedLanguage
                )
            )
            WelnobexFirebase.dispatchEvent(
                context, "geolocation_clicked",
                bundle
            )
        }

        /**
         * Sends geolocation_clicked from landing-screen values; each nullable argument becomes
         * "N/A" when null or empty.
         */
        fun geoLocationClickedFromLanding(
            context: Context, screenName: String?, screenType: String?,
            geolocationAccuracy: String?, locationLat: String?,
            locationLon: String?, locationCountry: String?
        ) {
            val bundle = Bundle()
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString(
                "geolocationAccuracy", if (geolocationAccuracy.isNullOrEmpty()) "N/A" else
                    geolocationAccuracy
            )
            bundle.putString(
                "locationLat", if (locationLat.isNullOrEmpty()) "N/A" else
                    locationLat
            )
            bundle.putString(
                "locationLon", if (locationLon.isNullOrEmpty()) "N/A" else
                    locationLon
            )
            bundle.putString(
                "locationCountry", if (locationCountry.isNullOrEmpty()) "N/A" else
                    locationCountry
            )
            WelnobexFirebase.dispatchEvent(
                context, "geolocation_clicked",
                bundle
            )
        }

        /**
         * Sends geolocation_dialogue_accepted. The two dialogue values are put as given, null
         * included, and locationStatus is sent as gpsStatus. onGeolocationDialogueAccepted sends
         * the same event name from a tracker.
         */
        fun geolocationDialogueAccepted(
            context: Context, screenName: String?, screenType: String?,
            locationDialogueAccepted: String?, locationDialogueType: String?, locationStatus: String
        ) {
            val bundle = Bundle()
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString(
                "locationDialogueAccepted",
                locationDialogueAccepted
            )
            bundle.putString("locationDialogueType", locationDialogueType)
            bundle.putString("gpsStatus", locationStatus)
            WelnobexFirebase.dispatchEvent(
                context,
                "geolocation_dialogue_accepted", bundle
            )
        }

        /**
         * Formats the current moment as year-month-day, 24-hour time with milliseconds, then a
         * numeric zone offset such as +0300. Locale.ENGLISH keeps the digits Latin whatever the
         * device language. Both branches use the same pattern, so the text has the same shape on
         * every API level.
         */
        fun getCurrentTime(): String
            {
                var time = ""
                // java.time is available on Android only from API level 26, so older devices fall
                // back to SimpleDateFormat.
                time = if (Build.VERSION.SDK_INT >= 26) {
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH)
                    val now = ZonedDateTime.now()
                    formatter.format(now)
                } else {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH)
                    sdf.format(Date())
                }
                return time
            }

        /**
         * Builds "area, block, street, building, floor, extra directions, ISO" from the customer's
         * selected address, else from the saved quick-order address for the selected area, else
         * returns "N/A". Plain concatenation writes a null part as the text "null".
         */
        fun getLocationAddress(context: Context): String {
            // Backticks let the reserved word val be used as a variable name.
            var `val`: String? = null
            val customer = Customer.getInstance()
            if (customer != null && customer.selectedCustomerAddress != null) {
                `val` =
                    customer.selectedCustomerAddress.areaName + ", " + customer.selectedCustomerAddress.block + ", " + customer.selectedCustomerAddress.street + ", " +
                            customer.selectedCustomerAddress.buildingNo + ", " + customer.selectedCustomerAddress.floor + ", " +
                            customer.selectedCustomerAddress.extraDirections + ", " + WelnobexAdjust.getSelectedCountryIso()
            } else {
                // Without a selected customer address, every call reads shared preferences and
                // parses the saved JSON again.
                val savedQuickOrderAddressData = getSavedQuickOrderAddressData(context)
                if (savedQuickOrderAddressData != null && savedQuickOrderAddressData.address != null) {
                    `val` =
                        (savedQuickOrderAddressData.address as Address).areaName + ", " + (savedQuickOrderAddressData.address as Address).block + ", " +
                                (savedQuickOrderAddressData.address as Address).street + ", " + (savedQuickOrderAddressData.address as Address).buildingNo + ", " +
                                (savedQuickOrderAddressData.address as Address).floor + ", " + (savedQuickOrderAddressData.address as Address).extraDirections + ", " + WelnobexAdjust.getSelectedCountryIso()
                }
            }
            return if (`val` == null) "N/A" else `val`
        }


        /**
         * Returns the given address's latitude as text, else the latitude saved by HomeMapTemp,
         * else "". Unlike getLocationLatitude it never returns "N/A", and any exception also gives
         * "".
         */
        fun getLocationAddressLat(address: Address?): String {
            var `val` = ""
            try {
                if (address != null) {
                    `val` = "" + address.lattitude
                } else if (HomeMapTemp.homeMapSavedLatLng != null) {
                    `val` = "" + HomeMapTemp.homeMapSavedLatLng!!.latitude
                }
            } catch (e: Exception) {
                `val` = ""
            }
            return `val`
        }

        /**
         * Same rules as getLocationAddressLat for the longitude.
         */
        fun getLocationAddressLon(address: Address?): String {
            var `val` = ""
            try {
                if (address != null) {
                    `val` = "" + address.longitude
                } else if (HomeMapTemp.homeMapSavedLatLng != null) {
                    `val` = "" + HomeMapTemp.homeMapSavedLatLng!!.longitude
                }
            } catch (e: Exception) {
                `val` = ""
            }
            return `val`
        }

        /**
         * Builds a comma-separated text that always starts with the country ISO and ends with ",
         * ". With an address it adds the selected city id when positive, then street, block,
         * judda, floor and building number when set; country XX, city id 3 and street S give "XX,
         * 3, S, ". Without an address it uses the global city id, area id, area name and city name
         * instead. Any exception gives "".
         */
        fun getLocationAddressUpdated(address: Address?): String {
            var `val` = ""
            try {
                if (address != null) {
                    `val` = (WelnobexAdjust.getSelectedCountryIso() + ", " +
                            (if (GlobalDataModel.SelectedCityId > 0) "" + GlobalDataModel.SelectedCityId + ", " else "") +
                            (if (!WelnobexUtils.isNullOrEmpty(address.street)) address.street + ", " else "") +
                            (if (!WelnobexUtils.isNullOrEmpty(address.block)) address.block + ", " else "") +
                            (if (!WelnobexUtils.isNullOrEmpty(address.judda)) address.judda + ", " else "") +
                            (if (!WelnobexUtils.isNullOrEmpty(address.floor)) address.floor + ", " else "") +
                            if (!WelnobexUtils.isNullOrEmpty(address.buildingNo)) address.buildingNo + ", " else ""
                            )
                } else {
                    `val` = (WelnobexAdjust.getSelectedCountryIso() + ", " +
                            (if (GlobalDataModel.SelectedCityId > 0) "" + GlobalDataModel.SelectedCityId + ", " else "") +
                            (if (GlobalDataModel.SelectedAreaId > 0) "" + GlobalDataModel.SelectedAreaId + ", " else "") +
                            (if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.SelectedAreaName)) GlobalDataModel.SelectedAreaName + ", " else "") +
                            if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.SelectedCityName)) GlobalDataModel.SelectedCityName + ", " else ""
                            )
                }
            } catch (e: Exception) {
                `val` = ""
            }
            return `val`
        }

        /**
         * Latitude of the customer's selected address as text, or "N/A" when there is no customer
         * or no selected address; the saved quick-order address is not consulted.
         */
        fun getLocationLatitude(): String
            {
                val customer =
                    Customer.getInstance()
                return if (customer != null && customer.selectedCustomerAddress != null) "" + customer.selectedCustomerAddress.lattitude.toString() + "" else "N/A"
            }

        /**
         * Longitude of the customer's selected address under the same rules as
         * getLocationLatitude.
         */
        fun getLocationLongitude(): String
            {
                val customer =
                    Customer.getInstance()
                return if (customer != null && customer.selectedCustomerAddress != null) "" + customer.selectedCustomerAddress.longitude.toString() + "" else "N/A"
            }

        // Sections of the selected menu that have items; in the GEM flow only sections holding
        // at least one non-promotional item that is not excluded from GEM.
        fun getRestaurantMenuSections(): ArrayList<MenuSection>
            {
                var menuSections: Array<MenuSection?>? = null
                val menuSectionsList: MutableList<MenuSection?> =
                    ArrayList()
                val filteredMenuSections = ArrayList<MenuSection>()
                // Each missing level (response model, menu, section array) returns a new empty
                // list, so callers can read size without a null check.
                val menuResponseModel = GlobalDataModel.JSON.menuItemsResponseModel ?: return ArrayList()
                val menuItemsResponseModel: MenuItemsResponseModel = menuResponseModel
                if (menuItemsResponseModel.menu == null) return ArrayList()
                // also stores the section array in menuSections while the same expression is
                // tested for null.
                if (menuItemsResponseModel.menu.menuSection.also {
                        menuSections = it
                    } == null) return ArrayList()
                if (menuSections != null) {
                    // The spread operator passes the array's elements to Arrays.asList, and addAll
                    // copies them into the mutable list.
                    menuSectionsList.addAll(Arrays.asList(*menuSections!!))
                    for (i in menuSectionsList.indices) {
                        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                            // In the GEM flow a section is kept when at least one item is both
                            // non-promotional and not excluded from GEM. A section holding one
                            // promotional item and one excluded item is dropped.
                            if (menuSectionsList[i]!!.items != null && menuSectionsList[i]!!.items.size >= 1) {
                                var hasGemItem = false
                                // The loop does not stop at the first match; only whether any item
                                // matched decides the result.
                                for (j in 0 until menuSectionsList[i]!!.items!!.size) {
                                    if (!menuSectionsList[i]!!.items[j]!!.isPromotional && !menuSectionsList[i]!!.items[j]!!.excludedFromGem) {
                                        hasGemItem = true
                                    }
                                }
                                if (hasGemItem) {
                                    filteredMenuSections.add(menuSectionsList[i]!!)
                                    hasGemItem = false
                                }
                            }
                        } else {
                            // Outside the GEM flow any section with at least one item is kept,
                            // whatever its items are.
                            if (menuSectionsList[i]!!.items != null && menuSectionsList[i]!!.items.size >= 1) {
                                filteredMenuSections.add(menuSectionsList[i]!!)
                            }
                        }
                    }
                }
                return filteredMenuSections
            }


        /**
         * Credit balance as text for a logged-in customer with loaded info, otherwise "N/A".
         * Callers prefix it with "credit:", so a balance of 12.5 is sent as "credit:12.5".
         */
        fun getWelnobexCreditBalance(): String
            {
                val customer =
                    Customer.getInstance()
                return if (customer != null && customer.isLoggedIn && customer.customerInfo != null) customer.customerInfo.welnobexCredit.toString() else "N/A"
            }

        /**
         * Adds the just-redeemed amount to the stored balance for the reported value, so balance
         * 10.0 and amount 2.5 give "12.5". A null amount gives the stored balance, a customer who
         * is not logged in gives "N/A", and a null customer leaves the "N/A" start value.
         */
        fun getWelnobexCreditBalanceAfterRedeemSuccessful(amountAdded: Float?): String {
            var currentBalance = "N/A"
            val customer =
                Customer.getInstance()
            if (customer != null) {
                if (customer.isLoggedIn && customer.customerInfo != null && amountAdded != null) {
                    currentBalance =
                        (customer.customerInfo.welnobexCredit + amountAdded).toString()
                } else if (customer.isLoggedIn && customer.customerInfo != null) {
                    currentBalance = customer.customerInfo.welnobexCredit.toString()
                } else {
                    return "N/A"
                }
            }
            return currentBalance
        }

        /**
         * Returns the encrypted user id held in GlobalDataModel, or "N/A" when it is empty.
         */
        fun getUserId(): String?
            = if (GlobalDataModel.encryptedUserId.isEmpty()) "N/A" else GlobalDataModel.encryptedUserId

        @JvmStatic
        fun groceryClick(context: Context) {
            // Sends shop_clicked for the restaurant in GlobalDataModel.SELECTED. Only shopPosition
            // checks that restaurant for null; the later lines read it directly, so it must be set
            // before calling.
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopCategorySelected", "N/A")
            bundle.putString(
                "shopPosition",
                if (GlobalDataModel.SELECTED.restaurant != null) GlobalDataModel.SELECTED.restaurant.itemPosition
                    .toString() else "0"
            )
            // Appending "" does not change the Boolean text; the value is "true" or "false".
            bundle.putString("shopSponsoring", GlobalDataModel.SELECTED.restaurant.isSponsered.toString() + "")
            bundle.putString(
                "shopType",
                listingType(GlobalDataModel.SELECTED.restaurant)
            )
            bundle.putString("shopListType", "N/A")
            bundle.putString(
                "shopPaymentMethods", getPaymentMethods(
                    GlobalDataModel.SELECTED.restaurant
                )
            )
            // The swimlane keys are fixed "N/A" here; restaurantClicked sends the same event with
            // real swimlane values.
            bundle.putString("swimlaneTitle", "N/A")
            bundle.putString("swimlaneTitleList", "N/A")
            bundle.putString("swimlaneTotal", "N/A")
            bundle.putString("swimlanePosition", "N/A")
            bundle.putString("swimlaneStrategy", "N/A")
            bundle.putString("swimlaneStrategyList", "N/A")
            bundle.putString("swimlaneLength", "N/A")
            bundle.putString("swimlaneVariation", "N/A")
            bundle.putString("swimlaneTilesDisplayed", "N/A")
            bundle.putString("swimlaneRequestId", "N/A")
            bundle.putString("userId", getUserId())
            // Screen type and name are fixed "Grocery List" for this entry point.
            bundle.putString("screenType", "Grocery List")
            bundle.putString("screenName", "Grocery List")
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString(
                "shopDeliveryTime",
                if (GlobalDataModel.SELECTED.restaurant.deliveryTime.isNullOrEmpty()) "N/A" else GlobalDataModel.SELECTED.restaurant.deliveryTime
            )
            bundle.putString("floodActive", "N/A")
            bundle.putString("floodType", "N/A")
            bundle.putString("floodMessage", "N/A")
            bundle.putString("floodValue", "N/A")
            bundle.putString("shopTilesDisplayed", "N/A")
            bundle.putString(
                "shopArea",
                if (GlobalDataModel.SELECTED.restaurant.areaName.isNullOrEmpty()) "N/A" else GlobalDataModel.SELECTED.restaurant.areaName
            )
            bundle.putString(
                "chainName",
                if (GlobalDataModel.SELECTED.restaurant.name.isNullOrEmpty()) "N/A" else GlobalDataModel.SELECTED.restaurant.name
            )
            bundle.putString("chainId", "" + GlobalDataModel.SELECTED.restaurant.id)
            bundle.putString("chainShops", "N/A")
            bundle.putString(
                "shopName",
                if (GlobalDataModel.SELECTED.restaurant.branchName.isNullOrEmpty()) "N/A" else GlobalDataModel.SELECTED.restaurant.branchName
            )
            bundle.putString(
                "shopStatus",
                getShopStatus(GlobalDataModel.SELECTED.restaurant.statusType)
            )
            bundle.putString(
                "shopClickOrigin",
                if (GlobalDataModel.ShopClickOrigin.isNotEmpty()) GlobalDataModel.ShopClickOrigin else "N/A"
            )
            bundle.putString("searchTerm", "N/A")
            bundle.putString("channelIndex", "N/A")
            bundle.putString("channel", "N/A")
            bundle.putString("shopRecommented", "N/A")
            bundle.putString("shopId", "" + GlobalDataModel.SELECTED.restaurant.branchId)
            bundle.putString("shopCokeUpsell", "N/A")
            bundle.putString(
                "shopMainCuisine",
                if (GlobalDataModel.SELECTED.restaurant.hasCusine()) GlobalDataModel.SELECTED.restaurant.GACuisineString() else "N/A"
            )
            // The offer keys are fixed "N/A" here, while restaurantClicked computes them.
            bundle.putString("shopWithOffer", "N/A")
            bundle.putString("shopOfferType", "N/A")
            bundle.putString(
                "deliveryProvider",
                restaurantType(GlobalDataModel.SELECTED.restaurant)
            )
            bundle.putString("clickOrigin", "N/A")
            bundle.putString("searchString", "N/A")
            WelnobexFirebase.dispatchEvent(
                context, "shop_clicked",
                bundle
            )
        }

        /**
        * Builds analytics events as string bundles and sends them through WelnobexFirebase. Missing or
        * empty values are mostly reported as "N/A".
        */

        public fun login(
            context: Context,
            action: String?,
            userName: String?,
            loginType: Int,
            failReason: String?
        ) {
            // 100, 300 and 400 are the Facebook, Google and saved-credential sign-in types
            val event = if (loginType == 100) {
                "facebook"
            } else if (loginType == 300) {
                "google"
            } else if (loginType == 400) {
                "credential_wallet"
            } else {
                "email"
            }
            // No event is sent when action is null or empty; otherwise the event name is "login_"
            // plus the action, such as login_failed.
            if (!WelnobexUtils.isNullOrEmpty(action)) {
                val bundle = Bundle()
                // Only the exact action "failed" adds loginError; any other action sends loginType
                // and userId. userId here is the caller's userName, not the value of getUserId().
                if (action == "failed") {
                    bundle.putString("loginType", event)
                    bundle.putString("loginError", if (failReason.isNullOrEmpty()) "N/A" else failReason)
                    bundle.putString("userId", if (userName.isNullOrEmpty()) "N/A" else userName)
                } else {
                    bundle.putString("loginType", event)
                    bundle.putString("userId", if (userName.isNullOrEmpty()) "N/A" else userName)
                }
                WelnobexFirebase.dispatchEvent(context, "login_$action", bundle)
            }
        }

        /**
         * Sends logout_submitted with the encrypted user id, so it should run before that id is
         * cleared.
         */
        public fun logout(context: Context) {
            val bundle = Bundle()
            bundle.putString("userId", getUserId())
            WelnobexFirebase.dispatchEvent(context, "logout_submitted", bundle)
        }

        /**
         * Maps shopType codes to listing labels: 0 restaurants, 1 groceries, 2 pharmacy, 3
         * flowers, 4 electronics, 5 petShop, 6 cosmetic. A null restaurant or any other code gives
         * "N/A".
         */
        public fun listingType(restaurant: Restaurant?): String {
            if (restaurant != null) {
                val type = restaurant.shopType
                if (type == 1) {
                    return "groceries"
                }
                if (type == 0) {
                    return "restaurants"
                }
                if (type == 3) {
                    return "flowers"
                }
                if (type == 2) {
                    return "pharmacy"
                }
                if (type == 4) {
                    return "electronics"
                }
                if (type == 5) {
                    return "petShop"
                }
                if (type == 6) {
                    return "cosmetic"
                }
            }
            return "N/A"
        }

        /**
         * Sends home_screen_loaded with location, user and cart subtotal. shopListType is put as
         * given, null included, while screen type and name fall back to "N/A".
         */
        public fun homeScreenLoaded(context: Context, screenType: String?, screenName: String?, shopListType: String?) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopListType", shopListType)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            // Logged-in state is taken from whether GlobalDataModel.token is non-null, not from
            // Customer.isLoggedIn.
            bundle.putString("userLoggedIn", if (GlobalDataModel.token != null) "true" else "false")
            bundle.putString("cartValue", Cart.getInstance().getCartSubTotal().toString())
            WelnobexFirebase.dispatchEvent(context, "home_screen_loaded", bundle)
        }

        /**
         * Sends category_details_clicked. shopCategoryList comes from getMenuSectionNamesForGA and
         * is "" when no section qualifies. The sort and filter keys are fixed "N/A" for this
         * event.
         */
        public fun onCategoryDetailsLoaded(context: Context, restaurant: Restaurant?, menuSection: MenuSection?, screenName: String, screenType: String) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("optionClicked", "N/A")
            bundle.putString("shopSortingSelected", "N/A")
            bundle.putString("shopFilteringSelected", "N/A")
            bundle.putString("productCategory", if (menuSection?.name.isNullOrEmpty()) "N/A" else menuSection?.name)
            bundle.putString("shopCategoryList", getMenuSectionNamesForGA())
            bundle.putString("listingPageType", listingType(restaurant))
            bundle.putString("deliveryProvider", restaurantType(restaurant))
            WelnobexFirebase.dispatchEvent(context, "category_details_clicked", bundle)
        }

        /**
         * Sends category_details_updated with the chosen sort in lower case and the restaurant's
         * cuisine string as shopCategoryList, "N/A" without a restaurant.
         */
        public fun onCategoryDetailsUpdated(context: Context, restaurant: Restaurant?, selectedSort: String?, menuSection: MenuSection?) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            val event = if (selectedSort.isNullOrEmpty()) {
                "N/A"
            } else {
                // toLowerCase() uses the device's default locale, so the same sort name can
                // lower-case differently across locales.
                selectedSort.toLowerCase()
            }

            bundle.putString("shopSortingSelected", event)
            bundle.putString("shopCategoryList", if (restaurant != null) restaurant.getCuisineString() else "N/A")
            bundle.putString("productCategory", if (menuSection?.name.isNullOrEmpty()) "N/A" else menuSection?.name)
            bundle.putString("listingPageType", listingType(restaurant))
            bundle.putString("deliveryProvider", restaurantType(restaurant))
            WelnobexFirebase.dispatchEvent(context, "category_details_updated", bundle)
        }

        public fun onChangeCountrySelected(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {
            val bundle = Bundle()
            // The Java-style getters read the same tracker fields that the other address events
            // reach through property syntax.
            bundle.putString("locationAddress", addressAnalyticsTracker.getLocationAddress())
            bundle.putString("locationLat", addressAnalyticsTracker.getLocationLat())
            bundle.putString("locationLon", addressAnalyticsTracker.getLocationLon())
            bundle.putString("locationCity", addressAnalyticsTracker.getLocationCity())
            bundle.putString("locationArea", addressAnalyticsTracker.getLocationArea())
            bundle.putString("locationCountry", addressAnalyticsTracker.getLocationCountry())
            bundle.putString("screenType", addressAnalyticsTracker.getScreenType())
            bundle.putString("screenName", addressAnalyticsTracker.getScreenName())
            bundle.putString("locationMethod", addressAnalyticsTracker.getLocationMethod())
            bundle.putString("deliveryAddressStatus", addressAnalyticsTracker.getDeliveryAddressStatus())
            bundle.putString("mapErrorMessage", addressAnalyticsTracker.getMapErrorMessage())
            bundle.putString("apiMethod", addressAnalyticsTracker.getApiMethod())
            bundle.putString("apiResponse", addressAnalyticsTracker.getApiResponse())
            bundle.putString("geolocationAccuracy", addressAnalyticsTracker.getGeolocationAccuracy())
            bundle.putString("locationDialogueAccepted", addressAnalyticsTracker.getLocationDialogueAccepted())
            bundle.putString("locationDialogueType", addressAnalyticsTracker.getLocationDialogueType())
            bundle.putString("addressComponentType", addressAnalyticsTracker.getAddressComponentType())
            bundle.putString("countrySelected", addressAnalyticsTracker.getCountrySelected())
            bundle.putString("mapType", addressAnalyticsTracker.getMapType())
            bundle.putString("eventOrigin", addressAnalyticsTracker.getJourneyType())
            WelnobexFirebase.dispatchEvent(context, "change_country_selected", bundle)
            LogAddressEvent("change_country_selected", addressAnalyticsTracker)
        }

        /**
         * Sends product_choice_opened like choiceScreenOpened, but the unit price, event origin
         * and screen come from the caller. Choice counts are elements 0 and 1 of the item's choice
         * quantities, or "N/A" for a null item.
         */
        public fun newMenuItemDetailsScreenOpened(
            context: Context,
            cartMenuItem: CartMenuItem?,
            restaurant: Restaurant?,
            itemPriceForGA: String?,
            eventOrigin: String?,
            screenName: String,
            screenType: String
        ) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("userTimeStamp", getCurrentTime())
            // With a null restaurant the safe call yields null, and toString() sends the text
            // "null".
            bundle.putString("shopId", restaurant?.branchId.toString())
            bundle.putString("eventOrigin", if (eventOrigin.isNullOrEmpty()) "N/A" else eventOrigin)
            bundle.putString("productName", if (cartMenuItem?.name.isNullOrEmpty()) "N/A" else cartMenuItem?.name)
            bundle.putString("productSku", "${cartMenuItem?.id}")
            bundle.putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            bundle.putString("productQuantity", "1")
            bundle.putString(
                "productCategory",
                if ((cartMenuItem?.menuSection?.name).isNullOrEmpty()) "N/A" else cartMenuItem?.menuSection?.name
            )
            bundle.putString("productVariant", "N/A")
            bundle.putString("productUnitPrice", if (itemPriceForGA.isNullOrEmpty()) "N/A" else itemPriceForGA)
            bundle.putString("productMandatoryChoiceQuantity", if (cartMenuItem == null) "N/A" else cartMenuItem.getAllQuantityOfMandatoryAndOptionalChoices()[0].toString())
            bundle.putString("productMandatoryChoicePreselected", "false")
            bundle.putString("productOptionalChoiceQuantity", if (cartMenuItem == null) "N/A" else cartMenuItem.getAllQuantityOfMandatoryAndOptionalChoices()[1].toString())

            WelnobexFirebase.dispatchEvent(context, "product_choice_opened", bundle)
        }

        // Any delivery time given in hours counts as high; one given in minutes only above 60
        public fun isHighDeliveryTime(restaurant: Restaurant?): Boolean {
            if (restaurant != null) {
                val deliveryTime = restaurant.deliveryTime
                // A time that contains neither "mins"/"Mins" nor "hrs"/"Hrs" is not treated as
                // high.
                if (!deliveryTime.contains("mins") && !deliveryTime.contains("Mins")) {
                    return if (!deliveryTime.contains("hrs") && !deliveryTime.contains("Hrs")) {
                        false
                    } else true
                }
                // Every non-digit is removed before parsing, so "75 mins" becomes 75 and counts as
                // high, while "45 mins" becomes 45 and does not.
                val intDeliveryTime = deliveryTime.replace(Regex("[\\D]"), "").toInt()
                if (intDeliveryTime > 60) {
                    return true
                }
            }
            return false
        }

        /**
         * Sends banner_slider_clicked. platform is the fixed text "Android", and the restaurant id
         * argument is sent as chainId.
         */
        public fun homeBannerClicked(
            context: Context,
            zoneNumber: String?,
            restaurantName: String?,
            restaurantId: String?,
            bannerId: String?,
            bannerName: String?
        ) {
            val bundle = Bundle()
            bundle.putString("platform", "Android")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("bannerZone", if (zoneNumber.isNullOrEmpty()) "N/A" else zoneNumber)
            val event = if (GlobalDataModel.ShopClickOrigin.isNullOrEmpty()) {
                "N/A"
            } else {
                GlobalDataModel.ShopClickOrigin
            }
            bundle.putString("shopClickOrigin", event)
            bundle.putString("shopName", if (restaurantName.isNullOrEmpty()) "N/A" else restaurantName)
            bundle.putString("chainId", if (restaurantId.isNullOrEmpty()) "N/A" else restaurantId)
            bundle.putString("bannerId", if (bannerId.isNullOrEmpty()) "N/A" else bannerId)
            bundle.putString("bannerName", if (bannerName.isNullOrEmpty()) "N/A" else bannerName)
            WelnobexFirebase.dispatchEvent(context, "banner_slider_clicked", bundle)
        }

        /**
         * Sends app_opened with deep-link parts, stored install attribution and location status.
         * For a non-empty query it then calls deepLinkOpened, which parses the query again and
         * sends deeplink_opened after app_opened.
         */
        public fun launch(
            context: Context,
            query: String?,
            campaignId: Int,
            screenType: String?,
            locationStatus: String
        ) {
            // A campaign is marked when a query is present or the campaign id is positive.
            val isCampaign: Boolean = !query.isNullOrEmpty() || campaignId > 0

            val bundle = Bundle()

            // Parsing runs only for a non-empty query; otherwise an empty DeepLInkResult makes
            // source, campaign and medium "N/A".
            val deepLinInfo =
                if (!query.isNullOrEmpty()) DeepLinkParser.parse(query) else DeepLInkResult()

            bundle.putString("isCampaign", isCampaign.toString())
            bundle.putString("source", if (deepLinInfo.source.isNullOrEmpty()) "N/A" else deepLinInfo.source)
            bundle.putString("campaign", if (deepLinInfo.campaign.isNullOrEmpty()) "N/A" else deepLinInfo.campaign)
            bundle.putString("medium", if (deepLinInfo.medium.isNullOrEmpty()) "N/A" else deepLinInfo.medium)
            bundle.putString("deeplink", if (query.isNullOrEmpty()) "N/A" else query)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // The four install fields come from the adjust helpers, which return "N/A" until an
            // attribution is stored.
            bundle.putString("installNetwork", adjustNetwork())
            bundle.putString("installAdgroup", adjustAdGroup())
            bundle.putString("installCampaign", adjustCampagin())
            bundle.putString("installCreative", adjustCreative())
            bundle.putString("campaignCode", if (campaignId > 0) "" + campaignId else "N/A")
            // ?.adid.isNullOrEmpty() is true when the attribution object itself is null, so the
            // else branch reads adid only from an existing attribution.
            bundle.putString("adjustId", if (!GlobalDataModel.adjustAttribution?.adid.isNullOrEmpty()) GlobalDataModel.adjustAttribution.adid else "N/A")
            bundle.putString("screenName", "Splash Screen")
            // screenType is put as given; a null argument is stored as null.
            bundle.putString("screenType", screenType)
            bundle.putString("gpsStatus", locationStatus)
            WelnobexFirebase.dispatchEvent(context, "app_opened", bundle)

            if (!query.isNullOrEmpty() && deepLinInfo != null) {
                deepLinkOpened(context, campaignId, screenType, query)
            }
        }

        /**
         * Sends banner_slider_shown. The count key is always "N/A", and the other values fall back
         * to "N/A" when null or empty.
         */
        public fun homeBannerImpression(
            context: Context,
            count: String?,
            zoneNumber: String?,
            restaurantName: String?,
            restaurantId: String?,
            bannerId: String?,
            bannerName: String?
        ) {
            val bundle = Bundle()
            bundle.putString("count", "N/A")
            bundle.putString("platform", "Android")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("bannerZone", if (zoneNumber.isNullOrEmpty()) "N/A" else zoneNumber)
            bundle.putString("shopName", if (restaurantName.isNullOrEmpty()) "N/A" else restaurantName)
            bundle.putString("chainId", if (restaurantId.isNullOrEmpty()) "N/A" else restaurantId)
            bundle.putString("bannerId", if (bannerId.isNullOrEmpty()) "N/A" else bannerId)
            bundle.putString("bannerName", if (bannerName.isNullOrEmpty()) "N/A" else bannerName)
            WelnobexFirebase.dispatchEvent(context, "banner_slider_shown", bundle)
        }

        // Excerpt: this file shows part of the WelnobexGTM class. It builds the analytics bundles for
        // contact options, darkstore and shop views, add-to-cart, the dummy report button, experiment
        // enrolment and geolocation clicks, then sends each one through WelnobexFirebase.
        // Members used here but declared in other parts of the class:
        //   private fun getOfferType(restaurant: Restaurant, customerInfo: CustomerInfo): String
        //   private fun getPaymentMethods(restaurant: Restaurant): String
        //   private fun getShopOffer(restaurant: Restaurant, customerInfo: CustomerInfo): String
        //   fun getCurrentTime(): String
        //   fun getLocationAddress(context: Context): String
        //   fun getLocationLatitude(): String
        //   fun getLocationLongitude(): String
        //   fun getWelnobexCreditBalance(): String
        //   fun getUserId(): String
        //   fun listingType(restaurant: Restaurant?): String
        //   fun restaurantType(restaurant: Restaurant?): String
        //   private fun getShopStatus(statusType: Int): String
        //   fun getPaymentMethod(payby: Int): String
        fun onContactOptionClicked(context: Context, response: MostRecentOrderList?, pageType: String?, screenName: String?, linkText: String?, contactOption: String?) {
            // pageType is sent as screenType here, and the order's encrypted id becomes
            // transactionId.
            val bundle = Bundle()
            bundle.putString("screenType", if (pageType.isNullOrEmpty()) "N/A" else pageType)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            val encryptedOrderId = response?.encryptedOrderId
            bundle.putString("transactionId", if (encryptedOrderId.isNullOrEmpty()) "N/A" else response?.encryptedOrderId)
            bundle.putString("contactOption", if (contactOption.isNullOrEmpty()) "N/A" else contactOption)
            bundle.putString("userId", getUserId())
            // With a null order the safe call yields null and toString() sends the text "null".
            bundle.putString("shopId", response?.branchId.toString())
            // getPaymentMethod maps the order's numeric payment method to a label, and unknown
            // codes are reported as cash.
            bundle.putString("orderPaymentMethod", if(response != null) getPaymentMethod(response.paymentMethod) else "N/A")
            bundle.putString("reOrder", "N/A")
            bundle.putString("orderPickup", "N/A")
            // With a null order this sends the text "null", otherwise "true" or "false".
            bundle.putString("orderPreorder", response?.isPreOrder.toString())
            bundle.putString("linkText", if (linkText.isNullOrEmpty()) "N/A" else linkText)

            WelnobexFirebase.dispatchEvent(context, "contact_option_clicked", bundle)
        }

        /**
         * Sends contact_option_clicked like onContactOptionClicked, but reOrder and orderPickup
         * are "false" instead of "N/A", and it adds deliveryTime and expeditionType from the
         * caller.
         */
        fun onContactOptionClickedOrderConfirmation(context: Context, response: MostRecentOrderList?, pageType: String?, screenName: String?, linkText: String?, contactOption: String?, estimatedTimeRange: String, expeditionType: String) {
            val bundle = Bundle()
            bundle.putString("screenType", if (pageType.isNullOrEmpty()) "N/A" else pageType)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("transactionId", if (response?.encryptedOrderId.isNullOrEmpty()) "N/A" else response?.encryptedOrderId)
            bundle.putString("contactOption", if (contactOption.isNullOrEmpty()) "N/A" else contactOption)
            bundle.putString("userId", getUserId())
            bundle.putString("shopId", response?.branchId.toString())
            bundle.putString("orderPaymentMethod", if(response != null) getPaymentMethod(response.paymentMethod) else "N/A")
            bundle.putString("reOrder", "false")
            bundle.putString("orderPickup", "false")
            bundle.putString("orderPreorder", response?.isPreOrder.toString())
            bundle.putString("deliveryTime", if(estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("expeditionType", if(expeditionType.isEmpty()) "N/A" else expeditionType)

            WelnobexFirebase.dispatchEvent(context, "contact_option_clicked", bundle)

        }

        /**
         * Sends add_to_cart for a dark-store product, only when GlobalDataModel.SELECTED holds a
         * restaurant; otherwise nothing is dispatched. The same price fills unit and sale price,
         * and the choice counts are fixed "0".
         */
        fun onDarkstoresAddToCartClicked(
                context: Context,
                categoryId: String,
                description: String,
                id1: String,
                name: String,
                photoUrl: String,
                price: Float,
                quantity: Int
        ) {
            val bundle = Bundle()
            GlobalDataModel.SELECTED.restaurant?.let { restaurant ->
                bundle.putString("locationAddress", getLocationAddress(context))
                bundle.putString("locationLon", getLocationLongitude())
                bundle.putString("locationLat", getLocationLatitude())
                bundle.putString("locationCity", GlobalDataModel.SelectedCityName.takeIf { !it.isNullOrEmpty() }
                        ?: "N/A")
                bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
                bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
                bundle.putString("shopName", if(restaurant.branchName.isNullOrEmpty()) "N/A" else restaurant.branchName)
                bundle.putString("shopArea", if(restaurant.areaName.isNullOrEmpty()) "N/A" else restaurant.areaName)
                bundle.putString("shopId", restaurant.branchId.toString())
                bundle.putString("userId", getUserId())
                bundle.putString("screenType", "shop_details")
                bundle.putString("screenName", "N/A")
                bundle.putString("userTimeStamp", getCurrentTime())
                bundle.putString("listingPageType", listingType(restaurant))
                bundle.putString("deliveryProvider", restaurantType(restaurant))
                bundle.putString("shopType", listingType(restaurant))
                // ifEmpty swaps in "N/A" only for "", since ShopClickOrigin is read as non-null.
                bundle.putString("shopClickOrigin", GlobalDataModel.ShopClickOrigin.ifEmpty { "N/A" })
                bundle.putString("productDetails", description.ifEmpty { "N/A" })
                // The product id and name are put exactly as given, with no "N/A" fallback.
                bundle.putString("productSku", id1)
                bundle.putString("productQuantity", quantity.toString())
                bundle.putString("productName", name)
                bundle.putString("productCategory", categoryId)
                bundle.putString("productVariant", "N/A")
                bundle.putString("shopPaymentMethods", getPaymentMethods(restaurant))
                bundle.putString("productToppings", "N/A")
                bundle.putString("eventOrigin", "N/A")
                bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
                bundle.putString("productUnitSalePrice", price.toString())
                bundle.putString("productMandatoryChoicePreselected", "false")
                bundle.putString("productMandatoryChoiceQuantity", "0")
                bundle.putString("productOptionalChoiceQuantity", "0")
                bundle.putString("productUnitPrice", price.toString())
                bundle.putString("shopMainCuisine", if (restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
                WelnobexFirebase.dispatchEvent(context, "add_to_cart", bundle)
            }
        }

        /**
         * Sends darkstore_loaded for the selected restaurant, or nothing when none is selected.
         * shopListType is fixed "grocery", and the name and id fields are swapped between shop and
         * chain keys as in darkStoresShown.
         */
        fun onDarkstoresLoaded(context: Context) {
            val bundle = Bundle()

            GlobalDataModel.SELECTED.restaurant?.let { restaurant ->
                bundle.putString("shopListType", "grocery")
                bundle.putString("shopName", restaurant.name)
                bundle.putString("shopId", restaurant.id.toString())
                bundle.putString("chainId", restaurant.branchId.toString())
                bundle.putString("chainName", restaurant.branchName)
                bundle.putString("deliveryProvider", "shop_delivery")
                bundle.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
                bundle.putString("shopStatus", getShopStatus(restaurant.statusType) ?: "N/A")
                bundle.putString("shopDeliveryTime", restaurant.deliveryTime)
                bundle.putString("shopCategoryList", restaurant.cuisineString ?: "N/A")
                WelnobexFirebase.dispatchEvent(context, "darkstore_loaded", bundle)
            }
        }

        /**
         * Sends shop_details_loaded for the selected restaurant with the same keys as
         * pushRestaurantView, but menuCategoryNumber is fixed "0" and shopCategoryList is "N/A".
         * Nothing is sent when no restaurant is selected.
         */
        fun onDarkstoresShopDetailsLoaded(context: Context){
            val bundle = Bundle()

            GlobalDataModel.SELECTED.restaurant?.let { restaurant ->
                bundle.putString("locationAddress", getLocationAddress(context))
                bundle.putString("locationLat", getLocationLatitude())
                bundle.putString("locationLon", getLocationLongitude())
                bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
                bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
                bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
                bundle.putString("shopSponsoring", if (restaurant.isSponsered) "true" else "false")
                bundle.putString("floodActive", "N/A")
                bundle.putString("floodType", "N/A")
                bundle.putString("floodMessage", "N/A")
                bundle.putString("floodValue", "N/A")
                bundle.putString("shopStatus", getShopStatus(restaurant.statusType))
                // The credit string put at the end replaces this value under the same key.
                bundle.putString("userOnlinePaymentMethods", "N/A")
                bundle.putString("shopPaymentMethods", getPaymentMethods(restaurant))
                bundle.putString("userId", getUserId())
                bundle.putString("screenType", "shop_details")
                bundle.putString("screenName", "N/A")
                bundle.putString("userTimeStamp", getCurrentTime())
                bundle.putString("shopCategoryList", "N/A")
                bundle.putString("listingPageType", listingType(restaurant))
                bundle.putString("deliveryProvider", restaurantType(restaurant))
                bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
                bundle.putString("chainName", if(restaurant.name.isNullOrEmpty()) "N/A" else restaurant.name)
                bundle.putString("chainId", restaurant.id.toString())
                bundle.putString("chainShops", "N/A")
                bundle.putString("shopName", if(restaurant.branchName.isNullOrEmpty()) "N/A" else restaurant.branchName)
                bundle.putString("shopId", restaurant.branchId.toString())
                // shopCoordinates is "latitude,longitude" with no space, so 1.5 and 2.25 give
                // "1.5,2.25".
                bundle.putString("shopCoordinates", restaurant.restaurantLocation.latitude.toString() + "," + restaurant.restaurantLocation.longitude)
                bundle.putString("shopArea", if(restaurant.areaName.isNullOrEmpty()) "N/A" else restaurant.areaName)
                bundle.putString("shopWithImages", "N/A")
                bundle.putString("shopCategorySelected", "N/A")
                bundle.putString("shopWithOffer", getShopOffer(restaurant, Customer.getInstance().customerInfo))
                bundle.putString("shopClickOrigin", GlobalDataModel.ShopClickOrigin.ifEmpty { "N/A" })
                bundle.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
                bundle.putString("shopType", listingType(restaurant))
                bundle.putString("shopCokeUpsell", restaurant.isUpSelling.toString())
                bundle.putString("menuCategoryNumber", "0")
                bundle.putString("itemsNumber", "N/A")
                bundle.putString("itemsPictureNumber", "N/A")
                bundle.putString("shopRatingQuality", restaurant.rating.toString())
                bundle.putString("shopRatingQuantity", if(restaurant.totalRating.isNullOrEmpty()) "N/A" else restaurant.totalRating)
                // Only status 0, which getShopStatus labels open, sends "true".
                bundle.putString("shopOpen", (restaurant.statusType == 0).toString())
                bundle.putString("shopClosePreorder", "N/A")
                bundle.putString("shopMinimumOrderValue", restaurant.getMinimumAmount(Customer.getInstance()).toString())
                // This event sends the integer delivery time, while several other events send the
                // delivery time text.
                bundle.putString("shopDeliveryTime", restaurant.deliveryTimeInteger.toString())
                bundle.putString("shopDeliveryFee", restaurant.deliveryCharges.toString())
                bundle.putString("shopMainCuisine", if (restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
                bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())

                WelnobexFirebase.dispatchEvent(context, "shop_details_loaded", bundle)
            }
        }


        /**
         * Sends order_status_clicked with the delivery status fixed to "delayed". orderInProgress
         * is the order id plus ":delayed", so order 42 gives "42:delayed" and a null id gives
         * "null:delayed".
         */
        fun onDummyReportButtonClicked(
            context: Context,
            screenName: String?,
            orderId: String?, transactionId: String?, restaurantName: String?) {

            val bundle = Bundle()
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("orderDeliveryStatus", "delayed")
            bundle.putString("orderInProgress", orderId + ":delayed")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString( "locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("transactionId", if (transactionId.isNullOrEmpty()) "N/A" else transactionId)
            bundle.putString("userId", getUserId())
            bundle.putString("shopId", "N/A")
            bundle.putString("shopName",if (restaurantName.isNullOrEmpty()) "N/A" else restaurantName)

            WelnobexFirebase.dispatchEvent(context, "order_status_clicked", bundle)
        }

        /**
         * Sends ab_test_selected with the experiment id and the enrolled variant. experimentId is
         * non-null, so only "" becomes "N/A", and platform is fixed "Android".
         */
        fun onEnrolledForApptimize(
            context: Context,
            screenType: String?,
            experimentId: String,
            enrolledVariantName: String?
        ) {
            val bundle = Bundle()
            bundle.putString("platform", "Android")
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("experimentId", if (experimentId.isEmpty()) "N/A" else experimentId)
            bundle.putString("experimentVariation", if (enrolledVariantName.isNullOrEmpty()) "N/A" else enrolledVariantName)
            WelnobexFirebase.dispatchEvent(context, "ab_test_selected", bundle)
        }


        /**
         * Sends ab_test_participated with experiment id, variant and screen type, each "N/A" when
         * null or empty.
         */
        fun onExperimentRunForApptimize(
            context: Context,
            screenType: String?,
            experimentId: String?,
            enrolledVariantName: String?
        ) {
            val bundle = Bundle()
            bundle.putString("experimentId", if (experimentId.isNullOrEmpty()) "N/A" else experimentId)
            bundle.putString("experimentVariation", if (enrolledVariantName.isNullOrEmpty()) "N/A" else enrolledVariantName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            WelnobexFirebase.dispatchEvent(context, "ab_test_participated", bundle)
        }

        /**
         * Sends geolocation_clicked with the location status under status. Values are put as
         * given, with no "N/A" fallback.
         */
        fun onGeoLocationClicked(context: Context, screenName: String, screenType: String, locationStatus: String) {
            val bundle = Bundle()
            bundle.putString("screenName", screenName)
            bundle.putString("screenType", screenType)
            bundle.putString("status", locationStatus)
            WelnobexFirebase.dispatchEvent(context, "geolocation_clicked", bundle)
        }

        // The companion object's event reporters for geolocation, GPS, help centre and joker flows.
        // Each one builds a Bundle from its arguments and dispatches it through WelnobexFirebase.


        fun onGeolocationDialogueAccepted(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {
            // Copies the tracker into geolocation_dialogue_accepted and logs it.
            // geolocationDialogueAccepted sends the same event name from separate arguments with a
            // different key set.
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
            WelnobexFirebase.dispatchEvent(context, "geolocation_dialogue_accepted", bundle)

            LogAddressEvent("geolocation_dialogue_accepted", addressAnalyticsTracker)
        }

        /**
         * Same tracker copy as onGeolocationDialogueAccepted under geolocation_requested, plus
         * distanceShift taken from the tracker's locationDistance.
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
            bundle.putString("distanceShift", addressAnalyticsTracker.locationDistance)
            WelnobexFirebase.dispatchEvent(context, "geolocation_requested", bundle)

            LogAddressEvent("geolocation_requested", addressAnalyticsTracker)
        }

        fun onGpsInfoReceived(context: Context, gpsAccuracy: String?, gpsMaximumWaitTime: String?, gpsWaitTime: String?, thresholdGpsAccuracy: String?, screenName: String, screenType: String, locationLat: String, locationLon: String) {
            // Sends gps_info_received. The four GPS timing and accuracy values are passed through
            // as text, "N/A" when null or empty.
            val bundle = Bundle()
            bundle.putString("gpsAccuracy", if (gpsAccuracy.isNullOrEmpty()) "N/A" else gpsAccuracy)
            bundle.putString("gpsMaximumWaitTime", if (gpsMaximumWaitTime.isNullOrEmpty()) "N/A" else gpsMaximumWaitTime)
            bundle.putString("gpsWaitTime", if (gpsWaitTime.isNullOrEmpty()) "N/A" else gpsWaitTime)
            bundle.putString("thresholdGpsAccuracy", if (thresholdGpsAccuracy.isNullOrEmpty()) "N/A" else thresholdGpsAccuracy)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            // The country always comes from WelnobexAdjust, never from the arguments.
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // Caller-supplied coordinates are used here rather than the selected address, so they
            // reflect the GPS fix being reported.
            bundle.putString("locationLat", if (locationLat.isEmpty()) "N/A" else locationLat)
            bundle.putString("locationLon", if (locationLon.isEmpty()) "N/A" else locationLon)
            WelnobexFirebase.dispatchEvent(context, "gps_info_received", bundle)
        }

        /**
         * Sends helpcentre_link_clicked with location, the screen values and, from the order, its
         * encrypted id as transactionId.
         */
        fun onHelpcentreLinkClicked(context: Context, response: MostRecentOrderList?, pageType: String?, screenName: String?, linkText: String?, contactOption: String?) {
            val bundle = Bundle()
            bundle.putString("screenType", if (pageType.isNullOrEmpty()) "N/A" else pageType)
            bundle.putString("locationAddress", getLocationAddress(context))
            // Appending "" does not change the area id text.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("linkText", if (linkText.isNullOrEmpty()) "N/A" else linkText)
            bundle.putString("transactionId", if (response?.encryptedOrderId.isNullOrEmpty()) "N/A" else response?.encryptedOrderId)
            bundle.putString("contactOption", if (contactOption.isNullOrEmpty()) "N/A" else contactOption)

            WelnobexFirebase.dispatchEvent(context, "helpcentre_link_clicked", bundle)
        }

        /**
         * Sends inline_banner_shown with chain and shop names, "N/A" when empty, and the ids and
         * position as text.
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
            // Sends joker_checkout_loaded. The time left is passed through as the caller formatted
            // it, and a null restaurant gives the shopId text "null".
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("shopId", restaurant?.branchId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            // Cuisine is sent only when the restaurant exists and reports one; otherwise "N/A".
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant!!.hasCusine()) restaurant?.GACuisineString() else "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            WelnobexFirebase.dispatchEvent(context, "joker_checkout_loaded", bundle)
        }

        /**
         * Sends joker_lightbox_shown with location and fixed flags: offers shown "true", already
         * accepted "N/A".
         */
        fun onJokerLightboxShown(context: Context) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("jokerOffersShown", "true")
            bundle.putString("jokerAlreadyAccepted", "N/A")
            WelnobexFirebase.dispatchEvent(context, "joker_lightbox_shown", bundle)
        }

        /**
         * Sends joker_lightbox_accepted with location, country and time left; shop position and id
         * are fixed "N/A".
         */
        fun onJokerModalAccepted(context: Context, timeLeft: String?) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("shopPosition", "N/A")
            bundle.putString("shopId", "N/A")
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)

            WelnobexFirebase.dispatchEvent(context, "joker_lightbox_accepted", bundle)
        }

        /**
         * Sends joker_lightbox_rejected with time left and location; jokerOffersShown is "N/A".
         */
        fun onJokerModalRejected(context: Context, timeLeft: String?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("jokerOffersShown", "N/A")
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)

            WelnobexFirebase.dispatchEvent(context, "joker_lightbox_rejected", bundle)
        }

        /**
         * Sends joker_order_complete with time left, location, shop, cuisine, transaction id and
         * tier number, each text value "N/A" when null or empty.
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
         * Sends joker_resume_accepted with time left, shop id, coordinates and cuisine, without
         * address text.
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

        /**
         * Sends joker_resume_rejected with time left, full location, shop id and cuisine.
         */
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
         * Sends joker_resume_shown with country, area, shop, coordinates, cuisine and time left.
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

        /**
         * Sends joker_shop_abandon_completed with time left, location, shop id and the page where
         * the timeout happened.
         */
        fun onJokerShopAbandonCompleted(context: Context, timeLeft: String?, restaurant: Restaurant?, pageType: String?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            // The elvis makes a null restaurant give "" here, while the sibling joker events send
            // the text "null".
            bundle.putString("shopId", "" + (restaurant?.branchId ?: ""))
            bundle.putString("jokerPageTypeTimeout", if (pageType.isNullOrEmpty()) "N/A" else pageType)

            WelnobexFirebase.dispatchEvent(context, "joker_shop_abandon_completed", bundle)
        }

        /**
         * Sends joker_shop_abandon_started with time left, location and shop id.
         */
        fun onJokerShopAbandonStarted(context: Context, timeLeft: String?, restaurant: Restaurant?) {
            val bundle = Bundle()
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString() + "")
            bundle.putString("shopId", restaurant?.branchId.toString() + "")

            WelnobexFirebase.dispatchEvent(context, "joker_shop_abandon_started", bundle)
        }

        /**
        * Builds string-only bundles and hands them to WelnobexFirebase. Every value, including coordinates
        * and ids, is put as a String.
        */

        // @JvmStatic exposes these companion functions as static methods, so Java code calls
        // WelnobexGTM.onOrderDelivering(...) without going through Companion.
        @JvmStatic
        fun onOrderDelivering(context: Context, estimatedTimeRange: String, screenType: String, screenName: String, orderId: String, deliveryStatus: String, deliveryProvider: String, shopId: String) {

            // onOrderDelivering, onOrderDelivered, onOrderConfirmationLoaded,
            // onOrderAcceptanceDelayed and onOrderPreparing build the same bundle and all send
            // order_tracking_loaded, so the order state travels only in the deliveryStatus value.
            val bundle = Bundle()

            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            // The caller's orderId is sent as transactionId; an empty id becomes "N/A".
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("deliveryStatus", if (deliveryStatus.isEmpty()) "N/A" else deliveryStatus)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("deliveryProvider", if (deliveryProvider.isEmpty()) "N/A" else deliveryProvider)
            bundle.putString("shopId", if (shopId.isEmpty()) "N/A" else shopId)

            WelnobexFirebase.dispatchEvent(context, "order_tracking_loaded", bundle)
        }

        /**
         * Same payload and event name as onOrderDelivering; only the deliveryStatus passed by the
         * caller tells the states apart.
         */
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

        /**
         * Same payload and event name as onOrderDelivering for the confirmation screen.
         */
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

        /**
         * Same payload and event name as onOrderDelivering for a delayed acceptance.
         */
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

        /**
         * Copies the tracker into map_loaded and logs it. Like addressErrorShown it leaves out
         * addressCount and distanceShift.
         */
        @JvmStatic
        fun onMapLoaded(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {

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
            bundle.putString("eventOrigin", addressAnalyticsTracker.journeyType)

            WelnobexFirebase.dispatchEvent(context, "map_loaded", bundle)
            LogAddressEvent("map_loaded", addressAnalyticsTracker)
        }

        /**
         * Copies the tracker into location_attempted and logs it. It is one of the tracker events
         * that includes addressCount.
         */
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
            bundle.putString("addressCount", addressAnalyticsTracker.addressCount)
            bundle.putString("eventOrigin", addressAnalyticsTracker.journeyType)

            WelnobexFirebase.dispatchEvent(context, "location_attempted", bundle)
            LogAddressEvent("location_attempted", addressAnalyticsTracker)
        }

        /**
         * Sends migration_popup_shown with screen values and the popup type, each "N/A" when null
         * or empty.
         */
        @JvmStatic
        fun onMigrationPopupShown(context: Context, screenName: String?, screenType: String?, migrationPopupType: String?) {

            val bundle = Bundle()

            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("popupType", if (migrationPopupType.isNullOrEmpty()) "N/A" else migrationPopupType)

            WelnobexFirebase.dispatchEvent(context, "migration_popup_shown", bundle)
        }

        /**
         * Same keys as onMigrationPopupShown under migration_popup_rejected.
         */
        @JvmStatic
        fun onMigrationPopupRejected(context: Context, screenName: String?, screenType: String?, migrationPopupType: String?) {

            val bundle = Bundle()

            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("popupType", if (migrationPopupType.isNullOrEmpty()) "N/A" else migrationPopupType)

            WelnobexFirebase.dispatchEvent(context, "migration_popup_rejected", bundle)
        }

        /**
         * Same keys as onMigrationPopupShown under migration_popup_accepted.
         */
        @JvmStatic
        fun onMigrationPopupAccepted(context: Context, screenName: String?, screenType: String?, migrationPopupType: String?) {

            val bundle = Bundle()

            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("popupType", if (migrationPopupType.isNullOrEmpty()) "N/A" else migrationPopupType)

            WelnobexFirebase.dispatchEvent(context, "migration_popup_accepted", bundle)
        }

        /**
         * Sends joker_timeout with the page where the timer ran out and location; shopId is fixed
         * "N/A".
         */
        @JvmStatic
        fun onJokerTimeOut(context: Context, pageType: String?) {

            val bundle = Bundle()

            bundle.putString("jokerPageTypeTimeout", if (pageType.isNullOrEmpty()) "N/A" else pageType)
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("shopId", "N/A")

            WelnobexFirebase.dispatchEvent(context, "joker_timeout", bundle)
        }

        /**
         * Sends joker_tier_reached with position, cuisine, time left, tier number, coordinates and
         * shop id; a null restaurant gives the shopId text "null".
         */
        @JvmStatic
        fun onJokerTierReached(context: Context, position: String?, timeLeft: String?, tierNumber: String?, restaurant: Restaurant?) {

            val bundle = Bundle()

            bundle.putString("shopPosition", if (position.isNullOrEmpty()) "N/A" else position)
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)
            bundle.putString("tierNumber", if (tierNumber.isNullOrEmpty()) "N/A" else tierNumber)
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("shopId", restaurant?.branchId.toString())

            WelnobexFirebase.dispatchEvent(context, "joker_tier_reached", bundle)
        }

        /**
         * Sends joker_shop_loaded with offers shown fixed "true", location, shop id, cuisine and
         * time left.
         */
        @JvmStatic
        fun onJokerShopLoaded(context: Context, timeLeft: String?, restaurant: Restaurant?) {

            val bundle = Bundle()

            bundle.putString("jokerOffersShown", "true")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("shopId", restaurant?.branchId.toString())
            bundle.putString("shopMainCuisine", if (restaurant != null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
            bundle.putString("jokerTimeLeft", if (timeLeft.isNullOrEmpty()) "N/A" else timeLeft)

            WelnobexFirebase.dispatchEvent(context, "joker_shop_loaded", bundle)
        }

        /**
        * Builds a fresh Bundle of string parameters for each event and hands it to
        * WelnobexFirebase.dispatchEvent. Nullable text arguments go through isNullOrEmpty and non-null
        * ones through isEmpty, so a missing or blank value is sent as "N/A". Keys that always carry the
        * "N/A" placeholder keep one payload shape across events that share a name.
        */
        @JvmStatic
        fun onRateOrderClicked(
            context: Context,
            pageType: String?,
            screenName: String?,
            shopName: String
        ) {
            // Sends order_rate_clicked with location, screen values, user and shop name.
            // rateorderClicked sends the same event name with only a transactionId.
            val bundle = Bundle()
            bundle.putString(
                "screenType",
                if (pageType.isNullOrEmpty()) "N/A" else pageType
            )
            bundle.putString("locationAddress", getLocationAddress(context))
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
            bundle.putString("shopName", if (shopName.isEmpty()) "N/A" else shopName)

            WelnobexFirebase.dispatchEvent(context, "order_rate_clicked", bundle)
        }

        /**
         * Sends order_status_clicked with the delivery rating under orderRatingDelivery. The food
         * rating, shop and chain keys are fixed "N/A", and preOrder is sent as "true" or "false".
         */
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
            val bundle = Bundle()
            bundle.putString("shopId", "N/A")
            bundle.putString("chainId", "N/A")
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
            bundle.putString("orderPreorder", preOrder.toString())

            WelnobexFirebase.dispatchEvent(context, "order_status_clicked", bundle)
        }

        /**
         * Same payload and event name as onOrderDelivering for an order being prepared.
         */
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
            bundle.putString("transactionId", if (orderId.isEmpty()) "N/A" else orderId)
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("deliveryStatus", if (deliveryStatus.isEmpty()) "N/A" else deliveryStatus)
            bundle.putString("deliveryTime", if (estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
            bundle.putString("deliveryProvider", if (deliveryProvider.isEmpty()) "N/A" else deliveryProvider)
            bundle.putString("shopId", if (shopId.isEmpty()) "N/A" else shopId)

            WelnobexFirebase.dispatchEvent(context, "order_tracking_loaded", bundle)
        }

        /**
         * Sends order_status_clicked with delivery time, delivery rating, transaction id and shop
         * name, each "N/A" when empty.
         */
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

        /**
         * Sends search_clicked from the search button. Unlike the other search events,
         * locationArea comes from the caller, not from GlobalDataModel. Search detail keys are
         * fixed "N/A".
         */
        @JvmStatic
        fun onSearchButtonClicked(context: Context, locationArea: String?, pageType: String?) {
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
            bundle.putString(
                "locationArea",
                if (locationArea.isNullOrEmpty()) "N/A" else locationArea
            )
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopPosition", "N/A")

            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        /**
         * Sends search_bar_clicked with user, screen and location data.
         */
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

        /**
         * Sends search_cleared with the cleared term. screenType is put as given, null included,
         * unlike screenName.
         */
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
            bundle.putString("screenType", screenType)

            WelnobexFirebase.dispatchEvent(context, "search_cleared", bundle)
        }

        /**
         * Sends search_error_shown with location, user, screen and the term; errorMessage is fixed
         * "N/A".
         */
        @JvmStatic
        fun onSearchErrorShown(
            context: Context,
            screenType: String?,
            screenName: String?,
            searchTerm: String?
        ) {
            val bundle = Bundle()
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
            bundle.putString("errorMessage", "N/A")
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("searchTerm", if (searchTerm.isNullOrEmpty()) "N/A" else searchTerm)

            WelnobexFirebase.dispatchEvent(context, "search_error_shown", bundle)
        }

        /**
         * Sends search_clicked for grocery search with the term and section; section list,
         * position and id are fixed "N/A".
         */
        @JvmStatic
        fun onSearchClickedForGrocery(
            context: Context,
            screenType: String?,
            screenName: String?,
            searchTerm: String?,
            searchSection: String?
        ) {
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

        /**
         * Sends search_clicked with the term, section list, section and shop position from the
         * caller. searchClicked, restaurantSearchClicked, onSearchButtonClicked and
         * sidemenuSelected send the same event name with more fields set to "N/A".
         */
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
            bundle.putString("shopPosition", if (shopPosition.isNullOrEmpty()) "N/A" else shopPosition)

            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        /**
         * Sends an event with only screenName and screenType, each "N/A" when null or empty.
         */
        @JvmStatic
        fun onOtherLocationClicked(context: Context, screenName: String?, screenType: String?) {
            val bundle = Bundle()
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)

            WelnobexFirebase.dispatchEvent(context, "other_location_clicked ", bundle)
        }

        /**
         * Sends live_chat_started. chatProvider 1 selects one fixed provider label and every other
         * value the other.
         */
        @JvmStatic
        fun onSfLiveChatStarted(context: Context, journeyTYpe: String?, chatProvider: Int) {
            val bundle = Bundle()
            bundle.putString("journeyType", if (journeyTYpe.isNullOrEmpty()) "N/A" else journeyTYpe)
            bundle.putString("chatProvider", if (chatProvider == 1) "Zopim" else "SalesForce")

            WelnobexFirebase.dispatchEvent(context, "live_chat_started", bundle)
        }

        /**
         * Sends live_chat_ended with the end reason and the same two-way provider mapping as
         * onSfLiveChatStarted.
         */
        @JvmStatic
        fun onSfLiveChatEndedWithReason(context: Context, reason: String?, chatProvider: Int) {
            val bundle = Bundle()
            bundle.putString("chatEndType", if (reason.isNullOrEmpty()) "N/A" else reason)
            bundle.putString("chatProvider", if (chatProvider == 1) "Zopim" else "SalesForce")

            WelnobexFirebase.dispatchEvent(context, "live_chat_ended", bundle)
        }

        /**
         * Sends "password_reset_" plus the action. errorMessage is added only when the action
         * equals TrackingUtils.ResetPasswordOption.Failed.value; other actions carry no error key.
         */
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
            if (action == TrackingUtils.ResetPasswordOption.Failed.value) {
                bundle.putString("errorMessage", if (errorMessage.isEmpty()) "N/A" else errorMessage)
            }
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            WelnobexFirebase.dispatchEvent(context, "password_reset_" + action, bundle)
        }

        /**
         * Sends "password_reset_" plus the action with screen values and country only.
         */
        @JvmStatic
        fun onPasswordResetSelection(
            context: Context,
            screenName: String?,
            screenType: String?,
            action: String
        ) {
            val bundle = Bundle()
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

            WelnobexFirebase.dispatchEvent(context, "password_reset_" + action, bundle)
        }

        /**
        * Static helpers that build a flat Bundle of string fields for each analytics event and hand it to
        * WelnobexFirebase.dispatchEvent. Most empty or null inputs become "N/A", so a field is present but
        * marked as unknown.
        */


        fun onSnappingGpsInfo(
            context: Context,
            snappingScenario: String,
            snapingDistance: String,
            latitude: String,
            longitude: String
        ) {
            // Sends snapping_gps_info with the snapping scenario, distance and coordinates, each
            // "N/A" when empty.
            val bundle = Bundle()
            bundle.putString("snappingScenario", if (snappingScenario.isEmpty()) "N/A" else snappingScenario)
            bundle.putString("snappingDistance", if (snapingDistance.isEmpty()) "N/A" else snapingDistance)

            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationLat",  if (latitude.isEmpty()) "N/A" else latitude)
            bundle.putString("locationLon",  if (longitude.isEmpty()) "N/A" else longitude)

            WelnobexFirebase.dispatchEvent(context, "snapping_gps_info", bundle)
        }

        /**
         * Sends order_payment_method_chosen with location, shop and payment choices. The
         * restaurant must be non-null. cartValue is read from the current Cart subtotal.
         */
        fun paymentMethodChoosed(
            context: Context,
            branchId: Int,
            payment_method: String,
            defaultPayementMethod: String,
            cartValue: Int,
            restaurant: Restaurant
        ) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopName", if (restaurant.branchName.isNullOrEmpty()) "N/A" else restaurant.branchName
            )
            bundle.putString("shopId", "" + restaurant.branchId)
            bundle.putString("shopArea",  if (restaurant.areaName.isNullOrEmpty()) "N/A" else restaurant.areaName)
            bundle.putString("shopStatus", getShopStatus(restaurant.statusType))
            bundle.putString("chainId", "" + restaurant.id)
            bundle.putString("chainShops", "N/A")
            bundle.putString("chainName", if (restaurant.name.isNullOrEmpty()) "N/A" else restaurant.name)
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", "N/A")
            bundle.putString("screenName", "N/A")
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString(
                "orderPreorder",
                "N/A"
            )
            bundle.putString(
                "orderPickup",
                "N/A"
            )
            bundle.putString("userPreferences", "N/A")
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            bundle.putString(
                "cartValue",
                Cart.getInstance().cartSubTotal.toString() + ""
            )
            bundle.putString(
                "orderPaymentMethodDefault",
                if (defaultPayementMethod.isEmpty()) "N/A" else defaultPayementMethod
            )
            bundle.putString(
                "orderPaymentMethodChanged",
                "N/A"
            )
            bundle.putString(
                "orderPaymentMethod",
                if (payment_method.isEmpty()) "N/A" else payment_method
            )
            // getRestaurantMenuSections never returns null, so only the size decides between the
            // count and "0".
            val sections = getRestaurantMenuSections()
            bundle.putString(
                "menuCategoryNumber",
                if (sections != null && sections.size > 0) "" + sections.size else "0"
            )
            WelnobexFirebase.dispatchEvent(context, "order_payment_method_chosen", bundle)
        }

        /**
         * Sends product_offers_clicked with only the restaurant id as text.
         */
        fun productOffersClicked(context: Context, restaurantId: Int) {

            val bundle = Bundle()
            bundle.putString("restId", restaurantId.toString() + "")
            WelnobexFirebase.dispatchEvent(context, "product_offers_clicked", bundle)

        }


        /**
         * Sends transaction_clicked with location, user, offers, shop details and the chosen
         * payment method. Flood values come from GlobalDataModel.POLYGON_TRACKING with the same
         * mixed types as checkout.
         */
        fun purchaseInitialised(
            context: Context,
            restaurantId: String,
            paymentMethod: String?,
            restaurant: Restaurant?
        ) {
            val bundle = Bundle()
            val polygon_events = GlobalDataModel.POLYGON_TRACKING.polygonEvents
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", "checkout")
            bundle.putString("screenName", "N/A")
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString(
                "shopOfferType",
                getOfferType(restaurant, Customer.getInstance().customerInfo)
            )
            bundle.putString(
                "shopWithOffer",
                getShopOffer(restaurant, Customer.getInstance().customerInfo)
            ) //offers in  shop
            bundle.putString("listingPageType", listingType(restaurant))
            bundle.putString("deliveryProvider", restaurantType(restaurant))
            bundle.putString(
                "shopStatus",
                if (restaurant != null) getShopStatus(restaurant.statusType) else "N/A"
            )
            bundle.putString("shopType", listingType(restaurant))
            bundle.putString("chainId", "" + restaurant?.id)
            bundle.putString("chainShops", "N/A")
            bundle.putString("chainName", if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name)
            bundle.putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            // A null restaurant stores a null shopId, since putString accepts null.
            bundle.putString("shopId", if (restaurant == null) null else "${restaurant.branchId}")
            bundle.putString("userOnlinePaymentMethods", "N/A")
            bundle.putString("shopPaymentMethods", getPaymentMethods(restaurant))
            bundle.putString("orderPaymentMethodDefault", "N/A")
            bundle.putString("orderPaymentMethod", if (paymentMethod.isNullOrEmpty()) "N/A" else paymentMethod)

            if (polygon_events != null) {
                bundle.putBoolean("floodActive", polygon_events.isActive)
                bundle.putString("floodType", polygon_events.eventType)
                bundle.putString("floodMessage", polygon_events.eventMsg)
                bundle.putInt("floodValue", polygon_events.eventValue)
            } else {
                bundle.putString("floodActive", "N/A")
                bundle.putString("floodType", "N/A")
                bundle.putString("floodMessage", "N/A")
                bundle.putString("floodValue", "N/A")
            }

            bundle.putString("userPreferences", "N/A")
            bundle.putString("shopArea", if (restaurant?.areaName.isNullOrEmpty()) "N/A" else restaurant?.areaName) // name, not id
            bundle.putString("deliveryAddressStatus", "N/A")
            bundle.putString("orderPreorder", "N/A")
            bundle.putString("orderPickup", "N/A")
            bundle.putString("shopListType", "N/A")
            WelnobexFirebase.dispatchEvent(context, "transaction_clicked", bundle)

        }


        /**
         * Sends add_to_cart for a menu item. items holds a single Bundle put with putParcelable,
         * while checkout and pushOrderComplete use a list of Bundles. Choice counts come from the
         * caller.
         */
        fun pushAddToCart(
            context: Context, item: CartMenuItem?, restId: Int, restaurantName: String?,
            restaurant: Restaurant?, eventOrigin: String?, selectedChoicesString: String?,
            selectedMandatoryChoices: Int, selectedOptionalChoices: Int, screenType: String,
            screenName: String
        ) {
            val bundle = Bundle()
            val bundle1 = Bundle()
            bundle1.putString("item_name", item?.name)
            bundle1.putString("item_id", "" + item?.id)
            bundle1.putString("item_category", "" + item?.menuSectionId)
            bundle1.putString("price", "" + item?.itemPrice)
            bundle1.putString("item_brand", if (restaurantName.isNullOrEmpty()) "N/A" else restaurantName)
            bundle1.putString("quantity", "" + item?.quantity)
            bundle.putParcelable("items", bundle1)
            bundle.putString(
                "locationAddress",
                getLocationAddress(context)
            )
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            bundle.putString("shopArea", if (restaurant?.areaName.isNullOrEmpty()) "N/A" else restaurant?.areaName) // name, not id
            bundle.putString("shopId", "${restaurant?.branchId}")
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("listingPageType", if (restaurant != null) listingType(restaurant) else "N/A")
            bundle.putString("deliveryProvider", if (restaurant != null) restaurantType(restaurant) else "N/A" )
            bundle.putString("shopType", if (restaurant != null) listingType(restaurant) else "N/A")
            bundle.putString("shopClickOrigin", if (GlobalDataModel.ShopClickOrigin.isEmpty()) "N/A" else GlobalDataModel.ShopClickOrigin)
            bundle.putString("productDetails", if (item?.desc.isNullOrEmpty()) "N/A" else item?.desc)
            bundle.putString("productSku", "${item?.id}")
            bundle.putString("productQuantity", "${item?.quantity}")
            bundle.putString("productName", item?.name)
            bundle.putString("productCategory", if (item?.menuSection?.name.isNullOrEmpty()) "N/A" else item?.menuSection?.name)
            // The variant is the item's selected choices text, "N/A" when it has none.
            bundle.putString("productVariant", if (item?.selectedMandatoryAndOptionalChoices.isNullOrEmpty()) "N/A" else item?.selectedMandatoryAndOptionalChoices)
            bundle.putString("shopPaymentMethods", getPaymentMethods(restaurant))
            // The toppings text is put as given, null included.
            bundle.putString("productToppings", selectedChoicesString)
            bundle.putString("eventOrigin", if (eventOrigin.isNullOrEmpty())"N/A" else eventOrigin)
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            bundle.putString("productUnitPrice", "${item?.totalPrice}")
            bundle.putString("productUnitSalePrice", "${item?.totalPrice}")
            bundle.putString("productMandatoryChoicePreselected", "false")
            // Counts of zero or below are sent as "0", so -1 becomes "0".
            bundle.putString("productMandatoryChoiceQuantity", if (selectedMandatoryChoices > 0) "$selectedMandatoryChoices" else "0")
            bundle.putString("productOptionalChoiceQuantity", if (selectedOptionalChoices > 0) "$selectedOptionalChoices" else "0")
            bundle.putString("shopMainCuisine", if (restaurant!= null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")

            WelnobexFirebase.dispatchEvent(context, "add_to_cart", bundle)
        }

        /**
         * Sends credit_redeem_clicked. apply runs the puts on the new Bundle and returns it, so
         * payload is the filled bundle.
         */
        fun pushCreditRedeemClickedEvent(context: Context, screenName: String?, pageType: String?) {
            val payload = Bundle().apply {
                putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
                putString("screenType", if (pageType.isNullOrEmpty()) "N/A" else pageType)
                putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
                putString("locationAddress", getLocationAddress(context))
                putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
                putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
                putString("locationLat", getLocationLatitude())
                putString("locationLon", getLocationLongitude())
                putString("userTimeStamp", getCurrentTime())
                putString("userLoggedIn", if (GlobalDataModel.token != null) "true" else "false")
                putString("userId", getUserId())
                putString("userOnlinePaymentMethods", "credit:${getWelnobexCreditBalance()}")
            }
            WelnobexFirebase.dispatchEvent(context, "credit_redeem_clicked", payload)
        }
        /**
         * Same keys as pushCreditRedeemClickedEvent under credit_redeem_failed, plus errorMessage
         * put as given, null included.
         */
        fun pushCreditRedeemFailed(context: Context, screenName: String?, pageType: String?, errorMessage: String?) {
            val payload = Bundle().apply {
                putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
                putString("screenType", if (pageType.isNullOrEmpty()) "N/A" else pageType)
                putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
                putString("locationAddress", getLocationAddress(context))
                putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
                putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
                putString("locationLat", getLocationLatitude())
                putString("locationLon", getLocationLongitude())
                putString("userTimeStamp", getCurrentTime())
                putString("userLoggedIn", if (GlobalDataModel.token != null) "true" else "false")
                putString("userId", getUserId())
                putString("userOnlinePaymentMethods", "credit:${getWelnobexCreditBalance()}")
                putString("errorMessage", errorMessage)
            }
            WelnobexFirebase.dispatchEvent(context, "credit_redeem_failed", payload)
        }

        // Builds the analytics bundles for the open-screen, order-complete and restaurant-view events
        // and sends them to Firebase.

        fun pushOpenScreenEvent(
            context: Context,
            screenName: String?,
            selectedCountry: Country?,
            customerInfo: CustomerInfo?
        ) {
            // subscriptionInfo is read once. wasMember and isUnsubRenewal default to false, so
            // missing info behaves like a customer who was never a member.
            val subscriptionInfo = customerInfo?.subscriptionInfo
            var wasMember = false
            var isUnsubRenewal = false
            var subscribedUser = "false"
            var subscriptionStartDate = "N/A"
            var subscriptionEndDate = "N/A"
            var isInvited = false
            var subscriptionType = "N/A"

            if (customerInfo != null && subscriptionInfo != null) {
                wasMember = subscriptionInfo.wasMember
                isUnsubRenewal = subscriptionInfo.isUnsubRenewal
            }
            if (customerInfo != null) {
                isInvited = customerInfo.isInvitedForSubscription
                val dUSubInfo = customerInfo.subscriptionInfo
                if (customerInfo.hasDeliverySubscription && dUSubInfo != null) {
                    // subscribedUser becomes "true" only when auto-renewal is not switched off.
                    subscribedUser =
                        (!dUSubInfo.isUnsubRenewal).toString()
                    subscriptionStartDate = customerInfo.subscriptionInfo!!.startDate
                    subscriptionEndDate = customerInfo.subscriptionInfo!!.endDate
                }
            }
            // The subscription type depends on whether the user is subscribed, was a member before or was invited
            if (customerInfo != null) {
                // Same decision order as getSubscriptionType, but a customer matching no case
                // keeps "N/A" instead of getting "".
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
            // While GlobalDataModel.PageOpenFromHelpCenter is set, every opened screen reports
            // help_center as its type.
            gtmParams.putString(
                "screenType",
                if (GlobalDataModel.PageOpenFromHelpCenter) "help_center" else ScreenNames.getScreenType(
                    screenName
                )
            )
            // The credit string put near the end replaces this value under the same key.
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
            gtmParams.putString("userTimeStamp", getCurrentTime())
            // cartEmpty is the inverse of Cart.hasItems(), so an empty cart sends "true".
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
            gtmParams.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            WelnobexFirebase.dispatchEvent(context, "screen_opened", gtmParams)
        }

        /**
         * Sends ecommerce_purchase. With a purchase it builds one item Bundle per cart line plus
         * transaction, tax, currency, coupon and shipping; without one those keys are missing.
         * Location, flood, shop and user keys follow in every case.
         */
        fun pushOrderComplete(
            context: Context, purchase: Purchase?, restrauntName: String?,
            restaurantId: Int, restaurant: Restaurant?
        ) {
            val gtmParams = Bundle()
            var price = 0f
            val polygonEvents = GlobalDataModel.POLYGON_TRACKING.polygonEvents
            val bundle = ArrayList<Bundle?>()
            if (purchase != null) {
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
                    try {
                        // An exception while reading itemPrice is printed and that line adds
                        // nothing to the sum.
                        price += item.itemPrice
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    ecommerceProducts.putString("quantity", "" + item.quantity)
                    ecommerceProducts.putString("currency", WelnobexAdjust.getSelectedCurrencyCode())
                    bundle.add(ecommerceProducts)
                }
                gtmParams.putParcelableArrayList("items", bundle)
                gtmParams.putString("transaction_id", purchase.getTransactionId())
                // value is the summed item prices when positive, else the purchase total, so items
                // priced 0 with a total of 12 give 12.0.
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
            // Concatenating a null gives the text "null" for shopPosition, chainId and shopId when
            // no restaurant is passed.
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
            // With no purchase, orderPaymentMethod is stored as null.
            gtmParams.putString(
                "orderPaymentMethod",
                if (purchase != null) purchase.getPaymentMethod() else null
            )
            gtmParams.putString("orderPickup", "N/A")
            gtmParams.putString("orderPreorder", "N/A")
            // reorder is reported only for a purchase flagged isReorder; everything else counts as
            // acquisition.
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
            gtmParams.putString(
                "menuCategoryNumber",
                if (getRestaurantMenuSections().size > 0) "" + getRestaurantMenuSections().size else "0"
            )
            gtmParams.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            WelnobexFirebase.dispatchEvent(context, "ecommerce_purchase", gtmParams)
        }

        /**
         * Sends shop_details_loaded for the restaurant, or nothing when it is null.
         * shopCategoryList and menuCategoryNumber come from the caller's values instead of being
         * recomputed.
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
                gtmParams.putString(
                    "shopCoordinates",
                    restaurant.getRestaurantLocation().getLatitude().toString() + "," + restaurant.getRestaurantLocation()
                        .getLongitude()
                )
                gtmParams.putString(
                    "shopArea",
                    if (restaurant.areaName.isNullOrEmpty()) "N/A" else restaurant.areaName
                )
                // shopWithImages is the caller's hasIcon flag as "true" or "false".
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
                // A null or empty section list counts as "0".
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
                // shopOpen is "true" only for status 0, which getShopStatus labels open.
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

        // This file shows part of the class WelnobexGTM: its companion object, which builds the
        // bundles for the wallet, credit, rating, registration and cart analytics events and
        // dispatches them. The members below are declared elsewhere in the class and are used here:
        //   fun getCurrentTime(): String
        //   fun getLocationAddress(context: Context): String
        //   fun getLocationLatitude(): String
        //   fun getLocationLongitude(): String
        //   fun getRestaurantMenuSections(): ArrayList<MenuSection>
        //   fun getWelnobexCreditBalance(): String
        //   fun getWelnobexCreditBalanceAfterRedeemSuccessful(amountAdded: Float?): String
        //   fun getUserId(): String
        //   fun listingType(restaurant: Restaurant?): String
        //   fun restaurantType(restaurant: Restaurant?): String


        //Rating
        fun rateorderSubmitted(context: Context, transactionid: String?) {
            // Sends order_rate_submitted with only the transaction id; the !! runs only after
            // isNullOrEmpty has ruled out null.
            val bundle = Bundle()
            bundle.putString(
                "transactionId", if (transactionid.isNullOrEmpty()) {
                    "N/A"
                } else {
                    transactionid!!
                }
            )
            WelnobexFirebase.dispatchEvent(
                context,
                "order_rate_submitted",
                bundle
            )
        }

        /**
         * Sends order_rate_clicked with only the transaction id, the same event name
         * onRateOrderClicked uses with more keys.
         */
        fun rateorderClicked(context: Context, transactionid: String?) {
            val bundle = Bundle()
            bundle.putString(
                "transactionId", if (transactionid.isNullOrEmpty()) {
                    "N/A"
                } else {
                    transactionid!!
                }
            )
            WelnobexFirebase.dispatchEvent(
                context,
                "order_rate_clicked",
                bundle
            )
        }

        //wallet
        fun pushWalletTopupClicked(context: Context, screenName: String?, pageType: String?) {
            // Sends wallet_topup_clicked with the current credit, country, address, city, screen
            // and user fields.
            val bundle = Bundle()
            bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("screenType", if (pageType.isNullOrEmpty())
                "N/A" else pageType
            )
            bundle.putString("screenName", if (screenName.isNullOrEmpty())
                "N/A" else screenName
            )
            bundle.putString("userLoggedIn", if (GlobalDataModel.token == null)
                "false" else "true"
            )
            bundle.putString("userId", getUserId())
            WelnobexFirebase.dispatchEvent(
                context,
                "wallet_topup_clicked",
                bundle
            )
        }

        /**
         * Same keys as pushWalletTopupClicked under wallet_topup_attempted, plus currency and the
         * top-up amount put as given.
         */
        fun pushWalletTopupAttempted(
            context: Context,
            screenName: String?,
            pageType: String?,
            topupAmount: String?
        ) {
            val bundle = Bundle()
            bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("screenType", if (pageType.isNullOrEmpty())
                "N/A" else pageType
            )
            bundle.putString("screenName", if (screenName.isNullOrEmpty())
                "N/A" else screenName
            )
            bundle.putString("userLoggedIn", if (GlobalDataModel.token == null)
                "false" else "true"
            )
            bundle.putString("userId", getUserId())
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            bundle.putString("topupAmount", topupAmount)
            WelnobexFirebase.dispatchEvent(
                context,
                "wallet_topup_attempted",
                bundle
            )
        }

        /**
         * Sends wallet_topup_success with the added amount and error message put as given, null
         * included.
         */
        fun pushWalletTopupSuccess(
            context: Context,
            screenName: String?,
            pageType: String?,
            walletAmountAdd: String?,
            errorMessage: String?
        ) {
            val bundle = Bundle()
            bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("screenType", if (pageType.isNullOrEmpty())
                "N/A" else pageType
            )
            bundle.putString("screenName", if (screenName.isNullOrEmpty())
                "N/A" else screenName
            )
            bundle.putString("userLoggedIn", if (GlobalDataModel.token == null)
                "false" else "true"
            )
            bundle.putString("userId", getUserId())
            bundle.putString("walletAmountAdd", walletAmountAdd)
            bundle.putString("errorMessage", errorMessage)
            WelnobexFirebase.dispatchEvent(
                context,
                "wallet_topup_success",
                bundle
            )
        }

        /**
         * Same keys as pushWalletTopupSuccess under wallet_topup_failed.
         */
        fun pushWalletTopupFailed(
            context: Context,
            screenName: String?,
            pageType: String?,
            walletAmountAdd: String?,
            errorMessage: String?
        ) {
            val bundle = Bundle()
            bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("screenType", if (pageType.isNullOrEmpty())
                "N/A" else pageType
            )
            bundle.putString("screenName", if (screenName.isNullOrEmpty())
                "N/A" else screenName
            )
            bundle.putString("userLoggedIn", if (GlobalDataModel.token == null)
                "false" else "true"
            )
            bundle.putString("userId", getUserId())
            bundle.putString("walletAmountAdd", walletAmountAdd)
            bundle.putString("errorMessage", errorMessage)
            WelnobexFirebase.dispatchEvent(
                context,
                "wallet_topup_failed",
                bundle
            )
        }

        /**
         * Sends "register_" plus the action, with the registration type taken from the loginType
         * argument.
         */
        fun register(context: Context, mode: String?, action: String?, loginType: String?, errorMessage: String?) {
            val bundle = Bundle()

            bundle.putString("registrationType", if (loginType.isNullOrEmpty())
                "N/A" else loginType
            )
            bundle.putString("userId", getUserId())
            bundle.putString("newsletterSubscribed", if (errorMessage.isNullOrEmpty())
                "N/A" else errorMessage
            )
            bundle.putString("registrationErrorMessage", if (errorMessage.isNullOrEmpty())
                "N/A" else errorMessage
            )

            WelnobexFirebase.dispatchEvent(
                context,
                "register_$action",
                bundle
            )
        }

        //Credit
        @JvmStatic
        fun pushSuccessfulCreditRedeemCompleted(
            context: Context,
            screenName: String?,
            pageType: String?,
            creditAmountAdd: Float?
        ) {
            // Sends credit_redeem_completed. The credit string includes the redeemed amount
            // through getWelnobexCreditBalanceAfterRedeemSuccessful, so 10.0 plus 2.5 gives
            // "credit:12.5". A null amount makes creditAmountAdd the text "null".
            val bundle = Bundle()
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenType", if (pageType.isNullOrEmpty())
                "N/A" else pageType
            )
            bundle.putString("screenName", if (screenName.isNullOrEmpty())
                "N/A" else screenName
            )
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("userLoggedIn", if (GlobalDataModel.token == null)
                "false" else "true"
            )
            bundle.putString("userId", getUserId())
            bundle.putString("userOnlinePaymentMethods",
                "credit:" + getWelnobexCreditBalanceAfterRedeemSuccessful(creditAmountAdd)
            )
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            bundle.putString("creditAmountAdd", "" + creditAmountAdd)
            WelnobexFirebase.dispatchEvent(
                context,
                "credit_redeem_completed",
                bundle
            )
        }

        //CartEvents
        @JvmStatic
        fun removeFromCart(context: Context,
                            item: CartMenuItem?,
                            restId: Int,
                            restaurantName: String?,
                            restaurant: Restaurant?, eventOrigin: String,
                            screenType: String,
                            screenName: String
        ) {
            // Sends remove_from_cart. Each with block runs its puts on that Bundle, and items
            // holds one item Bundle as in pushAddToCart.
            val bundle = Bundle()
            val parameters = Bundle()
            with(parameters)
            {
                putString("item_name", item?.name)
                putString("item_id", "${item?.id}")
                putString("item_category", "${item?.menuSectionId}")
                putString("price", "${item?.getItemPrice()}")
                // The brand is put as given here, null included, while pushAddToCart falls back to
                // "N/A".
                putString("item_brand", restaurantName)
                putString("quantity", "${item?.getQuantity()}")
            }

            with(bundle)
            {
                putParcelable("items", parameters)
                putString("locationAddress", getLocationAddress(context))
                putString("locationLon", getLocationLongitude())
                putString("locationLat", getLocationLatitude())
                putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                    "N/A" else GlobalDataModel.SelectedCityName
                )
                putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
                putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
                putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
                putString("userId", getUserId())
                putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
                putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
                putString("userTimeStamp", getCurrentTime())
                putString(
                    "listingPageType", if (restaurant == null) "N/A" else listingType(
                        restaurant
                    )
                )
                putString(
                    "deliveryProvider", if (restaurant == null) "N/A" else restaurantType(
                        restaurant
                    )
                )
                putString("shopId", "${restaurant?.branchId}")
                putString(
                    "shopType", if (restaurant == null) "N/A" else listingType(
                        restaurant
                    )
                )
                putString(
                    "productDetails", if (item?.desc.isNullOrEmpty()) "N/A" else item?.desc
                )
                putString("productSku", "${item?.id}")
                putString("productQuantity", "${item?.getQuantity()}")
                putString(
                    "productName", if (item?.name.isNullOrEmpty()) "N/A" else item?.name
                )
                putString(
                    "productCategory", if (item?.menuSection?.name.isNullOrEmpty()) "N/A" else item?.menuSection?.name
                )
                putString(
                    "productVariant", if (item?.getSelectedMandatoryAndOptionalChoices()
                            .isNullOrEmpty()
                    ) "N/A" else item?.getSelectedMandatoryAndOptionalChoices()
                )
                putString("productToppings", "N/A")
                putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
                putString(
                    "shopMainCuisine", if (restaurant == null || !restaurant.hasCusine())
                        "N/A" else restaurant.GACuisineString()
                )

                putString("productUnitSalePrice", "${item?.getTotalPrice()}")
                putString("productUnitPrice", "${item?.getTotalPrice()}")
                // The section list is rebuilt for the emptiness test and again for the size.
                putString(
                    "menuCategoryNumber",
                    if (getRestaurantMenuSections().isNotEmpty()) "${getRestaurantMenuSections().size}" else "0"
                )
                putString("eventOrigin", if (eventOrigin.isEmpty()) "N/A" else eventOrigin)
                // isNullOrBlank also treats a whitespace-only origin as missing.
                putString(
                    "shopClickOrigin", if (GlobalDataModel.ShopClickOrigin.isNullOrBlank())
                        "N/A" else GlobalDataModel.ShopClickOrigin
                )

            }
            WelnobexFirebase.dispatchEvent(
                context,
                "remove_from_cart", bundle
            )
        }

        /**
         * Sends reorder_clicked with location, user and the restaurant's branch id; the screen
         * keys are fixed "N/A".
         */
        fun reorderClicked(context: Context, restaurant: Restaurant?) {
            var bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                "N/A" else GlobalDataModel.SelectedCityName
            )
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("screenName", "N/A")
            bundle.putString("userId", getUserId())
            bundle.putString("shopId", "${restaurant?.branchId}")
            bundle.putString("screenType", "N/A")
            WelnobexFirebase.dispatchEvent(
                context, "reorder_clicked",
                bundle
            )

        }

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
            // With a null restaurant the bundle stays empty, yet shop_clicked is still dispatched
            // with no parameters.
            val bundle = Bundle()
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
                // Under the dynamic swimlanes flag each swimlane adds "index:slug" to the title
                // list, so slugs a and b give "0:a,1:b", and adds its strategy to the strategy
                // list. The request id comes from the first swimlane, and the variation is
                // images_swimlane.
                if (GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes) {
                    val swimlanes = GlobalDataModel.swimlanes
                    if (swimlanes != null && swimlanes.size > 0) {
                        swimlanesCount = GlobalDataModel.swimlanes.size
                        requestId = GlobalDataModel.swimlanes[0].strategy.requestId
                        GlobalDataModel.swimlanes.forEachIndexed { index, value ->
                            if (slugList.isNotEmpty()) {
                                slugList += ","
                            }
                            slugList += String.format("%s:%s", index, value.slug)
                            if (strategyList.isNotEmpty()) {
                                strategyList += ","
                            }
                            strategyList += value.strategy.recommendationStrategy
                        }
                        swimlaneVariation = "images_swimlane"
                    }
                    // The selected swimlane supplies title, restaurant count, position and
                    // strategy; a null title or strategy becomes "".
                    if (GlobalDataModel.SelectedSwimlane != null) {
                        selectedTitle = GlobalDataModel.SelectedSwimlane.title ?: ""
                        swimlaneTotal = GlobalDataModel.SelectedSwimlane?.restaurants?.size ?: 0
                        selectedPosition = GlobalDataModel.SelectedSwimlane.position
                        selectedStrategy = GlobalDataModel.SelectedSwimlane.strategy.recommendationStrategy ?: ""
                    }
                } else {
                    // Without that flag, a shown trending-items swimlane gives the title list
                    // "0:Trending Items" with total 1.
                    val trendingItems = GlobalDataModel.trendingItemsWrappers
                    val showsTrendingItems = GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE
                            && trendingItems != null && trendingItems.size > 0
                    if (showsTrendingItems) {
                        slugList = "0:Trending Items"
                        swimlaneTotal = 1
                    } else {
                        // The hero recommendation swimlane counts only when no filter is applied.
                        if (GlobalDataModel.recommendationOpenRestaurants != null
                            && GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE == RestaurantListModel.LIST_TYPE.HERO
                            && !(GlobalDataModel.filterEngine != null
                                    && GlobalDataModel.filterEngine.isAnyKindOfFilterApplied())
                        ) {
                            slugList = "0:" + GlobalDataModel.recommendationSwimlane.slug
                            swimlaneTotal = 1
                        }
                        val reorderOpenRestaurants = GlobalDataModel.reorderOpenRestaurants
                        if (GlobalDataModel.Apptimize.ReOrderABTestEnabled
                            && reorderOpenRestaurants != null && reorderOpenRestaurants.size > 0
                            && !(GlobalDataModel.filterEngine != null
                                    && GlobalDataModel.filterEngine.isAnyKindOfFilterApplied())
                        ) {
                            // When the recommendation swimlane is already listed, the reorder slug
                            // is appended as "1:" with total 2; on its own it is listed at index
                            // 0.
                            if (!TextUtils.isEmpty(slugList)) {
                                slugList = slugList + ", 1:" + GlobalDataModel.reorderSwimlane.slug
                                swimlaneTotal = 2
                            } else {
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
                // hasOffer checks discount, promotion, upsell and the subscription offer; unlike
                // getShopOffer it does not count meal deals or coupons.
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
                // Labels follow the same order and comma rules as getOfferType, so a discount with
                // promotion gives "discount,promotion".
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
                // The customer and its info are checked before isSubscribedRes, so a missing
                // customer adds no subscription label.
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
                // shopPosition comes from the restaurant held in GlobalDataModel.SELECTED, not
                // from the restaurant argument; "0" when none is held.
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
                bundle.putString(
                    "swimlaneLength",
                    swimlanesCount.toString()
                )
                bundle.putString(
                    "swimlaneVariation",
                    if (swimlaneVariation.length > 0) swimlaneVariation else "N/A"
                )
                // Tiles displayed is also read from GlobalDataModel.SELECTED, "0" when none is
                // held.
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
                // Flood values come from the polygonEvent argument, not from GlobalDataModel, with
                // the same Boolean and Int types when present.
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
                bundle.putString(
                    "shopClickOrigin",
                    if (GlobalDataModel.ShopClickOrigin.length > 0) GlobalDataModel.ShopClickOrigin else "N/A"
                )
                // Search term, channel index and channel are lower-cased in the device's default
                // locale.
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
                // shopRecommented is "true" only for a recommended restaurant while the
                // recommendation list type is RECOMMENDATION.
                bundle.putString(
                    "shopRecommented",
                    (restaurant.isRecommendation() && GlobalDataModel.Apptimize
                        .RECOMMENDATION_LIST_TYPE == RestaurantListModel.LIST_TYPE.RECOMMENDATION).toString()
                )
                bundle.putString(
                    "shopId",
                    restaurant.branchId.toString() + ""
                )
                // The upsell flag comes from the caller, not from the restaurant.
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
            WelnobexFirebase.dispatchEvent(context, "shop_clicked", bundle)
        }

        /**
         * Sends search_clicked with the caller's screen type put as given, null included; the
         * other search keys are fixed "N/A".
         */
        fun searchClicked(context: Context, screenType: String?) {
            val bundle = Bundle()
            bundle.putString("screenType", screenType)
            bundle.putString("screenName", "N/A")
            bundle.putString("searchTerm", "N/A")
            bundle.putString("searchSectionList", "N/A")
            bundle.putString("searchSection", "N/A")
            bundle.putString("searchPosition", "N/A")
            bundle.putString("searchId", "N/A")
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            val cityName = GlobalDataModel.SelectedCityName
            if (cityName == null || cityName.isEmpty()) {
                bundle.putString("locationCity", "N/A")
            } else {
                bundle.putString("locationCity", GlobalDataModel.SelectedCityName)
            }
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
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
            // A null restaurant gives "N/A".
            return "N/A"
        }

        /**
         * Sends search_clicked with the screen fixed to "Restaurant List Screen" and its type from
         * ScreenNames.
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
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            val cityName = GlobalDataModel.SelectedCityName
            if (cityName == null || cityName.isEmpty()) {
                bundle.putString("locationCity", "N/A")
            } else {
                bundle.putString("locationCity", GlobalDataModel.SelectedCityName)
            }
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("lastShopSeen", "N/A")
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopPosition", "N/A")
            WelnobexFirebase.dispatchEvent(context, "search_clicked", bundle)
        }

        /**
         * Sends search_completed with screen type, term and area; empty or null text becomes
         * "N/A".
         */
        fun searchComplete(context: Context, screenType: String?, searchTerm: String?) {
            val bundle = Bundle()
            bundle.putString("screenType", if (screenType != null && !screenType.isEmpty()) screenType else "N/A")
            bundle.putString("searchTerm", if (searchTerm != null && !searchTerm.isEmpty()) searchTerm else "N/A")
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            WelnobexFirebase.dispatchEvent(context, "search_completed", bundle)
        }

        /**
         * Sends shop_list_updated when isUpdate is true, else shop_list_loaded, for the grocery
         * list screen. Most listing keys are fixed "N/A", and the open-shop count is the caller's
         * number.
         */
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
            val eventName = if (isUpdate) "shop_list_updated" else "shop_list_loaded"
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            val cityName = GlobalDataModel.SelectedCityName
            if (cityName == null || cityName.isEmpty()) {
                bundle.putString("locationCity", "N/A")
            } else {
                bundle.putString("locationCity", GlobalDataModel.SelectedCityName)
            }
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // shopCategorySelectedQuantity is "1" when a cuisine is given and "0" otherwise.
            bundle.putString("shopCategorySelectedQuantity", if (WelnobexUtils.isNullOrEmpty(selectedCuisine)) "0" else "1")
            bundle.putString("shopFilteringSelected", if (WelnobexUtils.isNullOrEmpty(selectedFilters)) "N/A" else selectedFilters)
            bundle.putString("shopAttributesSelected", "N/A")
            bundle.putString("shopCategorySelected", if (selectedCuisine != null && !selectedCuisine.isEmpty()) selectedCuisine else "N/A")
            bundle.putString("shopsOffers", "N/A")
            bundle.putString("searchTerm", "N/A")
            bundle.putString("userId", getUserId())
            bundle.putString("screenType", ScreenNames.getScreenType("Grocery List Screen"))
            bundle.putString("screenName", "Grocery List Screen")
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("shopListTrigger", "N/A")
            bundle.putString("shopsPreorder", "N/A")
            bundle.putString("shopOffersSelected", "N/A")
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
            // The same variable is reused for the lower-cased sort and then for the lower-cased
            // shop count.
            var lowerCase = if (selectedSort != null && !selectedSort.isEmpty()) selectedSort.lowercase(Locale.getDefault()) else "N/A"
            bundle.putString("shopSortingSelected", lowerCase)
            bundle.putString("shopQuantityShown", "N/A")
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
            WelnobexFirebase.dispatchEvent(context, eventName, bundle)
        }

        /**
         * Builds the shop_list_expanded event from the shown shops, location, sorting and
         * swimlane values and dispatches it to Firebase.
         */
        @JvmStatic
        fun shopListExpanded(context: Context, restaurants: ArrayList<Restaurant>?, filters: String?,
                             sortBy: String?, cuisines: String?, shopListType: String?,
                             channelIndex: String?, channel: String?, shopListTrigger: String?,
                             isRecomendRestaurantsExist: Boolean, shopRecommendedQuantity: Int, shopOpenNumber: Int, swimlaneTotal: Int, shopIds: String?) {
            // These locals collect per-list totals and swimlane text before the bundle is built.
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
                    if (restaurant.isUpSelling) {
                        cokeUpsellCount += 1
                    }
                    // shopType keeps only the last restaurant's code; the flags record whether any
                    // grocery (1) or restaurant (0) shop appeared.
                    shopType = restaurant.shopType.toString()
                    if (shopType == "1") {
                        hasGroceries = true
                    } else if (shopType == "0") {
                        hasRestaurants = true
                    }

// sub tracking
                    val customer = Customer.getInstance()
                    val customerInfo = customer.customerInfo
                    if (getSubscripitionOfferAvail(restaurant, customerInfo)) {
                        subFreeDeliveryCount += 1
                    }
                }
            }
            var ShopListtypes: String
            // Both kinds give "restaurants,groceries", only groceries give "groceries", and
            // neither gives "", which is sent as is.
            ShopListtypes = if (hasRestaurants) "restaurants" else ""
            if (hasGroceries) {
                if (ShopListtypes != "") {
                    ShopListtypes += ","
                }
                ShopListtypes += "groceries"
            }
            var listingPageType = ""
            // Trending items take priority and set every swimlane value to trending_items with
            // total 1.
            if (GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE) {
                slugs = "0:trending_items"
                shopSwimlaneTotal = 1
                shopRecommendationStrategy = "trending_items"
                shopRecommendationRequestId = "trending_items"

            } else if (GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE) {
                // With multiple swimlanes the reorder swimlane is index 0 and the recommendation
                // swimlane follows at index 1; their strategies are joined with "," and the
                // request id becomes the recommendation's.
                if (GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE) {
                    val reorderOpenRestaurants = GlobalDataModel.reorderOpenRestaurants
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
            shopListExpandedEventDetails.putString("locationCity", if (TextUtils.isEmpty(GlobalDataModel.SelectedCityName)) "N/A" else GlobalDataModel.SelectedCityName)
            shopListExpandedEventDetails.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            shopListExpandedEventDetails.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // Any value other than "All", ignoring case, counts as 1, null included.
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
            // The result is the difference between open and recommended shops, whichever is
            // larger: 10 open and 3 recommended give 7, 2 open and 5 recommended give 3. Without
            // recommendations the open count is used as is, and 0 stays 0.
            if (shopOpenNumber != 0) {
                shopsOpenCount = shopOpenNumber
                if (isRecomendRestaurantsExist) {
                    if (shopsOpenCount >= shopRecommendedQuantity) {
                        shopsOpenCount = shopsOpenCount - shopRecommendedQuantity
                    } else {
                        shopsOpenCount = shopRecommendedQuantity - shopsOpenCount
                    }
                }
            }
            shopListExpandedEventDetails.putString("shopsOpen", shopsOpenCount.toString())
            shopListExpandedEventDetails.putString("shopsClosedNoPreorder", "N/A")
            shopListExpandedEventDetails.putString("shopsClosedToday", "N/A")
            shopListExpandedEventDetails.putString("serviceAreaDelivery", "N/A")
            // listingPageType and shopsIds are put as given, null included, unlike in
            // shopListLoaded.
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
            // For a null list the text is "null"; shown and total carry the same count.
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
            WelnobexFirebase.dispatchEvent(context, "shop_list_expanded", shopListExpandedEventDetails)
        }

        //This class is responsible for the tracking


        fun shopListLoaded(context: Context, restaurants: ArrayList<Restaurant>?, filters: String?, sortBy: String?,
                           cuisines: String?, isUpdate: Boolean,shopListType: String?, channelIndex: String?, channel: String?,
                           shopListTrigger: String?, isRecomendRestaurantsExist: Boolean,shopRecommendedQuantity: Int, shopOpenNumber: Int,
                           swimlaneTotal: Int,shopIds:String?, polygonEvent: PolygonEvents?){
            // Same aggregation as shopListExpanded, plus flowers for shopType 3, so restaurants
            // and flowers give "restaurants,flowers".
            var shopTypes = ""
            var upSellingShops = 0
            var hasGroceries = false
            var hasFlowers = false
            var hasRestaurants = false
            var subFreeDeliveryShops = 0
            // The for loop is the if's only statement, so a null list skips it.
            if (restaurants != null)
            for(restaurant in restaurants){
                if(restaurant.isUpSelling){
                    upSellingShops++
                }
                // The if/else chain covers only the shop-type flags; the subscription check below
                // runs for every restaurant.
                if(restaurant.shopType == 1)
                hasGroceries = true
                else if(restaurant.shopType == 0)
                hasRestaurants = true
                else if(restaurant.shopType == 3)
                hasFlowers = true
                if (getSubscripitionOfferAvail(restaurant, Customer.getInstance()?.getCustomerInfo()) ) {
                    subFreeDeliveryShops = subFreeDeliveryShops+1
                }
            }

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

            val eventName: String = if (isUpdate)
                "shop_list_updated"
            else
                "shop_list_loaded"

            // These locals shadow the swimlaneTotal parameter, and every branch below assigns all
            // five before they are read.
            var swimlaneTitleList: String
            var swimlaneStrategyList: String
            var swimlaneTotal: Int
            var swimlaneRequestId: String
            var swimlaneVariation: String

            // Dynamic swimlanes fill the lists as in restaurantClicked: "index:slug" per swimlane,
            // strategies joined with ",", and the request id from the first.
            if(GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes){
                val swimlanes = GlobalDataModel.swimlanes
                if(swimlanes != null && swimlanes.size > 0){
                    swimlaneTotal = GlobalDataModel.swimlanes.size
                    swimlaneRequestId = GlobalDataModel.swimlanes[0].strategy.requestId
                    swimlaneTitleList = ""
                    swimlaneStrategyList = ""
                    var i = 0
                    for(swimlane in GlobalDataModel.swimlanes){
                        if(swimlaneTitleList.length > 0){
                            swimlaneTitleList += ","
                        }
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
                // Trending items give total 1 and trending_items values but leave the variation
                // "", so it is sent as "N/A".
                if(GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE){
                    swimlaneTotal = 1
                    swimlaneTitleList = "0:trending_items"
                    swimlaneStrategyList = "trending_items"
                    swimlaneRequestId = "trending_items"
                    swimlaneVariation = ""
                }else if(GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE){
                    // The reorder swimlane is listed first when it has open restaurants; the
                    // recommendation swimlane is appended or listed alone.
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
                                // The increment gives 2 when both swimlanes are listed and 1 for
                                // the recommendation alone.
                                swimlaneTotal++
                            }
                        }
                    }else{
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
            // cuisines equal to "all", ignoring case, give "0"; anything else, null included,
            // gives "1".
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
            // Same rule as shopListExpanded: the difference between open and recommended counts
            // when recommendations exist, the open count otherwise, and 0 when none are open.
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
            // Flood values come from the polygonEvent argument, with "N/A" strings when it is
            // null.
            if(polygonEvent == null){
                bundle.putString("floodActive", "N/A")
                bundle.putString("floodType", "N/A")
                bundle.putString("floodMessage", "N/A")
                bundle.putString("floodValue", "N/A")
            }else{
                bundle.putBoolean("floodActive", polygonEvent.isActive)
                bundle.putString("floodType", polygonEvent.eventType)
                bundle.putString("floodMessage", polygonEvent.eventMsg)
                bundle.putInt("floodValue", polygonEvent.eventValue)
            }
            bundle.putString("shopRecommendedQuantity", shopRecommendedQuantity.toString())
            bundle.putString("shopSortingSelected", if(sortBy.isNullOrEmpty()) "N/A" else sortBy?.toLowerCase())
            bundle.putString("shopQuantityShown", restaurants?.size.toString())
            bundle.putString("shopQuantityTotal", restaurants?.size.toString())
            bundle.putString("channelIndex", if(channelIndex.isNullOrEmpty()) "N/A" else channelIndex?.toLowerCase())
            bundle.putString("channel", if(channel.isNullOrEmpty()) "N/A" else channel?.toLowerCase())
            bundle.putString("swimlaneTotal", swimlaneTotal.toString())
            bundle.putString("swimlaneTitleList", if(swimlaneTitleList.isEmpty()) "N/A" else swimlaneTitleList)
            bundle.putString("swimlaneRequestId", if(swimlaneRequestId.isEmpty()) "N/A" else swimlaneRequestId)
            bundle.putString("swimlaneStrategyList", if(swimlaneStrategyList.isEmpty()) "N/A" else swimlaneStrategyList)
            bundle.putString("swimlaneVariation", if(swimlaneVariation.isEmpty()) "N/A" else swimlaneVariation)
            bundle.putString("shopCokeUpsell", (upSellingShops > 0).toString())
            bundle.putString("shopCokeUpsellQuantity", upSellingShops.toString())
            bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())

            WelnobexFirebase.dispatchEvent(context, eventName,  bundle)
        }

        /**
         * Sends search_clicked from the side menu with the tapped screen name; its type is
         * help_center while PageOpenFromHelpCenter is set.
         */
        fun sidemenuSelected(context: Context, screenName: String?) {
            val bundle = Bundle()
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

            WelnobexFirebase.dispatchEvent(context, "search_clicked",  bundle)
        }

        /**
         * Sends terms_conditions_clicked with the collection name lower-cased as channel.
         */
        fun termsAndConditionClicked(context: Context, collectionName: String?) {
            val bundle = Bundle()
            bundle.putString("channel", if(collectionName.isNullOrEmpty()) "N/A" else collectionName?.toLowerCase())
            WelnobexFirebase.dispatchEvent(context, "terms_conditions_clicked",  bundle)
        }

        /**
        * Builds analytics events as Bundles and sends them through WelnobexFirebase; missing or empty text
        * values are mostly sent as "N/A".
        */

        fun termsAndConditionClosed(context: Context, collectionName: String?) {
            // Sends terms_conditions_closed with the same channel rule as
            // termsAndConditionClicked.
            val b = Bundle()
            b.putString("channel", if (collectionName.isNullOrEmpty()) "N/A" else collectionName.lowercase(Locale.getDefault()))
            WelnobexFirebase.dispatchEvent(context, "terms_conditions_closed", b)
        }



        /**
         * Sends transaction_failed. shopStatus here is the caller's status lower-cased, not a
         * getShopStatus label, and the error message goes under transactionFailReason.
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
            val welnobexPolyEvents = GlobalDataModel.POLYGON_TRACKING.polygonEvents

            b.putString("locationAddress", getLocationAddress(context))
            b.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            b.putString("locationLat", getLocationLatitude())
            b.putString("locationLon", getLocationLongitude())
            b.putString("locationArea",GlobalDataModel.SelectedAreaId.toString())
            b.putString("locationCountry",WelnobexAdjust.getSelectedCountryIso())
           // let runs when polygon data exists and returns Unit, which is non-null, so run
           // executes only when the data is null.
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
            // The credit string put further down replaces this value under the same key.
            b.putString("userOnlinePaymentMethods", "N/A")
            b.putString("shopPaymentMethods",getPaymentMethods(restaurant))

            b.putString("orderPaymentMethodDefault", "N/A")


            b.putString("orderPaymentMethod", if (paymentMethod.isNullOrEmpty()) "N/A" else paymentMethod)
            b.putString("transactionId", if (transactionId.isNullOrEmpty()) "N/A" else transactionId)

            b.putString("chainId",restaurant?.id.toString())
            b.putString("chainShops","N/A")
            b.putString("chainName", if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name)
            b.putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            b.putString("shopId", restaurant?.branchId.toString())
            b.putString("shopStatus", if (status.isNullOrEmpty()) "N/A" else status.lowercase(Locale.getDefault()))
            b.putString("transactionFailReason", if (errorMessage.isNullOrEmpty()) "N/A" else errorMessage)
            b.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())

            b.putString("shopClickOrigin",if (GlobalDataModel.ShopClickOrigin.isNotEmpty())GlobalDataModel.ShopClickOrigin else "N/A")
            WelnobexFirebase.dispatchEvent(context, "transaction_failed", b)
        }


        /**
         * Sends view_all_clicked with location, shop, status, fee, cuisine and the filtered menu
         * section count; menuName is fixed "N/A".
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
            b.putString("menuCategoryNumber",if (getRestaurantMenuSections().size > 0) getRestaurantMenuSections().size.toString() else "0")
            b.putString(
                "shopStatus",if (restaurant != null) getShopStatus(
                restaurant.statusType
            ) else "N/A")
            b.putString("shopDeliveryFee", restaurant?.deliveryCharges.toString())
            b.putString("shopMainCuisine", if (restaurant != null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
            b.putString("menuName","N/A")
            b.putString("chainId",restaurant?.id.toString())
            b.putString("chainName",if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name)
            b.putString("userId", getUserId())

            WelnobexFirebase.dispatchEvent(context, "view_all_clicked", b)
        }



        /**
         * Sends order_coupon_submitted with location, shop, cart subtotal, coupon code and amount,
         * plus offer fields for the current customer.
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
            b.putString("cartValue", Cart.getInstance().cartSubTotal.toString())
            b.putString("coupon", if (vCode.isNullOrEmpty()) "N/A" else vCode)
            b.putString("couponValue", if (vAmount.isNullOrEmpty()) "N/A" else vAmount)
            b.putString("userPreferences", "N/A")
            b.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
            b.putString("shopWithOffer", getShopOffer(restaurant, Customer.getInstance().customerInfo))

            WelnobexFirebase.dispatchEvent(context, "order_coupon_submitted", b)
        }

        /**
         * Same keys as voucher_redeem under order_coupon_failed, plus the rejection message put as
         * given.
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


            b.putString("couponRejectedMessage", message)
            WelnobexFirebase.dispatchEvent(context, "order_coupon_failed", b)
        }

        /**
         * Copies the tracker into address_submitted and logs it; the overload taking isUpdate
         * builds the location fields from global state instead.
         */
        fun addressSubmitted(
            context: Context,
            addressAnalyticsTracker: AddressAnalyticsTracker,
        ) {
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
            b.putString("eventOrigin",addressAnalyticsTracker.journeyType)
            WelnobexFirebase.dispatchEvent(context, "address_submitted", b)
            LogAddressEvent("address_submitted",addressAnalyticsTracker)
        }

        // Maps the restaurant status code to the label sent with analytics events
        private fun getShopStatus(statusType: Int): String {
            // Status codes not listed, 3 included, give "N/A".
            return when(statusType){
                0 -> "open"
                1 -> "closed"
                2 -> "busy"
                4 -> "prayer"

                else -> "N/A"
            }
        }

        /**
         * This function has an empty body, so calling it builds and sends nothing.
         */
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
         * Maps payment codes 0 to 5 to labels; any other code, negative ones included, is reported
         * as "cash".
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

        /**
         * Tracking event fired when menu items are viewed
         * @param context
         */
        @JvmStatic
        fun itemView(
            context: Context,
            menuitems: ArrayList<MenuItem?>?, restaurantId: Int,
            restaurantName: String?, menuSectionName: String?
        ) {
        }

        /**
         * Tracking event fired on LiveChat Button click
         * @param context
         */
        fun liveChatClicked(context: Context) {}

        /**
         * Tracking event fired for locate me button click
         * @param context
         */
        fun locateMe(context: Context, mapJourneyType: String?) {}

        /**
         * Tracking event added for Location Mismatch
         *
         * @param context
         */
        fun locationMismatch(context: Context, mapJourneyType: String?) {}

        /**
         * Tracking event fired on map Closed
         *
         * @param context
         */
        fun mapClosed(context: Context, mapJourneyType: String?) {}

        /**
         * Tracking event fired on map Confirmed
         * @param context
         */
        fun mapConfirmed(context: Context, mapJourneyType: String?) {}

        /**
         * Tracking event fired when map shows
         * @param context
         */
        fun mapShown(context: Context, mapJourneyType: String?, location: LatLng?, viewType: String?) {}

        /**
         * Tracking event fired map Skipped
         * @param context
         */
        fun mapSkipped(context: Context) {}

        /**
         * Tracking event fired when user added new card
         * @param context
         */
        fun newCardAdded(context: Context) {}

        /**
         * Tracking when user views new menu
         * @param context
         */
        fun newMenuShown(context: Context, isNewMenu: Boolean) {}

        /**
         * Tracking Event -Number Updation failed
         * @param context
         */
        fun numberUpdationFailed(context: Context) {}

        /**
         * Tracking Event -Number Updation Successful
         * @param context
         */
        fun numberUpdationSuccessful(context: Context) {}

        /**
         * Tracking event fired Address Selected
         * @param context
         */
        fun onActionSheetAddressSelected(
            context: Context,
            locationAddress: Address?
        ) {
        }

        /**
         * Tracking event fired ActionSheet DifferentLocationClicked
         * @param context
         */
        fun onActionSheetDifferentLocationClicked(context: Context) {}

        /**
         * Tracking event fired ActionSheet Shown
         * @param context
         */
        fun onActionSheetShown(context: Context, addressCount: Int) {}

        /**
         * Tracking event added for BIN Discount Applied
         *
         * @param context
         */
        fun onBinDiscountApplied(
            context: Context, cardType: String?,
            selectedCardName: String?
        ) {
        }

        /**
         * Tracking event added for BIN Discount Excluded
         *
         * @param context
         */
        fun onBinDiscountExcluded(context: Context, binMinimumOrderAmountForTracking: Float) {}

        /**
         * Tracking event added for BIN Notification Shown
         *
         * @param context
         */
        fun onBinNotificationShown(context: Context, screenName: String?) {}

        /**
         * Tracking event fired onCategorySelected
         * @param context
         */
        fun onCategorySelected(context: Context, menuSectionName: String?) {}

        /**
         * Tracking event fired Category Selctor Closed
         * @param context
         */
        fun onCategorySelectorClosed(context: Context) {}

        /**
         * Tracking event fired Category Selctor Opened
         * @param context
         */
        fun onCategorySelectorOpened(context: Context) {}

        /**
         * Tracking event fired change area Clicked
         * @param context
         */
        fun onChangeAreaClicked(context: Context) {}

        /**
         * Tracking Event-Country Updation Confirmed
         * @param context
         */
        fun onChangeCountryConfirmed(context: Context) {}

        /**
         * Tracking Event-Country Updation Shown
         * @param context
         */
        fun onChangeCountryShown(context: Context) {}

        /**
         * Tracking event fired Delivery Clicked
         * @param context
         */
        fun onDeliverHereClicked(context: Context, location: LatLng?) {}

        /**
         * Tracking when user closes duplicate order popup
         * @param context
         */
        fun onDuplicateOrderPopupClosed(context: Context) {}

        /**
         * Tracking when user Clicked Confirm Button of dupicate order  popup
         * @param context
         */
        fun onDuplicateOrderPopupConfirmClicked(context: Context, optionSelected: String?) {}

        /**
         * Tracking when user launches duplicate order popup
         * @param context
         */
        fun onDuplicateOrderPopupShown(context: Context) {}

        /**
         * Tracking event fired Find Restaurant
         * @param context
         */
        fun onFindRestaurantClicked(context: Context) {}

        /**
         * Tracking event fired geoLocation Received in HomeMap
         * @param context
         */
        fun onGeoLocationRecievedHomeMap(context: Context, location: LatLng?) {}

        /**
         * Tracking event fired geolocation recieved
         * @param context
         */
        fun onGeolocationReceived(context: Context, location: LatLng?) {}

        /**
         * Tracking event added for Go Green Preference
         *
         * @param context
         */
        fun onGoGreenSelected(context: Context, isGoGreen: Boolean) {}

        /**
         * Tracking event added for GPS status
         *
         * @param context
         */
        fun onGpsPopupStatus(context: Context, appGpsStatus: Boolean, deviceGpsStatus: Boolean, mapJourneyType: String?) {}

        /**
         * Tracking event fired when user click hepcenter options
         * @param context,contactOption,transactionId
         */
        fun onHelpcenterLinkClicked(
            context: Context,
            contactOption: String?,
            transactionId: String?,
            screenType: String?,
            screenName: String?,
            linkText: String?,
            preOrder: Boolean
        ) {
        }

        /**
         * Tracking Event-INFORMAP Address popup Shown
         * @param context
         */
        fun onInformapAddressPopupShown(context: Context) {}

        /**
         * Tracking Event-INFORMAP AreaMisMatch Shown
         * @param context
         */
        fun onInformapAreaMismatchShown(context: Context) {}

        /**
         * Tracking Event-INFORMAP CloseButton Clicked
         * @param context
         */
        fun onInformapCloseClicked(context: Context) {}

        /**
         * Tracking Event-INFORMAP continue Button Clicked
         * @param context
         */
        fun onInformapContinueClicked(context: Context) {}

        /**
         * Tracking Event-INFORMAP New Address Button Clicked
         * @param context
         */
        fun onInformapNewAddressClicked(context: Context) {}

        /**
         * Tracking Event-INFORMAP WebView Closed
         * @param context
         */
        fun onInformapWebviewClosed(context: Context) {}

        /**
         * Tracking Event-INFORMAP WebView Shown
         * @param context
         */
        fun onInformapWebviewShown(context: Context) {}

        /**
         * Tracking event added for Joker Modal displayed
         *
         * @param context
         */
        fun onJokerModalShown(context: Context) {
        }

        /**
         * Tracking event Knet Failure Closed
         * @param checkOutScreen
         */
        fun onKNETFailureLghtboxClosed(checkOutScreen: Context) {}

        /**
         * Tracking event Knet Failure Shown
         * @param checkOutScreen
         */
        fun onKNETFailureLghtboxShown(checkOutScreen: Context) {}

        /**
         * Tracking Event-Login email unregistered Shown
         * @param context
         */
        fun onLoginEmailUnregistered(context: Context, option: String?) {}

        /**
         * Tracking event fired onMapBlockUpdated
         * @param context
         */
        fun onMapBlockUpdated(context: Context) {}

        /**
         * Tracking Event-Mol Map Error Shown
         * @param context
         */
        fun onMapErrorShown(context: Context, errorMessage: String?) {}

        /**
         * Tracking event fired map LocateMeClicked
         * @param context
         */
        fun onMapLocateMeClicked(context: Context, journeyType: String?) {}

        /**
         * Tracking event fired onMapSearchComplete
         * @param context
         */
        fun onMapSearchComplete(context: Context, searchType: String?) {}

        /**
         * Tracking event fired onMapSearchStarted
         * @param context
         */
        fun onMapSearchStarted(context: Context) {}

        /**
         * Tracking event fired onMapStreetUpdated
         * @param context
         */
        fun onMapStreetUpdated(context: Context) {}

        /**
         * Tracking event fired Map UserGuide Dismissed
         * @param context
         */
        fun onMapUserGuideDismissed(context: Context) {}

        /**
         * Tracking event fired Map UserGuide Shown
         * @param context
         */
        fun onMapUserGuideShown(context: Context) {}

        /**
         * Tracking event fired map view Changed
         * @param context
         */
        fun onMapViewChanged(context: Context, mapViewType: String?, jounneyType: String?) {}

        /**
         * Tracking event fired on map ViewLoaded
         * @param context,mapViewType
         */
        fun onMapViewLoaded(context: Context, mapViewType: String?) {}

        /**
         * Tracking Event-Mol Address popup Shown
         * @param context
         */
        fun onMcdAddressPopupShown(context: Context) {}

        /**
         * Tracking Event-Mol BlockSelection Shown
         * @param context
         */
        fun onMcdBlockSelectionShown(context: Context) {}

        /**
         * Tracking Event-Mol Close Button Clicked
         * @param context
         */
        fun onMcdCloseClicked(context: Context) {}

        /**
         * Tracking Event-Mol Edit location button Clicked
         * @param context
         */
        fun onMcdEditLocationClicked(context: Context) {}

        /**
         * Tracking Event-Map Closed
         * @param context
         */
        fun onMcdMapClosed(context: Context) {}

        /**
         * Tracking Event-Map Confirm Button Clicked
         * @param context
         */
        fun onMcdMapConfirmClicked(context: Context) {}

        /**
         * Tracking Event-Mol Map ResultReturned
         * @param context
         */
        fun onMcdMapResultReturned(context: Context, isLocationMisMatch: Boolean) {}

        /**
         * Tracking Event-Mol Map ResultReturned(new)
         * @param context
         */
        fun onMcdMapResultReturned(context: Context, isResultReturned: Boolean, isLocationMisMatch: Boolean) {}

        /**
         * Tracking Event-Mol Map Shown
         * @param context
         */
        fun onMcdMapShown(context: Context) {}

        /**
         * Tracking Event-Mol New Address Clicked
         * @param context
         */
        fun onMcdNewAddressClicked(context: Context) {}

        /**
         * Tracking Event-Mol Proceed Button Clicked
         * @param context
         */
        fun onMcdProceedClicked(context: Context, isReturnResult: Boolean, isBlockSelected: Boolean) {}

        /**
         * Tracking Event- Mol Proceed Street Button Clicked
         * @param context
         */
        fun onMcdProceedStreetClicked(context: Context, isReturnResult: Boolean, isStreetModified: Boolean) {}

        /**
         * Tracking Event- Mol Update Address Button Clicked
         * @param context
         */
        fun onMcdUpdateaAddressClicked(context: Context) {}

        /**
         * Tracking event fired onMoreReviewsClicked
         * @param context,restaurant
         */
        fun onMoreReviewsClicked(context: Context, restaurant: Restaurant?) {}

        /**
         * Tracking when user clicks on know more tag on parallel bin notification
         * @param context
         */
        fun onPArallelBinMoreClicked(context: Context, parallelBin: String?) {}

        /**
         * Tracking event fired onPreSelectedAddresSelected
         * @param context
         */
        fun onPreSelectedAddresSelected(context: Context, address: Address?) {}

        /**
         * Tracking event added for product choice failure
         * @param context
         */
        fun onProductChoiceFailed(
            context: Context, cartMenuItem: CartMenuItem?,
            restaurant: Restaurant?
        ) {
        }

        /**
         * Tracking event added for product image click
         * @param context
         */
        fun onProductImageClicked(context: Context, cartMenuItem: CartMenuItem?) {}

        /**
         * Tracking event fired onStartOrderingClicked
         * @param context
         */
        fun onStartOrderingClicked(context: Context) {}

        /**
         * Tracking event fired onTabInfoClicked
         * @param context,restaurant
         */
        fun onTabInfoClicked(context: Context, restaurant: Restaurant?) {}

        /**
         * Tracking event fired onTabMenuClicked
         * @param context,restaurant
         */
        fun onTabMenuClicked(context: Context, restaurant: Restaurant?) {}

        /**
         * Tracking event fired onTabReviewsClicked
         * @param context,restaurant
         */
        fun onTabReviewsClicked(context: Context, restaurant: Restaurant?) {}

        /**
         * Tracking event added Contact Customer Care
         * @param context
         */
        fun onUnifiedOrderEnquiryClicked(context: Context) {}

        /**
         * Tracking Event - Order Map Shown / Closed
         * @param context
         */
        fun onUnifiedOrderMapClosed(context: Context, remainingTime: String?) {}

        /**
         * Empty body; calling it sends nothing.
         */
        fun onUnifiedOrderMapEnforceClosed(context: Context, remainingTime: String?) {}

        /**
         * Empty body; calling it sends nothing.
         */
        fun onUnifiedOrderMapShown(context: Context, remainingTime: String?) {}

        /**
         * Tracking Event - Order Track Order Button Clicked
         * @param context
         */
        fun onUnifiedOrderTrackOrderClicked(context: Context, remainingTime: String?) {}

        /**
         * Tracking event added Rate Order
         * @param context
         */
        fun onUnifiedRateOrderClicked(context: Context) {}

        /**
         * Tracking event added for app uninstall
         *
         * @param context
         */
        fun onUninstallApp(context: Context, isCompain: Boolean) {}

        /**
         * Tracking Event-UpdateAddress popup Closed
         * @param context
         */
        fun onUpdateAddressClosed(context: Context) {}

        /**
         * Tracking Event-UpdateAddress Option Selected
         * @param context
         */
        fun onUpdateAddressSelected(context: Context, selectedOption: String?) {}

        /**
         * Tracking Event-UpdateAddress popup Shown
         * @param context
         */
        fun onUpdateAddressShown(context: Context) {}

        /**
         * Tracking Event-verification OtherOption Selected
         * @param context
         */
        fun otherVerificationOptionSelected(context: Context, otherOption: String?) {}

        /**
         * Tracking Event Payment Error Closed
         * @param context
         */
        fun paymentErrorClosed(context: Context, paymentMethod: String?) {}

        /**
         * Tracking Event Payment Error Shown
         * @param context
         */
        fun paymentErrorShown(
            context: Context,
            paymentMethod: String?,
            errorReasonMessage: String,
            paymentProvider: String?
        ) {
        }

        /**
         * Tracking Event Failed popup closed
         * @param context
         */
        fun paymentFailedClosed(context: Context, error: String?) {}

        /**
         * Tracking Event Failed popup Shown
         * @param context
         */
        fun paymentFailedShown(context: Context, error: String?) {}

        /**
         * Tracking event fired product search clicked
         * @param context
         */
        fun productSearchClicked(context: Context) {}

        /**
         * Tracking when user views reorder screen
         *
         * @param context,shopid
         */
        fun reOrderViewed(context: Context, shopId: String?) {}

        /**
         * Tracking event fired restaurantClicked
         * @param context,restaurantType,restaurant
         */
        fun restaurantClicked(context: Context, restaurantType: String?, restaurant: Restaurant?) {}

        /**
         * Tracking event fired when restaurant menu is shown
         * @param context,restaurantType,restaurant
         */
        fun restaurantMenuShown(context: Context, restaurantType: String, restaurant: Restaurant?) {}

        /**
         * Tracking Event-Retry Connectivity(Country mismatch) clicked
         * @param context
         */
        fun retryConnectClicked(context: Context) {}

        /**
         * Tracking event fired sidemenu opened
         * @param context,screenName
         */
        fun sidemenuOpened(context: Context, screenName: String?) {}

        /**
         * Tracking event added for trackingTgoListingShown
         * @param context
         */
        fun tgoListingShown(context: Context) {}

        /**
         * Tracking event added for trackingTgoToggleQueen
         * @param context
         */
        fun tgoToggleSelected(context: Context) {}

        /**
         * Tracking event added to log how many times the toggle is shown.
         * @param context - currentActivity.
         */
        fun toggleShown(context: Context) {}

        /**
         * Tracking event added to see how many times user removes token from side menu.
         * @param context
         */
        fun tokenRemoved(context: Context) {}

        /**
         * Tracking event added to see how many times user selects token on checkout screen
         * @param context
         */
        fun tokenSelected(context: Context) {}

        /**
         * Tracking Event-Token Transaction Failed
         * @param context
         */
        fun tokenTransactionFailed(
            context: Context,
            paymentMethod: String?,
            restaurantId: Int,
            errorMessage: String?,
            status: Boolean,
            restaurant: Restaurant?
        ) {
        }

        /**
         * Tracking event fired when user clicked trackOrder
         * @param context,screenName
         */
        fun trackOrderClicked(context: Context, screenName: String?) {}

        /**
         * Tracking Event- Track Order Intermediate Closed
         * @param context
         */
        fun trackorderIntermediateClosed(context: Context, urlReceived: Boolean) {}

        /**
         * Tracking Event- Track Order Intermediate Shown
         * @param context
         */
        fun trackorderIntermediateShown(context: Context) {}

        /**
         * track tgo upselling
         *
         * @param context
         */
        fun upSellingSliderShown(context: Context) {}

        /**
         * track tgo upselling
         *
         * @param context
         */
        fun upsellCokeItemAddClicked(context: Context, upSellItem: String?) {}

        /**
         * track tgo upselling
         *
         * @param context
         */
        fun upsellCokeSliderNavigated(context: Context) {}

        /**
         * Tracking Event-Verification Change Number Selected
         * @param context
         */
        fun verificationChangeSelected(context: Context) {}

        /**
         * Tracking Event -Verification Failed
         * @param context
         */
        fun verificationFailed(context: Context) {}

        /**
         * Tracking Event -Verification popup Shown
         * @param context
         */
        fun verificationPopupShown(context: Context) {}

        /**
         * Tracking Event-Verification Successful
         * @param context
         */
        fun verificationSuccessful(context: Context, alreadyVerified: Boolean) {}

        /**
         * Tracking event fired when Verify Now BTN clicked
         * @param context
         */
        fun verifyClicked(context: Context) {}
    }
}
