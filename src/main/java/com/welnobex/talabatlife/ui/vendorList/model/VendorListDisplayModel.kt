/*
 * One page of brands plus the total over all pages. The on-boarding fragment compares that total
 * with the brands it shows to stop paging.
 */
package com.welnobex.talabatlife.ui.vendorList.model

class VendorListDisplayModel {
    var vendors: List<VendorDisplayModel> = emptyList()
    var totalCount: Int = 0
}
