/*
 * Body of a redeem call: a nullable result flag and error strings.
 */
package com.welnobex.talabatlife.features.offers.model.redeem

import com.google.gson.annotations.SerializedName

class RedeemOfferResponse {
    @SerializedName("result")
    var result: Boolean? = null

    @SerializedName("errors")
    var errors: Array<String>? = null
}
