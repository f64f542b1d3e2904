/*
 * Base for fragments with a BaseViewModel. In onCreate it obtains the view model through a factory
 * that calls viewModelBuilder, subscribes failureHere to the view model's failures, and then calls
 * observatory, so subclasses can use viewModel there. The view is inflated from layoutId, and
 * coroutineScope lives until onDestroy.
 */
package com.welnobex.talabatcore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.extensions.observe
import com.welnobex.talabatcore.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A screen of the feature modules: its layout, its view model (made by viewModelBuilder, kept across
 * configuration changes) and what it observes; the view model's failures go to failureHere.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {
    lateinit var viewModel: VM
    /**
     * Runs on the main thread; the SupervisorJob keeps one failed child from cancelling the
     * others.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    abstract fun getViewModelClass(): Class<VM>
    abstract fun viewModelBuilder(): VM
    abstract fun layoutId(): Int
    abstract fun observatory()
    abstract fun failureHere(failure: Failure?)

    open fun showProgress() {}
    open fun hideProgress() {}
    open fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ignores modelClass. ViewModelProvider calls it only when no view model is kept for this
        // fragment, so viewModelBuilder is not called again after a configuration change.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelBuilder() as T
        }
        viewModel = ViewModelProvider(this, factory).get(getViewModelClass())
        // Observed with the fragment as owner, so failures arrive while the fragment is started,
        // not only while its view exists.
        observe(this, viewModel.getFailureData(), ::failureHere)
        observatory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }
}
