/*
 * Use case that fetches the wallet balance for a country id and maps it to a display model: the
 * amount is formatted and the currency is kept. run checks connectivity first. When offline it
 * fails with NetworkConnection without calling the service. Otherwise the shared request helper
 * runs the call and applies map.
 */
package com.welnobex.wallet.features.walletBalance

import buisnessmodels.WelnobexFormatter
import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcommon.extentions.orZero
import com.welnobex.talabatcommon.model.WalletBalanceDisplayModel
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.wallet.features.walletBalance.model.WalletBalanceResponse
import com.welnobex.wallet.features.walletBalance.network.WalletBalanceService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The signed-in customer's wallet credit in a country, with the country's decimals, and its currency.
 */
class GetWalletBalance(
    private val networkHandler: NetworkHandler,
    private val service: WalletBalanceService,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<WalletBalanceDisplayModel, Int>(scope, dispatcher) {

    private fun map(response: WalletBalanceResponse): WalletBalanceDisplayModel {
        return WalletBalanceDisplayModel().apply {
            // A missing result or balance becomes 0 through orZero. The value is converted to
            // Float before formatting, so Double precision beyond Float's is dropped.
            walletBalance = WelnobexFormatter.getInstance().getFormattedCurrency(response.result?.balance.orZero().toFloat(), false)
            // currency stays null when the reply lacks it.
            amountCurrency = response.result?.currency
        }
    }

    /**
     * params is the country id passed as the countryId query.
     */
    override suspend fun run(params: Int): Either<Failure, WalletBalanceDisplayModel> {
        return when (networkHandler.isConnected) {
            true -> request(service.getWalletBalance(params), ::map, WalletBalanceResponse())
            false -> Either.Left(Failure.NetworkConnection)
        }
    }
}
