package com.welnobex.darkstores.model

import java.io.Serializable

/**
 * The dark store that delivers: its minimum order, its delivery fee and its branch.
 */
data class Vendor(val minimumOrderValue: Float, val deliveryFee: Float, val branchId: Int) : Serializable
