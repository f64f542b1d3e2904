package tracking.gtm

import android.content.Context
import android.os.Bundle
import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import datamodels.MostRecentOrderList
import tracking.WelnobexAdjust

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
class WelnobexGTM {
	companion object {
		fun onContactOptionClicked(context: Context, response: MostRecentOrderList?, pageType: String?, screenName: String?, linkText: String?, contactOption: String?) {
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
			// With a null response, Kotlin's nullable toString() gives the text "null" here, not
			// "N/A". The same happens for orderPreorder below.
			bundle.putString("shopId", response?.branchId.toString())
			// getPaymentMethod takes the response's non-null Int, so it is only called once
			// response is known to be present.
			bundle.putString("orderPaymentMethod", if(response != null) getPaymentMethod(response.paymentMethod) else "N/A")
			bundle.putString("reOrder", "N/A")
			bundle.putString("orderPickup", "N/A")
			bundle.putString("orderPreorder", response?.isPreOrder.toString())
			bundle.putString("linkText", if (linkText.isNullOrEmpty()) "N/A" else linkText)

			WelnobexFirebase.dispatchEvent(context, "contact_option_clicked", bundle)
		}

		/**
		 * Sends the same "contact_option_clicked" event as onContactOptionClicked, but reOrder and
		 * orderPickup are "false" rather than "N/A". It adds deliveryTime and expeditionType and
		 * leaves out linkText.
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
			// estimatedTimeRange and expeditionType are non-null parameters, so only the empty
			// case falls back to "N/A".
			bundle.putString("deliveryTime", if(estimatedTimeRange.isEmpty()) "N/A" else estimatedTimeRange)
			bundle.putString("expeditionType", if(expeditionType.isEmpty()) "N/A" else expeditionType)

			WelnobexFirebase.dispatchEvent(context, "contact_option_clicked", bundle)

		}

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
			// Nothing is dispatched unless a restaurant is selected; with no selection the bundle
			// is built empty and dropped.
			GlobalDataModel.SELECTED.restaurant?.let { restaurant ->
				bundle.putString("locationAddress", getLocationAddress(context))
				bundle.putString("locationLon", getLocationLongitude())
				bundle.putString("locationLat", getLocationLatitude())
				// This is equivalent to the isNullOrEmpty checks used elsewhere: a null or empty
				// city name becomes "N/A".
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
				// listingPageType and shopType both come from listingType, so they always carry
				// the same value.
				bundle.putString("listingPageType", listingType(restaurant))
				bundle.putString("deliveryProvider", restaurantType(restaurant))
				bundle.putString("shopType", listingType(restaurant))
				bundle.putString("shopClickOrigin", GlobalDataModel.ShopClickOrigin.ifEmpty { "N/A" })
				bundle.putString("productDetails", description.ifEmpty { "N/A" })
				bundle.putString("productSku", id1)
				bundle.putString("productQuantity", quantity.toString())
				bundle.putString("productName", name)
				bundle.putString("productCategory", categoryId)
				bundle.putString("productVariant", "N/A")
				bundle.putString("shopPaymentMethods", getPaymentMethods(restaurant))
				bundle.putString("productToppings", "N/A")
				bundle.putString("eventOrigin", "N/A")
				bundle.putString("currencyCode", WelnobexAdjust.getSelectedCurrencyCode())
				// The sale price and the plain unit price are the same float, e.g. 2.5f is sent as
				// "2.5" under both keys.
				bundle.putString("productUnitSalePrice", price.toString())
				bundle.putString("productMandatoryChoicePreselected", "false")
				bundle.putString("productMandatoryChoiceQuantity", "0")
				bundle.putString("productOptionalChoiceQuantity", "0")
				bundle.putString("productUnitPrice", price.toString())
				bundle.putString("shopMainCuisine", if (restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
				WelnobexFirebase.dispatchEvent(context, "add_to_cart", bundle)
			}
		}

		fun onDarkstoresLoaded(context: Context) {
			val bundle = Bundle()

			// The event is sent only when a restaurant is selected.
			GlobalDataModel.SELECTED.restaurant?.let { restaurant ->
				bundle.putString("shopListType", "grocery")
				bundle.putString("shopName", restaurant.name)
				// Here shopId is taken from id and chainId from branchId. shop_details_loaded
				// pairs them the other way round, so both events must be changed together if
				// either mapping changes.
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
				// Sent as "latitude,longitude" with no space, e.g. 25.2 and 55.3 give "25.2,55.3".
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
				// statusType 0 is the only value reported as open; every other status gives
				// "false".
				bundle.putString("shopOpen", (restaurant.statusType == 0).toString())
				bundle.putString("shopClosePreorder", "N/A")
				bundle.putString("shopMinimumOrderValue", restaurant.getMinimumAmount(Customer.getInstance()).toString())
				bundle.putString("shopDeliveryTime", restaurant.deliveryTimeInteger.toString())
				bundle.putString("shopDeliveryFee", restaurant.deliveryCharges.toString())
				bundle.putString("shopMainCuisine", if (restaurant.hasCusine()) restaurant.GACuisineString() else "N/A")
				// This key was already put as "N/A" above. Bundle keeps the last value, so the
				// event carries "credit:" followed by the balance text.
				bundle.putString("userOnlinePaymentMethods", "credit:" + getWelnobexCreditBalance())

				WelnobexFirebase.dispatchEvent(context, "shop_details_loaded", bundle)
			}
		}


		/**
		 * The status is fixed as "delayed" and shopId is always "N/A", whatever order is passed.
		 */
		fun onDummyReportButtonClicked(
			context: Context,
			screenName: String?,
			orderId: String?, transactionId: String?, restaurantName: String?) {

			val bundle = Bundle()
			bundle.putString("screenName", if (screenName.isNullOrEmpty()) "N/A" else screenName)
			bundle.putString("orderDeliveryStatus", "delayed")
			// The order id is suffixed with ":delayed", e.g. "123" gives "123:delayed". A null
			// orderId gives "null:delayed", because string concatenation does not fall back to
			// "N/A".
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
		 * Sent as "ab_test_selected" and, unlike the participation event below, tagged with a
		 * fixed platform value.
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
			// experimentId is non-null here, so only an empty id becomes "N/A".
			bundle.putString("experimentId", if (experimentId.isEmpty()) "N/A" else experimentId)
			bundle.putString("experimentVariation", if (enrolledVariantName.isNullOrEmpty()) "N/A" else enrolledVariantName)
			WelnobexFirebase.dispatchEvent(context, "ab_test_selected", bundle)
		}


		/**
		 * Sent as "ab_test_participated" with no platform key. Null or empty inputs each become
		 * "N/A".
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
		 * The values are passed through unchanged with no "N/A" fallback, so an empty string is
		 * sent as empty.
		 */
		fun onGeoLocationClicked(context: Context, screenName: String, screenType: String, locationStatus: String) {
			val bundle = Bundle()
			bundle.putString("screenName", screenName)
			bundle.putString("screenType", screenType)
			bundle.putString("status", locationStatus)
			WelnobexFirebase.dispatchEvent(context, "geolocation_clicked", bundle)
		}
	}
}
