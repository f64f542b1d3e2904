/*
 * What the screen does for each choice: fetch the location or skip it.
 */
package library.talabat.mvp.currentlocationfetch

interface ICurrentLocationView {
    fun fetchCurrentLocation()

    fun skipLocationRequest()
}
