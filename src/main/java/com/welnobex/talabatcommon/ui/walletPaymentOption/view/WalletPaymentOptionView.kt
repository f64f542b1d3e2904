package com.welnobex.talabatcommon.ui.walletPaymentOption.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.welnobex.R

/**
 * The ways to pay that the wallet offers, one tile each.
 */
class WalletPaymentOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Adds the card tile, widthDp wide.
     */
    fun addPaymentMethodView(widthDp: Float) {
        val tile = LayoutInflater.from(context).inflate(R.layout.view_wallet_payment_method, this, false)
        tile.layoutParams.width =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, resources.displayMetrics).toInt()
        addView(tile)
    }
}
