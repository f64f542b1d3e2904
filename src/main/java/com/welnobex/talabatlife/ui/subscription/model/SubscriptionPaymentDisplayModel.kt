/*
 * Payment outcome as SubscriptionMapper builds it: a success flag and the errors joined one per
 * line.
 */
package com.welnobex.talabatlife.ui.subscription.model

class SubscriptionPaymentDisplayModel(val result: Boolean, val error: String)
