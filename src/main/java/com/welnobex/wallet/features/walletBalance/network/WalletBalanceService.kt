/*
 * Retrofit interface for the balance endpoint, and a service that implements it by delegating to
 * the proxy that WelnobexAPIBuilder creates.
 */
package com.welnobex.wallet.features.walletBalance.network

import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import com.welnobex.wallet.features.walletBalance.model.WalletBalanceResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WalletBalanceApi {
    @GET("api/v1/wallet/balance")
    fun getWalletBalance(@Query("countryId") countryId: Int): Call<WalletBalanceResponse>
}

/**
 * Each new service builds its own Retrofit instance, because create builds one on every call.
 */
class WalletBalanceService(apiBuilder: WelnobexAPIBuilder) :
    WalletBalanceApi by apiBuilder.create(WalletBalanceApi::class.java)
