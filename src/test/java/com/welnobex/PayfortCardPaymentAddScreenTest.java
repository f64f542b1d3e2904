package com.welnobex;

import static com.welnobex.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import buisnessmodels.Customer;
import stubs.server.ApiServer;
import stubs.server.PayApi;

@RunWith(RobolectricTestRunner.class)
public class PayfortCardPaymentAddScreenTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        StartFlow.startIn(1);
    }

    @After
    public void tearDown() {
        PayTestSupport.signOut();
        // Saved cards live on the customer singleton, so they are cleared here or hasSavedCards
        // would already be true in the next test.
        Customer.getInstance().setSavedCreditCards(null);
    }

    private static EditText field(PayfortCardPaymentAddScreen screen, int id) {
        return screen.findViewById(id);
    }

    private static void type(EditText field, String text) {
        // Focus comes first so that focus-driven behaviour, such as the month field passing focus
        // to the year, runs as it would for a user.
        field.requestFocus();
        for (char c : text.toCharArray()) {
            // Appends one character at a time so that text watchers see each keystroke; the
            // spacing of the card number and the move from month to year depend on this.
            field.append(String.valueOf(c));
        }
    }

    private static String error(PayfortCardPaymentAddScreen screen, int id) {
        CharSequence error = field(screen, id).getError();
        // Null means the field shows no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void eachEmptyFieldSaysItIsRequired() {
        PayfortCardPaymentAddScreen screen = Robolectric.buildActivity(PayfortCardPaymentAddScreen.class).setup().get();

        // Tapping pay with every field empty marks all five at once instead of stopping at the
        // first.
        screen.findViewById(R.id.payBtn).performClick();

        assertEquals("Enter the card number", error(screen, R.id.cardNumberET));
        assertEquals("Enter the month", error(screen, R.id.expiryDateET));
        assertEquals("Enter the year", error(screen, R.id.edit_year_fld));
        assertEquals("Enter the CVV", error(screen, R.id.cvvET));
        assertEquals("Enter the name on the card", error(screen, R.id.holderNameET));
    }

    @Test
    public void wrongDetailsAreShownOnTheirFields() {
        PayfortCardPaymentAddScreen screen = Robolectric.buildActivity(PayfortCardPaymentAddScreen.class).setup().get();
        // This number is one digit off the number the saving test accepts, so only the number
        // check should fail.
        type(field(screen, R.id.cardNumberET), "4111111111111112");
        type(field(screen, R.id.expiryDateET), "13");
        type(field(screen, R.id.edit_year_fld), "20");
        type(field(screen, R.id.cvvET), "12");
        type(field(screen, R.id.holderNameET), "R2D2");

        screen.findViewById(R.id.tool_bar_save_btn).performClick();

        assertEquals("The card number is not valid", error(screen, R.id.cardNumberET));
        assertEquals("The month is not valid", error(screen, R.id.expiryDateET));
        // With month 13, year 20 is reported as expired on the year field, separately from the
        // month error.
        assertEquals("The card has expired", error(screen, R.id.edit_year_fld));
        assertEquals("The CVV is not valid.", error(screen, R.id.cvvET));
        assertEquals("The name is not valid", error(screen, R.id.holderNameET));
    }

    @Test
    public void aValidCardIsSavedForTheCustomer() throws Exception {
        PayTestSupport.signIn("token-omar");
        PayfortCardPaymentAddScreen screen = Robolectric.buildActivity(PayfortCardPaymentAddScreen.class).setup().get();

        type(field(screen, R.id.cardNumberET), "4111111111111111");
        // Sixteen typed digits are shown in four groups of four.
        assertEquals("4111 1111 1111 1111", field(screen, R.id.cardNumberET).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_img_type).getVisibility());
        // The detected brand is exposed as the card image's tag.
        assertEquals("VISA", screen.findViewById(R.id.card_img_type).getTag());
        type(field(screen, R.id.expiryDateET), "12");
        // two digits of the month move on to the year
        assertTrue(field(screen, R.id.edit_year_fld).hasFocus());
        type(field(screen, R.id.edit_year_fld), "30");
        type(field(screen, R.id.cvvET), "123");
        type(field(screen, R.id.holderNameET), "Omar Hassan");

        screen.findViewById(R.id.tool_bar_save_btn).performClick();
        waitFor(() -> Customer.getInstance().hasSavedCards());

        assertNull(error(screen, R.id.cardNumberET));
        List<JsonObject> saved = PayApi.savedCards(server, 502);
        assertEquals("411111******1111", saved.get(saved.size() - 1).get("cardnumber").getAsString());
        assertEquals("VISA", Customer.getInstance().getSavedCards().get(0).cardtype);
        assertEquals(12, Customer.getInstance().getSavedCards().get(0).expiremonth);
        // The two-digit year typed as 30 is stored as 2030.
        assertEquals(2030, Customer.getInstance().getSavedCards().get(0).expireyear);
    }
}
