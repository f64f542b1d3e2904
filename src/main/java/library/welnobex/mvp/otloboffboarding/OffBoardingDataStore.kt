/*
 * Contract for reading and writing whether the offboarding popup was already shown in the current
 * session.
 */
package library.welnobex.mvp.otloboffboarding

interface OffBoardingDataStore {
    fun isOffBoardingPopupShownForCurrentSession(): Boolean
    fun setOffBoardingPopupShownForCurrentSession(isOffBoardingPopupshown: Boolean)
}
