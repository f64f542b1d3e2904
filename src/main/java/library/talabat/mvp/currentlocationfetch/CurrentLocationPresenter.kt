package library.talabat.mvp.currentlocationfetch

/**
 * The location request's two answers: look the device's location up, or go on without it.
 */
class CurrentLocationPresenter(private val view: ICurrentLocationView) : ICurrentLocationPresenter {

    override fun fetchCurrentLocatioRequest() {
        view.fetchCurrentLocation()
    }

    override fun skipLoctionRequest() {
        view.skipLocationRequest()
    }
}
