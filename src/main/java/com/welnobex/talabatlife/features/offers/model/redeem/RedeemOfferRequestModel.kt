/*
 * Carries the card, country and payment method details sent when an offer is redeemed.
 */
package com.welnobex.talabatlife.features.offers.model.redeem

import com.google.gson.annotations.SerializedName

/**
 * Every property starts as null, and Gson uses the key in each SerializedName annotation rather
 * than the Kotlin name.
 */
class RedeemOfferRequestModel {
    @SerializedName("cardType")
    var cardType: String? = null

    @SerializedName("card4Digits")
    var card4Digits: String? = null

    @SerializedName("cardTokenId")
    var cardTokenId: String? = null

    @SerializedName("country")
    var country: Int? = null

    @SerializedName("paymentMethod")
    var paymentMethod: Int? = null

    @SerializedName("merchantTransId")
    var merchantTransId: String? = null
}
