/*
 * Wraps the subscription repository's payment-status lookup as a use case, so callers run it
 * through the UseCase base on the scope and dispatcher passed in.
 */
package com.welnobex.talabatlife.features.subscription

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel
import com.welnobex.talabatlife.features.subscription.repository.SubscriptionRepository
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionPaymentDisplayModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class GetSubscriptionPaymentUseCase(
    private val subscriptionRepository: SubscriptionRepository,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<SubscriptionPaymentDisplayModel, SubscriptionPaymentRequestModel>(
    scope, dispatcher
) {
    /**
     * Passes the request straight to the repository and returns its Either unchanged, so any
     * Failure reaches the caller as it is.
     */
    override suspend fun run(params: SubscriptionPaymentRequestModel): Either<Failure, SubscriptionPaymentDisplayModel> {
        return subscriptionRepository.getSubscriptionPaymentStatus(params)
    }
}
