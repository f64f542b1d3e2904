package com.welnobex.talabatnetwork.network

import com.welnobex.helpers.AppUrls
import com.welnobex.splash.core.utils.NetWorkUtils.OKHttpBuilder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services on the app's base URL, through the OkHttp client that adds the app's headers.
 */
class WelnobexAPIBuilder(private val baseUrl: String = AppUrls.BASE_URL) {
    fun <T> create(service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OKHttpBuilder.defaultHttpLogClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
}
