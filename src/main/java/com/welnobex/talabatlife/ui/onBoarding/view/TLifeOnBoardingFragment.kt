/*
 * Shows the subscription plan, a paged list of brands and a payment sheet. When the view is
 * created it asks the view model for the plan and the first brand page, and the observers on
 * plansData and vendorList fill the views. Scrolling to the bottom asks for the next page only
 * when the brands shown fill every page asked so far and fewer than the total are shown. The
 * subscribe button puts a SubscriptionPaymentFragment in the sheet container with the plan's
 * fields as arguments. That fragment reports back through closeBottomSheet and
 * attachSuccessScreen.
 */
package com.welnobex.talabatlife.ui.onBoarding.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.integration.IntegrationGlobalDataModel
import com.welnobex.talabatcommon.views.errorViews.ErrorNotify
import com.welnobex.talabatcore.BaseFragment
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.extensions.observe
import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.ui.onBoarding.TLifeOnBoardingRestaurantView
import com.welnobex.talabatlife.ui.onBoarding.model.TLifeOnBoardingDisplayModel
import com.welnobex.talabatlife.ui.onBoarding.viewModel.TLifeOnBoardingViewModel
import com.welnobex.talabatlife.ui.onBoarding.viewModel.TLifeOnBoardingViewModelBuilder
import com.welnobex.talabatlife.ui.subscription.view.SubscriptionPaymentFragment
import com.welnobex.talabatlife.ui.vendorList.model.VendorListDisplayModel
import com.welnobex.talabatlife.ui.vendorOffers.VendorOffersActivity

/**
 * The subscription's offer: the plan, the brands that give members offers (a page at a time; a brand opens its
 * offers), and the payment sheet.
 */
