package com.welnobex.darkstores.feature.cart

import com.welnobex.darkstores.model.Product
import com.welnobex.darkstores.model.Vendor

/**
 * What the cart shows: the products in it with the cart's summary, and the dark store.
 */
data class CartFragmentData(
    val cartProductsWithSummary: Pair<List<Product>, CartSummary>,
    val vendor: Vendor
)
