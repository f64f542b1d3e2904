package tracking.gtm

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.welnobex.helpers.GlobalConstants
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils
import datamodels.Address
import datamodels.CustomerInfo
import datamodels.QuickOrderInfo
import datamodels.Restaurant
import datamodels.analyticstrackermodels.AddressAnalyticsTracker
import tracking.WelnobexAdjust

// Builds the bundles for address, subscription, offer and install events and sends them to Firebase.
class WelnobexGTM {
    companion object {
        const val COMPLETED = "completed"
        const val FAILED = "failed"
        const val NORMAL = "normal"
        const val STARTED = "started"
        const val SUCCEEDED = "succeeded"

        fun adjustReatibution(
            context: Context,
            adjustId: String?,
            installNetwork: String?,
            installAdGroup: String?,
            installCampaign: String?,
            installCreative: String?,
            reattributed: Boolean
        ) {
            // Null or empty network, ad group, creative, adjust id and advertising id are sent as
            // "N/A". installCampaign is sent as given.
            val bundle = Bundle()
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
            bundle.putString("isCampaign", installCampaign)
            bundle.putString("installedDate", WelnobexAdjust.createdAt())
            // deeplink is always "N/A" for this event.
            bundle.putString("deeplink", "N/A")
            val googleAdId = if (GlobalDataModel.googleAdId == null || GlobalDataModel.googleAdId.isEmpty()) {
                "N/A"
            } else GlobalDataModel.googleAdId
            bundle.putString("advertisingId", googleAdId)
            bundle.putString("adjustId", mAdjustId)
            // Sent as the text "true" or "false".
            bundle.putString("app.reattributed", reattributed.toString())
            WelnobexFirebase.dispatchEvent(context, "app_installed", bundle)
        }

        /**
         * Each of these gives "N/A" when there is no attribution or its field is null or empty.
         */
        private fun adjustNetwork(): String {
            var networkName = "N/A"
            val adjustAttribution = GlobalDataModel.adjustAttribution
            if (adjustAttribution != null) {
                if (!WelnobexUtils.isNullOrEmpty(adjustAttribution.network)) networkName =
                    GlobalDataModel.adjustAttribution.network
            }
            return networkName
        }

        private fun adjustCampagin(): String {
            var cmpnName = "N/A"
            val adjustAttribution = GlobalDataModel.adjustAttribution
            if (adjustAttribution != null) {
                if (!WelnobexUtils.isNullOrEmpty(adjustAttribution.campaign)) cmpnName =
                    GlobalDataModel.adjustAttribution.campaign
            }
            return cmpnName
        }

        private fun adjustAdGroup(): String {
            var adGroup = "N/A"
            val adjustAttribution = GlobalDataModel.adjustAttribution
            if (adjustAttribution != null) {
                if (!WelnobexUtils.isNullOrEmpty(adjustAttribution.adgroup)) adGroup =
                    GlobalDataModel.adjustAttribution.adgroup
            }
            return adGroup
        }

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
         * Section names are joined with ", ", e.g. "Soups, Desserts". A null or empty list gives
         * "".
         */
        private fun getMenuSectionNamesForGA(): String {
            val restaurantMenuSections = getRestaurantMenuSections()
            if (restaurantMenuSections == null || restaurantMenuSections.size == 0) {
                return ""
            } else if (restaurantMenuSections.size > 0) {
                val sbSections = StringBuilder()
                for (menuSection in restaurantMenuSections) {
                    if (sbSections.isNotEmpty()) sbSections.append(
                        ", "
                    )
                    sbSections.append(
                        menuSection.name
                    )
                }
                // Strips leading and trailing characters up to and including space.
                return sbSections.toString().trim { it <= ' ' }
            }
            return ""
        }

        private fun isSubscribedUser(customerInfo: CustomerInfo?): String {
            // This is "true" only with an active subscription whose renewal is not switched off.
            // Any missing piece gives "false".
            return if (customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null) customerInfo.subscriptionInfo.isUnsubRenewal.not()
                .toString() else "false"
        }

        private fun getSubscriptionType(customerInfo: CustomerInfo?): String {
            if (customerInfo != null) {
                if (customerInfo.hasDeliverySubscription) {
                    // isUnsubRenewal is checked before wasMember, so a former member who turned
                    // renewal off gets "_restart_subscription", not "_resubscription". The result
                    // looks like "free_delivery:" + country ISO + "_new_subscription".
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
                    // A customer without a subscription who was a member before gets
                    // "_no_subscription" even if also invited, because the invitation is only
                    // checked after this.
                    return "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_no_subscription"
                } else if (customerInfo.isInvitedForSubscription) {
                    return "free_delivery:" + WelnobexAdjust.getSelectedCountryIso() + "_invited_subscription"
                }
            }
            // Returned when customerInfo is null or no case above matches.
            return ""
        }

        private fun subscriptionEndDate(customerInfo: CustomerInfo?): String {
            return if (customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null) customerInfo.subscriptionInfo.endDate else ""
        }

        private fun subscriptionStartDate(customerInfo: CustomerInfo?): String {
            return if (customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null) customerInfo.subscriptionInfo.startDate else ""
        }

        private fun getShopOffer(
            restaurantInfo: Restaurant?,
            customerInfo: CustomerInfo?
        ): String {
            // Each check runs only if all the earlier ones are false, so the subscription check
            // runs only when no other offer flag is set. A nonzero upsell id counts as an offer.
            val shopOffered = restaurantInfo != null && (restaurantInfo.isDiscountAvaialble
                || restaurantInfo.isMealDealAvailable || restaurantInfo.isCouponAvailable
                || restaurantInfo.isPromotionAvailable || restaurantInfo.getUpsellId() != 0
                || getSubscripitionOfferAvail(
                restaurantInfo,
                customerInfo
            ))
            return shopOffered.toString()
        }

        private fun getOfferType(
            restaurantInfo: Restaurant?,
            customerInfo: CustomerInfo?
        ): String {
            // "N/A" is only for a null restaurant. A restaurant with no offers gives "". Meal
            // deals and coupons count in getShopOffer but get no label here.
            var offerType = "N/A"
            if (restaurantInfo != null) {
                val sbType = StringBuilder()
                if (restaurantInfo.isDiscountAvaialble) {
                    sbType.append("discount")
                }
                if (restaurantInfo.isPromotionAvailable) {
                    if (sbType.isNotEmpty()) {
                        sbType.append(",")
                    }
                    sbType.append("promotion")
                }
                // The upsell name is appended as it is, e.g. "discount,promotion,<upsell
                // name>,sub_free_delivery".
                if (restaurantInfo.getUpsellId() != 0) {
                    if (sbType.isNotEmpty()) {
                        sbType.append(",")
                    }
                    sbType.append(restaurantInfo.getUpsellName())
                }
                // Added only when the restaurant offers subscription and the customer's
                // subscription has reached its order limit.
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

        private fun getSubscripitionOfferAvail(
            restaurantInfo: Restaurant?,
            customerInfo: CustomerInfo?
        ): Boolean {
            // Any exception from the subscription checks is reported as no offer.
            return try {
                restaurantInfo != null && restaurantInfo.isSubscriptionAvailable() && isSubscribedRes(
                    customerInfo
                )
            } catch (e: java.lang.Exception) {
                false
            }
        }

        private fun isSubscribedRes(customerInfo: CustomerInfo?): Boolean {
            return customerInfo != null && customerInfo.hasDeliverySubscription && customerInfo.subscriptionInfo != null && customerInfo.subscriptionInfo
                .isReachedSubscriptionOrderLimit
        }

        /**
         * Order is always cash, debit_card, credit_card, e.g. "cash,credit_card". A restaurant
         * that accepts none gives "", and a null restaurant gives "N/A".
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

        private fun getSavedQuickOrderAddressData(context: Context): QuickOrderInfo? {
            // Mode 0 is MODE_PRIVATE.
            val mPrefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), 0)
            val gson = Gson()
            var pinAddress: QuickOrderInfo? = null
            // Saved quick-order data is keyed by the selected area id turned into a string, so
            // nothing is parsed for an area that has no saved entry, and null is returned.
            if (mPrefs.contains("" + GlobalDataModel.SelectedAreaId)) {
                // Any failure here, whether bad JSON, a null result or an address that is not an
                // Address, is caught and gives null instead of a partial object.
                try {
                    pinAddress = gson.fromJson(
                        mPrefs.getString("" + GlobalDataModel.SelectedAreaId, ""),
                        QuickOrderInfo::class.java
                    )
                    // The stored grl is Base64-encoded
                    val encodedGrl = (pinAddress.address as Address).grl
                    (pinAddress.address as Address).grl = ""
                    // grl is cleared before decoding, so a null or empty stored value ends up as
                    // "" rather than being kept as it was.
                    if (!WelnobexUtils.isNullOrEmpty(encodedGrl)) {
                        (pinAddress.address as Address).grl = WelnobexUtils.decodeFromBase64(encodedGrl)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    pinAddress = null
                }
            }
            return pinAddress
        }

        /**
         * This logs at error level, using the event name as the tag. Labels are joined straight
         * onto values with no separator.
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

        fun addressSelected(context: Context, areaId: String?) {
            val bundle = Bundle()
            val mAreaId = if (areaId == null || areaId.isEmpty()) {
                "N/A"
            } else areaId
            bundle.putString("locationArea", mAreaId)
            WelnobexFirebase.dispatchEvent(context, "address_selected", bundle)
        }

        fun OnSubscriptionCancelled(
            context: Context,
            pageType: String?,
            customerInfo: CustomerInfo?,
            errorMessage: String?
        ) {
            val bundle = Bundle()
            // A null customer gives "false" and "N/A". A customer without a subscription gives ""
            // for type and dates instead.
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
            // pageType is fixed. The pageType argument becomes screenName.
            bundle.putString("pageType", "user_account")
            val screenName = if (pageType == null || pageType.isEmpty()) {
                "N/A"
            } else pageType
            bundle.putString("screenName", screenName)
            val errMsg = if (errorMessage == null || errorMessage.isEmpty()) {
                "N/A"
            } else errorMessage
            bundle.putString("errorMessage", errMsg)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            WelnobexFirebase.dispatchEvent(context,
                "subscription_cancelled",
                bundle)
        }

        /**
         * This sends the same keys as OnSubscriptionCancelled. Only the event name differs.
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

        fun addressErrorShown(
            context: Context,
            addressAnalyticsTracker: AddressAnalyticsTracker
        ) {
            // Tracker values are copied unchanged, with no "N/A" default.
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
            // This logs after dispatching. locationDistance appears only in the log, not in the
            // bundle.
            LogAddressEvent("address_error_shown", addressAnalyticsTracker)
        }

        fun addressSubmitted(context: Context, isUpdate: Boolean) {
            val bundle = Bundle()
            // One method serves both new and updated addresses, and only the event name changes.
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
            bundle.putString("locationArea", "" + GlobalDataModel.SelectedAreaId)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // These three keys are always "N/A" for this event.
            bundle.putString("screenType", "N/A")
            bundle.putString("locationMethod", "N/A")
            bundle.putString("eventOrigin", "N/A")
            WelnobexFirebase.dispatchEvent(context, event, bundle)
        }

        fun addMoreItemsClicked(context: Context, restaurantId: Int) {
            val bundle = Bundle()
            // Firebase params here are strings, so the id is sent as text.
            bundle.putString("restId", "" + restaurantId)
            WelnobexFirebase.dispatchEvent(context, "add_more_item_cart_clicked", bundle)
        }
    }
}
