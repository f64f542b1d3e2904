/*
 * Use case that passes its string parameter to the repository's token-masking call and returns
 * that call's Either unchanged; scope and dispatcher go straight to the UseCase base class.
 */
package library.welnobex.mvp.otloboffboarding

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase

import datamodels.offboarding.MaskTokenResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

open class GetMaskedToken(val offBoardingRepository: OffBoardingRepository, scope: CoroutineScope, dispatcher: CoroutineDispatcher): UseCase<MaskTokenResponse, String>(scope, dispatcher){
    override suspend fun run(params: String): Either<Failure, MaskTokenResponse> =
        offBoardingRepository.maskAuthorisationToken(params)
}
