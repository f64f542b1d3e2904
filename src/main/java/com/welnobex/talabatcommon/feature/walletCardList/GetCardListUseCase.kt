/*
 * Loads saved cards by handing its parameters straight to the repository.
 */
package com.welnobex.talabatcommon.feature.walletCardList

import com.welnobex.talabatcommon.feature.walletCardList.model.request.WalletCardListParamModel
import com.welnobex.talabatcommon.feature.walletCardList.repository.WalletCardListRepository
import com.welnobex.talabatcommon.model.WalletCardListDisplayModel
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The customer's saved cards of one payment provider in one country.
 */
class GetCardListUseCase(
    private val walletCardListRepository: WalletCardListRepository,
    coroutineScope: CoroutineScope,
    coroutineContext: CoroutineDispatcher
) : UseCase<WalletCardListDisplayModel, WalletCardListParamModel>(coroutineScope, coroutineContext) {
    /**
     * Adds no checks of its own, so connectivity and error mapping are left to the repository;
     * UseCase runs this on the IO dispatcher and then hands the result to onResult.
     */
    override suspend fun run(params: WalletCardListParamModel): Either<Failure, WalletCardListDisplayModel> =
        walletCardListRepository.getCardList(params)
}
