/*
 * Gson shape of the feedback reply: an optional result holding an optional message.
 */
package com.welnobex.growth.features.appFeedBack.model

import com.google.gson.annotations.SerializedName

data class AppFeedBackResponse(
    @SerializedName("result")
    val result: Result? = null
) {
    data class Result(
        @SerializedName("message")
        val message: String? = null
    )
}
