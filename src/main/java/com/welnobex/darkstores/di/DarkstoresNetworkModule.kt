package com.welnobex.darkstores.di

import com.welnobex.darkstores.data.ConfigurationParameters
import com.welnobex.darkstores.data.Environment
import com.welnobex.darkstores.data.darkstores.AuthHeaderInterceptor
import dagger.Module
import dagger.Provides

/**
 * The dark stores' network pieces. Its factories (DarkstoresNetworkModule_*Factory) are the Dagger
 * compiler's output kept with the sources; no annotation processor runs in this build.
 */
@Module
class DarkstoresNetworkModule {
    @Provides
    fun provideAuthHeaderInterceptor(
        environment: Environment,
        configurationParameters: ConfigurationParameters
    ): AuthHeaderInterceptor = AuthHeaderInterceptor()

    @Provides
    fun provideDarkstoresBaseUrl(
        environment: Environment,
        configurationParameters: ConfigurationParameters
    ): String = environment.baseUrl
}
