/*
 * Supplies an AuthHeaderInterceptor to Dagger by asking DarkstoresNetworkModule to build one from
 * the current Environment and ConfigurationParameters. get() reads both values from their
 * providers and passes them, with the module, to the static provideAuthHeaderInterceptor, which
 * rejects a null result.
 */
package com.welnobex.darkstores.di;

import com.welnobex.darkstores.data.ConfigurationParameters;
import com.welnobex.darkstores.data.Environment;
import com.welnobex.darkstores.data.darkstores.AuthHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DarkstoresNetworkModule_ProvideAuthHeaderInterceptorFactory implements Factory<AuthHeaderInterceptor> {
  private final DarkstoresNetworkModule module;

  private final Provider<Environment> environmentProvider;

  private final Provider<ConfigurationParameters> configurationParametersProvider;

  public DarkstoresNetworkModule_ProvideAuthHeaderInterceptorFactory(
      DarkstoresNetworkModule module, Provider<Environment> environmentProvider,
      Provider<ConfigurationParameters> configurationParametersProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.configurationParametersProvider = configurationParametersProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    // Both providers are read on every call, and a new interceptor is requested each time; this
    // class keeps no instance of its own.
    return provideAuthHeaderInterceptor(module, environmentProvider.get(), configurationParametersProvider.get());
  }

  /**
   * Only stores the module and providers, calling neither, so nothing is built until get() runs.
   */
  public static DarkstoresNetworkModule_ProvideAuthHeaderInterceptorFactory create(
      DarkstoresNetworkModule module, Provider<Environment> environmentProvider,
      Provider<ConfigurationParameters> configurationParametersProvider) {
    return new DarkstoresNetworkModule_ProvideAuthHeaderInterceptorFactory(module, environmentProvider, configurationParametersProvider);
  }

  public static AuthHeaderInterceptor provideAuthHeaderInterceptor(DarkstoresNetworkModule instance,
      Environment environment, ConfigurationParameters configurationParameters) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message rather than letting null into the object graph.
    return Preconditions.checkNotNull(instance.provideAuthHeaderInterceptor(environment, configurationParameters), "Cannot return null from a non-@Nullable @Provides method");
  }
}
