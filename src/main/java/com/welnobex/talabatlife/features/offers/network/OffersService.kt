/*
 * Declares the offer endpoints for a transaction's details and for redeeming an offer, and
 * OffersService wraps them with API_VERSION filled in. Both calls put the offer id in the URL. The
 * details call also puts the merchant transaction id there, while redeeming sends a
 * RedeemOfferRequestModel as the body. The Calls are returned unexecuted.
 */
package com.welnobex.talabatlife.features.offers.network

import com.welnobex.talabatlife.features.API_VERSION
import com.welnobex.talabatlife.features.PATH_MERCHANT_TRANSACTION_ID
import com.welnobex.talabatlife.features.PATH_OFFER_ID
import com.welnobex.talabatlife.features.PATH_VERSION
import com.welnobex.talabatlife.features.URL_GET_OFFER_TRANSACTION
import com.welnobex.talabatlife.features.URL_POST_OFFER_REDEEM
import com.welnobex.talabatlife.features.offers.model.redeem.RedeemOfferRequestModel
import com.welnobex.talabatlife.features.offers.model.redeem.RedeemOfferResponse
import com.welnobex.talabatlife.features.offers.model.transactionDetails.response.OfferTransactionRootResponse
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface OffersApi {
    /**
     * merchantTransactionId is a String path segment, which Retrofit URL-encodes by default.
     */
    @GET(URL_GET_OFFER_TRANSACTION)
    fun getOfferTransactionDetails(
        @Path(PATH_VERSION) version: Int,
        @Path(PATH_OFFER_ID) offerId: Int,
        @Path(PATH_MERCHANT_TRANSACTION_ID) merchantTransactionId: String
    ): Call<OfferTransactionRootResponse>

    @POST(URL_POST_OFFER_REDEEM)
    fun redeemOffer(
        @Path(PATH_VERSION) version: Int,
        @Path(PATH_OFFER_ID) offerId: Int,
        @Body requestModel: RedeemOfferRequestModel
    ): Call<RedeemOfferResponse>
}

class OffersService(apiBuilder: WelnobexAPIBuilder) {
    private val api = apiBuilder.create(OffersApi::class.java)

    fun getOfferTransactionDetails(offerId: Int, merchantTransactionId: String) =
        api.getOfferTransactionDetails(API_VERSION, offerId, merchantTransactionId)

    /**
     * Returns a Call<RedeemOfferResponse>, whose result and errors the caller reads.
     */
    fun redeemOffer(offerId: Int, requestModel: RedeemOfferRequestModel) = api.redeemOffer(API_VERSION, offerId, requestModel)
}
