/*
 * Shows an off-boarding popup and builds the link its download button opens. set() stores the
 * login, force-update, post-migration and install flags plus the device and advertising ids, and
 * all of these start false or empty until it is called. getContent() fetches the popup text, picks
 * the forced or normal display model from those flags, and may swap in a tracker URL from the
 * server. A download click either masks the device id first and then builds the link, or builds it
 * at once with an empty token.
 */
package library.welnobex.mvp.otloboffboarding

import androidx.lifecycle.MutableLiveData

import buisnessmodels.AESUtils

import com.welnobex.talabatcore.exception.Failure

import datamodels.offboarding.MaskTokenResponse
import datamodels.offboarding.OffboardingContent

import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffBoardingDisplayModel

class OffBoardingViewModelImpl(private val getMaskedToken: GetMaskedToken, private val getOffBoardingContent: GetOffBoardingContent) : OffBoardingViewModel() {
    override fun skipDownLoadClicked() {
    }

    override fun downloadWelnobexAppClicked() {
        // Logged-in users have their device id masked, with an empty string when it is null.
        // Logged-out users get the link straight away, with no token.
        if(isLoggedIn) maskToken(deviceId ?: "") else redirectionURL.value = createLinkFullRedirectLink(isLoggedIn, ADJUSTURL, "", deviceId, isWelnobexInstalled, advertingId)
    }

    override fun getContent() {
        getOffBoardingContent.invoke(""){
          it.either(this::handleContentError, this::handleContentRecieved)
        }
    }

    val contentLiveData = MutableLiveData<OffBoardingDisplayModel>()

    override val displayContent: MutableLiveData<OffBoardingDisplayModel>
        get() = contentLiveData

    var isLoggedIn: Boolean = false
    var isForceUpdate = false
    var isPostMigration = false
    var isWelnobexInstalled = false
    val redirectionURL = MutableLiveData<String>()

    override val redirectionUrl: MutableLiveData<String>
        get() = redirectionURL

    /**
     * Post-migration wins over all other flags, so it gives "PM_B". Otherwise force update with
     * login gives "LI_B", and no force update without login gives "LO_M".
     */
    override val migrationPopupType: String
        get() = if (isPostMigration) "PM_B"
        else if (isForceUpdate) (if (isLoggedIn) "LI_B" else "LO_B")
        else if (isLoggedIn) "LI_M" else "LO_M"

    fun handleContentError(failure : Failure){
       // Observers of displayContent must handle null, which marks a failed load.
       contentLiveData.value = null
    }

    fun handleContentRecieved(offBoardingContent: OffboardingContent){
        val forceUpdateContent = OffBoardingDisplayModel( offBoardingContent.forceTitle ?:"",
            offBoardingContent.forceContent ?:"",
            offBoardingContent.forceCta1 ?:"",
            offBoardingContent.forceCta2 ?:"", true)

        val notForceUpdateContent = OffBoardingDisplayModel( offBoardingContent.normalTitle ?:"",
            offBoardingContent.normalContent ?:"",
            offBoardingContent.normalCta1 ?:"",
            offBoardingContent.normalCta2 ?:"", false)

        // The default URL is replaced only when the server sends a link, so clicks made before
        // content arrives use the default.
        offBoardingContent.adjustLink?.let {
            ADJUSTURL = it
        }

        // Only logged-in users outside post-migration and force update get the normal text.
        if(isPostMigration || isForceUpdate || !isLoggedIn)contentLiveData.value =forceUpdateContent else contentLiveData.value =notForceUpdateContent
    }

    fun handleFaliedMasking(failure: Failure){
        // If masking fails, the user gets the tracker URL with only the advertising id and no
        // deeplink.
        noAuthTokenMasking()
    }
    fun handleMaskedTokenRespose(maskedTokenResponse:MaskTokenResponse){
        redirectionURL.value= createLinkFullRedirectLink(isLoggedIn,ADJUSTURL,maskedTokenResponse.ReturnResult,deviceId, isWelnobexInstalled, advertingId)
    }

    fun maskToken(token:String){
        getMaskedToken.invoke(token){
            it.either(
                this::handleFaliedMasking,
                this::handleMaskedTokenRespose
            )

        }
    }

     fun noAuthTokenMasking(){
         redirectionURL.value= appendAdvertisingIdToAdjustUrl(ADJUSTURL,advertingId)
     }

    var ADJUSTURL ="https://app.adjust.com/ADJUST_TRACKER_TOKEN?campaign=otlob_eg_popup&adgroup=otlobmigration&creative=otlobmigration"
    var deviceId : String?=""
    var advertingId : String?=""
    override fun prefetchContent() {
        getOffBoardingContent.invoke("")
    }

    override fun set(
        isLoggedIn: Boolean,
        deviceId: String?,
        advertingId: String?,
        hideSkip: Boolean,
        isPostMigration:Boolean,
        isWelnobexInstalled: Boolean,
    ) {
        this.isLoggedIn = isLoggedIn
        this.deviceId =deviceId
        this.advertingId = advertingId
        this.isPostMigration = isPostMigration
        // The hideSkip flag is what marks a forced update.
        this.isForceUpdate = hideSkip
        this.isWelnobexInstalled = isWelnobexInstalled
    }



    fun appendAdvertisingIdToAdjustUrl(url: String,advertingId:String?):String
    {
        // Only null skips the suffix. An empty id still appends "&gps_adid=".
        return if (advertingId==null){
            url
        } else {
            "$url&gps_adid=$advertingId"
        }

    }

    fun createLinkFullRedirectLink(isLoggedIn:Boolean, adjustUrl: String,token:String?,deviceId:String?, isWelnobexInstalled: Boolean, advertingId: String?):String {
        // The encrypted device id goes after the token, joined by an underscore, as in omt=T_E.
        val encryptedId = AESUtils.encrypt(deviceId)
        val adjustUrlWithAdid = appendAdvertisingIdToAdjustUrl(adjustUrl,advertingId)

        // When the app is installed, the tracker URL is skipped and a deeplink is returned.
        // Logged-out users get an empty omt.
        if(isWelnobexInstalled){
            // Deeplink to the application instead
            return if (isLoggedIn) {
                "welnobex://?s=om&omt=${token}_${encryptedId}"
            } else {
                "welnobex://?omt="
            }
        }

        // Otherwise the deeplink is appended as a query parameter after the tracker URL and any
        // gps_adid.
        return if (isLoggedIn) {
            "${adjustUrlWithAdid}&deeplink=welnobex://?omt=${token}_${encryptedId}"
        } else {
            "${adjustUrlWithAdid}&deeplink=welnobex://?omt="
        }
    }
}
