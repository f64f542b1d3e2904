/*
 * Holds the values that one vendor row or section header needs, already split into display strings
 * and numeric or boolean fields. It is a plain mutable holder with no logic of its own. The type
 * field chooses whether an item is an open header, a closed header or a vendor, and it defaults to
 * a closed header.
 */
package com.welnobex.groceries

import java.util.Date

class VendorListDisplayModel {

    var vendorName: String? = null
    var branchId: Int = 0
    var minimumCost: String? = null
    var deliveryCostString: String? = null
    /**
     * This is the numeric counterpart of deliveryCostString. The two are set separately, so
     * nothing here keeps them in agreement.
     */
    var deliveryCost: Float = 0f
    var averageDeliveryString: String? = null
    var averageDeliveryInteger: Int = 0
    var cuisines: String? = null
    var retaurantLogoImageView: String? = null
    var ratingCount: String? = null
    var minimumCostFloat: Float = 0f
    var rateForSort: Float = 0f
    var showUpsellingTag: Boolean = false
    var upsellingTag: String? = null
    var createdDate: Date? = null


    var isOpen: Boolean = false
    var isBusy: Boolean = false
    var isClosed: Boolean = false
    var type: Int = CLOSED_HEADER
    var hideRating: Boolean = false
    var tgoTagVisibility: Boolean = false
    var trackOrderAvailable: Boolean = false
    var offersTagVisibility: Boolean = false
    var discountTagVisibility: Boolean = false
    var newTag: Boolean = false
    var extraTagVisibility: Boolean = false
    var cashOnlyTagVisibility: Boolean = false
    var sponsorVisibility: Boolean = false

    var tagContainerVisibility: Boolean = false

    var headerCount: Int = 0
    var rating: Float = 0.0.toFloat()
    var filtersId: ArrayList<Int>? = null


    /**
     * These are the row kinds that type can hold, each with a distinct value.
     */
    companion object {
        const val OPEN_HEADER: Int = 1
        const val CLOSED_HEADER: Int = 2
        const val VENDOR: Int = 3
    }


}
