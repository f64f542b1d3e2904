package com.welnobex.wallet.common.walletBalance

// A screen that shows the customer's wallet balance.
interface IWalletBalanceView {
    fun walletBalanceSetupViewsBeforeServiceRequest()

    fun walletBalanceRedirectToLoginScreen()

    fun walletBalanceDisplayServerErrorMessage()

    fun addBalance(balanceValue: Float?)
}
