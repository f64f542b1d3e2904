package tracking.gtm

import android.content.Context
import android.os.Bundle
import com.welnobex.helpers.GlobalDataModel
import datamodels.CartMenuItem
import datamodels.Restaurant
import tracking.WelnobexAdjust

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
class WelnobexGTM private constructor() {

    /**
     * Each function builds a fresh Bundle and sends it at once, so no state is shared between
     * calls. Absent text values are mostly replaced with "N/A".
     */
    companion object {

        //Rating
        fun rateorderSubmitted(context: Context, transactionid: String?) {
            // A null or empty id is sent as "N/A", so the transactionId key is always present with
            // a non-empty value.
            val bundle = Bundle()
            bundle.putString(
                "transactionId", if (transactionid.isNullOrEmpty()) {
                    "N/A"
                } else {
                    // This branch runs only when transactionid is neither null nor empty, so the
                    // !! cannot throw here.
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
         * This event has the same payload as order_rate_submitted; only the event name differs.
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
            val bundle = Bundle()
            // The balance is prefixed with "credit:", so a balance string "25.0" is sent as
            // "credit:25.0".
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
            // Only a null token counts as logged out. An empty token still reports "true".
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
         * This event carries the same common keys as wallet_topup_clicked, plus currencyCode and
         * topupAmount.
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
            // topupAmount goes in unchanged. A null value is stored as a null entry rather than
            // "N/A".
            bundle.putString("topupAmount", topupAmount)
            WelnobexFirebase.dispatchEvent(
                context,
                "wallet_topup_attempted",
                bundle
            )
        }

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
            // walletAmountAdd and errorMessage go in without a fallback and may be null.
            bundle.putString("walletAmountAdd", walletAmountAdd)
            bundle.putString("errorMessage", errorMessage)
            WelnobexFirebase.dispatchEvent(
                context,
                "wallet_topup_success",
                bundle
            )
        }

        /**
         * This event has the same keys as wallet_topup_success; only the event name differs.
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

        fun register(context: Context, mode: String?, action: String?, loginType: String?, errorMessage: String?) {
            val bundle = Bundle()

            bundle.putString("registrationType", if (loginType.isNullOrEmpty())
                "N/A" else loginType
            )
            bundle.putString("userId", getUserId())
            // newsletterSubscribed is filled from errorMessage, so it always carries the same
            // value as registrationErrorMessage.
            bundle.putString("newsletterSubscribed", if (errorMessage.isNullOrEmpty())
                "N/A" else errorMessage
            )
            bundle.putString("registrationErrorMessage", if (errorMessage.isNullOrEmpty())
                "N/A" else errorMessage
            )

            // The event name comes from action through a string template, so a null action is sent
            // as "register_null". The mode parameter is not read.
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
            // The location, screen and user keys match the wallet events. This event also adds
            // locationArea, latitude and longitude.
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
            // The area id is sent as its toString() text, with no "N/A" fallback.
            bundle.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
            bundle.putString("locationLat", getLocationLatitude())
            bundle.putString("locationLon", getLocationLongitude())
            bundle.putString("userTimeStamp", getCurrentTime())
            bundle.putString("userLoggedIn", if (GlobalDataModel.token == null)
                "false" else "true"
            )
            bundle.putString("userId", getUserId())
            // This credit figure is the balance after the redeem, computed from creditAmountAdd.
            // The wallet events send the current balance instead.
            bundle.putString("userOnlinePaymentMethods",
                "credit:" + getWelnobexCreditBalanceAfterRedeemSuccessful(creditAmountAdd)
            )
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            // String concatenation turns the Float into text, and null becomes "null". For
            // example, 12.5f gives "12.5".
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
            val bundle = Bundle()
            // parameters holds the per-item fields, and bundle holds the event-level fields.
            val parameters = Bundle()
            with(parameters)
            {
                putString("item_name", item?.name)
                // A template around a nullable value gives "null" when item is null, so these keys
                // always hold a string. item_name and item_brand at 264 and 268 can still be
                // stored as null.
                putString("item_id", "${item?.id}")
                putString("item_category", "${item?.menuSectionId}")
                putString("price", "${item?.getItemPrice()}")
                putString("item_brand", restaurantName)
                putString("quantity", "${item?.getQuantity()}")
            }

            with(bundle)
            {
                // The item fields are nested as a child Bundle under "items", so parameters must
                // be filled before it is attached.
                putParcelable("items", parameters)
                putString("locationAddress", getLocationAddress(context))
                putString("locationLon", getLocationLongitude())
                putString("locationLat", getLocationLatitude())
                putString("locationCity", if (GlobalDataModel.SelectedCityName.isNullOrEmpty())
                    "N/A" else GlobalDataModel.SelectedCityName
                )
                putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
                putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
                // The safe call makes a null restaurant and an empty branch name both send "N/A".
                putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
                putString("userId", getUserId())
                // screenType, screenName and eventOrigin are non-null Strings, so only the empty
                // case needs the "N/A" fallback.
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
                // Unlike shopName, shopId has no "N/A" fallback and becomes "null" when restaurant
                // is null.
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
                // The null check comes first, so restaurant is smart-cast to non-null and
                // hasCusine() is only called on a real object.
                putString(
                    "shopMainCuisine", if (restaurant == null || !restaurant.hasCusine())
                        "N/A" else restaurant.GACuisineString()
                )

                putString("productUnitSalePrice", "${item?.getTotalPrice()}")
                putString("productUnitPrice", "${item?.getTotalPrice()}")
                // Sends the number of menu sections as text, for example 7 sections gives "7". An
                // empty list sends "0".
                putString(
                    "menuCategoryNumber",
                    if (restaurantMenuSections.isNotEmpty()) "${restaurantMenuSections.size}" else "0"
                )
                putString("eventOrigin", if (eventOrigin.isEmpty()) "N/A" else eventOrigin)
                // Blank values also fall back to "N/A", so whitespace-only origins are not sent as
                // they are.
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
         * shopId is the only restaurant field sent, and it is "null" when restaurant is null.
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
            // This event always sends "N/A" for screenName and screenType, whatever the caller's
            // screen is.
            bundle.putString("screenName", "N/A")
            bundle.putString("userId", getUserId())
            bundle.putString("shopId", "${restaurant?.branchId}")
            bundle.putString("screenType", "N/A")
            WelnobexFirebase.dispatchEvent(
                context, "reorder_clicked",
                bundle
            )

        }
    }
}
