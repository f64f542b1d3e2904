/*
 * Drives the card payment screen under Robolectric after setUp starts ApiServer and
 * StartFlow.startIn(1). Each test fills the Cart singleton through restaurant and addItem, then
 * builds the screen from cardScreen's intent. Input goes through type one key at a time and
 * through leave, which moves focus away, so the screen's per-key watchers and focus-loss checks
 * run as they would for a user. waitFor and tap move the main looper's clock forward for work that
 * answers later or is held back by time. tearDown clears the cart, its voucher and card discount,
 * the static BIN fields and the sign-in.
 */
package com.welnobex.checkoutdotcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.welnobex.PayTestSupport;
import com.welnobex.R;
import com.welnobex.StartFlow;
import com.welnobex.TExtaWebViewScreen;
import com.welnobex.helpers.GlobalDataModel;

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

@RunWith(RobolectricTestRunner.class)
public class CheckoutTokenScreenTest {
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        StartFlow.startIn(1);
    }

    @After
    public void tearDown() {
        Cart.getInstance().clearCart(org.robolectric.RuntimeEnvironment.getApplication());
        Cart.getInstance().removeVoucherIfApplied();
        Cart.getInstance().removeBinDiscountIfApplied();
        CheckoutTokenScreen.binNumber = "";
        GlobalDataModel.BIN.stoppedBinNumber = null;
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
        // Items go into the cart under the given restaurant. With the 0.5 delivery charge used
        // throughout, every total below includes KD 0.500 for delivery.
        Cart.getInstance().addItem(restaurant, item);
    }

    // Checkout hands the card screen the order to place: the cart, the address with its mobile number.
    static Intent cardScreen(String mobile) {
        PlaceOrderRequestModel order = new PlaceOrderRequestModel();
        Address address = new Address();
        address.mobileNumber = mobile;
        address.areaId = 11;
        order.setAddress(address);
        // The order, cart included, is turned into JSON at this call, so the intent carries the
        // cart as it stood when cardScreen ran; tests therefore fill the cart first.
        order.setCart(Cart.getInstance().getTransactionCart());
        order.paymentMethod = 2;
        order.areaId = 11;
        order.countryId = 1;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CheckoutTokenScreen.class);
        // The amount is the cart's display total at this moment, so a voucher set beforehand is
        // already taken off.
        intent.putExtra("transactionAmount", Cart.getInstance().getCartTotalDisplayPrice());
        intent.putExtra("placeOrderRequestModel", new Gson().toJson(order));
        intent.putExtra("paymentMethod", "Credit Card");
        intent.putExtra("customerName", "Guest");
        return intent;
    }

    private static CheckoutTokenScreen open(Intent intent) {
        // setup() runs the screen through create, start and resume; the idle that follows runs
        // whatever the screen posted to the main looper while starting.
        CheckoutTokenScreen screen = Robolectric.buildActivity(CheckoutTokenScreen.class, intent).setup().get();
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 s of real time. Each round moves the main looper's clock 50 ms,
        // running work posted with a delay, and sleeps 20 ms so answers from other threads can be
        // posted. On timeout it returns without failing, and the caller's assertions report the
        // problem.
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
            // append adds one character per call, so the text watchers see each partial number in
            // turn instead of the whole string at once.
            field.append(String.valueOf(c));
        }
        idle();
    }

    private static void leave(Activity screen, int id) {
        screen.findViewById(id).clearFocus();
        // Focus moves to the holder name field so the field being left loses focus; the first test
        // shows that the card number error appears on that loss.
        screen.findViewById(R.id.holderNameET).requestFocus();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // pay and cancel ignore taps within 1.5 s of the last one (the clock starts near 0)
    private static void tap(Activity screen, int id) {
        // The clock moves 1600 ms before every tap, so any two taps made here are more than 1.5 s
        // apart and none is ignored.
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
        // Pay starts disabled and becomes enabled only once the number, the expiry and a
        // three-digit CVV are all accepted, as the steps below show.
        assertFalse(screen.findViewById(R.id.generate_token).isEnabled());

        // This number is rejected, yet the card type icon already shows while typing; the error
        // text appears only after the field loses focus.
        type(screen, R.id.cardNumberET, "4111111111111112");
        assertTrue(shown(screen, R.id.cartTypeIV));
        leave(screen, R.id.cardNumberET);
        assertEquals("The card number is not valid.", text(screen, R.id.cardNumErrorTV));
        assertTrue(shown(screen, R.id.cardNumErrorTV));

        ((EditText) screen.findViewById(R.id.cardNumberET)).setText("");
        // This number is rejected for its brand instead, and that message replaces the earlier one
        // right after typing.
        type(screen, R.id.cardNumberET, "6011111111111117");
        assertEquals("Only Visa and Mastercard cards are taken.", text(screen, R.id.cardNumErrorTV));

        ((EditText) screen.findViewById(R.id.cardNumberET)).setText("");
        type(screen, R.id.cardNumberET, "4111111111111111");
        assertFalse(shown(screen, R.id.cardNumErrorTV));
        // a valid 16-digit number moves on to the expiry, typed MMYY and shown MM/YY
        assertTrue(screen.findViewById(R.id.expiryDateET).hasFocus());
        // Expiry is typed as MMYY and shown with a slash: 0120 becomes 01/20 and shows the expiry
        // error, while 1230 becomes 12/30 and is accepted.
        type(screen, R.id.expiryDateET, "0120");
        assertEquals("01/20", text(screen, R.id.expiryDateET));
        assertTrue(shown(screen, R.id.expiryDateErrorTV));
        ((EditText) screen.findViewById(R.id.expiryDateET)).setText("");
        type(screen, R.id.expiryDateET, "1230");
        assertEquals("12/30", text(screen, R.id.expiryDateET));
        assertFalse(screen.findViewById(R.id.generate_token).isEnabled());

        // Two CVV digits keep pay disabled; the third enables it, because the number and the
        // expiry are already accepted by then.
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

        // The subtotal is 2 × 1.750 = 3.500. The voucher set before opening takes off 1.000 and
        // delivery adds 0.500, so the total is 3.500 − 1.000 + 0.500 = 3.000.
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

        // Seven digits are enough to bring up the card offer. Its answer arrives from another
        // thread, hence the waitFor on the banner.
        type(screen, R.id.cardNumberET, "4111111");
        waitFor(() -> shown(screen, R.id.bin_voucher_View));

        assertEquals("20% off with Blue Bank cards", text(screen, R.id.bin_voucher_text));
        // 20% of 3.500
        assertEquals("- KD 0.700", text(screen, R.id.discount_voucher_value));
        // The total becomes 3.500 − 0.700 + 0.500 = 3.300, and the discount is held on the cart as
        // a BIN voucher.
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

        // The order here is 0.750, below the offer's 3.000 minimum, so only the condition is
        // shown. The total stays 0.750 + 0.500 = 1.250 and no voucher is applied.
        assertEquals("Order for at least 3.000 to get 20% off with Blue Bank cards", text(screen, R.id.bin_voucher_text));
        assertEquals("KD 1.250", text(screen, R.id.grand_total_value));
        assertFalse(Cart.getInstance().hasVoucherApplied());
    }

    @Test
    public void anEndedCardOfferIsExplainedAndTakesNoDiscount() throws Exception {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1001, "Classic Burger", 1.75f, 2);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        // For this card prefix the offer has ended, so an alert is shown instead of a discount;
        // after it is dismissed the total stays 3.500 + 0.500 = 4.000.
        type(screen, R.id.cardNumberET, "5555555");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The Green Bank card offer has ended.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("KD 4.000", text(screen, R.id.grand_total_value));
    }

    @Test
    public void cancellingAsksFirstThenDropsTheCardDiscountAndCloses() throws Exception {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1001, "Classic Burger", 1.75f, 2);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));
        type(screen, R.id.cardNumberET, "4111111");
        waitFor(() -> Cart.getInstance().hasBinVoucher());

        // Cancel first asks for confirmation. Only the positive answer closes the screen, and that
        // answer also removes the card discount from the cart and empties binNumber.
        tap(screen, R.id.cancel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to cancel the payment?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Moving the clock 600 ms runs the main-looper work that falls due after the answer,
        // before the screen's state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(screen.isFinishing());
        assertFalse(Cart.getInstance().hasBinVoucher());
        assertEquals("", CheckoutTokenScreen.binNumber);
    }

    @Test
    public void theTermsOpenInTheWebScreenAndTheSecurityPanelSlidesInAndOut() {
        Restaurant burgers = restaurant(1, 101, "Burger Town", 0.5f);
        addItem(burgers, 1003, "Fries", 0.75f, 1);
        CheckoutTokenScreen screen = open(cardScreen("60001111"));

        TextView terms = screen.findViewById(R.id.payment_terms);
        assertEquals("By paying with your credit card, you agree to the terms and conditions", terms.getText().toString());
        // The terms sentence carries a clickable span. Clicking the first span opens the web
        // screen with its page title and a terms URL for this payment method.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        Intent web = started(screen);
        assertEquals(TExtaWebViewScreen.class.getName(), web.getComponent().getClassName());
        assertEquals("Credit card terms", web.getStringExtra("pageTitle"));
        assertTrue(web.getStringExtra("url").endsWith("terms/payment?type=0&pm=2"));

        screen.findViewById(R.id.more_security_container).performClick();
        assertTrue(shown(screen, R.id.security_info_container));
        // While the security panel is open, back slides the panel out instead of closing the
        // screen; the 400 ms let the slide finish before visibility is checked.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(shown(screen, R.id.security_info_container));
        assertFalse(screen.isFinishing());
    }
}
