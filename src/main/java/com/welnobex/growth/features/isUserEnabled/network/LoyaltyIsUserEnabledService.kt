/*
 * Retrofit interface for the GET that asks whether loyalty is enabled, with the country sent as
 * the countryId query parameter. The service passes each call to the builder's implementation.
 */
package com.welnobex.growth.features.isUserEnabled.network

import com.welnobex.growth.features.isUserEnabled.model.LoyaltyIsUserEnabledResponse
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface LoyaltyIsUserEnabledApi {
    @GET("api/v1/loyalty/isuserenabled")
    fun isUserEnabled(@Query("countryId") countryId: Int): Call<LoyaltyIsUserEnabledResponse>
}

class LoyaltyIsUserEnabledService(apiBuilder: WelnobexAPIBuilder) :
    LoyaltyIsUserEnabledApi by apiBuilder.create(LoyaltyIsUserEnabledApi::class.java)
