/*
 * A branch's name, address and coordinates. Coordinates default to 0.0.
 */
package com.welnobex.talabatlife.ui.vendorOffers.model

class VendorBranchDisplayModel(
    var name: String? = null,
    var address: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
