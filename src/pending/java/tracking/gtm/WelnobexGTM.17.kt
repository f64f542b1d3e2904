package tracking.gtm

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import datamodels.Address
import datamodels.CartMenuItem
import datamodels.MenuItem
import datamodels.Restaurant

/**
 * Every event lives in the companion object, so callers never need an instance of this class, and
 * an instance would carry no state of its own.
 */
class WelnobexGTM {
    companion object {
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
         * Belongs to the "Order Map Shown / Closed" group documented on onUnifiedOrderMapClosed.
         * It takes the same nullable remainingTime string as the other unified-order map events,
         * so callers can pass null when no time is known.
         */
        fun onUnifiedOrderMapEnforceClosed(context: Context, remainingTime: String?) {}

        /**
         * The "Shown" side of the order-map pair documented above onUnifiedOrderMapClosed. Its
         * signature matches the closed variants, so the same remainingTime value, or null, can be
         * passed at show and close time.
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
