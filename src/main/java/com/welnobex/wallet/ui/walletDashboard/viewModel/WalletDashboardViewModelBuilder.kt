/*
 * Builds the wallet dashboard view model by hand. The balance use case gets a network handler
 * built from the context, a balance service over a new API builder, the caller's coroutine scope
 * and the main dispatcher.
 */
package com.welnobex.wallet.ui.walletDashboard.viewModel

import android.content.Context
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import com.welnobex.wallet.features.walletBalance.GetWalletBalance
import com.welnobex.wallet.features.walletBalance.network.WalletBalanceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object WalletDashboardViewModelBuilder {
    /**
     * Each call builds a new object graph, and nothing is cached or shared between calls.
     */
    fun getWalletDashboardViewModel(context: Context, coroutineScope: CoroutineScope): WalletDashboardViewModel =
        WalletDashboardViewModelImpl(
            GetWalletBalance(
                NetworkHandler(context),
                WalletBalanceService(WelnobexAPIBuilder()),
                coroutineScope,
                Dispatchers.Main
            )
        )
}
