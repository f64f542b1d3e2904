/*
 * Subscription status body; result stays null when the JSON omits it.
 */
package com.welnobex.talabatlife.features.subscription.model.response

import com.google.gson.annotations.SerializedName

data class SubscriptionStatusResponse(
    @SerializedName("result")
    val result: Boolean? = null
)
