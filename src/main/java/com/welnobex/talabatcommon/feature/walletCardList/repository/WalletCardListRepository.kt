/*
 * Contract that GetCardListUseCase calls to load saved cards.
 */
package com.welnobex.talabatcommon.feature.walletCardList.repository

import com.welnobex.talabatcommon.feature.walletCardList.model.request.WalletCardListParamModel
import com.welnobex.talabatcommon.model.WalletCardListDisplayModel
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either

interface WalletCardListRepository {
    /**
     * Returns a failure as Left instead of throwing; the use case calls it on the IO dispatcher.
     */
    fun getCardList(params: WalletCardListParamModel): Either<Failure, WalletCardListDisplayModel>
}
