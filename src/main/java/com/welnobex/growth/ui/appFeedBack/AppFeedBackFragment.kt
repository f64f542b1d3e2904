/*
 * Feedback screen that collects the email field, passes it to the view model and reports the
 * outcome. Clicking send builds an AppFeedbackViewFields holding only the email and calls
 * sendFeedBack. A successful result arrives through successData, which observatory connects to
 * handleSuccess to show a long toast. Network and server failures reach failureHere and are shown
 * through ErrorNotify. The back button finishes the hosting activity.
 */
package com.welnobex.growth.ui.appFeedBack

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import com.materialedittext.MaterialEditText
import com.welnobex.growth.R
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackDisplayModel
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackViewFields
import com.welnobex.growth.ui.appFeedBack.viewModel.AppFeedBackViewModel
import com.welnobex.growth.ui.appFeedBack.viewModel.AppFeedBackViewModelImpl
import com.welnobex.growth.ui.appFeedBack.viewModel.AppFeedbackViewModelBuilder
import com.welnobex.talabatcommon.views.errorViews.ErrorNotify
import com.welnobex.talabatcore.BaseFragment
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.exception.ServerError
import com.welnobex.talabatcore.extensions.observe

class AppFeedBackFragment : BaseFragment<AppFeedBackViewModel>() {
    private fun handleSuccess(displayModel: AppFeedbackDisplayModel?) {
        // A null display model shows nothing; otherwise the toast includes the response message.
        displayModel?.let {
            Toast.makeText(
                context,
                "feedbackSuccessful = ${it.feedbackResponseMsg}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun getViewModelClass(): Class<AppFeedBackViewModel> {
        return AppFeedBackViewModel::class.java
    }

    /**
     * The view model is built from the fragment's context and coroutineScope, so requireContext
     * needs the fragment to be attached.
     */
    override fun viewModelBuilder(): AppFeedBackViewModelImpl {
        return AppFeedbackViewModelBuilder.getAppFeedBackViewModel(
            requireContext(),
            coroutineScope
        )
    }

    override fun layoutId(): Int {
        return R.layout.frag_feedback_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView works here because onViewCreated runs only once the fragment's view exists.
        requireView().findViewById<View>(R.id.app_feedback_send).setOnClickListener {
            onSendFeedBackClicked()
        }
        requireView().findViewById<ImageButton>(R.id.app_feedback_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun onSendFeedBackClicked() {
        // Only the email is set; the other fields of AppFeedbackViewFields keep their defaults.
        var appFeedbackViewFields = AppFeedbackViewFields()
        val emailEditText =
            requireView().findViewById<MaterialEditText>(R.id.app_feedback_email).text.toString()
        appFeedbackViewFields.email = emailEditText
        viewModel.sendFeedBack(appFeedbackViewFields)
    }

    override fun observatory() {
        observe(this, (viewModel as AppFeedBackViewModel).successData, ::handleSuccess)
    }

    override fun onBackPressed() {
        activity?.finish()
    }

    /**
     * A null failure, or any type other than a network or server error, falls through and shows
     * nothing.
     */
    override fun failureHere(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> {
                ErrorNotify.notify(
                    activity,
                    message = getString(com.welnobex.talabatnetwork.R.string.failure_network_connection)
                )
            }
            is ServerError -> {
                ErrorNotify.notify(
                    activity,
                    message = getString(com.welnobex.talabatnetwork.R.string.failure_server_error)
                )
            }
            else -> {}
        }
    }
}
