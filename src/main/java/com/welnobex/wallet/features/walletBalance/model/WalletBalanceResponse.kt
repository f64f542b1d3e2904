/*
 * Gson shape of the balance reply: a nullable result with a nullable balance and currency, so a
 * missing field reaches the mapper as null.
 */
package com.welnobex.wallet.features.walletBalance.model

import com.google.gson.annotations.SerializedName

data class WalletBalanceResponse(
    @SerializedName("result")
    val result: Balance? = null
) {
    data class Balance(
        @SerializedName("balance")
        val balance: Double? = null,
        @SerializedName("currency")
        val currency: String? = null
    )
}
