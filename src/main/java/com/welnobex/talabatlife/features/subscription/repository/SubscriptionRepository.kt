/*
 * Contract for subscription data, where each call returns either a Failure or a display model
 * instead of throwing.
 */
package com.welnobex.talabatlife.features.subscription.repository

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel
import com.welnobex.talabatlife.ui.onBoarding.model.TLifeOnBoardingDisplayModel
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionPaymentDisplayModel

interface SubscriptionRepository {
    /**
     * Sends a payment request and returns its outcome as a display model.
     */
    fun getSubscriptionPaymentStatus(requestModel: SubscriptionPaymentRequestModel): Either<Failure, SubscriptionPaymentDisplayModel>
    /**
     * Loads plan details for the given country value.
     */
    fun getUserPlans(country: Int): Either<Failure, TLifeOnBoardingDisplayModel>
}
