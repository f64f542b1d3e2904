/*
 * Binds one offer row by setting the title and subtitle, then taking one of two paths based on the
 * model's enabled flag. Enabled rows get full opacity, a tap callback and a checkbox shown only
 * when selected. Disabled rows are faded, untappable and unselected.
 */
package com.welnobex.talabatlife.ui.vendorOffers.views.offers

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.welnobex.talabatcore.BaseViewHolder
import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorOfferDisplayModel

class VendorOfferViewHolder(parent: ViewGroup) :
    BaseViewHolder<VendorOfferDisplayModel>(parent, R.layout.view_holder_vendor_offer) {

    private fun View.setItemDisabled() {
        findViewById<ImageView>(R.id.vendorOfferIconImageView).alpha = DISABLED_ALPHA
        findViewById<TextView>(R.id.vendorOfferTitleTextView).alpha = DISABLED_ALPHA
        findViewById<TextView>(R.id.vendorOfferSubTitleTextView).alpha = DISABLED_ALPHA
    }

    /**
     * Holders are recycled, so this restores the full alpha that a disabled bind may have left.
     * With a null callback the row still takes taps but does nothing.
     */
    private fun View.setItemEnabled(clickListener: (() -> Unit)?, model: VendorOfferDisplayModel) {
        findViewById<ImageView>(R.id.vendorOfferIconImageView).alpha = 1f
        findViewById<TextView>(R.id.vendorOfferTitleTextView).alpha = 1f
        findViewById<TextView>(R.id.vendorOfferSubTitleTextView).alpha = 1f
        itemView.setOnClickListener { clickListener?.invoke() }
        isSelected = model.isSelected
        findViewById<ImageView>(R.id.vendorOfferCheckBoxImageView).visibility =
                if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Binding through the base signature passes no callback.
     */
    override fun populate(model: VendorOfferDisplayModel) {
        populate(model, null)
    }

    fun populate(model: VendorOfferDisplayModel, clickListener: (() -> Unit)?) {
        with(itemView) {
            findViewById<TextView>(R.id.vendorOfferTitleTextView).text = model.description
            findViewById<TextView>(R.id.vendorOfferSubTitleTextView).text = model.subText
            if (model.isEnabled) {
                setItemEnabled(clickListener, model)
            } else {
                // Clears any listener and selection that an earlier enabled bind left on this
                // recycled view.
                setOnClickListener(null)
                isSelected = false
                findViewById<ImageView>(R.id.vendorOfferCheckBoxImageView).visibility = View.INVISIBLE
                setItemDisabled()
            }
        }
    }
}
