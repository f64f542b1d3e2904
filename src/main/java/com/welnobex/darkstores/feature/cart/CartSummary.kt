package com.welnobex.darkstores.feature.cart

/**
 * The cart's total, delivery fee included, and that delivery fee.
 */
data class CartSummary(val total: Float, val deliveryFee: Float)
