/*
 * Payment method kinds, each with its integer: NONE 0, CARD 1.
 */
package com.welnobex.talabatcommon.ui.walletPaymentOption.model

enum class PaymentMethod(val value: Int) {
    NONE(0),
    CARD(1),
}
