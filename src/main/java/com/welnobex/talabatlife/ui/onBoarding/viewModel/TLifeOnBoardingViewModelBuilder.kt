package com.welnobex.talabatlife.ui.onBoarding.viewModel

import android.content.Context

import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.subscription.GetTLifeOnBoardingPlans
import com.welnobex.talabatlife.features.subscription.network.SubscriptionService
import com.welnobex.talabatlife.features.subscription.repository.SubscriptionRepositoryImpl
import com.welnobex.talabatlife.features.vendors.GetVendorsList
import com.welnobex.talabatlife.features.vendors.network.VendorsService
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class TLifeOnBoardingViewModelBuilder {
  companion object {
    fun getTLifeOnBoardingViewModel(
      context: Context,
      coroutineScope: CoroutineScope
    ): TLifeOnBoardingViewModel {
      // Both use cases run in the caller's scope and deliver results on Dispatchers.Main, because
      // the view model's handlers assign .value directly. Each use case gets its own
      // NetworkHandler and WelnobexAPIBuilder.
      return TLifeOnBoardingViewModelImpl(
          GetVendorsList(
              NetworkHandler(context),
              VendorsService(WelnobexAPIBuilder()),
              coroutineScope,
              Dispatchers.Main
          ),
          GetTLifeOnBoardingPlans(
              SubscriptionRepositoryImpl(
                  NetworkHandler(context),
                  SubscriptionService(WelnobexAPIBuilder())
              ),
              coroutineScope,
              Dispatchers.Main
          )
      )
    }
  }
}
