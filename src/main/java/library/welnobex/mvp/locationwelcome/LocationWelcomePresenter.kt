/*
 * setUpView fills the screen, updateLocationStatus records the location state, and getAppInfo
 * starts the app info request. The interactor answers through onAppInfoDetailsReceived,
 * onApiFailed or onNetworkError. A usable reply is copied into GlobalDataModel, the formatter, the
 * tracking fields and the Customer singleton; then the view is told to finish initialising and to
 * redirect. Every view call uses a safe call, so after onDestroy those calls do nothing.
 */
package library.welnobex.mvp.locationwelcome

import JsonModels.Response.AppInitRM
import android.location.Geocoder
import android.location.Location
import buisnessmodels.Customer
import buisnessmodels.WelnobexFormatter
import com.welnobex.helpers.GlobalDataModel
import library.talabat.mvp.locationwelcome.ILocationWelcomeInteractorListener
import library.talabat.mvp.locationwelcome.LocationWelcomeInteractor
import library.talabat.mvp.locationwelcome.WelcomeUtils
import tracking.WelnobexAdjust
import java.io.IOException
import java.util.Locale

/**
 * The location welcome: shows the welcome video and the location request, then loads the app info of the selected
 * country and sends the user on to Home, or to the country list when the back end serves no such country.
 */
