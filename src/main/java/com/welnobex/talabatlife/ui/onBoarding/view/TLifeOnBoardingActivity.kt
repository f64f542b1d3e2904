/*
 * Gives BaseActivity a new TLifeOnBoardingFragment as the screen's content.
 */
package com.welnobex.talabatlife.ui.onBoarding.view

import com.welnobex.talabatcore.BaseActivity

class TLifeOnBoardingActivity : BaseActivity() {
    override fun fragment() = TLifeOnBoardingFragment()
}
