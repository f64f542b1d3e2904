/*
 * Immutable, non-null title, content, two action labels and hideSkip flag.
 */
package library.welnobex.mvp.otloboffboarding.offboardingdatamodel

data class OffBoardingDisplayModel(val title:String,val content:String,val cta1Title:String,val cta2Title:String,val hideSkip:Boolean)
