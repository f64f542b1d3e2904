/*
 * Retrofit interface for the feedback POST, which sends the fields as the request body. The
 * service passes each call to the implementation the API builder creates for that interface.
 */
package com.welnobex.growth.features.appFeedBack.network

import com.welnobex.growth.features.appFeedBack.model.AppFeedBackResponse
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackViewFields
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AppFeedBackApi {
    @POST("api/v1/feedback")
    fun sendFeedBack(@Body fields: AppFeedbackViewFields): Call<AppFeedBackResponse>
}

class AppFeedBackService(apiBuilder: WelnobexAPIBuilder) :
    AppFeedBackApi by apiBuilder.create(AppFeedBackApi::class.java)
