/*
 * Keeps the popup flag in the static OffBoardingData field, so every instance shares one value,
 * which goes back to false only when the process restarts.
 */
package library.welnobex.mvp.otloboffboarding

class OffBoardingDataStoreImpl: OffBoardingDataStore {

    override fun isOffBoardingPopupShownForCurrentSession(): Boolean {
        return OffBoardingData.offBoardingPopupShown
    }

    override fun setOffBoardingPopupShownForCurrentSession(isOffBoardingPopupshown: Boolean) {
        OffBoardingData.offBoardingPopupShown = isOffBoardingPopupshown
    }


}
