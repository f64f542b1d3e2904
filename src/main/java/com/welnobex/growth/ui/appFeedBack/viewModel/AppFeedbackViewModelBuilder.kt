/*
 * Wires the feedback view model by hand. It builds a connectivity check from the context, the
 * service from a new API builder, and the use case on the caller's scope with Dispatchers.Main.
 */
package com.welnobex.growth.ui.appFeedBack.viewModel

import android.content.Context
import com.welnobex.growth.features.appFeedBack.SendAppFeedBack
import com.welnobex.growth.features.appFeedBack.network.AppFeedBackService
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object AppFeedbackViewModelBuilder {
    fun getAppFeedBackViewModel(context: Context, coroutineScope: CoroutineScope): AppFeedBackViewModelImpl =
        AppFeedBackViewModelImpl(
            SendAppFeedBack(NetworkHandler(context), AppFeedBackService(WelnobexAPIBuilder()), coroutineScope, Dispatchers.Main)
        )
}
