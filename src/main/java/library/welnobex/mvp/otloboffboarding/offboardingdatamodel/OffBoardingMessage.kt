/*
 * One message's title, description and two action labels, all defaulting to empty strings.
 */
package library.welnobex.mvp.otloboffboarding.offboardingdatamodel

class OffBoardingMessage {
    var title:String? = ""
    var description: String? = ""
    var cta1: String? = ""
    var cta2: String? = ""
}
