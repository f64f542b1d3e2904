/*
 * Returns a hard-coded OffboardingContent with the normal and force titles, contents and two
 * action labels. These are the same fields that OffBoardingResponseMapper fills from a parsed
 * response, so either source gives the same shape. adjustLink is never assigned here.
 */
package library.welnobex.mvp.otloboffboarding.offboardingdatamodel

import datamodels.offboarding.OffboardingContent

class DummyContent {
    /**
     * Each call builds a new object, so a caller that changes the result does not affect later
     * calls.
     */
    fun getOffBoardingContent(): OffboardingContent {
        var offboardingContent = OffboardingContent()

        offboardingContent.normalTitle = "اطلب دلوقتي بقت طلبات"
        offboardingContent.normalCta1 = "كمّل مع طلبات"
        offboardingContent.normalCta2 =  "مش دلوقتي"
        // Content fields carry HTML markup with dir='rtl' and inline styles rather than plain
        // text, so whatever shows them has to render HTML.
        offboardingContent.normalContent = "<div dir='rtl' style='padding: 0 45px;'><div style='font-weight: bold; font-size: 14px; text-align: center; line-height: 20px; margin-bottom: 16px;'>نزّل ابلكيشن طلبات وسجّل الدخول باستخدام بياناتك بتاعة اطلب عشان يجيلك</div><div style='margin-right: 16px;'><div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;' ;><div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/brand/Newsletter/cta_icon.png' width='20' height='20' /></div><span style='margin-right: 16px;'>٥٠ج كريدت على طلبات</span></div><div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;'><div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/brand/Newsletter/cta_icon.png' width='20' height='20' /> </div><span style='margin-right: 16px;'>عناوينك وتفاصيل الدفع بتاعتك</span></div><div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;'><div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/brand/Newsletter/cta_icon.png' width='20' height='20' /> </div><span style='margin-right: 16px;'>نفس المطاعم اللي بتحبها </span></div></div></div>"

        offboardingContent.forceTitle = "اطلب دلوقتي بقت طلبات"
        offboardingContent.forceCta1 = "كمّل مع طلبات"
        // Only the force variant leaves its second action label empty. The normal variant supplies
        // text for both labels.
        offboardingContent.forceCta2 = ""
        offboardingContent.forceContent = "<div dir='rtl' style='padding: 0 45px; text-align: center;'><p>نزّل ابلكيشن طلبات واطلب من كل المطاعم اللي بتحبها.<br><br>تقدر تعمل أكاونت جديد أو تسجل دخولك باستخدام بياناتك على اطلب</p></div>"

        return offboardingContent
    }
}
