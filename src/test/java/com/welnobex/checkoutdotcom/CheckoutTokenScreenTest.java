package com.welnobex.checkoutdotcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.checkout.CheckoutKit;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnobex.OrderConfirmation;
import com.welnobex.OrderDetailsScreen;
import com.welnobex.PaymentErrorScreen;
import com.welnobex.PayTestSupport;
import com.welnobex.PaymentWebViewScreen;
import com.welnobex.R;
import com.welnobex.StartFlow;
import com.welnobex.TExtaWebViewScreen;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.zopim.SampleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import JsonModels.PlaceOrderRequestModel;
import buisnessmodels.Cart;
import datamodels.Address;
import datamodels.CartMenuItem;
import datamodels.Restaurant;
import stubs.server.ApiServer;
import stubs.server.PayApi;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTokenScreenTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        StartFlow.startIn(1);
        CheckoutKit.reset();
        // the card gateway's key, as the app info gives it at start
        GlobalDataModel.CHECKOUTDOTCOM.publicKey = "pk_test_welnobex";
    }

    @After
    public void tearDown() {
        Cart.getInstance().clearCart(org.robolectric.RuntimeEnvironment.getApplication());
        Cart.getInstance().removeVoucherIfApplied();
        Cart.getInstance().removeBinDiscountIfApplied();
        CheckoutTokenScreen.binNumber = "";
        GlobalDataModel.BIN.stoppedBinNumber = null;
        GlobalConstants.isDuplicateOrder = false;
        GlobalDataModel.CHECKOUTDOTCOM.publicKey = null;
        PayTestSupport.signOut();
    }

    // a restaurant of stubs/server/api-data.json with its delivery charge
    static Restaurant restaurant(int id, int branchId, String name, float deliveryCharges) {
        Restaurant restaurant = new Restaurant();
        restaurant.id = id;
        restaurant.branchId = branchId;
        restaurant.name = name;
        restaurant.branchName = name;
        restaurant.deliveryCharges = deliveryCharges;
        return restaurant;
    }

    static void addItem(Restaurant restaurant, int id, String name, float price, int quantity) {
        CartMenuItem item = new CartMenuItem();
        item.id = id;
        item.name = name;
        item.itemPrice = price;
        item.quantity = quantity;
        Cart.getInstance().addItem(restaurant, item);
    }

    // Checkout hands the card screen the order to place: the cart, the address with its mobile number.
    static Intent cardScreen(String mobile) {
        PlaceOrderRequestModel order = new PlaceOrderRequestModel();
        Address address = new Address();
        address.mobileNumber = mobile;
        address.areaId = 11;
        order.setAddress(address);
        order.setCart(Cart.getInstance().getTransactionCart());
        order.paymentMethod = 2;
        order.areaId = 11;
        order.countryId = 1;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CheckoutTokenScreen.class);
        intent.putExtra("transactionAmount", Cart.getInstance().getCartTotalDisplayPrice());
        intent.putExtra("placeOrderRequestModel", new Gson().toJson(order));
        intent.putExtra("paymentMethod", "Credit Card");
        intent.putExtra("customerName", "Guest");
        return intent;
    }

    private static CheckoutTokenScreen open(Intent intent) {
        CheckoutTokenScreen screen = Robolectric.buildActivity(CheckoutTokenScreen.class, intent).setup().get();
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        idle();
    }

    // typed one key at a time, as the watchers see it
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        idle();
    }

    private static void leave(Activity screen, int id) {
        screen.findViewById(id).clearFocus();
        screen.findViewById(R.id.holderNameET).requestFocus();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void fillCard(CheckoutTokenScreen screen, String number) {
        type(screen, R.id.cardNumberET, number);
        type(screen, R.id.expiryDateET, "1230");
        type(screen, R.id.cvvET, "123");
        type(screen, R.id.holderNameET, "Sara Ali");
    }

    // pay and cancel ignore taps within 1.5 s of the last one (the clock starts near 0)
    private static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        screen.findViewById(id).performClick();
    }

    private static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void cardEntryChecksTheNumberExpiryAndCvvBeforePayIsEnabled() {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1003, "Fries", 0.75f, 1);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));
        assertFalse(screen.findViewById(R.id.generate_token).isEnabled());

        type(screen, R.id.cardNumberET, "4111111111111112");
        assertTrue(shown(screen, R.id.cartTypeIV));
        leave(screen, R.id.cardNumberET);
        assertEquals("The card number is not valid.", text(screen, R.id.cardNumErrorTV));
        assertTrue(shown(screen, R.id.cardNumErrorTV));

        ((EditText) screen.findViewById(R.id.cardNumberET)).setText("");
        type(screen, R.id.cardNumberET, "6011111111111117");
        assertEquals("Only Visa and Mastercard cards are taken.", text(screen, R.id.cardNumErrorTV));

        ((EditText) screen.findViewById(R.id.cardNumberET)).setText("");
        type(screen, R.id.cardNumberET, "4111111111111111");
        assertFalse(shown(screen, R.id.cardNumErrorTV));
        // a valid 16-digit number moves on to the expiry, typed MMYY and shown MM/YY
        assertTrue(screen.findViewById(R.id.expiryDateET).hasFocus());
        type(screen, R.id.expiryDateET, "0120");
        assertEquals("01/20", text(screen, R.id.expiryDateET));
        assertTrue(shown(screen, R.id.expiryDateErrorTV));
        ((EditText) screen.findViewById(R.id.expiryDateET)).setText("");
        type(screen, R.id.expiryDateET, "1230");
        assertEquals("12/30", text(screen, R.id.expiryDateET));
        assertFalse(screen.findViewById(R.id.generate_token).isEnabled());

        type(screen, R.id.cvvET, "12");
        assertFalse(screen.findViewById(R.id.generate_token).isEnabled());
        type(screen, R.id.cvvET, "3");
        assertTrue(screen.findViewById(R.id.generate_token).isEnabled());
        assertTrue(shown(screen, R.id.pay_by_credit_card_view));
    }

    @Test
    public void theOrderSummaryShowsItemsDeliveryVoucherAndTotal() {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1001, "Classic Burger", 1.75f, 2);
        Cart.getInstance().setVoucher("SAVE1", 1f, false);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        assertEquals("KD 3.500", text(screen, R.id.subtotal_value));
        assertEquals("- KD 1.000", text(screen, R.id.discount_voucher_value));
        assertTrue(shown(screen, R.id.dicount_voucher_layout));
        assertEquals("Delivery charges", text(screen, R.id.delivery_charges_text));
        assertEquals("KD 0.500", text(screen, R.id.delivery_charges_value));
        assertEquals("KD 3.000", text(screen, R.id.grand_total_value));
        assertFalse(shown(screen, R.id.muncipality_charges_view));
    }

    @Test
    public void theCardsFirstSixDigitsEarnTheBanksDiscount() throws Exception {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1001, "Classic Burger", 1.75f, 2);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        type(screen, R.id.cardNumberET, "4111111");
        waitFor(() -> shown(screen, R.id.bin_voucher_View));

        assertEquals("20% off with Blue Bank cards", text(screen, R.id.bin_voucher_text));
        // 20% of 3.500
        assertEquals("- KD 0.700", text(screen, R.id.discount_voucher_value));
        assertEquals("KD 3.300", text(screen, R.id.grand_total_value));
        assertTrue(Cart.getInstance().hasBinVoucher());
    }

    @Test
    public void belowTheOffersMinimumOrderItsConditionShowsWithoutDiscount() throws Exception {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1003, "Fries", 0.75f, 1);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        type(screen, R.id.cardNumberET, "4111111");
        waitFor(() -> shown(screen, R.id.bin_voucher_View));

        assertEquals("Order for at least 3.000 to get 20% off with Blue Bank cards", text(screen, R.id.bin_voucher_text));
        assertEquals("KD 1.250", text(screen, R.id.grand_total_value));
        assertFalse(Cart.getInstance().hasVoucherApplied());
    }

    @Test
    public void anEndedCardOfferIsExplainedAndTakesNoDiscount() throws Exception {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1001, "Classic Burger", 1.75f, 2);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        type(screen, R.id.cardNumberET, "5555555");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The Green Bank card offer has ended.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("KD 4.000", text(screen, R.id.grand_total_value));
    }

    @Test
    public void payingPlacesTheOrderTokenisesTheCardAndConfirms() throws Exception {
        Restaurant pizza = restaurant(2, 102, "Pizza Corner", 0f);
        addItem(pizza, 2001, "Margherita", 3f, 1);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        fillCard(screen, "5555555555554444");
        tap(screen, R.id.generate_token);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent confirmation = started(screen);
        assertEquals(OrderConfirmation.class.getName(), confirmation.getComponent().getClassName());
        String transactionId = confirmation.getStringExtra("transId");
        JsonObject order = PayApi.placedOrder(server, transactionId);
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals(102, order.get("branchId").getAsInt());
        assertEquals("5555555555554444", CheckoutKit.getTokenisedCards().get(0).getNumber());
        assertEquals("12", CheckoutKit.getTokenisedCards().get(0).getExpiryMonth());
    }

    @Test
    public void aCardThatNeedsTheBanksCheckGoesToIts3DSecurePage() throws Exception {
        Restaurant shawarma = restaurant(4, 104, "Shawarma House", 0.25f);
        addItem(shawarma, 4001, "Chicken Shawarma", 0.9f, 2);
        CheckoutTokenScreen screen = open(cardScreen("60002222"));

        fillCard(screen, "4242424242424242");
        tap(screen, R.id.generate_token);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent page = started(screen);
        assertEquals(PaymentWebViewScreen.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/payments/3ds/"));
        assertEquals("Credit card payment", page.getStringExtra("title"));
        assertEquals("", CheckoutTokenScreen.binNumber);

        // the bank's page confirms; the screen then shows the confirmation
        String transactionId = page.getStringExtra("paymenttransactionId");
        PayTestSupport.confirmAtBank(page.getStringExtra("url"));
        assertTrue(PayApi.placedOrder(server, transactionId).get("paid").getAsBoolean());
        shadowOf(screen).receiveResult(page, Activity.RESULT_OK, null);
        idle();
        assertEquals(OrderConfirmation.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void aDeclinedCardLeadsToTheErrorScreen() throws Exception {
        Restaurant pizza = restaurant(2, 102, "Pizza Corner", 0f);
        addItem(pizza, 2002, "Pepperoni", 3.5f, 1);
        CheckoutTokenScreen screen = open(cardScreen("60003333"));

        fillCard(screen, "4000056655665556");
        tap(screen, R.id.generate_token);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent error = started(screen);
        assertEquals(PaymentErrorScreen.class.getName(), error.getComponent().getClassName());
        assertEquals("The bank declined the card.", error.getStringExtra("payfortErrorMessage"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingAsksFirstThenDropsTheCardDiscountAndCloses() throws Exception {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1001, "Classic Burger", 1.75f, 2);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));
        type(screen, R.id.cardNumberET, "4111111");
        waitFor(() -> Cart.getInstance().hasBinVoucher());

        tap(screen, R.id.cancel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to cancel the payment?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(screen.isFinishing());
        assertFalse(Cart.getInstance().hasBinVoucher());
        assertEquals("", CheckoutTokenScreen.binNumber);
    }

    @Test
    public void aDuplicateOrderAsksWhatToDoAndCanBePlacedAgain() throws Exception {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1002, "Double Burger", 2.5f, 1);
        CheckoutTokenScreen first = open(cardScreen("60004444"));
        fillCard(first, "5555555555554444");
        tap(first, R.id.generate_token);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        String firstOrder = started(first).getStringExtra("transId");

        CheckoutTokenScreen second = open(cardScreen("60004444"));
        fillCard(second, "5555555555554444");
        tap(second, R.id.generate_token);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.duplicate_message) != null);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.duplicate_message)).getText().toString().startsWith("You ordered from Burger Town at "));
        assertFalse(popup.findViewById(R.id.confirm).isEnabled());

        // view the earlier order
        popup.findViewById(R.id.view_order).performClick();
        popup.findViewById(R.id.confirm).performClick();
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent details = started(second);
        assertEquals(OrderDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("value").contains("\"orderId\":\"" + PayApi.placedOrder(server, firstOrder).get("orderId").getAsString() + "\""));

        // change or cancel it through the chat
        popup.findViewById(R.id.modify_order_option).performClick();
        popup.findViewById(R.id.confirm).performClick();
        Intent chat = started(second);
        assertEquals(SampleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("defaultMessage").startsWith("I have just ordered from Burger Town"));

        // or place this one too
        CheckoutTokenScreen third = open(cardScreen("60004444"));
        fillCard(third, "5555555555554444");
        tap(third, R.id.generate_token);
        waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().findViewById(R.id.duplicate_message) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.continue_order).performClick();
        again.findViewById(R.id.confirm).performClick();
        waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
        Intent confirmation = started(third);
        assertEquals(OrderConfirmation.class.getName(), confirmation.getComponent().getClassName());
        assertTrue(GlobalConstants.isDuplicateOrder);
        assertNotNull(PayApi.placedOrder(server, confirmation.getStringExtra("transId")));
    }

    @Test
    public void theTermsOpenInTheWebScreenAndTheSecurityPanelSlidesInAndOut() {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1003, "Fries", 0.75f, 1);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        TextView terms = screen.findViewById(R.id.payment_terms);
        assertEquals("By paying with your credit card, you agree to the terms and conditions", terms.getText().toString());
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        Intent web = started(screen);
        assertEquals(TExtaWebViewScreen.class.getName(), web.getComponent().getClassName());
        assertEquals("Credit card terms", web.getStringExtra("pageTitle"));
        assertTrue(web.getStringExtra("url").endsWith("terms/payment?type=0&pm=2"));

        screen.findViewById(R.id.more_security_container).performClick();
        assertTrue(shown(screen, R.id.security_info_container));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(shown(screen, R.id.security_info_container));
        assertFalse(screen.isFinishing());
    }
}
