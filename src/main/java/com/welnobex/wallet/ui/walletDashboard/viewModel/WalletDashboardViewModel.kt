/*
 * Base for the wallet dashboard screen: observers watch walletBalanceDisplayModelData, and
 * subclasses define how getWalletBalance fills it.
 */
package com.welnobex.wallet.ui.walletDashboard.viewModel

import androidx.lifecycle.MutableLiveData
import com.welnobex.talabatcommon.model.WalletBalanceDisplayModel
import com.welnobex.talabatcore.viewmodel.BaseViewModel

abstract class WalletDashboardViewModel : BaseViewModel() {
    val walletBalanceDisplayModelData = MutableLiveData<WalletBalanceDisplayModel>()

    abstract fun getWalletBalance()
}
