/*
 * Builds each call's headers from the shared GlobalDataModel and GlobalConstants state when Volley
 * asks for them, so a changed language, brand or token also applies to requests that were already
 * queued. Volley then calls parseNetworkResponse to turn the UTF-8 answer into a T, and
 * deliverResponse hands that T to the listener. Malformed JSON becomes a ParseError, which goes to
 * the error listener instead.
 */
package com.welnobex.helpers;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

// A Volley request whose answer Gson reads into the given class; it carries the app's headers and a JSON body.
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final JSONObject body;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The short form is a GET with a null body, so getBody and getBodyContentType fall back to
        // Volley's defaults.
        this(Method.GET, url, clazz, headers, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, JSONObject body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on every call. The caller's headers are added last, so one with the
        // same name replaces the default; for example, a caller's Accept-Language overrides
        // SelectedLanguage.
        Map<String, String> all = new HashMap<>();
        all.put("Accept-Language", GlobalDataModel.SelectedLanguage);
        all.put("X-Device-Source", "6");
        all.put("BrandType", String.valueOf(GlobalDataModel.App));
        all.put("X-Device-Version", GlobalConstants.Version);
        all.put("AppBrand", String.valueOf(GlobalDataModel.Brand));
        // Without a token the request carries no Authorization header at all, rather than an empty
        // one.
        if (GlobalDataModel.token != null) {
            all.put("Authorization", GlobalDataModel.token.token_type + " " + GlobalDataModel.token.access_token);
        }
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }

    @Override
    public String getBodyContentType() {
        // The JSON content type is sent only when there is a body to describe.
        return body != null ? "application/json" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body.toString().getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            // The cache headers are parsed from the response so Volley can cache the answer. Only
            // a JsonSyntaxException is turned into a ParseError here.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
