/*
 * A frame layout that inflates the branch card layout into itself and fills it from one branch
 * model: name, address, and a location label that opens maps at the branch coordinates.
 */
package com.welnobex.talabatlife.ui.vendorOffers.views.branch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorBranchDisplayModel
import com.welnobex.talabatnavigation.NavigatorImplicitIntents

/**
 * Every constructor inflates the same layout attached to this view, whether it is built in code or
 * from XML.
 */
class VendorBranchView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_vendor_offer_branch, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_vendor_offer_branch, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_vendor_offer_branch, this, true)
    }

    fun populate(model: VendorBranchDisplayModel) {
        findViewById<TextView>(R.id.vendorBranchCityTextView).text = model.name
        findViewById<TextView>(R.id.vendorBranchAreaTextView).text = model.address
        // The listener captures this model, so repopulating the view replaces it and taps always
        // use the latest coordinates.
        findViewById<TextView>(R.id.vendorBranchLocationTextView).setOnClickListener {
            context?.apply {
                NavigatorImplicitIntents.loadMaps(this, model.latitude, model.longitude)
            }
        }
    }
}
