/*
 * A home card that, each time checkSubscriptionStatus is called, asks for the subscription status
 * in the selected country and shows a member or an invite text. The request runs in the widget's
 * own main scope. A failure keeps the card hidden, and detaching cancels a request still pending.
 */
package com.welnobex.talabatlife.ui.tLifeWidget

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.integration.IntegrationGlobalDataModel
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.features.subscription.GetSubscriptionStatus
import com.welnobex.talabatlife.features.subscription.network.SubscriptionService
import com.welnobex.talabatlife.ui.onBoarding.view.TLifeOnBoardingActivity
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * Home's subscription card: members see that they are subscribed; others are invited to subscribe,
 * which opens the subscription's on-boarding. It stays hidden until the status is known.
 */
class TLifeWidget(context: Context) : FrameLayout(context) {
    /**
     * Only its children are cancelled on detach and the scope itself stays alive, so a widget that
     * is attached again can still run checks.
     */
    private val scope = MainScope()
    private val getSubscriptionStatus =
        GetSubscriptionStatus(NetworkHandler(context), SubscriptionService(WelnobexAPIBuilder()), scope, Dispatchers.Main)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_t_life_widget, this, true)
        // The card stays hidden until showStatus runs. A failed check hides it again.
        visibility = View.GONE
    }

    fun checkSubscriptionStatus() {
        getSubscriptionStatus(IntegrationGlobalDataModel.selectedCountryCode()) {
            // A failure hides the card, and a status goes to showStatus.
            it.either({ visibility = View.GONE }, ::showStatus)
        }
    }

    private fun showStatus(isSubscribed: Boolean) {
        val title = findViewById<TextView>(R.id.tLifeWidgetTextView)
        if (isSubscribed) {
            title.setText(R.string.t_life_widget_member)
            // The listener is cleared because the same view may have been an invite on an earlier
            // check.
            setOnClickListener(null)
        } else {
            title.setText(R.string.t_life_widget_invite)
            // Only non-members get a tap target, which opens the on-boarding screen.
            setOnClickListener { context.startActivity(Intent(context, TLifeOnBoardingActivity::class.java)) }
        }
        visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        // cancelChildren stops pending work but keeps the scope usable, unlike cancel.
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }
}
