/*
 * Shows offers in a RecyclerView, with the chosen row tracked by selectedItemIndex. Binding picks
 * up a preselected offer or falls back to the first enabled one. Taps go through
 * setSelectedItemIndex, which flips the old and new models' isSelected flags, reports the choice
 * to the listener and schedules a full refresh.
 */
package com.welnobex.talabatlife.ui.vendorOffers.views.offers

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welnobex.talabatlife.ui.vendorOffers.model.VendorOfferDisplayModel

class VendorsOfferListAdaptor(private var offers: List<VendorOfferDisplayModel> = ArrayList()) :
    RecyclerView.Adapter<VendorOfferViewHolder>() {

    private var recyclerView: RecyclerView? = null

    var vendorClickListener: VendorOfferSelectedListener? = null

    /**
     * -1 means no selection is known yet.
     */
    private var selectedItemIndex: Int = -1

    private fun preSelectItemIfNotSelectedYet() {
        if (selectedItemIndex == -1) {
            selectedItemIndex = offers.indexOfFirst { it.isSelected }
        }
        var i = 0
        // Stops as soon as setSelectedItemIndex records an index, so only the first enabled offer
        // is picked. If none is enabled, the index stays -1. Example: for offers disabled,
        // enabled, enabled, index 1 is selected.
        while (selectedItemIndex == -1 && i < offers.size) {
            if (offers[i].isEnabled) {
                setSelectedItemIndex(i)
            }
            i++
        }
    }

    private fun setSelectedItemIndex(value: Int) {
        if (value != -1 && value != selectedItemIndex) {
            if (selectedItemIndex != -1) {
                offers[selectedItemIndex].isSelected =
                        !offers[selectedItemIndex].isSelected
            }

            offers[value].isSelected = !(offers[value].isSelected)
            vendorClickListener?.onVendorSelected(offers[value], value)

            // Posted rather than called directly because this can run inside onBindViewHolder,
            // where RecyclerView refuses a synchronous refresh. Before attachment recyclerView is
            // null, so no refresh is scheduled.
            recyclerView?.post {
                this@VendorsOfferListAdaptor.notifyDataSetChanged()
            }

            selectedItemIndex = value
        }
    }

    override fun getItemCount() = offers.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: VendorOfferViewHolder, position: Int) {
        if (offers[position].isSelected) {
            selectedItemIndex = position
            vendorClickListener?.onVendorSelected(offers[position], position)
        }
        // Default selection is checked on every bind, whichever rows are visible.
        if (selectedItemIndex == -1) {
            preSelectItemIfNotSelectedYet()
        }
        holder.populate(offers[position]) {
            setSelectedItemIndex(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorOfferViewHolder {
        return VendorOfferViewHolder(parent)
    }

    interface VendorOfferSelectedListener {
        fun onVendorSelected(model: VendorOfferDisplayModel, position: Int)
    }

}
