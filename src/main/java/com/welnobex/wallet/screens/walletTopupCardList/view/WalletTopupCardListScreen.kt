/*
 * Shows the wallet balance as rows on a plain list screen, fetched through WalletBalancePresenter
 * in onCreate. Each result callback adds one text row, either the balance or an error message.
 */
package com.welnobex.wallet.screens.walletTopupCardList.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.LinearLayout
import android.widget.TextView
import buisnessmodels.WelnobexFormatter
import com.welnobex.R
import com.welnobex.wallet.common.walletBalance.IWalletBalanceView
import com.welnobex.wallet.common.walletBalance.presenter.WalletBalancePresenter

// Topping up the wallet ("source": the screen it was opened from): the wallet's balance to top up.
class WalletTopupCardListScreen : AppCompatActivity(), IWalletBalanceView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.plain_list_screen)
        findViewById<TextView>(R.id.plain_screen_title).setText(R.string.home_top_up)
        WalletBalancePresenter(this).setWalletCreditCardUserInfo()
    }

    private fun showRow(text: String) {
        val row = TextView(this)
        row.text = text
        findViewById<LinearLayout>(R.id.plain_screen_rows).addView(row)
    }

    /**
     * Left empty: nothing changes before the request.
     */
    override fun walletBalanceSetupViewsBeforeServiceRequest() {
    }

    /**
     * Left empty: a guest sees only the title.
     */
    override fun walletBalanceRedirectToLoginScreen() {
    }

    /**
     * Each failure adds one more error row.
     */
    override fun walletBalanceDisplayServerErrorMessage() = showRow(getString(R.string.could_not_load_try_again))

    /**
     * A null balance, as from an amount that did not parse, shows as 0.
     */
    override fun addBalance(balanceValue: Float?) =
        showRow(getString(R.string.wallet_balance) + "   " + WelnobexFormatter.getInstance().getFormattedCurrency(balanceValue ?: 0f))
}
