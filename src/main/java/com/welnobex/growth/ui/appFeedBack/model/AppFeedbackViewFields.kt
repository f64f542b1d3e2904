package com.welnobex.growth.ui.appFeedBack.model

import com.google.gson.annotations.SerializedName

/**
 * What the customer fills in on the feedback screen; it is sent as it is.
 */
class AppFeedbackViewFields {
    @SerializedName("email")
    var email: String = ""
}
