/*
 * Gson shape of the vendor-list reply: a nullable result holding one page of brands and the total
 * brand count over all pages, so paging can stop once that many are shown.
 */
package com.welnobex.talabatlife.features.vendors.vendorList.models.response

import com.google.gson.annotations.SerializedName

data class VendorListResponse(
    @SerializedName("result")
    val result: Result? = null
) {
    data class Result(
        @SerializedName("brands")
        val brands: List<Brand>? = null,
        @SerializedName("totalCount")
        val totalCount: Int? = null
    )

    /**
     * Also the result type of VendorInfoResponse in the offers models, so one brand has the same
     * shape in both replies.
     */
    data class Brand(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("cuisines")
        val cuisines: String? = null,
        @SerializedName("logo")
        val logo: String? = null
    )
}
