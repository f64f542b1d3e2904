/*
 * Gson shapes of three replies about one brand: its info, its offers and its branches. Each reply
 * wraps its payload in a nullable result. The info reply reuses the vendor list's Brand instead of
 * declaring its own.
 */
package com.welnobex.talabatlife.features.vendors.vendorOffers.models.response

import com.google.gson.annotations.SerializedName
import com.welnobex.talabatlife.features.vendors.vendorList.models.response.VendorListResponse

data class VendorInfoResponse(
    @SerializedName("result")
    val result: VendorListResponse.Brand? = null
)

data class VendorOffersResponse(
    @SerializedName("result")
    val result: List<Offer>? = null
) {
    /**
     * isEnabled is a non-null Boolean that defaults to false here, while VendorOfferDisplayModel
     * defaults it to true, so a mapper has to copy it explicitly.
     */
    data class Offer(
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("subText")
        val subText: String? = null,
        @SerializedName("isEnabled")
        val isEnabled: Boolean = false
    )
}

data class VendorBranchesResponse(
    @SerializedName("result")
    val result: List<Branch>? = null
) {
    /**
     * Coordinates are plain Doubles that default to 0.0, the same shape as
     * VendorBranchDisplayModel.
     */
    data class Branch(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("address")
        val address: String? = null,
        @SerializedName("latitude")
        val latitude: Double = 0.0,
        @SerializedName("longitude")
        val longitude: Double = 0.0
    )
}
