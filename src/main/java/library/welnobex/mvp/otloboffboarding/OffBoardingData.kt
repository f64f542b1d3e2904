/*
 * Holds one process-wide flag, false at start, recording whether the offboarding popup was shown.
 */
package library.welnobex.mvp.otloboffboarding

class OffBoardingData {
    companion object {
        var offBoardingPopupShown: Boolean = false
    }
}
