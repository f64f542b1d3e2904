package tracking.gtm

import android.content.Context
import android.os.Bundle
import buisnessmodels.Cart
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils
import datamodels.CartMenuItem
import datamodels.MenuSection
import datamodels.Restaurant
import datamodels.analyticstrackermodels.AddressAnalyticsTracker
import tracking.WelnobexAdjust
import tracking.deeplink.DeepLInkResult
import tracking.deeplink.DeepLinkParser

/**
 * Builds analytics events as string bundles and sends them through WelnobexFirebase. Missing or
 * empty values are mostly reported as "N/A".
 */
public class WelnobexGTM {
    companion object {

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
            // A null or empty action sends nothing. Otherwise the event name is "login_" plus the
            // action, for example "login_failed".
            if (!WelnobexUtils.isNullOrEmpty(action)) {
                val bundle = Bundle()
                // Only the "failed" action adds loginError. Every other action sends just the type
                // and the user id.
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

        public fun logout(context: Context) {
            val bundle = Bundle()
            bundle.putString("userId", getUserId())
            WelnobexFirebase.dispatchEvent(context, "logout_submitted", bundle)
        }

        /**
         * Maps shopType 0 to 6 to a listing name. Any other value, or a null restaurant, gives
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

        public fun homeScreenLoaded(context: Context, screenType: String?, screenName: String?, shopListType: String?) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            // The area id is sent as it stands, with no "N/A" fallback.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // Passed through as given, with no "N/A" fallback.
            bundle.putString("shopListType", shopListType)
            bundle.putString("screenType", if (screenType.isNullOrEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
            bundle.putString("userId", getUserId())
            bundle.putString("userTimeStamp", getCurrentTime())
            // Login is judged only by the token being non-null, so an empty token still reports
            // "true".
            bundle.putString("userLoggedIn", if (GlobalDataModel.token != null) "true" else "false")
            bundle.putString("cartValue", Cart.getInstance().getCartSubTotal().toString())
            WelnobexFirebase.dispatchEvent(context, "home_screen_loaded", bundle)
        }

        public fun onCategoryDetailsLoaded(context: Context, restaurant: Restaurant?, menuSection: MenuSection?, screenName: String, screenType: String) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName)
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("userId", getUserId())
            // Screen type and name are non-null here, so only the empty case needs the "N/A"
            // fallback.
            bundle.putString("screenType", if (screenType.isEmpty()) "N/A" else screenType)
            bundle.putString("screenName", if (screenName.isEmpty()) "N/A" else screenName)
            bundle.putString("userTimeStamp", getCurrentTime())
            // This event is sent on load, so option, sort and filter are always sent as "N/A".
            // onCategoryDetailsUpdated reports the sort that was chosen.
            bundle.putString("optionClicked", "N/A")
            bundle.putString("shopSortingSelected", "N/A")
            bundle.putString("shopFilteringSelected", "N/A")
            bundle.putString("productCategory", if (menuSection?.name.isNullOrEmpty()) "N/A" else menuSection?.name)
            // Here the category list comes from the menu sections. The update event sends the
            // restaurant's cuisines instead.
            bundle.putString("shopCategoryList", getMenuSectionNamesForGA())
            bundle.putString("listingPageType", listingType(restaurant))
            bundle.putString("deliveryProvider", restaurantType(restaurant))
            WelnobexFirebase.dispatchEvent(context, "category_details_clicked", bundle)
        }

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
                // Lowercased so that, for example, "Rating" and "rating" report the same value.
                selectedSort.toLowerCase()
            }

            bundle.putString("shopSortingSelected", event)
            // A null restaurant sends "N/A" in place of its cuisine list.
            bundle.putString("shopCategoryList", if (restaurant != null) restaurant.getCuisineString() else "N/A")
            bundle.putString("productCategory", if (menuSection?.name.isNullOrEmpty()) "N/A" else menuSection?.name)
            bundle.putString("listingPageType", listingType(restaurant))
            bundle.putString("deliveryProvider", restaurantType(restaurant))
            WelnobexFirebase.dispatchEvent(context, "category_details_updated", bundle)
        }

        /**
         * Every value is copied from the tracker as given, with no "N/A" fallback applied here.
         */
        public fun onChangeCountrySelected(context: Context, addressAnalyticsTracker: AddressAnalyticsTracker) {
            val bundle = Bundle()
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
            // The same event name is also passed to LogAddressEvent, after the Firebase dispatch.
            LogAddressEvent("change_country_selected", addressAnalyticsTracker)
        }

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
            // With a null restaurant, this sends the string "null" rather than "N/A".
            bundle.putString("shopId", restaurant?.branchId.toString())
            bundle.putString("eventOrigin", if (eventOrigin.isNullOrEmpty()) "N/A" else eventOrigin)
            bundle.putString("productName", if (cartMenuItem?.name.isNullOrEmpty()) "N/A" else cartMenuItem?.name)
            // With a null item, this sends the string "null", unlike the other product fields,
            // which fall back to "N/A".
            bundle.putString("productSku", "${cartMenuItem?.id}")
            bundle.putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            // Always reported as a quantity of 1.
            bundle.putString("productQuantity", "1")
            bundle.putString(
                "productCategory",
                if ((cartMenuItem?.menuSection?.name).isNullOrEmpty()) "N/A" else cartMenuItem?.menuSection?.name
            )
            bundle.putString("productVariant", "N/A")
            bundle.putString("productUnitPrice", if (itemPriceForGA.isNullOrEmpty()) "N/A" else itemPriceForGA)
            // Index 0 of the returned quantities feeds the mandatory count and index 1 the
            // optional count. A null item sends "N/A" for both.
            bundle.putString("productMandatoryChoiceQuantity", if (cartMenuItem == null) "N/A" else cartMenuItem.getAllQuantityOfMandatoryAndOptionalChoices()[0].toString())
            // Always reported as "false".
            bundle.putString("productMandatoryChoicePreselected", "false")
            bundle.putString("productOptionalChoiceQuantity", if (cartMenuItem == null) "N/A" else cartMenuItem.getAllQuantityOfMandatoryAndOptionalChoices()[1].toString())

            WelnobexFirebase.dispatchEvent(context, "product_choice_opened", bundle)
        }

        // Any delivery time given in hours counts as high; one given in minutes only above 60
        public fun isHighDeliveryTime(restaurant: Restaurant?): Boolean {
            if (restaurant != null) {
                val deliveryTime = restaurant.deliveryTime
                // Only the lowercase and capitalised forms of each unit are matched. A time with
                // neither unit, or a null restaurant, is never high.
                if (!deliveryTime.contains("mins") && !deliveryTime.contains("Mins")) {
                    return if (!deliveryTime.contains("hrs") && !deliveryTime.contains("Hrs")) {
                        false
                    } else true
                }
                // Every non-digit is stripped before parsing, so "75 mins" gives 75 and counts as
                // high, while "45 mins" gives 45 and does not. "1 hrs 30 mins" takes this path
                // too, because "mins" is checked first, and gives 130.
                val intDeliveryTime = deliveryTime.replace(Regex("[\\D]"), "").toInt()
                if (intDeliveryTime > 60) {
                    return true
                }
            }
            return false
        }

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
            // The click origin comes from shared global state, not from a parameter. It is "N/A"
            // when that state is null or empty.
            val event = if (GlobalDataModel.ShopClickOrigin.isNullOrEmpty()) {
                "N/A"
            } else {
                GlobalDataModel.ShopClickOrigin
            }
            bundle.putString("shopClickOrigin", event)
            bundle.putString("shopName", if (restaurantName.isNullOrEmpty()) "N/A" else restaurantName)
            // The restaurant id is reported under the chainId key, in both the click and the
            // impression events.
            bundle.putString("chainId", if (restaurantId.isNullOrEmpty()) "N/A" else restaurantId)
            bundle.putString("bannerId", if (bannerId.isNullOrEmpty()) "N/A" else bannerId)
            bundle.putString("bannerName", if (bannerName.isNullOrEmpty()) "N/A" else bannerName)
            WelnobexFirebase.dispatchEvent(context, "banner_slider_clicked", bundle)
        }

