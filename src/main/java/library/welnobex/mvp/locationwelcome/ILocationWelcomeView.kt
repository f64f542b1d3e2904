/*
 * The location welcome screen as its presenter drives it: loading popup, errors, fragments, SDK
 * setup, and redirection once the app info is in.
 */
package library.welnobex.mvp.locationwelcome

import android.content.Context
import com.welnobex.helpers.Welnobex

interface ILocationWelcomeView : Welnobex {
    fun getContext(): Context

    fun startLodingPopup()

    fun error()

    fun initFWFSDK()

    fun loadVideoFrgment()

    fun loadlocationFragment()

    fun onDataInitialisationCompleted()

    fun onScreenRedirection(screenName: String, locationStatus: Int)

    fun onAppinfoApiFailed()
}
