package com.welnobex.talabatcore.exception

import com.android.volley.VolleyError

/**
 * The server failed the request or answered with an error; the Volley error when Volley made the call.
 */
class ServerError @JvmOverloads constructor(val volleyError: VolleyError? = null) : Failure()
