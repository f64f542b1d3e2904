/*
 * Starts the on-boarding plan and vendor requests and publishes their results into holders
 * inherited from TLifeOnBoardingViewModel. Each use case gets a callback receiving an Either, and
 * either() sends the Failure side to a failure handler and the value side to a success handler.
 * Plan failures go to the inherited handleFailure, vendor failures to vendorListFailure, so the
 * screen can tell them apart.
 */
package com.welnobex.talabatlife.ui.onBoarding.viewModel

import com.integration.IntegrationGlobalDataModel
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatlife.features.subscription.GetTLifeOnBoardingPlans
import com.welnobex.talabatlife.features.vendors.GetVendorsList
import com.welnobex.talabatlife.features.vendors.vendorList.models.request.VendorListRequestModel
import com.welnobex.talabatlife.ui.onBoarding.model.TLifeOnBoardingDisplayModel
import com.welnobex.talabatlife.ui.vendorList.model.VendorListDisplayModel

class TLifeOnBoardingViewModelImpl(
  private val getVendorsList: GetVendorsList,
  private val getOnBoardingPlans: GetTLifeOnBoardingPlans
) : TLifeOnBoardingViewModel() {

    internal fun handlePlans(model: TLifeOnBoardingDisplayModel) {
        plansData.value = model
    }

    internal fun handleVendorListDisplayModel(model: VendorListDisplayModel) {
        vendorList.value = model
    }

    internal fun handleVendorListFailure(failure: Failure) {
        vendorListFailure.value = failure
    }

    override fun getTLifeOnBoardingPlans(countryCode: Int) {
        getOnBoardingPlans(countryCode) { it: Either<Failure, TLifeOnBoardingDisplayModel> ->
            it.either(::handleFailure, ::handlePlans)
        }
    }

    override fun getVendorsList(countryCode: Int, pageNumber: Int, pageSize: Int) {
        // The request model takes its arguments by position, so pageNumber, pageSize and
        // countryCode must stay in this order; the language is read when the call is made.
        getVendorsList.invoke(
            VendorListRequestModel(pageNumber, pageSize, countryCode, IntegrationGlobalDataModel.selectedLanguage())
        ) { it: Either<Failure, VendorListDisplayModel> ->
            it.either(::handleVendorListFailure, ::handleVendorListDisplayModel)
        }
    }
}
