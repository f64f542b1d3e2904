/*
 * Links the location-welcome listener to LocationWelcomeRepository: requests become repository
 * calls, and the repository's callbacks return here and are forwarded to the listener. unregister
 * clears only the nullable mListener, so later results are dropped while the constructor's
 * non-null field stays set.
 */
package library.talabat.mvp.locationwelcome

import JsonModels.Response.AppInitRM
import android.content.Context
import library.talabat.mvp.IGlobalInteractor

class LocationWelcomeInteractor : IGlobalInteractor,
    ILocationWelcomeInteractor,
    LocationWelcomeRepository.OnAppInfoResponseListener {

    val mLocationWelcomeInteractorListener: ILocationWelcomeInteractorListener

    var mListener: ILocationWelcomeInteractorListener? = null

    constructor(mLocationWelcomeInteractorListener: ILocationWelcomeInteractorListener) {
        this.mLocationWelcomeInteractorListener = mLocationWelcomeInteractorListener
        mListener = this.mLocationWelcomeInteractorListener
    }


    override fun getAppInfoDetails() {
        // Passes itself as callback, so results arrive via appInfoDetailsResponse or error.
        LocationWelcomeRepository.getAppInfoDetails(this)
    }


    override fun appInfoDetailsResponse(appInfoDetailsResponse: AppInitRM?) {
        if (mListener != null) {
            mListener!!.onAppInfoDetailsReceived(appInfoDetailsResponse)
        }
    }


    //  api call fail
    override fun error() {
        // On failure the listener hears onApiFailed, then onNetworkError.
        if (mListener != null) {
            mListener!!.onApiFailed()
            mListener?.onNetworkError()
        }
    }


    override fun getInlineAds(context: Context){
        LocationWelcomeRepository.getInlineAdsFromBE(context)
    }
    override fun unregister() {
        mListener = null
    }
}
