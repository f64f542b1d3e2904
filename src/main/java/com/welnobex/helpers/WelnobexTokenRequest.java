/*
 * A Volley request that posts the login form to the token endpoint and parses the JSON body into a
 * Token with Gson. Volley form-encodes getParams as the body of the POST, and getHeaders adds the
 * language, device and brand headers. The parsed token reaches the listener on delivery, and
 * failures go to the error listener given to the constructor.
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

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import datamodels.LoginRM;
import datamodels.Token;

// Asks the token endpoint for an access token (OAuth form post); with guid set, the password is a device guid
// that an older version of the app kept instead of a password.
public class WelnobexTokenRequest extends Request<Token> {
    private final LoginRM loginRM;
    private final boolean guid;
    private final Response.Listener<Token> listener;

    public WelnobexTokenRequest(LoginRM loginRM, boolean guid, Response.Listener<Token> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, AppUrls.TOKEN, errorListener);
        this.loginRM = loginRM;
        this.guid = guid;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", GlobalDataModel.SelectedLanguage);
        headers.put("X-Device-Source", "6");
        headers.put("BrandType", String.valueOf(GlobalDataModel.App));
        headers.put("X-Device-Version", GlobalConstants.Version);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", loginRM.GrantType);
        // A null user name or password is sent as an empty string instead of a null value.
        params.put("username", loginRM.UserName == null ? "" : loginRM.UserName);
        params.put("password", loginRM.Password == null ? "" : loginRM.Password);
        // login_type is present only for guid logins; otherwise the form has three fields.
        if (guid) {
            params.put("login_type", "guid");
        }
        return params;
    }

    @Override
    protected Response<Token> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            // The body is read as UTF-8 whatever charset the response declares, and the cache
            // entry is built from the response's headers.
            return Response.success(new Gson().fromJson(json, Token.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // Malformed JSON reaches the error listener as a ParseError instead of throwing on
            // Volley's thread.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Token response) {
        listener.onResponse(response);
    }
}
