package com.welnobex.wallet.common.walletBalance.presenter

import buisnessmodels.Customer
import com.welnobex.wallet.common.walletBalance.IWalletBalanceView

// The wallet balance is the signed-in customer's credit; a guest has none and is asked to sign in.
class WalletBalancePresenter(private val view: IWalletBalanceView) {

    fun setWalletCreditCardUserInfo() {
        val customer = Customer.getInstance()
        if (!customer.isLoggedIn) {
            view.walletBalanceRedirectToLoginScreen()
            return
        }
        view.walletBalanceSetupViewsBeforeServiceRequest()
        val info = customer.customerInfo
        if (info == null) {
            view.walletBalanceDisplayServerErrorMessage()
        } else {
            view.addBalance(info.welnobexCredit)
        }
    }
}
