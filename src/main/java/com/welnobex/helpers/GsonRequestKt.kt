/*
 * Builds a Volley request whose UTF-8 response body Gson turns into an instance of the given
 * class, which is then passed to the success listener. There are three constructors. The first is
 * a GET with optional caller headers, the second carries a JSON body, and the third carries form
 * params. getBody and getBodyContentType both send JSON whenever a JSON body was given, and
 * otherwise fall back to Volley's handling of getParams. Each call to getHeaders adds app-wide
 * headers read from GlobalDataModel.
 */
package com.welnobex.helpers

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class GsonRequestKt<T> : Request<T> {
    private val gson = Gson()
    /**
     * Target type for Gson; every constructor sets it, so it is non-null once the request exists.
     */
    private var clazz: Class<T>? = null
    /**
     * Caller headers; getHeaders writes the default headers into this same map, so the caller's
     * map gains them too.
     */
    private var headers: MutableMap<String, String>? = null
    private var listener: Response.Listener<T>? = null
    /**
     * Set only by the JSON-body constructor, while params is set only by the form constructor, so
     * at most one of the two is non-null.
     */
    private var parameters: JSONObject? = null
    private var params: MutableMap<String, String>? = null

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {

        // Rebuilt on every call, so a token or language change in GlobalDataModel shows up on the
        // next request.
        val headers = HashMap<String, String>()
        headers.put("Accept-Language", GlobalDataModel.SelectedLanguage)
        headers.put("X-Device-Source", "6")
        headers.put("BrandType", GlobalDataModel.App.toString() + "")
        headers.put("X-Device-Version", GlobalConstants.Version)
        headers.put("AppBrand", GlobalDataModel.Brand.toString() + "")
        // Authorization is added only while a token exists, as token_type, a space, then
        // access_token, e.g. "Bearer abc".
        if (GlobalDataModel.token != null) {
            headers.put("Authorization", GlobalDataModel.token.token_type + " " + GlobalDataModel.token.access_token)
        }
        // putAll lets the defaults overwrite a caller entry with the same key, e.g. a caller
        // "Accept-Language" is replaced by the selected language.
        if (this.headers != null) {
            this.headers!!.putAll(headers)
        }

        return this.headers ?: headers
    }

    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String, String> {
        // Without a form params map, Volley's own params are used.
        return params ?: super.getParams()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        try {
            // Decoded as UTF-8 whatever charset the response declares; encoding and Gson syntax
            // failures become ParseError, so Volley routes them to the error listener.
            val json = String(response.data, charset("UTF-8"))
            // Cache metadata comes from the response headers, so Volley's cache follows them.
            return Response.success(
                gson.fromJson(json, clazz),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            return Response.error(ParseError(e))
        }

    }

    override fun deliverResponse(response: T) {
        listener!!.onResponse(response)
    }

    constructor(
        url: String, clazz: Class<T>, headers: MutableMap<String, String>?,
        listener: Response.Listener<T>, errorListener: Response.ErrorListener
    ) : super(Request.Method.GET, url, errorListener) {
        this.clazz = clazz
        this.headers = headers
        this.listener = listener
    }

    constructor(
        method: Int,
        url: String,
        clazz: Class<T>,
        headers: MutableMap<String, String>,
        jsonBody: JSONObject,
        listener: Response.Listener<T>,
        errorListener: Response.ErrorListener
    ) : super(method, url, errorListener) {
        this.clazz = clazz
        this.headers = headers
        this.listener = listener
        this.parameters = jsonBody

    }

    constructor(
        method: Int,
        url: String,
        clazz: Class<T>,
        headers: MutableMap<String, String>,
        params: MutableMap<String, String>,
        listener: Response.Listener<T>,
        errorListener: Response.ErrorListener
    ) : super(method, url, errorListener) {
        this.clazz = clazz
        this.headers = headers
        this.params = params
        this.listener = listener
    }

    override fun getBody(): ByteArray {
        val requestBody: String
        if (parameters != null) {
            try {
                requestBody = parameters!!.toString()
                // Encoded with Volley's paramsEncoding; if that charset is unsupported, execution
                // falls through to super.getBody.
                return requestBody.toByteArray(charset(paramsEncoding))
            } catch (uee: UnsupportedEncodingException) {
                uee.printStackTrace()
            }

        }
        return super.getBody()
    }

    override fun getBodyContentType(): String {
        // Follows the same test as getBody, so a JSON body is always labelled application/json.
        return if (parameters != null) {
            "application/json"
        } else {
            super.getBodyContentType()
        }
    }

    override fun toString(): String {
        return try {
            // Calls getHeaders, so building this string also merges the defaults into the caller's
            // headers map.
            url + "\nHeaders" + getHeaders().toString() + "\nBody" + if (parameters != null) parameters!!.toString() else " No Body"
        } catch (authFailureError: AuthFailureError) {
            authFailureError.printStackTrace()
            "Auth Failed"
        }

    }
}
