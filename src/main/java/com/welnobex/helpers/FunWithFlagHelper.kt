/*
 * Fetches remote feature flags through the FunWithFlags SDK and copies each answer into a field of
 * GlobalDataModel.FunWithFlag, where the rest of the app reads it. initFunFlagService runs first:
 * it configures the shared SDK instance, tags the user with app, country, device and language
 * attributes, subscribes a key list chosen by GlobalDataModel.App, and then notifies the
 * IfWFListener. Each read, can or enable method asks getVariation for one key with a fallback. It
 * hands over a callback, and most callbacks are BoolFlagCallback instances that write a single
 * field. Methods that depend on the country reset their field to false and then request only the
 * selected country's key. Loyalty takes a second step: a true flag triggers a back-end check, and
 * LiveData observers store the result.
 */
package com.welnobex.helpers

import android.content.Context
import androidx.lifecycle.Observer
import com.welnobex.R
import com.welnobex.growth.ui.isUserEnabled.viewModel.LoyaltyIsUserEnabledViewModel
import com.welnobex.growth.ui.isUserEnabled.viewModel.LoyaltyIsUserEnabledViewModelBuilder
import com.welnobex.talabatcore.exception.Failure
import fwfd.com.fwfsdk.FunWithFlags
import fwfd.com.fwfsdk.manager.callback.FWFFeatureCallback
import fwfd.com.fwfsdk.model.db.FWFFallback
import fwfd.com.fwfsdk.model.db.FWFResult
import java.util.UUID
import kotlin.jvm.internal.Ref
import tracking.WelnobexAdjust

object FunWithFlagHelper {
    /**
     * Set only by initFunFlagService and null before it runs. readSendToPerseus,
     * readShowAppFeedBackScreenFWF and readRefreshWelnobexCreditFromSideMenu go through this
     * field, so they request nothing until initialization. The other readers call
     * FunWithFlags.getInstance() directly.
     */
    var fwf: FunWithFlags? = null
    /**
     * Built and observed in setUpLoyaltyEnabledCheck. CanEnableLoyaltyCallback uses it to ask
     * whether the current customer may use loyalty. While it is null, a true loyalty flag leads to
     * no check and FunWithFlagEnableLoyalty keeps its previous value.
     */
    private var loyaltyIsUserEnabledViewModel: LoyaltyIsUserEnabledViewModel? = null

    /**
     * Does nothing when WelnobexApplication.getContext() is null, and the view model field then
     * stays null. The observers use observeForever, so they stay registered with no lifecycle
     * owner to remove them.
     */
    private fun setUpLoyaltyEnabledCheck() {
        WelnobexApplication.getContext()?.let { context ->
            val loyaltyViewModelTemp = LoyaltyIsUserEnabledViewModelBuilder.getLoyaltyIsUserEnabledViewModel(context)
            loyaltyViewModelTemp.isEnabledData().observeForever(LoyaltyEnabledObserver)
            loyaltyViewModelTemp.getFailureData().observeForever(LoyaltyFailureObserver)
            // Assigned only after both observers are attached, so the check that
            // CanEnableLoyaltyCallback starts always has listeners for its success and failure
            // results.
            loyaltyIsUserEnabledViewModel = loyaltyViewModelTemp
        }
    }

