package tracking.gtm

import android.content.Context
import android.os.Bundle
import buisnessmodels.Cart
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import datamodels.CartMenuItem
import datamodels.Restaurant
import tracking.ScreenNames
import tracking.WelnobexAdjust

class WelnobexGTM {

	companion object {

		/**
		 * Missing or empty install attributes become "N/A". "isCampaign" is stored as given and
		 * may be null.
		 */
		fun app_installed(context: Context, adid: String?, installNetwork: String?, installAdGroup: String?, installCampaign: String?, installCreative: String?) {
			val b = Bundle()
			b.putString("installNetwork", installNetwork?.takeIf { it.isNotEmpty() } ?: "N/A")
			b.putString("installAdgroup", installAdGroup?.takeIf { it.isNotEmpty() } ?: "N/A")
			b.putString("installCreative", installCreative?.takeIf { it.isNotEmpty() } ?: "N/A")
			b.putString("isCampaign", installCampaign)
			// "deeplink" is always "N/A" for this event.
			b.putString("installedDate", WelnobexAdjust.createdAt())
			b.putString("deeplink", "N/A")
			b.putString("advertisingId", GlobalDataModel.googleAdId?.takeIf { it.isNotEmpty() } ?: "N/A")
			b.putString("adjustId", adid?.takeIf { it.isNotEmpty() } ?: "N/A")
			WelnobexFirebase.dispatchEvent(context, "app_installed", b)
		}

		/**
		 * Only the chain fields, location and click origin carry data. The shop-level keys are
		 * fixed to "N/A".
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
			b.putString("shopClickOrigin", GlobalDataModel.ShopClickOrigin?.takeIf { it.isNotEmpty() } ?: "N/A")
			b.putString("shopCokeUpsell", "N/A")
			WelnobexFirebase.dispatchEvent(context, "brand_details_loaded", b)
		}

		fun cartClicked(context: Context, cartLocation: String?) {
			val b = Bundle()
			// takeIf sees the nullable value here, so both null and "" fall back to "N/A".
			b.putString("cartClickLocation", cartLocation.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			WelnobexFirebase.dispatchEvent(context, "cart_clicked", b)
		}

		/**
		 * Builds and sends the "begin_checkout" event: one bundle per cart entry under "items",
		 * followed by the location, shop and cart fields.
		 */
		fun checkout(context: Context, branchName: String?, branchId: Int, checkOutStep: Int, option: String?, restaurant: Restaurant?) {
			val b = Bundle()
			// Read once into a local so that the null check and the four flood reads below all use
			// the same object.
			val polygonEvents = GlobalDataModel.POLYGON_TRACKING.polygonEvents

			val values = arrayListOf<Bundle>()
			// Sums unit prices only. Two entries priced 2.5 (quantity 3) and 4.0 (quantity 1) give
			// 6.5. Each entry's quantity is sent separately in its own bundle.
			var total = 0f
			val cartItemList = Cart.getInstance().getCartItems()
			cartItemList.forEach {
				val bun = Bundle()
				// Nested lambdas name their parameter i so the outer cart item stays reachable as
				// it.
				bun.putString("item_name", it.name.takeIf { i -> i?.isNotEmpty() == true } ?: "N/A")
				bun.putString("item_id", it.id.toString())
				bun.putString("item_category", it.menuSectionId.toString())
				bun.putString("price", it.itemPrice.toString())
				bun.putString("item_brand", branchName.takeIf { i -> i.isNullOrEmpty().not() } ?: "N/A")
				try {
					total += it.itemPrice
				} catch (e: Exception) {
					e.printStackTrace()
				}
				bun.putString("quantity", it.quantity.toString())
				bun.putString("currency", WelnobexAdjust.getSelectedCurrencyCode())
				values.add(bun)
			}
			b.putParcelableArrayList("items", values)

			b.putDouble("value", total.toDouble())
			// "checkout_step" is always 1. The caller's step goes into "checkoutStep" further
			// down.
			b.putLong("checkout_step", 1)
			b.putString("checkout_option", "N/A")
			b.putString("locationAddress", getLocationAddress(context))
			b.putString("locationLat", getLocationLatitude())
			b.putString("locationLon", getLocationLongitude())
			b.putString("locationCity", GlobalDataModel.SelectedCityName.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			b.putString("locationArea", GlobalDataModel.SelectedAreaId.toString())
			b.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())

			// The flood keys change type: Boolean and Int when polygon events exist, String "N/A"
			// otherwise. Readers of this event must accept both types.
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

			// String templates turn a null restaurant into the literal text "null", not "N/A". The
			// same applies to "shopId".
			b.putString("chainId", "${restaurant?.id}")
			b.putString("chainShops", "N/A")
			b.putString("chainName", restaurant?.name?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			b.putString("shopArea",  restaurant?.areaName?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			b.putString("shopId", "${restaurant?.branchId}")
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
			b.putString("shopOfferType", getOfferType(restaurant, Customer.getInstance().customerInfo))
			b.putString("shopWithOffer", getShopOffer(restaurant, Customer.getInstance().customerInfo))
			b.putString("listingPageType", listingType(restaurant))

			// Counts cart entries, not summed quantities. A null or empty cart list gives "0".
			b.putString("productQuantity", Cart.getInstance().cartItems?.isNotEmpty().takeIf { it == true}?.let { Cart.getInstance().cartItems?.size.toString() } ?: "0")
			b.putString("deliveryProvider", restaurantType(restaurant))
			b.putString("shopType", listingType(restaurant))
			b.putString("cartValue", Cart.getInstance().cartSubTotal.toString())
			b.putString("surchargeValue", Cart.getInstance().allRestaurantFees.toString())
			b.putString("shopMainCuisine", if (restaurant?.hasCusine() == true) restaurant.GACuisineString() else "N/A")
			b.putString("shopDeliveryTime", restaurant?.deliveryTime?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			b.putString("menuCategoryNumber", if (getRestaurantMenuSections().size > 0) getRestaurantMenuSections().size.toString() else "0")
			// Bundle keeps the last value stored under a key, so this replaces the "N/A" written
			// to "userOnlinePaymentMethods" above.
			b.putString("userOnlinePaymentMethods", "credit:${getWelnobexCreditBalance()}")
			b.putString("checkoutStep", checkOutStep.toString())
			b.putString("shopClickOrigin", if (GlobalDataModel.ShopClickOrigin.length > 0) GlobalDataModel.ShopClickOrigin else "N/A")

			WelnobexFirebase.dispatchEvent(context, "begin_checkout", b)
		}

		/**
		 * Uses the same location and user fields as begin_checkout, plus the shop's rating,
		 * minimum order and delivery fee.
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
			// Empty screen strings are reported as "N/A". These parameters cannot be null.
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
			// Prints "null" when no restaurant is given, as do the other template-built shop
			// fields.
			b.putString("shopCokeUpsell", "${restaurant?.isUpSelling}")
			b.putString("shopPaymentMethods", getPaymentMethods(restaurant))
			b.putString("menuCategoryNumber", if (getRestaurantMenuSections().size > 0) getRestaurantMenuSections().size.toString() else "0")
			b.putString("shopRatingQuality", restaurant?.rating.toString())
			b.putString("shopRatingQuantity", restaurant?.totalRating?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			b.putString("shopMinimumOrderValue", "${restaurant?.getMinimumAmount(Customer.getInstance())}")
			b.putString("shopDeliveryTime", restaurant?.deliveryTime?.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			b.putString("shopDeliveryFee", "${restaurant?.deliveryCharges}")
			b.putString("productQuantity", "N/A")
			b.putString("deliveryProvider", restaurantType(restaurant))
			WelnobexFirebase.dispatchEvent(context, "checkout_clicked", b)
		}

		/**
		 * Sent when a menu item's choice screen opens. The product quantity is always reported as
		 * "1".
		 */
		fun choiceScreenOpened(context: Context,cartMenuItem: CartMenuItem?,restaurant: Restaurant?) {
			val b = Bundle()
			b.putString("locationAddress", getLocationAddress(context))
			b.putString("locationCity", GlobalDataModel.SelectedCityName.takeIf { !it.isNullOrEmpty() } ?: "N/A")
			b.putString("locationArea",GlobalDataModel.SelectedAreaId.toString())
			b.putString("locationCountry", WelnobexAdjust.getSelectedCountryIso())
			b.putString("userId", getUserId())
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
			// Element 0 holds the mandatory-choice count and element 1 the optional count. "N/A"
			// is used only when the item or the returned list is null.
			b.putString("productMandatoryChoiceQuantity", cartMenuItem?.getAllQuantityOfMandatoryAndOptionalChoices()?.get(0)?.toString() ?: "N/A")
			b.putString("productMandatoryChoicePreselected", "false")
			b.putString("productOptionalChoiceQuantity",cartMenuItem?.getAllQuantityOfMandatoryAndOptionalChoices()?.get(1)?.toString() ?: "N/A")
			WelnobexFirebase.dispatchEvent(context, "product_choice_opened", b)
		}

		/**
		 * Takes a non-null restaurant, so name, branch and delivery time are passed through
		 * without "N/A" defaults.
		 */
		fun darkStoresShown(context: Context, type : String,info : Restaurant) {
			val b = Bundle()
			b.putString("shopListType", type)
			b.putString("shopName", info.name)
			b.putString("shopId", info.id.toString())
			b.putString("chainId", info.branchId.toString())
			b.putString("chainName", info.branchName)
			// Every dark store is reported with the fixed provider "shop_delivery".
			b.putString("deliveryProvider", "shop_delivery")
			b.putString("shopOfferType", getOfferType(info,Customer.getInstance().customerInfo) )
			b.putString("shopStatus", getShopStatus(info.statusType) ?: "N/A")
			b.putString("shopDeliveryTime", info.deliveryTime)
			b.putString("shopCategoryList", info.cuisineString ?: "N/A")
			WelnobexFirebase.dispatchEvent(context, "darkstore_shown", b)
		}

	}

}
