/*
 * Runs an onboarding screen that asks for the device location and passes each outcome to a
 * presenter created in onCreate. A location-fetch fragment and a video fragment are added into the
 * layout, and the fragments report back through listener callbacks. Each location outcome
 * (permission denied, fetch finished, skipped) updates the presenter's location status, requests
 * app info and sends a tracking event. trackingLocationStatus is shared state: these callbacks
 * overwrite it, and the app-launch event reads whatever value it holds at that moment. Overridden
 * view methods load the fragments, report that data initialisation finished and choose the next
 * screen.
 */
package com.welnobex

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.welnobex.fragments.CurrentLocationFetchFragment
import com.welnobex.fragments.VideoViewFragment
import com.welnobex.helpers.ApptimizeHelper
import com.welnobex.helpers.FunWithFlagHelper
import com.welnobex.helpers.WelnobexBase
import library.welnobex.mvp.locationwelcome.ILocationWelcomePresenter
import library.welnobex.mvp.locationwelcome.ILocationWelcomeView
import library.welnobex.mvp.locationwelcome.LocationWelcomePresenter
import library.welnobex.mvp.locationwelcome.WelcomeUtils
import tracking.AppTracker
import tracking.ScreenNames
import tracking.WelnobexAdjust
import tracking.gtm.TrackingUtils

