/*
 * Returns the customer's saved wallet cards for a payment provider and a country. When offline it
 * returns a NetworkConnection failure without calling the service. Otherwise the shared request
 * helper runs the call with map as the converter.
 */
package com.welnobex.wallet.features.walletCardList.repository

import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcommon.feature.walletCardList.model.request.WalletCardListParamModel
import com.welnobex.talabatcommon.feature.walletCardList.model.response.WalletCardListResponse
import com.welnobex.talabatcommon.feature.walletCardList.network.WalletCardListService
import com.welnobex.talabatcommon.feature.walletCardList.repository.WalletCardListRepository
import com.welnobex.talabatcommon.model.WalletCardDisplayModel
import com.welnobex.talabatcommon.model.WalletCardListDisplayModel
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.platform.NetworkHandler

class WalletCardListRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val service: WalletCardListService
) : WalletCardListRepository {

    override fun getCardList(params: WalletCardListParamModel): Either<Failure, WalletCardListDisplayModel> {
        return when (networkHandler.isConnected) {
            // Only the provider and the country from the param model are sent.
            true -> request(service.getCardList(params.paymentProvider, params.country), ::map, WalletCardListResponse())
            false -> Either.Left(Failure.NetworkConnection)
        }
    }

    private fun map(response: WalletCardListResponse): WalletCardListDisplayModel {
        return WalletCardListDisplayModel().apply {
            // A null result gives an empty card list, and each missing card field becomes an empty
            // string, so the display models hold no nulls.
            cardList = response.result.orEmpty().map {
                WalletCardDisplayModel().apply {
                    cardType = it.cardType.orEmpty()
                    cardNumber = it.cardNumber.orEmpty()
                    tokenId = it.tokenId.orEmpty()
                }
            }
        }
    }
}
