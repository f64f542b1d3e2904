package com.welnobex.wallet.screens.walletHomeWidget.presenter

import buisnessmodels.Customer
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.wallet.screens.walletHomeWidget.view.IWalletHomeWidgetView

// The wallet widget on the home screen and where its top-up button leads.
class WalletHomeWidgetPresenter(private val view: IWalletHomeWidgetView) {

    // the customer is in the wallet's experiment and in the home widget's
    fun shouldWalletHomeScreenWidgetBeEnabled(): Boolean =
        GlobalDataModel.isWalletFeaturesEnabled && GlobalDataModel.isWalletHomeScreenWidgetEnabled

    // a signed-in customer tops up at once; a guest goes through the wallet, which asks to sign in first
    fun navigateToCorrectScreen() {
        if (Customer.getInstance().isLoggedIn) {
            view.moveToTopupScreen()
        } else {
            view.moveToWalletLogin()
        }
    }
}
