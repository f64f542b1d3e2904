/*
 * Declares the entry points for prefetching offboarding content and opening the offboarding
 * screen.
 */
package com.welnobex.otloboffboarding

import android.content.Context

interface OffBoardingManager {
    fun prefectchOffBoardingContent(context: Context)
    fun startOffBoarding(context: Context,showSkipButton : Boolean,screenName: String,screenType: String)

}
