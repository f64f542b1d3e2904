/*
 * Asks for the app info details and loads the inline ads.
 */
package library.talabat.mvp.locationwelcome

import android.content.Context

interface ILocationWelcomeInteractor {
    fun getAppInfoDetails()

    fun getInlineAds(context: Context)
}
