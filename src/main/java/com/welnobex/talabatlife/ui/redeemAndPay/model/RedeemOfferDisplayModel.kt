/*
 * Result of redeeming an offer: a success flag, false by default, and any error messages, empty by
 * default.
 */
package com.welnobex.talabatlife.ui.redeemAndPay.model

class RedeemOfferDisplayModel {
    var result: Boolean = false
    var errors: Array<String> = arrayOf()
}
