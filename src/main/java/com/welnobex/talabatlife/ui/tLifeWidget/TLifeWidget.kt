package com.welnobex.talabatlife.ui.tLifeWidget

import android.content.Context
import android.widget.FrameLayout

// TEMP placeholder: the features helper's TLifeWidget replaces it.
class TLifeWidget(context: Context) : FrameLayout(context) {
    fun checkSubscriptionStatus() {
    }
}
