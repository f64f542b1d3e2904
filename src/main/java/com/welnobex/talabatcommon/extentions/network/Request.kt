package com.welnobex.talabatcommon.extentions.network

import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.exception.ServerError
import com.welnobex.talabatcore.functional.Either
import retrofit2.Call

/**
 * Runs the call and maps its body (or the default, for an empty body) to the display model; an error
 * status or an exception is a ServerError.
 */
fun <T, R> request(call: Call<T>, transform: (T) -> R, default: T): Either<Failure, R> {
    return try {
        val response = call.execute()
        when (response.isSuccessful) {
            true -> Either.Right(transform(response.body() ?: default))
            false -> Either.Left(ServerError())
        }
    } catch (exception: Throwable) {
        Either.Left(ServerError())
    }
}
