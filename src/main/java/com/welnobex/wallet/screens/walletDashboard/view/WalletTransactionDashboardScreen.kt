/*
 * Shows the wallet screen: a login button for guests and the dashboard fragment for signed-in
 * customers. onResume checks sign-in again each time, so returning from LoginScreen swaps the
 * button for the fragment. A pending "destination" of the top-up list forwards a signed-in
 * customer there once.
 */
package com.welnobex.wallet.screens.walletDashboard.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import buisnessmodels.Customer
import com.welnobex.LoginScreen
import com.welnobex.R
import com.welnobex.wallet.screens.walletTopupCardList.view.WalletTopupCardListScreen
import com.welnobex.wallet.ui.walletDashboard.view.WalletDashboardFragment

/**
 * The wallet: the signed-in customer's wallet balances (WalletDashboardFragment). A guest signs in first; a
 * signed-in customer headed elsewhere ("destination": "wallet top up card list") goes on there, over the wallet.
 */
class WalletTransactionDashboardScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.plain_list_screen)
        findViewById<TextView>(R.id.plain_screen_title).setText(R.string.wallet_title)
        val login = findViewById<Button>(R.id.plain_screen_action)
        login.setText(R.string.login)
        // Sign-in is noticed in onResume on the way back, not through a result callback.
        login.setOnClickListener { startActivityForResult(Intent(this, LoginScreen::class.java), LOGIN) }
    }

    override fun onResume() {
        super.onResume()
        val customer = Customer.getInstance()
        // A guest keeps the extra, so the forward happens after they sign in and return.
        if (customer.isLoggedIn && intent.getStringExtra("destination") == TOP_UP) {
            startActivity(Intent(this, WalletTopupCardListScreen::class.java).putExtra("source", "wallet"))
            // Removing the extra limits the forward to once: coming back from the top-up screen
            // resumes this activity without forwarding again.
            intent.removeExtra("destination")
        }
        findViewById<View>(R.id.plain_screen_action).visibility = if (customer.isLoggedIn) View.GONE else View.VISIBLE
        // The null check stops a second dashboard from being added on later resumes, or after a
        // recreation in which the fragment manager restores it.
        if (customer.isLoggedIn && supportFragmentManager.findFragmentById(R.id.plain_screen_rows) == null) {
            supportFragmentManager.beginTransaction().add(R.id.plain_screen_rows, WalletDashboardFragment()).commit()
        }
    }

    companion object {
        /**
         * Request code for the login screen.
         */
        private const val LOGIN = 1
        /**
         * Value of the "destination" extra that triggers the forward.
         */
        private const val TOP_UP = "wallet top up card list"
    }
}
