package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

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
import java.util.function.BooleanSupplier;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import datamodels.Address;
import datamodels.CartMenuItem;
import datamodels.City;
import datamodels.Country;
import datamodels.CustomerInfo;
import datamodels.Restaurant;
import stubs.server.ApiServer;
import stubs.server.PayApi;

@RunWith(RobolectricTestRunner.class)
public class CheckOutScreenTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        City city = new City();
        city.id = 1;
        city.name = "Kuwait City";
        Country kuwait = new Country();
        kuwait.id = 1;
        kuwait.name = "Kuwait";
        kuwait.cities = new City[]{city};
        kuwait.tokenisationProvider = 1;
        GlobalDataModel.countries = new Country[]{kuwait};
        GlobalDataModel.SelectedCountryId = 1;
        GlobalDataModel.SelectedAreaId = 11;
        GlobalDataModel.SelectedAreaName = "Salmiya";
        PayTestSupport.signIn("token-sara");
        CustomerInfo info = Customer.getInstance().getCustomerInfo();
        info.firstName = "Sara";
        info.lastName = "Ali";
        info.email = "sara@mail.com";
        info.welnobexCredit = 11.5f;
        Address home = new Address();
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
        Customer.getInstance().setSelectedCustomerAddress(RuntimeEnvironment.getApplication(), "a1", 11);
        Restaurant burgers = new Restaurant();
        burgers.id = 1;
        burgers.branchId = 101;
        burgers.name = "Burger Town";
        burgers.branchName = "Burger Town Salmiya";
        burgers.deliveryCharges = 0.5f;
        burgers.acceptsCash = true;
        burgers.acceptsCredit = true;
        burgers.acceptsDebit = true;
        CartMenuItem item = new CartMenuItem();
        item.id = 1001;
        item.name = "Classic Burger";
        item.itemPrice = 1.75f;
        item.quantity = 2;
        Cart.getInstance().addItem(burgers, item);
    }

    @After
    public void tearDown() {
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
        Cart.getInstance().removeVoucherIfApplied();
        Cart.getInstance().removeBinDiscountIfApplied();
        GlobalConstants.isDuplicateOrder = false;
        PayApi.forgetSinceStart(server);
        Customer.getInstance().setSavedCreditCards(null);
        Customer.getInstance().clearSelectedCard();
        Customer.getInstance().clearSelectedCardValidate();
        Customer.getInstance().setCustomerAddress(new ArrayList<>());
        Customer.getInstance().deselectCustomerAddress();
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.countries = null;
        PayTestSupport.signOut();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CheckOutScreen open() throws InterruptedException {
        CheckOutScreen screen = Robolectric.buildActivity(CheckOutScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckOutScreen.class)).setup().get();
        // the saved cards and the card offers load with the screen
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.card_list)).getChildCount() > 0);
        return screen;
    }

    // The place-order button ignores taps within 1.5 s of the last one (and of the clock's start).
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        view.performClick();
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
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String alertMessage() {
        AlertDialog alert = alert();
        assertNotNull("a dialog is shown", alert);
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    // the order the stand-in kept for the confirmation checkout opened
    private JsonObject placedOrder(CheckOutScreen screen) throws InterruptedException {
        Intent confirmation = waitForStarted(screen, OrderConfirmation.class);
        assertNotNull("the confirmation is shown", confirmation);
        JsonObject order = PayApi.placedOrder(server, confirmation.getStringExtra("transId"));
        assertNotNull("the stand-in kept the order", order);
        return order;
    }

    // the screen checkout started (for a result or not), once it has
    private static Intent waitForStarted(CheckOutScreen screen, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                System.out.println("STARTED " + next);
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void showsTheAddressItemsChargesTaxesAndTotal() throws Exception {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        restaurant.municipalityTax = 5;
        restaurant.touristTax = 2;
        CheckOutScreen screen = open();
        assertEquals("Home (Salmiya)", text(screen, R.id.txtAddressProfileName));
        assertEquals("4, Salem St, 12", text(screen, R.id.txtAddressDescription));
        assertTrue(text(screen, R.id.txtAddresMobile).contains("50001234"));
        assertEquals("Burger Town", text(screen, R.id.restaurantName));
        RecyclerView items = screen.findViewById(R.id.items_recycularView);
        assertEquals("Classic Burger", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("2", ((TextView) items.getChildAt(0).findViewById(R.id.item_quantity)).getText().toString());
        assertEquals("KWD 3.500", ((TextView) items.getChildAt(0).findViewById(R.id.item_price)).getText().toString());
        assertEquals("KWD 3.500", text(screen, R.id.subtotal_value));
        assertEquals("KWD 0.500", text(screen, R.id.delivery_charges_value));
        // 5% and 2% of the items
        assertEquals("KWD 0.175", text(screen, R.id.muncipality_charges_value));
        assertEquals("KWD 0.070", text(screen, R.id.tourist_tax_value));
        assertEquals("KWD 4.245", text(screen, R.id.grand_total_value));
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
        Customer.getInstance().getCustomerAddresses().add(office);
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.change_address));
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddressList.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("isForSelection", false));
        // the customer picks the office in the list, which hands it back
        Customer.getInstance().setSelectedCustomerAddress(screen, "a2", 11);
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office (Salmiya)", text(screen, R.id.txtAddressProfileName));
        assertEquals("10, Gulf Rd, 3", text(screen, R.id.txtAddressDescription));
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        assertEquals("Gulf Rd", ((TextView) screen.findViewById(R.id.txtAddressDescription)).getText().toString().split(", ")[1]);
        JsonObject order = placedOrder(screen);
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
        assertEquals(9, times.getAdapter().getCount());
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        assertEquals("Please choose a delivery time", alertMessage());
        alert().dismiss();
        times.setSelection(2);
        String time = times.getAdapter().getItem(2).toString();
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        assertTrue(order.get("isPostDated").getAsBoolean());
        assertEquals(time, order.get("deliveryTime").getAsString());
    }

    @Test
    public void deliverNowPlacesTheOrderForNow() throws Exception {
        CheckOutScreen screen = open();
        tap(screen.findViewById(R.id.later));
        tap(screen.findViewById(R.id.now));
        assertFalse(shown(screen, R.id.delivery_time_spinner));
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        assertFalse(order.get("isPostDated").getAsBoolean());
    }

    private static void typeVoucher(CheckOutScreen screen, String code) {
        EditText voucher = screen.findViewById(R.id.voucher_edittext);
        voucher.setText(code);
        tap(screen.findViewById(R.id.redeem_voucher));
    }

    @Test
    public void aValidVoucherLowersTheTotalAndCanBeRemoved() throws Exception {
        CheckOutScreen screen = open();
        typeVoucher(screen, "SAVE1");
        waitFor(() -> shown(screen, R.id.dicount_voucher_layout));
        assertEquals("- KWD 1.000", text(screen, R.id.discount_voucher_value));
        assertEquals("KWD 3.000", text(screen, R.id.grand_total_value));
        assertEquals("Remove", text(screen, R.id.redeem_voucher));
        assertFalse(screen.findViewById(R.id.voucher_edittext).isEnabled());
        // removing it
        tap(screen.findViewById(R.id.redeem_voucher));
        waitFor(() -> !shown(screen, R.id.dicount_voucher_layout));
        assertEquals("KWD 4.000", text(screen, R.id.grand_total_value));
        assertEquals("", text(screen, R.id.voucher_edittext));
        // applied again, the order carries it
        typeVoucher(screen, "SAVE1");
        waitFor(() -> shown(screen, R.id.dicount_voucher_layout));
        tap(screen.findViewById(R.id.cash));
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        assertEquals("SAVE1", order.get("voucherCode").getAsString());
        assertEquals(3.0f, order.get("total").getAsFloat(), 0.0005f);
    }

    @Test
    public void aDeliveryVoucherTakesOffTheDeliveryCharge() throws Exception {
        CheckOutScreen screen = open();
        typeVoucher(screen, "FREEDEL");
        waitFor(() -> text(screen, R.id.grand_total_value).equals("KWD 3.500"));
        assertEquals("KWD 3.500", text(screen, R.id.grand_total_value));
    }

    @Test
    public void anInvalidVoucherShowsItsError() throws Exception {
        CheckOutScreen screen = open();
        typeVoucher(screen, "NOPE");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The voucher NOPE is not valid.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.dicount_voucher_layout));
        assertEquals("KWD 4.000", text(screen, R.id.grand_total_value));
        // a voucher below its minimum order says so
        Cart.getInstance().getCartItems().get(0).quantity = 1;
        Cart.getInstance().recalcualteTotal();
        typeVoucher(screen, "SAVE1");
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
        assertEquals("KWD 4.000", text(screen, R.id.cash_total));
        tap(screen.findViewById(R.id.placeorder));
        JsonObject order = placedOrder(screen);
        assertEquals(101, order.get("branchId").getAsInt());
        assertEquals(501, order.get("customerId").getAsInt());
        assertEquals(4.0f, order.get("total").getAsFloat(), 0.0005f);
        assertEquals("No onions", order.get("generalRequest").getAsString());
        assertEquals(1, order.get("status").getAsInt());
    }

    static void dump(android.view.View v, String indent) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (!id.isEmpty() || !text.isEmpty()) System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " " + id + text
                + (v instanceof android.widget.CompoundButton ? " checked=" + ((android.widget.CompoundButton) v).isChecked() : "")
                + (v.isEnabled() ? "" : " DISABLED"));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
        }
    }

    static String safeName(android.view.View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
}
