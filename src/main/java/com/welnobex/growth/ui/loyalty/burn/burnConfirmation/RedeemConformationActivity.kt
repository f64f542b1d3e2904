package com.welnobex.growth.ui.loyalty.burn.burnConfirmation

import com.welnobex.talabatcore.BaseActivity

/**
 * Shows that a reward was redeemed; its extras "RedeemTitle" and "RedeemType" go to the fragment.
 */
class RedeemConformationActivity : BaseActivity() {
    override fun fragment() = RedeemConformationFragment()
}
