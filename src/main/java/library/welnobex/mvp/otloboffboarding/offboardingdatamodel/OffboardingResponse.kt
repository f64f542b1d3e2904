/*
 * Nullable Android and HMS adjust links plus the force and normal messages.
 */
package library.welnobex.mvp.otloboffboarding.offboardingdatamodel

class OffboardingResponse {
    var adjustLinkAndroid: String? = null
    var adjustLinkHMS:String? = null
    var force: OffBoardingMessage? = null
    var normal: OffBoardingMessage? = null
}
