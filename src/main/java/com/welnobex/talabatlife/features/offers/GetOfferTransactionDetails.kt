/*
 * Fetches the money figures of an offer transaction and turns them into the redeem-and-pay display
 * model. run checks connectivity first; when offline it returns a network failure and never calls
 * the service. Otherwise it hands request three things: the service call, map and a blank
 * OfferTransactionRootResponse. map copies discount, subTotal and total from the response's
 * result, passing each through orZero.
 */
package com.welnobex.talabatlife.features.offers

import com.welnobex.talabatcommon.extentions.orZero
import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.offers.model.transactionDetails.request.OfferTransactionDetailsRequestModel
import com.welnobex.talabatlife.features.offers.model.transactionDetails.response.OfferTransactionRootResponse
import com.welnobex.talabatlife.features.offers.network.OffersService
import com.welnobex.talabatlife.ui.redeemAndPay.model.RedeemAndPayDisplayModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class GetOfferTransactionDetails(
    private val networkHandler: NetworkHandler,
    private val service: OffersService,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<RedeemAndPayDisplayModel, OfferTransactionDetailsRequestModel>(scope, dispatcher) {

    /**
     * When result is null nothing is assigned, so the model keeps the values its constructor sets.
     */
    private fun map(response: OfferTransactionRootResponse): RedeemAndPayDisplayModel {
        return RedeemAndPayDisplayModel().apply {
            response.result?.let {
                discount = it.discount.orZero()
                subTotal = it.subTotal.orZero()
                total = it.total.orZero()
            }
        }
    }

    override suspend fun run(params: OfferTransactionDetailsRequestModel): Either<Failure, RedeemAndPayDisplayModel> {
        return when (networkHandler.isConnected) {
            // The service call is evaluated as an argument, so it runs before request is entered.
            // It receives offerId and merchantTransactionId in that order.
            true -> request(
                service.getOfferTransactionDetails(params.offerId, params.merchantTransactionId),
                { map(it) },
                OfferTransactionRootResponse()
            )
            false -> Either.Left(Failure.NetworkConnection)
        }
    }
}
