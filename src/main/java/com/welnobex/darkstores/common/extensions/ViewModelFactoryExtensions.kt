/*
 * Lazy view model delegates for activities and fragments that build the view model through a
 * caller-supplied lambda rather than by its class. Each delegate wraps the lambda in a
 * ViewModelProvider.Factory. The lambda runs only when the chosen store has no instance yet, so
 * later reads and configuration changes reuse the stored one.
 */
package com.welnobex.darkstores.common.extensions

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The view model lives in the host activity's store, so fragments of one activity share one
 * instance. requireActivity throws if the fragment is detached when the value is first read.
 */
inline fun <reified T : ViewModel> Fragment.activityViewModel(
    noinline provider: () -> T,
): Lazy<T> {
    return createViewModelLazy(
        viewModelClass = T::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = {
            // Factory that always builds the view model through the given provider
            object : ViewModelProvider.Factory {
                /**
                 * The factory ignores modelClass and returns whatever the provider builds.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = provider() as VM
            }
        }
    )
}

inline fun <reified T : ViewModel> FragmentActivity.viewModel(noinline provider: () -> T) = viewModels<T>(
    factoryProducer = {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = provider() as VM
        }
    }
)

/**
 * Unlike activityViewModel, this stores the view model in the fragment's own store.
 */
inline fun <reified T : ViewModel> Fragment.viewModel(noinline provider: () -> T) = viewModels<T>(
    factoryProducer = {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = provider() as VM
        }
    }
)
