/*
 * Loads one brand's name, offers and branches, and shows the offers in a list and the branches in
 * a pager. The brand id comes from the "brandId" extra set by the on-boarding fragment. The
 * request runs in the activity's main scope, which onDestroy cancels. The pager's adapter is
 * attached empty first, and showBrand gives it the branches when the reply arrives.
 */
package com.welnobex.talabatlife.ui.vendorOffers

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.integration.IntegrationGlobalDataModel
import com.welnobex.talabatcommon.views.errorViews.ErrorNotify
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.features.vendors.GetVendorOffers
import com.welnobex.talabatlife.features.vendors.network.VendorsService
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorOffersDisplayModel
import com.welnobex.talabatlife.ui.vendorOffers.views.branch.VendorBranchPageAdapter
import com.welnobex.talabatlife.ui.vendorOffers.views.offers.VendorsOfferListAdaptor
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * A brand's offers ("brandId"), one of which is chosen, over the pager of its branches.
 */
class VendorOffersActivity : AppCompatActivity() {
    private val scope = MainScope()
    /**
     * Set in onCreate before the request starts, so showBrand can always use it.
     */
    private lateinit var branchAdapter: VendorBranchPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendor_offers)
        findViewById<RecyclerView>(R.id.vendorOffersRecyclerView).layoutManager = LinearLayoutManager(this)
        branchAdapter = VendorBranchPageAdapter(this)
        findViewById<ViewPager>(R.id.vendorBranchesViewPager).adapter = branchAdapter
        // With no "brandId" extra, getIntExtra gives 0 and that id is still requested.
        GetVendorOffers(NetworkHandler(this), VendorsService(WelnobexAPIBuilder()), scope, Dispatchers.Main)(
            GetVendorOffers.Params(intent.getIntExtra("brandId", 0), IntegrationGlobalDataModel.selectedCountryCode())
        ) {
            // Every failure, a lost connection included, shows the server-error message, since the
            // failure lambda ignores its argument.
            it.either({ ErrorNotify.notify(this, message = getString(com.welnobex.talabatnetwork.R.string.failure_server_error)) }, ::showBrand)
        }
    }

    private fun showBrand(brand: VendorOffersDisplayModel) {
        findViewById<TextView>(R.id.vendorOffersTitleTextView).text = brand.name
        // A new adapter is set for each result, holding that brand's offers.
        findViewById<RecyclerView>(R.id.vendorOffersRecyclerView).adapter = VendorsOfferListAdaptor(brand.offers)
        // Branches reach the pager only through this property. The adapter was attached without
        // them in onCreate.
        branchAdapter.branches = brand.branches
    }

    override fun onDestroy() {
        // Cancels any request still running in this scope.
        scope.cancel()
        super.onDestroy()
    }
}
