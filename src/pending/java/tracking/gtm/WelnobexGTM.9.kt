package tracking.gtm

import android.content.Context
import android.os.Bundle
import buisnessmodels.Cart
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import datamodels.CartMenuItem
import datamodels.Restaurant
import tracking.WelnobexAdjust

/**
 * Static helpers that build a flat Bundle of string fields for each analytics event and hand it to
 * WelnobexFirebase.dispatchEvent. Most empty or null inputs become "N/A", so a field is present but
 * marked as unknown.
 */
class WelnobexGTM {

    companion object {

        fun onSnappingGpsInfo(
            context: Context,
            snappingScenario: String,
            snapingDistance: String,
            latitude: String,
            longitude: String
        ) {
            val bundle = Bundle()
            // Empty strings are replaced with "N/A" so the event always carries every key. The
            // inputs here are non-null Kotlin Strings, so only emptiness is checked.
            bundle.putString("snappingScenario", if (snappingScenario.isEmpty()) "N/A" else snappingScenario)
            bundle.putString("snappingDistance", if (snapingDistance.isEmpty()) "N/A" else snapingDistance)

            bundle.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
            bundle.putString("locationLat",  if (latitude.isEmpty()) "N/A" else latitude)
            bundle.putString("locationLon",  if (longitude.isEmpty()) "N/A" else longitude)

            WelnobexFirebase.dispatchEvent(context, "snapping_gps_info", bundle)
        }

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
            // The area id is sent as its numeric text with no "N/A" substitution. A zero id
            // therefore goes out as "0".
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
            // The value comes from the shared Cart instance's subtotal at dispatch time.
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
            val sections = getRestaurantMenuSections()
            bundle.putString(
                "menuCategoryNumber",
                if (sections != null && sections.size > 0) "" + sections.size else "0"
            )
            WelnobexFirebase.dispatchEvent(context, "order_payment_method_chosen", bundle)
        }

        fun productOffersClicked(context: Context, restaurantId: Int) {

            val bundle = Bundle()
            bundle.putString("restId", restaurantId.toString() + "")
            WelnobexFirebase.dispatchEvent(context, "product_offers_clicked", bundle)

        }


        fun purchaseInitialised(
            context: Context,
            restaurantId: String,
            paymentMethod: String?,
            restaurant: Restaurant?
        ) {
            val bundle = Bundle()
            // Polygon tracking events are read once, so all four flood fields below come from the
            // same snapshot.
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
            // With a null restaurant, string concatenation turns the missing id into the text
            // "null", not "N/A".
            bundle.putString("chainId", "" + restaurant?.id)
            bundle.putString("chainShops", "N/A")
            // isNullOrEmpty on the safe call covers both a null restaurant and a null or empty
            // name.
            bundle.putString("chainName", if (restaurant?.name.isNullOrEmpty()) "N/A" else restaurant?.name)
            bundle.putString("shopName", if (restaurant?.branchName.isNullOrEmpty()) "N/A" else restaurant?.branchName)
            // When restaurant is null, shopId is stored as a null value here. In pushAddToCart the
            // same case yields the text "null".
            bundle.putString("shopId", if (restaurant == null) null else "${restaurant.branchId}")
            bundle.putString("userOnlinePaymentMethods", "N/A")
            bundle.putString("shopPaymentMethods", getPaymentMethods(restaurant))
            bundle.putString("orderPaymentMethodDefault", "N/A")
            bundle.putString("orderPaymentMethod", if (paymentMethod.isNullOrEmpty()) "N/A" else paymentMethod)

            // The flood keys change type with this branch: boolean and int when polygon events
            // exist, the string "N/A" otherwise. Anything reading these keys must accept both
            // types for the same name.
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
            // The item fields go in a nested Bundle under "items", since Bundle is Parcelable.
            // When item is null, item_name is null and the other fields hold the text "null".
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
            // listingPageType and shopType below get the same listingType result.
            bundle.putString("listingPageType", if (restaurant != null) listingType(restaurant) else "N/A")
            bundle.putString("deliveryProvider", if (restaurant != null) restaurantType(restaurant) else "N/A" )
            bundle.putString("shopType", if (restaurant != null) listingType(restaurant) else "N/A")
            bundle.putString("shopClickOrigin", if (GlobalDataModel.ShopClickOrigin.isEmpty()) "N/A" else GlobalDataModel.ShopClickOrigin)
            bundle.putString("productDetails", if (item?.desc.isNullOrEmpty()) "N/A" else item?.desc)
            bundle.putString("productSku", "${item?.id}")
            bundle.putString("productQuantity", "${item?.quantity}")
            bundle.putString("productName", item?.name)
            bundle.putString("productCategory", if (item?.menuSection?.name.isNullOrEmpty()) "N/A" else item?.menuSection?.name)
            // Null and empty choice text both report "N/A".
            bundle.putString("productVariant", if (item?.selectedMandatoryAndOptionalChoices.isNullOrEmpty()) "N/A" else item?.selectedMandatoryAndOptionalChoices)
            bundle.putString("shopPaymentMethods", getPaymentMethods(restaurant))
            // The choices string is passed through unchanged, so null stays null rather than
            // becoming "N/A".
            bundle.putString("productToppings", selectedChoicesString)
            bundle.putString("eventOrigin", if (eventOrigin.isNullOrEmpty())"N/A" else eventOrigin)
            bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
            // Unit price and sale price both take totalPrice, so the two fields always match here.
            bundle.putString("productUnitPrice", "${item?.totalPrice}")
            bundle.putString("productUnitSalePrice", "${item?.totalPrice}")
            // This is always the literal "false". The caller supplies no preselection state.
            bundle.putString("productMandatoryChoicePreselected", "false")
            // Counts of zero or below are both sent as "0". For example, -1 becomes "0" and 2
            // becomes "2".
            bundle.putString("productMandatoryChoiceQuantity", if (selectedMandatoryChoices > 0) "$selectedMandatoryChoices" else "0")
            bundle.putString("productOptionalChoiceQuantity", if (selectedOptionalChoices > 0) "$selectedOptionalChoices" else "0")
            // The cuisine string is read only when the restaurant reports having a cuisine.
            // Otherwise this sends "N/A".
            bundle.putString("shopMainCuisine", if (restaurant!= null && restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")

            WelnobexFirebase.dispatchEvent(context, "add_to_cart", bundle)
        }

        fun pushCreditRedeemClickedEvent(context: Context, screenName: String?, pageType: String?) {
            // Both credit events build the same payload. The failure event adds only errorMessage.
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
                // Logged-in state is judged only by whether a token is set. Token contents are not
                // checked.
                putString("userLoggedIn", if (GlobalDataModel.token != null) "true" else "false")
                putString("userId", getUserId())
                // The balance is prefixed with "credit:". A balance of 12.5, for example, gives
                // "credit:12.5".
                putString("userOnlinePaymentMethods", "credit:${getWelnobexCreditBalance()}")
            }
            WelnobexFirebase.dispatchEvent(context, "credit_redeem_clicked", payload)
        }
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
                // The error text is passed as given and may be null.
                putString("errorMessage", errorMessage)
            }
            WelnobexFirebase.dispatchEvent(context, "credit_redeem_failed", payload)
        }

    }
}
