package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.checkout.CheckoutKit;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnobex.checkoutdotcom.CheckoutTokenScreen;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.zopim.SampleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import JsonModels.PlaceOrderRequestModel;
import stubs.server.ApiServer;
import stubs.server.PayApi;

// The card screen as checkout's card option opens it where the country's gateway takes cards on it (Saudi Arabia: its
// tokenisation provider and the gateway's public key come with the app info), from the launcher on.
@RunWith(RobolectricTestRunner.class)
public class CheckoutTokenScreenFromStartTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        CheckoutKit.reset();
    }

    @After
    public void tearDown() {
        PayTestSupport.forgetCheckoutFromStart(server);
        GlobalConstants.isDuplicateOrder = false;
        CheckoutTokenScreen.binNumber = "";
    }

    // Runs the main thread until done; fails if it is not done within 10 s.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        StartFlow.waitFor(done);
        assertTrue("waited 10 s in vain", done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // typed one key at a time, as the watchers see it
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // From the launcher as a customer goes: Saudi Arabia picked on the country list the splash opens, Sara logged in, her Riyadh flat on Home's
    // area page, Riyadh Grill's Mixed Grill in the cart, the cart's checkout.
    private static CheckOutScreen checkout() throws Exception {
        return PayTestSupport.checkoutFromStart(R.id.country_ksa, "Riyadh flat (Olaya)", "Riyadh Grill", "SR 45.00");
    }

    // checkout's card option: the card screen it opens
    private static CheckoutTokenScreen cardScreen(CheckOutScreen checkout) throws InterruptedException {
        PayTestSupport.tap(checkout, R.id.checkout_radio);
        return HomeTestSupport.launch(CheckoutTokenScreen.class, PayTestSupport.started(checkout, CheckoutTokenScreen.class));
    }

    // the card typed in and paid
    private static CheckoutTokenScreen pay(CheckoutTokenScreen screen, String number) {
        type(screen, R.id.cardNumberET, number);
        type(screen, R.id.expiryDateET, "1230");
        type(screen, R.id.cvvET, "123");
        type(screen, R.id.holderNameET, "Sara Ali");
        PayTestSupport.tap(screen, R.id.generate_token);
        return screen;
    }

    // The bank's 3-D Secure page the card screen opened, answered (confirm or cancel); the card screen gets the page's
    // result. Gives the order's id.
    private static String answerAtBank(CheckoutTokenScreen screen, String answer) throws Exception {
        Intent request = PayTestSupport.started(screen, PaymentWebViewScreen.class);
        PaymentWebViewScreen bank = HomeTestSupport.launch(PaymentWebViewScreen.class, request);
        WebView page = bank.findViewById(R.id.payment_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, PayTestSupport.answerAtBank(request.getStringExtra("url"), answer));
        shadowOf(screen).receiveResult(request, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return request.getStringExtra("paymenttransactionId");
    }

    private JsonObject placedOrder(Activity screen) throws InterruptedException {
        JsonObject order = PayApi.placedOrder(server, PayTestSupport.started(screen, OrderConfirmation.class).getStringExtra("transId"));
        assertNotNull("the stand-in kept the order", order);
        return order;
    }

    @Test
    public void theCardOptionOpensTheCardScreenWhichPaysTheOrder() throws Exception {
        CheckoutTokenScreen screen = cardScreen(checkout());
        assertEquals("SR 50.00", screen.getIntent().getStringExtra("transactionAmount"));
        PlaceOrderRequestModel request = new Gson().fromJson(screen.getIntent().getStringExtra("placeOrderRequestModel"), PlaceOrderRequestModel.class);
        assertEquals(107, request.cart.branchId);
        assertEquals(2, request.paymentMethod);
        assertEquals("50001234", request.address.mobileNumber);

        JsonObject order = placedOrder(pay(screen, "5555555555554444"));
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals(107, order.get("branchId").getAsInt());
        assertEquals(501, order.get("customerId").getAsInt());
        assertEquals("5555555555554444", CheckoutKit.getTokenisedCards().get(0).getNumber());
    }

    @Test
    public void aCardTheBankRefusesCancelsItsOrderAndTheRetryIsTaken() throws Exception {
        CheckOutScreen checkout = checkout();
        // the bank declines the card
        CheckoutTokenScreen declined = pay(cardScreen(checkout), "4000056655665556");
        Intent error = PayTestSupport.started(declined, PaymentErrorScreen.class);
        assertEquals("The bank declined the card.", error.getStringExtra("payfortErrorMessage"));
        assertTrue(declined.isFinishing());

        // the next card needs the bank's 3-D Secure check, which the customer does not pass: the bank's reason shows
        CheckoutTokenScreen refused = pay(cardScreen(checkout), "4242424242424242");
        assertFalse(PayApi.placedOrder(server, answerAtBank(refused, "cancel")).get("paid").getAsBoolean());
        Intent bankError = PayTestSupport.started(refused, PaymentErrorScreen.class);
        assertEquals("The bank did not confirm the payment.", bankError.getStringExtra("payfortErrorMessage"));
        HomeTestSupport.launch(PaymentErrorScreen.class, bankError).findViewById(R.id.payment_error_ok).performClick();
        assertTrue(refused.findViewById(R.id.cancel).isEnabled());

        // back on the card screen as she left it, the order is tried again, no duplicate of the refused ones: the bank's
        // check passes and it is paid
        PayTestSupport.tap(refused, R.id.generate_token);
        answerAtBank(refused, "confirm");
        JsonObject order = placedOrder(refused);
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void aDuplicateOrderAsksWhatToDoAndCanBePlacedAgain() throws Exception {
        CheckOutScreen checkout = checkout();
        String firstOrder = placedOrder(pay(cardScreen(checkout), "5555555555554444")).get("orderId").getAsString();

        CheckoutTokenScreen second = pay(cardScreen(checkout), "5555555555554444");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.duplicate_message) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.duplicate_message)).getText().toString().startsWith("You ordered from Riyadh Grill at "));
        assertFalse(popup.findViewById(R.id.confirm).isEnabled());

        // view the earlier order
        popup.findViewById(R.id.view_order).performClick();
        popup.findViewById(R.id.confirm).performClick();
        Intent details = PayTestSupport.started(second, OrderDetailsScreen.class);
        assertTrue(details.getStringExtra("value").contains("\"orderId\":\"" + firstOrder + "\""));

        // change or cancel it through the chat
        popup.findViewById(R.id.modify_order_option).performClick();
        popup.findViewById(R.id.confirm).performClick();
        Intent chat = PayTestSupport.started(second, SampleChatActivity.class);
        assertTrue(chat.getStringExtra("defaultMessage").startsWith("I have just ordered from Riyadh Grill"));

        // or place this one too
        CheckoutTokenScreen third = pay(cardScreen(checkout), "5555555555554444");
        waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().findViewById(R.id.duplicate_message) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.continue_order).performClick();
        again.findViewById(R.id.confirm).performClick();
        assertTrue(placedOrder(third).get("paid").getAsBoolean());
        assertTrue(GlobalConstants.isDuplicateOrder);
    }
}
