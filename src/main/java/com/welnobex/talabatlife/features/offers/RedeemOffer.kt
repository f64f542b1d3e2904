/*
 * Redeems an offer and reports whether it succeeded, along with any errors. Params carries the
 * offer id and a request body that defaults to an empty RedeemOfferRequestModel. run checks
 * connectivity, then passes request the service call, a mapping lambda and a blank
 * RedeemOfferResponse.
 */
package com.welnobex.talabatlife.features.offers

import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.offers.model.redeem.RedeemOfferRequestModel
import com.welnobex.talabatlife.features.offers.model.redeem.RedeemOfferResponse
import com.welnobex.talabatlife.features.offers.network.OffersService
import com.welnobex.talabatlife.ui.redeemAndPay.model.RedeemOfferDisplayModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class RedeemOffer(private val networkHandler: NetworkHandler,
                  private val service: OffersService, scope: CoroutineScope, dispatcher: CoroutineDispatcher) : UseCase<RedeemOfferDisplayModel, RedeemOffer.Params>(scope , dispatcher) {
    override suspend fun run(params: Params): Either<Failure, RedeemOfferDisplayModel> {
        return when (networkHandler.isConnected) {
            true -> request(service.redeemOffer(params.offerId , params.requestModel), { response: RedeemOfferResponse ->
                RedeemOfferDisplayModel().also {
                    // A null result counts as false and null errors become an empty array, so this
                    // mapping never puts null in either field.
                    it.result = response.result ?: false
                    it.errors = response.errors ?: arrayOf()
                }
            }, RedeemOfferResponse())
            // Offline, the service is not called at all.
            false -> Either.Left(Failure.NetworkConnection)
        }
    }

    /**
     * Both fields are var, so a Params instance can still be changed after creation.
     */
    class Params(var offerId :Int, var requestModel: RedeemOfferRequestModel = RedeemOfferRequestModel())
}
