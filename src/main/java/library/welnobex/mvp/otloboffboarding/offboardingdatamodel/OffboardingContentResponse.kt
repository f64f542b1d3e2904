/*
 * Wraps the offboarding block, which outside code can read but not assign.
 */
package library.welnobex.mvp.otloboffboarding.offboardingdatamodel

class OffboardingContentResponse {
    var offboarding: OffboardingResponse? = null
        private set
}
