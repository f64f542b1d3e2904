/*
 * Declares the saved-card endpoint and exposes it through WalletCardListService.
 */
package com.welnobex.talabatcommon.feature.walletCardList.network

import com.welnobex.talabatcommon.feature.walletCardList.model.response.WalletCardListResponse
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WalletCardListApi {
    @GET("api/v1/wallet/cards")
    fun getCardList(
        @Query("paymentProvider") paymentProvider: Int,
        @Query("country") country: Int
    ): Call<WalletCardListResponse>
}

/**
 * Delegates every WalletCardListApi method to the implementation apiBuilder creates, so callers
 * receive the Call unexecuted.
 */
class WalletCardListService(apiBuilder: WelnobexAPIBuilder) :
    WalletCardListApi by apiBuilder.create(WalletCardListApi::class.java)
