package com.welnobex.talabatlife.ui.vendorOffers.model

/**
 * A brand's page: its name, its offers and its branches.
 */
class VendorOffersDisplayModel {
    var name: String? = null
    var offers: List<VendorOfferDisplayModel> = emptyList()
    var branches: List<VendorBranchDisplayModel> = emptyList()
}
