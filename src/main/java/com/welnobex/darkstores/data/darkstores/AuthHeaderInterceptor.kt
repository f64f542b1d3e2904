/*
 * Rebuilds each outgoing request and, while a token is held, adds an Authorization header of the
 * token type, a space and the access token. For example, type Bearer and token abc give "Bearer
 * abc". With no token the request goes out without the header.
 */
package com.welnobex.darkstores.data.darkstores

import com.welnobex.helpers.GlobalDataModel
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the dark stores' calls with the signed-in customer's token.
 */
class AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        GlobalDataModel.token?.let {
            request.addHeader("Authorization", it.token_type.toString() + " " + it.access_token)
        }
        return chain.proceed(request.build())
    }
}
