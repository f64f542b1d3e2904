/*
 * Dagger module that registers SplashActivitySharedViewModel in a map of ViewModel bindings keyed
 * by its class, and supplies ViewModelFactory wherever a ViewModelProvider.Factory is injected.
 */
package com.welnobex.splash.core.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnobex.splash.presentation.ui.SplashActivitySharedViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class ViewModelModule {
    /*Binding the Activity View Model only*/
    @Binds
    @IntoMap
    @ViewModelKey(SplashActivitySharedViewModel::class)
    abstract fun bindSplashActivityViewModel(splashActivityViewModel: SplashActivitySharedViewModel): ViewModel

    /**
     * Binds only aliases the type, so ViewModelFactory must itself be injectable by Dagger.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
