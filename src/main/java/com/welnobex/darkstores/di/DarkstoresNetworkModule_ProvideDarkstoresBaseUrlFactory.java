/*
 * Supplies the darkstores base URL as a String to Dagger, taken from DarkstoresNetworkModule for
 * the current Environment and ConfigurationParameters. get() reads both providers and hands their
 * values, with the module, to the static provideDarkstoresBaseUrl, which refuses a null URL.
 */
package com.welnobex.darkstores.di;

import com.welnobex.darkstores.data.ConfigurationParameters;
import com.welnobex.darkstores.data.Environment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DarkstoresNetworkModule_ProvideDarkstoresBaseUrlFactory implements Factory<String> {
  private final DarkstoresNetworkModule module;

  private final Provider<Environment> environmentProvider;

  private final Provider<ConfigurationParameters> configurationParametersProvider;

  public DarkstoresNetworkModule_ProvideDarkstoresBaseUrlFactory(DarkstoresNetworkModule module,
      Provider<Environment> environmentProvider,
      Provider<ConfigurationParameters> configurationParametersProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.configurationParametersProvider = configurationParametersProvider;
  }

  @Override
  public String get() {
    // Both providers are read on each call, so the URL follows their current values and is not
    // cached in this class.
    return provideDarkstoresBaseUrl(module, environmentProvider.get(), configurationParametersProvider.get());
  }

  public static DarkstoresNetworkModule_ProvideDarkstoresBaseUrlFactory create(
      DarkstoresNetworkModule module, Provider<Environment> environmentProvider,
      Provider<ConfigurationParameters> configurationParametersProvider) {
    return new DarkstoresNetworkModule_ProvideDarkstoresBaseUrlFactory(module, environmentProvider, configurationParametersProvider);
  }

  public static String provideDarkstoresBaseUrl(DarkstoresNetworkModule instance,
      Environment environment, ConfigurationParameters configurationParameters) {
    // A null URL from the module makes checkNotNull throw with this message; an empty string is
    // not null and is passed through unchanged.
    return Preconditions.checkNotNull(instance.provideDarkstoresBaseUrl(environment, configurationParameters), "Cannot return null from a non-@Nullable @Provides method");
  }
}
