/*
 * A wallet balance and its currency, both null until set.
 */
package com.welnobex.talabatcommon.model

class WalletBalanceDisplayModel {
    var walletBalance: String? = null
    var amountCurrency: String? = null
}
