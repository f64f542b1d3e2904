/*
 * Gson model of the saved-card list; each card's fields are nullable strings.
 */
package com.welnobex.talabatcommon.feature.walletCardList.model.response

import com.google.gson.annotations.SerializedName

data class WalletCardListResponse(
    @SerializedName("result")
    val result: List<Card>? = null
) {
    /**
     * A key missing from the JSON leaves its field null.
     */
    data class Card(
        @SerializedName("tokenId")
        val tokenId: String? = null,
        @SerializedName("cardType")
        val cardType: String? = null,
        @SerializedName("cardNumber")
        val cardNumber: String? = null
    )
}
