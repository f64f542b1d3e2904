package com.welnobex.talabatlife.ui.subscription.model

import com.welnobex.talabatlife.features.subscription.model.response.SubscriptionPaymentResponse

object SubscriptionMapper {
    /**
     * A missing result is a failed payment; the errors are shown one per line.
     */
    fun mapSubscriptionPayment(response: SubscriptionPaymentResponse): SubscriptionPaymentDisplayModel =
        SubscriptionPaymentDisplayModel(response.result ?: false, response.errors.orEmpty().joinToString("\n"))
}
