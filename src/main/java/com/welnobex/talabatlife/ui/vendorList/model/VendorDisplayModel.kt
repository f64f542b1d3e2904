package com.welnobex.talabatlife.ui.vendorList.model

/**
 * A brand that gives members offers: its name, its cuisines and its logo.
 */
class VendorDisplayModel {
    var id: Int = 0
    var name: String? = null
    var cuisines: String? = null
    var imageUrl: String? = null
}
