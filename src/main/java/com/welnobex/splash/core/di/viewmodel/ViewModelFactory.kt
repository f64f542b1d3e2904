/*
 * Looks up the requested class in the injected map and returns a new instance from its Provider
 * each call.
 */
package com.welnobex.splash.core.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates the view models bound with ViewModelKey.
 */
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class key matches; a subclass or an unbound class throws.
        val creator = creators[modelClass] ?: throw IllegalArgumentException("unknown view model class $modelClass")
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
