package com.welnobex.darkstores.model

/**
 * A product of the dark store, with how many of it are in the cart.
 */
data class Product(val cartCount: Int)
