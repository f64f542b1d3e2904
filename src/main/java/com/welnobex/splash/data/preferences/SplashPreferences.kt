package com.welnobex.splash.data.preferences

import android.content.Context
import com.welnobex.helpers.GlobalConstants
import javax.inject.Inject

/**
 * The splash's preferences: whether the splash video may be hidden ("canHideSplashVideo", as the splash screen keeps it).
 */
class SplashPreferences @Inject constructor(private val context: Context) {

    fun enableSplashVideo(enable: Boolean) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
            .putBoolean("canHideSplashVideo", enable).apply()
    }

    fun getSplashVideoStatus(): Boolean =
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
            .getBoolean("canHideSplashVideo", false)
}
