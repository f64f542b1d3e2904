package com.welnobex.talabatlife.ui.vendorOffers

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorBranchDisplayModel
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorOfferDisplayModel
import com.welnobex.talabatlife.ui.vendorOffers.views.branch.VendorBranchPageAdapter
import com.welnobex.talabatlife.ui.vendorOffers.views.offers.VendorsOfferListAdaptor

/**
 * A brand's offers, one of which is chosen, over the pager of its branches.
 */
class VendorOffersActivity : AppCompatActivity() {
    private lateinit var branchAdapter: VendorBranchPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendor_offers)
        findViewById<RecyclerView>(R.id.vendorOffersRecyclerView).layoutManager = LinearLayoutManager(this)
        branchAdapter = VendorBranchPageAdapter(this)
        findViewById<ViewPager>(R.id.vendorBranchesViewPager).adapter = branchAdapter
    }

    fun showOffers(offers: List<VendorOfferDisplayModel>, listener: VendorsOfferListAdaptor.VendorOfferSelectedListener?) {
        findViewById<RecyclerView>(R.id.vendorOffersRecyclerView).adapter =
            VendorsOfferListAdaptor(offers).apply { vendorClickListener = listener }
    }

    fun showBranches(branches: List<VendorBranchDisplayModel>) {
        branchAdapter.branches = branches
    }
}
