/*
 * Collects the plan and card details passed to the subscription payment-status lookup; every
 * property is mutable and has a default.
 */
package com.welnobex.talabatlife.features.subscription.model.request

import com.welnobex.talabatcommon.ui.walletPaymentOption.model.PaymentMethod

class SubscriptionPaymentRequestModel(
    var planId: String = "",
    var paymentMethod: Int = PaymentMethod.NONE.value,
    var cardTokenId: String = "",
    var card4Digits: String = "",
    var cardType: String = "",
)
