/*
 * Builds the model for the wallet's add-card screen, named by its intent action, which Navigator
 * opens within the app's own package.
 */
package com.welnobex.talabatnavigation.tLife

import com.welnobex.talabatnavigation.base.NavigatorModel

object TLifeNavigationActions {
    fun createNavigationToWalletAddCard(): NavigatorModel =
        NavigatorModel().apply { action = "welnobex.action.Wallet.addCard" }
}
