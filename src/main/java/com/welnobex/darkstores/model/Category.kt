package com.welnobex.darkstores.model

/**
 * A category of a dark store's products.
 */
data class Category(val id: String, val name: String?, val imageUrl: Image?)
