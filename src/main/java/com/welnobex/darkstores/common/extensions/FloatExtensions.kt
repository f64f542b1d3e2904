/*
 * Formats a Float as money in the app's configured currency, fixing the decimals to that
 * currency's default digits.
 */
package com.welnobex.darkstores.common.extensions

import com.welnobex.darkstores.di.getAppComponent
import java.text.NumberFormat
import java.util.Currency

fun Float.formatCurrency(): String {
    val currency = Currency.getInstance(getAppComponent().configurationParameters.currencyCode)

    val format = NumberFormat
        .getCurrencyInstance()
        .apply {
            this.currency = currency
            minimumFractionDigits = currency.defaultFractionDigits
            maximumFractionDigits = currency.defaultFractionDigits
        }

    // Spaces are put around the symbol, then runs of whitespace collapse to one space and the ends
    // are trimmed. This leaves the symbol spaced apart whichever side the locale puts it on.
    return format.format(this)
        .replace(currency.symbol, " ${currency.symbol} ")
        .replace("\\s+".toRegex(), " ")
        .trim()
}
