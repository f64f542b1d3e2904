/*
 * Checks values the app saves in its preferences and reads back into GlobalDataModel: the brand
 * number, the access token, and a one-time token migration request. Each test writes through the
 * app's own helpers and then clears the in-memory global, so a passing read must come from
 * storage.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import JsonModels.Request.otlobmigration.OtlobSwapTokenRequest;
import buisnessmodels.Customer;
import datamodels.Token;

@RunWith(RobolectricTestRunner.class)
public class BrandAndTokenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Token token(String accessToken) {
        Token token = new Token();
        token.access_token = accessToken;
        token.token_type = "bearer";
        return token;
    }

    @Test
    public void brandIsSavedAndReadBackOnlyWhileUnset() {
        setAppBrandPrefValues.INSTANCE.saveAppName(context, 4);
        // Zeroing the global first makes the read on the next line the only way it can become 4.
        GlobalDataModel.App = 0;
        setAppBrandPrefValues.INSTANCE.getAppBrandName(context);
        assertEquals(4, GlobalDataModel.App);

        // A second save of 1 is expected not to reach the global, because the read only fills a
        // brand that is still unset and it is already 4.
        setAppBrandPrefValues.INSTANCE.saveAppName(context, 1);
        setAppBrandPrefValues.INSTANCE.getAppBrandName(context);
        assertEquals(4, GlobalDataModel.App);
    }

    @Test
    public void savedTokenIsRestoredAtStart() {
        GlobalDataModel.token = token("abc");
        Customer.saveToken(context);
        // Cleared so the restore below has to come from the saved copy.
        GlobalDataModel.token = null;

        setAppBrandPrefValues.INSTANCE.setUserTokenIfLoggedIn(context);
        assertEquals("abc", GlobalDataModel.token.access_token);

        // Once the saved token is cleared, the restore is expected to leave the global null.
        Customer.clearToken(context);
        setAppBrandPrefValues.INSTANCE.setUserTokenIfLoggedIn(context);
        assertNull(GlobalDataModel.token);
    }

    @Test
    public void tokenIsMigratedOnlyOnce() {
        GlobalDataModel.token = token("old-brand-token");
        // With a token in memory and no migration recorded, a swap request carrying that token is
        // expected.
        OtlobSwapTokenRequest request = OtlobMigrationHelper.INSTANCE.isOtlobMigrationToWelnobexTokenAvailable(context);
        assertNotNull(request);
        assertEquals("old-brand-token", request.accessToken);

        // Recording the migrated token makes the next check give null, so the swap is offered just
        // once.
        OtlobMigrationHelper.INSTANCE.saveOtlobMigratedtoWelnobex(context, token("new"));
        assertNull(OtlobMigrationHelper.INSTANCE.isOtlobMigrationToWelnobexTokenAvailable(context));
        // Reset because the token is static and would leak into later tests.
        GlobalDataModel.token = null;
    }
}
