/*
 * Asks the server whether the customer is subscribed in a country, after checking the connection,
 * and reduces the answer to a Boolean.
 */
package com.welnobex.talabatlife.features.subscription

import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.subscription.model.response.SubscriptionStatusResponse
import com.welnobex.talabatlife.features.subscription.network.SubscriptionService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Whether the signed-in customer is subscribed in the given country.
 */
class GetSubscriptionStatus(
    private val networkHandler: NetworkHandler,
    private val service: SubscriptionService,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<Boolean, Int>(scope, dispatcher) {
    /**
     * params is the country id, passed straight to the service.
     */
    override suspend fun run(params: Int): Either<Failure, Boolean> {
        return when (networkHandler.isConnected) {
            // Only result == true counts as subscribed. A null result or an empty body, which
            // falls back to SubscriptionStatusResponse() with a null result, gives false rather
            // than a failure.
            true -> request(service.getSubscriptionStatus(params), { it.result == true }, SubscriptionStatusResponse())
            false -> Either.Left(Failure.NetworkConnection)
        }
    }
}
