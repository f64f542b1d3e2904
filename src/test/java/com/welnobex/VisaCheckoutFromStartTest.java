/*
 * Drives Visa Checkout on the checkout screen from a launcher start in the Emirates. Each test
 * reaches CheckOutScreen through PayTestSupport.checkoutFromStart and selects the Visa Checkout
 * row. The test then does one of two things. It can pay with a wallet card through the bank's web
 * page and check the order the ApiServer recorded. Or, with an empty wallet, it checks that
 * placing the order is refused. The server started in setUp is shared with tearDown, which empties
 * the SDK wallet and passes the server to PayTestSupport.forgetCheckoutFromStart.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.visa.checkout.VisaCheckoutSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import buisnessmodels.Cart;
import stubs.server.ApiServer;
import stubs.server.PayApi;

// Checkout's Visa Checkout where the country's record turns it on (the United Arab Emirates), from the launcher on.
@RunWith(RobolectricTestRunner.class)
public class VisaCheckoutFromStartTest {
    /**
     * Kept per test so the paid test can read the placed order from it and tearDown can hand it
     * back.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        // The wallet lives in the SDK's static state, so a card put there by one test would
        // otherwise reach the no-card test.
        VisaCheckoutSdk.putCardInWallet(null);
        PayTestSupport.forgetCheckoutFromStart(server);
    }

    // From the launcher: the Emirates picked on the country list the splash opens, Sara logged in, her Marina flat on Home's area page,
    // Marina Grill's Shish Tawook in the cart, the cart's checkout, and its Visa Checkout row.
    private static CheckOutScreen visaCheckout() throws Exception {
        CheckOutScreen checkout = PayTestSupport.checkoutFromStart(R.id.country_uae, "Marina flat (Dubai Marina)", "Marina Grill", "AED 30.00");
        // The row must be shown before it is tapped, so a country record that hides Visa Checkout
        // fails here rather than at a later tap.
        assertTrue(PayTestSupport.shown(checkout, R.id.visa_checkout_radio_layout));
        PayTestSupport.tap(checkout, R.id.visa_checkout_radio_layout);
        return checkout;
    }

    @Test
    public void theWalletsCardPaysTheOrder() throws Exception {
        // The card is put in the wallet before checkout opens; its last four digits come back on
        // the row as xxxx-1111.
        VisaCheckoutSdk.putCardInWallet("4111111111111111");
        CheckOutScreen checkout = visaCheckout();
        PayTestSupport.tap(checkout, R.id.visa_checkout_button);

        Intent bank = PayTestSupport.started(checkout, PaymentWebViewScreen.class);
        assertEquals("xxxx-1111", ((TextView) checkout.findViewById(R.id.visa_checkout_labelTxt)).getText().toString());
        PaymentWebViewScreen page = HomeTestSupport.launch(PaymentWebViewScreen.class, bank);
        WebView web = page.findViewById(R.id.payment_webview);
        // Feeds the page's web view client the bank's confirmation address built from the payment
        // url, which sets the page's result code; receiveResult then hands that code back to
        // checkout as the page's answer.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayTestSupport.confirmAtBank(bank.getStringExtra("url")));
        shadowOf(checkout).receiveResult(bank, shadowOf(page).getResultCode(), null);

        Intent confirmation = PayTestSupport.started(checkout, OrderConfirmation.class);
        JsonObject order = PayApi.placedOrder(server, confirmation.getStringExtra("transId"));
        assertNotNull("the stand-in kept the order", order);
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals(116, order.get("branchId").getAsInt());
        assertEquals(2, order.get("paymentMethod").getAsInt());
        // the confirmation empties the cart (closed after, so that it follows no later test's order)
        ActivityController<OrderConfirmation> shown = Robolectric.buildActivity(OrderConfirmation.class, confirmation).setup();
        assertFalse(Cart.getInstance().hasItems());
        shown.pause().stop().destroy();
    }

    @Test
    public void withNoCardInTheWalletCheckoutAsksForAPaymentMethod() throws Exception {
        CheckOutScreen checkout = visaCheckout();
        PayTestSupport.tap(checkout, R.id.visa_checkout_button);
        // With nothing in the wallet, the Visa button selects no card, so placing the order shows
        // the message dialog and checkout stays open instead of finishing.
        PayTestSupport.tap(checkout, R.id.placeorder);
        assertEquals("Please choose a payment method",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(checkout.isFinishing());
    }
}
