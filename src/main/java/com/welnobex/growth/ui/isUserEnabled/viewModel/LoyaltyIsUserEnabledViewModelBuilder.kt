/*
 * Builds the loyalty-check view model together with its repository, service, connectivity check
 * and use case. Each call builds a new set, so nothing is shared between view models.
 */
package com.welnobex.growth.ui.isUserEnabled.viewModel

import android.content.Context
import com.welnobex.growth.features.isUserEnabled.GetLoyaltyIsUserEnabled
import com.welnobex.growth.features.isUserEnabled.network.LoyaltyIsUserEnabledService
import com.welnobex.growth.features.isUserEnabled.repository.LoyaltyIsUserEnabledRepository
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

object LoyaltyIsUserEnabledViewModelBuilder {
    fun getLoyaltyIsUserEnabledViewModel(context: Context): LoyaltyIsUserEnabledViewModel {
        // Unlike the feedback builder, which takes the caller's scope, this one makes a new
        // MainScope here, so each view model gets its own scope on the main dispatcher.
        return LoyaltyIsUserEnabledViewModel(
            GetLoyaltyIsUserEnabled(
                LoyaltyIsUserEnabledRepository(NetworkHandler(context), LoyaltyIsUserEnabledService(WelnobexAPIBuilder())),
                MainScope(),
                Dispatchers.Main
            )
        )
    }
}
