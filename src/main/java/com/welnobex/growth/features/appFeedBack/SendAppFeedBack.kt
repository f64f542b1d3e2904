/*
 * Use case that posts the feedback screen's fields and maps the reply to a display model. It
 * checks connectivity first and gives a NetworkConnection failure when offline. Otherwise it
 * passes the call, a mapper and an empty response to the shared request helper.
 */
package com.welnobex.growth.features.appFeedBack

import com.welnobex.growth.features.appFeedBack.model.AppFeedBackResponse
import com.welnobex.growth.features.appFeedBack.network.AppFeedBackService
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackDisplayModel
import com.welnobex.growth.ui.appFeedBack.model.AppFeedbackViewFields
import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatcore.platform.NetworkHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class SendAppFeedBack(
    private val networkHandler: NetworkHandler,
    private val service: AppFeedBackService,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<AppFeedbackDisplayModel, AppFeedbackViewFields>(scope, dispatcher) {
    override suspend fun run(params: AppFeedbackViewFields): Either<Failure, AppFeedbackDisplayModel> {
        // The Call is only built in the true branch, so when offline nothing is created or sent.
        return when (networkHandler.isConnected) {
            // A reply without a result or a message becomes an empty message, never null.
            true -> request(
                service.sendFeedBack(params),
                { AppFeedbackDisplayModel(it.result?.message.orEmpty()) },
                AppFeedBackResponse()
            )
            false -> Either.Left(Failure.NetworkConnection)
        }
    }
}
