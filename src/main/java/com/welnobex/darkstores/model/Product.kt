package com.welnobex.darkstores.model

/**
 * A product of the dark store, with how many of it are in the cart.
 */
data class Product(val id: Int, val name: String?, val price: Float, val cartCount: Int)
