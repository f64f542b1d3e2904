/*
 * Mutable holder for one on-boarding plan; each field starts from String.empty() or Int.orZero(),
 * so none is null.
 */
package com.welnobex.talabatlife.ui.onBoarding.model

import com.welnobex.talabatcommon.extentions.empty
import com.welnobex.talabatcommon.extentions.orZero

class TLifeOnBoardingDisplayModel {
    var planId: String = String.empty()
    var planTitle: String = String.empty()
    var freeTrialTitle: String = String.empty()
    var freeTrialDays: Int = Int.orZero()
    var subscriptionPaymentDate: String = String.empty()
}
