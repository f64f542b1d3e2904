/*
 * Creates a GroceryViewModel with new schedulers, handler, use cases and URL provider, and the
 * customer singleton.
 */
package com.welnobex.groceries

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import buisnessmodels.Customer
import com.welnobex.groceries.repositories.RestaurantsRepository
import com.welnobex.groceries.structure.SchedulerProvider
import com.welnobex.groceries.structure.UseCaseHandler

/**
 * Builds the grocery list's view model with the app's schedulers, use cases and customer.
 */
class GroceryViewModelFactory : ViewModelProvider.Factory {
    /**
     * Returns a GroceryViewModel whatever class is asked for; the cast is unchecked, so only
     * GroceryViewModel may be requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroceryViewModel(
        SchedulerProvider(),
        UseCaseHandler(),
        GetVendorsUseCase(UrlProvider(), RestaurantsRepository()),
        ApplyFiltersUseCase(),
        ApplySortUseCase(),
        Customer.getInstance()
    ) as T
}