        public fun launch(
            context: Context,
            query: String?,
            campaignId: Int,
            screenType: String?,
            locationStatus: String
        ) {
            // A launch is a campaign if it has a deep link, or if the campaign id is positive.
            // Zero and negative ids count as no campaign.
            val isCampaign: Boolean = !query.isNullOrEmpty() || campaignId > 0

            val bundle = Bundle()

            // With no query, an empty result is used, so source, campaign and medium all fall back
            // to "N/A".
            val deepLinInfo =
                if (!query.isNullOrEmpty()) DeepLinkParser.parse(query) else DeepLInkResult()

            bundle.putString("isCampaign", isCampaign.toString())
            bundle.putString("source", if (deepLinInfo.source.isNullOrEmpty()) "N/A" else deepLinInfo.source)
            bundle.putString("campaign", if (deepLinInfo.campaign.isNullOrEmpty()) "N/A" else deepLinInfo.campaign)
            bundle.putString("medium", if (deepLinInfo.medium.isNullOrEmpty()) "N/A" else deepLinInfo.medium)
            bundle.putString("deeplink", if (query.isNullOrEmpty()) "N/A" else query)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("installNetwork", adjustNetwork())
            bundle.putString("installAdgroup", adjustAdGroup())
            bundle.putString("installCampaign", adjustCampagin())
            bundle.putString("installCreative", adjustCreative())
            // The id is sent as text only when positive, for example 42 becomes "42". Otherwise it
            // is "N/A".
            bundle.putString("campaignCode", if (campaignId > 0) "" + campaignId else "N/A")
            bundle.putString("adjustId", if (!GlobalDataModel.adjustAttribution?.adid.isNullOrEmpty()) GlobalDataModel.adjustAttribution.adid else "N/A")
            bundle.putString("screenName", "Splash Screen")
            bundle.putString("screenType", screenType)
            bundle.putString("gpsStatus", locationStatus)
            WelnobexFirebase.dispatchEvent(context, "app_opened", bundle)

            // A deep-link event is sent after app_opened, and only when a non-empty query was
            // given.
            if (!query.isNullOrEmpty() && deepLinInfo != null) {
                deepLinkOpened(context, campaignId, query, screenType)
            }
        }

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
            // The count is always sent as "N/A".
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
    }


}
