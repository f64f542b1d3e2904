/*
 * Drives a wallet-balance view. A guest is sent to sign in. For a signed-in customer, the balance
 * in the selected country is fetched and passed to the view as a Float. The fetch runs in a
 * MainScope that the presenter creates itself.
 */
package com.welnobex.wallet.common.walletBalance.presenter

import buisnessmodels.Customer
import com.integration.IntegrationGlobalDataModel
import com.welnobex.helpers.WelnobexApplication
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import com.welnobex.wallet.common.walletBalance.IWalletBalanceView
import com.welnobex.wallet.features.walletBalance.GetWalletBalance
import com.welnobex.wallet.features.walletBalance.network.WalletBalanceService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

// The wallet's balance in the selected country, as the wallet service gives it; a guest has none and is asked to sign in.
class WalletBalancePresenter(private val view: IWalletBalanceView) {
    /**
     * Built once per presenter with the application context, so it does not depend on the view's
     * lifetime.
     */
    private val getWalletBalance = GetWalletBalance(
        NetworkHandler(WelnobexApplication.getContext()), WalletBalanceService(WelnobexAPIBuilder()), MainScope(), Dispatchers.Main
    )

    fun setWalletCreditCardUserInfo() {
        // A guest gets only the sign-in callback: no setup callback and no request.
        if (!Customer.getInstance().isLoggedIn) {
            view.walletBalanceRedirectToLoginScreen()
            return
        }
        // The view hears this before the request starts.
        view.walletBalanceSetupViewsBeforeServiceRequest()
        getWalletBalance(IntegrationGlobalDataModel.selectedCountryCode()) {
            // walletBalance is GetWalletBalance's formatted string. toFloatOrNull gives null when
            // that string is not a plain number, and the view receives that null.
            it.either({ view.walletBalanceDisplayServerErrorMessage() }, { balance -> view.addBalance(balance.walletBalance?.toFloatOrNull()) })
        }
    }
}
