package com.welnobex.talabatcore.exception

import com.android.volley.VolleyError

/**
 * The server failed the request or answered with an error: the Volley error when Volley made the call,
 * else the HTTP status, message and body when there was an answer.
 */
class ServerError @JvmOverloads constructor(val volleyError: VolleyError? = null) : Failure() {
    var code: Int = 0
    var errorMessage: String? = null
    var body: String? = null

    constructor(code: Int, errorMessage: String?, body: String?) : this() {
        this.code = code
        this.errorMessage = errorMessage
        this.body = body
    }
}
