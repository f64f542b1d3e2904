/*
 * Use case that takes a country id and asks the repository whether loyalty is enabled there. It
 * passes the repository's Either back unchanged.
 */
package com.welnobex.growth.features.isUserEnabled

import com.welnobex.growth.features.isUserEnabled.repository.LoyaltyIsUserEnabledRepository
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class GetLoyaltyIsUserEnabled(
    private val repository: LoyaltyIsUserEnabledRepository,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<Boolean, Int>(scope, dispatcher) {
    /**
     * There is no mapping here: offline and network failures arrive from the repository already as
     * Left.
     */
    override suspend fun run(params: Int): Either<Failure, Boolean> = repository.isUserEnabled(params)
}
