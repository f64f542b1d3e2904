/*
 * Base of the feedback screen's view model. sendFeedBack starts the send, and a success is
 * published through successData.
 */
package com.welnobex.growth.ui.appFeedBack.viewModel

import androidx.lifecycle.MutableLiveData
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackDisplayModel
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackViewFields
import com.welnobex.talabatcore.viewmodel.BaseViewModel

abstract class AppFeedBackViewModel : BaseViewModel() {
    val successData = MutableLiveData<AppFeedbackDisplayModel>()

    abstract fun sendFeedBack(fields: AppFeedbackViewFields)
}
