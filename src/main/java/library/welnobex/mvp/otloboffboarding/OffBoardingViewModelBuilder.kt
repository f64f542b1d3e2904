/*
 * Builds an offboarding view model from a single repository instance shared by both use cases.
 * Both use cases run with the caller's scope on Dispatchers.Main.
 */
package library.welnobex.mvp.otloboffboarding

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class OffBoardingViewModelBuilder {

    companion object {
        fun getOffBoardingViewModel(
            context: Context,
            coroutineScope: CoroutineScope
        ) : OffBoardingViewModelImpl {
            // A new repository is created on each call, while its content cache lives in
            // GlobalDataModel and is shared anyway.
            val offBoardingRepository = OffBoardingRepositoryImpl()
            val maskTokenUseCase =
                GetMaskedToken(offBoardingRepository, coroutineScope, Dispatchers.Main)
            val offboardingContentUseCase =
                GetOffBoardingContent(offBoardingRepository, coroutineScope, Dispatchers.Main)
            return OffBoardingViewModelImpl(maskTokenUseCase, offboardingContentUseCase)

        }
    }

}
