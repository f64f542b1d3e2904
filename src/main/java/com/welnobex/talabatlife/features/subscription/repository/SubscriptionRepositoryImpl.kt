/*
 * Implements the subscription repository by checking connectivity before each call. When
 * connected, it passes the service call to the shared request helper along with a mapping lambda
 * and a default response object. When offline, neither method touches the service, and both return
 * Failure.NetworkConnection. Payment replies are mapped by SubscriptionMapper. Plan replies are
 * copied field by field into a new onboarding display model.
 */
package com.welnobex.talabatlife.features.subscription.repository

import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel
import com.welnobex.talabatlife.features.subscription.model.response.SubscriptionPaymentResponse
import com.welnobex.talabatlife.features.subscription.model.response.TLifePlansRootResponse
import com.welnobex.talabatlife.features.subscription.network.SubscriptionService
import com.welnobex.talabatlife.ui.onBoarding.model.TLifeOnBoardingDisplayModel
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionMapper
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionPaymentDisplayModel

class SubscriptionRepositoryImpl(private val networkHandler: NetworkHandler,
                                 private val subscriptionService:SubscriptionService) : SubscriptionRepository {


    override fun getSubscriptionPaymentStatus(requestModel: SubscriptionPaymentRequestModel): Either<Failure, SubscriptionPaymentDisplayModel> {
        return when (networkHandler.isConnected) {
            // The service call is only evaluated on this branch, so no payment call object is
            // built while offline.
            true -> request(subscriptionService.paySubscription(requestModel = requestModel), {
                SubscriptionMapper.mapSubscriptionPayment(it)
            }, SubscriptionPaymentResponse.empty())
            false -> Either.Left(Failure.NetworkConnection)
        }
    }

    override fun getUserPlans(country: Int): Either<Failure, TLifeOnBoardingDisplayModel> {
        return when (networkHandler.isConnected) {
            // This follows the same pattern as payments, but the fallback is a default-constructed
            // TLifePlansRootResponse.
            true -> request(subscriptionService.getUserPlans(country), {
                mapToTLifeOnBoardingDisplayModel(it)
            }, TLifePlansRootResponse())
            false -> Either.Left(Failure.NetworkConnection)
        }
    }

    /**
     * Copies the five plan fields when result is non-null. A null result returns a display model
     * left at its constructor defaults.
     */
    private fun mapToTLifeOnBoardingDisplayModel(tLifePlansRootResponse: TLifePlansRootResponse): TLifeOnBoardingDisplayModel {
        return TLifeOnBoardingDisplayModel().run {
            tLifePlansRootResponse.result?.let {
                planId = it.planId
                planTitle = it.planTitle
                freeTrialTitle = it.freeTrialTitle
                freeTrialDays = it.freeTrialDays
                subscriptionPaymentDate = it.subscriptionPaymentDate
            }
            // run yields its block's last expression, so returning this gives back the model
            // rather than the let result.
            this
        }
    }
}
