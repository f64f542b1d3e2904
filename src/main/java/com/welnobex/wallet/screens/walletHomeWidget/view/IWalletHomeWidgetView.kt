/*
 * Navigation callbacks that WalletHomeWidgetPresenter chooses between by sign-in state.
 */
package com.welnobex.wallet.screens.walletHomeWidget.view

interface IWalletHomeWidgetView {
    fun moveToTopupScreen()

    fun moveToWalletLogin()
}
