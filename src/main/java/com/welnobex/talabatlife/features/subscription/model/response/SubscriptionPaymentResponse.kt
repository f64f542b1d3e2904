/*
 * Gson-mapped payment reply with a nullable success flag and error list, plus a non-null fallback
 * instance.
 */
package com.welnobex.talabatlife.features.subscription.model.response

import com.google.gson.annotations.SerializedName

data class SubscriptionPaymentResponse(

        @SerializedName("result")
        val result: Boolean? = null,

        @SerializedName("errors")
        val errors: List<String>? = null
) {
    companion object {
        /**
         * Fallback passed to request by the repository: result is false and the error list is
         * empty.
         */
        fun empty(): SubscriptionPaymentResponse =
                SubscriptionPaymentResponse(result = false, errors = emptyList())
    }
}
