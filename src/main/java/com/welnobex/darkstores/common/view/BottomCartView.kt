/*
 * A bottom bar that inflates its own layout and shows one of two states chosen by setData: with an
 * empty product list it shows the vendor's minimum order value and delivery fee, otherwise the
 * summed item quantity and the cart total minus the delivery fee. The see-cart button tap goes to
 * a replaceable listener, and setLoading toggles a progress bar without touching either state.
 */
package com.welnobex.darkstores.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.google.android.material.button.MaterialButton
import com.welnobex.darkstores.R
import com.welnobex.darkstores.common.extensions.formatCurrency
import com.welnobex.darkstores.feature.cart.CartFragmentData
import com.welnobex.darkstores.feature.cart.CartSummary
import com.welnobex.darkstores.model.Product
import com.welnobex.darkstores.model.Vendor
import java.text.NumberFormat

class BottomCartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Read at tap time, so it can be set or replaced after construction; while null, taps do
     * nothing.
     */
    var onSeeCartClickListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.darkstores_bottom_cart_view, this)

        findViewById<MaterialButton>(R.id.btnSeeCart).setOnClickListener {
            onSeeCartClickListener?.invoke()
        }
    }

    private fun setCart(cartCountWithSummary: Pair<List<Product>, CartSummary>) {
        // INVISIBLE rather than GONE keeps the hidden group's space, so the bar keeps its size
        // when switching states.
        findViewById<Group>(R.id.groupNoCartItems).visibility = INVISIBLE
        findViewById<Group>(R.id.groupCartItems).visibility = VISIBLE
        setBackgroundResource(R.color.darkstoresColorPrimary)

        val (products, summary) = cartCountWithSummary

        // Number of items
        var count = 0
        // Sums quantities rather than counting products: two products with cartCount 2 and 3 show
        // 5.
        products.forEach {
            count += it.cartCount
        }
        findViewById<TextView>(R.id.tvCartCount).text = NumberFormat.getInstance().format(count)

        // Total without the delivery fee
        val deliveredTotal = summary.total - summary.deliveryFee
        findViewById<TextView>(R.id.tvTotal).text =
            context.getString(R.string.btm_cart_view_total, deliveredTotal.formatCurrency())
    }

    private fun setEmptyCart(vendor: Vendor) {
        findViewById<Group>(R.id.groupNoCartItems).visibility = VISIBLE
        findViewById<Group>(R.id.groupCartItems).visibility = INVISIBLE
        setBackgroundResource(R.color.darkstoresColorBottomCartViewBgd)

        findViewById<TextView>(R.id.tvMinOrderValue).text = vendor.minimumOrderValue.formatCurrency()
        findViewById<TextView>(R.id.tvDeliveryFee).text = vendor.deliveryFee.formatCurrency()
    }

    fun setData(data: CartFragmentData) {
        // Only the product list decides the state; in the empty state the summary is never read.
        if (data.cartProductsWithSummary.first.isEmpty()) {
            setEmptyCart(data.vendor)
        } else {
            setCart(data.cartProductsWithSummary)
        }
    }

    fun setLoading(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (isLoading) VISIBLE else GONE
    }
}