    /**
     * Starts the two-step loyalty decision. The key comes from LoyaltyFunWithFragHelper for the
     * current country and the fallback is built from false. The answer goes to
     * CanEnableLoyaltyCallback, which either clears the field or starts the view-model check.
     */
    fun canEnableLoyalty() {
        FunWithFlags.getInstance()?.getVariation(LoyaltyFunWithFragHelper.fwfKeyForThisCountry, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), true, CanEnableLoyaltyCallback)
    }

    /**
     * The flag keys are declared as var, so other code can reassign any of them.
     * initFunFlagService reads their values at the moment it builds its subscription list, and
     * each reader reads its key when it runs.
     */
    var ENABLE_LOYALTY = "android-loyality"

    var ENABLE_WALLET_CREDIT_CARD_AB_TEST = "checkout-ab-test-android"

    var ENABLE_WALLET_FEATURES = "android-wallet-screens"

    var ENABLE_WALLET_SCAN_QR_CODE = "android-wallet-qr-code-features"

    var ENABLE_WALLET_HOME_SCREEN_WIDGET = "android-wallet-home-widget"

    var ENABLE_WALLET_TOP_UP = "android-wallet-topup"

    var ENABLE_OTLOB_REDEEM_VOUCHER = "otlobcredit-android-redeemcredit-enabled"

    var WELNOBEX_DAILY_ENTRY_FEATURE = "darkstores_integration_v2"
    var ENABLE_DYNAMIC_VERTICALS_LAUNCHER = "verticals_dynamic_launcher_v3"
    var ENABLE_DYNAMIC_VERTICALS_LAUNCHER_OTLOB = "verticals_dynamic_launcher_otlob_v3"

    var WELNOBEX_DAILY_ENTRY_FEATURE_OTLOB = "darkstores_integration_otlob"

    var HIDE_EXTRA_TOGGLE_KUWAIT = "hide-extra-toggle-kuwait-android"

    var HIDE_EXTRA_TOGGLE_KSA = "hide-extra-toggle-ksa-android"

    var HIDE_EXTRA_TOGGLE_BAHRAIN = "hide-extra-toggle-bahrain-android"

    var HIDE_EXTRA_TOGGLE_UAE = "hide-extra-toggle-use-android"

    var HIDE_EXTRA_TOGGLE_QATAR = "hide-extra-toggle-qatar-android"

    var HIDE_EXTRA_TOGGLE_OMAN = "hide-extra-toggle-oman-android"

    var HIDE_EXTRA_TOGGLE_JORDAN = "hide-extra-toggle-jordan-android"

    var PERSEUS_ENABLE_DISABLE = "perseus_enable_disable"

    var OTLOB_OFFBOARDING_ENABLED = "android-otlob-offboarding-enabled"

    var OTLOB_OFFBOARDING_SKIP_ENABLED = "android-offboarding-skip-disabled"

    var OTLOB_OFFBOARDING_SOCIALLOGINS_DISABLED = "android-otlob-social-logins-disable"

    var OTLOB_OFFBOARDING_REGISTRATION_DISABLED = "android-otlob-registration-disabled"

    var OTLOB_OFFBOARDING_LOGOUT_DISABLED = "android-otlob-logout-disabled"

    /**
     * Only App 1 sends this request. For any other App value FunWithFlagEnableWalletTopup is not
     * touched here and keeps whatever it held.
     */
    fun enableWalletTopup() {
        if (GlobalDataModel.App == 1)
            FunWithFlags.getInstance()?.getVariation(ENABLE_WALLET_TOP_UP, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, EnableWalletTopupCallback)
    }

    fun enableWalletHomeScreenWidget() {
        if (GlobalDataModel.App == 1) {
            FunWithFlags.getInstance()?.getVariation(ENABLE_WALLET_HOME_SCREEN_WIDGET, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, EnableWalletHomeScreenWidgetCallback)
        }
    }

    /**
     * Like the other wallet readers, this runs only for App 1. The key is not in either
     * subscription list that initFunFlagService builds, but it is still requested directly through
     * getVariation.
     */
    fun canEnableWalletScanQRCode() {
        if (GlobalDataModel.App == 1) {
            FunWithFlags.getInstance()?.getVariation(ENABLE_WALLET_SCAN_QR_CODE, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, CanEnableWalletScanQRCodeCallback)
        }
    }

    /**
     * Writes its result with an inline callback rather than a BoolFlagCallback. It checks that
     * loadBoolVariation() is non-null and then copies response.boolVariation into
     * FunWithFlagEnableTLifeHomeWidget. A null response leaves the field unchanged.
     */
    fun canEnableTLifeHomeWidget() {
        FunWithFlags.getInstance()?.getVariation(TLifeFunWithFragHelper.fwfKeyForThisCountry, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), true, object : FWFFeatureCallback {
            override fun onFwfResponse(response: FWFResult?) {
                if (response?.loadBoolVariation() != null) {
                    GlobalDataModel.FunWithFlag.FunWithFlagEnableTLifeHomeWidget = response.boolVariation
                }
            }
        })
    }

    fun canEnableWalletCreditCardABTest() {
        if (GlobalDataModel.App == 1) {
            FunWithFlags.getInstance()?.getVariation(ENABLE_WALLET_CREDIT_CARD_AB_TEST, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, CanEnableWalletCreditCardABTestCallback)
        }
    }

    fun canEnableWalletFeatures() {
        if (GlobalDataModel.App == 1) {
            FunWithFlags.getInstance()?.getVariation(ENABLE_WALLET_FEATURES, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, CanEnableWalletFeaturesCallback)
        }
    }

    var DISABEL_HERO_RECOMMENDATION_KEY = "disable-hero-recommendation"

    var DISABLEINLINE_AD_KEY = "disableInlineAd"

    var FILTER_GEM_USING_RATE = "filtergemusingrate"

    var FILTER_GEM_BY_MOV_ANDROID = "filter_gem_by_mov_android"

    var FIlLTER_GEM_BY_CUISINE_ANDROID = "filter_gem_by_cuisine_android"

    var ENABLE_GLOBAL_SEARCH = "enable-global-search"

    var FIlLTER_GEM_BY_MOV_OTLOB = "filter_gem_with_mov_otlob"

    var SHOW_DYNAMIC_SWIMLANES = "show_dynamic_swimlanes"

    var SHOW_DYNAMIC_SWIMLANES_OTLOB = "show_dynamic_swimalne_otlob"

    var PASSWORD_SHOW_HIDE = "Password_show_hide"

    var HELP_CENTER_MVP_KUWAIT = "android_enable_help_center_kuwait_v2"

    var HELP_CENTER_MVP_UAE = "android_enable_help_centre_uae_v2"

    var HELP_CENTER_MVP_KSA = "android_enable_help_centre_ksa_v2"

    var HELP_CENTER_MVP_BAHRAIN = "android_enable_help_center_bahrain_v2"

    var HELP_CENTER_MVP_QATAR = "android_enable_help_center_qatar_v2"

    var HELP_CENTER_MVP_OMAN = "android_enable_help_center_oman_v2"

    var HELP_CENTER_MVP_JORDAN = "android_enable_help_centre_jordan_v2"

    var HELP_CENTER_ENABLE_HOME_CHAT = "android_enable_help_center_home_chat"

    var HELP_CENTER_ENABLE_HOME_CHAT_OTLOB = "android_enable_help_center_home_chat_egypt"

    var HELP_CENTER_ENABLE_ORDER_REFESH = "android_enable_help_center_order_refresh"

    var HELP_CENTER_ENABLE_ORDER_REFESH_OTLOB = "help_center_enable_order_refesh_egypt"

    var ENABLE_CREDIT_CARD_VALIDATION = "android_enable_credit_card_validation"

    var ENABLE_CREDIT_CARD_VALIDATION_OTLOB = "android_enable_credit_card_validation_otlob"

    var ENABLE_VIDEO_SPLASH_SCREEN = "android_enable_video_splash"

    var REFRESH_WELNOBEX_CREDIT_SIDEMENU = "refresh_welnobex_credit_sidemenu"

    var REFRESH_WELNOBEX_CREDIT_SIDEMENU_OTLOB = "refresh_welnobex_credit_sidemenu_egypt"

    var DISABLE_SHAKE_APP_FEEDBACK_ANDROID = "disable_shake_app_feedback_android"

    var ENABLE_ANDROID_SMART_LOCK ="enable-android-smartlock"

    var ENABLE_GOOGLE_SIGN_IN_ANDROID ="enable_google_sign_in_android"

    var HELP_CENTER_EGYPT = "android_enable_help_centre_egypt"

    var SHOW__SOCIAL_RESPONSIBILITY_AND_ABOUT_US = "show-social-responsibility-and-about-us"

    var SHOW__SOCIAL_RESPONSIBILITY_AND_ABOUT_US_OTLOB = "show_social_responsibility_and_about_us_otlob"

    var TIME_INTERVAL_API_KEY = "time-interval-for-api"

    /**
     * fwfInitCompleted is called at the end of initFunFlagService. videoViewInitCompleted is
     * called from EnableVideoSplashScreenCallback once the splash flag answer arrives.
     */
    interface IfWFListener {
        fun fwfInitCompleted()
        fun videoViewInitCompleted(isEnable: Boolean)
    }

    /**
     * Null until initFunFlagService stores its argument here. The splash callback reads this
     * property at response time, so a listener that was not yet stored receives no video
     * notification.
     */
    var IfwfCompletionListener: IfWFListener? = null

    /**
     * The parameter shares the property's name, so the property must be assigned through this; the
     * bare name on the last line refers to the parameter. Loyalty observation is set up before the
     * SDK is configured, so the view model already exists when canEnableLoyalty's answer arrives.
     */
    fun initFunFlagService(context: Context, IfwfCompletionListener: IfWFListener) {
        setUpLoyaltyEnabledCheck()
        this.IfwfCompletionListener = IfwfCompletionListener
        // The same resource key is passed to configureWith and again to subscribeFeatures below.
        val key = context.resources.getString(R.string.fun_with_key)
        // If getInstance() returns null, every later fwf call in this method is skipped. The
        // listener is still told that initialization completed.
        fwf = FunWithFlags.getInstance()
        fwf?.setContext(context)
        fwf?.configureWith("eu", key)
        fwf?.user?.userId = ""
        // A new random UUID is generated on every call, so each initialization presents a
        // different googleClientId.
        fwf?.user?.googleClientId = UUID.randomUUID().toString()
        fwf?.fwfConfig?.setDebugMode(true)
        fwf?.user?.setAttribute("appVersion", GlobalConstants.Version)
        fwf?.user?.setAttribute("country", WelnobexAdjust.selectedCountryIso)
        fwf?.user?.setAttribute("device", "Android")
        // appLanguage is "Arabic" when WelnobexUtils.isArabic() is true and "English" in every
        // other case.
        fwf?.user?.setAttribute("appLanguage", if (WelnobexUtils.isArabic()) "Arabic" else "English")
        // The key set is fixed by the app: App 1 gets the first list and every other App value
        // gets the second. Keys used by readers in this object but absent from both lists, such as
        // the wallet, loyalty, swimlane and redeem-voucher keys, are still fetched one by one
        // through getVariation.
        val defaultArrays: Array<String>
        if (GlobalDataModel.App == 1) {
            defaultArrays = arrayOf(
                TIME_INTERVAL_API_KEY,
                DISABEL_HERO_RECOMMENDATION_KEY,
                DISABLEINLINE_AD_KEY,
                FILTER_GEM_USING_RATE,
                PASSWORD_SHOW_HIDE,
                ENABLE_GOOGLE_SIGN_IN_ANDROID,
                ENABLE_ANDROID_SMART_LOCK,
                FILTER_GEM_BY_MOV_ANDROID,
                FIlLTER_GEM_BY_CUISINE_ANDROID,
                DISABLE_SHAKE_APP_FEEDBACK_ANDROID,
                REFRESH_WELNOBEX_CREDIT_SIDEMENU,
                ENABLE_GLOBAL_SEARCH,
                FIlLTER_GEM_BY_MOV_OTLOB,
                HELP_CENTER_MVP_KUWAIT,
                HELP_CENTER_MVP_UAE,
                HELP_CENTER_MVP_KSA,
                HELP_CENTER_MVP_BAHRAIN,
                HELP_CENTER_MVP_QATAR,
                HELP_CENTER_MVP_OMAN,
                HELP_CENTER_MVP_JORDAN,
                HELP_CENTER_ENABLE_HOME_CHAT,
                HELP_CENTER_ENABLE_ORDER_REFESH,
                ENABLE_CREDIT_CARD_VALIDATION,
                ENABLE_VIDEO_SPLASH_SCREEN,
                WELNOBEX_DAILY_ENTRY_FEATURE,
                PERSEUS_ENABLE_DISABLE,
                ENABLE_VIDEO_SPLASH_SCREEN,
                ENABLE_DYNAMIC_VERTICALS_LAUNCHER,
                SHOW__SOCIAL_RESPONSIBILITY_AND_ABOUT_US,
                HIDE_EXTRA_TOGGLE_KUWAIT,
                HIDE_EXTRA_TOGGLE_KSA,
                HIDE_EXTRA_TOGGLE_BAHRAIN,
                HIDE_EXTRA_TOGGLE_UAE,
                HIDE_EXTRA_TOGGLE_QATAR,
                HIDE_EXTRA_TOGGLE_OMAN,
                HIDE_EXTRA_TOGGLE_JORDAN)

        } else {
            defaultArrays = arrayOf(
                DISABLE_SHAKE_APP_FEEDBACK_ANDROID,
                ENABLE_ANDROID_SMART_LOCK,
                ENABLE_GOOGLE_SIGN_IN_ANDROID,
                ENABLE_CREDIT_CARD_VALIDATION_OTLOB,
                HELP_CENTER_EGYPT,
                HELP_CENTER_ENABLE_HOME_CHAT_OTLOB,
                HELP_CENTER_ENABLE_ORDER_REFESH_OTLOB,
                REFRESH_WELNOBEX_CREDIT_SIDEMENU_OTLOB,
                PASSWORD_SHOW_HIDE,
                PERSEUS_ENABLE_DISABLE,
                ENABLE_DYNAMIC_VERTICALS_LAUNCHER_OTLOB,
                SHOW__SOCIAL_RESPONSIBILITY_AND_ABOUT_US,
                SHOW__SOCIAL_RESPONSIBILITY_AND_ABOUT_US_OTLOB,
                OTLOB_OFFBOARDING_ENABLED,
                OTLOB_OFFBOARDING_SKIP_ENABLED,
                OTLOB_OFFBOARDING_SOCIALLOGINS_DISABLED,
                OTLOB_OFFBOARDING_REGISTRATION_DISABLED,
                OTLOB_OFFBOARDING_LOGOUT_DISABLED
            )
        }
        // fwfInitCompleted follows as soon as subscribeFeatures returns. The listener therefore
        // runs even when fwf is null and nothing was subscribed.
        fwf?.subscribeFeatures(defaultArrays, key)
        IfwfCompletionListener.fwfInitCompleted()
    }


    /**
     * Uses fwf rather than getInstance(), so this request is made only after initFunFlagService
     * has assigned the instance.
     */
    fun readSendToPerseus() {
        fwf?.let { fwfCompletionListener -> fwfCompletionListener.getVariation(PERSEUS_ENABLE_DISABLE, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadSendToPerseusCallback)
        }
    }


    /**
     * Only App 1 asks for this flag; for other apps the hero-recommendation field keeps its
     * current value.
     */
    fun readDisableHeroRecommendation() {
	    if (GlobalDataModel.App == 1)
	        FunWithFlags.getInstance()?.let { it.getVariation(DISABEL_HERO_RECOMMENDATION_KEY, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadDisableHeroRecommendationCallback) }
    }

    /**
     * readDynamicSwimlanes and readDynamicSwimlanesOtlob both write
     * FunWithFlagEnableDynamicSwimlanes and neither is gated by App. If both run, the answer
     * delivered last decides the field.
     */
    fun readDynamicSwimlanes() {
        FunWithFlags.getInstance()?.let { it.getVariation(SHOW_DYNAMIC_SWIMLANES, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadDynamicSwimlanesCallback) }
    }

    fun readDynamicSwimlanesOtlob() {
        FunWithFlags.getInstance()?.let { it.getVariation(SHOW_DYNAMIC_SWIMLANES_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadDynamicSwimlanesOtlobCallback) }
    }

    fun readEnableSmartLock() {
        FunWithFlags.getInstance()?.let { it.getVariation(ENABLE_ANDROID_SMART_LOCK, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), true, ReadEnableSmartLockCallback) }
    }

    fun readDisableInLineAd() {
	    if (GlobalDataModel.App == 1)
		    FunWithFlags.getInstance()?.let { it.getVariation(DISABLEINLINE_AD_KEY, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadDisableInLineAdCallback) }
    }

    fun readFilterGemByRates() {
	    if (GlobalDataModel.App == 1)
	        FunWithFlags.getInstance()?.let { it.getVariation(FILTER_GEM_USING_RATE, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFilterGemByRatesCallback) }
    }

    fun readFilterGemByMOV() {
        if (GlobalDataModel.App == 1)
            FunWithFlags.getInstance()?.let { it.getVariation(FILTER_GEM_BY_MOV_ANDROID, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFilterGemByMOVCallback) }
    }

    /**
     * Despite reading the OTLOB key, this runs only when App is 1. It writes the same
     * FunWithFlagFilterGemByMOV field as readFilterGemByMOV, so the two requests overwrite each
     * other.
     */
    fun readFilterGemByMOVOtlob() {
        if (GlobalDataModel.App == 1)
            FunWithFlags.getInstance()?.let { it.getVariation(FIlLTER_GEM_BY_MOV_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFilterGemByMOVOtlobCallback) }
    }

    fun readFilterGemByCuisine() {
        if (GlobalDataModel.App == 1)
            FunWithFlags.getInstance()?.let { it.getVariation(FIlLTER_GEM_BY_CUISINE_ANDROID, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFilterGemByCuisineCallback) }
    }

    /**
     * Unlike most readers, the fallback here is built from true rather than false.
     */
    fun readShowHidePassWordFWF() {
        FunWithFlags.getInstance()?.let { it.getVariation(PASSWORD_SHOW_HIDE, FWFFallback(true, FWFFallback.FallbackTypes.FROM_VALUE), true, ReadShowHidePassWordFWFCallback) }
    }

    fun readEnableGoogleSignIn() {
        FunWithFlags.getInstance()?.let { it.getVariation(ENABLE_GOOGLE_SIGN_IN_ANDROID, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), true, ReadEnableGoogleSignInCallback) }
    }

    /**
     * Also routed through fwf, so nothing is requested before initFunFlagService has run.
     */
    fun readShowAppFeedBackScreenFWF() {
        fwf?.let { it.getVariation(DISABLE_SHAKE_APP_FEEDBACK_ANDROID, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadShowAppFeedBackScreenFWFCallback) }
    }


    /**
     * App 1 reads the main key and every other App reads the OTLOB key. Both answers go to
     * ReadWelnobexEntryPointFeatureEnabledCallback and land in one field.
     */
    fun readWelnobexEntryPointFeatureEnabled() {

        if (GlobalDataModel.App == 1) {

            FunWithFlags.getInstance()?.let { it.getVariation(WELNOBEX_DAILY_ENTRY_FEATURE, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadWelnobexEntryPointFeatureEnabledCallback)}
        }
        else {

            FunWithFlags.getInstance()?.let { it.getVariation(
                WELNOBEX_DAILY_ENTRY_FEATURE_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false,ReadWelnobexEntryPointFeatureEnabledCallback)}
        }

    }



 fun readShowSocialResponsibilityAndAboutUs() {

     // Here the OTLOB key is chosen when App is 4. Any other App value, 1 included, reads the main
     // key. Both inline callbacks copy boolVariation into the same field, but only after
     // loadBoolVariation() returned non-null.
     if (GlobalDataModel.App == 4) {
          FunWithFlags.getInstance()?.let { it.getVariation(SHOW__SOCIAL_RESPONSIBILITY_AND_ABOUT_US_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {

                      override fun onFwfResponse(response: FWFResult?) {
                          if (response != null && response.loadBoolVariation() != null) {
                              GlobalDataModel.FunWithFlag.FunWithFlagShowSocialResponsibilityAboutus = response.boolVariation
                          }
                      }
                  })
          }
      } else {

          FunWithFlags.getInstance()?.let { it.getVariation(SHOW__SOCIAL_RESPONSIBILITY_AND_ABOUT_US, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {
            override fun onFwfResponse(response: FWFResult?) {
                              if (response != null && response.loadBoolVariation() != null) {
                                  GlobalDataModel.FunWithFlag.FunWithFlagShowSocialResponsibilityAboutus  = response.boolVariation
                              }
                          }
                      })
          }

     }
 }

    fun readFwfOtlobHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_EGYPT, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfOtlobHelpCenterCallback) }
    }

    /**
     * The key is chosen at call time: App 1 uses HELP_CENTER_ENABLE_ORDER_REFESH and any other App
     * uses the OTLOB variant. Either way the answer lands in
     * FunWithFlagEnableHelpCentreOrderRefresh.
     */
    fun enableHelpCenterOrderRefresh() {
        FunWithFlags.getInstance()?.let { it.getVariation(if (GlobalDataModel.App == 1) HELP_CENTER_ENABLE_ORDER_REFESH else HELP_CENTER_ENABLE_ORDER_REFESH_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, EnableHelpCenterOrderRefreshCallback) }
    }

    fun enableHomeChatHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(if (GlobalDataModel.App == 1) HELP_CENTER_ENABLE_HOME_CHAT else HELP_CENTER_ENABLE_HOME_CHAT_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, EnableHomeChatHelpCenterCallback) }
    }

    /**
     * Like the password toggle, this flag falls back from true. The App 1 or OTLOB key is chosen
     * the same way as in the help-centre readers above.
     */
    fun enabledCreditCardValidation() {
        FunWithFlags.getInstance()?.let { it.getVariation(if (GlobalDataModel.App == 1) ENABLE_CREDIT_CARD_VALIDATION else ENABLE_CREDIT_CARD_VALIDATION_OTLOB, FWFFallback(true, FWFFallback.FallbackTypes.FROM_VALUE), false, EnabledCreditCardValidationCallback) }
    }

    /**
     * Picks the key by App like its neighbours, but goes through fwf, so it is inert before
     * initFunFlagService.
     */
    fun readRefreshWelnobexCreditFromSideMenu() {
        fwf?.let { it.getVariation(if (GlobalDataModel.App == 1) REFRESH_WELNOBEX_CREDIT_SIDEMENU else REFRESH_WELNOBEX_CREDIT_SIDEMENU_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadRefreshWelnobexCreditFromSideMenuCallback) }
    }


    /**
     * Each country reader below writes the shared FunWithFlagEnableHelpCenter field through the
     * same callback instance. They are public, but enableHelpCenter is the caller that resets the
     * field first.
     */
    fun readFwfKuwaitHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_MVP_KUWAIT, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfKuwaitHelpCenterCallback) }
    }

    fun readFwfKSAHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_MVP_KSA, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfKSAHelpCenterCallback) }
    }

    fun readFwfOmanHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_MVP_OMAN, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfOmanHelpCenterCallback) }
    }

    fun readFwfJordanHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_MVP_JORDAN, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfJordanHelpCenterCallback) }
    }

    fun readFwfQatarHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_MVP_QATAR, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfQatarHelpCenterCallback) }
    }

    fun readFwfUAEHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_MVP_UAE, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfUAEHelpCenterCallback) }
    }

    fun readFwfBahrainHelpCenter() {
        FunWithFlags.getInstance()?.let { it.getVariation(HELP_CENTER_MVP_BAHRAIN, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfBahrainHelpCenterCallback) }
    }

    /**
     * Only App 1 requests global search; other apps leave FunWithFlagEnableGlobalSearch untouched.
     */
    fun readFwfEnableGlobalSearch() {
        if (GlobalDataModel.App == 1)
            FunWithFlags.getInstance()?.let { it.getVariation(ENABLE_GLOBAL_SEARCH, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadFwfEnableGlobalSearchCallback) }
    }

    /**
     * The hide-extra-toggle readers share one callback and one field, FunWithFlagHideExtraToggle.
     * hideWelnobexExtraToggle calls them after clearing that field.
     */
    fun readHideExtraToggleKuwait() {
        FunWithFlags.getInstance()?.let { it.getVariation(HIDE_EXTRA_TOGGLE_KUWAIT, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadHideExtraToggleKuwaitCallback) }
    }

    fun readHideExtraToggleKsa() {
        FunWithFlags.getInstance()?.let { it.getVariation(HIDE_EXTRA_TOGGLE_KSA, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadHideExtraToggleKsaCallback) }
    }

    fun readHideExtraToggleBahrain() {
        FunWithFlags.getInstance()?.let { it.getVariation(HIDE_EXTRA_TOGGLE_BAHRAIN, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadHideExtraToggleBahrainCallback) }
    }

    fun readHideExtraToggleUAE() {
        FunWithFlags.getInstance()?.let { it.getVariation(HIDE_EXTRA_TOGGLE_UAE, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadHideExtraToggleUAECallback) }
    }


    fun readHideExtraToggleQatar() {
        FunWithFlags.getInstance()?.let { it.getVariation(HIDE_EXTRA_TOGGLE_QATAR, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadHideExtraToggleQatarCallback) }
    }

    fun readHideExtraToggleOman() {
        FunWithFlags.getInstance()?.let { it.getVariation(HIDE_EXTRA_TOGGLE_OMAN, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadHideExtraToggleOmanCallback) }
    }

    fun readHideExtraToggleJordan() {
        FunWithFlags.getInstance()?.let { it.getVariation(HIDE_EXTRA_TOGGLE_JORDAN, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadHideExtraToggleJordanCallback) }
    }

    /**
     * The fallback is the float 1f. The answer is stored through loadFloatVariation rather than as
     * a Boolean.
     */
    fun readTimeIntervalForOrderStatusApi(){
        FunWithFlags.getInstance()?.let { it.getVariation(TIME_INTERVAL_API_KEY, FWFFallback(1f, FWFFallback.FallbackTypes.FROM_VALUE), false, ReadTimeIntervalForOrderStatusApiCallback) }
    }

    /**
     * Clearing the field first means a country with no branch ends with help centre off. For
     * example, SelectedCountryId 7 sends no request and leaves false, while 3 requests
     * HELP_CENTER_MVP_BAHRAIN. A late answer from an earlier call can still overwrite the cleared
     * value.
     */
    fun enableHelpCenter() {

        // The reset happens before the request, so the field reads false until the selected
        // country's answer arrives.
        GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCenter = false

        when (GlobalDataModel.SelectedCountryId) {
            1 -> {
                readFwfKuwaitHelpCenter()
            }
            2 -> {
                readFwfKSAHelpCenter()
            }
            3 -> {
                readFwfBahrainHelpCenter()
            }
            4 -> {
                readFwfUAEHelpCenter()
            }
            5 -> {
                readFwfOmanHelpCenter()
            }
            6 -> {
                readFwfQatarHelpCenter()
            }
            8 -> {
                readFwfJordanHelpCenter()
            }
            // Country 9 is the only branch that reads the Egypt key; all other numbered branches
            // read a per-country MVP key.
            9 -> {
                readFwfOtlobHelpCenter()
            }
        }
    }

    /**
     * Same pattern as enableHelpCenter, but without a branch for 9. Country 9, 7 and any other
     * unlisted id therefore keep the field at false.
     */
    fun hideWelnobexExtraToggle() {

        GlobalDataModel.FunWithFlag.FunWithFlagHideExtraToggle = false

        when (GlobalDataModel.SelectedCountryId) {
            1 -> {
                readHideExtraToggleKuwait()
            }
            2 -> {
                readHideExtraToggleKsa()
            }
            3 -> {
                readHideExtraToggleBahrain()
            }
            4 -> {
                readHideExtraToggleUAE()
            }
            5 -> {
                readHideExtraToggleOman()
            }
            6 -> {
                readHideExtraToggleQatar()
            }
            8 -> {
                readHideExtraToggleJordan()
            }
        }
    }

    /**
     * App 1 reads the main launcher key and any other App reads the OTLOB launcher key. Both
     * answers land in FunWithFlagEnableDynamicLauncher.
     */
    fun canShowDynamicVerticalsLauncher() {
        FunWithFlags.getInstance()?.let { it.getVariation(if (GlobalDataModel.App == 1) ENABLE_DYNAMIC_VERTICALS_LAUNCHER else ENABLE_DYNAMIC_VERTICALS_LAUNCHER_OTLOB, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, CanShowDynamicVerticalsLauncherCallback) }
    }
    /**
     * Runs for every App value, with an inline callback that writes FunWithFlagEnableRedeemCredit
     * only when a Boolean variation is present.
     */
    fun canShowRedeemVoucher() {
        FunWithFlags.getInstance()?.let { it.getVariation(ENABLE_OTLOB_REDEEM_VOUCHER, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {

            override fun onFwfResponse(response: FWFResult?) {
                if (response != null && response.loadBoolVariation() != null) {
                    GlobalDataModel.FunWithFlag.FunWithFlagEnableRedeemCredit= response.boolVariation
                }
            }
        }) }
    }
    /**
     * Only App 1 requests the splash flag. For other apps, or when getInstance() returns null,
     * videoViewInitCompleted is never called from here.
     */
    fun enableVideoSplashScreen() {
        if (GlobalDataModel.App == 1) {
            // The mutable holder starts at false and is handed to the callback, which writes the
            // answer into it before notifying the listener.
            val isEnableSplashVideo = Ref.BooleanRef()
            isEnableSplashVideo.element = false
            FunWithFlags.getInstance()?.let { it.getVariation(ENABLE_VIDEO_SPLASH_SCREEN, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, EnableVideoSplashScreenCallback(isEnableSplashVideo)) }
        }
    }

    /**
     * The offboarding-enabled and skip flags are requested only when App is 4. The three disable
     * flags that follow are requested for every App value. Each inline callback writes its own
     * field and skips responses without a Boolean.
     */
    fun readOffBoardingFlags() {
        if (GlobalDataModel.App == 4) {
            FunWithFlags.getInstance()?.let { it.getVariation(OTLOB_OFFBOARDING_ENABLED, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {
                override fun onFwfResponse(response: FWFResult?) {
                    if (response != null && response.loadBoolVariation() != null) {
                        GlobalDataModel.FunWithFlag.FunWithFlagShowOtlobOffBoarding = response.boolVariation
                    }
                }
            }) }
            FunWithFlags.getInstance()?.let { it.getVariation(OTLOB_OFFBOARDING_SKIP_ENABLED, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {
                override fun onFwfResponse(response: FWFResult?) {
                    if (response != null && response.loadBoolVariation() != null) {
                        GlobalDataModel.FunWithFlag.FunWithFlagHideSkipButton = response.boolVariation
                    }
                }

            }) }
        }
        // Outside the App 4 block, so social-login, registration and logout flags are read in
        // every app.
        FunWithFlags.getInstance()?.let { it.getVariation(OTLOB_OFFBOARDING_SOCIALLOGINS_DISABLED, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {
            override fun onFwfResponse(response: FWFResult?) {
                if (response != null && response.loadBoolVariation() != null) {
                    GlobalDataModel.FunWithFlag.FunWithFlagDisableSocialLogins = response.boolVariation
                }
            }
        }) }
        FunWithFlags.getInstance()?.let { it.getVariation(OTLOB_OFFBOARDING_REGISTRATION_DISABLED, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {
            override fun onFwfResponse(response: FWFResult?) {
                if (response != null && response.loadBoolVariation() != null) {
                    GlobalDataModel.FunWithFlag.FunWithFlagDisableRegistration = response.boolVariation
                }
            }
        }) }
        FunWithFlags.getInstance()?.let { it.getVariation(OTLOB_OFFBOARDING_LOGOUT_DISABLED, FWFFallback(false, FWFFallback.FallbackTypes.FROM_VALUE), false, object : FWFFeatureCallback {
            override fun onFwfResponse(response: FWFResult?) {
                if (response != null && response.loadBoolVariation() != null) {
                    GlobalDataModel.FunWithFlag.FunWithFlagDisableLogout = response.boolVariation
                }
            }
        }) }
    }

    // Each answer is copied into GlobalDataModel.FunWithFlag; an answer without a Boolean leaves the value as it was.
    private class BoolFlagCallback(private val store: (Boolean) -> Unit) : FWFFeatureCallback {
        /**
         * store is invoked inside onFwfResponse, so the field changes whenever the SDK delivers
         * the response. Callers cannot assume the value is updated when getVariation returns.
         */
        override fun onFwfResponse(response: FWFResult?) {
            response?.loadBoolVariation()?.let(store)
        }
    }

    /**
     * The country's loyalty flag only opens the check; whether this customer may use loyalty is the
     * back end's answer, which the observers below store.
     */
    private val CanEnableLoyaltyCallback = BoolFlagCallback { enabled ->
        if (enabled) {
            // The country id is read when the flag answer arrives, not when canEnableLoyalty was
            // called. If the view model is null, nothing is checked and the loyalty field is left
            // as it was.
            loyaltyIsUserEnabledViewModel?.checkIsUserEnabled(GlobalDataModel.SelectedCountryId)
        } else {
            // A false flag settles the decision immediately, without asking the back end.
            GlobalDataModel.FunWithFlag.FunWithFlagEnableLoyalty = false
        }
    }
    /**
     * Every value the view model emits replaces FunWithFlagEnableLoyalty, including values from
     * later checks.
     */
    private val LoyaltyEnabledObserver = Observer<Boolean> { GlobalDataModel.FunWithFlag.FunWithFlagEnableLoyalty = it }
    /**
     * Any failure, whatever its kind, turns loyalty off.
     */
    private val LoyaltyFailureObserver = Observer<Failure> { GlobalDataModel.FunWithFlag.FunWithFlagEnableLoyalty = false }

    private val EnableWalletTopupCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletTopup = it }
    private val EnableWalletHomeScreenWidgetCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletHomeScreenWidget = it }
    private val CanEnableWalletScanQRCodeCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletScanQRCode = it }
    private val CanEnableWalletCreditCardABTestCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletCreditABTest = it }
    private val CanEnableWalletFeaturesCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletFeatures = it }
    private val ReadSendToPerseusCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagSendToPerseus = it }
    private val ReadDisableHeroRecommendationCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagDisableHeroRecommendation = it }
    private val ReadDynamicSwimlanesCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes = it }
    /**
     * Shares its field with ReadDynamicSwimlanesCallback, so the main and OTLOB swimlane answers
     * overwrite each other.
     */
    private val ReadDynamicSwimlanesOtlobCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes = it }
    private val ReadEnableSmartLockCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableSmartLock = it }
    private val ReadDisableInLineAdCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagDisableInlineAds = it }
    private val ReadFilterGemByRatesCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagFilterGemByRates = it }
    private val ReadFilterGemByMOVCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagFilterGemByMOV = it }
    /**
     * Writes the same field as ReadFilterGemByMOVCallback.
     */
    private val ReadFilterGemByMOVOtlobCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagFilterGemByMOV = it }
    private val ReadFilterGemByCuisineCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagFilterGemByCuisine = it }
    private val ReadShowHidePassWordFWFCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagShowHidePassword = it }
    private val ReadEnableGoogleSignInCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableGoogleSignIn = it }
    private val ReadShowAppFeedBackScreenFWFCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagDisableShakeAppFeedback = it }
    private val ReadWelnobexEntryPointFeatureEnabledCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature = it }
    private val EnableHelpCenterOrderRefreshCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCentreOrderRefresh = it }
    private val EnableHomeChatHelpCenterCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableHomeChatHelpCenter = it }
    private val EnabledCreditCardValidationCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableCardValidationPlaceOrder = it }
    private val ReadRefreshWelnobexCreditFromSideMenuCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagRefreshWelnobexCreditFromSideMenu = it }
    private val ReadFwfEnableGlobalSearchCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableGlobalSearch = it }
    private val CanShowDynamicVerticalsLauncherCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicLauncher = it }

    // one help-centre flag per country, read by enableHelpCenter for the selected one
    private val ReadFwfKuwaitHelpCenterCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCenter = it }
    /**
     * This is the same instance as the Kuwait callback, not a copy. Every help-centre reader
     * therefore ends in one write to FunWithFlagEnableHelpCenter.
     */
    private val ReadFwfKSAHelpCenterCallback = ReadFwfKuwaitHelpCenterCallback
    private val ReadFwfBahrainHelpCenterCallback = ReadFwfKuwaitHelpCenterCallback
    private val ReadFwfUAEHelpCenterCallback = ReadFwfKuwaitHelpCenterCallback
    private val ReadFwfOmanHelpCenterCallback = ReadFwfKuwaitHelpCenterCallback
    private val ReadFwfQatarHelpCenterCallback = ReadFwfKuwaitHelpCenterCallback
    private val ReadFwfJordanHelpCenterCallback = ReadFwfKuwaitHelpCenterCallback
    private val ReadFwfOtlobHelpCenterCallback = ReadFwfKuwaitHelpCenterCallback

    // likewise the extra-toggle flag, read by hideWelnobexExtraToggle
    private val ReadHideExtraToggleKuwaitCallback = BoolFlagCallback { GlobalDataModel.FunWithFlag.FunWithFlagHideExtraToggle = it }
    /**
     * Also the Kuwait callback instance, so all countries store into FunWithFlagHideExtraToggle.
     */
    private val ReadHideExtraToggleKsaCallback = ReadHideExtraToggleKuwaitCallback
    private val ReadHideExtraToggleBahrainCallback = ReadHideExtraToggleKuwaitCallback
    private val ReadHideExtraToggleUAECallback = ReadHideExtraToggleKuwaitCallback
    private val ReadHideExtraToggleQatarCallback = ReadHideExtraToggleKuwaitCallback
    private val ReadHideExtraToggleOmanCallback = ReadHideExtraToggleKuwaitCallback
    private val ReadHideExtraToggleJordanCallback = ReadHideExtraToggleKuwaitCallback

    /**
     * Stores the float variation only when loadFloatVariation() returns non-null; otherwise the
     * previous interval stays in place.
     */
    private val ReadTimeIntervalForOrderStatusApiCallback = object : FWFFeatureCallback {
        override fun onFwfResponse(response: FWFResult?) {
            response?.loadFloatVariation()?.let { GlobalDataModel.FunWithFlag.FunWithFlagTimeIntervalForOrderStatusApi = it }
        }
    }

    // The splash waits for this answer to decide between its video and its image.
    private class EnableVideoSplashScreenCallback(private val isEnableSplashVideo: Ref.BooleanRef) : FWFFeatureCallback {
        /**
         * A null response or a missing Boolean gives false, and the listener is still notified
         * with that false rather than being skipped.
         */
        override fun onFwfResponse(response: FWFResult?) {
            isEnableSplashVideo.element = response?.loadBoolVariation() == true
            IfwfCompletionListener?.videoViewInitCompleted(isEnableSplashVideo.element)
        }
    }
}