class LocationWelcomePresenter(private var view: ILocationWelcomeView?) : ILocationWelcomePresenter,
    ILocationWelcomeInteractorListener {

    /**
     * Nullable so onDestroy can drop it; calls go through ?. and become no-ops afterwards.
     */
    private var interactor: LocationWelcomeInteractor? = LocationWelcomeInteractor(this)
    /**
     * Stays 0 until updateLocationStatus runs, and is passed unchanged to onScreenRedirection.
     */
    private var locationStatus = 0

    /**
     * Loads the video and location fragments, then initialises the SDK, in that order.
     */
    override fun setUpView() {
        view?.loadVideoFrgment()
        view?.loadlocationFragment()
        view?.initFWFSDK()
    }

    override fun updateLocationStatus(status: Int) {
        locationStatus = status
    }

    // The country the device stands in (its ISO code), as the tracking events report it.
    override fun setRevserGeoContryCode(location: Location?) {
        // Returns early once the view is gone, because the geocoder needs its context.
        val context = view?.getContext() ?: return
        // A null location or a device without a geocoder backend leaves the stored code as it was.
        if (location == null || !Geocoder.isPresent()) return
        try {
            // Locale.ENGLISH affects only the returned address text; countryCode is the ISO code
            // either way.
            @Suppress("DEPRECATION")
            val iso = Geocoder(context, Locale.ENGLISH).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.countryCode
            // An empty or missing code keeps any earlier value.
            if (!iso.isNullOrEmpty()) {
                WelnobexAdjust.selectedCountryIso = iso
            }
        } catch (e: IOException) {
            // no geocoder answer: the country stays unknown
        }
    }

    /**
     * The popup is shown before the request starts, so it covers the whole wait.
     */
    override fun getAppInfo(showLoading: Boolean) {
        if (showLoading) view?.startLodingPopup()
        interactor?.getAppInfoDetails()
    }

    override fun onAppInfoDetailsReceived(appInitRM: AppInitRM?) {
        // A null response or a null result is treated like a failed call.
        val info = appInitRM?.result
        if (info == null) {
            view?.onAppinfoApiFailed()
            return
        }
        // Stored before the countryId check, so the list is kept whichever screen follows.
        GlobalDataModel.countries = info.countries
        // If no country matches the selected id, name, format and tracking fields stay as they
        // were. A match replaces any ISO code that setRevserGeoContryCode stored earlier.
        info.countries?.firstOrNull { it.id == GlobalDataModel.SelectedCountryId }?.let {
            GlobalDataModel.SelectedCountryName = it.name
            WelnobexFormatter.getInstance().setFormat(it.currencySymbol, it.numOfDecimalPlaces)
            WelnobexAdjust.selectedCurrencyCode = it.currency
            WelnobexAdjust.selectedCountryIso = it.iso
        }
        // Example: countryId 2 saves the settings and leads to Home. Countryid 0 saves nothing and
        // leads to the country list.
        if (info.countryId > 0) {
            saveAppInfo(appInitRM)
            // the onboarding is done once the user is on Home (the country list marks it when a country is picked)
            view?.getContext()?.let { WelcomeUtils.updateFirstInstall(it) }
        }
        // Sent on both branches, before the redirection.
        view?.onDataInitialisationCompleted()
        view?.onScreenRedirection(if (info.countryId > 0) "Home Screen" else "Country Selection Screen", locationStatus)
        // Inline ads are requested last, and only while the view and interactor still exist.
        view?.getContext()?.let { interactor?.getInlineAds(it) }
    }

    // The country's settings and the signed-in customer, as the splash keeps them.
    private fun saveAppInfo(appInitRM: AppInitRM) {
        // Only called after onAppInfoDetailsReceived has found the result non-null.
        val info = appInitRM.result
        GlobalDataModel.SF_ButtonId = info.sfButtonId
        GlobalDataModel.chatUrl = info.sfUrl
        GlobalDataModel.SF_OrgId = info.sfOrgId
        GlobalDataModel.SF_DeploymentId = info.sfDeploymentId
        GlobalDataModel.SF_LiveAgentPod = info.sfLiveAgentPod
        GlobalDataModel.USERINFO.COUNTRY_ID = info.countryId
        GlobalDataModel.Apptimize.MapInFunnelEnabled = info.isMapFirstEnabled
        GlobalDataModel.FunWithFlag.FunWithFlagEnableSFChat = info.isSalesForceEnabled
        // Without feature flags, the skip option keeps its previous value.
        info.featureFlags?.let { GlobalDataModel.FunWithFlag.IS_MAP_REMOVE_SKIP_OPITION = it.removeSkipFromMap }
        GlobalDataModel.SUBSCRIPTION_MINIMUM_ORDER_AMOUNT = info.subscriptionMinimumOrderAmount
        GlobalDataModel.APPPROPERTY.appIndexingLevel = info.appIndexingLevel
        GlobalDataModel.APPPROPERTY.googleApiDelay = info.googleApiDelay
        GlobalDataModel.APPPROPERTY.homePageBannerDuration = info.homeBannerDuration
        GlobalDataModel.APPPROPERTY.showAd = info.showBanner
        GlobalDataModel.APPPROPERTY.showRatingPopup = info.showRateApp
        GlobalDataModel.APPPROPERTY.chatId = info.chatId
        GlobalDataModel.APPPROPERTY.hasPreload = info.hasPreload
        GlobalDataModel.APPPROPERTY.showMenuBanner = info.showMenuBanner
        GlobalDataModel.APPPROPERTY.showBannerOnMinimise = info.alwaysShowBanner
        GlobalDataModel.APPPROPERTY.url = info.url
        GlobalDataModel.APPPROPERTY.isGoGreen = info.isGoGreen
        GlobalDataModel.APPPROPERTY.metersOfLocationAwareness = info.metersOfLocationAwareness
        GlobalDataModel.APPPROPERTY.metersOfAddressLocationAwareness = info.metersOfAddressLocationAwareness
        GlobalDataModel.APPPROPERTY.isAmexAvailable = info.isAmexAvailable
        GlobalDataModel.APPPROPERTY.isRoutingAvailable = info.isRoutingAvailable
        // The image base URL comes from the response envelope, not from result.
        GlobalDataModel.imageBaseUrl = appInitRM.baseUrl
        GlobalDataModel.hasGps = info.hasGps
        GlobalDataModel.shareText = info.sharetext
        GlobalDataModel.DASHBOARDDATA.disableMyOrdersFromPush = info.disableMyOrdersFromPush
        GlobalDataModel.BIN.isBinCampAvailable = info.isBinCampAvail
        GlobalDataModel.areas = info.areas
        GlobalDataModel.homePageBanners = info.homePageBanner
        GlobalDataModel.CHECKOUTDOTCOM.publicKey = info.publicKey
        GlobalDataModel.CHECKOUTDOTCOM.checkoutRecurUrl = info.checkoutRecurUrl
        GlobalDataModel.CHECKOUTDOTCOM.checkoutPayUrl = info.checkoutPayUrl
        GlobalDataModel.VISACHECKOUT.vcaPublicKey = info.vcAKey
        val customer = Customer.getInstance()
        // A missing address array becomes an empty list; otherwise the addresses are copied into a
        // new ArrayList.
        customer.setCustomerAddress(ArrayList(info.addresses?.toList() ?: emptyList()))
        customer.setCustomerInfo(info.customer)
        customer.setSavedCreditCards(info.tokens)
    }

    /**
     * Same outcome as a reply without a result.
     */
    override fun onApiFailed() {
        view?.onAppinfoApiFailed()
    }

    /**
     * A network error gets the generic error, not the app info failure.
     */
    override fun onNetworkError() {
        view?.error()
    }

    /**
     * Clears the view first, then unregisters and drops the interactor, so any later call here
     * finds no view and no interactor.
     */
    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
    }
}
