/*
 * Runs the send-feedback use case and routes its Either: failures go to the inherited
 * handleFailure, and successes go into successData.
 */
package com.welnobex.growth.ui.appFeedBack.viewModel

import com.welnobex.growth.features.appFeedBack.SendAppFeedBack
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackDisplayModel
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackViewFields

class AppFeedBackViewModelImpl(private val sendAppFeedBack: SendAppFeedBack) : AppFeedBackViewModel() {

    private fun handleSuccess(displayModel: AppFeedbackDisplayModel) {
        // LiveData's value setter has to be called on the main thread.
        successData.value = displayModel
    }

    override fun sendFeedBack(fields: AppFeedbackViewFields) {
        sendAppFeedBack(fields) {
            it.either(::handleFailure, ::handleSuccess)
        }
    }
}
