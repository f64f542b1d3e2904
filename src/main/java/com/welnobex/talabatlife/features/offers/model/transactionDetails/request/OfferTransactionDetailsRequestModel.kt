/*
 * Identifies one offer transaction; the defaults are -1 and an empty string.
 */
package com.welnobex.talabatlife.features.offers.model.transactionDetails.request

class OfferTransactionDetailsRequestModel(
    val offerId: Int = -1,
    val merchantTransactionId: String = "",
)
