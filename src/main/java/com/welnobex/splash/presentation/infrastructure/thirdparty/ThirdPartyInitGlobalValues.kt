/*
 * Seeds A/B-test and feature-flag values during splash start-up, and keeps the splash-video
 * preference tied to a fixed time window. Most methods call static ApptimizeHelper and
 * FunWithFlagHelper members. setABGlobalValues copies three experiment values into
 * GlobalDataModel.Apptimize and forces two more fields on. The injected SplashPreferences is used
 * only by the splash-video method.
 */
package com.welnobex.splash.presentation.infrastructure.thirdparty

import com.welnobex.helpers.ApptimizeHelper
import com.welnobex.helpers.FunWithFlagHelper
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.splash.data.preferences.SplashPreferences

import java.text.SimpleDateFormat
import java.util.Calendar

import javax.inject.Inject

class ThirdPartyInitGlobalValues @Inject constructor(
    private val splashPreferences: SplashPreferences
) {

    /**
     * Each of the eleven calls passes false, so every listed experiment starts from a false
     * default.
     */
    fun setInitialABGlobalValues() {
        ApptimizeHelper.initCanShowLocationWelcome(false)
        ApptimizeHelper.initCanEnableAddressMicroService(false)
        ApptimizeHelper.initCanAutoDetectLocationForExistingUsers(false)
        ApptimizeHelper.canHideSplashBanner(false)
        ApptimizeHelper.initEnableMapFirstMVP(false)
        ApptimizeHelper.initCanEnableDeliverToMyCurrentLocation(false)
        ApptimizeHelper.initMapFirstLocationAwareness(false)
        ApptimizeHelper.initAddressLocationAwareness(false)
        ApptimizeHelper.initCanShowVerticalHighlight(false)
        ApptimizeHelper.initCanShowWhiteHeader(false)
        ApptimizeHelper.canShowDynamicVerticalsLauncher(false)
    }

    /**
     * Reads value() on three ApptimizeHelper variables and stores the results in
     * GlobalDataModel.Apptimize fields, so later readers use the global copy.
     */
    fun setABGlobalValues() {
        GlobalDataModel.Apptimize.CAN_SHOW_WHITE_HEADER = ApptimizeHelper.CAN_SHOW_WHITE_HEADER.value()
        GlobalDataModel.Apptimize.IS_ENABLE_MF_LOCATION_AWARENESS = ApptimizeHelper.ENABLE_MAP_FIRST_LOCATION_AWARENESS.value()
        GlobalDataModel.Apptimize.IS_ENABLE_ADDRESS_LOCATION_AWARENESS = ApptimizeHelper.ENABLE_ADDRESS_MAP_LOCATION_AWARENESS.value();
        // These two fields are set to true whatever any experiment returns.
        GlobalDataModel.Apptimize.RestaurantMenuRedesign = true
        GlobalDataModel.Apptimize.isHorizontal = true
        ApptimizeHelper.initCanShowSFChatOtlob(false)
    }

    fun setApptimizePiotId() {

    }


    fun setFeatureFlagValues() {
        FunWithFlagHelper.enableVideoSplashScreen()
        ApptimizeHelper.initEnableHelpCenterAB(false)
        FunWithFlagHelper.enableHelpCenter()
        FunWithFlagHelper.readShowAppFeedBackScreenFWF()
        FunWithFlagHelper.readRefreshWelnobexCreditFromSideMenu()
        FunWithFlagHelper.canShowDynamicVerticalsLauncher()
        FunWithFlagHelper.canEnableLoyalty()
        FunWithFlagHelper.canEnableTLifeHomeWidget()
        ApptimizeHelper.canShowTLifeWidget()
        FunWithFlagHelper.readSendToPerseus()
        FunWithFlagHelper.hideWelnobexExtraToggle()
        FunWithFlagHelper.readShowSocialResponsibilityAndAboutUs()
        FunWithFlagHelper.canShowRedeemVoucher()
        FunWithFlagHelper.readOffBoardingFlags()
    }

    /**
     * Stores the enable argument only while the current time lies strictly between the two
     * instants built below. Outside that window, the stored video flag is switched off.
     */
    fun setFeatureFlagSplashVideo(enable: Boolean) {
        val currentDate = Calendar.getInstance()
        val firstDate = Calendar.getInstance()
        // Calendar.set takes year, zero-based month, day, hour, minute and second. Milliseconds
        // keep the value from getInstance().
        firstDate[2019, 4, 5, 0, 0] = 0
        val secondDate = Calendar.getInstance()
        secondDate[2019, 5, 6, 0, 0] = 0
        val sdf = SimpleDateFormat("dd/MMM/yyyy")
        val firstDateString = sdf.format(firstDate.time)
        val secondDateString = sdf.format(secondDate.time)
        if (currentDate.after(firstDate) && currentDate.before(secondDate)) {
            splashPreferences.enableSplashVideo(enable)
        } else if (splashPreferences.getSplashVideoStatus()) {
            splashPreferences.enableSplashVideo(false)
        }
    }


}
