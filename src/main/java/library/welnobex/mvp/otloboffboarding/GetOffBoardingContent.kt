/*
 * Use case that loads offboarding content from the repository and converts the
 * OffboardingContentResponse into the OffboardingContent model with OffBoardingResponseMapper.
 */
package library.welnobex.mvp.otloboffboarding

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.functional.map
import com.welnobex.talabatcore.interactor.UseCase

import datamodels.offboarding.OffboardingContent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffBoardingResponseMapper
import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffboardingContentResponse

class GetOffBoardingContent(val offBoardingRepository: OffBoardingRepository, scope: CoroutineScope, dispatcher: CoroutineDispatcher): UseCase<OffboardingContent, String>(scope, dispatcher){
    /**
     * The params string is never read, because the repository call takes no input; map hands the
     * response to the mapper to produce the result type.
     */
    override suspend fun run(params: String): Either<Failure, OffboardingContent> =
        offBoardingRepository.getOffBoardingDisplayContent().map { it: OffboardingContentResponse -> OffBoardingResponseMapper.mapOffBoardingContentResponse(it) }

}