class LocationWelcomeActivity : WelnobexBase(), ILocationWelcomeView, FunWithFlagHelper.IfWFListener,
    CurrentLocationFetchFragment.OnFragmentInteractionListener,
    VideoViewFragment.OnVideoFragmentInteractionListener {

    /**
     * Request code checked in onActivityResult; a result carrying it makes the location fragment
     * fetch again.
     */
    private val REQUEST_CHECK_SETTINGS = 100
    /**
     * Kept so onActivityResult can make the fragment refetch or reset its text; it stays null
     * until loadlocationFragment runs, and the null checks skip those calls until then.
     */
    private var currentLocationFetchFragment: CurrentLocationFetchFragment? = null
    private var videoViewFragment: VideoViewFragment? = null
    /**
     * Assigned in onCreate and cleared by destroyPresenter; every use goes through ?. so calls
     * made after clearing do nothing.
     */
    private var mPresenter: ILocationWelcomePresenter? = null
    /** GPS status reported with the app launch tracking event. */
    private var trackingLocationStatus: String = "N/A"

    private fun initPresenter() {
        mPresenter = LocationWelcomePresenter(this)
    }

    private fun setUpView() {
        mPresenter?.setUpView()
    }

    /**
     * On a denied permission the launch status becomes PermissionDenied, but the dialogue event is
     * sent with accepted "false" and the Disabled GPS value. Exceptions from tracking are caught
     * so they cannot stop the onboarding flow.
     */
    override fun OnCurrentLocationPermissionStatus(response: PermissionDeniedResponse) {
        trackingLocationStatus = TrackingUtils.TrackingGpsStatus.PermissionDenied.value
        mPresenter?.updateLocationStatus(WelcomeUtils.LOCATION_DENIED)
        mPresenter?.getAppInfo(false)
        try {
            AppTracker.geolocationDialogueAccepted(
                this, "On Boarding Screen", "landing",
                "false", TrackingUtils.locationPromptType,
                TrackingUtils.TrackingGpsStatus.Disabled.value
            )
        } catch (e: Exception) {
        }
    }

    override fun destroyPresenter() {
        mPresenter = null
    }

    override fun error() {
        stopLodingPopup()
    }

    /**
     * Runs once the flag service reports it is ready, then reads each flag; the help-centre AB
     * setup is called with false before enableHelpCenter.
     */
    override fun fwfInitCompleted() {
        FunWithFlagHelper.readOffBoardingFlags()
        FunWithFlagHelper.enableVideoSplashScreen()
        ApptimizeHelper.initEnableHelpCenterAB(false)
        FunWithFlagHelper.enableHelpCenter()
        FunWithFlagHelper.hideWelnobexExtraToggle()
        FunWithFlagHelper.readShowAppFeedBackScreenFWF()
        FunWithFlagHelper.readRefreshWelnobexCreditFromSideMenu()
        FunWithFlagHelper.readShowSocialResponsibilityAndAboutUs()
    }

    /**
     * Passes this activity as both context and listener, so fwfInitCompleted is called back here.
     */
    override fun initFWFSDK() {
        FunWithFlagHelper.initFunFlagService(this, this)
    }

    /**
     * Adds the video fragment under the tag "videoViewFragment" with an empty argument bundle; the
     * arguments are attached after add but before commit, so they are in place when the
     * transaction runs.
     */
    override fun loadVideoFrgment() {
        val fragment = Bundle()
        val ft = supportFragmentManager.beginTransaction()
        videoViewFragment = VideoViewFragment()
        ft.add(R.id.welcomeVideoFragContainer, videoViewFragment!!, "videoViewFragment")
        videoViewFragment?.setArguments(fragment)
        ft.commit()
    }

    /**
     * Same pattern as the video fragment; the instance is kept in currentLocationFetchFragment for
     * later refetch or reset calls.
     */
    override fun loadlocationFragment() {
        var args = Bundle()
        var ft = supportFragmentManager.beginTransaction()
        currentLocationFetchFragment = CurrentLocationFetchFragment()
        ft.add(R.id.locationFrgContainer, currentLocationFetchFragment!!, "CurrentLocationFetchFragment")
        currentLocationFetchFragment?.setArguments(args)
        ft.commit()
    }

    /**
     * The two checks are independent. A cancelled result with REQUEST_CHECK_SETTINGS first
     * triggers a refetch and then resets the fetch text. A cancelled result with any other request
     * code still marks GPS as Disabled.
     */
    override protected fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (currentLocationFetchFragment != null) {
                currentLocationFetchFragment!!.reFetchCurrentLocation()
            }
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            trackingLocationStatus = TrackingUtils.TrackingGpsStatus.Disabled.value
            if (currentLocationFetchFragment != null) {
                currentLocationFetchFragment!!.resetLocationFetchText()
            }
        }
    }

    /**
     * The content view is set before the presenter is built and set up, so the fragment containers
     * exist if the view is asked to load fragments.
     */
    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_welcome)
        initPresenter()
        setUpView()
    }

    /**
     * The status is Enabled only when the fetch succeeded, and the location may be null. Latitude
     * and longitude fall back to "N/A" when there is no location. Accuracy falls back to "N/A"
     * when negative: -1 gives "N/A", while 12.5 gives "12.5".
     */
    override fun onCurrentLocationInteraction(
        locationFetchSuccess: Boolean, mCurrentLocation: Location?, accuracy: Float
    ) {
        trackingLocationStatus = if (locationFetchSuccess) TrackingUtils.TrackingGpsStatus.Enabled.value
        else TrackingUtils.TrackingGpsStatus.Disabled.value
        mPresenter?.setRevserGeoContryCode(mCurrentLocation)
        mPresenter?.updateLocationStatus(
            if (locationFetchSuccess) WelcomeUtils.LOCATION_RECEIVED else WelcomeUtils
                .LOCATION_DENIED
        )
        mPresenter?.getAppInfo(false)
        val value = "N/A"
        try {
            val lat = if (mCurrentLocation != null) "" + mCurrentLocation.latitude else value
            val long = if (mCurrentLocation != null) "" + mCurrentLocation.longitude else value
            val acc = if (accuracy >= 0) "" + accuracy else value
            AppTracker.geolocationDialogueAccepted(
                this,
                "On Boarding Screen",
                "landing",
                "true",
                TrackingUtils.locationPromptType,
                trackingLocationStatus
            )
            AppTracker.OngGeoLocationClickedFromLanding(
                this, "On Boarding Screen", "landing",
                "" + acc, "" + lat, "" + long, WelnobexAdjust.getSelectedCountryIso()
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Marks the status as skipped without touching trackingLocationStatus; registrationSuccess is
     * not read.
     */
    override fun onCurrentLocationSkiped(registrationSuccess: Boolean) {
        mPresenter?.updateLocationStatus(WelcomeUtils.LOCATION_SKIPED)
        mPresenter?.getAppInfo(false)
        try {
            AppTracker.onOtherLocationClicked(
                this,
                "On Boarding Screen",
                "landing"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * When the launching intent carries a data URI, its query is sent, so a link ending "?a=b"
     * sends "a=b"; otherwise an empty string is sent. The GPS status is whatever the last callback
     * stored, or "N/A" if none ran.
     */
    override fun onDataInitialisationCompleted() {
        val intent = intent
        val data = intent.data
        if (data != null) {
            AppTracker.appLaunch(
                this, data.query, 0,
                ScreenNames.getScreenType(screenName), trackingLocationStatus
            )
        } else {
            AppTracker.appLaunch(
                this, "", 0, ScreenNames.getScreenType
                    (screenName), trackingLocationStatus
            )
        }
    }

    /**
     * Only the exact name "Country Selection Screen" opens country selection, and any other name
     * opens HomeScreen. Both paths add is_show_map_search for denied or skipped status and finish
     * this activity, so back navigation does not return here.
     */
    override fun onScreenRedirection(screenName: String, locationStatus: Int) {
        if (screenName == "Country Selection Screen") {
            val intent = Intent(this, ChooseCountryScreen::class.java)
            intent.putExtra("isInitialSelection", true)
            intent.putExtra("is_from_location_welcome", true)
            intent.putExtra("is_load_map_welcome", true)
            if (locationStatus == WelcomeUtils.LOCATION_DENIED || locationStatus == WelcomeUtils.LOCATION_SKIPED) {
                intent.putExtra("is_show_map_search", true)
            }
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, HomeScreen::class.java)
            intent.putExtra("is_from_location_welcome", true)
            intent.putExtra("fromSplash", true)
            intent.putExtra("is_load_map_welcome", true)
            if (locationStatus == WelcomeUtils.LOCATION_DENIED || locationStatus == WelcomeUtils.LOCATION_SKIPED) {
                intent.putExtra("is_show_map_search", true)
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Returns null once destroyPresenter has run.
     */
    override fun getPresenter(): ILocationWelcomePresenter?
        = mPresenter

    override fun getScreenName(): String {
        return "On Boarding Screen"
    }

    /**
     * These callbacks are deliberately empty, so a failed app-info call or an auth error leaves
     * the screen unchanged.
     */
    override fun onAppinfoApiFailed() {}

    override fun onAuthError() {}

    override fun onError() {}

    override fun onFragmentInteraction(uri: Uri) {}

    override fun videoViewInitCompleted(enable: Boolean) {}
}
