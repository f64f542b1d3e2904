/*
 * Feeds a ViewPager with one VendorBranchView per branch model, building each page on demand and
 * removing it from the container when the pager discards it. Assigning branches triggers a full
 * refresh.
 */
package com.welnobex.talabatlife.ui.vendorOffers.views.branch

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.welnobex.talabatlife.ui.vendorOffers.model.VendorBranchDisplayModel

class VendorBranchPageAdapter(val context: Context) : PagerAdapter() {

    var branches: List<VendorBranchDisplayModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int = branches.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return VendorBranchView(context).apply {
            populate(branches[position])
            container.addView(this)
        }
    }

    override fun isViewFromObject(view: View, viewObject: Any): Boolean {
        return view == viewObject
    }

    /**
     * Each page takes 55% of the pager's width, so the next branch shows partly beside the current
     * one.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.55f
    }
}
