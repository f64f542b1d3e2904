/*
 * Source of vendor lists as Flowables: vendors fetched by address, list info fetched by address
 * plus a posted request, and a forced-update flag.
 */
package com.welnobex.groceries.repositories

import JsonModels.Request.RestaurantReq
import io.reactivex.Flowable
import library.welnobex.com.talabatlib.RestuarntListResponse

interface IRestaurantsRepository {
    fun setIsForceUpdate(isForceUpdate: Boolean)

    fun getVendors(url: String): Flowable<RestuarntListResponse>

    fun getVendorsInfo(url: String, postBody: RestaurantReq): Flowable<RestuarntListResponse>
}
