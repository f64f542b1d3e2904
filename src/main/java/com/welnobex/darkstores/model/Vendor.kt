package com.welnobex.darkstores.model

import java.io.Serializable

/**
 * The dark store that delivers: its minimum order and its delivery fee.
 */
data class Vendor(val minimumOrderValue: Float, val deliveryFee: Float) : Serializable
