/*
 * Declares the subscription endpoints: paying for a subscription, the plans of a country and the
 * customer's subscription status. SubscriptionService gets the API implementation from apiBuilder
 * once, and each wrapper supplies API_VERSION, so callers pass only the country or the request
 * body. The wrappers return unexecuted Calls.
 */
package com.welnobex.talabatlife.features.subscription.network

import com.welnobex.talabatlife.features.API_VERSION
import com.welnobex.talabatlife.features.PATH_COUNTRY_ID
import com.welnobex.talabatlife.features.PATH_VERSION
import com.welnobex.talabatlife.features.URL_GET_PLANS
import com.welnobex.talabatlife.features.URL_GET_SUBSCRIPTION_STATUS
import com.welnobex.talabatlife.features.URL_POST_SUBSCRIPTION_PAYMENT
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel
import com.welnobex.talabatlife.features.subscription.model.response.SubscriptionPaymentResponse
import com.welnobex.talabatlife.features.subscription.model.response.SubscriptionStatusResponse
import com.welnobex.talabatlife.features.subscription.model.response.TLifePlansRootResponse
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SubscriptionApi {
    /**
     * The request model is serialized as the POST body; only the version fills the URL.
     */
    @POST(URL_POST_SUBSCRIPTION_PAYMENT)
    fun paySubscription(
        @Path(PATH_VERSION) version: Int,
        @Body requestModel: SubscriptionPaymentRequestModel
    ): Call<SubscriptionPaymentResponse>

    @GET(URL_GET_PLANS)
    fun getUserPlans(@Path(PATH_VERSION) version: Int, @Path(PATH_COUNTRY_ID) country: Int): Call<TLifePlansRootResponse>

    /**
     * Used by GetSubscriptionStatus, which executes it through request.
     */
    @GET(URL_GET_SUBSCRIPTION_STATUS)
    fun getSubscriptionStatus(
        @Path(PATH_VERSION) version: Int,
        @Path(PATH_COUNTRY_ID) country: Int
    ): Call<SubscriptionStatusResponse>
}

class SubscriptionService(apiBuilder: WelnobexAPIBuilder) {
    private val api = apiBuilder.create(SubscriptionApi::class.java)

    fun paySubscription(requestModel: SubscriptionPaymentRequestModel) = api.paySubscription(API_VERSION, requestModel)

    fun getUserPlans(country: Int) = api.getUserPlans(API_VERSION, country)

    /**
     * country fills the same PATH_COUNTRY_ID segment as getUserPlans.
     */
    fun getSubscriptionStatus(country: Int) = api.getSubscriptionStatus(API_VERSION, country)
}
