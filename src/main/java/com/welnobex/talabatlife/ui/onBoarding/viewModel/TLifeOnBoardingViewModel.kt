/*
 * Declares the LiveData that the on-boarding fragment observes and the two loads that fill them.
 * Subclasses do the fetching and post the results to these fields.
 */
package com.welnobex.talabatlife.ui.onBoarding.viewModel

import androidx.lifecycle.MutableLiveData
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.viewmodel.BaseViewModel
import com.welnobex.talabatlife.ui.onBoarding.model.TLifeOnBoardingDisplayModel
import com.welnobex.talabatlife.ui.vendorList.model.VendorListDisplayModel

/**
 * The plan a customer can subscribe to and the brands that give members offers.
 */
abstract class TLifeOnBoardingViewModel : BaseViewModel() {
    val plansData = MutableLiveData<TLifeOnBoardingDisplayModel>()
    val vendorList = MutableLiveData<VendorListDisplayModel>()
    val vendorListFailure = MutableLiveData<Failure>()

    /**
     * The fragment calls this once with the selected country.
     */
    abstract fun getTLifeOnBoardingPlans(countryCode: Int)

    /**
     * pageNumber starts at 1. Each page replaces vendorList's value rather than adding to it, and
     * the fragment appends the page to what it already shows.
     */
    abstract fun getVendorsList(countryCode: Int, pageNumber: Int, pageSize: Int)
}
