/*
 * Gson model of a plan response, with the plan under result.
 */
package com.welnobex.talabatlife.features.subscription.model.response

import com.google.gson.annotations.SerializedName

data class TLifePlansRootResponse(
    @SerializedName("result")
    val result: Plan? = null
) {
    /**
     * Every field has a default, so a key missing from the JSON leaves an empty string or zero.
     */
    data class Plan(
        @SerializedName("planId")
        val planId: String = "",
        @SerializedName("planTitle")
        val planTitle: String = "",
        @SerializedName("freeTrialTitle")
        val freeTrialTitle: String = "",
        @SerializedName("freeTrialDays")
        val freeTrialDays: Int = 0,
        @SerializedName("subscriptionPaymentDate")
        val subscriptionPaymentDate: String = ""
    )
}
