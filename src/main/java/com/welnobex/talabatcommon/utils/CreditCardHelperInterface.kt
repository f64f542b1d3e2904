/*
 * Default method that picks a card logo for an ImageView.
 */
package com.welnobex.talabatcommon.utils

import android.widget.ImageView
import com.welnobex.R

/**
 * Shows a card's brand logo from its type name.
 */
interface CreditCardHelperInterface {
    fun setCardTypeIcon(cardType: String?, imageView: ImageView) {
        val type = cardType.orEmpty().lowercase()
        imageView.setImageResource(
            when {
                // Visa is checked first, so a name containing both words shows Visa; a null or
                // unmatched type gets the generic logo.
                type.contains("visa") -> R.drawable.ic_card_visa
                type.contains("master") -> R.drawable.ic_card_mastercard
                else -> R.drawable.ic_card_generic
            }
        )
    }
}
