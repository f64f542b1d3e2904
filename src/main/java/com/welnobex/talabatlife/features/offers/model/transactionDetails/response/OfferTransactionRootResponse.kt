/*
 * Gson model of an offer transaction's details, with the amounts under result.
 */
package com.welnobex.talabatlife.features.offers.model.transactionDetails.response

import com.google.gson.annotations.SerializedName

data class OfferTransactionRootResponse(
    @SerializedName("result")
    val result: Transaction? = null
) {
    /**
     * All amounts are nullable, so a missing key stays null rather than zero.
     */
    data class Transaction(
        @SerializedName("discount")
        val discount: Double? = null,
        @SerializedName("subTotal")
        val subTotal: Double? = null,
        @SerializedName("total")
        val total: Double? = null
    )
}
