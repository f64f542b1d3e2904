package com.welnobex.adapters.talabatcredit

import buisnessmodels.WelnobexFormatter

// An amount in the country's currency; with showSign a credit reads "+ ..." and a debit "- ...".
fun getCurrencyFormattedText(value: Float, showSign: Boolean): CharSequence {
    if (!showSign) {
        return WelnobexFormatter.getInstance().getFormattedCurrency(value)
    }
    val sign = if (value > 0) "+ " else if (value < 0) "- " else ""
    return sign + WelnobexFormatter.getInstance().getFormattedCurrency(Math.abs(value))
}