class TLifeOnBoardingFragment : BaseFragment<TLifeOnBoardingViewModel>(),
    SubscriptionPaymentFragment.SubscriptionPaymentFragmentInterface {

    /**
     * Pages requested so far. It starts at 1 for the request in onViewCreated, and loadMoreBrands
     * increments it before each further request.
     */
    private var brandPagesAsked = 1
    /**
     * Total brand count from the latest page. It stays 0 until a page arrives, so the check in
     * loadMoreBrands fails and no second page is asked before the first reply.
     */
    private var brandsTotal = 0

    override fun getViewModelClass() = TLifeOnBoardingViewModel::class.java

    override fun viewModelBuilder() =
        TLifeOnBoardingViewModelBuilder.getTLifeOnBoardingViewModel(requireContext(), coroutineScope)

    override fun layoutId() = R.layout.fragment_t_life_on_boarding

    override fun observatory() {
        observe(this, viewModel.plansData, ::showPlan)
        observe(this, viewModel.vendorList, ::showBrands)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.tLifeSubscribeButton).setOnClickListener { openPaymentSheet() }
        val country = IntegrationGlobalDataModel.selectedCountryCode()
        viewModel.getTLifeOnBoardingPlans(country)
        // Page numbers start at 1, the starting value of brandPagesAsked.
        viewModel.getVendorsList(country, 1, BRANDS_PAGE_SIZE)
        // canScrollVertically(1) is false only at the bottom edge. The listener fires on every
        // scroll change, so loadMoreBrands has to drop repeated calls.
        view.findViewById<ScrollView>(R.id.tLifeOnBoardingScrollView).setOnScrollChangeListener { scrollView, _, _, _, _ ->
            if (!scrollView.canScrollVertically(1)) loadMoreBrands()
        }
    }

    // At the end of the list the next page is asked for, once the pages asked have come and the country has more.
    private fun loadMoreBrands() {
        val shown = requireView().findViewById<LinearLayout>(R.id.tLifeBrandsContainer).childCount
        // Example with 20 per page and a total of 45: page 1 brings 20, and 20 == 1*20 and 20 <
        // 45, so page 2 is asked. While that page loads, shown is still 20 but 2*20 = 40, so no
        // second request goes out. After page 3 there are 45 shown against 60, so paging stops.
        if (shown == brandPagesAsked * BRANDS_PAGE_SIZE && shown < brandsTotal) {
            viewModel.getVendorsList(IntegrationGlobalDataModel.selectedCountryCode(), ++brandPagesAsked, BRANDS_PAGE_SIZE)
        }
    }

    private fun showPlan(plan: TLifeOnBoardingDisplayModel?) {
        // A null plan leaves every view as it was.
        plan ?: return
        requireView().findViewById<TextView>(R.id.tLifePlanTitleTextView).text = plan.planTitle
        requireView().findViewById<TextView>(R.id.tLifeFreeTrialTextView).text = plan.freeTrialTitle
        // The button appears only once a plan exists, which openPaymentSheet needs.
        requireView().findViewById<Button>(R.id.tLifeSubscribeButton).visibility = View.VISIBLE
    }

    private fun showBrands(brands: VendorListDisplayModel?) {
        val container = requireView().findViewById<LinearLayout>(R.id.tLifeBrandsContainer)
        // Each page overwrites the total. A null page sets it to 0, and then shown < brandsTotal
        // never holds, so paging stops.
        brandsTotal = brands?.totalCount ?: 0
        // Brands are appended and never cleared, so the container's child count equals the brands
        // received over all pages, which the paging check counts on.
        brands?.vendors?.forEach { brand ->
            container.addView(TLifeOnBoardingRestaurantView(requireContext()).apply {
                populate(brand)
                // The id travels as the "brandId" extra that VendorOffersActivity reads.
                setOnClickListener { startActivity(Intent(context, VendorOffersActivity::class.java).putExtra("brandId", brand.id)) }
            })
        }
    }

    private fun openPaymentSheet() {
        // With no plan loaded yet, tapping subscribe does nothing.
        val plan = viewModel.plansData.value ?: return
        val payment = SubscriptionPaymentFragment(this)
        payment.arguments = bundleOf(
            "plan_title" to plan.planTitle,
            "planId" to plan.planId,
            "free_trial_title" to plan.freeTrialTitle,
            "subscription_payment_date" to plan.subscriptionPaymentDate
        )
        // The container is shown before the fragment is placed in it, and closeBottomSheet undoes
        // both steps.
        requireView().findViewById<View>(R.id.tLifePaymentSheet).visibility = View.VISIBLE
        // replace keeps at most one payment fragment in the sheet when subscribe is tapped again.
        childFragmentManager.beginTransaction().replace(R.id.tLifePaymentSheet, payment).commit()
    }

    override fun closeBottomSheet() {
        // The fragment is removed, not only hidden, so the next open builds a new one with fresh
        // arguments.
        childFragmentManager.findFragmentById(R.id.tLifePaymentSheet)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        requireView().findViewById<View>(R.id.tLifePaymentSheet).visibility = View.GONE
    }

    /**
     * On success the sheet closes, subscribe is hidden and the subscribed label is shown, so the
     * plan cannot be bought twice from this screen.
     */
    override fun attachSuccessScreen() {
        closeBottomSheet()
        requireView().findViewById<Button>(R.id.tLifeSubscribeButton).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tLifeSubscribedTextView).visibility = View.VISIBLE
    }

    override fun networkFailure() {
        ErrorNotify.notify(activity, message = getString(com.welnobex.talabatnetwork.R.string.failure_network_connection))
    }

    /**
     * Without a plan there is nothing to subscribe to.
     */
    override fun failureHere(failure: Failure?) {
        // Every kind of failure shows the same server-error message.
        ErrorNotify.notify(activity, message = getString(com.welnobex.talabatnetwork.R.string.failure_server_error))
    }

    companion object {
        /**
         * Also the number of children a full page adds to the brand container, which the paging
         * check relies on.
         */
        const val BRANDS_PAGE_SIZE = 20
    }
}
