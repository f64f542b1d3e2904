package com.welnobex.wallet.screens.walletTopupCardList.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import buisnessmodels.Customer
import buisnessmodels.WelnobexFormatter
import com.welnobex.R

// Topping up the wallet ("source": the screen it was opened from): the balance to top up.
class WalletTopupCardListScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.plain_list_screen)
        findViewById<TextView>(R.id.plain_screen_title).setText(R.string.home_top_up)
        val balance = Customer.getInstance().customerInfo?.welnobexCredit ?: 0f
        val row = TextView(this)
        row.text = getString(R.string.wallet_balance) + "   " + WelnobexFormatter.getInstance().getFormattedCurrency(balance)
        findViewById<android.widget.LinearLayout>(R.id.plain_screen_rows).addView(row)
    }
}
