package com.welnobex.talabatcore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnobex.talabatcore.exception.Failure

/**
 * The failures of a screen's use cases are posted to one LiveData that the screen observes.
 */
abstract class BaseViewModel : ViewModel() {
    private val failureData = MutableLiveData<Failure>()

    fun getFailureData(): LiveData<Failure> = failureData

    protected fun handleFailure(failure: Failure) {
        failureData.value = failure
    }
}
