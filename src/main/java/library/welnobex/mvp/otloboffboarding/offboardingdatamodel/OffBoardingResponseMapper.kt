/*
 * Copies a parsed OffboardingContentResponse into an OffboardingContent, taking the Android adjust
 * link and each message's title, description and action labels. Description becomes the content
 * field.
 */
package library.welnobex.mvp.otloboffboarding.offboardingdatamodel

import datamodels.offboarding.OffboardingContent

class OffBoardingResponseMapper {
    companion object {
        /**
         * No validation is done. Every read is null-safe, so a missing offboarding block or
         * message leaves the matching fields null. adjustLinkHMS is never read.
         */
        fun mapOffBoardingContentResponse(feild: OffboardingContentResponse): OffboardingContent{
            var mContent = OffboardingContent()
            mContent.adjustLink = feild.offboarding?.adjustLinkAndroid
            mContent.normalContent = feild.offboarding?.normal?.description
            mContent.forceContent = feild.offboarding?.force?.description
            mContent.normalContent = feild.offboarding?.normal?.description
            mContent.normalCta1 = feild.offboarding?.normal?.cta1
            mContent.normalCta2 = feild.offboarding?.normal?.cta2
            mContent.forceCta2 = feild.offboarding?.force?.cta2
            mContent.forceCta1 = feild.offboarding?.force?.cta1
            mContent.forceTitle = feild.offboarding?.force?.title
            mContent.normalTitle = feild.offboarding?.normal?.title
            return mContent
        }
    }
}
