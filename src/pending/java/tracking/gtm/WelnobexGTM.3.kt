package tracking.gtm

import JsonModels.MenuItemsResponseModel

import android.content.Context
import android.os.Build
import android.os.Bundle
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils

import datamodels.Address
import datamodels.MenuSection

import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.Locale

import library.talabat.mvp.homemap.HomeMapTemp

import tracking.WelnobexAdjust
import tracking.deeplink.DeepLinkParser

// Companion helpers that build and dispatch analytics bundles for location, menu, credit and shop-click events.
class WelnobexGTM {
    companion object {
        @JvmStatic
        fun deepLinkOpened(
            context: Context,
            campaignId: Int,
            screenType: String?,
            query: String?
        ) {
            var isCampaign = false
            // A campaign is either a non-empty query or a positive campaign ID. For example, ID 0
            // with a null query gives "false".
            isCampaign = if ((query != null && query.isNotEmpty()) || campaignId > 0) {
                true
            } else {
                false
            }
            val bundle = Bundle()
            val deepLinkParser =
                DeepLinkParser.parse(query)
            // Every bundle value is a string, so the boolean is sent as "true" or "false".
            bundle.putString("isCampaign", isCampaign.toString())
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
            bundle.putString("deeplink", if (WelnobexUtils.isNullOrEmpty(query)) "N/A" else query)
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            // IDs of zero or below are reported as "N/A" rather than as a number.
            bundle.putString("campaignCode", if (campaignId > 0) campaignId.toString() else "N/A")
            WelnobexFirebase.dispatchEvent(
                context, "deeplink_opened",
                bundle
            )
        }

        @JvmStatic
        fun deleteCartClicked(context: Context, restaurantId: Int) {
            val bundle = Bundle()
            // Prepending "" converts the Int ID to its decimal string.
            bundle.putString("restId", "" + restaurantId)
            WelnobexFirebase.dispatchEvent(
                context, "delete_cart_clicked",
                bundle
            )
        }

        @JvmStatic
        fun geoLocationClicked(context: Context) {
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
         * Every null or empty argument is sent as "N/A".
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
         * The accepted flag, dialogue type and GPS status are put as given without an "N/A"
         * fallback, so a null passes through to the bundle.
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

        val currentTime: String
            get() {
                var time = ""
                // java.time is only available from API 26, so older devices fall back to
                // SimpleDateFormat with the same pattern. Both give milliseconds and a numeric
                // zone offset such as +0300. Locale.ENGLISH keeps the digits and format
                // independent of the device locale.
                time = if (Build.VERSION.SDK_INT >= 26) {
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH)
                    val now = ZonedDateTime.now()
                    formatter.format(now)
                } else {
                    // A new SimpleDateFormat is created on each call because instances are not
                    // thread-safe.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH)
                    sdf.format(Date())
                }
                return time
            }

        /**
         * The selected customer address takes precedence, and the saved quick-order address is
         * used only when there is no customer or no selected address. Fields are joined with ", "
         * in a fixed order and end with the country ISO. A null field is rendered as the text
         * "null" by string concatenation.
         */
        fun getLocationAddress(context: Context): String {
            var `val`: String? = null
            val customer = Customer.getInstance()
            if (customer != null && customer.selectedCustomerAddress != null) {
                `val` =
                    customer.selectedCustomerAddress.areaName + ", " + customer.selectedCustomerAddress.block + ", " + customer.selectedCustomerAddress.street + ", " +
                            customer.selectedCustomerAddress.buildingNo + ", " + customer.selectedCustomerAddress.floor + ", " +
                            customer.selectedCustomerAddress.extraDirections + ", " + WelnobexAdjust.getSelectedCountryIso()
            } else {
                val savedQuickOrderAddressData = getSavedQuickOrderAddressData(context)
                if (savedQuickOrderAddressData != null && savedQuickOrderAddressData.address != null) {
                    `val` =
                        (savedQuickOrderAddressData.address as Address).areaName + ", " + (savedQuickOrderAddressData.address as Address).block + ", " +
                                (savedQuickOrderAddressData.address as Address).street + ", " + (savedQuickOrderAddressData.address as Address).buildingNo + ", " +
                                (savedQuickOrderAddressData.address as Address).floor + ", " + (savedQuickOrderAddressData.address as Address).extraDirections + ", " + WelnobexAdjust.getSelectedCountryIso()
                }
            }
            // "N/A" is returned only when neither source supplied an address.
            return if (`val` == null) "N/A" else `val`
        }


        /**
         * This falls back to the saved home-map point when no address is given. It returns ""
         * rather than "N/A" when neither is available or an exception is thrown.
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
         * The result always starts with the country ISO and every included part ends with ", ", so
         * a non-empty result always has a trailing separator. Empty strings and IDs of zero or
         * below are dropped. With country code XX, city 5 and only street "S" set, the result is
         * "XX, 5, S, ". Any exception during the build yields "".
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
                    // Without an address, the selected city and area from GlobalDataModel are used
                    // instead of street, block, judda, floor and building.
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
         * "N/A" is returned when there is no customer or no selected address.
         */
        val locationLatitude: String
            get() {
                val customer =
                    Customer.getInstance()
                return if (customer != null && customer.selectedCustomerAddress != null) "" + customer.selectedCustomerAddress.lattitude.toString() + "" else "N/A"
            }

        val locationLongitude: String
            get() {
                val customer =
                    Customer.getInstance()
                return if (customer != null && customer.selectedCustomerAddress != null) "" + customer.selectedCustomerAddress.longitude.toString() + "" else "N/A"
            }

        // Sections of the selected menu that have items; in the GEM flow only sections holding
        // at least one non-promotional item that is not excluded from GEM.
        val restaurantMenuSections: ArrayList<MenuSection>
            get() {
                var menuSections: Array<MenuSection?>? = null
                val menuSectionsList: MutableList<MenuSection?> =
                    ArrayList()
                val filteredMenuSections = ArrayList<MenuSection>()
                // A missing response model, menu or section array gives an empty list rather than
                // null.
                val menuResponseModel = GlobalDataModel.JSON.menuItemsResponseModel ?: return ArrayList()
                val menuItemsResponseModel: MenuItemsResponseModel = menuResponseModel
                if (menuItemsResponseModel.menu == null) return ArrayList()
                // `also` stores the sections array in menuSections while the same expression tests
                // it for null, so the later code reads the value already checked.
                if (menuItemsResponseModel.menu.menuSection.also {
                        menuSections = it
                    } == null) return ArrayList()
                if (menuSections != null) {
                    menuSectionsList.addAll(Arrays.asList(*menuSections!!))
                    for (i in menuSectionsList.indices) {
                        // The GEM flag is read again for each section, so both branches share one
                        // loop.
                        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                            if (menuSectionsList[i]!!.items != null && menuSectionsList[i]!!.items.size >= 1) {
                                var hasGemItem = false
                                for (j in 0 until menuSectionsList[i]!!.items!!.size) {
                                    // A single item that is neither promotional nor excluded from
                                    // GEM is enough to keep the whole section.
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
                            if (menuSectionsList[i]!!.items != null && menuSectionsList[i]!!.items.size >= 1) {
                                filteredMenuSections.add(menuSectionsList[i]!!)
                            }
                        }
                    }
                }
                return filteredMenuSections
            }


        /**
         * A value is reported only for a logged-in customer whose info is loaded; everyone else
         * gets "N/A".
         */
        val welnobexCreditBalance: String
            get() {
                val customer =
                    Customer.getInstance()
                return if (customer != null && customer.isLoggedIn && customer.customerInfo != null) customer.customerInfo.welnobexCredit.toString() else "N/A"
            }

        /**
         * If amountAdded is null, the current balance is returned unchanged. If there is no
         * customer, or the customer is logged out or has no info, the result is "N/A". For
         * example, a balance of 10.5 plus 2.0 gives "12.5" (Float formatting).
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
         * An empty encrypted user ID is reported as "N/A".
         */
        val userId: String?
            get() = if (GlobalDataModel.encryptedUserId.isEmpty()) "N/A" else GlobalDataModel.encryptedUserId

        /**
         * This builds the shop_clicked event for the grocery list from
         * GlobalDataModel.SELECTED.restaurant. Keys with no value on this screen are still sent as
         * "N/A", so the event always carries the same set of keys.
         */
        @JvmStatic
        fun groceryClick(context: Context) {
            val bundle = Bundle()
            bundle.putString("locationAddress", getLocationAddress(context))
            bundle.putString("locationLat", locationLatitude)
            bundle.putString("locationLon", locationLongitude)
            bundle.putString(
                "locationCity",
                if (GlobalDataModel.SelectedCityName.isNullOrEmpty()) "N/A" else GlobalDataModel.SelectedCityName
            )
            // The area ID is sent as is, including zero.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("shopCategorySelected", "N/A")
            bundle.putString(
                "shopPosition",
                if (GlobalDataModel.SELECTED.restaurant != null) GlobalDataModel.SELECTED.restaurant.itemPosition
                    .toString() else "0"
            )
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
            bundle.putString("userId", userId)
            bundle.putString("screenType", "Grocery List")
            bundle.putString("screenName", "Grocery List")
            // The timestamp is taken when the bundle is built, just before dispatch.
            bundle.putString("userTimeStamp", currentTime)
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
    }
}
