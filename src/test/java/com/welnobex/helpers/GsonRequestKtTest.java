/*
 * Sends one real POST through the app's Volley queue to the stub server. It checks the headers and
 * content type the request builds from GlobalDataModel, the JSON body as the server stored it, and
 * the parsed reply.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import datamodels.Token;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestKtTest {

    /**
     * Gson fills these fields by name from the reply JSON; only newToken is checked.
     */
    public static class Mapping {
        String oldToken;
        String newToken;
    }

    @Test
    public void postsItsBodyWithTheAppHeadersAndParsesTheAnswer() throws Exception {
        ApiServer server = ApiServer.start();
        GlobalDataModel.token = new Token();
        GlobalDataModel.token.token_type = "bearer";
        GlobalDataModel.token.access_token = "abc";
        // The language is static, so the current value is kept to put back afterwards.
        String language = GlobalDataModel.SelectedLanguage;
        GlobalDataModel.SelectedLanguage = "ar-KW";
        AtomicReference<Mapping> answer = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        GsonRequestKt<Mapping> request = new GsonRequestKt<>(Request.Method.POST, AppUrls.MAPUSERIDS, Mapping.class,
                new HashMap<>(), new JSONObject().put("oldToken", "guest-1").put("newToken", "user-1"),
                answer::set, error::set);
        // The header is the token type, a space and the access token: "bearer" + " " + "abc".
        assertEquals("bearer abc", request.getHeaders().get("Authorization"));
        assertEquals("ar-KW", request.getHeaders().get("Accept-Language"));
        assertEquals("application/json", request.getBodyContentType());

        WelnobexVolley.getRequestQueue().add(request);
        // Waits up to 10 seconds for either callback, idling the main looper each round because
        // Volley delivers responses on it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Globals are restored before the asserts, so a failing assert does not leave them
        // changed.
        GlobalDataModel.token = null;
        GlobalDataModel.SelectedLanguage = language;

        assertNull(error.get());
        assertEquals("user-1", answer.get().newToken);
        // The stub's stored mapping proves the JSON body reached the server intact.
        assertEquals("user-1", server.getUserIdMappings().get("guest-1"));
    }
}
