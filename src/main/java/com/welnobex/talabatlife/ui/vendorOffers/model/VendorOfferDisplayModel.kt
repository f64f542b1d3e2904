package com.welnobex.talabatlife.ui.vendorOffers.model

/**
 * An offer of a brand; a disabled one is shown but cannot be chosen.
 */
class VendorOfferDisplayModel(
    var description: String? = null,
    var subText: String? = null,
    var isEnabled: Boolean = true,
    var isSelected: Boolean = false
)
