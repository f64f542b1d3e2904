/*
 * Answers whether loyalty is enabled for a country. When offline it gives a NetworkConnection
 * failure; when online it hands the call and a Boolean mapper to the shared request helper.
 */
package com.welnobex.growth.features.isUserEnabled.repository

import com.welnobex.growth.features.isUserEnabled.model.LoyaltyIsUserEnabledResponse
import com.welnobex.growth.features.isUserEnabled.network.LoyaltyIsUserEnabledService
import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.platform.NetworkHandler

class LoyaltyIsUserEnabledRepository(
    private val networkHandler: NetworkHandler,
    private val service: LoyaltyIsUserEnabledService
) {
    fun isUserEnabled(countryId: Int): Either<Failure, Boolean> {
        return when (networkHandler.isConnected) {
            // Only an explicit true counts: a missing result, or one without isEnabled, falls back
            // to false.
            true -> request(service.isUserEnabled(countryId), { it.result?.isEnabled == true }, LoyaltyIsUserEnabledResponse())
            false -> Either.Left(Failure.NetworkConnection)
        }
    }
}
