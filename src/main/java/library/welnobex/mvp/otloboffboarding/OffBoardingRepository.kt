/*
 * Contract for the two offboarding calls; each returns a Failure or the response model directly,
 * without suspending, and the use cases in this package wrap them.
 */
package library.welnobex.mvp.otloboffboarding

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either

import datamodels.offboarding.MaskTokenResponse

import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffboardingContentResponse

interface OffBoardingRepository {
     fun getOffBoardingDisplayContent(): Either<Failure, OffboardingContentResponse>
     fun maskAuthorisationToken(authtoken: String): Either<Failure, MaskTokenResponse>
}
