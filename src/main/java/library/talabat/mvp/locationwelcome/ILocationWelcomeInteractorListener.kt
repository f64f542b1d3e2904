/*
 * Receives the app info result, possibly null, or an API or network failure.
 */
package library.talabat.mvp.locationwelcome

import JsonModels.Response.AppInitRM

interface ILocationWelcomeInteractorListener {
    fun onAppInfoDetailsReceived(appInitRM: AppInitRM?)

    fun onApiFailed()

    fun onNetworkError()
}
