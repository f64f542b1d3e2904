/*
 * The location prompt's two choices: fetch the device location, or skip.
 */
package library.talabat.mvp.currentlocationfetch

interface ICurrentLocationPresenter {
    fun fetchCurrentLocatioRequest()

    fun skipLoctionRequest()
}
