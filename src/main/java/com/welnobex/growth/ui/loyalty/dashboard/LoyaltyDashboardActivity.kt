/*
 * Shows the loyalty dashboard layout and nothing more. It extends AppCompatActivity directly,
 * whereas the other screens here use the base activity.
 */
package com.welnobex.growth.ui.loyalty.dashboard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welnobex.growth.R

/**
 * The rewards dashboard, opened by the action welnobex.action.Growth.loyalty.dashboard.
 */
class LoyaltyDashboardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loyalty_dashboard)
    }
}
