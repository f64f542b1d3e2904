/*
 * Fetches onboarding plans from the subscription repository as a use case, run on the scope and
 * dispatcher handed to the UseCase base.
 */
package com.welnobex.talabatlife.features.subscription

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatlife.features.subscription.repository.SubscriptionRepository
import com.welnobex.talabatlife.ui.onBoarding.model.TLifeOnBoardingDisplayModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class GetTLifeOnBoardingPlans(
    private val subscriptionRepository: SubscriptionRepository,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<TLifeOnBoardingDisplayModel, Int>(
    scope, dispatcher
) {
    /**
     * The Int parameter goes unchanged to getUserPlans, and the repository's Either result,
     * success or Failure, is returned directly.
     */
    override suspend fun run(params: Int): Either<Failure, TLifeOnBoardingDisplayModel> {
        return subscriptionRepository.getUserPlans(params)
    }
}
