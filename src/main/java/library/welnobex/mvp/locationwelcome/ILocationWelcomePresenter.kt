/*
 * Presenter of the location welcome screen: view setup, location status, app info loading and
 * country code lookup.
 */
package library.welnobex.mvp.locationwelcome

import android.location.Location
import library.talabat.mvp.IGlobalPresenter

interface ILocationWelcomePresenter : IGlobalPresenter {
    fun setUpView()

    fun updateLocationStatus(status: Int)

    fun getAppInfo(showLoading: Boolean)

    fun setRevserGeoContryCode(location: Location?)
}
