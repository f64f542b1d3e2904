package com.welnobex.talabatlife.features.vendors.network

import com.welnobex.talabatlife.features.API_VERSION
import com.welnobex.talabatlife.features.PATH_COUNTRY
import com.welnobex.talabatlife.features.PATH_VERSION
import com.welnobex.talabatlife.features.QUERY_PAGE
import com.welnobex.talabatlife.features.QUERY_SIZE
import com.welnobex.talabatlife.features.URL_GET_VENDOR
import com.welnobex.talabatlife.features.vendors.vendorList.models.response.VendorListResponse
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface VendorsApi {
    @GET(URL_GET_VENDOR)
    fun getVendors(
        @Path(PATH_VERSION) version: Int,
        @Path(PATH_COUNTRY) country: Int,
        @Query(QUERY_PAGE) page: Int,
        @Query(QUERY_SIZE) size: Int,
        @Header("Accept-Language") language: String
    ): Call<VendorListResponse>
}

class VendorsService(apiBuilder: WelnobexAPIBuilder) {
    private val api = apiBuilder.create(VendorsApi::class.java)

    fun getVendors(country: Int, page: Int, size: Int, language: String) =
        api.getVendors(API_VERSION, country, page, size, language)
}
