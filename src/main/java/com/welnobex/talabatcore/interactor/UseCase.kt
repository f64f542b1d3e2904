package com.welnobex.talabatcore.interactor

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A use case runs its blocking work on the IO dispatcher and hands the result, a Failure or its value, to
 * onResult on the given dispatcher (the main thread for the view models).
 */
abstract class UseCase<out Type, in Params>(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) where Type : Any {

    abstract suspend fun run(params: Params): Either<Failure, Type>

    operator fun invoke(params: Params, onResult: (Either<Failure, Type>) -> Unit = {}) {
        scope.launch(dispatcher) {
            val result = withContext(Dispatchers.IO) { run(params) }
            onResult(result)
        }
    }
}
