/*
 * Hands dark store code one shared component through getAppComponent. Its configuration is rebuilt
 * from the selected currency on every read. The API client is built once, on first use, with the
 * app's base URL, an interceptor that adds the customer's token, Gson parsing and RxJava Singles.
 */
package com.welnobex.darkstores.di

import com.welnobex.darkstores.data.ConfigurationParameters
import com.welnobex.darkstores.data.Environment
import com.welnobex.darkstores.data.darkstores.DarkstoresApi
import com.welnobex.helpers.AppUrls
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tracking.WelnobexAdjust

/**
 * What the dark stores take from the app.
 */
interface DarkstoresComponent {
    val configurationParameters: ConfigurationParameters
    val darkstoresApi: DarkstoresApi
}

private val appComponent = object : DarkstoresComponent {
    // read on each use: the customer may change country
    override val configurationParameters: ConfigurationParameters
        get() = ConfigurationParameters(WelnobexAdjust.getSelectedCurrencyCode())

    // on the app's back end, signed with the customer's token, as DarkstoresNetworkModule provides them
    override val darkstoresApi: DarkstoresApi by lazy {
        // Runs once: the base URL read on the first dark store call stays in this client from then
        // on. The token is still read on each request by the interceptor.
        val module = DarkstoresNetworkModule()
        val environment = Environment(AppUrls.BASE_URL)
        Retrofit.Builder()
            .baseUrl(DarkstoresNetworkModule_ProvideDarkstoresBaseUrlFactory.provideDarkstoresBaseUrl(module, environment, configurationParameters))
            .client(OkHttpClient.Builder().addInterceptor(DarkstoresNetworkModule_ProvideAuthHeaderInterceptorFactory
                .provideAuthHeaderInterceptor(module, environment, configurationParameters)).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(DarkstoresApi::class.java)
    }
}

/**
 * Every caller gets the same object, so they all share the one lazily built client.
 */
fun getAppComponent(): DarkstoresComponent = appComponent
