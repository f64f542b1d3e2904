package com.welnobex.groceries.repositories

import JsonModels.Request.RestaurantReq
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import library.welnobex.com.talabatlib.RestuarntListResponse
import service.ApiHandler

/**
 * The vendors and the list info from the back end. Answers are kept by address (and area); unless
 * a forced update is asked for, a kept answer is given again without a call.
 */
class RestaurantsRepository : IRestaurantsRepository {
    private var mIsForceUpdate = true
    private val mCache = HashMap<String, RestuarntListResponse>()

    override fun setIsForceUpdate(isForceUpdate: Boolean) {
        mIsForceUpdate = isForceUpdate
    }

    override fun getVendors(url: String): Flowable<RestuarntListResponse> =
        cached(url) { ApiHandler.getInstance().services.getPolygonRestaurants(url) }

    override fun getVendorsInfo(url: String, postBody: RestaurantReq): Flowable<RestuarntListResponse> =
        cached("$url?areaId=${postBody.areaId}") { ApiHandler.getInstance().services.getRestaurantsInfo(url, postBody) }

    private fun cached(key: String, call: () -> Observable<RestuarntListResponse>): Flowable<RestuarntListResponse> {
        val kept = synchronized(mCache) { mCache[key] }
        if (!mIsForceUpdate && kept != null) return Flowable.just(kept)
        return call()
            .doOnNext { synchronized(mCache) { mCache[key] = it } }
            .toFlowable(BackpressureStrategy.LATEST)
    }
}
