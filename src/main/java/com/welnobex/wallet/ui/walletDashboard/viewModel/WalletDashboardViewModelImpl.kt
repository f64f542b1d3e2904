/*
 * Fetches the balance for the selected country and passes a failure to the base view model's
 * handleFailure, or a balance into the LiveData.
 */
package com.welnobex.wallet.ui.walletDashboard.viewModel

import com.integration.IntegrationGlobalDataModel
import com.welnobex.talabatcommon.model.WalletBalanceDisplayModel
import com.welnobex.wallet.features.walletBalance.GetWalletBalance

class WalletDashboardViewModelImpl(private val getWalletBalance: GetWalletBalance) : WalletDashboardViewModel() {

    private fun handleWalletBalance(balance: WalletBalanceDisplayModel) {
        walletBalanceDisplayModelData.value = balance
    }

    override fun getWalletBalance() {
        // The country code is read on every call, so a change of country applies to the next
        // fetch.
        getWalletBalance(IntegrationGlobalDataModel.selectedCountryCode()) {
            it.either(::handleFailure, ::handleWalletBalance)
        }
    }
}
