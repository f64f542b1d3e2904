/*
 * Screen that hosts the feedback fragment through the base activity.
 */
package com.welnobex.growth.ui.appFeedBack

import com.welnobex.talabatcore.BaseActivity

class AppFeedBackActivity : BaseActivity() {
    override fun fragment() = AppFeedBackFragment()
}
