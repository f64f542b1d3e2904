/*
 * Robolectric tests that drive CheckOutScreen end to end against an ApiServer started for each
 * test. setUp signs a customer in with one Salmiya address and fills the cart with two burgers, so
 * items cost KD 3.500 and delivery 0.500, for a total of 4.000. Each test opens the screen, picks
 * a payment method, taps place order, then looks up the order the server recorded by the
 * transaction id that the next screen receives. Cart, Customer, GlobalDataModel and
 * GlobalConstants are shared singletons, so tearDown resets what a test changed. Answers arrive
 * asynchronously, so tests poll with waitFor while running the main looper by hand.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.apptimize.Apptimize;
import com.google.gson.JsonObject;
import com.payfort.fort.android.sdk.base.FortSdk;

import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import datamodels.Address;
import datamodels.CartMenuItem;
import datamodels.Restaurant;
import stubs.server.ApiServer;
import stubs.server.PayApi;

/**
 * Posted main-thread work runs only when a test idles the looper, which is why the helpers idle
 * after each click.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOutScreenTest {
    /**
     * A new server is started in every setUp; PayApi reads and changes the orders and promotions
     * it keeps.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        StartFlow.startIn(1);
        MenuTestSupport.watchRequests();
        // Area 11 is the same area as the address's areaId and the area passed to
        // setSelectedCustomerAddress, so the selected address falls inside the selected area.
        GlobalDataModel.SelectedAreaId = 11;
        GlobalDataModel.SelectedAreaName = "Salmiya";
        // The customer is signed in before the cart is filled, so checkout finds both.
        signInAtHome();
        Restaurant burgers = new Restaurant();
        burgers.id = 1;
        burgers.branchId = 101;
        burgers.name = "Burger Town";
        burgers.branchName = "Burger Town Salmiya";
        // This charge appears as the KD 0.500 delivery line and is part of every KD 4.000 total in
        // these tests.
        burgers.deliveryCharges = 0.5f;
        // Cash, credit and debit are all accepted, so each payment choice the tests tap is
        // offered.
        burgers.acceptsCash = true;
        burgers.acceptsCredit = true;
        burgers.acceptsDebit = true;
        CartMenuItem item = new CartMenuItem();
        item.id = 1001;
        item.name = "Classic Burger";
        // 1.75 × 2 gives the KD 3.500 item line and subtotal that most assertions use.
        item.itemPrice = 1.75f;
        item.quantity = 2;
        // Adding the item ties the cart to this restaurant, and tests later change the same object
        // through Cart.getInstance().getRestaurant() before opening the screen.
        Cart.getInstance().addItem(burgers, item);
    }

    // Sara logs in (her profile and credit, KD 11.500, come as the app loads them) and delivers to her Salmiya address
    private static void signInAtHome() throws InterruptedException {
        HomeTestSupport.signIn();
        Address home = new Address();
        // The id "a1" with area 11 is what setSelectedCustomerAddress uses to pick this address
        // below.
        home.id = "a1";
        home.profileName = "Home";
        home.areaId = 11;
        home.areaName = "Salmiya";
        home.block = "4";
        home.street = "Salem St";
        home.buildingNo = "12";
        home.mobileNumber = "50001234";
        home.mobilNumberCountryCode = "965";
        ArrayList<Address> addresses = new ArrayList<>();
        addresses.add(home);
        Customer.getInstance().setCustomerAddress(addresses);
        // This also runs again in the promotion test after the menu is reached from a new start.
        Customer.getInstance().setSelectedCustomerAddress(RuntimeEnvironment.getApplication(), "a1", 11);
    }

    /**
     * Every singleton and global that a test can change is reset, so the next setUp starts from
     * the same cart, customer and area.
     */
    @After
    public void tearDown() {
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
        // The voucher and card discount are removed separately from clearing the cart, so tests
        // that applied them do not carry them over.
        Cart.getInstance().removeVoucherIfApplied();
        Cart.getInstance().removeBinDiscountIfApplied();
        GlobalConstants.isDuplicateOrder = false;
        GlobalDataModel.BIN.isBinCampAvailable = false;
        // The server's records from this test are dropped, so the next test's order looks up only
        // its own orders.
        PayApi.forgetSinceStart(server);
        Customer.getInstance().setSavedCreditCards(null);
        Customer.getInstance().clearSelectedCard();
        Customer.getInstance().clearSelectedCardValidate();
        Customer.getInstance().setCustomerAddress(new ArrayList<>());
        Customer.getInstance().deselectCustomerAddress();
        // Area 0 means no area is selected, the same state as before setUp.
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.countries = null;
        GlobalDataModel.restaurants = null;
        MenuTestSupport.reset();
        PayTestSupport.signOut();
    }

    // Runs the main thread until done; fails if it is not done within 10 s.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline uses the wall clock, so a stalled answer fails after 10 s of real time
        // whatever the simulated clock shows.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idleFor moves the simulated clock 50 ms forward and runs the tasks that fall due,
            // including delayed ones; the short sleep gives asynchronous answers real time to
            // arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is checked once more, so a success right at the deadline still passes.
        assertTrue("waited 10 s in vain", done.getAsBoolean());
        // Runs whatever the last answer posted, so assertions see the screen after it has updated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CheckOutScreen open() throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), CheckOutScreen.class));
    }

    private static CheckOutScreen open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        CheckOutScreen screen = Robolectric.buildActivity(CheckOutScreen.class, intent).setup().get();
        // the saved cards and their card offers load with the screen (the offers select the first card again, which
        // asks for its card's discount: Sara's Blue Bank card takes Kuwait's card offer at Burger Town)
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.card_list)).getChildCount() > 0
                && !Customer.getInstance().getSavedCards().isEmpty()
                && Customer.getInstance().getSavedCards().stream().allMatch(card -> card.message != null));
        MenuTestSupport.settle();
        return screen;
    }

    // The place-order button ignores taps within 1.5 s of the last one (and of the clock's start).
    private static void tap(View view) {
        // 1600 ms is more than the 1.5 s guard, so every tap counts, even two taps in a row on the
        // same button; moving the clock also fires any delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        view.performClick();
        // Runs the work the click posted, so the view state is current when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(CheckOutScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(CheckOutScreen screen, int id) {
        return screen.findViewById(id).isShown();
    }

    private static AlertDialog alert() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists, while the latest one is another kind, or once it is
        // dismissed, so waitFor(() -> alert() != null) keeps polling until a new alert shows.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String alertMessage() {
        AlertDialog alert = alert();
        assertNotNull("a dialog is shown", alert);
        // android.R.id.message is the text view that holds an AlertDialog's message.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    // the order the stand-in kept for the confirmation checkout opened
    private JsonObject placedOrder(CheckOutScreen screen) throws InterruptedException {
        // The confirmation screen's "transId" extra is the key under which the server keeps the
        // order.
        Intent confirmation = PayTestSupport.started(screen, OrderConfirmation.class);
        JsonObject order = PayApi.placedOrder(server, confirmation.getStringExtra("transId"));
        assertNotNull("the stand-in kept the order", order);
        return order;
    }

    @Test
    public void showsTheAddressItemsChargesTaxesAndTotal() throws Exception {
        // Taxes are set on the cart's restaurant before the screen opens, so the first layout
        // already includes them.
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        restaurant.municipalityTax = 5;
        restaurant.touristTax = 2;
        CheckOutScreen screen = open();
        // paid in cash: no card offer
        tap(screen.findViewById(R.id.cash));
        // The address shows as the profile name with the area name in brackets, and below it as
        // block, street and building number.
        assertEquals("Home (Salmiya)", text(screen, R.id.txtAddressProfileName));
        assertEquals("4, Salem St, 12", text(screen, R.id.txtAddressDescription));
        assertTrue(text(screen, R.id.txtAddresMobile).contains("50001234"));
        assertEquals("Burger Town", text(screen, R.id.restaurantName));
        RecyclerView items = screen.findViewById(R.id.items_recycularView);
        assertEquals("Classic Burger", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("2", ((TextView) items.getChildAt(0).findViewById(R.id.item_quantity)).getText().toString());
        // The item line shows the line total, 1.75 × 2, not the unit price.
        assertEquals("KD 3.500", ((TextView) items.getChildAt(0).findViewById(R.id.item_price)).getText().toString());
        assertEquals("KD 3.500", text(screen, R.id.subtotal_value));
        assertEquals("KD 0.500", text(screen, R.id.delivery_charges_value));
        // 5% and 2% of the items
        assertEquals("KD 0.175", text(screen, R.id.muncipality_charges_value));
        assertEquals("KD 0.070", text(screen, R.id.tourist_tax_value));
        // 3.500 items + 0.500 delivery + 0.175 + 0.070 gives 4.245.
        assertEquals("KD 4.245", text(screen, R.id.grand_total_value));
    }

    @Test
    public void changeAddressPicksAnotherOfTheCustomersAddresses() throws Exception {
        Address office = new Address();
        office.id = "a2";
        office.profileName = "Office";
        office.areaId = 11;
        office.areaName = "Salmiya";
        office.block = "10";
        office.street = "Gulf Rd";
        office.buildingNo = "3";
        office.mobileNumber = "50001234";
        // The office is added to the same list the customer already holds, so the address list has
        // both entries.
        Customer.getInstance().getCustomerAddresses().add(office);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.change_address));
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddressList.class.getName(), list.getComponent().getClassName());
        // The extra opens the list in selection mode, so picking an address returns to checkout.
        assertTrue(list.getBooleanExtra("isForSelection", false));
        // the customer picks the office in the list, which hands it back
        Customer.getInstance().setSelectedCustomerAddress(screen, "a2", 11);
        // A RESULT_OK with an empty intent is enough: the screen rereads the selected address from
        // Customer.
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office (Salmiya)", text(screen, R.id.txtAddressProfileName));
        assertEquals("10, Gulf Rd, 3", text(screen, R.id.txtAddressDescription));
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        // After the order is placed the screen still shows the office's street, the second part of
        // "block, street, building".
        assertEquals("Gulf Rd", ((TextView) screen.findViewById(R.id.txtAddressDescription)).getText().toString().split(", ")[1]);
        JsonObject order = placedOrder(screen);
        // Code 0 is the server's payment method for cash, as the cash tests expect.
        assertEquals(0, order.get("paymentMethod").getAsInt());
    }

    @Test
    public void deliverNowOrLater() throws Exception {
        CheckOutScreen screen = open();
        assertTrue(((RadioButton) screen.findViewById(R.id.now)).isChecked());
        assertFalse(shown(screen, R.id.delivery_time_spinner));
        tap(screen.findViewById(R.id.later));
        Spinner times = screen.findViewById(R.id.delivery_time_spinner);
        assertTrue(times.isShown());
        // the first entry only asks for a time; eight half-hour slots follow
        assertEquals("Select a delivery time", times.getAdapter().getItem(0).toString());
        // One prompt entry followed by eight slots gives 9.
        assertEquals(9, times.getAdapter().getCount());
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        // Choosing Later without a slot blocks the order with this alert.
        assertEquals("Please choose a delivery time", alertMessage());
        alert().dismiss();
        // Index 2 is the second real slot, because index 0 is the prompt.
        times.setSelection(2);
        String time = times.getAdapter().getItem(2).toString();
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        assertTrue(order.get("isPostDated").getAsBoolean());
        // The order carries the slot's label exactly as the spinner shows it.
        assertEquals(time, order.get("deliveryTime").getAsString());
    }

    @Test
    public void deliverNowPlacesTheOrderForNow() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.later));
        // Switching back to Now hides the slots again, and the order below is not post-dated.
        tap(screen.findViewById(R.id.now));
        assertFalse(shown(screen, R.id.delivery_time_spinner));
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        assertFalse(order.get("isPostDated").getAsBoolean());
    }

    /**
     * The same button applies a typed code and, once one is applied, removes it.
     */
    private static void typeVoucher(CheckOutScreen screen, String code) {
        EditText voucher = screen.findViewById(R.id.voucher_edittext);
        voucher.setText(code);
        tap(screen.findViewById(R.id.redeem_voucher));
    }

    @Test
    public void aValidVoucherLowersTheTotalAndCanBeRemoved() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        typeVoucher(screen, "SAVE1");
        waitFor(() -> shown(screen, R.id.dicount_voucher_layout));
        // SAVE1 takes KD 1.000 off: 4.000 − 1.000 = 3.000.
        assertEquals("- KD 1.000", text(screen, R.id.discount_voucher_value));
        assertEquals("KD 3.000", text(screen, R.id.grand_total_value));
        assertEquals("Remove", text(screen, R.id.redeem_voucher));
        // While a voucher is applied the field is locked and the button reads "Remove".
        assertFalse(screen.findViewById(R.id.voucher_edittext).isEnabled());
        // removing it
        tap(screen.findViewById(R.id.redeem_voucher));
        waitFor(() -> !shown(screen, R.id.dicount_voucher_layout));
        // Removal restores the KD 4.000 total and empties the field.
        assertEquals("KD 4.000", text(screen, R.id.grand_total_value));
        assertEquals("", text(screen, R.id.voucher_edittext));
        // applied again, the order carries it
        typeVoucher(screen, "SAVE1");
        waitFor(() -> shown(screen, R.id.dicount_voucher_layout));
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        assertEquals("SAVE1", order.get("voucherCode").getAsString());
        // The order's total is the reduced 3.000; floats are compared within half a fils.
        assertEquals(3.0f, order.get("total").getAsFloat(), 0.0005f);
    }

    @Test
    public void aDeliveryVoucherTakesOffTheDeliveryCharge() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        typeVoucher(screen, "FREEDEL");
        // FREEDEL drops the 0.500 delivery charge: 4.000 − 0.500 = 3.500.
        waitFor(() -> text(screen, R.id.grand_total_value).equals("KD 3.500"));
        assertEquals("KD 3.500", text(screen, R.id.grand_total_value));
    }

    @Test
    public void anInvalidVoucherShowsItsError() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        typeVoucher(screen, "NOPE");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // An unknown code shows a toast and leaves the total untouched.
        assertEquals("The voucher NOPE is not valid.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.dicount_voucher_layout));
        assertEquals("KD 4.000", text(screen, R.id.grand_total_value));
        // a voucher below its minimum order says so
        Cart.getInstance().getCartItems().get(0).quantity = 1;
        // The item is changed in place, so the total is recalculated before the voucher is
        // checked.
        Cart.getInstance().recalcualteTotal();
        typeVoucher(screen, "SAVE1");
        // The latest toast still holds the previous message until the new one arrives, so the wait
        // looks for the new wording.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("at least"));
        assertEquals("Order for at least 2.000 to use SAVE1.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.dicount_voucher_layout));
    }

    @Test
    public void cashOrderIsPlacedAndConfirmed() throws Exception {
        CheckOutScreen screen = open();
        ((EditText) screen.findViewById(R.id.general_request)).setText("No onions");
        tap(screen.findViewById(R.id.cash));
        assertEquals("Pay by cash", text(screen, R.id.pay_method));
        // Paying by cash shows the full KD 4.000 as the cash amount.
        assertEquals("KD 4.000", text(screen, R.id.cash_total));
        tap(screen.findViewById(R.id.placeorder));
        Intent placed = PayTestSupport.started(screen, OrderConfirmation.class);
        JsonObject order = PayApi.placedOrder(server, placed.getStringExtra("transId"));
        // branchId 101 comes from the restaurant in setUp; customerId 501 comes from the customer
        // that HomeTestSupport signs in.
        assertEquals(101, order.get("branchId").getAsInt());
        assertEquals(501, order.get("customerId").getAsInt());
        assertEquals(4.0f, order.get("total").getAsFloat(), 0.0005f);
        assertEquals("No onions", order.get("generalRequest").getAsString());
        // Status 1 is what a placed, confirmed order carries in these tests, unlike the -5 a
        // new-card order has before payment.
        assertEquals(1, order.get("status").getAsInt());

        // the confirmation asks for the order's status and shows it with its restaurant; the cart is emptied
        OrderConfirmation confirmation = Robolectric.buildActivity(OrderConfirmation.class, placed).setup().get();
        TextView status = confirmation.findViewById(R.id.order_tracking_status);
        waitFor(() -> status.getText().toString().equals("Ordered"));
        assertEquals("Ordered", status.getText().toString());
        assertEquals("Burger Town", ((TextView) confirmation.findViewById(R.id.order_tracking_restaurant)).getText().toString());
        // By now the cart has been emptied.
        assertFalse(Cart.getInstance().hasItems());
    }

    // the cart holds these items of the restaurant only
    private static void cartOf(Restaurant restaurant, CartMenuItem... items) {
        // The cart is cleared first, so the restaurant's items are the only ones in it and it
        // belongs to that restaurant.
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
        for (CartMenuItem item : items) {
            Cart.getInstance().addItem(restaurant, item);
        }
    }

    private static CartMenuItem item(int id, String name, float price, int quantity) {
        CartMenuItem item = new CartMenuItem();
        item.id = id;
        item.name = name;
        item.itemPrice = price;
        item.quantity = quantity;
        return item;
    }

    private static RecyclerView savedCards(CheckOutScreen screen) {
        return screen.findViewById(R.id.card_list);
    }

    /**
     * Only rows the RecyclerView has laid out are searched; an AssertionError names the missing
     * masked number so the test fails with it.
     */
    private static View savedCard(CheckOutScreen screen, String number) {
        RecyclerView cards = savedCards(screen);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.card_no)).getText().toString().equals(number)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no saved card " + number);
    }

    @Test
    public void choosesCashCardSavedCardOrCredit() throws Exception {
        CheckOutScreen screen = open();
        // the first saved card is picked for the customer
        assertTrue(((RadioButton) savedCard(screen, "411111******1111").findViewById(R.id.card_selector)).isChecked());
        assertEquals("Pay by credit card", text(screen, R.id.pay_method));
        tap(screen.findViewById(R.id.cash));
        assertTrue(((RadioButton) screen.findViewById(R.id.cash)).isChecked());
        // Choosing cash clears the saved card's selector: only one method is checked at a time.
        assertFalse(((RadioButton) savedCard(screen, "411111******1111").findViewById(R.id.card_selector)).isChecked());
        assertEquals("Pay by cash", text(screen, R.id.pay_method));
        tap(screen.findViewById(R.id.debit_card));
        assertEquals("Pay by KNET", text(screen, R.id.pay_method));
        assertFalse(((RadioButton) screen.findViewById(R.id.cash)).isChecked());
        tap(screen.findViewById(R.id.add_credit_card));
        assertTrue(((RadioButton) screen.findViewById(R.id.add_credit_card)).isChecked());
        assertEquals("Pay by credit card", text(screen, R.id.pay_method));
        tap(savedCard(screen, "555555******4444").findViewById(R.id.card_selector));
        assertTrue(((RadioButton) savedCard(screen, "555555******4444").findViewById(R.id.card_selector)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.add_credit_card)).isChecked());
        // The selected card's binNumber is its first six digits, as in the masked number.
        assertEquals("555555", Customer.getInstance().getSelectedCreditCard().binNumber);
        // credit: 11.500 pays the 4.000 and 7.500 is left
        tap(screen.findViewById(R.id.welnobex_credit));
        assertTrue(((RadioButton) screen.findViewById(R.id.welnobex_credit)).isChecked());
        assertTrue(shown(screen, R.id.welnobex_credit_details_view));
        assertEquals("KD 4.000", text(screen, R.id.welnobex_credit_total));
        assertEquals("KD 7.500", text(screen, R.id.welnobex_credit_balance_amount));
        // The KNET part stays hidden because the credit covers the whole 4.000.
        assertFalse(shown(screen, R.id.pay_by_knet_view));
    }

    @Test
    public void creditPaysTheOrder() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.welnobex_credit));
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        // Code 3 is credit; paidWithCredit is the full 4.000 and the order is already paid.
        assertEquals(3, order.get("paymentMethod").getAsInt());
        assertEquals(4.0f, order.get("paidWithCredit").getAsFloat(), 0.0005f);
        assertTrue(order.get("paid").getAsBoolean());
        // what is left of the customer's credit
        assertEquals(7.5f, Customer.getInstance().getCustomerInfo().welnobexCredit, 0.0005f);
    }

    @Test
    public void creditPaysWhatItCoversAndKnetTheRest() throws Exception {
        // Six Double Burgers at 2.500 make 15.000, plus 0.500 delivery, for 15.500.
        cartOf(Cart.getInstance().getRestaurant(), item(1002, "Double Burger", 2.5f, 6));
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.welnobex_credit));
        // 15.500 to pay: 11.500 of credit, 4.000 by KNET
        assertEquals("KD 11.500", text(screen, R.id.welnobex_credit_total));
        assertTrue(shown(screen, R.id.pay_by_knet_view));
        assertEquals("KD 4.000", text(screen, R.id.knet_total));
        // The credit is used up entirely, so nothing is left on it.
        assertEquals("KD 0.000", text(screen, R.id.welnobex_credit_balance_amount));
        tap(screen.findViewById(R.id.placeorder));
        // The KNET page is started with the order's transaction id and the bank URL as extras.
        Intent knet = PayTestSupport.started(screen, PaymentWebViewScreen.class);
        String transactionId = knet.getStringExtra("paymenttransactionId");
        JsonObject order = PayApi.placedOrder(server, transactionId);
        assertEquals(11.5f, order.get("paidWithCredit").getAsFloat(), 0.0005f);
        // Only the credit part is paid until the bank confirms.
        assertFalse(order.get("paid").getAsBoolean());
        // the customer pays on the KNET page, which hands back its result
        String back = PayTestSupport.confirmAtBank(knet.getStringExtra("url"));
        assertTrue(back.contains("/payments/return/success"));
        // The server marks the order paid as soon as the bank answers, before the app hears back.
        assertTrue(PayApi.placedOrder(server, transactionId).get("paid").getAsBoolean());
        // The page's RESULT_OK makes checkout open the confirmation for the same order.
        shadowOf(screen).receiveResult(knet, Activity.RESULT_OK, new Intent());
        JsonObject confirmed = placedOrder(screen);
        assertEquals(transactionId, confirmed.get("encryptedOrderId").getAsString());
    }

    @Test
    public void knetPaysOnTheBanksPage() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.debit_card));
        tap(screen.findViewById(R.id.placeorder));
        Intent knet = PayTestSupport.started(screen, PaymentWebViewScreen.class);
        PayTestSupport.confirmAtBank(knet.getStringExtra("url"));
        shadowOf(screen).receiveResult(knet, Activity.RESULT_OK, new Intent());
        JsonObject order = placedOrder(screen);
        // Code 1 is KNET.
        assertEquals(1, order.get("paymentMethod").getAsInt());
        assertTrue(order.get("paid").getAsBoolean());
    }

    @Test
    public void knetCancelledOnTheBanksPageIsNoDuplicate() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.debit_card));
        tap(screen.findViewById(R.id.placeorder));
        Intent request = PayTestSupport.started(screen, PaymentWebViewScreen.class);
        // The payment screen is launched here with the same request intent, so its web page and
        // result can be driven.
        PaymentWebViewScreen knet = HomeTestSupport.launch(PaymentWebViewScreen.class, request);
        WebView page = knet.findViewById(R.id.payment_webview);
        // The bank's cancel answer is fed to the page's WebViewClient as the next URL to load.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, PayTestSupport.answerAtBank(request.getStringExtra("url"), "cancel"));
        assertEquals("The payment was cancelled.", shadowOf(knet).getResultIntent().getStringExtra("errorMessage"));
        // The page's own result code and intent are returned to checkout, just as the system would
        // deliver them.
        shadowOf(screen).receiveResult(request, shadowOf(knet).getResultCode(), shadowOf(knet).getResultIntent());
        // Place order again goes on to the KNET page, for a new order
        tap(screen.findViewById(R.id.placeorder));
        Intent again = PayTestSupport.started(screen, PaymentWebViewScreen.class);
        // Trying again starts a new KNET order rather than resuming the cancelled one.
        assertFalse(request.getStringExtra("paymenttransactionId").equals(again.getStringExtra("paymenttransactionId")));
    }

    @Test
    public void binOfferOfTheCardPrefix() throws Exception {
        // a second visit: the cards known from the first are asked for their offers while the list loads again
        open().finish();
        CheckOutScreen screen = open();
        // the restaurant's card offers, and the saved Blue Bank card (411111) that earns one
        waitFor(() -> !text(screen, R.id.bin_offers_text).isEmpty());
        assertEquals("20% off with Blue Bank cards", text(screen, R.id.bin_offers_text));
        waitFor(() -> savedCard(screen, "411111******1111").findViewById(R.id.bin_voucher_View).isShown());
        assertEquals("20% off with Blue Bank cards", ((TextView) savedCard(screen, "411111******1111").findViewById(R.id.bin_voucher_text)).getText().toString());
        // The other card's prefix earns no offer, so its offer row stays hidden.
        assertFalse(savedCard(screen, "555555******4444").findViewById(R.id.bin_voucher_View).isShown());
        // the card, picked for the customer, takes 20% off the items (0.700)
        waitFor(() -> text(screen, R.id.grand_total_value).equals("KD 3.300"));
        assertEquals("KD 3.300", text(screen, R.id.grand_total_value));
        // (the offers' answers select the first card again as they come: the customer picks once they are all in)
        MenuTestSupport.settle();
        // another card drops it
        tap(savedCard(screen, "555555******4444").findViewById(R.id.card_selector));
        // Without the discount the total is back to 3.500 + 0.500 = 4.000.
        waitFor(() -> text(screen, R.id.grand_total_value).equals("KD 4.000"));
        assertEquals("KD 4.000", text(screen, R.id.grand_total_value));
        // picking it again takes it off again, and the order carries it
        tap(savedCard(screen, "411111******1111").findViewById(R.id.card_selector));
        waitFor(() -> text(screen, R.id.grand_total_value).equals("KD 3.300"));
        assertEquals("KD 3.300", text(screen, R.id.grand_total_value));
        tap(screen.findViewById(R.id.placeorder));
        // A saved card asks for its CVV in a dialog before the order goes on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cvv_pin) != null);
        android.app.Dialog cvv = ShadowDialog.getLatestDialog();
        ((EditText) cvv.findViewById(R.id.cvv_pin)).append("123");
        cvv.findViewById(R.id.pay_cvv).performClick();
        JsonObject order = placedOrder(screen);
        assertEquals("411111", order.get("binNumber").getAsString());
        // The order records the card prefix, the 0.700 discount and the reduced total.
        assertEquals(0.7f, order.get("binDiscount").getAsFloat(), 0.0005f);
        assertEquals(3.3f, order.get("total").getAsFloat(), 0.0005f);
    }

    @Test
    public void cashbackPreviewForPayingWithCredit() throws Exception {
        // The variant is global, so the finally block sets it back to 0 and later tests see the
        // feature off.
        Apptimize.setVariant("ShowWelnobexWallet", 1);
        try {
            CheckOutScreen screen = open();
            assertTrue(shown(screen, R.id.cashback_feature_view));
            assertEquals("Available credit: KD 11.500", text(screen, R.id.cashback_available_credit_txt));
            // 10% of the 4.000 credit pays
            waitFor(() -> shown(screen, R.id.cashback_text));
            // 10% of the 4.000 paid gives 0.400.
            assertEquals("You get KD 0.400 back as credit with this order", text(screen, R.id.cashback_text));
        } finally {
            Apptimize.setVariant("ShowWelnobexWallet", 0);
        }
    }

    @Test
    public void placeOrderWithoutAPaymentMethodAsksForOne() throws Exception {
        // A different customer token is signed in here, replacing the setUp customer before the
        // screen opens.
        PayTestSupport.signIn("token-omar");
        Customer.getInstance().getCustomerInfo().firstName = "Omar";
        // The screen is built directly rather than through open(), so the test waits only until
        // the saved cards are known, without waiting for card rows or offer messages.
        CheckOutScreen screen = Robolectric.buildActivity(CheckOutScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckOutScreen.class)).setup().get();
        waitFor(() -> Customer.getInstance().hasSavedCards());
        tap(screen.findViewById(R.id.placeorder));
        // With no payment method chosen, place order shows this alert instead of placing anything.
        assertEquals("Please choose a payment method", alertMessage());
    }

    @Test
    public void aVoucherTypedButNotAppliedIsAskedAbout() throws Exception {
        CheckOutScreen screen = open();
        ((EditText) screen.findViewById(R.id.voucher_edittext)).setText("SAVE1");
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        assertEquals("You typed a voucher code but did not apply it. Apply it first or clear it.", alertMessage());
    }

    @Test
    public void busyRestaurantShowsItsDialog() throws Exception {
        // A second restaurant (id 3, branch 103) whose cart makes the server report the branch as
        // busy.
        Restaurant sushi = new Restaurant();
        sushi.id = 3;
        sushi.branchId = 103;
        sushi.name = "Sushi Bar";
        sushi.branchName = "Sushi Bar Salmiya";
        sushi.deliveryCharges = 1f;
        sushi.acceptsCash = true;
        cartOf(sushi, item(3001, "California Roll", 2.75f, 3));
        // The screen is built directly, not through open(), so the test waits on none of the
        // saved-card conditions.
        CheckOutScreen screen = Robolectric.buildActivity(CheckOutScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckOutScreen.class)).setup().get();
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> alert() != null);
        assertEquals("Sushi Bar Salmiya is busy right now and cannot take your order.", alertMessage());
        // Acknowledging the alert leads to the restaurant list.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PayTestSupport.started(screen, RestaurantsListScreenRefactor.class);
    }

    @Test
    public void itemsNoLongerServedShowTheirDialog() throws Exception {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        // A second cart line with an item id the server no longer serves.
        Cart.getInstance().addItem(restaurant, item(1999, "Old Burger", 1f, 1));
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> alert() != null);
        assertEquals("Some items of your cart are no longer served.", alertMessage());
        // the button takes them out of the cart
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the Classic Burger line is left.
        assertEquals(1, Cart.getInstance().getCartItems().size());
        // and the cart is shown again
        PayTestSupport.started(screen, CartScreen.class);
        // Checkout closes once the cart screen is started.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPromotionThatEndedAfterTheMenuShowsItsDialog() throws Exception {
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
        // the menu's Double Burger is on promotion while it goes into the cart, and the promotion ends before the order
        PayApi.setPromotion(server, 101, 1002, true);
        RestaurantMenuScreenR menu;
        try {
            menu = MenuTestSupport.openMenu("Burger Town");
            // Each tap on the KD 2.500 price adds one Double Burger, so two taps make a cart count
            // of 2.
            MenuTestSupport.findText(menu.findViewById(R.id.menu_list), "KD 2.500").performClick();
            MenuTestSupport.findText(menu.findViewById(R.id.menu_list), "KD 2.500").performClick();
            waitFor(() -> Cart.getInstance().getCartCount() == 2);
        } finally {
            PayApi.setPromotion(server, 101, 1002, false);
        }
        // the menu was reached from a new start: Sara logs in again
        signInAtHome();
        menu.findViewById(R.id.miniCart).performClick();
        // The mini cart starts CartScreen, whose Checkout row starts CheckOutScreen; each screen
        // is built from the intent the previous one started.
        CheckOutScreen screen = open(checkoutOf(Robolectric.buildActivity(CartScreen.class, shadowOf(menu).getNextStartedActivity()).setup().get()));
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> alert() != null);
        assertEquals("The promotion of your cart has ended.", alertMessage());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Acknowledging this alert empties the cart.
        assertFalse(Cart.getInstance().hasItems());
    }

    @Test
    public void anEndedCouponShowsItsDialog() throws Exception {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        // The coupon is set on the cart's restaurant only; on place order the app is told it has
        // ended.
        restaurant.isCouponAvailable = true;
        restaurant.couponPercentage = 10;
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> alert() != null);
        assertEquals("The restaurant's coupon has ended.", alertMessage());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the alert's button the cart no longer has the coupon.
        assertFalse(Cart.getInstance().isCouponApplied());
    }

    @Test
    public void aVoucherNoLongerValidShowsItsDialog() throws Exception {
        // A voucher of 0.500 is put on the cart before the screen opens, as if applied earlier.
        Cart.getInstance().setVoucher("OLD10", 0.5f, false);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> alert() != null);
        assertEquals("The voucher OLD10 is not valid any more.", alertMessage());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Cart.getInstance().hasVoucherApplied());
        // With the voucher gone the total is the full 4.000 again.
        assertEquals("KD 4.000", text(screen, R.id.grand_total_value));
    }

    @Test
    public void aDuplicateOrderShowsItsPopup() throws Exception {
        // The first order, with the same cart and branch, makes the next one a repeat.
        CheckOutScreen first = open();
        tap(first.findViewById(R.id.cash));
        tap(first.findViewById(R.id.placeorder));
        placedOrder(first);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.duplicate_message) != null);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.duplicate_message)).getText().toString().startsWith("You ordered from Burger Town at "));
        View confirm = popup.findViewById(R.id.confirm);
        // Confirm stays disabled until one of the popup's choices is made.
        assertFalse(confirm.isEnabled());
        // placing this one too
        popup.findViewById(R.id.continue_order).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        JsonObject second = placedOrder(screen);
        assertEquals(101, second.get("branchId").getAsInt());
    }

    @Test
    public void aDuplicateOrderCanBeViewed() throws Exception {
        CheckOutScreen first = open();
        tap(first.findViewById(R.id.cash));
        tap(first.findViewById(R.id.placeorder));
        JsonObject earlier = placedOrder(first);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.duplicate_message) != null);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        // Choosing to view the earlier order, then confirming, opens its details instead of
        // placing a new one.
        popup.findViewById(R.id.view_order).performClick();
        popup.findViewById(R.id.confirm).performClick();
        Intent details = PayTestSupport.started(screen, OrderDetailsScreen.class);
        // The details screen's "value" extra holds the earlier order's id.
        assertTrue(details.getStringExtra("value").contains(earlier.get("orderId").getAsString()));
    }

    @Test
    public void newCardPaysOnThePayFortScreen() throws Exception {
        // The permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.add_credit_card));
        // the new card asks for PayFort's token first, under the loading pop-up
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(screen.findViewById(R.id.placeorder));
        // the gateway's card screen waits for the card
        waitFor(() -> FortSdk.getInstance().getPendingRequest() != null);
        assertNotNull(FortSdk.getInstance().getPendingRequest());
        // KD 4.000 goes to the gateway as "4000", without the decimal point.
        assertEquals("4000", FortSdk.getInstance().getPendingRequest().getRequestMap().get("amount"));
        String reference = (String) FortSdk.getInstance().getPendingRequest().getRequestMap().get("merchant_reference");
        // Until the card is entered the server holds the order with status -5.
        assertEquals(-5, PayApi.placedOrder(server, reference).get("status").getAsInt());
        FortSdk.getInstance().enterCard("4111111111111111", 12, 2030, "123");
        JsonObject order = placedOrder(screen);
        // The gateway's merchant reference is the order's id on the server.
        assertEquals(reference, order.get("orderId").getAsString());
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void aCardThePayFortScreenRefusesLeavesTheOrderUnpaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.add_credit_card));
        // the new card asks for PayFort's token first, under the loading pop-up
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> FortSdk.getInstance().getPendingRequest() != null);
        String reference = (String) FortSdk.getInstance().getPendingRequest().getRequestMap().get("merchant_reference");
        // a number that fails the gateway's check
        FortSdk.getInstance().enterCard("4111111111111112", 12, 2030, "123");
        // A refused card leads to the error screen with the gateway's message.
        Intent error = PayTestSupport.started(screen, PaymentErrorScreen.class);
        assertEquals("Invalid card details", error.getStringExtra("payfortErrorMessage"));
        assertFalse(PayApi.placedOrder(server, reference).get("paid").getAsBoolean());
        // ordering again is no duplicate of the refused one
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        // The cash order is placed, with method 0, without a repeat-order popup.
        assertEquals(0, placedOrder(screen).get("paymentMethod").getAsInt());
    }

    @Test
    public void closingThePayFortScreenLeavesCheckoutAsItWas() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.add_credit_card));
        // the new card asks for PayFort's token first, under the loading pop-up
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> FortSdk.getInstance().getPendingRequest() != null);
        String reference = (String) FortSdk.getInstance().getPendingRequest().getRequestMap().get("merchant_reference");
        // Closing the gateway's screen leaves the order unpaid, starts no screen and keeps
        // checkout open.
        FortSdk.getInstance().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PayApi.placedOrder(server, reference).get("paid").getAsBoolean());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void savedCardPaysWithItsCvv() throws Exception {
        CheckOutScreen screen = open();
        tap(savedCard(screen, "555555******4444").findViewById(R.id.card_selector));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cvv_pin) != null);
        android.app.Dialog cvv = ShadowDialog.getLatestDialog();
        View pay = cvv.findViewById(R.id.pay_cvv);
        // Pay stays disabled until three CVV digits are typed.
        assertFalse(pay.isEnabled());
        EditText pin = cvv.findViewById(R.id.cvv_pin);
        pin.append("12");
        assertFalse(pay.isEnabled());
        pin.append("3");
        assertTrue(pay.isEnabled());
        pay.performClick();
        JsonObject order = placedOrder(screen);
        // Code 2 is a saved card; the order carries that card's token and is paid.
        assertEquals(2, order.get("paymentMethod").getAsInt());
        assertEquals("pf_sara_mc", order.get("cardToken").getAsString());
        assertTrue(order.get("paid").getAsBoolean());
    }

    @Test
    public void placeOrderTappedBeforeTheCardTokensAnswerGoesOnWhenTheyDo() throws Exception {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        // The coupon makes the first attempt stop at the ended-coupon alert, and accepting it
        // reloads the payment setup.
        restaurant.isCouponAvailable = true;
        restaurant.couponPercentage = 10;
        CheckOutScreen screen = open();
        tap(savedCard(screen, "555555******4444").findViewById(R.id.card_selector));
        tap(screen.findViewById(R.id.placeorder));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cvv_pin) != null);
        android.app.Dialog cvv = ShadowDialog.getLatestDialog();
        ((EditText) cvv.findViewById(R.id.cvv_pin)).append("123");
        cvv.findViewById(R.id.pay_cvv).performClick();
        waitFor(() -> alert() != null);
        assertEquals("The restaurant's coupon has ended.", alertMessage());
        // The clock is moved past the 1.5 s tap guard, so the tap made during the request counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // the coupon goes and the payment is set up again, which asks for the cards' tokens again: Place order is
        // tapped right then, before their answer
        AtomicBoolean tapped = new AtomicBoolean();
        AtomicBoolean answered = new AtomicBoolean();
        RequestQueue.RequestEventListener tapWhileAsked = (request, event) -> {
            if (!request.getUrl().equals(AppUrls.BIN_TOKENS)) return;
            // getAndSet lets only the first queued token request post the tap; posting at the
            // front of the queue runs it before the answer is handled.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && !tapped.getAndSet(true)) {
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> screen.findViewById(R.id.placeorder).performClick());
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && tapped.get()) {
                answered.set(true);
            }
        };
        WelnobexVolley.getRequestQueue().addRequestEventListener(tapWhileAsked);
        try {
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // the answer is taken as it comes, the clock standing: the order goes on at once
            long deadline = System.currentTimeMillis() + 10_000;
            while (!answered.get() && System.currentTimeMillis() < deadline) {
                // Only idle() is used, so the simulated clock does not move while the answer is
                // awaited.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(placedOrder(screen).get("paid").getAsBoolean());
            // the card list the coupon's removal reloads comes in before the next test
            MenuTestSupport.settle();
        } finally {
            // The request queue is shared, so the listener is removed even if the test fails, and
            // it cannot fire in later tests.
            WelnobexVolley.getRequestQueue().removeRequestEventListener(tapWhileAsked);
        }
    }

    @Test
    public void verifiesTheMobileNumberWhenAsked() throws Exception {
        // The selected address gets this number, which the server asks to have verified before the
        // order is placed.
        Customer.getInstance().getSelectedCustomerAddress().mobileNumber = "69990000";
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        Intent verify = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (verify == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Other started screens are skipped; only the verification screen ends the loop.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(MobileNumberVerification.class.getName())) {
                verify = next.intent;
                // The verification screen is started for result with request code 302.
                assertEquals(302, next.requestCode);
            }
            Thread.sleep(20);
        }
        assertNotNull("the verification screen opens", verify);
        assertEquals("69990000", verify.getStringExtra("userselectedmobno"));
        // the customer types the code the SMS brought
        MobileNumberVerification verification = Robolectric.buildActivity(MobileNumberVerification.class, verify).setup().get();
        ((EditText) verification.findViewById(R.id.verify_code)).setText(PayApi.sentSmsCode("69990000"));
        verification.findViewById(R.id.verify_button).performClick();
        waitFor(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        // The verification's own result is delivered to checkout, which then places the order.
        shadowOf(screen).receiveResult(verify, Activity.RESULT_OK, shadowOf(verification).getResultIntent());
        // the order goes on
        JsonObject order = placedOrder(screen);
        assertEquals("69990000", order.get("mobileNumber").getAsString());
    }

    // the cart's "Checkout": the screen it starts
    private static Intent checkoutOf(CartScreen cart) {
        // The Checkout row is found by its text among the cart screen's rows.
        MenuTestSupport.findText(cart.findViewById(R.id.plain_screen_rows), "Checkout").performClick();
        return shadowOf(cart).getNextStartedActivity();
    }

    @Test
    public void theCartsCheckoutOpensCheckout() throws Exception {
        // A cart screen built with no intent still starts checkout from its Checkout row.
        Intent started = checkoutOf(Robolectric.buildActivity(CartScreen.class).setup().get());
        assertEquals(CheckOutScreen.class.getName(), started.getComponent().getClassName());
    }
}
