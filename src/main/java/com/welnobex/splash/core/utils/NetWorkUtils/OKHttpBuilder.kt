/*
 * Configures one shared OkHttp builder at object initialisation with 60-second timeouts and two
 * interceptors: the first adds language, device, brand, version and, when a token exists,
 * authorization headers to each request, and the second does logging. The header values are read
 * from GlobalDataModel each time a request runs, not when the client is built.
 */
package com.welnobex.splash.core.utils.NetWorkUtils

import com.welnobex.helpers.GlobalConstants
import com.welnobex.helpers.GlobalDataModel
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object OKHttpBuilder {
    /**
     * Milliseconds: 60 * 1000 = 60000 ms, which is 60 seconds for each timeout.
     */
    private const val REQUEST_TIMEOUT = 60 * 1000
    private val logInterceptor = LogInterceptor()
    private var defaultHttpClientBuilder: OkHttpClient.Builder
    /**
     * Set once at initialisation, where App 4 maps to 1 and any other value passes through; the
     * interceptor reads it on every request, so later assignments apply.
     */
    internal var brandType = if (GlobalDataModel.App == 4)
        1
    else
        GlobalDataModel.App

    init {
        defaultHttpClientBuilder = OkHttpClient().newBuilder()
            .connectTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .addHeader("Accept-Language", GlobalDataModel.SelectedLanguage)
                    .addHeader("X-Device-Source", "6")
                    .addHeader("BrandType", brandType.toString())
                    .addHeader("X-Device-Version", GlobalConstants.Version.toString() + "")
                    .addHeader("AppBrand", GlobalDataModel.Brand.toString() + "")
                if (GlobalDataModel.token != null)
                    request.addHeader(
                        "Authorization", GlobalDataModel.token!!.token_type.toString() + " " +
                                GlobalDataModel.token!!.access_token
                    )

                // Forwards the rebuilt request, so the logging interceptor added after this one
                // sees the added headers.
                chain.proceed(request.build())
            }
            .addInterceptor(logInterceptor.defaultLogInterceptor)
    }

    /**
     * Each access calls build(), so callers get a new client from the shared builder.
     */
    val defaultHttpLogClient: OkHttpClient
        get() = defaultHttpClientBuilder.build()
}
