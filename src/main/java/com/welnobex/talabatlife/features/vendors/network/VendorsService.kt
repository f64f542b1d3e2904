/*
 * Declares the Retrofit endpoints for brands and wraps them so callers never pass the API version.
 * VendorsService obtains the implementation from apiBuilder once, fills API_VERSION into each
 * call, and returns the Call unexecuted; the use cases execute it through request. The URL
 * templates and path names come from the imported constants.
 */
package com.welnobex.talabatlife.features.vendors.network

import com.welnobex.talabatlife.features.API_VERSION
import com.welnobex.talabatlife.features.PATH_COUNTRY
import com.welnobex.talabatlife.features.PATH_VENDOR_ID
import com.welnobex.talabatlife.features.PATH_VERSION
import com.welnobex.talabatlife.features.QUERY_PAGE
import com.welnobex.talabatlife.features.QUERY_SIZE
import com.welnobex.talabatlife.features.URL_GET_VENDOR
import com.welnobex.talabatlife.features.URL_GET_VENDOR_BRANCHES
import com.welnobex.talabatlife.features.URL_GET_VENDOR_INFO
import com.welnobex.talabatlife.features.URL_GET_VENDOR_OFFERS
import com.welnobex.talabatlife.features.vendors.vendorList.models.response.VendorListResponse
import com.welnobex.talabatlife.features.vendors.vendorOffers.models.response.VendorBranchesResponse
import com.welnobex.talabatlife.features.vendors.vendorOffers.models.response.VendorInfoResponse
import com.welnobex.talabatlife.features.vendors.vendorOffers.models.response.VendorOffersResponse
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface VendorsApi {
    /**
     * page and size are sent as query parameters, and the language string goes into the
     * Accept-Language header.
     */
    @GET(URL_GET_VENDOR)
    fun getVendors(
        @Path(PATH_VERSION) version: Int,
        @Path(PATH_COUNTRY) country: Int,
        @Query(QUERY_PAGE) page: Int,
        @Query(QUERY_SIZE) size: Int,
        @Header("Accept-Language") language: String
    ): Call<VendorListResponse>

    @GET(URL_GET_VENDOR_INFO)
    fun getVendorInfo(@Path(PATH_VERSION) version: Int, @Path(PATH_VENDOR_ID) id: Int): Call<VendorInfoResponse>

    /**
     * Both the brand id and the country fill path segments of the offers URL.
     */
    @GET(URL_GET_VENDOR_OFFERS)
    fun getVendorOffers(
        @Path(PATH_VERSION) version: Int,
        @Path(PATH_VENDOR_ID) id: Int,
        @Path(PATH_COUNTRY) country: Int
    ): Call<VendorOffersResponse>

    @GET(URL_GET_VENDOR_BRANCHES)
    fun getVendorBranches(@Path(PATH_VERSION) version: Int, @Path(PATH_VENDOR_ID) id: Int): Call<VendorBranchesResponse>
}

class VendorsService(apiBuilder: WelnobexAPIBuilder) {
    /**
     * Built once per service; every wrapper below reuses it.
     */
    private val api = apiBuilder.create(VendorsApi::class.java)

    /**
     * Each returned Call can be executed only once, so a retry needs a fresh call from this
     * wrapper.
     */
    fun getVendors(country: Int, page: Int, size: Int, language: String) =
        api.getVendors(API_VERSION, country, page, size, language)

    fun getVendorInfo(id: Int) = api.getVendorInfo(API_VERSION, id)

    fun getVendorOffers(id: Int, country: Int) = api.getVendorOffers(API_VERSION, id, country)

    fun getVendorBranches(id: Int) = api.getVendorBranches(API_VERSION, id)
}
