package com.welnobex.wallet.ui.walletDashboard.view

import com.welnobex.talabatcore.BaseActivity

class WalletDashboardActivity : BaseActivity() {
    override fun fragment() = WalletDashboardFragment()
}
