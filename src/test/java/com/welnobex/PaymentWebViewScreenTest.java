/*
 * Checks the web view screen that shows the bank's payment page. The open helper starts the
 * activity with a title and a URL extra. The tests then call the web view client's URL override
 * directly: a link within the page loads in place, while the app's payment return URL finishes the
 * screen with a result that depends on the success or failure path.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.welnobex.helpers.AppUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebViewScreenTest {

    private static PaymentWebViewScreen open(String url) {
        // The screen reads its page from the url extra and its heading from the title extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentWebViewScreen.class);
        intent.putExtra("title", "Credit card payment");
        intent.putExtra("url", url);
        return Robolectric.buildActivity(PaymentWebViewScreen.class, intent).setup().get();
    }

    @Test
    public void theBanksPageIsShownAndItsReturnEndsThePayment() {
        PaymentWebViewScreen screen = open("http://127.0.0.1:18080/payments/3ds/p1");
        WebView page = screen.findViewById(R.id.payment_webview);
        assertEquals("http://127.0.0.1:18080/payments/3ds/p1", shadowOf(page).getLastLoadedUrl());

        // a link inside the bank's page stays in the page
        assertEquals(false, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/payments/3ds/p1/help"));
        // A success return is taken over by the client (true), and the screen finishes with
        // RESULT_OK so its caller can carry on with the payment.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppUrls.PAYMENT_RETURN + "success?transactionId=e7001"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void leavingTheBanksCheckCancelsThePayment() {
        PaymentWebViewScreen screen = open("http://127.0.0.1:18080/payments/3ds/p2");
        WebView page = screen.findViewById(R.id.payment_webview);
        // The failure return ends the screen with RESULT_CANCELED instead.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppUrls.PAYMENT_RETURN + "failure");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
